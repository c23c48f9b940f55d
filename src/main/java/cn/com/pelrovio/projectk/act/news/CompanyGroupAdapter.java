/*
 * A two-level adapter in which groups and their children are both CompanyGroupBeans. The top list
 * gives the groups, and each group's children list gives its child rows. Both levels are drawn by
 * bind with the same layout and take their ids from department_group_id.
 */
package cn.com.pelrovio.projectk.act.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

/**
 * The companies (departments) news can be sent to, each with its sub-departments as children.
 */
public class CompanyGroupAdapter extends BaseExpandableListAdapter {

    private final Context mContext;
    private final List<CompanyGroupBean> mGroups;

    public CompanyGroupAdapter(Context context, List<CompanyGroupBean> groups) {
        this.mContext = context;
        this.mGroups = groups;
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null children list counts as none, so that group expands to nothing.
        List<CompanyGroupBean> children = mGroups.get(groupPosition).children;
        return children == null ? 0 : children.size();
    }

    @Override
    public CompanyGroupBean getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public CompanyGroupBean getChild(int groupPosition, int childPosition) {
        return mGroups.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return mGroups.get(groupPosition).department_group_id;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).department_group_id;
    }

    /**
     * Ids are declared stable, so each department must report the same department_group_id on
     * every call.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return bind(getGroup(groupPosition), convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return bind(getChild(groupPosition, childPosition), convertView, parent);
    }

    /**
     * Groups and children share one layout, so a recycled row of either level can be rebound to
     * the other; only the name is set.
     */
    private View bind(CompanyGroupBean bean, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_company_layout, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name_tv)).setText(bean.department_group_name);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row accepts clicks.
        return true;
    }
}
