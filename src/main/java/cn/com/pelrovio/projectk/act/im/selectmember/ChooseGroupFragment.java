/*
 * Shows the locally stored groups and keeps each group's selected state in step with the members
 * chosen in the hosting NewChattingActivity. On creation it loads groups from IMDbHelper into
 * mGroups, which the adapter shares. refreshData then decides which groups are fully chosen and
 * tells the activity to add or remove them. The refresh runs again when the fragment is shown and
 * when EventBus delivers a Member_id_info between onAttach and onDetach. Tapping a group swaps in
 * a ChooseGroupMemberFragment for that group id.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.ListViewAnimationUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChooseGroupFragment extends Fragment
{
	@Bind(R.id.listview) ListView mListview;
	private ChooseGroupAdapter mAdapter;
	private NewChattingActivity mChattingActivity;
	/**
	 * Shared by reference with mAdapter, so it is only changed in place and never reassigned.
	 */
	private List<Group> mGroups=new ArrayList<Group>();

	void addData()
	{
		try
		{
			List<Group> groups = IMDbHelper.loadGroups();
			if(groups != null)
			{
				for(int i=0; i<groups.size(); i++)
				{
					Group group = groups.get(i);
					int groupMemberSize = IMDbHelper.loadMemberSizeByGroupId(group.getGroup_id());
					group.setGroup_member_number(groupMemberSize);
				}
				
				// A null or empty load leaves the groups already held in place.
				if(groups!=null  &&  groups.size()!=0)
				{
					mGroups.clear();
					mGroups.addAll(groups);
				}
			}
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
	}

	private void initListener()
	{
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Group group = mGroups.get(position);
				// The position indexes mGroups directly, so list rows and mGroups must keep the
				// same order; for group id 12 the tag becomes group_12.
				mChattingActivity.showFragment(ChooseGroupFragment.this, ChooseGroupMemberFragment.newInstance(group.getGroup_id()), "group_"+group.getGroup_id());
			}
		});
	}

	private void initView()
	{
		ListViewAnimationUtils.setListViewAnimation(getActivity(), mListview);
	}

	private void initData()
	{
		try
		{
			// The adapter is attached before loading so that notifyDataSetChanged in refreshData
			// reaches the list.
			mListview.setAdapter(mAdapter);
			addData();
			refreshData();
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
	}

	private void initVariable()
	{
		// Throws ClassCastException if the host activity is not a NewChattingActivity.
		mChattingActivity = (NewChattingActivity) getActivity();
		mAdapter = new ChooseGroupAdapter(mChattingActivity, mGroups);
	}

	public static ChooseGroupFragment newInstance()
	{
		ChooseGroupFragment fragment = new ChooseGroupFragment();
		return fragment;
	}
	
	/**
	 * EventBus calls this on the main thread for each posted Member_id_info, so selection changes
	 * made elsewhere update the group flags.
	 */
	public void onEventMainThread(Member_id_info changeMember)
	{
		try
		{
			refreshData();
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds up the members of the group found in the activity's selected set and in its disabled
	 * set, querying isJoinGroup for each member; any DbException yields 0.
	 */
	int getSelectedMemberCount(int groupId)
	{
		int count = 0;
		
		try
		{
			if(mChattingActivity.getSelectedMemberSets()!=null)
			{
				for(Member_id_info member  :  mChattingActivity.getSelectedMemberSets())
				{
					boolean isJoinGroup = IMDbHelper.isJoinGroup(groupId, member.getMember_id());
					if(isJoinGroup)
						++count;
				}
			}
			 
			
			if(mChattingActivity.getDisableMembers()!=null)
			{
				for(Member_id_info member  :  mChattingActivity.getDisableMembers())
				{
					boolean isJoinGroup = IMDbHelper.isJoinGroup(groupId, member.getMember_id());
					if(isJoinGroup)
						++count;
				}
			}
		}
		catch (DbException e)
		{
			e.printStackTrace();
			count = 0;
		}
		
		return count;
	}

	/**
	 * A group counts as chosen only when it has members and all of them are covered. For example,
	 * 4 members with 3 selected and 1 disabled gives 4 == 4. A group with 0 members is always
	 * removed. Each group's isSelected flag then mirrors the activity's selected group list.
	 */
	private void refreshData()  throws DbException
	{
		for(int i=0; i<mGroups.size(); i++)
		{
			Group group = mGroups.get(i);
			int groupMemberCount = IMDbHelper.loadMemberSizeByGroupId(group.getGroup_id());
			
			
			int selectedGroupMemberCount = getSelectedMemberCount(group.getGroup_id());
			if(groupMemberCount!=0   &&   groupMemberCount==selectedGroupMemberCount)
			{
				mChattingActivity.addGroup(group);
			}
			else
			{
				mChattingActivity.removeGroup(group);
			}
			
			
			
			if(mChattingActivity.getSelectedGroups().contains(group))
			{
				group.setIsSelected(true);
			}
			else
			{
				group.setIsSelected(false);
			}
			
		}
		
		mAdapter.notifyDataSetChanged();
	}

 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// ButterKnife.bind must run first so that mListview exists, and initVariable must run
		// before initData because the adapter is created there.
		View view = inflater.inflate(R.layout.listview_layout, container, false);
		ButterKnife.bind(this, view);
		initVariable();
		initView();
		initData();
		initListener();
		return view;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden)
	{
		if(!hidden)
		{
			try
			{
				refreshData();
			}
			catch (DbException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDetach() 
	{
		super.onDetach();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

}
