/*
 * Shows the CRM home screen: a sales board with three money panels and a pie chart, plus a grid of
 * entry items chosen by the user's role and permission flags. onCreateView binds the views and
 * calls requestServer. On success, requestServer stores the role data and calls handleJsonObject,
 * which hides the board or loads it through loadTargetBoardData, and swaps in a
 * CRMMainBottomFragment built for the role. loadTargetBoardData posts the token and the
 * subordinate flag, and setBoardData renders its response. The board reloads when the subordinate
 * toggle is tapped and whenever a String event arrives on the default EventBus; the fragment is
 * registered for events from onAttach to onDetach.
 */
package cn.com.pelrovio.projectk.act.crm.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.crm.bean.MainItem;
import cn.com.pelrovio.projectk.act.crm.board.CRMBoardActivity;
import cn.com.pelrovio.projectk.act.crm.customer.utils.CrmCustomerUtils;
import cn.com.pelrovio.projectk.act.crm.notice.NoticeListActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.PreferencesUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.github.mikephil.charting.charts.PieChart;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CRMMainNormalFragment extends CRMMainFragment {
    /**
     * Set to the current time by initVariable when the view is created.
     */
    private Time mToday = new Time();
    /**
     * Holds the data object of the role response. handleJsonObject reads it, so requestServer must
     * have set it first.
     */
    private JSONObject mAuthJsonObject;
    @Bind(R.id.txt_panel_1)
    TextView mTxtPanel1;
    @Bind(R.id.txt_panel_2)
    TextView mTxtPanel2;
    @Bind(R.id.txt_panel_3)
    TextView mTxtPanel3;
    @Bind(R.id.txt_panel_1_value)
    TextView mTxtPanel1Value;
    @Bind(R.id.txt_panel_2_value)
    TextView mTxtPanel2Value;
    @Bind(R.id.txt_panel_3_value)
    TextView mTxtPanel3Value;
    @Bind(R.id.crm_board)
    View mBoardWrapper;
    @Bind(R.id.top_wrapper)
    View mTopWrapper;
    @Bind(R.id.chart)
    PieChart mChart;
    @Bind(R.id.img_back)
    ImageView mImgActionBarLeft;
    @Bind(R.id.img_check_under)
    ImageView mImgCheckUnder;
    @Bind(R.id.txt_check_under)
    TextView mTxtCheckUnder;
    @Bind(R.id.contain_under_wrapper)
    View mContainUnderWrapper;
    @Bind(R.id.progressbar_wrapper)
    View mProgressBarWrapper;
    @Bind(R.id.crm_board_progress_wrapper)
    View mBoardProgressWrapper;
    @Bind(R.id.nodata_wrapper)
    View mNoDataWrapper;

    /**
     * Whether subordinates' figures are included. It starts false, is flipped by the toggle, and
     * is sent as the childdren parameter, 1 when true and 0 when false.
     */
    private boolean mContainsUnder;

    /**
     * Dispatches the three bound clicks by view id. The board opens CRMBoardActivity and the back
     * icon opens NoticeListActivity. The toggle flips mContainsUnder, switches its icon and ARGB
     * text color, and reloads the board behind a progress dialog that both request callbacks hide.
     */
    @OnClick({R.id.img_back, R.id.crm_board, R.id.contain_under_wrapper})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.crm_board:
                startActivity(new Intent(getActivity(), CRMBoardActivity.class));
                break;
            case R.id.img_back:
                startActivity(new Intent(getActivity(), NoticeListActivity.class));
                break;
            case R.id.contain_under_wrapper:
                mContainsUnder = !mContainsUnder;
                if (mContainsUnder) {
                    mImgCheckUnder.setImageResource(R.drawable.crm_check);
                    mTxtCheckUnder.setTextColor(0xFF7CA749);
                } else {
                    mImgCheckUnder.setImageResource(R.drawable.crm_uncheck);
                    mTxtCheckUnder.setTextColor(0xFFC2C2C2);
                }
                ProgressDialogUtils.showProgress("获取数据中...",getActivity());
                loadTargetBoardData();
                break;
        }
    }

    /**
     * Posts the login token and the childdren flag to the sales index address. The response is
     * handled in the callbacks below.
     */
    void loadTargetBoardData() {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        params.put("childdren", mContainsUnder ? 1 : 0);

        HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.SALESCRM_INDEX;
        HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The board progress view and the dialog are hidden before any check, so they
                // clear in every outcome of a received response.
                mBoardProgressWrapper.setVisibility(View.GONE);
                ProgressDialogUtils.hideProgress();
                // A non-200 status only raises a toast. Parsing still runs afterwards, so the
                // server's code may still be shown or data rendered.
                if (responseInfo.statusCode != 200) {
                    Toast.makeText(getActivity(), R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                }

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // A code of 0 passes the data object to setBoardData. Any other code is shown
                    // through ShowServiceMessage as a string.
                    if (jsonObject.getInt("code") != 0) {
                        ShowServiceMessage.Show(getActivity(), jsonObject.getString("code"));
                    } else {
                        JSONObject boardJsonObject = jsonObject.getJSONObject("data");
                        setBoardData(boardJsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    // This broader catch also takes the NumberFormatException that
                    // Double.parseDouble in setBoardData throws when an amount is not numeric, so
                    // a bad amount leaves the panels partly filled instead of crashing.
                    e.printStackTrace();
                }
            }

            // A transport failure shows a toast and hides the same two progress indicators as the
            // success path.
            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getActivity(), R.string.network_request_failed, Toast.LENGTH_SHORT).show();
                ProgressDialogUtils.hideProgress();
                mBoardProgressWrapper.setVisibility(View.GONE);
            }


        });
    }

    /**
     * Renders the board. It saves start_year when present, formats the three amounts into the
     * panels, and fills the pie chart from collection_money against target.
     */
    void setBoardData(JSONObject boardJsonObject) {
        Log.d("percentValue", "" + boardJsonObject.toString());
        try {
            if (boardJsonObject.has("start_year")) {
                PreferencesUtils.putString(getActivity(), "crm_start_year", boardJsonObject.getString("start_year"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // optString gives an empty string for a missing key, and the checks below turn that into
        // "¥ 0".
        String target = boardJsonObject.optString("target");
        String deal_money = boardJsonObject.optString("deal_money");
        String collection_money = boardJsonObject.optString("collection_money");

        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);

        // Amounts above 10000 are shown in units of 万 with at most two decimals: 123456 becomes
        // 12.3456 and then "¥ 12.35万". A smaller target prints its raw string, so "5000" stays "¥
        // 5000".
        if (target != null && !"".equals(target)) {
            double targetValue = Double.parseDouble(target);
            if (targetValue > 10000) {
                mTxtPanel1Value.setText("¥ " + nf.format(targetValue / (double) 10000) + "万");
            } else {
                mTxtPanel1Value.setText("¥ " + target);
            }
        } else {
            mTxtPanel1Value.setText("¥ 0");
        }
        // Unlike the target panel, deal and collection amounts at or below 10000 print the parsed
        // double, so "5000" shows as "¥ 5000.0".
        if (deal_money != null && !"".equals(deal_money)) {
            double dealMoney = Double.parseDouble(deal_money);
            if (dealMoney > 10000) {
                mTxtPanel2Value.setText("¥ " + nf.format(dealMoney / (double) 10000) + "万");
            } else {
                mTxtPanel2Value.setText("¥ " + dealMoney);
            }
        } else {
            mTxtPanel2Value.setText("¥ 0");
        }
        if (collection_money != null && !"".equals(collection_money)) {
            double collectionMoney = Double.parseDouble(collection_money);
            if (collectionMoney > 10000) {
                mTxtPanel3Value.setText("¥ " + nf.format(collectionMoney / (double) 10000) + "万");
            } else {
                mTxtPanel3Value.setText("¥ " + collectionMoney);
            }
        } else {
            mTxtPanel3Value.setText("¥ 0");
        }


        // The chart reads the amounts again as doubles. A target of 0 is handled without division:
        // any deal amount above 0 shows 100%, otherwise 0%.
        double targetData = boardJsonObject.optDouble("target");
        double finishData = boardJsonObject.optDouble("deal_money");

        if (targetData == 0) {
            if (finishData > targetData) {
                mChart.setCenterText(generateCenterSpannableText("100%"));
                setChartData(mChart, 0f, 100f);
            } else {
                mChart.setCenterText(generateCenterSpannableText("0%"));
                setChartData(mChart, 100f, 0f);

            }
        } else {
            // Completion is collection_money divided by target. For example, 5000 of 20000 gives
            // 0.25, centre text "25.0%" and slices of 75 and 25. The two setChartData values total
            // 100 in every branch.
            double collectionData = boardJsonObject.optDouble("collection_money", 0);
            float percentValue = (float) (collectionData / targetData);
            // Past the target, the slices are fixed at 0 and 100 but the text keeps the full
            // ratio, so 15000 of 10000 shows "150.0%".
            if (collectionData > targetData) {
                mChart.setCenterText(generateCenterSpannableText("" + 100f * percentValue + "%"));
                setChartData(mChart, 0f, 100f);
            } else {
                String value = 100f * percentValue + "%";
                // shorten long percentages for the chart centre
                if (value.length() > 6) {
                    // Five characters plus "%" turn "33.333336%" into "33.33%". "25.0%" has length
                    // 5 and is kept as is.
                    value = value.substring(0, 5) + "%";
                }
                mChart.setCenterText(generateCenterSpannableText(value));
                setChartData(mChart, (1f - percentValue) * 100f, 100f * percentValue);
            }
        }
    }

    /**
     * Fetches the user's role and permission flags. On success the progress and no-data views are
     * both hidden, and a null body leaves the screen with neither shown.
     */
    public void requestServer() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.GET_MEMBER_ROLE;

        HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mProgressBarWrapper.setVisibility(View.GONE);
                mNoDataWrapper.setVisibility(View.GONE);
                if (responseInfo.result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        // For a code of 0, the data object is saved as a string under
                        // crm_member_role and then applied by handleJsonObject. A parse or
                        // missing-field error brings the no-data view back.
                        if (jsonObject.getInt("code") == 0) {
                            mAuthJsonObject = jsonObject.getJSONObject("data");
                            if (mAuthJsonObject != null) {
                                PreferencesUtils.putString(getActivity(),
                                        "crm_member_role", mAuthJsonObject.toString());
                                handleJsonObject();

                            }
                        } else {
                            ShowServiceMessage.Show(getActivity(), jsonObject.getString("code"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mNoDataWrapper.setVisibility(View.VISIBLE);
                    }
                }
            }

            // A failure swaps the spinner for the no-data view, and neither the board nor the item
            // grid is built.
            @Override
            public void onFailure(HttpException e, String s) {
                mProgressBarWrapper.setVisibility(View.GONE);
                mNoDataWrapper.setVisibility(View.VISIBLE);
            }


        });
    }

    /**
     * role is read with getInt, so a missing role throws and skips every step below. The
     * permission flags use optInt and count as 0 when absent. client_manage and role are also
     * copied into static fields of CrmCustomerUtils.
     */
    void handleJsonObject() {
        try {
            int role = mAuthJsonObject.getInt("role");
            int sales_kanban = mAuthJsonObject.optInt("sales_kanban");
            int client_manage = mAuthJsonObject.optInt("client_manage");
            int record = mAuthJsonObject.optInt("record");
            int card = mAuthJsonObject.optInt("card");
            CrmCustomerUtils.client_manage = client_manage;
            CrmCustomerUtils.role = role;
            // A sales_kanban value below 1 hides the board, its top area and its progress view.
            // Otherwise the board is shown and its data requested.
            if (sales_kanban < 1) {
                mBoardWrapper.setVisibility(View.GONE);
                mTopWrapper.setVisibility(View.GONE);
                mBoardProgressWrapper.setVisibility(View.GONE);
            }else{
                mBoardWrapper.setVisibility(View.VISIBLE);
                loadTargetBoardData();
            }
            // Roles 2 and 3 share one layout and also reveal the subordinate toggle. A role
            // outside 0 to 3 builds no item grid.
            switch (role) {
                case 0:
                    // 普通用户
                    buildNormalItem(client_manage, record, card);
                    break;
                case 1:
                    //销售人员
                    buildSellManItem(client_manage, record, card);
                    break;
                case 2:
                case 3:
                    // 销售主管&&总经理
                    buildSellMasterItem(client_manage, record, card);
                    mContainUnderWrapper.setVisibility(View.VISIBLE);
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * EventBus calls this on the main thread for every String posted to the default bus while the
     * fragment is registered. The payload is ignored, and the board reloads with the current
     * toggle state.
     */
    public void onEventMainThread(String result) {
        loadTargetBoardData();
    }

    /**
     * Builds five item groups; items tied to client_manage, card or record appear only when that
     * flag is above 0. Empty groups are dropped, which here can only happen to the recording
     * group. The result replaces the child fragment tagged "bottom" in replace_holder.
     */
    private void buildSellManItem(int client_manage, int record, int card) {
        ArrayList<MainItem> item0 = new ArrayList<MainItem>();
        item0.add(new MainItem(R.id.view_dynamic, R.drawable.icon_crm_dynamic, "销售动态"));

        ArrayList<MainItem> item1 = new ArrayList<MainItem>();
        item1.add(new MainItem(R.id.view_customer, R.drawable.icon_crm_customer, "客户"));
        item1.add(new MainItem(R.id.view_customer_checkin, R.drawable.icon_crm_customer, "客户拜访签到"));
        if (client_manage > 0) {
            item1.add(new MainItem(R.id.view_customer_search, R.drawable.icon_crm_customer, "客户查重"));
        }
        item1.add(new MainItem(R.id.view_contact, R.drawable.icon_crm_contact, "联系人"));
        if (card > 0) {
            item1.add(new MainItem(R.id.view_scanning, R.drawable.icon_crm_scanning, "扫名片"));
        }

        ArrayList<MainItem> item2 = new ArrayList<MainItem>();
        if (record > 0) {
            item2.add(new MainItem(R.id.view_record, R.drawable.icon_crm_record, "录音笔"));
        }

        ArrayList<MainItem> item3 = new ArrayList<MainItem>();

        item3.add(new MainItem(R.id.view_business, R.drawable.icon_crm_business, "商机"));
        item3.add(new MainItem(R.id.view_contract, R.drawable.icon_crm_contract, "合同"));
        item3.add(new MainItem(R.id.view_market, R.drawable.icon_crm_market, "市场活动"));
        item3.add(new MainItem(R.id.view_clew, R.drawable.icon_crm_clew, "线索"));

        ArrayList<MainItem> item4 = new ArrayList<MainItem>();
        item4.add(new MainItem(R.id.view_product, R.drawable.icon_crm_product, "产品"));
        ArrayList<ArrayList<MainItem>> mMainItems = new ArrayList<ArrayList<MainItem>>();
        if (item0.size() > 0) {
            mMainItems.add(item0);
        }
        if (item1.size() > 0) {
            mMainItems.add(item1);
        }
        if (item2.size() > 0) {
            mMainItems.add(item2);
        }
        if (item3.size() > 0) {
            mMainItems.add(item3);
        }
        if (item4.size() > 0) {
            mMainItems.add(item4);
        }



        getChildFragmentManager().beginTransaction().replace(R.id.replace_holder, CRMMainBottomFragment.newInstance(mMainItems),
                "bottom").commit();
    }

    /**
     * Follows the same flag and empty-group rules as buildSellManItem. Here the view_business
     * group comes before the customer group, and the view_customer_search item uses
     * icon_crm_search.
     */
    private void buildSellMasterItem(int client_manage, int record, int card) {
        ArrayList<MainItem> item0 = new ArrayList<MainItem>();
        item0.add(new MainItem(R.id.view_dynamic, R.drawable.icon_crm_dynamic, "销售动态"));

        ArrayList<MainItem> item1 = new ArrayList<MainItem>();
        item1.add(new MainItem(R.id.view_business, R.drawable.icon_crm_business, "商机"));
        item1.add(new MainItem(R.id.view_contract, R.drawable.icon_crm_contract, "合同"));

        item1.add(new MainItem(R.id.view_market, R.drawable.icon_crm_market, "市场活动"));
        item1.add(new MainItem(R.id.view_clew, R.drawable.icon_crm_clew, "线索"));

        ArrayList<MainItem> item2 = new ArrayList<MainItem>();
        item2.add(new MainItem(R.id.view_customer, R.drawable.icon_crm_customer, "客户"));
        item2.add(new MainItem(R.id.view_customer_checkin, R.drawable.icon_crm_customer, "客户拜访签到"));
        if (client_manage > 0) {
            item2.add(new MainItem(R.id.view_customer_search, R.drawable.icon_crm_search, "客户查重"));
        }
        item2.add(new MainItem(R.id.view_contact, R.drawable.icon_crm_contact, "联系人"));
        if (card > 0) {
            item2.add(new MainItem(R.id.view_scanning, R.drawable.icon_crm_scanning, "扫名片"));
        }

        ArrayList<MainItem> item3 = new ArrayList<MainItem>();
        if (record > 0) {
            item3.add(new MainItem(R.id.view_record, R.drawable.icon_crm_record, "录音笔"));
        }

        ArrayList<MainItem> item4 = new ArrayList<MainItem>();
        item4.add(new MainItem(R.id.view_product, R.drawable.icon_crm_product, "产品"));

        ArrayList<ArrayList<MainItem>> mMainItems = new ArrayList<ArrayList<MainItem>>();
        if (item0.size() > 0) {
            mMainItems.add(item0);
        }
        if (item1.size() > 0) {
            mMainItems.add(item1);
        }
        if (item2.size() > 0) {
            mMainItems.add(item2);
        }
        if (item3.size() > 0) {
            mMainItems.add(item3);
        }
        if (item4.size() > 0) {
            mMainItems.add(item4);
        }


        getChildFragmentManager().beginTransaction().replace(R.id.replace_holder, CRMMainBottomFragment.newInstance(mMainItems),
                "bottom").commit();
    }


    /**
     * Registering here pairs with unregister in onDetach, so String events reach onEventMainThread
     * only while the fragment is attached.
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
     * Like the other builders, but without the check-in item and with view_market and view_clew
     * first. All five groups are added unconditionally, so when record is 0 the recording group is
     * passed on empty.
     */
    private void buildNormalItem(int client_manage, int record, int card) {
        ArrayList<MainItem> item0 = new ArrayList<MainItem>();
        item0.add(new MainItem(R.id.view_dynamic, R.drawable.icon_crm_dynamic, "销售动态"));

        ArrayList<MainItem> item1 = new ArrayList<MainItem>();
        item1.add(new MainItem(R.id.view_market, R.drawable.icon_crm_market, "市场活动"));
        item1.add(new MainItem(R.id.view_clew, R.drawable.icon_crm_clew, "线索"));
        item1.add(new MainItem(R.id.view_business, R.drawable.icon_crm_business, "商机"));
        item1.add(new MainItem(R.id.view_contract, R.drawable.icon_crm_contract, "合同"));

        ArrayList<MainItem> item2 = new ArrayList<MainItem>();
        item2.add(new MainItem(R.id.view_customer, R.drawable.icon_crm_customer, "客户"));
        if (client_manage > 0) {
            item2.add(new MainItem(R.id.view_customer_search, R.drawable.icon_crm_search, "客户查重"));
        }
        item2.add(new MainItem(R.id.view_contact, R.drawable.icon_crm_contact, "联系人"));
        if (card > 0) {
            item2.add(new MainItem(R.id.view_scanning, R.drawable.icon_crm_scanning, "扫名片"));
        }

        ArrayList<MainItem> item3 = new ArrayList<MainItem>();
        if (record > 0) {
            item3.add(new MainItem(R.id.view_record, R.drawable.icon_crm_record, "录音笔"));
        }

        ArrayList<MainItem> item4 = new ArrayList<MainItem>();
        item4.add(new MainItem(R.id.view_product, R.drawable.icon_crm_product, "产品"));
        ArrayList<ArrayList<MainItem>> mMainItems = new ArrayList<ArrayList<MainItem>>();
        mMainItems.add(item0);
        mMainItems.add(item1);
        mMainItems.add(item2);
        mMainItems.add(item3);
        mMainItems.add(item4);

        getChildFragmentManager().beginTransaction().replace(R.id.replace_holder, CRMMainBottomFragment.newInstance(mMainItems),
                "bottom").commit();
    }

    /**
     * Creates the fragment with an empty argument bundle; this class reads no arguments.
     */
    public static CRMMainNormalFragment newInstance() {

        Bundle args = new Bundle();
        CRMMainNormalFragment fragment = new CRMMainNormalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binding must come before initData, because requestServer's callbacks and handleJsonObject
     * write to the bound views. initChart then sets up the chart within the same call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.crm_normal_fragment_layout2, container, false);
        ButterKnife.bind(this, view);
        initVariable();
        initData();
        initChart(mChart);

        return view;
    }


    private void initVariable() {
        mToday.setToNow();
    }

    /**
     * Loading starts with the role request. The board request follows only from handleJsonObject,
     * the toggle or an event.
     */
    private void initData() {
        requestServer();
    }
}
