/*
 * Adapter for a dropdown's strings. index marks the chosen entry, drawn in 0xFF7BA749, while the
 * others use 0xFF333333. setIndex moves the mark and refreshes the visible rows.
 */
package cn.com.pelrovio.projectk.act.crm.board.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

/**
 * Rows of the board's dropdowns: one text per entry, the selected index in the highlight colour.
 */
public class PopupAdapter extends BaseAdapter {
    private String[] data;
    /**
     * An index outside the array, such as -1, highlights no row.
     */
    private int index;
    private Context context;

    public PopupAdapter(String[] data, int index, Context context) {
        this.data = data;
        this.index = index;
        this.context = context;
    }

    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their inflated pop_item view. Text and colour are set on every call,
        // so a reused row never carries an old highlight.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pop_item, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.txt_primary);
        tv.setText(data[position]);
        tv.setTextColor(position == index ? 0xFF7BA749 : 0xFF333333);
        return convertView;
    }
}
