/*
 * Renders a received message that shares a small-talk post: the poster's name, the post text with
 * expressions, a source-app label and an image. other1 holds JSON with "app_id" and a "message"
 * object, which is parsed with org.json. The text is rewritten into simple markup, flattened to
 * plain text with Html.fromHtml, and then turned into spans by ExpressionUtils. Tapping the bubble
 * parses other1 again and opens SmallTalkDetailAct with the post's ichat_id. buildChattingView
 * must run before buildChattingData.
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
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.AvatarUtils;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import org.json.JSONException;
import org.json.JSONObject;

public class TxtAppSmallTalkLChattingRow extends BaseChattingRow {
  private TextView  mTxtContent, mTxtTitle, mTxtFromApp;
  private ImageView mImgSmallTalk;
  private View      mAppWrapper;

  public TxtAppSmallTalkLChattingRow(Context context) {
    this.mContext = context;
  }

  @Override
  protected void buildChattingData(Context context, final ImMessage msg, int pos, boolean isShowDate) {
    if (msg != null) {
      try {
        if (msg.other1 != null && !"".equals(msg.other1)) {
          JSONObject jsonObject = new JSONObject(msg.other1);
          // In org.json, getJSONObject and getInt throw JSONException when the key is missing,
          // while optString returns "" instead; so "message" and "app_id" are required and the
          // other fields are optional.
          JSONObject msgJsonObject = jsonObject.getJSONObject("message");

          int app_id = jsonObject.getInt("app_id");
          String appName = AppId.getAppName(app_id);

          // A missing member_name gives a title of just "@".
          mTxtTitle.setText("@" + msgJsonObject.optString("member_name"));

          // turn line breaks into <br> and close the KK tags before parsing as HTML
          String converString = msgJsonObject.optString("content");
          // A literal backslash-n is turned into a real newline first, and then every newline into
          // <br>; for example the text a, backslash, n, b becomes "a<br>b".
          converString = converString.replace("\\n", "\n").replace("\n", "<br>");
          // Order matters here. "<KKhiKK>" becomes "<KKhi</KK>" and then "<KK>hi</KK>". Run the
          // other way, the second step would also rewrite the fresh "<KK>" into "<</KK>".
          converString = converString.replace("KK>", "</KK>");
          converString = converString.replace("<KK", "<KK>");
          // fromHtml turns <br> back into line breaks, and toString drops the spans, so
          // ExpressionUtils gets plain text.
          converString = Html.fromHtml(converString).toString();

          SpannableString spannableString = ExpressionUtils.getSmallTalkExpressionText(converString, mContext);
          mTxtContent.setText(spannableString);
          mTxtFromApp.setText("来自: " + appName);

          String image_url = msgJsonObject.optString("image_url");
          String avatar_url = msgJsonObject.optString("member_avatar");

          // An empty image_url falls back to the poster's member_avatar; otherwise the post image
          // is shown. Both paths go through getAvatarUrl with the loading placeholder.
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
      // Bound whether or not the payload parsed.
      setMessageStateRes(msg, new ChattingListener(msg));
      // Sender "-1" gets a fixed drawable and no database lookup.
      if ("-1".equals(msg.getSenderId())) {
        mImgAvatar.setImageResource(R.drawable.gouuse_sec);
      } else {
        try {
          Member_id_info member = IMDbHelper.loadMemberById(msg.getSenderId());
          // A sender missing from the local database gets the default avatar drawable.
          if (member != null) {
            String avatar_url = AvatarUtils.getAvatarUrl(member.getAvatar());
            BaseApplication.getImageLoader().displayImage(avatar_url, mImgAvatar,
                BaseApplication.getImageOptions(R.drawable.user_default_avator));
          } else {
            mImgAvatar.setImageResource(R.drawable.user_default_avator);
          }
        } catch (DbException e) {
          e.printStackTrace();
        }
      }
      // Listeners are replaced on every bind, so a recycled view opens the post it now shows.
      mAppWrapper.setOnClickListener(new OnAppMessageClickListener(msg));
      mAppWrapper.setOnLongClickListener(new OnTxtLongClickListener(null, msg.id));
    }
  }

  @Override
  public int getChatViewType() {
    // Type 12 pairs with the chatting_app_smalltalk_item_from layout.
    return 12;
  }

  @Override
  public View buildChattingView(LayoutInflater inflater, View convertView) {
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.chatting_app_smalltalk_item_from, null);
    }
    super.getParentView(convertView);
    mTxtContent = ViewHolderUtils.get(convertView, R.id.txt_content);
    mTxtTitle = ViewHolderUtils.get(convertView, R.id.txt_primary);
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
      // The click parses other1 again rather than reusing values from the bind; bad JSON or a
      // missing ichat_id is only logged, and nothing opens.
      String jsonData = msg.other1;
      JSONObject msgJsonObject;
      try {
        msgJsonObject = new JSONObject(jsonData).getJSONObject("message");

        final Intent intent = new Intent(mContext, SmallTalkDetailAct.class);
        // ichat_id is passed to the detail screen as an int extra.
        intent.putExtra("ichat_id", msgJsonObject.getInt("ichat_id"));
        mContext.startActivity(intent);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
}
