/*
 * Fills a list view from a list of PopBean entries, one row per entry, showing its name, an
 * optional detail line and a check image. Rows are recycled through a ViewHolder that keeps the
 * name's original colour and size. This lets each getView call reset the row before applying
 * styling by position and by the entry's check flag. One row, matched by name against a string
 * resource, is disabled.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;

import java.util.List;

public class OpenRangeAdapter extends BaseAdapter{

	
	private List<PopBean> mList;
	private Context mContext;
	/**
	 * Overwritten with each position passed to getView.
	 */
	private int index = -1;
	class ViewHolder{
		TextView nameTv,detailTv;
		ImageView selectIv;
		LinearLayout item_layout;
		/**
		 * Captured once at inflation so a recycled row can be restored after it carried the
		 * smaller hint styling.
		 */
		ColorStateList nameColors;
		float nameSize;
	}
	public OpenRangeAdapter(List<PopBean> mList,Context mContext){
		this.mList = mList;
		this.mContext = mContext;
	}
	public OpenRangeAdapter(){}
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
		// Every row reports id 0.
		return 0;
	}
	@Override
	 public boolean isEnabled(int position) {
		// Only the row whose name equals the select_enable_group string is unclickable; others
		// keep BaseAdapter's default.
		if(mList.get(position).getName().equals(mContext.getString(R.string.select_enable_group))){
			return false;
		}
		return super.isEnabled(position);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		index = position;
		if(convertView==null){
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.smalltalk_openrange_adapter_layout, null);
			vh.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
			vh.nameColors = vh.nameTv.getTextColors();
			vh.nameSize = vh.nameTv.getTextSize();
			vh.detailTv = (TextView) convertView.findViewById(R.id.detail_tv);
			vh.selectIv = (ImageView) convertView.findViewById(R.id.check_cb);
			vh.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		AQuery aQuery = new AQuery(convertView);
		// Reset first because a recycled view may still hold visibility or styling from another
		// position.
		vh.selectIv.setVisibility(View.GONE);
		vh.detailTv.setVisibility(View.GONE);
		vh.nameTv.setTextColor(vh.nameColors);
		vh.nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, vh.nameSize);
		
		// Items after the fifth are selectable groups; the last one is styled as a hint
		if(position>4){
			// For example, with 8 entries position 7 gets the hint styling while positions 5 and 6
			// show the selector.
			if(position+1==mList.size()){
				vh.nameTv.setTextColor(mContext.getResources().getColor(R.color.notice_blue_cyan));
				// This overload uses scaled pixels, unlike the pixel-based restore above.
				vh.nameTv.setTextSize(12);
			}else{
				vh.selectIv.setVisibility(View.VISIBLE);
			}
		}else if(position<3){
			vh.detailTv.setVisibility(View.VISIBLE);
			// The detail text is chosen by matching the name against three fixed labels; any other
			// name hides it.
			if(mList.get(position).getName().equals("公开")){
				vh.detailTv.setText(mContext.getString(R.string.public_for_people));
			}else if(mList.get(position).getName().equals("全公司")){
				vh.detailTv.setText(mContext.getString(R.string.allcompany_public));
			}else if(mList.get(position).getName().equals("我的好友")){
				vh.detailTv.setText(mContext.getString(R.string.my_friends_enable));
			}else{
				vh.detailTv.setVisibility(View.GONE);
			}
		}
		
		
		vh.nameTv.setText(mList.get(position).getName());
		// A checked entry shows the tick at any position, even where the selector was hidden
		// above.
		if(mList.get(position).isCheck()){
			vh.selectIv.setVisibility(View.VISIBLE);
			vh.selectIv.setImageResource(R.drawable.label_item_gou_img);
		}else{
			vh.selectIv.setImageResource(R.drawable.label_item_no_gou_img);
		}
		
		
		return convertView;
	}

}
