/*
 * Renders a group row with its name and logo. A logo with no "http" anywhere in the string is
 * treated as a path and prefixed with HttpAddress.GL_ADDRESS. A logo that contains it is used as
 * is. For example, "/logo/a.png" becomes GL_ADDRESS + "/logo/a.png".
 */
package cn.com.pelrovio.projectk.act.im.share;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.im.base.SimpleBaseAdapter;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public class SelectShareGroupAdapter extends SimpleBaseAdapter<Group> {

    public SelectShareGroupAdapter(Context context, List<Group> itemList) {
        super(context, itemList);
    }

    @Override
    public View getItemView(int position, View convertView) {
        ImageView imgGroupAvatar = ViewHolderUtils.get(convertView, R.id.img_avatar);
        TextView txtGroupName = ViewHolderUtils.get(convertView, R.id.txt_name);
        Group group = getItem(position);
        txtGroupName.setText(group.getGroup_name());
        String groupAvatarUrl = "";
        if (!group.getGroup_logo().contains("http")) {
            groupAvatarUrl = HttpAddress.GL_ADDRESS + group.getGroup_logo();
        } else {
            groupAvatarUrl = group.getGroup_logo();
        }
        BaseApplication.getImageLoader().displayImage(groupAvatarUrl, imgGroupAvatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));
        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.choose_share_group_list_item;
    }
}
