/*
 * Shows one mail folder of one account as a paged, pull-to-refresh list and lets the user open,
 * mark, star, move or delete messages. The folder name, folder id (tab) and account id come from
 * the launching intent. The first refresh asks the server to sync the account and then fetches
 * pages by offset, and resovleJson parses them into the data list that backs the adapter. A
 * long-press enters selection mode, where onClick gathers the checked rows into listCheckBeans and
 * the comma-joined idBuffer and tabBuffer, which popup listeners pass to tagEmailFromServer,
 * deleteEmailFromServer or moveEmail. Those requests read their action code from tag_index,
 * delete_index or move_index, so the code must be set before the request is sent.
 */
package cn.com.pelrovio.projectk.act.email2;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity2;
import cn.com.pelrovio.projectk.act.email2.adapter.EmailListAdapter;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.customview.TextDialog;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.PopupUtil;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;
import cn.swu.pulltorefreshswipe.PullToRefreshSwipeMenuListView;
import cn.swu.pulltorefreshswipe.RefreshTime;
import cn.swu.pulltorefreshswipe.SwipeMenu;
import cn.swu.pulltorefreshswipe.SwipeMenuCreator;
import cn.swu.pulltorefreshswipe.SwipeMenuItem;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.example.androidwidgetlibrary.sortlistview.ClearEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the three action-bar buttons and the search field, and receives the list's
 * pull-to-refresh and load-more events.
 */
public class EmailListActivity extends BaseActivity2 implements View.OnClickListener,PullToRefreshSwipeMenuListView.IXListViewListener{

	private PullToRefreshSwipeMenuListView email2_list;
	private ClearEditText email2_list_filter_edit;
	private EmailListAdapter adapter;
	/**
	 * Rows currently shown, in server order. Item clicks and long-presses read it at position-1,
	 * so list positions are one higher than indices here.
	 */
	private List<EmailBean> data;
	private SwipeMenuCreator creator;
	/**
	 * Folder display name from the intent. It is compared with fixed folder names (drafts,
	 * deleted, unread) to choose menus, delete modes and which screen a tap opens.
	 */
	private String email="";
	private LinearLayout email2_list_three_bt_ll,email2_list_tag_ll,email2_list_delete_ll,email2_list_move_ll;
	private PopupWindow popupWindows;
	/**
	 * Rows that were checked when an action-bar button was pressed. When it is empty, the tag and
	 * delete callbacks treat the request as a swipe-menu action on the single id they were given.
	 */
	private List<EmailBean> listCheckBeans;
	/**
	 * Folder id sent with list, tag and delete requests.
	 */
	private String tab="";
	private String account_id="";
	/**
	 * Maps tag-action keys to popup labels, so each action is listed once however many checked
	 * rows call for it.
	 */
	HashMap<String, String>map=new HashMap<String, String>();
	/**
	 * Rebuilt on every onClick with a comma after each id, so users strip the last character: ids
	 * 12 and 15 give "12,15," and are sent as "12,15".
	 */
	private StringBuffer idBuffer;//标记为已读等操作的ids
	/**
	 * The tab of each checked row, in the same order as idBuffer and with the same trailing comma.
	 */
	private StringBuffer tabBuffer;//tab拼接
	/**
	 * Labels of the tag popup; onTagItemClickListener reads the tapped label by its position here.
	 */
	private List<String>strings=new java.util.ArrayList<String>();
	/**
	 * Popup positions 0 and 1 set delete_index to 0 and 1 in onDeleteItemClickListener.
	 */
	private String[]typeString_delete={"    删除    ","彻底删除"};
	/**
	 * Popup positions 0, 1 and 2 become move_index 0, 1 and 3 in onMoveItemClickListener.
	 */
	private String[]typeString_move={" 收件箱 ","已发送","已删除"};//移动邮件各个条目
	private TextView email2_list_delete_tv;
	private TextDialog textDialog;
	/**
	 * Index of the first row to request. onRefresh resets it to 0 and onLoadMore adds one page to
	 * it. At 0, resovleJson replaces the rows instead of appending to them.
	 */
	private int offset=0;//分页
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android requires window features to be requested
		// before content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.email2_list);
		email = getIntent().getStringExtra("email");
		tab =getIntent().getStringExtra("tab");
		account_id=getIntent().getStringExtra("account_id");
		findViewById();
		initTitle();//重新修改titleBar
		intiView();
	}
	
	/**
	 * Set once a sync reply arrives with a non-null body; after that, refreshes skip the sync and
	 * fetch the list directly.
	 */
	private boolean has_synced=false;//是否已经做过同步操作
	//同步完成后加载列表
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				getDataFromServer();
				break;
			}
		}
	};
	/**
	 * Fetches at once if a sync has already succeeded; otherwise posts the sync first. A failed
	 * sync still goes on to a list fetch and leaves has_synced false, so the next refresh tries
	 * the sync again.
	 */
	private void sync_email(){
		if(has_synced){
			getDataFromServer();
		}else{
			HashMap<String, Object>params=new HashMap<String, Object>();
			params.put("token", Login_util.getInstance().getToken(this));
			params.put("account_id", account_id);
			HttpHelperBean helperBean=new HttpHelperBean();
			helperBean.url=HttpAddress.WEIYOU_SYNC;
			helperBean.params=params;
			
			HttpHelpers.xutilsPostRequest(this, helperBean, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if(responseInfo.result!=null){
						has_synced=true;
						System.out.println(responseInfo.result);
						handler.sendEmptyMessage(0);
					}
				}
				@Override
				public void onFailure(HttpException e, String s) {
					getDataFromServer();
				} 
			});
		}
	}

	/**
	 * Looks up the views and sends taps on the three action-bar buttons and the search field to
	 * onClick.
	 */
	private void findViewById() {
		email2_list_filter_edit=(ClearEditText) findViewById(R.id.email2_list_filter_edit);
		email2_list=(PullToRefreshSwipeMenuListView)findViewById(R.id.email2_list);
		email2_list_three_bt_ll=(LinearLayout)findViewById(R.id.email2_list_three_bt_ll);
		email2_list_tag_ll=(LinearLayout)findViewById(R.id.email2_list_tag_ll);
		email2_list_delete_ll=(LinearLayout)findViewById(R.id.email2_list_delete_ll);
		email2_list_move_ll=(LinearLayout)findViewById(R.id.email2_list_move_ll);
		email2_list_delete_tv=(TextView)findViewById(R.id.email2_list_delete_tv);
		email2_list_tag_ll.setOnClickListener(this);
		email2_list_delete_ll.setOnClickListener(this);
		email2_list_move_ll.setOnClickListener(this);
		email2_list_filter_edit.setOnClickListener(this);
	}

	/**
	 * Sets up the list's listeners and starts the first load: it shows the progress dialog and
	 * calls onRefresh, which syncs or fetches after its delay.
	 */
	private void intiView() {
		data=new ArrayList<EmailBean>();
		listCheckBeans=new ArrayList<EmailBean>();
		email2_list.setPullLoadEnable(true);
		email2_list.setPullRefreshEnable(true);
		email2_list.setXListViewListener(this);
		email2_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the first mail (list position 1) opens data[0].
				EmailBean emailBean=data.get(position-1);
				// A draft opens an editor instead of the detail screen. The forwarding flag is
				// checked before the reply flag, and a draft with neither reopens the new-mail
				// editor. Each uses request code 2, whose result reloads the whole list.
				if(email.equals("草稿箱")){
					if(emailBean.getIs_forwarding().equals("1")){//转发
						Intent intent =new Intent(EmailListActivity.this, EmailReplyActivity.class);
						intent.putExtra("micromail_id", emailBean.getMicromail_id());
						intent.putExtra("type", "2");//转发类型type是2
						intent.putExtra("is_from_list", true);
						intent.putExtra("tab", tab);
						intent.putExtra("isDelete", isDelete);
						intent.putExtra("account_id", account_id);
						startActivityForResult(intent, 2); 
					}else if(emailBean.getIs_repeat().equals("1")){//回复
						Intent intent =new Intent(EmailListActivity.this, EmailReplyActivity.class);
						intent.putExtra("micromail_id", emailBean.getMicromail_id());
						intent.putExtra("is_from_list", true);
						intent.putExtra("type", "1");//回复类型type是1
						intent.putExtra("tab", tab);
						intent.putExtra("account_id", account_id);
						startActivityForResult(intent, 2);
					}else{//	新建邮件
						Intent intent =new Intent(EmailListActivity.this, EmailAddActivity.class);
						intent.putExtra("micromail_id", emailBean.getMicromail_id());
						intent.putExtra("tab", tab);
						intent.putExtra("account_id", account_id);
						startActivityForResult(intent, 2); 
					}
				}else{//其他类型进入查看或者回复邮件
					// Any other folder opens the detail screen with request code 1, whose result
					// only patches or removes this row in onActivityResult.
					Intent intent =new Intent(EmailListActivity.this, EmailDetailActivity.class);
					intent.putExtra("micromail_id", emailBean.getMicromail_id());
					intent.putExtra("tab", tab);
					intent.putExtra("account_id", account_id);
					intent.putExtra("isDelete", isDelete);
					intent.putExtra("is_share", false);
					startActivityForResult(intent, 1); 
				}
			}
		});
		email2_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A long-press does nothing until the first page has created the adapter, but it
				// still returns true.
				if(adapter!=null){
				// The pressed row is checked first. If selection mode was already on, the
				// long-press leaves it instead, and listDataRecover unchecks every row, including
				// this one.
				data.get(position-1).setChecked(true);
				if(adapter.getOP()){
					listDataRecover();
					return true;
				}else{
					adapter.setOP(true);
				}
				// Drafts show only the delete button, labelled as permanent delete. Tag and move
				// are set INVISIBLE, which hides them but keeps their space in the bar.
				if(email.equals("草稿箱")){//草稿箱界面长按操作
					email2_list_three_bt_ll.setVisibility(View.VISIBLE);
					email2_list_delete_tv.setText(getString(R.string.delete_absolute));//长按时显示彻底删除
					//操作没有删除外的其他操作
					email2_list_tag_ll.setVisibility(View.INVISIBLE);
					email2_list_move_ll.setVisibility(View.INVISIBLE);
				}else{
					email2_list_tag_ll.setVisibility(View.VISIBLE);
					email2_list_move_ll.setVisibility(View.VISIBLE);
					email2_list_three_bt_ll.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				// initTitle reads the bar's visibility, so it must run after the bar is shown to
				// switch the title to its selection layout.
				initTitle();//长按后显示全选/取消按钮
				}
				return true;//长按的时候不继续执行点击事件
			}
		});
		// Stores the current time as "MM-dd HH:mm" so the list header has a refresh time before
		// the first refresh finishes.
		SimpleDateFormat df=new SimpleDateFormat("MM-dd HH:mm", Locale.SIMPLIFIED_CHINESE);
		RefreshTime.setRefreshTime(getApplicationContext(), df.format(new Date()));
		ProgressDialogUtils.showProgress(getString(R.string.loading____), EmailListActivity.this);
		onRefresh();
		// In the deleted folder the bar's delete button is labelled as permanent delete, and
		// elsewhere as plain delete. The drafts long-press branch relabels it again.
		if(email.equals("已删除邮件")){
			email2_list_delete_tv.setText(getString(R.string.delete_absolute));
		}else{
			email2_list_delete_tv.setText(getString(R.string.delete));
		}
	}
	
    //左滑动菜单
	private void creatMenu() {
		// Called once, when the first non-empty page creates the adapter. The item ids set here
		// are what onMenuItemClick switches on: 0 delete, 1 mark read, 2 mark unread.
		if(email.equals("草稿箱")){//添加左滑动菜单
			// Drafts get only a delete item, whatever the row's view type.
			creator=new SwipeMenuCreator() {
				@Override
				public void create(SwipeMenu menu) {
					SwipeMenuItem deleteItem=new SwipeMenuItem(getApplicationContext());
					deleteItem.setId(0);
					deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.red_2)));
					deleteItem.setWidth(108);
					deleteItem.setTitle("删除");
					deleteItem.setTitleSize(15);
					deleteItem.setTitleColor(Color.parseColor("#FFFFFF"));
					menu.addMenuItem(deleteItem);
				}
			};
		}else{
		creator=new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// The row's view type picks the menu: type 0 gets mark-read plus delete, type 1
				// gets mark-unread plus delete. Any other type gets an empty menu because there is
				// no default case.
				switch (menu.getViewType()) {
				case 0://未读
					createMenu1(menu);
					break;
				case 1://已读
					createMenu2(menu);
					break;
				}
				}
				private void createMenu1(SwipeMenu menu) {
					SwipeMenuItem unreadItem=new SwipeMenuItem(getApplicationContext());
					unreadItem.setId(1);
					unreadItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,0xC9)));
					unreadItem.setWidth(168);
					unreadItem.setTitle("标为已读");
					unreadItem.setTitleSize(15);
					unreadItem.setTitleColor(Color.parseColor("#FFFFFF"));
					menu.addMenuItem(unreadItem);
					
					//delete
					SwipeMenuItem deleteItem=new SwipeMenuItem(getApplicationContext());
					deleteItem.setId(0);
					deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.red_2)));
					deleteItem.setWidth(108);
					deleteItem.setTitle("删除");
					deleteItem.setTitleSize(15);
					deleteItem.setTitleColor(Color.parseColor("#FFFFFF"));
					menu.addMenuItem(deleteItem);
				}
				
				private void createMenu2(SwipeMenu menu) {
					SwipeMenuItem readedItem=new SwipeMenuItem(getApplicationContext());
					readedItem.setId(2);
					readedItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,0xC9)));
					readedItem.setWidth(168);
					readedItem.setTitle("标为未读");
					readedItem.setTitleSize(15);
					readedItem.setTitleColor(Color.parseColor("#FFFFFF"));
					menu.addMenuItem(readedItem);
					
					//delete	
					SwipeMenuItem deleteItem=new SwipeMenuItem(getApplicationContext());
					deleteItem.setId(0);
					deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.red_2)));
					deleteItem.setWidth(108);
					deleteItem.setTitle("删除");
					deleteItem.setTitleSize(15);
					deleteItem.setTitleColor(Color.parseColor("#FFFFFF"));
					menu.addMenuItem(deleteItem);
				}
		};
		}
		email2_list.setMenuCreator(creator);
		email2_list.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
			
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				EmailBean emailBean=data.get(position);
				SwipeMenuItem menuItem = menu.getMenuItem(index);
				int id = menuItem.getId();
				switch (id) {
				case 0://删除
					// A swipe delete in an ordinary folder sends confirm 0. In any folder whose
					// name contains "删除" or "草稿" it sends 1, the same code the permanent-delete
					// options use.
					if(!email.contains("删除")&&!email.contains("草稿")){//如果不是草稿箱和已删除
						delete_index=0;//选项删除
					}else{
						delete_index=1;
					}
					// Clearing the selection makes the delete callback remove only the row whose
					// id matches this one.
					listCheckBeans.clear();
					deleteEmailFromServer(emailBean.getMicromail_id());
					break;
				case 1://标记为已读
					readMsg(position);
					break;
				// Both read actions go through readMsg, which picks the direction from the row's
				// current read flag rather than from the menu id.
				case 2://标记为未读
					readMsg(position);
					break;
				}
			}
		});				
	}
	/**
	 * Sends tag code 2 (mark unread) for a row whose is_read is "1" and code 1 for any other
	 * value, always for this single id.
	 */
	private void readMsg(int position){
		EmailBean emailBean=data.get(position);
		if(emailBean.getIs_read().equals("1")){
			tag_index=2;//已读邮件设置为未读
		}else{
			tag_index=1;
		}
		tagEmailFromServer(emailBean.getMicromail_id());
	}
	
	@Override
	public void onRefresh() {
		Handler mHandler=new Handler();
		mHandler.postDelayed(new Runnable() {
			public void run() {
				SimpleDateFormat df=new SimpleDateFormat("MM-dd HH:mm", Locale.SIMPLIFIED_CHINESE);
				RefreshTime.setRefreshTime(getApplicationContext(), df.format(new Date()));
				email2_list.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext()));
				email2_list.stopRefresh();
				email2_list.stopLoadMore();
				offset=0;
				if(has_synced){
					getDataFromServer();
				}else{
					sync_email();
				}
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		offset+=HttpAddress.PERPAGE;
		getDataFromServer();
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				case 1://1--查看邮件详情返回
					Bundle bundle = data.getExtras();
					if(bundle != null){
						if(Utils.StringIsNull(bundle.getString("back"))){
							//移动到其他分类之后移除本条数据
							String micromail_id=bundle.getString("micromail_id");
							for(int i=0;i<this.data.size();i++){
								if(this.data.get(i).getMicromail_id().equals(micromail_id)){
									this.data.remove(i);
									adapter.notifyDataSetChanged();
									// Stops at the first match, so at most one row is removed.
									break;
								}
							}
						}else{
							// An is_change of 1 means the returned bean carries the updated flags.
							// In the unread folder the matching row is removed outright; in other
							// folders only its star and read flags are copied onto the row with
							// the same id.
							if(bundle.getInt("is_change")==1){
								EmailBean emailBean=(EmailBean)bundle.getSerializable("emailBean");
								if(email.equals("未读邮件")){
									for(int i=0;i<this.data.size();i++){
										if(this.data.get(i).getMicromail_id().equals(emailBean.getMicromail_id())){
											this.data.remove(i);
											break;
										}
									}
								}else{
									for(int i=0;i<this.data.size();i++){
										// A returned bean whose id Utils.StringIsNull rejects
										// matches no row.
										if(!Utils.StringIsNull(emailBean.getMicromail_id())&&emailBean.getMicromail_id().equals(this.data.get(i).getMicromail_id())){//若id一样返回的邮件是同一条邮件
											
											this.data.get(i).setIs_star(emailBean.getIs_star());
											this.data.get(i).setIs_read(emailBean.getIs_read());
											break;
										}
									}
								}
								adapter.notifyDataSetChanged();
							}else{
								// Any other is_change value also removes the row with the returned
								// id.
								String micromail_id=bundle.getString("micromail_id");
								for(int i=0;i<this.data.size();i++){
									if(this.data.get(i).getMicromail_id().equals(micromail_id)){
										this.data.remove(i);
										adapter.notifyDataSetChanged();
										break;
									}
								}
							}
						}
					}
					break;
				case 2://回复，转发，新建邮件页面返回
					// Returning from a compose or draft screen empties the rows and reloads from
					// offset 0 behind the progress dialog, after onRefresh's delay.
					this.data.clear();
					if(adapter!=null){
						adapter.notifyDataSetChanged();
					}
					ProgressDialogUtils.showProgress(getString(R.string.loading____), EmailListActivity.this);
					email2_list.setBackground(null);
					onRefresh();
					break;
				}
			}
	}
	/**
	 * Posts one page request (offset, page size, folder, account). Every reply, null included,
	 * first stops both indicators and hides the progress dialog. A code-0 reply has its data field
	 * passed to resovleJson; a non-zero code is shown through ShowServiceMessage; a null reply or
	 * bad JSON shows the no-more-data failure background.
	 */
	protected void getDataFromServer() {
		HashMap<String, Object>params=new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("offset", offset);
		params.put("perpage", HttpAddress.PERPAGE);
		params.put("tab", tab);//邮箱id
		params.put("account_id", account_id);
		HttpHelperBean helperBean=new HttpHelperBean();
		helperBean.params=params;
		helperBean.url=HttpAddress.WEIYOU_LIST;
		HttpHelpers.aqueryPostRequestEncrypt(this, helperBean, new AjaxCallback<String>(){
			@Override
			public void callback(String url, String object, AjaxStatus status) {
				email2_list.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext()));
				 email2_list.stopRefresh();
				 email2_list.stopLoadMore();
				ProgressDialogUtils.hideProgress();
				if(object!=null){
					System.out.println(HttpAddress.WEIYOU_LIST+":"+object);
				
				try {
					JSONObject jsonObject=new JSONObject(object);
					if(jsonObject.getInt("code")!=0){
					
						ShowServiceMessage.Show(EmailListActivity.this,""+jsonObject.getInt("code"));
						
					}else{
				String jsonData=jsonObject.getString("data");
				resovleJson(jsonData);}
				} catch (JSONException e) {
					e.printStackTrace();   
					email2_list.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.no_more_data));
				}} else{
					email2_list.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.no_more_data));
				}
			}
	});
	}
	/**
	 * Payloads rejected by Utils.StringIsNull or of length 3 or less, such as "[]", count as no
	 * rows: at offset 0 the list is emptied, and either way the failure background is shown. A
	 * non-empty page replaces the rows at offset 0 and is appended otherwise. An empty parsed page
	 * only shows a toast and keeps the current rows.
	 */
	protected void resovleJson(String jsonData) {
		if(!Utils.StringIsNull(jsonData)&&jsonData.length()>3){
		Gson gson=new Gson();
		if(data!=null){
			List<EmailBean>temdata=gson.fromJson(jsonData, new TypeToken<List<EmailBean>>(){}.getType());
			if(temdata.size()==0){
				Toast.makeText(this, getString(R.string.no_more_data),Toast.LENGTH_SHORT).show();	
			}else{
			 if(offset==0){
				 data.clear();
			 }
			data.addAll(temdata);
			System.out.println("data.size():"+data.size());
			// The adapter is created with the first non-empty page and shares the data list
			// itself, so later in-place edits only need notifyDataSetChanged. The swipe menus are
			// created here too, so they are built only once.
			if(adapter==null){
				adapter=new EmailListAdapter(EmailListActivity.this, data);
				email2_list.setAdapter(adapter);
				//添加左滑动菜单
				creatMenu();
				if(data==null||data.size()==0){
					email2_list.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.no_more_data));
				}
			}else{
			adapter.notifyDataSetChanged();
			 }
			}
		   }
		}else{
			if(offset==0){
				data.clear();
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
			}
			email2_list.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.no_more_data));
		}
	}
	/**
	 * Sent as the request's type: 1 mark read, 2 mark unread, 3 add star, 4 remove star, 5 mark
	 * all read.
	 */
	private int tag_index=0;//标记邮件index为不同的值，点击item的时候分别对应标记为已读，未读，星标邮件，取消星标邮件，全部标记为已读
	AdapterView.OnItemClickListener onTagItemClickListener=new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(strings.get(position).contains("标记为未读")){
				tag_index=2;
				System.out.println("标记为未读");
			}else if(strings.get(position).contains("全部标记")){
				tag_index=5;
				System.out.println("全部标记为已读");
			}else if(strings.get(position).contains("标记为已读")){
				tag_index=1;
				System.out.println("标记为已读");
			}else if(strings.get(position).contains("添加星标")){
				tag_index=3;
				System.out.println("添加星标");
			}else if(strings.get(position).contains("取消星标")){
				tag_index=4;
				System.out.println("取消星标");
			}
			// Code 5 sends an empty id string. Every other code sends idBuffer without its
			// trailing comma, so "12,15," becomes "12,15".
			String idString=idBuffer.toString();
			if(tag_index==5){//全部标记为已读
				tagEmailFromServer("");
			}else{
				tagEmailFromServer(idString.subSequence(0, idString.length()-1).toString());//获取ids去掉最后一个逗号
			}
			if(popupWindows!=null){
				popupWindows.dismiss();
			}
		}
		
	};
	
	/**
	 * Sent as confirm: 0 for the plain delete option and the swipe delete in ordinary folders, and
	 * 1 for permanent delete, drafts and the deleted folder.
	 */
	private int delete_index=0;
	AdapterView.OnItemClickListener onDeleteItemClickListener=new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Captured as final so the confirm dialog's listener sends the ids that were selected
			// when the popup item was tapped.
			final String idString=idBuffer.toString();
			switch (position) {
			case 0:
				delete_index=0;
				Log.i("id_string", idString);
				deleteEmailFromServer(idString.subSequence(0, idString.length()-1).toString());
				break;
			case 1:
				// delete_index is set before the dialog opens, and the request is sent only when
				// the user confirms; plain delete is sent at once.
				delete_index=1;
				textDialog=new TextDialog(EmailListActivity.this, R.style.M_dialog_for_upload, "","彻底删除后，邮件将不可恢复，是否确认删除？", false, true,"取消","确定");
      			textDialog.setCancelable(true);
      			textDialog.setSureButtonListener(new DialogInterface.OnClickListener() {    
          			public void onClick(DialogInterface dialog, int which) {
          				textDialog.dismiss();
          				deleteEmailFromServer(idString.subSequence(0, idString.length()-1).toString());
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
			// The popup closes straight away, even while the confirm dialog is still open.
			if(popupWindows!=null){
				popupWindows.dismiss();
			}
		}
		
	};
	/**
	 * Sent as "to". The first two options keep their positions as codes, but the third sends 3,
	 * not 2.
	 */
	private int move_index=0;
	AdapterView.OnItemClickListener onMoveItemClickListener=new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (position) {
			case 0:
				move_index=0;
				moveEmail();
				break;
			case 1:
				move_index=1;
				moveEmail();
				break;
			case 2:
				move_index=3;//已删除
				moveEmail();
				break;
			}
			if(popupWindows!=null){
				popupWindows.dismiss();
			}
		}
		
	};
	@Override
	public void onClick(View v) {
		listCheckBeans.clear();
		idBuffer=new StringBuffer();
		tabBuffer=new StringBuffer();
		int count=0;
		for(int i=0;i<data.size();i++){
			if(data.get(i).isChecked()){
				listCheckBeans.add(data.get(i));
				idBuffer.append(data.get(i).getMicromail_id()+",");
				tabBuffer.append(data.get(i).getTab()+",");
				count++;
			}
		}
		System.out.println("choose number:"+count);
		switch (v.getId()) {
		case R.id.email2_list_filter_edit:
			Intent intent=new Intent(this,EmailSearchActivity.class);
			intent.putExtra("account_id", account_id);
			intent.putExtra("tab", tab);
			startActivity(intent);
			break;
		case R.id.email2_list_tag_ll:
			//标签： 是已读，是未读，添加星标去除星标
			map.clear();
			map.put("tag_to_read_all", "全部标记为已读");
			for(int i=0;i<listCheckBeans.size();i++){
				EmailBean emailBean=listCheckBeans.get(i);
				if(emailBean.getIs_read().equals("1")){
					map.put("tag_to_read_not", "\t\t标记为未读 \t\t");
				}else{
					map.put("tag_to_read", "\t\t标记为已读\t\t");
				}
				if(emailBean.getIs_star().equals("1")){
					map.put("tag_to_star_cancle", "取消星标");
				}else{
					map.put("tag_to_star", "添加星标");
				}
			}
			strings.clear();
			// The labels are added in a fixed order (unread, read, all read, unstar, star). The
			// contains checks stop duplicates, so repeating the pass map.size() times adds nothing
			// after the first pass.
			for(int i=0;i<map.size();i++){
				if(!Utils.StringIsNull(map.get("tag_to_read_not"))&&!strings.contains(map.get("tag_to_read_not"))){
					strings.add(map.get("tag_to_read_not"));
				}
				if(!Utils.StringIsNull(map.get("tag_to_read"))&&!strings.contains(map.get("tag_to_read"))){
					strings.add(map.get("tag_to_read"));
				}
				if(!Utils.StringIsNull(map.get("tag_to_read_all"))&&!strings.contains(map.get("tag_to_read_all"))){
					strings.add(map.get("tag_to_read_all"));
				}
				if(!Utils.StringIsNull(map.get("tag_to_star_cancle"))&&!strings.contains(map.get("tag_to_star_cancle"))){
					strings.add(map.get("tag_to_star_cancle"));
					}
				if(!Utils.StringIsNull(map.get("tag_to_star"))&&!strings.contains(map.get("tag_to_star"))){
					strings.add(map.get("tag_to_star"));
				}
				}
			popupWindows = PopupUtil.getPopupWindowBottom(this, null, strings, onTagItemClickListener,
					0, true);
			if (!popupWindows.isShowing()) {
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				// Places the popup above the pressed button: its y is the button's top on screen
				// minus the popup's height.
				popupWindows.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]-(popupWindows.getHeight()));
			}
			break;
		case R.id.email2_list_delete_ll:
			// An empty idBuffer means no row is checked.
			if(idBuffer.toString().length()>0){
				//已删除邮件界面
				if(email.equals("已删除邮件")){
					delete_index=1;
					String idString=idBuffer.toString();
					deleteEmailFromServer(idString.subSequence(0, idString.length()-1).toString());
				}else if(email.equals("草稿箱")){
					//在草稿箱中有一个删除，点击提示框框
					if(idBuffer.toString().length()>0){
						final TextDialog textDialog=new TextDialog(EmailListActivity.this, R.style.M_dialog_for_upload, "","草稿删除后将不可恢复", false, true,"取消","确定");
		      			textDialog.setCancelable(true);
		      			textDialog.setSureButtonListener(new DialogInterface.OnClickListener() {    
		          			public void onClick(DialogInterface dialog, int which) {
		          				textDialog.dismiss();
		          				delete_index=1;
		          				// idBuffer is read when the user confirms, not when the dialog
		          				// opens.
		          				String idString=idBuffer.toString();
								deleteEmailFromServer(idString.subSequence(0, idString.length()-1).toString());
		          			}
		          		});
		      			textDialog.setCancleButtonListener(new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								textDialog.dismiss();
							}
						});
		      			textDialog.show();
					}else{
						Toast.makeText(getApplicationContext(), "请选择需要操作的邮件", Toast.LENGTH_SHORT).show();
					}
				}else{
					//利用字符串弹出popupWindow
					popupWindows = PopupUtil.getPopupWindowBottom(this, null, typeString_delete, onDeleteItemClickListener,
							1, true);
					if (!popupWindows.isShowing()) {
						int[] location = new int[2];
						v.getLocationOnScreen(location);
						popupWindows.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]-(popupWindows.getHeight()));
					}
				}	
			}else{
				Toast.makeText(this, "请至少选择一项", Toast.LENGTH_SHORT).show();
			}	
			break;
		case R.id.email2_list_move_ll:
			// Moving needs at least one checked row, just like deleting.
			if(idBuffer.toString().length()>0){
				popupWindows = PopupUtil.getPopupWindowBottom(this, null, typeString_move, onMoveItemClickListener,
						2, true);
				if (!popupWindows.isShowing()) {
					int[] location = new int[2];
					v.getLocationOnScreen(location);
					popupWindows.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]-(popupWindows.getHeight()));
					popupWindows.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]-(popupWindows.getHeight()));
				}
			}else{
				Toast.makeText(this, "请至少选择一项", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		
	}
	/**
	 * Sends tag_index as type with the given comma-joined ids, then on code 0 applies the change
	 * to the loaded rows instead of refetching. Any error code is shown through
	 * ShowServiceMessage, and a reply that fails to parse changes nothing.
	 */
	protected void tagEmailFromServer(final String micromail_id) {
		HashMap<String, Object>map=new HashMap<String, Object>();
		map.put("token",Login_util.getInstance().getToken(this));
		map.put("account_id", account_id);
		map.put("type", tag_index+"");//标记类型
		
		map.put("micromail_id", micromail_id);//多个micromail使用分割（id以逗号分割）
		map.put("tab", tab);
		HttpHelperBean helperBean=new HttpHelperBean();
		helperBean.params=map;
		
		helperBean.url=HttpAddress.GET_EMAIL_SET_STATE;
		HttpHelpers.aqueryPostRequestEncrypt(this, helperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String object, AjaxStatus status) {
				
				if(object != null){
					System.out.println(HttpAddress.GET_EMAIL_SET_STATE+":"+object);
					try {
						JSONObject jsonObject = new JSONObject(object);
						
						if (jsonObject.getInt("code")!=0) {
							ShowServiceMessage.Show(EmailListActivity.this, jsonObject.getInt("code")+"");
						} else {
							//标记未读已读、星标
							if(tag_index==5){//全部标记为已读
								for(int i=0;i<data.size();i++){
									data.get(i).setIs_read("1");
					}
								listCheckBeans.clear();
								listDataRecover();
					
							}else if((tag_index==1)||(tag_index==2)){//tag_index==2是标记为未读//标记已读未读是单选多选都要的
								//单条（左滑菜单）
								if(listCheckBeans.size()==0){
									for(int i=0;i<data.size();i++){
										EmailBean emailBean=data.get(i);
										if(emailBean.getMicromail_id().equals(micromail_id)){
											if(emailBean.getIs_read().equals("1")){
												emailBean.setIs_read("0");
											}else{
												emailBean.setIs_read("1");
											}
										}
									}}else{
									for(int i=0;i<data.size();i++){
										for(int j=0;j<listCheckBeans.size();j++){
							   		 	  if(data.get(i).getMicromail_id().equals(listCheckBeans.get(j).getMicromail_id())){
							   		 		System.out.println("id:"+data.get(i).getMicromail_id());
							   		 		if(tag_index==1){//标记为已读
							   		 			data.get(i).setIs_read("1");
							   		 		}else if(tag_index==2){//标记未读
							   		 			data.get(i).setIs_read("0");
							   		 		}
							   		 	  }
								     	}
								      }	
							        }
									listCheckBeans.clear();
									listDataRecover();
								
							}else if(tag_index==3||tag_index==4){//添加星标或取消星标
								// Star changes are applied only to selected rows; a code 3 or 4
								// with an empty selection changes no row locally.
								for(int i=0;i<data.size();i++){
									for(int j=0;j<listCheckBeans.size();j++){
										if(data.get(i).getMicromail_id().equals(listCheckBeans.get(j).getMicromail_id())){
											if(tag_index==3){//添加星标
												 data.get(i).setIs_star("1");
											}else if(tag_index==4){//取消星标
												data.get(i).setIs_star("0");
											}
										}
									}
								   }
								listCheckBeans.clear();
								listDataRecover();
								
							          }
							            
						
					}} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	@SuppressLint("NewApi")
	private void initTitle() {
		super.initDefaultTitle();
		if(email2_list_three_bt_ll.getVisibility()==View.GONE){//操作按钮未显示时，返回箭头+邮箱种类+写邮件
				btn_title_left.setVisibility(View.VISIBLE);
				btn_title_left_txt.setVisibility(View.VISIBLE);
				btn_title_left_txt.setText("返回");
				btn_title_left.setBackgroundResource(R.drawable.pub_back);
				iv_title_ver_line_left.setVisibility(View.GONE);
				btn_title_left.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				// isDelete is set only in this branch, for folder names containing "删除", and item
				// clicks pass it on to the reply and detail screens.
				if(email!=null&&email.contains("删除")){
	               isDelete=true;
				}
	            txt_title.setText(email);  
	            iv_title_ver_line_right.setVisibility(View.GONE);
	            btn_title_right.setVisibility(View.VISIBLE);
				btn_title_right_txt.setVisibility(View.VISIBLE);
				btn_title_right_txt.setText("写邮件");
				btn_title_right.setBackgroundResource(R.drawable.write_email);
				btn_title_right.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(EmailListActivity.this, EmailAddActivity.class);
						intent.putExtra("account_id", account_id);
						// Uses request code 2, so returning from compose reloads the list.
						startActivityForResult(intent, 2);
					}
				});
		}else{//操作按钮显示时返回箭头+全部+取消
			btn_title_right.setVisibility(View.VISIBLE);
			//还原title右侧外界面按钮样式
			btn_title_right.setBackground(null);
			btn_title_left.setBackground(null);
			btn_title_left_txt.setVisibility(View.VISIBLE);
			btn_title_left_txt.setText(getString(R.string.choose_all));
			btn_title_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Select-all checks only the rows loaded so far; pages not yet fetched are not
					// included.
					for(int i=0;i<data.size();i++){
						data.get(i).setChecked(true);
					}
					adapter.notifyDataSetChanged();
				}
			});
			
			txt_title.setText(email);  
			btn_title_right_txt.setVisibility(View.VISIBLE);
			btn_title_right_txt.setText(getString(R.string.cancel));
			btn_title_right.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Does the same as listDataRecover: unchecks all rows, turns selection off,
					// hides the bar and rebuilds the title.
					if(adapter!=null){
						for(int i=0;i<data.size();i++){
							data.get(i).setChecked(false);
						}
						adapter.setOP(false);
						email2_list_three_bt_ll.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
						initTitle();
					}
				}
			});

		}
		
	}
	
	/**
	 * Sends the selected ids and each row's own tab, both comma-joined in matching order with the
	 * trailing comma dropped, along with the target code. On success it leaves selection mode and
	 * reloads from offset 0 through onRefresh instead of removing rows locally.
	 */
	private void moveEmail() {
		HashMap<String, Object>map=new HashMap<String, Object>();
		map.put("token",Login_util.getInstance().getToken(this));
		map.put("account_id",account_id);
		map.put("to", move_index+"");
		String tabString=tabBuffer.toString();
		map.put("tab", tabString.subSequence(0, tabString.length()-1).toString());
		String idString=idBuffer.toString();
		map.put("micromail_id",idString.subSequence(0, idString.length()-1).toString());
		
		HttpHelperBean helperBean=new HttpHelperBean();
		helperBean.params=map;
		helperBean.url=HttpAddress.WEIYOU_MOVE;//移动邮件接口
		HttpHelpers.aqueryPostRequestEncrypt(this, helperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String object, AjaxStatus status) {
				
				if(object != null){
					System.out.println(HttpAddress.WEIYOU_MOVE+":"+object);
					try {
						JSONObject jsonObject = new JSONObject(object);
						
						if (jsonObject.getInt("code")!=0) {
							ShowServiceMessage.Show(EmailListActivity.this, jsonObject.getInt("code")+"");
						} else {
							Toast.makeText(getApplicationContext(), "移动成功", Toast.LENGTH_SHORT).show();
							listDataRecover();//恢复list
							onRefresh();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	/**
	 * Sends delete_index as confirm, plus the current folder's tab and the ids. On code 0 it
	 * updates the loaded rows; an error code or a reply that cannot be parsed leaves the list
	 * unchanged.
	 */
	private void deleteEmailFromServer(final String email_id) {
		Log.i("buffer_id", email_id);
		HashMap<String, Object>map=new HashMap<String, Object>();
		map.put("token",Login_util.getInstance().getToken(this));
		map.put("account_id", account_id);
		map.put("confirm", delete_index+"");
		map.put("tab", tab+"");
		map.put("ids", email_id+"");
		HttpHelperBean helperBean=new HttpHelperBean();
		helperBean.params=map;
		helperBean.url=HttpAddress.WEIYOU_DELETE;//删除邮件接口
		HttpHelpers.aqueryPostRequestEncrypt(this, helperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String object, AjaxStatus status) {
				
				if(object != null){
					System.out.println(HttpAddress.WEIYOU_DELETE+":"+object);
					try {
						JSONObject jsonObject = new JSONObject(object);
						
						if (jsonObject.getInt("code")!=0) {
							ShowServiceMessage.Show(EmailListActivity.this, jsonObject.getInt("code")+"");
						} else {
							//删除list中所选项
							if(listCheckBeans.size()==0){
								//单选 删除
								for(int i=0;i<data.size();i++){
									EmailBean emailBean=data.get(i);
									if(emailBean.getMicromail_id().equals(email_id)){
										data.remove(emailBean);
										adapter.notifyDataSetChanged();
									}
								}
							}else{
								//多选删除
								data.removeAll(listCheckBeans);
								adapter.notifyDataSetChanged();
								listCheckBeans.clear();
								listDataRecover();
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
	 * True once initTitle has seen a folder name containing "删除"; item clicks pass it to the reply
	 * and detail screens.
	 */
	private boolean isDelete=false;
	/**
	 * Leaves selection mode: unchecks every row, turns off the adapter's selection flag, hides the
	 * action bar and rebuilds the title. Before the first page has created the adapter it does
	 * nothing.
	 */
	private void listDataRecover(){
		
		if(adapter!=null){
			for(int i=0;i<data.size();i++){
				data.get(i).setChecked(false);
			}
			adapter.setOP(false);
			email2_list_three_bt_ll.setVisibility(View.GONE);//off three button ll
			adapter.notifyDataSetChanged();
			initTitle();
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first leaves selection mode while the button bar is visible; back outside selection
		// mode closes the screen, and other keys get the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK&&email2_list_three_bt_ll.getVisibility()==View.VISIBLE){
			listDataRecover();
		}else if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}else{
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

}
