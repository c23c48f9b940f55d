/*
 * Connects the seven fields of a CostProDetailActivity to the views of its layout: the title bar's
 * left and right containers, the back icon, the title text, the two total texts and the cost list.
 * Each lookup uses findRequiredView, which fails with the quoted field description when the id is
 * missing. castView then gives the view the field's type, including the custom
 * Travel_Cost_ListView. The activity calls ButterKnife.bind(this) in onCreate right after
 * setContentView, so these ids must exist in that layout.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.UI.View.Travel_Cost_ListView;
import cn.com.xinnetapp.projectk.act.R;

public class CostProDetailActivity$$ViewBinder<T extends CostProDetailActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.re_title_right, "field 're_title_right'");
    target.re_title_right = (RelativeLayout) finder.castView(view, R.id.re_title_right, "field 're_title_right'");
    view = finder.findRequiredView(source, R.id.re_title_left, "field 're_title_left'");
    target.re_title_left = (RelativeLayout) finder.castView(view, R.id.re_title_left, "field 're_title_left'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_cost_detail_all_money, "field 'tv_cost_detail_all_money'");
    target.tv_cost_detail_all_money = (TextView) finder.castView(view, R.id.tv_cost_detail_all_money, "field 'tv_cost_detail_all_money'");
    view = finder.findRequiredView(source, R.id.tv_cost_detail_all_pieces, "field 'tv_cost_detail_all_pieces'");
    target.tv_cost_detail_all_pieces = (TextView) finder.castView(view, R.id.tv_cost_detail_all_pieces, "field 'tv_cost_detail_all_pieces'");
    view = finder.findRequiredView(source, R.id.cost_detail_listview, "field 'cost_detail_listview'");
    target.cost_detail_listview = (Travel_Cost_ListView) finder.castView(view, R.id.cost_detail_listview, "field 'cost_detail_listview'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
  }

  /**
   * Sets each bound field back to null; it mirrors bind field for field and must be kept in step
   * with it.
   */
  @Override
  public void unbind(T target) {
    target.re_title_right = null;
    target.re_title_left = null;
    target.iv_back = null;
    target.tv_cost_detail_all_money = null;
    target.tv_cost_detail_all_pieces = null;
    target.cost_detail_listview = null;
    target.tv_title = null;
  }
}
