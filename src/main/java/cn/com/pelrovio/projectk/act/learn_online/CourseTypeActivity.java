/*
 * Loads the course category tree when the screen is set up and shows it as an expandable list with
 * every group expanded. getNetValue posts the token and a course_id of 0 to the category address,
 * parses the data array into mList and builds the adapter from it. Tapping a group opens
 * CourseListActivity with type 2 and the group entity. Tapping a child opens it with type 1 and
 * the child bean, which are the two cases that screen reads from its intent.
 */
package cn.com.pelrovio.projectk.act.learn_online;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.learn_online.Entity.CourseTypeEntity;
import cn.com.pelrovio.projectk.act.learn_online.adapter.CourseTypeAdapter;
import cn.com.pelrovio.projectk.base.BaseActivity;
import cn.com.pelrovio.projectk.base.CallBack;
import cn.com.pelrovio.projectk.base.VolleyError;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CourseTypeActivity extends BaseActivity implements ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener {
    @Bind(R.id.expandlistview)
    ExpandableListView expandlistview;
    /**
     * Stays null until the category request succeeds. The click handlers index into it by the same
     * positions the adapter was built from.
     */
    private List<CourseTypeEntity> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_type);
    }

    @Override
    public void setupViews() {
        setTitleContent(R.drawable.ic_back, 0, "课程分类", false);
        expandlistview.setOnGroupClickListener(this);
        expandlistview.setOnChildClickListener(this);
        expandlistview.setGroupIndicator(null);
        expandlistview.setDivider(null);
        expandlistview.setCacheColorHint(0);
        getNetValue();
    }

    private void getNetValue() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(mContext));
        params.put("course_id", 0);
        ProgressBar_util.startProgressDialog(mContext);
        getData(new CallBack<JSONObject>() {
                    @Override
                    public void onComplete(boolean isSuccess, JSONObject jsonObject) {
                        try {
                            mList = CostUtil.getList(jsonObject.getString("data"),
                                    CourseTypeEntity.class);
                            CourseTypeAdapter courseTypeAdapter = new CourseTypeAdapter(mContext, mList);
                            expandlistview.setAdapter(courseTypeAdapter);
                            // Expands each group so its children are visible without tapping. A
                            // tap on a group navigates away instead of toggling it.
                            for (int i = 0; i < courseTypeAdapter.getGroupCount(); i++) {
                                expandlistview.expandGroup(i);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Network errors do nothing here, so the list simply stays empty.
                    @Override
                    public void onError(VolleyError t) {
                    }
                }, HttpAddress.LEARNING_CATEGORY, params
        );
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.leftlayout:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Intent intent = new Intent(mContext, CourseListActivity.class);
        intent.putExtra("type", 1);
        // The child is cast to Serializable for putExtra; CourseListActivity reads it back as a
        // ChilddrenBean when type is 1.
        intent.putExtra("info", (Serializable) mList.get(groupPosition).getChilddren().get(childPosition));
        mContext.startActivity(intent);
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        Intent intent = new Intent(mContext, CourseListActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("info", mList.get(groupPosition));
        mContext.startActivity(intent);
        // Returning true consumes the click, so the group neither collapses nor expands; the tap
        // only opens the course list.
        return true;
    }
}
