/*
 * Shows document files grouped under the keys of a LinkedHashMap, with MyLocalFile children, and
 * maps group positions to keys by walking the key set in insertion order. The group key picks each
 * child's icon. Keys outside the known categories fall back to the file's extension: archives get
 * one icon and everything else a generic one. Each child row shows the title, the formatted size
 * and the file's own checked state.
 */
package cn.com.pelrovio.projectk.act.fileselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.fileselect.fileutils.MyLocalFile;
import cn.com.pelrovio.projectk.util.FileUtil;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

public class MyFileParentApapter extends BaseExpandableListAdapter implements View.OnClickListener{
	
	public Context context;
	private FileIncreaseInterface fileIncrease;
	
	
	public  LinkedHashMap<String, ArrayList<MyLocalFile> > map;
	
	public MyFileParentApapter(Context context,LinkedHashMap<String, ArrayList<MyLocalFile>>  map,FileIncreaseInterface fileIncrease) {
		this.context = context;
		this.map = map;
		this.fileIncrease = fileIncrease;
	}
	
	
	/**
	 * Returns the key at index groupPosition in iteration order, for example B for keys A, B, C
	 * and position 1. Past the end it returns the empty string. Each call is linear in the group
	 * count and prints the counter.
	 */
	private String getHeaderStr(int groupPosition) {
		Set<String> set  = map.keySet();
		String _str = ""; 
		int temp = 0;
		for (String string : set) {
			System.out.println(temp);
			if (groupPosition == temp) {
				_str = string;
				break;
			}
			temp ++;
		}
		
		return _str;
	}
	
	
	
	
	
	@Override
	public void onClick(View v) {

	}
	
	@Override
	public int getGroupCount() {
		
		return map.size() ;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		return map.get(getHeaderStr(groupPosition)).size();
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		String string_tab =    getHeaderStr(groupPosition);
		return string_tab ;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return map.get(getHeaderStr(groupPosition)).get(childPosition);
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Joins the digits of both positions, so group 2, child 5 gives 25.
		return Long.parseLong(groupPosition+""+childPosition);
	}
	
	@Override
	public boolean hasStableIds() {
		return false;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
	                         View convertView, ViewGroup parent) {
		ViewHolder holder;  
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.view_header2, null);
			holder.header_text=(CheckedTextView) convertView.findViewById(R.id.header_text); 
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		} 
		
		
		
		// Rebinding the title on every call keeps a recycled header from showing an older group
		// name.
		String string_tab = getHeaderStr(groupPosition);
		holder.header_text.setText(string_tab);
		
		return convertView;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
	                         boolean isLastChild, View convertView, ViewGroup parent) {
		
		String str = getHeaderStr(groupPosition);
		MyLocalFile myLocalFile = map.get(str).get(childPosition);
		ChildViewHolder holder; 
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_file_show, null);
			holder = new ChildViewHolder();
			holder.iv_cicle = (CheckBox)convertView.findViewById(R.id.iv_cicle);
			holder.iv_img_file = (ImageView) convertView.findViewById(R.id.iv_img_file);
			
			
			holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			
			convertView.setTag(holder);
		}else {
			holder=(ChildViewHolder) convertView.getTag();
		}
		
		// 0 means no icon for this category; falls back to the extension below
		int itemType = 0 ;
		
		// The match is exact and case-sensitive on the group key, so "PDF" maps to icon_pdf2 while
		// "pdf" keeps 0.
		switch (str) {
		case "Excel":
			itemType = R.drawable.icon_xls;
			break;
		case "PDF":
			itemType = R.drawable.icon_pdf2;
			break;
		case "Word":
			itemType = R.drawable.icon_doc;
			break;
		case "PPT":
			itemType = R.drawable.icon_ppt2;
			break;
		case "TXT":
			itemType = R.drawable.icon_txt2;
			break;
		
		default:
			break;
		}
		
		// A null child leaves the recycled row's previous icon, title, size and check state in
		// place.
		if (myLocalFile != null) {
			if (itemType != 0) {
				holder.iv_img_file.setImageResource(itemType);
			}
			else {
				// The data string is lowercased before the suffix test, so both "a.ZIP" and
				// "b.rar" get icon_rar3.
				if (myLocalFile.getData().toLowerCase().endsWith(".rar") || myLocalFile.getData().toLowerCase().endsWith(".zip")) {
						holder.iv_img_file.setImageResource(R.drawable.icon_rar3);
				}else {
					holder.iv_img_file.setImageResource(R.drawable.icon_other);
				}
			}
			
			holder.tv_title.setText(myLocalFile.getTitle());
			
			holder.tv_size.setText(FileUtil.convertFileSize(myLocalFile.getSize()));
			holder.iv_cicle.setChecked(myLocalFile.isChecked());
		}
		
			
			
			
		return convertView;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	
	private static class ViewHolder{ 
		CheckedTextView header_text; 
	}
	
	public static class ChildViewHolder{
		CheckBox  iv_cicle ;
		ImageView  iv_img_file ;
		TextView tv_size ;
		TextView tv_title ;
	}
	
}
