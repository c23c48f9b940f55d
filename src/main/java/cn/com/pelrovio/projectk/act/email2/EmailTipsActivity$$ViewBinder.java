/*
 * Connects the five view fields of EmailTipsActivity to their layout ids and clears them again.
 * bind finds each view with findRequiredView, passing the field name for its error text, then
 * casts it to the field's type with castView. unbind sets the same fields back to null so the
 * activity stops holding them. ButterKnife.bind(this) in the activity is what reaches this binder.
 */
package cn.com.pelrovio.projectk.act.email2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class EmailTipsActivity$$ViewBinder<T extends EmailTipsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

          // One local is reused for each lookup and is then cast into the matching field.
          View view;
          view = (View) finder.findRequiredView(source, R.id.re_title_left, "field 're_title_left'");
          target.re_title_left = (RelativeLayout) finder.castView(view, R.id.re_title_left, "field 're_title_left'");
          view = (View) finder.findRequiredView(source, R.id.tv_msg, "field 'tv_msg'");
          target.tv_msg = (TextView) finder.castView(view, R.id.tv_msg, "field 'tv_msg'");
          view = (View) finder.findRequiredView(source, R.id.btn_view, "field 'btn_view'");
          target.btn_view = (Button) finder.castView(view, R.id.btn_view, "field 'btn_view'");
          view = (View) finder.findRequiredView(source, R.id.title_right_icon, "field 'title_right_icon'");
          target.title_right_icon = (ImageView) finder.castView(view, R.id.title_right_icon, "field 'title_right_icon'");
          view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
          target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
  }

  @Override
  public void unbind(T target) {
          // Clears exactly the fields that bind set.
          target.re_title_left = null;
          target.tv_msg = null;
          target.btn_view = null;
          target.title_right_icon = null;
          target.tv_title = null;
  }

}
