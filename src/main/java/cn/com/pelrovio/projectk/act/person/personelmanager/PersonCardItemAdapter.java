/*
 * Adapter for the contact, position and education child lists. It shows one
 * item_person_information row per label, with the value taken from the same index. No row is
 * masked: the password view is always hidden, and a null or empty value shows "-".
 */
package cn.com.pelrovio.projectk.act.person.personelmanager;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class PersonCardItemAdapter extends BaseAdapter{

	private List<String> itemNameLists = new ArrayList<>();
	private List<String> itemValueLists = new ArrayList<>();
	private Context context;
	
	/**
	 * The lists are stored by reference and must be the same length, because getCount follows the
	 * name list while getView indexes both.
	 */
	public PersonCardItemAdapter(Context context, List<String> itemNameLists,List<String> itemValueLists) {
		super();
		this.context = context;
		this.itemNameLists = itemNameLists;
		this.itemValueLists = itemValueLists;
	}

	@Override
	public int getCount() {
		return itemNameLists.size();
	}

	@Override
	public Object getItem(int position) {
		return itemNameLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		// Inflates a row only when there is none to recycle, and keeps its three views in a
		// ViewHolder tag so recycled rows skip the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_person_information, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
			holder.tv_value_password = (TextView) convertView.findViewById(R.id.tv_value_password);
			convertView.setTag(holder);
		}else{
			holder  = (ViewHolder) convertView.getTag();
		}
		// The row layout is shared with PersonCardIRecordAdapter, so a recycled row may carry a
		// visible password view. Both visibilities are reset on every call.
		holder.tv_value_password.setVisibility(View.GONE);
		holder.tv_value.setVisibility(View.VISIBLE);
		holder.tv_title.setText(itemNameLists.get(position));
		// TextUtils.isEmpty covers both null and "", so either one prints "-".
		if (TextUtils.isEmpty(itemValueLists.get(position))) {
			holder.tv_value.setText("-");
		}else{
			holder.tv_value.setText(itemValueLists.get(position));
		}
		
		return convertView;
	}
	class ViewHolder{
		TextView tv_title;
		TextView tv_value_password;//密码
		TextView tv_value;
	}
}
