/*
 * Shows a paged list of apps fetched from the server in a pull-to-refresh list, and opens a detail
 * screen for the tapped entry. A pull-down resets to page 1 and replaces the list contents, while
 * a pull-up requests the next page and appends it. Both paths go through getAppDat, whose callback
 * reads the shared pageNum and isLoadMore fields to decide whether to clear the list or undo a
 * failed page step. When the detail screen returns RESULT_OK, the list is reloaded from page 1.
 */
package cn.com.pelrovio.projectk.act.appmanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.BaseCostActivity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.appmanager.entity.AppInfoEntity;
import cn.com.pelrovio.projectk.act.appmanager.entity.AppListResultEntity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;

public class AppCenterActivity extends BaseCostActivity {
    /**
     * One-based page number sent as the offset parameter; refresh sets it to 1 and loadMore raises
     * it before each request.
     */
    int pageNum = 1;
    @Bind(R.id.listview)
    PullToRefreshListView listview;
    /**
     * Backing data for the adapter; the same instance is cleared and refilled in place, so
     * notifyDataSetChanged is enough to redraw.
     */
    ArrayList<AppInfoEntity> list;
    BaseAdapter adapter;

    @Override
    public void setMyContentView() {
        setContentView(R.layout.app_center_layout);
    }

    @Override
    public void initData() {
        // The adapter is built on this exact list object, so later clear and addAll calls show up
        // without building a new adapter.
        list = new ArrayList<>();
        adapter = new AppCenterAdapter(context, list);
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setAdapter(adapter);
        // Puts the list into its refreshing state, which is how the first page load is started.
        listview.setRefreshing();
    }

    @Override
    public void setMyListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions reported by the pull-to-refresh list are one ahead of indices into
                // list, so row 0 becomes -1 and itemClick ignores it.
                itemClick(position - 1);
            }
        });
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(
                        context,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The flag must be set before the request, because the asynchronous callback reads
                // it to decide whether to clear the list.
                isLoadMore = false;
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(
                        context,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Marks this as an append, so the callback keeps the current rows and rolls
                // pageNum back if the page fails.
                isLoadMore = true;
                loadMore();
            }
        });

    }

    @Override
    public void setViews() {
        setTitle("应用中心");
        setViewGone(title_right_icon);
    }

    @Override
    public void viewOnClick(View v) {

    }

    protected void itemClick(int position) {
        // A negative index comes from a row with no entry behind it and opens nothing.
        if (position >= 0) {
            Bundle b = new Bundle();
            b.putSerializable("AppInfoEntity", list.get(position));
            Intent intent = new Intent(context, AppDetailInfoActivity.class);
            intent.putExtras(b);
            // Started for a result so that a RESULT_OK from the detail screen triggers a reload in
            // onActivityResult.
            startActivityForResult(intent, 1);
        }
    }

    protected void refresh() {
        pageNum = 1;
        getAppDat();
    }

    protected void loadMore() {
        // The page is advanced before the request; for example, going from 3 to 4 and then failing
        // sets it back to 3, so the next pull-up asks for page 4 again.
        pageNum++;
        getAppDat();
    }

    private void getAppDat() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(context));
        params.put("offset", pageNum);
        params.put("per_page", 15);
        // Each request asks for 15 rows of page pageNum with app_id fixed at 0.
        params.put("app_id", 0);
        HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.APP_MANAGER_LIST;
        httpHelperBean.isParse = false;
        HttpHelpers.xutilsPostRequest(this,
                httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responese) {
                // The dialog and the refresh indicator are stopped first, so they end even when
                // the response is null or the server code is not "0".
                ProgressBar_util.stopProgressDialog();
                listview.onRefreshComplete();
                if (responese != null) {
                    String result = responese.result;
                    System.out.println(result);
                    LogUtils.erroLog("APP_MANAGER_LIST", result);
                    AppListResultEntity resultEntity = CostUtil.prase(result, AppListResultEntity.class);
                    if ("0".equals(resultEntity.getCode())) {
                        ArrayList<AppInfoEntity> action_list = resultEntity.getData();
                        // A pull-down replaces the contents, while a load-more keeps the existing
                        // rows and appends the new page after them.
                        if (!isLoadMore) list.clear();
                        if (action_list != null && action_list.size() > 0) {
                            //屏蔽appId为21的应用
                            for (AppInfoEntity appInfoEntity : action_list) {
                                // Only the first entry with app id "21" is removed; the loop
                                // breaks right after the remove, so the iterator is never advanced
                                // over the changed list.
                                if (appInfoEntity.getApp_id().equals("21")) {
                                    action_list.remove(appInfoEntity);
                                    break;
                                }
                            }
                            list.addAll(action_list);
                        }
                        // An empty result shows the placeholder image and message instead of a
                        // blank list, and any non-empty result clears it.
                        if (list == null || list.size() == 0) {
                            listview.setFailureLoadBg(R.drawable.pub_fauseload_icon, "暂无应用信息");
                        } else {
                            listview.setFailureLoadBg(R.color.transparent, "");
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        ShowServiceMessage.Show(context, resultEntity.getCode());
                        // A rejected page request undoes the increment from loadMore so the same
                        // page is asked for again.
                        if (isLoadMore) pageNum--;
                    }
                }
            }

            @Override
            public void onFailure(HttpException exception, String msg) {
                ProgressBar_util.stopProgressDialog();
                listview.onRefreshComplete();
                Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
                // As with a server error, only a load-more rolls pageNum back, because a refresh
                // already sets it to 1.
                if (isLoadMore) pageNum--;
            }
        });
    }

    @Override
    protected void onActivityResult(int requsetCode, int resultCode, Intent data) {
        super.onActivityResult(requsetCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The mode is narrowed to start-only so setRefreshing runs as a pull-down that reloads
            // page 1, and then BOTH is restored so paging still works.
            listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            listview.setRefreshing();
            listview.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    /**
     * Shared between the refresh listener and the response callbacks; true means the pending
     * request is appending a page.
     */
    protected boolean isLoadMore;

}
