/*
 * Shows a sales funnel for a chosen year, period and member, loading it from the server and
 * displaying it in a child fragment. onCreateView binds the views, takes the hosting
 * CRMBoardActivity and its member and year lists, sets the member filter's visibility and starts
 * the first request. Clicks, pop-up selections and the member-load callback all lead to
 * loadFunnelData. Its response is stored in jsonData and handed by initFunnelView to either a
 * detail or a simple child fragment. The activity holds the shared flags for including
 * subordinates and for whether members still need loading.
 */
package cn.com.pelrovio.projectk.act.crm.board;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.crm.board.fragment.BoardBaseFragment;
import cn.com.pelrovio.projectk.act.crm.board.iterface.Callback;
import cn.com.pelrovio.projectk.act.crm.board.menu.DrawableCenterTextView;
import cn.com.pelrovio.projectk.act.crm.business_opportunity.BusinessOpportunityMainActivity;
import cn.com.pelrovio.projectk.act.crm.customer.utils.CrmCustomerUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 业绩看板.业绩漏斗
 */
public class CRMBoardFunnelFragment extends BoardBaseFragment implements Callback {

    @Bind(R.id.progressbar_wrapper)
    View mProgressBarWrapper;
    @Bind(R.id.img_under_check)
    ImageView mImgUnderMember;
    @Bind(R.id.top_view_1)
    DrawableCenterTextView topView1;
    @Bind(R.id.top_view_2)
    DrawableCenterTextView topView2;
    @Bind(R.id.top_view_3)
    DrawableCenterTextView topView3;

    @Bind(R.id.under_check_wrapper)
    View mUnderMemberWrapper;
    @Bind(R.id.txt_shangji)
    TextView mTxtCheckShangji;
    @Bind(R.id.under_member_wrapper)
    public LinearLayout mUnderMemberView;

    /**
     * Raw data section of the last successful response; it is null until one arrives and is passed
     * as is to whichever child fragment initFunnelView shows.
     */
    private String jsonData;
    /**
     * Chooses between the detail and the simple child fragment; it flips on each tap of
     * txt_check_detail.
     */
    private boolean mCheckFunnelDetail;

    /**
     * The arguments bundle is empty; the fragment takes its state from the hosting activity
     * instead.
     */
    public static CRMBoardFunnelFragment newInstance() {
        Bundle args = new Bundle();
        CRMBoardFunnelFragment fragment = new CRMBoardFunnelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick({R.id.txt_shangji, R.id.txt_confirm, R.id.top_view_1, R.id.top_view_2, R.id.top_view_3, R.id.under_check_wrapper, R.id.txt_check_detail})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.under_check_wrapper:
                // Toggles the activity-wide include-subordinates flag and shows it with the check
                // icon; the new value is sent only with the next request, for example after
                // txt_confirm.
                mActivity.isContainsUnderMember = !mActivity.isContainsUnderMember;
                if (mActivity.isContainsUnderMember) {
                    mImgUnderMember.setImageResource(R.drawable.crm_check);
                } else {
                    mImgUnderMember.setImageResource(R.drawable.crm_uncheck);
                }
                break;
            case R.id.top_view_1:
                showYearPopWindow(topView1);
                break;
            case R.id.top_view_2:
                showYearTypePopWindow(topView2);
                break;
            case R.id.top_view_3:
                // Members are fetched only on the first tap. The flag is cleared before
                // loadUnderMember, so a second tap during loading does not request again.
                // loadMemberCallback opens the pop-up once the list arrives, and later taps open
                // it at once.
                if(mActivity.isLoadUnderMember){
                    mActivity.isLoadUnderMember = false;
                    ProgressDialogUtils.showProgress("加载数据中...", false, mActivity);
                    mActivity.loadUnderMember(this);
                }else{
                    showMemberPopWindow(topView3, mUnderMemberView);
                }
                break;
            case R.id.txt_confirm:
                ProgressDialogUtils.showProgress("加载中...", false, mActivity);
                loadFunnelData();
                break;
            case R.id.txt_check_detail:
                // Switching the view reuses jsonData without a new request.
                mCheckFunnelDetail = !mCheckFunnelDetail;
                initFunnelView();
                break;
            case R.id.txt_shangji:
                startActivity(new Intent(getActivity(), BusinessOpportunityMainActivity.class));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.crm_board_funnel_layout, container, false);
        // Order matters here. Views must be bound before initVariable and initView touch them, and
        // mActivity and the member list must be set up before initView reads them and
        // loadFunnelData builds its request.
        ButterKnife.bind(this, view);
        initVariable();
        initView();
        initData();
        initListener();

        return view;
    }

    private void initData() {
        loadFunnelData();
    }

    private void initView() {

        // In effect the member filter is visible only when role is not 1 and the first member's id
        // is not -1; either condition hides it. Both index-0 lookups below expect non-empty lists.
        if (CrmCustomerUtils.role == 1) {
            mUnderMemberView.setVisibility(View.GONE);
        }else{
            mUnderMemberView.setVisibility(View.VISIBLE);
        }

        topView3.setText(mActivity.under_member_arr[0]);

        if (mActivity.mMembers.get(0).getMember_id() == -1) {
            mUnderMemberView.setVisibility(View.GONE);
        } else {
            if (CrmCustomerUtils.role != 1) {
                mUnderMemberView.setVisibility(View.VISIBLE);
            }
        }
    }

    void loadFunnelData() {
        // The three selection indexes are fields of this fragment set through the pop-ups; the
        // onSelect callbacks only trigger the reload.
        Member_id_info member = mActivity.mMembers.get(mCurrentMemberIndex);
        String year = mActivity.year_arr[mCurrentYearIndex];

        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(mActivity));
        params.put("member_id", String.valueOf(member.getMember_id()));
        // Drops the final character of the year label, so a label of n characters sends its first
        // n-1; an empty label would throw.
        params.put("target_year", year.substring(0, year.length() - 1));
        // Sent as 1 or 0 from the activity's include-subordinates flag.
        params.put("childdren", mActivity.isContainsUnderMember ? 1 : 0);

        // Maps the period index to the server's code string; an index outside 0 to 6 leaves quater
        // out of the request.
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
        httpHelperBean.url = HttpAddress.GRAPH_LOUDOU;
        HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // unbind in onDestroyView clears mProgressBarWrapper, so a response arriving after
                // the view is gone only hides the dialog and stops.
                if (mProgressBarWrapper == null) {
                    ProgressDialogUtils.hideProgress();
                    return;
                }
                mProgressBarWrapper.setVisibility(View.GONE);
                ProgressDialogUtils.hideProgress();
                // A non-200 status shows a toast, but parsing still goes on below.
                if (responseInfo.statusCode != 200) {
                    Toast.makeText(mActivity, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                }
                System.out.println("GRAPH_LOUDOU= " + responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // A non-zero code is passed to ShowServiceMessage as a string; a missing field
                    // or invalid JSON lands in the catch and only prints the stack trace.
                    if (jsonObject.getInt("code") != 0) {
                        ShowServiceMessage.Show(mActivity, jsonObject.getString("code"));
                    } else {
                        jsonData = jsonObject.getString("data");
                        initFunnelView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The toast is shown even when the view is already destroyed; only the view
                // updates are skipped.
                Toast.makeText(mActivity, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
                if (mProgressBarWrapper == null) {
                    ProgressDialogUtils.hideProgress();
                    return;
                }
                mProgressBarWrapper.setVisibility(View.GONE);
                ProgressDialogUtils.hideProgress();
            }
        });
    }

    private void initVariable() {
        // The host must be a CRMBoardActivity or this cast throws; initView and loadFunnelData
        // later read its arrays and lists.
        mActivity = (CRMBoardActivity) getActivity();
        buildYear(topView1);
        mActivity.buildUnderMember();
    }

    private void initListener() {

    }

    private void initFunnelView() {
        if (mCheckFunnelDetail) {
            // replace swaps out any earlier child in replace_holder, so repeated loads or toggles
            // keep a single funnel fragment.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.replace_holder, FunnelDetailFragment.newInstance(jsonData), "detail")
                    .commit();
        } else {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.replace_holder, FunnelSimpleFragment.newInstance(jsonData), "simple")
                    .commit();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void loadMemberCallback() {
        // Called after the activity has loaded the members; it rebuilds the member list before
        // opening the pop-up.
        mActivity.buildUnderMember();
        showMemberPopWindow(topView3, mUnderMemberView);
    }

    @Override
    public void onSelectYear(int currentYearIndex) {
        ProgressDialogUtils.showProgress("加载中...", false, mActivity);
        loadFunnelData();
    }

    @Override
    public void onSelectSeason(int currentYearTypeIndex) {
        ProgressDialogUtils.showProgress("加载中...", false, mActivity);
        loadFunnelData();
    }

    @Override
    public void onSelectMember(int currentMemberIndex) {
        ProgressDialogUtils.showProgress("加载中...", false, mActivity);
        loadFunnelData();
    }


}
