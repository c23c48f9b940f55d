/*
 * Renders a received plain-text message. Escaped line breaks are expanded, the text is turned into
 * a spannable through ExpressionUtils, and links in it become tappable. The sender avatar is
 * looked up in the local member database. A long-click listener receives the text as it is shown.
 * buildChattingView caches the row's child views, and buildChattingData must run after it to fill
 * them.
 */
package cn.com.pelrovio.projectk.act.im.model;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.im.utils.ExpressionUtils;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.AvatarUtils;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

public class TxtLChattingRow extends BaseChattingRow {
  private TextView       mTxtContent, text_notice;
  private LinearLayout txt_layout;
  private FrameLayout img_framelayout;
  private ImageView image_notice;

  public TxtLChattingRow(Context context) {
    this.mContext = context;
  }

  @Override
  protected void buildChattingData(Context context, final ImMessage msg, int pos, boolean isShowDate) {
    if (msg != null) {
      try {
        // The result is written back into msg.text, so the change stays on the message and later
        // binds find nothing left to replace. A null text throws here and is handled by the catch.
        msg.text = msg.text.replace("\\n", "\n");
        SpannableString spannableString = ExpressionUtils.getExpressionText(msg.text, mContext);
        mTxtContent.setText(spannableString);
        // LinkMovementMethod lets clickable spans in the text react to taps.
        mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());
        text_notice.setMovementMethod(LinkMovementMethod.getInstance());
      } catch (Exception e) {
        e.printStackTrace();
        // The fallback shows the raw text without expression spans.
        mTxtContent.setText(msg.getText());
        text_notice.setMovementMethod(LinkMovementMethod.getInstance());
      }

      // Failures in setMessageStateRes are caught here, so the avatar and the long-click listener
      // are still bound.
      try {
        setMessageStateRes(msg, new ChattingListener(msg));
      } catch (Exception e) {
        e.printStackTrace();
      }
      if ("-1".equals(msg.getSenderId())) {
        mImgAvatar.setImageResource(R.drawable.gouuse_sec);
      } else {
        // The default avatar is set first, so a recycled view does not keep the previous sender's
        // image when the member is missing or the lookup fails.
        mImgAvatar.setImageResource(R.drawable.user_default_avator);
        try {
          Member_id_info member = IMDbHelper.loadMemberById(msg.getSenderId());
          if (member != null) {
            String avatar_url = AvatarUtils.getAvatarUrl(member.getAvatar());
            BaseApplication.getImageLoader().displayImage(avatar_url, mImgAvatar,
                BaseApplication.getImageOptions(R.drawable.user_default_avator));
          }
        } catch (DbException e) {
          e.printStackTrace();
        }
      }

      // The listener gets the displayed CharSequence, with its spans, captured at bind time.
      mTxtContent.setOnLongClickListener(new OnTxtLongClickListener(mTxtContent.getText(), msg.id));
    }
  }

  @Override
  public int getChatViewType() {
    // Type 1 pairs with the chatting_item_from layout.
    return 1;
  }

  @Override
  public View buildChattingView(LayoutInflater inflater, View convertView) {
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.chatting_item_from, null);
    }
    super.getParentView(convertView);
    mTxtContent = ViewHolderUtils.get(convertView, R.id.txt_content);
    txt_layout = ViewHolderUtils.get(convertView, R.id.txt_layout);
    text_notice = ViewHolderUtils.get(convertView, R.id.text_notice);
    img_framelayout = ViewHolderUtils.get(convertView, R.id.img_framelayout);
    image_notice = ViewHolderUtils.get(convertView, R.id.image_notice);
    return convertView;
  }
}
