/*
 * Backs a list of groups by inflating one search_group_item row per group and filling in its name,
 * id and creator. The list passed to the constructor replaces the empty one created at the field.
 */
package cn.com.pelrovio.projectk.act.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class SearchGroupAdapter extends BaseAdapter {
    private List<Group> mGroups = new ArrayList<>();
    private Context mContext;

    public SearchGroupAdapter(Context context, List<Group> groups) {
        mGroups = groups;
        mContext = context;
    }


    @Override
    public int getCount() {
        // A null list counts as empty. getItem still indexes the list directly, so it is only
        // called for positions below getCount.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public Group getItem(int position) {
        return mGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A row is inflated only when no recycled view is offered. ViewHolderUtils.get then looks
        // up each child by id within that row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_group_item, parent, false);
        }
        ImageView imgAvatar = (ImageView) ViewHolderUtils.get(convertView, R.id.img_avatar);
        TextView txtGroupName = (TextView) ViewHolderUtils.get(convertView, R.id.txt_group_name);
        TextView txtGroupId = (TextView) ViewHolderUtils.get(convertView, R.id.txt_group_id);
        TextView txtCreater = (TextView) ViewHolderUtils.get(convertView, R.id.txt_creater);
        TextView txtAuth = (TextView) ViewHolderUtils.get(convertView, R.id.txt_auth);
        Button btnAdd = (Button) ViewHolderUtils.get(convertView, R.id.btn_add);

        // Only the name, id and creator are written. The avatar, auth text and button keep
        // whatever the layout or a recycled row holds.
        Group group = getItem(position);
        txtGroupName.setText(group.getGroup_name());
        txtGroupId.setText(group.getGroup_id());
        txtCreater.setText(group.getGroup_creator());
        return convertView;
    }
}
