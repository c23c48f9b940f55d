/*
 * Fills approval list rows by implementing the three hooks of CommonBaseAdapter: getItemView
 * inflates a row, getViewHolder wraps it in a MyHolder whose fields ButterKnife binds, and setData
 * writes one position's entity from mListData into that holder. A row shows the title, a member
 * name looked up locally by member_id through IMDbHelper, the add time as "MM-dd HH:mm", and a
 * coloured badge for the approval state.
 */
package cn.com.pelrovio.projectk.act.apply_cost.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.entity.ApproveInfoEntity;
import cn.com.pelrovio.projectk.base.DateUtils;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.Date;

public class MyApproveAdapter extends CommonBaseAdapter<ApproveInfoEntity> {
    /**
     * Screen width in pixels, read once; half of it caps the state badge's width.
     */
    private int mWidth;

    public MyApproveAdapter(Context context, ArrayList<ApproveInfoEntity> list) {
        super(context, list);
        mWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected CommonBaseAdapter<ApproveInfoEntity>.ViewHolder getViewHolder(View view) {
        return new MyHolder(view);
    }

    @Override
    protected void setData(CommonBaseAdapter<ApproveInfoEntity>.ViewHolder holder, int position) {
        // Holders of any other type are left untouched.
        if(holder instanceof MyHolder){
            MyHolder viewHolder= (MyHolder) holder;
            ApproveInfoEntity entity=mListData.get(position);
            String member_id = entity.getMember_id();
            if(!TextUtils.isEmpty(member_id)){
                // The name is cleared first, so it stays blank when the lookup returns null or
                // throws.
                viewHolder.cost_record_state_str.setText("");
                try {
                    Member_id_info member_id_info = IMDbHelper.loadMemberById(member_id);
                    if(member_id_info!=null){
                        String memberName=member_id_info.getMember_name();
                        viewHolder.cost_record_state_str.setText(memberName==null?"":memberName);
                     }
                } catch (Exception e) {
                    // A failed lookup is only logged; the row still gets its title, time and
                    // badge.
                    e.printStackTrace();
                }
            }else {
                viewHolder.cost_record_state_str.setText("");
            }

            viewHolder.cost_record_name.setText(entity.getTitle());
            if(entity.getAdd_time()!=null){
                // add_time is a string of seconds since the epoch; it is multiplied by 1000
                // because Date takes milliseconds, so "1700000000" becomes 1700000000000.
                // Non-numeric text makes parseLong throw.
                Long addTime = Long.parseLong(entity.getAdd_time());
                viewHolder.cost_record_time.setText(DateUtils.formatDay(new Date(addTime*1000),"MM-dd HH:mm"));
            }else {
                viewHolder.cost_record_time.setText("");
            }
            viewHolder.cost_record_state.setMaxWidth(mWidth/2);
            String active=entity.getActive();
            // active must be non-null, since a switch on a null String throws. "0" means in
            // approval, "1" approved, "2" rejected and "3" returned. Any other value leaves the
            // badge's text, colour and background as they were.
            switch (active){
                case "0":
                    viewHolder.cost_record_state.setText("审批中");
                    viewHolder.cost_record_state.setTextColor(context.getResources().getColor(R.color.white));
                    viewHolder.cost_record_state.setBackgroundResource(R.drawable.cost_state_shape_shenpizhong);
                    break;
                case "1":
                    viewHolder.cost_record_state.setText("审批通过");
                    viewHolder.cost_record_state.setTextColor(context.getResources().getColor(R.color.white));
                    viewHolder.cost_record_state.setBackgroundResource(R.drawable.cost_state_shape_tongguo);
                    break;
                case "2":
                    viewHolder.cost_record_state.setText("审批拒绝");
                    viewHolder.cost_record_state.setTextColor(context.getResources().getColor(R.color.white));
                    viewHolder.cost_record_state.setBackgroundResource(R.drawable.cost_state_shape_refuse);
                    break;
                case "3":
                    viewHolder.cost_record_state.setText("审批退回");
                    viewHolder.cost_record_state.setTextColor(context.getResources().getColor(R.color.white));
                    viewHolder.cost_record_state.setBackgroundResource(R.drawable.cost_state_shape_yichehui);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected View getItemView() {
        // Inflated without a parent; the base class gets the row view from here.
        return mInflater.inflate(R.layout.cost_approve_list_item, null);
    }

    public class MyHolder extends CommonBaseAdapter<ApproveInfoEntity>.ViewHolder {
        @Bind(R.id.cost_record_name)
        TextView cost_record_name;
        @Bind(R.id.cost_record_state_str)
        TextView cost_record_state_str;
        @Bind(R.id.cost_record_time)
        TextView cost_record_time;
        @Bind(R.id.cost_record_state)
        TextView cost_record_state;

        MyHolder(View view) {
            super();
            ButterKnife.bind(this, view);
        }
    }
}
