/*
 * Lists the tests of one course and opens the chosen test. setupViews reads the course id from the
 * "id" extra, sets the title and limits the list to pull-down refresh. A pull down, reported
 * through onRefreshStateChanged, calls getNetValue. That method posts the token and course id to
 * HttpAddress.LEARNING_TEST_LISTS and replaces mList with the returned data. Tapping a row starts
 * TestDetailCreatActivity for a result, passing that test's id.
 */
package cn.com.pelrovio.projectk.act.learn_online;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.learn_online.adapter.TestListAdapter;
import cn.com.pelrovio.projectk.act.test.TestDetailCreatActivity;
import cn.com.pelrovio.projectk.act.test.TestListBean;
import cn.com.pelrovio.projectk.base.BaseListActivity;
import cn.com.pelrovio.projectk.base.CallBack;
import cn.com.pelrovio.projectk.base.VolleyError;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TestListActivity extends BaseListActivity implements AdapterView.OnItemClickListener {
    /**
     * Filled by TestListActivity$$ViewBinder; these ids must match that binder and the layout set
     * in onCreate.
     */
    @Bind(R.id.title_layout)
    RelativeLayout title_layout;
    @Bind(R.id.search_layout)
    LinearLayout search_layout;
    private AQuery mAq;
    private TestListAdapter mAdapter;
    private List<TestListBean> mList = new ArrayList<TestListBean>();
    private String course_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
        mAq = new AQuery(mContext);
    }

    @Override
    public void setupViews() {
        // mListView and mPullToRefreshListView are inherited from BaseListActivity; the base setup
        // runs before they are configured here.
        super.setupViews();
        setTitleContent(R.drawable.ic_back, 0, "选择试卷", false);
        // course_id is null if the caller omits the extra, and it is sent as-is with each request.
        course_id = getIntent().getStringExtra("id");
        mListView.setDivider(null);
        mListView.setCacheColorHint(0);
        mListView.setHeaderDividersEnabled(false);
        mListView.setOnItemClickListener(this);
        // Only pull-down is enabled, and each request reloads the whole list rather than appending
        // pages.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.leftlayout:
                finish();
                break;
        }
    }

    private void getNetValue(boolean isLoadMore) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(mContext));
        // No offset is sent, so each response is treated as the complete list.
        params.put("course_id", course_id);
        getData(new CallBack<JSONObject>() {
            @Override
            public void onComplete(boolean isRequestSuccess, JSONObject result) {
                mPullToRefreshListView.onRefreshComplete();
                if (isRequestSuccess) {
                    // With isLoadMore false, as in the call from onRefreshStateChanged, old rows
                    // are removed only after a successful response arrives.
                    if (!isLoadMore && mList.size() > 0)
                        mList.clear();
                    try {
                        List<TestListBean> tempList = CostUtil.getList(result.getString("data"),
                                TestListBean.class);
                        if (tempList != null && tempList.size() > 0)
                            mList.addAll(tempList);
                        else if (isLoadMore) {
                            ToastUtils.showShort(mContext, getResources().getString(R.string.no_more_data));
                        }
                        // An empty result shows the failure background with a placeholder message;
                        // otherwise the background is cleared.
                        if (mList == null || mList.size() == 0) {
                            mPullToRefreshListView.setFailureLoadBg(R.drawable.pub_fauseload_icon, "暂无内容");
                        } else {
                            mPullToRefreshListView.setFailureLoadBg(R.color.transparent, "");
                        }
                        updateListView();
                    } catch (Exception e) {
                        e.printStackTrace();
                        updateListView();
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // A failed request only stops the refresh indicator and keeps the current rows.
                mPullToRefreshListView.onRefreshComplete();
            }
        }, HttpAddress.LEARNING_TEST_LISTS, params);
    }

    private void updateListView() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new TestListAdapter(mContext, mList);
            mPullToRefreshListView.setAdapter(mAdapter);
        }
    }

    @Override
    protected void onRefreshStateChanged(int refreshState, PullToRefreshBase mPullToRefreshBase) {
        // State 1 reloads the list and state 2 ends the refresh at once without a request; any
        // other state is ignored.
        if (refreshState == 1) {
            getNetValue(false);
        } else if (refreshState == 2) {
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, TestDetailCreatActivity.class);
        // Positions are shifted by one header row, so position 1 reads mList.get(0); the detail
        // screen is started with request code 0.
        intent.putExtra("test_id", mList.get(position - 1).test_id);
        startActivityForResult(intent, 0);
    }
}
