/*
 * Lists recently selected members, departments and groups loaded from the local database, and lets
 * the user toggle each one's selected flag. onCreateView binds the views, builds a SearchAdapter
 * over the three list fields, refills those lists in initData and then wires clicks, each step
 * needing the one before it. A tap flips the row's flag and posts the item on the default
 * EventBus. Incoming events copy their flag onto the equal item held here for as long as the
 * fragment is registered, from onAttach to onDetach.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.domain.Department;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.domain.RecentSelect;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectRecentFragment extends Fragment {
    private SearchAdapter mAdapter;

    /**
     * The three row sources handed to the adapter; initData empties and refills these same list
     * objects instead of replacing them.
     */
    private List<Member_id_info> mMembers = new ArrayList<Member_id_info>();
    private List<Department> mDepartments = new ArrayList<Department>();
    private List<Group> mGroups = new ArrayList<Group>();

    @Bind(R.id.nodata_wrapper)
    View mNoDataView;

    @Bind(R.id.txt_nodata_msg)
    TextView mTxtNoData;

    @Bind(R.id.listview)
    ListView mListview;

    private MemberSelectActivity mActivity;

    //列表点击设置选中状态
    void initListener() {
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelcted(position);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Inverts the selected flag of whichever of the three types sits at position, then posts that
     * same item; an item of any other type keeps its state but is still posted.
     */
    private void setSelcted(int position) {
        Object selectItem = mAdapter.getItem(position);
        boolean isSelected;
        if (selectItem instanceof Member_id_info) {
            Member_id_info member = (Member_id_info) selectItem;
            isSelected = member.isSelected() ? false : true;
            member.setIsSelected(isSelected);
        } else if (selectItem instanceof Department) {
            Department department = (Department) selectItem;
            isSelected = department.isSelected() ? false : true;
            department.setIsSelected(isSelected);
        } else if (selectItem instanceof Group) {
            Group group = (Group) selectItem;
            isSelected = group.isSelected() ? false : true;
            group.setIsSelected(isSelected);
        }

        // Because this fragment has an Object handler and is registered, EventBus also hands this
        // post back to onEventMainThread here.
        EventBus.getDefault().post(selectItem);
    }

    /**
     * Rebuilds the rows from the recent-select records: each record's type picks the lookup and
     * the target list, records whose lookup returns null are dropped, and types other than 0, 1
     * and 2 are ignored. For records of types 0, 2, 0 the result is two members and one group,
     * each list keeping record order.
     */
    void initData() {
        mMembers.clear();
        mDepartments.clear();
        mGroups.clear();
        try {
            // A null or empty result leaves all lists empty; a DbException stops the loop and
            // keeps whatever was added before it.
            List<RecentSelect> recentSelects = IMDbHelper.loadRecentSelect();
            if (recentSelects != null && recentSelects.size() != 0) {
                for (int i = 0; i < recentSelects.size(); i++) {
                    RecentSelect recentSelect = recentSelects.get(i);
                    // 0: member, 1: department, 2: group
                    switch (recentSelect.getType()) {
                        case 0:
                            Member_id_info loadMemberById = IMDbHelper.loadMemberById(recentSelect.getId());
                            if (loadMemberById != null) {
                                mMembers.add(loadMemberById);
                            }
                            break;
                        case 1:
                            Department loadDepartmentById = IMDbHelper.loadDepartmentById(recentSelect.getId());
                            if (loadDepartmentById != null) {
                                mDepartments.add(loadDepartmentById);
                            }
                            break;
                        case 2:
                            Group group = IMDbHelper.loadGroupById(recentSelect.getId());
                            if (group != null) {
                                mGroups.add(group);
                            }
                            break;
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        mListview.setAdapter(mAdapter);
        // Only the all-empty case touches the placeholder; otherwise its visibility stays as the
        // inflated layout set it.
        if (mMembers.size() == 0 && mDepartments.size() == 0 && mGroups.size() == 0) {
            mNoDataView.setVisibility(View.VISIBLE);
            mTxtNoData.setText("没有最近联系人");
        }
    }


    void initVariable() {
        // The host must be a MemberSelectActivity, or this cast throws ClassCastException.
        mActivity = (MemberSelectActivity) getActivity();
        // The adapter must exist before initData, which sets it on the list view, and before any
        // click reaches setSelcted.
        mAdapter = new SearchAdapter(getActivity(), mMembers, mDepartments, mGroups);
    }

    public static SelectRecentFragment newInstance() {
        Bundle args = new Bundle();
        SelectRecentFragment fragment = new SelectRecentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //接受搜索的联系人进行选择
    public void onEventMainThread(Object object) {
        // With an Object parameter, EventBus delivers every posted event here on the main thread,
        // whatever its type.
        handleEvent(object);
    }

    /**
     * Finds the item equal to the posted one in the list for its type and copies the posted
     * selected flag onto it, stopping at the first match. A posted member equal to mMembers.get(1)
     * with the flag set selects that entry; objects of other types change nothing but still cause
     * a redraw.
     */
    private void handleEvent(Object object) {
        if (object instanceof Member_id_info) {
            Member_id_info changeMember = (Member_id_info) object;
            if (mMembers.contains(changeMember)) {
                for (int i = 0; i < mMembers.size(); i++) {
                    Member_id_info member = mMembers.get(i);
                    if (member.equals(changeMember)) {
                        member.setIsSelected(changeMember.isSelected());
                        break;
                    }
                }
            }
        } else if (object instanceof Department) {
            Department changeDepartment = (Department) object;
            if (mDepartments.contains(changeDepartment)) {
                for (int i = 0; i < mDepartments.size(); i++) {
                    Department department = mDepartments.get(i);
                    if (department.equals(changeDepartment)) {
                        department.setIsSelected(changeDepartment.isSelected());
                        break;
                    }
                }
            }

        } else if (object instanceof Group) {
            Group changeGroup = (Group) object;
            if (mGroups.contains(changeGroup)) {
                for (int i = 0; i < mGroups.size(); i++) {
                    Group group = mGroups.get(i);
                    if (group.equals(changeGroup)) {
                        group.setIsSelected(changeGroup.isSelected());
                        break;
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregistering here pairs with the registration in onAttach so no events reach a detached
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
    }

    /**
     * Only the first element of the posted list is examined, and the list is redrawn only when
     * that member is present here.
     */
    public void onEventMainThread(List<Member_id_info> members) {
        if (members != null && members.size() > 0) {
            Member_id_info changeMember = members.get(0);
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview_layout, container, false);
        ButterKnife.bind(this, view);
        initVariable();
        initData();
        initListener();
        return view;
    }
}
