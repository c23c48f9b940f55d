/*
 * Connects the four TextView fields of MyRecordAdapter.MyViewHolder to views found by id in a row,
 * and clears them again on unbind.
 */
package cn.com.pelrovio.projectk.act.apply_cost.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class MyRecordAdapter$MyViewHolder$$ViewBinder<T extends MyRecordAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each id is looked up with findRequiredView, which fails with the quoted field description
     * when the view is missing. castView then converts the view to the TextView field type.
     */
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.cost_record_name, "field 'cost_record_name'");
        target.cost_record_name = finder.castView(view, R.id.cost_record_name, "field 'cost_record_name'");
        view = finder.findRequiredView(source, R.id.cost_record_state_str, "field 'cost_record_state_str'");
        target.cost_record_state_str = finder.castView(view, R.id.cost_record_state_str, "field 'cost_record_state_str'");
        view = finder.findRequiredView(source, R.id.cost_record_time, "field 'cost_record_time'");
        target.cost_record_time = finder.castView(view, R.id.cost_record_time, "field 'cost_record_time'");
        view = finder.findRequiredView(source, R.id.cost_record_state, "field 'cost_record_state'");
        target.cost_record_state = finder.castView(view, R.id.cost_record_state, "field 'cost_record_state'");
    }

    /**
     * Setting the fields to null drops the holder's references to the row's views.
     */
    @Override public void unbind(T target) {
        target.cost_record_name = null;
        target.cost_record_state_str = null;
        target.cost_record_time = null;
        target.cost_record_state = null;
    }
}
