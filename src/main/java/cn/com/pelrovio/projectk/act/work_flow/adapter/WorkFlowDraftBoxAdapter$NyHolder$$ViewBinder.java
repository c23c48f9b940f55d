/*
 * Connects the draft box holder's three fields to views in a row, found by ID, and clears them
 * again on unbind. findRequiredView throws if the row lacks one of the IDs, and the message names
 * the missing field.
 */
package cn.com.pelrovio.projectk.act.work_flow.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class WorkFlowDraftBoxAdapter$NyHolder$$ViewBinder<T extends WorkFlowDraftBoxAdapter.NyHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = (TextView) finder.castView(view, R.id.tv_name, "field 'tv_name'");
        view = (View) finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
        target.tv_date = (TextView) finder.castView(view, R.id.tv_date, "field 'tv_date'");
        // buttom_line is a plain View, so it is stored without a cast.
        target.buttom_line = (View) finder.findRequiredView(source, R.id.buttom_line, "field 'buttom_line'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the holder's references to the row's views.
        target.tv_name = null;
        target.tv_date = null;
        target.buttom_line = null;
    }
}
