/*
 * Shows a list for picking one or more values and hands the choice back to the calling activity
 * through setResult. The extras decide the mode. A non-null type builds the list from the form
 * entity's CRLF-separated options, from the stored members or from the stored departments. With no
 * type but a format_route, the list shows earlier workflow steps. setViews depends on the fields
 * that initData reads from the extras. Single picks finish on the first tap; multi picks toggle
 * check marks and finish, returning every checked row, when the title-bar right view is clicked.
 */
package cn.com.pelrovio.projectk.act.work_flow.UI.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.BaseCostActivity;
import cn.com.pelrovio.projectk.act.work_flow.Entity.CheckTextViewEntity;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowDetailRouteEntity;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowFormBodyEntity;
import cn.com.pelrovio.projectk.domain.Department;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class SelectChoiceActivity extends BaseCostActivity {

    /**
     * Holds the incoming extras after initData; it is later replaced by a fresh Bundle that
     * carries the result.
     */
    Bundle bundle;
    @Bind(R.id.listview)
    ListView listview;
    Intent intent;
    /**
     * Rows read directly by the adapter, so toggled check states appear after
     * notifyDataSetChanged.
     */
    ArrayList<CheckTextViewEntity> data_list;
    BaseAdapter adapter;
    /**
     * Form field that describes the options. initHasDataSelect, initListener and the adapter read
     * it, so in type mode it must be present in the extras.
     */
    WorkFlowFormBodyEntity entity;
    /**
     * position is the caller's value, passed back in the result; point limits the route list. Both
     * are 0 when missing from the extras.
     */
    int position, point;
    ArrayList<WorkFlowDetailRouteEntity> format_route;
    String type, title;
    /**
     * Set only for the checkbox and option types; it forces multi-select even when the entity's
     * multiple flag is "0".
     */
    private boolean isMulti;

    @Override
    public void setMyContentView() {
        setContentView(R.layout.work_flow_select_activity);
    }

    @Override
    public void initData() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            point = bundle.getInt("point");
            position = bundle.getInt("position");
            entity = (WorkFlowFormBodyEntity) bundle.getSerializable("WorkFlowFormBodyEntity");
            type = bundle.getString("type");
            title = bundle.getString("title");
            // Stays null when the extra is absent, which lets setViews decide whether the route
            // mode applies.
            Object object = bundle.get("format_route");
            if (object != null)
                format_route = (ArrayList<WorkFlowDetailRouteEntity>) object;
        }
    }


    @Override
    public void setMyListener() {

    }

    @Override
    public void setViews() {
        // A fresh list on each call; every mode below appends to it.
        data_list = new ArrayList<>();
        if (type != null) {
            // The title falls back to empty text when the extras carry none.
            setTitle(title == null ? "" : title);
            switch (type) {
                case "option":
                    initHasDataSelect();
                    // "option" falls through and is treated as multi-select like "checkbox"
                case "checkbox":
                    isMulti = true;
                    initHasDataSelect();
                    break;
                case "radio":
                    initHasDataSelect();
                    break;
                case "member":
                    initMemberSelect();
                    break;
                // An unknown type value leaves data_list empty, but it still gets an adapter and a
                // listener.
                case "department":
                    initDepartmentSelect();
            }
            initAdapter();
            initListener();
        } else if (format_route != null) {
            setTitle("选择环节");
            // No confirm button, because a route pick is always single and finishes on tap.
            tv_title_right.setVisibility(View.GONE);
            if (!format_route.isEmpty()) {
                for (int i = 0; i < format_route.size(); i++) {
                    CheckTextViewEntity temp = new CheckTextViewEntity();
                    WorkFlowDetailRouteEntity temp1 = format_route.get(i);
                    // The key is the step's index in format_route, but the click handler below
                    // finds the step by its name.
                    temp.setKey(i + "");
                    temp.setValue(temp1.getProcess_name());
                    String isInform = temp1.getIs_inform();
                    // steps that only inform are skipped; list stops at the current point
                    if (!TextUtils.isEmpty(isInform) && "1".equals(isInform)) {

                    }else{
                        // Example: with point 3 and steps A, B (inform), C, D, the list shows A
                        // and C; D, at index 3, ends the loop.
                        if(i < point){
                            data_list.add(temp);
                        }else{
                            break;
                        }
                    }
                }
            }
            initAdapter();
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CheckTextViewEntity entity = (CheckTextViewEntity) parent.getItemAtPosition(position);
                    bundle = new Bundle();
                    bundle.putSerializable("selectedEntity", entity);
                    String value = entity.getValue();
                    // Stays -1 when no step's name matches; if names repeat, the first matching
                    // step wins.
                    int pos = -1;
                    for (int i = 0; i < format_route.size(); i++) {
                        WorkFlowDetailRouteEntity detailRouteEntity = format_route.get(i);
                        String process_name = detailRouteEntity.getProcess_name();
                        if(!TextUtils.isEmpty(process_name)){
                            if(process_name.equals(value)){
                                pos = i;
                                break;
                            }
                        }
                    }
                    bundle.putInt("position", pos);
                    intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    context.finish();
                }
            });
        }
    }

    /**
     * Adds every stored department, with its id as key and its name as value. A DbException only
     * prints the stack trace, keeping any rows already added.
     */
    private void initDepartmentSelect() {
        try {
            List<Department> departMnetList = IMDbHelper.loadAllDepartment();
            for (int i = 0; i < departMnetList.size(); i++) {
                CheckTextViewEntity temp = new CheckTextViewEntity();
                temp.setKey(departMnetList.get(i).getDepartment_id() + "");
                temp.setValue(departMnetList.get(i).getDepartment_name());
                temp.setType("department");
                data_list.add(temp);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as the department list, built from the stored members and tagged as member.
     */
    private void initMemberSelect() {
        try {
            List<Member_id_info> memeberList = IMDbHelper.loadMembers();
            for (int i = 0; i < memeberList.size(); i++) {
                CheckTextViewEntity temp = new CheckTextViewEntity();
                temp.setKey(memeberList.get(i).getMember_id() + "");
                temp.setValue(memeberList.get(i).getMember_name());
                temp.setType("member");
                data_list.add(temp);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the entity's data_list text into unkeyed choice rows, one per CRLF-separated line; for
     * example, Yes, CRLF, No gives two rows. Trailing empty lines are dropped by split. The entity
     * and its text must be non-null.
     */
    private void initHasDataSelect() {
        String data_list_str = entity.getData_list();
        Log.d("LIST_STR", data_list_str);
        // Clearing first stops repeated calls, such as the option fall-through, from adding each
        // row twice.
        data_list.clear();
        String[] values = data_list_str.split("\r\n");
        for (String value : values) {
            CheckTextViewEntity temp = new CheckTextViewEntity();
            temp.setValue(value);
            temp.setType("choice");
            data_list.add(temp);
        }
    }

    private void initListener() {
        // Single-select only when the entity's multiple flag is exactly "0", the type did not
        // force multi-select, and the data type is not member; member lists always allow several
        // picks. The entity must be non-null here.
        if ("0".equals(entity.getMultiple()) && !isMulti && !"member".equals(entity.getData_type())) {
            tv_title_right.setVisibility(View.GONE);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CheckTextViewEntity entity = (CheckTextViewEntity) parent.getItemAtPosition(position);
                    bundle = new Bundle();
                    bundle.putSerializable("selectedEntity", entity);
                    // Sends back the caller's position extra, not the index of the tapped row.
                    bundle.putInt("position", SelectChoiceActivity.this.position);
                    intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    context.finish();
                }
            });
        } else {
            tv_title_right.setVisibility(View.VISIBLE);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CheckTextViewEntity entity = (CheckTextViewEntity) parent.getItemAtPosition(position);
                    // Flips the row's own checked flag; the adapter redraws the check state from
                    // it.
                    if (entity.isChecked()) {
                        entity.setChecked(false);
                    } else {
                        entity.setChecked(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            // Confirmation comes from clicking the title-bar right view.
            tv_title_right.setOnClickListener(this);
        }
    }

    @Override
    public void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
                bundle = new Bundle();
                ArrayList<CheckTextViewEntity> resultList = new ArrayList<>();
                for (int i = 0; i < data_list.size(); i++) {
                    CheckTextViewEntity temp = data_list.get(i);
                    if (temp.isChecked()) {
                        resultList.add(temp);
                    }
                }
                bundle.putSerializable("selectedEntitys", resultList);
                bundle.putInt("position", position);
                intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                context.finish();
                break;
            default:
                break;
        }
    }

    private void initAdapter() {
        adapter = new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                CheckTextViewEntity tempEntity = data_list.get(position);
                // Recycled rows reuse their ViewHolder, so every property that can differ between
                // rows is set again below.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = View.inflate(context, R.layout.work_flow_list_item, null);
                    holder.textView = (CheckedTextView) convertView.findViewById(R.id.header_text);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.textView.setText(tempEntity.getValue());
                if (entity != null) {
                    // Single-select rows have their compound drawables cleared. Multi-select rows
                    // mirror the entity's checked flag, which must be set on every bind because
                    // rows are reused.
                    if ("0".equals(entity.getMultiple()) && !isMulti) {
                        holder.textView.setCompoundDrawables(null, null, null, null);
                    } else {
                        holder.textView.setChecked(tempEntity.isChecked());
                    }
                } else {
                    // Route mode normally has no entity, so its rows are cleared the same way as
                    // single-select rows.
                    if (format_route != null)
                        holder.textView.setCompoundDrawables(null, null, null, null);
                }
                return convertView;
            }

            @Override
            public long getItemId(int position) {
                // The row index also serves as the id.
                return position;
            }

            @Override
            public Object getItem(int position) {
                return data_list.get(position);
            }

            @Override
            public int getCount() {
                return data_list.size();
            }
        };
        listview.setAdapter(adapter);
    }

    private static class ViewHolder {
        CheckedTextView textView;
    }
}
