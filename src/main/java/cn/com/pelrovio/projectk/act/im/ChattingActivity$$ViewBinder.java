/*
 * Binds the chat screen's views to fields of the target activity and routes clicks on nine views
 * to the target's single onClick. bind must run before any of those fields are read. Each lookup
 * uses findRequiredView, so every listed id must exist in the source or binding fails. unbind
 * nulls every field that bind set but leaves the click listeners attached to the views themselves.
 */
package cn.com.pelrovio.projectk.act.im;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.im.listview.XListView;
import cn.com.pelrovio.projectk.act.im.view.ImFooterView;
import cn.com.xinnetapp.projectk.act.R;

public class ChattingActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.im.ChattingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each result is cast or stored on the target before the
    // next lookup overwrites it.
    View view;
    // The description string names the field and method, and ButterKnife includes it in the error
    // it raises when the id is missing.
    view = finder.findRequiredView(source, R.id.edit_content, "field 'editContent' and method 'onClick'");
    target.editContent = finder.castView(view, R.id.edit_content, "field 'editContent'");
    // DebouncingOnClickListener ignores clicks that arrive while an earlier one is still being
    // dispatched, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.listview, "field 'mListview'");
    view = finder.findRequiredView(source, R.id.btn_switch, "field 'btnSwitch' and method 'onClick'");
    target.btnSwitch = finder.castView(view, R.id.btn_switch, "field 'btnSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_emoji, "field 'btnEmoji' and method 'onClick'");
    target.btnEmoji = finder.castView(view, R.id.btn_emoji, "field 'btnEmoji'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_voice, "field 'txtVoice' and method 'onClick'");
    target.txtVoice = finder.castView(view, R.id.txt_voice, "field 'txtVoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_send, "field 'txtSend' and method 'onClick'");
    target.txtSend = finder.castView(view, R.id.txt_send, "field 'txtSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = finder.castView(view, R.id.btn_add, "field 'btnAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // txt_primary is stored as txtTitle with no listener, so the title gets no click handling from
    // this binder.
    view = finder.findRequiredView(source, R.id.txt_primary, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txt_primary, "field 'txtTitle'");
    // img_right1 and img_right2 become imgChatInfo and imgChatFiles. Because they share one
    // onClick with the other views, that method has to tell them apart by view id.
    view = finder.findRequiredView(source, R.id.img_right1, "field 'imgChatInfo' and method 'onClick'");
    target.imgChatInfo = finder.castView(view, R.id.img_right1, "field 'imgChatInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_right2, "field 'imgChatFiles' and method 'onClick'");
    target.imgChatFiles = finder.castView(view, R.id.img_right2, "field 'imgChatFiles'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.im_footer, "field 'mChattingFooter'");
    target.mChattingFooter = finder.castView(view, R.id.im_footer, "field 'mChattingFooter'");
    // mAtWrapper is kept as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.at_wrapper, "field 'mAtWrapper'");
    target.mAtWrapper = view;
    view = finder.findRequiredView(source, R.id.img_at_avatar, "field 'mImgAtAvatar'");
    target.mImgAtAvatar = finder.castView(view, R.id.img_at_avatar, "field 'mImgAtAvatar'");
    view = finder.findRequiredView(source, R.id.face_layout, "field 'mFaceLayout'");
    target.mFaceLayout = finder.castView(view, R.id.face_layout, "field 'mFaceLayout'");
    // The back view gets only a click listener and is not stored on the target, which is why
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.img_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulling these fields drops the target's references to the views; the views keep their
   * listeners.
   */
  @Override public void unbind(T target) {
    target.editContent = null;
    target.mListview = null;
    target.btnSwitch = null;
    target.btnEmoji = null;
    target.txtVoice = null;
    target.txtSend = null;
    target.btnAdd = null;
    target.txtTitle = null;
    target.imgChatInfo = null;
    target.imgChatFiles = null;
    target.mChattingFooter = null;
    target.mAtWrapper = null;
    target.mImgAtAvatar = null;
    target.mFaceLayout = null;
  }
}
