/*
 * Binds CourseInfoEntity items into list rows in one of three modes chosen at construction. Types
 * 0 and 1 share the item_course_info layout and show a name or title, a test name and a colored
 * exam-state badge, and type 0 reads the member name from the local database through IMDbHelper.
 * Type 2 inflates a horizontally scrolling row of company and department join and pass rates, and
 * it colors the department cells by comparing them with the company figures. Each type 2 row's
 * MyHScrollView is registered on the header scroll view passed to setHsListview, so setHsListview
 * must be called before the first type 2 row is created.
 */
package cn.com.pelrovio.projectk.act.learn_online.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.learn_online.Entity.CourseInfoEntity;
import cn.com.pelrovio.projectk.act.learn_online.ToolUtil;
import cn.com.pelrovio.projectk.base.MyBaseAdapter;
import cn.com.pelrovio.projectk.base.wight.MyHScrollView;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class CourseInfoAdapter extends MyBaseAdapter {

	public List<CourseInfoEntity> mlist;
	/**
	 * Header scroll view whose scroll changes are copied into every type 2 row; it stays null
	 * until setHsListview is called.
	 */
	public MyHScrollView  headSrcrollView;
	/**
	 * Selects both the inflated layout and the binding branch. Recycled rows only have the
	 * ViewHolder fields filled for the type they were inflated with, so changing it after rows
	 * exist leaves the fields that the new branch uses null.
	 */
	public int type;
	int mItemWidth;
	public CourseInfoAdapter(Context context, List<CourseInfoEntity> mlist,int type) {
		super(context);
		this.mlist = mlist;
		this.type = type;
		// A quarter of the screen width after subtracting 4dp: for a 1080px screen where dp2px
		// returns 12 for 4dp, this gives (1080 - 12) / 4 = 267.
		mItemWidth = (ToolUtil.getScreenWidth(mContext) - ToolUtil.dp2px(mContext, 4)) / 4;
	}

    public void setHsListview(MyHScrollView hsListview) {  
        headSrcrollView = hsListview;  
    }  
	
	@Override
	public int getCount() {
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
		ViewHolder holder = null;
		if (convertView == null) {
			switch (type) {
			case 0:
			case 1:
				convertView = mInflater.inflate(R.layout.item_course_info, parent, false);
				holder = new ViewHolder();
				holder.item_tv_time = (TextView) convertView.findViewById(R.id.item_tv_member_name);
				holder.item_tv_state = (TextView) convertView.findViewById(R.id.item_tv_is_pass);
				holder.item_tv_content = (TextView) convertView.findViewById(R.id.item_tv_test_name);
				convertView.setTag(holder);
				break;
			case 2:
				 convertView = mInflater.inflate(R.layout.item_course_info_hs, parent, false);  
				holder = new ViewHolder();
				holder.myHScrollView = (MyHScrollView) convertView.findViewById(R.id.horizontalScrollView);  
				holder.item_tv_title = (TextView) convertView.findViewById(R.id.textView1);
				holder.item_tv_djoin = (TextView) convertView.findViewById(R.id.textView2);
				holder.item_tv_cjoin = (TextView) convertView.findViewById(R.id.textView3);
				holder.item_tv_dpass = (TextView) convertView.findViewById(R.id.textView4);
				holder.item_tv_cpass = (TextView) convertView.findViewById(R.id.textView5);
				 
				// Registered once per inflated row, so the header scroll view drives each row's
				// scroll view for as long as that view is recycled. It throws a
				// NullPointerException if setHsListview was not called first.
				headSrcrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(holder.myHScrollView));  
				convertView.setTag(holder);
				break;
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CourseInfoEntity entity = mlist.get(position);
		switch (type) {
		case 0:
			String member_id = entity.getMember_id();
			try {
				// For type 0 the member name is read from the local database by member id, not
				// from the entity. On DbException or no stored member the name text is left empty.
				holder.item_tv_time.setText("");
				Member_id_info memember_info = IMDbHelper.loadMemberById(member_id);
				if(memember_info!=null)
					holder.item_tv_time.setText(TextUtils.isEmpty(memember_info.getMember_name()) ? "" : memember_info.getMember_name());
			} catch (DbException e) {
				e.printStackTrace();
				
			}
			holder.item_tv_content.setText(TextUtils.isEmpty(entity.getTest_name()) ? "" : entity.getTest_name());
			break;
		case 1:
			holder.item_tv_time.setText(TextUtils.isEmpty(entity.getTitle()) ? "" : entity.getTitle());
			holder.item_tv_content.setText(TextUtils.isEmpty(entity.getTest_name()) ? "" : entity.getTest_name());
			break;
		}
		
		if(type == 0 || type == 1){
			// A test id of 0 is shown as "无考试" on the gray badge whatever is_pass holds.
			if(entity.getTest_id() == 0){
				holder.item_tv_state.setText("无考试");
				holder.item_tv_state.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.cost_state_shape_gray));
			}else{
				// An is_pass value other than 1, 2 or 3 leaves the badge text and background from
				// the recycled row's last bind.
				switch (entity.getIs_pass()) {//1表示通过，2表示未通过，3表示未参考
				case 1:
					holder.item_tv_state.setText("通过");
					holder.item_tv_state.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.cost_state_shape_tongguo));
					break;
				case 2:
					holder.item_tv_state.setText("未通过");
					holder.item_tv_state.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.cost_state_shape_weitongguo));
					break;
				case 3:
					holder.item_tv_state.setText("未参考");
					holder.item_tv_state.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.cost_state_shape_gray));
					break;
				}
			}
		}else{
			holder.item_tv_title.setText(TextUtils.isEmpty(entity.getTitle()) ? "" : entity.getTitle());
			// Each rate is multiplied by 100 before the percent sign is added, so a stored 0.5
			// shows as "50.0%" if the getter returns a floating-point number. Company cells always
			// get the gray shape.
			holder.item_tv_cjoin.setText(entity.getCompany_join_percent()*100+"%");
			holder.item_tv_cpass.setText(entity.getCompany_pass_percent()*100+"%");
			holder.item_tv_cjoin.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.cost_state_shape_gray));
			holder.item_tv_cpass.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.cost_state_shape_gray));
			
			holder.item_tv_djoin.setText(entity.getDepartment_join_percent()*100+"%");
			holder.item_tv_dpass.setText(entity.getDepartment_pass_percent()*100+"%");
			//比较参与率
			if(entity.getCompany_join_percent() > entity.getDepartment_join_percent()){//公司高于部门
				holder.item_tv_djoin.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.cost_state_shape_tongguo));
			}else if(entity.getCompany_join_percent() == entity.getDepartment_join_percent()){
				holder.item_tv_djoin.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.cost_state_shape_weitongguo));
			}else if(entity.getDepartment_join_percent() > entity.getCompany_join_percent()){
				holder.item_tv_djoin.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.cost_state_shape_gray));
			}
			
			//比较通过率
			if(entity.getCompany_pass_percent() > entity.getDepartment_pass_percent()){//公司高于部门
				// The department pass cell follows the same three-way comparison, here on the pass
				// rates.
				holder.item_tv_dpass.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.cost_state_shape_tongguo));
			}else if(entity.getCompany_pass_percent() == entity.getDepartment_pass_percent()){
				holder.item_tv_dpass.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.cost_state_shape_weitongguo));
			}else if(entity.getDepartment_pass_percent() > entity.getCompany_pass_percent()){
				holder.item_tv_dpass.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.cost_state_shape_gray));
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView item_tv_title,item_tv_time,item_tv_content,item_tv_state,item_tv_cjoin,item_tv_cpass,item_tv_djoin,item_tv_dpass;
		/**
		 * Set only for type 2 rows, together with the five rate and title text views.
		 */
		MyHScrollView myHScrollView;
	}

	/**
	 * Keeps the columns of a row aligned with the header: each time the header scroll view moves,
	 * the row's own scroll view smoothly scrolls to the same x and y offsets.
	 */
	class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener {  
		MyHScrollView mScrollViewArg;  

		public OnScrollChangedListenerImp(MyHScrollView scrollViewar) {  
			mScrollViewArg = scrollViewar;  
		}  

		@Override  
		public void onScrollChanged(int l, int t, int oldl, int oldt) {  
			mScrollViewArg.smoothScrollTo(l, t);
		}  
	}
	
}
