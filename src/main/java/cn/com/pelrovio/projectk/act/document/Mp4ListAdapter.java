/*
 * Adapts a list of Video entries for a ListView, filling each row with the video's display name.
 * Rows are inflated once and reused through a ViewHolder stored in the view's tag. The list is
 * held by reference, so changes the owner makes show after a redraw or a data-change notification.
 */
package cn.com.pelrovio.projectk.act.document;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public class Mp4ListAdapter extends BaseAdapter {
    Context context;
    List<Video> lstFile;

    public Mp4ListAdapter(Context context, List<Video> lstFile) {
        this.context = context;
        // The caller's list is kept as-is, so the count and rows always reflect its current
        // contents.
        this.lstFile = lstFile;
    }

    @Override
    public int getCount() {
        return lstFile.size();
    }

    @Override
    public Object getItem(int position) {
        return lstFile.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // The context must be an Activity for this cast to succeed. Inflating with a null
            // parent drops the layout parameters set on the row's root view.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.mp4_list_item, null);
            holder.video_iv = (ImageView) convertView.findViewById(R.id.video_iv);
            holder.video_name_tv = (TextView) convertView.findViewById(R.id.video_name_tv);
            holder.video_size_tv = (TextView) convertView.findViewById(R.id.video_size_tv);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses its cached views, and its text is overwritten below for the
            // new position.
            holder = (ViewHolder) convertView.getTag();
        }
        // 名称
        holder.video_name_tv.setText(lstFile.get(position).getDisplayName());

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first created.
     */
    class ViewHolder {
        TextView video_name_tv;
        TextView video_size_tv;
        ImageView video_iv;
    }
}
