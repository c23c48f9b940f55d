/*
 * Binds the manager fragment's three text panels and its pie chart from the inflated view, after
 * the parent binder has bound the CRMMainFragment fields, and unbind clears them in the same
 * order.
 */
package cn.com.pelrovio.projectk.act.crm.homepage;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

import com.github.mikephil.charting.charts.PieChart;

public class CRMMainManagerFragment$$ViewBinder<T extends CRMMainManagerFragment> extends CRMMainFragment$$ViewBinder<T> {

    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails with an error naming the field if the id is absent, and castView
        // fails if the view has the wrong type, so the layout must supply each id as a TextView or
        // PieChart.
        view = (View) finder.findRequiredView(source, R.id.txt_panel_1, "field 'mTxtPanel1'");
        target.mTxtPanel1 = (TextView) finder.castView(view, R.id.txt_panel_1, "field 'mTxtPanel1'");

        view = (View) finder.findRequiredView(source, R.id.txt_panel_2, "field 'mTxtPanel2'");
        target.mTxtPanel2 = (TextView) finder.castView(view, R.id.txt_panel_2, "field 'mTxtPanel2'");

        view = (View) finder.findRequiredView(source, R.id.txt_panel_3, "field 'mTxtPanel3'");
        target.mTxtPanel3 = (TextView) finder.castView(view, R.id.txt_panel_3, "field 'mTxtPanel3'");

        view = (View) finder.findRequiredView(source, R.id.chart, "field 'mChart'");
        target.mChart = (PieChart) finder.castView(view, R.id.chart, "field 'mChart'");
    }

    public void unbind(T target) {
        super.unbind(target);
        target.mTxtPanel1 = null;
        target.mTxtPanel2 = null;
        target.mTxtPanel3 = null;
        target.mChart = null;
    }
}
