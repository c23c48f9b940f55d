/*
 * Binds an outgoing voice message to a chat row: the duration label, a bubble widened in
 * proportion to duration, send-state handling through setMessageStateRes, the current user's
 * avatar, and the click handlers. Views come from buildChattingView, which must run before
 * buildChattingData fills them.
 */
package cn.com.pelrovio.projectk.act.im.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.im.view.VoiceTextView;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.util.AvatarUtils;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

public class VoiceRChattingRow extends BaseChattingRow {
    private TextView mTxtTimeLength;
    private VoiceTextView mTxtVoice;
    private View mItemView;

    /**
     * Difference between the maximum and minimum bubble widths in pixels, scaled by duration/60 to
     * widen the bubble.
     */
    public int range ;

    public VoiceRChattingRow(Context context) {
        mContext = context;
        int maxWidth = context.getResources().getDimensionPixelSize(R.dimen.im_voice_max_width);
        int minWidth = context.getResources().getDimensionPixelOffset(R.dimen.im_voice_min_width);
        range = maxWidth - minWidth;
    }

    @Override
    protected void buildChattingData(Context context, ImMessage msg, int position, boolean isNeedShowChatTime) {
        if (msg != null) {
            int duration = msg.getDuration();
            mTxtTimeLength.setText(String.valueOf(duration) + "″");
            setVoiceViewWidth(duration);
            setMessageStateRes(msg, new ChattingListener(msg));
            // The avatar comes from GlobalVar.UserInfo rather than from the message's sender id,
            // so no database lookup is needed.
            String avatar = AvatarUtils.getAvatarUrl(GlobalVar.UserInfo.avatar);
            BaseApplication.getImageLoader().displayImage(avatar, mImgAvatar,
                    BaseApplication.getImageOptions(R.drawable.user_default_avator));
            mTxtVoice.setOnLongClickListener(new OnTxtLongClickListener(null, msg.id));
            mTxtVoice.setOnClickListener(new OnVoiceClickListener(mItemView, msg));
        }
    }

    private void setVoiceViewWidth(int duration) {
        // Same sizing as the incoming row except for the flag passed to setIsFrom; for example, a
        // range of 90 px and a 40 s clip give a 60 px increment on top of the natural width.
        mTxtVoice.setIsFrom(false);
        mTxtVoice.measure(0, 0);
        double scale = duration / 60.0;
        int increment = (int) (range * scale);
        ViewGroup.LayoutParams layoutParams = mTxtVoice.getLayoutParams();
        layoutParams.width = mTxtVoice.getMeasuredWidth() + increment;
        mTxtVoice.setLayoutParams(layoutParams);

    }

    @Override
    public View buildChattingView(LayoutInflater factory, View view) {
        if (view == null) {
            view = factory.inflate(R.layout.chatting_item_voice_to, null);
        }
        super.getParentView(view);
        mItemView = view;
        mTxtVoice = ViewHolderUtils.get(view, R.id.txt_voice);
        mTxtTimeLength = (TextView) view.findViewById(R.id.txt_time_length);
        return view;
    }

    /**
     * Fixed type id 3, distinct from the 2 of the incoming voice row.
     */
    @Override
    public int getChatViewType() {

        return 3;
    }

}
