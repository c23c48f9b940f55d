/*
 * Shows the locally stored members as one list grouped by the first letter of each name's pinyin,
 * with a letter side bar that scrolls to the first row for the touched letter. The steps run in a
 * fixed order. onCreateView restores departId and addOrShowtype. onViewCreated then fills the list
 * in initWidget before attaching the listeners in initListener. Tapping a row opens that member's
 * profile for a result, and an OK result carrying a member id removes that member from the list.
 */
package cn.com.pelrovio.projectk.act.contactHome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.example.androidwidgetlibrary.sortlistview.CharacterParser;
import com.example.androidwidgetlibrary.sortlistview.SideBar;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LookLetterFragment extends Fragment{

	private View mRootView;
	private AQuery mAq;
	/**
	 * Request code checked in onActivityResult, so only results from the profile opened by a row
	 * tap are handled.
	 */
	private final int PERSONAL_REQUEST = 1000;
	
	// 显示拼音首字母的listview
	private ListView mSortListView;
	// 首字母的弹出框TextView
	private TextView dialog;
	// 首字母侧边框View
	private SideBar sideBar;
	// 汉语言和拼音的工具
	private CharacterParser characterParser;
	
	// 出入的部门id
	private String departId = "0";
	private int addOrShowtype = 0;

	/**
	 * Starts empty so the adapter has a list at construction. initWidget then replaces it with the
	 * loaded members, which reach the adapter only through updateListView. The click handler and
	 * onActivityResult read whatever list this field holds at that moment.
	 */
	private List<Member_id_info> listMembers;
	private PinyinComparatorMember pinyinComparatorMember;
	private ContactMyattentionAdapter adapter;

	/**
	 * Both values travel as arguments. With no saved state, initVariable reads them from
	 * getArguments(), which is null for an instance made with the bare constructor.
	 */
	public static LookLetterFragment newInstance(String departId, int addOrShowtype) {
		final LookLetterFragment f = new LookLetterFragment();
		final Bundle args = new Bundle();
		args.putString("departId", departId);
		args.putInt("addOrShowtype",addOrShowtype);
		f.setArguments(args);
		return f;
	}

	public LookLetterFragment() {
		// Required empty public constructor
		listMembers = new ArrayList<Member_id_info>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		initVariable(savedInstanceState);
		mRootView = inflater.inflate(R.layout.contacts_letterlook_layout, null);
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initWidget();
		initListener();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("departId", departId);
		outState.putInt("addOrShowtype", addOrShowtype);
	}

	/**
	 * Saved state takes precedence, so the values written in onSaveInstanceState survive
	 * recreation.
	 */
	private void initVariable(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			departId = savedInstanceState.getString("departId");
			addOrShowtype = savedInstanceState.getInt("addOrShowtype");
		} else {
			departId = getArguments().getString("departId");
			addOrShowtype = getArguments().getInt("addOrShowtype");
		}

	}

	private void initWidget() {
		mAq = new AQuery(getActivity());

		sideBar = (SideBar) mRootView.findViewById(R.id.sidrbar);
		dialog = (TextView) mRootView.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		mSortListView = (ListView) mRootView
				.findViewById(R.id.micro_chat_memberlist);
		characterParser = CharacterParser.getInstance();

		// 根据a-z进行排序源数据
		pinyinComparatorMember = new PinyinComparatorMember();
		adapter = new ContactMyattentionAdapter(getActivity(), listMembers,addOrShowtype, 0);
		mSortListView.setAdapter(adapter);
		try {
			listMembers = IMDbHelper.loadMembers();
		} catch (DbException e) {
			e.printStackTrace();
		}
		((AQuery)mAq.id(R.id.micro_chat_memberlist_)).visibility(View.GONE);
		// Only a null return shows the placeholder. If loading threw, listMembers is still the
		// empty initial list, so the placeholder stays hidden and no rows appear.
		if(listMembers == null){
			((AQuery)mAq.id(R.id.not_date_iv)).visibility(View.VISIBLE);
		}else{
			((AQuery)mAq.id(R.id.not_date_iv)).visibility(View.GONE);
			LogUtils.erroLog("listMembers",listMembers.size()+",");
			listMembers = filledDataMember(listMembers);
			// 根据a-z进行排序源数据
			Collections.sort(listMembers, pinyinComparatorMember);
			adapter.updateListView(listMembers);
		}
	}

	private void initListener() {
		// 设置右侧触摸监听
		mSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(getActivity(),
						PersonalInformationContactAct2.class);
				// position indexes listMembers directly. This holds only while the adapter shows that
				// list in the same order with no header row.
				intent.putExtra("member_id", listMembers.get(position)
						.getMember_id());
				startActivityForResult(intent, PERSONAL_REQUEST);
			}

		});
		// getPositionForSection gives the first row for the touched letter. A result of -1 means
		// no row starts with it, and the list stays where it is.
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
	private List<Member_id_info> filledDataMember(List<Member_id_info> date) {
		// Works in place and returns the same list. Each member's full pinyin is stored
		// upper-cased, and its first character becomes the sort letter if it is A to Z, else "#".
		// For example, "ZHANG" files under Z, and a spelling starting with "3" files under "#".
		// The spelling must be non-empty, because its first character is taken.
		for (int i = 0; i < date.size(); i++) {
			Member_id_info sortModel = date.get(i);
			// 汉字转换成拼音
			sortModel.setFullSpell(characterParser.getSelling(
					sortModel.getMember_name()).toUpperCase());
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, a cancelled one included, leaves the list unchanged. A missing or -1
		// member_id extra also leaves it unchanged.
		if (resultCode == Activity.RESULT_OK && requestCode == PERSONAL_REQUEST) {
			if (data == null) {
				return;
			} else {
				try {
					int member_id_request = data.getIntExtra("member_id", -1);
					
					if(member_id_request != -1){
						// Only the first member with the returned id is removed. Breaking right
						// after remove ends the for-each before its iterator advances, which on a
						// list such as ArrayList would throw ConcurrentModificationException.
						for(Member_id_info m:listMembers){
							if(m.getMember_id() == member_id_request){
								listMembers.remove(m);
								break;
							}
						}
						adapter.updateListView(listMembers);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else {
			return;
		}
	}

}
