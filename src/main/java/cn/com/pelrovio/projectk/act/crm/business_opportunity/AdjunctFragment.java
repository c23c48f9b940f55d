/*
 * Shows the attachments of one business opportunity and lets the user open or upload them.
 * onCreateView reads business_id from the arguments set by newInstance, wires the views and posts
 * a list request; the response is parsed into AdjunctJson and bound to the adapter, or a no-data
 * or retry panel is shown. Tapping a row opens a download screen with that row's name and URL,
 * while the upload icon starts file selection and onActivityResult hands one chosen file within 20
 * MB to UploadFileUtils. A receiver registered in onCreate under an action built from the business
 * id reloads the list, and onDestroy unregisters it.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.crm.utils.UploadBean;
import cn.com.pelrovio.projectk.act.crm.utils.UploadFileUtils;
import cn.com.pelrovio.projectk.act.document.ActFileDownLoad;
import cn.com.pelrovio.projectk.act.fileselect.FileSelectActivity;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.work_statement.DailogUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdjunctFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Filled from the arguments in onCreateView; it is also the upload id and the suffix of the
	 * broadcast action.
	 */
	private String business_id = "";
	/**
	 * Loading panel: shown when a retry starts and hidden as soon as either callback runs.
	 */
	private RelativeLayout micro_chat_memberlist_;
	private LinearLayout nodata_wrapper;
	private TextView txt_nodata_msg;
	private ImageView iv_nodata;
	private ListView lv_adjunct;
	private AdjunctAdapter adapter;
	/**
	 * Replaced by each successful response; onItemClick reads the clicked row from it by position.
	 */
	private List<AdjunctEntity> adjunctEntities = new ArrayList<AdjunctEntity>();
	private ImageView iv_upload_adjunct;

	/**
	 * Creates a new instance of this fragment for the given business.
	 * 
	 * @param business_id
	 *            id of the business opportunity
	 * @return A new instance of fragment AdjunctFragment.
	 */
	@SuppressWarnings("unused")
	public static AdjunctFragment newInstance(String business_id) {
		// The id travels in the arguments Bundle, which both onCreate and onCreateView read, so
		// the fragment has to be created through this method.
		AdjunctFragment fragment = new AdjunctFragment();
		Bundle args = new Bundle();
		args.putString("business_id", business_id);
		fragment.setArguments(args);
		return fragment;
	}

	public AdjunctFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_adjunct, null);
		business_id = getArguments().getString("business_id");
		// initView must run before registerListener and the request, because both use the views it
		// looks up and the adapter it creates.
		initView(view);
		registerListener();
		requestBusinessAdjunct();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The shared upload action plus this business id means only uploads for this business
		// trigger a reload here.
		BroadcastUtils.registerBroadcast(getActivity(),
				UploadFileUtils.ACTION_BROAD + getArguments().getString("business_id"), receiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BroadcastUtils.unRegister(getActivity(), receiver);
	}
	
	/**
	 * Reloads the whole list from the server on each broadcast of the registered action; the
	 * intent's contents are not read.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			requestBusinessAdjunct();
		}
	};

	private void registerListener() {
		nodata_wrapper.setOnClickListener(this);
		iv_upload_adjunct.setOnClickListener(this);
		lv_adjunct.setOnItemClickListener(this);
	}

	@SuppressWarnings({ "deprecation", "unchecked" })
	private void requestBusinessAdjunct() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("business_id", String.valueOf(business_id));
		map.put("token", Login_util.getInstance().getToken(getActivity()));
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.BUSINESS_OPPORTUNITY_DETAILS_ADJUNCT;
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The upload icon is shown again on success and on failure, undoing the
						// hiding done when a retry starts.
						iv_upload_adjunct.setVisibility(View.VISIBLE);
						try {

							micro_chat_memberlist_.setVisibility(View.GONE);
							nodata_wrapper.setVisibility(View.GONE);
							String result = responseInfo.result;
							AdjunctJson adjunctJson = new Gson().fromJson(
									result, AdjunctJson.class);
							String code = adjunctJson.code;
							// "0" is the success code; any other code goes to ShowServiceMessage
							// for display, while a body Gson cannot parse ends in the catch with
							// the busy toast.
							if ("0".equals(code)) {
								adjunctEntities = adjunctJson.data;
								if (adjunctEntities != null
										&& adjunctEntities.size() > 0) {
									// The adapter is attached to the ListView here rather than in
									// initView, so the list has no adapter until the first
									// non-empty response.
									adapter.bindData(adjunctEntities);
									lv_adjunct.setAdapter(adapter);
									adapter.notifyDataSetChanged();
								} else {
									// An empty or absent data array shows the no-data panel, which
									// is clickable and repeats the request.
									txt_nodata_msg.setText("没有数据");
									nodata_wrapper.setVisibility(View.VISIBLE);
								}

							} else {
								ShowServiceMessage.Show(getActivity(), code);
							}
						} catch (Exception e) {
							Toast.makeText(getActivity(),
									R.string.toast_servers_busy, Toast.LENGTH_SHORT)
							.show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Failure shows the panel with a tap-to-retry message; a tap goes through
						// onClick's nodata_wrapper case.
						micro_chat_memberlist_.setVisibility(View.GONE);
						nodata_wrapper.setVisibility(View.VISIBLE);
						iv_upload_adjunct.setVisibility(View.VISIBLE);
						txt_nodata_msg.setText("网络不给力,请点击重试");
					}
				});
	}

	private void initView(View view) {
		micro_chat_memberlist_ = (RelativeLayout) view
				.findViewById(R.id.micro_chat_memberlist_);
		nodata_wrapper = (LinearLayout) view.findViewById(R.id.nodata_wrapper);
		txt_nodata_msg = (TextView) view.findViewById(R.id.txt_nodata_msg);
		iv_nodata = (ImageView) view.findViewById(R.id.iv_nodata);
		lv_adjunct = (ListView) view.findViewById(R.id.lv_adjunct);
		adapter = new AdjunctAdapter(getActivity());

		iv_upload_adjunct = (ImageView) view.findViewById(R.id.iv_upload_adjunct);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nodata_wrapper:
			// Shows the loading panel and hides the upload icon until a response arrives.
			micro_chat_memberlist_.setVisibility(View.VISIBLE);
			iv_upload_adjunct.setVisibility(View.GONE);
			requestBusinessAdjunct();
			break;
		case R.id.iv_upload_adjunct:
			Intent intent = new Intent(getActivity(), FileSelectActivity.class);
			// Limits the picker to one file; request code 101 is matched in onActivityResult.
			intent.putExtra("CAN_SELECT_MAX", 1);
			startActivityForResult(intent, 101);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 // Passes the file name and download URL of the entry at the clicked position.
		 Intent intent = new Intent(getActivity(),ActFileDownLoad.class);
		 intent.putExtra("FileName",  adjunctEntities.get(position).file_name);
		 intent.putExtra("DownLoadUrl", adjunctEntities.get(position).file_url);
		 startActivity(intent);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code and a non-null intent gate this branch; resultCode is not read.
		if (requestCode == 101 && data != null) {
			ArrayList<String> datastrlist = data
					.getStringArrayListExtra("returnList");
			if (datastrlist != null && datastrlist.size() > 0) {
				// Only the first path is checked, against 20*1024*1024 = 20,971,520, matching the
				// 20 MB toast; a true result lets the upload go ahead.
				if (DailogUtils.fileSizeJudge(datastrlist.get(0), 20*1024*1024)) {
					UploadBean uploadBean = new UploadBean();
					// This must equal the action registered in onCreate, so that a finished upload
					// refreshes this list.
					uploadBean.action = UploadFileUtils.ACTION_BROAD
							+ business_id;
					uploadBean.file_name = "upfile";
					uploadBean.id = "" + business_id;
					uploadBean.id_name = "business_id";
					uploadBean.index = 0;
					uploadBean.list = datastrlist;
					uploadBean.url = HttpAddress.BUSINESS_OPPORTUNITY_UPLOAD_ADJUNCT;
					UploadFileUtils.getInstance(getActivity()).uploadPhoto(
							uploadBean);
				} else {
					Toast.makeText(getActivity(),
							getString(R.string.file_no_more_than20m),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
