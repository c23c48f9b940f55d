/*
 * Feeds one ListView with two kinds of rows: every department first, then every member, split at
 * the size of the department list. getItemViewType, getItem and getCount all work from that split,
 * so positions 0 to d-1 are departments and d to d+m-1 are members. getView inflates the layout
 * that matches the row type and fills it. Member rows show the member's selected flag as a check
 * icon; department rows show the name and child count. The lists are held by reference, so the
 * owner's changes appear after notifyDataSetChanged.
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
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class SelectMemberByDepartmentAdapter extends BaseAdapter {


    private Context mContext;
    /**
     * The initialisers are replaced by the constructor's arguments, which may be null; each size
     * computation treats a null list as empty.
     */
    private List<Department> mDepartments = new ArrayList<>();
    private List<Member_id_info> mMembers = new ArrayList<>();


    public SelectMemberByDepartmentAdapter(Context context, List<Department> departments, List<Member_id_info> members) {
        mContext = context;
        mDepartments = departments;
        mMembers = members;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 3 departments and 5 members, positions 0-2 are type 0 and positions
        // 3-7 are type 1.
        return position < (mDepartments == null ? 0 : mDepartments.size()) ? 0 : 1;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (mDepartments != null) {
            count += mDepartments.size();
        }
        if (mMembers != null) {
            count += mMembers.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // For example, with 3 departments, position 4 maps to mMembers.get(1).
        return position < (mDepartments == null ? 0 : mDepartments.size()) ? mDepartments.get(position) : mMembers.get(position - (mDepartments == null ? 0 : mDepartments.size()));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, so the ListView reuses each layout
        // only for rows of the same type.
        return 2;
    }

    void setCheck(ImageView imgCheck, boolean isChecked) {
        if (isChecked) {
            imgCheck.setImageResource(R.drawable.event_complete);
        } else {
            imgCheck.setImageResource(R.drawable.event_uncomplete);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        // A recycled view already has the right layout, because the ListView keeps separate scrap
        // views per view type.
        if (convertView == null) {
            convertView = getConvertView(convertView, parent, itemType);
        }
        if (itemType == 0) {
            setDepartmentView(position, convertView);
        } else {
            setMemberView(position, convertView);
        }
        return convertView;
    }

    /**
     * Inflates only when convertView is null; otherwise returns it unchanged.
     */
    private View getConvertView(View convertView, ViewGroup parent, int itemType) {
        if (convertView == null) {
            if (itemType == 0) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.select_member_department_item, parent, false);
            } else {
                // Member rows reuse the group_chatting_list_item layout, which is why the member
                // name goes into its txt_group_name view.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.group_chatting_list_item, parent, false);
            }
        }
        return convertView;
    }

    private void setMemberView(int position, View convertView) {
        ImageView imgAvatar = (ImageView) ViewHolderUtils.get(convertView, R.id.img_avatar);
        ImageView imgCheckbox = (ImageView) ViewHolderUtils.get(convertView, R.id.img_member_checked);
        TextView txtMemberName = (TextView) ViewHolderUtils.get(convertView, R.id.txt_group_name);
        Member_id_info member = (Member_id_info) getItem(position);
        txtMemberName.setText(member.getMember_name());
        String avatarUrl = member.getAvatar();
        if (avatarUrl!=null && !avatarUrl.startsWith("http"))
            avatarUrl = HttpAddress.GL_ADDRESS+avatarUrl;
        BaseApplication.getImageLoader().displayImage(avatarUrl, imgAvatar,BaseApplication.getImageOptions(R.drawable.user_default_avator));
        // The icon follows the member's own selected flag, which the fragment sets, not the
        // ListView's checked state.
        setCheck(imgCheckbox, member.isSelected());
    }

    private void setDepartmentView(int position, View convertView) {
        TextView txtDepartmentName = (TextView) ViewHolderUtils.get(convertView, R.id.txt_department_name);
        TextView txtDepartmentCount = (TextView) ViewHolderUtils.get(convertView, R.id.txt_department_count);
        Department department = (Department) getItem(position);
        txtDepartmentName.setText(department.getDepartment_name());
        // A child count of 0 shows nothing rather than "0".
        if (department.getChildNum() != 0) {
            txtDepartmentCount.setText(String.valueOf(department.getChildNum()));
        } else {
            txtDepartmentCount.setText("");
        }
    }
}
