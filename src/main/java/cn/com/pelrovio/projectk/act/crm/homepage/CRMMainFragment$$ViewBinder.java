/*
 * Binds CRMMainFragment's back image and title fields through ButterKnife: bind finds the required
 * img_back and txt_primary views in the source and casts them to ImageView and TextView on the
 * target. unbind sets both fields back to null so the views are not kept.
 */
package cn.com.pelrovio.projectk.act.crm.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class CRMMainFragment$$ViewBinder<T extends cn.com.pelrovio.projectk.act.crm.homepage.CRMMainFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'mImgBack'");
    target.mImgBack = (ImageView) finder.castView(view, R.id.img_back, "field 'mImgBack'");
    view = finder.findRequiredView(source, R.id.txt_primary, "field 'mTxtTitle'");
    target.mTxtTitle = (TextView) finder.castView(view, R.id.txt_primary, "field 'mTxtTitle'");
  }

  @Override
  public void unbind(T target) {
    target.mImgBack = null;
    target.mTxtTitle = null;
  }
}
