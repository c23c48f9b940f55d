/*
 * Looks up the three text views of CalledDetailFragment by id in the source view and casts them
 * into the target's fields; unbind sets them back to null.
 */
package cn.com.pelrovio.projectk.act.callstation;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class CalledDetailFragment$$ViewBinder<T extends CalledDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted string names the field in that
    // error message.
    view = finder.findRequiredView(source, R.id.time_tv, "field 'time_tv'");
    target.time_tv = finder.castView(view, R.id.time_tv, "field 'time_tv'");
    view = finder.findRequiredView(source, R.id.address_tv, "field 'address_tv'");
    target.address_tv = finder.castView(view, R.id.address_tv, "field 'address_tv'");
    view = finder.findRequiredView(source, R.id.remark_tv, "field 'remark_tv'");
    target.remark_tv = finder.castView(view, R.id.remark_tv, "field 'remark_tv'");
  }

  @Override public void unbind(T target) {
    target.time_tv = null;
    target.address_tv = null;
    target.remark_tv = null;
  }
}
