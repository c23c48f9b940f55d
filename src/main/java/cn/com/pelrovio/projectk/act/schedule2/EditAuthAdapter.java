/*
 * Turns each PopupItem in the caller's list into a row showing the member's avatar, name, position
 * and permission label. PopupItem carries only ids and the permission type. On every bind, getView
 * looks up the member's details by member_id in the local database through IMDbHelper. The caller
 * owns and changes the list and must call notifyDataSetChanged afterwards.
 */
package cn.com.pelrovio.projectk.act.schedule2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.pubv.circleimageview.CircleImageView;
import cn.com.pelrovio.projectk.util.AvatarUtils;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class EditAuthAdapter extends BaseAdapter {

    Context mContext;
    List<PopupItem> mItems;
    int mTargetWidth;

    public EditAuthAdapter(Context context, List<PopupItem> items) {
        mContext = context;
        mItems = items;
        mTargetWidth = DisplayUtil.dip2px(mContext, 35f);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a layout is inflated only when no convertView is supplied. Its
        // subviews are fetched through ViewHolderUtils on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.edit_auth_item, parent,
                    false);
        }
        CircleImageView imgAvatar = ViewHolderUtils.get(convertView, R.id.img_avatar);
        TextView txtMemberName = ViewHolderUtils.get(convertView, R.id.txt_member_name);
        TextView txtPositionName = ViewHolderUtils.get(convertView, R.id.txt_position_name);
        TextView txtAuth = ViewHolderUtils.get(convertView, R.id.txt_auth);

        PopupItem item = getItem(position);
        try {
            Member_id_info memberIdInfo = IMDbHelper.loadMemberById(item.member_id);

            // A member missing from the database gives an empty name, an empty position and an
            // avatar URL built from an empty string, instead of an error.
            txtMemberName.setText(memberIdInfo==null?"":memberIdInfo.member_name);
            txtPositionName.setText(memberIdInfo==null?"":memberIdInfo.position_name);
            String avatarUrl = AvatarUtils.getAvatarUrl(memberIdInfo == null ? "" :
                    memberIdInfo.getAvatar());
            BaseApplication.getImageLoader().displayImage(avatarUrl, imgAvatar, BaseApplication
                    .getImageOptions
                            (R.drawable.im_image_loading));

            // auth_type 0 shows read-only, 1 shows editable and 2 shows no label. Any other value
            // leaves txtAuth with the text it already had.
            switch (item.auth_type) {
                case 0:
                    txtAuth.setText("只读");
                    break;
                case 1:
                    txtAuth.setText("可编辑");
                    break;
                case 2:
                    txtAuth.setText("");
                    break;
                default:
                    break;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public PopupItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it changes when items are added or removed before that
        // row.
        return position;
    }
}
