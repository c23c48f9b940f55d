/*
 * Shows a paged, pull-to-refresh list of received reports fetched from the server, and lets the
 * user open, mark read or delete each one. onCreateView reads the arguments and sends the first
 * request. Pull-down clears the list and sets isRefresh so the response replaces it, while pull-up
 * appends the next page, with the offset taken from the current list size. reportInfos is the one
 * list shared by the adapter and every callback, and each change to it is followed by
 * notifyDataSetChanged. Taps and long taps map list positions back to reportInfos by subtracting
 * one, then call marketReaded or deleteReport, which post to the server and update the row only on
 * code "0".
 */
package cn.com.pelrovio.projectk.act.work_statement.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.contactHome.SearchBean;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.work_statement.activity.WeekWorkStatementDetailsActivity_receive;
import cn.com.pelrovio.projectk.act.work_statement.adapter.WeekStatementAdapter_receive;
import cn.com.pelrovio.projectk.act.work_statement.entity.ReportInfo;
import cn.com.pelrovio.projectk.act.work_statement.entity.ReportJson;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own pull-refresh, long-click and click listener; the single-click listener is kept
 * in a separate field.
 */
public class WeekStateContentFragment_receive extends Fragment implements  OnRefreshListener2<ListView>,
        OnItemLongClickListener, View.OnClickListener {

    private PullToRefreshListView lv_content;
    private RelativeLayout micro_chat_memberlist_;
    private ProgressBar progress;
    private LinearLayout no_data;
    private int type = 0;
    private WeekStatementAdapter_receive adapter = null;
    private TextView txt_nodata_msg;
    /**
     * Dialog labels for an unread report; their order matters because the dialog callback treats
     * index 0 as mark-read and any other index as delete.
     */
    private String[] items_unread = new String[]{"标记为已读", "删除"};
    /**
     * Single-option labels for a read report, so any choice in that dialog deletes.
     */
    private String[] item_markread = new String[]{"删除"};
    /**
     * Backing list shared with the adapter; its size is the paging offset, so with 20 reports
     * loaded the next request asks from offset 20.
     */
    private List<ReportInfo> reportInfos = new ArrayList<ReportInfo>();
    /**
     * Chooses replace versus append when a list response arrives; it starts false, so the first
     * load appends to the empty list.
     */
    private boolean isRefresh = false;
    private boolean isFirstLoading = true;
    /**
     * Optional member filter from the arguments; when it is null, no member_id is sent.
     */
    private SearchBean searchBean;

    /**
     * Factory for the unfiltered list; no searchBean is stored, so onCreateView reads null for it.
     */
    public static WeekStateContentFragment_receive newInstance(int type, boolean finished) {
        WeekStateContentFragment_receive fragment = new WeekStateContentFragment_receive();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("finished", finished);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Factory for a list filtered by member; the bean goes into the Bundle as a Serializable.
     */
    public static WeekStateContentFragment_receive newInstance(int type, SearchBean searchBean) {
        WeekStateContentFragment_receive fragment = new WeekStateContentFragment_receive();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("searchBean", searchBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_state_content, null);
        // Views must exist before listeners are attached and before the request, whose callbacks
        // touch them.
        initView(view);
        registerListener();
        // getArguments must be non-null here, so the fragment is meant to be built through one of
        // the newInstance factories; searchBean is read before requsetNetData because that method
        // checks it.
        type = getArguments().getInt("type");
        searchBean = (SearchBean) getArguments().getSerializable("searchBean");
        // Because reportInfos outlives the view, a recreated view starts from the items already
        // loaded and this request continues from their count.
        requsetNetData();
        return view;
    }

    private void registerListener() {
        no_data.setOnClickListener(this);
        lv_content.setOnRefreshListener(this);
        lv_content.setOnItemClickListener(onItemClickListener);
    }

    private void initView(View view) {
        micro_chat_memberlist_ = (RelativeLayout) view.findViewById(R.id.micro_chat_memberlist_);
        progress = (ProgressBar) view.findViewById(R.id.progress);

        no_data = (LinearLayout) view.findViewById(R.id.no_data);
        txt_nodata_msg = (TextView) view.findViewById(R.id.txt_nodata_msg);
        lv_content = (PullToRefreshListView) view.findViewById(R.id.lv_content);
        // BOTH enables pull-down and pull-up, which call onPullDownToRefresh and
        // onPullUpToRefresh.
        lv_content.setMode(Mode.BOTH);
        lv_content.setOnItemLongClickListener(this);
        adapter = new WeekStatementAdapter_receive(getActivity());
        adapter.bindData(reportInfos);
        lv_content.setAdapter(adapter);

    }

    private void requsetNetData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tab", "1");
        // The offset is the number of items already held; after a pull-down it is 0 because the
        // list was cleared first.
        map.put("offset", String.valueOf(reportInfos.size()));
        map.put("token", Login_util.getInstance().getToken(getActivity()));
        if (isFirstLoading) {
            isFirstLoading = false;
        }
        // When a search filter lacks a member id, no request is sent at all; a pull indicator is
        // ended at once.
        if (searchBean != null) {
            if (searchBean.member_id == null || searchBean.member_id.equals("")) {
                lv_content.onRefreshComplete();
                return;
            } else {
                map.put("member_id", searchBean.member_id);
            }

        }
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.RECIEVE_DAILY_STATE;
        HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    ReportJson reportJson = new Gson().fromJson(result, ReportJson.class);
                    String code = reportJson.code;
                    // Code "0" means success; any other code is handed to ShowServiceMessage and
                    // the list stays as it was.
                    if ("0".equals(code)) {
                        // Every response path hides this layout, which onClick shows while a retry
                        // is in flight.
                        micro_chat_memberlist_.setVisibility(View.GONE);
                        List<ReportInfo> list = reportJson.data;
                        // Three cases: a non-empty page replaces or appends; an empty page while
                        // items are already shown only raises a toast; a null page, or an empty
                        // page on an empty list, shows the no-data view.
                        if (list != null && list.size() > 0) {
                            no_data.setVisibility(View.GONE);
                            // Pull-down already cleared the list, so clearing again only ensures
                            // this page replaces rather than appends.
                            if (isRefresh) {
                                reportInfos.clear();
                                reportInfos.addAll(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                reportInfos.addAll(list);
                                adapter.notifyDataSetChanged();
                            }
                        } else if (list != null && list.size() == 0 && reportInfos.size() > 0) {
                            Toast.makeText(getActivity(), "没有更多的数据啦！", Toast.LENGTH_SHORT).show();
                        } else {
                            txt_nodata_msg.setText("没有数据");
                            no_data.setVisibility(View.VISIBLE);
                        }
                    } else {
                        micro_chat_memberlist_.setVisibility(View.GONE);
                        ShowServiceMessage.Show(getActivity(), code);
                    }
                    // Ends the pull indicator for every parsed response, whichever branch ran.
                    lv_content.onRefreshComplete();
                } catch (Exception e) {
                    micro_chat_memberlist_.setVisibility(View.GONE);
                    lv_content.onRefreshComplete();
                    Toast.makeText(getActivity(), R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Shows the no-data view with a retry message; tapping it calls onClick, which
                // sends the request again.
                micro_chat_memberlist_.setVisibility(View.GONE);
                no_data.setVisibility(View.VISIBLE);
                txt_nodata_msg.setText("网络不给力，请点击重试");
                lv_content.onRefreshComplete();
            }
        });
    }

    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Clearing first makes the request's offset 0, so the server returns the first page.
        reportInfos.clear();
        adapter.notifyDataSetChanged();
        isRefresh = true;
        requsetNetData();
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Append mode: the offset stays at the current size, requesting the page after the loaded
        // items.
        isRefresh = false;
        requsetNetData();
    }

    /**
     * Each tap on a row asks the server to mark that report read, whether or not it already is,
     * then opens the details screen with its report_id.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {

        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // Taps are ignored while the list is empty; position minus one skips the header row as
            // in the long-click handler.
            if (reportInfos != null && reportInfos.size() > 0) {
                marketReaded(position - 1);
                Intent intent = new Intent(getActivity(), WeekWorkStatementDetailsActivity_receive.class);
                intent.putExtra("report_id", reportInfos.get(position - 1).report_id);
                startActivity(intent);
            }
        }
    };

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // the pull-to-refresh header occupies the first list position
        final int deletePosition = position - 1;
        // is_read "0" offers mark-read and delete, "1" offers delete only; any other value opens
        // no dialog, yet the long click is still consumed.
        String isReaded = reportInfos.get(deletePosition).is_read;
        if ("0".equals(isReaded)) {
            ListChoiceDialogFragment.newInstance(items_unread, 1, new OnItemClickListener() {

                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Index 0 matches the first label in items_unread.
                    if (position == 0) {
                        marketReaded(deletePosition);
                    } else {
                        deleteReport(deletePosition);
                    }

                }
            }).show(getChildFragmentManager(), "remind_dialog");
        } else if ("1".equals(isReaded)) {
            ListChoiceDialogFragment.newInstance(item_markread, 0, new OnItemClickListener() {

                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    deleteReport(deletePosition);
                }
            }).show(getChildFragmentManager(), "remind_dialog");
        }
        // Returning true consumes the long press so the single-click listener does not also fire.
        return true;
    }

    /**
     * The report is captured when the request is sent. The entry is removed only after the
     * server returns code "0".
     */
    protected void deleteReport(final int position) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Login_util.getInstance().getToken(getActivity()));
        map.put("tab", "3");
        // remove(report) later drops this object rather than the entry at an index, so items
        // shifted by other changes while the request is pending do not cause a different row to
        // go.
        final ReportInfo report = reportInfos.get(position);
        map.put("report_id", report.report_id);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.REPORT_DELETE;
        HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    // Only the code field is read; a missing field or a non-JSON body throws and
                    // ends in the catch toast.
                    String code = new JSONObject(result).getString("code");
                    if ("0".equals(code)) {
                        Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                        reportInfos.remove(report);
                        adapter.notifyDataSetChanged();
                        if (reportInfos.size() == 0) {
                            txt_nodata_msg.setText("没有数据");
                            no_data.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ShowServiceMessage.Show(getActivity(), code);
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On network failure the list is left unchanged.
                Toast.makeText(getActivity(), "网络不给力，删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Marks one report read on the server, then sets is_read to "1" at the same index, so a later
     * long press offers delete only; a network failure leaves the row as it is.
     */
    protected void marketReaded(final int position) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Login_util.getInstance().getToken(getActivity()));
        // This type is a fixed request value, separate from the fragment's type field.
        map.put("type", "1");
        map.put("report_id", reportInfos.get(position).report_id);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.MARKET_READ;
        HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    String code = new JSONObject(result).getString("code");
                    if ("0".equals(code)) {
                        reportInfos.get(position).is_read = "1";
                        adapter.notifyDataSetChanged();
                    } else {
                        ShowServiceMessage.Show(getActivity(), code);
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Only the no-data view is handled: it hides itself, shows the layout that responses hide, and
     * retries with the current offset.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.no_data:
                no_data.setVisibility(View.GONE);
                micro_chat_memberlist_.setVisibility(View.VISIBLE);
                requsetNetData();
                break;
        }

    }
}
