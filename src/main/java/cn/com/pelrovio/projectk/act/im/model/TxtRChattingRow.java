/*
 * Renders a sent plain-text message with view type 0 and the chatting_item_to layout.
 * buildChattingView finds the content view, and buildChattingData then expands escaped line
 * breaks, builds expression spans, makes links tappable, shows the current user's avatar from
 * GlobalVar and attaches a long-click listener carrying the shown text.
 */
package cn.com.pelrovio.projectk.act.im.model;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.im.utils.ExpressionUtils;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.util.AvatarUtils;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

public class TxtRChattingRow extends BaseChattingRow {
  private TextView mTxtContent;

  public TxtRChattingRow(Context context) {
    this.mContext = context;
  }

  @Override
  protected void buildChattingData(Context context, final ImMessage msg, int pos, boolean isShowDate) {
    if (msg != null) {
      try {
        // Mutates msg.text in place, so repeat binds of the same message find no escaped line
        // breaks left.
        msg.text = msg.text.replace("\\n", "\n");
        SpannableString spannableString = ExpressionUtils.getExpressionText(msg.text, mContext);
        mTxtContent.setText(spannableString);
        // Lets clickable spans inside the text respond to taps.
        mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());
      } catch (Exception e) {
        e.printStackTrace();
        // The fallback is the unconverted text, without expression spans.
        mTxtContent.setText(msg.getText());
      }

      setMessageStateRes(msg, new ChattingListener(msg));
      // Sent rows take the avatar from the logged-in user, not from the database.
      String avatar_url = AvatarUtils.getAvatarUrl(GlobalVar.UserInfo.avatar);
      BaseApplication.getImageLoader().displayImage(avatar_url, mImgAvatar,
          BaseApplication.getImageOptions(R.drawable.user_default_avator));

      // The long click receives the spanned text exactly as it is displayed.
      mTxtContent.setOnLongClickListener(new OnTxtLongClickListener(mTxtContent.getText(), msg.id));
    }
  }

  @Override
  public int getChatViewType() {
    // Type 0 pairs with the chatting_item_to layout.
    return 0;
  }

  @Override
  public View buildChattingView(LayoutInflater inflater, View convertView) {
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.chatting_item_to, null);
    }
    super.getParentView(convertView);
    mTxtContent = ViewHolderUtils.get(convertView, R.id.txt_content);

    return convertView;
  }
}
