/*
 * Binds the target-amount text view, the completed-amount text view and the pie chart of
 * CRMOnePagerFragment. On unbind it sets those three fields back to null so the fragment keeps no
 * views.
 */
package cn.com.pelrovio.projectk.act.crm.homepage;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

import com.github.mikephil.charting.charts.PieChart;

public class CRMOnePagerFragment$$ViewBinder <T extends CRMOnePagerFragment> implements ButterKnife.ViewBinder<T> {
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id, or a view of the wrong type, makes findRequiredView or castView fail with
        // a message naming the field.
        view = (View) finder.findRequiredView(source, R.id.bymb_tv, "field 'bymb_tv'");
        target.bymb_tv = (TextView) finder.castView(view, R.id.bymb_tv, "field 'bymb_tv'");

        view = (View) finder.findRequiredView(source, R.id.ywc_tv, "field 'ywc_tv'");
        target.ywc_tv = (TextView) finder.castView(view, R.id.ywc_tv, "field 'ywc_tv'");

        view = (View) finder.findRequiredView(source, R.id.chart, "field 'mChart'");
        target.mChart = (PieChart) finder.castView(view, R.id.chart, "field 'mChart'");
    }

    public void unbind(T target) {
        target.bymb_tv = null;
        target.ywc_tv = null;
        target.mChart = null;
    }
}
