/*
 * Manager variant of the CRM home page. onCreateView inflates the manager layout and binds the
 * chart and panel views. It then builds grouped shortcut entries and hands them to a
 * CRMMainBottomFragment child, and finally sets up the chart through the inherited initChart. Each
 * entry pairs a view id, an icon and a label, and the group order is the order the bottom fragment
 * receives.
 */
package cn.com.pelrovio.projectk.act.crm.homepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.crm.bean.MainItem;
import cn.com.xinnetapp.projectk.act.R;

import com.github.mikephil.charting.charts.PieChart;

import java.util.ArrayList;

public class CRMMainManagerFragment extends CRMMainFragment {

    @Bind(R.id.chart)
    PieChart mChart;
    @Bind(R.id.txt_panel_1)
    TextView mTxtPanel1;
    @Bind(R.id.txt_panel_2)
    TextView mTxtPanel2;
    @Bind(R.id.txt_panel_3)
    TextView mTxtPanel3;

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static CRMMainManagerFragment newInstance(){
        Bundle args = new Bundle();
        CRMMainManagerFragment fragment = new CRMMainManagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    void initVariable() {

    }

    /**
     * Builds five groups holding one, three, one, four and one entries. The bottom fragment goes
     * into replace_holder under the tag "bottom". Using replace rather than add leaves a single
     * bottom fragment there when the view is created again.
     */
    private void initData(){
        ArrayList<MainItem> item0 = new ArrayList<>();
        item0.add(new MainItem(R.id.view_dynamic, R.drawable.icon_crm_dynamic,"销售动态"));
        ArrayList<MainItem> item1 = new ArrayList<>();
        item1.add(new MainItem(R.id.view_customer, R.drawable.icon_crm_customer,"客户"));
        item1.add(new MainItem(R.id.view_contact, R.drawable.icon_crm_contact,"联系人"));
        item1.add(new MainItem(R.id.view_scanning, R.drawable.icon_crm_scanning,"扫名片"));
        ArrayList<MainItem> item2 = new ArrayList<>();
        item2.add(new MainItem(R.id.view_record, R.drawable.icon_crm_record,"录音笔"));
        ArrayList<MainItem> item3 = new ArrayList<>();
        item3.add(new MainItem(R.id.view_business, R.drawable.icon_crm_business,"商机"));
        item3.add(new MainItem(R.id.view_contract, R.drawable.icon_crm_contract,"合同"));
        item3.add(new MainItem(R.id.view_market, R.drawable.icon_crm_market,"市场活动"));
        item3.add(new MainItem(R.id.view_clew, R.drawable.icon_crm_clew,"线索"));
        ArrayList<MainItem> item4 = new ArrayList<>();
        item4.add(new MainItem(R.id.view_product, R.drawable.icon_crm_product,"产品"));

        ArrayList<ArrayList<MainItem>> mMainItems = new ArrayList<>();
        mMainItems.add(item0);
        mMainItems.add(item1);
        mMainItems.add(item2);
        mMainItems.add(item3);
        mMainItems.add(item4);
        getChildFragmentManager().beginTransaction().replace(R.id.replace_holder, CRMMainBottomFragment.newInstance(mMainItems),"bottom").commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.crm_manager_fragment_layout,container,false);
        // Binding must come before initChart, because mChart stays null until ButterKnife assigns
        // it from the inflated view.
        ButterKnife.bind(this,view);
        initVariable();
        initData();
        initChart(mChart);
        return view;
    }
}
