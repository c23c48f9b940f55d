/*
 * Binds a list of VideoRecorderBean entries to rows of video_recorder_list_item, one row per list
 * element, reusing recycled row views through a ViewHolder kept in the view tag. The list is held
 * by reference, so the caller's edits and the checkbox toggles made here both show up the next
 * time getView runs. A flag set through setOP decides whether each row's checkbox is shown. Each
 * row's checked state lives in its bean, not in the view.
 */
package cn.com.pelrovio.projectk.act.crm.voice_recorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public class VideoRecorderListAdapter extends BaseAdapter{
	/**
	 * Checkbox visibility switch read by every getView call; a change only shows once rows are
	 * bound again.
	 */
	private boolean isOP;
	/**
	 * Backing list held by reference; getCount, getItem and getView all index it directly, so
	 * positions must stay within its current size.
	 */
	List<VideoRecorderBean> data;
	Context context;
	public VideoRecorderListAdapter(List<VideoRecorderBean> data,Context context) {
		this.data = data;
		this.context=context;
	}
	public void setOP(boolean isOP) {
		this.isOP=isOP;
	}
	public boolean getOP(){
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
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override  
    public View getView(final int position, View convertView, ViewGroup parent) {  
        ViewHolder holder;  
        // Inflates the row and looks up its child views only for a new row; a recycled row gets
        // its holder back from the tag, which skips the findViewById calls while scrolling.
        if(convertView == null) {  
            holder = new ViewHolder();    
            convertView = LayoutInflater.from(context).inflate(R.layout.video_recorder_list_item, null);  
            holder.video_recorder_list_item_cb = (CheckBox)convertView.findViewById(R.id.video_recorder_list_item_cb); 
            holder.video_recorder_list_item_title_tv = (TextView)convertView.findViewById(R.id.video_recorder_list_item_title_tv);
            holder.video_recorder_list_item_pay_type_tv = (TextView)convertView.findViewById(R.id.video_recorder_list_item_pay_type_tv);
            holder.video_recorder_list_item_online_tv = (TextView)convertView.findViewById(R.id.video_recorder_list_item_online_tv);
            holder.video_recorder_list_item_time_tv = (TextView)convertView.findViewById(R.id.video_recorder_list_item_time_tv);
            holder.video_recorder_list_item_size_tv = (TextView)convertView.findViewById(R.id.video_recorder_list_item_size_tv);
            holder.video_recorder_list_item_time_length_tv = (TextView)convertView.findViewById(R.id.video_recorder_list_item_time_length_tv);
            holder.video_recorder_list_item_cb_rl = (RelativeLayout)convertView.findViewById(R.id.video_recorder_list_item_cb_rl);
            holder.video_recorder_list_item_view = convertView.findViewById(R.id.video_recorder_list_item_view);
            
            convertView.setTag(holder);  
        } else {  
            holder = (ViewHolder)convertView.getTag();  
        }  
        
        if (isOP) {
        	holder.video_recorder_list_item_cb.setVisibility(View.VISIBLE);
		}else {
			holder.video_recorder_list_item_cb.setVisibility(View.GONE);
		}
        
        // The checked state is reapplied from the bean every time, because a recycled checkbox
        // still shows the state of the row it last displayed.
        if (data.get(position).isChecked()) {
        	holder.video_recorder_list_item_cb.setChecked(true);
		}else {
			holder.video_recorder_list_item_cb.setChecked(false);
		}
        
        // Flips the bean's flag rather than reading the checkbox; the captured position is the one
        // this row was bound for, and each rebind installs a fresh listener.
        holder.video_recorder_list_item_cb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean ischeck = data.get(position).isChecked;
				data.get(position).setChecked(!ischeck);
				
			}
		});
        
        // Drops the .amr extension for display, e.g. "memo.amr" becomes "memo"; replace removes
        // every occurrence, not only a trailing one.
        holder.video_recorder_list_item_title_tv.setText(data.get(position).getRecord_name().replace(".amr", ""));
        
        // Type "1" shows only the online label, "0" only the pay-type label, and "2" both; any
        // other value leaves the two views as the recycled row last had them.
        if (data.get(position).getType().equals("1")) {
			holder.video_recorder_list_item_online_tv.setVisibility(View.VISIBLE);
			holder.video_recorder_list_item_pay_type_tv.setVisibility(View.GONE);
		}else if (data.get(position).getType().equals("0")) {
			holder.video_recorder_list_item_online_tv.setVisibility(View.GONE);
			holder.video_recorder_list_item_pay_type_tv.setVisibility(View.VISIBLE);
		}else if (data.get(position).getType().equals("2")) {
			holder.video_recorder_list_item_online_tv.setVisibility(View.VISIBLE);
			holder.video_recorder_list_item_pay_type_tv.setVisibility(View.VISIBLE);
		}
        
        holder.video_recorder_list_item_time_tv.setText(data.get(position).getTime_update_date());
        holder.video_recorder_list_item_size_tv.setText(data.get(position).getRecord_info().getFile_size());
        
        holder.video_recorder_list_item_time_length_tv.setText(data.get(position).getRecord_info().getRecord_duration());
        
        // Hides the separator view under the last row only; with 3 items, position 2 hides it and
        // positions 0 and 1 show it.
        if (position == data.size()-1) {
			holder.video_recorder_list_item_view.setVisibility(View.GONE);
		}else {
			holder.video_recorder_list_item_view.setVisibility(View.VISIBLE);
		}
        
        return convertView;  
    }
	/**
	 * Caches a row's child views so getView can rebind without searching the view tree again.
	 */
	class ViewHolder {  
        CheckBox video_recorder_list_item_cb;
        TextView video_recorder_list_item_title_tv ;
        TextView video_recorder_list_item_pay_type_tv; 
        TextView video_recorder_list_item_online_tv; 
        TextView video_recorder_list_item_time_tv ;
        TextView video_recorder_list_item_size_tv ;
        TextView video_recorder_list_item_time_length_tv;
        RelativeLayout video_recorder_list_item_cb_rl ;
        View video_recorder_list_item_view;
    }  
}
