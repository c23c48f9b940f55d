/*
 * Fills a vertical timeline list from FootmarkEntity records, one row per record, and reuses
 * inflated rows through a ViewHolder kept in each row's tag. Each row shows the record's formatted
 * creation time, its subject, and a colored label chosen by the record's type code. The connector
 * lines above and below a row are hidden at the two ends, so the timeline starts at the first row
 * and stops at the last. The constructor keeps the given list reference, and every getView call
 * reads from it.
 */
package cn.com.pelrovio.projectk.act.learn_online.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.learn_online.Entity.FootmarkEntity;
import cn.com.pelrovio.projectk.act.learn_online.ToolUtil;
import cn.com.pelrovio.projectk.base.DateUtils;
import cn.com.pelrovio.projectk.base.MyBaseAdapter;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public class FootmarkAdapter extends MyBaseAdapter {
    public List<FootmarkEntity> mlist;
    public int type;
    int mItemWidth;
    public FootmarkAdapter(Context context, List<FootmarkEntity> mlist,int type){
        super(context);
        this.mlist = mlist;
        this.type = type;
        // A quarter of the screen width after 4dp is taken off, in pixels. For example, if dp2px
        // returns 12 for 4dp on a 1080 px screen, the width is (1080 - 12) / 4 = 267 in integer
        // division.
        mItemWidth = (ToolUtil.getScreenWidth(mContext) - ToolUtil.dp2px(mContext,4))/4;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing on
        // size().
        return mlist == null ? 0: mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder; 
        // Rows are inflated only the first time. Passing the parent with attachToRoot false lets
        // the layout's root params resolve against the list while the list view does the
        // attaching.
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.item_footmark, parent, false);
            holder = new ViewHolder();
            holder.item_tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.item_tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.item_tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.view_line_top = convertView.findViewById(R.id.line_top);
            holder.view_line_down = convertView.findViewById(R.id.line_down);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        FootmarkEntity footmarkEntity = mlist.get(position);

        // Rows are recycled, so both line colors are set on every call. The top line is
        // transparent only at position 0 and the bottom line only at the last position, so a
        // one-row list hides both.
        if(position == 0){
            holder.view_line_top.setBackgroundColor(
                    mContext.getResources().getColor(R.color.transparent));
        }else {
            holder.view_line_top.setBackgroundColor(
                    mContext.getResources().getColor(R.color.seekbar_bar_bg));
        }
        if(position == getCount()-1){
            holder.view_line_down.setBackgroundColor(
                    mContext.getResources().getColor(R.color.transparent));
        }else {
            holder.view_line_down.setBackgroundColor(
                    mContext.getResources().getColor(R.color.seekbar_bar_bg));
        }
        // create_time is handed to DateUtils with a year-month-day hour:minute pattern.
        holder.item_tv_time.setText(DateUtils.timestampToDate(footmarkEntity.getCreate_time(),"yyyy-MM-dd HH:mm"));
        holder.item_tv_content.setText(footmarkEntity.getSubject());
        // Type codes "1", "2" and "3" each set their own label text and background shape. Any
        // other code leaves the state view as a recycled row last showed it.
        switch (footmarkEntity.getType()){
            case "1":
                holder.item_tv_state.setText("选课");
                holder.item_tv_state.setBackgroundDrawable(
                        mContext.getResources().
                                getDrawable(R.drawable.cost_state_shape_change));
                break;
            case "2":
                holder.item_tv_state.setText("学习");
                holder.item_tv_state.setBackgroundDrawable(
                        mContext.getResources().
                                getDrawable(R.drawable.cost_state_shape_shenpizhong));
                break;
            case "3":
                holder.item_tv_state.setText("考试");
                holder.item_tv_state.setBackgroundDrawable(
                        mContext.getResources().
                                getDrawable(R.drawable.cost_state_shape_weitongguo));
                break;
        }


        return convertView;
    }

    /**
     * Caches the child views found once at inflation, so later binds skip findViewById.
     */
    class ViewHolder{
        TextView item_tv_state;
        TextView item_tv_time;
        TextView item_tv_content;
        View view_line_top;
        View view_line_down;
    }
}
