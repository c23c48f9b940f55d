/*
 * Renders a received app-notification message as one chat row. buildChattingView inflates or
 * reuses the row layout and stores its child views in fields. buildChattingData must then run on
 * the same instance: it parses the message's other1 JSON into an app name, a source label and HTML
 * content built by ImMessageToApp. The sender avatar comes from the local member database. Tapping
 * the bubble passes the message to ImMessageToApp with the "left" side tag.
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
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.util.AvatarUtils;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.DbException;

public class TxtAppLChattingRow extends BaseChattingRow {
  /**
   * These fields are filled by buildChattingView and point into whichever convertView was bound
   * last, so buildChattingData writes into that view.
   */
  private TextView mTxtContent, mTxtAppname, mTxtFromApp;
  private View     mAppWrapper;

  public TxtAppLChattingRow(Context context) {
    this.mContext = context;
  }

  @Override
  protected void buildChattingData(Context context, final ImMessage msg, int pos, boolean isShowDate) {
    if (msg != null) {
      mTxtContent.setText("");
      mTxtAppname.setText("");
      mTxtFromApp.setText("");
      try {
        // Rows without an other1 payload skip the text binding. The text views are cleared above,
        // so a recycled convertView does not show the previous message's text.
        if (msg.getOther1() != null && !"".equals(msg.getOther1())) {
          JSONObject jsonObject = JSON.parseObject(msg.getOther1());
          JSONObject msgJsonObject = jsonObject.getJSONObject("message");

          // fastjson's getInteger returns an Integer, and unboxing it into an int throws when
          // "app_id" is missing; the catch below turns that into three blank texts.
          int app_id = jsonObject.getInteger("app_id");
          String appName = AppId.getAppName(app_id);
          String member_name = GlobalVar.UserInfo.member_name;

          mTxtAppname.setText(appName);
          mTxtFromApp.setText("来自应用: " + appName);
          // assemblyAppShow builds a markup string from the app id and the nested "message"
          // object; Html.fromHtml turns its tags into styled spans for the content view.
          StringBuilder contentSB = ImMessageToApp.getInstance(mContext).assemblyAppShow(app_id, msgJsonObject);

          mTxtContent.setText(Html.fromHtml(contentSB.toString()));
        }
      } catch (Exception e) {
        e.printStackTrace();
        mTxtContent.setText("");
        mTxtAppname.setText("");
        mTxtFromApp.setText("");
      }

      // This runs whether or not the payload parsed, so the state indicator and its listener are
      // bound for every row.
      setMessageStateRes(msg, new ChattingListener(msg));

      // Sender id "-1" gets a fixed drawable and skips the database lookup.
      if ("-1".equals(msg.getSenderId())) {
        mImgAvatar.setImageResource(R.drawable.gouuse_sec);
      } else {
        try {
          Member_id_info member = IMDbHelper.loadMemberById(msg.getSenderId());
          // A sender not found in the local database gets the default avatar drawable.
          if (member != null) {
            String avatar_url = AvatarUtils.getAvatarUrl(member.getAvatar());
            BaseApplication.getImageLoader().displayImage(avatar_url, mImgAvatar,
                BaseApplication.getImageOptions(R.drawable.user_default_avator));
          } else {
            mImgAvatar.setImageResource(R.drawable.user_default_avator);
          }
        } catch (DbException e) {
          // On a database error the avatar view keeps whatever image it already held.
          e.printStackTrace();
        }
      }

      // Both listeners are replaced on every bind, so a recycled view acts on the message it now
      // shows; the long click gets null text and only the message id.
      mAppWrapper.setOnClickListener(new OnAppMessageClickListener(msg));
      mAppWrapper.setOnLongClickListener(new OnTxtLongClickListener(null, msg.id));
    }
  }

  @Override
  public int getChatViewType() {
    // Each row class here returns its own number (0, 1, 9, 10, 11, 12), matching the layout it
    // inflates.
    return 10;
  }

  @Override
  public View buildChattingView(LayoutInflater inflater, View convertView) {
    // A new view is inflated only when none is offered for reuse; it is inflated with no parent.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.chatting_app_item_from, null);
    }
    // The base class looks up its shared views on the same root before this row reads its own.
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
      // The "left" tag marks the received side; the sent variant passes "right".
      ImMessageToApp.getInstance(mContext).shareImMesssageToApp(msg, "left");
    }
  }
}
