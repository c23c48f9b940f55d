/*
 * Generated ButterKnife binder that copies the listview, dialog and sidebar views from the
 * inflated layout into the matching fields of a NewChattingChooseRootFragment and clears those
 * fields again on unbind.
 */
package cn.com.pelrovio.projectk.act.im.selectmember;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.sortlistview.SideBar;

public class NewChattingChooseRootFragment$$ViewBinder<T extends NewChattingChooseRootFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when an id is absent from the layout, so
    // all three views must exist.
    view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.listview, "field 'mListview'");
    view = finder.findRequiredView(source, R.id.dialog, "field 'mDialog'");
    target.mDialog = finder.castView(view, R.id.dialog, "field 'mDialog'");
    view = finder.findRequiredView(source, R.id.sidebar, "field 'mSidebar'");
    target.mSidebar = finder.castView(view, R.id.sidebar, "field 'mSidebar'");
  }

  @Override public void unbind(T target) {
    // ButterKnife.unbind in onDestroyView reaches this, so the fragment stops holding views of a
    // destroyed layout.
    target.mListview = null;
    target.mDialog = null;
    target.mSidebar = null;
  }
}
