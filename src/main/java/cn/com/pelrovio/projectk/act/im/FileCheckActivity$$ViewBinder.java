/*
 * Generated ButterKnife binder for the file viewer. It first runs the FrameActivity binder for the
 * inherited views, then binds the file icon, the name label, the download button and the progress
 * bar. Clicks on the button are debounced and passed to onClick.
 */
package cn.com.pelrovio.projectk.act.im;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

public class FileCheckActivity$$ViewBinder<T extends FileCheckActivity> extends FrameActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first so the base views are bound before these. unbind below likewise
    // calls the parent before clearing the four fields bound here.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.img_file_type, "field 'mImgFileType'");
    target.mImgFileType = finder.castView(view, R.id.img_file_type, "field 'mImgFileType'");
    view = finder.findRequiredView(source, R.id.txt_filename, "field 'mTxtFilename'");
    target.mTxtFilename = finder.castView(view, R.id.txt_filename, "field 'mTxtFilename'");
    view = finder.findRequiredView(source, R.id.btn_download, "field 'mBtnDownload' and method 'onClick'");
    target.mBtnDownload = finder.castView(view, R.id.btn_download, "field 'mBtnDownload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressbar, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mImgFileType = null;
    target.mTxtFilename = null;
    target.mBtnDownload = null;
    target.mProgressBar = null;
  }
}
