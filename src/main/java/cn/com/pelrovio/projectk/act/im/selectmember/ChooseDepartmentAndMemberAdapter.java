/*
 * Backs a selection list that shows departments first and members after them in one ListView, with
 * a different layout for each kind. Positions below the department count map to departments, and
 * the rest map to members, offset by that count. Tapping a department's check icon toggles it,
 * loads its members from the local database, and adds the department and those members to the
 * hosting NewChattingActivity or removes them from it.
 */
package cn.com.pelrovio.projectk.act.im.selectmember;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.domain.Department;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class ChooseDepartmentAndMemberAdapter extends ChooseBaseAdapter {

    private Context mContext;
    private List<Department> mDepartments = new ArrayList<Department>();
    private List<Member_id_info> mMembers = new ArrayList<Member_id_info>();
    private ListView mListView;

    @Override
    public int getItemViewType(int position) {
        // Example: 2 departments and 3 members give types 0,0,1,1,1 for positions 0 to 4; a null
        // department list makes every row a member.
        if (mDepartments != null && position < mDepartments.size()) {
            return 0;
        }
        return 1;
    }

    public ChooseDepartmentAndMemberAdapter(Context context, ListView listview, List<Department> departments,
            List<Member_id_info> members) {
        mContext = context;
        mListView = listview;
        mDepartments = departments;
        mMembers = members;
    }

    @Override
    public int getCount() {
        // Null lists count as empty, so the total is departments plus members.
        int size = 0;
        if (mDepartments != null)
            size += mDepartments.size();
        if (mMembers != null)
            size += mMembers.size();
        return size;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values from getItemViewType so ListView only hands
        // back a convertView with the same layout.
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (convertView == null) {
            if (0 == type) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_department_item, parent, false);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.group_chatting_list_item, parent, false);
            }
        }
        if (0 == type) {
            TextView txtName = ViewHolderUtils.get(convertView, R.id.txt_name);
            ImageView imgCheck = ViewHolderUtils.get(convertView, R.id.img_group_check);
            Department department = mDepartments.get(position);
            txtName.setText(department.getDepartment_name());
            setCheck(department, imgCheck, department.isSelected(), mContext);
            imgCheck.setOnClickListener(new CheckDepartmentListener(department));
        } else {
            TextView txtGroupName = ViewHolderUtils.get(convertView, R.id.txt_group_name);
            TextView txtPositionName = ViewHolderUtils.get(convertView, R.id.txt_position_name);
            ImageView imgCheck = ViewHolderUtils.get(convertView, R.id.img_member_checked);
            ImageView imgAvatar = ViewHolderUtils.get(convertView, R.id.img_avatar);

            // Subtracts the department count to index members; with 2 departments, position 3
            // reads member 1.
            Member_id_info member = mMembers.get(position - (mDepartments == null ? 0 : mDepartments.size()));
            String avatarUrl = member.getAvatar();
            // Relative paths get the server address prepended; anything starting with http, https
            // included, is used as is, and a null avatar passes through unchanged.
            if (avatarUrl != null && !avatarUrl.startsWith("http")) {
                avatarUrl = HttpAddress.GL_ADDRESS + avatarUrl;
            }
            BaseApplication.getImageLoader().displayImage(avatarUrl, imgAvatar,
                    BaseApplication.getImageOptions(R.drawable.user_default_avator));

            // Hidden when empty so a recycled row doesn't keep the previous member's position
            // text.
            if (member.getPosition_name() != null && !member.getPosition_name().equals("")) {
                txtPositionName.setText(member.getPosition_name());
                txtPositionName.setVisibility(View.VISIBLE);
            } else {
                txtPositionName.setVisibility(View.GONE);
            }

            txtGroupName.setText(member.getMember_name());
            setCheck(member, imgCheck, member.isSelected(), mContext);
        }
        return convertView;
    }

    class CheckDepartmentListener implements View.OnClickListener {
        Department department;

        public CheckDepartmentListener(Department department) {
            this.department = department;
        }

        @Override
        public void onClick(View v) {
            try {
                // The flag flips first, and the branch below follows its new value.
                department.setIsSelected(!department.isSelected());
                // Loaded before any activity call or icon change, so a failed lookup leaves the
                // activity and the icon as they were.
                List<Member_id_info> members = IMDbHelper.loadAllMembersByDepartment(department.getDepartment_id());
                // mContext must be a NewChattingActivity or these casts throw ClassCastException.
                // The icon changes on the tapped view directly, without a list refresh, and a null
                // member list still adds or removes the department alone.
                if (department.isSelected()) {
                    ((NewChattingActivity) mContext).addDepartment(department);
                    ((ImageView) v).setImageResource(R.drawable.event_complete);
                    if (members != null)
                        ((NewChattingActivity) mContext).addMembers(members);
                } else {
                    ((NewChattingActivity) mContext).removeDepartment(department);
                    ((ImageView) v).setImageResource(R.drawable.event_uncomplete);
                    if (members != null)
                        ((NewChattingActivity) mContext).removeMembers(members);
                }
            } catch (DbException e) {
                // Undoes the earlier flip so the flag returns to its value before the tap.
                department.setIsSelected(!department.isSelected());
                e.printStackTrace();
            }
        }
    }

}
