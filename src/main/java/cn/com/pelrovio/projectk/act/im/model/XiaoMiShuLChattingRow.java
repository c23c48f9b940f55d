/*
 * Binds a left-side rich message to a chat row: text with expressions rendered, plus an image and
 * a tap target, both read from a JSON object in the message's other1 field. Tapping the image
 * opens WebPageActivity with the link and the message text, and long-pressing it passes the shown
 * text on. buildChattingView must run before buildChattingData so the cached views exist.
 */
package cn.com.pelrovio.projectk.act.im.model;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.im.WebPageActivity;
import cn.com.pelrovio.projectk.act.im.utils.ExpressionUtils;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.util.AvatarUtils;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaoMiShuLChattingRow extends BaseChattingRow {
    private TextView mTxtContent;
    private ImageView mImgPhoto;
    private View mPhotoWrapper;

    public XiaoMiShuLChattingRow(Context context) {
        this.mContext = context;
    }

    @Override
    protected void buildChattingData(Context context, ImMessage msg, int position, boolean isNeedShowChatTime) {
        if (null != msg) {
            try {
                // Turns literal backslash-n sequences into real line breaks and writes the result
                // back into the message itself; any failure here, including a null text, falls
                // back to setting the raw text.
                msg.text = msg.text.replace("\\n", "\n");
                SpannableString span = ExpressionUtils.getExpressionText(msg.text, mContext);
                mTxtContent.setText(span);
            } catch (Exception e) {
                e.printStackTrace();
                mTxtContent.setText(msg.getText());
            }
            setMessageStateRes(msg, new ChattingListener(msg));
            try {
                // Expects both the msg_img and msg_link_app keys; getString throws JSONException
                // when either is missing, which lands in the catch below.
                JSONObject object = new JSONObject(msg.getOther1());
                String url = object.getString("msg_img"); // 图片URL
                String link = object.getString("msg_link_app"); // 图片点击跳转URL
                url = AvatarUtils.getAvatarUrl(url);
                link = AvatarUtils.getAvatarUrl(link);
                BaseApplication.getImageLoader().displayImage(url, mImgPhoto,
                        BaseApplication.getImageOptions(R.drawable.im_image_loading));
                mPhotoWrapper.setOnClickListener(new OnImageClickListener(link, msg.text));
            } catch (JSONException e) {
                e.printStackTrace();
                // Clearing the image and the click handler stops a reused row from showing or
                // opening the previous message's picture.
                mImgPhoto.setImageDrawable(null);
                mPhotoWrapper.setOnClickListener(null);
            }
            // Uses whatever text ended up displayed, either the expression span or the raw
            // fallback.
            mPhotoWrapper.setOnLongClickListener(new OnTxtLongClickListener(mTxtContent.getText(), msg.id));
        }
    }

    @Override
    public View buildChattingView(LayoutInflater factory, View view) {
        if (view == null) {
            view = factory.inflate(R.layout.chatting_item_xiaomishu_from, null);
        }
        super.getParentView(view);
        mTxtContent = ViewHolderUtils.get(view, R.id.txt_content);
        mImgPhoto = ViewHolderUtils.get(view, R.id.img_photo);
        mPhotoWrapper = ViewHolderUtils.get(view, R.id.photo_wrapper);
        return view;
    }

    @Override
    public int getChatViewType() {
        return 13;
    }

    /**
     * Non-static, so it reaches the row's mContext to start the page; each bind creates a new
     * instance holding that message's link and text.
     */
    class OnImageClickListener implements View.OnClickListener {
        public String link;
        public String textS;

        public OnImageClickListener(String link, String textS) {
            this.link = link;
            this.textS = textS;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, WebPageActivity.class);
            intent.putExtra("url", link);
            intent.putExtra("textS", textS);
            mContext.startActivity(intent);
        }
    }

}
