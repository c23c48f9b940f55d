/*
 * Composes an internal or external mail, loads an existing draft into the form, and sends it or
 * saves it as a draft. account_id picks the mode: "-1" or "account_id" means internal mail, whose
 * To, CC and BCC fields are backed by member, department and group lists filled from the member
 * picker, directory search or the loaded draft; any other id is an external account, whose fields
 * hold address text with suggestions built from a synced history plus fixed domains. onCreate runs
 * initView, which settles the sender and may start the draft request, then initData, which wires
 * the listeners for the mode; picking another sender in onClick clears all recipient state and
 * rewires them. Both modes draw recipients as image-span tokens, keep attachments in shared path
 * collections filled by onActivityResult, and post the form through the send or save method that
 * checkAccountId selects.
 */
package cn.com.pelrovio.projectk.act.email2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.email2.adapter.EmailAutoSuggestAdpter;
import cn.com.pelrovio.projectk.act.fileselect.FileSelectActivity;
import cn.com.pelrovio.projectk.act.fileselect.MeasureListView;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.memberselect2.MemberSelectActivity;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.customview.SampleItem;
import cn.com.pelrovio.projectk.customview.ShareDialog;
import cn.com.pelrovio.projectk.domain.Department;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.pubv.imageselector2.MultiImageSelectorActivity;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.GetFileSizeUtil;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.MemberSelectHelper;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.SelectImageUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class EmailAddActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Created only in initMemberList; insertData, which runs after a successful external send or
	 * save, reads and writes the SampleItem table through it.
	 */
	private DbUtils dbUtils;
	FrameLayout auto_list_container_send, auto_list_container_copy,
			auto_list_container_secret;
	private AQuery aq;
	private String[] address;
	/**
	 * Attachments already stored on the server for a loaded draft. Their ids go out as the
	 * comma-joined file_ids parameter. The field stays null for a new mail, which is why every
	 * sender checks it for null first.
	 */
	private List<EmailFileBean> fileBeans;
	private TextView email_add_publisher_tv;
	private MultiAutoCompleteTextView email_copyer, email_secreter,
			email_receiver;
	private LinearLayout email_add_add_document_layout,
			email_add_add_document_for_caogao_layout;
	private RelativeLayout email_add_sender_rl,
			email_add_content_senderowner_rl, email_add_send_add_rl;
	private LinearLayout email_add_three_content_ll;
	private TextView email_add_sender_tv;
	private EditText email_add_title_ed, email_add_content_td;
	private ImageView email_add_send_add_iv, email_add_copyto_add_iv,
			email_add_secretto_add_iv, email_add_attach_iv;
	private View email_add_attach_top_view;
	/**
	 * Per-login preference files, named with member_id plus company_id. The first holds
	 * last_update_times for the incremental address sync; the second holds the address history as
	 * one string of entries, each ending in ';'.
	 */
	private SharedPreferences booksUpdateTime, receiver_history;
	String member_id, company_id;
	/**
	 * Items of the leave dialog in showDialog, by position: 0 saves a draft, 1 leaves without
	 * saving, 2 only closes the dialog.
	 */
	private String[] backstring = { "保存草稿", "放弃编辑并离开", "取消" };
	private int type;
	private String filePath;
	/**
	 * Attachments added in this session, keyed by their row index. addFile rebuilds it from
	 * scratch on each new file, so keys always run 0..n-1 in row order right after an addition.
	 * Each row's delete handler looks up its path by the captured index.
	 */
	private HashMap<Integer, String> mSelectFileMap = new HashMap<Integer, String>();
	/**
	 * Local files to upload, in row order. The send and save methods put one filedata_i part per
	 * non-empty entry and report the list size as file_num.
	 */
	private ArrayList<String> mSelectFilePath = new ArrayList<String>();
	List<SampleItem> sampleItem;
	/**
	 * External-mode builders. histroyBuilder merges the stored history with newly synced
	 * addresses. For the To field, r_tempBuilder accumulates every picked address (duplicates
	 * included) and rec_builder holds the deduplicated text that is actually drawn; CC and BCC
	 * have the same pair.
	 */
	private StringBuilder histroyBuilder, rec_builder, r_tempBuilder;
	StringBuilder copy_builder;
	private String receive_email_address, secret_email_address,
			copy_email_address;
	private String history, micromail_id, tab, account_id;
	/**
	 * Accounts offered in the sender dialog: a copy of the shared account list without its last
	 * entry.
	 */
	private ArrayList<EmailHomeBean> homeBeanList = new ArrayList<EmailHomeBean>();
	private MeasureListView listview, copy_listview, secret_listview;
	private EmailAutoSuggestAdpter receiver_adapter, copyer_adapter,
			secret_adapter;
	/**
	 * Directory search results shown under the To field in internal mode. SearchTask replaces its
	 * contents and listViewItemCLickListener reads the clicked position from it; the CC and BCC
	 * lists below work the same way.
	 */
	private ArrayList<Member_id_info> receiver_member_list = new ArrayList<Member_id_info>();
	ArrayAdapter receiver_nohistory_adapter, copyer_receiver_nohistory_adapter,
			secret_nohistory_adapter;
	/**
	 * Address suggestions for the To field in external mode. ThirdPartyTextWatcher clears it on
	 * every text change and setList refills it.
	 */
	private ArrayList<String> receiver_nohistory_list = new ArrayList<String>();
	private ArrayList<Member_id_info> copyer_member_list = new ArrayList<Member_id_info>();
	private ArrayList<String> copyer_nohistory_list = new ArrayList<String>();
	private ArrayList<Member_id_info> secret_member_list = new ArrayList<Member_id_info>();
	private ArrayList<String> secret_nohistory_list = new ArrayList<String>();
	private Map<Integer, Department> index_map;
	/**
	 * Scratch maps for getDepart, getSenders and getGroup. Each is keyed by index in the list
	 * being filtered, so an entry that matches several tokens is still kept only once.
	 */
	private Map<Integer, Department> depart_map = new HashMap<Integer, Department>();
	private Map<Integer, Member_id_info> member_map = new HashMap<Integer, Member_id_info>();
	private Map<Integer, Group> group_map = new HashMap<Integer, Group>();
	// StringBuilder to store receivers
	private StringBuilder ReceiverBuilder = new StringBuilder();
	private StringBuilder CopyerBuilder = new StringBuilder();
	private StringBuilder SecreterBuilder = new StringBuilder();

	/**
	 * Draft detail parsed from the WEIYOU_DETIAL response. It stays null until that request
	 * returns code 0, and setValueToView, addOriginerMember and initWebView all read it without a
	 * null check.
	 */
	private EmailBean emailBean;
	// 从草稿箱跳转标志
	private boolean fromDraftBox = false;

	/**
	 * Turns a detached view into a bitmap for an ImageSpan. The view is never attached to a
	 * window, so this explicit UNSPECIFIED measure and layout is the only thing that gives it a
	 * size: its natural text width plus background. Without the layout call the drawing cache
	 * would have no area to draw into.
	 */
	private static Bitmap getRecieverbg(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content view is set, so it stays ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.email_add);
		super.onCreate(savedInstanceState);
		mAq = new AQuery(this);
		histroyBuilder = new StringBuilder();
		member_id = GlobalVar.UserInfo.member_id;
		company_id = GlobalVar.UserInfo.company_id;
		Log.i("member_id", member_id);
		Log.i("company_id", company_id);
		// Scoping both preference files by member and company keeps histories and sync times
		// separate for each login on the same device.
		String uid = member_id + company_id;
		booksUpdateTime = getSharedPreferences("last_email_books_update_time"
				+ uid, Context.MODE_PRIVATE);
		receiver_history = getSharedPreferences("Email_receiver_history" + uid,
				Context.MODE_PRIVATE);
		// The shared account list is copied and then its last entry is dropped. The list must be
		// non-null and non-empty at this point: addAll(null) throws, and an empty list makes
		// remove(-1) throw.
		homeBeanList.addAll(EmailChooseAccountListActivty.data);
		homeBeanList.remove(homeBeanList.size() - 1);
		// micromail_id is present only when an existing draft is opened; tab and account_id are
		// forwarded in that detail request.
		micromail_id = getIntent().getStringExtra("micromail_id");
		tab = getIntent().getStringExtra("tab");
		account_id = getIntent().getStringExtra("account_id");
		initTitle();
		aq = new AQuery(this);
		// The nine recipient lists must exist before initView, because the draft callback and
		// onActivityResult append to them and the renderers iterate them.
		send_members = new ArrayList<Member_id_info>();
		copyto_members = new ArrayList<Member_id_info>();
		secretto_members = new ArrayList<Member_id_info>();
		send_departments = new ArrayList<Department>();
		copyto_departments = new ArrayList<Department>();
		secretto_departments = new ArrayList<Department>();
		send_groups = new ArrayList<Group>();
		copyto_groups = new ArrayList<Group>();
		secretto_groups = new ArrayList<Group>();
		// Views must be bound here, before initView and initData write text, visibility and
		// listeners into them.
		findViewById();

		// initView runs first: it settles a missing account_id (the default sender's or "-1"), on
		// which initData switches.
		initView();
		// 获取邮件历史记录
		initData();
	}

	/**
	 * 获取邮件历史记录
	 */
	private void initData() {
		// account_id is non-null here: for a new mail initView has already replaced a missing one.
		// "-1" and "account_id" pick directory search; every other value picks the address-history
		// listeners.
		switch (account_id) {
		case "-1":
		case "account_id":
			initMyEmailListeners();
			break;
		default:
			// getEmailHistory only starts the sync request. The line after it reads the history
			// already stored, so addresses fetched by this request reach suggestions only on a
			// later read, such as an account switch or the next time the screen opens.
			getEmailHistory();
			history = receiver_history.getString("history", "");
			initOtherListeners();
			LogUtils.erroLog("receive_history", "历史记录" + history);
			break;
		}

	}

	/**
	 * Binds every view field, then makes this activity the click handler for the seven clickable
	 * views that onClick switches on.
	 */
	private void findViewById() {
		listview = (MeasureListView) $(R.id.listview);
		copy_listview = (MeasureListView) $(R.id.copy_listview);
		secret_listview = (MeasureListView) $(R.id.secret_listview);
		reply_content_wv = (WebView) $(R.id.reply_content_wv);
		email_add_send_add_iv = (ImageView) $(R.id.email_add_send_add_iv);
		email_add_copyto_add_iv = (ImageView) $(R.id.email_add_copyto_add_iv);
		email_add_secretto_add_iv = (ImageView) $(R.id.email_add_secretto_add_iv);
		email_add_attach_iv = (ImageView) $(R.id.email_add_attach_iv);
		email_receiver = (MultiAutoCompleteTextView) $(R.id.email_add_send_add_et);
		email_copyer = (MultiAutoCompleteTextView) $(R.id.email_add_copyto_ed);
		email_secreter = (MultiAutoCompleteTextView) $(R.id.email_add_secretto_ed);
		email_add_sender_tv = (TextView) $(R.id.email_add_sender_tv);
		auto_list_container_send = (FrameLayout) $(R.id.auto_list_container_send);
		auto_list_container_copy = (FrameLayout) $(R.id.auto_list_container_copy);
		auto_list_container_secret = (FrameLayout) $(R.id.auto_list_container_secret);
		email_add_publisher_tv = (TextView) $(R.id.email_add_publisher_tv);
		email_add_sender_rl = (RelativeLayout) $(R.id.email_add_sender_rl);
		email_add_send_add_rl = (RelativeLayout) $(R.id.email_add_send_add_rl);
		email_add_content_senderowner_rl = (RelativeLayout) $(R.id.email_add_content_senderowner_rl);
		email_add_three_content_ll = (LinearLayout) $(R.id.email_add_three_content_ll);
		email_add_add_document_layout = (LinearLayout) $(R.id.email_add_add_document_layout);
		email_add_add_document_for_caogao_layout = (LinearLayout) $(R.id.email_add_add_document_for_caogao_layout);
		email_add_title_ed = (EditText) $(R.id.email_add_title_ed);
		email_add_content_td = (EditText) $(R.id.email_add_content_td);
		email_add_attach_top_view = $(R.id.email_add_attach_top_view);
		email_add_sender_rl.setOnClickListener(this);
		email_add_send_add_rl.setOnClickListener(EmailAddActivity.this);
		email_add_send_add_iv.setOnClickListener(this);
		email_add_copyto_add_iv.setOnClickListener(EmailAddActivity.this);
		email_add_secretto_add_iv.setOnClickListener(EmailAddActivity.this);
		email_add_attach_iv.setOnClickListener(this);
		email_add_content_senderowner_rl.setOnClickListener(EmailAddActivity.this);
	}

	/**
	 * Settles the sender display and, for a new mail, the final account_id. A draft (micromail_id
	 * set) keeps the passed account_id and fills the sender later in setValueToView. A passed id
	 * shows the matching account's email, or the internal label for "-1". With no id, the stored
	 * default sender for the company is used, and if there is none account_id becomes "-1".
	 * Example: no extras and no stored default give account_id "-1", the internal label, and
	 * visible picker buttons.
	 */
	private void initView() {
		// The member-name table is loaded whenever an account id other than "-1" was passed in. An
		// id taken from the stored default later in this method does not reach this check.
		if (!Utils.StringIsNull(account_id) && !account_id.equals("-1")) {
			initMemberList();
		}
		// Draft path: the detail request is asynchronous, so every field is filled from its
		// callback.
		if (!Utils.StringIsNull(micromail_id)) {
			getDataFromServer();
		} else {
			if (!Utils.StringIsNull(account_id)) {
				if (EmailChooseAccountListActivty.data != null) {
					for (int i = 0; i < EmailChooseAccountListActivty.data
							.size(); i++) {
						String id = EmailChooseAccountListActivty.data.get(i)
								.getAccount_id();
						String email = EmailChooseAccountListActivty.data
								.get(i).getEmail();
						if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(email)) {
							// For "-1", every account entry that has both an id and an email
							// writes the same internal label, so the result does not depend on how
							// many entries qualify.
							if (account_id.equals("-1")) {
								LogUtils.erroLog("log", "1");
								setdefault();

							} else if (id.equals(account_id)) {
								LogUtils.erroLog("log", "2");
								email_add_sender_tv.setText(email);
								email_add_publisher_tv.setText(email);
							}

						}
					}

				}
			} else {
				// The stored default sender's display text and its id are kept separately; the
				// text decides whether a default exists, and the id becomes account_id.
				if (!Utils.StringIsNull(UserPreferenceUtil.getInstance()
						.getEmailDefaultSender(this,
								GlobalVar.UserInfo.company_id))) {
					LogUtils.erroLog("log", "3");
					account_id = UserPreferenceUtil.getInstance()
							.getEmailDefaultSenderID(this,
									GlobalVar.UserInfo.company_id);
					if (account_id.equals("-1")) {
						LogUtils.erroLog("log", "4");
						setdefault();
					} else {
						LogUtils.erroLog("log", "5");
						email_add_sender_tv.setText(UserPreferenceUtil
								.getInstance().getEmailDefaultSender(this,
										GlobalVar.UserInfo.company_id));
						email_add_publisher_tv.setText(UserPreferenceUtil
								.getInstance().getEmailDefaultSender(this,
										GlobalVar.UserInfo.company_id));
					}

				} else {
					LogUtils.erroLog("log", "6");
					setdefault();
					// Setting "-1" here guarantees a non-null account_id for the equals calls in
					// judgeShowThreeButton and initData.
					account_id = "-1";
				}

			}
		}
		// account_id must be non-null here. On the draft path it comes straight from the intent,
		// and a missing extra would make the equals call throw.
		judgeShowThreeButton();
		LogUtils.erroLog("account_id", account_id);
	}

	/**
	 * Wires the three recipient fields for an external account. Each field gets a string adapter
	 * over its suggestion list, an item-click listener that adds the picked address, a delete-key
	 * listener, and a text watcher that rebuilds suggestions. Fresh builders are created on each
	 * call, so an account switch starts with no remembered tokens. For an internal account nothing
	 * is wired.
	 */
	private void initOtherListeners() {
		address = null;
		if (!checkAccountId(account_id)) {
			receiver_nohistory_adapter = new ArrayAdapter<String>(this,
					R.layout.email_suggest, R.id.tv_suggest,
					receiver_nohistory_list);
			copyer_receiver_nohistory_adapter = new ArrayAdapter<String>(this,
					R.layout.email_suggest, R.id.tv_suggest,
					copyer_nohistory_list);
			secret_nohistory_adapter = new ArrayAdapter<String>(this,
					R.layout.email_suggest, R.id.tv_suggest,
					secret_nohistory_list);
			// The watcher for each field receives the same builder its item-click listener writes,
			// so clearing the field also clears the remembered tokens.
			rec_builder = new StringBuilder();
			s_tempBuilder = new StringBuilder();
			copy_builder = new StringBuilder();
			c_tempBuilder = new StringBuilder();
			r_tempBuilder = new StringBuilder();
			sec_builder = new StringBuilder();
			listview.setAdapter(receiver_nohistory_adapter);
			copy_listview.setAdapter(copyer_receiver_nohistory_adapter);
			secret_listview.setAdapter(secret_nohistory_adapter);
			listview.setOnItemClickListener(new EmailItemClickListener(listview,
					r_tempBuilder, rec_builder, receiver_nohistory_list,
					email_receiver));
			copy_listview.setOnItemClickListener(new EmailItemClickListener(
					copy_listview, c_tempBuilder, copy_builder,
					copyer_nohistory_list, email_copyer));
			secret_listview.setOnItemClickListener(new EmailItemClickListener(
					secret_listview, s_tempBuilder, sec_builder,
					secret_nohistory_list, email_secreter));
			// setOnKeyListener holds a single listener, so these replace any BackKeyListener set
			// for the internal mode. Text watchers accumulate instead, which is why they go
			// through setRecipientWatcher.
			email_receiver.setOnKeyListener(new suggestKeyBackListener(
					r_tempBuilder, email_receiver, listview));
			email_copyer.setOnKeyListener(new suggestKeyBackListener(
					c_tempBuilder, email_copyer, copy_listview));
			email_secreter.setOnKeyListener(new suggestKeyBackListener(
					s_tempBuilder, email_secreter, secret_listview));
			// add listener for thrid party email
			setRecipientWatcher(0, email_receiver, new ThirdPartyTextWatcher(
					listview, receiver_nohistory_list,
					receiver_nohistory_adapter, rec_builder));
			setRecipientWatcher(1, email_copyer, new ThirdPartyTextWatcher(
					copy_listview, copyer_nohistory_list,
					copyer_receiver_nohistory_adapter, copy_builder));
			setRecipientWatcher(2, email_secreter, new ThirdPartyTextWatcher(
					secret_listview, secret_nohistory_list,
					secret_nohistory_adapter, sec_builder));
		}

	}

	private void setList(String text, ArrayList<String> list) {
		if (history != null) {
			String[] split = history.split(";");
			for (String temp_str : split) {
				String[] pieces = temp_str.split("\\.");
				for (String piece : pieces) {
					// This is a plain substring test, so the fragment "an" also matches pieces
					// such as "wang@y".
					if (piece.contains(text)) {
						if (!list.contains(temp_str)) {
							list.add(temp_str);
						}
					}
				}
			}

		}

		// Without '@', the whole fragment becomes the local part. With '@', every branch below
		// ends in addToList, which keeps the text before the last '@' and appends each fixed
		// domain.
		if (!text.contains("@")) {
			list.add(text + "@mailhost.example");
			list.add(text + "@163.com");
			list.add(text + "@126.com");
			list.add(text + "@qq.com");
			list.add(text + "@aliyun.com");
		} else {
			String domain = text.substring(text.indexOf("@"), text.length());
			if (domain != null) {
				if (domain.startsWith("g") && domain.startsWith("1")
						&& domain.startsWith("q") && domain.startsWith("a")) {
					addToList(list, text);
				} else {
					addToList(list, text);
				}
			} else {
				addToList(list, text);
			}

		}

	}

	/**
	 * Builds five suggestions by replacing everything from the last '@' onward with each fixed
	 * domain, in a fixed order. Example: "ann@q" gives "ann@" followed by each domain. The caller
	 * guarantees an '@' is present; without one, lastIndexOf returns -1 and substring throws.
	 */
	private void addToList(ArrayList<String> list, String address) {
		list.add(address.substring(0, address.lastIndexOf("@")) + "@company.example");
		list.add(address.substring(0, address.lastIndexOf("@")) + "@163.com");
		list.add(address.substring(0, address.lastIndexOf("@")) + "@126.com");
		list.add(address.substring(0, address.lastIndexOf("@")) + "@qq.com");
		list.add(address.substring(0, address.lastIndexOf("@")) + "@aliyun.com");
	}

	/**
	 * Incremental address sync for external accounts. It sends the stored last_update_times (0
	 * before the first sync) with the token. On code "0" it stores the server's time for the next
	 * call, appends each returned address plus ';' to the stored history, and writes the merged
	 * string back. Addresses already present are appended again; setList skips repeated entries
	 * when it builds suggestions. A network failure changes nothing.
	 */
	private void getEmailHistory() {
		if (!checkAccountId(account_id)) {
			// 最后一次更新时间,自己存储起来
			String history = receiver_history.getString("history", "");
			// The builder is emptied before the stored history is loaded into it, so repeated
			// calls, such as after account switches, do not pile up old text.
			clearBuilder(histroyBuilder);
			histroyBuilder.append(history);
			long update = booksUpdateTime.getLong("last_update_times", 0);
			if (history == null) {
				history = "没有增量数据";
			}
			LogUtils.erroLog("history", history);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("token", Login_util.getInstance().getToken(this));
			params.put("last_time", update);
			HttpHelperBean bean = new HttpHelperBean();
			bean.params = params;
			bean.url = HttpAddress.WEIYOU_BOOKS_INCREAMENT;
			HttpHelpers.xutilsPostRequest(this, bean,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							System.out.println(result);
							// Any parse or format error is printed and dropped, leaving the stored
							// history and time as they were.
							try {
								JSONObject jobj = new JSONObject(result);
								// The code is read with getString and compared as text, so both a
								// numeric 0 and the string "0" pass.
								if (jobj.getString("code").equals("0")) {
									JSONArray data = jobj
											.getJSONArray("data");
									// The new time is saved before data is examined, so an empty
									// update still advances the sync point. A non-numeric time
									// makes parseLong throw into the catch below, and nothing is
									// stored.
									String time = jobj.getString("time");
									// save last update time for next request
									booksUpdateTime
											.edit()
											.putLong("last_update_times",
													Long.parseLong(time))
											.apply();
									if (data.length() < 1) {
										LogUtils.erroLog("更新", "没有更新");
									} else {

										for (int i = 0; i < data.length(); i++) {
											String email_address = data
													.getString(i);
											LogUtils.erroLog("更新",
													email_address);
											histroyBuilder
													.append(email_address)
													.append(";");
										}
										// The whole merged string replaces the stored history; the
										// builder is then emptied so the next sync starts from a
										// fresh read of the preferences.
										receiver_history
												.edit()
												.putString(
														"history",
														histroyBuilder
																.toString()
																.length() < 0 ? ""
																: histroyBuilder
																		.toString())
												.apply();
										LogUtils.erroLog("合并后的邮件地址",
												histroyBuilder.toString());
										clearBuilder(histroyBuilder);

									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						// A failed sync is ignored; the previously stored history remains the
						// source for suggestions.
						@Override
						public void onFailure(HttpException e, String msg) {

						}
					});
		}

	}

	/**
	 * Reconciles the chosen members with the field text after a deletion. A member is kept only
	 * while its name is still in the field's tokens, joined again by their spaces (a name may hold
	 * one). Tokens with the department or group marker are skipped. "Lily" also keeps "Li".
	 */
	private void getSenders(ArrayList<Member_id_info> mSenderList,
			String[] TextContent) {
		member_map.clear();
		StringBuilder names = new StringBuilder();
		for (String token : TextContent) {
			if (!token.contains("部门") && !token.contains("群组")) {
				names.append(token).append(' ');
			}
		}
		for (int index = 0; index < mSenderList.size(); index++) {
			if (names.toString().contains(mSenderList.get(index).getMember_name())) {
				// Keying by list index stores each member at most once.
				member_map.put(index, mSenderList.get(index));
			}
		}
		// The caller's list is emptied and refilled in place, so the same list object held by the
		// renderers and senders now holds only the kept members.
		mSenderList.clear();
		for (Integer integer : member_map.keySet()) {
			mSenderList.add(member_map.get(integer));
		}
		Log.i("收件人", send_members.size() + "个");
	}

	/**
	 * Keeps only the departments whose name appears in a token that holds the literal department
	 * marker; all others are removed from the list in place. Example: with departments [Sales,
	 * Ops] and tokens ["Ann", "Sales(marker)"], only Sales survives. An empty token array empties
	 * the list.
	 */
	private void getDepart(ArrayList<Department> mSenderList,
			String[] TextContent) {
		depart_map.clear();
		Log.i("TextContent", "" + TextContent.length);
		for (String names : TextContent) {
			Log.i("names_d", names);
			// A department survives only if the drawn text still carries this exact marker, so the
			// label addContentFor* appends after department names has to contain it.
			if (names.contains("部门")) {
				for (int index = 0; index < mSenderList.size(); index++) {
					Department department = mSenderList.get(index);
					String department_name = department.getDepartment_name();
					if (names.contains(department_name)) {
						depart_map.put(index, department);
					}
				}
			}
		}
		// Rebuilt from the index-keyed map, so a department matched by several tokens appears
		// once.
		mSenderList.clear();
		for (Integer integer : depart_map.keySet()) {
			mSenderList.add(depart_map.get(integer));
		}
		Log.i("收件部门", depart_map.size() + "个");
	}

	/**
	 * Same reconciliation as getDepart, for groups. A group is kept while some token containing
	 * the single-character group marker also contains its name; the list is refilled in place from
	 * the map.
	 */
	private void getGroup(ArrayList<Group> mSenderList, String[] TextContent) {
		group_map.clear();
		for (String names : TextContent) {
			// The test is a substring check against one character, so any token containing that
			// character is compared with every group name.
			if (names.contains("组")) {
				for (int i = 0; i < mSenderList.size(); i++) {
					Group group = mSenderList.get(i);
					String group_name = group.getGroup_name();
					if (names.contains(group_name)) {
						group_map.put(i, group);
					}
				}
			}
		}
		mSenderList.clear();
		for (Integer integer : group_map.keySet()) {
			mSenderList.add(group_map.get(integer));
		}
		Log.i("收件群组", send_groups.size() + "个");
	}

	/**
	 * Recipient state for internal mail, one triple per field: send_* for To, copyto_* for CC,
	 * secretto_* for BCC. These lists are filled by the picker results, suggestion clicks and the
	 * draft load; the renderers and the internal send and save methods read them; BackKeyListener
	 * trims them.
	 */
	private ArrayList<Department> send_departments;
	private ArrayList<Group> send_groups;
	private ArrayList<Member_id_info> send_members;
	private ArrayList<Member_id_info> copyto_members;
	private ArrayList<Member_id_info> secretto_members;
	private AQuery mAq;
	private WebView reply_content_wv;

	private ArrayList<Group> copyto_groups;

	private ArrayList<Department> copyto_departments;

	private ArrayList<Department> secretto_departments;

	private ArrayList<Group> secretto_groups;

	/**
	 * Wires the three fields for internal mail. Each field gets a member adapter over its result
	 * list, a click listener whose index (0 To, 1 CC, 2 BCC) chooses the renderer, a text watcher
	 * that searches the directory, and a delete-key listener that trims the field's member,
	 * department and group lists to the visible text.
	 */
	private void initMyEmailListeners() {
		Log.i("ID", "" + account_id);
		receiver_adapter = new EmailAutoSuggestAdpter(this,
				receiver_member_list);
		copyer_adapter = new EmailAutoSuggestAdpter(this, copyer_member_list);
		secret_adapter = new EmailAutoSuggestAdpter(this, secret_member_list);
		listview.setAdapter(receiver_adapter);
		copy_listview.setAdapter(copyer_adapter);
		secret_listview.setAdapter(secret_adapter);
		// The index passed here must match the renderer for that field: 0 redraws To from the
		// send_* lists, 1 CC from copyto_*, 2 BCC from secretto_*.
		listview.setOnItemClickListener(new listViewItemCLickListener(0,
				email_receiver, receiver_member_list, send_members));
		copy_listview.setOnItemClickListener(new listViewItemCLickListener(1,
				email_copyer, copyer_member_list, copyto_members));
		secret_listview.setOnItemClickListener(new listViewItemCLickListener(2,
				email_secreter, secret_member_list, secretto_members));

		// 设置监听
		setRecipientWatcher(0, email_receiver, new EmailTextWatcher(
				receive_email_address, listview, receiver_member_list,
				send_members, receiver_adapter, email_receiver));
		// The address-string argument is overwritten with the field's text on every change, so its
		// value here does not matter.
		setRecipientWatcher(1, email_copyer, new EmailTextWatcher(
				copy_email_address, copy_listview, copyer_member_list,
				copyto_members, copyer_adapter, email_copyer));
		setRecipientWatcher(2, email_secreter, new EmailTextWatcher(
				secret_email_address, secret_listview, secret_member_list,
				secretto_members, secret_adapter, email_secreter));

		// 设置删除按键监听
		email_receiver.setOnKeyListener(new BackKeyListener(send_members,
				send_departments, send_groups, email_receiver));
		email_copyer.setOnKeyListener(new BackKeyListener(copyto_members,
				copyto_departments, copyto_groups, email_copyer));
		email_secreter.setOnKeyListener(new BackKeyListener(secretto_members,
				secretto_departments, secretto_groups, email_secreter));
	}

	/**
	 * Replaces list contents with the directory search results for str. A null result or a
	 * DbException leaves the list untouched. SearchTask calls this off the UI thread with its own
	 * private list, so no adapter-bound list changes there.
	 */
	private void getSuggestData(ArrayList<Member_id_info> list, String str) {
		try {
			List<Member_id_info> result_list = IMDbHelper.searchMembers(str);
			if (result_list != null) {
				list.clear();
				list.addAll(result_list);
				Log.i("result_list_sie", "" + list.size());
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the xUtils database, creates the SampleItem table if it is missing, and loads every
	 * stored recipient name into sampleItem. This is also where dbUtils is created, which
	 * insertData later depends on.
	 */
	private void initMemberList() {
		dbUtils = DbUtils.create(getApplicationContext());
		sampleItem = new ArrayList<SampleItem>();
		sampleItem.clear();
		try {
			// Checking the table first keeps findAll from failing on a new install; findAll's
			// result is added as it comes back.
			if (!dbUtils.tableIsExist(SampleItem.class)) {
				dbUtils.createTableIfNotExist(SampleItem.class);
			}
			sampleItem.addAll(dbUtils.findAll(SampleItem.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < sampleItem.size(); i++) {
			System.out.println("sampleItem-" + sampleItem.get(i).getmReadableName());
		}
	}

	/**
	 * Shows the draft's HTML body in the reply WebView. Wide viewport together with overview mode
	 * fits the page to the screen width, and zoom controls let the user enlarge it. emailBean must
	 * already be loaded.
	 */
	private void initWebView() {
		WebSettings mSettings = reply_content_wv.getSettings();
		mSettings.setUseWideViewPort(true);
		mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		mSettings.setLoadWithOverviewMode(true);
		mSettings.setJavaScriptEnabled(true);

		reply_content_wv.getSettings().setSupportZoom(true);
		reply_content_wv.getSettings().setBuiltInZoomControls(true);

		if (!TextUtils.isEmpty(emailBean.getContent())) {
			reply_content_wv.loadDataWithBaseURL(null, emailBean.getContent(),
					"text/html", "UTF-8", null);
		}
	}

	/**
	 * The picker buttons are offered only in internal mode, because only internal recipients come
	 * from the member picker. In both modes the fields end up focusable through setViewState.
	 */
	private void judgeShowThreeButton() {
		if (account_id.equals("-1") || account_id.equals("account_id")) {
			email_add_send_add_iv.setVisibility(View.VISIBLE);
			email_add_copyto_add_iv.setVisibility(View.VISIBLE);
			email_add_secretto_add_iv.setVisibility(View.VISIBLE);
			setViewState();
		} else {
			email_add_send_add_iv.setVisibility(View.GONE);
			email_add_copyto_add_iv.setVisibility(View.GONE);
			email_add_secretto_add_iv.setVisibility(View.GONE);
			setViewState();

		}
	}

	private void setViewState() {
		email_receiver.setFocusable(true);
		email_receiver.setFocusableInTouchMode(true);
		email_secreter.setFocusable(true);
		email_secreter.setFocusableInTouchMode(true);
		email_copyer.setFocusable(true);
		email_copyer.setFocusableInTouchMode(true);
	}

	/**
	 * Requests the draft's detail with token, micromail_id, tab and account_id. The progress
	 * dialog is hidden as soon as any callback arrives. On code 0 the data object is parsed into
	 * emailBean and copied into the form; any other code is shown through ShowServiceMessage. A
	 * null result or malformed JSON leaves the form empty.
	 */
	private void getDataFromServer() {
		ProgressDialogUtils.showProgress(getString(R.string.loading____), this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("micromail_id", micromail_id);
		params.put("tab", tab);
		params.put("account_id", account_id);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.WEIYOU_DETIAL;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String result,
							AjaxStatus status) {
						System.out.println("WEIYOU_DETIAL:" + result);
						ProgressDialogUtils.hideProgress();
						if (result != null) {
							try {
								JSONObject object = new JSONObject(result);
								// Here the code is read as an int, so a non-numeric code throws
								// JSONException into the catch and nothing is shown.
								if (object.getInt("code") == 0) {
									JSONObject jsonData = object
											.getJSONObject("data");
									Gson gson = new Gson();
									emailBean = gson.fromJson(
											jsonData.toString(),
											EmailBean.class);
									setValueToView();
								} else {
									ShowServiceMessage.Show(EmailAddActivity.this,
											"" + object.getInt("code"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Copies the loaded draft into the form. The sender name is the email of the account whose id
	 * equals account_id when more than one account exists (empty if none matches), otherwise the
	 * draft's member names, and "-1" always overrides it with the internal label. Then subject,
	 * body, recipients and server attachments are filled in.
	 */
	private void setValueToView() {
		String nameString = "";
		if (EmailChooseAccountListActivty.data != null
				&& EmailChooseAccountListActivty.data.size() > 1) {
			for (int i = 0; i < EmailChooseAccountListActivty.data.size(); i++) {
				if (account_id.equals(EmailChooseAccountListActivty.data.get(i)
						.getAccount_id())) {
					nameString = EmailChooseAccountListActivty.data.get(i)
							.getEmail();
					break;
				}
			}
		} else {
			nameString = emailBean.getMember_names();
		}

		if (TextUtils.isEmpty(account_id)) {

		} else {
			// An empty account_id keeps the name chosen above; only "-1" replaces it.
			if (account_id.equals("-1")) {
				nameString = "站内信";
			}

		}

		email_add_sender_tv.setText(nameString);
		email_add_publisher_tv.setText(nameString);
		email_add_title_ed.setText(emailBean.getSubject());
		// Html.fromHtml turns the stored HTML into styled text for editing, so markup the EditText
		// cannot show is lost from the editable copy.
		email_add_content_td.setText(Html.fromHtml(emailBean.getContent()));
		email_add_content_td.requestFocus();
		email_add_content_td.requestFocusFromTouch();
		email_add_content_td.setSelection(email_add_content_td.getText()
				.toString().length());
		// Recipients are added after the body so they can see the external-mode builders, which
		// initData created before this callback could run.
		addOriginerMember();
		fileBeans = new ArrayList<EmailFileBean>();
		// getFiles must be non-null here; an empty list hides the server-attachment section.
		if (emailBean.getFiles().size() > 0) {
			email_add_add_document_for_caogao_layout.setVisibility(View.VISIBLE);
			fileBeans.addAll(emailBean.getFiles());
			for (int i = 0; i < fileBeans.size(); i++) {
				addFilelistForOriginal(fileBeans.get(i));
			}
		} else {
			email_add_add_document_for_caogao_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds one row for an attachment already on the server. Size comes from file_size parsed as a
	 * long (a non-numeric value throws), the label from file_name, and the icon from the text
	 * after the last '/' in name, which must contain a '/' or substring throws. Deleting the row
	 * removes every bean with the same id from fileBeans, so that id drops out of file_ids on the
	 * next send or save.
	 */
	private void addFilelistForOriginal(EmailFileBean emailFileBean) {
		View child = getLayoutInflater().inflate(
				R.layout.email_add_document_layout, null);
		TextView tvName = (TextView) child.findViewById(R.id.item_name_tv);
		ImageView iconIv = (ImageView) child.findViewById(R.id.item_icon_iv);
		ImageView deletIv = (ImageView) child.findViewById(R.id.item_delete_iv);
		TextView sizeTv = (TextView) child.findViewById(R.id.item_size_tv);
		sizeTv.setText(Utils.getFileSize(Long.parseLong(emailFileBean
				.getFile_size())));
		LogUtils.erroLog("sizeTv_size", sizeTv.getText().toString() + "?");

		String p = emailFileBean.getName();
		String path = p.substring(p.lastIndexOf("/"));
		tvName.setText(emailFileBean.getFile_name());
		Basic_Util.getInstance().setIcons(this,
				path.substring(1, path.length()), iconIv);
		// The listener captures child and emailFileBean, so each row removes only itself.
		deletIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtils.erroLog("delet_tv", "deletet_tv");
				email_add_add_document_for_caogao_layout.removeView(child);
				try {
					for (int i = 0; i < fileBeans.size(); i++) {
						if (fileBeans.get(i).getId()
								.equals(emailFileBean.getId())) {
							fileBeans.remove(i);
						}
					}
					if (fileBeans.size() < 1) {
						email_add_add_document_for_caogao_layout
								.setVisibility(View.GONE);
					}

				} catch (Exception er) {
					er.printStackTrace();
				}
			}
		});
		email_add_add_document_for_caogao_layout.addView(child);
	}

	/**
	 * Shows the internal-mail label in both sender views.
	 */
	private void setdefault() {
		email_add_sender_tv.setText("站内信");
		email_add_publisher_tv.setText("站内信");
	}

	StringBuilder value_Builder;
	/**
	 * External-mode builders for CC and BCC, created in initOtherListeners; c_tempBuilder and
	 * s_tempBuilder collect picked or loaded addresses, sec_builder the deduplicated BCC text.
	 */
	private StringBuilder c_tempBuilder;
	StringBuilder sec_builder;
	private StringBuilder s_tempBuilder;

	/**
	 * Loads the draft's recipients into the three fields. Each entry with a non-empty type goes by
	 * number: 0 to 6, 13 and 14 become members; 7, 8 and 15 departments; 9 to 12, 16 and 17
	 * groups; any other value is skipped. In internal mode the lists are drawn as tokens; in
	 * external mode the ';'-separated address strings are drawn instead. If CC or BCC ends up with
	 * text, the expanded three-row header is shown.
	 */
	private void addOriginerMember() {
		value_Builder = new StringBuilder();
		List<EmailMemberBean> emailMemberBeans = new ArrayList<EmailMemberBean>();
		emailMemberBeans.addAll(emailBean.getSends());
		for (int i = 0; i < emailMemberBeans.size(); i++) {
			EmailMemberBean emailMemberBean = emailMemberBeans.get(i);
			if (!Utils.StringIsNull(emailMemberBean.getType())) {
				// Ids and types must be numeric strings; parseInt throws otherwise, and nothing
				// catches it on this path.
				int type = Integer.parseInt(emailMemberBean.getType());
				if (type >= 0 && type <= 6 || type == 13 || type == 14) {
					Member_id_info member_id_info = new Member_id_info(
							Integer.parseInt(emailMemberBean.getId()),
							emailMemberBean.getName());
					send_members.add(member_id_info);
				} else if (type >= 7 && type <= 8 || type == 15) {
					Department department = new Department(
							Integer.parseInt(emailMemberBean.getId()),
							emailMemberBean.getName());
					// The last four characters of department and group names are cut off before
					// storing, so the renderers can append their own label; a name shorter than
					// four characters makes substring throw.
					department.setDepartment_name(department
							.getDepartment_name().substring(
									0,
									department.getDepartment_name().length() - 4));
					send_departments.add(department);
				} else if (type >= 9 && type <= 12 || type == 16 || type == 17) {
					Group group = new Group(Integer.parseInt(emailMemberBean
							.getId()), emailMemberBean.getName());
					group.setGroup_name(group.getGroup_name().substring(0,
							group.getGroup_name().length() - 4));
					send_groups.add(group);
				}
			}
		}
		// A null account_id is treated like internal mode here, drawing from the lists just
		// filled.
		if (Utils.StringIsNull(account_id) || checkAccountId(account_id)) {
			addContentForSend(email_receiver);
		} else {
			String to_email = emailBean.getTo_email();
			if (TextUtils.isEmpty(to_email)) {
				email_receiver.setText("");
			} else {
				Log.i("re_name", to_email);
				String[] split = to_email.split(";");
				clearBuilder(value_Builder);
				for (String to_name : split) {
					value_Builder.append(to_name).append(" ");
					r_tempBuilder.append(to_name).append(" ");
				}
				setEmailStrBackGround(email_receiver, value_Builder.toString(),
						" ");
			}

		}

		// getSends and getCcs must be non-null, since addAll would throw; only the BCC list below
		// is checked for null.
		List<EmailMemberBean> ccMemberBeans = new ArrayList<EmailMemberBean>();
		ccMemberBeans.addAll(emailBean.getCcs());
		for (int i = 0; i < ccMemberBeans.size(); i++) {
			EmailMemberBean emailMemberBean = ccMemberBeans.get(i);
			if (!Utils.StringIsNull(emailMemberBean.getType())) {
				int type = Integer.parseInt(emailMemberBean.getType());
				if (type >= 0 && type <= 6 || type == 13 || type == 14) {
					Member_id_info member_id_info = new Member_id_info(
							Integer.parseInt(emailMemberBean.getId()),
							emailMemberBean.getName());
					copyto_members.add(member_id_info);
				} else if (type >= 7 && type <= 8 || type == 15) {
					Department department = new Department(
							Integer.parseInt(emailMemberBean.getId()),
							emailMemberBean.getName());
					department.setDepartment_name(department
							.getDepartment_name().substring(
									0,
									department.getDepartment_name().length() - 4));
					copyto_departments.add(department);
				} else if (type >= 9 && type <= 12 || type == 16 || type == 17) {
					Group group = new Group(Integer.parseInt(emailMemberBean
							.getId()), emailMemberBean.getName());
					group.setGroup_name(group.getGroup_name().substring(0,
							group.getGroup_name().length() - 4));
					copyto_groups.add(group);
				}
			}
		}
		if (Utils.StringIsNull(account_id) || checkAccountId(account_id)) {
			addContentForCopy(email_copyer);
		} else {
			String cc_email = emailBean.getCc_email();
			if (TextUtils.isEmpty(cc_email)) {
				email_copyer.setText("");
			} else {
				Log.i("cc_name", cc_email);
				String[] split = cc_email.split(";");
				clearBuilder(value_Builder);
				for (String cc_name : split) {
					value_Builder.append(cc_name).append(" ");
					c_tempBuilder.append(cc_name).append(" ");
				}
				setEmailStrBackGround(email_copyer, value_Builder.toString(),
						" ");
			}
		}

		if (emailBean.getBccs() != null) {
			List<EmailMemberBean> bccMemberBeans = new ArrayList<EmailMemberBean>();
			bccMemberBeans.addAll(emailBean.getBccs());
			for (int i = 0; i < bccMemberBeans.size(); i++) {
				EmailMemberBean emailMemberBean = bccMemberBeans.get(i);
				if (!Utils.StringIsNull(emailMemberBean.getType())) {
					int type = Integer.parseInt(emailMemberBean.getType());
					if (type >= 0 && type <= 6 || type == 13 || type == 14) {
						Member_id_info member_id_info = new Member_id_info(
								Integer.parseInt(emailMemberBean.getId()),
								emailMemberBean.getName());
						secretto_members.add(member_id_info);
					} else if (type >= 7 && type <= 8 || type == 15) {
						Department department = new Department(
								Integer.parseInt(emailMemberBean.getId()),
								emailMemberBean.getName());

						department
								.setDepartment_name(department
										.getDepartment_name()
										.substring(
												0,
												department.getDepartment_name()
														.length() - 4));
						secretto_departments.add(department);
					} else if (type >= 9 && type <= 12 || type == 16
							|| type == 17) {
						Group group = new Group(Integer.parseInt(emailMemberBean
								.getId()), emailMemberBean.getName());
						group.setGroup_name(group.getGroup_name().substring(
								0,
								group.getGroup_name().length() - 4));
						secretto_groups.add(group);
					}
				}
			}
			if (Utils.StringIsNull(account_id) || checkAccountId(account_id)) {
				addContentForSecret(email_secreter);
			} else {
				String bcc_email = emailBean.getBcc_email();
				if (TextUtils.isEmpty(bcc_email)) {
					email_secreter.setText("");
				} else {
					Log.i("bcc_name", bcc_email);
					String[] split = bcc_email.split(";");
					clearBuilder(value_Builder);
					for (String bcc_name : split) {
						value_Builder.append(bcc_name).append(" ");
						s_tempBuilder.append(bcc_name).append(" ");
					}
					setEmailStrBackGround(email_secreter,
							value_Builder.toString(), " ");
				}
			}

		}

		// Recipients in CC or BCC would be hidden by the collapsed header, so the full three-row
		// layout is forced open.
		if (!Utils.StringIsNull(email_copyer.getText().toString())
				|| !Utils.StringIsNull(email_secreter.getText().toString())) {
			email_add_sender_rl.setVisibility(View.GONE);
			email_add_three_content_ll.setVisibility(View.VISIBLE);
			email_add_content_senderowner_rl.setVisibility(View.VISIBLE);
			findViewById(R.id.email_add_content_senderowner_view).setVisibility(
					View.VISIBLE);

		}
	}

	/**
	 * Dispatches taps on the header rows, the three picker buttons, the sender chooser and the
	 * attachment button.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Tapping the To row collapses back to the single sender row only when the section is
		// expanded and both CC and BCC are empty, so filled fields are never hidden.
		case R.id.email_add_send_add_rl:
			if (Utils.StringIsNull(email_secreter.getText().toString())
					&& Utils.StringIsNull(email_copyer.getText().toString())
					&& email_add_sender_rl.getVisibility() == View.GONE) {

				email_add_sender_rl.setVisibility(View.VISIBLE);
				email_add_three_content_ll.setVisibility(View.GONE);
				email_add_content_senderowner_rl.setVisibility(View.GONE);
				findViewById(R.id.email_add_content_senderowner_view).setVisibility(
						View.GONE);
			}

			break;
		case R.id.email_add_send_add_iv:
			// index_choose_member records which field the picker result belongs to: 0 for To, 1
			// for CC, 2 for BCC. onActivityResult reads it when resultCode SELECT_RESULT arrives.
			index_choose_member = 0;
			MemberSelectHelper.selectMembers2(EmailAddActivity.this);
			break;
		// Expands the header so CC, BCC and the sender row are visible.
		case R.id.email_add_sender_rl:
			email_add_sender_rl.setVisibility(View.GONE);
			email_add_three_content_ll.setVisibility(View.VISIBLE);
			email_add_three_content_ll.setVisibility(View.VISIBLE);
			email_add_content_senderowner_rl.setVisibility(View.VISIBLE);
			findViewById(R.id.email_add_content_senderowner_view).setVisibility(
					View.VISIBLE);
			break;
		case R.id.email_add_copyto_add_iv:
			index_choose_member = 1;
			MemberSelectHelper.selectMembers2(this);
			break;
		case R.id.email_add_secretto_add_iv:
			index_choose_member = 2;
			MemberSelectHelper.selectMembers2(this);
			break;
		// The sender chooser opens only when more than one account remains in homeBeanList;
		// otherwise the tap does nothing.
		case R.id.email_add_content_senderowner_rl:
			if (EmailChooseAccountListActivty.data != null
					&& homeBeanList.size() > 1) {
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < homeBeanList.size(); i++) {
					list.add(homeBeanList.get(i).getEmail());
				}
				final ListItemDialog listItemDialog = new ListItemDialog(this);
				listItemDialog.setTitle("设置发件人");
				listItemDialog.setCanceledOnTouchOutside(true);
				// Returning false lets the dialog's own key handling continue after the dismiss.
				DialogInterface.OnKeyListener k = new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK
								&& event.getAction() == KeyEvent.ACTION_DOWN) {
							listItemDialog.dismiss();
						}
						return false;
					}
				};
				listItemDialog.setOnKeyListener(k);

				listItemDialog.setItems(list, new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Switching sender discards every recipient: texts, hints, the nine lists,
						// search results and builders. The two modes read different state (lists
						// versus text), so nothing from the old mode may remain.
						email_receiver.setText("");
						email_secreter.setText("");
						email_copyer.setText("");
						email_receiver.setHint("");
						email_copyer.setHint("");
						email_secreter.setHint("");
						send_members.clear();
						copyto_members.clear();
						secretto_members.clear();

						send_departments.clear();
						copyto_departments.clear();
						secretto_departments.clear();

						send_groups.clear();
						copyto_groups.clear();
						secretto_groups.clear();

						receiver_member_list.clear();
						copyer_member_list.clear();
						secret_member_list.clear();

						// Only "-1" selects internal listeners here; every other id takes the
						// external path, whose history and listener setup are themselves gated by
						// checkAccountId.
						account_id = homeBeanList.get(position).getAccount_id();
						email_add_sender_tv.setText(homeBeanList.get(position)
								.getEmail());
						email_add_publisher_tv.setText(homeBeanList.get(position)
								.getEmail());
						LogUtils.erroLog("account_id", account_id);
						clearBuilder(ReceiverBuilder);
						clearBuilder(CopyerBuilder);
						clearBuilder(SecreterBuilder);
						if (account_id.equals("-1")) {
							initMyEmailListeners();
						} else {
							getEmailHistory();
							history = receiver_history.getString("history", "");
							initOtherListeners();
						}
						judgeShowThreeButton();
						if (!Utils.StringIsNull(account_id)
								&& !account_id.equals("-1")) {
							initMemberList();
						}
						listItemDialog.dismiss();
					}
				});
				listItemDialog.show();
			} else {
				return;
			}
			break;

		case R.id.email_add_attach_iv:
			showUploadDialog();
			break;

		default:
			break;
		}

	}

	/**
	 * Defaults to To, so a picker result that arrives without a prior button tap lands in the To
	 * field.
	 */
	private int index_choose_member = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request REQUEST_CODE_CAMERA is a camera capture, 4 the image picker and 6 the file picker. Each path is
		// uploaded only if fileSizeJudge accepts it against 20971520 bytes, which is 20 × 1024 ×
		// 1024, or 20 MiB.
		if (resultCode == RESULT_OK) {
			if (requestCode == SelectImageUtils.REQUEST_CODE_CAMERA) {

				// The camera path is scaled using the first screen dimension; an empty path means
				// nothing was captured, and nothing is added.
				filePath = SelectImageUtils.getCameraImagePath(this, data,
						GlobalVar.getSCREEN(this)[0]);
				if (!filePath.equals("")) {
					boolean sizeLen = Utils.fileSizeJudge(filePath, 20971520L);
					if (sizeLen) {
						uploadFile();
					} else {
						Toast.makeText(getApplicationContext(),
								getString(R.string.file_no_more_than20m),
								Toast.LENGTH_SHORT).show();
					}
				}
			} else if (requestCode == 4) {
				// Each selected path goes through the shared filePath field into uploadFile, so
				// files are added one at a time in selection order; data and its list must be
				// non-null.
				ArrayList<String> selectPhotos = data
						.getStringArrayListExtra("select_result");
				for (String p : selectPhotos) {
					filePath = p;
					if (!filePath.equals("")) {
						boolean sizeLen = Utils.fileSizeJudge(filePath, 20971520L);
						if (sizeLen) {
							uploadFile();
						} else {
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.file_no_more_than20m),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			} else if (requestCode == 6) {
				// The file picker returns its paths under "returnList" and is handled exactly like
				// the image picker.
				ArrayList<String> filesArrayList = data
						.getStringArrayListExtra("returnList");
				for (int i = 0; i < filesArrayList.size(); i++) {
					filePath = filesArrayList.get(i);
					if (!filePath.equals("")) {
						boolean sizeLen = Utils.fileSizeJudge(filePath,
								20971520L);
						if (sizeLen) {
							uploadFile();
						} else {
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.file_no_more_than20m),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		} else if (resultCode == MemberSelectActivity.SELECT_RESULT && data != null) {
			// Picker result for internal mail. loadMultiData fills these three lists from the
			// intent.
			List<Member_id_info> members = new ArrayList<Member_id_info>();
			List<Department> departments = new ArrayList<Department>();
			List<Group> groups = new ArrayList<Group>();
			MemberSelectHelper.loadMultiData(data, MemberSelectActivity.SELECT_RESULT, members, departments,
					groups);

			// Entries are merged into the chosen field's lists, skipping any the list already
			// contains by equals. Example: To holds [A] and the picker returns [A, B], which
			// leaves [A, B]; the field is then redrawn.
			if (index_choose_member == 0) {

				if (members.size() != 0) {
					for (int i = 0; i < members.size(); i++) {
						if (!send_members.contains(members.get(i))) {
							send_members.add(members.get(i));
						}
					}
				}
				Log.i("SHOUJIANREN", "" + send_members.size());
				if (departments.size() != 0) {
					for (int i = 0; i < departments.size(); i++) {
						if (!send_departments.contains(departments.get(i))) {
							send_departments.add(departments.get(i));
						}
					}
				}
				Log.i("SHOUJIANBUMEN", "" + send_departments.size());
				Log.i("SHOUJIANREN", "" + send_members.size());
				if (groups.size() != 0) {
					for (int i = 0; i < groups.size(); i++) {
						if (!send_groups.contains(groups.get(i))) {
							send_groups.add(groups.get(i));
						}
					}
				}
				Log.i("SHOUJIANGROUP", "" + send_groups.size());

				addContentForSend(email_receiver);
			} else if (index_choose_member == 1) {
				if (members.size() != 0) {
					for (int i = 0; i < members.size(); i++) {
						if (!copyto_members.contains(members.get(i))) {
							copyto_members.add(members.get(i));
						}
					}
				}
				if (departments.size() != 0) {
					for (int i = 0; i < departments.size(); i++) {
						if (!copyto_departments.contains(departments.get(i))) {
							copyto_departments.add(departments.get(i));
						}
					}
				}
				if (groups.size() != 0) {
					for (int i = 0; i < groups.size(); i++) {
						if (!copyto_groups.contains(groups.get(i))) {
							copyto_groups.add(groups.get(i));
						}
					}
				}

				addContentForCopy(email_copyer);
			} else {
				if (members.size() != 0) {
					for (int i = 0; i < members.size(); i++) {
						if (!secretto_members.contains(members.get(i))) {
							secretto_members.add(members.get(i));
						}
					}
				}
				if (departments.size() != 0) {
					for (int i = 0; i < departments.size(); i++) {
						if (!secretto_departments
								.contains(departments.get(i))) {
							secretto_departments.add(departments.get(i));
						}
					}
				}
				if (groups.size() != 0) {
					for (int i = 0; i < groups.size(); i++) {
						if (!secretto_groups.contains(groups.get(i))) {
							secretto_groups.add(groups.get(i));
						}
					}
				}
				addContentForSecret(email_secreter);
			}
		}
		// The superclass sees every result, including those handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Redraws the BCC field from secretto_members, secretto_groups and secretto_departments, in
	 * that order. Members are written as "name ", groups and departments as "name(label) ", and
	 * each token becomes a bitmap span. setText replaces the whole field, so any typed fragment
	 * not yet picked is dropped.
	 */
	private void addContentForSecret(MultiAutoCompleteTextView mact) {
		// A name that contains a space splits into several tokens, and getSenders joins them back
		// when checking.
		StringBuilder strBuffer = new StringBuilder();
		for (Member_id_info bean : secretto_members) {
			strBuffer.append(bean.getMember_name() + " ");
		}
		for (Group bean : secretto_groups) {
			strBuffer.append(bean.getGroup_name() + "("
					+ getString(R.string.group) + ") ");
		}
		for (Department bean : secretto_departments) {
			strBuffer.append(bean.getDepartment_name() + "("
					+ getString(R.string.person_department) + ") ");
		}
		System.out.println(strBuffer.toString());
		// Every run of characters other than a space that ends in a space becomes one
		// token. The match is lazy up to the first space, so "Ann Team(label) " gives "Ann " and
		// "Team(label) ". Each token is drawn as a bitmap over its own range.
		SpannableString spannableString = new SpannableString(
				strBuffer.toString());
		Pattern pattern = Pattern.compile("([^ ]+?) ");
		Matcher matcher = pattern.matcher(spannableString);
		while (matcher.find()) {
			String match = matcher.group();
			TextView txt = new TextView(mact.getContext());
			txt.setText(match);
			txt.setGravity(Gravity.CENTER_HORIZONTAL);
			txt.setTextSize(14);
			txt.setTextColor(Color.parseColor("#333333"));
			txt.setBackgroundResource(R.drawable.token_background);
			Bitmap bt = getRecieverbg(txt);
			ImageSpan localImageSpan = new ImageSpan(mact.getContext(), bt,
					ImageSpan.ALIGN_BOTTOM);
			spannableString.setSpan(localImageSpan, matcher.start(),
					matcher.end(), 0);

			// A second span over only the trailing space, drawn from a TextView holding a single
			// space, sits on top of the token's last character.
			TextView txts = new TextView(mact.getContext());
			txts.setText(" ");
			Bitmap bts = getRecieverbg(txts);
			ImageSpan localImageSpans = new ImageSpan(mact.getContext(), bts,
					ImageSpan.ALIGN_BOTTOM);
			spannableString.setSpan(localImageSpans, matcher.end() - 1,
					matcher.end(), 0);
		}

		// A zero highlight colour hides the selection highlight over the token images.
		mact.setHighlightColor(0);
		mact.setText(spannableString);
		// 调到末尾~
		mact.setSelection(email_secreter.getText().toString().length());
		// 设置可以获取焦点
		mact.setFocusable(true);

	}

	/**
	 * Redraws the CC field from the copyto_* lists in the same way as addContentForSecret; only
	 * the token text's gravity differs.
	 */
	private void addContentForCopy(MultiAutoCompleteTextView mact) {
		StringBuilder strBuffer = new StringBuilder();
		for (Member_id_info bean : copyto_members) {
			strBuffer.append(bean.getMember_name() + " ");
		}
		for (Group bean : copyto_groups) {
			strBuffer.append(bean.getGroup_name() + "("
					+ getString(R.string.group) + ") ");
		}
		for (Department bean : copyto_departments) {
			strBuffer.append(bean.getDepartment_name() + "("
					+ getString(R.string.person_department) + ") ");
		}
		System.out.println(strBuffer.toString());
		SpannableString spannableString = new SpannableString(
				strBuffer.toString());
		Pattern pattern = Pattern.compile("([^ ]+?) ");
		Matcher matcher = pattern.matcher(spannableString);
		while (matcher.find()) {
			String match = matcher.group();
			TextView txt = new TextView(mact.getContext());
			txt.setText(match);
			txt.setGravity(Gravity.CENTER);
			txt.setTextSize(14);
			txt.setTextColor(Color.parseColor("#333333"));
			txt.setBackgroundResource(R.drawable.token_background);
			Bitmap bt = getRecieverbg(txt);
			ImageSpan localImageSpan = new ImageSpan(mact.getContext(), bt,
					ImageSpan.ALIGN_BOTTOM);
			spannableString.setSpan(localImageSpan, matcher.start(),
					matcher.end(), 0);

			TextView txts = new TextView(mact.getContext());
			txts.setText(" ");
			Bitmap bts = getRecieverbg(txts);
			ImageSpan localImageSpans = new ImageSpan(mact.getContext(), bts,
					ImageSpan.ALIGN_BOTTOM);
			spannableString.setSpan(localImageSpans, matcher.end() - 1,
					matcher.end(), 0);
		}
		// 清除选中状态及文字下面出现的分隔线
		mact.setHighlightColor(0);
		mact.setText(spannableString);
		// 调到末尾~
		mact.setSelection(email_copyer.getText().toString().length());
		// 设置可以获取焦点
		mact.setFocusable(true);

	}

	private void setEmailStrBackGround(MultiAutoCompleteTextView mat,
			String strReceivers, String extr_end) {
		SpannableString spannableString = new SpannableString(strReceivers);
		Pattern pattern = Pattern.compile("([^ ]+?) ");
		Matcher matcher = pattern.matcher(spannableString);
		while (matcher.find()) {
			String match = matcher.group();
			Log.i("matcher_find", match);
			TextView txt = new TextView(email_receiver.getContext());
			txt.setText(match);
			txt.setGravity(Gravity.CENTER);
			txt.setTextSize(14);
			txt.setTextColor(Color.parseColor("#333333"));
			txt.setBackgroundResource(R.drawable.token_background);
			Bitmap bt = getRecieverbg(txt);
			ImageSpan localImageSpan = new ImageSpan(
					email_receiver.getContext(), bt, ImageSpan.ALIGN_BOTTOM);
			spannableString.setSpan(localImageSpan, matcher.start(),
					matcher.end(), 0);

			TextView txts = new TextView(email_receiver.getContext());
			txts.setText(extr_end);
			Bitmap bts = getRecieverbg(txts);
			ImageSpan localImageSpans = new ImageSpan(
					email_receiver.getContext(), bts, ImageSpan.ALIGN_BOTTOM);
			spannableString.setSpan(localImageSpans, matcher.end() - 1,
					matcher.end(), 0);
		}
		// After setText the cursor moves to the end so typing continues after the last token.
		mat.setHighlightColor(0);
		mat.setText(spannableString);
		mat.setSelection(mat.getText().toString().length());
	}

	/**
	 * 添加收件人
	 * 
	 * @param email_receiver
	 */
	private void addContentForSend(MultiAutoCompleteTextView email_receiver) {
		// The parameter shadows the field of the same name, and every caller passes that field.
		// Tokens are built the same way as for CC and BCC; LinkMovementMethod lets the field
		// handle taps on spans.
		StringBuilder strBuffer = new StringBuilder();
		for (Member_id_info bean : send_members) {
			strBuffer.append(bean.getMember_name() + " ");
		}
		for (Group bean : send_groups) {
			strBuffer.append(bean.getGroup_name() + "("
					+ getString(R.string.group) + ") ");
		}
		for (Department bean : send_departments) {
			strBuffer.append(bean.getDepartment_name() + "("
					+ getString(R.string.person_department) + ") ");
		}
		System.out.println(strBuffer.toString());
		SpannableString receiver_spannableString = new SpannableString(
				strBuffer.toString());
		Pattern pattern = Pattern.compile("([^ ]+?) ");
		Matcher matcher = pattern.matcher(receiver_spannableString);
		while (matcher.find()) {
			String match = matcher.group();
			TextView txt = new TextView(email_receiver.getContext());
			txt.setText(match);
			txt.setGravity(Gravity.CENTER);
			txt.setTextSize(14);
			txt.setTextColor(Color.parseColor("#333333"));
			txt.setBackgroundResource(R.drawable.token_background);
			Bitmap bt = getRecieverbg(txt);
			ImageSpan localImageSpan = new ImageSpan(
					email_receiver.getContext(), bt, ImageSpan.ALIGN_BOTTOM);
			receiver_spannableString.setSpan(localImageSpan, matcher.start(),
					matcher.end(), 0);

			TextView txts = new TextView(email_receiver.getContext());
			txts.setText(" ");
			Bitmap bts = getRecieverbg(txts);
			ImageSpan localImageSpans = new ImageSpan(
					email_receiver.getContext(), bts, ImageSpan.ALIGN_BOTTOM);
			receiver_spannableString.setSpan(localImageSpans, matcher.end() - 1,
					matcher.end(), 0);
		}

		email_receiver.setHighlightColor(0);
		email_receiver.setText(receiver_spannableString);
		// 调到末尾
		email_receiver.setSelection(email_receiver.getText().toString()
				.length());
		// 可点击检测
		email_receiver.setMovementMethod(LinkMovementMethod.getInstance());
		// 设置可以获取焦点
		email_receiver.setFocusable(true);

	}

	/**
	 * No network call happens here; the file is only listed, and its bytes go out later as a
	 * filedata part of the send or save request.
	 */
	private void uploadFile() {
		addFile();
	}

	/**
	 * Rebuilds the local attachment rows with the new file appended. The map's paths are copied
	 * into mSelectFilePath, the new path is added, the map is cleared, and addFilelist re-creates
	 * each row with a fresh index. Example: map {0: a, 1: b} plus new c gives rows a, b, c with
	 * keys 0, 1, 2. An empty or null path leaves the rows removed and the list as copied.
	 */
	private void addFile() {
		System.out.println("filePath:" + filePath);
		final String dataStr = filePath;

		try {
			// All rows go first because every row is drawn again below with renumbered indices.
			email_add_add_document_layout.removeAllViews();
		} catch (Exception er) {
			er.printStackTrace();
		}

		Iterator<?> iter = mSelectFileMap.entrySet().iterator();
		mSelectFilePath.clear();
		LogUtils.erroLog("mSelectFilePath1", mSelectFilePath.size() + ","
				+ mSelectFileMap.size());
		while (iter.hasNext()) {
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next();
			String value = (String) entry.getValue();
			String key = entry.getKey().toString();
			mSelectFilePath.add(entry.getValue().toString());
			LogUtils.erroLog("value_key_", value + "," + key);
		}
		LogUtils.erroLog("dataStr", dataStr + ",");
		if (dataStr != null) {
			try {
				if (!dataStr.equals("")) {
					if (!(dataStr == null || dataStr.equals(""))) {

						mSelectFilePath.add(dataStr);

						if (mSelectFilePath.size() > 0) {
							email_add_add_document_layout
									.setVisibility(View.VISIBLE);
							email_add_attach_top_view
									.setVisibility(View.VISIBLE);
							// The map is cleared only after its paths were copied out; addFilelist
							// puts them back under their new indices.
							mSelectFileMap.clear();
							LogUtils.erroLog("mSelectFileMap",
									mSelectFilePath.size() + ","
											+ mSelectFileMap.size());
							for (int i = 0; i < mSelectFilePath.size(); i++) {
								addFilelist(mSelectFilePath.get(i), i);
							}
							LogUtils.erroLog("mSelectFileMap1",
									mSelectFilePath.size() + ","
											+ mSelectFileMap.size());
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Registers path p at index and adds its row, showing the formatted size, the name after the
	 * last '/', and a matching icon. A path without '/' makes substring throw; addFile's catch
	 * then stops adding the rows that follow. Deleting the row removes that path from the list and
	 * its key from the map, and hides the section once the map is empty.
	 */
	private void addFilelist(String p, final int index) {
		mSelectFileMap.put(index, p);
		View child = getLayoutInflater().inflate(
				R.layout.email_add_document_layout, null);
		TextView tvName = (TextView) child.findViewById(R.id.item_name_tv);
		ImageView iconIv = (ImageView) child.findViewById(R.id.item_icon_iv);
		ImageView deletIv = (ImageView) child.findViewById(R.id.item_delete_iv);
		TextView sizeTv = (TextView) child.findViewById(R.id.item_size_tv);
		sizeTv.setText(getFileSize(p));
		LogUtils.erroLog("sizeTv_size", sizeTv.getText().toString() + "?");
		String path = p.substring(p.lastIndexOf("/"));
		tvName.setText(path.substring(1, path.length()));
		Basic_Util.getInstance().setIcons(this,
				path.substring(1, path.length()), iconIv);
		// The delete handler compares against the path stored under this row's index, so two rows
		// with the same path are both removed from the list.
		deletIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtils.erroLog("delet_tv", "deletet_tv");
				email_add_add_document_layout.removeView(child);
				try {
					for (int i = 0; i < mSelectFilePath.size(); i++) {
						if (mSelectFilePath.get(i)
								.equals(mSelectFileMap.get(index))) {
							mSelectFilePath.remove(i);
						}
					}
					mSelectFileMap.remove(index);
					if (mSelectFileMap.size() < 1) {
						email_add_add_document_layout
								.setVisibility(View.GONE);
					}

				} catch (Exception er) {
					er.printStackTrace();
				}
			}
		});

		email_add_add_document_layout.addView(child);
	}

	/**
	 * Returns the formatted size of p, or an empty string if reading or formatting throws.
	 */
	private String getFileSize(String p) {
		String formattedSize = "";
		GetFileSizeUtil _GetFileSizeUtil = GetFileSizeUtil.getInstance();
		try {
			long size = 0;
			size = _GetFileSizeUtil.getFileSizes(new File(p));
			formattedSize = _GetFileSizeUtil.FormetFileSize(size);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return formattedSize;

	}

	/**
	 * Offers three attachment sources. The camera needs mounted external storage; otherwise a
	 * toast appears and the dialog stays open. The image picker uses request code 4, a limit of
	 * nine images and no camera tile; the file picker uses code 6. These codes must match the ones
	 * onActivityResult checks.
	 */
	protected void showUploadDialog() {
		final ShareDialog shareDialog = new ShareDialog(this, true);
		shareDialog.setTakePhotoEmail(new ShareDialog.MC_DialogClick() {
			@Override
			public void click(Dialog dialog, View v) {

				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {

					Toast.makeText(
							EmailAddActivity.this,
							getString(R.string.toast_selectImage_no_sd),
							Toast.LENGTH_SHORT).show();
					return;
				}
				SelectImageUtils.selectImageFromCamera(EmailAddActivity.this);
				shareDialog.dismiss();
			}
		});
		shareDialog.setPictureEmail(new ShareDialog.MC_DialogClick() {
			@Override
			public void click(Dialog dialog, View v) {
				Intent intent = new Intent(EmailAddActivity.this,
						MultiImageSelectorActivity.class);
				// 是否显示调用相机拍照
				intent.putExtra("show_camera", false);
				// 最大图片选择数量
				intent.putExtra("max_select_count", 9);
				// 设置模式
				intent.putExtra("select_count_mode", 0);
				EmailAddActivity.this.startActivityForResult(intent, 4);

				EmailAddActivity.this.overridePendingTransition(
						R.anim.translate_from_bottom_in, R.anim.alpha_out);
				shareDialog.dismiss();
			}
		});
		shareDialog.setFileEmail(new ShareDialog.MC_DialogClick() {
			@Override
			public void click(Dialog dialog, View v) {
				shareDialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(EmailAddActivity.this, FileSelectActivity.class);
				EmailAddActivity.this.startActivityForResult(intent, 6);
			}
		});
		shareDialog.setCancel(new ShareDialog.MC_DialogClick() {
			@Override
			public void click(Dialog dialog, View v) {
				shareDialog.dismiss();
			}
		});
		shareDialog.getWindow().setGravity(Gravity.BOTTOM); // 底部弹出
		shareDialog.show();
		// Width is set after show, once the dialog's window exists, stretching it across the
		// display width.
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
		lp.width = display.getWidth(); // 设置宽度
		shareDialog.getWindow().setAttributes(lp);
	}

	/**
	 * Sends external mail. It posts token, content, account_id, subject, an optional draft_id, the
	 * draft's attachment ids, the local files, and the three fields' text with spaces turned into
	 * ';'. On code 0 the addresses are stored locally, RESULT_OK is set and the screen closes; any
	 * other code is shown. The progress dialog, opened by the caller, is hidden in both callbacks.
	 */
	protected void sendEmailForOther() {
		String content = aq.id(R.id.email_add_content_td).getEditText()
				.getText().toString();
		String subject = aq.id(R.id.email_add_title_ed).getEditText()
				.getText().toString();
		Log.i("receivers", email_receiver.getText().toString().trim());
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));

		params.put("content", content);
		params.put("account_id", account_id);
		if (!Utils.StringIsNull(micromail_id)) {
			params.put("draft_id", micromail_id);
		}
		params.put("subject", subject);

		// Example: beans with ids 4 and 9 give "4,9,", and deleteCharAt removes the trailing
		// comma, leaving "4,9".
		if (fileBeans != null && fileBeans.size() > 0) {
			StringBuilder sbBuffer = new StringBuilder();
			for (int i = 0; i < fileBeans.size(); i++) {

				sbBuffer.append(fileBeans.get(i).getId()).append(",");

			}
			params.put("file_ids",
					sbBuffer.length() > 0 ? sbBuffer.deleteCharAt(
							sbBuffer.length() - 1).toString() : "");
		}

		// file_num counts every path, while filedata_i is written only for non-empty paths, so the
		// index keeps each file's list position.
		if (mSelectFilePath.size() > 0) {

			params.put("file_num", "" + mSelectFilePath.size());
			for (int i = 0; i < mSelectFilePath.size(); i++) {
				if (!Utils.StringIsNull(mSelectFilePath.get(i))) {
					File file = new File(mSelectFilePath.get(i));
					params.put("filedata_" + i, file);
				}
			}
			params.put("imagedata", "");
		} else {
			params.put("file_num", "0");
			params.put("filedata", "");
		}
		String receivers = email_receiver.getText().toString();
		Log.i("receivers", receivers);
		String[] r_split = receivers.split(" ");
		StringBuilder r_builder = new StringBuilder();
		StringBuilder c_builder = new StringBuilder();
		StringBuilder s_builder = new StringBuilder();
		for (int j = 0; j < r_split.length; j++) {
			if (j == r_split.length - 1) {
				r_builder.append(r_split[j]);
			} else {
				r_builder.append(r_split[j]).append(";");
			}
		}
		Log.i("r_builder", r_builder.toString());

		String copyers = email_copyer.getText().toString();
		String[] c_split = copyers.split(" ");
		for (int j = 0; j < c_split.length; j++) {
			if (j == c_split.length - 1) {
				c_builder.append(c_split[j]);
			} else {
				c_builder.append(c_split[j]).append(";");
			}
		}
		Log.i("c_builder", c_builder.toString());

		String secreters = email_secreter.getText().toString();
		String[] s_split = secreters.split(" ");
		for (int j = 0; j < s_split.length; j++) {
			if (j == s_split.length - 1) {
				s_builder.append(s_split[j]);
			} else {
				s_builder.append(s_split[j]).append(";");
			}
		}

		Log.i("s_builder", s_builder.toString());

		// trim removes only whitespace, not stray ';' characters.
		params.put("to", r_builder.toString().trim());

		params.put("cc", c_builder.toString().trim());
		params.put("bcc_email", s_builder.toString().trim());

		if (!Utils.StringIsNull(micromail_id)) {
			params.put("draft_id", micromail_id);
		}

		HttpHelperBean helperBean = new HttpHelperBean();
		helperBean.url = HttpAddress.WEIYOU_SEND;
		helperBean.params = params;

		System.out.println(HttpAddress.WEIYOU_SEND + ":" + params.keySet());

		// The request is asynchronous; the fields are read again in addMemberToDb after success,
		// so they should not change before the response.
		HttpHelpers.xutilsPostRequest(this, helperBean,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException e, String msg) {
						ProgressDialogUtils.hideProgress();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						ProgressDialogUtils.hideProgress();
						System.out.println("WEIYOU_SEND:" + result);
						if (result != null) {
							try {
								JSONObject object = new JSONObject(result);
								if (object.getInt("code") == 0) {
									// 添加联系人到本地数据库
									addMemberToDb();

									Toast.makeText(EmailAddActivity.this,
											R.string.operate_success,
											Toast.LENGTH_SHORT).show();

									setResult(RESULT_OK);
									finish();
								} else {
									ShowServiceMessage
											.Show(EmailAddActivity.this,
													""
															+ object.getInt("code"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});

		// The joined strings were already put into params, so emptying the builders does not
		// affect the request.
		clearBuilder(r_builder);
		clearBuilder(c_builder);
		clearBuilder(s_builder);

	}

	// 站内信
	protected void sendEmailForMyEmail() {
		// Sends internal mail. At least one To member, department or group is required; otherwise
		// only a toast appears. Each entry becomes "@name;" in the names, with a label after
		// department and group names, and its id plus ',' in the matching id list; the trailing
		// separator is then removed and an empty list sends "". Example: members A (3) and B (5)
		// and department D (9) give send_to "@A;@B;@D(label)", send_to_ids "3,5" and
		// send_department_ids "9".
		if (send_members.size() == 0 && send_departments.size() == 0
				&& send_groups.size() == 0) {
			Toast.makeText(this, R.string.toast_week_prompt_1,
					Toast.LENGTH_SHORT).show();
		} else {

			// 发送人
			StringBuilder sendNames = new StringBuilder();
			StringBuilder sendmemberIds = new StringBuilder();
			StringBuilder senddepartIds = new StringBuilder();
			StringBuilder sendgroupIds = new StringBuilder();
			for (Member_id_info bean : send_members) {
				sendNames.append("@" + bean.getMember_name() + ";");
				sendmemberIds.append(bean.getMember_id() + ",");
			}
			for (Department bean : send_departments) {
				sendNames.append("@" + bean.getDepartment_name() + "("
						+ getString(R.string.person_department) + ");");
				senddepartIds.append(bean.getDepartment_id() + ",");
			}
			for (Group bean : send_groups) {
				sendNames.append("@" + bean.getGroup_name() + "("
						+ getString(R.string.group) + ");");
				sendgroupIds.append(bean.getGroup_id() + ",");
			}

			// 抄送人
			StringBuilder copytoNames = new StringBuilder();
			StringBuilder copytomemberIds = new StringBuilder();
			StringBuilder copytodepartIds = new StringBuilder();
			StringBuilder copytogroupIds = new StringBuilder();
			for (Member_id_info bean : copyto_members) {
				copytoNames.append("@" + bean.getMember_name() + ";");
				copytomemberIds.append(bean.getMember_id() + ",");
			}
			for (Department bean : copyto_departments) {
				copytoNames.append("@" + bean.getDepartment_name() + "("
						+ getString(R.string.person_department) + ");");
				copytodepartIds.append(bean.getDepartment_id() + ",");
			}
			for (Group bean : copyto_groups) {
				copytoNames.append("@" + bean.getGroup_name() + "("
						+ getString(R.string.group) + ");");
				copytogroupIds.append(bean.getGroup_id() + ",");
			}
			// 密送人
			StringBuilder secrettoNames = new StringBuilder();
			StringBuilder secrettomemberIds = new StringBuilder();
			StringBuilder secrettodepartIds = new StringBuilder();
			StringBuilder secrettogroupIds = new StringBuilder();
			for (Member_id_info bean : secretto_members) {
				secrettoNames.append("@" + bean.getMember_name() + ";");
				secrettomemberIds.append(bean.getMember_id() + ",");
			}
			for (Department bean : secretto_departments) {
				secrettoNames.append("@" + bean.getDepartment_name() + "("
						+ getString(R.string.person_department) + ");");
				secrettodepartIds.append(bean.getDepartment_id() + ",");
			}
			for (Group bean : secretto_groups) {
				secrettoNames.append("@" + bean.getGroup_name() + "("
						+ getString(R.string.group) + ");");
				secrettogroupIds.append(bean.getGroup_id() + ",");
			}

			String content = aq.id(R.id.email_add_content_td).getEditText()
					.getText().toString();
			String subject = aq.id(R.id.email_add_title_ed).getEditText()
					.getText().toString();
			HashMap<String, Object> params = new HashMap<String, Object>();

			params.put("token", Login_util.getInstance().getToken(this));
			params.put("content", content);

			params.put("account_id", account_id);
			params.put("subject", subject);
			// Names list members first, then departments, then groups, which differs from the
			// order the field shows them.
			params.put("send_to",
					sendNames.length() > 0 ? sendNames.deleteCharAt(
							sendNames.length() - 1).toString() : "");
			params.put("cc",
					copytoNames.length() > 0 ? copytoNames.deleteCharAt(
							copytoNames.length() - 1).toString() : "");
			params.put("bcc",
					secrettoNames.length() > 0 ? secrettoNames.deleteCharAt(
							secrettoNames.length() - 1).toString() : "");

			params.put("send_to_ids",
					sendmemberIds.length() > 0 ? sendmemberIds.deleteCharAt(
							sendmemberIds.length() - 1).toString() : "");
			params.put("cc_ids",
					copytomemberIds.length() > 0 ? copytomemberIds
							.deleteCharAt(copytomemberIds.length() - 1)
							.toString() : "");
			params.put("bcc_ids",
					secrettomemberIds.length() > 0 ? secrettomemberIds
							.deleteCharAt(secrettomemberIds.length() - 1)
							.toString() : "");
			if (!Utils.StringIsNull(micromail_id)) {
				params.put("draft_id", micromail_id);
			}

			params.put(
					"send_department_ids",
					senddepartIds.length() > 0 ? senddepartIds.deleteCharAt(
							senddepartIds.length() - 1).toString() : "");
			params.put(
					"cc_department_ids",
					copytodepartIds.length() > 0 ? copytodepartIds
							.deleteCharAt(copytodepartIds.length() - 1)
							.toString() : "");
			params.put(
					"bcc_department_ids",
					secrettodepartIds.length() > 0 ? secrettodepartIds
							.deleteCharAt(secrettodepartIds.length() - 1)
							.toString() : "");

			params.put("send_group_ids",
					sendgroupIds.length() > 0 ? sendgroupIds.deleteCharAt(
							sendgroupIds.length() - 1).toString() : "");
			params.put(
					"cc_group_ids",
					copytogroupIds.length() > 0 ? copytogroupIds.deleteCharAt(
							copytogroupIds.length() - 1).toString() : "");
			params.put("bcc_group_ids",
					secrettogroupIds.length() > 0 ? secrettogroupIds
							.deleteCharAt(secrettogroupIds.length() - 1)
							.toString() : "");

			// Attachments are handled exactly as in sendEmailForOther; there is no local address
			// storage in this mode.
			if (fileBeans != null && fileBeans.size() > 0) {
				StringBuilder sbBuffer = new StringBuilder();
				for (int i = 0; i < fileBeans.size(); i++) {

					sbBuffer.append(fileBeans.get(i).getId()).append(",");

				}
				params.put("file_ids",
						sbBuffer.length() > 0 ? sbBuffer.deleteCharAt(
								sbBuffer.length() - 1).toString() : "");
			}
			if (mSelectFilePath.size() > 0) {

				params.put("file_num", "" + mSelectFilePath.size());
				for (int i = 0; i < mSelectFilePath.size(); i++) {
					if (!Utils.StringIsNull(mSelectFilePath.get(i))) {
						File file = new File(mSelectFilePath.get(i));
						params.put("filedata_" + i, file);
					}
				}
				params.put("imagedata", "");
			} else {
				params.put("file_num", "0");
				params.put("filedata", "");
			}
			Log.i("params", params.keySet().toString());
			HttpHelperBean helperBean = new HttpHelperBean();
			helperBean.params = params;
			helperBean.url = HttpAddress.WEIYOU_SEND;
			// On code 0 the screen closes with RESULT_OK; other codes are shown, and the progress
			// dialog is hidden either way.
			HttpHelpers.xutilsPostRequest(this, helperBean,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException e, String msg) {
							ProgressDialogUtils.hideProgress();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							ProgressDialogUtils.hideProgress();
							System.out.println("WEIYOU_SEND:" + result);
							if (result != null) {
								try {
									JSONObject object = new JSONObject(result);
									if (object.getInt("code") == 0) {
										Toast.makeText(EmailAddActivity.this,
												R.string.operate_success,
												Toast.LENGTH_SHORT).show();
										setResult(RESULT_OK);
										finish();
									} else {
										ShowServiceMessage
												.Show(EmailAddActivity.this,
														""
																+ object.getInt("code"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
		}
	}

	/**
	 * Saves an external draft to WEIYOU_SAVE with the same parameters as sendEmailForOther, but
	 * joins recipients differently. On code 0 the addresses are stored locally and the screen
	 * closes; a network failure shows a toast and keeps the form.
	 */
	private void saveEmailForOther() {
		String content = aq.id(R.id.email_add_content_td).getEditText()
				.getText().toString();
		String subject = aq.id(R.id.email_add_title_ed).getEditText()
				.getText().toString();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("content", content);
		params.put("account_id", account_id);
		if (!Utils.StringIsNull(micromail_id)) {
			params.put("draft_id", micromail_id);
		}
		params.put("subject", subject);

		if (fileBeans != null && fileBeans.size() > 0) {
			StringBuilder sbBuffer = new StringBuilder();
			for (int i = 0; i < fileBeans.size(); i++) {

				sbBuffer.append(fileBeans.get(i).getId()).append(",");

			}
			params.put("file_ids",
					sbBuffer.length() > 0 ? sbBuffer.deleteCharAt(
							sbBuffer.length() - 1).toString() : "");
		}

		if (mSelectFilePath.size() > 0) {

			params.put("file_num", "" + mSelectFilePath.size());
			for (int i = 0; i < mSelectFilePath.size(); i++) {
				if (!Utils.StringIsNull(mSelectFilePath.get(i))) {
					File file = new File(mSelectFilePath.get(i));
					params.put("filedata_" + i, file);
				}
			}
			params.put("imagedata", "");
		} else {
			params.put("file_num", "0");
			params.put("filedata", "");
		}
		String re_str = email_receiver.getText().toString();
		String cc_str = email_copyer.getText().toString();
		String bcc_str = email_secreter.getText().toString();
		// An empty field sends "" instead of splitting.
		if (TextUtils.isEmpty(re_str)) {
			params.put("to", "");
		} else {
			String[] re_split = re_str.split(" ");
			StringBuilder sb = new StringBuilder();
			for (String str_re : re_split) {
				if (re_split.length > 1) {
					sb.append(str_re).append(";");
				} else {
					sb.append(str_re);
				}
			}
			params.put("to", sb.toString());
			clearBuilder(sb);
		}

		if (TextUtils.isEmpty(cc_str)) {
			params.put("cc", "");
		} else {
			String[] cc_split = cc_str.split(" ");
			StringBuilder sb = new StringBuilder();
			for (String str_cc : cc_split) {
				if (cc_split.length > 1) {
					sb.append(str_cc).append(";");
				} else {
					sb.append(str_cc);
				}
			}
			params.put("cc", sb.toString());
			clearBuilder(sb);
		}

		if (TextUtils.isEmpty(bcc_str)) {
			params.put("bcc_email", "");
		} else {
			String[] bcc_split = bcc_str.split(" ");
			StringBuilder sb = new StringBuilder();
			for (String str_bcc : bcc_split) {
				if (bcc_split.length > 1) {
					sb.append(str_bcc).append(";");
				} else {
					sb.append(str_bcc);
				}
			}
			params.put("bcc_email", sb.toString());
			clearBuilder(sb);
		}

		if (!Utils.StringIsNull(micromail_id)) {
			params.put("draft_id", micromail_id);
		}
		HttpHelperBean bean = new HttpHelperBean();
		bean.params = params;
		bean.url = HttpAddress.WEIYOU_SAVE;

		HttpHelpers.xutilsPostRequest(this, bean, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				ProgressDialogUtils.hideProgress();
				Toast.makeText(EmailAddActivity.this, "保存失败,请检查网络",
						Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogUtils.hideProgress();
				String result = responseInfo.result;
				Log.i("WEIYOU_SAVE:", result);
				if (result != null) {
					try {
						JSONObject object = new JSONObject(result);
						if (object.getInt("code") == 0) {
							addMemberToDb();
							Toast.makeText(EmailAddActivity.this,
									R.string.operate_success,
									Toast.LENGTH_SHORT).show();

							setResult(RESULT_OK);
							finish();
						} else {
							ShowServiceMessage.Show(EmailAddActivity.this, ""
									+ object.getInt("code"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});

	}

	/**
	 * 添加联系人到本地数据库
	 */
	protected void addMemberToDb() {
		// Stores every space-separated token of the three fields as a recipient name; insertData
		// skips empty tokens and names already stored. It runs only after a successful external
		// send or save.
		String[] sendStrings = email_receiver.getText().toString()
				.split(" ");
		for (int i = 0; i < sendStrings.length; i++) {
			insertData(sendStrings[i]);
		}

		String[] copyStrings = email_copyer.getText().toString().split(" ");
		for (int i = 0; i < copyStrings.length; i++) {
			insertData(copyStrings[i]);
		}

		String[] secretStrings = email_secreter.getText().toString()
				.split(" ");
		for (int i = 0; i < secretStrings.length; i++) {
			insertData(secretStrings[i]);
		}
	}

	/**
	 * 将收件人、抄送人、密送人插入数据库
	 * @param name
	 */
	private void insertData(String name) {
		// Inserts name into the SampleItem table unless a row with the same mReadableName already
		// exists. If the table is missing it is created and the name is saved without a lookup.
		// Empty names are ignored, and database errors are printed and dropped.
		if (!Utils.StringIsNull(name)) {
			try {
				if (dbUtils.tableIsExist(SampleItem.class)) {
					SampleItem item = dbUtils.findFirst(Selector
							.from(SampleItem.class)
							.where("mReadableName", "=", name));
					if (item == null) {
						SampleItem sampleItem = new SampleItem();
						sampleItem.setmReadableName(name);
						dbUtils.save(sampleItem);
					}

				} else {
					dbUtils.createTableIfNotExist(SampleItem.class);
					SampleItem sampleItem = new SampleItem();
					sampleItem.setmReadableName(name);
					dbUtils.save(sampleItem);

				}
			} catch (DbException e) {
				e.printStackTrace();
				System.out.println("mesage:" + e.getMessage());
			}

		}

	}

	/**
	 * Saves an internal draft to WEIYOU_SAVE with the same recipient, id, draft and attachment
	 * parameters as sendEmailForMyEmail. It likewise requires a To recipient, and on code 0 sets
	 * RESULT_OK and closes. No recipient names are stored locally.
	 */
	private void saveEmailForMyEmail() {
		if (send_members.size() == 0 && send_departments.size() == 0
				&& send_groups.size() == 0) {
			Toast.makeText(this, R.string.toast_week_prompt_1,
					Toast.LENGTH_SHORT).show();
		} else {
			// 发送人
			StringBuilder sendNames = new StringBuilder();
			StringBuilder sendmemberIds = new StringBuilder();
			StringBuilder senddepartIds = new StringBuilder();
			StringBuilder sendgroupIds = new StringBuilder();
			for (Member_id_info bean : send_members) {
				sendNames.append("@").append(bean.getMember_name()).append(";");
				sendmemberIds.append(bean.getMember_id()).append(",");
			}
			// Departments in the To names use the literal department marker, while the CC and BCC
			// names use the string resource label.
			for (Department bean : send_departments) {
				sendNames.append("@").append(bean.getDepartment_name())
						.append("(").append("部门").append(");");
				senddepartIds.append(bean.getDepartment_id()).append(",");
			}
			for (Group bean : send_groups) {
				sendNames.append("@" + bean.getGroup_name() + "("
						+ getString(R.string.group) + ");");
				sendgroupIds.append(bean.getGroup_id() + ",");
			}

			// 抄送人
			StringBuilder copytoNames = new StringBuilder();
			StringBuilder copytomemberIds = new StringBuilder();
			StringBuilder copytodepartIds = new StringBuilder();
			StringBuilder copytogroupIds = new StringBuilder();
			for (Member_id_info bean : copyto_members) {
				copytoNames.append("@" + bean.getMember_name() + ";");
				copytomemberIds.append(bean.getMember_id() + ",");
			}
			for (Department bean : copyto_departments) {
				copytoNames.append("@" + bean.getDepartment_name() + "("
						+ getString(R.string.person_department) + ");");
				copytodepartIds.append(bean.getDepartment_id() + ",");
			}
			for (Group bean : copyto_groups) {
				copytoNames.append("@" + bean.getGroup_name() + "("
						+ getString(R.string.group) + ");");
				copytogroupIds.append(bean.getGroup_id() + ",");
			}
			// 密送人
			StringBuilder secrettoNames = new StringBuilder();
			StringBuilder secrettomemberIds = new StringBuilder();
			StringBuilder secrettodepartIds = new StringBuilder();
			StringBuilder secrettogroupIds = new StringBuilder();
			for (Member_id_info bean : secretto_members) {
				secrettoNames.append("@" + bean.getMember_name() + ";");
				secrettomemberIds.append(bean.getMember_id() + ",");
			}
			for (Department bean : secretto_departments) {
				secrettoNames.append("@" + bean.getDepartment_name() + "("
						+ getString(R.string.person_department) + ");");
				secrettodepartIds.append(bean.getDepartment_id() + ",");
			}
			for (Group bean : secretto_groups) {
				secrettoNames.append("@" + bean.getGroup_name() + "("
						+ getString(R.string.group) + ");");
				secrettogroupIds.append(bean.getGroup_id() + ",");
			}

			String content = aq.id(R.id.email_add_content_td).getEditText()
					.getText().toString();
			String subject = aq.id(R.id.email_add_title_ed).getEditText()
					.getText().toString();
			HashMap<String, Object> params = new HashMap<String, Object>();

			params.put("token", Login_util.getInstance().getToken(this));
			params.put("content", content);

			params.put("account_id", account_id);
			params.put("subject", subject);

			params.put("send_to",
					sendNames.length() > 0 ? sendNames.deleteCharAt(
							sendNames.length() - 1).toString() : "");
			params.put("cc",
					copytoNames.length() > 0 ? copytoNames.deleteCharAt(
							copytoNames.length() - 1).toString() : "");
			params.put("bcc",
					secrettoNames.length() > 0 ? secrettoNames.deleteCharAt(
							secrettoNames.length() - 1).toString() : "");

			params.put("send_to_ids",
					sendmemberIds.length() > 0 ? sendmemberIds.deleteCharAt(
							sendmemberIds.length() - 1).toString() : "");
			params.put("cc_ids",
					copytomemberIds.length() > 0 ? copytomemberIds
							.deleteCharAt(copytomemberIds.length() - 1)
							.toString() : "");
			params.put("bcc_ids",
					secrettomemberIds.length() > 0 ? secrettomemberIds
							.deleteCharAt(secrettomemberIds.length() - 1)
							.toString() : "");
			if (!Utils.StringIsNull(micromail_id)) {
				params.put("draft_id", micromail_id);
			}

			params.put(
					"send_department_ids",
					senddepartIds.length() > 0 ? senddepartIds.deleteCharAt(
							senddepartIds.length() - 1).toString() : "");
			params.put(
					"cc_department_ids",
					copytodepartIds.length() > 0 ? copytodepartIds
							.deleteCharAt(copytodepartIds.length() - 1)
							.toString() : "");
			params.put(
					"bcc_department_ids",
					secrettodepartIds.length() > 0 ? secrettodepartIds
							.deleteCharAt(secrettodepartIds.length() - 1)
							.toString() : "");

			params.put("send_group_ids",
					sendgroupIds.length() > 0 ? sendgroupIds.deleteCharAt(
							sendgroupIds.length() - 1).toString() : "");
			params.put(
					"cc_group_ids",
					copytogroupIds.length() > 0 ? copytogroupIds.deleteCharAt(
							copytogroupIds.length() - 1).toString() : "");
			params.put("bcc_group_ids",
					secrettogroupIds.length() > 0 ? secrettogroupIds
							.deleteCharAt(secrettogroupIds.length() - 1)
							.toString() : "");

			if (fileBeans != null && fileBeans.size() > 0) {
				StringBuilder sbBuffer = new StringBuilder();
				for (int i = 0; i < fileBeans.size(); i++) {

					sbBuffer.append(fileBeans.get(i).getId()).append(",");

				}
				params.put("file_ids",
						sbBuffer.length() > 0 ? sbBuffer.deleteCharAt(
								sbBuffer.length() - 1).toString() : "");
			}

			if (mSelectFilePath.size() > 0) {

				params.put("file_num", "" + mSelectFilePath.size());
				for (int i = 0; i < mSelectFilePath.size(); i++) {
					if (!Utils.StringIsNull(mSelectFilePath.get(i))) {
						File file = new File(mSelectFilePath.get(i));
						params.put("filedata_" + i, file);
					}
				}
				params.put("imagedata", "");
			} else {
				params.put("file_num", "0");
				params.put("filedata", "");
			}
			System.out.println(HttpAddress.WEIYOU_SAVE + ":"
					+ params.keySet());
			HttpHelperBean bean = new HttpHelperBean();
			bean.params = params;
			bean.url = HttpAddress.WEIYOU_SAVE;
			// The progress and start callbacks are empty; only the final outcome is handled.
			HttpHelpers.xutilsPostRequest(this, bean,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException e, String msg) {
							ProgressDialogUtils.hideProgress();

						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onStart() {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							ProgressDialogUtils.hideProgress();
							System.out.println("WEIYOU_SAVE:" + result);
							if (result != null) {
								try {
									JSONObject object = new JSONObject(result);
									if (object.getInt("code") == 0) {
										Toast.makeText(EmailAddActivity.this,
												R.string.operate_success,
												Toast.LENGTH_SHORT).show();
										setResult(RESULT_OK);
										finish();
									} else {
										ShowServiceMessage
												.Show(EmailAddActivity.this,
														""
																+ object.getInt("code"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
		}
	}

	/**
	 * Sets up the title bar. The left button goes through showDialog. The right button sends after
	 * checking that the To text and the subject are not empty; it shows the sending progress and
	 * dispatches by mode, and the request callbacks hide it.
	 */
	private void initTitle() {
		setLeftButtonListener(R.drawable.icon_finish_white,
				new OnClickListener() {
					@Override
					public void onClick(View view) {
						showDialog();
					}
				});
		setTitle(getString(R.string.wei_email_write));
		setRightButtonListener(R.drawable.submit_fly_write,
				new OnClickListener() {
					public void onClick(View view) {
						if (Utils.StringIsNull(email_receiver.getText()
								.toString())) {
							Toast.makeText(getApplicationContext(),
									getString(R.string.toast_week_prompt_1),
									Toast.LENGTH_SHORT).show();
						} else if (Utils.StringIsNull(email_add_title_ed
								.getText().toString())) {
							Toast.makeText(getApplicationContext(),
									getString(R.string.email_title_not_null),
									Toast.LENGTH_SHORT).show();
						} else {
							ProgressDialogUtils.showProgress(
									getString(R.string.sending____),
									EmailAddActivity.this);
							if (checkAccountId(account_id)) {
								sendEmailForMyEmail();
							} else {
								sendEmailForOther();
							}

						}
					}
				});
	}

	/**
	 * Closes at once when all five inputs are empty; otherwise it asks whether to save a draft,
	 * leave or stay. Saving applies the same To and subject checks as sending, and a failed check
	 * leaves the dialog open with a toast.
	 */
	private void showDialog() {

		if (Utils.StringIsNull(email_receiver.getText().toString())
				&& Utils.StringIsNull(email_copyer.getText().toString())
				&& Utils.StringIsNull(email_secreter.getText().toString())
				&& Utils.StringIsNull(email_add_title_ed.getText().toString())
				&& Utils.StringIsNull(email_add_content_td.getText().toString())) {
			finish();
		} else {
			final ListItemDialog listItemDialog = new ListItemDialog(this);
			listItemDialog.setNoTitle();
			listItemDialog.setCanceledOnTouchOutside(true);

			DialogInterface.OnKeyListener k = new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {

					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getAction() == KeyEvent.ACTION_DOWN) {
						listItemDialog.dismiss();

					}

					return false;
				}
			};
			listItemDialog.setOnKeyListener(k);

			listItemDialog.setItems(backstring, new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Position 0 is the save item; the dialog is dismissed only once validation
					// passes, just before the save request starts.
					if (position == 0) {
						// 草稿箱
						if (Utils.StringIsNull(email_receiver.getText()
								.toString())) {
							Toast.makeText(getApplicationContext(),
									getString(R.string.toast_week_prompt_1),
									Toast.LENGTH_SHORT).show();
						} else if (Utils.StringIsNull(email_add_title_ed
								.getText().toString())) {
							Toast.makeText(getApplicationContext(),
									getString(R.string.email_title_not_null),
									Toast.LENGTH_SHORT).show();
						} else {
							// 关闭保存菜单
							listItemDialog.dismiss();
							ProgressDialogUtils
									.showProgress(
											getString(R.string.saving____),
											EmailAddActivity.this);

							if (checkAccountId(account_id)) {
								saveEmailForMyEmail();
							} else {
								saveEmailForOther();
							}
						}
					} else if (position == 1) {
						listItemDialog.dismiss();
						finish();
					} else {
						listItemDialog.dismiss();
					}
				}

			});

			listItemDialog.show();

		}

	}

	/**
	 * Back routes to showDialog. super.onKeyDown is not called for any key, and false is returned
	 * in every case.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			showDialog();
			break;

		default:
			break;
		}
		return false;
	}

	/**
	 * Handles a tap on an internal-mode search result. The member is added to the field's list and
	 * the field is redrawn by the renderer chosen by index (0 To, 1 CC, 2 BCC). It does nothing
	 * outside internal mode.
	 */
	private class listViewItemCLickListener implements OnItemClickListener {
		private MultiAutoCompleteTextView mact;
		private ArrayList<Member_id_info> result_list;
		private ArrayList<Member_id_info> sender_list;
		private int index;

		public listViewItemCLickListener(int index,
				MultiAutoCompleteTextView mact,
				ArrayList<Member_id_info> result_list,
				ArrayList<Member_id_info> sender_list) {
			this.mact = mact;
			this.result_list = result_list;
			this.sender_list = sender_list;
			this.index = index;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (result_list != null) {
				if (checkAccountId(account_id)) {
					StringBuilder builder = new StringBuilder();
					Member_id_info member_id_info = result_list.get(position);
					// Duplicate check: all chosen names are concatenated and the clicked name is
					// rejected if it occurs anywhere in that text. Example: with "Lily" chosen,
					// "Li" is rejected as a repeat.
					if (sender_list.size() != 0) {
						for (int i = 0; i < sender_list.size(); i++) {
							Member_id_info info = sender_list.get(i);
							if (info != null && member_id_info != null) {
								builder.append(info.getMember_name());
							}
						}
						String string = builder.toString();
						if (!string.contains(member_id_info.getMember_name())) {
							sender_list.add(member_id_info);
							switch (index) {
							case 0:
								addContentForSend(mact);
								break;
							case 1:
								addContentForCopy(mact);
								break;
							case 2:
								addContentForSecret(mact);
								break;

							default:
								break;
							}

						} else {
							Toast.makeText(EmailAddActivity.this, "请不要重复添加",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						sender_list.add(member_id_info);
						LogUtils.erroLog("click-mem-size",
								"" + secretto_members.size());

						switch (index) {
						case 0:
							addContentForSend(mact);
							break;
						case 1:
							addContentForCopy(mact);
							break;
						case 2:
							addContentForSecret(mact);
							break;

						default:
							break;
						}
					}
					clearBuilder(builder);
				}
			}
		}

	}

	/**
	 * Delete-key handling for external fields. The field's current text is copied into the temp
	 * builder, so later picks append to what remains, and the suggestion list is hidden. The check
	 * tests only the key code, so it runs for both the down and the up event. Returning false lets
	 * the key still edit the text.
	 */
	private class suggestKeyBackListener implements OnKeyListener {
		private StringBuilder temp_Builder;
		private MeasureListView measureListView;
		private MultiAutoCompleteTextView mact;

		public suggestKeyBackListener(StringBuilder temp_Builder,
				MultiAutoCompleteTextView mact, MeasureListView measureListView) {
			this.temp_Builder = temp_Builder;
			this.mact = mact;
			this.measureListView = measureListView;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_DEL) {
				temp_Builder.delete(0, temp_Builder.length());
				temp_Builder.append(mact.getText().toString());
				measureListView.setVisibility(View.GONE);
				// A field left holding only a single space is emptied, so the next address does
				// not start after a blank.
				if (mact.getText().toString().equals(" ")) {
					mact.setText("");
					mact.setSelection(mact.getText().length());
				}
			}
			return false;
		}

	}

	/**
	 * Adds a tapped address suggestion to an external field. The pick is appended to the temp
	 * builder, the builder's tokens are deduplicated into the store builder, that text is drawn as
	 * tokens, and the list is hidden. The temp builder keeps the repeat; only the drawn text is
	 * deduplicated.
	 */
	private class EmailItemClickListener implements OnItemClickListener {
		private StringBuilder temp_Builder;
		private StringBuilder stor_Builder;
		private ArrayList<String> list;
		private MultiAutoCompleteTextView mact;
		private MeasureListView listview;

		public EmailItemClickListener(MeasureListView listView,
				StringBuilder temp_Builder, StringBuilder stor_Builder,
				ArrayList<String> list, MultiAutoCompleteTextView mact) {
			this.temp_Builder = temp_Builder;
			this.stor_Builder = stor_Builder;
			this.list = list;
			this.mact = mact;
			this.listview = listView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// list.get runs before the null and size check below, so a stale position throws here.
			temp_Builder.append(list.get(position)).append(" ");
			Log.i("temp_Builder", temp_Builder.toString());
			if (list != null && list.size() > 0) {
				String[] split = temp_Builder.toString().split(" ");
				boolean isExist = false;
				int length = 1;
				// remove duplicate addresses, keeping first occurrences
				for (int i = 1; i < split.length; i++) {

					for (int j = 0; j < length; j++) {
						if (split[i].equals(split[j])) {
							isExist = true;
						}
					}
					if (!isExist) {
						split[length] = split[i];
						length++;
					}
					isExist = false;
				}

				// Example: "a@x b@y a@x " splits into [a@x, b@y, a@x]; the loop leaves length 2,
				// so the field shows "a@x b@y ".
				String[] newArr = new String[length];
				System.arraycopy(split, 0, newArr, 0, length);
				stor_Builder.delete(0, stor_Builder.length());
				for (String aNewArr : newArr) {
					stor_Builder.append(aNewArr + " ");
				}
				String names = stor_Builder.toString();
				Log.i("names", names);
				mact.setSelection(mact.getText().length());
				// The redraw replaces the typed fragment with the deduplicated tokens.
				setEmailStrBackGround(mact, names, " ");
				listview.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Delete-key handling for internal fields. With all three lists already empty the text is
	 * cleared; the text is then split on spaces and getSenders, getDepart and getGroup trim the
	 * member, department and group lists to what is still visible. Example: members [Ann, Bob]
	 * with text "Bob " leaves [Bob]. It runs on both down and up events and never consumes the
	 * key.
	 */
	private class BackKeyListener implements OnKeyListener {
		private ArrayList<Member_id_info> members;
		private ArrayList<Department> departments;
		private ArrayList<Group> groups;
		private MultiAutoCompleteTextView mact;

		public BackKeyListener(ArrayList<Member_id_info> members,
				ArrayList<Department> departments, ArrayList<Group> groups,
				MultiAutoCompleteTextView mact) {
			this.members = members;
			this.departments = departments;
			this.groups = groups;
			this.mact = mact;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_DEL) {
				if (groups.size() == 0 && members.size() == 0
						&& departments.size() == 0) {
					mact.setText("");
					mact.setSelection(mact.getText().length());
				}
				String[] split_receivers = mact.getText().toString()
						.split(" ");
				Log.i("length", "" + split_receivers.length);
				if (split_receivers != null) {
					getSenders(members, split_receivers);
					getDepart(departments, split_receivers);
					getGroup(groups, split_receivers);
				}
			}
			return false;
		}

	}

	/**
	 * searches members matching the input and refreshes the suggestion list
	 */
	class SearchTask extends AsyncTask<Void, Void, Void> {
		private ArrayList<Member_id_info> member_list;
		private MeasureListView measureListView;
		private EmailAutoSuggestAdpter mAdapter;
		private String search_str;
		/**
		 * Results are gathered in this task-owned list off the UI thread and copied into the
		 * adapter's list only in onPostExecute.
		 */
		private ArrayList<Member_id_info> found_list = new ArrayList<Member_id_info>();

		public SearchTask(ArrayList<Member_id_info> member_list,
				MeasureListView listView, EmailAutoSuggestAdpter mAdapter,
				String search_str) {
			this.member_list = member_list;
			this.measureListView = listView;
			this.mAdapter = mAdapter;
			this.search_str = search_str;
			Log.i("changedStr", search_str);
		}

		@Override
		protected Void doInBackground(Void... params) {
			getSuggestData(found_list, search_str);
			return null;
		}

		/**
		 * Runs on the UI thread: it replaces the shared result list, shows the list view only when
		 * there are results, and refreshes the adapter. Overlapping tasks each replace the list
		 * wholesale, so the last one to finish decides what is shown.
		 */
		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			if (member_list != null && member_list.size() > 0) {
				member_list.clear();
			}
			member_list.addAll(found_list);
			if (member_list.size() > 0) {
				measureListView.setVisibility(View.VISIBLE);
			} else {
				measureListView.setVisibility(View.GONE);
			}
			mAdapter.notifyDataSetChanged();

		}
	}

	/**
	 * to search member text change listener
	 */
	private class EmailTextWatcher implements TextWatcher {
		private ArrayList<Member_id_info> result_list;
		private ArrayList<Member_id_info> sender_list;
		private EmailAutoSuggestAdpter mAdapter;
		private MultiAutoCompleteTextView mact;
		private MeasureListView listview;
		private String changedStr;

		public EmailTextWatcher(String changedStr, MeasureListView listivew,
				ArrayList<Member_id_info> result_list,
				ArrayList<Member_id_info> sender_list,
				EmailAutoSuggestAdpter mAdapter,
				MultiAutoCompleteTextView mact) {
			this.result_list = result_list;
			this.sender_list = sender_list;
			this.mAdapter = mAdapter;
			this.mact = mact;
			this.listview = listivew;
			this.changedStr = changedStr;
			Log.i("listview", listivew.toString());
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Log.i("ontextchanged", s.toString());
			Log.i("ontextchanged-count", "" + count);
			Log.i("ontextchanged-start", "" + start);
			Log.i("ontextchanged-before", "" + before);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}

		/**
		 * Runs the directory search for internal fields on every edit; external mode returns at
		 * once. With recipients already chosen, only the text after the last space is searched;
		 * with none, the whole text is. Example: "Ann Bo" with Ann chosen searches "Bo". An
		 * emptied field moves the cursor to the start.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			if (!checkAccountId(account_id)) {
				return;
			}
			// Old results are cleared and the adapter is notified before the search, so stale
			// suggestions vanish right away.
			result_list.clear();
			changedStr = mact.getText().toString();
			mAdapter.notifyDataSetChanged();
			if (!TextUtils.isEmpty(changedStr)) {
				if (sender_list != null && sender_list.size() > 0) {
					// what is typed after the chosen names (each ends with a space); nothing typed, nothing suggested
					changedStr = changedStr.substring(changedStr.lastIndexOf(" ") + 1);
					if (changedStr.length() > 0) {
						new SearchTask(result_list, listview, mAdapter, changedStr).execute();
					}
				} else {
					SearchTask searchTask = new SearchTask(result_list,
							listview, mAdapter, changedStr);
					searchTask.execute();
				}
			} else {
				if (TextUtils.isEmpty(mact.getText().toString().trim())) {
					mact.setSelection(0);
				}
			}

		}
	}

	/**
	 * True in internal mode, that is when account_id is "-1" or the literal "account_id". The
	 * argument is not read; the result comes from the field, which must be non-null.
	 */
	private boolean checkAccountId(String AccountId) {

		return account_id.equals("-1") || account_id.equals("account_id");
	}

	/**
	 * Empties the builder in place, so every listener holding the same builder sees it emptied.
	 */
	private void clearBuilder(StringBuilder builder) {
		builder.delete(0, builder.length());

	}

	/**
	 * One slot per field, at index 0 To, 1 CC and 2 BCC, holding the watcher currently attached.
	 */
	private TextWatcher[] recipientWatchers = new TextWatcher[3];

	/**
	 * TextView keeps every watcher added to it, so the previous watcher for the slot is removed
	 * first; otherwise, after an account switch, both modes' watchers would react to the same
	 * field.
	 */
	private void setRecipientWatcher(int index, MultiAutoCompleteTextView mact,
			TextWatcher watcher) {
		if (recipientWatchers[index] != null) {
			mact.removeTextChangedListener(recipientWatchers[index]);
		}
		recipientWatchers[index] = watcher;
		mact.addTextChangedListener(watcher);
	}

	/**
	 * suggests email addresses for the receiver, copy or secret field while typing
	 */
	private class ThirdPartyTextWatcher implements TextWatcher {

		private MeasureListView measureListView;
		private ArrayList<String> list;
		private ArrayAdapter arrayAdapter;
		private StringBuilder temp_Builder;

		public ThirdPartyTextWatcher(MeasureListView measureListView,
				ArrayList<String> list, ArrayAdapter arrayAdapter,
				StringBuilder temp_Builder) {
			this.measureListView = measureListView;
			this.list = list;
			this.arrayAdapter = arrayAdapter;
			this.temp_Builder = temp_Builder;

		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			list.clear();
			String string = s.toString();
			if (!TextUtils.isEmpty(string)) {
				if (string.length() > 0) {
					// The fragment is whatever follows the final space, so address text inside
					// earlier tokens never drives the lookup.
					if (string.contains(" ")) {
						int index = string.lastIndexOf(" ");
						String substring = string.substring(index + 1,
								string.length());
						if (substring.length() > 0) {
							setList(substring, list);
							measureListView.setVisibility(View.VISIBLE);
						} else {
							measureListView.setVisibility(View.GONE);
						}
					} else {
						setList(string, list);
						measureListView.setVisibility(View.VISIBLE);
					}
				}
			} else {
				// Clearing the stored tokens here means the next pick in an emptied field starts
				// from nothing.
				measureListView.setVisibility(View.GONE);
				if (temp_Builder != null) {
					clearBuilder(temp_Builder);
				}
			}
			arrayAdapter.notifyDataSetChanged();
		}
	}
}
