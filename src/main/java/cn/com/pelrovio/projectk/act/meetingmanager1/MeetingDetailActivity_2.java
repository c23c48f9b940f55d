/*
 * Read-only meeting detail screen. It gets a MeettingRoomDetailBean from the intent and, if one is
 * present, posts its meeting_id with the login token to the detail endpoint. On a successful
 * response, setContent combines the host name and meeting type from the server with the title,
 * time, room and creator already held in the extra. The views are looked up in initView before any
 * request starts, and the back button closes the screen.
 */
package cn.com.pelrovio.projectk.act.meetingmanager1;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

import org.json.JSONObject;

public class MeetingDetailActivity_2 extends BaseActivity{
	
	private TextView title;
	private TextView type;
	private TextView address;
	private TextView time;
	private TextView hoster;
	private TextView creater;
	/**
	 * Comes from the intent extra and supplies every field shown except host and type.
	 */
	private MeettingRoomDetailBean room_detailBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.meeting_detail);
		super.onCreate(savedInstanceState);
		getTitleTextView().setText("会议详情");
		initView();
		room_detailBean = (MeettingRoomDetailBean) getIntent().getSerializableExtra("MeettingRoomDetailBean");
		// Without the extra no request is sent, and the views keep their layout defaults.
		if(room_detailBean != null){
			getMeetingDateDetail();
		}
	}
	
	/**
	 * 获取会议的主持人以及会议类型
	 */
	private void getMeetingDateDetail() {
		// The dialog is stopped in both onSuccess and onFailure.
		ProgressBar_util.startProgressDialog(this, "正在加载", false);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		// Sends only the token and meeting id; the edit helper's request also adds source and
		// version.
		params.put("meeting_id", room_detailBean.meeting_id);

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.MEETING_DETIAL;

		HttpHelpers.xutilsPostRequest(this, httpHelperBean,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ProgressBar_util.stopProgressDialog();
						String result = responseInfo.result.replace("\ufeff", "");
						LogUtils.erroLog("results", result);
						if (result != null && !result.equals("")) {
							JSONObject jobj;
							try {
								jobj = new JSONObject(result);
								String data = jobj.getString("data");
								// On a nonzero code only a log is written and setContent is not
								// called, so none of the views are filled.
								if (jobj.getInt("code") == 0) {
									Gson gson = new Gson();
									MeetingDetailBean bean = gson.fromJson(
											data, MeetingDetailBean.class);
									if (bean != null) {
										// A missing host leaves the host field empty.
										String member_name = bean.emcee_info != null ? bean.emcee_info.member_name : null;
										String meeting_type_name = bean.meeting_type_name;
										LogUtils.erroLog("member_name", member_name);
										LogUtils.erroLog("meeting_type_name", meeting_type_name);
										setContent(member_name,meeting_type_name);
										
									}
								} else {
									LogUtils.erroLog("error", result);
								}
							} catch (Exception e) {
								// Failures are printed, a toast is shown and the locally known
								// fields are filled.
								e.printStackTrace();
								setContent(null, null);
								Toast.makeText(
										MeetingDetailActivity_2.this,
										R.string.network_request_failed_later_try_again,
										Toast.LENGTH_SHORT).show();
							}

						}

					}

					@Override
					public void onFailure(HttpException e, String s) {
						// Network failure only stops the dialog and shows a toast; the views stay
						// unfilled and the screen stays open.
						ProgressBar_util.stopProgressDialog();
						Toast.makeText(
								MeetingDetailActivity_2.this,
								R.string.network_request_failed_later_try_again,
								Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	/**
	 * Joins start and end with "~", e.g. "09:00" and "10:00" give "09:00~10:00", and appends " 创建"
	 * to the creator's name. A null name or type clears those two views.
	 */
	private void setContent(String name,String meeting_type) {
		String meeting_time = room_detailBean.start + "~" + room_detailBean.end;
		title.setText(room_detailBean.title);
		time.setText(meeting_time);
		address.setText(room_detailBean.room_name);
		creater.setText(room_detailBean.member_name + " 创建");
		type.setText(meeting_type);
		hoster.setText(name);
		
	}

	/**
	 * Must run before setContent, which writes to these fields; onCreate calls it before starting
	 * the request.
	 */
	private void initView() {
		title = (TextView)findViewById(R.id.meeting_title);
		time = (TextView)findViewById(R.id.meeting_time);
		type = (TextView)findViewById(R.id.meeting_type);
		hoster = (TextView)findViewById(R.id.meeting_host);
		address = (TextView)findViewById(R.id.meeting_address);
		creater = (TextView)findViewById(R.id.meeting_creater);
		
		setLeftButtonListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
}
