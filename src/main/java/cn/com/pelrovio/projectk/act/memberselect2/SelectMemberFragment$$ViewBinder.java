/*
 * Copies the views of SelectMemberFragment's layout into its fields and clears them again. bind
 * looks up each id in source with findRequiredView, which fails with the quoted field description
 * when the id is absent. It casts the list view, the letter dialog text and the side bar to their
 * field types, and unbind sets every bound field back to null.
 */
package cn.com.pelrovio.projectk.act.memberselect2;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.sortlistview.SideBar;

public class SelectMemberFragment$$ViewBinder<T extends SelectMemberFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.check_member, "field 'mCheckMember'");
        target.mCheckMember = view;
        view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
        target.mListview = finder.<ListView>castView(view, R.id.listview, "field 'mListview'");
        view = finder.findRequiredView(source, R.id.dialog, "field 'mDialog'");
        target.mDialog = finder.<TextView>castView(view, R.id.dialog, "field 'mDialog'");
        view = finder.findRequiredView(source, R.id.sidebar, "field 'mSidebar'");
        target.mSidebar = finder.<SideBar>castView(view, R.id.sidebar, "field 'mSidebar'");

        // The three load-state views are bound as well, because initData switches their visibility
        // directly.
        view = finder.findRequiredView(source, R.id.load_layout, "field 'load_layout'");
        target.load_layout = view;
        view = finder.findRequiredView(source, R.id.pub_progress, "field 'pub_progress'");
        target.pub_progress = view;
        view = finder.findRequiredView(source, R.id.erro_layout, "field 'erro_layout'");
        target.erro_layout = view;


    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the fragment tell that its view is gone, which its event handler
        // checks through mListview.
        target.mCheckMember = null;
        target.mListview = null;
        target.mDialog = null;
        target.mSidebar = null;

        target.load_layout = null;
        target.pub_progress = null;
        target.erro_layout = null;

    }
}
