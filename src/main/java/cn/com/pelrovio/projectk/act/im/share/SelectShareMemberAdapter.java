/*
 * Adapter for the share-target list that draws one row per conversation item, with an avatar and
 * the item's name. The row kind depends on the item's to_id: ids starting with "G" in either case
 * are looked up as groups, and others as members. The found logo or avatar is turned into a URL
 * and loaded through the application's image loader with a loading placeholder. Fixed images are
 * used when the record is missing or the lookup fails.
 */
package cn.com.pelrovio.projectk.act.im.share;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.im.base.SimpleBaseAdapter;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.ImMessageItem;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.AvatarUtils;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class SelectShareMemberAdapter extends SimpleBaseAdapter<ImMessageItem> {
    /**
     * Field initializers run after the super constructor returns, so mContext must already be set
     * by SimpleBaseAdapter. The value is 43 dp converted to pixels for this display.
     */
    int mTargetWidth = DisplayUtil.dip2px(mContext, 43.0F);

    public SelectShareMemberAdapter(Context context, List<ImMessageItem> mMessageItems) {
        super(context, mMessageItems);
    }

    @Override
    public View getItemView(int position, View convertView) {
        ImageView imgAvatar = ViewHolderUtils.get(convertView, R.id.img_avatar);
        TextView txtTitle = ViewHolderUtils.get(convertView, R.id.txt_primary);
        ImMessageItem item = getItem(position);
        String ImId = item.getToId();
        // Uses the same "G" prefix rule as SelectShareMemberActivity's click handler, so the row
        // looks and the returned target agree.
        if (ImId.toUpperCase().startsWith("G")) {
            try {
                Group group = IMDbHelper.loadGroupByImId(ImId);
                if (group != null) {
                    String avatarUrl = AvatarUtils.getAvatarUrl(group.getGroup_logo());
                    BaseApplication.getImageLoader().displayImage(avatarUrl, imgAvatar, BaseApplication.getImageOptions(R.drawable.im_image_loading));
                } else {
                    // A missing group shows the loading image, while a database error shows the
                    // default user avatar.
                    imgAvatar.setImageResource(R.drawable.im_image_loading);
                }
            } catch (DbException e) {
                e.printStackTrace();
                imgAvatar.setImageResource(R.drawable.user_default_avator);
            }
        } else {
            try {
                Member_id_info member = IMDbHelper.loadMemberById(ImId);
                if (member != null) {
                    String avatarUrl = AvatarUtils.getAvatarUrl(member.getAvatar());
                    BaseApplication.getImageLoader().displayImage(avatarUrl, imgAvatar, BaseApplication.getImageOptions(R.drawable.im_image_loading));
                } else {
                    // A missing member and a database error both show the default user avatar.
                    imgAvatar.setImageResource(R.drawable.user_default_avator);
                }
            } catch (DbException e) {
                e.printStackTrace();
                imgAvatar.setImageResource(R.drawable.user_default_avator);
            }
        }
        // The title comes from the item itself, not from the looked-up record, so it is set even
        // when a lookup fails.
        txtTitle.setText(item.getName());
        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.select_share_member_item;
    }
}
