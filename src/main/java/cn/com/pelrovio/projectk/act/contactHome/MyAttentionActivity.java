/*
 * Lists the people the user follows, sorted by the pinyin of their names, with a letter side bar
 * for jumping. The rows come from the local attention table, enriched with each member's stored
 * record. Each refill clears and rebuilds members, the list the adapter was created with in
 * initWidget, then notifies the adapter. Tapping a row opens the member's profile, and returning
 * from it reloads the whole list. paseJsonStr builds the same rows from a server JSON reply
 * instead of the table.
 */
package cn.com.pelrovio.projectk.act.contactHome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.domain.AttentionBean;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.example.androidwidgetlibrary.sortlistview.CharacterParser;
import com.example.androidwidgetlibrary.sortlistview.GB2Alpha;
import com.example.androidwidgetlibrary.sortlistview.SideBar;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAttentionActivity extends BaseActivity {

	// 显示拼音首字母的listview
	private ListView mSortListView;
	private AQuery mAq;
	// 首字母的弹出框TextView
	private TextView dialog;
	// 首字母侧边框View
	private SideBar sideBar;
	// 汉语言和拼音的工具
	private CharacterParser characterParser;

	private ContactMyattentionAdapter adapter;

	private final int REQUEST_CODE_PERSONAL = 100;

	private PinyinComparatorMember pinyinComparatorMember;
	/**
	 * Created in the constructor so the adapter made in initWidget has it. filledData returns the
	 * list it was given, so the reassignments after it keep this same object.
	 */
	private ArrayList<Member_id_info> members;

	public MyAttentionActivity() {
		members = new ArrayList<Member_id_info>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.contact_my_attention_layout);
		super.onCreate(savedInstanceState);
		initWidget();
		initListener();
		loadData();
	}

	private void initWidget() {
		setTitle(getString(R.string.my_focus_on_people));
		mAq = new AQuery(getActivity());
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		mSortListView = (ListView) findViewById(R.id.micro_chat_memberlist);
		characterParser = CharacterParser.getInstance();

		// 根据a-z进行排序源数据
		pinyinComparatorMember = new PinyinComparatorMember();
		adapter = new ContactMyattentionAdapter(this, members, 0, 0);
		mSortListView.setAdapter(adapter);
	}

	private void initListener() {
		// 设置右侧触摸监听
		mSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(getActivity(),
						PersonalInformationContactAct2.class);
				// position indexes members directly. There is no header row.
				intent.putExtra("member_id", members.get(position).getMember_id());
				startActivityForResult(intent, REQUEST_CODE_PERSONAL);

			}

		});
		// A touched letter with no matching row returns -1 and leaves the scroll position alone.
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					mSortListView.setSelection(position);
				}

			}
		});

	}

	/**
	 * 为ListView填充数据
	 */
	private synchronized void loadData() {
		// Clears and rebuilds only when attention rows exist. Otherwise the placeholder is shown
		// and the list is emptied.
		ArrayList<AttentionBean> listM = null;
		try {
			listM = (ArrayList<AttentionBean>) IMDbHelper.loadAllAttention();
		} catch (DbException e) {
			e.printStackTrace();
		}
		// The id, name, avatar and mutual flag come from the attention row. When the member record
		// also loads, its mobile, department, position and avatar are copied, and its avatar
		// replaces the row's. A failed member lookup keeps only the row's fields.
		if (listM != null && listM.size() > 0) {
			((AQuery) mAq.id(R.id.not_date_iv)).visibility(View.GONE);
			members.clear();
			for (int i = 0; i < listM.size(); i++) {
				Member_id_info member = new Member_id_info();
				int id = listM.get(i).getMember_id();
				String name = listM.get(i).getMember_name();
				String avatar = listM.get(i).getAvatar();
				boolean is_each = listM.get(i).isIs_each();

				Member_id_info memberSeach = null;
				try {
					memberSeach = IMDbHelper.loadMemberById(id);
				} catch (DbException e) {
					e.printStackTrace();
				}
				member.setMember_name(name);
				member.setMember_id(id);
				member.setAvatar(avatar);
				member.setIs_each(is_each);
				if (memberSeach != null) {
					member.setMobile(memberSeach.getMobile());
					member.setDepartment_name(memberSeach.getDepartment_name());
					member.setPosition_name(memberSeach.getPosition_name());
					member.setAvatar(memberSeach.getAvatar());
				}

				// Both spellings must be set before filledData, which reads the full spelling to
				// choose the sort letter.
				member.setFirstSpell(GB2Alpha.getInstance()
						.String2Alpha(member.getMember_name()).toUpperCase());
				member.setFullSpell(characterParser.getSelling(
						member.getMember_name()).toUpperCase());
				members.add(member);
			}

			members = (ArrayList<Member_id_info>) filledData(members);
			// 根据a-z进行排序源数据
			Collections.sort(members, pinyinComparatorMember);
			adapter.notifyDataSetChanged();
		} else {
			((AQuery) mAq.id(R.id.not_date_iv)).visibility(View.VISIBLE);
			members.clear();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Expects an object with an integer code. Code 0 with a non-empty data array replaces the
	 * list. Code 0 with an empty array leaves the list and placeholder as they are. Any other code
	 * is shown to the user through ShowServiceMessage. A JSONException, such as a missing field,
	 * ends parsing.
	 */
	private void paseJsonStr(String json_str) {
		try {
			JSONObject jsonObject = new JSONObject(json_str);
			LogUtils.erroLog("fans", json_str + ",");
			if (jsonObject.getInt("code") == 0) {
				JSONArray membersJsonArr = jsonObject.getJSONArray("data");

				if (membersJsonArr != null && membersJsonArr.length() != 0) {
					((AQuery) mAq.id(R.id.not_date_iv)).visibility(View.GONE);
					members.clear();

					for (int i = 0; i < membersJsonArr.length(); i++) {
						Member_id_info member = new Member_id_info();
						JSONObject memberJson = (JSONObject) membersJsonArr
								.getJSONObject(i);
						int id = memberJson.getInt("member_id");
						String name = memberJson.getString("member_name");
						String avatar = memberJson.getString("avatar");
						boolean is_each = memberJson.getBoolean("is_each");

						Member_id_info memberSeach = null;
						try {
							memberSeach = IMDbHelper.loadMemberById(id);
						} catch (DbException e) {
							e.printStackTrace();
						}
						// Unlike loadData, the stored record's avatar is not copied here, so the
						// avatar always comes from the JSON.
						if (memberSeach != null) {
							member.setMobile(memberSeach.getMobile());
							member.setDepartment_name(memberSeach
									.getDepartment_name());
							member.setPosition_name(memberSeach
									.getPosition_name());
						}

						member.setMember_name(name);
						member.setMember_id(id);
						member.setAvatar(avatar);
						member.setIs_each(is_each);
						member.setFirstSpell(GB2Alpha.getInstance()
								.String2Alpha(member.getMember_name())
								.toUpperCase());
						member.setFullSpell(characterParser.getSelling(
								member.getMember_name()).toUpperCase());
						members.add(member);
					}

					members = (ArrayList<Member_id_info>) filledData(members);
					// 根据a-z进行排序源数据
					Collections.sort(members, pinyinComparatorMember);
					adapter.notifyDataSetChanged();
				}
			} else {
				ShowServiceMessage.Show(getActivity(),
						jsonObject.getString("code"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private List<Member_id_info> filledData(List<Member_id_info> date) {
		// Each member must already have a non-empty full spelling. Its first character, if A to Z,
		// becomes the sort letter, otherwise "#", so "ZHANG" gives "Z" and a spelling starting
		// with a digit gives "#".
		for (int i = 0; i < date.size(); i++) {
			Member_id_info sortModel = date.get(i);
			// 取拼音首字母
			String sortString = date.get(i).getFullSpell().substring(0, 1)
					.toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
		}
		return date;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches REQUEST_CODE_PERSONAL and reloads whatever the result code. Leaving the profile
		// with back also rereads the attention table.
		if (requestCode == 100) {
			loadData();
		}
	}
}
