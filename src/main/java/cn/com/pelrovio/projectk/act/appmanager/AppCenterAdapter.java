/*
 * Fills rows of the reused member-list layout choose_friend_item with app data through a
 * ViewHolder, hiding that layout's catalog header and check box; each icon comes from
 * AppId.geteAppRes, keyed by the app id as a number.
 */
package cn.com.pelrovio.projectk.act.appmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.appmanager.entity.AppInfoEntity;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

/**
 * The app centre's rows: each app's icon, name and install state. It holds the caller's list, so
 * changes show after notifyDataSetChanged.
 */
public class AppCenterAdapter extends BaseAdapter {
    private Context context;
    private List<AppInfoEntity> list;

    public AppCenterAdapter(Context context, List<AppInfoEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.choose_friend_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.img_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.txt_member_name);
            holder.state = (TextView) convertView.findViewById(R.id.txt_position_name);
            // Hidden once at inflation; recycled rows keep that state because nothing here makes
            // them visible again.
            convertView.findViewById(R.id.txt_catalog).setVisibility(View.GONE);
            convertView.findViewById(R.id.checkbox).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AppInfoEntity entity = list.get(position);
        // app_id must be a decimal integer string; otherwise, null included, Integer.valueOf
        // throws NumberFormatException.
        int icon = AppId.geteAppRes(Integer.valueOf(entity.getApp_id()));
        // 0 means AppId has no icon for this id; the image is cleared so a recycled row does not
        // keep another app's icon.
        if (icon != 0) {
            holder.icon.setImageResource(icon);
        } else {
            holder.icon.setImageDrawable(null);
        }
        holder.name.setText(entity.getApp_name());
        holder.state.setText(entity.getStatus_name());
        return convertView;
    }

    /**
     * Caches the three views found at inflation, so getView does not search for them again on
     * recycled rows.
     */
    class ViewHolder {
        ImageView icon;
        TextView name;
        TextView state;
    }
}
