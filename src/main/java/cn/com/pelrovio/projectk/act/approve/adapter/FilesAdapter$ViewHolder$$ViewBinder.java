/*
 * Fills the five view fields of FilesAdapter.ViewHolder by looking up their ids in the row view
 * that ButterKnife.bind passes in. A missing required id makes findRequiredView fail with a
 * message naming the field. unbind nulls the same five fields.
 */
package cn.com.pelrovio.projectk.act.approve.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class FilesAdapter$ViewHolder$$ViewBinder<T extends FilesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_file_name, "field 'tv_file_name'");
    target.tv_file_name = finder.castView(view, R.id.tv_file_name, "field 'tv_file_name'");
    view = finder.findRequiredView(source, R.id.tv_file_size, "field 'tv_file_size'");
    target.tv_file_size = finder.castView(view, R.id.tv_file_size, "field 'tv_file_size'");
    view = finder.findRequiredView(source, R.id.iv_file_delete, "field 'iv_file_delete'");
    target.iv_file_delete = finder.castView(view, R.id.iv_file_delete, "field 'iv_file_delete'");
    // The img_file id fills the field iv_files, so the message names iv_files rather than the id.
    view = finder.findRequiredView(source, R.id.img_file, "field 'iv_files'");
    target.iv_files = finder.castView(view, R.id.img_file, "field 'iv_files'");
    view = finder.findRequiredView(source, R.id.ll_attachment, "field 'll_attachment'");
    target.ll_attachment = finder.castView(view, R.id.ll_attachment, "field 'll_attachment'");
  }

  /**
   * Clears the references so the holder no longer points at the row's views.
   */
  @Override public void unbind(T target) {
    target.tv_file_name = null;
    target.tv_file_size = null;
    target.iv_file_delete = null;
    target.iv_files = null;
    target.ll_attachment = null;
  }
}
