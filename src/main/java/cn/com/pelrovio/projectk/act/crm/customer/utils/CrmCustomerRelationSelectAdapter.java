/*
 * Feeds a list of Member_id_info rows, kept sorted by sort letter, into a ListView, showing each
 * member's name, optional position, avatar and check state. The list passed to the constructor is
 * kept by reference, so a caller that changes that list and then calls notifyDataSetChanged sees
 * the change. A null or empty list becomes a single placeholder row of a second view type. The two
 * section methods map between a row and the character code of its sort letter, so getView can show
 * a letter header once per group and a side index can jump to a group.
 */
package cn.com.pelrovio.projectk.act.crm.customer.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.im.selectmember.ChooseBaseAdapter;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class CrmCustomerRelationSelectAdapter extends ChooseBaseAdapter {
    private Context mContext;
    /**
     * The constructor replaces this with the caller's list, keeping the reference rather than a
     * copy.
     */
    private List<Member_id_info> mMembers=new ArrayList<>();
    /**
     * Two view types: 0 for member rows and 1 for the empty placeholder, as returned by
     * getItemViewType.
     */
    private int ITEM_SIZE = 2;

    public CrmCustomerRelationSelectAdapter(Context mContext, List<Member_id_info> mMembers){
        this.mContext = mContext;
        this.mMembers=mMembers;
    }

    /**
     * Scans from the top and returns the first row whose upper-cased sort letter has the given
     * character code, or -1 if there is none; e.g. section 66 ('B') returns the index of the first
     * 'B' member.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < mMembers.size(); i++) {
            String sortStr = mMembers.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns the character code of the row's first sort letter as an int, e.g. "C" gives 67.
     */
    public int getSectionForPosition(int position) {
        return mMembers.get(position).getSortLetters().charAt(0);
    }
    @Override
    public int getItemViewType(int position) {
        return (null == mMembers || mMembers.size() == 0) ? 1 : 0;
    }

    @Override
    public int getCount() {
        if (null != mMembers && mMembers.size() != 0) {
            return mMembers.size();
        }
        // Reports one row when there are no members, so the placeholder view can be shown.
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_SIZE;
    }

    @Override
    public Member_id_info getItem(int position) {
        return mMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            if (null == mMembers || mMembers.size() == 0) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.new_chatting_no_data_item, parent, false);
                // The placeholder has none of the member fields, so it is returned before the
                // lookups below.
                return convertView;
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.all_member_chatting_list_item, parent, false);
            }
        }

        ImageView imgType = ViewHolderUtils.get(convertView, R.id.img_type);
        ImageView imgAvatar = ViewHolderUtils.get(convertView, R.id.img_avatar);
        TextView txtTypeName = ViewHolderUtils.get(convertView, R.id.txt_type_name);
        TextView txtMemberName = ViewHolderUtils.get(convertView, R.id.txt_group_name);
        TextView txtPositionName = ViewHolderUtils.get(convertView, R.id.txt_position_name);
        ImageView imgCheck = ViewHolderUtils.get(convertView, R.id.img_member_checked);
        final TextView txtCatalog = ViewHolderUtils.get(convertView, R.id.txt_catalog);
        final View line = ViewHolderUtils.get(convertView, R.id.line);

        if (null != mMembers && mMembers.size() != 0) {
            final Member_id_info member = getItem(position);
            txtMemberName.setText(member.getMember_name());

            if(null != member.getPosition_name() && !"".equals(member.getPosition_name())){
                txtPositionName.setText(member.getPosition_name());
                txtPositionName.setVisibility(View.VISIBLE);
            }else{
                txtPositionName.setVisibility(View.GONE);
            }

            String avatarUrl = member.getAvatar();

            // A relative avatar path gets the HttpAddress.GL_ADDRESS prefix, while a null value or
            // one already starting with "http" is passed on unchanged.
            if(null != avatarUrl && !avatarUrl.startsWith("http")){
                avatarUrl = HttpAddress.GL_ADDRESS + avatarUrl;
            }

            BaseApplication.getImageLoader().displayImage(avatarUrl, imgAvatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));

            // The inherited setCheck receives the check icon and the member's selected flag, so
            // the icon follows the flag each time the row is drawn.
            setCheck(member, imgCheck, member.isSelected(), mContext);
            //根据position 获取首字母的char ascii值
            int section = getSectionForPosition(position);

            //如果当前位置等于该分类首字母的ascii值的位置
            if (position == getPositionForSection(section)) {
                // Relies on the list being sorted by sort letter: only the first row of a letter
                // group matches getPositionForSection, so the header appears once per group.
                txtCatalog.setVisibility(View.VISIBLE);
                txtCatalog.setText(member.getSortLetters());
            } else {
                txtCatalog.setVisibility(View.GONE);
            }

        }
        return convertView;
    }
}
