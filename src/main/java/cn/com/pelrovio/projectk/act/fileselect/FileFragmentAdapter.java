/*
 * Shows one row per group of chat file messages, each with a header and a nested list of that
 * group's messages. Positions map to the map's keys in insertion order through getHeaderStr.
 * getView picks an icon from the header text and hands the group's list to a new
 * MyFileChildListAdapter, with taps handled by MyFileItemClickListener.
 */
package cn.com.pelrovio.projectk.act.fileselect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import cn.com.pelrovio.projectk.act.home.myfile.MyFileChildListAdapter;
import cn.com.pelrovio.projectk.act.home.myfile.MyFileItemClickListener;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

public class FileFragmentAdapter extends BaseAdapter{
	public Context context;
	public LinkedHashMap<String, ArrayList<ImMessage>> map;
	
	public FileFragmentAdapter(Context context,LinkedHashMap<String, ArrayList<ImMessage>> map){
		this.context = context;
		this.map = map;
	}
	
	@Override
	public int getCount() {
		return map.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the group's whole message list rather than a single message.
		return map.get(getHeaderStr(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	private static class ViewHolder{
		CheckedTextView header_text;
		ListView content_listview;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.view_row2, null);
			holder.header_text = (CheckedTextView) convertView.findViewById(R.id.header_text);
			holder.content_listview = (ListView) convertView.findViewById(R.id.content_listview);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		String headerStr = getHeaderStr(position);
		holder.header_text.setText(headerStr);
		// Any header other than the seven listed leaves iconRes at -1, which is passed to the
		// child adapter unchanged.
		int iconRes = -1;

		switch (headerStr){
			case "PDF":
				iconRes = R.drawable.icon_pdf1;
				break;
			case "Excel":
				iconRes = R.drawable.icon_xls;
				break;
			case "Word":
				iconRes = R.drawable.icon_doc;
				break;
			case "PPT":
				iconRes = R.drawable.icon_ppt2;
				break;
			case "TXT":
				iconRes = R.drawable.icon_txt1;
				break;
			case "音频":
				iconRes = R.drawable.icon_music;
				break;
			case "视频":
				iconRes = R.drawable.icon_movie;
				break;
		}



		// A new child adapter is built on every call, even when the row view is reused, so the
		// nested list shows the group for this position.
		holder.content_listview.setAdapter(new MyFileChildListAdapter(context,map.get(headerStr),iconRes));
		holder.content_listview.setOnItemClickListener(new MyFileItemClickListener(context));
		return convertView;
	}
	/**
	 * 功能：获取header
	 * @param position
	 * @return
	 */
	private String getHeaderStr(int position){
		// Walks the keys in insertion order until the counter equals the position, so position 2
		// returns the third key. A position at or past the map size returns the empty string. Each
		// call takes time linear in the number of groups.
		Set<String> set = map.keySet();
		String headerStr = "";
		int temp = 0;
		for (String string : set) {
			System.out.println(temp);
			if(position == temp){
				headerStr = string;
				break;
			}
			temp ++ ;
		}
		return headerStr;
	}

}
