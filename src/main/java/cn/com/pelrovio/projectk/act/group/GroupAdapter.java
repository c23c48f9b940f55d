/*
 * Renders each Group as a row showing its logo, name, member count and leader. It reads straight
 * from the list passed in, so the caller's in-place changes appear after notifyDataSetChanged.
 */
package cn.com.pelrovio.projectk.act.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public class GroupAdapter extends BaseAdapter {
    private List<Group> mGroups;
    private Context mContext;

    public GroupAdapter(Context context,List<Group> groups) {
        mContext = context;
        // Stores the caller's list reference rather than a copy.
        this.mGroups = groups;
    }

    @Override
    public int getCount() {
        return mGroups.size();
    }

    @Override
    public Group getItem(int position) {
        return mGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so a row's id changes whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates a row only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_list_item2, parent, false);
        }
        ImageView imgGroupLogo = ViewHolderUtils.get(convertView, R.id.img_avatar);
        TextView txtGroupName = ViewHolderUtils.get(convertView, R.id.txt_group_name);
        TextView txtMemberNum = ViewHolderUtils.get(convertView, R.id.txt_group_member_num);
        TextView txtLeader = ViewHolderUtils.get(convertView, R.id.txt_group_leader);
        Group group = getItem(position);
        txtGroupName.setText(group.getGroup_name());
        // Example: a member count of 12 is shown as "(12人)".
        txtMemberNum.setText("("+group.getGroup_member_number()+"人)");
        // When the group carries no leader name, the leader is looked up locally by id. A failed
        // or empty lookup sets empty text, so a recycled row cannot keep the previous group's
        // leader.
        if (group.getGroup_leader_name() == null){
            Member_id_info member_id_infoses = null;
            try{
                member_id_infoses = IMDbHelper.loadMemberById(group.getGroup_leader());
            }catch (Exception e){

            }
            if (member_id_infoses!=null)txtLeader.setText("群主： "+ member_id_infoses.getMember_name());
            else txtLeader.setText("");
        }else{
            txtLeader.setText("群主： " + group.getGroup_leader_name());
        }

        String avatarUrl = group.getGroup_logo();
        // Logo paths that do not start with "http" are treated as relative and prefixed with
        // HttpAddress.GL_ADDRESS. A null logo is passed on unchanged with the default avatar
        // options.
        if (avatarUrl != null && !avatarUrl.startsWith("http")) {
            avatarUrl = HttpAddress.GL_ADDRESS + avatarUrl;
        }
        BaseApplication.getImageLoader().displayImage(avatarUrl, imgGroupLogo, BaseApplication.getImageOptions(R.drawable.user_default_avator));
        return convertView;
    }
}
