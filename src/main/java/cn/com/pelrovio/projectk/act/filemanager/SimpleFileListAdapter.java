/*
 * Renders one chat file message per row: the file name, a formatted timestamp, a readable size,
 * and an icon chosen from the file extension. getItemView looks up the row's child views by id
 * through ViewHolderUtils, fills them from the item at that position, and returns the same view.
 * getItemResource names the row layout whose ids those lookups expect.
 */
package cn.com.pelrovio.projectk.act.filemanager;

import android.content.Context;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.im.base.SimpleBaseAdapter;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.pubv.imageselector2.FileUtils;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public class SimpleFileListAdapter extends SimpleBaseAdapter<ImMessage> {
    public SimpleFileListAdapter(Context context, List<ImMessage> items) {
        super(context, items);
    }

    @Override
    public View getItemView(int i, View view) {
        // Each child view is fetched by id from the row view passed in, so the view must come from
        // the simple_file_list_item layout.
        ImageView imgAvatar = (ImageView) ViewHolderUtils.get(view, R.id.img_avatar);
        TextView txtFileName = (TextView) ViewHolderUtils.get(view, R.id.txt_filename);
        TextView txtDate = (TextView) ViewHolderUtils.get(view, R.id.txt_date);
        TextView txtFileSize = (TextView) ViewHolderUtils.get(view, R.id.txt_file_size);

        ImMessage msg = getItem(i);
        txtFileName.setText(msg.getFileName());

        Time t = new Time();
        t.set(msg.getDateTime());
        // The strftime-style pattern gives a four-digit year, month and day, then the time on a
        // 24-hour clock to the minute.
        txtDate.setText(t.format("%Y-%m-%d %H:%M"));

        // A zero length clears the size text.
        if (msg.getFileLength() != 0)
            txtFileSize.setText(String.valueOf(FileUtils.getFileSizeConversionString(msg.getFileLength())));
        else
            txtFileSize.setText("");

        // Matching uses substrings after lowercasing, is checked in order, and the first hit wins.
        // So "DOCX" becomes "docx" and gets the doc icon, and "xlsx" gets the xls icon. Unmatched
        // or null extensions get the generic file icon.
        String fileExt = msg.getFileExt();
        if (null != fileExt) {
            fileExt = fileExt.toLowerCase();
            if (fileExt.contains("doc"))
                imgAvatar.setImageResource(R.drawable.chatting_item_file_doc);
            else if (fileExt.contains("bmp") || fileExt.contains("gif") || fileExt.contains("jpg"))
                imgAvatar.setImageResource(R.drawable.chatting_item_file_img);
            else if (fileExt.contains("pdf"))
                imgAvatar.setImageResource(R.drawable.chatting_item_file_pdf);
            else if (fileExt.contains("ppt"))
                imgAvatar.setImageResource(R.drawable.chatting_item_file_ppt);
            else if (fileExt.contains("txt"))
                imgAvatar.setImageResource(R.drawable.chatting_item_file_txt);
            else if (fileExt.contains("xls"))
                imgAvatar.setImageResource(R.drawable.chatting_item_file_xls);
            else if (fileExt.contains("zip") || fileExt.contains("rar"))
                imgAvatar.setImageResource(R.drawable.chatting_item_file_rar);
            else {
                imgAvatar.setImageResource(R.drawable.chatting_item_file);
            }
        } else {
            imgAvatar.setImageResource(R.drawable.chatting_item_file);
        }

        return view;
    }

    @Override
    public int getItemResource() {
        return R.layout.simple_file_list_item;
    }
}
