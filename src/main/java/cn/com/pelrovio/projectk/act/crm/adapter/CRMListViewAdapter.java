/*
 * Binds a list of CRM reminder notices into rows that show a formatted time, a coloured
 * reminder-type label and a title. Rows reuse their views through a tagged ViewHolder, and
 * updateData swaps in a new list and refreshes the view.
 */
package cn.com.pelrovio.projectk.act.crm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.crm.notice.NoticeBean;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.LocationUtil;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public class CRMListViewAdapter extends BaseAdapter{

    private Context context;
    private List<NoticeBean> dataList;
    public CRMListViewAdapter(Context context,List<NoticeBean> dataList){
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    /**
     * Replaces the list reference rather than copying items, so the caller's list is what gets
     * shown, and it must not be null.
     */
    public void updateData( List<NoticeBean> dataList){
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        // Only a fresh view is inflated; a recycled one already carries its holder as its tag.
        if(view==null) {
            view = LayoutInflater.from(context).inflate(R.layout.crm_listview_item,null);
            viewHolder = new ViewHolder();
            viewHolder.time_tv = (TextView) view.findViewById(R.id.time_tv);
            viewHolder.state_tv = (TextView) view.findViewById(R.id.state_tv);
            viewHolder.content_tv = (TextView) view.findViewById(R.id.content_tv);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        NoticeBean noticeBean = dataList.get(i);
        viewHolder.time_tv.setText(LocationUtil.parseToday(noticeBean.getRemind_time()));


        viewHolder.state_tv.setText(noticeBean.getRemind_type_str());
        // Remind types "1" to "6" each get their own colour. Any other value leaves the label with
        // whatever colour the recycled row last had. The remind type must be non-null, because
        // equals is called on it.
        if(noticeBean.getRemind_type().equals("1")){
            Basic_Util.getInstance().setColorTextView(context,viewHolder.state_tv,R.color.bf_notice_color);
        }else if(noticeBean.getRemind_type().equals("2")){
            Basic_Util.getInstance().setColorTextView(context,viewHolder.state_tv,R.color.bir_notice_color);
        }else if(noticeBean.getRemind_type().equals("3")){
            Basic_Util.getInstance().setColorTextView(context,viewHolder.state_tv,R.color.hk_notice_color);
        }else if(noticeBean.getRemind_type().equals("4")){
            Basic_Util.getInstance().setColorTextView(context,viewHolder.state_tv,R.color.ys_notice_color);
        }else if(noticeBean.getRemind_type().equals("5")){
            Basic_Util.getInstance().setColorTextView(context,viewHolder.state_tv,R.color.qy_notice_color);
        }else if(noticeBean.getRemind_type().equals("6")){
            Basic_Util.getInstance().setColorTextView(context,viewHolder.state_tv,R.color.gj_notice_color);
        }

        viewHolder.content_tv.setText(dataList.get(i).getTitle());

        return view;
    }
    class ViewHolder{
        TextView time_tv;
        TextView state_tv;
        TextView content_tv;

    }
}
