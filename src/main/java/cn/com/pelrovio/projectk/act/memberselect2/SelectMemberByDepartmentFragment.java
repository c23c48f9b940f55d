/*
 * Shows one level of the department tree: the sub-departments and members under department id
 * mPid, loaded from the local database. Tapping a department asks the hosting activity to stack a
 * new instance of this fragment for that id. Tapping a member flips its selected flag and posts it
 * on EventBus; the activity then updates its selection set, and each attached instance listing an
 * equal member updates its row. When the view is created, rows are marked selected from the
 * activity's current member set. The host must be SelectMemberByDepartmentActivity, because the
 * activity is cast to that type.
 */
package cn.com.pelrovio.projectk.act.memberselect2;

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
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.ListViewAnimationUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectMemberByDepartmentFragment extends Fragment {

    private static final String TAG = "zj";
    private static final boolean DEBUG = true;
    @Bind(R.id.listview)
    ListView mListView;
    private SelectMemberByDepartmentAdapter mAdapter;
    private SelectMemberByDepartmentActivity mActivity;
    private int mPid;//部门id 0表示顶级
    private List<Department> mDepartments = new ArrayList<>();
    private List<Member_id_info> mMembers = new ArrayList<>();

    /**
     * Matches loaded members against the activity set with contains, which depends on
     * Member_id_info equality rather than object identity.
     */
    private void refreshData() throws DbException {
        for (int i = 0; i < mMembers.size(); i++) {
            Member_id_info member = mMembers.get(i);
            if (mActivity.getMembers().contains(member)) {
                member.setIsSelected(true);
            } else {
                member.setIsSelected(false);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Clears and refills the lists in place instead of replacing them, because the adapter holds
     * these same list objects; a null result leaves the previous contents.
     */
    void addData() throws DbException {
        List<Department> departments = IMDbHelper.loadDepartment(mPid);
        List<Member_id_info> members = IMDbHelper.loadMembers(mPid);
        if (departments != null) {
            mDepartments.clear();
            mDepartments.addAll(departments);
        }
        if (members != null) {
            mMembers.clear();
            mMembers.addAll(members);
        }
    }

    private void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int itemType = mAdapter.getItemViewType(position);
                if (itemType == 0) {
                    // Department rows come first, so the position indexes mDepartments directly.
                    Department department = mDepartments.get(position);
                    int pid = department.getDepartment_id();
                    mActivity.showFragment(SelectMemberByDepartmentFragment.this, newInstance(pid), String.valueOf(pid));
                } else {
                    // Subtracts the department count to get the member index; for example, 2
                    // departments and position 5 give member 3.
                    Member_id_info member = mMembers.get(position - (mDepartments == null ? 0 : mDepartments.size()));
                    member.setIsSelected(!member.isSelected() ? true : false);
                    // Posts the same object, so the activity adds or removes it according to its
                    // new flag, and this fragment's subscriber redraws the row.
                    EventBus.getDefault().post(member);
                }
            }
        });
    }

    void initView() {
        ListViewAnimationUtils.setListViewAnimation(getActivity(), mListView);
    }

    /**
     * A "pid" in saved state takes precedence over the creation argument, and 0 is the top level
     * when the key is missing; getArguments must not be null, which newInstance ensures.
     */
    private void initVariable(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("pid")) {
            mPid = savedInstanceState.getInt("pid", 0);
        } else {
            mPid = getArguments().getInt("pid", 0);
        }
        mActivity = (SelectMemberByDepartmentActivity) getActivity();
        // Built over the fragment's own lists, which addData later fills in place.
        mAdapter = new SelectMemberByDepartmentAdapter(getActivity(), mDepartments, mMembers);
    }

    private void initData() {
        mListView.setAdapter(mAdapter);
        try {
            addData();
            // refreshData must run after addData so that flags are set on the freshly loaded
            // members; a database error is only printed and leaves the list as it was.
            refreshData();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(Member_id_info changeMember) {
        // Every attached instance, including hidden ones on the back stack, receives the event,
        // and only those listing the member react. The flag is copied onto the local object, which
        // may be a different but equal instance.
        if (mMembers.contains(changeMember)) {
            for (int i = 0; i < mMembers.size(); i++) {
                Member_id_info member = mMembers.get(i);
                if (member.equals(changeMember)) {
                    member.setIsSelected(changeMember.isSelected());
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    public static SelectMemberByDepartmentFragment newInstance(int pid) {
        Bundle args = new Bundle();
        SelectMemberByDepartmentFragment fragment = new SelectMemberByDepartmentFragment();
        // Setting the Bundle before putting "pid" still works, because the fragment keeps a
        // reference to the same Bundle object.
        fragment.setArguments(args);
        args.putInt("pid", pid);
        return fragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration runs from attach to detach, so hidden fragments on the back stack keep
        // receiving member changes.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview_layout, container, false);
        // Views must be bound before initVariable builds the adapter and initData attaches it to
        // mListView, so this order is required.
        ButterKnife.bind(this, view);
        initVariable(savedInstanceState);
        initView();
        initListener();
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
