/*
 * Shows the details of one meeting room: its name, area, capacity, equipment, phone, address,
 * introduction and photos. onCreate reads a MeettingAddressListBean from the launching Intent
 * under the key room_detail. When that extra is present, setcontent copies its fields into the
 * bound views and starts an image load for each room file. loadData posts a request through
 * HttpHelpers, checks the reply's code, and parses its data member with Gson into room_detail.
 */
package cn.com.pelrovio.projectk.act.meetingmanager1;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;

import org.json.JSONObject;

public class MeettingRoomDetailActivity extends BaseActivity{
	@Bind(R.id.tp_layout) RelativeLayout tp_layout;
	@Bind(R.id.area_tv) TextView area_tv;
	@Bind(R.id.people_num_layout) LinearLayout people_num_layout;
	@Bind(R.id.people_num_tv) TextView people_num_tv;
	@Bind(R.id.name_tp_layout) LinearLayout name_tp_layout;
	@Bind(R.id.introduce_layout) LinearLayout introduce_layout;
	@Bind(R.id.progress_document_detail) RelativeLayout progress_document_detail;
	@Bind(R.id.phone_tv) TextView phone_tv;
	@Bind(R.id.introduce_tv) TextView introduce_tv;
	@Bind(R.id.phone_layout) LinearLayout phone_layout;
	@Bind(R.id.tp_num_tv) TextView tp_num_tv;
	@Bind(R.id.erro_layout) LinearLayout erro_layout;
	@Bind(R.id.main_layout) LinearLayout main_layout;
	@Bind(R.id.tp_iv) ImageView tp_iv;
	@Bind(R.id.address_layout) LinearLayout address_layout;
	@Bind(R.id.infrastructure_tv) TextView infrastructure_tv;
	@Bind(R.id.infrastructure_layout) LinearLayout infrastructure_layout;
	@Bind(R.id.area_layout) LinearLayout area_layout;
	@Bind(R.id.address_tv) TextView address_tv;
	@Bind(R.id.name_tv) TextView name_tv;
	/**
	 * Filled only by loadData from the server's data member; setcontent reads room_details, not
	 * this field.
	 */
	private MeettingRoomDetailBean room_detail;
	/**
	 * Room passed in by the caller; setcontent dereferences it without a check, so it must be
	 * non-null before that call.
	 */
	private MeettingAddressListBean room_details;
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		// The layout is set before ButterKnife.bind so that every id the generated binder requires
		// already exists.
		setContentView(R.layout.meettingroom_detail_layout);
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		room_details = (MeettingAddressListBean)getIntent().getSerializableExtra("room_detail");
		
		setTitle(getString(R.string.meet_room_detail));
		
		if(room_details != null){
			LogUtils.erroLog("room_file", room_details.room_file == null ?"null": "non-null");
			setcontent();
			
		}
		
	}
	
	
	//从网络获取数据
	private void loadData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("source", HttpAddress.source);
		params.put("version",HttpAddress.version);
		params.put("meeting_room_id", "");
		 
		HttpHelperBean h_bean = new HttpHelperBean<String>();
		h_bean.params = params;
		h_bean.url = HttpAddress.MEETING_ROOM_DETAIL;
		HttpHelpers.aqueryPostRequestEncrypt(this,h_bean , new AjaxCallback<String> (){
			public void callback(String url, String object, AjaxStatus status) {
				 
				LogUtils.erroLog("MEETING_ROOM_DETAIL", object);
				try {
					// Connectivity is checked only once the reply arrives; when offline the body
					// is ignored and just a network toast appears.
					if (!NetworkUtils.isNetworkConnected(getActivity())) {
						Toast.makeText(getActivity(), getString(R.string.network_erro), Toast.LENGTH_SHORT).show();
					} else {
						if (object == null) {
							Toast.makeText(getActivity(),
									getString(R.string.toast_service_error),
									Toast.LENGTH_SHORT).show();
						} else {
							JSONObject obj = null;
							String data = null;
							// If the body does not parse, it is parsed again without its first
							// character; a second failure reaches the outer catch.
							try {
								obj = new JSONObject(object);
							} catch (Exception e) {
								// 当遇到异常字符时
								obj = new JSONObject(object.substring(1));
							}
							// A nonzero code is a server error; code 10000 also shows a toast
							// telling the user the account timed out and to log in again.
							if (obj.getInt("code") != 0) {
								ShowServiceMessage.Show(getActivity(), obj.getString("code"));
								if (obj.getInt("code") == 10000) {
									Toast.makeText(getActivity(), "帐号超时，请重新登录", Toast.LENGTH_SHORT).show();
								} else {
									ShowServiceMessage.Show(getActivity(), obj.getString("code"));
								}
							} else {
								// The data member is a JSON string mapped field by field onto
								// MeettingRoomDetailBean; a null result hides the progress view
								// and shows the error layout.
								data = obj.getString("data");
								Gson gson = new Gson();
								room_detail = gson.fromJson(data,MeettingRoomDetailBean.class);
								if (room_detail != null) {
									setcontent();
								} else {
									progress_document_detail.setVisibility(View.GONE);
									erro_layout.setVisibility(View.VISIBLE);					
								}
								
								setcontent();
							}
						}
					}
				} catch (Exception e) {
					// Any JSON error, such as a missing code or data member, ends here with only a
					// stack trace, leaving the views as they were.
					e.printStackTrace();
				}
			}
		});
	}
	
	
	//给控件赋值
	private void setcontent() {
		name_tv.setText(room_details.room_name);
		area_tv.setText(room_details.room_area);
		// Appending an empty string makes the value text, so setText never takes a numeric value
		// as a string resource id.
		people_num_tv.setText(room_details.room_max_member + "");
		infrastructure_tv.setText(room_details.room_device);
		phone_tv.setText(room_details.room_tel);
		address_tv.setText(room_details.room_address);
		introduce_tv.setText(room_details.room_content);
		
		// With no file list, or an empty one, no image is requested and tp_iv is left untouched.
		if(room_details.room_file != null) {
			for (MeettingAddressListBean.RoomFile rf : room_details.room_file) {
				
				String file_path = rf.file_path;
				LogUtils.erroLog("room_file_path", file_path);
				// Each image URL is the MEETING_ROOM_LIST address followed by the file's path.
				// Every file writes into the same tp_iv, so with several files the load that
				// completes last is the one shown.
				BaseApplication.getImageLoader().loadImage(HttpAddress.MEETING_ROOM_LIST + file_path,new SimpleImageLoadingListener() {
			                @Override
			                public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
			                       super.onLoadingComplete(imageUri, view, loadedImage);
			                       tp_iv.setImageBitmap(loadedImage);
			                }
	                                      
			                @Override
			                public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
			                        super.onLoadingFailed(imageUri, view, failReason);
			                        // A failed load only sets the background, so an image set by
			                        // an earlier successful load stays drawn on top.
			                        tp_iv.setBackgroundResource(R.drawable.default_error);
			                }
				});
			}
		}		
	}
}
