/*
 * Shows every member returned by the SEARTECH_PERSON service as a list sorted by spelling, with a
 * letter side bar for jumping to a section and a text box for filtering. loadData first draws any
 * cached response and then queries the server with the login token. paseJsonStr turns either
 * response into SortModel entries in members, writes successful responses back to the cache,
 * labels each entry with its first letter through filledData and sorts the list with
 * pinyinComparator. Typing calls filterData, which gives the adapter a sorted subset; clearing the
 * box gives back the full list.
 */
package cn.com.pelrovio.projectk.act.contactHome;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.memberselect.Cakecontrol;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.ErroMessageTo;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.example.androidwidgetlibrary.sortlistview.CharacterParser;
import com.example.androidwidgetlibrary.sortlistview.ClearEditText;
import com.example.androidwidgetlibrary.sortlistview.GB2Alpha;
import com.example.androidwidgetlibrary.sortlistview.PinyinComparator;
import com.example.androidwidgetlibrary.sortlistview.SideBar;
import com.example.androidwidgetlibrary.sortlistview.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsContactlActivity extends BaseActivity {

	Activity act;
	ClearEditText mClearEditText;
	ListView mSortListView;
	SideBar sideBar;
	TextView dialog;
	ImageButton backImgBtn;
	/**
	 * The full member list. It is replaced on each successful parse that has a non-empty data
	 * array, and kept unchanged otherwise.
	 */
	private ArrayList<SortModel> members = new ArrayList<SortModel>();
	private Contact_Allpeople_adapter mAdapter;
	AQuery mAQuery;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		act = this;
		setContentView(R.layout.contact_allpeople);
		mAQuery = new AQuery(act);
		mSortListView = (ListView) findViewById(R.id.micro_chat_memberlist);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// Both helpers must exist before loadData runs, because parsing a cached response uses
		// them immediately.
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		mAdapter = new Contact_Allpeople_adapter(act, members);
		mSortListView.setAdapter(mAdapter);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		backImgBtn = (ImageButton) findViewById(R.id.contacts_group_back);
		backImgBtn.setImageResource(R.drawable.pub_back);
		loadData();
		initListener();
	}
	
	private void initListener(){
		backImgBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View v,int position, long id) {
				((ContactsContactlActivity) act).starttoPersonInfo(""
						+ ((SortModel) mSortListView.getAdapter().getItem(
								position)).getMember_id());
			}
		});

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// Only the first character of the touched letter is used. A result of -1 means no
				// row has that section, so the list stays where it is.
				int position = mAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					mSortListView.setSelection(position);
				}
			}
		});
		
	    mClearEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filters on every keystroke, including deletions that leave the box empty.
				filterData(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	
    public void starttoPersonInfo(String UserId) 
    {
		
	}
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	/**
	 * A member matches if the name contains the raw text, or if the full spelling or first-letter
	 * spelling starts with the upper-cased text; both spellings are stored upper-case. For
	 * example, typing zs matches a member whose first-letter spelling begins with ZS. With empty
	 * text the method uses members itself, so the sort below reorders the full list in place.
	 */
	private void filterData(String filterStr) {

		List<SortModel> filterDateList = new ArrayList<SortModel>();
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = members;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : members) {
				String name = sortModel.getMember_name();
				String fillSpell = sortModel.getFullSpell();
				String firstSpell = sortModel.getFirstSpell();
				if ((name.indexOf(filterStr.toString()) != -1)
						||fillSpell.startsWith(filterStr.toUpperCase())
						|| firstSpell.startsWith(filterStr.toUpperCase())) {
					filterDateList.add(sortModel);
				}
			}
		}
		Collections.sort(filterDateList, pinyinComparator);
		mAdapter.updateListView(filterDateList);
	}

	/**
	 * Sets each entry's section letter from the first character of its upper-cased full spelling.
	 * Letters A to Z are kept, and anything else, such as a digit, becomes #. Entries are changed
	 * in place and the same list is returned. Each full spelling must be non-empty, or substring
	 * throws.
	 */
	private List<SortModel> filledData(List<SortModel> members) {
		for (int i = 0; i < members.size(); i++) {
			SortModel sortModel = members.get(i);
			String sortString = members.get(i).getFullSpell()
					.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
		}
		return members;
	}

	/** 加载sortList,获取members */
	private void loadData() {

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(act));

		// Reads cache slot 0, which paseJsonStr fills with each response whose code is 0. This
		// lets a list appear before the network answers.
		String json_str = Cakecontrol.getMemberscake(act, 0);
		if (json_str != null) {
			findViewById(R.id.micro_chat_memberlist_).setVisibility(View.GONE);
			paseJsonStr(json_str);
		}
		final HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.SEARTECH_PERSON;
		httpHelperBean.isParse = true;

		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean,
				new AjaxCallback<String>() {

					@Override
					public void callback(String url, String json_str,
							AjaxStatus status) {
						// The view is hidden on every outcome, success or failure.
						findViewById(R.id.micro_chat_memberlist_).setVisibility(View.GONE);
						// All three checks must pass. Otherwise a connection-error toast is shown,
						// and any list drawn from the cache stays on screen.
						if (status.getCode() == 200 && json_str != null
								&& httpHelperBean.errorCode ==0) {
							ErroMessageTo emt = new ErroMessageTo();
							emt.request_data = "url:" + HttpAddress.SEARTECH_PERSON;
							paseJsonStr(json_str);

						} else {
							Toast.makeText(act,
									R.string.toast_public_connecterror,
									Toast.LENGTH_SHORT).show();
						}
					}

				});

	}

	private void paseJsonStr(String json_str) {
		try {
			JSONObject jsonObject = new JSONObject(json_str);
			Log.i("SEARTECH_PERSON", json_str + "");
			// A non-zero code is shown through ShowServiceMessage, and nothing is cached or
			// changed.
			if (jsonObject.getInt("code") == 0) {
				Cakecontrol.setMembersCake(act, json_str,0 );
				JSONArray membersJsonArr = jsonObject.getJSONArray("data");
				// An empty data array returns before members is cleared, so the current list stays
				// on screen even though this response has already been cached.
				if(membersJsonArr==null ||  membersJsonArr.length()==0){
					return;
				}
				members.clear();
				for (int i = 0; i < membersJsonArr.length(); i++) {
					SortModel member = new SortModel();
					JSONObject memberJson = membersJsonArr.getJSONObject(i);

					int id = memberJson.getInt("member_id");
					String name = memberJson.getString("member_name");
					String avatar = memberJson.getString("avatar");
					String department = memberJson
							.getString("department_name");
					member.setMember_name(name);
					member.setMember_id(id + "");
					member.setAvatar(avatar);
					member.setMobile(memberJson.getString("mobile"));
					member.setDepartment_name(department);
					member.setGroup_name(memberJson.getString("position_name"));
					// Both spellings are stored upper-case so they can be compared with the
					// upper-cased filter text.
					member.setFirstSpell(GB2Alpha.getInstance()
							.String2Alpha(member.getMember_name()).toUpperCase());
					member.setFullSpell(characterParser.getSelling(member.getMember_name()).toUpperCase());
					members.add(member);
				}
				// filledData labels the entries and returns the same list, which is then sorted
				// and redrawn.
				members = (ArrayList<SortModel>) filledData(members);
				Collections.sort(members, pinyinComparator);
				mAdapter.notifyDataSetChanged();
			}else{
				ShowServiceMessage.Show(act,jsonObject.getString("code"));
			}
		} catch (JSONException e) {
			// A missing key or malformed JSON is only printed here.
			e.printStackTrace();
		}
	}

}
