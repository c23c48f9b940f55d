/*
 * Lists exams from TestListBean entries: each row shows the exam name, start and end times, a
 * remaining-attempts note and a status cell. The status cell depends on is_goon. A value of 1
 * shows already taken, started or not started; 0 shows the exam length in minutes; 2 shows the
 * best score colored against the pass and full-mark thresholds. The adapter extends BaseAdapter
 * directly and inflates through a LayoutInflater taken from the stored context.
 */
package cn.com.pelrovio.projectk.act.learn_online.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.test.TestListBean;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.DateTools;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public class TestListAdapter extends BaseAdapter {
    private Context mContext;
    private List<TestListBean> mList;
    /**
     * getCount and getView dereference the list and context, so both must be non-null. The no-arg
     * constructor leaves both null.
     */
    public TestListAdapter(Context context,List<TestListBean> list){
        mContext = context;
        mList = list;
    }
    public TestListAdapter(){
        super();
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(null==convertView){
            holder=new ViewHolder();
            // Inflating with a null root ignores the layout root's own LayoutParams, so the list
            // view supplies default ones.
            convertView= LayoutInflater.from(mContext).inflate(R.layout.test_list_adapter,null);
            holder.titleTv=(TextView)convertView.findViewById(R.id.title_tv);
            holder.startTimeTv=(TextView)convertView.findViewById(R.id.starttime_tv);
            holder.endTimeTv=(TextView)convertView.findViewById(R.id.endtime_tv);
            holder.numTv=(TextView)convertView.findViewById(R.id.num_tv);
            holder.longTimeTv=((TextView)convertView.findViewById(R.id.long_test_tv_right));

            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        TestListBean testListBean=mList.get(position);
        holder.titleTv.setText(testListBean.name);
        // Times arrive in seconds. The 1000L factor keeps the product in long: for example,
        // 2,200,000 * 1000 is 2.2 billion, past int's maximum of 2,147,483,647.
        holder.startTimeTv.setText(
                DateTools.getFormatDate(
                        testListBean.start_time*1000L, "yy-MM-dd HH:mm"));
        holder.endTimeTv.setText(
                DateTools.getFormatDate(
                        testListBean.end_time*1000L, "yy-MM-dd HH:mm"));
        String numString="";
        // Visibility is reset first because some branches below hide this view on recycled rows.
        holder.numTv.setVisibility(View.VISIBLE);
        // The note comes from remaining attempts = attend_times - has_attend_times, with
        // attend_times 0 handled first. With 3 allowed and 1 used, 2 remain and the more-tests
        // text shows. With 2 used, 1 remains and the only-once text shows. With 3 used, the view
        // is hidden.
        if(testListBean.attend_times==0) {
            numString=mContext.getString(R.string.nums_no_test);
        }else if(testListBean.attend_times-testListBean.has_attend_times>1){
            numString = mContext.getString(R.string.can_more_test);
        }else if(testListBean.attend_times-testListBean.has_attend_times<1){
            holder.numTv.setVisibility(View.GONE);
        }else{
            numString=mContext.getString(R.string.only_once);
        }
        holder.numTv.setText(numString);
        // is_goon 1: any earlier attempt shows the already-tested text in gray. Otherwise
        // is_continue_time 0 shows the continue text in red, and other values show the not-started
        // text in blue. is_goon values other than 0, 1 and 2 leave the status cell unchanged.
        if (testListBean.is_goon == 1) {
            if (testListBean.has_attend_times > 0) {
                holder.longTimeTv.setTextColor(mContext.getResources()
                        .getColor(R.color.notice_light_gray));
                holder.longTimeTv.setText(mContext.getString(R.string.already_test));
            } else {
                //是否已经开始
                if(testListBean.is_continue_time==0){
                    //已开始
                    holder.longTimeTv.setTextColor(mContext.getResources().getColor(R.color.red_dark_d1));
                    holder.longTimeTv.setText(mContext.getString(R.string.continue_test));
                }else{
                    //未开始
                    holder.longTimeTv.setTextColor(mContext.getResources().getColor(R.color.notice_blue_cyan));
                    holder.longTimeTv.setText(mContext.getString(R.string.not_test));
                }
            }
        }  else if (testListBean.is_goon == 0) {//正在考
            Basic_Util.getInstance().setDrawableView(mContext,holder.longTimeTv,R.drawable.test_ing_time_img);
            holder.longTimeTv.setText(testListBean.time_length+"分钟");
            holder.longTimeTv.setTextColor(mContext.getResources().getColor(R.color.notice_blue_cyan));
            // While an exam is in progress the attempts note is hidden, whatever was computed
            // above.
            holder.numTv.setVisibility(View.GONE);
        }else if (testListBean.is_goon == 2) {//已经考完
            // With pass_score 60 and score 100, a best score of 100 gets the full-mark drawable in
            // green, 80 gets the passed drawable in yellow, and 50 gets the failed drawable in
            // red.
            holder.longTimeTv.setText(testListBean.last_max_score+"分");
            if(Double.valueOf(testListBean.last_max_score)>=testListBean.pass_score){
                //分数达到及格分数
                if(Double.valueOf(testListBean.last_max_score).doubleValue()==testListBean.score){
                    //分数为满分
                    Basic_Util.getInstance().setDrawableView(mContext,holder.longTimeTv,R.drawable.test_finish_time_un_img);
                    holder.longTimeTv.setTextColor(mContext.getResources().getColor(R.color.blue_1DBF47));
                }else{
                    //分数不为满分
                    Basic_Util.getInstance().setDrawableView(mContext,holder.longTimeTv,R.drawable.test_finish_time_img);
                    holder.longTimeTv.setTextColor(mContext.getResources().getColor(R.color.yellow_FFC602));
                }
            }else{
                //分数未达到及格分数
                Basic_Util.getInstance().setDrawableView(mContext,holder.longTimeTv,R.drawable.test_finish_time_un_pass_img);
                holder.longTimeTv.setTextColor(mContext.getResources().getColor(R.color.red_FC564D));
            }
        }
        return convertView;
    }
    /**
     * Caches the five text views found once at inflation and is stored in the row's tag.
     */
    class ViewHolder{
        TextView titleTv;
        TextView startTimeTv;
        TextView endTimeTv;
        TextView numTv;
        TextView longTimeTv;

    }
}
