/*
 * Renders a sent app-notification message as a chat row, the mirror of the received variant but
 * using the "to" layout and view type 9. buildChattingView must run first, because it fills the
 * view fields that buildChattingData writes into. The other1 JSON supplies the app id, from which
 * the name label and the HTML content from ImMessageToApp are derived. The avatar is always the
 * logged-in user's from GlobalVar. Tapping the bubble shares the message with the "right" side
 * tag.
 */
package cn.com.pelrovio.projectk.act.im.model;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.util.AvatarUtils;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class TxtAppRChattingRow extends BaseChattingRow {
  private TextView mTxtContent, mTxtAppname, mTxtFromApp;
  private View     mAppWrapper;

  public TxtAppRChattingRow(Context context) {
    this.mContext = context;
  }

  @Override
  protected void buildChattingData(Context context, final ImMessage msg, int pos, boolean isShowDate) {
    if (msg != null) {
      try {
        if (msg.getOther1() != null && !"".equals(msg.getOther1())) {
          // fastjson parses the whole payload; the app id sits at the top level and the content
          // fields sit in the nested "message" object.
          JSONObject jsonObject = JSON.parseObject(msg.getOther1());
          JSONObject msgJsonObject = jsonObject.getJSONObject("message");

          // Unboxing throws when "app_id" is absent; the catch below only logs the exception.
          int app_id = jsonObject.getInteger("app_id");
          String appName = AppId.getAppName(app_id);
          String member_name = GlobalVar.UserInfo.member_name;

          mTxtAppname.setText(appName);
          mTxtFromApp.setText("来自应用: " + appName);
          StringBuilder contentSB = ImMessageToApp.getInstance(mContext).assemblyAppShow(app_id, msgJsonObject);

          // The string from assemblyAppShow holds markup, which fromHtml turns into styled spans.
          mTxtContent.setText(Html.fromHtml(contentSB.toString()));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      // The state indicator is bound even when the payload failed to parse.
      setMessageStateRes(msg, new ChattingListener(msg));

      // Sent rows show the current user's avatar with no database lookup; user_default_avator is
      // the image option passed to the loader.
      String avatar_url = AvatarUtils.getAvatarUrl(GlobalVar.UserInfo.avatar);
      BaseApplication.getImageLoader().displayImage(avatar_url, mImgAvatar,
          BaseApplication.getImageOptions(R.drawable.user_default_avator));

      mAppWrapper.setOnClickListener(new OnAppMessageClickListener(msg));
      // Listeners are reset on every bind; the long click carries no text, only the message id.
      mAppWrapper.setOnLongClickListener(new OnTxtLongClickListener(null, msg.id));
    }
  }

  @Override
  public int getChatViewType() {
    // Type 9 pairs with the chatting_app_item_to layout below.
    return 9;
  }

  @Override
  public View buildChattingView(LayoutInflater inflater, View convertView) {
    // Inflation happens only when there is no convertView to reuse.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.chatting_app_item_to, null);
    }
    super.getParentView(convertView);
    mTxtContent = ViewHolderUtils.get(convertView, R.id.txt_content);
    mTxtAppname = ViewHolderUtils.get(convertView, R.id.txt_appname);
    mTxtFromApp = ViewHolderUtils.get(convertView, R.id.txt_from_appname);
    mAppWrapper = ViewHolderUtils.get(convertView, R.id.app_wrapper);

    return convertView;
  }

  class OnAppMessageClickListener implements View.OnClickListener {

    ImMessage msg;

    OnAppMessageClickListener(ImMessage msg) {
      this.msg = msg;
    }

    @Override
    public void onClick(View v) {
      ImMessageToApp msgToApp = ImMessageToApp.getInstance(mContext);
      // "right" tells ImMessageToApp that this is the sent side.
      msgToApp.shareImMesssageToApp(msg, "right");

    }
  }
}
