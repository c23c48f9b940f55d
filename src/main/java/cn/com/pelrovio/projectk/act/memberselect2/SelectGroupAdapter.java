/*
 * Binds each Group in a list to a row of the choose_group_list_item layout, showing its name,
 * member count, logo and a check icon. The check icon is not stored on the group. It is read from
 * the checked-item state of the ListView given to the constructor, so that ListView must be the
 * one this adapter feeds, and a row only reflects a changed check state once it is bound again.
 */
package cn.com.pelrovio.projectk.act.memberselect2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.im.base.SimpleBaseAdapter;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public class SelectGroupAdapter extends SimpleBaseAdapter<Group> {

    /**
     * Source of each row's checked state; the adapter only reads it and never changes it.
     */
    private ListView mListView;

    public SelectGroupAdapter(Context context, List<Group> mItems, ListView listView) {
        super(context, mItems);
        this.mListView = listView;
    }

    @Override
    public View getItemView(int position, View convertView) {
        ImageView imgAvatar = (ImageView) ViewHolderUtils.get(convertView, R.id.img_avatar);
        ImageView imgCheckbox = (ImageView) ViewHolderUtils.get(convertView, R.id.img_checkbox);
        TextView txtGroupName = (TextView) ViewHolderUtils.get(convertView, R.id.txt_name);
        TextView txtGroupMemberNum = (TextView) ViewHolderUtils.get(convertView, R.id.txt_member_num);
        Group group = getItem(position);
        txtGroupName.setText(group.getGroup_name());
        // A count of 0 leaves the label empty instead of showing "(0人)"; for example, 12 gives
        // "(12人)".
        if (group.getGroup_member_number() != 0) {
            txtGroupMemberNum.setText("(" + String.valueOf(group.getGroup_member_number()) + "人)");
        } else {
            txtGroupMemberNum.setText("");
        }
        // Stays null when the group has no logo; a logo with no "http" anywhere in it is treated
        // as a relative path and prefixed with HttpAddress.GL_ADDRESS, and any other logo is used
        // as is.
        String avatarUrl = null;
        if (group.getGroup_logo() != null) {
            if (!group.getGroup_logo().contains("http")) {
                avatarUrl = HttpAddress.GL_ADDRESS+group.getGroup_logo();
            } else {
                avatarUrl = group.getGroup_logo();
            }
        }
        BaseApplication.getImageLoader().displayImage(avatarUrl, imgAvatar,BaseApplication.getImageOptions(R.drawable.user_default_avator));
        // Rows are recycled, so both branches set the icon and a reused view never keeps the
        // previous row's mark.
        if (mListView.isItemChecked(position)) {
            imgCheckbox.setImageResource(R.drawable.event_complete);
        } else {
            imgCheckbox.setImageResource(R.drawable.event_uncomplete);
        }
        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.choose_group_list_item;
    }
}
