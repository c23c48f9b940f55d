/*
 * Binds a list of budget types to cost_type_item rows. Each row shows the type name, plus an end
 * arrow when that type has a non-empty child list.
 */
package cn.com.pelrovio.projectk.act.apply_cost.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.apply_cost.entity.BudgetTypeEntity;
import cn.com.xinnetapp.projectk.act.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CostTypeAdapter extends BaseQuickAdapter<BudgetTypeEntity, BaseViewHolder> {


    public CostTypeAdapter(@Nullable List<BudgetTypeEntity> data) {
        // The row layout and data list go to the base adapter, which drives convert for each row.
        super(R.layout.cost_type_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BudgetTypeEntity item) {
        // Text and drawable are both set on every bind; passing null clears the arrow, so a
        // recycled row never keeps an earlier item's arrow.
        final TextView textView = helper.getView(R.id.tv_name);
        textView.setText(item.getTypeName());
        // Show a right arrow only for types that have sub-types
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, item.getChild() != null && !item.getChild().isEmpty() ? ContextCompat.getDrawable(mContext, R.drawable.arrow_right) : null, null);
    }
}
