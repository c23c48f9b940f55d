/*
 * Hosts the department-by-department member picker and keeps the running selection of members,
 * departments and groups as sets. Starting selections come in as parcelable lists in the launching
 * intent. Later changes arrive as EventBus objects posted by the fragments; they are routed by
 * type into the matching add method, and each change redraws the summary text. Tapping the summary
 * opens SelectedActivity with copies of the three sets, and confirm returns to an existing
 * MemberSelectActivity once anything is selected. Fragments are stacked in replace_holder, and the
 * back button pops them before it finishes the activity.
 */
package cn.com.pelrovio.projectk.act.memberselect2;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.domain.Department;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.xinnetapp.projectk.act.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SelectMemberByDepartmentActivity extends FrameActivity {
    @Bind(R.id.txt_select_content)
    TextView mTxtSelectContent;
    /**
     * Sets, so adding an item again does not count it twice; membership relies on the element
     * types' equals and hashCode.
     */
    protected Set<Department> mDepartments = new HashSet<>();
    protected Set<Group> mGroups = new HashSet<>();
    private Set<Member_id_info> mMembers = new HashSet<>();

    /**
     * For example, 2 members and 1 department give "已选择：2个人，1个部门"; with nothing selected only the
     * prefix is shown.
     */
    void setSelectContent() {
        StringBuilder content = new StringBuilder("已选择：");
        if (mMembers.size() != 0) {
            content.append(mMembers.size() + "个人");
        }
        if (mDepartments.size() != 0) {
            appendSeparator(content);
            content.append(mDepartments.size() + "个部门");
        }
        if (mGroups.size() != 0) {
            appendSeparator(content);
            content.append(mGroups.size() + "个群组");
        }
        mTxtSelectContent.setText(content.toString());
    }

    private void appendSeparator(StringBuilder content) {
        // The prefix "已选择：" is 4 characters, so a longer builder means an earlier part was already
        // appended and a comma must separate the next one.
        if (content.length() > 4) {
            content.append("，");
        }
    }

    /**
     * The item's own selected flag decides whether it is added or removed, so the poster must set
     * the flag first; a null item is ignored and leaves the summary as it is.
     */
    public void addGroup(Group group) {
        if (group != null) {
            if (group.isSelected()) {
                mGroups.add(group);
            } else {
                mGroups.remove(group);
            }
            setSelectContent();
        }
    }

    public void addDepartment(Department department) {
        if (department != null) {
            if (department.isSelected()) {
                mDepartments.add(department);
            } else {
                mDepartments.remove(department);
            }
            setSelectContent();
        }
    }

    public void addMember(Member_id_info member) {
        if (member != null) {
            if (member.isSelected()) {
                mMembers.add(member);
            } else {
                mMembers.remove(member);
            }
            setSelectContent();
        }
    }

    @OnClick({R.id.txt_confirm, R.id.txt_select_content})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_confirm: {
                // Confirm requires at least one member, department or group; the chosen items are
                // not put into the intent.
                if ((mMembers == null || mMembers.size() == 0) && (mDepartments == null || mDepartments.size() == 0) && (mGroups == null || mGroups.size() == 0)) {
                    Toast.makeText(this, "请至少选择一个人员", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, MemberSelectActivity.class);
                    // CLEAR_TOP together with SINGLE_TOP brings an existing MemberSelectActivity
                    // forward and closes the activities above it, instead of stacking a new copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }
            break;
            case R.id.txt_select_content: {
                Intent intent = new Intent(this, SelectedActivity.class);
                // Each set is copied into an ArrayList so it can be sent as a parcelable list,
                // under the same keys that initVariable reads back.
                ArrayList<Member_id_info> members = new ArrayList<>();
                ArrayList<Department> departments = new ArrayList<>();
                ArrayList<Group> groups = new ArrayList<>();
                members.addAll(mMembers);
                departments.addAll(mDepartments);
                groups.addAll(mGroups);
                intent.putParcelableArrayListExtra("members", members);
                intent.putParcelableArrayListExtra("departments", departments);
                intent.putParcelableArrayListExtra("groups", groups);
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        setSelectContent();
        // Starts at pid 0, the top-level department list; this first fragment is not added to the
        // back stack, so pressing back from it finishes the activity.
        getSupportFragmentManager().beginTransaction().add(R.id.replace_holder, SelectMemberByDepartmentFragment.newInstance(0)).commit();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initVariable() {
        // Registered here and unregistered in onDestroy. Every object posted on the default bus
        // reaches onEventMainThread(Object), and types not handled there are ignored.
        EventBus.getDefault().register(this);
        List<Member_id_info> members = getIntent().getParcelableArrayListExtra("members");
        List<Department> departments = getIntent().getParcelableArrayListExtra("departments");
        List<Group> groups = getIntent().getParcelableArrayListExtra("groups");
        if (members != null) {
            mMembers.addAll(members);
        }
        if (departments != null) {
            mDepartments.addAll(departments);
        }
        if (groups != null) {
            mGroups.addAll(groups);
        }

    }


    /**
     * Member_id_info posts from the fragments also reach the fragments' own subscriber, so one tap
     * updates both this activity's set and the fragment's row.
     */
    public void onEventMainThread(Object object) {
        handleEvent(object);
    }


    private void handleEvent(Object object) {
        if (object instanceof Member_id_info) {
            Member_id_info member = (Member_id_info) object;
            addMember(member);
        } else if (object instanceof Department) {
            Department department = (Department) object;
            addDepartment(department);
        } else if (object instanceof Group) {
            Group group = (Group) object;
            addGroup(group);
        }
    }

    @Override
    protected void onActionBarLeftClick() {
        // Back pops one department level while any showFragment transaction is on the stack, and
        // otherwise closes the picker.
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackCount != 0) {
            getSupportFragmentManager().popBackStack();
        }else {
            finish();
        }
    }

    @Override
    protected void onOptionsMenu1Click() {

    }

    @Override
    protected void onOptionsMenu2Click() {

    }

    @Override
    protected int getActionBarLeft() {
        return R.drawable.pub_back;
    }

    @Override
    protected int getOptionsMenu1() {
        return 0;
    }

    @Override
    protected int getOptionsMenu2() {
        return 0;
    }

    @Override
    protected void setActionBarTitle(TextView mTxtTitle) {
        mTxtTitle.setText(GlobalVar.UserInfo.company_name);
    }

    @Override
    protected int getContentView() {
        return R.layout.select_member_by_department_layout;
    }

    /**
     * Returns the live set rather than a copy; fragments read it to mark members that are already
     * selected.
     */
    public Set<Member_id_info> getMembers() {
        return mMembers;
    }

    public void showFragment(Fragment hideFragment, Fragment showFragment, String tag) {
        // Hides the current fragment instead of replacing it, so its list and state come back when
        // the back stack pops; the tag is the department id as a string.
        getSupportFragmentManager().beginTransaction().hide(hideFragment).add(R.id.replace_holder, showFragment, tag).addToBackStack(null).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
