/*
 * Ties the activity's annotated view fields to views found by id in the given source, and sends
 * clicks on the back and right-hand images to the activity's onClick. bind must run after the
 * layout has been set, so that the views it looks up exist. unbind clears the same five fields
 * that bind fills.
 */
package cn.com.pelrovio.projectk.act.crm.board;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.memberselect.PagerTab;
import cn.com.xinnetapp.projectk.act.R;

public class CRMBoardActivity$$ViewBinder<T extends CRMBoardActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the layout, so all five views must be
        // present. The same view object is then cast into the field and given the click listener.
        view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
        target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
        // DebouncingOnClickListener drops rapid repeated clicks, so a double tap does not run
        // onClick twice, for example calling finish twice or opening the settings screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.img_right1, "field 'mImgRight' and method 'onClick'");
        target.mImgRight = finder.castView(view, R.id.img_right1, "field 'mImgRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.pagertab, "field 'pagertab'");
        target.pagertab = finder.castView(view, R.id.pagertab, "field 'pagertab'");
        view = finder.findRequiredView(source, R.id.pagertab_wrapper, "field 'pagertabWrapper'");
        target.pagertabWrapper = finder.castView(view, R.id.pagertab_wrapper, "field 'pagertabWrapper'");
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
        target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are dropped here; the click listeners attached in bind stay on
        // the views.
        target.imgBack = null;
        target.mImgRight = null;
        target.pagertab = null;
        target.pagertabWrapper = null;
        target.viewpager = null;
    }
}
