/*
 * Renders one search-hit row with avatar, sender name, message text and a short timestamp.
 * SimpleBaseAdapter inflates the row from getItemResource and supplies items from the shared list.
 */
package cn.com.pelrovio.projectk.act.im.setting;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.im.base.SimpleBaseAdapter;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

public class SearchMessageAdapter extends SimpleBaseAdapter<ImMessage> {

    public SearchMessageAdapter(Context context, List<ImMessage> itemList) {
        super(context, itemList);
    }

    @Override
    public View getItemView(int position, View convertView) {
        ImageView imgView = ViewHolderUtils.get(convertView, R.id.img_avatar);
        TextView txt_primary = ViewHolderUtils.get(convertView, R.id.txt_primary);
        TextView txt_time = ViewHolderUtils.get(convertView, R.id.txt_date);
        TextView txt_content = ViewHolderUtils.get(convertView, R.id.txt_content);

        ImMessage message = getItem(position);
        // The stored time is read at a fixed UTC+8 offset, not in the device's zone, so the shown
        // time is the same on every phone.
        LocalDateTime localDateTime = new LocalDateTime(message.getDateTime(), DateTimeZone.forOffsetHours(8));

        // The avatar value is passed straight to the image loader, unlike the member grid, which
        // builds the URL through AvatarUtils.
        BaseApplication.getImageLoader().displayImage(message.getAvatar(), imgView, BaseApplication.getImageOptions(R.drawable.user_default_avator));
        txt_primary.setText(message.getSenderName());
        txt_content.setText(message.getText());
        // 24-hour time, as the chat shows it: 14:05 on 3 March shows as "03-03 14:05".
        txt_time.setText(localDateTime.toString("MM-dd HH:mm"));

        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.search_message_list_item;
    }
}
