/*
 * Binds CRMMainBottomFragment's mListItemView through ButterKnife: bind finds the required
 * list_item_view in the source and casts it to ListItemView on the target, and unbind clears the
 * field to null.
 */
package cn.com.pelrovio.projectk.act.crm.homepage;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.crm.view.ListItemView;
import cn.com.xinnetapp.projectk.act.R;

public class CRMMainBottomFragment$$ViewBinder<T extends cn.com.pelrovio.projectk.act.crm.homepage.CRMMainBottomFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_item_view, "field 'mListItemView'");
    target.mListItemView = (ListItemView) finder.castView(view, R.id.list_item_view, "field 'mListItemView'");
  }

  @Override
  public void unbind(T target) {
    target.mListItemView = null;
  }
}
