/*
 * Generated binder that fills AddressListActivity's search field and list view from the inflated
 * layout once the parent FrameActivity binder has run, and sets both fields back to null on
 * unbind.
 */
package cn.com.pelrovio.projectk.act.schedule2;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.sortlistview.ClearEditText;

public class AddressListActivity$$ViewBinder<T extends AddressListActivity>
    extends FrameActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is absent from the source, and castView throws if the view
    // it finds is not a ClearEditText; the quoted field name only appears in those error messages.
    view = (View) finder.findRequiredView(source, R.id.filter_edit, "field 'mClearEditText'");
    target.mClearEditText = (ClearEditText) finder.castView(view, R.id.filter_edit, "field 'mClearEditText'");
    view = (View) finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.listview, "field 'mListView'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mClearEditText = null;
    target.mListView = null;
  }
}
