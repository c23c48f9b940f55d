/*
 * Binds the profile screen's views into the fields of a PersonalInfoActivity and routes clicks on
 * the avatar, the phone text and the editable wrapper rows to the activity's single onClick(View).
 * bind first lets the FrameActivity binder fill the inherited fields, then looks up each view by
 * resource id. Any listed id missing from the layout makes findRequiredView fail, and its
 * description string names the field and method in that error. unbind clears the same fields after
 * the parent clears its own, so the activity holds no view references once unbound.
 */
package cn.com.pelrovio.projectk.act.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.pelrovio.projectk.pubv.circleimageview.CircleImageView;
import cn.com.xinnetapp.projectk.act.R;

public class PersonalInfoActivity$$ViewBinder<T extends PersonalInfoActivity> extends FrameActivity$$ViewBinder<T> {
  /**
   * The order is fixed: the parent binding runs first, then each view is looked up and cast to its
   * field's type. Views that take clicks also get a listener.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Inherited fields from FrameActivity are bound before this class's own fields.
    super.bind(finder, target, source);
    // findRequiredView never yields null here. A missing id fails the bind, and the text after the
    // id is the description used in that failure.
    View view = finder.findRequiredView(source, R.id.txt_position, "field 'txtPosition'");
    target.txtPosition = finder.castView(view, R.id.txt_position, "field 'txtPosition'");
    view = finder.findRequiredView(source, R.id.txt_nickname, "field 'txtMembername'");
    target.txtMembername = finder.castView(view, R.id.txt_nickname, "field 'txtMembername'");
    // The description names both the field and onClick, because this one view fills imgAvatar and
    // also forwards its clicks.
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar' and method 'onClick'");
    target.imgAvatar = finder.castView(view, R.id.img_avatar, "field 'imgAvatar'");
    // DebouncingOnClickListener drops a second click that arrives before the previous one has been
    // released, so a quick double tap opens only one dialog or screen.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Every listener forwards the clicked view to target.onClick, which branches on
          // v.getId(), so adding a clickable view also needs a case there.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_member_name, "field 'txtAccount'");
    target.txtAccount = finder.castView(view, R.id.txt_member_name, "field 'txtAccount'");
    view = finder.findRequiredView(source, R.id.member_wrapper, "field 'memberWrapper' and method 'onClick'");
    // memberWrapper is declared as a plain View, so it is assigned without castView. The same
    // holds for the birthday and sex wrappers.
    target.memberWrapper = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_birthday, "field 'txtBirthday'");
    target.txtBirthday = finder.castView(view, R.id.txt_birthday, "field 'txtBirthday'");
    view = finder.findRequiredView(source, R.id.birthday_wrapper, "field 'birthdayWrapper' and method 'onClick'");
    target.birthdayWrapper = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_sex, "field 'txtSex'");
    target.txtSex = finder.castView(view, R.id.txt_sex, "field 'txtSex'");
    view = finder.findRequiredView(source, R.id.sex_wrapper, "field 'sexWrapper' and method 'onClick'");
    target.sexWrapper = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_email, "field 'txtEmail'");
    target.txtEmail = finder.castView(view, R.id.txt_email, "field 'txtEmail'");
    // The phone number text itself is clickable, not a wrapper. Its click opens the dialer in the
    // activity.
    view = finder.findRequiredView(source, R.id.txt_phone, "field 'txtPhone' and method 'onClick'");
    target.txtPhone = finder.castView(view, R.id.txt_phone, "field 'txtPhone'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_qq, "field 'txtQq'");
    target.txtQq = finder.castView(view, R.id.txt_qq, "field 'txtQq'");
    view = finder.findRequiredView(source, R.id.qq_wrapper, "field 'qqWrapper' and method 'onClick'");
    // The qq, weibo and weixin wrappers are declared as LinearLayout, so castView checks the type
    // and a different layout class under these ids fails the bind.
    target.qqWrapper = finder.castView(view, R.id.qq_wrapper, "field 'qqWrapper'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_weibo, "field 'txtWeibo'");
    target.txtWeibo = finder.castView(view, R.id.txt_weibo, "field 'txtWeibo'");
    view = finder.findRequiredView(source, R.id.weibo_wrapper, "field 'weiboWrapper' and method 'onClick'");
    target.weiboWrapper = finder.castView(view, R.id.weibo_wrapper, "field 'weiboWrapper'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_weichat, "field 'txtWeichat'");
    target.txtWeichat = finder.castView(view, R.id.txt_weichat, "field 'txtWeichat'");
    view = finder.findRequiredView(source, R.id.weichat_wrapper, "field 'weichatWrapper' and method 'onClick'");
    target.weichatWrapper = finder.castView(view, R.id.weichat_wrapper, "field 'weichatWrapper'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // This label only gets a field and no click handler. Its text and colour are set later from
    // the activity's online-status handler.
    view = finder.findRequiredView(source, R.id.online_off_tv, "field 'onlineTv'");
    target.onlineTv = finder.castView(view, R.id.online_off_tv, "field 'onlineTv'");
  }

  /**
   * Clears every field that bind set, so views are not kept alive after unbinding. The parent's
   * fields are cleared first, mirroring the order in bind.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.txtPosition = null;
    target.txtMembername = null;
    target.imgAvatar = null;
    target.txtAccount = null;
    target.memberWrapper = null;
    target.txtBirthday = null;
    target.birthdayWrapper = null;
    target.txtSex = null;
    target.sexWrapper = null;
    target.txtEmail = null;
    target.txtPhone = null;
    target.txtQq = null;
    target.qqWrapper = null;
    target.txtWeibo = null;
    target.weiboWrapper = null;
    target.txtWeichat = null;
    target.weichatWrapper = null;
    target.onlineTv = null;
  }
}
