/*
 * Shows the attachment list of one contract and lets the user open or upload attachments.
 * onCreateView loads the list by POSTing the contract id and login token. The request callbacks
 * switch between the loading view, the list, and a tappable no-data panel that retries the
 * request. Tapping a row builds a full URL from the entry's file_url and opens either the gallery
 * or the download screen. The upload icon opens a file picker for one file, and a file that passes
 * the size check goes to UploadFileUtils with an action ending in the contract id; a broadcast on
 * that action reloads the list through the receiver registered in onCreate.
 */
package cn.com.pelrovio.projectk.act.crm.pact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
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
import cn.com.pelrovio.projectk.act.gallery.GalleryActivity;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.work_statement.DailogUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.CheckFilesUtils;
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

public class AdjunctFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{

	
	private RelativeLayout micro_chat_memberlist_;
	private LinearLayout nodata_wrapper;
	private TextView  txt_nodata_msg;
	private ImageView iv_nodata;
	private ListView lv_adjunct;
	
	private AdjunctAdapter adapter;
	/**
	 * Replaced by each successful load, so the positions onItemClick receives index the same list
	 * the adapter was bound to.
	 */
	private List<AdjunctEntity> adjunctEntities=new ArrayList<AdjunctEntity>();
	
	private ImageView iv_upload_adjunct;
	private String contract_id="";
	
	/**
	 * The id travels in the arguments bundle, so both onCreate and onCreateView can read it,
	 * including after the system recreates the fragment.
	 */
	public static AdjunctFragment newInstance(String contract_id){
		
		AdjunctFragment fragment=new AdjunctFragment();
		Bundle bundle=new Bundle();
		bundle.putString("contract_id", contract_id);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_adjunct, null);
		// Must be set before requestBusinessAdjunct, which sends it; initView must also run before
		// registerListener, which attaches listeners to the views it finds.
		contract_id=getArguments().getString("contract_id");
		initView(view);
		registerListener();
		requestBusinessAdjunct();
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the id from the arguments because the contract_id field is only filled in
		// onCreateView, which runs later; the action matches the one set on the upload in
		// onActivityResult.
		BroadcastUtils.registerBroadcast(getActivity(), UploadFileUtils.ACTION_BROAD+getArguments().getString("contract_id"), receiver);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Paired with the registration in onCreate, so the receiver lives for the whole fragment
		// rather than just its view.
		BroadcastUtils.unRegister(getActivity(), receiver);
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			requestBusinessAdjunct();
		}
	};
	
	private void requestBusinessAdjunct() {
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("contract_id", String.valueOf(contract_id));
		map.put("token", Login_util.getInstance().getToken(getActivity()));

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.PACT_DETAILS_ADJUNCT_LIST;
		// Both callbacks show the upload icon again, undoing onClick's hiding of it while a retry
		// runs.
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				micro_chat_memberlist_.setVisibility(View.GONE);
				nodata_wrapper.setVisibility(View.VISIBLE);
				iv_upload_adjunct.setVisibility(View.VISIBLE);
				// The no-data panel is clickable, so this message invites a tap that onClick turns
				// into a retry.
				txt_nodata_msg.setText("网络不给力,请点击重试");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				iv_upload_adjunct.setVisibility(View.VISIBLE);
				try {
					micro_chat_memberlist_.setVisibility(View.GONE);
					nodata_wrapper.setVisibility(View.GONE);
					String result = responseInfo.result;
                    AdjunctJson json = new Gson().fromJson(result, AdjunctJson.class);
					String code = json.code;
					// Only code "0" counts as success; any other code goes to ShowServiceMessage,
					// with the loading and no-data panels already hidden.
					if ("0".equals(code)) {
						 adjunctEntities= json.data;
						// A null or empty data array shows the "no data" text on the panel, which
						// can then be tapped to reload.
						if (null!= adjunctEntities&&adjunctEntities.size()>0) {
							adapter.bindData( adjunctEntities);
							lv_adjunct.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}else {
							txt_nodata_msg.setText("没有数据");
							nodata_wrapper.setVisibility(View.VISIBLE);
						}
					} else {
						ShowServiceMessage.Show(getActivity(), code);
					}
				} catch (Exception e) {
					// Parse failures land here, such as a body that is not JSON, and are reported
					// as a busy server.
					Toast.makeText(getActivity(), R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void registerListener() {
		
		lv_adjunct.setOnItemClickListener(this);
		nodata_wrapper.setOnClickListener(this);
		iv_upload_adjunct.setOnClickListener(this);
	}

	private void initView(View view) {
		
		micro_chat_memberlist_= (RelativeLayout) view.findViewById(R.id.micro_chat_memberlist_);
		nodata_wrapper=(LinearLayout) view.findViewById(R.id.nodata_wrapper);
		txt_nodata_msg=(TextView) view.findViewById(R.id.txt_nodata_msg);
		iv_nodata=(ImageView) view.findViewById(R.id.iv_nodata);
		lv_adjunct=(ListView) view.findViewById(R.id.lv_adjunct);

		adapter=new AdjunctAdapter(getActivity());
		iv_upload_adjunct=(ImageView) view.findViewById(R.id.iv_upload_adjunct);
		
	}

	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.nodata_wrapper:
			micro_chat_memberlist_.setVisibility(View.VISIBLE);//加载中
			iv_upload_adjunct.setVisibility(View.GONE);//不显示上传图标
			requestBusinessAdjunct();
			break;
		case R.id.iv_upload_adjunct:
			Intent intent=new Intent(getActivity(),FileSelectActivity.class);
			// The picker is asked for at most one file; request code 101 is matched in
			// onActivityResult.
			intent.putExtra("CAN_SELECT_MAX",1 );
			startActivityForResult(intent, 101);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		String path=null;
		// The catch covers a position outside the list or a null list; path then stays null, is
		// logged as "null", and the tap does nothing.
		try {
			 path = adjunctEntities.get(position).file_url;
		} catch (Exception e) {
			e.printStackTrace();
		}
		 Log.d("path", path+"");
		 if (!TextUtils.isEmpty(path)) {
				// Drops everything up to and including the first separator, and if there is none,
				// indexOf gives -1 and the whole path is kept; for "up/docs/a.pdf" the URL becomes
				// GL_ADDRESS + "docs/a.pdf".
				int index = path.indexOf(File.separator)+1;
				String file_url =HttpAddress.GL_ADDRESS+path.substring(index,path.length());
				// If the joined URL still lacks an "http" prefix, GL_ADDRESS is prepended a second
				// time.
				if (!file_url.startsWith("http")) {
					file_url = HttpAddress.GL_ADDRESS+file_url;
				}
				Intent intent = new Intent();
				// When this check returns true, the URL goes to the gallery as a one-element list;
				// otherwise it goes to the download screen with the name after the last separator,
				// "a.pdf" in the example above.
				if (CheckFilesUtils.getFileTypeForType(file_url)) {
					ArrayList<String> mImgUrls = new ArrayList<String>();
					mImgUrls.clear();
					mImgUrls.add(file_url);
					intent.setClass(getActivity(), GalleryActivity.class);
					intent.putExtra("img_list", mImgUrls);
				} else {
					intent.setClass(getActivity(), ActFileDownLoad.class);
					intent.putExtra("DownLoadUrl", file_url);
					intent.putExtra("FileName", path.substring(  path.lastIndexOf(File.separator)+1, path.length()));
				}
				startActivity(intent);
			}
			
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent, as when the picker is left without choosing, is ignored.
		if (data!=null) {
			if (requestCode == 101) {
				ArrayList<String> datastrlist=data.getStringArrayListExtra("returnList");
				if (datastrlist!=null&&datastrlist.size()>0) {
					// 20971520 bytes is 20 × 1024 × 1024, the 20 MB limit named in the toast; only
					// the first path is checked, since the picker allows one.
					if (DailogUtils.fileSizeJudge(datastrlist.get(0), 20971520L)) {
						UploadBean uploadBean=new UploadBean();
						// This action is the one the receiver registered in onCreate, so the
						// finished upload refreshes this list.
						uploadBean.action=UploadFileUtils.ACTION_BROAD+contract_id;
						uploadBean.file_name="upfile";
						uploadBean.id=contract_id+"";
						uploadBean.id_name="contract_id";
						uploadBean.index=0;
						uploadBean.list=datastrlist;
						uploadBean.url=HttpAddress.PACT_DETAILS_UPLOAD_ADJUNCT;
						UploadFileUtils.getInstance(getActivity()).uploadPhoto(uploadBean);
					}else {
						Toast.makeText(getActivity(), getString(R.string.file_no_more_than20m), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
}
