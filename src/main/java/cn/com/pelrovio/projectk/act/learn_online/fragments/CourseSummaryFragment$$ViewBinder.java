/*
 * Looks up each widget that CourseSummaryFragment uses in its inflated layout and stores it in the
 * fragment's package-visible fields, then clears those same fields on unbind. ButterKnife.bind
 * calls bind with the fragment and its root view, so the fields can be used only after that call
 * and until unbind. Every lookup is required: if the layout lacks any of the eleven ids, or holds
 * a widget of another type under one, bind throws an error naming the field instead of leaving it
 * null.
 */
package cn.com.pelrovio.projectk.act.learn_online.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class CourseSummaryFragment$$ViewBinder<T extends CourseSummaryFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Finds and casts the views one by one, reusing the local view variable; the string argument
     * only labels the field in the error message.
     */
    @Override 
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.title_layout, "field 'title_layout'");
        target.title_layout = (RelativeLayout) finder.castView(view, R.id.title_layout, "field 'title_layout'");
        view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
        view = (View) finder.findRequiredView(source, R.id.head_arrow, "field 'head_arrow'");
        target.head_arrow = (ImageView) finder.castView(view, R.id.head_arrow, "field 'head_arrow'");
        view = (View) finder.findRequiredView(source, R.id.left_btn, "field 'left_btn'");
        target.left_btn = (ImageView) finder.castView(view, R.id.left_btn, "field 'left_btn'");
        view = (View) finder.findRequiredView(source, R.id.right_btn, "field 'right_btn'");
        target.right_btn = (ImageView) finder.castView(view, R.id.right_btn, "field 'right_btn'");
        view = (View) finder.findRequiredView(source, R.id.mViewPager, "field 'mViewPager'");
        target.mViewPager = (ViewPager) finder.castView(view, R.id.mViewPager, "field 'mViewPager'");
        view = (View) finder.findRequiredView(source, R.id.checktextview1, "field 'checktextview1'");
        target.checktextview1 = (CheckedTextView) finder.castView(view, R.id.checktextview1, "field 'checktextview1'");
        view = (View) finder.findRequiredView(source, R.id.checktextview2, "field 'checktextview2'");
        target.checktextview2 = (CheckedTextView) finder.castView(view, R.id.checktextview2, "field 'checktextview2'");
        view = (View) finder.findRequiredView(source, R.id.checktextview3, "field 'checktextview3'");
        target.checktextview3 = (CheckedTextView) finder.castView(view, R.id.checktextview3, "field 'checktextview3'");
        view = (View) finder.findRequiredView(source, R.id.checktextview4, "field 'checktextview4'");
        target.checktextview4 = (CheckedTextView) finder.castView(view, R.id.checktextview4, "field 'checktextview4'");
        // line_four is declared as a plain View, so it is assigned without a castView type check.
        view = (View) finder.findRequiredView(source, R.id.line_four, "field 'line_four'");
        target.line_four = view;
    }

    /**
     * Nulls the same eleven fields that bind set, so the fragment stops referencing the old view
     * tree; bind must run again before any of them is read.
     */
    @Override 
    public void unbind(T target) {
        target.title_layout = null;
        target.title = null;
        target.head_arrow = null;
        target.left_btn = null;
        target.right_btn = null;
        target.mViewPager = null;
        target.checktextview1 = null;
        target.checktextview2 = null;
        target.checktextview3 = null;
        target.checktextview4 = null;
        target.line_four = null;
    }
}
