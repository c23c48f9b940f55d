/*
 * Connects nine view fields of AddTravelCostApplyActivity to the views in source that carry the
 * matching ids, casting each view to its field's type. unbind sets the same nine fields back to
 * null. bind has to run before the activity reads any of these fields, and the fields must not be
 * used after unbind.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.UI.View.Travel_Cost_ListView;
import cn.com.xinnetapp.projectk.act.R;

public class AddTravelCostApplyActivity$$ViewBinder<T extends AddTravelCostApplyActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of calls first finds the view by id and then casts it to the field's type. The
     * quoted description names the field in the error that ButterKnife raises when the id is
     * absent or the view has the wrong type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.re_title_left, "field 're_title_left'");
        target.re_title_left = (RelativeLayout) finder.castView(view, R.id.re_title_left, "field 're_title_left'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.title_right_icon, "field 'title_right_icon'");
        target.title_right_icon = (ImageView) finder.castView(view, R.id.title_right_icon, "field 'title_right_icon'");
        view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right'");
        target.tv_title_right = (TextView) finder.castView(view, R.id.tv_title_right, "field 'tv_title_right'");
        view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
        target.listView = (Travel_Cost_ListView) finder.castView(view, R.id.listview, "field 'listView'");
        view = finder.findRequiredView(source, R.id.rl_travel_cost_add_subject, "field 'rl_travel_cost_add_subject'");
        target.rl_travel_cost_add_subject = (RelativeLayout) finder.castView(view, R.id.rl_travel_cost_add_subject, "field 'rl_travel_cost_add_subject'");
        view = finder.findRequiredView(source, R.id.tv_cost_travel_total_money, "field 'tv_cost_travel_total_money'");
        target.tv_cost_travel_total_money = (TextView) finder.castView(view, R.id.tv_cost_travel_total_money, "field 'tv_cost_travel_total_money'");
        view = finder.findRequiredView(source, R.id.tv_cost_travel_pieces_Allcount, "field 'tv_cost_travel_pieces_Allcount'");
        target.tv_cost_travel_pieces_Allcount = (TextView) finder.castView(view, R.id.tv_cost_travel_pieces_Allcount, "field 'tv_cost_travel_pieces_Allcount'");
        view = finder.findRequiredView(source, R.id.tv_cost_travel_comment, "field 'tv_cost_travel_comment'");
        target.tv_cost_travel_comment = (EditText) finder.castView(view, R.id.tv_cost_travel_comment, "field 'tv_cost_travel_comment'");
    }

    /**
     * Clears exactly the fields that bind set, in the same order. The activity then holds no
     * references to its views, and any later read of these fields gets null.
     */
    @Override public void unbind(T target) {
        target.re_title_left = null;
        target.tv_title = null;
        target.title_right_icon = null;
        target.tv_title_right = null;
        target.listView = null;
        target.rl_travel_cost_add_subject = null;
        target.tv_cost_travel_total_money = null;
        target.tv_cost_travel_pieces_Allcount = null;
        target.tv_cost_travel_comment = null;
    }
}
