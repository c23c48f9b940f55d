/*
 * Shows a paged, filterable list of CRM contacts fetched by POST and kept sorted by the first
 * letter of each name. Each filter or sort change resets the page counter, empties member_list and
 * calls requestNetData. Its reply either replaces the list (refresh) or appends to it (next page),
 * then fills each entry's spelling fields and re-sorts the list before the adapter is notified.
 * The side bar, item clicks and long-press delete all read the same member_list that the adapter
 * shows. A broadcast, the empty-state view and pull-down all reload the list from page one.
 */
package cn.com.pelrovio.projectk.act.crm.contacts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.work_statement.fragment.ListChoiceDialogFragment;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.PreferencesUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.sortlistview.CharacterParser;
import com.example.androidwidgetlibrary.sortlistview.GB2Alpha;
import com.example.androidwidgetlibrary.sortlistview.SideBar;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, pull-to-refresh and long-press listener; onClick dispatches on
 * view id, and onCreate wires these listeners only after initView has found the views.
 */
@SuppressLint("ResourceAsColor")
public class ContactsMainActivity extends FragmentActivity implements OnClickListener, OnRefreshListener2<ListView>, OnItemLongClickListener {
	
	private RelativeLayout micro_chat_memberlist_;
	private ProgressBar progress;
	private LinearLayout nodata_wrapper;
	private TextView txt_nodata_msg;
	private ImageView iv_nodata;
	private LinearLayout llyout_name_sort;
	private LinearLayout llyout_force;
	private LinearLayout llyout_friendly_level;
	private TextView mDialog;//中间的字母提示框
	private ImageButton ib_back;
	private PullToRefreshListView mListView;
	private SideBar mSidebar;
	private CRMContactsAdapter mAdapter = null;
	private View v_line;//排序-分割线
	private TextView tv_force;
	private TextView tv_frientdly;
	private TextView tv_sort_by_name;
	private ImageView iv_name_logo;
	private ImageView iv_force;
	private ImageButton ib_add_contact;
	private TextView tv_search_content;
	private ImageView iv_friendly_level;
	/**
	 * Index 0 to 5 picked in the influence popup; requestNetData sends it doubled, so picking 3
	 * sends "6".
	 */
	private int force = 0;
	/**
	 * Index 0 to 5 picked in the friendliness popup, sent doubled in the same way as force.
	 */
	private int friendlyLevel = 0;
	private View ll_include;
	/**
	 * One-based page number; pull-up increments it, and every reset path sets it back to 1.
	 */
	private int offset = 1;
	/**
	 * Page size sent with each list request; a reply with no rows means the pages have run out.
	 */
	private int per_page = 20;
	private List<ContactsEntity> member_list = new ArrayList<ContactsEntity>();
	/**
	 * True when the next reply should replace member_list rather than be appended to it.
	 */
	private boolean isRefresh = false;
	private List<postsEntity> posts = new ArrayList<postsEntity>();
	private List<PurchaseEntity> purchase = new ArrayList<PurchaseEntity>();
	private List<SexEntity> sex = new ArrayList<SexEntity>();
	private String[] contacts_sex;
	private String[] contacts_purchase;
	private String[] contacts_posts;
	private LinearLayout llyout_switch_popwindow;
	private ImageView iv_work_statement_choice;
	private TextView tv_my_contacts;
	/**
	 * "0" lists the user's own contacts and "1" their subordinates'; deleting is only allowed
	 * while it is "0".
	 */
	private String show_children="0";
	private String[] items_unread = {"删除"};
	/**
	 * Server sort key, either "name_asc" or "time_add_desc", set by the name-sort popup.
	 */
	private String order="name_asc";
	/**
	 * Role read from preferences in initView; "2" and "3" unlock the own/subordinates switch.
	 */
	private String role="";
	/**
	 * Any broadcast with the action registered in onCreate reloads the list from page one and
	 * replaces its contents.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			offset=1;
			isRefresh=true;
			requestNetData();
		}
	};
	
	/**
	 * Only called right after the adapter is created; sorts a non-empty list before attaching the
	 * adapter to the list view.
	 */
	void initData(){
		if(member_list!=null&&member_list.size()!=0){
			// 根据a-z进行排序源数据
			setSpellInfo();
			sortMembers();
			mAdapter.notifyDataSetChanged();
		}
		mListView.setAdapter(mAdapter);
		
	}
	
	/**
	 * 添加拼音和首字母
	 */
	private void setSpellInfo() {

		// Fills sortLetters, firstSpell and fullSpell, which the comparator reads, so it must run
		// before every sort.
		if (member_list != null && member_list.size() != 0) {
			for (int i = 0; i < member_list.size(); i++) {
				ContactsEntity member = member_list.get(i);
				String pinyin = GB2Alpha.getInstance().String2Alpha(member.member_name).toUpperCase();
				String fullSpell = mCharacterParser.getSelling(member.member_name).toUpperCase();
				// Only the first character of the GB2Alpha result decides the section: a result
				// starting with "Z" gives "Z", while a digit or symbol gives "#".
				String sortString = pinyin.substring(0, 1).toUpperCase();
				if (sortString.matches("[A-Z]")) {
					member.sortLetters = sortString.toUpperCase();
				} else {
					member.sortLetters = "#";
				}
				member.firstSpell=pinyin;
				member.fullSpell=fullSpell;
			}
		}

	}
	/**
	 * 根据a-z进行排序源数据
	 */
	private CharacterParser mCharacterParser = CharacterParser.getInstance();

	/**
	 * Places "#" sections after every letter and orders letters ignoring case; Collections.sort is
	 * stable, so members sharing a letter keep their server order. Letters B, #, A sort as A, B,
	 * #.
	 */
	private Comparator mPinyinComparator = new Comparator<ContactsEntity>() {
		public int compare(ContactsEntity o1, ContactsEntity o2) {
			if ("#".equals(o1.sortLetters) && "#".equals(o2.sortLetters)) {
				return 0;
			} else if ("#".equals(o1.sortLetters)) {
				return 1;
			} else if ("#".equals(o2.sortLetters)) {
				return -1;
			} else {
				return o1.sortLetters.compareToIgnoreCase(o2.sortLetters);
			}
		}
	};

	/**
	 * Sorts member_list in place, which is the same list the adapter was built over, so a notify
	 * after this is enough to redraw.
	 */
	private void sortMembers() {
		Collections.sort(member_list, mPinyinComparator);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_contacts);
		// initView must come first because registerListener reads the views and the role it sets.
		initView();
		registerListener();
		requestNetData();
		IntentFilter filter = new IntentFilter();
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		filter.addAction("com.upadate_contacts_list");
		registerReceiver(receiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
	/**
	 * 请求配置信息
	 */
	private void requestContactsConfig() {
		// Fetches posts, purchase and sex options with the login token; on success it also reloads
		// the contact list.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token",Login_util.getInstance().getToken(this));
		HttpHelperBean<String> mHttpHelperBean = new HttpHelperBean<String>();
		mHttpHelperBean.params = params;
		mHttpHelperBean.url = HttpAddress.CRM_CONTACTS_CONFIG;
		HttpHelpers.xutilsPostRequest(this, mHttpHelperBean, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							Gson gson = new Gson();
							ConfigJson json = gson.fromJson(result, ConfigJson.class);
							String code = json.code;
							if ("0".equals(code)) {
								requestNetData();
								Config config = json.data;
								if (config != null) {
									posts = config.posts;
									purchase = config.purchase;
									sex = config.sex;
									// Each non-empty option list is copied into a name array in
									// the same order; an empty or missing list leaves the previous
									// array unchanged.
									if (posts != null && posts.size() > 0) {
										contacts_posts = new String[posts.size()];
										for (int i = 0; i < posts.size(); i++) {
											contacts_posts[i] = posts.get(i).name;
										}
									}
									if (sex != null && sex.size() > 0) {
										contacts_sex = new String[sex.size()];
										for (int i = 0; i < sex.size(); i++) {
											contacts_sex[i] = sex.get(i).name;
										}
									}
									if (purchase != null && purchase.size() > 0) {
										contacts_purchase = new String[purchase.size()];
										for (int i = 0; i < purchase.size(); i++) {
											contacts_purchase[i] = purchase.get(i).name;
										}
									}

								}


							} else {
								ShowServiceMessage.Show(ContactsMainActivity.this, code);
							}

						} catch (Exception e) {
							Toast.makeText(ContactsMainActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showShort(ContactsMainActivity.this, getResources().getString(R.string.network_unconnected));

					}
				});
	}
	
	
	/**
	 * 请求网络数据
	 */
	private void requestNetData(){
		// Every current filter and page goes into one request, so a caller only has to set the
		// fields and reset offset or isRefresh before calling.
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("token",Login_util.getInstance().getToken(this));
		params.put("offset", String.valueOf(offset));
		params.put("per_page", String.valueOf(per_page));
		// Popup indexes are doubled before sending: force 2 becomes influence "4".
		params.put("influence", String.valueOf(force*2));
		params.put("friendly", String.valueOf(friendlyLevel*2));
		params.put("show_children", show_children);
		params.put("order", order);
		HttpHelperBean<String> mHttpHelpBean = new HttpHelperBean<String>();
		mHttpHelpBean.params = params;
		mHttpHelpBean.url = HttpAddress.CRM_CONTACTS_LIST;
		HttpHelpers.xutilsPostRequest(this, mHttpHelpBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// The loading and empty-state views are hidden first; the branches below show
					// the empty state again only when nothing is left.
					progress.setVisibility(View.GONE);
					micro_chat_memberlist_.setVisibility(View.GONE);
					nodata_wrapper.setVisibility(View.GONE);
					String result = responseInfo.result;
					Gson gson = new Gson();
					ContactsJson json = gson.fromJson(result, ContactsJson.class);
					String code = json.code;
					if ("0".equals(code)) {
						List<ContactsEntity> list = json.data;
						if(list!=null&&list.size()>0){
							// A refresh swaps the contents in place, keeping the list instance the
							// adapter holds; a pull-up page is added after the rows already shown,
							// e.g. offset 2 adds up to 20 rows after the first 20.
							if(isRefresh){
								member_list.clear();
								member_list.addAll(list);
							}else{
								member_list.addAll(list);
							}
						// The adapter is built over member_list on the first non-empty reply, and
						// initData then sorts the list and attaches the adapter. Later replies
						// re-sort the same list and notify the adapter, keeping the scroll position.
						mListView.setVisibility(View.VISIBLE);
						ll_include.setVisibility(View.GONE);
						if(mAdapter==null){
							mAdapter = new CRMContactsAdapter(ContactsMainActivity.this, member_list, mListView);
							initData();
						}else{
							setSpellInfo();
							sortMembers();
							mAdapter.notifyDataSetChanged();
						}
						}else{
							// A refresh that returns nothing clears the list. Otherwise an empty
							// page after earlier pages only means paging ran past the end. The
							// empty-state view appears only when nothing has been loaded at all.
							if(isRefresh){
								member_list.clear();
								if(mAdapter!=null){
									mAdapter.notifyDataSetChanged();
								}
							}
							if(member_list.size()>0){
								Toast.makeText(ContactsMainActivity.this, "没有更多数据啦！", Toast.LENGTH_SHORT).show();
							}else{
								mListView.setVisibility(View.GONE);
								txt_nodata_msg.setText("没有数据");
								ll_include.setVisibility(View.VISIBLE);
								micro_chat_memberlist_.setVisibility(View.GONE);
								nodata_wrapper.setVisibility(View.VISIBLE);
							}
						}
					} else {
						// A non-"0" code is handed to ShowServiceMessage and the list is left
						// unchanged.
						ShowServiceMessage.Show(ContactsMainActivity.this, code);
					}
					// Called on every path, including the catch below, so the pull-to-refresh
					// indicator always stops.
					mListView.onRefreshComplete();
				} catch (Exception e) {
					Toast.makeText(ContactsMainActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
					mListView.onRefreshComplete();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed request shows the retry panel; tapping nodata_wrapper reloads from page
				// one.
				micro_chat_memberlist_.setVisibility(View.GONE);
				nodata_wrapper.setVisibility(View.VISIBLE);
				txt_nodata_msg.setText("网络不给力,请点击重试");
				// Undoes the pull-up increment so the same page is asked for again: a failed page
				// 3 leaves offset at 2, and the next pull-up requests 3.
				if(!isRefresh&&offset>1){
					offset--;
				}
				mListView.onRefreshComplete();
			}
		});

	}
	
	/**
	 * 注册监听器
	 */
	private void registerListener(){
		ib_back.setOnClickListener(this);
		llyout_name_sort.setOnClickListener(this);
		// Only roles "2" and "3" get the own/subordinates popup; for any other role the arrow is
		// hidden and the row stays unclickable.
		if("2".equals(role)||"3".equals(role)){
			llyout_switch_popwindow.setOnClickListener(this);
		}else{
			iv_work_statement_choice.setVisibility(View.GONE);
		}
		llyout_force.setOnClickListener(this);
		llyout_friendly_level.setOnClickListener(this);
		ib_add_contact.setOnClickListener(this);
		mListView.setOnRefreshListener(this);
		tv_search_content.setOnClickListener(this);
		mListView.setOnItemLongClickListener(this);
		nodata_wrapper.setOnClickListener(this);
		// 侧边字母监听器
		mSidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if(mAdapter!=null){
					// The adapter maps a letter to the first row in that section and returns -1 if
					// no member has it, in which case the list does not move.
					int position = mAdapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						((ListView)mListView.getRefreshableView()).setSelection(position);
					}
				}
			}

		});

		// listview item监听器
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ContactsMainActivity.this, ContactDetailsActivity.class);
				// The pull-to-refresh list reports positions one past member_list indexes, hence
				// the minus one.
				intent.putExtra("salescrm_contacts_id", member_list.get(position - 1).salescrm_contacts_id);
				startActivity(intent);
			}

		});

	}

	/**
	 * 初始化View
	 */
	private void initView(){
		// The default "{}" has no "role" key, so getString throws, the exception is caught and
		// role stays "".
		String crm_member_role = PreferencesUtils.getString(this, "crm_member_role", "{}");
		try {
			role = new JSONObject(crm_member_role).getString("role");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		micro_chat_memberlist_=(RelativeLayout)findViewById(R.id.micro_chat_memberlist_);
		progress=(ProgressBar)findViewById(R.id.progress);
		nodata_wrapper=(LinearLayout)findViewById(R.id.nodata_wrapper);
		txt_nodata_msg=(TextView)findViewById(R.id.txt_nodata_msg);
		iv_nodata=(ImageView)findViewById(R.id.iv_nodata);
		ll_include=findViewById(R.id.ll_include);
		llyout_name_sort=(LinearLayout)findViewById(R.id.llyout_name_sort);
		llyout_switch_popwindow=(LinearLayout)findViewById(R.id.llyout_switch_popwindow);
		tv_my_contacts=(TextView)findViewById(R.id.tv_my_contacts);
		llyout_force=(LinearLayout)findViewById(R.id.llyout_force);
		llyout_friendly_level=(LinearLayout)findViewById(R.id.llyout_friendly_level);
		mDialog = (TextView) findViewById(R.id.dialog);
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		mListView = (PullToRefreshListView) findViewById(R.id.prl_contacts);
		// BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh.
		mListView.setMode(Mode.BOTH);
		mSidebar = (SideBar) findViewById(R.id.sidebar);
		// The side bar shows the letter being touched in this centered text view.
		mSidebar.setTextView(mDialog);
		v_line = findViewById(R.id.v_line);
		tv_sort_by_name=(TextView)findViewById(R.id.tv_sort_by_name);
		iv_name_logo=(ImageView)findViewById(R.id.iv_name_logo);
		iv_force=(ImageView)findViewById(R.id.iv_force);
		iv_work_statement_choice=(ImageView)findViewById(R.id.iv_work_statement_choice);
		iv_friendly_level=(ImageView)findViewById(R.id.iv_friendly_level);
		ib_add_contact=(ImageButton)findViewById(R.id.ib_add_contact);
		tv_search_content=(TextView)findViewById(R.id.tv_search_content);
		tv_force=(TextView)findViewById(R.id.tv_force);
		tv_frientdly=(TextView)findViewById(R.id.tv_frientdly);
		
	}

	/**
	 * popwindow
	 * @param anchor
	 * @param strList
	 * @param title
	 */
	private void showPopupWindow(View anchor,final List<String> strList ,String title){
		View view = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
		// Black at alpha 100 of 255 dims the screen behind the full-screen popup.
		view.setBackgroundColor(Color.parseColor("#000000"));
		view.getBackground().setAlpha(100);
		// 创建一个PopuWidow对象
		final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		ListView lv_pop=(ListView)view.findViewById(R.id.lv_pop);
		lv_pop.setAdapter(new PopAdapter(this, strList, title));
		popupWindow.setTouchable(true);
		// 设置一个透明的背景，不然无法实现点击弹框外，弹框消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		lv_pop.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tv_my_contacts.setText(strList.get(position));
				offset=1;
				// For roles "2" and "3", row 0 selects own contacts and row 1 subordinates'; other
				// roles only have row 0, which always selects own contacts.
				if("2".equals(role)||"3".equals(role)){
					if(position==0){
						show_children="0";
						member_list.clear();
						if(mAdapter!=null){
							mAdapter.notifyDataSetChanged();
						}
						requestNetData();
					}else if(1==position){
						show_children="1";
						member_list.clear();
						if(mAdapter!=null){
							mAdapter.notifyDataSetChanged();
						}
						requestNetData();
					}
				}else{
					show_children="0";
					member_list.clear();
					if(mAdapter!=null){
						mAdapter.notifyDataSetChanged();
					}
					requestNetData();
				}
				popupWindow.dismiss();
			}
			
		});
		popupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				iv_work_statement_choice.setImageResource(R.drawable.daojiao);
				
			}
		});
		// The window was built just above and is not showing yet, so the arrow turns up and the
		// window drops below the anchor; the dismiss listener turns the arrow back down.
		if (popupWindow.isShowing()) {
			iv_work_statement_choice.setImageResource(R.drawable.daojiao);
		} else {
			iv_work_statement_choice.setImageResource(R.drawable.daojiaotop);
			popupWindow.showAsDropDown(anchor);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.llyout_switch_popwindow:
			// Row order here fixes the indexes that showPopupWindow maps to show_children.
			List<String> strList = new ArrayList<String>();
			strList.add("我的联系人");
			if("2".equals(role)||"3".equals(role)){
				strList.add("我下属的联系人");
			}
			showPopupWindow(v, strList,tv_my_contacts.getText().toString());
			break;
		case R.id.nodata_wrapper:
			// Shows the loading panel again; the reply hides it and replaces the list from page
			// one.
			micro_chat_memberlist_.setVisibility(View.VISIBLE);
			offset = 1;
			isRefresh = true;
			requestNetData();
			break;
		case R.id.ib_add_contact://新建联系人
			Intent intent=new Intent(this,NewCreateContactsActivity.class);
			startActivity(intent);
			break;
		case R.id.llyout_force:
			sortByForcePopWindow(v_line, force);
			break;
		case R.id.llyout_friendly_level:
			sortByFriendlyPopWindow(v_line, friendlyLevel);
			break;
		case R.id.llyout_name_sort:
			List<String> nameList = new ArrayList<String>();
			nameList.add("姓名排序");
			nameList.add("创建时间排序");
			sortByNamePopWindow(v_line, nameList,tv_sort_by_name.getText().toString());
			break;
		case R.id.tv_search_content:
			Intent i=new Intent(this,SelectContactsActivity.class);
			// Request code 101 is matched in onActivityResult to read back the chosen contact.
			startActivityForResult(i, 101);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(Activity.RESULT_OK==resultCode){
			switch (requestCode) {
			case 101://获取被选中的联系人
				if(data!=null){
				// Reads the contact that the search screen put under "checked_contactsEntity" and
				// only toasts its name; the list itself is not changed.
				ContactsEntity contactsEntity=(ContactsEntity)data.getExtras().getSerializable("checked_contactsEntity");
				Toast.makeText(this, contactsEntity.member_name+"返回成功", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * 按友好度排序
	 * @param anchor
	 * @param currentLevel
	 */
	private void sortByFriendlyPopWindow(View anchor,int currentLevel){
		View view = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
		view.setBackgroundColor(Color.parseColor("#000000"));
		view.getBackground().setAlpha(100);
		// 创建一个PopuWidow对象
		final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		ListView lv_pop=(ListView)view.findViewById(R.id.lv_pop);
		List<Integer> forceList = new ArrayList<Integer>();
		// Six levels, 0 to 5; the tapped row index becomes the level directly.
		forceList.add(0);
		forceList.add(1);
		forceList.add(2);
		forceList.add(3);
		forceList.add(4);
		forceList.add(5);
		lv_pop.setAdapter(new SortByForceAdapter(this, forceList,friendlyLevel));
		popupWindow.setTouchable(true);
		// 设置一个透明的背景，不然无法实现点击弹框外，弹框消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		lv_pop.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list is cleared before the request, so whatever isRefresh holds, the reply
				// fills an empty list with the first filtered page.
				friendlyLevel=position;
				offset=1;
				popupWindow.dismiss();
				member_list.clear();
				if(mAdapter!=null){
					mAdapter.notifyDataSetChanged();
				}
				requestNetData();
			}
			
		});
		popupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				iv_friendly_level.setImageResource(R.drawable.crm_downward);
				tv_frientdly.setTextColor(getResources().getColor(R.color.txt_primary_color));
			}
		});
		if (popupWindow.isShowing()) {
			iv_friendly_level.setImageResource(R.drawable.crm_downward);
			tv_frientdly.setTextColor(getResources().getColor(R.color.txt_primary_color));
		} else {
			iv_friendly_level.setImageResource(R.drawable.crm_upward);
			tv_frientdly.setTextColor(getResources().getColor(R.color.pager_indicator_color));
			// The popup opens under the sort bar's divider line, as the other sort popups do.
			popupWindow.showAsDropDown(v_line);
		}
	}
	
	/**
	 * 姓名排序
	 * @param anchor
	 * @param nameList
	 * @param title
	 */
	private void sortByNamePopWindow(View anchor,final List<String> nameList,String title){
		View view = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
		view.setBackgroundColor(Color.parseColor("#000000"));
		view.getBackground().setAlpha(100);
		// 创建一个PopuWidow对象
		final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		ListView lv_pop=(ListView)view.findViewById(R.id.lv_pop);
		lv_pop.setAdapter(new SortByNameAdapter(this, nameList, title));
		popupWindow.setTouchable(true);
		// 设置一个透明的背景，不然无法实现点击弹框外，弹框消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		lv_pop.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tv_sort_by_name.setText(nameList.get(position));
				popupWindow.dismiss();
				// Row 0 sorts by name and row 1 by creation time, newest first; the server applies
				// the order and the client then re-sorts by letter.
				if(position==0){
					order="name_asc";
				}else if(position==1){
					order="time_add_desc";
				}
				offset=1;
				member_list.clear();
				if(mAdapter!=null){
					mAdapter.notifyDataSetChanged();
				}
				requestNetData();
			}
			
		});
		popupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				iv_name_logo.setImageResource(R.drawable.crm_downward);
				tv_sort_by_name.setTextColor(getResources().getColor(R.color.txt_primary_color));
			}
		});
		if (popupWindow.isShowing()) {
			iv_name_logo.setImageResource(R.drawable.crm_downward);
			tv_sort_by_name.setTextColor(getResources().getColor(R.color.txt_primary_color));
		} else {
			iv_name_logo.setImageResource(R.drawable.crm_upward);
			tv_sort_by_name.setTextColor(getResources().getColor(R.color.pager_indicator_color));
			popupWindow.showAsDropDown(anchor);
		}
	}
	
	/**
	 * 按重要程度排序
	 * @param anchor
	 * @param currentForce
	 */
	private void sortByForcePopWindow(View anchor,int currentForce){
		View view = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
		view.setBackgroundColor(Color.parseColor("#000000"));
		view.getBackground().setAlpha(100);
		// 创建一个PopuWidow对象
		final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		ListView lv_pop=(ListView)view.findViewById(R.id.lv_pop);
		List<Integer> forceList = new ArrayList<Integer>();
		forceList.add(0);
		forceList.add(1);
		forceList.add(2);
		forceList.add(3);
		forceList.add(4);
		forceList.add(5);
		
		lv_pop.setAdapter(new SortByForceAdapter(this, forceList, force));
		popupWindow.setTouchable(true);
		// 设置一个透明的背景，不然无法实现点击弹框外，弹框消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		lv_pop.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The influence filter uses the same reset-and-reload sequence as the friendliness
				// filter.
				force=position;
				offset=1;
				popupWindow.dismiss();
				member_list.clear();
				if(mAdapter!=null){
					mAdapter.notifyDataSetChanged();
				}
				requestNetData();
			}
			
		});
		popupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				iv_force.setImageResource(R.drawable.crm_downward);
				tv_force.setTextColor(getResources().getColor(R.color.txt_primary_color));
			}
		});
		if (popupWindow.isShowing()) {
			iv_force.setImageResource(R.drawable.crm_downward);
			tv_force.setTextColor(getResources().getColor(R.color.txt_primary_color));
		} else {
			iv_force.setImageResource(R.drawable.crm_upward);
			tv_force.setTextColor(getResources().getColor(R.color.pager_indicator_color));
			popupWindow.showAsDropDown(anchor);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down always restarts at page one and replaces the list.
		offset = 1;
		isRefresh = true;
		requestNetData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Asks for the next page and appends it; onFailure in requestNetData rolls the increment
		// back.
		offset++;
		isRefresh = false;
		requestNetData();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		final ContactsEntity entity = member_list.get(position - 1);
		ListChoiceDialogFragment.newInstance(items_unread, 0, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Deleting is refused while subordinates' contacts are shown.
				if("0".equals(show_children)){
					// This uses the same header offset as the item click. The long-pressed row
					// maps to member_list index position minus one. The contact is captured when
					// the dialog opens and looked up again here, in case the list changed meanwhile.
					int current = member_list.indexOf(entity);
					if (current >= 0) {
						deleteContact(current);
					}
				}else{
					Toast.makeText(ContactsMainActivity.this, "无删除权限", Toast.LENGTH_SHORT).show();
				}
				
			}
		}).show(getSupportFragmentManager(), "remind_dialog");
		return true;
	}
	
	/**
	 * 删除联系人
	 * @param position
	 */
	private void deleteContact(final int position) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", Login_util.getInstance().getToken(this));
		final ContactsEntity entity = member_list.get(position);
		// Sends the single contact id under the plural key "salescrm_contacts_ids".
		params.put("salescrm_contacts_ids", entity.salescrm_contacts_id);
		HttpHelperBean<String> mHttpHelperBean = new HttpHelperBean<String>();
		mHttpHelperBean.params = params;
		mHttpHelperBean.url = HttpAddress.CRM_CONTACTS_DELETE;
		HttpHelpers.xutilsPostRequest(this, mHttpHelperBean, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							JSONObject json;
							json = new JSONObject(result);
							String code = json.getString("code");
							if ("0".equals(code)) {
								// The row leaves the list only after the server reports code "0".
								member_list.remove(entity);
								mAdapter.notifyDataSetChanged();
								Toast.makeText(ContactsMainActivity.this, "删除联系人成功", Toast.LENGTH_SHORT).show();
							} else {
								ShowServiceMessage.Show(ContactsMainActivity.this, code);
							}
						} catch (Exception e) {
							Toast.makeText(ContactsMainActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure shows the same busy toast as a parse error, and the
						// row stays in the list.
						Toast.makeText(ContactsMainActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
					}
				});

	}
}
