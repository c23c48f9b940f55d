/*
 * Supplies a two-level expandable list of expense categories. Each ParentCategoryEntity in the
 * caller's list is a group, and the entries of its getList() are the children. Group rows show the
 * parent name and an arrow that reflects expansion, and child rows show the category name. Both
 * kinds of row recycle their views through holders stored as view tags. Every count and lookup
 * reads the shared list, so each parent's child list must be non-null.
 */
package cn.com.pelrovio.projectk.act.apply_cost.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import cn.com.pelrovio.projectk.act.apply_cost.entity.ChildCateGoryEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ParentCategoryEntity;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;

public class CategoryExpandAdapter extends BaseExpandableListAdapter {
    Context                   context;
    ArrayList<ParentCategoryEntity> list;

    public CategoryExpandAdapter(Context context, ArrayList<ParentCategoryEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int parentId, int childId) {
        // The id joins the decimal digits of both positions, so group 1 child 23 and group 12
        // child 3 both give 123, and hasStableIds reports false.
        return Long.parseLong(""+parentId+childId);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        ParentViewHolder holder = null;
        ParentCategoryEntity entity = list.get(groupPosition);
        if (view == null) {
            holder = new ParentViewHolder();
            view = View.inflate(context, R.layout.cost_expand_list_parent, null);
            holder.header_text = (CheckedTextView) view.findViewById(R.id.header_text);
            holder.iv_jt = (ImageView) view.findViewById(R.id.iv_jt);
            view.setTag(holder);
        } else {
            holder = (ParentViewHolder) view.getTag();
        }
        holder.header_text.setText(entity.getParentName());
        // The arrow appears only for groups with children, showing jt_2 when expanded and jt_1
        // when collapsed. Empty groups set it to GONE, which also resets a recycled view that
        // showed it.
        if(!entity.getList().isEmpty()){
            holder.iv_jt.setVisibility(View.VISIBLE);
            if(isExpanded){
                holder.iv_jt.setImageResource(R.drawable.jt_2);
            }else {
                holder.iv_jt.setImageResource(R.drawable.jt_1);
            }
        }else {
            holder.iv_jt.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildViewHolder holder = null;
        ChildCateGoryEntity entity = list.get(groupPosition).getList().get(childPosition);
        if (view == null) {
            holder = new ChildViewHolder();
            view = View.inflate(context, R.layout.cost_expand_list_child, null);
            holder.header_text = (CheckedTextView) view.findViewById(R.id.header_text);
            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }
        holder.header_text.setText(entity.getCategory_name());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holder for group rows, keeping the title and the expansion arrow.
     */
    private static class ParentViewHolder {
        CheckedTextView header_text;
        ImageView iv_jt;
    }

    private static class ChildViewHolder {
        CheckedTextView header_text;
    }
}
