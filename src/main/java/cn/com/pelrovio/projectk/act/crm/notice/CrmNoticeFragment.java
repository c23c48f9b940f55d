/*
 * Shows one type of CRM notice in a pull-to-refresh list, loads it page by page by offset, and
 * opens a detail screen when a row is tapped. Pulling down, tapping the error layout or a
 * CRM_UPDATE_NOTICE event requests offset 0, while pulling up requests the offset equal to the
 * current row count. Loaded pages arrive through onRefresh, which merges them into mList, the list
 * shared with the adapter. onRefresh then posts the request type to mHandler, which switches
 * between the rows and the empty or error layout. The broadcast receiver is registered under an
 * action ending in the type and is released and nulled when the view is destroyed, so onResume or
 * initData can register it again.
 */
package cn.com.pelrovio.projectk.act.crm.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.crm.bean.CrmNotice;
import cn.com.pelrovio.projectk.act.crm.bean.CrmUtilBean;
import cn.com.pelrovio.projectk.act.crm.business_opportunity.BusinessOpportunityDetailActivity;
import cn.com.pelrovio.projectk.act.crm.clue.ClueDetailsActivity;
import cn.com.pelrovio.projectk.act.crm.customer.CRMCustomerDetailActivity;
import cn.com.pelrovio.projectk.act.crm.pact.PactListDetailsActivity;
import cn.com.pelrovio.projectk.act.crm.utils.CrmBroadReceiver;
import cn.com.pelrovio.projectk.act.crm.utils.CrmHttpUtils;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.otto.Subscribe;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CrmNoticeFragment extends Fragment {

    @Bind(R.id.pub_progress)
    RelativeLayout pubProgress;
    @Bind(R.id.erro_layout)
    LinearLayout erroLayout;
    @Bind(R.id.list)
    PullToRefreshListView list;
    @Bind(R.id.load_layout)
    View load_layout;
    /**
     * Offset of the last requested page: 0 means the next page replaces the rows in mList, and any
     * other value means its rows are appended.
     */
    private int offest = 0;
    /**
     * The adapter holds this same list by reference, so clearing or adding here changes what the
     * ListView shows after notifyDataSetChanged.
     */
    private List<CrmNotice> mList = new ArrayList<>();
    private CrmNoticeListAdapter adapter;
    /**
     * Notice category, 1 by default; it is sent with every list and read request and forms the end
     * of the broadcast action name.
     */
    private int type = 1;
    private CrmBroadReceiver crmBroadReceiver;
    @Bind(R.id.erro_tv)
    TextView erroTv;

    /**
     * msg.what is the request type taken from the loaded bean: LOAD_OK means a list load finished and
     * LOAD_ERROR shows the network error.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CrmHttpUtils.LOAD_OK:
                    // A successful load that leaves no rows shows the load layout with its
                    // tappable error area; erroTv keeps its current text here, unlike in
                    // LOAD_ERROR.
                    if (mList.size() < 1) {
                        load_layout.setVisibility(View.VISIBLE);
                        pubProgress.setVisibility(View.GONE);
                        erroLayout.setVisibility(View.VISIBLE);
                        list.onRefreshComplete();

                    } else {
                        load_layout.setVisibility(View.GONE);
                        list.onRefreshComplete();
                        // Rows merged by onRefresh only appear after this notify, which runs once
                        // the handler receives the message.
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case CrmHttpUtils.LOAD_ERROR:
                    load_layout.setVisibility(View.VISIBLE);
                    pubProgress.setVisibility(View.GONE);
                    erroLayout.setVisibility(View.VISIBLE);
                    erroTv.setText(getString(R.string.network_error));
                    list.onRefreshComplete();
                    break;
            }
        }

        ;
    };

    /**
     * Stores the type in the arguments so that initVariable can read it back after the framework
     * recreates the fragment.
     */
    public static CrmNoticeFragment newInstance(int type) {
        CrmNoticeFragment crmNoticeFragment = new CrmNoticeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        crmNoticeFragment.setArguments(bundle);
        return crmNoticeFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.crm_notice_list_layout, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onAttach has already registered this fragment, so the check stops it from being
        // registered on the bus a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initVariable(savedInstanceState);
        initData();
    }

    private void initData() {
        // The null check is shared with onResume, so only one receiver registration exists at a
        // time.
        if (crmBroadReceiver == null) {
            crmBroadReceiver = new CrmBroadReceiver(this);
            BroadcastUtils.registerBroadcast(getActivity(), CrmHttpUtils.CRMNOTICE_BROADS + type, crmBroadReceiver);
        }
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the pull-down header with the current date and time as the last update.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A pull-down always restarts at offset 0, so the next successful page replaces
                // mList instead of extending it.
                offest = 0;
                CrmHttpUtils.getInstance(getActivity()).getNoticeList(offest + "", type + "");

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // The next page starts after the rows already held: with 20 rows loaded, the
                // request asks for offset 20 and onRefresh appends the result.
                offest = mList.size();
                CrmHttpUtils.getInstance(getActivity()).getNoticeList(offest + "", type + "");
            }
        });
        adapter = new CrmNoticeListAdapter(getActivity(), mList);
        list.setAdapter(adapter);
        // Puts the list in its refreshing state, which calls the pull-down listener and so makes
        // the first request at offset 0.
        list.setRefreshing();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the list's header row first, so position 1 maps to mList index
                // 0.
                CrmNotice crmNotice = mList.get(position - 1);
                // A notice with is_send "0" is reported read to the server and marked read
                // locally, which hides its red dot when the adapter redraws below.
                if (crmNotice.getIs_send() != null && crmNotice.getIs_send().equals("0")) {
                    CrmHttpUtils.getInstance(getActivity()).setCrmNoticeRead(crmNotice.getRemind_id(), type + "");
                    crmNotice.setIs_read("1");
                }
                adapter.notifyDataSetChanged();
                Intent intent = new Intent();
                crmNotice.getRemind_type();
                // redirect picks the detail screen: 1 customer, 2 contract, 3 business
                // opportunity, 4 and 6 clue, 5 notice detail; 0 opens nothing.
                if (crmNotice.getRedirect() != 0) {
                    switch (crmNotice.getRedirect()) {
                        case 1:
                            intent.setClass(getActivity(), CRMCustomerDetailActivity.class);
                            // The customer screen gets client_id as an int parsed from the data id
                            // text, while the other screens get their ids as strings.
                            intent.putExtra("client_id", Integer.valueOf(crmNotice.getData_id() + ""));
                            break;
                        case 2:
                            intent.setClass(getActivity(), PactListDetailsActivity.class);
                            intent.putExtra("contract_id", crmNotice.getData_id() + "");
                            break;
                        case 3:
                            intent.setClass(getActivity(), BusinessOpportunityDetailActivity.class);
                            intent.putExtra("business_id", crmNotice.getData_id() + "");
                            break;
                        case 4:
                        case 6:
                            intent.setClass(getActivity(), ClueDetailsActivity.class);
                            intent.putExtra("clue_id", crmNotice.getData_id() + "");
                            intent.putExtra("type", 0);
                            break;
                        case 5:
                            intent.setClass(getActivity(), NoticeDetailActivity.class);
                            intent.putExtra("remind_id", crmNotice.getRemind_id() + "");
                            break;
                    }
                    // Started from the fragment itself, so the result is delivered back to this
                    // fragment.
                    CrmNoticeFragment.this.startActivityForResult(intent, 0);

                }


            }
        });
    }

    private void initVariable(Bundle savedInstanceState) {
        // A saved type takes precedence over the arguments; if neither holds one, type falls back
        // to 1.
        if (savedInstanceState != null && savedInstanceState.containsKey("type")) {
            type = savedInstanceState.getInt("type");
        } else {
            type = getArguments().getInt("type", 1);
        }

    }

    /**
     * Only request type LOAD_OK changes the list. An empty first page clears the rows; an empty later
     * page leaves them as they are. Both show a toast. The handler is notified for every request
     * type.
     */
    public void onRefresh(Intent intent) {
        Object obj = intent.getExtras().get("notice_crm");
        if (obj instanceof CrmUtilBean) {
            CrmUtilBean bean = (CrmUtilBean) obj;
            if (bean != null) {
                int load_type = bean.getRequest_type();
                if (load_type == CrmHttpUtils.LOAD_OK) {
                    Object o = bean.getO();
                    if (o instanceof List) {
                        // The list is cast to CrmNotice rows unchecked; the instanceof test only
                        // confirms that it is a List.
                        ArrayList<CrmNotice> items = (ArrayList<CrmNotice>) o;
                        if (items != null && items.size() > 0) {
                            // Offset 0 marks a first page, so old rows are dropped before the new
                            // ones are added; later pages accumulate behind the existing rows.
                            if (offest == 0) {
                                mList.clear();
                            }
                            mList.addAll(items);
                        } else {
                            // An empty first page clears the rows and redraws at once, so the
                            // handler then finds mList empty and shows the error layout.
                            if (offest == 0) {
                                mList.clear();
                                adapter.notifyDataSetChanged();
                            }
                            // Chooses the toast text: rows still held mean the end has been
                            // reached, and no rows at all means there is no data.
                            if (mList.size() > 0) {
                                ToastUtils.showShort(getActivity(), getString(R.string.no_more_data));
                            } else {
                                ToastUtils.showShort(getActivity(), getString(R.string.no_data_));
                            }
                        }

                    }
                }
                // Forwards LOAD_ERROR and any other type as well, so error states reach the handler.
                mHandler.sendEmptyMessage(load_type);
            }

        }

    }

    @Subscribe
    public void onEvent(String event) {
        // Any other string event is ignored; this one reloads from offset 0 with the current type.
        if (event.equals("CRM_UPDATE_NOTICE")) {
            offest = 0;
            CrmHttpUtils.getInstance(getActivity()).getNoticeList(offest + "", type + "");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views through the generated binder, which nulls every field it set.
        ButterKnife.unbind(this);
        BroadcastUtils.unRegister(getActivity(), crmBroadReceiver);
        // allow the receiver to be registered again when the view is recreated
        crmBroadReceiver = null;
        // Pairs with the register call in onAttach or onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the view lives, this is skipped because initData already registered the receiver;
        // it takes effect after onDestroyView has nulled it.
        if (crmBroadReceiver == null) {
            crmBroadReceiver = new CrmBroadReceiver(this);
            BroadcastUtils.registerBroadcast(getActivity(), CrmHttpUtils.CRMNOTICE_BROADS + type, crmBroadReceiver);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);

    }

    @OnClick({R.id.erro_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.erro_layout:
                // Tapping the error area retries from the first page with the same type.
                offest = 0;
                CrmHttpUtils.getInstance(getActivity()).getNoticeList(offest + "", type + "");
                break;
        }
    }
}
