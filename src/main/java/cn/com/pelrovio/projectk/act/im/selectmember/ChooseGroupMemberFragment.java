/*
 * Lists the members of one group and lets the user toggle each of them into the hosting
 * NewChattingActivity's selection. The group id arrives through the arguments set in newInstance
 * and is kept across recreation in saved state. Members load from IMDbHelper into mMembers, which
 * the adapter shares. refreshData sets each member's isSelected from whether the activity's
 * selected set contains it. The same refresh runs whenever EventBus delivers a Member_id_info
 * while the fragment is attached.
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

import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChooseGroupMemberFragment extends Fragment
{
	/**
	 * Stays 0 when neither the arguments nor the saved state hold group_id.
	 */
	int mGroupId;
	@Bind(R.id.listview) ListView mListview;
	private ChooseGroupMemberAdapter mAdapter;
	private NewChattingActivity mChattingActivity;
	private List<Member_id_info> mMembers=new ArrayList<Member_id_info>();

	void refreshData() throws DbException
	{
		for(int i=0; i<mMembers.size(); i++)
		{
			Member_id_info member = mMembers.get(i);
			// contains compares with equals, so the flag follows the activity's set rather than
			// any flag this list held before.
			if(mChattingActivity.getSelectedMemberSets().contains(member))
			{
				member.setIsSelected(true);
			}
			else
			{
				member.setIsSelected(false);
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	void loadData()
	{
		try
		{
			addData();
			refreshData();
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
	}

	private void addData() throws DbException
	{
		List<Member_id_info> members = IMDbHelper.loadMemberByGroupId(mGroupId);
		// A null or empty result keeps the members already shown.
		if(members!=null  &&  members.size()!=0)
		{
			mMembers.clear();
			mMembers.addAll(members);
		}
	}

	private void initListener()
	{
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Member_id_info member = mMembers.get(position);  
				
					//当前用户自己不可选
					if (!String.valueOf(member.getMember_id()).equals(GlobalVar.UserInfo.member_id))
					{ 
						// The flag is flipped first, then the member is added to or removed from
						// the activity according to the new value.
						member.setIsSelected(!member.isSelected());
						if(member.isSelected())
							mChattingActivity.addMember(member);
						else
							mChattingActivity.removeMember(member);

						mAdapter.notifyDataSetChanged();
                   }
			}
		});
	}
	
	private void initData()
	{
		mListview.setAdapter(mAdapter);
		loadData();
	}

	private void initVariable(Bundle savedInstanceState)
	{
		// On first creation the id comes from the arguments; after recreation it comes from the
		// value written in onSaveInstanceState.
		if(savedInstanceState == null)
			mGroupId = getArguments().getInt("group_id", 0);
		else
		 mGroupId = savedInstanceState.getInt("group_id", 0);
		
		mChattingActivity = (NewChattingActivity) getActivity();
		mAdapter = new ChooseGroupMemberAdapter(mChattingActivity, mMembers);
	}
	
	/**
	 * EventBus invokes this on the main thread for each posted Member_id_info, which resyncs the
	 * check marks.
	 */
	public void onEventMainThread(Member_id_info changeMember) throws DbException
	{
		refreshData();
	}
	

	public static ChooseGroupMemberFragment newInstance(int groupId)
	{
		Bundle args=new Bundle();
		ChooseGroupMemberFragment fragment = new ChooseGroupMemberFragment();
		fragment.setArguments(args);
		
		args.putInt("group_id", groupId);
		
		return fragment;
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.listview_layout, container, false);
		// Binding happens before initVariable so that mListview exists when initData sets the
		// adapter.
		ButterKnife.bind(this, view);
		initVariable(savedInstanceState);
		initData();
		initListener();
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt("group_id", mGroupId);
	}
}
