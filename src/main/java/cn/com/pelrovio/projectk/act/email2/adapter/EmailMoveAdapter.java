/*
 * Binds move-target entries to list rows, where a tap leaves only the tapped entry checked and
 * redraws the list. A preset index highlights one row on its first binding, after which each row's
 * look follows its entry's checked flag.
 */
package cn.com.pelrovio.projectk.act.email2.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.email2.EmailMoveBean;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;

public class EmailMoveAdapter extends BaseAdapter {
	Context context;
	ArrayList<EmailMoveBean> data = new ArrayList<EmailMoveBean>();
	private boolean isOP;
	/**
	 * Position drawn as selected until that row is first bound, then reset to -1; it never sets
	 * the entry's checked flag, so later redraws follow the entry alone.
	 */
	int index;
	public EmailMoveAdapter(ArrayList<EmailMoveBean> pData,Context pContext,int index) {
		this.index = index;
		this.context = pContext;
		this.data = pData;
	}


	public void setOP(boolean flag) {
		this.isOP = flag;
	}

	public boolean getOP() {
		return isOP;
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
	public View getView(final int position, View convertView,ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView  = ((Activity) context).getLayoutInflater().inflate(R.layout.email_move_list_item, null);
			holder = new ViewHolder();
			holder.email_move_list_item_ll = (LinearLayout) convertView.findViewById(R.id.email_move_list_item_ll);
			holder.email_move_list_item_iv = (ImageView) convertView.findViewById(R.id.email_move_list_item_iv);
			holder.email_move_list_item_tv = (TextView) convertView.findViewById(R.id.email_move_list_item_tv);
			holder.email_move_list_item_view= convertView.findViewById(R.id.email_move_list_item_view);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.email_move_list_item_tv.setText(data.get(position).getName());
		if(data.get(position).isChecked()){
			holder.email_move_list_item_ll.setBackgroundColor(context.getResources().getColor(R.color.gray3));
			holder.email_move_list_item_iv.setImageResource(R.drawable.label_item_gou_img);
		}else{
			holder.email_move_list_item_ll.setBackgroundColor(context.getResources().getColor(R.color.white));
			// Resource id 0 clears a check mark left behind by a recycled row.
			holder.email_move_list_item_iv.setImageResource(0);
		}
		if(index == position){
			holder.email_move_list_item_ll.setBackgroundColor(context.getResources().getColor(R.color.gray3));
			holder.email_move_list_item_iv.setImageResource(R.drawable.label_item_gou_img);
			index = -1;
		}
		holder.email_move_list_item_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Every flag is cleared before the tapped entry is read, so the value read is
				// always false and the toggle always checks it: with A checked and B not, tapping
				// A clears both, reads false and checks A again.
				for(int i=0;i<data.size();i++){
					data.get(i).setChecked(false);
				}
				boolean checked = data.get(position).isChecked();
				data.get(position).setChecked(checked?false:true);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class ViewHolder{
		LinearLayout email_move_list_item_ll;
		ImageView email_move_list_item_iv;
		TextView email_move_list_item_tv;
		View email_move_list_item_view;
		
	}
}
