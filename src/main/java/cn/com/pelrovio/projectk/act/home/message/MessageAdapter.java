/*
 * Turns each message bean of a shared list into a list row. For each row it builds the message
 * text from the bean's app id, type id and JSON content, sets a type label and an optional icon,
 * shows a red dot for status 0, and reformats the send time. The list object is the one the
 * hosting fragment fills and clears, so getCount and getItem reflect its current contents.
 */
package cn.com.pelrovio.projectk.act.home.message;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.main.Newsbean;
import cn.com.pelrovio.projectk.gl.AppMessageID2Str;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONException;

public class MessageAdapter extends BaseAdapter
{
	List<Newsbean> listDatas;

	Activity act;

	public MessageAdapter(List<Newsbean> listDatas, Activity act)
	{
		super();
		this.listDatas = listDatas;
		this.act = act;
	}

	@Override
	public int getCount()
	{
		return listDatas.size();
	}

	@Override
	public Newsbean getItem(int position)
	{
		return listDatas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A row is inflated only when there is no recycled view to reuse; every subview of a
		// recycled row is overwritten below.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(act).inflate(
					R.layout.main_home_message_item, null);
		}
		Newsbean bean = getItem(position);
		
		String content = bean.getContent();
		
		int AppID = bean.getApp_id();
		int subID = bean.getType_id();
		String message = "";
		try {
			// The text is built before the app id rewrite below, so on a first render it uses the
			// app id as received. A JSON error leaves the text empty, so the fallback string is
			// shown.
			message = AppMessageID2Str.getMessage(AppID, subID, content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// For type ids 15, 16 and 26 the app id is overwritten on the shared bean. Once the row
		// has been rendered, the type name and icon lookups below, later renders and the click
		// handler in MessageFragment all see the new id.
		if (subID == 15) {
			bean.setApp_id(1000);
		}else if(subID == 16){
			bean.setApp_id(997);
		} else if (subID == 16) {
			bean.setApp_id(997);
		}else if(subID == 26){
			bean.setApp_id(998);
		}
		
		TextView time = ViewHolderUtils.get(convertView, R.id.home_item_txt_date);
		ImageView imgType = ViewHolderUtils.get(convertView, R.id.img_msg_type);
		TextView Type = (TextView) convertView.findViewById(R.id.txt_type);
		View redCircle = ViewHolderUtils.get(convertView, R.id.circle_red);
		
		TextView title = ViewHolderUtils.get(convertView, R.id.home_item_txt_content);
		Type.setText(AppMessageID2Str.getTypeName(bean.getApp_id(), bean.getType_id()));
		if (bean.getStatus() == 0) {
			redCircle.setVisibility(View.VISIBLE);
		}else{
			redCircle.setVisibility(View.GONE);
		}
		if(message != null && !message.equals("")){
			title.setText(message);
		}else{
			title.setText(R.string.toast_main_prompt_3);
		}
		
		int typeRes = AppMessageID2Str.getImageRes(bean.getApp_id(), bean.getType_id());
		// A resource id of 0 means there is no icon for this pair, so the image is hidden rather
		// than left showing an icon from a recycled row.
		if(typeRes != 0){
			imgType.setVisibility(View.VISIBLE);
			imgType.setImageResource(typeRes);
		}else{
			imgType.setVisibility(View.GONE);
			}

		Log.i("zj", "appid" + bean.getApp_id() + ",subId=" + bean.getType_id() + " ,=" + message);

		// send_time must match the full pattern or Joda throws; the row shows only month, day,
		// hours and minutes.
		LocalDateTime laTime = LocalDateTime.parse(bean.getSend_time(), DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
		time.setText(laTime.toString("MM-dd HH:mm"));
		return convertView;
	}

}
