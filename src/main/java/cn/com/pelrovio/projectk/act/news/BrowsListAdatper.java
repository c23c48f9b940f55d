/*
 * Builds each row in code as a header TextView over a five-column MyGridView and reuses recycled
 * rows. On every bind it gives the grid a new ReadNumPeopleGridViewAdapter for that company's
 * childList, all sharing one AQuery.
 */
package cn.com.pelrovio.projectk.act.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.util.MyGridView;

import com.androidquery.AQuery;

import java.util.List;

/**
 * Who has read, grouped by company: each row is a company's name with its reader count, over a
 * grid of those readers' avatars and names.
 */
public class BrowsListAdatper extends BaseAdapter {

    private final Context mContext;
    private final List<CompanyGroupBean> mGroups;
    private final AQuery mAq;

    public BrowsListAdatper(Context context, List<CompanyGroupBean> groups) {
        this.mContext = context;
        this.mGroups = groups;
        this.mAq = new AQuery(context);
    }

    @Override
    public int getCount() {
        return mGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return mGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are taken to be rows built below: a LinearLayout whose child 0 is the
        // header and child 1 the grid.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            // 10 dp of padding, for example 20 px at density 2.
            int padding = (int) (10 * mContext.getResources().getDisplayMetrics().density);
            row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.addView(new TextView(mContext));
            MyGridView grid = new MyGridView(mContext);
            grid.setNumColumns(5);
            row.addView(grid);
        }
        CompanyGroupBean group = mGroups.get(position);
        ((TextView) row.getChildAt(0)).setText(group.department_group_name + " (" + group.total + ")");
        ((MyGridView) row.getChildAt(1)).setAdapter(new ReadNumPeopleGridViewAdapter(mContext, group.childList, mAq));
        return row;
    }
}
