/*
 * Binds LearnEntity course records into list rows in one of three modes picked by the type given
 * at construction. Mode 1 shows the selection time and an exam button, mode 2 shows the exam
 * outcome and score, and mode 3 shows a participant count in a second layout. Rows are inflated
 * once and reused through a ViewHolder, and the image area is sized from a quarter of the screen
 * width. The exam button's ItemOnClickListener reads the list when tapped and opens
 * TestListActivity with the course id. If the course must be completed first and is not, it shows
 * a toast instead.
 */
package cn.com.pelrovio.projectk.act.learn_online.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.learn_online.Entity.LearnEntity;
import cn.com.pelrovio.projectk.act.learn_online.TestListActivity;
import cn.com.pelrovio.projectk.act.learn_online.ToolUtil;
import cn.com.pelrovio.projectk.base.MyBaseAdapter;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public class LearningAdapter extends MyBaseAdapter {

    public List<LearnEntity> mlist;
    public int type;
    int mItemWidth;
    public LearningAdapter(Context context, List<LearnEntity> mlist, int type){
        super(context);
        this.mlist = mlist;
        this.type = type;
        // A quarter of the screen width minus 4dp. For example, with 1080 px and dp2px giving 12,
        // the width is (1080 - 12) / 4 = 267.
        mItemWidth = (ToolUtil.getScreenWidth(mContext) - ToolUtil.dp2px(mContext,4))/4;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return mlist == null ? 0 : mlist.size();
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
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.item_learning,parent,false);
            holder = new ViewHolder();
            holder.imageview = (ImageView) convertView.findViewById(R.id.imageview);
            holder.item_tv_time = (TextView) convertView.findViewById(R.id.item_tv_time);
            holder.item_tv_title = (TextView) convertView.findViewById(R.id.item_tv_title);
            holder.item_tv_test = (TextView) convertView.findViewById(R.id.item_tv_test);
            holder.item_content = (RelativeLayout) convertView.findViewById(R.id.item_content);
            holder.item_tv_join_num = (TextView) convertView.findViewById(R.id.item_tv_join_num);
            holder.item_layout1 = (RelativeLayout) convertView.findViewById(R.id.item_layout1);
            holder.item_layout2 = (LinearLayout) convertView.findViewById(R.id.item_layout2);
            // The image is 4:3 at mItemWidth wide: with 267 px the height is 267 * 3 / 4 = 200 px
            // after integer division.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mItemWidth,(mItemWidth * 3) /4);
            holder.imageview.setLayoutParams(lp);
            // The content row spans full width and is the image height plus 20dp. These params are
            // set only at inflation, so reused rows keep the same size.
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(mItemWidth * 3) /4 + ToolUtil.dp2px(mContext,20));
            holder.item_content.setLayoutParams(lp2);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        LearnEntity learnEntity = mlist.get(position);

        // Absolute http images load as given, and relative paths are prefixed with
        // HttpAddress.GL_ADDRESS. An empty image shows the placeholder.
        if(!TextUtils.isEmpty(learnEntity.getImage())) {
        	if (ToolUtil.isHttp(mContext, learnEntity.getImage())) {
        		BaseApplication.getImageLoader().displayImage(learnEntity.getImage(), holder.imageview);
            }else {
            	BaseApplication.getImageLoader().displayImage(HttpAddress.GL_ADDRESS+learnEntity.getImage(), holder.imageview);
            }
        }else {
            holder.imageview.setImageResource(R.drawable.gen_image);
        }

        // One mode applies to every row of this adapter. Each branch sets both layouts' visibility
        // because recycled rows may come from either state.
        if(type == 1){
            holder.item_layout1.setVisibility(View.VISIBLE);
            holder.item_layout2.setVisibility(View.GONE);
            // The exam button shows only when is_exam is exactly "1"; null, empty or other values
            // hide it. A new listener carrying the current position is attached only in the
            // visible case.
            if(!TextUtils.isEmpty(learnEntity.getIs_exam())){
                if(learnEntity.getIs_exam().equals("1")){
                    holder.item_tv_test.setVisibility(View.VISIBLE);
                    holder.item_tv_test.setOnClickListener(new ItemOnClickListener(position));
                }else {
                    holder.item_tv_test.setVisibility(View.GONE);
                }
            }else {
                holder.item_tv_test.setVisibility(View.GONE);
            }
            // The label prefix always shows, and the selection date is appended only when it is
            // non-empty.
            holder.item_tv_time.setText(TextUtils.isEmpty(learnEntity.getCreate_datetime())?"选课时间:":
                    "选课时间:"+learnEntity.getCreate_datetime());
        }else if(type == 2){
            holder.item_layout1.setVisibility(View.VISIBLE);
            holder.item_layout2.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(learnEntity.getIs_exam())){
                // With is_exam "0" the time view shows a no-exam text. Otherwise, has_tested 1
                // shows a pass or fail text colored by test_is_pass plus the score, and any other
                // has_tested shows a not-taken text.
                if(learnEntity.getIs_exam().equals("0")){
                    holder.item_tv_time.setText("无考试");
                    holder.item_tv_test.setVisibility(View.GONE);
                }else if(learnEntity.getHas_tested() == 1){ //参加过考试
                    if(learnEntity.getTest_is_pass() == 1){
                        holder.item_tv_test.setTextColor(mContext.getResources().getColor(R.color.notice_blue_cyan));
                        holder.item_tv_test.setText("通过");
                    }else {
                        holder.item_tv_test.setTextColor(mContext.getResources().getColor(R.color.red_2));
                        holder.item_tv_test.setText("不通过");
                    }
                    holder.item_tv_time.setText("考试成绩："+learnEntity.getTest_score());
                    holder.item_tv_test.setVisibility(View.VISIBLE);
                }else {//未参加考试
                    holder.item_tv_time.setText("未参考");
                    holder.item_tv_test.setVisibility(View.GONE);
                }
            }else {
                // An empty is_exam clears the time view and hides the button, so no text from a
                // reused row remains.
                holder.item_tv_time.setText("");
                holder.item_tv_test.setVisibility(View.GONE);
            }
        }else if(type == 3){
            holder.item_layout1.setVisibility(View.GONE);
            holder.item_layout2.setVisibility(View.VISIBLE);
            // An empty join count shows "0".
            holder.item_tv_join_num.setText(TextUtils.isEmpty(learnEntity.getJoinnum())?"0":learnEntity.getJoinnum());
        }
        holder.item_tv_title.setText(TextUtils.isEmpty(learnEntity.getTitle())? "" : learnEntity.getTitle());

        return convertView;
    }




    class ViewHolder{
        ImageView imageview;
        TextView item_tv_title;
        TextView item_tv_time;
        TextView item_tv_join_num;
        TextView item_tv_test;
        RelativeLayout item_content;
        LinearLayout item_layout2;
        RelativeLayout item_layout1;
    }
    public class ItemOnClickListener implements View.OnClickListener{

        /**
         * The position is captured at bind time, and the entity is looked up in mlist only when
         * the button is clicked.
         */
        private int postion;
        public ItemOnClickListener(int postion){
            this.postion = postion;
        }
        @Override
        public void onClick(View v) {

            // A direct_test of "1" skips the completion check. Otherwise an is_complete of 0 shows
            // a toast instead of opening the list. Both opening paths pass course_id under the
            // "id" extra.
            if(mlist.get(postion).getDirect_test().equals("1")){
                mContext.startActivity(new Intent(mContext, TestListActivity.class).putExtra("id",mlist.get(postion).getCourse_id()));
            } else {
                if(mlist.get(postion).getIs_complete() == 0){
                    ToastUtils.showShort(mContext,"学完课程才能参加考试");
                }else {
                    mContext.startActivity(new Intent(mContext, TestListActivity.class).putExtra("id",mlist.get(postion).getCourse_id()));
                }
            }
        }
    }
}
