/*
 * Shows a bar chart that compares a monthly target against the contract amount for a chosen year,
 * period and member, and it also shows the year's totals. onCreateView binds the views, takes the
 * host CRMBoardActivity, sets up the chart and then loads data at once. loadTargetData reads the
 * current year, period and member indices and the activity's lists, posts them to GRAPH_COMPLETE,
 * and turns a successful response into the chart and the two total labels. The confirm button, the
 * three Callback selection methods and any String event posted on EventBus while the fragment is
 * attached all trigger a reload. The activity flags isLoadUnderMember and isContainsUnderMember
 * are state shared with the activity.
 */
package cn.com.pelrovio.projectk.act.crm.board;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.crm.board.bean.BoardTarget;
import cn.com.pelrovio.projectk.act.crm.board.fragment.BoardBaseFragment;
import cn.com.pelrovio.projectk.act.crm.board.iterface.Callback;
import cn.com.pelrovio.projectk.act.crm.board.menu.DrawableCenterTextView;
import cn.com.pelrovio.projectk.act.crm.customer.utils.CrmCustomerUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 目标
 */
public class CRMBoardTargetFragment extends BoardBaseFragment implements OnChartValueSelectedListener, Callback {


    /**
     * These fields are filled by the generated binder in onCreateView and cleared again by
     * ButterKnife.unbind in onDestroyView.
     */
    @Bind(R.id.top_view_1)
    DrawableCenterTextView topView1;
    @Bind(R.id.top_view_2)
    DrawableCenterTextView topView2;
    @Bind(R.id.top_view_3)
    DrawableCenterTextView topView3;
    @Bind(R.id.chart)
    BarChart mChart;
    @Bind(R.id.chart_wrapper)
    View mChartWrapper;


    @Bind(R.id.txt_finish_money)
    TextView txtFinishMoney;
    @Bind(R.id.txt_target_money)
    TextView txtTargetMoney;
    @Bind(R.id.under_member_wrapper)
    LinearLayout under_member_wrapper;

    private List<String> data;

    /**
     * The Bundle carries no arguments; it is set so the fragment has an arguments object like the
     * other board fragments.
     */
    public static CRMBoardTargetFragment newInstance() {

        Bundle args = new Bundle();

        CRMBoardTargetFragment f = new CRMBoardTargetFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * One handler serves all five clickable views and switches on the id of the view that was
     * clicked.
     */
    @OnClick({R.id.txt_confirm, R.id.top_view_1, R.id.top_view_2, R.id.top_view_3, R.id.under_check_wrapper})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_confirm:
                loadTargetData();
                break;
            case R.id.top_view_1:
                showYearPopWindow(topView1);
                break;
            case R.id.top_view_2:
                showYearTypePopWindow(topView2);
                break;
            case R.id.top_view_3:
                // The first tap on the member selector clears the flag and starts an async load of
                // the subordinate list, passing this fragment as the callback; loadMemberCallback
                // then opens the popup. Later taps open the popup straight away.
                if (mActivity.isLoadUnderMember) {
                    mActivity.isLoadUnderMember = false;
                    ProgressDialogUtils.showProgress("加载数据中...", false, mActivity);
                    mActivity.loadUnderMember(this);
                } else
                    showMemberPopWindow(topView3, under_member_wrapper);
                break;
            case R.id.under_check_wrapper:
                // This toggles only the include-subordinates flag and its icon, with no reload;
                // the new value is sent as childdren on the next loadTargetData, for example when
                // confirm is tapped.
                mActivity.isContainsUnderMember = !mActivity.isContainsUnderMember;
                if (mActivity.isContainsUnderMember) {
                    mImgUnderMemberCheck.setImageResource(R.drawable.crm_check);
                } else {
                    mImgUnderMemberCheck.setImageResource(R.drawable.crm_uncheck);
                }
                break;
        }
    }

    /**
     * Holds the last parsed response; setChartData and setTitle read it, and it stays null until
     * the first request with code 0.
     */
    private BoardTarget mBoardTarget;

    public CRMBoardTargetFragment() {

    }


    /**
     * initVariable must run before initView and loadTargetData because it assigns mActivity, which
     * both of them dereference; onEventMainThread("") is called here only to start the first load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.crm_board_target_layout, container, false);
        ButterKnife.bind(this,view);
        initVariable();
        initView();
        initChartView();
        onEventMainThread("");
        initListener();
        return view;
    }

    /**
     * Builds the request from the current selection: the member at mCurrentMemberIndex and the
     * year string at mCurrentYearIndex.
     */
    public void loadTargetData(){
        ProgressDialogUtils.showProgress("加载中...", false, mActivity);
        Member_id_info member = mActivity.mMembers.get(mCurrentMemberIndex);
        String year = mActivity.year_arr[mCurrentYearIndex];
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(mActivity));
        params.put("member_id", String.valueOf(member.getMember_id()));
        // The last character of the year entry is cut off, so an entry of four digits followed by
        // one suffix character sends just the four digits.
        params.put("target_year", year.substring(0, year.length() - 1));
        // Sends 1 when subordinates are included and 0 when they are not.
        params.put("childdren", (mActivity.isContainsUnderMember ? 1 : 0));
        // Maps the period index to the quater code the server expects: 0→"0", 1→"5", 2→"6", and
        // 3–6→"1"–"4". Any other index sends no quater parameter at all.
        switch (mCurrentYearTypeIndex) {//季度
            case 0:
                params.put("quater", "0");
                break;
            case 1:
                params.put("quater", "5");
                break;
            case 2:
                params.put("quater", "6");
                break;
            case 3:
                params.put("quater", "1");
                break;
            case 4:
                params.put("quater", "2");
                break;
            case 5:
                params.put("quater", "3");
                break;
            case 6:
                params.put("quater", "4");
                break;
        }
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.GRAPH_COMPLETE;

        HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                // A non-200 status shows a toast, but parsing still goes on.
                if (responseInfo.statusCode != 200) {
                    Toast.makeText(mActivity, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                }
                System.out.println("GRAPH_COMPLETE= " + responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Code 0 means success and replaces mBoardTarget before the redraw; any other
                    // code is passed as a string to ShowServiceMessage.
                    if (jsonObject.getInt("code") == 0) {
                        mBoardTarget = BoardTarget.json2List(jsonObject.getString("data"));
                        setChartData();
                        setTitle();
                    } else {
                        ShowServiceMessage.Show(mActivity, jsonObject.getString("code"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mActivity, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On a transport failure no chart data changes; only the toast is shown and the
                // progress dialog is hidden.
                Toast.makeText(mActivity, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
                ProgressDialogUtils.hideProgress();
            }
        });
    }

    /**
     * Prefixes each total with a yen sign; for example, with contract_total 5000 the label reads
     * 本年已完成 ¥5000.
     */
    private void setTitle() {
        txtFinishMoney.setText("本年已完成" + " ¥" + mBoardTarget.contract_total);
        txtTargetMoney.setText("目标" + " ¥" + mBoardTarget.target_total);
    }

    /**
     * Role 1 hides the subordinate wrapper. A first member whose id is -1 hides it for any role.
     * Otherwise role 1 returns with it still hidden, and any other role shows it. The selector
     * label starts on the first member entry.
     */
    private void initView() {
        if(CrmCustomerUtils.role ==1)
            under_member_wrapper.setVisibility(View.GONE);//员工
        else
            under_member_wrapper.setVisibility(View.VISIBLE);//领导

        //默认显示自己
        topView3.setText(mActivity.under_member_arr[0]);//本人
        if(mActivity.mMembers.get(0).getMember_id()==-1)
            under_member_wrapper.setVisibility(View.GONE);//员工
        else {
            if(CrmCustomerUtils.role ==1)
                return;
            else
                under_member_wrapper.setVisibility(View.VISIBLE);//领导
        }
    }

    /**
     * Also calls buildUnderMember so the activity's member lists are ready before initView reads
     * them.
     */
    private void initVariable() {
        mActivity = (CRMBoardActivity) getActivity();
        buildYear(topView1);
        mActivity.buildUnderMember();
    }

    private void initListener() {
    }

    /**
     * EventBus calls this on the main thread for any posted String while the fragment is
     * registered; the message itself is ignored and each event reloads.
     */
    public void onEventMainThread(String msg) {
        loadTargetData();
    }


    /**
     * The legend is disabled, so its position and spacing settings have no visible effect unless
     * it is enabled again. LargeValueFormatter shortens large left-axis values with magnitude
     * suffixes, and only the left axis is drawn.
     */
    private void initChartView() {
        mChart.setOnChartValueSelectedListener(this);

        mChart.setDescription("");
        mChart.setDrawBorders(false);

        // scaling can now only be done on x- and y-axis separately
        mChart.setPinchZoom(false);

        mChart.setDrawBarShadow(false);
        mChart.setDrawGridBackground(false);

        Legend l = mChart.getLegend();
        l.setEnabled(false);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setYOffset(0f);
        l.setXEntrySpace(50f);
        l.setYEntrySpace(-10f);
        l.setTextSize(12f);

        mChart.getXAxis();

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setValueFormatter(new LargeValueFormatter());
        leftAxis.setDrawGridLines(true);
        leftAxis.setSpaceTop(20f);
        leftAxis.setSpaceBottom(20f);

        mChart.getAxisRight().setEnabled(false);
    }

    /**
     * Each MonthData gives one x label and two bars at the same index i, target first and contract
     * second, so twelve months produce twelve groups of two bars. An empty list still makes the
     * wrapper visible, with an empty chart.
     */
    void setChartData() {
        mChartWrapper.setVisibility(View.VISIBLE);
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        ArrayList<BarEntry> yVals2 = new ArrayList<>();
        for (int i = 0; i < mBoardTarget.list.size(); i++) {
            BoardTarget.MonthData monthData = mBoardTarget.list.get(i);
            xVals.add(monthData.title);
            yVals1.add(new BarEntry((float) monthData.target, i));
            yVals2.add(new BarEntry((float) monthData.contract, i));
        }
        BarDataSet set1 = new BarDataSet(yVals1, "目标");
        set1.setColor(Color.rgb(248, 122, 39));
        BarDataSet set2 = new BarDataSet(yVals2, "合同");
        set2.setColor(Color.rgb(161, 214, 68));

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);
        dataSets.add(set2);
        BarData data = new BarData(xVals, dataSets);
        data.setGroupSpace(100f);
        mChart.setData(data);
        mChart.animateY(2000);
    }

    /**
     * Registration here and unregistration in onDetach keep the EventBus subscription limited to
     * the time the fragment is attached.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * After this the bound view fields are null until onCreateView binds them again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Selecting a bar only logs and does not change what is shown.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        System.out.println("onValueSelected");
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Called once the member list requested in onClick has loaded; it rebuilds the activity's
     * member lists before the popup reads them.
     */
    @Override
    public void loadMemberCallback() {
        mActivity.buildUnderMember();
        showMemberPopWindow(topView3, under_member_wrapper);
    }

    /**
     * The index argument is not read; loadTargetData picks the selection up from the fragment's
     * index fields.
     */
    @Override
    public void onSelectYear(int currentYearIndex) {
        loadTargetData();
    }

    @Override
    public void onSelectSeason(int currentYearTypeIndex) {
        loadTargetData();
    }

    @Override
    public void onSelectMember(int currentMemberIndex) {
        loadTargetData();
    }
}
