/*
 * Shows a paged list of CRM contacts sorted by first letter, and returns the one the user taps to
 * the calling screen via setResult. onCreate builds the views, wires the listeners, asks for page
 * 1 and registers a receiver that reloads page 1 on the "com.upadate_contacts_list" broadcast.
 * Pull-down resets offset to 1 and sets isRefresh so the reply replaces member_list; pull-up bumps
 * offset and the reply is appended. After each non-empty page the adapter is rebuilt over
 * member_list, and initData recomputes the sort keys and re-sorts the whole merged list. A failed
 * load-more rolls offset back so the same page is asked for again.
 */
package cn.com.pelrovio.projectk.act.crm.contacts;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.sortlistview.CharacterParser;
import com.example.androidwidgetlibrary.sortlistview.GB2Alpha;
import com.example.androidwidgetlibrary.sortlistview.SideBar;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SelectContactsActivity extends Activity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView mListView;
	private SelectContactsAdapter mAdapter = null;
	private LinearLayout nodata_wrapper;
	private RelativeLayout micro_chat_memberlist_;
	/**
	 * offset is a page counter starting at 1. It is reset to 1 on every refresh, goes up by one on
	 * pull-up, and goes down again if that load-more fails. per_page stays at 20.
	 */
	private int offset = 1, per_page = 20;
	private ImageView iv_nodata;
	private TextView txt_nodata_msg;
	private ImageButton ib_add_contact,ib_back;
	/**
	 * The adapter holds this same list object, so the clear and addAll calls below show up once it
	 * is notified.
	 */
	private List<ContactsEntity> member_list = new ArrayList<ContactsEntity>();
	/**
	 * Read when the reply arrives, not when the request is sent: true replaces member_list, false
	 * appends to it.
	 */
	private boolean isRefresh = false;
	private List<ContactsEntity> checked_contacts = new ArrayList<ContactsEntity>();

	/**
	 * mAdapter must already be set, because setAdapter runs even when the list is empty. The
	 * success callback creates the adapter just before calling this.
	 */
	void initData() {
		if (member_list == null || member_list.size() == 0) {

		} else {
			setSpellInfo();
			sortMembers();
			mAdapter.notifyDataSetChanged();
		}
		mListView.setAdapter(mAdapter);
	}

	/**
	 * For each member, firstSpell comes from GB2Alpha and fullSpell from CharacterParser, both
	 * upper-cased. sortLetters is the first letter of firstSpell if it is A-Z, otherwise "#". For
	 * example, a spelling starting with "Z" gives "Z", and one starting with "3" gives "#".
	 */
	private void setSpellInfo() {
		if (member_list != null) {
			for (int i = 0; i < member_list.size(); i++) {
				ContactsEntity member = member_list.get(i);
				String pinyin = GB2Alpha.getInstance()
						.String2Alpha(member.member_name).toUpperCase();
				String fullSpell = mCharacterParser
						.getSelling(member.member_name).toUpperCase();
				String sortString = pinyin.substring(0, 1).toUpperCase();
				if (sortString.matches("[A-Z]")) {
					member.sortLetters = sortString.toUpperCase();
				} else {
					member.sortLetters = "#";
				}
				member.firstSpell = pinyin;
				member.fullSpell = fullSpell;
			}
		}
	}

	/**
	 * Collections.sort is stable, so members that share a letter keep the order they arrived in.
	 */
	private void sortMembers() {
		Collections.sort(member_list, mPinyinComparator);
	}

	/**
	 * Only sortLetters is compared. "#" sorts after every letter, two "#" entries compare equal,
	 * and letters compare ignoring case. For example, ("#", "A") gives 1, so "#" goes after "A".
	 */
	private Comparator mPinyinComparator = new Comparator<ContactsEntity>() {
		@Override
		public int compare(ContactsEntity o1, ContactsEntity o2) {
			return "#".equals(o1.sortLetters) && "#".equals(o2.sortLetters) ? 0 : "#".equals(o1.sortLetters) ? 1 : "#".equals(o2.sortLetters) ? -1
					: o1.sortLetters
							.compareToIgnoreCase(o2.sortLetters);
		}

	};
	/**
	 * Any broadcast on the registered action reloads the first page and replaces the list.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			offset = 1;
			isRefresh = true;
			requestNetData();
		}
	};
	private SideBar mSidebar;
	/**
	 * The SideBar shows the letter being touched in this view; initView links them.
	 */
	private TextView mDialog;
	/**
	 * Replaced on each row tap and sent back as the result.
	 */
	private ContactsEntity checked_contactsEntity = new ContactsEntity();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_contacts);
		initView();
		registerListener();
		// The request relies on initView having run first, because its callbacks touch the views.
		requestNetData();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.upadate_contacts_list");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This undoes the registration in onCreate; without it the receiver would outlive the
		// activity.
		unregisterReceiver(receiver);
	}

	/**
	 * Sends the token, offset and per_page as a POST to CRM_CONTACTS_LIST. Offset is read now, but
	 * isRefresh is read only when the callback fires.
	 */
	private void requestNetData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(this));
		map.put("offset", String.valueOf(offset));
		map.put("per_page", String.valueOf(per_page));

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.CRM_CONTACTS_LIST;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// The loading layout is hidden on every reply; the retry click in
							// onClick shows it again.
							micro_chat_memberlist_.setVisibility(View.GONE);
							nodata_wrapper.setVisibility(View.GONE);
							String result = responseInfo.result;
							Gson gson = new Gson();
							ContactsJson contactsJson = gson.fromJson(result,
									ContactsJson.class);
							String code = contactsJson.code;
							// Only code "0" counts as success. Any other code goes to
							// ShowServiceMessage, and the list is left as it was.
							if ("0".equals(code)) {
								List<ContactsEntity> tempData = new ArrayList<ContactsEntity>();
								tempData = contactsJson.data;
								// An empty page shows a "no more data" toast when rows are already
								// listed, and the empty view otherwise. A refresh that returns
								// nothing clears the list first.
								if (tempData != null && tempData.size() > 0) {
									if (isRefresh) {
										member_list.clear();
										member_list.addAll(tempData);
									} else {
										member_list.addAll(tempData);
									}
									// The adapter is rebuilt on every non-empty page. Until the
									// first one arrives, mAdapter is null, which the sidebar
									// listener checks for.
									mAdapter = new SelectContactsAdapter(
											SelectContactsActivity.this,
											member_list, mListView);
									initData();
								} else {
									if (isRefresh) {
										member_list.clear();
										if (mAdapter != null) {
											mAdapter.notifyDataSetChanged();
										}
									}
									if (member_list.size() > 0) {
										Toast.makeText(
												SelectContactsActivity.this,
												"没有更多数据啦！",
												Toast.LENGTH_SHORT).show();
									} else {
										txt_nodata_msg.setText("没有数据");
										nodata_wrapper
												.setVisibility(View.VISIBLE);
									}
								}
							} else {
								ShowServiceMessage.Show(
										SelectContactsActivity.this, code);
							}
							// Stops the pull indicator on every path that got a reply; the catch
							// block does the same.
							mListView.onRefreshComplete();
						} catch (Exception e) {
							Toast.makeText(SelectContactsActivity.this,
									R.string.toast_servers_busy,
									Toast.LENGTH_SHORT).show();
							mListView.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						// A failed pull-up undoes its increment. For example, offset 3 goes back
						// to 2, so the next pull-up asks for page 3 again. A failed refresh leaves
						// offset at 1.
						if (!isRefresh && offset > 1) {
							--offset;
						}
						micro_chat_memberlist_.setVisibility(View.GONE);
						// Shows the retry message; tapping nodata_wrapper runs the reload in
						// onClick.
						nodata_wrapper.setVisibility(View.VISIBLE);
						txt_nodata_msg.setText("网络不给力,请点击重试");
						mListView.onRefreshComplete();
					}
				});
	}

	/**
	 * Must run after initView, since every listener is attached to a view that initView looks up.
	 */
	private void registerListener() {
		ib_add_contact.setOnClickListener(this);
		ib_back.setOnClickListener(this);
		nodata_wrapper.setOnClickListener(this);
		mListView.setOnRefreshListener(this);

		mSidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				if (mAdapter != null) {
					// Jumps to the first row whose sort letter matches the touched letter. -1
					// means no contact has that letter, and the list is not moved.
					int position = mAdapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						((ListView) mListView.getRefreshableView())
								.setSelection(position);
					}
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int positon, long id) {
				// the pull-to-refresh header takes position 0
				checked_contactsEntity = member_list.get(positon - 1);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The caller must read this result with the same key. putSerializable needs
				// ContactsEntity to be Serializable.
				bundle.putSerializable("checked_contactsEntity",
						checked_contactsEntity);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void initView() {
		micro_chat_memberlist_ = (RelativeLayout) this
				.findViewById(R.id.micro_chat_memberlist_);
		nodata_wrapper = (LinearLayout) this
				.findViewById(R.id.nodata_wrapper);
		txt_nodata_msg = (TextView) findViewById(R.id.txt_nodata_msg);
		iv_nodata = (ImageView) findViewById(R.id.iv_nodata);
		ib_add_contact = (ImageButton) findViewById(R.id.ib_add_contact);
		mDialog = (TextView) findViewById(R.id.dialog);
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		mListView = (PullToRefreshListView) findViewById(R.id.prl_contacts);
		// BOTH turns on pull-down and pull-up, which call onPullDownToRefresh and
		// onPullUpToRefresh.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mSidebar = (SideBar) findViewById(R.id.sidebar);
		mSidebar.setTextView(mDialog);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		// Retry: shows the loading layout and reloads from page 1, replacing the list.
		case R.id.nodata_wrapper:
			micro_chat_memberlist_.setVisibility(View.VISIBLE);
			offset = 1;
			isRefresh = true;
			requestNetData();
			break;
		case R.id.ib_add_contact:
			Intent intent = new Intent(SelectContactsActivity.this,
					NewCreateContactsActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		offset = 1;
		isRefresh = true;
		requestNetData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		++offset;
		isRefresh = false;
		requestNetData();
	}

	/**
	 * Field initializers run when the object is built, before onCreate, so setSpellInfo can use
	 * this even though it is declared last.
	 */
	private CharacterParser mCharacterParser = CharacterParser.getInstance();

}
