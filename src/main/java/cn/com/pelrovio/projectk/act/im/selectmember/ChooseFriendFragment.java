/*
 * Lists the user's friends from the local database and lets each one be toggled in or out of the
 * hosting NewChattingActivity's selection. onCreateView loads the friends into mMembers, which the
 * adapter holds by reference. refreshData then marks each member selected when the activity's
 * selected set contains it. The same resync runs when the fragment is shown again and when an
 * EventBus event carrying a Member_id_info arrives on the main thread. The fragment is registered
 * with EventBus from onAttach to onDetach.
 */
package cn.com.pelrovio.projectk.act.im.selectmember;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's friends. Tapping one toggles it in the activity's selection.
 */
public class ChooseFriendFragment extends Fragment {

	ListView mListview;

	private NewChattingActivity mChattingActivity;
	private ChooseGroupMemberAdapter mAdapter;
	private List<Member_id_info> mMembers = new ArrayList<Member_id_info>();

	public static ChooseFriendFragment newInstance() {
		ChooseFriendFragment fragment = new ChooseFriendFragment();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.listview_layout, container, false);
		mListview = (ListView) view.findViewById(R.id.listview);
		// The cast requires the host to be a NewChattingActivity; the item click and refreshData
		// both read its selected and disabled sets.
		mChattingActivity = (NewChattingActivity) getActivity();
		// The adapter holds mMembers itself, so filling that list below and calling
		// notifyDataSetChanged is enough to show the rows.
		mAdapter = new ChooseGroupMemberAdapter(mChattingActivity, mMembers);
		mListview.setAdapter(mAdapter);
		try {
			List<Member_id_info> friends = IMDbHelper.loadFriends();
			if (friends != null) {
				mMembers.addAll(friends);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Marks rows from the activity's current selection before the first draw, so members
		// chosen earlier, e.g. by checking a whole group, show as checked.
		refreshData();
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Member_id_info member = mMembers.get(position);
				// Members in the activity's disabled list ignore taps and keep their current
				// state.
				if (mChattingActivity.getDisableMembers().contains(member)) {
					return;
				}
				// The row object's flag and the activity's selection change together, so the two
				// stay in step until the next resync.
				member.setIsSelected(!member.isSelected());
				if (member.isSelected()) {
					mChattingActivity.addMember(member);
				} else {
					mChattingActivity.removeMember(member);
				}
				mAdapter.notifyDataSetChanged();
			}
		});
		return view;
	}

	private void refreshData() {
		for (Member_id_info member : mMembers) {
			// Every flag is recomputed from the activity's set instead of trusting the object's
			// own flag, because members can also be added or removed elsewhere.
			member.setIsSelected(mChattingActivity.getSelectedMemberSets().contains(member));
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * The event's content is not read; any such event triggers a full resync.
	 */
	public void onEventMainThread(Member_id_info changeMember) {
		refreshData();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			refreshData();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}
}
