package cn.com.pelrovio.projectk.act.person.personelmanager;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.home.myfile.NoScrollListview;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the personnel card for ExpandableLayoutListView: a section title over a closed
 * NoScrollListview (R.id.content_listview) that the card fills when the section is opened. Each
 * row is made once and kept for its position, never recycled, so an opened section keeps its
 * content while the list scrolls.
 */
public class PersonCardParentApapter extends BaseAdapter {

    private Context mContext;
    private List<String> mNames;
    private List<View> mRows = new ArrayList<>();

    public PersonCardParentApapter(Context context, List<String> names) {
        this.mContext = context;
        this.mNames = names;
    }

    @Override
    public int getCount() {
        return mNames.size();
    }

    @Override
    public Object getItem(int position) {
        return mNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return AdapterView.ITEM_VIEW_TYPE_IGNORE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        while (mRows.size() <= position) {
            mRows.add(null);
        }
        View row = mRows.get(position);
        if (row == null) {
            row = newRow();
            mRows.set(position, row);
        }
        ((TextView) ((ViewGroup) row).getChildAt(0)).setText(mNames.get(position));
        return row;
    }

    private View newRow() {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                mContext.getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);
        // the content list must not take the focus, or the row itself would get no clicks
        row.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        TextView title = new TextView(mContext);
        title.setPadding(padding, padding, padding, padding);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        NoScrollListview content = new NoScrollListview(mContext, null);
        content.setId(R.id.content_listview);
        content.setVisibility(View.GONE);
        row.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }
}
