/*
 * Lists the user's friends as contact members in a pull-to-refresh list, sorted by pinyin initial,
 * with a letter side bar for jumping. The Friend list comes from the fragment arguments or from
 * saved state. Each refresh resolves friends through the local IMDbHelper cache, keeping members
 * with status 1, and passes uncached friends in a JSONArray to SmallTaklUtil along with mHandler.
 * mHandler's message 0 adds members from an "out_company_memberinfo" bundle entry. Its
 * REFRESH_LIST message assigns section letters, sorts the list and updates the adapter.
 */
package cn.com.pelrovio.projectk.act.contactHome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.small_talk.SmallTaklUtil;
import cn.com.pelrovio.projectk.domain.Friend;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.example.androidwidgetlibrary.sortlistview.CharacterParser;
import com.example.androidwidgetlibrary.sortlistview.SideBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class ContactMyFriendAllFgm extends Fragment {
	private AQuery mAq;
	private final int PERSONAL_REQUEST = 1000;
	private PullToRefreshListView mSortListView;
	private View mRootView;
	/**
	 * This is the list being shown. getData clears and refills it, message 0 appends to it, and
	 * REFRESH_LIST reassigns it to filledDataMember's return value, which is the same list object.
	 */
	private List<Member_id_info> listMembers = new ArrayList<Member_id_info>();
	/**
	 * This may be null or empty, in which case getData leaves listMembers as it was and only posts
	 * REFRESH_LIST.
	 */
	private List<Friend> listFriends;
	private ContactMyattentionAdapter adapter;
	private SideBar sideBar;
	private TextView dialog;
	private int addOrShowtype = 0;
	private CharacterParser characterParser;
	private PinyinComparatorMember pinyinComparatorMember;
	private static final int REFRESH_TITLE = 100;
	private static final int REFRESH_LIST = 200;
	/**
	 * The list is cast to Serializable for the Bundle, so callers must pass a serializable List
	 * such as ArrayList, or the cast throws ClassCastException.
	 */
	public static ContactMyFriendAllFgm newInstance(int addOrShowtype, List<Friend> listFriends) {
		ContactMyFriendAllFgm fragment = new ContactMyFriendAllFgm();
		Bundle args = new Bundle();
		args.putInt("addOrShowtype", addOrShowtype);
		args.putSerializable("listFriends", (Serializable) listFriends);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initVariable(savedInstanceState);
		mRootView = inflater.inflate(R.layout.contact_my_friends_allfmg_layout, null);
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
		outState.putInt("addOrShowtype", addOrShowtype);
		outState.putSerializable("listFriends", (Serializable) listFriends);
	}

	/**
	 * Saved state takes precedence over the creation arguments, so after recreation the list
	 * stored by onSaveInstanceState is used.
	 */
	private void initVariable(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			addOrShowtype = savedInstanceState.getInt("addOrShowtype");
			listFriends = (List<Friend>) savedInstanceState.getSerializable("listFriends");
		} else {
			addOrShowtype = getArguments().getInt("addOrShowtype");
			listFriends = (List<Friend>) getArguments().getSerializable("listFriends");
		}
	}

	private void initWidget() {
		mAq = new AQuery(getActivity());
		characterParser = CharacterParser.getInstance();
		pinyinComparatorMember = new PinyinComparatorMember();

		sideBar = (SideBar) mRootView.findViewById(R.id.sidrbar);
		dialog = (TextView) mRootView.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		mSortListView = (PullToRefreshListView) mRootView.findViewById(R.id.micro_chat_memberlist);
	}

	private void initListener() {

		// Pull-down and pull-up behave the same way: both stamp the header with the current date
		// and time and then reload everything through getData.
		mSortListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				getData();
			}
		});
		adapter = new ContactMyattentionAdapter(getActivity(), listMembers, addOrShowtype, 0);
		mSortListView.setAdapter(adapter);
		// Starting in the refreshing state shows the loading header and, through the listener
		// registered above, triggers the first getData call.
		mSortListView.setRefreshing();
		mSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), PersonalInformationContactAct2.class);
				// The pull-to-refresh header takes position 0, so positions are shifted by one.
				// Tapping the first friend gives position 1, which reads listMembers index 0.
				intent.putExtra("member_id", listMembers.get(position - 1).getMember_id());
				startActivityForResult(intent, PERSONAL_REQUEST);
			}
		});
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// The adapter maps the touched letter to a row. A result of -1 means no row
				// matches, and the list is left where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					((ListView) mSortListView.getRefreshableView()).setSelection(position);
				}
			}
		});
	}

	/**
	 * Any exception is printed and swallowed. REFRESH_LIST is still posted, so onRefreshComplete
	 * runs even after a failure.
	 */
	private void getData() {
		try {
			if (listFriends != null && listFriends.size() > 0) {
				listMembers.clear();
				JSONArray jsonArray = new JSONArray();
				for (Friend f : listFriends) {
					Member_id_info member_id_info = IMDbHelper.loadMemberById("" + f.getFriend_member_id(), ""
							+ f.getFriend_company_id());
					if (member_id_info != null) {
						if (member_id_info.getStatus() == 1) {
							listMembers.add(member_id_info);
						}
					} else {
						// Friends missing from the cache are handed to getFriendsInfo together
						// with the shared jsonArray. Whether a remote fetch follows depends only
						// on the array's length afterwards.
						ContactMyFriendsActivity.getFriendsInfo("" + f.getFriend_member_id(),
								"" + f.getFriend_company_id(), jsonArray);
					}
				}
				if (jsonArray != null && jsonArray.length() != 0) {
					SmallTaklUtil.getInstance(BaseApplication.getInstance()).getDataEmployeeSe(jsonArray, mHandler);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is posted at once, so cached members show without waiting. A later message 0
		// appends remote members and posts a second REFRESH_LIST.
		mHandler.sendEmptyMessage(REFRESH_LIST);
	}

	/**
	 * Sets each member's upper-cased full spelling and a one-letter section in place, then returns
	 * the same list. A spelling starting with "Z" gets "Z", and one starting with a digit gets
	 * "#".
	 */
	private List<Member_id_info> filledDataMember(List<Member_id_info> members) {
		for (int i = 0; i < members.size(); i++) {
			Member_id_info sortModel = members.get(i);
			sortModel.setFullSpell(characterParser.getSelling(sortModel.getMember_name()).toUpperCase());
			String pinyin = members.get(i).getFullSpell();
			LogUtils.erroLog("pinyin", pinyin + ",");

			String sortString = pinyin.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
		}
		return members;
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Remote members are appended after the cached ones already in listMembers, again
			// keeping only those with status 1.
			case 0:
				List<Member_id_info> bundleListMember = (ArrayList<Member_id_info>) msg.getData().getSerializable(
						"out_company_memberinfo");
				if (listMembers != null && bundleListMember != null && bundleListMember.size() > 0) {
					for (Member_id_info b : bundleListMember) {
						if (b.getStatus() == 1) {
							listMembers.add(b);
						}
					}
				}
				mHandler.sendEmptyMessage(REFRESH_LIST);
				break;
			case REFRESH_LIST:
				try {
					Thread.sleep(100);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				mAq.id(R.id.micro_chat_memberlist_).visibility(View.GONE);
				mSortListView.onRefreshComplete();
				if (listMembers == null || listMembers.size() == 0) {
					mSortListView.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.no_friends));
				} else {
					LogUtils.erroLog("listMembers", listMembers.size() + ",");

					listMembers = filledDataMember(listMembers);
					// 根据a-z进行排序源数据
					Collections.sort(listMembers, pinyinComparatorMember);

					adapter.updateListView(listMembers);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Removes the member whose id the profile screen returns, then refreshes the adapter. A result
	 * without member_id defaults to -1 and removes nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == PERSONAL_REQUEST && data != null) {
			try {
				int member_id_request = data.getIntExtra("member_id", -1);
				if (member_id_request != -1) {
					for (Member_id_info m : listMembers) {
						if (m.getMember_id() == member_id_request) {
							listMembers.remove(m);
							// Breaking right after remove leaves the for-each loop before its
							// iterator can throw ConcurrentModificationException, so only the
							// first match is removed.
							break;
						}
					}
					adapter.updateListView(listMembers);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
