/*
 * Renders a sent message that shares a small-talk post, the mirror of the received variant but
 * using the "to" layout, view type 11 and the current user's avatar from GlobalVar.
 * buildChattingView fills the view fields, and buildChattingData then parses other1 with org.json
 * into the title, the converted text, the app label and the post image. Tapping the bubble opens
 * SmallTalkDetailAct with the ichat_id read from the nested "message" object.
 */
package cn.com.pelrovio.projectk.act.im.model;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.im.utils.ExpressionUtils;
import cn.com.pelrovio.projectk.act.small_talk.SmallTalkDetailAct;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.util.AvatarUtils;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import org.json.JSONException;
import org.json.JSONObject;

public class TxtAppSmallTalkRChattingRow extends BaseChattingRow {
  private TextView  mTxtContent, mTxtTitle, mTxtFromApp;
  private ImageView mImgSmallTalk;
  private View      mAppWrapper;

  public TxtAppSmallTalkRChattingRow(Context context) {
    this.mContext = context;
  }

  @Override
  protected void buildChattingData(Context context, final ImMessage msg, int pos, boolean isShowDate) {
    if (msg != null) {
      try {
        if (msg.other1 != null && !"".equals(msg.other1)) {
          JSONObject jsonObject = new JSONObject(msg.other1);
          // "message" and "app_id" are read with get methods, which throw JSONException when
          // absent; the other fields use optString and fall back to "".
          JSONObject msgJsonObject = jsonObject.getJSONObject("message");

          int app_id = jsonObject.getInt("app_id");
          String appName = AppId.getAppName(app_id);

          // The title is "@" plus the poster's name, or "@" alone if the name is missing.
          mTxtTitle.setText("@" + msgJsonObject.optString("member_name"));

          // turn line breaks into <br> and close the KK tags before parsing as HTML
          String converString = msgJsonObject.optString("content");
          // A literal backslash-n becomes a real newline and then <br>, so both stored forms end
          // up as one line break after fromHtml.
          converString = converString.replace("\\n", "\n").replace("\n", "<br>");
          // "KK>" must be replaced before "<KK": "<KKxKK>" becomes "<KK>x</KK>", whereas the
          // reverse order would break the opening tag as well.
          converString = converString.replace("KK>", "</KK>");
          converString = converString.replace("<KK", "<KK>");
          // The markup is only used to shape line breaks; toString drops any styling and leaves
          // plain text for ExpressionUtils.
          converString = Html.fromHtml(converString).toString();

          SpannableString spannableString = ExpressionUtils.getSmallTalkExpressionText(converString, mContext);
          mTxtContent.setText(spannableString);
          mTxtFromApp.setText("来自: " + appName);

          String image_url = msgJsonObject.optString("image_url");
          String avatar_url = msgJsonObject.optString("member_avatar");

          // An empty image_url shows the poster's avatar instead of a post image; both load with
          // the im_image_loading placeholder.
          if (image_url != null && "".equals(image_url)) {
            avatar_url = AvatarUtils.getAvatarUrl(avatar_url);
            BaseApplication.getImageLoader().displayImage(avatar_url, mImgSmallTalk,
                BaseApplication.getImageOptions(R.drawable.im_image_loading));
          } else {
            avatar_url = AvatarUtils.getAvatarUrl(image_url);
            BaseApplication.getImageLoader().displayImage(avatar_url, mImgSmallTalk,
                BaseApplication.getImageOptions(R.drawable.im_image_loading));
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      // The state indicator is bound even if parsing failed.
      setMessageStateRes(msg, new ChattingListener(msg));

      // Sent rows always use the logged-in user's avatar from GlobalVar.
      String avatar_url = AvatarUtils.getAvatarUrl(GlobalVar.UserInfo.avatar);
      BaseApplication.getImageLoader().displayImage(avatar_url, mImgAvatar,
          BaseApplication.getImageOptions(R.drawable.user_default_avator));

      // Listeners are replaced on every bind, so a reused view opens the post it now shows.
      mAppWrapper.setOnClickListener(new OnAppMessageClickListener(msg));
      mAppWrapper.setOnLongClickListener(new OnTxtLongClickListener(null, msg.id));
    }
  }

  @Override
  public int getChatViewType() {
    // Type 11 pairs with the chatting_app_smalltalk_item_to layout.
    return 11;
  }

  @Override
  public View buildChattingView(LayoutInflater inflater, View convertView) {
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.chatting_app_smalltalk_item_to, null);
    }
    super.getParentView(convertView);
    mTxtTitle = ViewHolderUtils.get(convertView, R.id.txt_primary);
    mTxtContent = ViewHolderUtils.get(convertView, R.id.txt_content);
    mTxtFromApp = ViewHolderUtils.get(convertView, R.id.txt_from_appname);
    mAppWrapper = ViewHolderUtils.get(convertView, R.id.app_wrapper);

    mImgSmallTalk = ViewHolderUtils.get(convertView, R.id.img_smalltalk_avatar);

    return convertView;
  }

  class OnAppMessageClickListener implements View.OnClickListener {

    ImMessage msg;

    OnAppMessageClickListener(ImMessage msg) {
      this.msg = msg;
    }

    @Override
    public void onClick(View v) {
      // other1 is parsed again at click time; a JSONException is logged and no activity starts.
      String jsonData = msg.other1;
      JSONObject msgJsonObject;
      try {
        msgJsonObject = new JSONObject(jsonData).getJSONObject("message");

        final Intent intent = new Intent(mContext, SmallTalkDetailAct.class);
        // ichat_id goes to SmallTalkDetailAct as an int extra.
        intent.putExtra("ichat_id", msgJsonObject.getInt("ichat_id"));
        mContext.startActivity(intent);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
}
