/*
 * Shows departments as rows with a name, a child count and a check image, taking the checked state
 * from the ListView's own checked positions rather than from a flag on the department.
 * getItemResource names the row layout, and getItemView fills one row for a position.
 */
package cn.com.pelrovio.projectk.act.memberselect2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.im.base.SimpleBaseAdapter;
import cn.com.pelrovio.projectk.domain.Department;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public class SelectDepartmentAdapter extends SimpleBaseAdapter<Department> {

    /**
     * isItemChecked is asked by position, so positions here must match the rows of this list.
     */
    private ListView mListView;
    public SelectDepartmentAdapter(Context context, List<Department> items, ListView listView) {
        super(context, items);
        this.mListView = listView;
    }

    @Override
    public View getItemView(int position, View convertView) {
        TextView txtName = ViewHolderUtils.get(convertView, R.id.txt_department_name);
        TextView txtCount = ViewHolderUtils.get(convertView, R.id.txt_department_count);
        ImageView checkbox = ViewHolderUtils.get(convertView, R.id.department_checkbox);
        Department department = getItem(position);
        // The image follows the list's checked positions only when rows are redrawn after those
        // positions change.
        if (mListView.isItemChecked(position)) {
            checkbox.setImageResource(R.drawable.event_complete);
        } else {
            checkbox.setImageResource(R.drawable.event_uncomplete);
        }
        txtName.setText(department.getDepartment_name());
        // A child count of zero shows no count text.
        if (department.getChildNum() != 0) {
            txtCount.setText("（" + department.getChildNum() + "）");
        } else {
            txtCount.setText("");
        }
        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.select_department_item;
    }
}
