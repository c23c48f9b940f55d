/*
 * Drives an editable list of next-day plan entries, each row holding a work-content field, an
 * explanation field, and add and delete icons. As the user types, each row writes back into the
 * shared NextdayWork list through text watchers bound to that row's position. The add icon appends
 * a blank NextdayWork only if the row's workContent is non-empty. The delete icons remove the row.
 * Both then call notifyDataSetChanged, so the list redraws from the updated data. getNextDayWorks
 * returns that same list, which is how the caller reads the entered plan.
 */
package cn.com.pelrovio.projectk.act.work_statement.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.work_statement.entity.NextdayWork;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public class NextDayWorkAdapter extends BaseAdapter {
    private List<NextdayWork> nextDayWorks;
    private Context           context;
    /**
     * Reassigned on every getView call to the row being bound; the click listeners and watchers
     * don't read it and capture position instead.
     */
    private ViewHolder        holder;
    public NextDayWorkAdapter(Context context, List<NextdayWork> nextDayWorks) {
        this.context = context;
        this.nextDayWorks = nextDayWorks;
    }
    /**
     * Returns the adapter's own list, so it already contains the text the watchers copied in as
     * the user typed.
     */
    public List<NextdayWork> getNextDayWorks() {
        return nextDayWorks;
    }
    /**
     * Swaps the backing list without calling notifyDataSetChanged, so the caller has to trigger
     * the redraw.
     */
    public void setNextDayWorks(List<NextdayWork> nextDayWorks) {
        this.nextDayWorks = nextDayWorks;
    }
    @Override
    public int getCount() {
        return nextDayWorks.size();
    }
    @Override
    public Object getItem(int position) {
        return nextDayWorks.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_next_day_work_add, null);
            holder.et_next_day_work = (EditText) convertView
                    .findViewById(R.id.et_next_day_work);
            holder.et_work_explain = (EditText) convertView
                    .findViewById(R.id.et_work_explain);
            holder.rl_dependent_project = (RelativeLayout) convertView
                    .findViewById(R.id.rl_dependent_project);
            holder.rl_dependent_task = (RelativeLayout) convertView
                    .findViewById(R.id.rl_dependent_task);
            holder.tv_start_time = (TextView) convertView
                    .findViewById(R.id.tv_start_time);
            // 结束时间
            holder.tv_end_time_text = (TextView) convertView
                    .findViewById(R.id.tv_end_time_text);
            holder.tv_hours_of_work = (TextView) convertView
                    .findViewById(R.id.tv_hours_of_work);
            // 进行状态
            holder.rg_state = (RadioGroup) convertView
                    .findViewById(R.id.rg_state);
            holder.iv_add_today_work = (ImageView) convertView
                    .findViewById(R.id.iv_add_today_work);
            holder.iv_delete_today_work = (ImageView) convertView
                    .findViewById(R.id.iv_delete_today_work);
            holder.iv_add_today_work_delete = (ImageView) convertView
                    .findViewById(R.id.iv_add_today_work_delete);
            convertView.setTag(holder);
        } else {// 存在历史View，则取出进行处理
            holder = (ViewHolder) convertView.getTag();
        }
        // Chooses which icons a row shows. A single row shows only add. The last of several rows
        // shows add and the iv_delete_today_work icon. Every earlier row shows only
        // iv_add_today_work_delete. With three rows, for example, positions 0 and 1 get
        // iv_add_today_work_delete and position 2 gets add plus iv_delete_today_work.
        if (position == 0 && nextDayWorks.size() == 1) {// 只显示添加
            holder.iv_delete_today_work.setVisibility(View.GONE);
            holder.iv_add_today_work.setVisibility(View.VISIBLE);
            holder.iv_add_today_work_delete.setVisibility(View.GONE);
        } else if (position == nextDayWorks.size() - 1) {// 显示添加和删除
            holder.iv_add_today_work_delete.setVisibility(View.GONE);
            holder.iv_delete_today_work.setVisibility(View.VISIBLE);
            holder.iv_add_today_work.setVisibility(View.VISIBLE);
        } else {// 只显示删除
            holder.iv_delete_today_work.setVisibility(View.GONE);
            holder.iv_add_today_work.setVisibility(View.GONE);
            holder.iv_add_today_work_delete.setVisibility(View.VISIBLE);
        }
        /*
         * 添加按钮
         */
        holder.iv_add_today_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the stored workContent, which the watcher keeps up to date with the
                // field, so a new entry can only be appended once this row has text.
                if (TextUtils.isEmpty(nextDayWorks.get(position).workContent)) {
                    Toast.makeText(context, "工作内容不能为空", Toast.LENGTH_LONG)
                            .show();
                } else {
                    NextdayWork nextdayWork = new NextdayWork();
                    nextDayWorks.add(nextdayWork);
                    NextDayWorkAdapter.this.notifyDataSetChanged();
                }
            }
        });
        /*
         * 监听下一日计划工作内容
         */
        if (holder.workWatcher != null) {
            holder.et_next_day_work.removeTextChangedListener(holder.workWatcher);
        }
        holder.et_next_day_work.setText(nextDayWorks.get(position).workContent);
        // A new watcher is created on each bind because each watcher stores its position; it is
        // kept in the holder so the next bind of this view can detach it.
        holder.workWatcher = new MytextWatcher(position);
        holder.et_next_day_work.addTextChangedListener(holder.workWatcher);
        /*
         * 监听工作说明
         */
        if (holder.explainWatcher != null) {
            holder.et_work_explain.removeTextChangedListener(holder.explainWatcher);
        }
        holder.et_work_explain.setText(nextDayWorks.get(position).workExplain);
        holder.explainWatcher = new MyExplainWatcher(position);
        holder.et_work_explain.addTextChangedListener(holder.explainWatcher);
        /*
         * 删除按钮
         */
        holder.iv_delete_today_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured when the row was bound; notifyDataSetChanged
                // then rebinds the visible rows so later rows pick up their shifted positions.
                nextDayWorks.remove(position);
                NextDayWorkAdapter.this.notifyDataSetChanged();
            }
        });
        holder.iv_add_today_work_delete
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nextDayWorks.remove(position);
                        NextDayWorkAdapter.this.notifyDataSetChanged();
                    }
                });
        return convertView;
    }
    /**
     * 监听工作内容
     */
    class MytextWatcher implements TextWatcher {
        int position;
        public MytextWatcher(int postion) {
            this.position = postion;
        }
        @Override
        public void afterTextChanged(Editable s) {
            ((NextdayWork) getItem(position)).workContent = s.toString();
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }
    }
    /**
     * 监听工作说明
     */
    class MyExplainWatcher implements TextWatcher {
        int position;
        public MyExplainWatcher(int postion) {
            this.position = postion;
        }
        @Override
        public void afterTextChanged(Editable s) {
            ((NextdayWork) getItem(position)).workExplain = s.toString();
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }
    }
    /**
     * Besides the row views, holds the two watchers currently attached so getView can remove them
     * when the view is reused.
     */
    class ViewHolder {
        EditText     et_next_day_work;
        EditText     et_work_explain;
        RelativeLayout rl_dependent_project;
        RelativeLayout rl_dependent_task;
        TextView     tv_start_time;
        TextView     tv_end_time_text;
        TextView     tv_hours_of_work;
        RadioGroup   rg_state;
        ImageView    iv_add_today_work;
        ImageView    iv_delete_today_work;
        ImageView    iv_add_today_work_delete;
        MytextWatcher    workWatcher;
        MyExplainWatcher explainWatcher;
    }
}
