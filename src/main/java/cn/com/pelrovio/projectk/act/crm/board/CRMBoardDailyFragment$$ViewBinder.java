/*
 * Wires CRMBoardDailyFragment's layout to its fields and click handler. bind looks up each
 * required view in the given source, casts it into the matching field and, for the clickable ones,
 * installs a listener that forwards to target.onClick. unbind reverses the field half by clearing
 * those references, so the fragment stops holding views once its view is gone. Both methods
 * delegate to the parent binder first, so the base fragment's own views are handled before these.
 */
package cn.com.pelrovio.projectk.act.crm.board;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

// Generated code from Butter Knife. Do not modify!
public class CRMBoardDailyFragment$$ViewBinder<T extends cn.com.pelrovio.projectk.act.crm.board.CRMBoardDailyFragment> extends cn.com.pelrovio.projectk.act.crm.board.fragment.BoardBaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs the parent binder first so base-class views are bound before this fragment's own ones.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is absent from the source. The quoted description goes
    // into that error message and names the field or method that needed the view.
    view = finder.findRequiredView(source, R.id.top_view_1, "field 'topView1' and method 'onClick'");
    target.topView1 = finder.castView(view, R.id.top_view_1, "field 'topView1'");
    // Butter Knife's debouncing listener drops further clicks until the main thread has run once
    // after the previous click. A quick double tap therefore reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top_view_2, "field 'topView2' and method 'onClick'");
    target.topView2 = finder.castView(view, R.id.top_view_2, "field 'topView2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top_view_3, "field 'topView3' and method 'onClick'");
    target.topView3 = finder.castView(view, R.id.top_view_3, "field 'topView3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_contacts_number, "field 'mTxtContactsNumber'");
    target.mTxtContactsNumber = finder.castView(view, R.id.txt_contacts_number, "field 'mTxtContactsNumber'");
    view = finder.findRequiredView(source, R.id.txt_client_number, "field 'mTxtClientNumber'");
    target.mTxtClientNumber = finder.castView(view, R.id.txt_client_number, "field 'mTxtClientNumber'");
    view = finder.findRequiredView(source, R.id.txt_business_number, "field 'mTxtBusinessNumber'");
    target.mTxtBusinessNumber = finder.castView(view, R.id.txt_business_number, "field 'mTxtBusinessNumber'");
    view = finder.findRequiredView(source, R.id.txt_meet_number, "field 'mTxtMeetNumber'");
    target.mTxtMeetNumber = finder.castView(view, R.id.txt_meet_number, "field 'mTxtMeetNumber'");
    view = finder.findRequiredView(source, R.id.txt_dynamics_number, "field 'mTxtDynamicsNumber'");
    target.mTxtDynamicsNumber = finder.castView(view, R.id.txt_dynamics_number, "field 'mTxtDynamicsNumber'");
    view = finder.findRequiredView(source, R.id.data_wrapper, "field 'data_wrapper'");
    target.data_wrapper = finder.castView(view, R.id.data_wrapper, "field 'data_wrapper'");
    view = finder.findRequiredView(source, R.id.under_member_wrapper, "field 'mUnderMemberView'");
    target.mUnderMemberView = finder.castView(view, R.id.under_member_wrapper, "field 'mUnderMemberView'");
    // Confirm and the under-member checkbox wrapper get listeners only. No field holds them, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.txt_confirm, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.under_check_wrapper, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls each field bound above. Views bound only for their clicks keep their listeners but are
   * no longer referenced by the fragment.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.topView1 = null;
    target.topView2 = null;
    target.topView3 = null;
    target.mTxtContactsNumber = null;
    target.mTxtClientNumber = null;
    target.mTxtBusinessNumber = null;
    target.mTxtMeetNumber = null;
    target.mTxtDynamicsNumber = null;
    target.data_wrapper = null;
    target.mUnderMemberView = null;
  }
}
