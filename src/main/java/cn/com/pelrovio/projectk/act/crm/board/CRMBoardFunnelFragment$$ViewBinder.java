/*
 * Wires the funnel fragment's fields and click handling to its inflated layout in the ButterKnife
 * binder style. bind first lets the parent binder fill the inherited fields. It then looks up each
 * required view by id, casts it to the field's type and stores it. Each clickable view gets a
 * debouncing listener that forwards to target.onClick. unbind clears the same fields after the
 * parent's, so later callbacks see null views.
 */
package cn.com.pelrovio.projectk.act.crm.board;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.crm.board.fragment.BoardBaseFragment$$ViewBinder;
import cn.com.pelrovio.projectk.act.crm.board.menu.DrawableCenterTextView;
import cn.com.xinnetapp.projectk.act.R;

@SuppressWarnings("unchecked")
public class CRMBoardFunnelFragment$$ViewBinder<T extends CRMBoardFunnelFragment>
        extends BoardBaseFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binder runs first, so the base fragment's own bound views exist before this
        // class adds its own.
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails with an error naming the quoted field and method if the id is
        // absent from source; castView then checks the found view against the field's declared
        // type.
        view = (View) finder.findRequiredView(source, R.id.top_view_1, "field 'topView1' and method 'onClick'");
        target.topView1 = (DrawableCenterTextView) finder.castView(view, R.id.top_view_1, "field 'topView1'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.top_view_2, "field 'topView2' and method 'onClick'");
        target.topView2 = (DrawableCenterTextView) finder.castView(view, R.id.top_view_2, "field 'topView2'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.top_view_3, "field 'topView3' and method 'onClick'");
        target.topView3 = (DrawableCenterTextView) finder.castView(view, R.id.top_view_3, "field 'topView3'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.under_check_wrapper, "field 'mUnderMemberWrapper' and method 'onClick'");
        // This wrapper is stored as a plain View, so no cast step is needed.
        target.mUnderMemberWrapper = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        // Bound only as a field with no listener; the fragment changes its icon when
        // under_check_wrapper is tapped.
        view = (View) finder.findRequiredView(source, R.id.img_under_check, "field 'mImgUnderMember'");
        target.mImgUnderMember = (ImageView) finder.castView(view, R.id.img_under_check, "field 'mImgUnderMember'");
        view = (View) finder.findRequiredView(source, R.id.progressbar_wrapper, "field 'mProgressBarWrapper'");
        target.mProgressBarWrapper = view;
        view = (View) finder.findRequiredView(source, R.id.txt_shangji, "field 'mTxtCheckShangji' and method 'onClick'");
        target.mTxtCheckShangji = (TextView) finder.castView(view, R.id.txt_shangji, "field 'mTxtCheckShangji'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.under_member_wrapper, "field 'mUnderMemberView'");
        target.mUnderMemberView = (LinearLayout) finder.castView(view, R.id.under_member_wrapper, "field 'mUnderMemberView'");
        // txt_check_detail and txt_confirm have no field, only a click listener, so unbind has
        // nothing to clear for them.
        view = (View) finder.findRequiredView(source, R.id.txt_check_detail, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.txt_confirm, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
    }
    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Clearing these eight fields lets the fragment's network callbacks detect a destroyed
        // view by checking mProgressBarWrapper for null.
        target.topView1 = null;
        target.topView2 = null;
        target.topView3 = null;
        target.mUnderMemberWrapper = null;
        target.mImgUnderMember = null;
        target.mProgressBarWrapper = null;
        target.mTxtCheckShangji = null;
        target.mUnderMemberView = null;
    }
}
