/*
 * Butter Knife binder for BoardBaseFragment: bind finds the under-member wrapper and the check
 * image in the source, throwing if either is missing, and stores them in the fragment's fields;
 * unbind sets both fields back to null.
 */
package cn.com.pelrovio.projectk.act.crm.board.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class BoardBaseFragment$$ViewBinder<T extends BoardBaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.under_member_wrapper, "field 'mUnderMemberView'");
    target.mUnderMemberView = view;
    view = finder.findRequiredView(source, R.id.img_under_check, "field 'mImgUnderMemberCheck'");
    // castView converts the found view to the field's ImageView type and reports the field
    // description if the type does not match.
    target.mImgUnderMemberCheck = finder.castView(view, R.id.img_under_check, "field 'mImgUnderMemberCheck'");
  }

  @Override public void unbind(T target) {
    target.mUnderMemberView = null;
    target.mImgUnderMemberCheck = null;
  }
}
