/*
 * Adapts one of three lists to an Android list view, and the constructor used decides which:
 * preapproved cost applications, the evection entries of the first travel result, or workflow
 * actions. Each constructor stores one list and sets one flag. getCount, getItem and getView
 * branch on those flags to read the same list. getView inflates a layout for its mode, caches the
 * child views in a ViewHolder stored as the view's tag and fills them, turning second-based
 * timestamps into text with parseDate. A shared StringBuilder holds the travel date range during
 * one getView call and is emptied before the call returns.
 */
package cn.com.pelrovio.projectk.act.apply_cost.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.apply_cost.entity.ApplyMenuStateEntity2;
import cn.com.pelrovio.projectk.act.apply_cost.entity.PassedTravelBean;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowActionInfo;
import cn.com.xinnetapp.projectk.act.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RealtePreAdapter extends BaseAdapter {
    private Context context;
    private List<ApplyMenuStateEntity2> list;
    /**
     * Mode flags, one set per constructor. getCount tests tra before pre, getView tests pre before
     * tra, and getCount falls back to workflow_list when neither tra nor pre is true.
     */
    private boolean pre ;
    private  boolean isWorkflow;
    private  List<WorkFlowActionInfo> workflow_list;
    private List<PassedTravelBean> travel_list;
    private boolean tra ;

    /**
     * Travel mode shows only the evection list of travel_list.get(0), so travel_list must be
     * non-null; an empty list gives zero rows.
     */
    public RealtePreAdapter(Context context, List<PassedTravelBean> travel_list ,boolean tra) {
        this.context = context;
        this.tra = tra ;
        this.travel_list = travel_list;
    }

    // the int parameter only distinguishes this overload
    public RealtePreAdapter(Context context, List<WorkFlowActionInfo> workflow_list, boolean isWorkflow,int unused) {
        // Workflow mode; a null list gives zero rows in getCount.
        this.context = context;
        this.workflow_list = workflow_list;
        this.isWorkflow = isWorkflow;
    }

    // the String parameter only distinguishes this overload
    public RealtePreAdapter(Context context, List<ApplyMenuStateEntity2> list,boolean pre,String unused) {
        // Preapproval mode; a null list gives zero rows in getCount.
        this.context = context;
        this.list = list;
        this.pre = pre ;
    }
    /**
     * Treats secondTime as whole seconds since the epoch and multiplies by 1000 to get
     * milliseconds, so "1468655097" becomes 1468655097000 ms. That value is then formatted with
     * splitFormat in the default locale and time zone.
     */
    public static String parseDate(String secondTime,String splitFormat) {
        String week_date = "" ;
        Calendar calendar = Calendar.getInstance();// 获得一个日历的实例
        try {
            long millis = Long.parseLong(secondTime) * 1000;
            calendar.setTimeInMillis(millis);
            SimpleDateFormat format = new SimpleDateFormat(splitFormat);
            String  tmpTime = format.format(new Date(millis)) ;
            week_date = tmpTime ;
        }catch (Exception e){
            e.printStackTrace();
        }
        return week_date;
    }

    /**
     * In travel mode the row count is the size of the first travel result's evection list; an
     * empty travel_list gives 0.
     */
    @Override
    public int getCount() {
        int count = 0 ;
        if(tra ){
            if(travel_list.size() > 0){
                count = travel_list.get(0).getData().getEvection_list().size() ;
            }
        }else if(pre ){
            if(list != null){
                count= list.size();
            }
        }else{
            if( workflow_list != null){
                count= workflow_list.size();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Follows getCount's branch order. The empty-string result in travel mode arises only for
        // an empty travel_list, where getCount is 0 and no row asks for an item.
        return   tra ? travel_list.size() > 0 ? travel_list.get(0).getData().getEvection_list().get(position) : "" :  pre ? list.get(position) : workflow_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every branch returns the position itself, so an id matches its item only while the
        // backing list keeps its order.
        return   tra ? position :  pre ? position :position;
    }
    /**
     * Shared across getView calls. Only the travel branch appends to it, and it is emptied at the
     * end of every call so one row's date range never carries into the next.
     */
    private StringBuilder builder  = new StringBuilder()  ;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i("boolean" ,isWorkflow+","+pre+"," +tra );
       ViewHolder holder = null ;
        // Each branch inflates its layout only when no recycled view is passed in, and otherwise
        // reuses the ViewHolder from the view's tag. Because the flags are fixed after
        // construction, recycled views come from the same branch's layout.
        if(pre){
            ApplyMenuStateEntity2 entity = (ApplyMenuStateEntity2) getItem( position) ;
            if(convertView  == null){
                holder = new ViewHolder() ;
                 convertView = View.inflate(context, R.layout.cost_relate_pre__item,null) ;
                holder.relate_pre_title = (TextView)convertView.findViewById(R.id.relate_pre_title) ;
                holder.relate_pre_number = (TextView)convertView.findViewById(R.id.relate_pre_number) ;
                holder.relate_pre_date = (TextView)convertView.findViewById(R.id.relate_pre_date) ;
                holder.relate_pre_money = (TextView)convertView.findViewById(R.id.relate_pre_money) ;
                holder.relate_check_box = (CheckBox)convertView.findViewById(R.id.relate_check_box) ;
                convertView.setTag(holder) ;
            }else{
                holder = (ViewHolder) convertView.getTag() ;
            }
            holder.relate_pre_title .setText(entity.getTitle());
            holder.relate_pre_number .setText("编号："+entity.getSn());
            // The date goes through CostUtil with a day pattern, and the amount shows count_money
            // followed by a 元 suffix.
            holder.relate_pre_date .setText("申请日期：" + CostUtil.praseTime(entity.getAdd_date(), "yyyy-MM-dd"));
            holder.relate_pre_money .setText("预支金额："+entity.getCount_money()+"元");
            // Both states are set explicitly because a recycled row keeps the check state of the
            // item it showed before.
            if(entity.isChecked()){
                holder.relate_check_box.setChecked(true);
            }else{
                holder.relate_check_box.setChecked(false);
            }
        }else if(tra){
            // Reads the row directly from the first travel result rather than through getItem,
            // which matches getCount's travel branch.
            PassedTravelBean.DataBean.EvectionListBean entity =travel_list.get(0).getData().getEvection_list().get(position);
            if(convertView  == null){
                holder = new ViewHolder() ;
                convertView = View.inflate(context, R.layout.cost_relate_pre_and_tra_item,null) ;
                holder.relate_pre_title = (TextView)convertView.findViewById(R.id.relate_pre_title) ;
                holder.relate_pre_number = (TextView)convertView.findViewById(R.id.relate_pre_number) ;
                holder.relate_pre_date = (TextView)convertView.findViewById(R.id.relate_pre_date) ;
                holder.relate_pre_money = (TextView)convertView.findViewById(R.id.relate_pre_money) ;
                holder.relate_check_box = (CheckBox)convertView.findViewById(R.id.relate_check_box) ;
                convertView.setTag(holder) ;
            }else{
                holder = (ViewHolder) convertView.getTag() ;
            }
            // Builds the label as start~end, each side from parseDate. A bad timestamp leaves that
            // side empty, so when both fail the label is 起止日期：~.
            builder.append("起止日期：").append(parseDate(entity.getAction_start_time() ,"yyyy-MM-dd")).append("~").append(parseDate(entity.getAction_end_time(),"yyyy-MM-dd")) ;
            // The travel layout reuses the title view for the application date, restyled to 14sp
            // gray, and hides the money view. These settings are reapplied on every bind, so
            // recycled rows look the same.
            holder.relate_pre_title .setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            holder.relate_pre_title .setTextColor(Color.rgb(140,140,140));
            holder.relate_pre_date .setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            holder.relate_pre_title .setText("申请日期："+parseDate(entity.getAdd_time() ,"yyyy-MM-dd"));
            holder.relate_pre_number .setText("编号："+entity.getAction_id());
            holder.relate_pre_date .setText(builder.toString());
            holder.relate_pre_money .setVisibility(View.GONE);
            if(entity.isChecked()){
                holder.relate_check_box.setChecked(true);
            }else{
                holder.relate_check_box.setChecked(false);
            }
        }else if(isWorkflow){
            WorkFlowActionInfo workFlowActionInfo = (WorkFlowActionInfo) getItem(position);
            if (convertView == null){
                holder = new ViewHolder();
                convertView =View.inflate(context, R.layout.cost_relate_workflow_item,null);
                holder.relate_pre_title = (TextView)convertView.findViewById(R.id.relate_pre_title);
                holder.relate_check_box = (CheckBox)convertView.findViewById(R.id.relate_check_box);
                holder.relate_workflow_addtime = (TextView)convertView.findViewById(R.id.relate_workflow_addtime);
                holder.relate_workflow_sn = (TextView)convertView.findViewById(R.id.relate_workflow_sn);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }

            if (workFlowActionInfo.isChecked()){
                holder.relate_check_box.setChecked(true);
            }else {
                holder.relate_check_box.setChecked(false);
            } holder.relate_pre_title .setText(workFlowActionInfo.getTitle()); holder.relate_workflow_sn.setText("流程编号："+workFlowActionInfo.getSn());
            // The start time is formatted to the minute, unlike the day-only dates in the other
            // branches.
            holder.relate_workflow_addtime.setText("发起时间："+parseDate(workFlowActionInfo.getAdd_time(), "yyyy-MM-dd HH:mm"));
        }
        // Runs after every branch. setText has already taken its own String from toString, so
        // clearing the builder here does not change the row just shown.
        builder.delete(0,builder.length()) ;
        return convertView;
    }
    /**
     * Caches child views per row; which fields are filled depends on the branch that created the
     * holder.
     */
    class ViewHolder{
        TextView relate_pre_title;
        TextView relate_pre_number;
        TextView relate_pre_date;
        TextView relate_pre_money;
        TextView relate_workflow_sn;
        TextView relate_workflow_addtime;
        CheckBox relate_check_box;
    }

}
