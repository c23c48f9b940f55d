/*
 * Binds five views of the common pre form into the activity's fields and nulls them all on unbind.
 * It implements ViewBinder directly, so unlike the menu binder it calls no parent binder. Each
 * view is required: findRequiredView fails with the quoted field name when the layout lacks the
 * id. The lv view is stored without castView because its field is declared as a plain View, while
 * the other four are cast to the field types declared in the activity.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class CommonPreActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.CommonPreActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.relate_tra_approve, "field 'relate_tra_approve'");
        target.relate_tra_approve = finder.castView(view, R.id.relate_tra_approve, "field 'relate_tra_approve'");
        view = finder.findRequiredView(source, R.id.tv_relate_tra_approve, "field 'tv_relate_tra_approve'");
        target.tv_relate_tra_approve = finder.castView(view, R.id.tv_relate_tra_approve, "field 'tv_relate_tra_approve'");
        view = finder.findRequiredView(source, R.id.tv_reback_date, "field 'tv_reback_date'");
        target.tv_reback_date = finder.castView(view, R.id.tv_reback_date, "field 'tv_reback_date'");
        view = finder.findRequiredView(source, R.id.reback_date, "field 'reback_date'");
        target.reback_date = finder.castView(view, R.id.reback_date, "field 'reback_date'");
        view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
        target.lv = view;
    }

    @Override
    public void unbind(T target) {

        target.relate_tra_approve = null;
        target.tv_relate_tra_approve = null;
        target.tv_reback_date = null;
        target.reback_date = null;
        // Nulls the same five fields that bind set.
        target.lv = null;
    }
}
