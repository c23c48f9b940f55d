/*
 * Lists a customer's attached files and lets the user add one. client_id and auth_type come from
 * the arguments. onCreate registers a receiver on UploadFileUtils.ACTION_BROAD plus the client id,
 * and any broadcast on that action reloads the list. initView picks a layout by auth_type: for 0
 * it shows the error area and the upload icon with no listeners, and otherwise it wires the list,
 * the adapter and the click handlers. Tapping the upload icon opens a single-file picker. Its
 * result is size-checked and passed to UploadFileUtils with the receiver's action, and tapping a
 * row opens the download screen for that file.
 */
package cn.com.pelrovio.projectk.act.crm.customer;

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
import cn.com.pelrovio.projectk.act.work_statement.DailogUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CrmCustomerFileFmg extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private List<AdjunctEntity> adjunctEntities = new ArrayList<AdjunctEntity>();
	private ListView lv_adjunct;
	private AdjunctAdapter adapter;
	private int client_id;
	private int auth_type;
	private ImageView iv_upload_adjunct;
	private RelativeLayout micro_chat_memberlist_;
    ImageView erro_iv;
    private LinearLayout erro_layout;
    private TextView erro_tv;

	/**
	 * The client id and auth type are stored in the argument bundle. onCreate and onViewCreated
	 * both read from it.
	 */
	public static CrmCustomerFileFmg newInstance(int client_id, int auth_type) {
		CrmCustomerFileFmg customerFileFm = new CrmCustomerFileFmg();
		Bundle bundle = new Bundle();
		bundle.putInt("client_id", client_id);
		bundle.putInt("auth_type", auth_type);
		customerFileFm.setArguments(bundle);
		return customerFileFm;
	}

	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.customer_detail_file_fragment, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// These fields are filled only here. onCreate runs earlier, which is why it reads the id
		// from the arguments instead of from client_id.
		client_id = getArguments().getInt("client_id", -1);
		auth_type = getArguments().getInt("auth_type", 0);
		initView();
		requestBusinessAdjunct();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action is suffixed with the client id, so only broadcasts for this customer trigger
		// a reload.
		BroadcastUtils.registerBroadcast(getActivity(),
				UploadFileUtils.ACTION_BROAD + getArguments().getInt("client_id", -1), receiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Registration and unregistration both follow the fragment's own lifetime, not its view's.
		// The receiver can therefore outlive a destroyed view.
		BroadcastUtils.unRegister(getActivity(), receiver);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		// The intent's contents are ignored; receiving any broadcast on the registered action is
		// enough to reload.
		@Override
		public void onReceive(Context context, Intent intent) {
			requestBusinessAdjunct();
		}
	};

	private void requestBusinessAdjunct() {
		final HashMap<String, Object> map = new HashMap<String, Object>();
		// The id is sent as a string here, while the upload path sends it as an int.
		map.put("client_id", client_id + "");
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.CRM_CUSTOMER_FILE_LISE;
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						try {
						    // The loading layout shown by the retry clicks is hidden and the
						    // upload icon restored on success and on failure alike.
						    micro_chat_memberlist_.setVisibility(View.GONE);
							iv_upload_adjunct.setVisibility(View.VISIBLE);
							String json = response.result;
							
						 
							Gson gson = new Gson(); 
							AdjunctJson entity = gson.fromJson(json,
									AdjunctJson.class);
							// The response code is compared as the string "0". Any other code is
							// passed to ShowServiceMessage and shows the no-data text while
							// keeping the old list.
							String code = entity.code;
							if ("0".equals(code)) {
								// adjunctEntities is replaced by the response list. onItemClick
								// indexes this same field, so its positions match the rows the
								// adapter shows.
								adjunctEntities = entity.data;
								// Null or empty data shows the no-data message and empties the
								// list.
								if(adjunctEntities != null && adjunctEntities.size() > 0){
                                     adapter.bindData(adjunctEntities);
                                     lv_adjunct.setAdapter(adapter);
                                     adapter.notifyDataSetChanged();
                                     erro_layout.setVisibility(View.GONE);
								}else{
									erro_layout.setVisibility(View.VISIBLE);
									erro_tv.setText(getString(R.string.no_data));
									adjunctEntities = new ArrayList<AdjunctEntity>();
									// The adapter exists only when auth_type is non-zero, because
									// only that branch of initView creates it.
									if (adapter != null) {
										adapter.bindData(adjunctEntities);
										adapter.notifyDataSetChanged();
									}
								}
							} else {
							    ShowServiceMessage.Show(getActivity(),code);
								erro_layout.setVisibility(View.VISIBLE);
								erro_tv.setText(getString(R.string.no_data));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						micro_chat_memberlist_.setVisibility(View.GONE);
						iv_upload_adjunct.setVisibility(View.VISIBLE);
					}
				});
	}

	private void initView() {
		erro_layout = (LinearLayout) view.findViewById(R.id.erro_layout);
		erro_iv = (ImageView) view.findViewById(R.id.erro_iv);
		erro_tv = (TextView) view.findViewById(R.id.erro_tv);
		micro_chat_memberlist_ = (RelativeLayout) view.findViewById(R.id.micro_chat_memberlist_);
		// With auth_type 0, lv_adjunct and the adapter stay null and no click or item listeners
		// are set, so the upload icon is shown but does nothing.
		if (auth_type == 0) {
			micro_chat_memberlist_.setVisibility(View.GONE);
			erro_layout.setVisibility(View.VISIBLE);
			iv_upload_adjunct = (ImageView) view.findViewById(R.id.iv_upload_adjunct);
			iv_upload_adjunct.setVisibility(View.VISIBLE);
		} else {
			erro_layout.setVisibility(View.GONE);
			lv_adjunct = (ListView) view.findViewById(R.id.lv_adjunct);
			adapter = new AdjunctAdapter(getActivity());
			iv_upload_adjunct = (ImageView) view.findViewById(R.id.iv_upload_adjunct);
			iv_upload_adjunct.setOnClickListener(this);
			lv_adjunct.setOnItemClickListener(this);
			erro_iv.setOnClickListener(this);
		}
	}

	/**
	 * Posts the file at list[index] under "upfile" with the client id. A progress dialog is shown
	 * first and hidden on every outcome, and a response code of 0 reloads the list.
	 */
	private synchronized void uploadPhoto(final ArrayList<String> list,
			String file_name, final int index) {
		ProgressDialogUtils.showProgress("提交中...", false, getActivity());
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("client_id", client_id);
		params.put("upfile", new File(list.get(index)));
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.CRM_CUSTOMER_ADD_FILE;
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ProgressDialogUtils.hideProgress();
						try {
							String jsonStr = responseInfo.result;
							JSONObject json = new JSONObject(jsonStr);
							if (json.getInt("code") == 0) {
								requestBusinessAdjunct();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ProgressDialogUtils.hideProgress();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.erroLog("erro___erro", msg+",");
						ProgressDialogUtils.hideProgress();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both retry targets show the loading layout before reloading, and requestBusinessAdjunct
		// hides it again when the request finishes.
		case R.id.nodata_wrapper:
			micro_chat_memberlist_.setVisibility(View.VISIBLE);
			requestBusinessAdjunct();
			break;
		case R.id.erro_iv:
			micro_chat_memberlist_.setVisibility(View.VISIBLE);
		    requestBusinessAdjunct();
		    break;
		case R.id.iv_upload_adjunct:
			Intent intent = new Intent(getActivity(), FileSelectActivity.class);
			// The picker is limited to one file. Request code 101 is what onActivityResult checks
			// for.
			intent.putExtra("CAN_SELECT_MAX", 1);
			startActivityForResult(intent, 101);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		Intent intent = new Intent(getActivity(), ActFileDownLoad.class);
		// position indexes adjunctEntities directly and passes the file's name and URL to the
		// download screen.
		intent.putExtra("FileName", adjunctEntities.get(position).file_name);
		intent.putExtra("DownLoadUrl", adjunctEntities.get(position).file_url);
		startActivity(intent);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 101 with non-null data is handled. resultCode is not checked.
		if (null != data && requestCode == 101) {
			ArrayList<String> datastrlist = data
					.getStringArrayListExtra("returnList");
			if (datastrlist != null && datastrlist.size() > 0) {
				// files larger than 20 MB are rejected
				if (DailogUtils.fileSizeJudge(datastrlist.get(0),
						20971520L)) {
					UploadBean uploadBean = new UploadBean();
					// This action equals the one the receiver registered in onCreate listens for.
					uploadBean.action = UploadFileUtils.ACTION_BROAD + client_id;
					// Each field mirrors what uploadPhoto sends: the form field "upfile", the id
					// under "client_id", the file list starting at index 0, and the same add-file
					// URL.
					uploadBean.file_name = "upfile";
					uploadBean.id = client_id + "";
					uploadBean.id_name = "client_id";
					uploadBean.index = 0;
					uploadBean.list = datastrlist;
					uploadBean.url = HttpAddress.CRM_CUSTOMER_ADD_FILE;
					UploadFileUtils.getInstance(getActivity())
					.uploadPhoto(uploadBean);
				} else {
				    Toast.makeText(getActivity(), getString(R.string.file_no_more_than20m), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
