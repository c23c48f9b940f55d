/*
 * Loads the phone's contact numbers, posts them with the login token to the contacts endpoint, and
 * shows the members the server matched in a list indexed by letter. onCreate runs the init steps,
 * and initData builds the adapter over mContacts and starts loadData. Matches found in the local
 * IMDbHelper store go straight into mContacts. The rest are batched into a JSON array and fetched
 * through SmallTaklUtil, whose reply reaches mHandler, which appends them. Every path ends in
 * sortLeterDate, which fills spelling fields, sorts mContacts in place and refreshes the adapter.
 * The search button hands the same list to the search screen.
 */
package cn.com.pelrovio.projectk.act.contactHome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.memberselect.Cakecontrol;
import cn.com.pelrovio.projectk.act.small_talk.SmallTaklUtil;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.example.androidwidgetlibrary.sortlistview.CharacterParser;
import com.example.androidwidgetlibrary.sortlistview.GB2Alpha;
import com.example.androidwidgetlibrary.sortlistview.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外部联系人
 */
public class ExternalContactActivity extends BaseActivity {
	private SideBar mSideBar;
	private ListView mSortListView;
	private AQuery mAq;
	private CharacterParser characterParser;
	private PinyinComparatorMember pinyinComparatorMember;
	/**
	 * The 1 set here is always replaced: initVariable sets it from the "addOrShowtype" extra
	 * (default 0) before initData passes it to the adapter.
	 */
	private int addOrShowtype = 1;
	/**
	 * Shared list: the loadData callback clears and refills it, mHandler appends to it,
	 * sortLeterDate sorts it in place, and the adapter and search screen are given this same
	 * instance.
	 */
	private ArrayList<Member_id_info> mContacts = new ArrayList<Member_id_info>();
	private ContactMyattentionAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.contact_addfriends_external_layout);
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.phone_people));
		// Order matters: initView needs mAq from initVariable, initData needs mSortListView and
		// characterParser, and initListener uses mAdapter, which exists only after initData.
		initVariable();
		initView();
		initData();
		initListener();
	}

	/**
	 * 检查用户是否上传通讯录到服务器
	 */
	private void checkUploadContact() {
		// 判断用户是否上传
		int contactCount = Cakecontrol.getContactCount(this);
		// Both -1 and 0 from Cakecontrol count as "contacts not uploaded yet".
		if (contactCount == -1 || contactCount == 0) {
			// 用户还未上传通讯录
			UploadContactTask.upload_contact(getActivity());
		}
	}

	View.OnClickListener onclicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_right:
				Intent intent = new Intent(ExternalContactActivity.this, SeachContactActivity.class);
				// The whole current list goes to the search screen as an extra, so it shows only
				// what has loaded so far.
				intent.putExtra("externalList", mContacts);
				intent.putExtra("seachtype", 1);
				startActivityForResult(intent, 0);
				break;
			}
		}
	};

	private void initListener() {
		setRightButtonListener(R.drawable.contact_in_seach_img, onclicklistener);
		mSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View v, int position, long arg3) {
			}
		});

		mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = mAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					mSortListView.setSelection(position);
				}

			}
		});

	}

	private void initData() {
		mAdapter = new ContactMyattentionAdapter(getActivity(), mContacts, addOrShowtype, 0);
		mSortListView.setAdapter(mAdapter);
		loadData();
	}

	/**
	 * 加载通讯录数据
	 */
	private void loadData() {
		String mobiles = UploadContactTask.getPhoneNum(getActivity());
		// With no phone numbers, no request is sent and the list stays as it is.
		if (mobiles != null) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("token", Login_util.getInstance().getToken(getActivity()));
			params.put("mobile", mobiles);
			HttpHelperBean httpHelperBean = new HttpHelperBean();
			httpHelperBean.params = params;
			httpHelperBean.url = HttpAddress.UPLOAD_CONTACTS;
			httpHelperBean.isParse = true;
			HttpHelpers.aqueryPostRequestEncrypt(ExternalContactActivity.this, httpHelperBean, new AjaxCallback<String>() {
				@Override
				public void callback(String url, String object, AjaxStatus status) {
					super.callback(url, object, status);
					// The loading view is hidden before the status is checked, so it goes away on
					// success and on failure.
					mAq.id(R.id.micro_chat_memberlist_).visibility(View.GONE);
					LogUtils.erroLog("external_json", object + ",");
					// Any HTTP status other than 200 shows the connection error and leaves
					// mContacts unchanged.
					if (status.getCode() != 200) {
						Toast.makeText(getActivity(), R.string.error_connect, Toast.LENGTH_SHORT).show();
					} else {
						try {
							JSONObject jsonObject = new JSONObject(object);
							// Code 0 is success; the list is cleared first so a repeated callback
							// does not duplicate entries.
							if (jsonObject.getInt("code") == 0) {
								mContacts.clear();
								String jsonMatchmember = jsonObject.getJSONObject("data").getString("match_member");
								List<Member_id_info> contacts = Member_id_info.json2List(jsonMatchmember);
								JSONArray jsonArray = new JSONArray();
								// i counts only members not found locally, so the array indices
								// stay contiguous: matches A (local), B, C (not local) put B at
								// index 0 and C at 1.
								int i = 0;
								for (Member_id_info newContact : contacts) {
									Member_id_info member_id_info = null;
									try {
										// 先从本地查找
										member_id_info = IMDbHelper.loadMemberById(Integer.valueOf(newContact.getMember_id()));
									} catch (Exception e) {
										e.printStackTrace();
									}
									if (member_id_info != null) {
										mContacts.add(member_id_info);
									} else {
										// 本地查找不到，从网络获取；
										JSONObject job = new JSONObject();
										try {
											job.put("company_id", newContact.getCompany_id());
											job.put("member_id", newContact.getMember_id());
											jsonArray.put(i, job);
											i++;
										} catch (JSONException e) {
											e.printStackTrace();
										}

									}

								}
								// jsonArray is never null here. When every match was found
								// locally the entries are sorted now; otherwise mHandler adds the
								// fetched members and sorts them all.
								if (jsonArray == null || jsonArray.length() == 0) {
									// 全从本地加载出来的
									sortLeterDate();
								} else {
									// 有从网络获取
									SmallTaklUtil.getInstance(BaseApplication.getInstance()).getDataEmployeeSe(jsonArray,
											mHandler);
								}

							} else {
								// Any non-zero code shows the empty-state image and text instead
								// of a list.
								mAq.id(R.id.not_date_iv).visibility(View.VISIBLE);
								mAq.id(R.id.not_date_tv).text("您的手机通讯录中暂时还没有人在使用本产品");
								// Code 13000 shows only the empty state; every other non-zero code
								// is also passed to ShowServiceMessage.
								if (!"13000".equals("" + jsonObject.getString("code"))) {
									// 根据返回码来判断
									ShowServiceMessage.Show(getActivity(), jsonObject.getString("code"));
								}
							}
						} catch (Exception e) {
							// Malformed JSON or a missing "data"/"match_member" field lands here
							// and shows the same connection error as a bad status.
							e.printStackTrace();
							Toast.makeText(getActivity(), R.string.error_connect, Toast.LENGTH_SHORT).show();
						}
					}
				}

			});
		}
	}

	/** Adds the members that getDataEmployeeSe fetched ("out_company_memberinfo") to the list and sorts it. */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The message must carry a list under this key; addAll throws on null. The cast is
			// unchecked, so the list must hold Member_id_info.
			mContacts.addAll((ArrayList<Member_id_info>) msg.getData().getSerializable("out_company_memberinfo"));
			sortLeterDate();
		}
	};

	/**
	 * 数据排序
	 */
	private void sortLeterDate() {
		// An empty list shows the empty state and returns before sorting or notifying the adapter.
		if (mContacts == null || mContacts.size() <= 0) {
			mAq.id(R.id.not_date_iv).visibility(View.VISIBLE);
			mAq.id(R.id.not_date_tv).text("您的手机通讯录中暂时还没有人在使用本产品");
			return;
		}

		for (Member_id_info newContact : mContacts) {
			try {
				// Two spellings are stored in uppercase: initials from GB2Alpha and the full
				// spelling from characterParser. filterData matches on both.
				String pinyin = GB2Alpha.getInstance().String2Alpha(newContact.getMember_name()).toUpperCase();
				newContact.setFirstSpell(pinyin);
				String fullpy = characterParser.getSelling(newContact.getMember_name()).toUpperCase();
				newContact.setFullSpell(fullpy);
				String sortString = newContact.getFullSpell();

				// An empty spelling becomes " " so substring(0, 1) cannot throw; a space fails
				// [A-Z] and the entry gets "#". E.g. full spelling "ZHANGSAN" gives "Z", and one
				// starting with "1" gives "#".
				if (sortString == null || sortString.equals("")) {
					sortString = " ";
				}
				String sortLetter = sortString.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortLetter.matches("[A-Z]")) {
					newContact.setSortLetters(sortLetter.toUpperCase());
				} else {
					newContact.setSortLetters("#");
				}
			} catch (Exception e) {

			}
		}
		// 根据a-z进行排序源数据
		Collections.sort(mContacts, pinyinComparatorMember);
		// The sort reorders the adapter's list in place, so a notify is enough to redraw it.
		mAdapter.notifyDataSetChanged();

	}

	/** 初始化变量 */
	private void initVariable() {
		mAq = new AQuery(getActivity());
		addOrShowtype = getIntent().getIntExtra("addOrShowtype", 0);
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparatorMember = new PinyinComparatorMember();

	}

	private void initView() {
		mAq.id(R.id.add_friends_layout).visibility(View.GONE);
		// 侧边栏
		mSideBar = (SideBar) findViewById(R.id.sidrbar);
		// ListView
		mSortListView = (ListView) findViewById(R.id.micro_chat_memberlist);

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<Member_id_info> filterDateList = new ArrayList<Member_id_info>();

		if (TextUtils.isEmpty(filterStr)) {
			// With an empty filter this is mContacts itself, so the sort below reorders the shared
			// list in place.
			filterDateList = mContacts;
		} else {
			filterDateList.clear();
			for (Member_id_info sortModel : mContacts) {
				String name = sortModel.getMember_name();
				String fillSpell = sortModel.getFullSpell();
				String firstSpell = sortModel.getFirstSpell();
				// A member matches if its name contains the text or either spelling starts with
				// the uppercased text; e.g. "zs" matches initials "ZS". It relies on sortLeterDate
				// having set both spellings.
				if (name.indexOf(filterStr.toString()) != -1
						|| fillSpell.startsWith(filterStr.toUpperCase())
						|| firstSpell.startsWith(filterStr.toUpperCase())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, new Comparator<Member_id_info>() {

			@Override
			public int compare(Member_id_info o1, Member_id_info o2) {
				// Equal letters are equal; "#" entries sort before all others and "@" entries after
				// them. All other entries compare by their sort letter.
				if (o1.getSortLetters().equals(o2.getSortLetters())) {
					return 0;
				} else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
					return 1;
				} else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
					return -1;
				} else {
					return o1.getSortLetters().compareTo(o2.getSortLetters());

				}
			}

		});
		// The adapter is given the filtered list, replacing the one it was showing.
		mAdapter.updateListView(filterDateList);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK only redraws the current mContacts; nothing is reloaded from the server.
		if (resultCode == RESULT_OK) {
			mAdapter.notifyDataSetChanged();
		}
	}
}
