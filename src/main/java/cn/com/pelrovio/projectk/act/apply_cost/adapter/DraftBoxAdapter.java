/*
 * Binds each draft to a row of cost_draft_box_item. The base adapter asks getItemView for the row,
 * getViewHolder wraps it in a DraftHolder, and setData fills the title and the save time formatted
 * by CostUtil.getDateStr.
 */
package cn.com.pelrovio.projectk.act.apply_cost.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.apply_cost.entity.ApplyMenuStateEntity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;

/**
 * 报销草稿箱的行：标题和保存时间（add_date 为秒）
 */
public class DraftBoxAdapter extends CommonBaseAdapter<ApplyMenuStateEntity> {

    public DraftBoxAdapter(Context context, ArrayList<ApplyMenuStateEntity> list) {
        super(context, list);
    }

    @Override
    protected View getItemView() {
        // A null parent means the root's layout params from XML are not applied when inflating.
        return mInflater.inflate(R.layout.cost_draft_box_item, null);
    }

    @Override
    protected ViewHolder getViewHolder(View view) {
        return new DraftHolder(view);
    }

    @Override
    protected void setData(ViewHolder vh, int position) {
        DraftHolder holder = (DraftHolder) vh;
        ApplyMenuStateEntity entity = mListData.get(position);
        holder.tv_name.setText(entity.getTitle());
        // add_date is in seconds and is multiplied by 1000 for milliseconds, for example "1500"
        // becomes 1500000. A missing date shows as empty text; a non-numeric value throws
        // NumberFormatException.
        holder.tv_date.setText(entity.getAdd_date() == null ? ""
                : CostUtil.getDateStr(Long.parseLong(entity.getAdd_date()) * 1000));
    }

    class DraftHolder extends ViewHolder {
        TextView tv_name;
        TextView tv_date;

        DraftHolder(View v) {
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_date = (TextView) v.findViewById(R.id.tv_date);
        }
    }
}
