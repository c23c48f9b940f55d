/*
 * List adapter for member search results. Each row shows a member's name and position name, an
 * avatar loaded through the application's image loader, and a check image. The member list is the
 * one passed in, so changes the caller makes to it appear after notifyDataSetChanged. The check
 * image has three states: a fixed image for members the hosting NewChattingActivity disables, and
 * otherwise checked or unchecked according to the member's isSelected flag.
 */
package cn.com.pelrovio.projectk.act.im.selectmember;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.AvatarUtils;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class SearchMemberAdapter extends BaseAdapter {

    private Context mContext;
    private List<Member_id_info> mMembers = new ArrayList<>();

    /**
     * The context must be a NewChattingActivity, because setCheck casts it.
     */
    public SearchMemberAdapter(Context context, List<Member_id_info> members) {
        mContext = context;
        mMembers = members;
    }

    @Override
    public int getCount() {
        return mMembers.size();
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
        // Rows are reused when the list passes one back, so every child is set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_chatting_list_item, parent, false);
        }
        ImageView imgAvatar = ViewHolderUtils.get(convertView, R.id.img_avatar);
        TextView txtName = ViewHolderUtils.get(convertView, R.id.txt_group_name);
        TextView txt_position_name = ViewHolderUtils.get(convertView, R.id.txt_position_name);
        ImageView imgMemberChecked = ViewHolderUtils.get(convertView, R.id.img_member_checked);

        Member_id_info member = getItem(position);
        if (member != null) {
            txtName.setText(member.getMember_name());
            txt_position_name.setText(member.getPosition_name()+"");
            String avatar_url = AvatarUtils.getAvatarUrl(member.getAvatar());
            BaseApplication.getImageLoader().displayImage(avatar_url, imgAvatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));
            setCheck(imgMemberChecked, member.isSelected(), member);
        }
        return convertView;
    }

    /**
     * Public so the fragment can update a single row's image on click without a full refresh;
     * disabled members show the same image whatever isChecked is.
     */
    public void setCheck(ImageView imgCheck, boolean isChecked, Member_id_info member) {
        if (((NewChattingActivity) mContext).getDisableMembers().contains(member)) {
            imgCheck.setImageResource(R.drawable.selected_by_default);
        } else {
            if (isChecked) {
                imgCheck.setImageResource(R.drawable.event_complete);
            } else {
                imgCheck.setImageResource(R.drawable.event_uncomplete);
            }
        }
    }
}
