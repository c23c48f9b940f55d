/*
 * Turns the fragment's notice list into rows showing an unread dot, a time and the content text.
 * It holds the caller's list by reference, so the caller's changes appear after
 * notifyDataSetChanged. Rows are reused through a ViewHolder stored in each view's tag.
 */
package cn.com.pelrovio.projectk.act.crm.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.crm.bean.CrmNotice;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public class CrmNoticeListAdapter extends BaseAdapter {
    private Context mContext;
    private List<CrmNotice> mList;

    public CrmNoticeListAdapter(Context mContext, List<CrmNotice> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CrmNotice getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; the fragment resolves clicks by position instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated once and its child views are cached in the tag, so recycled rows
        // skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.crm_notice_list_item, null);
            holder = new ViewHolder();
            holder.red_point_iv = convertView.findViewById(R.id.red_point_iv);
            holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CrmNotice item = getItem(position);
        if (item != null) {
            // Only an is_read of exactly "1" hides the dot; any other non-null value shows it, and
            // a null value hides it.
            if (item.getIs_read() != null && !item.getIs_read().equals("1")) {
                holder.red_point_iv.setVisibility(View.VISIBLE);

            } else {
                holder.red_point_iv.setVisibility(View.GONE);
            }
            holder.time_tv.setText("" + item.getRemind_datetime_s());
            String pre_str = item.getPre_str();
            if (pre_str == null || pre_str.equals("")) {
                holder.content_tv.setText(item.getTitle() + "");
            } else {
                // A prefix longer than 20 characters keeps its first 19 and gains "...", so a
                // 25-character prefix shows 19 characters plus the ellipsis inside the brackets.
                if(pre_str.length()>20){
                    pre_str = pre_str.substring(0,19)+"...";
                }
                holder.content_tv.setText("【" + pre_str + "】" + item.getTitle());

            }

        }
        return convertView;
    }

    class ViewHolder {
        View red_point_iv;
        TextView time_tv;
        TextView content_tv;
    }
}
