/*
 * Base for board fragments that filter by year, season and subordinate member through drop-down
 * popups. Each show*PopWindow builds its PopupWindow once with CRMBoardPopupUtils and reuses it
 * afterwards. Picking a new row stores the index, moves the adapter highlight, updates the label
 * from the activity's array and calls the matching abstract onSelect hook. mActivity must be set
 * before any call, and buildYear must fill year_arr before the year popup is first shown.
 */
package cn.com.pelrovio.projectk.act.crm.board.fragment;

import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.crm.board.CRMBoardActivity;
import cn.com.pelrovio.projectk.act.crm.board.popup.CRMBoardPopupUtils;
import cn.com.pelrovio.projectk.act.crm.board.popup.PopupAdapter;
import cn.com.pelrovio.projectk.act.crm.customer.utils.CrmCustomerUtils;
import cn.com.pelrovio.projectk.util.PreferencesUtils;
import cn.com.xinnetapp.projectk.act.R;

public abstract class BoardBaseFragment extends Fragment {
	@Bind(R.id.under_member_wrapper)
	public View mUnderMemberView;
	@Bind(R.id.img_under_check)
	public ImageView mImgUnderMemberCheck;

	public PopupWindow mPopupWindowYear, mPopupWindowYearType, mPopupWindowMember;
	/**
	 * Selected positions into year_arr, season_arr and under_member_arr; they start at 0 and
	 * change only when a different row is picked or buildYear finds the current year.
	 */
	public int mCurrentYearIndex, mCurrentYearTypeIndex, mCurrentMemberIndex;

	public CRMBoardActivity mActivity;
	
	/**
	 * Needs both mActivity and the bound view to be set before it is called.
	 */
	public void setUnderMemberView() {
		if (mActivity.isShowUnderMemberView) {
			mUnderMemberView.setVisibility(View.VISIBLE);
		} else {
			mUnderMemberView.setVisibility(View.GONE);
		}
	}

	public void showYearPopWindow(final TextView yearView) {
		// The window is created only on the first call, so its list keeps the year_arr contents
		// passed here.
		if (null == mPopupWindowYear) {
			mPopupWindowYear = CRMBoardPopupUtils.getPopupWindow(mActivity.year_arr, mCurrentYearIndex, getActivity(), new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The popup closes on every pick, but picking the current row again skips
					// onSelectYear, so nothing reloads.
					mPopupWindowYear.dismiss();
					if (mCurrentYearIndex != position) {
						mCurrentYearIndex = position;
						ListView mListView = (ListView) mPopupWindowYear.getContentView().findViewById(R.id.listview);
						((PopupAdapter) mListView.getAdapter()).setIndex(mCurrentYearIndex);
						yearView.setText(mActivity.year_arr[mCurrentYearIndex]);

						onSelectYear(mCurrentYearIndex);
					}
				}
			});
		}
		mPopupWindowYear.showAsDropDown(yearView, 0, 2);
	}

	public void showYearTypePopWindow(final TextView seasonView) {
		if (null == mPopupWindowYearType) {
			mPopupWindowYearType = CRMBoardPopupUtils.getPopupWindow(mActivity.season_arr, mCurrentYearTypeIndex, getActivity(), new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					mPopupWindowYearType.dismiss();
					if (mCurrentYearTypeIndex != position) {
						mCurrentYearTypeIndex = position;
						ListView mListView = (ListView) mPopupWindowYearType.getContentView().findViewById(R.id.listview);
						((PopupAdapter) mListView.getAdapter()).setIndex(mCurrentYearTypeIndex);
						seasonView.setText(mActivity.season_arr[mCurrentYearTypeIndex]);

						onSelectSeason(mCurrentYearTypeIndex);
					}

				}
			});
		}
		mPopupWindowYearType.showAsDropDown(seasonView, 0, 2);
	}

	public void showMemberPopWindow(final TextView memberView, final LinearLayout under_member_wrapper) {
		if (null == mPopupWindowMember) {
			mPopupWindowMember = CRMBoardPopupUtils.getPopupWindow(mActivity.under_member_arr, mCurrentMemberIndex, getActivity(), new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					mPopupWindowMember.dismiss();
					if (mCurrentMemberIndex != position) {
						mCurrentMemberIndex = position;
						ListView mListView = (ListView) mPopupWindowMember.getContentView().findViewById(R.id.listview);
						((PopupAdapter) mListView.getAdapter()).setIndex(mCurrentMemberIndex);
						memberView.setText(mActivity.under_member_arr[mCurrentMemberIndex]);
						// The whole-company entry hides the wrapper. Any other member shows it
						// only when CrmCustomerUtils.role is not 1; otherwise its visibility stays
						// as it was.
						if (mActivity.under_member_arr[mCurrentMemberIndex].equals("全公司")) {
							under_member_wrapper.setVisibility(View.GONE);
						} else {
							if (CrmCustomerUtils.role != 1) {
								under_member_wrapper.setVisibility(View.VISIBLE);
							}
						}

						onSelectMember(mCurrentMemberIndex);

					}
				}
			});
		}
		mPopupWindowMember.showAsDropDown(memberView, 0, 2);
	}

	public void buildYear(TextView topView1) {
		/** 默认加载，初始化年 **/
		Time mTime = new Time();
		mTime.setToNow();
		int endYear = mTime.year;
		// The start year is read from the crm_start_year preference and defaults to the current
		// year; a stored value that is not a number makes parseInt throw.
		String startYear_s = PreferencesUtils.getString(getActivity(), "crm_start_year", endYear + "");
		int startYear = Integer.parseInt(startYear_s);
		double years = endYear - startYear;
		if (years == 0) {
			mActivity.year_arr = new String[1];
			mActivity.year_arr[0] = mTime.year + "年";
			topView1.setText(mActivity.year_arr[0] + "");
		} else if (years > 0) {
			// For example, a start year two before now gives length 3; the entries are start,
			// start+1 and the current year, and index 2 is selected and shown.
			int length = (int) years + 1;
			mActivity.year_arr = new String[length];
			for (int i = 0; i < length; i++) {
				mActivity.year_arr[i] = (startYear + i) + "年";
				if ((startYear + i) == mTime.year) {
					mCurrentYearIndex = i;
					topView1.setText(startYear + i + "年");
				}
			}

		} else {
			// A stored start year later than now falls back to one current-year entry. Neither
			// this branch nor the equal-years branch resets mCurrentYearIndex.
			mActivity.year_arr = new String[1];
			mActivity.year_arr[0] = mTime.year + "年";
			topView1.setText(mActivity.year_arr[0] + "");
		}
	}
	/**
	 * These hooks are called only after the user picks a different row in the matching popup, and
	 * they receive the new index.
	 */
	public abstract void onSelectYear(int currentIndex);

	public abstract void onSelectSeason(int currentIndex);

	public abstract void onSelectMember(int currentIndex);
}
