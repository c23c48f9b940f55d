/*
 * Feeds a ListView with one row per NewPointEntity. For each row, getView looks up the entity's
 * member through IMDbHelper.loadMemberById, loads the avatar through the shared image loader, and
 * fills in the name, the department, an HH:mm time and a two-style address line. Rows are recycled
 * through ViewHolder tags, so every branch of getView writes all five views. The list reference is
 * shared with the caller and replaced wholesale by updateListView, which then asks the list view
 * to redraw.
 */
package cn.com.pelrovio.projectk.act.callstation;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.callstation.CalledInfo.NewPointEntity;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.circleimageview.CircleImageView;
import cn.com.pelrovio.projectk.util.DateTools;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Date;

public class TodayUploadAdapter extends BaseAdapter {

    private Context                           mContext;
    private ArrayList<NewPointEntity> pointList;

    public TodayUploadAdapter(Context mContext, ArrayList<NewPointEntity> pointList) {
        this.mContext = mContext;
        this.pointList = pointList;
    }

    /**
     * Swaps the held list reference rather than copying items, then calls notifyDataSetChanged so
     * getCount and getView read the new list.
     */
    public void updateListView(ArrayList<NewPointEntity> pointList) {
        this.pointList = pointList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pointList.size();
    }

    @Override
    public Object getItem(int position) {
        return pointList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids shift whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Inflation and findViewById run only for new rows; recycled rows reuse the holder stored
        // in the view's tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext)
                                        .inflate(R.layout.today_upload_item, null);
            viewHolder.img_avatar = (CircleImageView) convertView.findViewById(R.id.img_avatar);
            viewHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            viewHolder.document_tv = (TextView) convertView.findViewById(R.id.document_tv);
            viewHolder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            viewHolder.address_tv = (TextView) convertView.findViewById(R.id.address_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The member lookup and every view write sit inside the try, so a DbException from
        // loadMemberById skips them all and falls through to the blanking below.
        NewPointEntity entity = pointList.get(position);
        try {
            Member_id_info member_id_info = IMDbHelper.loadMemberById(entity.getMember_id());
            // Avatars that already contain "http" are used as full URLs; any other value is
            // treated as a path and prefixed with HttpAddress.GL_ADDRESS, so "/a.png" becomes
            // GL_ADDRESS + "/a.png".
            if (member_id_info.getAvatar()
                              .contains("http")) {
                BaseApplication.getImageLoader()
                               .displayImage(member_id_info.getAvatar(), viewHolder.img_avatar);
            } else {
                BaseApplication.getImageLoader()
                               .displayImage(HttpAddress.GL_ADDRESS + member_id_info.getAvatar(), viewHolder.img_avatar);
            }
            // The label "提交地址：" is five characters long. Span 0 to 4 styles the four label
            // characters dark at 15dp, the colon at index 4 keeps the TextView defaults, and span
            // 5 to the end styles the address grey at 13dp. For the address "A Rd" the string
            // length is 9, so the address span runs from 5 to 9.
            SpannableString spannableString = new SpannableString("提交地址：" + entity.getAddress());
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#332e2e")), 0, 4,
                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(15, true), 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#818181")), 5, spannableString.length(),
                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(13, true), 5, spannableString.length(),
                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            viewHolder.name_tv.setText(member_id_info.getMember_name());
            viewHolder.document_tv.setText(member_id_info.getDepartment_name());
            // add_time is parsed as seconds and multiplied by 1000 for the millisecond Date
            // constructor, so "90" becomes 90000 ms before it is formatted as HH:mm.
            viewHolder.time_tv.setText(DateTools.getFormatDateTime(new Date(Long.parseLong
                                                                                    (entity.getAdd_time()) *
                                                                                    1000), "HH:mm"));
            viewHolder.address_tv.setText(spannableString);
        } catch (DbException e) {
            e.printStackTrace();
            viewHolder.img_avatar.setImageDrawable(null);
            viewHolder.name_tv.setText("");
            viewHolder.document_tv.setText("");
            viewHolder.time_tv.setText("");
            viewHolder.address_tv.setText("");
        }
        return convertView;
    }


    /**
     * Caches the row's views; it is attached as the convert view's tag so lookups happen once per
     * inflated row.
     */
    class ViewHolder {
        CircleImageView img_avatar;
        TextView        name_tv;
        TextView        document_tv;
        TextView        time_tv;
        TextView        address_tv;
    }
}
