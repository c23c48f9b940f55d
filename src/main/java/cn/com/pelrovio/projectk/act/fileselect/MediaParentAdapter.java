/*
 * Shows an expandable list whose groups are the keys of a LinkedHashMap, in insertion order, and
 * whose children are the Video entries under each key. Every group and child lookup first turns a
 * position into a key through getHeaderStr, so the map's key order sets the group order. Group 0
 * rows get a movie icon and an asynchronous thumbnail, and group 1 rows get a music icon. A click
 * toggles a row's checkbox and reports the file's data string to the shared FileIncreaseInterface,
 * which also says when the selection limit is reached.
 */
package cn.com.pelrovio.projectk.act.fileselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.fileselect.fileutils.MyLocalFile;
import cn.com.pelrovio.projectk.act.fileselect.fileutils.MyVideoThumbLoader;
import cn.com.pelrovio.projectk.util.FileUtil;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

public class MediaParentAdapter  extends BaseExpandableListAdapter implements AdapterView.OnItemClickListener{

	public Context context;
	private FileIncreaseInterface fileIncrease;

	/**
	 * Holds the map passed to the constructor, not a copy.
	 */
	public  LinkedHashMap<String, ArrayList<Video> > map;

	public MediaParentAdapter(Context context,LinkedHashMap<String, ArrayList<Video>>  map ,FileIncreaseInterface fileIncrease) {
		this.context = context;

		this.map = map;
		this.fileIncrease = fileIncrease;
		loader = new MyVideoThumbLoader();
	}


	/**
	 * Walks the keys in iteration order and returns the one at index groupPosition, so for keys A,
	 * B, C and position 2 it returns C. A position at or past the key count leaves the empty
	 * string. Each call takes time linear in the group count and prints the counter.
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked item is cast to MyLocalFile, and the row must contain an iv_cicle checkbox.
		MyLocalFile myLocalFile = (MyLocalFile)parent.getItemAtPosition(position);
		
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.iv_cicle);
		updateView(myLocalFile, checkBox);
	}
	
	
	/**
	 * A checked box is cleared and the file is removed from the selection. An unchecked box is
	 * checked and added only when there is no interface or it reports that the maximum is not
	 * reached. At the maximum nothing changes, and with no interface the box toggles but nothing
	 * is recorded.
	 */
	private void updateView(MyLocalFile myLocalFile , CheckBox checkBox) {
		if (checkBox.isChecked()) {
			checkBox.setChecked(false);
			if (fileIncrease != null) {
				fileIncrease.selectReduce(myLocalFile.getData()); 
			}
		} else { 
			if (fileIncrease != null && fileIncrease.getSelectMax()) {
				
			}else {
				checkBox.setChecked(true);
				if (fileIncrease != null) {
					fileIncrease.selectIncrease(myLocalFile.getData()); 
				}
			}
		}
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
		// Joins the two positions as decimal digits, so group 1, child 23 gives 123.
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
			holder=new ViewHolder();
			convertView=View.inflate(context, R.layout.view_header2, null);
			holder.header_text=(CheckedTextView) convertView.findViewById(R.id.header_text); 
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		} 



		// The title is rebound on every call because a recycled header still shows its previous
		// group's text.
		String string_tab =  getHeaderStr(groupPosition);
		holder.header_text.setText(string_tab);

		return convertView;
	}



	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final Video video = map.get(getHeaderStr(groupPosition)).get(childPosition);
		ChildViewHolder holder; 
		if (convertView == null) {
			holder=new ChildViewHolder(); 
			convertView = LayoutInflater.from(context).inflate(R.layout.item_file_show, null);
			holder.iv_cicle = (CheckBox)convertView.findViewById(R.id.iv_cicle);
			holder.iv_img_file = (ImageView) convertView.findViewById(R.id.iv_img_file); 
			holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);

			convertView.setTag(holder);

		}else {
			holder=(ChildViewHolder) convertView.getTag();
		}

		// The size string is parsed to a long, and a non-numeric value throws
		// NumberFormatException.
		holder.tv_size.setText(FileUtil.convertFileSize(Long.parseLong(video.size)));
		holder.tv_title.setText(video.title);
		// Check state comes from the Video itself, so a recycled row shows the current item's
		// state.
		holder.iv_cicle.setChecked(video.isChecked());
		// group 0 holds videos, group 1 holds audio
		int itemType = groupPosition ;
		if (itemType == 0) { 
			holder.iv_img_file.setImageResource(R.drawable.icon_movie);
			// The view is tagged with the URL before the thumbnail request, and the movie icon
			// shows until the thumbnail arrives.
			holder.iv_img_file.setTag(video.url) ;
			loader.showThumbByAsynctack(video.url, holder.iv_img_file);
		}else if(itemType == 1){
			// Clears any video URL tag left on a recycled row.
			holder.iv_img_file.setTag("") ;
			holder.iv_img_file.setImageResource(R.drawable.icon_music);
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

	static class ChildViewHolder{
		CheckBox  iv_cicle ;
		ImageView  iv_img_file ;
		TextView tv_size ;
		TextView tv_title ;
	}

	/**
	 * The constructor creates this single loader, and all child rows share it.
	 */
	MyVideoThumbLoader loader ;



}
