/*
 * Fills the rows of one pay slip from key/value entries, drawing each as "name:" with the value
 * beside it, in list order. Rows are inflated from salarysheet_detailact_item and reused when the
 * list hands one back.
 */
package cn.com.pelrovio.projectk.act.wages.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.pelrovio.projectk.act.apply_cost.entity.ComonKeyValueEntity;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;

import java.util.List;

/**
 * The rows of one pay slip: "name:" and value.
 */
public class WageDetailAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<ComonKeyValueEntity> mList;

    public WageDetailAdapter(Context context, List<ComonKeyValueEntity> list) {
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
            // Inflated with no parent, so the row's root layout params from the XML are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.salarysheet_detailact_item, null);
        }
        ComonKeyValueEntity entity = mList.get(position);
        // A new AQuery is made on each bind; it finds the row's two text views by id.
        AQuery aq = new AQuery(convertView);
        // The colon is added here, so names in the list must not carry one.
        aq.id(R.id.salary_list_item_key).text(entity.getName() + ":");
        aq.id(R.id.salary_list_item_value).text(entity.getValue());
        return convertView;
    }
}
