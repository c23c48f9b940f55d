/*
 * Adapts a list of ImMessage objects to a chat ListView by choosing one of fourteen row renderers
 * per message from its type and direction and, for text, from the JSON in other1. The renderers
 * are created once in a fixed order, and getChattingRow selects them by those list positions.
 * getView asks the chosen row to build or reuse the convert view and then fill it, passing whether
 * a timestamp should show. notifyDataSetChanged rebuilds mImages, the image URL or path list that
 * both image rows hold, before the list refreshes.
 */
package cn.com.pelrovio.projectk.act.im;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.pelrovio.projectk.act.im.model.BaseChattingRow;
import cn.com.pelrovio.projectk.act.im.model.DelChattingRow;
import cn.com.pelrovio.projectk.act.im.model.FileLChattingRow;
import cn.com.pelrovio.projectk.act.im.model.FileRChattingRow;
import cn.com.pelrovio.projectk.act.im.model.ImageLChattingBubbleRow;
import cn.com.pelrovio.projectk.act.im.model.ImageRChattingBubbleRow;
import cn.com.pelrovio.projectk.act.im.model.TxtAppLChattingRow;
import cn.com.pelrovio.projectk.act.im.model.TxtAppRChattingRow;
import cn.com.pelrovio.projectk.act.im.model.TxtAppSmallTalkLChattingRow;
import cn.com.pelrovio.projectk.act.im.model.TxtAppSmallTalkRChattingRow;
import cn.com.pelrovio.projectk.act.im.model.TxtLChattingRow;
import cn.com.pelrovio.projectk.act.im.model.TxtRChattingRow;
import cn.com.pelrovio.projectk.act.im.model.VoiceLChattingRow;
import cn.com.pelrovio.projectk.act.im.model.VoiceRChattingRow;
import cn.com.pelrovio.projectk.act.im.model.XiaoMiShuLChattingRow;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.domain.ImMessage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ChattingAdapter extends BaseAdapter {
    /**
     * The caller's list is held by reference, not copied, so changes to it show once
     * notifyDataSetChanged is called.
     */
    private List<ImMessage> mImMessages;
    /**
     * The same list instance goes to both image rows, so refilling it in notifyDataSetChanged
     * updates what they see.
     */
    private ArrayList<String> mImages = new ArrayList<String>();
    /**
     * Order is a contract: getChattingRow picks rows by fixed positions 0 to 13.
     */
    private List<BaseChattingRow> mChattingRows = new ArrayList<BaseChattingRow>();
    private Context mContext;
    private boolean mIsGroup;

    public ChattingAdapter(Context context, List<ImMessage> msgs, boolean isGroup) {
        this.mContext = context;
        this.mImMessages = msgs;
        this.mIsGroup = isGroup;

        mChattingRows.add(new TxtRChattingRow(context));            //0
        mChattingRows.add(new TxtLChattingRow(context));            //1
        mChattingRows.add(new VoiceLChattingRow(context));          //2
        mChattingRows.add(new VoiceRChattingRow(context));          //3
        mChattingRows.add(new ImageLChattingBubbleRow(context, mImages));    //4
        mChattingRows.add(new ImageRChattingBubbleRow(context, mImages));    //5
        mChattingRows.add(new FileLChattingRow(context));          //6
        mChattingRows.add(new FileRChattingRow(context));          //7
        mChattingRows.add(new DelChattingRow(context));            //8
        mChattingRows.add(new TxtAppRChattingRow(context));        //9
        mChattingRows.add(new TxtAppLChattingRow(context));        //10
        mChattingRows.add(new TxtAppSmallTalkRChattingRow(context)); //11
        mChattingRows.add(new TxtAppSmallTalkLChattingRow(context)); //12
        mChattingRows.add(new XiaoMiShuLChattingRow(context));     //13
    }

    @Override
    public int getCount() {
        // A null message list counts as empty.
        return mImMessages == null ? 0 : mImMessages.size();
    }

    @Override
    public ImMessage getItem(int position) {
        // position is not range-checked; a null or empty list returns null.
        return mImMessages == null || mImMessages.size() == 0 ? null : mImMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean timerShow = false;
        ImMessage chatMessage = mImMessages.get(position);

        // The first message always shows its time. Each later one shows it only when more than ten
        // minutes (600000 ms) separate it from the previous message, so a 660000 ms gap shows it
        // and exactly 600000 ms does not.
        if (position == 0) {
            timerShow = true;
        } else {//if 大于10分钟
            ImMessage lastChatMessage = getItem(position - 1);
            long timerAdd = chatMessage.getDateTime() - lastChatMessage.getDateTime();
            if (timerAdd > 1000 * 60 * 10) {
                timerShow = true;
            }
        }

        // A message with no matching row gets an empty View, which getItemViewType marks as not
        // recycled.
        BaseChattingRow row = getChattingRow(chatMessage);
        View chattingView = null;
        if (row != null) {
            // The row builds or reuses the view first, then fills it with this message's data,
            // position, time flag and group flag.
            chattingView = row.buildChattingView(LayoutInflater.from(mContext), convertView);
            row.buildChattingBaseData(mContext, chatMessage, position, timerShow, mIsGroup);
        } else {
            chattingView = new View(mContext);
        }

        return chattingView;
    }

    /**
     * Matching uses exact strings on msgType and direction. A null msgType throws here, and
     * unmatched types return null.
     */
    BaseChattingRow getChattingRow(ImMessage chatMessage) {
        String msgType = chatMessage.getMsgType();
        String direction = chatMessage.getDirection();
        BaseChattingRow row = null;
        if (msgType.equals("txt") && direction.equals("send")) {
            // Sent text with a non-empty other1 is app text. An app_id equal to WEILIAO picks the
            // small-talk row 11. Any other id, a parse failure, or a missing app_id (which throws
            // on intValue) picks row 9.
            if (chatMessage.getOther1() != null && !"".equals(chatMessage.getOther1())) {
                try {
                    JSONObject object = JSON.parseObject(chatMessage.getOther1());
                    Integer app_id = object.getInteger("app_id");
                    if (app_id.intValue() == AppId.WEILIAO.getId()) {
                        row = mChattingRows.get(11);
                    } else {
                        row = mChattingRows.get(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    row = mChattingRows.get(9);
                }
            } else {
                row = mChattingRows.get(0);
            }
        } else if (msgType.equals("txt") && direction.equals("receive")) {
            if (chatMessage.getOther1() != null && !"".equals(chatMessage.getOther1())) {
                try {
                    JSONObject object = JSON.parseObject(chatMessage.getOther1());
                    Integer app_id = object.getInteger("app_id");
                    // Received app text makes the same WEILIAO check. Otherwise "type" picks row 1
                    // for "1", row 13 for "2" or "3", and row 10 for anything else. A missing type
                    // throws and also ends at row 10.
                    if (app_id.intValue() == AppId.WEILIAO.getId()) {
                        row = mChattingRows.get(12);
                    } else {
                        if (object.getString("type").equals("1")) {
                            row = mChattingRows.get(1);
                        } else {
                            if (object.getString("type").equals("2") || object.getString("type").equals("3")) {
                                row = mChattingRows.get(13);
                            } else {
                                row = mChattingRows.get(10);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    row = mChattingRows.get(10);
                }
            } else {
                row = mChattingRows.get(1);
            }
        } else if (msgType.equals("voice") && direction.equals("receive")) {
            row = mChattingRows.get(2);
        } else if (msgType.equals("voice") && direction.equals("send")) {
            row = mChattingRows.get(3);
        } else if (msgType.equals("img") && direction.equals("receive")) {
            row = mChattingRows.get(4);
        } else if (msgType.equals("img") && direction.equals("send")) {
            row = mChattingRows.get(5);
        } else if (msgType.equals("file") && direction.equals("receive")) {
            row = mChattingRows.get(6);
        } else if (msgType.equals("file") && direction.equals("send")) {
            row = mChattingRows.get(7);
        } else if (msgType.equals("del")) {
            // del uses the plain received-text row regardless of direction.
            row = mChattingRows.get(1);
        } else if (msgType.equals("kick")) {
            // A kick about the current user shows as received text. Other kicks use the notice row
            // 8, which exit, MODIFY_GROUP, join, invite and custom also use.
            if (chatMessage.isMe) {
                row = mChattingRows.get(1);     //文字聊天布局
            } else {
                row = mChattingRows.get(8);
            }
        } else if (msgType.equals("exit") || msgType.equals("MODIFY_GROUP")) {
            row = mChattingRows.get(8);
        } else if (msgType.equals("join")) {
            row = mChattingRows.get(8);
        } else if (msgType.equals("invite")) {
            row = mChattingRows.get(8);
        } else if (msgType.equals("custom")) {
            row = mChattingRows.get(8);
        }
        return row;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires each getItemViewType result other than IGNORE_ITEM_VIEW_TYPE to lie in
        // 0 to 13, so each row's getChatViewType must stay in that range.
        return mChattingRows.size();
    }

    @Override
    public int getItemViewType(int position) {
        ImMessage chatMessage = mImMessages.get(position);
        // The view type comes from the chosen row, so the convertView handed back to a row was
        // built by the same kind of row. A message with no row gets an empty view that is not recycled.
        return getChattingRow(chatMessage) == null ? IGNORE_ITEM_VIEW_TYPE : getChattingRow(chatMessage).getChatViewType();
    }

    @Override
    public void notifyDataSetChanged() {
        // mImages is rebuilt in message order, so the image rows see images in chat order.
        if (null != mImMessages) {
            mImages.clear();
            for (int i = 0; i < mImMessages.size(); i++) {
                ImMessage message = mImMessages.get(i);

                try {
                    // Received images always add their origin URL. Sent images add the origin URL
                    // when present, otherwise their local path, so each sent image still has an
                    // entry.
                    if (message.getDirection().equals("receive") && ("img").equals(message.getMsgType())) {
                        mImages.add(message.getOriginImgUrl());
                    } else if (message.getDirection().equals("send") && ("img").equals(message.getMsgType())) {
                        if (message.getOriginImgUrl() != null) {
                            mImages.add(message.getOriginImgUrl());
                        } else {
                            mImages.add(message.getLocalPath());
                        }
                    }

                } catch (Exception e) {
                    // A message whose direction is null throws above and is skipped, while the
                    // loop continues with the rest.
                    e.printStackTrace();
                }
            }
        }
        // The base call comes last, so the list redraws only after mImages matches the messages.
        super.notifyDataSetChanged();
    }
}
