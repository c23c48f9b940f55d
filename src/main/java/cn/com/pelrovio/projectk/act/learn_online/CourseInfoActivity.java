/*
 * Shows a learning summary in one of three modes chosen by the int extra "type": per course (0),
 * per member (1) or per department (2). setupViews reads the intent extras, switches the header
 * layouts and fills the header. The member and department headers come from the local database,
 * and the course header comes from the LEARNING_DETAIL request. Pull-to-refresh events go to
 * getNetValue(boolean), which posts the filter extras plus an offset to LEARNING_SUMMARY and fills
 * mList, the list given to CourseInfoAdapter. When the list is empty, a message for the current
 * mode replaces it. In department mode, touches on the header strip and on the list are also
 * passed to the header's horizontal scroll view.
 */
package cn.com.pelrovio.projectk.act.learn_online;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.learn_online.Entity.CourseInfoEntity;
import cn.com.pelrovio.projectk.act.learn_online.Entity.LearnEntity;
import cn.com.pelrovio.projectk.act.learn_online.adapter.CourseInfoAdapter;
import cn.com.pelrovio.projectk.base.BaseListActivity;
import cn.com.pelrovio.projectk.base.CallBack;
import cn.com.pelrovio.projectk.base.LoadingView;
import cn.com.pelrovio.projectk.base.VolleyError;
import cn.com.pelrovio.projectk.base.wight.MyHScrollView;
import cn.com.pelrovio.projectk.domain.Department;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the item listener of mListView, which comes from BaseListActivity, in
 * setupViews.
 */
public class CourseInfoActivity extends BaseListActivity  implements AdapterView.OnItemClickListener{
    /**
     * These fields are filled by CourseInfoActivity$$ViewBinder by matching resource id and are
     * null again after its unbind.
     */
    @Bind(R.id.item_course_layout)          LinearLayout item_course_layout;
    @Bind(R.id.item_course_hs_layout)       RelativeLayout item_course_hs_layout;
    @Bind(R.id.textView1)           TextView textView1;
    @Bind(R.id.textView2)           TextView textView2;
    @Bind(R.id.textView3)           TextView textView3;
    @Bind(R.id.textView4)           TextView textView4;
    @Bind(R.id.textView5)           TextView textView5;
    @Bind(R.id.item_tv_member_name)           TextView item_tv_member_name;
    @Bind(R.id.item_tv_is_pass)                TextView item_tv_is_pass;
    @Bind(R.id.item_tv_test_name)              TextView item_tv_test_name;
    @Bind(R.id.coures_layout)               LinearLayout coures_layout;
    @Bind(R.id.tv_coure_name)              TextView tv_coure_name;
    @Bind(R.id.tv_coure_sign)              TextView tv_coure_sign;
    @Bind(R.id.tv_coure_imageview)         ImageView tv_coure_imageview;
    @Bind(R.id.member_layout)                LinearLayout member_layout;
    @Bind(R.id.tv_member_company)            TextView tv_member_company;
    @Bind(R.id.tv_member_name)               TextView tv_member_name;
    @Bind(R.id.img_avatar)                   ImageView img_avatar;
    @Bind(R.id.company_layout)               LinearLayout company_layout;
    @Bind(R.id.tv_company_name)              TextView tv_company_name;
    @Bind(R.id.tv_company_num)              TextView tv_company_num;
    @Bind(R.id.title_layout)                RelativeLayout title_layout;
    /**
     * Handed to the adapter through setHsListview when the adapter is first created.
     */
    @Bind(R.id.horizontalScrollView)        MyHScrollView horizontalScrollView;
    @Bind(R.id.more_layout)                 RelativeLayout more_layout;
    @Bind(R.id.errow_view)                  LoadingView errow_view;
    private int type;//0.课程详情 1.员工详情 2.部门详情
    private String course_id;
    private String course_name;
    private String department_id;
    /**
     * Never reassigned, only cleared and appended to, so the adapter built from it in
     * updateListView sees the same list object.
     */
    private List<CourseInfoEntity> mList = new ArrayList<>();
    private CourseInfoAdapter mAdapter;
    /**
     * Recomputed before every summary request, so its earlier value is never used.
     */
    private int offset = 0;
    /**
     * These "" defaults are replaced in setupViews by getStringExtra, which yields null when an
     * extra is missing.
     */
    private String member_id = "";
    private String start = "";
    private String end = ""; //开始结束时间
    private int is_pass;
    private LearnEntity entity;
    private String member_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_info);
    }

    @Override
    public void setupViews() {
        super.setupViews();
        // Ten dp turned into pixels, used as padding on whichever header strip is shown.
        int padding = ToolUtil.dp2px(mContext, 10);
        type = getIntent().getIntExtra("type", 0);
        course_id = getIntent().getStringExtra("course_id");
        course_name = getIntent().getStringExtra("course_name");
        department_id = getIntent().getStringExtra("department_id");
        member_id = getIntent().getStringExtra("member_id");
        member_name = getIntent().getStringExtra("member_name");
        start = getIntent().getStringExtra("start");
        end = getIntent().getStringExtra("end");
        // Falls back to 0 when the extra is absent. It is only ever sent to the server, as a
        // string.
        is_pass = getIntent().getIntExtra("is_pass", 0);
        title_layout.setVisibility(View.VISIBLE);
        if(type==1){
            setTitleContent(R.drawable.ic_back, 0, "员工详情", false);
            item_course_layout.setVisibility(View.VISIBLE);
            item_course_hs_layout.setVisibility(View.GONE);
            member_layout.setVisibility(View.VISIBLE);
            coures_layout.setVisibility(View.GONE);
            company_layout.setVisibility(View.GONE);
            item_tv_member_name.setText("课程名称");
            item_tv_is_pass.setText("考试结果");
            item_tv_test_name.setText("考试名称");
            item_tv_is_pass.setTextColor(getResources().getColor(R.color.notice_black));
            item_tv_is_pass.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item_course_layout.setBackgroundColor(getResources().getColor(R.color.blue_8DB361));
            item_course_layout.setPadding(padding, padding, padding, padding);
            // Member mode fills its header from local data only, with no header request.
            setMemberValue();
        }else if(type==0){
            item_course_layout.setVisibility(View.VISIBLE);
            item_course_hs_layout.setVisibility(View.GONE);
            member_layout.setVisibility(View.GONE);
            coures_layout.setVisibility(View.VISIBLE);
            company_layout.setVisibility(View.GONE);
            item_tv_member_name.setText("员工");
            item_tv_is_pass.setText("考试结果");
            item_tv_test_name.setText("考试名称");
            item_tv_is_pass.setTextColor(getResources().getColor(R.color.notice_black));
            item_tv_is_pass.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item_course_layout.setBackgroundColor(getResources().getColor(R.color.blue_8DB361));
            item_course_layout.setPadding(padding, padding, padding, padding);
            setTitleContent(R.drawable.ic_back, 0, "课程详情", false);
            // Three tiles across the screen after a 10dp margin, with a 4:3 image. For example, at
            // 1080px wide and 10dp = 30px: (1080 - 30) / 3 = 350 wide, and 350 * 3 / 4 = 262 high
            // after integer division.
            int mItemWidth = (ToolUtil.getScreenWidth(mContext) - ToolUtil.dp2px(mContext,10))/ 3;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, mItemWidth*3 / 4);
            tv_coure_imageview.setLayoutParams(params);
            // Course mode is the only branch that loads its header over the network.
            getNetValue();
        }else if(type==2){
            setTitleContent(R.drawable.ic_back, 0, "部门详情", false);
            member_layout.setVisibility(View.GONE);
            coures_layout.setVisibility(View.GONE);
            company_layout.setVisibility(View.VISIBLE);
            item_course_layout.setVisibility(View.GONE);
            item_course_hs_layout.setVisibility(View.VISIBLE);
            item_course_hs_layout.setBackgroundColor(getResources().getColor(R.color.blue_8DB361));
            item_course_hs_layout.setPadding(padding, padding, padding, padding);
            // The same forwarding is set on both the header strip and the list, so a swipe on
            // either one moves the header's scroll view.
            item_course_hs_layout.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
            mListView.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
            textView1.setText("课程名称");
            textView2.setText("部门参与率");
            textView3.setText("公司参与率");
            textView4.setText("部门通过率");
            textView5.setText("公司通过率");
            setCompanyValue();
        }
        // These list settings apply to every type, after the branch.
        mListView.setDivider(null);
        mListView.setCacheColorHint(0x00000000);
        mListView.setHeaderDividersEnabled(false);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - 1;
    }

    /**
     * Looks up the scroll view inside item_course_hs_layout on every event, feeds it the event,
     * and returns false, so the touched view still handles the event itself.
     */
    class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {
        public boolean onTouch(View v, MotionEvent event) {
            HorizontalScrollView headSrcrollView = (HorizontalScrollView) item_course_hs_layout
                    .findViewById(R.id.horizontalScrollView);
            headSrcrollView.onTouchEvent(event);
            return false;
        }
    }

    /**
     * department_id must parse as an int before the lookup runs. A null department leaves the
     * header as laid out.
     */
    private void setCompanyValue(){
        try {
            Department department = IMDbHelper.loadDepartmentById(Integer.parseInt(department_id));
            if(department!=null){
                tv_company_name.setText(TextUtils.isEmpty(department.getDepartment_name()) ? "" : department.getDepartment_name());
                // Shows the local member count with the "人" suffix. A non-empty summary response
                // later overwrites this text with department_total, and that number has no suffix.
                int companySize =  IMDbHelper.loadMemberSize(department.getDepartment_id());
                tv_company_num.setText(companySize+"人");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    /**
     * Needs entity to be set, so it is only called after a parsed detail response. A relative
     * image path is prefixed with GL_ADDRESS, for example "img/a.png" becomes GL_ADDRESS +
     * "img/a.png". A path that ToolUtil.isHttp accepts is used as it is.
     */
    private void setCourseValue(){
        tv_coure_name.setText(entity.getTitle());
        tv_coure_sign.setText("发布时间："+entity.getCreate_datetime());
        if(ToolUtil.isHttp(mContext, entity.getImage()))
            BaseApplication.getImageLoader().displayImage(entity.getImage(), tv_coure_imageview);
        else
            BaseApplication.getImageLoader().displayImage(HttpAddress.GL_ADDRESS + entity.getImage(), tv_coure_imageview);
    }
    /**
     * Nothing is shown when the member is not found locally. The avatar is only loaded when its
     * path is non-empty, and it uses the same absolute-or-prefixed rule as the course image.
     */
    private void setMemberValue(){
        try {
            Member_id_info memember_info = IMDbHelper.loadMemberById(member_id);
            if(memember_info!=null){
                if(!TextUtils.isEmpty(memember_info.getAvatar())){
                    if(ToolUtil.isHttp(mContext, memember_info.getAvatar()))
                        BaseApplication.getImageLoader().displayImage(memember_info.getAvatar(), img_avatar);
                    else
                        BaseApplication.getImageLoader().displayImage(HttpAddress.GL_ADDRESS + memember_info.getAvatar(), img_avatar);
                }
                tv_member_name.setText(TextUtils.isEmpty(memember_info.getMember_name()) ? "" : memember_info.getMember_name());
                tv_member_company.setText(TextUtils.isEmpty(memember_info.getDepartment_name()) ? "" : memember_info.getDepartment_name());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.leftlayout:
                finish();
                break;
            case R.id.rightlayout://筛选
                startActivity(new Intent(mContext,SearchActivity.class));
                break;
        }
    }

    /**
     * Offset paging: a refresh sends 0, and a load-more sends the number of rows already shown, so
     * a load-more that fails or comes back empty is asked for again from the same row.
     */
    private void getNetValue(final boolean isLoadMore) {
        // Every filter from the intent is sent on each page, so refresh and load-more ask for the
        // same query and differ only in offset.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(mContext));
        params.put("type", type);
        params.put("course_id", course_id);
        params.put("department_id", department_id);
        params.put("member_id", member_id);
        params.put("start", start);
        params.put("end", end);
        params.put("is_pass", String.valueOf(is_pass));
        if(!isLoadMore){//刷新
            offset = 0;
        }else{
            offset = mList.size(); //加载更多
        }
        params.put("offset", offset);
        getListData(isLoadMore, new CallBack<JSONObject>() {
            @Override
            public void onComplete(boolean isSuccess, JSONObject jsonObject) {
                // Stops the pull indicator before anything else, so it ends whether or not the
                // response parses.
                mPullToRefreshListView.onRefreshComplete();
                if (isSuccess) {
                    try {
                        // A missing "data" key or a parse error throws here, before the list is
                        // touched. The catch below then leaves the old rows on screen.
                        List<CourseInfoEntity> tempList = CostUtil.getList(jsonObject.getString("data"),CourseInfoEntity.class);
                        // Old rows are cleared only once a refresh has succeeded, so a failed
                        // refresh keeps what was shown.
                        if(!isLoadMore && mList.size()>0){//刷新清除列表
                            mList.clear();
                        }
                        // An empty or null page adds nothing. Only a load-more reports that there
                        // is no more data, while an empty refresh leaves the list empty.
                        if (tempList != null && tempList.size() > 0) {
                            mList.addAll(tempList);
                        }else if(isLoadMore){
                            ToastUtils.showShort(mContext,getResources().getString(R.string.no_more_data));
                        }
                        LogUtils.erroLog("__listSize:", mList.size() + "");
                        if (mList == null || mList.size() == 0) {
                            more_layout.setVisibility(View.GONE);
                            // The empty message depends on the mode. Type 1 uses member_name and
                            // type 0 uses course_name, both taken from the extras.
                            if(type==2){
                                errow_view.setVisibility(View.VISIBLE);
                                errow_view.showErrowView(R.drawable.pub_fauseload_icon,"部门还没有员工选课");
                            }else if(type==1){
                                errow_view.setVisibility(View.VISIBLE);
                                errow_view.showErrowView(R.drawable.pub_fauseload_icon,member_name +"还没有选择课程");
                            }else if(type==0){
                                errow_view.setVisibility(View.VISIBLE);
                                errow_view.showErrowView(R.drawable.pub_fauseload_icon,"没有员工选择"+course_name);
                            }
                        }else{
                            errow_view.setVisibility(View.GONE);
                            more_layout.setVisibility(View.VISIBLE);
                            // Clears any failure background the pull-to-refresh view may be
                            // showing, now that there are rows.
                            mPullToRefreshListView.setFailureLoadBg(R.color.transparent,"");
                            // In department mode the count comes from the first row's
                            // department_total, which replaces the local count set in
                            // setCompanyValue.
                            if(type==2){//部门员工人数
                                int department_tatal = mList.get(0).getDepartment_total();
                                tv_company_num.setText(String.valueOf(department_tatal));
                            }
                        }
                        // Runs for empty results too, so a list cleared by a refresh is redrawn as
                        // empty.
                        updateListView();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onError(VolleyError error) {
                mPullToRefreshListView.onRefreshComplete();
            }
        }, HttpAddress.LEARNING_SUMMARY, params, 1);

    }
    /**
     * Loads the course header for type 0 from LEARNING_DETAIL using only course_id. A response
     * that parses to null is only logged, and the header stays unfilled.
     */
    public void getNetValue(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(mContext));
        params.put("course_id", course_id);
        showProgressDialog();
        getData(new CallBack<JSONObject>() {
            @Override
            public void onComplete(boolean isSuccess, JSONObject jsonObject) {
                try {
                    entity = CostUtil.prase(jsonObject.getString("data"), LearnEntity.class);
                    if (entity == null) {
                        LogUtils.erroLog("----entity-----", "数据解析失败");
                    } else {
                        setCourseValue();
                    }
                } catch (JSONException e) {
                    ToastUtils.showShort(mContext, mContext.getResources().getString(R.string.error_service));
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(VolleyError t) {
            }
        }, HttpAddress.LEARNING_DETAIL, params);
    }
    /**
     * The adapter is built once, on the first summary result, with mList, type and the header
     * scroll view. Later results only notify it, because they change that same list in place.
     */
    private void updateListView() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new CourseInfoAdapter(mContext, mList,type);
            mAdapter.setHsListview(horizontalScrollView);
            mPullToRefreshListView.setAdapter(mAdapter);
        }
    }
    @Override
    protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {
        if (mode == 1) {//刷新
            getNetValue(false);
        } else if (mode == 2) {//加载
            getNetValue(true);
        }
    }
}
