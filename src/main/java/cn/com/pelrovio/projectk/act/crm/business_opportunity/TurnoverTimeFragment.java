/*
 * Shows one year of business opportunities, grouped by time, in an expandable list loaded from the
 * server. onCreateView reads type and tab from the arguments and sets the year to the current one.
 * It then builds the views, sends the first request and wires the clicks. The year picker, the
 * retry panel and a broadcast each run requestNetData again with the same type and tab and the
 * selected year. A successful reply replaces turnoverTimeEntities and rebinds the parent adapter.
 * Tapping a group fills its inner list with that group's rows, and tapping a row opens the detail
 * screen with its business_id.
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
import com.lanlalia.date.util.PopOneHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TurnoverTimeFragment extends Fragment implements View.OnClickListener {

	private LinearLayout nodata_wrapper;
	private ImageView iv_nodata;
	private TextView txt_nodata_msg;
	private RelativeLayout micro_chat_memberlist_;
	private ExpandableLayoutListView listview;
	private int type = 0;
	private int tab = 0;
	private BusinessParentApapter parentApapter;
	private List<TurnoverTimeEntity> turnoverTimeEntities = new ArrayList<TurnoverTimeEntity>();
	private PopOneHelper mYearHelper;
	private RelativeLayout rl_choice_year;
	private TextView tv_year;
	private int mCurrentSelectYear;

	/**
	 * The values go in the argument Bundle rather than a constructor, so they survive when the
	 * system re-creates the fragment.
	 */
	public static TurnoverTimeFragment newInstance(int type, int tab, boolean finished) {
		TurnoverTimeFragment fragment = new TurnoverTimeFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putInt("tab", tab);
		bundle.putBoolean("finished", finished);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_turnover_time, null);
		type = getArguments().getInt("type");
		tab = getArguments().getInt("tab");
		// The year must be set before init, because init prints it into tv_year and requestNetData
		// sends it as the year parameter.
		mCurrentSelectYear = Calendar.getInstance().get(Calendar.YEAR);
		// init must run first, because requestNetData and registenListener use the views and the
		// adapter it assigns.
		init(view);
		requestNetData();
		registenListener();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		// Any broadcast with this action reloads the list with the current tab, type and year. The
		// receiver is registered here and removed in onDestroy, so both calls match the fragment's
		// lifetime.
		filter.addAction("com.update_recent_update_list");
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			requestNetData();
		}
	};

	private void registenListener() {
		nodata_wrapper.setOnClickListener(this);
		rl_choice_year.setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Each group's row view must contain content_listview. A new TurnoverTimeAdapter
				// is built on every tap and bound to the tapped group's data list.
				NoScrollListview lv_content = (NoScrollListview) view.findViewById(R.id.content_listview);
				TurnoverTimeAdapter adapter = new TurnoverTimeAdapter(getActivity());
				adapter.bindData(turnoverTimeEntities.get(position).data);
				lv_content.setAdapter(adapter);
				// position is final so the inner listener looks the row up in the same group;
				// childPosition indexes that group's data list.
				lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int childPosition, long id) {
						Intent intent = new Intent(getActivity(), BusinessOpportunityDetailActivity.class);
						intent.putExtra("business_id", turnoverTimeEntities.get(position).data.get(childPosition).business_id);
						startActivity(intent);
					}
				});
			}
		});
	}

	/**
	 * offset is always 0, so each call asks for the list from the start and the reply replaces the
	 * whole list rather than adding to it.
	 */
	private void requestNetData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(getActivity()));
		map.put("tab", String.valueOf(tab));
		map.put("type", String.valueOf(type));
		map.put("offset", String.valueOf(0));
		map.put("year", mCurrentSelectYear + "");
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.BUSINESS_OPPORTUNITY_UPDATE_TIME;
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// Both panels are hidden before parsing, so they stay hidden even when parsing
					// throws and the busy toast is shown.
					micro_chat_memberlist_.setVisibility(View.GONE);
					nodata_wrapper.setVisibility(View.GONE);
					String result = responseInfo.result;

					// A malformed body makes Gson throw, and the catch below turns that into the
					// busy toast.
					TurnoverTimeJson timeJson = new Gson().fromJson(result, TurnoverTimeJson.class);
					String code = timeJson.code;
					// Only code "0" counts as success; any other code is handed to
					// ShowServiceMessage.
					if ("0".equals(code)) {
						// An empty list is kept when data is missing, because the group click
						// listener and the year picker's clear() both read this field.
						turnoverTimeEntities = timeJson.data != null ? timeJson.data : new ArrayList<TurnoverTimeEntity>();
						// The adapter is rebound on every success, so an empty list clears the
						// earlier rows.
						parentApapter.bindData(turnoverTimeEntities);
						// Setting the adapter again on each reply also covers the first load, when
						// the list has no adapter yet.
						listview.setAdapter(parentApapter);
						parentApapter.notifyDataSetChanged();
					} else {
						ShowServiceMessage.Show(getActivity(), code);
					}
				} catch (Exception e) {
					// The fragment may be detached by the time the reply arrives, and
					// getActivity() is then null.
					if (getActivity() != null) {
						Toast.makeText(getActivity(), R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				micro_chat_memberlist_.setVisibility(View.GONE);
				// After a network failure the no-data panel becomes a tap-to-retry area, and
				// onClick sends the request again.
				nodata_wrapper.setVisibility(View.VISIBLE);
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
		parentApapter = new BusinessParentApapter(getActivity());

		rl_choice_year = (RelativeLayout) view.findViewById(R.id.rl_choice_year);
		tv_year = (TextView) view.findViewById(R.id.tv_year);
		// The picker's OK callback later replaces this with its own time string.
		tv_year.setText(mCurrentSelectYear + "年");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nodata_wrapper:
			// The retry click shows micro_chat_memberlist_ again, and both request callbacks hide
			// it once a reply or failure comes back.
			micro_chat_memberlist_.setVisibility(View.VISIBLE);
			requestNetData();
			break;
		case R.id.rl_choice_year:
			showYearPicker();
			break;
		default:
			break;
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void showYearPicker() {
		// The picker is built once and reused. Its listener reads the fields when OK is pressed,
		// so it always acts on the current state.
		if (mYearHelper == null) {
			mYearHelper = new PopOneHelper(getActivity());
			mYearHelper.setOnClickOkListener(new PopOneHelper.OnClickOkListener() {

				@Override
				public void onClickOk(String time, Date date, int year) {
					micro_chat_memberlist_.setVisibility(View.VISIBLE);
					// The chosen year is stored before the request, so requestNetData sends it as
					// the year parameter.
					mCurrentSelectYear = year;
					tv_year.setText(time);
					// The old year's groups are emptied before the new year's reply replaces them.
					turnoverTimeEntities.clear();
					requestNetData();
				}
			});
		}
		// The picker opens on the year that is already selected.
		mYearHelper.setYear(mCurrentSelectYear);
		mYearHelper.show(tv_year);
	}

	/** 改DatePicker的选中线颜色 */
	@SuppressWarnings("unused")
	private void setDatePickerDividerColor(DatePicker datePicker) {
		// Divider changing:
		LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);

		// 获取 mSpinners
		LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);
		for (int i = 0; i < mSpinners.getChildCount(); i++) {
			NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);
			Field[] pickerFields = NumberPicker.class.getDeclaredFields();
			for (Field pf : pickerFields) {
				if (pf.getName().equals("mSelectionDivider")) {
					pf.setAccessible(true);
					try {
						pf.set(picker, new ColorDrawable(getResources().getColor(R.color.body_bg)));
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
	}
}
