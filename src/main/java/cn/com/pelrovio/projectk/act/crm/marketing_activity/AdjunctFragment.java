/*
 * Lists the attachments of one marketing activity and uploads new ones. onCreateView reads the
 * activity id from the arguments, looks up the views, wires the click listeners and requests the
 * list. Each reply either binds the attachments to the adapter or shows the no-data panel with a
 * message. Tapping the upload icon opens a file picker for one file, and onActivityResult hands
 * the picked file to UploadFileUtils. A broadcast whose action is UploadFileUtils.ACTION_BROAD
 * plus the activity id is registered in onCreate and removed in onDestroy, and it triggers a fresh
 * request so that the list shows a finished upload.
 */
package cn.com.pelrovio.projectk.act.crm.marketing_activity;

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

import cn.com.pelrovio.projectk.act.crm.business_opportunity.AdjunctAdapter;
import cn.com.pelrovio.projectk.act.crm.business_opportunity.AdjunctEntity;
import cn.com.pelrovio.projectk.act.crm.business_opportunity.AdjunctJson;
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

/**
 * 附件fragment
 *
 */
public class AdjunctFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private AdjunctAdapter adapter;
	private ImageView iv_nodata;
	private RelativeLayout micro_chat_memberlist_;
	private LinearLayout nodata_wrapper;
	private TextView txt_nodata_msg;
	private ListView lv_adjunct;
	private ImageView iv_upload_adjunct;
	/**
	 * Replaced by the server's list on each successful reply, and indexed by onItemClick by row
	 * position.
	 */
	private List<AdjunctEntity> adjunctEntities = new ArrayList<AdjunctEntity>();
	private String market_activity_id = "";

	/**
	 * The same argument key is read twice, in onCreate for the broadcast action and in
	 * onCreateView for the request, so a fragment built without this factory fails in onCreate.
	 */
	public static AdjunctFragment newInstance(String market_activity_id) {
		AdjunctFragment adjunctFragment = new AdjunctFragment();
		Bundle bundle = new Bundle();
		bundle.putString("market_activity_id", market_activity_id);
		adjunctFragment.setArguments(bundle);
		return adjunctFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_adjunct, null);
		market_activity_id = getArguments().getString("market_activity_id");
		initView(view);
		registerListener();
		requestNetData();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action includes the activity id, so only uploads tagged with this activity's action
		// reach this receiver.
		BroadcastUtils.registerBroadcast(getActivity(), UploadFileUtils.ACTION_BROAD + getArguments().getString("market_activity_id"), receiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver stays active while the view is
		// destroyed and recreated in between.
		BroadcastUtils.unRegister(getActivity(), receiver);
	}

	/**
	 * Each broadcast reloads the whole list rather than adding the uploaded file locally.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			requestNetData();
		}
	};

	private void registerListener() {
		lv_adjunct.setOnItemClickListener(this);
		nodata_wrapper.setOnClickListener(this);
		iv_upload_adjunct.setOnClickListener(this);
	}

	/**
	 * Requests one fixed page, offset "1" with per_page "10"; nothing in this fragment asks for
	 * further pages.
	 */
	private void requestNetData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("market_activity_id", market_activity_id);
		map.put("offset", "1");
		map.put("per_page", "10");
		map.put("token", Login_util.getInstance().getToken(getActivity()));
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.ACTIVITY_DELETE_ADJUNCT_LIST;
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The upload icon is shown again on every successful reply, undoing the hiding
				// done by the retry click in onClick.
				iv_upload_adjunct.setVisibility(View.VISIBLE);
				try {
					micro_chat_memberlist_.setVisibility(View.GONE);
					nodata_wrapper.setVisibility(View.GONE);
					String result = responseInfo.result;
					// Any exception in this block, including a parse failure, ends in the
					// servers-busy toast instead of propagating.
					AdjunctJson adjunctJson = new Gson().fromJson(result, AdjunctJson.class);
					String code = adjunctJson.code;
					if ("0".equals(code)) {
						adjunctEntities = adjunctJson.data;
						if (adjunctEntities != null && adjunctEntities.size() > 0) {
							adapter.bindData(adjunctEntities);
							lv_adjunct.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}
						else {
							txt_nodata_msg.setText("没有数据");
							nodata_wrapper.setVisibility(View.VISIBLE);
						}
					}
					else {
						ShowServiceMessage.Show(getActivity(), code);
					}
				} catch (Exception e) {
					Toast.makeText(getActivity(), R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// The no-data panel doubles as a retry button: tapping nodata_wrapper reaches
				// onClick, which calls requestNetData again.
				micro_chat_memberlist_.setVisibility(View.GONE);
				nodata_wrapper.setVisibility(View.VISIBLE);
				iv_upload_adjunct.setVisibility(View.VISIBLE);
				txt_nodata_msg.setText("网络不给力,请点击重试");
			}
		});
	}

	private void initView(View view) {
		micro_chat_memberlist_ = (RelativeLayout) view.findViewById(R.id.micro_chat_memberlist_);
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
		case R.id.nodata_wrapper: {
			// While a retry is pending, micro_chat_memberlist_ is shown and the upload icon
			// hidden; both request callbacks hide the former and show the latter.
			micro_chat_memberlist_.setVisibility(View.VISIBLE);
			iv_upload_adjunct.setVisibility(View.GONE);
			requestNetData();
			break;
		}
		case R.id.iv_upload_adjunct: {
			// 选择要上传的文件
			Intent intent = new Intent(getActivity(), FileSelectActivity.class);
			// Limits the picker to one file, and onActivityResult only handles request code 101
			// and uploads the first returned path.
			intent.putExtra("CAN_SELECT_MAX", 1);
			startActivityForResult(intent, 101);
			break;
		}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes adjunctEntities directly, the list last passed to adapter.bindData on a
		// successful reply.
		Intent intent = new Intent(getActivity(), ActFileDownLoad.class);
		intent.putExtra("FileName", adjunctEntities.get(position).file_name);
		intent.putExtra("DownLoadUrl", adjunctEntities.get(position).file_url);
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result intent or an empty returnList ends here without an upload or a message.
		if (data != null) {
			if (requestCode == 101) {
				ArrayList<String> datastrlist = data.getStringArrayListExtra("returnList");
				if (datastrlist != null && datastrlist.size() > 0) {
					// 文件大小不超过20M
					if (DailogUtils.fileSizeJudge(datastrlist.get(0), 20971520)) {
						// The limit passed to fileSizeJudge is 20971520 bytes, which is 20 × 1024
						// × 1024; a file that fails the check gets a toast and no upload.
						UploadBean uploadBean = new UploadBean();
						// This must match the action registered in onCreate, so that a finished
						// upload refreshes this list.
						uploadBean.action = UploadFileUtils.ACTION_BROAD + market_activity_id;
						uploadBean.file_name = "upfile";
						uploadBean.id = market_activity_id + "";
						uploadBean.id_name = "market_activity_id";
						uploadBean.index = 0;
						uploadBean.list = datastrlist;
						uploadBean.url = HttpAddress.ACTIVITY_DELETE_UPLOAD_ADJUNCT;
						UploadFileUtils.getInstance(getActivity()).uploadPhoto(uploadBean);
					}
					else {
						Toast.makeText(getActivity(), getString(R.string.file_no_more_than20m), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
}
