/*
 * Shows the clue pools the user may view in a pull-to-refresh list and opens a pool's clue screen
 * when a row is tapped. At start-up, onCreate sets the layout, binds the views and calls initView.
 * initView attaches an adapter that shares mListData and then triggers a refresh. The pull-down
 * callback calls refreshData, which posts to the pool list address. Its callback refills mListData
 * in place and notifies the adapter, or shows the error layout. Tapping the error layout calls
 * refreshData again.
 */
package cn.com.pelrovio.projectk.act.crm.clue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 线索池
 */
public class CluePoolListActivity extends BaseActivity
{

    @Bind(R.id.pub_progress)
    RelativeLayout pubProgress;
    @Bind(R.id.erro_iv)
    ImageView      erroIv;
    @Bind(R.id.erro_tv)
    TextView       erroTv;
    @Bind(R.id.erro_layout)
    LinearLayout   erroLayout;
    @Bind(R.id.lv_clue)
    PullToRefreshListView lvClue;
    @Bind(R.id.load_erro_layout)
    View           load_erro_layout;

    private CluepoolListAdapter cluepoolAdapter;
    /**
     * The adapter keeps this same list object, not a copy. Rows therefore change by clearing and
     * refilling this list and then calling notifyDataSetChanged. Assigning a new list to this
     * field would leave the adapter showing the old one.
     */
    private List<CluepoolListBean> mListData = new ArrayList<>();
    /**
     * Reset to 0 on each pull-down and passed to refreshData as text, so the first page is sent as
     * "0".
     */
    private int offest = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout must be in place before ButterKnife.bind, because binding fails on any bound
        // id that the layout lacks.
        setContentView(R.layout.cluepool_list_layout);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initView();
    }

    private void initView()
    {
        setTitle(getString(R.string.clue_pool));
        lvClue.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase)
            {
                // A pull-down always reloads from the start, so the offset returns to 0 first.
                offest = 0;
                refreshData(offest+"" );
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase)
            {

            }
        });
        // Only pulling down from the top is enabled, so the list reloads through the pull-down
        // callback alone.
        lvClue.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        cluepoolAdapter = new CluepoolListAdapter(this);
        // getCount reads the bound list directly, so the list must be bound before the adapter
        // reaches the ListView.
        cluepoolAdapter.bindData(mListData);
        lvClue.setAdapter(cluepoolAdapter);
        // Puts the list into its refreshing state at start-up. The library then calls
        // onPullDownToRefresh, which sends the first request.
        lvClue.setRefreshing();
        lvClue.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                // position is shifted by one for the pull-to-refresh header
                CluepoolListBean cluepoolListBean = (CluepoolListBean) cluepoolAdapter.getItem(position - 1);
                // The bean comes from the shared list, so the extras carry the pool as of the last
                // successful load: pool_type 1, its pool_id, and its is_manage flag.
                Intent intent = new Intent(CluePoolListActivity.this, ClueMainActivity.class);
                intent.putExtra("pool_type", 1);
                intent.putExtra("pool_id", cluepoolListBean.getPool_id());
                intent.putExtra("is_manage", cluepoolListBean.getIs_manage());
                startActivity(intent);
            }
        });
    }


    /**
     * Posts an empty parameter map to the pool list address. The callback below updates the list,
     * stops the refresh indicator and chooses which error state to show.
     */
    private void refreshData(String offest)
    {
        HashMap<String, String> map = new HashMap<String, String>();
        // The callback reads errorCode from this same object and treats 0 as success, so the
        // object must be final to be used inside the anonymous class.
        final HttpHelperBean<String> httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.CRM_POOL_LIST;
        HttpHelpers.xutilsPostRequest(CluePoolListActivity.this, httpHelperBean, new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> response)
            {
                // unbind in onDestroy sets lvClue to null, so a response that arrives after the
                // screen is destroyed stops here.
                if (lvClue == null)
                {
                    return;
                }
                // Stops the pull-to-refresh indicator on every path that gets past the null check,
                // including parse failures caught below.
                lvClue.onRefreshComplete();
                // Hides the error overlay up front. The branches below show it again when no rows
                // remain.
                load_erro_layout.setVisibility(View.GONE);
                try
                {
                    String result = response.result;
                    if (httpHelperBean.errorCode == 0 && result != null)
                    {
                        // The body is an object whose data field holds the pool array. If data is
                        // missing, parseArray receives null and yields null, which falls into the
                        // clearing branch. Malformed JSON throws and goes to the catch block.
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        String json_data = jsonObject.getString("data");
                        List<CluepoolListBean> list = JSON.parseArray(json_data, CluepoolListBean.class);
                        // An empty or missing data array clears the rows from an earlier load.
                        if(list != null && list.size() > 0){
                            mListData.clear();
                            // only pools the user is allowed to view
                            for (CluepoolListBean cluepoolListBean : list){
                                // For example, three pools with is_view 1, 0 and 1 leave two rows.
                                // A missing is_view parses as 0, so that pool is hidden.
                                if(cluepoolListBean.getIs_view() == 1){
                                    mListData.add(cluepoolListBean);
                                }
                            }
                            cluepoolAdapter.notifyDataSetChanged();
                        } else {
                            mListData.clear();
                            cluepoolAdapter.notifyDataSetChanged();
                        }
                        // Filtering can empty the list even when the server sent pools, for
                        // example when all of them have is_view 0. That case also shows the error
                        // layout, but keeps whatever message text it already had.
                        if (mListData == null || mListData.size() < 1)
                        {
                            load_erro_layout.setVisibility(View.VISIBLE);
                            pubProgress.setVisibility(View.GONE);
                            erroLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        // On a server error, rows that are already loaded stay visible. The error
                        // layout covers the screen only when nothing has been loaded, while the
                        // toast appears in both cases.
                        if (mListData == null || mListData.size() < 1)
                        {
                            load_erro_layout.setVisibility(View.VISIBLE);
                            pubProgress.setVisibility(View.GONE);
                            erroLayout.setVisibility(View.VISIBLE);
                            erroTv.setText("网络不给力,请点击重试");
                        }
                        ToastUtils.showShort(CluePoolListActivity.this, R.string.toast_servers_busy);
                    }
                } catch (Exception e)
                {
                    // Parse errors get the same handling as a non-zero errorCode.
                    e.printStackTrace();
                    if (mListData == null || mListData.size() < 1)
                    {
                        load_erro_layout.setVisibility(View.VISIBLE);
                        pubProgress.setVisibility(View.GONE);
                        erroLayout.setVisibility(View.VISIBLE);
                        erroTv.setText("网络不给力,请点击重试");
                    }
                    ToastUtils.showShort(CluePoolListActivity.this, R.string.toast_servers_busy);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg)
            {
                if (lvClue == null)
                {
                    return;
                }
                // A transport failure shows the error layout even when rows are loaded, unlike the
                // error paths in onSuccess, which keep existing rows on screen.
                lvClue.onRefreshComplete();
                    load_erro_layout.setVisibility(View.VISIBLE);
                    pubProgress.setVisibility(View.GONE);
                    erroLayout.setVisibility(View.VISIBLE);
                    erroTv.setText("网络不给力,请点击重试");
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Sets the bound fields to null. The lvClue null checks in the callbacks rely on this.
        ButterKnife.unbind(this);
    }

    /**
     * Swaps the retry layout for the spinner and requests again. The overlay stays until a
     * callback either hides it because rows were loaded, or replaces the spinner with the retry
     * layout again.
     */
    @OnClick({R.id.erro_layout })
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.erro_layout:
                load_erro_layout.setVisibility(View.VISIBLE);
                pubProgress.setVisibility(View.VISIBLE);
                erroLayout.setVisibility(View.GONE);
                refreshData("");
                break;
        }
    }


}
