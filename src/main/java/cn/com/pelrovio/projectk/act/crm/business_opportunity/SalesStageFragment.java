/*
 * Shows business opportunities grouped by sales stage for one year and quarter, in an expandable
 * list of stages whose rows open nested lists of opportunities. The year starts at the current
 * year and the quarter at the first, and the year-quarter picker changes both and reloads. Every
 * request asks for offset 0, and each result replaces salesStageEntities and gets a new parent
 * adapter, so there is no paging. The retry area, the picker and a broadcast registered for the
 * fragment's lifetime each trigger a reload.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.home.myfile.NoScrollListview;
import cn.com.pelrovio.projectk.act.person.personelmanager.ExpandableLayoutListView;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;
import com.lanlalia.date.util.PopYearQuarterHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SalesStageFragment extends Fragment implements View.OnClickListener {


	private ExpandableLayoutListView listview;
	private BusinessStageParentApapter parentApapter;
	private RelativeLayout micro_chat_memberlist_;
	private LinearLayout nodata_wrapper;
	private TextView txt_nodata_msg;
	private ImageView iv_nodata;

	private RelativeLayout rl_choice_year;
	private TextView tv_year;
	private PopYearQuarterHelper mYearQuarterHelper;

	private int type = 0;
	private int tab = 0;
	private int offset = 0;
	/**
	 * Stage groups from the latest successful response. Item clicks read this field, so after a
	 * reload they use the new data.
	 */
	private List<SalesStageEntity> salesStageEntities=new ArrayList<SalesStageEntity>();
	/**
	 * Year string sent with each request. init sets it first, and the picker replaces it later.
	 */
	private String year="";
	/**
	 * Labels shown in tv_stage, where index 0 matches quarter_value 1.
	 */
	private String[] quarter={"第一季度","第二季度","第三季度","第四季度"};
	private TextView tv_stage;
	
	/**
	 * One-based quarter sent to the server, from 1 to 4.
	 */
	private int quarter_value=1;
	
	public static SalesStageFragment newInstance(int type, int tab, boolean finished) {
		SalesStageFragment f = new SalesStageFragment();
		Bundle b = new Bundle();
		b.putInt("type", type);
		b.putInt("tab", tab);
		b.putBoolean("finished", finished);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sales_stage, null);
		// type and tab are read before requestNetData, which sends them. init also sets year
		// before that first request.
		type = getArguments().getInt("type");
		tab = getArguments().getInt("tab");
		init(view);
		requestNetData();
		registerListener();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.update_recent_update_list");
		// Same broadcast action as the recent-update list. It is registered on the host activity
		// here and removed in onDestroy.
		getActivity().registerReceiver(receiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads with the current year and quarter without clearing what is shown.
			requestNetData();
		}
	};

	private void registerListener() {
		nodata_wrapper.setOnClickListener(this);
		rl_choice_year.setOnClickListener(this);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				NoScrollListview lv_content=(NoScrollListview) view.findViewById(R.id.content_listview);
				// Each tap on a parent row gives the nested list a fresh adapter holding that
				// stage's opportunities.
				TurnoverTimeAdapter adapter=new TurnoverTimeAdapter(getActivity());
				adapter.bindData(salesStageEntities.get(position).data);
				lv_content.setAdapter(adapter);
				lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int childPosition, long id) {
						Intent intent = new Intent(getActivity(), BusinessOpportunityDetailActivity.class);
						// childPosition indexes that stage's data list, e.g. the second child of
						// stage 0 opens salesStageEntities.get(0).data.get(1).
						intent.putExtra("business_id", salesStageEntities.get(position).data.get(childPosition).business_id);
						startActivity(intent);
					}
				});
				
				
			}

		});
	}

	private void requestNetData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(getActivity()));
		map.put("tab", String.valueOf(tab));
		map.put("type", String.valueOf(type));
		// Always 0, because each response replaces the whole list.
		map.put("offset", String.valueOf(0));
		map.put("year", year);
		map.put("quarter", String.valueOf(quarter_value));

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.BUSINESS_OPPORTUNITY_UPDATE_TIME;

		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// Hides the loading area and the no-data view whatever the result code.
					micro_chat_memberlist_.setVisibility(View.GONE);
					nodata_wrapper.setVisibility(View.GONE);
					String result = responseInfo.result;
					SalesStageJson stageJson=new Gson().fromJson(result, SalesStageJson.class);
					String code=stageJson.code;
					if("0".equals(code))
					{
						// Replaces rather than appends, and binds a new adapter so the list shows
						// only this year and quarter.
						salesStageEntities=stageJson.data;
						parentApapter = new BusinessStageParentApapter(getActivity());
						parentApapter.bindData(salesStageEntities);
						listview.setAdapter(parentApapter);
					}
					else
					{
						ShowServiceMessage.Show(getActivity(), code);
					}
				} catch (Exception e) {
					// Errors in parsing or binding, such as a body Gson cannot map, end in a
					// servers-busy toast. The loading area has already been hidden at that point.
					Toast.makeText(getActivity(), R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				micro_chat_memberlist_.setVisibility(View.GONE);
				nodata_wrapper.setVisibility(View.VISIBLE);
				// Tapping this retry message comes back through onClick and reloads.
				txt_nodata_msg.setText("网络不给力,请点击重试");
			}
		});

	}

	private void init(View view) {
		micro_chat_memberlist_ = (RelativeLayout) view.findViewById(R.id.micro_chat_memberlist_);
		nodata_wrapper = (LinearLayout) view.findViewById(R.id.nodata_wrapper);
		txt_nodata_msg = (TextView) view.findViewById(R.id.txt_nodata_msg);
		iv_nodata = (ImageView) view.findViewById(R.id.iv_nodata);
		listview = (ExpandableLayoutListView) view.findViewById(R.id.ellv_business);
		
		rl_choice_year=(RelativeLayout) view.findViewById(R.id.rl_choice_year);
		tv_year=(TextView) view.findViewById(R.id.tv_year);
		Time t=new Time();
		t.setToNow(); // 取得系统时间。
		// %Y gives the four-digit year, which is shown in tv_year and sent as year until the
		// picker changes it.
		year=t.format("%Y");
		tv_year.setText(year);
		
		tv_stage=(TextView) view.findViewById(R.id.tv_stage);
		tv_stage.setText(quarter[0]);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nodata_wrapper:
			// Shows the loading area again before retrying with the same year and quarter.
			micro_chat_memberlist_.setVisibility(View.VISIBLE);
			requestNetData();
			break;
		case R.id.rl_choice_year:
			showYearQuarterPicker();
			break;
		default:
			break;
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void showYearQuarterPicker() {
		// The helper and its listener are created once and reused on later taps.
		if (null == mYearQuarterHelper) {
			
			mYearQuarterHelper = new PopYearQuarterHelper(getActivity());
			mYearQuarterHelper.setOnClickOkListener(new PopYearQuarterHelper.OnClickOkListener() {
				@Override
				public void onClickOk(String time, String quarter, Date date,int year1,int index) {
					// year1 is the picked year as an int, stored as text for the request.
					year=year1+"";
					tv_year.setText(time);
					tv_stage.setText(quarter);
					// The picker's index is zero-based, e.g. index 2 becomes quarter 3.
					quarter_value=index+1;
					micro_chat_memberlist_.setVisibility(View.VISIBLE);
					requestNetData();
				}
			});
		}
		// Anchors the popup to the year text.
		mYearQuarterHelper.show(tv_year);
	}

	/**
	 * Uses reflection to replace the mSelectionDivider drawable of each NumberPicker inside a
	 * DatePicker with a solid body_bg colour. It expects the picker's first child to be a
	 * LinearLayout whose first child holds the spinners, and it casts each spinner to
	 * NumberPicker.
	 */
	private void setDatePickerDividerColor(DatePicker datePicker) {
		// Divider changing:

		LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);

		LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);
		for (int i = 0; i < mSpinners.getChildCount(); i++) {
			NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);

			Field[] pickerFields = NumberPicker.class.getDeclaredFields();
			for (Field pf : pickerFields) {
				if (pf.getName().equals("mSelectionDivider")) {
					pf.setAccessible(true);
					try {
						// 设置分割线的颜色值
						pf.set(picker, new ColorDrawable(this.getResources().getColor(R.color.body_bg)));
					} catch (IllegalArgumentException e) {
						// Failures are only logged, which leaves that picker's divider as it was.
						e.printStackTrace();
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					// Stops scanning fields once the divider field is found, whether or not
					// setting it succeeded.
					break;
				}
			}
		}
	}
}
