/*
 * Presents three separate lists as one flat list: members first, then departments, then groups,
 * each section headed by a label on its first row. getItemViewType maps a position to its section,
 * getItem subtracts the sizes of earlier sections to index into it, and getView inflates and fills
 * the layout for that section. The lists are held by reference, so removeItem changes the caller's
 * lists and then refreshes the view. A null list counts as empty wherever sizes are read.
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

import java.util.List;

public class SelectedAdapter extends BaseAdapter {

    private Context mContext;
    private List<Member_id_info> mMembers;
    private List<Department> mDepartments;
    private List<Group> mGroups;

    public SelectedAdapter(Context context, List<Member_id_info> members, List<Department> departments, List<Group> groups) {
        mContext = context;
        mMembers = members;
        mDepartments = departments;
        mGroups = groups;
    }

    //删除选中位置
    public void removeItem(int position) {
        // List.remove(Object) drops the first element equal to the item, so with two equal entries
        // the earlier one goes.
        Object obj = getItem(position);

        if (obj instanceof Member_id_info) {
            Member_id_info member = (Member_id_info) obj;
            mMembers.remove(member);
        } else if (obj instanceof Department) {
            Department department = (Department) obj;
            mDepartments.remove(department);
        } else if (obj instanceof Group) {
            Group group = (Group) obj;
            mGroups.remove(group);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Sum of the three sizes; 2 members, 3 departments and 1 group give 6.
        int count = 0;
        if (mMembers != null) count += mMembers.size();
        if (mDepartments != null) count += mDepartments.size();
        if (mGroups != null) count += mGroups.size();
        return count;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay at 3 to cover the values 0, 1 and 2 from getItemViewType, so recycled rows are
        // only reused for the same section.
        return 3;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list counts as zero items. With 2 members and 3 departments,
        // position 4 gives 1 and position 5 gives 2.
        int memberCount = mMembers != null ? mMembers.size() : 0;
        int departmentCount = mDepartments != null ? mDepartments.size() : 0;
        // Any position at or past members plus departments counts as a group, so callers must stay
        // below getCount.
        return position < memberCount ? 0 : (position >= memberCount && position < (memberCount + departmentCount)) ? 1 : 2;
    }

    /**
     * Each case is reached only when its section is non-empty, which keeps the unchecked get calls
     * off null lists. With 2 members and 3 departments, position 3 maps to mDepartments.get(1) and
     * position 5 to mGroups.get(0).
     */
    @Override
    public Object getItem(int position) {
        Object obj = null;
        switch (getItemViewType(position)) {
            case 0:
                obj = mMembers.get(position);
                break;
            case 1:
                obj = mDepartments.get(position - (mMembers != null ? mMembers.size() : 0));
                break;
            case 2:
                obj = mGroups.get(position - (mMembers == null ? 0 : mMembers.size()) - (mDepartments != null ? mDepartments.size() : 0));
                break;
        }
        return obj;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // A view is inflated only when none is recycled; because the type count is 3, a recycled
        // view already has this section's layout.
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.selected_member_list_item, parent, false);
                    break;
                case 1:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.selected_department_list_item, parent, false);
                    break;
                case 2:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.selected_group_list_item, parent, false);
                    break;
            }
        }

        switch (type) {
            case 0:
                TextView txtMemberCatalog = ViewHolderUtils.get(convertView, R.id.txt_member_catalog);
                ImageView imgMemberAvatar = ViewHolderUtils.get(convertView, R.id.img_member_avatar);
                TextView txtMemberName = ViewHolderUtils.get(convertView, R.id.txt_member_name);
                TextView txtMemberSubName = ViewHolderUtils.get(convertView, R.id.txt_member_sub_name);
                ImageView imgMemberDel = ViewHolderUtils.get(convertView, R.id.img_member_del);

                Member_id_info member = (Member_id_info) getItem(position);


                // Header visibility is set in both branches because a recycled row may still show
                // the label from an earlier position; position 0 is always the first member.
                if (position == 0) {
                    txtMemberCatalog.setText("联系人");
                    txtMemberCatalog.setVisibility(View.VISIBLE);
                } else {
                    txtMemberCatalog.setVisibility(View.GONE);
                }

                String portrait = member.getAvatar();
                // Values not starting with http are treated as relative and prefixed with
                // HttpAddress.GL_ADDRESS; null is passed on unchanged.
                if (portrait != null && !portrait.startsWith("http")) {
                    portrait = HttpAddress.GL_ADDRESS + portrait;
                }

                BaseApplication.getImageLoader().displayImage(portrait, imgMemberAvatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));
                txtMemberName.setText(member.getMember_name());
                // The sub line is hidden when the position name is null or empty.
                if (member.getPosition_name() != null && !member.getPosition_name().equals("")) {
                    txtMemberSubName.setVisibility(View.VISIBLE);
                    txtMemberSubName.setText(member.getPosition_name());
                } else {
                    txtMemberSubName.setVisibility(View.GONE);
                }

                break;
            case 1:
                TextView txtDepartmentCatalog = ViewHolderUtils.get(convertView, R.id.txt_department_catalog);
                TextView txtDepartmentName = ViewHolderUtils.get(convertView, R.id.txt_department_name);
                TextView txtDepartmentCount = ViewHolderUtils.get(convertView, R.id.txt_department_count);
                ImageView imgDepartmentDel = ViewHolderUtils.get(convertView, R.id.img_department_del);

                Department department = (Department) getItem(position);
                // The department label appears on the row right after the last member, index 0
                // when there are none.
                if (position == (mMembers != null ? mMembers.size() : 0)) {
                    txtDepartmentCatalog.setText("部门");
                    txtDepartmentCatalog.setVisibility(View.VISIBLE);
                } else {
                    txtDepartmentCatalog.setVisibility(View.GONE);
                }

                txtDepartmentName.setText(department.getDepartment_name());
                // A nonzero count shows in full-width brackets, 4 giving （4）; zero clears the text
                // so a recycled row drops an old count.
                if (department.getChildNum() != 0) {
                    txtDepartmentCount.setText("（" + department.getChildNum() + "）");
                } else {
                    txtDepartmentCount.setText("");
                }
                break;
            case 2:
                TextView txtGroupCatalog = ViewHolderUtils.get(convertView, R.id.txt_group_catalog);
                ImageView imgGroupAvatar = ViewHolderUtils.get(convertView, R.id.img_group_avatar);
                TextView txtGroupName = ViewHolderUtils.get(convertView, R.id.txt_group_name);
                TextView txtGroupNum = ViewHolderUtils.get(convertView, R.id.txt_group_num);
                ImageView imgGroupDel = ViewHolderUtils.get(convertView, R.id.img_group_del);

                Group group = (Group) getItem(position);
                // The group label belongs at members plus departments, for example position 5 with
                // 2 members and 3 departments.
                if (position == ((mMembers != null ? mMembers.size() : 0) + (mDepartments != null ? mDepartments.size() : 0))) {
                    txtGroupCatalog.setText("群组");
                    txtGroupCatalog.setVisibility(View.VISIBLE);
                } else {
                    txtGroupCatalog.setVisibility(View.GONE);
                }
                String logo = group.getGroup_logo();
                // Group logos get the same relative-path prefix as member avatars.
                if (logo != null && !logo.startsWith("http")) {
                    logo = HttpAddress.GL_ADDRESS + logo;
                }

                BaseApplication.getImageLoader().displayImage(logo, imgGroupAvatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));

                txtGroupName.setText(group.getGroup_name());
                // Same rule as the department count: zero clears the field.
                if (group.getGroup_member_number() != 0) {
                    txtGroupNum.setText("（" + group.getGroup_member_number() + "）");
                } else {
                    txtGroupNum.setText("");
                }

                break;
        }

        return convertView;
    }
}
