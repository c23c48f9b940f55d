/*
 * Connects PlugFragmentCrm's layout to the fragment: bind looks up each view by id under the root
 * it is given, stores it in the matching field, and routes five of the views to the fragment's
 * single onClick method. unbind clears every field that bind set. ButterKnife.bind in the
 * fragment's onViewCreated triggers bind, and ButterKnife.unbind in onDestroy triggers unbind.
 * Every field must be bound before the fragment's other methods use them.
 */
package cn.com.pelrovio.projectk.act.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

/**
 * The type parameter lets the same binder fill any PlugFragmentCrm subclass, because it only
 * touches fields declared on PlugFragmentCrm.
 */
public class PlugFragmentCrm$$ViewBinder<T extends PlugFragmentCrm> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder abstracts how views are looked up under source, the root view passed to
   * ButterKnife.bind. The quoted description in each call is used only to name the field in the
   * error raised when a lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each assignment replaces the previous view before it
    // is stored or given a listener.
    View view;
    // ButterKnife's findRequiredView throws instead of returning null when the id is absent, so a
    // layout missing any of these ids fails here rather than later with a null field.
    view = finder.findRequiredView(source, R.id.txt_username, "field 'textView'");
    // castView converts the found view to the field's declared type, here a TextView, and reports
    // the description if the view has a different type.
    target.textView = finder.castView(view, R.id.txt_username, "field 'textView'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btn_right'");
    target.btn_right = finder.castView(view, R.id.btn_right, "field 'btn_right'");
    view = finder.findRequiredView(source, R.id.sliding_content, "field 'slidingContent'");
    target.slidingContent = finder.castView(view, R.id.sliding_content, "field 'slidingContent'");
    view = finder.findRequiredView(source, R.id.pub_progress, "field 'pub_progress'");
    target.pub_progress = finder.castView(view, R.id.pub_progress, "field 'pub_progress'");
    view = finder.findRequiredView(source, R.id.erro_iv, "field 'erroIv'");
    target.erroIv = finder.castView(view, R.id.erro_iv, "field 'erroIv'");
    view = finder.findRequiredView(source, R.id.erro_tv, "field 'erro_tv'");
    target.erro_tv = finder.castView(view, R.id.erro_tv, "field 'erro_tv'");
    view = finder.findRequiredView(source, R.id.erro_layout, "field 'erro_layout'");
    target.erro_layout = finder.castView(view, R.id.erro_layout, "field 'erro_layout'");
    // The description names both the field and the onClick method, so a missing view is reported
    // against both bindings.
    view = finder.findRequiredView(source, R.id.plug_notice_layout, "field 'plugNoticeLayout' and method 'onClick'");
    target.plugNoticeLayout = finder.castView(view, R.id.plug_notice_layout, "field 'plugNoticeLayout'");
    // DebouncingOnClickListener ignores further clicks until the reset it posts to the main thread
    // has run, so a fast double tap opens the target screen only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // All five click bindings call the same target.onClick with the clicked view, and that
          // method switches on the view's id to choose the screen.
          target.onClick(p0);
        }
      });
    // The to-do tile uses the same debounced route to onClick as the notice tile above.
    view = finder.findRequiredView(source, R.id.plug_waittodo_layout, "field 'plugWaittodoLayout' and method 'onClick'");
    target.plugWaittodoLayout = finder.castView(view, R.id.plug_waittodo_layout, "field 'plugWaittodoLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The clock tile's click also goes to onClick, which opens the check-in screen for this id.
    view = finder.findRequiredView(source, R.id.plug_clock_layout, "field 'plugClockLayout' and method 'onClick'");
    target.plugClockLayout = finder.castView(view, R.id.plug_clock_layout, "field 'plugClockLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The contact tile follows the same pattern; its id selects the contacts screen inside
    // onClick.
    view = finder.findRequiredView(source, R.id.plug_contact_layout, "field 'plugContactLayout' and method 'onClick'");
    target.plugContactLayout = finder.castView(view, R.id.plug_contact_layout, "field 'plugContactLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.plug_top_divider, "field 'plugTopDivider'");
    target.plugTopDivider = finder.castView(view, R.id.plug_top_divider, "field 'plugTopDivider'");
    view = finder.findRequiredView(source, R.id.plug_name_tv_1, "field 'plugNameTv1'");
    target.plugNameTv1 = finder.castView(view, R.id.plug_name_tv_1, "field 'plugNameTv1'");
    view = finder.findRequiredView(source, R.id.plug_content_tv_1, "field 'plugContentTv1'");
    target.plugContentTv1 = finder.castView(view, R.id.plug_content_tv_1, "field 'plugContentTv1'");
    view = finder.findRequiredView(source, R.id.plug_img_iv_1, "field 'plugImgIv1'");
    target.plugImgIv1 = finder.castView(view, R.id.plug_img_iv_1, "field 'plugImgIv1'");
    // No castView here because the field is declared as a plain View, so the found view is stored
    // as is.
    view = finder.findRequiredView(source, R.id.line_view_left, "field 'lineViewLeft'");
    target.lineViewLeft = view;
    view = finder.findRequiredView(source, R.id.plug_name_tv_3, "field 'plugNameTv3'");
    target.plugNameTv3 = finder.castView(view, R.id.plug_name_tv_3, "field 'plugNameTv3'");
    view = finder.findRequiredView(source, R.id.plug_content_tv_3, "field 'plugContentTv3'");
    target.plugContentTv3 = finder.castView(view, R.id.plug_content_tv_3, "field 'plugContentTv3'");
    view = finder.findRequiredView(source, R.id.plug_img_iv_3, "field 'plugImgIv3'");
    target.plugImgIv3 = finder.castView(view, R.id.plug_img_iv_3, "field 'plugImgIv3'");
    view = finder.findRequiredView(source, R.id.plug_name_tv_2, "field 'plugNameTv2'");
    target.plugNameTv2 = finder.castView(view, R.id.plug_name_tv_2, "field 'plugNameTv2'");
    view = finder.findRequiredView(source, R.id.plug_content_tv_2, "field 'plugContentTv2'");
    target.plugContentTv2 = finder.castView(view, R.id.plug_content_tv_2, "field 'plugContentTv2'");
    view = finder.findRequiredView(source, R.id.plug_img_iv_2, "field 'plugImgIv2'");
    target.plugImgIv2 = finder.castView(view, R.id.plug_img_iv_2, "field 'plugImgIv2'");
    view = finder.findRequiredView(source, R.id.line_view_right, "field 'lineViewRight'");
    target.lineViewRight = view;
    view = finder.findRequiredView(source, R.id.plug_name_tv_4, "field 'plugNameTv4'");
    target.plugNameTv4 = finder.castView(view, R.id.plug_name_tv_4, "field 'plugNameTv4'");
    view = finder.findRequiredView(source, R.id.plug_content_tv_4, "field 'plugContentTv4'");
    target.plugContentTv4 = finder.castView(view, R.id.plug_content_tv_4, "field 'plugContentTv4'");
    view = finder.findRequiredView(source, R.id.plug_img_iv_4, "field 'plugImgIv4'");
    target.plugImgIv4 = finder.castView(view, R.id.plug_img_iv_4, "field 'plugImgIv4'");
    view = finder.findRequiredView(source, R.id.plug_emial_im_calendar_divider, "field 'plugEmialImCalendarDivider'");
    target.plugEmialImCalendarDivider = finder.castView(view, R.id.plug_emial_im_calendar_divider, "field 'plugEmialImCalendarDivider'");
    view = finder.findRequiredView(source, R.id.plug_clock_gridview, "field 'plugClockGridview'");
    target.plugClockGridview = finder.castView(view, R.id.plug_clock_gridview, "field 'plugClockGridview'");
    view = finder.findRequiredView(source, R.id.plug_clcock_divider, "field 'plugClcockDivider'");
    target.plugClcockDivider = finder.castView(view, R.id.plug_clcock_divider, "field 'plugClcockDivider'");
    view = finder.findRequiredView(source, R.id.plug_gridview, "field 'plugGridview'");
    target.plugGridview = finder.castView(view, R.id.plug_gridview, "field 'plugGridview'");
    // load_view is also a plain View field and is assigned without a cast; the fragment toggles it
    // as the loading and error overlay.
    view = finder.findRequiredView(source, R.id.load_view, "field 'load_view'");
    target.load_view = view;
    view = finder.findRequiredView(source, R.id.plug_4_Layout_1, "field 'plug_4_Layout_1'");
    target.plug_4_Layout_1 = finder.castView(view, R.id.plug_4_Layout_1, "field 'plug_4_Layout_1'");
    view = finder.findRequiredView(source, R.id.plug_4_Layout_2, "field 'plug_4_Layout_2'");
    target.plug_4_Layout_2 = finder.castView(view, R.id.plug_4_Layout_2, "field 'plug_4_Layout_2'");
    view = finder.findRequiredView(source, R.id.plug_4_Layout_3, "field 'plug_4_Layout_3'");
    target.plug_4_Layout_3 = finder.castView(view, R.id.plug_4_Layout_3, "field 'plug_4_Layout_3'");
    // Of the four tiles, only the fourth gets a click binding here; the fragment sets listeners
    // for tiles 1 to 3 itself at runtime.
    view = finder.findRequiredView(source, R.id.plug_4_Layout_4, "field 'plug_4_Layout_4' and method 'onClick'");
    target.plug_4_Layout_4 = finder.castView(view, R.id.plug_4_Layout_4, "field 'plug_4_Layout_4'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
    target.scrollview = finder.castView(view, R.id.scrollview, "field 'scrollview'");
    view = finder.findRequiredView(source, R.id.plug_waittodo_tv, "field 'plug_waittodo_tv'");
    target.plug_waittodo_tv = finder.castView(view, R.id.plug_waittodo_tv, "field 'plug_waittodo_tv'");
  }

  /**
   * Sets to null each field that bind assigned, so the fragment drops its references to the old
   * view hierarchy. The click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.textView = null;
    target.btn_right = null;
    target.slidingContent = null;
    target.pub_progress = null;
    target.erroIv = null;
    target.erro_tv = null;
    target.erro_layout = null;
    target.plugNoticeLayout = null;
    target.plugWaittodoLayout = null;
    target.plugClockLayout = null;
    target.plugContactLayout = null;
    target.plugTopDivider = null;
    target.plugNameTv1 = null;
    target.plugContentTv1 = null;
    target.plugImgIv1 = null;
    target.lineViewLeft = null;
    target.plugNameTv3 = null;
    target.plugContentTv3 = null;
    target.plugImgIv3 = null;
    target.plugNameTv2 = null;
    target.plugContentTv2 = null;
    target.plugImgIv2 = null;
    target.lineViewRight = null;
    target.plugNameTv4 = null;
    target.plugContentTv4 = null;
    target.plugImgIv4 = null;
    target.plugEmialImCalendarDivider = null;
    target.plugClockGridview = null;
    target.plugClcockDivider = null;
    target.plugGridview = null;
    target.load_view = null;
    target.plug_4_Layout_1 = null;
    target.plug_4_Layout_2 = null;
    target.plug_4_Layout_3 = null;
    target.plug_4_Layout_4 = null;
    target.scrollview = null;
    target.plug_waittodo_tv = null;
  }
}
