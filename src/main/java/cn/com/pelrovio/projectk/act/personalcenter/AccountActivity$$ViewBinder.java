/*
 * Connects AccountActivity's annotated fields and click handler to the views of its layout. bind
 * first lets the base binder handle FrameActivity's views. It then looks up each required view by
 * id, casts and stores the three text fields and the account row, and attaches debouncing
 * listeners that forward clicks to target.onClick. unbind clears only this class's field
 * assignments after the base binder clears its own.
 */
package cn.com.pelrovio.projectk.act.personalcenter;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

public class AccountActivity$$ViewBinder<T extends AccountActivity> extends FrameActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when source lacks the id; the quoted description names the field or
    // method in that error.
    view = finder.findRequiredView(source, R.id.txt_phone, "field 'mTxtPhone'");
    // castView checks that the found view fits the TextView field's type before the assignment.
    target.mTxtPhone = finder.castView(view, R.id.txt_phone, "field 'mTxtPhone'");
    view = finder.findRequiredView(source, R.id.txt_email, "field 'mTxtEmail'");
    target.mTxtEmail = finder.castView(view, R.id.txt_email, "field 'mTxtEmail'");
    view = finder.findRequiredView(source, R.id.txt_account, "field 'mTxtAccount'");
    target.mTxtAccount = finder.castView(view, R.id.txt_account, "field 'mTxtAccount'");
    // account_wrapper is both stored in a field and wired for clicks, so its description names
    // both.
    view = finder.findRequiredView(source, R.id.account_wrapper, "field 'accountWrapper' and method 'onClick'");
    target.accountWrapper = view;
    ((android.view.View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // phone_wrapper, email_wrapper and txt_password have no field; they are bound only for clicks,
    // all routed to the same onClick, which switches on the view id.
    view = finder.findRequiredView(source, R.id.phone_wrapper, "method 'onClick'");
    ((android.view.View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.email_wrapper, "method 'onClick'");
    ((android.view.View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_password, "method 'onClick'");
    ((android.view.View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Listeners stay attached to the views; only the references held by the activity are cleared.
    target.mTxtPhone = null;
    target.mTxtEmail = null;
    target.mTxtAccount = null;
    target.accountWrapper = null;
  }
}
