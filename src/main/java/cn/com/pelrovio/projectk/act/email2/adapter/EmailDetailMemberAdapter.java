/*
 * Binds a list of EmailMemberBean recipients to two-line rows, reusing inflated views through a
 * ViewHolder stored as the view's tag. The first line shows the member name. The second line shows
 * one of three things: an email address, a position name looked up through IMDbHelper, or nothing
 * because it is hidden. The choice depends on whether account_id is "-1" and on the member's
 * numeric type.
 */
package cn.com.pelrovio.projectk.act.email2.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.email2.EmailMemberBean;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public class EmailDetailMemberAdapter extends BaseAdapter {
	Context context;
	List<EmailMemberBean> data;
	/**
	 * Compared against "-1" in getView to choose between the type-based lookup and showing the
	 * plain email address.
	 */
	String account_id;
	public EmailDetailMemberAdapter(String account_id,List<EmailMemberBean> data,Context context) {
		this.context=context;
		this.account_id=account_id;
		this.data=data;
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			// The cast needs the constructor's context to be an Activity; any other Context throws
			// ClassCastException here.
			convertView=((Activity)context).getLayoutInflater().inflate(R.layout.email_detail_member_item, null);
			holder.email_detail_member_item_member_tv=(TextView) convertView.findViewById(R.id.email_detail_member_item_member_tv);
			holder.email_detail_member_item_email_tv=(TextView) convertView.findViewById(R.id.email_detail_member_item_email_tv);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// A recycled row may carry a hidden second line or another member's text, so both are
		// reset before each bind.
		holder.email_detail_member_item_email_tv.setVisibility(View.VISIBLE);
		holder.email_detail_member_item_email_tv.setText("");
		try {
			if (account_id.equals("-1")) {
				// Type is parsed from a string. Values 0 to 6 show the position name from the
				// loaded member, 7 to 8 and 9 to 12 hide the second line, and any other value
				// leaves it visible but empty.
				int type = Integer.parseInt(data.get(position).getType());
				if (type >= 0 && type <= 6) {
					Member_id_info member_id_info = IMDbHelper.loadMemberById(data.get(position).getId());
					holder.email_detail_member_item_email_tv.setText(member_id_info.getPosition_name());
				}else if(type>=7&&type<=8){
					//群组
					holder.email_detail_member_item_email_tv.setVisibility(View.GONE);
					holder.email_detail_member_item_member_tv.setText(data.get(position).getName());
				}else if(type>=9&&type<=12){
					//部门
					holder.email_detail_member_item_email_tv.setVisibility(View.GONE);
					holder.email_detail_member_item_member_tv.setText(data.get(position).getName());
				}
			}else{
				holder.email_detail_member_item_email_tv.setText(data.get(position).getEmail());
			}
		} catch (Exception e) {
		}
		// This runs after the try block, so the name is shown even when parsing or the lookup
		// throws; the second line then keeps the empty text set above.
		holder.email_detail_member_item_member_tv.setText(data.get(position).getName());
		
		return convertView;
	}

	class ViewHolder{
		TextView email_detail_member_item_member_tv;
		TextView email_detail_member_item_email_tv;
		
	}
}
