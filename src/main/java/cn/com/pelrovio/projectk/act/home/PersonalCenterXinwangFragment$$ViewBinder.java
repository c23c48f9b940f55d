/*
 * Connects the fragment's seventeen view fields to views in its layout and routes clicks on nine
 * of them to the fragment's single onClick method. bind looks up each id in source through the
 * finder, casts the view to the field's type and stores it on the target; unbind sets the same
 * seventeen fields back to null. bind has to run once the layout exists and before the fragment
 * reads any of these fields, and unbind only clears fields, leaving the click listeners on the
 * views.
 */
package cn.com.pelrovio.projectk.act.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

/**
 * The type bound T lets the same binder serve the fragment or any subclass of it, since every
 * field and onClick are reached through target.
 */
public class PersonalCenterXinwangFragment$$ViewBinder<T extends PersonalCenterXinwangFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: if an id is absent from source, findRequiredView fails with an error
   * that includes the quoted description, so a layout edit that drops one of these ids breaks
   * binding rather than leaving a null field. The one local view is reused for every id, so each
   * listener must be attached before view is reassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cache_wrapper, "field 'cache_wrapper' and method 'onClick'");
    target.cache_wrapper = finder.castView(view, R.id.cache_wrapper, "field 'cache_wrapper'");
    // DebouncingOnClickListener drops a further click that arrives before the previous one has
    // finished being handled, so a double tap does not open two screens; the anonymous class
    // captures target, which is why it is final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_feedback, "field 'txt_feedback' and method 'onClick'");
    target.txt_feedback = finder.castView(view, R.id.txt_feedback, "field 'txt_feedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_exit, "field 'btn_exit' and method 'onClick'");
    target.btn_exit = finder.castView(view, R.id.btn_exit, "field 'btn_exit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // txt_member, like the other fields bound without a listener, is only written to by the
    // fragment and takes no clicks.
    view = finder.findRequiredView(source, R.id.txt_member, "field 'txt_member'");
    target.txt_member = finder.castView(view, R.id.txt_member, "field 'txt_member'");
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'img_avatar' and method 'onClick'");
    target.img_avatar = finder.castView(view, R.id.img_avatar, "field 'img_avatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_cache, "field 'txt_cache'");
    target.txt_cache = finder.castView(view, R.id.txt_cache, "field 'txt_cache'");
    view = finder.findRequiredView(source, R.id.curent_company_group_right, "field 'curent_company_group_right'");
    target.curent_company_group_right = finder.castView(view, R.id.curent_company_group_right, "field 'curent_company_group_right'");
    view = finder.findRequiredView(source, R.id.txt_level, "field 'txt_level'");
    target.txt_level = finder.castView(view, R.id.txt_level, "field 'txt_level'");
    view = finder.findRequiredView(source, R.id.txt_about, "field 'txt_about' and method 'onClick'");
    target.txt_about = finder.castView(view, R.id.txt_about, "field 'txt_about'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_position, "field 'txt_position'");
    target.txt_position = finder.castView(view, R.id.txt_position, "field 'txt_position'");
    view = finder.findRequiredView(source, R.id.curent_company_group_linearlayout, "field 'curent_company_group_linearlayout' and method 'onClick'");
    target.curent_company_group_linearlayout = finder.castView(view, R.id.curent_company_group_linearlayout, "field 'curent_company_group_linearlayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.curent_company_group_show, "field 'curent_company_group_show'");
    target.curent_company_group_show = finder.castView(view, R.id.curent_company_group_show, "field 'curent_company_group_show'");
    view = finder.findRequiredView(source, R.id.curent_company_group_tv, "field 'curent_company_group_tv'");
    target.curent_company_group_tv = finder.castView(view, R.id.curent_company_group_tv, "field 'curent_company_group_tv'");
    view = finder.findRequiredView(source, R.id.txt_account, "field 'txt_account' and method 'onClick'");
    target.txt_account = finder.castView(view, R.id.txt_account, "field 'txt_account'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.switch_push_wrapper, "field 'switch_push_wrapper' and method 'onClick'");
    target.switch_push_wrapper = finder.castView(view, R.id.switch_push_wrapper, "field 'switch_push_wrapper'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_score, "field 'txt_score'");
    target.txt_score = finder.castView(view, R.id.txt_score, "field 'txt_score'");
    // The ids given listeners here must stay in step with the id list on the fragment's onClick,
    // which switches on view.getId() to decide what to do.
    view = finder.findRequiredView(source, R.id.switch_push_quithour_wrapper, "field 'switch_push_quithour_wrapper' and method 'onClick'");
    target.switch_push_quithour_wrapper = finder.castView(view, R.id.switch_push_quithour_wrapper, "field 'switch_push_quithour_wrapper'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clearing the fields lets the destroyed view hierarchy be released while the fragment lives on;
   * any code that touches these fields after unbind sees null.
   */
  @Override public void unbind(T target) {
    target.cache_wrapper = null;
    target.txt_feedback = null;
    target.btn_exit = null;
    target.txt_member = null;
    target.img_avatar = null;
    target.txt_cache = null;
    target.curent_company_group_right = null;
    target.txt_level = null;
    target.txt_about = null;
    target.txt_position = null;
    target.curent_company_group_linearlayout = null;
    target.curent_company_group_show = null;
    target.curent_company_group_tv = null;
    target.txt_account = null;
    target.switch_push_wrapper = null;
    target.txt_score = null;
    target.switch_push_quithour_wrapper = null;
  }
}
