/*
 * Shows the user's points and rank above a pull-to-refresh list of the points ranking. initWidge
 * wires the list to MyIntegralAdapter over listDatas and starts a refresh. Each pull calls
 * getMicro_Chats, which posts an encrypted request to HttpAddress.RANKINGSCORE. On code 0 the
 * reply's data is turned into a MyIntegralRankingBean by Gson, and initData writes myScore and
 * myRankingScore into the header. The bean's top entries are then added to listDatas and the
 * adapter is told to redraw. Pull-down reloads from offset 0 and clears the list; pull-up asks for
 * a page that starts after the rows already held.
 */
package cn.com.pelrovio.projectk.act.invitation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.example.androidwidgetlibrary.face.MyTextViewEx;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的积分排名
 */
public class MyIntegralRanked extends BaseActivity {
    AQuery aq;
    PullToRefreshListView mListview;
    MyTextViewEx myIntegralTv;
    TextView score_tv, num_tv;
    MyIntegralAdapter adapter;
    /**
     * Replaced by each successful reply and null until the first one, including when the adapter
     * is built.
     */
    MyIntegralRankingBean bean;
    private final int SUCCESSCODE = 100;
    /**
     * The same list object is shared with the adapter, so clear and addAll here change what the
     * rows show once notifyDataSetChanged runs.
     */
    List<MyIntegralRankingBean.Integral> listDatas = new ArrayList<>();

    /**
     * 0 for a pull-down reload, 1 for a pull-up page; the handler puts it back to 0.
     */
    private int overIt = 0;

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The switch tests the constant itself, so every message reaching this handler resets
            // overIt and ends the refresh animation.
            switch (SUCCESSCODE) {

                case SUCCESSCODE:
                    overIt = 0;
                    mListview.onRefreshComplete();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.my_integral_ranked_layout);
        super.onCreate(savedInstanceState);

        initWidge();

    }

    private void initWidge() {
        setTitle(getString(R.string.integral_ranking));

        aq = new AQuery(getActivity());
        // The loading view stays visible until initData hides it after the first successful reply.
        aq.id(R.id.progress_document_detail).visibility(View.VISIBLE);
        //你目前的积分为
        myIntegralTv = (MyTextViewEx) findViewById(R.id.my_integral_tv);
        score_tv = (TextView) findViewById(R.id.score_tv);
        num_tv = (TextView) findViewById(R.id.num_tv);

        mListview = (PullToRefreshListView) findViewById(R.id.listview);
        mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase refreshView) {
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                //获取数据
                overIt = 0;
                // Offset 0 makes the callback clear listDatas before adding, so the list is
                // replaced by the first page.
                getMicro_Chats(0);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase refreshView) {
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);

                overIt = 1;
                // Paging by row count: with 20 rows held, offset 20 is sent together with perpage
                // 10.
                getMicro_Chats(listDatas.size());
            }
        });
        mListview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView,
                                            View v, int position, long id) {


                    }
                });

        // bean is still null here; the adapter gets listDatas by reference and fills as replies
        // arrive.
        adapter = new MyIntegralAdapter(getActivity(), listDatas, bean);
        mListview.setAdapter(adapter);
        //自动刷新顶部
        mListview.setRefreshing();

    }

    private void initData() {

        // Hides the loading view, then fills the score and rank views only when a bean has been
        // parsed.
        aq.id(R.id.progress_document_detail).visibility(View.GONE);
        if (bean != null) {
            String scorsS = bean.myScore + "";
            String numS = bean.myRankingScore + "";
            String s = "我的积分~" + scorsS + " ,排名第~" + numS + " 位";
            LogUtils.erroLog("score", scorsS + "," + numS);

            // Example: myScore 35 and myRankingScore 2 show as "35" and "2".
            score_tv.setText(scorsS);
            num_tv.setText(numS);
        }
    }

    public void getMicro_Chats(final int offset) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        params.put("source", HttpAddress.source);
        params.put("version", HttpAddress.version);
        // offset is the number of rows already held; perpage is sent as the string "10".
        params.put("offset", offset);
        params.put("perpage", "10");
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.RANKINGSCORE;
        HttpHelpers.aqueryPostRequestEncrypt(getActivity(),
                httpHelperBean, new AjaxCallback<String>() {
                    @Override
                    public void callback(String url, String result,
                                         AjaxStatus status) {
                        LogUtils.erroLog("RANKINGSCORE", result);
                        // The refresh animation ends before any checks, so it stops on every
                        // outcome below.
                        mListview.onRefreshComplete();
                        try {
                            // Connectivity is checked after the reply arrives; with no network
                            // only the network-error toast appears and the result is not read.
                            if (!NetworkUtils
                                    .isNetworkConnected(getActivity())) {
                                Toast.makeText(
                                        getActivity(),
                                        getString(R.string.network_erro),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                if (result == null) {
                                    Toast.makeText(
                                            getActivity(),
                                            getString(R.string.toast_service_error),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    JSONObject object = null;
                                    // When the text does not parse, its first character is dropped
                                    // and parsing is tried once more; a second failure goes to the
                                    // JSONException catch.
                                    try {
                                        object = new JSONObject(result);
                                    } catch (Exception e) {
                                        object = new JSONObject(
                                                result.substring(1));
                                    }
                                    if (object.getInt("code") == 0) {
                                        String jsonData = object
                                                .getString("data");
                                        mListview.setVisibility(View.VISIBLE);
                                        Gson gson = new Gson();
                                        JSONObject jobjet = new JSONObject(
                                                jsonData);
                                        // Clearing only for offset 0 means a pull-up page is
                                        // appended after the rows already shown.
                                        if (offset == 0) {
                                            listDatas.clear();
                                        }

                                        // Gson fills the bean from the data fields named top,
                                        // myScore and myRankingScore.
                                        bean = gson
                                                .fromJson(
                                                        jsonData.toString(),
                                                        MyIntegralRankingBean.class);

                                        initData();

                                        LogUtils.erroLog("bean", bean.myRankingScore + "," + bean.myScore);
                                        // If the reply has no top array, bean.top is null, addAll
                                        // throws, and the general catch below ends the refresh.
                                        listDatas.addAll(bean.top);
                                        // The check is on the whole list, so a pull-up that
                                        // returns nothing after earlier rows shows no toast.
                                        if (listDatas.size() == 0) {
                                            Toast.makeText(
                                                    getActivity(),
                                                    getString(R.string.falseload_text),
                                                    Toast.LENGTH_SHORT)
                                                    .show();
                                        }
                                        adapter.notifyDataSetChanged();
                                    } else if (object.getInt("code") == 10000) {
                                        // Code 10000 only shows a toast asking to log in again;
                                        // the list and header are left unchanged.
                                        Toast.makeText(getActivity(),
                                                "帐号超时，请重新登录",
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Any other code is handed to ShowServiceMessage as a
                                        // string.
                                        ShowServiceMessage.Show(getActivity(),
                                                object.getString("code"));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();

                            // Any other exception ends the refresh once more 100 ms later on the
                            // main looper, so the list does not stay in its refreshing state.
                            new Handler(getActivity().getMainLooper())
                                    .postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mListview.onRefreshComplete();
                                        }
                                    }, 100);
                        }

                    }
                });

    }
}
