/*
 * Lists pay slips using the notice_item layout: its username, content and time_content slots take
 * the slip's name, the member's name and the creation date. Rows are inflated once and reused, and
 * each bind looks the three TextViews up again with findViewById.
 */
package cn.com.pelrovio.projectk.act.wages.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.wages.entity.WageListDataEntity;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

/**
 * The pay slips list: name, sender and date of each slip.
 */
public class WageRecordAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<WageListDataEntity> mList;

    public WageRecordAdapter(Context context, List<WageListDataEntity> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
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
        if (convertView == null) {
            // Inflated with no parent, so layout params from the XML root are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.notice_item, null);
        }
        // Position is an index into mList, which is read live, so changes to the list show after
        // notifyDataSetChanged.
        WageListDataEntity entity = mList.get(position);
        ((TextView) convertView.findViewById(R.id.username)).setText(entity.getWage_name());
        ((TextView) convertView.findViewById(R.id.content)).setText(entity.getMember_name());
        ((TextView) convertView.findViewById(R.id.time_content)).setText(entity.getCreate_date());
        return convertView;
    }
}
