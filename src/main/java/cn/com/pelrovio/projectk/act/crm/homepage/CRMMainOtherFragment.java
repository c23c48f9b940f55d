/*
 * Variant of the CRM home page for other users. It inflates its own layout, binds views and puts a
 * CRMMainBottomFragment, built from a fixed list of grouped entries, into replace_holder. It has
 * no chart, and initVariable does nothing.
 */
package cn.com.pelrovio.projectk.act.crm.homepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.crm.bean.MainItem;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;

public class CRMMainOtherFragment extends CRMMainFragment {
    public static CRMMainOtherFragment newInstance(){
        Bundle args = new Bundle();
        CRMMainOtherFragment fragment = new CRMMainOtherFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.crm_other_fragment_layout,container,false);
        ButterKnife.bind(this,view);
        initVariable();
        initData();
        return view;
    }

    /**
     * Five groups with one, two, one, one and one entries. Compared with the manager page it has
     * no view_contact, view_scanning, view_record or view_business entries, and customer sits in a
     * group of its own.
     */
    private void initData(){
        ArrayList<MainItem> item0 = new ArrayList<>();
        item0.add(new MainItem(R.id.view_dynamic, R.drawable.icon_crm_dynamic,"销售动态"));

        ArrayList<MainItem> item1 = new ArrayList<>();
        item1.add(new MainItem(R.id.view_market, R.drawable.icon_crm_market,"市场活动"));
        item1.add(new MainItem(R.id.view_clew, R.drawable.icon_crm_clew,"线索"));

        ArrayList<MainItem> item2 = new ArrayList<>();
        item2.add(new MainItem(R.id.view_customer, R.drawable.icon_crm_customer,"客户"));

        ArrayList<MainItem> item3 = new ArrayList<>();
        item3.add(new MainItem(R.id.view_contract, R.drawable.icon_crm_contract,"合同"));

        ArrayList<MainItem> item4 = new ArrayList<>();
        item4.add(new MainItem(R.id.view_product, R.drawable.icon_crm_product,"产品"));

        ArrayList<ArrayList<MainItem>> mMainItems = new ArrayList<>();
        mMainItems.add(item0);
        mMainItems.add(item1);
        mMainItems.add(item2);
        mMainItems.add(item3);
        mMainItems.add(item4);
        // replace swaps out whatever fragment replace_holder already holds, so recreating the view
        // still leaves one bottom fragment tagged "bottom".
        getChildFragmentManager().beginTransaction().replace(R.id.replace_holder, CRMMainBottomFragment.newInstance(mMainItems),"bottom").commit();
    }

    void initVariable() {

    }
}
