/*
 * Screen that shows a personnel list fetched from the server, sorted and grouped by the first
 * pinyin letter of each name. onCreate builds the comparator, binds the views and listeners, then
 * posts a request that carries the login token. On success the members are saved through
 * IMDbHelper, wrapped in a new PersonnelManageAdapter and handed to initData, which fills the
 * spell fields, sorts the shared list in place and attaches the adapter. member_list is the same
 * list object the adapter holds, so row positions, side-bar jumps and item clicks all index one
 * order. Failures and empty results show nodata_wrapper, and clicking it repeats the request.
 */
package cn.com.pelrovio.projectk.act.person.personelmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.sortlistview.CharacterParser;
import com.example.androidwidgetlibrary.sortlistview.GB2Alpha;
import com.example.androidwidgetlibrary.sortlistview.SideBar;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class PersonnelFilesMainActivity extends Activity implements View.OnClickListener{

	private ImageButton ib_back;//返回键；
	private ImageButton ib_search;//搜索
	private ListView mListview ;
	private PersonnelManageAdapter mAdapter;
	/**
	 * This is an empty list until a successful response replaces it with the parsed member list.
	 */
	private List<PersonEntity> member_list = new ArrayList<PersonEntity>();
	private SideBar mSidebar;
	private TextView mDialog;
	
	private RelativeLayout micro_chat_memberlist_;
	private TextView txt_nodata_msg;
	private LinearLayout nodata_wrapper;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser mCharacterParser;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private Comparator mPinyinComparator;

	/***
	 * 初始化数据的
	 */
	void initData() {
		// Spell fields must be set before sorting because the comparator reads sortLetters.
		// Sorting mutates the list the adapter already holds, so notifyDataSetChanged is enough to
		// show the new order.
		if (member_list != null && member_list.size() != 0) {
			setSpellInfo();
			sortMembers();
			mAdapter.notifyDataSetChanged();
		}
		mListview.setAdapter(mAdapter);
	}

	/***
	 * 设置中文转换拼音首字母
	 * 
	 */
	private void setSpellInfo() {
		if (member_list == null) {
			return;
		}
		for (int i = 0; i < member_list.size(); i++) {
			PersonEntity member = member_list.get(i);
			// catalog is the upper-cased letter string from GB2Alpha, kept as firstSpell.
			// substring(0, 1) below needs it to be non-empty.
			String catalog = GB2Alpha.getInstance()
					.String2Alpha(member.member_name).toUpperCase();
			String spell = mCharacterParser.getSelling(member.member_name)
					.toUpperCase();
			// Worked case: a catalog starting with "Z" gives sortLetters "Z", while one starting
			// with a digit or other symbol gives "#".
			String sortStr = catalog.substring(0, 1).toUpperCase();
			if (sortStr.matches("[A-Z]")) {
				member.sortLetters = sortStr.toUpperCase();
			} else {
				member.sortLetters = "#";
			}
			member.firstSpell = catalog;
			member.fullSpell = spell;
		}
	}

	private void sortMembers() {
		// Collections.sort is stable, so members that share a letter keep the order the server
		// sent.
		Collections.sort(member_list, mPinyinComparator);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personnel_files);

		// 实例化汉字转拼音类
		mCharacterParser = CharacterParser.getInstance();
		// Compares only sortLetters: "#" always sorts after any letter, for example "#" versus "A"
		// returns 1, and two letters compare ignoring case.
		mPinyinComparator = new Comparator<PersonEntity>() {

			@Override
			public int compare(PersonEntity lhs, PersonEntity rhs) {
				if ("#".equals(lhs.sortLetters) && "#".equals(rhs.sortLetters)) {
					return 0;
				} else if ("#".equals(lhs.sortLetters)) {
					return 1;
				} else if ("#".equals(rhs.sortLetters)) {
					return -1;
				} else {
					return lhs.sortLetters.compareToIgnoreCase(rhs.sortLetters);
				}
			}
		};

		// Views must be found before listeners are registered on them, and the request goes last
		// so that its callbacks find every view in place.
		initView();
		registerListener();
		requestNetData();

	}


	
	private void requestNetData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(this));
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.PERSON_MANANGE_MEMBERS_LIST;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// Any response hides micro_chat_memberlist_, which the retry click
							// makes visible.
							micro_chat_memberlist_.setVisibility(View.GONE);
							String result = responseInfo.result;
							// Any exception thrown while parsing or binding, including a
							// dereference of a null parsed object, is caught below and shown as
							// the servers-busy toast.
							PersonJson objet = new Gson().fromJson(result, PersonJson.class);
							String code  = objet.code;
							if ("0".equals(code)) {
								nodata_wrapper.setVisibility(View.GONE);
								PersonEntityJson personEntityJson = objet.data;
								if (personEntityJson != null) {
									// From here on the field points to the parsed list, which the
									// adapter and item clicks then share.
									member_list = personEntityJson.member_list;
									if (member_list != null&& member_list.size() > 0) {
										try {
											// A database failure is only printed, so the list is
											// still shown.
											IMDbHelper.saveListData(
													IMDbHelper.getDbUtils(),member_list);
										} catch (DbException e) {
											e.printStackTrace();
										}

										// Each successful response builds a new adapter, so a
										// retry replaces the previous list.
										mAdapter = new PersonnelManageAdapter(PersonnelFilesMainActivity.this,member_list, mListview);
										initData();

									} else {
										txt_nodata_msg.setText("没有数据");
										nodata_wrapper.setVisibility(View.VISIBLE);
									}
								}
							} else {
								txt_nodata_msg.setText("没有数据");
								nodata_wrapper.setVisibility(View.VISIBLE);
								ShowServiceMessage.Show(PersonnelFilesMainActivity.this, code);
							}

						} catch (Exception e) {
							Toast.makeText(PersonnelFilesMainActivity.this,R.string.toast_servers_busy,Toast.LENGTH_SHORT).show();
						}

					}
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Network failure leaves any earlier list in place and shows the retry
						// message over it.
						nodata_wrapper.setVisibility(View.VISIBLE);
						txt_nodata_msg.setText("网络不给力，请点击重试");
						micro_chat_memberlist_.setVisibility(View.GONE);
					}
				});
	}


	private void registerListener() {
		ib_back.setOnClickListener(this);
		ib_search.setOnClickListener(this);
		nodata_wrapper.setOnClickListener(this);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(PersonnelFilesMainActivity.this,JobInformationActivity.class);
				// Valid because the clicked position indexes the same sorted list object that the
				// adapter renders.
				String view_member_id = String.valueOf(member_list.get(position).member_id);
				intent.putExtra("view_member_id", view_member_id);
				intent.putExtra("name", member_list.get(position).member_name);
				startActivity(intent);
			}
		});

		mSidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 数据尚未加载时没有适配器
				if (mAdapter == null) {
					return;
				}
				// The side bar passes a letter string. -1 means no member has that letter, so the
				// list is not moved.
				int position = mAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					mListview.setSelection(position);
				}
			}
		});
	}

	private void initView() {
		mDialog = (TextView) findViewById(R.id.dialog);
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_search = (ImageButton) findViewById(R.id.ib_search);
		mListview = (ListView) findViewById(R.id.listview);
		mListview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		mSidebar = (SideBar) findViewById(R.id.sidebar);
		mSidebar.setTextView(mDialog);

		micro_chat_memberlist_ = (RelativeLayout) findViewById(R.id.micro_chat_memberlist_);
		txt_nodata_msg = (TextView) findViewById(R.id.txt_nodata_msg);
		nodata_wrapper = (LinearLayout) findViewById(R.id.nodata_wrapper);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.nodata_wrapper:
			// Clicking the empty or error view starts the request again.
			micro_chat_memberlist_.setVisibility(View.VISIBLE);
			requestNetData();
			break;
		case R.id.ib_search:
			Intent intent = new Intent(this,SearchPersonActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
