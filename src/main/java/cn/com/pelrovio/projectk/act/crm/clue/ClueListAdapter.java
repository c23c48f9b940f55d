/*
 * Binds a list of ClueEntity rows to item_clue views, reusing recycled views through a ViewHolder
 * kept in the view's tag. Each row shows the contact name joined to info, the leader's member name
 * looked up by IMDbHelper.loadMemberById, and the add time as MM-dd HH:mm. The status name is
 * drawn on a background tinted with status_color. bindData only swaps the list reference and does
 * not refresh the view itself.
 */
package cn.com.pelrovio.projectk.act.crm.clue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ClueListAdapter extends BaseAdapter{
	private Context context;
	private List<ClueEntity> clueEntities=new ArrayList<ClueEntity>();
	/****时间转换**/
	private SimpleDateFormat mSimpleDateFormat;
	
	ClueListAdapter(Context context) {
		this.context = context;
		mSimpleDateFormat = new SimpleDateFormat("MM-dd HH:mm",
				Locale.getDefault());
	}
	
	/**
	 * Stores the caller's list itself, not a copy; it must be non-null because getCount calls size
	 * on it.
	 */
	public void bindData(List<ClueEntity> clueEntities){
		this.clueEntities = clueEntities;
	}
	
	@Override
	public int getCount() {
		return clueEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return clueEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if(view==null){
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_clue, null);

			holder.tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
			holder.tv_clue_state = (TextView) view.findViewById(R.id.tv_clue_state);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			view.setTag(holder);
		}
		else holder = (ViewHolder) view.getTag();
		ClueEntity clueEntity = clueEntities.get(position);
		if (clueEntity != null) {
			Member_id_info  member_id_info=null;

			try {
				// Any lookup exception is swallowed, leaving member_id_info null, which blanks the
				// name below.
				member_id_info = IMDbHelper.loadMemberById(""+clueEntity.leader);
			} catch (Exception e) {
			}
			
			
			// Example: contacts_name "Li" and info "call" give "Li-call"; a null or empty name
			// gives just "call" with no dash.
			String companyName = clueEntity.contacts_name == null ? "" : clueEntity.contacts_name;
			if(companyName!=null && !companyName.equals("")){
				companyName+="-";
			}
			companyName+=clueEntity.info;
			
			
			
			
			holder.tv_company_name.setText(""+companyName);
			
			
			// The leader name is left blank when status is "0", when no member was found, or when
			// the stored name is "未知".
			if(clueEntity.status.equals("0")||member_id_info==null||member_id_info.getMember_name().equals("未知")){
				holder.tv_name.setText("");
			}else{
				holder.tv_name.setText(""+member_id_info.getMember_name());
			}
		
			
			// Seconds are scaled to milliseconds for Date: "60" becomes 60000 ms, formatted in the
			// default time zone.
			holder.tv_time.setText(mSimpleDateFormat.format(new Date(Long.parseLong(clueEntity.time_add)*1000)));
			holder.tv_clue_state.setText(clueEntity.status_name);
	
			
			try {
			// mutate gives this row its own drawable state, so setting the color does not tint
			// other rows that share the same background resource. A non-gradient background or bad
			// color only prints a stack trace.
			GradientDrawable	myGrad = (GradientDrawable)holder. tv_clue_state.getBackground().mutate();
			myGrad.setColor(Color.parseColor("#"+clueEntity.status_color));
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		
		}
		return view;
	}

	class ViewHolder {
		TextView tv_company_name,tv_clue_state,tv_name,tv_time;
	}
}
