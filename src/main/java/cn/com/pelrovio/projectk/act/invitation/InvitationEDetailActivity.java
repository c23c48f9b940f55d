/*
 * Shows one employee's request to join and lets the reviewer accept or reject it. onCreate first
 * marks any linked chat message as read, then reads member_id and sets up the AQuery helper. Next
 * it looks up the views and fires the detail request. The detail callback stores the parsed
 * InvitationBean in the bean field and signals mHandler, which hides the loading overlay and fills
 * the views through setDetail. pass and denial post the same member_id to the agree or refuse
 * endpoint and finish with RESULT_OK when the server answers code 0.
 */
package cn.com.pelrovio.projectk.act.invitation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMChattingHelper;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加入申请 审核详情
 */
public class InvitationEDetailActivity extends BaseActivity
{
	TextView	name_tv;
	TextView	sex_tv;
	TextView	phone_tv;
	TextView	application_time_tv;
	TextView	review_status_tv;
	TextView	review_time_tv;
	TextView	refuse_btn_tv;
	TextView	agree_btn_tv;
	/**
	 * Loading overlay; it is hidden only when the detail request succeeds, so on any failure it
	 * stays up behind the toast.
	 */
	RelativeLayout progress_document_detail;
	/**
	 * Agree and refuse buttons; setDetail shows them only when the status is neither 0 nor 2.
	 */
	LinearLayout	review_btn_layout;
	LinearLayout review_time_layout;
	/**
	 * Taken from the "member_id" intent extra, defaulting to 0. It is sent unchanged in the
	 * detail, agree and refuse requests.
	 */
	private int member_id;
	/**
	 * Written only by the detail callback and read by setDetail, so setDetail must not run before
	 * a successful parse.
	 */
	private InvitationBean bean;
	private AQuery maq;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.invitation_employee_detail_layout);
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		// Must run before initWidget, because initWidget looks up every view through maq, which is
		// created here.
		initValiable();
		initWidget();
		getDetailData();
	}

	private void initWidget()
	{
		name_tv = maq.id(R.id.name_tv).getTextView();
		sex_tv = maq.id(R.id.sex_tv).getTextView();
		phone_tv = maq.id(R.id.phone_tv).getTextView();
		application_time_tv = maq.id(R.id.application_time_tv).getTextView();
		review_status_tv = maq.id(R.id.review_status_tv).getTextView();
		review_time_tv = maq.id(R.id.review_time_tv).getTextView();
		refuse_btn_tv = maq.id(R.id.refuse_btn_tv).getTextView();
		agree_btn_tv = maq.id(R.id.agree_btn_tv).getTextView();
		review_btn_layout = (LinearLayout) maq.id(R.id.review_btn_layout).getView();
		review_time_layout = (LinearLayout) maq.id(R.id.review_time_layout).getView();
		progress_document_detail = (RelativeLayout) maq.id(R.id.progress_document_detail).getView();
		// Both buttons share one listener, which dispatches on the view id.
		refuse_btn_tv.setOnClickListener(onclick);
		agree_btn_tv.setOnClickListener(onclick);
		
	}

	View.OnClickListener onclick = new View.OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.refuse_btn_tv:
					denial();
					break;
				case R.id.agree_btn_tv:
					pass();
					break;
				default:
					
					break;
			}
			
		}
	};
	private void initValiable()
	{
		try
		{
			// The message-status work runs only when the screen was opened with a "msg_id" extra.
			// A value of 0 is treated as absent.
			if (null!=getIntent().getExtras()&&getIntent().getExtras().containsKey("msg_id"))// 参数中包含消息id
			{
				int msgId = getIntent().getIntExtra("msg_id", 0);
				if (msgId != 0)
				{
					// Any exception here, including a failed lookup or bad JSON, lands in the
					// catch below. It is printed and skipped, so member_id and maq are still set.
					ImMessage imMessage = (ImMessage) IMDbHelper.loadDataFromDbById(IMDbHelper.getDbUtils(), ImMessage.class, msgId);// 在本地数据库中查询ImMessage
					if (imMessage.isRead == 0)// 当前消息为未读消息
					{
						IMDbHelper.updateImMessageIsRead(msgId);
						// Once the message is marked read, the unread counter of the contact
						// module is cleared as well.
						IMDbHelper.clearImUnReadNum(String.valueOf(AppId.CONTACT.getId()));// 清空联系人模块的未读消息数目
					}
					JSONObject jsonObject=new JSONObject(imMessage.getJsonData());
					//获取消息id
					String messageId = jsonObject.optString("message_id", "0");
					IMChattingHelper.updateMessageStatus(this, messageId); 
				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		member_id=getIntent().getIntExtra("member_id", 0);
		maq = new AQuery(getActivity());
		setTitle("员工加入申请");
	}
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			// Only SUCCESS_REQUEST_DETAIL is handled; any other what value is ignored.
			switch (msg.what)
			{
				case SUCCESS_REQUEST_DETAIL:
					progress_document_detail.setVisibility(View.GONE);
					setDetail();
					break;

				default:
					break;
			}
		}
	};
	
	private void setDetail()
	{
		name_tv.setText(bean.getMember_name());
		sex_tv.setText(bean.getSex());
		phone_tv.setText(bean.getMobile());
		application_time_tv.setText(bean.getCreate_date());
		review_status_tv.setText(bean.getStatus_name());
		review_time_tv.setText(bean.getLast_update_date());
		// Status drives the layout. 0 and 2 show the review time, hide the buttons and use the
		// green or red color respectively. Any other value, for example 1, hides the review time,
		// shows the buttons and uses the grey color.
		if (bean.getStatus()==0)
		{
			review_time_layout.setVisibility(View.VISIBLE);
			review_btn_layout.setVisibility(View.GONE);
			review_status_tv.setTextColor(getResources().getColor(R.color.green_light_7a));
		}else if (bean.getStatus()==2)
		{
			review_time_layout.setVisibility(View.VISIBLE);
			review_btn_layout.setVisibility(View.GONE);
			review_status_tv.setTextColor(getResources().getColor(R.color.red_dark_d1));
		}else
		{
			review_time_layout.setVisibility(View.GONE);
			review_btn_layout.setVisibility(View.VISIBLE);
			review_status_tv.setTextColor(getResources().getColor(R.color.black_light_7d));
		}
	}
	/**
	 * Used as Message.what between the detail callback and mHandler.
	 */
	private final int SUCCESS_REQUEST_DETAIL=100;
	private final int FAILSE_REQUEST_DETAIL=101;
	private void getDetailData(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("source", HttpAddress.source);
		params.put("version", HttpAddress.version);
		params.put("member_id", member_id);
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.INFOMATION_DETAIL;
        HttpHelpers.aqueryPostRequestEncrypt(this,httpHelperBean,new AjaxCallback<String>()
                 {
                     @Override
                     public void callback(String url, String object, AjaxStatus status) {
                         super.callback(url, object, status);
                         LogUtils.messageLog("INFOMATION_DETAIL", "," + object);
                         // Anything other than HTTP 200 with a body falls to the connection-error
                         // toast at the end.
                         if(status.getCode()==200&&object!=null)
                         {
                             JSONObject jsonObject = null;
                             try {
                                 try {
                                     jsonObject = new JSONObject(object);
                                 } catch (JSONException e) {
                                     // If the body does not parse, the parse is retried once
                                     // without its first character, which covers a single leading
                                     // byte-order mark. A second failure reaches the outer catch
                                     // and its toast.
                                     jsonObject = new JSONObject(object.substring(1));
                                 }
                                 if (jsonObject.getInt("code")==0)
                                 {
                                     try {
                                         Gson gson = new Gson();
                                         // A missing "data" object makes job null. The toString
                                         // call then throws, the exception is swallowed, and bean
                                         // keeps its old value (null on first load), which leads
                                         // to the toast below.
                                         JSONObject job = jsonObject.optJSONObject("data");
										 InvitationBean mbean = gson.fromJson(job.toString(), InvitationBean.class);
										 bean =mbean;
                                     } catch (Exception er) {
                                         er.printStackTrace();
                                     }
                                     // Only a parsed bean triggers display; otherwise the
                                     // connection-error toast is shown.
                                     if (bean!=null)
                                     {
                                         mHandler.sendEmptyMessage(SUCCESS_REQUEST_DETAIL);
                                     }else
                                     {
                                         Toast.makeText(InvitationEDetailActivity.this, getResources().getString(R.string.toast_public_connecterror) , Toast.LENGTH_SHORT).show();
                                     }
                                 	
                                 }else
								 {
									 // A non-zero code is handed to ShowServiceMessage as a string
									 // so it can show the matching server message.
									 ShowServiceMessage.Show(getBaseContext(),
											 jsonObject.getString("code"));
										
								 }
                             } catch (JSONException e) {
                                 e.printStackTrace();
                                 Toast.makeText(InvitationEDetailActivity.this, getResources().getString(R.string.toast_public_connecterror) , Toast.LENGTH_SHORT).show();
                             }
                         }else{
                             Toast.makeText(InvitationEDetailActivity.this, getResources().getString(R.string.toast_public_connecterror) , Toast.LENGTH_SHORT).show();
                         }


                     }
                 });
	
	}
	
	private synchronized void pass()
	{
		// The dialog is hidden first thing in the callback, whatever the result.
		ProgressDialogUtils.showProgress("提交中...", false, getActivity());
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("source", HttpAddress.source);
		params.put("version", HttpAddress.version);
		params.put("member_id",member_id);
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = params;
		// The request differs from denial only in this URL.
		httpHelperBean.url = HttpAddress.INFOMATION_AGREED;

        HttpHelpers.aqueryPostRequestEncrypt(this,httpHelperBean,new AjaxCallback<String>() {
                    @Override
                    public void callback(String url, String result, AjaxStatus status) {
                        ProgressDialogUtils.hideProgress();
                        LogUtils.erroLog("INFOMATION_AGREED", result);
                        // A null body only hides the dialog; the user sees no message.
                        if (result != null) {
                            // Removes every U+FEFF byte-order-mark character so the body can be
                            // parsed as JSON.
                            String s = result.replace("\uFEFF", "");
                            JSONObject jobjet = null;
                            try {
                                jobjet = new JSONObject(s);
                                if (jobjet.getInt("code") == 0) {
                                    // RESULT_OK tells the caller the application was decided,
                                    // before this screen closes.
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                    Toast.makeText(getActivity(), "请求成功!", Toast.LENGTH_SHORT).show();
                                } else {
                                    ShowServiceMessage.Show(getActivity(), jobjet.getString("code"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "请求失败!", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });


    }
	
	private synchronized void denial()
	{
		ProgressDialogUtils.showProgress("提交中...", false, getActivity());
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("source", HttpAddress.source);
		params.put("version", HttpAddress.version);
		params.put("member_id",member_id);
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = params;
		// Same flow as pass: only this endpoint differs, and the same result and finish handling
		// applies.
		httpHelperBean.url = HttpAddress.INFOMATION_REFUSED;
        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
                    @Override
                    public void callback(String url, String result, AjaxStatus status) {
                        ProgressDialogUtils.hideProgress();
                        LogUtils.erroLog("INFOMATION_AGREED", result);
                        if (result != null) {
                            String s = result.replace("\uFEFF", "");
                            JSONObject jobjet = null;
                            try {
                                jobjet = new JSONObject(s);
                                if (jobjet.getInt("code") == 0) {
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                    Toast.makeText(getActivity(), "请求成功!", Toast.LENGTH_SHORT).show();
                                } else {
                                    ShowServiceMessage.Show(getActivity(), jobjet.getString("code"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "请求失败!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
	}

}
