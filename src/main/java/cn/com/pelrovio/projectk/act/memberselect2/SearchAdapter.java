/*
 * Presents one list in three blocks, members, then departments, then groups, over lists it holds
 * by reference from SearchActivity. A position maps to a block, and to an index inside it, by
 * subtracting the sizes of the earlier blocks; getItemViewType, getItem and getView all use this
 * mapping, and a null list counts as empty. Each block inflates its own row layout, draws a check
 * image from the item's selected flag, and shows a heading only on its first row.
 */
package cn.com.pelrovio.projectk.act.memberselect2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.domain.Department;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter {

    private Context mContext;
    private List<Member_id_info> mMembers = new ArrayList<>();
    private List<Department> mDepartments = new ArrayList<>();
    private List<Group> mGroups = new ArrayList<>();

    public SearchAdapter(Context context, List<Member_id_info> members, List<Department> departments, List<Group> groups) {
        super();
        this.mContext = context;
        // The lists are kept by reference, so changes the caller makes to them appear after
        // notifyDataSetChanged.
        this.mMembers = members;
        this.mDepartments = departments;
        this.mGroups = groups;
    }

    @Override
    public int getCount() {
        // The total is the sum of the three sizes, with null lists counted as zero.
        int count = 0;
        if (mMembers != null)
            count += mMembers.size();
        if (mDepartments != null)
            count += mDepartments.size();
        if (mGroups != null)
            count += mGroups.size();
        return count;
    }

    @Override
    public Object getItem(int position) {
        Object object = null;
        // Example: with 3 members and 2 departments, position 4 is type 1 and maps to department
        // index 4 - 3 = 1, and position 5 is type 2 and maps to group index 0.
        switch (getItemViewType(position)) {
            case 0:
                object = mMembers.get(position);
                break;
            case 1:
                object = mDepartments.get(position - (mMembers == null ? 0 : mMembers.size()));
                break;
            case 2:
                object = mGroups.get(position - (mMembers == null ? 0 : mMembers.size()) - (mDepartments == null ? 0 : mDepartments.size()));
                break;
        }
        return object;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three codes from getItemViewType, so ListView recycles rows only within the
        // same layout.
        return 3;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 0: member, 1: department, 2: group
    @Override
    public int getItemViewType(int position) {
        int memberCount = mMembers == null ? 0 : mMembers.size();
        int departmentCount = mDepartments == null ? 0 : mDepartments.size();
        // Example: 2 members and 1 department give type 0 for positions 0 and 1, type 1 for
        // position 2, and type 2 from position 3 on.
        return position < memberCount ? 0
                : position >= memberCount
                && position < memberCount + departmentCount ? 1
                : 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final int viewType = getItemViewType(position);
        // A row is inflated only when none is offered for reuse; ListView reuses rows of the same
        // view type, so the ids looked up below exist in it.
        if (convertView == null) {
            switch (viewType) {
                case 0:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.member_list_item, parent, false);
                    break;
                case 1:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.select_department_item, parent, false);
                    break;
                case 2:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_group_list_item, parent, false);
                    break;
            }
        }
        switch (viewType) {
            case 0: {
                ImageView imgMemberAvatar = ViewHolderUtils.get(convertView, R.id.img_avatar);

                ImageView checkbox = ViewHolderUtils.get(convertView, R.id.img_member_checked);
                TextView txtName = ViewHolderUtils.get(convertView, R.id.txt_name);
                TextView txtPosition = ViewHolderUtils.get(convertView, R.id.txt_sub_name);
                TextView txtMemberCatalog = ViewHolderUtils.get(convertView, R.id.txt_member_catalog);

                Member_id_info member = (Member_id_info) getItem(position);

                String avatarUrl = member.getAvatar();
                if (avatarUrl != null) {
                    // A relative path gets HttpAddress.GL_ADDRESS in front; anything starting with
                    // http, https included, is left as it is.
                    if (!avatarUrl.startsWith("http"))
                        avatarUrl = HttpAddress.GL_ADDRESS + avatarUrl;
                }
                BaseApplication.getImageLoader().displayImage(
                        avatarUrl, imgMemberAvatar,
                        BaseApplication.getImageOptions(R.drawable.user_default_avator));
                txtName.setText(member.getMember_name());
                // The position line is hidden when the position name is null or empty.
                if (member.getPosition_name() != null && !"".equals(member.getPosition_name())) {
                    txtPosition.setVisibility(View.VISIBLE);
                    txtPosition.setText(member.getPosition_name());
                } else {
                    txtPosition.setVisibility(View.GONE);
                }

                setCheck(member.isSelected(), checkbox);

                // The 联系人 heading appears only on the first member row; the else branch hides it
                // again on reused rows.
                if (position == 0) {
                    txtMemberCatalog.setText("联系人");
                    txtMemberCatalog.setVisibility(View.VISIBLE);
                } else {
                    txtMemberCatalog.setVisibility(View.GONE);
                }
                break;
            }
            case 1: {
                TextView txtDepartmentName = ViewHolderUtils.get(convertView, R.id.txt_department_name);
                TextView txtDepartmentCount = ViewHolderUtils.get(convertView, R.id.txt_department_count);
                ImageView departmentCheckbox = ViewHolderUtils.get(convertView, R.id.department_checkbox);
                TextView txtDepartmentCatalog = ViewHolderUtils.get(convertView, R.id.txt_department_catalog);

                Department department = (Department) getItem(position);

                txtDepartmentName.setText(department.getDepartment_name());
                // A child count of zero shows no count text.
                if (department.getChildNum() != 0) {
                    txtDepartmentCount.setText("（" + department.getChildNum() + "）");
                } else {
                    txtDepartmentCount.setText("");
                }
                setCheck(department.isSelected(), departmentCheckbox);

                // The 部门 heading marks the first department row, whose position equals the member
                // count.
                if (position == (mMembers == null ? 0 : mMembers.size())) {
                    txtDepartmentCatalog.setText("部门");
                    txtDepartmentCatalog.setVisibility(View.VISIBLE);
                } else {
                    txtDepartmentCatalog.setVisibility(View.GONE);
                }

                break;
            }
            case 2: {

                ImageView imgGroupAvatar = ViewHolderUtils.get(convertView, R.id.img_avatar);

                ImageView imgGroupCheckbox = ViewHolderUtils.get(convertView, R.id.img_checkbox);
                TextView txtGroupName = ViewHolderUtils.get(convertView, R.id.txt_name);
                TextView txtGroupMemberNumber = ViewHolderUtils.get(convertView, R.id.txt_member_num);
                TextView txtGroupCatalog = ViewHolderUtils.get(convertView, R.id.txt_group_catalog);

                Group group = (Group) getItem(position);

                String groupLogo = group.getGroup_logo();
                if (groupLogo != null) {
                    if (!groupLogo.startsWith("http"))
                        groupLogo = HttpAddress.GL_ADDRESS + groupLogo;
                }
                BaseApplication.getImageLoader().displayImage(
                        groupLogo, imgGroupAvatar,
                        BaseApplication.getImageOptions(R.drawable.user_default_avator));

                txtGroupName.setText(group.getGroup_name());
                if (group.getGroup_member_number() != 0) {
                    txtGroupMemberNumber.setText("（" + group.getGroup_member_number() + "）");
                } else {
                    txtGroupMemberNumber.setText("");
                }

                setCheck(group.isSelected(), imgGroupCheckbox);

                // The 群组 heading marks the first group row, at member count plus department count.
                if (position == (mMembers == null ? 0 : mMembers.size()) + (mDepartments == null ? 0 : mDepartments.size())) {
                    txtGroupCatalog.setText("群组");
                    txtGroupCatalog.setVisibility(View.VISIBLE);
                } else {
                    txtGroupCatalog.setVisibility(View.GONE);
                }

                break;
            }
        }

        return convertView;
    }

    /**
     * Shows event_complete when checked and event_uncomplete otherwise.
     */
    void setCheck(boolean isChecked, ImageView imgCheck) {
        if (isChecked) {
            imgCheck.setImageResource(R.drawable.event_complete);
        } else {
            imgCheck.setImageResource(R.drawable.event_uncomplete);
        }
    }
}
