/*
 * Binds a list of NoticeBean reminders to rows of notice_list_item and reuses inflated rows
 * through a ViewHolder kept in each row's tag. Each row shows the reminder type text and the
 * title. It also shows the remind time without its first five characters and an icon chosen by
 * remind type. An "about" area changes form depending on which of the contact name and the client
 * short name are non-empty. The adapter keeps the caller's list rather than a copy, so changes to
 * it show after notifyDataSetChanged.
 */
package cn.com.pelrovio.projectk.act.crm.notice;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public class NoticeListAdapter extends BaseAdapter{
	Context context;
	List<NoticeBean> data;

	/**
	 * getCount and getView read this list on every call, so it must not be null.
	 */
	public NoticeListAdapter(Context context, List<NoticeBean> data) {
		this.context = context;
		this.data = data;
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
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row, so one is inflated, its views are
		// looked up once, and they are stored in the tag. A recycled row reuses its tag's holder,
		// so the code below must reset every view a previous item may have hidden or changed.
		if(convertView == null){
			// Passing a null parent means the root's XML layout params are not resolved against
			// the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.notice_list_item, null);
			holder = new ViewHolder();
			holder.notice_list_item_iv = (ImageView) convertView.findViewById(R.id.notice_list_item_iv);
			holder.notice_list_item_type_tv = (TextView) convertView.findViewById(R.id.notice_list_item_type_tv);
			holder.notice_list_item_content_tv = (TextView) convertView.findViewById(R.id.notice_list_item_content_tv);
			holder.notice_list_item_about_tv = (TextView) convertView.findViewById(R.id.notice_list_item_about_tv);
			holder.notice_list_item_time_tv = (TextView) convertView.findViewById(R.id.notice_list_item_time_tv);
			holder.notice_list_item_about_customer_tv = (TextView) convertView.findViewById(R.id.notice_list_item_about_customer_tv);
			holder.notice_list_item_about_contacter_tv = (TextView) convertView.findViewById(R.id.notice_list_item_about_contacter_tv);
			holder.notice_list_item_about_ll = (LinearLayout) convertView.findViewById(R.id.notice_list_item_about_ll);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.notice_list_item_type_tv.setText(data.get(position).getRemind_type_str());
		holder.notice_list_item_content_tv.setText(data.get(position).getTitle());
		// The two names give four cases. Only a client gives one line about the customer. Both
		// give the two-field layout. Only a contact gives one line about the contact. Neither
		// hides both views. Each branch sets the visibility of both views because a recycled row
		// may still carry another case's state.
		if(Utils.StringIsNull(data.get(position).getContact_member_name())&& !Utils.StringIsNull(data.get(position).getClient_short_name())){
			holder.notice_list_item_about_ll.setVisibility(View.GONE);
			holder.notice_list_item_about_tv.setVisibility(View.VISIBLE);
			// Html.fromHtml renders the font tags, so the fixed label text takes one colour and
			// the client short name, concatenated into the markup, takes another.
			holder.notice_list_item_about_tv.setText(Html.fromHtml("<font color='#a9acb1'>关于客户  </font><font  color='#7aa843'>"+data.get(position).getClient_short_name()+"</font><font color='#a9acb1'>  的提醒</font>"));
		}else if(!Utils.StringIsNull(data.get(position).getContact_member_name())&& !Utils.StringIsNull(data.get(position).getClient_short_name())){
			holder.notice_list_item_about_ll.setVisibility(View.VISIBLE);
			holder.notice_list_item_about_tv.setVisibility(View.GONE);
			holder.notice_list_item_about_contacter_tv.setText(data.get(position).getContact_member_name());
			holder.notice_list_item_about_customer_tv.setText(data.get(position).getClient_short_name());
		}else if(!Utils.StringIsNull(data.get(position).getContact_member_name())&& Utils.StringIsNull(data.get(position).getClient_short_name())){
			holder.notice_list_item_about_ll.setVisibility(View.GONE);
			holder.notice_list_item_about_tv.setVisibility(View.VISIBLE);
			holder.notice_list_item_about_tv.setText(Html.fromHtml("<font color='#a9acb1'>关于联系人  </font><font  color='#7aa843'>"+data.get(position).getContact_member_name()+"</font><font color='#a9acb1'>  的提醒</font>"));
		}else{
			holder.notice_list_item_about_ll.setVisibility(View.GONE);
			holder.notice_list_item_about_tv.setVisibility(View.GONE);
		}
		String timeString = data.get(position).getRemind_time();
		// Drops the first five characters, so a 16-character value shows characters 5 to 15. A
		// null value or one shorter than five characters throws.
		holder.notice_list_item_time_tv.setText(timeString.substring(5, timeString.length()));
	
		// Types "1" to "6" each pick an icon. Any other non-empty type leaves the icon visible
		// with no image.
		if(!Utils.StringIsNull(data.get(position).getRemind_type())){
			holder.notice_list_item_iv.setVisibility(View.VISIBLE);
			if(data.get(position).getRemind_type().equals("1")){
				holder.notice_list_item_iv.setImageResource(R.drawable.notice_of_visit);
			}else if(data.get(position).getRemind_type().equals("2")){
				holder.notice_list_item_iv.setImageResource(R.drawable.notice_of_birth);
			}else if(data.get(position).getRemind_type().equals("3")){
				holder.notice_list_item_iv.setImageResource(R.drawable.notice_of_receivable);
			}else if(data.get(position).getRemind_type().equals("4")){
				holder.notice_list_item_iv.setImageResource(R.drawable.notice_of_import);
			}else if(data.get(position).getRemind_type().equals("5")){
				holder.notice_list_item_iv.setImageResource(R.drawable.notice_of_sign);
			}else if(data.get(position).getRemind_type().equals("6")){
				holder.notice_list_item_iv.setImageResource(R.drawable.notice_of_follow);
			}else{
				holder.notice_list_item_iv.setImageDrawable(null);
			}

		}else{
			// An empty or null type hides the icon entirely, so the row's text keeps the full
			// width.
			holder.notice_list_item_iv.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder{
		ImageView notice_list_item_iv;
		TextView notice_list_item_type_tv;
		TextView notice_list_item_content_tv;
		TextView notice_list_item_about_tv;
		TextView notice_list_item_time_tv;
		TextView notice_list_item_about_customer_tv;
		TextView notice_list_item_about_contacter_tv;
		LinearLayout notice_list_item_about_ll ;
	}

}
