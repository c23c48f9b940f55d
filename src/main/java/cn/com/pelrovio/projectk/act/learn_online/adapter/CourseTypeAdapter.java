/*
 * Feeds an expandable list with a two-level tree: each CourseTypeEntity in list is a group, and
 * its getChilddren entries are that group's rows. Positions serve as ids, and row views are
 * recycled, so their text (and the arrow, for groups) is set again on every call.
 */
package cn.com.pelrovio.projectk.act.learn_online.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import cn.com.pelrovio.projectk.act.learn_online.Entity.CourseTypeEntity;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

/**
 * The course categories as groups, each with its subcategories as children.
 */
public class CourseTypeAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<CourseTypeEntity> list;

    public CourseTypeAdapter(Context context, List<CourseTypeEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose children list is null counts 0 children, so the list never asks getChild
        // or getChildView for it.
        List<CourseTypeEntity.ChilddrenBean> children = list.get(groupPosition).getChilddren();
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getChilddren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false: an id names a slot,
        // not an item, and changes when the list does.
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
            // Inflated only when there is no view to reuse; a reused view still shows another
            // group's name and arrow, so both are set below, the arrow jt_2 when expanded and jt_1
            // when collapsed.
            convertView = View.inflate(context, R.layout.cost_expand_list_parent, null);
        }
        ((CheckedTextView) convertView.findViewById(R.id.header_text)).setText(list.get(groupPosition).getName());
        ((ImageView) convertView.findViewById(R.id.iv_jt)).setImageResource(isExpanded ? R.drawable.jt_2 : R.drawable.jt_1);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Child rows use their own layout but the same header_text id as group rows.
            convertView = View.inflate(context, R.layout.cost_expand_list_child, null);
        }
        ((CheckedTextView) convertView.findViewById(R.id.header_text)).setText(list.get(groupPosition).getChilddren().get(childPosition).getName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row accepts taps, so child click listeners receive them.
        return true;
    }
}
