/*
 * Generated ButterKnife binder for the chat activity. It looks up each required view in the layout
 * and casts it into the matching activity field. Clickable views get a debouncing listener that
 * forwards to the activity's single onClick, which tells the views apart by id. The back image
 * only gets a listener and is stored in no field. unbind nulls every stored field but does not
 * remove the listeners from the views.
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

public class ChattingWyActivity$$ViewBinder<T extends ChattingWyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what a lookup failure reports; findRequiredView throws when the id
    // is absent, so every id here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.edit_content, "field 'editContent' and method 'onClick'");
    target.editContent = finder.castView(view, R.id.edit_content, "field 'editContent'");
    // DebouncingOnClickListener ignores clicks that arrive before the previous click has been
    // handled, so a burst of taps reaches onClick once.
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
    // The txt_primary view is stored as txtTitle; field names do not have to match ids.
    view = finder.findRequiredView(source, R.id.txt_primary, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txt_primary, "field 'txtTitle'");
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
    // at_wrapper is assigned without a cast, so the field's declared type must accept a plain
    // View.
    view = finder.findRequiredView(source, R.id.at_wrapper, "field 'mAtWrapper'");
    target.mAtWrapper = view;
    view = finder.findRequiredView(source, R.id.img_at_avatar, "field 'mImgAtAvatar'");
    target.mImgAtAvatar = finder.castView(view, R.id.img_at_avatar, "field 'mImgAtAvatar'");
    view = finder.findRequiredView(source, R.id.face_layout, "field 'mFaceLayout'");
    target.mFaceLayout = finder.castView(view, R.id.face_layout, "field 'mFaceLayout'");
    // Bound for clicks only; no field keeps this view, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.img_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the same fields that bind filled, so the activity drops its view references.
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
