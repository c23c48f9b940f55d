/*
 * Binds an incoming voice message to a chat row: the duration label, an unplayed marker, a bubble
 * whose width grows with duration, the sender's avatar from the local member store, and the click
 * handlers. buildChattingView must run first, because it inflates or reuses the row and caches the
 * child views that buildChattingData then fills. The pixel range is computed once in the
 * constructor and reused by every width calculation of this row.
 */
package cn.com.pelrovio.projectk.act.im.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.im.view.VoiceTextView;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.AvatarUtils;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

public class VoiceLChattingRow extends BaseChattingRow {
    private TextView mTxtTimeLength;
    private VoiceTextView mTxtVoice;
    private ImageView mImgUnPlay;
    private View mItemView;

    /**
     * Extra width in pixels between the minimum and maximum bubble sizes; a 60-second clip gets
     * all of it.
     */
    public int range ;

    public VoiceLChattingRow(Context context) {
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
            setPlayStatus(msg);
            setVoiceViewWidth(duration);
            // The default avatar is set before the lookup so a reused row never shows the previous
            // sender while loading, or when no member is found or the query fails.
            mImgAvatar.setImageResource(R.drawable.user_default_avator);
            try {
                Member_id_info member = IMDbHelper.loadMemberById(msg.getSenderId());
                if (member != null) {
                    String avatar = AvatarUtils.getAvatarUrl(member.getAvatar());
                    BaseApplication.getImageLoader().displayImage(avatar, mImgAvatar,
                            BaseApplication.getImageOptions(R.drawable.user_default_avator));
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            mTxtVoice.setOnLongClickListener(new OnTxtLongClickListener(null, msg.id));
            mTxtVoice.setOnClickListener(new OnVoiceClickListener(mItemView, msg));
        }
    }

    private void setPlayStatus(ImMessage msg) {
        // A read flag of 0 means never played, so the marker stays visible; any other value hides
        // it.
        boolean isPlay = msg.getIsRead() == 0 ? false : true;
        if (isPlay) {
            mImgUnPlay.setVisibility(View.GONE);
        } else {
            mImgUnPlay.setVisibility(View.VISIBLE);
        }

    }

    private void setVoiceViewWidth(int duration) {
        mTxtVoice.setIsFrom(true);
        // Both specs 0 mean UNSPECIFIED with size 0, so the measured width is the bubble's natural
        // content width, which becomes the base width.
        mTxtVoice.measure(0, 0);
        // Example: with a range of 120 px, a duration of 15 s gives scale 0.25 and an increment of
        // 30 px; durations above 60 s go past the range.
        double scale = duration / 60.0;
        int increment = (int) (range * scale);
        ViewGroup.LayoutParams layoutParams = mTxtVoice.getLayoutParams();
        layoutParams.width = mTxtVoice.getMeasuredWidth() + increment;
        mTxtVoice.setLayoutParams(layoutParams);

    }

    @Override
    public View buildChattingView(LayoutInflater factory, View view) {
        if (view == null) {
            view = factory.inflate(R.layout.chatting_item_voice_from, null);
        }
        super.getParentView(view);

        // Kept so the click listener receives the whole row, not just the bubble.
        mItemView = view;
        mTxtVoice = ViewHolderUtils.get(view, R.id.txt_voice);
        mTxtTimeLength = ViewHolderUtils.get(view, R.id.txt_time_length);
        mImgUnPlay = ViewHolderUtils.get(view, R.id.img_unplay);
        return view;
    }

    @Override
    public int getChatViewType() {
        return 2;
    }

}
