/*
 * Supplies rows for a list of events, reusing recycled row views where it can and labelling each
 * row with its position number.
 */
package cn.com.pelrovio.projectk.act.schedule2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;

public class ScheduleAdapter extends BaseAdapter {


    /**
     * getItem reads from this list by position.
     */
    private ArrayList<Event> mEvents = new ArrayList<>();
    private Context mContext;

    public ScheduleAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // The row count is fixed at five, whatever mEvents holds.
        return 5;
    }

    @Override
    public Event getItem(int position) {
        return mEvents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup arg2) {

        // Inflates a new row only when no recycled view is passed in; otherwise the old row is
        // relabelled.
        if (convertview == null) {
            convertview = LayoutInflater.from(mContext).inflate(R.layout.schedule_item_layout, null);
        }
        TextView txtTitle = ViewHolderUtils.get(convertview, R.id.text);
        txtTitle.setText(String.valueOf(position));


        return convertview;
    }
}
