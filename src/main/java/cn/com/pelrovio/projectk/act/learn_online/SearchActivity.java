/*
 * Lets the user search courses by keyword and pages through the results in a pull-to-refresh list.
 * setupViews shows the search bar, hides the title bar, and wires the editor's search action, the
 * cancel text and both pull directions. A search action or a pull down calls getNetValue with the
 * offset reset to 0. A pull up calls it with the offset set to the number of items already held,
 * so mList grows page by page. The request callback fills mList, shows the empty-state view when
 * nothing is held and refreshes the adapter; tapping a row opens CourseDetailsActivity with that
 * course's id.
 */
package cn.com.pelrovio.projectk.act.learn_online;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.learn_online.Entity.LearnEntity;
import cn.com.pelrovio.projectk.act.learn_online.adapter.LearningAdapter;
import cn.com.pelrovio.projectk.base.BaseActivity;
import cn.com.pelrovio.projectk.base.CallBack;
import cn.com.pelrovio.projectk.base.LoadingView;
import cn.com.pelrovio.projectk.base.VolleyError;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.sortlistview.ClearEditText;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements TextView.OnEditorActionListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * These fields are filled by SearchActivity$$ViewBinder, so their ids must stay in step with
     * that binder and the layout.
     */
    @Bind(R.id.title_layout)
    RelativeLayout title_layout;
    @Bind(R.id.search_layout)
    LinearLayout search_layout;
    @Bind(R.id.seach_tv)
    TextView seach_tv;
    @Bind(R.id.filter_edit)
    ClearEditText filter_edit;
    @Bind(R.id.errow_view)
    LoadingView errow_view;
    private String category_id;
    private String category_id1;
    protected ListView mListView;
    protected PullToRefreshListView mPullToRefreshListView;
    private LearningAdapter mAdapter;
    /**
     * Shared by the request callback, the adapter and onItemClick; both page offsets and row
     * lookups are taken from it.
     */
    private List<LearnEntity> mList = new ArrayList<LearnEntity>();
    private int offset = 0;
    /**
     * Only replaced by onEditorAction when the text is not empty, and sent with every request, so
     * later pulls reuse the last searched keyword.
     */
    private String keywords = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
    }

    @Override
    public void setupViews() {
        title_layout.setVisibility(View.GONE);
        search_layout.setVisibility(View.VISIBLE);
        filter_edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        filter_edit.setSingleLine(true);
        filter_edit.setInputType(InputType.TYPE_CLASS_TEXT);
        filter_edit.setOnEditorActionListener(this);
        filter_edit.setHint("请输入关键字查询");
        seach_tv.setText("取消");
        // The cancel text closes the screen through onClick.
        findViewById(R.id.seach_tv).setOnClickListener(this);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        // If the layout has no view with this id, the list setup is skipped and mListView stays
        // null.
        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            mPullToRefreshListView.setOnRefreshListener(this);
            mListView = mPullToRefreshListView.getRefreshableView();
            mListView.setSelector(new BitmapDrawable());
            mListView.setDivider(null);
            mListView.setCacheColorHint(0);
            mListView.setHeaderDividersEnabled(false);
            mListView.setOnItemClickListener(this);
            // This replaces the cache colour hint set a few lines above with the transparent
            // colour resource.
            mListView.setCacheColorHint(getResources().getColor(R.color.transparent));
        }
    }


    @Override
    public void onClick(View v) {
        // The base class handles the click first; after that, both the cancel text and the left
        // layout close the screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.seach_tv:
                finish();
                break;

            case R.id.leftlayout:
                finish();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Before the request starts, the label is set to the current date and time in abbreviated
        // form as the last-updated text.
        String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        getNetValue(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        getNetValue(true);
    }

    /**
     * Builds the request parameters and posts them to HttpAddress.LEARNING_LISTS through getData.
     * Results arrive in the CallBack, either on completion or on error.
     */
    private void getNetValue(boolean isLoadMore) {
        errow_view.setVisibility(View.GONE);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("category_id", "");
        params.put("category_id1", "");
        params.put("token", Login_util.getInstance().getToken(mContext));
        params.put("keywords", keywords);
        // A refresh restarts at offset 0, while loading more uses the count already held: with 20
        // items loaded, the next request asks from offset 20.
        if (!isLoadMore) {
            offset = 0;
        } else {
            offset = mList.size();
        }
        params.put("offset", offset);
        getData(new CallBack<JSONObject>() {
            @Override
            public void onComplete(boolean isRequestSuccess, JSONObject result) {
                // The refresh indicator is ended first, whatever the outcome of the request.
                mPullToRefreshListView.onRefreshComplete();
                if (isRequestSuccess) {
                    // Only a fresh query clears the list, and only after a successful response has
                    // arrived, so a failed refresh keeps the old rows.
                    if (!isLoadMore && mList.size() > 0)
                        mList.clear();
                    try {
                        List<LearnEntity> tempList = CostUtil.getList(result.getString("data"), LearnEntity.class);
                        // A null or empty page adds nothing; on load-more it shows the
                        // no-more-data toast instead.
                        if (tempList != null && tempList.size() > 0)
                            mList.addAll(tempList);
                        else if (isLoadMore) {
                            ToastUtils.showShort(mContext, getResources().getString(R.string.no_more_data));
                        }
                        LogUtils.erroLog("__listSize:", "" + mList.size());
                        // If no items are held after merging, the empty-state view appears with
                        // its icon and message. Otherwise that view is hidden and the list's
                        // failure background is cleared.
                        if (mList == null || mList.size() == 0) {
                            errow_view.setVisibility(View.VISIBLE);
                            errow_view.setImageSize(ToolUtil.dp2px(mContext, 19.0f), ToolUtil.dp2px(mContext, 22.0f));
                            errow_view.showErrowView(R.drawable.icon_learn_no_data, "没有找到产品的相关课程");
                            errow_view.setErrorTextColor(mContext.getResources().getColor(R.color.gray_c2));
                        } else {
                            errow_view.setVisibility(View.GONE);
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
                // On a network error only the refresh indicator is stopped; mList and the adapter
                // are left as they were.
                mPullToRefreshListView.onRefreshComplete();
            }
        }, HttpAddress.LEARNING_LISTS, params);

    }

    /**
     * The adapter is created once, on the first completed response, and later responses only
     * notify it of changes.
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
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean actionSend = false;
        // Only the search action is handled and consumed; any other editor action returns false
        // and falls through to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            actionSend = true;
            hideKeyboard();
            String keyword = filter_edit.getText().toString();
            // Blank input is ignored once the keyboard is hidden, so the previous keywords and
            // results stay in place.
            if (!TextUtils.isEmpty(keyword)) {
                keywords = keyword;
                getNetValue(false);
                showProgressDialog("");
            }
        }
        return actionSend;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions are shifted by one header row, so position 1 reads mList.get(0).
        startActivity(new Intent(mContext, CourseDetailsActivity.class)
                .putExtra("id", mList.get(position - 1).getCourse_id()));
    }
}
