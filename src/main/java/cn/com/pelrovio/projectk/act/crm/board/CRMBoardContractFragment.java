/*
 * Shows a bar chart of collected amounts per month on the CRM board, with controls to pick the
 * year, a period and a member, and to choose whether subordinates are included. onCreateView binds
 * the views, takes the host CRMBoardActivity and its member and year lists, configures the chart
 * and starts the first request. Each selection callback and the confirm button rerun loadData.
 * loadData reads the selection indices and the activity's flags and posts to the collection-money
 * endpoint. On a zero code it parses the reply into mBoardContract, redraws the chart and sets the
 * total text. The selection state lives in the base fragment and the host activity, so both must
 * be set up before any request.
 */
package cn.com.pelrovio.projectk.act.crm.board;

import android.content.Intent;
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

import cn.com.pelrovio.projectk.act.crm.board.bean.BoardContract;
import cn.com.pelrovio.projectk.act.crm.board.fragment.BoardBaseFragment;
import cn.com.pelrovio.projectk.act.crm.board.iterface.Callback;
import cn.com.pelrovio.projectk.act.crm.board.menu.DrawableCenterTextView;
import cn.com.pelrovio.projectk.act.crm.board.utils.MyYAxisValueFormatter;
import cn.com.pelrovio.projectk.act.crm.customer.utils.CrmCustomerUtils;
import cn.com.pelrovio.projectk.act.crm.pact.PactMainActivity;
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
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CRMBoardContractFragment extends BoardBaseFragment implements OnChartValueSelectedListener, Callback {

    /**
     * Year, period and member selectors; each opens its pop-up from onClick.
     */
    @Bind(R.id.top_view_1)
    DrawableCenterTextView topView1;
    @Bind(R.id.top_view_2)
    DrawableCenterTextView topView2;
    @Bind(R.id.top_view_3)
    DrawableCenterTextView topView3;

    /**
     * Hidden by initView for role 1 or when the first member id is -1.
     */
    @Bind(R.id.under_member_wrapper)
    public LinearLayout mUnderMemberView;

    @Bind(R.id.chart)
    BarChart mChart;

    @Bind(R.id.txt_year_data)
    TextView txtYearData;

    /**
     * Last parsed reply; it stays null until the first successful request, and setChartData
     * returns early while it or its data list is null.
     */
    private BoardContract mBoardContract;
    protected String[] mMonths = new String[]{
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"
    };

    /**
     * The arguments Bundle is empty; all state comes from the host activity and the base fragment.
     */
    public static CRMBoardContractFragment newInstance() {
        Bundle args = new Bundle();

        CRMBoardContractFragment fragment = new CRMBoardContractFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One handler for all six clickable views, dispatched on the view id; the view binder attaches
     * it with debouncing.
     */
    @OnClick({R.id.txt_confirm, R.id.top_view_1, R.id.top_view_2, R.id.top_view_3, R.id.btn_check_contract, R.id.under_check_wrapper})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_confirm:
                loadData();
                break;
            case R.id.top_view_1:
                showYearPopWindow(topView1);
                break;
            case R.id.top_view_2:
                showYearTypePopWindow(topView2);
                break;
            case R.id.top_view_3:
                // The first tap clears isLoadUnderMember before fetching, so while it stays false
                // later taps go straight to the pop-up. loadUnderMember receives this fragment as
                // its Callback.
                if (mActivity.isLoadUnderMember) {
                    mActivity.isLoadUnderMember = false;
                    ProgressDialogUtils.showProgress("加载数据中...", false, mActivity);
                    mActivity.loadUnderMember(this);
                } else {
                    showMemberPopWindow(topView3, mUnderMemberView);
                }
                break;
            case R.id.btn_check_contract:
                startActivity(new Intent(getActivity(), PactMainActivity.class));
                break;
            case R.id.under_check_wrapper:
                // Toggling only flips the flag and the icon. The flag is sent as childdren on the
                // next loadData, which the confirm button triggers.
                mActivity.isContainsUnderMember = !mActivity.isContainsUnderMember;
                if (mActivity.isContainsUnderMember) {
                    mImgUnderMemberCheck.setImageResource(R.drawable.crm_check);
                } else {
                    mImgUnderMemberCheck.setImageResource(R.drawable.crm_uncheck);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must precede the init calls because each of them reads bound views.
        View view = inflater.inflate(R.layout.crm_board_contract_layout, container, false);
        ButterKnife.bind(this, view);

        // initVariable must run before initView, since initView reads the mActivity member arrays
        // that initVariable assigns and builds.
        initVariable();
        initView();
        initChartView();
        loadData();
        initListener();
        return view;
    }

    private void initVariable() {
        // Throws ClassCastException if the fragment is hosted by any other activity.
        mActivity = (CRMBoardActivity) getActivity();
        buildYear(topView1);
        mActivity.buildUnderMember();
    }

    private void initView() {
        // Net effect of both checks: the under-member row shows only when role is not 1 and the
        // first member id is not -1.
        if (CrmCustomerUtils.role == 1) {
            mUnderMemberView.setVisibility(View.GONE);
        } else {
            mUnderMemberView.setVisibility(View.VISIBLE);
        }
        // Assumes under_member_arr and mMembers are non-empty after buildUnderMember; index 0 on
        // an empty array or list throws.
        topView3.setText(mActivity.under_member_arr[0]);

        if (mActivity.mMembers.get(0).getMember_id() == -1) {
            mUnderMemberView.setVisibility(View.GONE);
        } else {
            if (CrmCustomerUtils.role != 1) {
                mUnderMemberView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initListener() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void initChartView() {
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.setDescription("");

        // Value labels are hidden once more than 60 entries are visible.
        mChart.setMaxVisibleValueCount(60);
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(3);

        YAxisValueFormatter custom = new MyYAxisValueFormatter();

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setLabelCount(6, false);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Leaves 11 percent headroom above the tallest bar for the value text drawn above it.
        leftAxis.setSpaceTop(11f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(0, false);
        rightAxis.setValueFormatter(custom);
        rightAxis.setSpaceTop(11f);
        rightAxis.setDrawLabels(false);
        // With the right axis disabled, only the left axis shows labels through the custom
        // formatter.
        rightAxis.setEnabled(false);

        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(10f);
        l.setXEntrySpace(-1f);
    }

    private void setChartData() {
        if (mBoardContract == null || mBoardContract.data == null) {
            return;
        }

        ArrayList<String> xVals = new ArrayList<>();

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        // Bar i uses x index i, so the order of labels and bars follows the server's list order; a
        // title such as "3月" becomes the label "3".
        for (int i = 0; i < mBoardContract.data.size(); i++) {
            BoardContract.MonthData monthData = mBoardContract.data.get(i);
            xVals.add(monthData.title.replace("月", ""));
            yVals1.add(new BarEntry(monthData.money, i));
        }

        BarDataSet set1;

        set1 = new BarDataSet(yVals1, "回款金额");
        set1.setBarSpacePercent(35f);
        set1.setColor(Color.parseColor("#26BEF4"));

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);

        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(10f);

        // setData replaces any previous chart data, so each reload redraws from scratch; animateY
        // then grows the bars over 2000 ms.
        mChart.setData(data);

        mChart.animateY(2000);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        ProgressDialogUtils.showProgress("加载中...", false, mActivity);
        // mCurrentMemberIndex and mCurrentYearIndex must be in range for mMembers and year_arr, or
        // these lookups throw.
        Member_id_info member = mActivity.mMembers.get(mCurrentMemberIndex);
        String year = mActivity.year_arr[mCurrentYearIndex];
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(mActivity));
        params.put("member_id", String.valueOf(member.getMember_id()));
        // Drops the last character of the selected year entry, so a five-character entry sends its
        // first four; an empty entry would throw.
        params.put("target_year", year.substring(0, year.length() - 1));
        params.put("childdren", mActivity.isContainsUnderMember ? 1 : 0);

        // Maps the period index to the server code: 0 to "0", 1 to "5", 2 to "6", 3 to "1", 4 to
        // "2", 5 to "3", 6 to "4"; any other index sends no quater key.
        switch (mCurrentYearTypeIndex) {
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
        httpHelperBean.url = HttpAddress.GRAPH_COLLECTION_MONEY;
        httpHelperBean.isParse = false;
        HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog is hidden before parsing, so a parse failure cannot leave it showing.
                ProgressDialogUtils.hideProgress();
                // A non-200 status only raises a toast; parsing still continues below.
                if (responseInfo.statusCode != 200) {
                    Toast.makeText(mActivity, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                }
                System.out.println("GRAPH_COLLECTION_MONEY= " + responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // A nonzero code goes to ShowServiceMessage and leaves the chart and title
                    // unchanged; getInt throws if code is missing, which lands in the catch.
                    if (jsonObject.getInt("code") != 0) {
                        ShowServiceMessage.Show(mActivity, jsonObject.getString("code"));
                    } else {
                        // The chart and title are updated only here, after mBoardContract is
                        // replaced.
                        mBoardContract = BoardContract.json2List(jsonObject.getString("data"));
                        setChartData();
                        setTitle();
                    }
                } catch (Exception e) {
                    // Any JSON or parse error ends here with a busy toast, including one thrown
                    // from setChartData or setTitle.
                    e.printStackTrace();
                    Toast.makeText(mActivity, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The network failure path shows its toast and hides the dialog without touching
                // mBoardContract, so the previous chart stays.
                Toast.makeText(mActivity, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
                ProgressDialogUtils.hideProgress();
            }
        });
    }

    void setTitle() {
        // The total is appended as the bean holds it, without number formatting.
        txtYearData.setText("本年已回款 ¥" + mBoardContract.total);
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void loadMemberCallback() {
        // Rebuilds the member list before opening the member pop-up; this is the path taken after
        // the first tap on topView3 called loadUnderMember.
        mActivity.buildUnderMember();
        showMemberPopWindow(topView3, mUnderMemberView);
    }

    @Override
    public void onSelectYear(int currentYearIndex) {
        // The index argument is ignored; loadData reads the current indices from the fragment's
        // fields.
        loadData();
    }

    @Override
    public void onSelectSeason(int currentYearTypeIndex) {
        // The period index is likewise ignored; loadData maps mCurrentYearTypeIndex itself.
        loadData();
    }

    @Override
    public void onSelectMember(int currentMemberIndex) {
        // Also ignores its argument and reloads with the current member index.
        loadData();
    }
}
