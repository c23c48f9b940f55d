/*
 * Shows a paged list of courses for one category, which the launching intent gives either as a
 * second-level child (type 1) or a top-level group (type 2). setupViews reads the intent and sets
 * the title. Pulling down or up calls getNetValue, which posts the category ids, token, keywords
 * and an offset to the course list address. The callback replaces or extends mList, and
 * updateListView creates the adapter once and afterwards only notifies it. An empty result shows
 * the loading view with a no-data message, and tapping a row opens the course details by course
 * id.
 */
package cn.com.pelrovio.projectk.act.learn_online;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.learn_online.Entity.CourseTypeEntity;
import cn.com.pelrovio.projectk.act.learn_online.Entity.LearnEntity;
import cn.com.pelrovio.projectk.act.learn_online.adapter.LearningAdapter;
import cn.com.pelrovio.projectk.base.BaseListActivity;
import cn.com.pelrovio.projectk.base.CallBack;
import cn.com.pelrovio.projectk.base.LoadingView;
import cn.com.pelrovio.projectk.base.VolleyError;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CourseListActivity extends BaseListActivity implements AdapterView.OnItemClickListener {
    /**
     * Shared with the adapter. It is cleared on refresh and extended on load-more, so its size
     * also gives the offset of the next page.
     */
    private List<LearnEntity> mList = new ArrayList<LearnEntity>();
    private int offset = 0;
    /**
     * Nothing in this class changes it, so it stays empty; together with type 0 this makes
     * getNetValue skip the request.
     */
    private String keywords = "";
    private CourseTypeEntity.ChilddrenBean courseType;
    private CourseTypeEntity entity;
    private int type;//type=1：二级分类，=2：一级分类
    @Bind(R.id.title_layout)
    RelativeLayout title_layout;
    @Bind(R.id.search_layout)
    LinearLayout search_layout;
    @Bind(R.id.errow_view)
    LoadingView errow_view;
    private String category_id1, category_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
    }

    @Override
    public void setupViews() {
        super.setupViews();
        // Defaults to 0 when the intent has no type extra. In that case no title is set, and
        // getNetValue returns without a request.
        type = getIntent().getIntExtra("type", 0);
        title_layout.setVisibility(View.VISIBLE);
        search_layout.setVisibility(View.GONE);
        if (type == 1) {//二级分类
            // Requires the info extra to be a ChilddrenBean here and a CourseTypeEntity for type
            // 2. A missing extra fails on getName, and the wrong kind fails on the cast.
            courseType = (CourseTypeEntity.ChilddrenBean) getIntent().getSerializableExtra("info");
            setTitleContent(R.drawable.ic_back, R.drawable.contact_seach_img_, courseType.getName(), false);
        } else if (type == 2) {//一级分类
            entity = (CourseTypeEntity) getIntent().getSerializableExtra("info");
            setTitleContent(R.drawable.ic_back, R.drawable.contact_seach_img_, entity.getName(), false);
        }
        mListView.setDivider(null);
        mListView.setCacheColorHint(0);
        mListView.setHeaderDividersEnabled(false);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so any handling of these ids in the base class also happens.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.leftlayout:
                finish();
                break;
            case R.id.rightlayout:
                startActivity(new Intent(mContext, SearchActivity.class));
                break;
            default:
                break;
        }
    }

    private void getNetValue(final boolean isLoadMore) {
        errow_view.setVisibility(View.GONE);
        // With no category type and no keywords there is nothing to ask for. The pull gesture is
        // still completed so the refresh indicator does not stay visible.
        if (type == 0 && TextUtils.isEmpty(keywords)) {
            if (mPullToRefreshListView != null) {
                mPullToRefreshListView.onRefreshComplete();
            }
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // Type 1 sends the child's parent id as category_id and its own id as category_id1; type 2
        // sends only the group's id.
        if (type == 1 && courseType != null) {
            params.put("category_id", courseType.getParent_id());
            params.put("category_id1", courseType.getCategory_id());
        } else if (type == 2 && entity != null) {
            params.put("category_id", entity.getCategory_id());
        }
        params.put("token", Login_util.getInstance().getToken(mContext));
        params.put("keywords", keywords);
        // A refresh restarts at 0, while load-more uses the current count; for example, with 20
        // rows loaded the next request asks from offset 20.
        if (isLoadMore == false) {
            offset = 0;
        } else {
            offset = mList.size();
        }
        params.put("offset", offset);
        getListData(isLoadMore, new CallBack<JSONObject>() {
                    @Override
                    public void onComplete(boolean isSuccess, JSONObject jsonObject) {
                        // This is the first step of every completion, whether or not it succeeded,
                        // so the pull indicator is dismissed before any parsing.
                        mPullToRefreshListView.onRefreshComplete();
                        if (isSuccess) {
                            // Clearing only after a successful response keeps the old rows on
                            // screen when a refresh fails.
                            if (!isLoadMore && mList.size() > 0) {
                                mList.clear();
                            }
                            try {
                                List<LearnEntity> tempList = CostUtil.getList(jsonObject.getString("data"),
                                        LearnEntity.class);
                                // An empty page on load-more only shows a no-more-data toast. On
                                // refresh it leaves mList empty, which the check below turns into
                                // the no-data view.
                                if (tempList == null || tempList.size() <= 0) {
                                    if (isLoadMore) {
                                        ToastUtils.showShort(mContext, getResources()
                                                .getString(R.string.no_more_data));
                                    }
                                } else {
                                    mList.addAll(tempList);
                                }
                                LogUtils.erroLog("__listSize:", "" + mList.size());
                                // mList is created with the activity and never reassigned, so only
                                // the size check matters here.
                                if (mList == null || mList.size() == 0) {
                                    errow_view.setVisibility(View.VISIBLE);
                                    errow_view.setImageSize(ToolUtil.dp2px(mContext, 19f), ToolUtil.dp2px(mContext, 22f));
                                    errow_view.showErrowView(R.drawable.icon_learn_no_data,
                                            "没有找到产品的相关课程");
                                    errow_view.setErrorTextColor(mContext.getResources()
                                            .getColor(R.color.gray_c2));
                                } else {
                                    errow_view.setVisibility(View.GONE);
                                    mPullToRefreshListView.setFailureLoadBg(R.color.transparent, "");
                                }
                                updateListView();
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (mList.size() == 0) {
                                    errow_view.setVisibility(View.VISIBLE);
                                    errow_view.showErrowView(R.drawable.icon_learn_no_data,
                                            "没有找到产品的相关课程");
                                }
                                updateListView();
                            }
                        }
                    }

                    // A network error only ends the pull. The rows stay as they were, and the
                    // no-data view stays hidden because getNetValue hid it before the request.
                    @Override
                    public void onError(VolleyError error) {
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }, HttpAddress.LEARNING_LISTS, params, 1
        );
    }

    /**
     * The adapter is built on mList itself, so later changes to the list need only
     * notifyDataSetChanged.
     */
    private void updateListView() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new LearningAdapter(mContext, mList, 3);
            mPullToRefreshListView.setAdapter(mAdapter);
        }
    }

    @Override
    protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {
        // Any mode value other than 1 or 2 is ignored.
        if (mode == 1) {
            //下拉刷新
            getNetValue(false);
        } else if (mode == 2) {
            //上拉加载更多
            getNetValue(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one from the row position, so position 1 maps to mList index 0.
        startActivity(new Intent(mContext, CourseDetailsActivity.class)
                .putExtra("id", mList.get(position - 1).getCourse_id()));
    }
}
