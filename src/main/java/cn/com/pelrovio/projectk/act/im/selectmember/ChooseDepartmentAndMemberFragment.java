/*
 * Builds one level of a department and member picker inside NewChattingActivity, which owns the
 * selection and shows each new level. The level's departments and members are read once from the
 * database into two lists shared with the adapter, and the rows list departments first, then
 * members. refreshData copies selection flags onto those objects from the activity's selected sets
 * when the fragment is shown again or an EventBus member event arrives, so each open level
 * reflects choices made in another.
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

import cn.com.pelrovio.projectk.domain.Department;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of the company tree: the sub-departments of a department (0 = top level) followed by
 * its members. Tapping a department opens its level; tapping a member toggles it in the
 * activity's selection; a department's check icon takes all its members at once.
 */
public class ChooseDepartmentAndMemberFragment extends Fragment {

	@Bind(R.id.listview)
	ListView mListview;

	private int mDepartmentId;
	private NewChattingActivity mChattingActivity;
	private ChooseDepartmentAndMemberAdapter mAdapter;
	private List<Department> mDepartments = new ArrayList<Department>();
	private List<Member_id_info> mMembers = new ArrayList<Member_id_info>();

	public static ChooseDepartmentAndMemberFragment newInstance(int departmentId) {
		Bundle args = new Bundle();
		args.putInt("department_id", departmentId);
		ChooseDepartmentAndMemberFragment fragment = new ChooseDepartmentAndMemberFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.listview_layout, container, false);
		ButterKnife.bind(this, view);
		// 0 when the argument is missing, which loads the top level.
		mDepartmentId = getArguments().getInt("department_id", 0);
		// This cast makes the fragment usable only in NewChattingActivity; any other host throws
		// ClassCastException.
		mChattingActivity = (NewChattingActivity) getActivity();
		mAdapter = new ChooseDepartmentAndMemberAdapter(mChattingActivity, mListview, mDepartments, mMembers);
		mListview.setAdapter(mAdapter);
		// The adapter is set before the data arrive, so loadData ends by notifying it.
		loadData();
		initListener();
		return view;
	}

	private void loadData() {
		try {
			List<Department> departments = IMDbHelper.loadDepartment(mDepartmentId);
			if (departments != null) {
				mDepartments.addAll(departments);
			}
			List<Member_id_info> members = IMDbHelper.loadMembers(mDepartmentId);
			if (members != null) {
				mMembers.addAll(members);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		refreshData();
	}

	private void initListener() {
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows are departments, then members, so a member's index is shifted by the
				// department count: with 3 departments, position 4 is member 1.
				if (position < mDepartments.size()) {
					Department department = mDepartments.get(position);
					// Each department opens a new level, tagged with its id, which the activity
					// shows in place of this one.
					mChattingActivity.showFragment(ChooseDepartmentAndMemberFragment.this,
							ChooseDepartmentAndMemberFragment.newInstance(department.getDepartment_id()),
							"department" + department.getDepartment_id());
					return;
				}
				Member_id_info member = mMembers.get(position - mDepartments.size());
				// 当前用户自己不可选
				if (String.valueOf(member.getMember_id()).equals(GlobalVar.UserInfo.member_id)
						|| mChattingActivity.getDisableMembers().contains(member)) {
					return;
				}
				// The flag is flipped first and the activity's set then follows it, so the row and
				// the selection agree.
				member.setIsSelected(!member.isSelected());
				if (member.isSelected()) {
					mChattingActivity.addMember(member);
				} else {
					mChattingActivity.removeMember(member);
				}
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/** 选中状态以Activity中已选的部门和成员为准 */
	private void refreshData() {
		for (Department department : mDepartments) {
			// Flags are overwritten, not merged, so a choice undone on another level is cleared
			// here too.
			department.setIsSelected(mChattingActivity.getSelectedDepartment().contains(department));
		}
		for (Member_id_info member : mMembers) {
			member.setIsSelected(mChattingActivity.getSelectedMemberSets().contains(member));
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * EventBus calls this on the main thread for each posted Member_id_info; the payload is
	 * ignored and the whole level is refreshed.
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
		// Registered for as long as the fragment is attached, so hidden levels also refresh on
		// member events.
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
		// Clears mListview through the binder once the view is gone.
		ButterKnife.unbind(this);
	}
}
