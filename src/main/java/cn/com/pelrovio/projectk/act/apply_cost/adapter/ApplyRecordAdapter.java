/*
 * Binds a list of ApplyMenuStateEntity2 expense applications to cost_record_list_item1 rows. Each
 * row shows the title, a colored status badge, a status detail line and the submission time. The
 * constructor keeps the caller's list and the screen width. getView reads entries from that list
 * by position and recycles row views through a ViewHolder stored as the view tag. While building
 * the detail text it resolves member ids to names through IMDbHelper.
 */
package cn.com.pelrovio.projectk.act.apply_cost.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.apply_cost.entity.ApplyMenuStateEntity2;
import cn.com.pelrovio.projectk.act.apply_cost.entity.RefuseInfoEntity;
import cn.com.pelrovio.projectk.base.DateUtils;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.Date;

public class ApplyRecordAdapter extends BaseAdapter {
    Context                   context;
    ArrayList<ApplyMenuStateEntity2> list;
    /**
     * Screen width in pixels, read once; getView caps the detail line at half of it.
     */
    private int mWidth;
    public ApplyRecordAdapter(Context context,ArrayList<ApplyMenuStateEntity2> list){
        this.context = context;
        this.list = list;
        mWidth = context.getResources().getDisplayMetrics().widthPixels;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the row id, so ids follow list order rather than the entity.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new view has its four TextViews looked up once and kept in a ViewHolder tag, and a
        // recycled view gets them back from the tag, so each field below has to be set again on
        // every call.
        ViewHolder holder = null;
        ApplyMenuStateEntity2 entity = list.get(position);
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.cost_record_list_item1, null);
            holder.cost_record_name = (TextView) view.findViewById(R.id.cost_record_name);
            holder.cost_record_state_str = (TextView) view.findViewById(R.id.cost_record_state_str);
            holder.cost_record_time = (TextView) view.findViewById(R.id.cost_record_time);
            holder.cost_record_state = (TextView) view.findViewById(R.id.cost_record_state);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        //费用名字
        holder.cost_record_name.setText(entity.getTitle());
        //费用状态
        String cost_record_state_str1="";
        // active picks the badge: "0" means pending, "1" approved and "2" refused; any other value
        // leaves the detail text empty.
        switch (entity.getActive()) {
            case "0"://审核中
                ArrayList<String> wait_member_id_list = entity.getWaiting_audit();//待审核的人
                Member_id_info memberIdInfo;
                StringBuilder wait_member_name=new StringBuilder();
                // Each waiting id adds a name, or a space when no member is found, and then a ";",
                // so two ids for 张三 and 李四 give "张三;李四;" before the last separator is trimmed; if
                // the lookup throws, only the ";" is added for that id.
                for(String string:wait_member_id_list){
                    try {
                         memberIdInfo = IMDbHelper.loadMemberById(string);
                        if(memberIdInfo!=null) {//防止出现空结果
                            wait_member_name.append(memberIdInfo.getMember_name());
                        }else {
                            wait_member_name.append(" ");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    wait_member_name.append(";");

                }
                // With an empty waiting list nothing is deleted, and the text becomes "等待审批".
                if(wait_member_name.length()>0) {
                    wait_member_name.deleteCharAt(wait_member_name.length()-1);//去掉最后一个;
                }
                cost_record_state_str1 = "等待" + wait_member_name + "审批";
                holder.cost_record_state.setText("审批中");
                holder.cost_record_state.setTextColor(Color.WHITE);
                holder.cost_record_state.setBackgroundResource(R.drawable.cost_state_shape_shenpizhong);
                break;
            case "1"://通过
                // is_deal chooses the hint: "0" means the money is still to be collected at
                // finance, "1" means it has been collected, and other values leave the text empty.
                if("0".equals(entity.getIs_deal())){
                    cost_record_state_str1="请到财务领取";
                }else if("1".equals(entity.getIs_deal())){
                    cost_record_state_str1="已经领取费用";
                }
                holder.cost_record_state.setText("审批通过");
                holder.cost_record_state.setTextColor(Color.WHITE);
                holder.cost_record_state.setBackgroundResource(R.drawable.cost_state_shape_tongguo);
                break;
            case "2"://拒绝
                RefuseInfoEntity refuseInfo = entity.getRefuse_info();
                // Because the refuse_info access sits inside the try, an unknown member, a null
                // refuse_info or a lookup error each leave the detail text empty; otherwise it
                // reads the refuser's name, "已拒绝：" and the refusal content.
                try {
                    if (IMDbHelper.loadMemberById(refuseInfo.getMember_id())==null){
                        cost_record_state_str1="";
                    }else {
                        cost_record_state_str1=IMDbHelper.loadMemberById(refuseInfo.getMember_id()).getMember_name()
                                +"已拒绝："+refuseInfo.getContent();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.cost_record_state.setText("审批拒绝");
                holder.cost_record_state.setTextColor(Color.WHITE);
                holder.cost_record_state.setBackgroundResource(R.drawable.cost_state_shape_refuse);
                break;
            default:
                break;
        }
        holder.cost_record_state_str.setText(cost_record_state_str1);
        holder.cost_record_state_str.setMaxWidth(mWidth/2);
        //报销时间
        if(entity.getAdd_date()!=null) {
            // add_date holds whole seconds as a decimal string and is multiplied by 1000 for the
            // millisecond Date constructor, so "90" becomes 90000 ms; a non-numeric value makes
            // parseLong throw out of getView.
            String add_date = DateUtils.formatDay(new Date(Long.parseLong(entity.getAdd_date()) * 1000), "yyyy-MM-dd HH:mm");
            holder.cost_record_time.setText(add_date);
        } else {
            // The time is cleared explicitly so a recycled row does not keep the previous entry's
            // time.
            holder.cost_record_time.setText("");
        }
        return view;
    }

    /**
     * Caches a row's TextViews so recycled views skip the findViewById calls.
     */
    private static class ViewHolder {
        TextView cost_record_name;
        TextView cost_record_state;
        TextView cost_record_state_str;
        TextView cost_record_time;
    }
}
