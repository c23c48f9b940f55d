/*
 * Binds the views of CourseInfoActivity's layout to the activity's fields and later clears them
 * again. bind walks a fixed list of resource ids, looks each one up in the given source and stores
 * the cast result on the matching field of the target. unbind sets the same fields to null in the
 * same order. bind has to run before the activity touches any of these fields, and after unbind
 * they are all null.
 */
package cn.com.pelrovio.projectk.act.learn_online;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

/**
 * Generic over T so the same binder also serves subclasses of CourseInfoActivity, since their
 * inherited fields are filled the same way.
 */
public class CourseInfoActivity$$ViewBinder<T extends CourseInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root in which ids are searched, and finder decides how that search is done. Each
   * step is one pair: findRequiredView, then castView. The quoted text names the field and is only
   * used to describe a failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is absent, so a layout
    // without any of these ids cannot be bound halfway and then used.
    view = finder.findRequiredView(source, R.id.title_layout, "field 'title_layout'");
    // castView converts the plain View to the field's declared type, here a RelativeLayout. A view
    // of another type in the layout makes binding fail at this point rather than at a later use.
    target.title_layout = finder.castView(view, R.id.title_layout, "field 'title_layout'");
    view = finder.findRequiredView(source, R.id.item_course_layout, "field 'item_course_layout'");
    target.item_course_layout = finder.castView(view, R.id.item_course_layout, "field 'item_course_layout'");
    view = finder.findRequiredView(source, R.id.item_course_hs_layout, "field 'item_course_hs_layout'");
    target.item_course_hs_layout = finder.castView(view, R.id.item_course_hs_layout, "field 'item_course_hs_layout'");
    view = finder.findRequiredView(source, R.id.textView1, "field 'textView1'");
    target.textView1 = finder.castView(view, R.id.textView1, "field 'textView1'");
    view = finder.findRequiredView(source, R.id.textView2, "field 'textView2'");
    target.textView2 = finder.castView(view, R.id.textView2, "field 'textView2'");
    view = finder.findRequiredView(source, R.id.textView3, "field 'textView3'");
    target.textView3 = finder.castView(view, R.id.textView3, "field 'textView3'");
    view = finder.findRequiredView(source, R.id.textView4, "field 'textView4'");
    target.textView4 = finder.castView(view, R.id.textView4, "field 'textView4'");
    view = finder.findRequiredView(source, R.id.textView5, "field 'textView5'");
    target.textView5 = finder.castView(view, R.id.textView5, "field 'textView5'");
    view = finder.findRequiredView(source, R.id.item_tv_member_name, "field 'item_tv_member_name'");
    target.item_tv_member_name = finder.castView(view, R.id.item_tv_member_name, "field 'item_tv_member_name'");
    view = finder.findRequiredView(source, R.id.item_tv_is_pass, "field 'item_tv_is_pass'");
    target.item_tv_is_pass = finder.castView(view, R.id.item_tv_is_pass, "field 'item_tv_is_pass'");
    view = finder.findRequiredView(source, R.id.item_tv_test_name, "field 'item_tv_test_name'");
    target.item_tv_test_name = finder.castView(view, R.id.item_tv_test_name, "field 'item_tv_test_name'");
    view = finder.findRequiredView(source, R.id.coures_layout, "field 'coures_layout'");
    target.coures_layout = finder.castView(view, R.id.coures_layout, "field 'coures_layout'");
    view = finder.findRequiredView(source, R.id.tv_coure_name, "field 'tv_coure_name'");
    target.tv_coure_name = finder.castView(view, R.id.tv_coure_name, "field 'tv_coure_name'");
    view = finder.findRequiredView(source, R.id.tv_coure_sign, "field 'tv_coure_sign'");
    target.tv_coure_sign = finder.castView(view, R.id.tv_coure_sign, "field 'tv_coure_sign'");
    // Despite its tv_ prefix this field is an ImageView, and castView follows the field's type,
    // not its name.
    view = finder.findRequiredView(source, R.id.tv_coure_imageview, "field 'tv_coure_imageview'");
    target.tv_coure_imageview = finder.castView(view, R.id.tv_coure_imageview, "field 'tv_coure_imageview'");
    view = finder.findRequiredView(source, R.id.member_layout, "field 'member_layout'");
    target.member_layout = finder.castView(view, R.id.member_layout, "field 'member_layout'");
    view = finder.findRequiredView(source, R.id.tv_member_company, "field 'tv_member_company'");
    target.tv_member_company = finder.castView(view, R.id.tv_member_company, "field 'tv_member_company'");
    view = finder.findRequiredView(source, R.id.tv_member_name, "field 'tv_member_name'");
    target.tv_member_name = finder.castView(view, R.id.tv_member_name, "field 'tv_member_name'");
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'img_avatar'");
    target.img_avatar = finder.castView(view, R.id.img_avatar, "field 'img_avatar'");
    view = finder.findRequiredView(source, R.id.company_layout, "field 'company_layout'");
    target.company_layout = finder.castView(view, R.id.company_layout, "field 'company_layout'");
    view = finder.findRequiredView(source, R.id.tv_company_name, "field 'tv_company_name'");
    target.tv_company_name = finder.castView(view, R.id.tv_company_name, "field 'tv_company_name'");
    view = finder.findRequiredView(source, R.id.tv_company_num, "field 'tv_company_num'");
    target.tv_company_num = finder.castView(view, R.id.tv_company_num, "field 'tv_company_num'");
    // The field's type is the app's own MyHScrollView, so the view with this id must be that class
    // or a subclass of it.
    view = finder.findRequiredView(source, R.id.horizontalScrollView, "field 'horizontalScrollView'");
    target.horizontalScrollView = finder.castView(view, R.id.horizontalScrollView, "field 'horizontalScrollView'");
    view = finder.findRequiredView(source, R.id.more_layout, "field 'more_layout'");
    target.more_layout = finder.castView(view, R.id.more_layout, "field 'more_layout'");
    // The field's type is the app's LoadingView, so the view carrying this id must be one.
    view = finder.findRequiredView(source, R.id.errow_view, "field 'errow_view'");
    target.errow_view = finder.castView(view, R.id.errow_view, "field 'errow_view'");
  }

  /**
   * Drops each reference that bind set, so the target no longer holds these views. Any code on the
   * target that reads a field after this sees null.
   */
  @Override public void unbind(T target) {
    target.title_layout = null;
    target.item_course_layout = null;
    target.item_course_hs_layout = null;
    target.textView1 = null;
    target.textView2 = null;
    target.textView3 = null;
    target.textView4 = null;
    target.textView5 = null;
    target.item_tv_member_name = null;
    target.item_tv_is_pass = null;
    target.item_tv_test_name = null;
    target.coures_layout = null;
    target.tv_coure_name = null;
    target.tv_coure_sign = null;
    target.tv_coure_imageview = null;
    target.member_layout = null;
    target.tv_member_company = null;
    target.tv_member_name = null;
    target.img_avatar = null;
    target.company_layout = null;
    target.tv_company_name = null;
    target.tv_company_num = null;
    target.horizontalScrollView = null;
    target.more_layout = null;
    target.errow_view = null;
  }
}
