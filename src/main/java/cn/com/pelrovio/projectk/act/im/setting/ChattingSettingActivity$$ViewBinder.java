/*
 * Binds ChattingSettingActivity's layout views to its fields and routes taps on ten views to its
 * single onClick(View). FrameActivity$$ViewBinder runs first, so the views declared on the
 * superclass are bound too. Each id is looked up with findRequiredView, so a layout missing one of
 * these ids fails during bind instead of leaving a null field. Every listener is a
 * DebouncingOnClickListener that forwards the tapped view, so onClick can dispatch on getId().
 * unbind clears the same fields after the superclass does.
 */
package cn.com.pelrovio.projectk.act.im.setting;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

public class ChattingSettingActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.im.setting.ChattingSettingActivity> extends FrameActivity$$ViewBinder<T> {
  /**
   * The description strings passed to findRequiredView and castView only name the field or method.
   * They are used in the error raised when a view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds first, so the inherited views are in place before this activity's own
    // fields are assigned.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
    target.mGridView = (GridView) finder.castView(view, R.id.gridview, "field 'mGridView'");
    // Wrapper rows are stored as plain View with no cast. The whole row, not the switch image
    // inside it, receives the click.
    view = finder.findRequiredView(source, R.id.switch_top_wrapper, "field 'mImgSwitchTopWrapper' and method 'onClick'");
    target.mImgSwitchTopWrapper = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.switch_silence_wrapper, "field 'mImgSilenceWrapper' and method 'onClick'");
    target.mImgSilenceWrapper = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The group section wrapper is bound only so initView can show or hide it, so it gets no
    // listener.
    view = finder.findRequiredView(source, R.id.group_wrapper, "field 'mGroupWrapper'");
    target.mGroupWrapper = view;
    view = finder.findRequiredView(source, R.id.group_permission_wrapper, "field 'mPermissionWrapper' and method 'onClick'");
    target.mPermissionWrapper = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.group_name_wrapper, "field 'mGroupNameWrapper' and method 'onClick'");
    target.mGroupNameWrapper = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // These TextViews are display-only labels filled from the group data; they get no click
    // handling.
    view = finder.findRequiredView(source, R.id.txt_group_name, "field 'mTxtGroupName'");
    target.mTxtGroupName = (TextView) finder.castView(view, R.id.txt_group_name, "field 'mTxtGroupName'");
    view = finder.findRequiredView(source, R.id.txt_group_permission, "field 'mTxtGroupPermission'");
    target.mTxtGroupPermission = (TextView) finder.castView(view, R.id.txt_group_permission, "field 'mTxtGroupPermission'");
    view = finder.findRequiredView(source, R.id.txt_group_id, "field 'mTxtGroupId'");
    target.mTxtGroupId = (TextView) finder.castView(view, R.id.txt_group_id, "field 'mTxtGroupId'");
    view = finder.findRequiredView(source, R.id.txt_exit, "field 'mTxtExit' and method 'onClick'");
    target.mTxtExit = (TextView) finder.castView(view, R.id.txt_exit, "field 'mTxtExit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The switch images get no listener. Taps reach onClick through their wrapper rows bound
    // above, and the images only show the on/off state.
    view = finder.findRequiredView(source, R.id.switch_top, "field 'mImgSwitchTop'");
    target.mImgSwitchTop = (ImageView) finder.castView(view, R.id.switch_top, "field 'mImgSwitchTop'");
    view = finder.findRequiredView(source, R.id.switch_silence, "field 'mImgSilence'");
    target.mImgSilence = (ImageView) finder.castView(view, R.id.switch_silence, "field 'mImgSilence'");
    // These five ids have no field. Each is looked up only to attach a listener that calls
    // onClick.
    view = finder.findRequiredView(source, R.id.txt_check_images, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_check_files, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_set_background, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_clear_history, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_check_history, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are nulled. The listeners stay attached to their views and still hold a
   * reference to target through the anonymous classes.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.mGridView = null;
    target.mImgSwitchTopWrapper = null;
    target.mImgSilenceWrapper = null;
    target.mGroupWrapper = null;
    target.mPermissionWrapper = null;
    target.mGroupNameWrapper = null;
    target.mTxtGroupName = null;
    target.mTxtGroupPermission = null;
    target.mTxtGroupId = null;
    target.mTxtExit = null;
    target.mImgSwitchTop = null;
    target.mImgSilence = null;
  }
}
