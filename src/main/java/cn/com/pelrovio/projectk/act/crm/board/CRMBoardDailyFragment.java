/*
 * Shows a daily CRM summary for one member over a chosen date range. Two labels hold the start and
 * end dates, a third opens a member picker, and a checkbox toggles whether subordinates are
 * counted. A valid date change, a member selection or the confirm tap each end in loadDailyData.
 * That method posts the range, the member id and the subordinate flag to the summary endpoint and
 * writes the five returned counts into text views. The fragment shares its member list and flags
 * with the host CRMBoardActivity, and onCreateView must bind views and set mActivity before the
 * first load.
 */
package cn.com.pelrovio.projectk.act.crm.board;

import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.crm.board.fragment.BoardBaseFragment;
import cn.com.pelrovio.projectk.act.crm.board.iterface.Callback;
import cn.com.pelrovio.projectk.act.crm.customer.utils.CrmCustomerUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule.DatePickerDialog;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.lanlalia.date.util.PopYearMonthDayHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class CRMBoardDailyFragment extends BoardBaseFragment implements Callback
{
	@Bind(R.id.top_view_1)
	TextView							topView1;

	@Bind(R.id.top_view_2)
	TextView							topView2;

	@Bind(R.id.top_view_3)
	TextView							topView3;

	@Bind(R.id.txt_contacts_number)
	TextView							mTxtContactsNumber;

	@Bind(R.id.txt_client_number)
	TextView							mTxtClientNumber;

	@Bind(R.id.txt_business_number)
	TextView							mTxtBusinessNumber;

	@Bind(R.id.txt_meet_number)
	TextView							mTxtMeetNumber;

	@Bind(R.id.txt_dynamics_number)
	TextView							mTxtDynamicsNumber;

	@Bind(R.id.data_wrapper)
	LinearLayout						data_wrapper;

	@Bind(R.id.under_member_wrapper)
	public LinearLayout					mUnderMemberView;

	private PopupWindow					mPopupWindowMember;

	/**
	 * Index into mActivity.mMembers of the member whose data is loaded. It starts at 0 and is
	 * changed only by onSelectMember.
	 */
	private int							mCurrentMemberIndex;

	/**
	 * Start and end of the queried range. The request sends their yyyy-mm-dd text from topView1
	 * and topView2, not these objects.
	 */
	private Time						mStartTime		= new Time();
	private Time						mEndTime		= new Time();


	public static final String			DATEPICKER_TAG	= "datepicker";

	private DatePickerDialog			mDatePickerDialog;

	PopYearMonthDayHelper	mPopYearMonthDayHelper;

	/**
	 * Reuses one picker helper but replaces its OK listener on each call, so the view captured in
	 * that listener decides which date is updated.
	 */
	private void showDateTimePicker(final View view,int year,int month,int monthDay){
        if (mPopYearMonthDayHelper==null){
            mPopYearMonthDayHelper = new PopYearMonthDayHelper(getActivity());
        }
        mPopYearMonthDayHelper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {
            @Override
            public void returnDate(String s, Date date, int selectYear, int selectMonth, int selectDay) {
                if(view==topView1){
                    // Time months are 0-based while the picker reports 1-based months, so a picked
                    // month of 3 becomes Time.month 2. This set overload also zeroes the time of
                    // day.
                    mStartTime.set(selectDay, selectMonth-1, selectYear);
                    topView1.setText(mStartTime.format("%Y-%m-%d"));
                }else{
                    mEndTime.set(selectDay, selectMonth-1, selectYear);
                    topView2.setText(mEndTime.format("%Y-%m-%d"));
                }
                // normalize returns milliseconds. If the start falls after the end, the code only
                // shows a toast and skips the request, and the rejected date stays in its label.
                if(mStartTime.normalize(true)>mEndTime.normalize(true)){
                    Toast.makeText(getActivity(),"选择时间错误",Toast.LENGTH_SHORT).show();
                }else{
                    loadDailyData();
                }
            }
        });
        mPopYearMonthDayHelper.show(view);
    }

	public static CRMBoardDailyFragment newInstance()
	{
		Bundle args = new Bundle();
		CRMBoardDailyFragment fragment = new CRMBoardDailyFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@OnClick({ R.id.top_view_1, R.id.top_view_2, R.id.top_view_3, R.id.under_check_wrapper, R.id.txt_confirm })
	public void onClick(View view)
	{
		switch(view.getId())
		{


			case R.id.top_view_1:
			showDateTimePicker(topView1,mStartTime.year,mStartTime.month,mStartTime.monthDay);
				break;
            case R.id.top_view_2:
            showDateTimePicker(topView2,mEndTime.year,mEndTime.month,mEndTime.monthDay);
            break;
			case R.id.top_view_3:
				// The first tap clears the flag and asks the activity to load subordinates,
				// passing this fragment as the Callback, so later taps go straight to the popup.
				// loadMemberCallback rebuilds the list and opens that same popup.
				if(mActivity.isLoadUnderMember)
				{
					mActivity.isLoadUnderMember = false;
					ProgressDialogUtils.showProgress("加载数据中...", false, mActivity);
					mActivity.loadUnderMember(this);
				}
				else
				{
					showMemberPopWindow(topView3, mUnderMemberView);
				}
				break;

			case R.id.under_check_wrapper:
				// Flips the flag and swaps the icon. The new value takes effect on the next
				// loadDailyData as the childdren parameter.
				mActivity.isContainsUnderMember = !mActivity.isContainsUnderMember ? true : false;
				if(mActivity.isContainsUnderMember)
				{
					mImgUnderMemberCheck.setImageResource(R.drawable.crm_check);
				}
				else
				{
					mImgUnderMemberCheck.setImageResource(R.drawable.crm_uncheck);
				}
				break;

			case R.id.txt_confirm:
				loadDailyData();
				break;

			default:
				break;
		}
	}

	public void loadDailyData()
	{
        ProgressDialogUtils.showProgress("加载中...", false, mActivity);
		// Assumes mCurrentMemberIndex is within mMembers.
		Member_id_info member = mActivity.mMembers.get(mCurrentMemberIndex);
		String year = mActivity.year_arr[mCurrentYearIndex];
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(mActivity));
		params.put("member_id", String.valueOf(member.getMember_id()));
		params.put("type", "0");
        // Dates are sent as label text, so the labels must always hold yyyy-mm-dd strings
        // formatted from mStartTime and mEndTime.
        params.put("start",topView1.getText().toString());
        params.put("end",topView2.getText().toString());
		params.put("childdren", mActivity.isContainsUnderMember ? 1 : 0);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DAILY_SUMMARY;
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> info)
			{
				ProgressDialogUtils.hideProgress();
				int code = info.statusCode;
				if(code != 200)
				{
					Toast.makeText(mActivity, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
				}
				System.out.println("DAILY_SUMMARY= " + info.result);
				try
				{
					JSONObject jsonObject = new JSONObject(info.result);
					// Business code 0 means success. Any other code is passed as a string to
					// ShowServiceMessage for display.
					int c = jsonObject.getInt("code");
					if(c != 0)
					{
						ShowServiceMessage.Show(mActivity, jsonObject.getString("code"));
					}
					else
					{
						// getJSONObject throws instead of returning null when data is missing or
						// not an object. That case lands in the catch below and leaves the
						// previous counts on screen.
						JSONObject dataJson = jsonObject.getJSONObject("data");
						if(dataJson != null)
						{
							// Each count is shown with its unit suffix appended.
							mTxtContactsNumber.setText(dataJson.getString("contacts_number") + "名");
							mTxtClientNumber.setText(dataJson.getString("client_number") + "名");
							mTxtBusinessNumber.setText(dataJson.getString("business_number") + "条");
							mTxtMeetNumber.setText(dataJson.getString("meet_client_number") + "次");
							mTxtDynamicsNumber.setText(dataJson.getString("sales_dynamics_number") + "个");

						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				// The progress dialog is closed on both success and failure, so it never stays up
				// after a request ends.
				Toast.makeText(mActivity, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
				ProgressDialogUtils.hideProgress();
			}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Order matters here. Views are bound before initView writes to them, and initVariable
		// sets the dates and mActivity before initView and the first load read them.
		View view = inflater.inflate(R.layout.crm_board_daily_layout, container, false);
		ButterKnife.bind(this, view);
		initVariable();
		initView();
		loadDailyData();
		return view;
	}

	private void initView()
	{
		// Net effect of the checks below: the under-member view is hidden when role is 1 or the
		// first member's id is -1, and shown otherwise.
		if(CrmCustomerUtils.role == 1)
		{
			mUnderMemberView.setVisibility(View.GONE);
		}
		else
		{
			mUnderMemberView.setVisibility(View.VISIBLE);
		}
		topView3.setText(mActivity.under_member_arr[0]);
		if(mActivity.mMembers.get(0).getMember_id() == -1)
		{
			mUnderMemberView.setVisibility(View.GONE);
		}
		else if(CrmCustomerUtils.role != 1)
		{
			mUnderMemberView.setVisibility(View.VISIBLE);
		}
        topView1.setText(mStartTime.format("%Y-%m-%d"));
        topView2.setText(mEndTime.format("%Y-%m-%d"));
	}

	/**
	 * Year and season selections are ignored here, because the range comes only from the date
	 * labels.
	 */
	@Override
	public void onSelectYear(int currentYearIndex)
	{
	}

	@Override
	public void onSelectSeason(int currentYearTypeIndex)
	{

	}

	/**
	 * Stores the chosen member and reloads the summary for that member at once.
	 */
	@Override
	public void onSelectMember(int currentMemberIndex)
	{
		mCurrentMemberIndex = currentMemberIndex;
		loadDailyData();
	}

	private void initVariable()
	{
		mStartTime.setToNow(); //取得系统时间。
		// Resets the start to midnight today while the end keeps the current time. On first
		// display the start is therefore not after the end, and the initial load runs over today.
		mStartTime.set(mStartTime.monthDay, mStartTime.month, mStartTime.year);
		mEndTime.setToNow(); //取得系统时间。
		// mActivity has to be set here, before initView and loadDailyData read its members and
		// flags.
		mActivity = (CRMBoardActivity) getActivity();
		mActivity.buildUnderMember();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Clears the bound view fields so the fragment does not keep the destroyed view hierarchy
		// alive.
		ButterKnife.unbind(this);
	}

	@Override
	public void loadMemberCallback()
	{
		// Rebuilds the member list before showing the popup, so the popup reflects whatever the
		// activity has loaded.
		mActivity.buildUnderMember();
		showMemberPopWindow(topView3, mUnderMemberView);
	}
}
