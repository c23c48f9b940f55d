/*
 * Shows one mail in full and lets the user act on it. onCreate reads the mail id, tab, account and
 * mode from the intent and binds the views. initData then fetches the detail from one of two
 * endpoints, and a successful response replaces emailBean before setValueToView fills the headers,
 * recipients, attachments, optional meeting box and the WebView body. Bottom buttons open popups
 * whose item listeners set tag_index or delete_index before calling the matching server request,
 * and child screens report back through onActivityResult. The back button and the back key return
 * emailBean and is_change to the caller, while a successful delete returns micromail_id with
 * is_change 0.
 */
package cn.com.pelrovio.projectk.act.email2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.document.ActFileDownLoad;
import cn.com.pelrovio.projectk.act.email2.adapter.EmailDetailFileAdapter;
import cn.com.pelrovio.projectk.act.email2.adapter.EmailDetailMemberAdapter;
import cn.com.pelrovio.projectk.act.im.share.ShareUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.act.small_talk.ExpandId;
import cn.com.pelrovio.projectk.act.small_talk.SmallTaklUtil;
import cn.com.pelrovio.projectk.act.small_talk.shareutile.SmalltalkShareUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.customview.ListViewForScrollView;
import cn.com.pelrovio.projectk.customview.TextDialog;
import cn.com.pelrovio.projectk.domain.ExpandBean;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMChattingHelper;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.PopupUtil;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so the header and bottom buttons all route through the single onClick
 * switch; popup rows use the separate OnItemClickListener fields below.
 */
public class EmailDetailActivity extends FragmentActivity implements View.OnClickListener{

	private ImageButton email_detail_back_ib, email_detail_front_ib, email_detail_next_ib;

	private TextView email_detail_title_tv, email_detail_show_detail_sender_name_tv, email_detail_show_detail_time_tv,
			email_detail_show_detail_fujian_tv, email_detail_shou_detail_tv, email_detail_show_detail_sender_email_tv, email_detail_not_show_detail_sender_tv,
			email_detail_not_show_detail_time_tv;

	private RelativeLayout email_detail_not_show_detail_rl, email_detail_show_detail_copyto_rl;

	private LinearLayout email_detail_show_detail_ll, email_detail_show_detail_fujian_ll, email_detail_bottom_ll;

	private ListViewForScrollView email_detail_show_detail_receiver_sv, email_detail_show_detail_copyto_sv,
			email_detail_show_detail_secretto_sv, email_detail_fujian_sv;

	private ScrollView scrollView;
	private ImageView email_detail_show_detail_fujian_iv, email_detail_show_detail_is_read_iv, email_attachment, email_detail_show_detail_xingbiao_iv;

	private WebView email_content_webview;

	/**
	 * Attachments of the mail now shown. Each setValueToView rebuilds the list; the attachment row
	 * click reads it, and the clip button reads it to decide whether to scroll.
	 */
	private List<EmailFileBean> fileBeans;

	/**
	 * Starts as an empty EmailBean from initData and is replaced by each successful detail
	 * response. Its prev and next ids drive the navigation arrows, and its is_read and is_star
	 * flags are flipped locally after tag requests succeed.
	 */
	private EmailBean emailBean;

	private ImageView email_detail_send_iv, email_detail_save_iv, email_detail_delete_iv, email_detail_more_iv;

	// 是否以分享方式打开
	boolean is_share = false;

	/**
	 * 分享时必传的ID
	 */
	private String micromail_id;

	/**
	 * 0 收件箱，1星标邮件，2已发邮件，3草稿箱，4废件箱
	 */
	private String tab;
	/**
	 * Compared with "-1" in several places. For that value the sender line shows the position name
	 * from the local member table and the body uses a fixed font size; any other value shows the
	 * sender's email and the largest text size.
	 */
	private String account_id;
	/**
	 * When true, the delete popup offers a single permanent-delete row, so position 0 in
	 * onDeleteItemClickListener means permanent delete instead of moving to trash.
	 */
	private boolean isDelete;

	Context mcontext;

	/**
	 * Filled by ButterKnife.bind in onCreate; holds the meeting-info box that setValueToView
	 * clears and refills for each mail.
	 */
	@Bind(R.id.email_meeting_ll)
	LinearLayout email_meeting_ll;

	/**
	 * Labels for the mark popup; onClick rewrites both entries in place to match the current read
	 * and star state before each show.
	 */
	private String[] typeString_tag = new String[] { "标记为未读", "添加星标"};
	private String[] typeString_send = new String[] { "    回复    ", "回复全部", "转发" };
	private String[] typeString_delete = new String[] { "    删除    ", "彻底删除"};
	private String[] typeString_more = new String[] {" 发送给同事 ", "发布到工作圈", "移动邮件" };

	/**
	 * Last popup built by onClick; each item listener dismisses it after acting on the chosen row.
	 */
	private PopupWindow popupWindows;

	/**
	 * 发送邮件设置点击监听
	 */
	AdapterView.OnItemClickListener onSendItemClickListener = new AdapterView.OnItemClickListener() {
		// Every row opens EmailReplyActivity with tab, account_id and the mail's id, and only the
		// type extra differs: "0" reply, "1" reply all, "2" forward. In tab "1" the reply-all row
		// sends type "0", so it acts as a plain reply there.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = null;
			switch (position) {
			case 0:// 回复
				intent = new Intent(EmailDetailActivity.this, EmailReplyActivity.class);
				intent.putExtra("type", "0");
				intent.putExtra("tab", tab);
				intent.putExtra("account_id", account_id);
				intent.putExtra("micromail_id", emailBean.getMicromail_id());
				startActivity(intent);
				break;
			case 1://回复全部
				if(tab.equals("1")){
					intent = new Intent(EmailDetailActivity.this, EmailReplyActivity.class);
					intent.putExtra("type", "0");
					intent.putExtra("tab", tab);
					intent.putExtra("account_id", account_id);
					intent.putExtra("micromail_id", emailBean.getMicromail_id());
					startActivity(intent);
				}else{
					intent = new Intent(EmailDetailActivity.this, EmailReplyActivity.class);
					intent.putExtra("type", "1");
					intent.putExtra("tab", tab);
					intent.putExtra("account_id", account_id);
					intent.putExtra("micromail_id", emailBean.getMicromail_id());
					startActivity(intent);
				}
				break;
			case 2:// 转发
				intent = new Intent(EmailDetailActivity.this, EmailReplyActivity.class);
				intent.putExtra("tab", tab);
				intent.putExtra("type", "2");
				intent.putExtra("account_id", account_id);
				intent.putExtra("micromail_id", emailBean.getMicromail_id());
				startActivity(intent);
				break;
			}
			if (popupWindows != null) {
				popupWindows.dismiss();
			}
		}

	};

	/**
	 * Row 0 hands off to ShareUtils.share, and onActivityResult's ShareUtils.REQUEST_SHARE branch
	 * then expects a to_id extra. Row 1 posts to the work circle through shareToBussiness. Row 2
	 * opens EmailMoveActivity under request code 2, which onActivityResult answers by stepping to
	 * a neighbouring mail.
	 */
	AdapterView.OnItemClickListener onMoreItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = null;
			switch (position) {
			case 0:// 发送给同事
				ShareUtils.share(EmailDetailActivity.this);
				break;
			case 1:// 发布到工作圈
				shareToBussiness();
				break;
			case 2:// 移动
				intent = new Intent(EmailDetailActivity.this, EmailMoveActivity.class);
				intent.putExtra("tab", tab);
				intent.putExtra("account_id", account_id);
				intent.putExtra("micromail_id", micromail_id);
				startActivityForResult(intent, 2);
				break;
			}
			if (popupWindows != null) {
				popupWindows.dismiss();
			}
		}
	};

	/**
	 * 转移邮件跳转监听
	 */
	AdapterView.OnItemClickListener onMoveItemClickListener = new AdapterView.OnItemClickListener() {

		// Used for the one-row popup shown when tab contains "3"; its only row makes the same move
		// request (code 2) as row 2 of the full more menu.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch (position) {
			case 0:// 转移收件箱
				Intent intent = new Intent(EmailDetailActivity.this, EmailMoveActivity.class);
				intent.putExtra("tab", tab);
				intent.putExtra("account_id", account_id);
				intent.putExtra("micromail_id", micromail_id);
				startActivityForResult(intent, 2);
				break;
			}
			if (popupWindows != null) {
				popupWindows.dismiss();
			}
		}
	};

	/**
	 * Set by onTagItemClickListener before tagEmailFromServer and sent as type: 1 marks read, 2
	 * marks unread, 3 adds a star, 4 removes it. delete_index is sent as confirm.
	 */
	private int tag_index = 0, delete_index = 0;// tag_index==1,未读/已读；==3,星标邮件 //delete_index==0,移入废件箱。==1,彻底删除
	/**
	 * Returned to the caller as is_change: it starts at 1, stays 1 after a successful tag change
	 * and becomes 0 only after a successful delete.
	 */
	private int is_change = 1;// 这个参数是为了判断数据是否有改变

	private ConfirmDialog mShareDialog;
	private TextDialog textDialog;

	/**
	 * Order matters here. ButterKnife.bind must run before setValueToView touches
	 * email_meeting_ll, and the intent fields must be read before initData, which picks the
	 * endpoint from is_share. is_share defaults to true when the extra is absent, so callers that
	 * want list navigation must pass false.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.email_detail);
		ButterKnife.bind(this);
		mcontext = this;
		micromail_id = getIntent().getStringExtra("micromail_id");
		tab = getIntent().getStringExtra("tab");
		isDelete = getIntent().getBooleanExtra("isDelete", false);
		account_id = getIntent().getStringExtra("account_id");
		is_share = getIntent().getBooleanExtra("is_share", true);
		findViewById();
		initData();
		// 更新代办信息
		try {
			// When the intent carries a non-zero msg_id, the matching local ImMessage is handled
			// first. If it is unread, it is marked read and the email app's unread count is
			// cleared. The server status is then updated with the message_id from its JSON
			// (defaulting to "0"), or with null if no local row exists. Any exception is printed
			// and ignored, so the mail still loads.
			if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("msg_id")) {
				int msg_id = getIntent().getIntExtra("msg_id", 0);

				if (msg_id != 0) {
					// 设置为已读
					ImMessage imMessage = (ImMessage) IMDbHelper.loadDataFromDbById(IMDbHelper.getDbUtils(),ImMessage.class, msg_id);
					if (imMessage != null && imMessage.isRead == 0) {
						IMDbHelper.updateImMessageIsRead(msg_id);

						// 清除未读数
						IMDbHelper.clearImUnReadNum(String.valueOf(AppId.EMAIL.getId()));
					}
					// 更新代办消息状态
					JSONObject jsonObject = null;
					if (imMessage != null) {
						jsonObject = new JSONObject(imMessage.getJsonData());
					}

					IMChattingHelper.updateMessageStatus(EmailDetailActivity.this,
							jsonObject != null ? jsonObject.optString("message_id", "0") : null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Looks up the screen's views and wires their click listeners. onActivityResult calls it again
	 * before a reload, which re-registers the same listeners on the same views.
	 */
	private void findViewById() {
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		email_detail_back_ib = (ImageButton) findViewById(R.id.email_detail_back_ib);
		email_detail_front_ib = (ImageButton) findViewById(R.id.email_detail_front_ib);
		email_detail_next_ib = (ImageButton) findViewById(R.id.email_detail_next_ib);
		email_detail_title_tv = (TextView) findViewById(R.id.email_detail_title_tv);
		email_detail_not_show_detail_sender_tv = (TextView) findViewById(R.id.email_detail_not_show_detail_sender_tv);
		email_attachment = (ImageView) findViewById(R.id.email_attachment);
		email_detail_not_show_detail_time_tv = (TextView) findViewById(R.id.email_detail_time);
		email_detail_show_detail_sender_name_tv = (TextView) findViewById(R.id.email_detail_show_detail_sender_name_tv);
		email_detail_show_detail_sender_email_tv = (TextView) findViewById(R.id.email_detail_show_detail_sender_email_tv);
		email_detail_show_detail_time_tv = (TextView) findViewById(R.id.email_detail_show_detail_time_tv);
		email_detail_show_detail_fujian_tv = (TextView) findViewById(R.id.email_detail_show_detail_fujian_tv);
		email_detail_shou_detail_tv = (TextView) findViewById(R.id.email_detail_shou_detail_tv);
		email_detail_not_show_detail_rl = (RelativeLayout) findViewById(R.id.email_detail_not_show_detail_rl);
		email_detail_show_detail_copyto_rl = (RelativeLayout) findViewById(R.id.email_detail_show_detail_copyto_rl);
		email_detail_show_detail_ll = (LinearLayout) findViewById(R.id.email_detail_show_detail_ll);
		email_detail_bottom_ll = (LinearLayout) findViewById(R.id.email_detail_bottom_ll);
		email_detail_show_detail_fujian_ll = (LinearLayout) findViewById(R.id.email_detail_show_detail_fujian_ll);
		email_detail_show_detail_receiver_sv = (ListViewForScrollView) findViewById(R.id.email_detail_show_detail_receiver_sv);
		email_detail_show_detail_copyto_sv = (ListViewForScrollView) findViewById(R.id.email_detail_show_detail_copyto_sv);
		email_detail_show_detail_secretto_sv = (ListViewForScrollView) findViewById(R.id.email_detail_show_detail_secretto_sv);
		email_detail_fujian_sv = (ListViewForScrollView) findViewById(R.id.email_detail_fujian_sv);
		email_detail_show_detail_fujian_iv = (ImageView) findViewById(R.id.email_detail_show_detail_fujian_iv);
		email_detail_save_iv = (ImageView) findViewById(R.id.email_detail_save_iv);
		email_detail_send_iv = (ImageView) findViewById(R.id.email_detail_send_iv);
		email_detail_delete_iv = (ImageView) findViewById(R.id.email_detail_delete_iv);
		email_detail_more_iv = (ImageView) findViewById(R.id.email_detail_more_iv);
		email_detail_show_detail_is_read_iv = (ImageView) findViewById(R.id.email_detail_show_detail_is_read_iv);
		email_content_webview = (WebView) findViewById(R.id.email_detail_content_wv);
		email_detail_show_detail_xingbiao_iv = (ImageView) findViewById(R.id.email_detail_show_detail_xingbiao_iv);
		email_detail_back_ib.setOnClickListener(this);
		email_detail_front_ib.setOnClickListener(this);
		// Back and previous stay hidden until a mail has loaded; setValueToView shows them
		// (previous only outside share mode).
		email_detail_back_ib.setVisibility(View.GONE);
		email_detail_front_ib.setVisibility(View.GONE);
		email_detail_next_ib.setOnClickListener(this);
		email_detail_shou_detail_tv.setOnClickListener(this);
		email_detail_save_iv.setOnClickListener(this);
		email_detail_send_iv.setOnClickListener(this);
		email_detail_delete_iv.setOnClickListener(this);
		email_detail_more_iv.setOnClickListener(this);
		email_attachment.setOnClickListener(this);
	}

	/**
	 * Resets emailBean to an empty bean and chooses the endpoint. Share mode hides previous and
	 * next and asks the share-detail endpoint; otherwise the list-detail endpoint is used, whose
	 * result may divert to EmailTipsActivity instead of rendering.
	 */
	private void initData() {
		emailBean = new EmailBean();
		if (is_share) {
			email_detail_front_ib.setVisibility(View.INVISIBLE);
			email_detail_next_ib.setVisibility(View.INVISIBLE);
			getSharetDetailFromServer();
		} else {
			getListDetailFromServer();
		}
	}

	/**
	 * Posts token, micromail_id, tab and account_id through the encrypted helper behind a progress
	 * dialog. On code 0 it takes tab and micromail_id from the response, so later tag, move and
	 * delete requests use the server's values. It marks the bean read locally and shows the bottom
	 * action bar only when the mail's owner is the signed-in member.
	 */
	private void getSharetDetailFromServer() {
		ProgressDialogUtils.showProgress(getString(R.string.loading____), EmailDetailActivity.this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("micromail_id", micromail_id);
		params.put("tab", tab);
		params.put("account_id", account_id);
		HttpHelperBean helperBean = new HttpHelperBean();
		helperBean.params = params;
		helperBean.url = HttpAddress.WEIYOU_SHARE_DETIAL;
		
		HttpHelpers.aqueryPostRequestEncrypt(EmailDetailActivity.this, helperBean, new AjaxCallback<String>() {

			@Override
			public void callback(String url, String result, AjaxStatus status) {
				ProgressDialogUtils.hideProgress();
				// A null result only hides the progress dialog; the screen keeps whatever it
				// showed before.
				if (result != null) {
					System.out.println(HttpAddress.WEIYOU_SHARE_DETIAL + ":" + result);
					try {
						JSONObject j = new JSONObject(result);
						// Any non-zero code is shown through ShowServiceMessage, and codes 130014
						// and 130007 also close the screen.
						if (j.getInt("code") != 0) {
							ShowServiceMessage.Show(EmailDetailActivity.this, j.getInt("code") + "");
							if (j.getInt("code") == 130014 || j.getInt("code") == 130007) {
								EmailDetailActivity.this.finish();
							}
						} else {
							JSONObject data = j.getJSONObject("data");
							emailBean = new Gson().fromJson(data.toString(), EmailBean.class);
							tab = emailBean.getTab() + "";
							micromail_id = emailBean.getMicromail_id();
							emailBean.setIs_read("1");
							if (emailBean.getOwner_id().equals(GlobalVar.UserInfo.member_id)) {
								email_detail_bottom_ll.setVisibility(View.VISIBLE);
							} else {
								email_detail_bottom_ll.setVisibility(View.GONE);
							}
							setValueToView();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		});
	}

	/**
	 * Same request shape as the share variant but against WEIYOU_DETIAL. Previous, next and a
	 * completed move also call it, each setting micromail_id first. Unlike the share variant it
	 * leaves the bottom bar's visibility untouched.
	 */
	private void getListDetailFromServer() {
		ProgressDialogUtils.showProgress(getString(R.string.loading____), EmailDetailActivity.this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("micromail_id", micromail_id);
		params.put("tab", tab);
		params.put("account_id", account_id);

        HttpHelperBean helperBean = new HttpHelperBean();
        helperBean.params = params;
        helperBean.url =  HttpAddress.WEIYOU_DETIAL;

		HttpHelpers.aqueryPostRequestEncrypt(EmailDetailActivity.this, helperBean, new AjaxCallback<String>() {

					@Override
					public void callback(String url, String result, AjaxStatus status) {
						ProgressDialogUtils.hideProgress();
						if (result != null) {
							System.out.println(HttpAddress.WEIYOU_DETIAL + ":" + result);
							try {
								JSONObject j = new JSONObject(result);
								if (j.getInt("code") != 0) {
									ShowServiceMessage.Show(EmailDetailActivity.this, j.getInt("code") + "");
									if (j.getInt("code") == 130014 || j.getInt("code") == 130007) {
										EmailDetailActivity.this.finish();
									}
								} else {
									JSONObject data = j.getJSONObject("data");
									emailBean = new Gson().fromJson(data.toString(), EmailBean.class);
									tab = emailBean.getTab() + "";
									micromail_id = emailBean.getMicromail_id();
									// 邮件还没后台取下来，加载邮件回执信息
									String parse_mail_log = emailBean.getParse_mail_log();
									// An empty parse_mail_log or "1" renders the mail at once. Any
									// other value opens EmailTipsActivity with the receipt message
									// and size under request code 6, and onActivityResult reloads
									// only if that screen returns a non-empty refresh extra.
									if (TextUtils.isEmpty(parse_mail_log) || "1".equals(parse_mail_log)) {
										// is_read is forced to "1" locally, so the mark menu
										// offers mark-unread right after opening.
										emailBean.setIs_read("1");
										setValueToView();
									} else {
										Intent i = new Intent();
										i.setClass(EmailDetailActivity.this, EmailTipsActivity.class);
										i.putExtra("msg", emailBean.getMail_receive_msg());
										i.putExtra("size", emailBean.getMail_size());
										startActivityForResult(i, 6);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

				});
	}

	/**
	 * Fills the whole screen from emailBean. It expects getCreate_time to hold seconds as a
	 * decimal string, and getIs_star and getFiles to be non-null, so it must only run after a
	 * parsed response has replaced the empty bean.
	 */
	@SuppressWarnings("deprecation")
	protected void setValueToView() {
		// 切换上、下一封时先清掉上一封的会议信息
		this.email_meeting_ll.removeAllViews();
		// A non-null data block means the mail carries meeting info; the box then shows one
		// inflated row with the time range and the location, or an empty location when none is
		// set.
		if (emailBean.getData() != null){
            this.email_meeting_ll.setVisibility(View.VISIBLE);
            EmailBean.Data data = emailBean.getData();
            String DTEND = data.getDTEND();
            if (DTEND.contains(":")){
                DTEND = DTEND.replace(":", ":");
            }else {
                DTEND = data.getDTEND();
            }
            String DTSTART = data.getDTSTART();
            if (DTSTART.contains(":")){
                DTSTART = DTSTART.replace(":", ":");
            }else {
                DTSTART =data.getDTSTART();
            }
            String location = data.getLOCATION();

            StringBuilder content_builder = new StringBuilder();
            View view = View.inflate(mcontext, R.layout.email_meetting, null);
            TextView tv_email_meeting = (TextView) view.findViewById(R.id.tv_email_meeting);
            tv_email_meeting.setText("");
            this.email_meeting_ll.addView(view);
            // For DTSTART "09:00", DTEND "10:00" and no location the row reads 时间：09:00~10:00,
            // then a newline, then 地址： with nothing after it.
            content_builder.append("时间：").append(DTSTART).append("~").append(DTEND).append("\n").append("地址：").append(location ==null ? "" :location);
            tv_email_meeting.setText(content_builder.toString());
            content_builder.delete(0, content_builder.length());
        } else {
            this.email_meeting_ll.setVisibility(View.GONE);
        }



		email_detail_shou_detail_tv.setVisibility(View.VISIBLE);
		// Previous stays hidden in share mode, while back always becomes visible once a mail has
		// loaded.
		if (!is_share) {
			email_detail_front_ib.setVisibility(View.VISIBLE);
		}
		email_detail_back_ib.setVisibility(View.VISIBLE);
		email_detail_title_tv.setText(emailBean.getSubject());
		// The forward check runs first and the reply check second, so a mail flagged as both shows
		// the reply prefix.
		if(!Utils.StringIsNull(emailBean.getIs_forwarding()) && emailBean.getIs_forwarding().equals("1")){
			email_detail_title_tv.setText("转发：" + emailBean.getSubject());
		}
		if(!Utils.StringIsNull(emailBean.getIs_repeat()) && emailBean.getIs_repeat().equals("1")){
			email_detail_title_tv.setText("回复：" + emailBean.getSubject());
		}
		email_detail_show_detail_sender_name_tv.setText(emailBean.getMember_names());
		email_detail_not_show_detail_sender_tv.setText(emailBean.getMember_names());
		// For account "-1" the sender detail line shows the member's position name from the local
		// DB, or an empty string when no row is found; otherwise it shows the sender's email.
		if(account_id.equals("-1")){
			try {
				Member_id_info member_id_info = IMDbHelper.loadMemberById(emailBean.getMember_id());
				email_detail_show_detail_sender_email_tv.setText(member_id_info == null ? "": member_id_info.getPosition_name());
			} catch (DbException e1) {
				e1.printStackTrace();
			}
		}else{
			email_detail_show_detail_sender_email_tv.setText(emailBean.getMember_email());
		}
		// A fresh list and adapter are made for each mail. The item click reads fileBeans at click
		// time and passes the file's name as the download URL and file_name as the display name.
		fileBeans = new ArrayList<EmailFileBean>();
		fileBeans.addAll(emailBean.getFiles());
		EmailDetailFileAdapter fujianAdapter = new EmailDetailFileAdapter(fileBeans, EmailDetailActivity.this);
		email_detail_fujian_sv.setAdapter(fujianAdapter);
		email_detail_fujian_sv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(EmailDetailActivity.this, ActFileDownLoad.class);
				intent.putExtra("DownLoadUrl", fileBeans.get(position).getName());
				intent.putExtra("FileName", fileBeans.get(position).getFile_name());
				intent.putExtra("email", "1");
				startActivity(intent);
			}
		});
		// The header clip icon, its label and the attachment section share one visibility: they
		// are shown only when the mail has at least one file.
		if (fileBeans.size() > 0) {
			email_attachment.setVisibility(View.VISIBLE);
			email_detail_show_detail_fujian_ll.setVisibility(View.VISIBLE);
		} else {
			email_attachment.setVisibility(View.GONE);
			email_detail_show_detail_fujian_ll.setVisibility(View.GONE);
		}
		findViewById(R.id.email_attachment_tv).setVisibility(email_attachment.getVisibility()); // the clip's word
		// Shows the count in brackets, for example "(3)" for three files.
		email_detail_show_detail_fujian_tv.setText("(" + fileBeans.size() + ")");
		// Both times are taken at UTC+8 so the day comparison uses one calendar, and create_time
		// is turned from seconds into milliseconds. The same day shows HH:mm, one day earlier
		// shows 昨天, two days earlier shows 前天, and anything else shows yyyy-MM-dd. The checks
		// compare day-of-year within one year, so a mail from the last day of last year seen on
		// the first day of this year shows the full date.
		LocalDateTime now = LocalDateTime.now(DateTimeZone.forOffsetHours(8));
		LocalDateTime time = new LocalDateTime(Long.parseLong(emailBean.getCreate_time()) * 1000, DateTimeZone.forOffsetHours(8));
		if (time.getYear() == now.getYear() && time.getDayOfYear() == now.getDayOfYear()) {
			email_detail_not_show_detail_time_tv.setText(time.toString("HH:mm"));
		} else if (time.getYear() == now.getYear() && time.getDayOfYear() + 1 == now.getDayOfYear()) {
			email_detail_not_show_detail_time_tv.setText("昨天");
		} else if (time.getYear() == now.getYear() && time.getDayOfYear() + 2 == now.getDayOfYear()) {
			email_detail_not_show_detail_time_tv.setText("前天");
		} else {
			email_detail_not_show_detail_time_tv.setText(time.toString("yyyy-MM-dd"));
		}
		// The receiver list gets an adapter only when getSends is non-empty. The cc block is
		// hidden entirely when there are no cc entries.
		if(emailBean.getSends() != null && emailBean.getSends().size() > 0){
			List<EmailMemberBean> emailMembersSend = new ArrayList<EmailMemberBean>();
			emailMembersSend.addAll(emailBean.getSends());
			EmailDetailMemberAdapter emailDetailMemberAdapterSend = new EmailDetailMemberAdapter(account_id, emailMembersSend,
					EmailDetailActivity.this);
			email_detail_show_detail_receiver_sv.setAdapter(emailDetailMemberAdapterSend);
		}
		if(emailBean.getCcs() != null && emailBean.getCcs().size() > 0){
			email_detail_show_detail_copyto_rl.setVisibility(View.VISIBLE);
			List<EmailMemberBean> emailMembersCc = new ArrayList<EmailMemberBean>();
			emailMembersCc.addAll(emailBean.getCcs());
			EmailDetailMemberAdapter emailDetailMemberAdapterCc = new EmailDetailMemberAdapter(account_id, emailMembersCc,
					EmailDetailActivity.this);
			email_detail_show_detail_copyto_sv.setAdapter(emailDetailMemberAdapterCc);
		}else{
			email_detail_show_detail_copyto_rl.setVisibility(View.GONE);
		}
		// The expanded header shows the full time, formatted by Utils.DateFormat from the creation
		// time in milliseconds.
		email_detail_show_detail_time_tv.setText(Utils.DateFormat(Long.parseLong(emailBean.getCreate_time()) * 1000 + ""));
		// The star state drives both the bottom mark icon (yellow or gray) and the small star in
		// the header; tagEmailFromServer keeps the two in step after a change.
		if (emailBean.getIs_star().equals("1")) {
			email_detail_save_iv.setImageResource(R.drawable.mark_big_yellow);
			email_detail_show_detail_xingbiao_iv.setVisibility(View.VISIBLE);
		} else {
			email_detail_save_iv.setImageResource(R.drawable.mark_big_gray);
			email_detail_show_detail_xingbiao_iv.setVisibility(View.GONE);
		}
		// 判断上、下一封是否可用
		if (Utils.StringIsNull(emailBean.getPrev())) {
			// An empty prev or next id greys the arrow out and makes it unclickable, so the click
			// listener is not reached with an empty id.
			email_detail_front_ib.setClickable(false);
			email_detail_front_ib.setImageResource(R.drawable.pub_front_not_click);
		} else {
			email_detail_front_ib.setClickable(true);
			email_detail_front_ib.setImageResource(R.drawable.pub_front);
		}
		if (Utils.StringIsNull(emailBean.getNext())) {
			email_detail_next_ib.setClickable(false);
			email_detail_next_ib.setImageResource(R.drawable.pub_next_not_click);
		} else {
			email_detail_next_ib.setClickable(true);
			email_detail_next_ib.setImageResource(R.drawable.pub_next);
		}

		// 加载webview的邮件内容
		initWebView();
	}

	/**
	 * 设置邮件正文的信息
	 */
	@SuppressLint("NewApi")
	private void initWebView() {
		// Configures the WebView for mail HTML: JavaScript is off, and the wide viewport with
		// overview mode starts wide content fitted to the screen. Zoom is supported without the
		// built-in controls.
		WebSettings webSettings = email_content_webview.getSettings();
		webSettings.setDisplayZoomControls(false);
		/** 开启/禁止js脚本 */
		webSettings.setJavaScriptEnabled(false);
		// 设置支持缩放
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setLoadWithOverviewMode(true);
		email_content_webview.getSettings().setDisplayZoomControls(true);

		// Accounts other than "-1" get the largest text size; account "-1" sets the fixed-pitch
		// default size to 16 instead.
		if (!account_id.equals("-1")) {
			webSettings.setTextSize(WebSettings.TextSize.LARGEST);
		} else {
			email_content_webview.getSettings().setDefaultFixedFontSize(16);// 设置WebView中字体大小
		}
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mDensity = metrics.densityDpi;
		Log.d("maomao", "densityDpi = " + mDensity);

		// Default zoom follows screen density. For example, a 320 dpi screen equals DENSITY_XHIGH
		// and picks FAR, 160 picks MEDIUM, 120 picks CLOSE, and any density not listed falls back
		// to MEDIUM.
		if (mDensity == 240) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == 160) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (mDensity == 120) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == DisplayMetrics.DENSITY_TV) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}
		
		int width = wm.getDefaultDisplay().getWidth();
		/** 得到屏幕的宽度 */
		Log.i("width", width + "");

		// Initial scale, in percent, grows with screen width in pixels. A 720-pixel width is above
		// 650, giving 190; a 480-pixel width is above 450 but not 520, giving 140; a width of 300
		// or less stays at 100.
		if (width > 650) {
			email_content_webview.setInitialScale(190);
		} else if (width > 520) {
			email_content_webview.setInitialScale(160);
		} else if (width > 450) {
			email_content_webview.setInitialScale(140);
		} else if (width > 300) {
			email_content_webview.setInitialScale(120);
		} else {
			email_content_webview.setInitialScale(100);
		}
		// The body is loaded as UTF-8 HTML text, without a base URL.
		email_content_webview.loadDataWithBaseURL(null, emailBean.getContent(), "text/html", "UTF-8", null);


	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
		// Back returns the current bean, is_change and back="1" as RESULT_OK before finishing.
		case R.id.email_detail_back_ib:
			Intent intent = new Intent();
			intent.putExtra("emailBean", emailBean);
			intent.putExtra("is_change", is_change);
			intent.putExtra("back", "1");
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.email_detail_front_ib:
			// Previous and next reuse getListDetailFromServer after pointing micromail_id at the
			// neighbour's id.
			micromail_id = emailBean.getPrev();
			getListDetailFromServer();
			break;
		case R.id.email_detail_next_ib:
			micromail_id = emailBean.getNext();
			getListDetailFromServer();
			break;
		case R.id.email_detail_shou_detail_tv:
			// Toggles between the compact sender/time row and the full detail panel; opening the
			// panel reloads the position name for account "-1".
			if (email_detail_not_show_detail_rl.getVisibility() == View.VISIBLE) {
				email_detail_not_show_detail_rl.setVisibility(View.GONE);
				email_detail_show_detail_ll.setVisibility(View.VISIBLE);
				email_detail_shou_detail_tv.setText("隐藏详情");
				if(account_id.equals("-1")){
					try {
						Member_id_info member_id_info = IMDbHelper.loadMemberById(emailBean.getMember_id());
						email_detail_show_detail_sender_email_tv.setText(member_id_info == null ? "": member_id_info.getPosition_name());
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			} else {
				email_detail_not_show_detail_rl.setVisibility(View.VISIBLE);
				email_detail_show_detail_ll.setVisibility(View.GONE);
				email_detail_shou_detail_tv.setText("显示详情");
			}
			break;
		// 点击附件，直接滑动布局到底部
		case R.id.email_attachment:
			if (fileBeans != null && fileBeans.size() > 0) {
				// The scroll is queued on the main thread instead of running inside the click
				// handler.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						scrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			}
			break;

		case R.id.email_detail_save_iv://点击底部的标记，做不同处理
			// Labels come from the current state, so row 0 reads mark-unread for a read mail and
			// row 1 reads remove-star for a starred one; onTagItemClickListener makes the matching
			// decisions from the same flags.
			if(emailBean.getIs_read().equals("1"))
				typeString_tag[0] = "标记为未读";
			else
				typeString_tag[0] = "标记为已读";
			if(emailBean.getIs_star().equals("1"))
				typeString_tag[1] = "取消星标";
			else
				typeString_tag[1] = "添加星标";
			popupWindows = PopupUtil.getPopupWindowBottom(EmailDetailActivity.this, null, typeString_tag, onTagItemClickListener,
					0, true);
			if (!popupWindows.isShowing()) {
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				popupWindows.setAnimationStyle(android.R.style.Animation_InputMethod);
				popupWindows.showAtLocation((View) findViewById(R.id.email_detail_save_iv), Gravity.NO_GRAVITY, location[0],
						location[1] - popupWindows.getHeight());
			}
			break;
		case R.id.email_detail_send_iv:
			popupWindows = PopupUtil.getPopupWindowBottom(EmailDetailActivity.this, null, typeString_send, onSendItemClickListener, 1,
					true);
			popupWindows.setAnimationStyle(android.R.style.Animation_InputMethod);
			if (!popupWindows.isShowing()) {
				Utils.displayScreenwidthSize(EmailDetailActivity.this, true);
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				popupWindows.showAtLocation((View) findViewById(R.id.email_detail_send_iv), Gravity.NO_GRAVITY, location[0],
						location[1] - popupWindows.getHeight());
			}
			break;
		case R.id.email_detail_delete_iv://点击底部的删除，做不同处理
			// With isDelete set, the popup has only the permanent-delete row, which lands on
			// position 0.
			popupWindows = PopupUtil.getPopupWindowBottom(EmailDetailActivity.this, null, isDelete?new String[]{"彻底删除"} : typeString_delete, onDeleteItemClickListener,
					1, true);
			popupWindows.setAnimationStyle(android.R.style.Animation_InputMethod);
			if (!popupWindows.isShowing()) {
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				popupWindows.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - popupWindows.getHeight());
			}
			break;
		case R.id.email_detail_more_iv:
			// Tab values containing "3" get a one-row move menu; every other tab gets
			// send-to-colleague, post-to-work-circle and move.
			if (tab.contains("3")) {
				String[] item = new String[] { "移动" };
				popupWindows = PopupUtil.getPopupWindowBottom(EmailDetailActivity.this, null, item, onMoveItemClickListener,
						2, true);
				popupWindows.setAnimationStyle(android.R.style.Animation_InputMethod);
			} else {
				popupWindows = PopupUtil.getPopupWindowBottom(EmailDetailActivity.this, null, typeString_more, onMoreItemClickListener, 2,
						true);
				popupWindows.setAnimationStyle(android.R.style.Animation_InputMethod);
			}
			if (!popupWindows.isShowing()) {
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				popupWindows.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - popupWindows.getHeight());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 设置邮件状态（已读／未读、是否星标等等）
	 */
	private void tagEmailFromServer() {

		// Sends tag_index as type for the current micromail_id and tab, without a progress dialog.
		// On code 0, types 1 and 2 flip is_read locally and show a toast, while types 3 and 4 flip
		// is_star and both star icons. The callback branches on the tag_index value current when
		// the response arrives.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", Login_util.getInstance().getToken(this));
		map.put("account_id", account_id);
		map.put("type", "" + tag_index);
		map.put("micromail_id", micromail_id + "");
		map.put("tab", tab);// 0 收件箱，1星标邮件，2已发邮件，3草稿箱，4废件箱

        HttpHelperBean helperBean = new HttpHelperBean();
        helperBean.url =  HttpAddress.GET_EMAIL_SET_STATE;
        helperBean.params = map;
        HttpHelpers.aqueryPostRequestEncrypt(this, helperBean, new AjaxCallback<String>() {

			@Override
			public void callback(String url, String result, AjaxStatus status) {
				if (result != null) {
					System.out.println(HttpAddress.GET_EMAIL_SET_STATE + ":" + result);
					try {
						JSONObject j = new JSONObject(result);
						if (j.getInt("code") == 0) {
							is_change = 1;
							if (tag_index == 1 || tag_index == 2) {
								if (emailBean.getIs_read().equals("1"))
									emailBean.setIs_read("0");
								else
									emailBean.setIs_read("1");
								Toast.makeText(EmailDetailActivity.this.getApplicationContext(), "标记成功", Toast.LENGTH_SHORT).show();
							} else {//设置或取消星标
								if (emailBean.getIs_star().equals("1")) {
									emailBean.setIs_star("0");
									email_detail_save_iv.setImageResource(R.drawable.mark_big_gray);
									email_detail_show_detail_xingbiao_iv.setVisibility(View.GONE);
								} else {
									emailBean.setIs_star("1");
									email_detail_save_iv.setImageResource(R.drawable.mark_big_yellow);
									email_detail_show_detail_xingbiao_iv.setVisibility(View.VISIBLE);
								}
							}

						} else {
							ShowServiceMessage.Show(EmailDetailActivity.this, j.getInt("code") + "");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		});

	}

	/**
	 * Handles the child screens by request code. Any child that returns RESULT_CANCELED closes
	 * this screen too, and other result codes are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2:// 转移邮件成功后重新加载邮件详情
				// After a successful move the screen loads the next mail, or else the previous
				// one, and closes when neither exists.
				if (!Utils.StringIsNull(emailBean.getNext())) {
					micromail_id = emailBean.getNext();
					getListDetailFromServer();
				} else if (!Utils.StringIsNull(emailBean.getPrev())) {
					micromail_id = emailBean.getPrev();
					getListDetailFromServer();
				} else {
					finish();
				}
				break;
			case ShareUtils.REQUEST_SHARE://发送给同事
				// Request REQUEST_SHARE carries the chosen recipients in to_id. A missing or empty value
				// ends the share silently.
				final String to_id = data.getStringExtra("to_id");
				if(to_id == null || to_id.equals("")){
					break;
				}
				// The confirm dialog shows the mail's subject, the sender with its time, and the
				// introduction, plus a text field whose content is passed as the last argument of
				// ShareUtils.sendShareContent.
				mShareDialog = ConfirmDialog.newInstance(R.layout.dialog_schedule_edit, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The keyboard is closed for every button before the switch; only
						// btn_confirm sends, and other buttons just close the keyboard.
						closeKeyboard();
						switch (v.getId()) {
						case R.id.btn_confirm:// 确认
							try {
								mShareDialog.dismiss();
								EditText editText = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);
								// app_json holds the email app id and type_id 1. Its message
								// object carries the title, the sender with the time as MM-dd
								// HH:mm, the mail id, introduction, tab, account_id and the
								// sender's member id.
								JSONObject app_json = new JSONObject();
								app_json.put("app_id", AppId.EMAIL.getId());
								app_json.put("type_id", 1);
								Time time = new Time();
								time.set(Long.parseLong(emailBean.getCreate_time()) * 1000);
								JSONObject message_json = new JSONObject();
								message_json.put("title", emailBean.getSubject());
								message_json.put("date_title", emailBean.getMember_names() + " " + time.format("%m-%d %H:%M"));
								message_json.put("micromail_id", micromail_id);
								message_json.put("content", emailBean.getIntroduction());
								message_json.put("tab", tab);
								message_json.put("account_id", account_id);
								message_json.put("member_id", emailBean.getMember_id());
								
								app_json.put("message", message_json);
								
								ShareUtils.sendShareContent(to_id, app_json.toString(), GlobalVar.UserInfo.member_name + "分享了一个微邮",
										editText.getText().toString());
								
								// The success toast appears right after the send call. An
								// exception, for example from a non-numeric create time, skips the
								// toast and is printed.
								Toast.makeText(EmailDetailActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						}
					}
					private void closeKeyboard() {
						EditText editText = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);
						InputMethodUtils.closeInputMethod(EmailDetailActivity.this, editText);
					}
				}, new ConfirmDialog.OnCreateViewListener() {
					
					@Override
					public void onCreateViewFinish(View contentView) {
						TextView txt_title = (TextView) contentView.findViewById(R.id.txt_primary);
						TextView txt_date = (TextView) contentView.findViewById(R.id.txt_date);
						TextView txt_content = (TextView) contentView.findViewById(R.id.txt_content);
						
						txt_title.setText(emailBean.getSubject());
						Time time = new Time();
						time.set(Long.parseLong(emailBean.getCreate_time()) * 1000);
						txt_date.setText(emailBean.getMember_names() + " " + time.format("%m-%d %H:%M"));
						txt_content.setText(emailBean.getIntroduction());
						
						
					}
				});
				mShareDialog.show(getSupportFragmentManager(), "share");
				break;
			case 6://来自收到邮件的提示
				// A non-empty refresh extra re-binds the views and runs initData again, which
				// resets emailBean and repeats the detail request; without it nothing is loaded.
				String refresh = data.getStringExtra("refresh");
				if (!TextUtils.isEmpty(refresh)) {
					findViewById();
					initData();
				}
				break;
			default:
				break;
			}

		} else if (resultCode == RESULT_CANCELED) {
			finish();
		}
	}

	/** 发布邮件到工作圈 */
	protected void shareToBussiness() {
		// Builds an ExpandBean for the work circle. expand_id is the mail id parsed as an integer,
		// and expand_data is the map text SmalltalkShareUtils builds from six items in this order:
		// subject, sender with MM-dd HH:mm time, introduction, account id, inbox_id and outbox_id
		// joined by a comma (for example "12,0"), and the email type name. A non-numeric mail id
		// or create time throws, and the share stops after the stack trace is printed.
		try {
			ExpandBean e = new ExpandBean();
			e.expand_type = ExpandId.EMAIL.getId();
			e.expand_id = Integer.valueOf(emailBean.getMicromail_id());
			Time time = new Time();
			time.set(Long.parseLong(emailBean.getCreate_time()) * 1000);
			ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
			SmalltalkShareUtils.getInstance(EmailDetailActivity.this).setExpandItem(list, "", emailBean.getSubject());
			SmalltalkShareUtils.getInstance(EmailDetailActivity.this).setExpandItem(list, "",
					emailBean.getMember_names() + " " + time.format("%m-%d %H:%M"));
			SmalltalkShareUtils.getInstance(EmailDetailActivity.this).setExpandItem(list, "", emailBean.getIntroduction());
			SmalltalkShareUtils.getInstance(EmailDetailActivity.this).setExpandItem(list, "micromail_accountId", account_id);
			SmalltalkShareUtils.getInstance(EmailDetailActivity.this).setExpandItem(list, "micromail_id",
					emailBean.inbox_id + "," + emailBean.outbox_id);
			SmalltalkShareUtils.getInstance(EmailDetailActivity.this).setExpandItem(list, "", ExpandId.EMAIL.getName());
			e.expand_data = "" + SmalltalkShareUtils.getInstance(EmailDetailActivity.this).setMaps(list);
			// The new-post screen is named by a class string and passed with 0 to
			// whetherToSmalltalk.
			SmallTaklUtil.getInstance(EmailDetailActivity.this).whetherToSmalltalk(this, e,
					"cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 删除邮件（delete_index 0:标记为删除，放入废件箱；1：彻底删除）
	 */
	protected void deleteEmailFromServer() {
		// Sends delete_index as confirm, with the tab and the current micromail_id as ids, so
		// delete_index must be set before the call, as both popup paths do. On code 0 it shows a
		// toast, sets is_change to 0 and finishes with RESULT_OK carrying the deleted id. Other
		// codes keep the screen open and show the server message.
		ProgressDialogUtils.showProgress(getString(R.string.schedule2_delete_ing), EmailDetailActivity.this);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", Login_util.getInstance().getToken(this));
		map.put("account_id", account_id);
		map.put("confirm", delete_index + "");// 0:标记为删除，放入废件箱；1：彻底删除
		map.put("tab", tab + "");// 标签，枚举参见左键菜单
		map.put("ids", micromail_id);// 如果：ids为空字符串，则id全选，不为空选ids内的

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.WEIYOU_DELETE;

        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {

            @Override
            public void callback(String url, String result, AjaxStatus status) {
                ProgressDialogUtils.hideProgress();
                // The raw result is printed before the null check, so a failed request prints
                // null.
                System.out.println(HttpAddress.WEIYOU_DELETE + ":" + result);
                if (result != null) {
                    try {
                        JSONObject j = new JSONObject(result);
                        if (j.getInt("code") == 0) {
                            Toast.makeText(EmailDetailActivity.this.getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                            is_change = 0;
                            Intent intent = new Intent();
                            intent.putExtra("micromail_id", micromail_id);
                            intent.putExtra("is_change", is_change);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            ShowServiceMessage.Show(EmailDetailActivity.this, j.getInt("code") + "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
	}

	/**
	 * Picks tag_index from the current flags before calling tagEmailFromServer: a read mail gives
	 * 2, an unread one 1, a starred one 4 and an unstarred one 3. Tapping row 1 on a starred mail
	 * sends type 4 and, on success, clears both star icons.
	 */
	AdapterView.OnItemClickListener onTagItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch (position) {
			case 0: // 标记为已读/未读
				if(emailBean.getIs_read().equals("1"))
					tag_index = 2;
				else
					tag_index = 1;
				tagEmailFromServer();
				break;
			case 1://设置星标
				if(emailBean.getIs_star().equals("1"))
					tag_index = 4;
				else
					tag_index = 3;
				tagEmailFromServer();
				break;
			}
			if (popupWindows != null) {
				popupWindows.dismiss();
			}
		}

	};

	/**
	 * Row 0 moves the mail to trash at once with delete_index 0, unless isDelete made it the
	 * single permanent row. Permanent delete, with delete_index 1, always goes through a
	 * confirmation TextDialog, and only its sure button calls deleteEmailFromServer.
	 */
	AdapterView.OnItemClickListener onDeleteItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch (position) {
			case 0:
				if (isDelete) {
					delete_index = 1;
					textDialog = new TextDialog(EmailDetailActivity.this, R.style.M_dialog_for_upload, "",
							"彻底删除后，邮件将不可恢复，是否确认删除？", false, true, "取消", "确定");
					textDialog.setCancelable(true);
					textDialog.setSureButtonListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							textDialog.dismiss();
							deleteEmailFromServer();
						}
					});
					textDialog.setCancleButtonListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							textDialog.dismiss();
						}
					});
					textDialog.show();
				} else {
					delete_index = 0;
					deleteEmailFromServer();
				}
				break;
			case 1:
				delete_index = 1;
				textDialog = new TextDialog(EmailDetailActivity.this, R.style.M_dialog_for_upload, "",
						"彻底删除后，邮件将不可恢复，是否确认删除？", false, true, "取消", "确定");
				textDialog.setCancelable(true);
				textDialog.setSureButtonListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						textDialog.dismiss();
						deleteEmailFromServer();
					}
				});
				textDialog.setCancleButtonListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						textDialog.dismiss();
					}
				});
				textDialog.show();
				break;
			}
			if (popupWindows != null) {
				popupWindows.dismiss();
			}
		}

	};
	/**
	 * Reused across back presses and cleared before each fill, so no extra from an earlier press
	 * survives.
	 */
	Bundle bundle;

	/**
	 * For the back key, sets the same result extras as the back button when a bean exists, then
	 * finishes; the key event still goes on to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (emailBean != null) {
				if (bundle == null)
					bundle = new Bundle();
				bundle.clear();
				bundle.putSerializable("emailBean", emailBean);
				bundle.putInt("is_change", is_change);
				bundle.putString("back", "1");
				Intent mIntent = new Intent();
				mIntent.putExtras(bundle);
				setResult(RESULT_OK, mIntent);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
