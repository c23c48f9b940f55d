/*
 * Wires the fragment's list view, letter popup text view and side bar to their views in the
 * inflated layout, and clears those fields again on unbind.
 */
package cn.com.pelrovio.projectk.act.crm.customer.utils;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.sortlistview.SideBar;

public class CrmCustomerRelationSelectFooterFragment$$ViewBinder<T extends CrmCustomerRelationSelectFooterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up by id as a required view and cast to the field's type, and the quoted
    // field name labels the error if the lookup or cast fails.
    view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.listview, "field 'mListview'");
    view = finder.findRequiredView(source, R.id.dialog, "field 'mDialog'");
    target.mDialog = finder.castView(view, R.id.dialog, "field 'mDialog'");
    view = finder.findRequiredView(source, R.id.sidebar, "field 'mSidebar'");
    target.mSidebar = finder.castView(view, R.id.sidebar, "field 'mSidebar'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the fragment's references to the destroyed view tree.
    target.mListview = null;
    target.mDialog = null;
    target.mSidebar = null;
  }
}
