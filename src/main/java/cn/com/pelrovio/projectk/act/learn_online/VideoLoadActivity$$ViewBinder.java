/*
 * Butter Knife binder for VideoLoadActivity: bind finds each of the two ids in the source view
 * tree, casts the view to the LinearLayout field type and assigns it, and unbind sets both fields
 * back to null.
 */
package cn.com.pelrovio.projectk.act.learn_online;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class VideoLoadActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.learn_online.VideoLoadActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing, so both views must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.online_play_layout, "field 'online_play_layout'");
    target.online_play_layout = finder.castView(view, R.id.online_play_layout, "field 'online_play_layout'");
    view = finder.findRequiredView(source, R.id.video_download, "field 'video_download'");
    target.video_download = finder.castView(view, R.id.video_download, "field 'video_download'");
  }

  @Override public void unbind(T target) {
    target.online_play_layout = null;
    target.video_download = null;
  }
}
