/*
 * Lists the mail types (folders) of one mail account in a pull-to-refresh list and opens the mail
 * list, compose, search or the menu popup from it. The first refresh posts to the sync endpoint,
 * and once that succeeds `has_synced` stays true, so later refreshes go straight to
 * `getDataFromServer`. `getDataFromServer` fills the shared `data` list, which `EmailHomeAdapter`
 * renders and the item click reads back. `onResume` starts each refresh and, for a non-empty
 * account id, rebuilds `popupWindow`, which the title-right click needs for the "-1" account.
 */
package cn.com.pelrovio.projectk.act.email2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.email2.adapter.EmailHomeAdapter;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.service.ActivityManager2;
import cn.com.pelrovio.projectk.util.PopupUtil;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.example.androidwidgetlibrary.sortlistview.ClearEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the mail types of one account. The id "-1" gets the menu popup, any other id the compose
 * button.
 */
public class EmailHomeListActivity extends Activity implements View.OnClickListener{
	/**
	 * Read from the launching intent in onCreate; `EmailLoadActivity` passes "" or "-1". An empty
	 * id is sent on as "-1" by clicks, and it is left out of the type request.
	 */
	String account_id="";
	String email="";
	/**
	 * Defaults to 2 when the intent has no "bind_code"; it is only passed on to the account detail
	 * screen from the popup.
	 */
	int bind_code;
	ImageButton email_home_title_left;
	ImageButton email_home_title_right;
	TextView email_home_title_text;
	/**
	 * Backing list for the adapter, filled by getDataFromServer and read by the item click
	 * listener, so both must use the same instance.
	 */
	List<EmailHomeBean> data;
	PullToRefreshListView email_home_list;
	EmailHomeAdapter adapter;
	ClearEditText email_home_filter_edit;

	/**
	 * Reset to 0 on pull-down and grown by `HttpAddress.PERPAGE` on pull-up; getDataFromServer
	 * checks it to decide whether to clear before appending.
	 */
	int offset=0;
	private AQuery aQuery;
	/**
	 * No code here reads or writes this flag.
	 */
	private boolean is_show_item;
	/**
	 * Built in onResume only when account_id is non-empty; onClick shows it for the "-1" account.
	 */
	PopupWindow popupWindow;
	private List<String> titlesA;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.email_home_activity);
		aQuery=new AQuery(this);
		account_id=getIntent().getStringExtra("account_id");
		email=getIntent().getStringExtra("email");
		bind_code=getIntent().getIntExtra("bind_code", 2);
		// Creates the shared activity manager on first use, so that `saveActivity` has an instance
		// to register this screen with.
		if(ActivityManager2.instant==null){
			ActivityManager2.getInstant2();
		}
		ActivityManager2.instant.saveActivity(this);
		
		initView();
		
	}
	private void initView() {
		data=new ArrayList<EmailHomeBean>();
		
		email_home_title_left=(ImageButton) findViewById(R.id.email_home_title_left);
		email_home_title_right=(ImageButton) findViewById(R.id.email_home_title_right);
		
		email_home_title_text=(TextView) findViewById(R.id.email_home_title_text);
		email_home_filter_edit=(ClearEditText) findViewById(R.id.email_home_filter_edit);
		email_home_list=(PullToRefreshListView) findViewById(R.id.email_home_list);
		
		email_home_title_left.setOnClickListener(this);
		email_home_title_right.setOnClickListener(this);
		email_home_filter_edit.setOnClickListener(this);
		
		if(!Utils.StringIsNull(email)){
			email_home_title_text.setText(email);
		}else{
			email_home_title_text.setText(getResources().getString(R.string.company_inner_message));
		}
		if(account_id!=null){
			// For the "-1" account, seeds the static account list of
			// `EmailChooseAccountListActivty` with one placeholder entry, but only if that screen
			// has not already filled it.
			if(account_id.equals("-1")&&EmailChooseAccountListActivty.data==null){
				EmailChooseAccountListActivty.data=new ArrayList<EmailHomeBean>();
				EmailHomeBean email_bean=new EmailHomeBean();
				email_bean.setAccount_id("-1");
				email_bean.setEmail("邮件");
				EmailChooseAccountListActivty.data.add(email_bean);
			}
		}
		email_home_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent mIntent=new Intent(EmailHomeListActivity.this,EmailListActivity.class);
				// The click position is one ahead of the index into data, so position 1 reads
				// data.get(0).
				mIntent.putExtra("tab",data.get(position-1).getTab());
				mIntent.putExtra("email",data.get(position-1).getEmail());
				if(Utils.StringIsNull(account_id)){
					mIntent.putExtra("account_id", "-1");
				}else{
					mIntent.putExtra("account_id", account_id);
				}
				startActivity(mIntent);
			}
		});
		email_home_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Pull-down starts again from the first page. Until a sync has succeeded, a sync
				// is attempted first.
				offset=0;
				if(has_synced){
					getDataFromServer();
				}else{
					sync_email();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				offset=offset+HttpAddress.PERPAGE;
				if(has_synced){
					getDataFromServer();
				}else{
					sync_email();
				}
			}
		});
	}
	/**
	 * Becomes true only after a sync request returns a non-null result. A failed sync still loads
	 * the types but leaves this false, so the next refresh tries to sync again.
	 */
	boolean has_synced=false;
	/**
	 * Posts token and account_id to the sync endpoint. Success hands off to the handler with
	 * message 0, and failure loads the types directly, so both paths end in getDataFromServer.
	 */
	private void sync_email() {
		if(has_synced){
			getDataFromServer();
		}else{
			HashMap<String, Object> params=new HashMap<String, Object>();
			params.put("token", Login_util.getInstance().getToken(this));
			params.put("account_id", account_id);
			HttpHelperBean httpHelperBean=new HttpHelperBean();
			httpHelperBean.url=HttpAddress.WEIYOU_SYNC;
			httpHelperBean.params=params;
			HttpHelpers.xutilsPostRequest(EmailHomeListActivity.this, httpHelperBean, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (responseInfo.result!=null) {
						has_synced=true;
						System.out.println(responseInfo.result);
						handler.sendEmptyMessage(0);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					getDataFromServer();
				}
			});
		}
	}
	/**
	 * Message 0 is the only case handled. It runs the type load after a successful sync.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				getDataFromServer();
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Posts the token, and the account id when it is non-empty, through the encrypted request
	 * helper. A code 0 reply puts its "data" JSON array into data as `EmailHomeBean` items, and a
	 * non-zero code is shown through `ShowServiceMessage`. After any reply the refresh spinner is
	 * stopped and the adapter's account row is switched off.
	 */
	private void getDataFromServer() {
		HashMap<String, Object> params=new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		if(!Utils.StringIsNull(account_id)){
			params.put("account_id", account_id);
		}
		
		HttpHelperBean httpHelperBean=new HttpHelperBean();
		httpHelperBean.params=params;
		httpHelperBean.url=HttpAddress.GET_EMAIL_TYPE;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>(){

			@Override
			public void callback(String url, String object,AjaxStatus status) {
				if (object!=null) {
					System.out.println(HttpAddress.GET_EMAIL_TYPE+":"+object);
					try {
						JSONObject jsonObject=new JSONObject(object);
						if (jsonObject.getInt("code")==0) {
							
							// data is emptied as soon as the reply has code 0, before the new
							// items are parsed.
							data.clear();
							String string=jsonObject.getString("data");
							// An empty "data" string shows the connection-failure background and
							// refreshes any existing adapter so that the cleared list is drawn.
							if(Utils.StringIsNull(string)){
								email_home_list.setFailureLoadBg(R.drawable.pub_connectfailed, getString(R.string.load_error_txt));
								if(adapter!=null){
									adapter.notifyDataSetChanged();
								}
								
							}else{
								Gson gson=new Gson();
								if (data!=null) {
									List<EmailHomeBean> temdata=new ArrayList<EmailHomeBean>();
									temdata=gson.fromJson(string, new TypeToken<List<EmailHomeBean>>(){}.getType());
									// An empty array keeps the cleared list and only shows the
									// no-more-data toast.
									if(temdata.size()==0){
											Toast.makeText(EmailHomeListActivity.this, getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
									}else{
										if(offset==0){
											data.clear();
										}
										data.addAll(temdata);
									}
								}
								System.out.println("data.size():"+data.size());
								
								// The adapter is created on the first successful load, with the
								// same data instance, and only notified after that.
								if (adapter==null) {
									adapter=new EmailHomeAdapter(EmailHomeListActivity.this, data,false,true);
									email_home_list.setAdapter(adapter);
									if(data==null||data.size()==0){
										email_home_list.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.no_more_data));
									}
								}else {
									adapter.notifyDataSetChanged();
								}
							}
						
						}else {
							// The numeric code is passed on as a string for ShowServiceMessage to
							// turn into a message.
							ShowServiceMessage.Show(EmailHomeListActivity.this, jsonObject.getInt("code")+"");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Runs for every reply, including a null body or a JSON error, so the pull gesture
				// always ends.
				email_home_list.onRefreshComplete();
				if(!TextUtils.isEmpty(account_id)){
					// For a real account id, the first matching item row is changed through aQuery
					// to the add-another-account icon and text. The "-1" account instead gets
					// `isEnabled(data.size())` called on the adapter.
					if(!account_id.equals("-1")){
						if(adapter!=null&&data.size()>0){
							adapter.showAccountItem(false);
							aQuery.id(R.id.email_home_list_item_iv).image(R.drawable.email_add_2);
							aQuery.id(R.id.email_home_list_item_title_tv).text(getResources().getString(R.string.add_other_email_account));
							adapter.notifyDataSetChanged();
						}
					}else{
						if(adapter!=null&&data.size()>0){
							adapter.showAccountItem(false);
							adapter.isEnabled(data.size());
							adapter.notifyDataSetChanged();
						}
					}
				}
			
				
			
		}
	});
  }

	@Override
	public void onClick(View v) {
	
		switch (v.getId()) {
		case R.id.email_home_title_left:
			finish();
			break;
		// Uses popupWindow from onResume for "-1". Any other id opens the compose screen, with an
		// empty id sent as "-1".
		case R.id.email_home_title_right:
			if(account_id!=null&&account_id.equals("-1")){
				popupWindow.setAnimationStyle(R.style.popupwindow_anim);
				popupWindow.showAsDropDown(v, 0, 0);
			}else {
				Intent intent=new Intent(this,EmailAddActivity.class);
				if(Utils.StringIsNull(account_id)){
					intent.putExtra("account_id", "-1");
				}else {
					intent.putExtra("account_id", account_id);
				}
				startActivity(intent);
			}
			break;
		case R.id.email_home_filter_edit:
			// Search is opened with tab "-1" and the raw account_id, which may be "".
			Intent mIntent=new Intent(this,EmailSearchActivity.class);
			mIntent.putExtra("account_id",account_id);
			mIntent.putExtra("tab", "-1");
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}
	/**顶部菜单栏*/
	@Override
	protected void onResume() {
		super.onResume();
		// "-1" shows the menu icon, anything else (including a missing id) the
		// compose icon.
		if("-1".equals(account_id)){
			email_home_title_right.setImageResource(R.drawable.icon_more_white);
		}else {
			email_home_title_right.setImageResource(R.drawable.write_email);
			((TextView) findViewById(R.id.email_home_title_right_txt)).setText(R.string.main_center_write); // its tap writes a mail
		}
	
		// Starts the pull-down refresh each time the screen resumes, which runs
		// onPullDownToRefresh and so reloads the list.
		email_home_list.setRefreshing();
		// The popup is rebuilt on every resume for any non-empty id. Its first title opens compose
		// and its second opens the account settings, both for account "-1".
		if(account_id!=null&&!Utils.StringIsNull(account_id)){
			titlesA=new ArrayList<String>();
			titlesA.add("写邮件");
			titlesA.add("设置");
			popupWindow=PopupUtil.getPopupWindowForEmail(this, null, titlesA, new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
						switch (position) {
						case 0:
							Intent intent=new Intent(EmailHomeListActivity.this,EmailAddActivity.class);
							intent.putExtra("account_id", "-1");
							startActivity(intent);
							break;
						case 1:
							Intent intent1=new Intent(EmailHomeListActivity.this,EmailAccountDetailActivity.class);
							intent1.putExtra("bind_code", bind_code);
							intent1.putExtra("isMyAccount", true);
							intent1.putExtra("account_id", "-1");
							startActivity(intent1);
							break;
						default:
							break;
						}
						// The popup is dismissed after either choice, and after a tap on any other
						// row.
						if(popupWindow!=null){
							popupWindow.dismiss();
						}
					
					
				}
			}, 2);
		}
		
	}
	
	

}
