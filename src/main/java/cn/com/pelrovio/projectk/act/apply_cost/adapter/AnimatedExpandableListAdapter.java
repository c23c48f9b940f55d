/*
 * The two child callbacks of BaseExpandableListAdapter are final here and forward their arguments
 * unchanged to the abstract getReal methods. Subclasses therefore supply child rows and child
 * counts only through getRealChildView and getRealChildrenCount. Groups, ids and the remaining
 * adapter methods stay with the subclass.
 */
package cn.com.pelrovio.projectk.act.apply_cost.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * Expandable list adapter whose subclasses give the child rows and their count through
 * getRealChildView and getRealChildrenCount.
 */
public abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

    public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                          View convertView, ViewGroup parent);

    public abstract int getRealChildrenCount(int groupPosition);

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                   View convertView, ViewGroup parent) {
        return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        return getRealChildrenCount(groupPosition);
    }
}
