/*
 * Binds AtMemberListActivity's views: the back image, title, confirm text, the row that holds
 * selected avatars, its scroll view and the search field. The back image and the confirm text each
 * also get a click listener that calls target.onClick, which tells them apart by view id. unbind
 * sets all six fields to null.
 */
package cn.com.pelrovio.projectk.act.im.at;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.im.view.MaxWidthHorizontalScrollView;
import cn.com.xinnetapp.projectk.act.R;

public class AtMemberListActivity$$ViewBinder<T extends AtMemberListActivity> implements ButterKnife.ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
        target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
        // DebouncingOnClickListener drops another click that arrives before the current one has
        // been handled, so a fast double tap does not pop twice or submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The title only gets its field bound; it has no listener.
        view = finder.findRequiredView(source, R.id.txt_primary, "field 'txtTitle'");
        target.txtTitle = finder.castView(view, R.id.txt_primary, "field 'txtTitle'");

        view = finder.findRequiredView(source, R.id.txt_confirm, "field 'mTxtConfirm' and method 'onClick'");
        target.mTxtConfirm = finder.castView(view, R.id.txt_confirm, "field 'mTxtConfirm'");
        // Uses the same onClick entry point as the back image; the id switch in the activity picks
        // the branch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = finder.findRequiredView(source, R.id.selected_member_wrapper, "field 'mSelectedMemberWrapper'");
        target.mSelectedMemberWrapper = finder.castView(view, R.id.selected_member_wrapper, "field 'mSelectedMemberWrapper'");

        view = finder.findRequiredView(source, R.id.scrollview, "field 'mScrollview'");
        target.mScrollview = finder.castView(view, R.id.scrollview, "field 'mScrollview'");

        view = finder.findRequiredView(source, R.id.edit_search, "field 'mEditSearch'");
        target.mEditSearch = finder.castView(view, R.id.edit_search, "field 'mEditSearch'");
    }

    /**
     * Only fields are cleared; the click listeners stay on the views.
     */
    public void unbind(T target) {
        target.imgBack = null;
        target.txtTitle = null;
        target.mTxtConfirm = null;
        target.mSelectedMemberWrapper = null;
        target.mScrollview = null;
        target.mEditSearch = null;
    }
}
