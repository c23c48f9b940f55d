/*
 * Binds each follower to a reused choose_friend_item row and hides that layout's catalog header
 * and checkbox, so only the avatar, name and department show. Avatars load through the
 * application's shared image loader, and relative paths get GL_ADDRESS prepended. Every getView
 * sets all three fields again, so recycled rows carry nothing over from the follower they showed
 * before.
 */
package cn.com.pelrovio.projectk.act.device.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.device.entity.SubordinateEquipmentEntity;
import cn.com.pelrovio.projectk.base.MyBaseAdapter;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;

/**
 * The member's subordinates on the device screen: avatar, name and department.
 */
public class SubordinateAdapter extends MyBaseAdapter {
    ArrayList<SubordinateEquipmentEntity.FollowersBean> mList;

    public SubordinateAdapter(Context context, ArrayList<SubordinateEquipmentEntity.FollowersBean> mList) {
        super(context);
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list is shown as zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.choose_friend_item, null);
            holder.img_avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
            holder.txt_member_name = (TextView) convertView.findViewById(R.id.txt_member_name);
            // The department name goes into the view whose id is txt_position_name.
            holder.txt_department = (TextView) convertView.findViewById(R.id.txt_position_name);
            // Hidden once at inflation; nothing shows these again, so recycled rows stay hidden
            // too.
            convertView.findViewById(R.id.txt_catalog).setVisibility(View.GONE);
            convertView.findViewById(R.id.checkbox).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SubordinateEquipmentEntity.FollowersBean follower = mList.get(position);
        String avatar = follower.getAvatar();
        // An empty or null avatar sets the default drawable explicitly, so a recycled row drops
        // the previous follower's picture.
        if (TextUtils.isEmpty(avatar)) {
            holder.img_avatar.setImageResource(R.drawable.user_default_avator);
        } else {
            // A value starting with "http" is used as is; "/a.png" becomes GL_ADDRESS + "/a.png".
            BaseApplication.getImageLoader().displayImage(avatar.startsWith("http") ? avatar : HttpAddress.GL_ADDRESS + avatar, holder.img_avatar);
        }
        holder.txt_member_name.setText(follower.getMember_name());
        holder.txt_department.setText(follower.getDepartment_name());
        return convertView;
    }

    class ViewHolder {
        ImageView img_avatar;
        TextView txt_member_name;
        TextView txt_department;
    }
}
