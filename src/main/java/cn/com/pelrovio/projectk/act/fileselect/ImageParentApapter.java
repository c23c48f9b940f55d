/*
 * Turns a map of folders to picture paths into an expandable list. Groups follow the map's key
 * order, captured once when the adapter is built. Each group has exactly one child: a grid with
 * four columns whose items come from a MyAdapter over that folder's paths. The
 * FileIncreaseInterface given here is passed unchanged to every grid's adapter.
 */
package cn.com.pelrovio.projectk.act.fileselect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;

import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The picker's image tab: one group per folder; a group's single child is a grid of the folder's
 * pictures, where tapping a picture checks or unchecks it.
 */
public class ImageParentApapter extends BaseExpandableListAdapter {

	private static final int COLUMNS = 4;

	private Context context;
	private LinkedHashMap<String, ArrayList<String>> map;
	private ArrayList<String> keys;
	private FileIncreaseInterface fileIncrease;

	public ImageParentApapter(Context context, LinkedHashMap<String, ArrayList<String>> map, FileIncreaseInterface fileIncrease) {
		this.context = context;
		this.map = map;
		// A null map gives no groups. The key list is a copy, so folders added to the map later do
		// not appear.
		this.keys = map == null ? new ArrayList<String>() : new ArrayList<String>(map.keySet());
		this.fileIncrease = fileIncrease;
	}

	@Override
	public int getGroupCount() {
		return keys.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public String getGroup(int groupPosition) {
		return keys.get(groupPosition);
	}

	@Override
	public ArrayList<String> getChild(int groupPosition, int childPosition) {
		// The child position is ignored, because a group's single child is the folder's whole
		// list.
		return map.get(keys.get(groupPosition));
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.view_header2, null);
		}
		CheckedTextView headerText = (CheckedTextView) convertView.findViewById(R.id.header_text);
		// The header shows the folder name and its picture count, for example "Camera(12)", and is
		// checked while the group is expanded.
		headerText.setText(getGroup(groupPosition) + "(" + getChild(groupPosition, 0).size() + ")");
		headerText.setChecked(isExpanded);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Children are only ever grids, so a recycled child view can be cast back and given a new
		// adapter for this folder.
		MyGirdView gridView = (MyGirdView) convertView;
		if (gridView == null) {
			gridView = new MyGirdView(context);
			gridView.setNumColumns(COLUMNS);
			gridView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		}
		gridView.setAdapter(new MyAdapter(context, getChild(groupPosition, childPosition), R.layout.file_select_image_item, fileIncrease));
		return gridView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Grid children are not selectable as list items; taps go to the grid's own items.
		return false;
	}
}
