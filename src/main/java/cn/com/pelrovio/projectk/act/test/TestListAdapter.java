/*
 * Binds TestListBean entries to rows showing the name, start and end time, an attempts label and a
 * right-hand column whose content depends on mType. Type 0 shows time_length with an icon and
 * hides the attempts label. Type 1 picks one of three status strings from has_attend_times and
 * is_continue_time. Type 2 shows last_max_score, styled by comparing it with pass_score and score.
 */
package cn.com.pelrovio.projectk.act.test;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.DateTools;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;

import java.util.List;

/**
 * 考试新列表
 */
public class TestListAdapter extends BaseAdapter {
	private Context mContext;
	private AQuery mAq;
	private List<TestListBean> mList;
	private int mType;
	/**
	 * The list is kept by reference; the owner mutates it and calls notifyDataSetChanged.
	 */
	public TestListAdapter(Context context, AQuery aq, List<TestListBean> list,int type){
		mContext = context;
		mAq = aq;
		mList = list;
		mType = type;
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.test_list_adapter, null);
			holder.titleTv = (TextView)convertView.findViewById(R.id.title_tv);
			holder.startTimeTv = (TextView)convertView.findViewById(R.id.starttime_tv);
			holder.endTimeTv = (TextView)convertView.findViewById(R.id.endtime_tv);
			holder.numTv = (TextView)convertView.findViewById(R.id.num_tv);
			holder.longTimeTv = (TextView)convertView.findViewById(R.id.long_test_tv_right);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		TestListBean bean = mList.get(position);
		holder.titleTv.setText(bean.name);
		// Times arrive in seconds and are multiplied to milliseconds as long, so the product
		// cannot overflow an int.
		holder.startTimeTv.setText(DateTools.getFormatDate(bean.start_time*1000, "yy-MM-dd HH:mm"));
		holder.endTimeTv.setText(DateTools.getFormatDate(bean.end_time*1000, "yy-MM-dd HH:mm"));
		String str = "";
		// Reset on every bind because a recycled row may have had this label hidden.
		holder.numTv.setVisibility(View.VISIBLE);
		// Remaining attempts pick the label: attend_times 0 gives nums_no_test, more than one left
		// gives can_more_test, none left hides it, and exactly one gives only_once. With
		// attend_times 3 and has_attend_times 2, one is left.
		if(bean.attend_times == 0)
			str = mContext.getString(R.string.nums_no_test);
		else if(bean.attend_times -bean.has_attend_times >1) 
			str = mContext.getString(R.string.can_more_test);
		else if(bean.attend_times -bean.has_attend_times <1) 
			holder.numTv.setVisibility(View.GONE);
		else
			str = mContext.getString(R.string.only_once);
		holder.numTv.setText(str);
		if(mType == 1){
			// Any attempt wins over is_continue_time; only untaken tests check whether
			// is_continue_time is 0.
			if(bean.has_attend_times >0){
				holder.longTimeTv.setTextColor(mContext.getResources().getColor(R.color.notice_light_gray));
				holder.longTimeTv.setText(mContext.getString(R.string.already_test));
			}else if(bean.is_continue_time==0){
				holder.longTimeTv.setTextColor(mContext.getResources().getColor(R.color.red_dark_d1));
				holder.longTimeTv.setText(mContext.getString(R.string.continue_test));
			}else {
				holder.longTimeTv.setTextColor(mContext.getResources().getColor(R.color.notice_blue_cyan));
				holder.longTimeTv.setText(mContext.getString(R.string.not_test));
			}
			
		}else if(mType ==0){
			Basic_Util.getInstance().setDrawableView(mContext, holder.longTimeTv, R.drawable.test_ing_time_img);
			holder.longTimeTv.setText(bean.time_length+"分钟");
			holder.longTimeTv.setTextColor(mContext.getResources().getColor(R.color.notice_blue_cyan));
			holder.numTv.setVisibility(View.GONE);
		}else if(mType == 2){
			holder.longTimeTv.setText(bean.last_max_score+"分");
			if(!(Double.valueOf(bean.last_max_score)>=bean.pass_score)){
				Basic_Util.getInstance().setDrawableView(mContext, holder.longTimeTv, R.drawable.test_finish_time_un_pass_img);
				holder.longTimeTv.setTextColor(mContext.getResources().getColor(R.color.red_FC564D));
			}else{
				if(Double.valueOf(bean.last_max_score)==bean.score){
					Basic_Util.getInstance().setDrawableView(mContext, holder.longTimeTv, R.drawable.test_finish_time_un_img);
					holder.longTimeTv.setTextColor(mContext.getResources().getColor(R.color.blue_1DBF47));
				}else{
					Basic_Util.getInstance().setDrawableView(mContext, holder.longTimeTv, R.drawable.test_finish_time_img);
					holder.longTimeTv.setTextColor(mContext.getResources().getColor(R.color.yellow_FFC602));
				}
			}
		}
		return convertView;
	}
	public TestListAdapter(){
		
	}
	private int type;
	class ViewHolder{
		TextView titleTv;
		TextView startTimeTv;
		TextView endTimeTv;
		TextView numTv;
		TextView longTimeTv;
	}
}
