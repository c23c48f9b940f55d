/*
 * Feeds an animated expandable list from an insertion-ordered map whose keys are group headers and
 * whose values are each group's child entries. Every group lookup goes through getMapKeyStr, which
 * turns a group position into the key at that place in the map's iteration order. Children are
 * then read by index from that key's list. Row views are recycled through view-holder tags. The
 * bottom divider of headers and children is shown, hidden or inset depending on group position,
 * expansion and whether a child is the last in its group.
 */
package cn.com.pelrovio.projectk.act.apply_cost;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.apply_cost.adapter.AnimatedExpandableListAdapter;
import cn.com.pelrovio.projectk.act.apply_cost.entity.Apply2MeEntity;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

public class AnimatedAdapter extends AnimatedExpandableListAdapter {

	private LinkedHashMap<String, ArrayList<Apply2MeEntity>> datas;
	private Context context;

	public AnimatedAdapter(Context c, LinkedHashMap<String, ArrayList<Apply2MeEntity>> map) {
		this.datas = map;
		this.context = c;
	}

	@Override
	public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// getChild resolves the group's key and then indexes into its list, so each child view
		// also costs a walk over the keys.
		Apply2MeEntity entity = (Apply2MeEntity) this.getChild(groupPosition, childPosition);

		ViewHolder1 holder1 = null;
		if (convertView == null) {
			holder1 = new ViewHolder1();
			convertView = View.inflate(context, R.layout.cost_main_child_item, null);
			holder1.tv_cost = (TextView) convertView.findViewById(R.id.tv_cost);
			holder1.buttom_line = convertView.findViewById(R.id.buttom_line);
			convertView.setTag(holder1);
		} else {
			holder1 = (ViewHolder1) convertView.getTag();
		}

		holder1.tv_cost.setText(entity.getTitle());

		RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) holder1.buttom_line.getLayoutParams();
		// For example, the last child of group 0 has no divider, and the last child of group 2
		// shows a full-width divider. Any other child shows a divider inset by 15 dp, converted to
		// pixels for the screen density.
		if (isLastChild) {
			// Both branches set the margin because a recycled row keeps the value from its
			// previous use.
			layoutparams.leftMargin = 0;

			if (groupPosition == 0) {
				holder1.buttom_line.setVisibility(View.GONE);
			} else {
				holder1.buttom_line.setVisibility(View.VISIBLE);
			}
		} else {
			layoutparams.leftMargin = DisplayUtil.dip2px(context, 15);
			holder1.buttom_line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class ViewHolder1 {
		TextView tv_cost;
		View buttom_line;
	}

	@Override
	public int getRealChildrenCount(int groupPosition) {
		return datas.get(getMapKeyStr(groupPosition)).size();
	}

	/**
	 * Walks the keys in insertion order, counting until the count equals groupPosition; for keys
	 * [A, B, C] and position 1 it returns B. A position at or past the key count returns the empty
	 * string. Each call takes time in proportion to the number of groups.
	 */
	private String getMapKeyStr(int groupPosition) {
		Set<String> set = datas.keySet();
		String headerStr = "";
		int i = 0;
		for (String str : set) {
			if (groupPosition == i) {
				headerStr = str;
				break;
			}
			i++;
		}
		return headerStr;
	}

	@Override
	public int getGroupCount() {
		return this.datas.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getMapKeyStr(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return datas.get(getMapKeyStr(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, matching hasStableIds returning false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertview, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertview == null) {
			holder = new ViewHolder();
			convertview = View.inflate(context, R.layout.view_header_cost, null);
			holder.header_text = (CheckedTextView) convertview.findViewById(R.id.header_text);
			holder.item_buttom_line = convertview.findViewById(R.id.item_buttom_line);
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		// The first group's header divider shows only while that group is expanded; every other
		// header always shows it.
		if (groupPosition == 0) {
			if (!isExpanded) {
				holder.item_buttom_line.setVisibility(View.GONE);
			} else {
				holder.item_buttom_line.setVisibility(View.VISIBLE);
			}
		} else {
			holder.item_buttom_line.setVisibility(View.VISIBLE);
		}

		String headerStr = getMapKeyStr(groupPosition);
		holder.header_text.setText(headerStr);

		return convertview;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private class ViewHolder {
		CheckedTextView header_text;
		View item_buttom_line;
	}

}
