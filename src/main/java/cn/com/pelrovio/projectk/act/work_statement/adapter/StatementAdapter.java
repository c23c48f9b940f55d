/*
 * Lists ReportInfo entries, each row showing the formatted start date followed directly by the
 * report name, with a "草稿" tag for type "0". bindData swaps in the backing list and refreshes;
 * until then the empty list gives no rows.
 */
package cn.com.pelrovio.projectk.act.work_statement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.work_statement.DailogUtils;
import cn.com.pelrovio.projectk.act.work_statement.entity.ReportInfo;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own reports: date and name of each, drafts (type "0") marked as such. Empty until
 * bindData is called.
 */
public class StatementAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount works before bindData is called.
     */
    private List<ReportInfo> reportInfos = new ArrayList<ReportInfo>();
    private final Context context;

    public StatementAdapter(Context context) {
        this.context = context;
    }

    /** Shows this list itself (not a copy); it must not be null. */
    public void bindData(List<ReportInfo> reportInfos) {
        // Changes made later to the passed list show up on the next notifyDataSetChanged.
        this.reportInfos = reportInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return reportInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return reportInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_statement, null);
        }
        ReportInfo info = reportInfos.get(position);
        ((TextView) convertView.findViewById(R.id.tv_content))
                .setText(DailogUtils.turnTimeFormat(info.start_date) + info.report_name);
        TextView state = (TextView) convertView.findViewById(R.id.tv_state);
        // Both branches set the visibility because rows are reused; without the else, a recycled
        // draft row would keep its tag.
        if ("0".equals(info.type)) {
            state.setVisibility(View.VISIBLE);
            state.setText("草稿");
        } else {
            state.setVisibility(View.GONE);
        }
        // The notice dot is hidden on every row of this list.
        convertView.findViewById(R.id.iv_notice_point).setVisibility(View.GONE);
        return convertView;
    }
}
