/*
 * Renders Position entries as select_department_item rows that show each entry's positions text
 * beside a check image. The image follows the owning ListView's checked state at that index, not
 * the entry's selected flag. SelectPositionFragment's setItemChecked followed by
 * notifyDataSetChanged thus keeps images and checks in step.
 */
package cn.com.pelrovio.projectk.act.memberselect2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.im.base.SimpleBaseAdapter;
import cn.com.pelrovio.projectk.domain.Position;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public class SelectPositionAdapter extends SimpleBaseAdapter<Position> {
    private ListView mListView;

    public SelectPositionAdapter(Context context, List<Position> mList, ListView mListView) {
        super(context, mList);
        this.mListView = mListView;
    }

    @Override
    public View getItemView(int position, View convertView) {
        TextView txt_department_name = ViewHolderUtils.get(convertView, R.id.txt_department_name);
        TextView txt_department_count = ViewHolderUtils.get(convertView, R.id.txt_department_count);
        ImageView department_checkbox = ViewHolderUtils.get(convertView, R.id.department_checkbox);
        Position item = (Position)getItem(position);
        // Both branches set an image, so a recycled convertView never keeps the check image of the
        // row it showed before.
        if (mListView.isItemChecked(position)) {
            department_checkbox.setImageResource(R.drawable.event_complete);
        } else {
            department_checkbox.setImageResource(R.drawable.event_uncomplete);
        }
        txt_department_name.setText(item.positions);
        return convertView;
    }


    @Override
    public int getItemResource() {
        return R.layout.select_department_item;
    }

}
