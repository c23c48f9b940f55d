/*
 * Loads the workflow types once at start, then builds the five list fragments however the request
 * ends, and switches between them from the title. initData sends the type request through the
 * presenter. onSuccess parses the reply into allFlowTypeList, sorted by type id, before
 * initFragments adds and shows the first list, so the types are in place before any fragment
 * exists. Tapping the title opens a dialog of TITLES whose positions index fragments. The right
 * icon passes the type list to the draft box. If the request fails, the lists are still built,
 * with an empty type list.
 */
package cn.com.pelrovio.projectk.act.work_flow.UI.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.BaseCostActivity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ComonKeyValueEntity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.work_flow.Base.WorkFlowContract;
import cn.com.pelrovio.projectk.act.work_flow.Base.WorkFlow_HttpRequestType;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowAllTypeResultEntity;
import cn.com.pelrovio.projectk.act.work_flow.Presenter.ImplWorkFlowPresenter;
import cn.com.pelrovio.projectk.act.work_flow.UI.Fragment.HaveApprovedFragment;
import cn.com.pelrovio.projectk.act.work_flow.UI.Fragment.WorkFlowFragment;
import cn.com.pelrovio.projectk.act.work_flow.UI.Fragment.WorkFlowInformMeFragment;
import cn.com.pelrovio.projectk.act.work_flow.UI.Fragment.WorkFlowMyApproveFragment;
import cn.com.pelrovio.projectk.act.work_flow.UI.Fragment.WorkFlowMyRecordFragment;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 工作流程: hosts the workflow lists (templates to start, my workflows, waiting for me, handled by
 * me, informed to me), chosen from the title. The flow types are loaded first, since the lists
 * filter by them (getAllFlowTypeList); the right icon opens the draft box.
 */
public class WorkFlowFragmentActivity extends BaseCostActivity implements
        WorkFlowContract.IWorkFlowView<ImplWorkFlowPresenter> {

    /**
     * Positions must match the order of initFragments, because one dialog position indexes both;
     * e.g. position 2 shows WorkFlowMyApproveFragment with the title "待我审批".
     */
    private static final String[] TITLES = {"工作流程", "我的流程", "待我审批", "我已审批", "知会我的"};

    /**
     * Filled in onSuccess and never cleared; getAllFlowTypeList returns this same instance, so
     * callers see entries added later.
     */
    private final ArrayList<ComonKeyValueEntity> allFlowTypeList = new ArrayList<ComonKeyValueEntity>();
    /**
     * Empty until the type request ends either way; the title click checks this, so showFragment
     * is never given an index into an empty list.
     */
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Index of the visible list; only showFragment writes it, right after committing the
     * transaction.
     */
    private int currentFragment;
    private ImplWorkFlowPresenter mPresenter;

    @Override
    public void setMyContentView() {
        setContentView(R.layout.cost_base_fragment_layout);
    }

    @Override
    public void initData() {
        // Created with this activity as its view; onDestroy detaches it again.
        mPresenter = new ImplWorkFlowPresenter(this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(context));
        // The answer arrives in onSuccess or onFailed with CODE_WORKFLOW_ALLTYPE, and both end by
        // building the fragments.
        mPresenter.sendHttpRequest(params, HttpAddress.WORK_FLOW_ALL_TYPE,
                WorkFlow_HttpRequestType.CODE_WORKFLOW_ALLTYPE, "加载中...");
    }

    @Override
    public void setMyListener() {
        tv_title.setOnClickListener(this);
        title_right_icon.setOnClickListener(this);
    }

    @Override
    public void setViews() {
        tv_title.setText(TITLES[0]);
        title_right_icon.setImageResource(R.drawable.cost_draft_box);
    }

    @Override
    public void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                if (!fragments.isEmpty()) {
                    showTitleDialog();
                }
                break;
            case R.id.title_right_icon:
                Bundle bundle = new Bundle();
                // Before the type request returns, this list is still empty.
                bundle.putSerializable("allFlowList", allFlowTypeList);
                jumpToPage(WorkFLowDraftBoxActivity.class, bundle);
                break;
        }
    }

    /** The flow types (name, type id) the lists filter by. */
    public ArrayList<ComonKeyValueEntity> getAllFlowTypeList() {
        return allFlowTypeList;
    }

    private void showTitleDialog() {
        listItemDialog = new ListItemDialog(context);
        listItemDialog.setNoTitle();
        listItemDialog.setCanceledOnTouchOutside(true);
        // The dialog lists TITLES in order, so the tapped position can go straight to showFragment
        // as a fragments index.
        listItemDialog.setItems(TITLES, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showFragment(position);
                listItemDialog.dismiss();
            }
        }, R.color.notice_black);
        listItemDialog.show();
    }

    /** Shows the list at position, adding it the first time; the others are hidden. */
    private void showFragment(int position) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // position must be 0 to 4, which holds only after initFragments has filled the list.
        Fragment fragment = fragments.get(position);
        // A fragment is added only the first time it is shown; later it is only shown again, so
        // its state is kept between switches.
        if (!fragment.isAdded()) {
            ft.add(R.id.layout_content, fragment);
        }
        // Every other added fragment is hidden; ones never added are skipped because the manager
        // does not hold them yet.
        for (int i = 0; i < fragments.size(); i++) {
            if (i == position) {
                ft.show(fragments.get(i));
            } else if (fragments.get(i).isAdded()) {
                ft.hide(fragments.get(i));
            }
        }
        // commit schedules the transaction rather than running it at once; the title changes right
        // away.
        ft.commit();
        currentFragment = position;
        tv_title.setText(TITLES[currentFragment]);
    }

    private void initFragments() {
        // This order must follow TITLES, since positions are shared.
        fragments.add(WorkFlowFragment.newInstance());
        fragments.add(WorkFlowMyRecordFragment.newInstance());
        fragments.add(WorkFlowMyApproveFragment.newInstance());
        fragments.add(HaveApprovedFragment.newInstance());
        fragments.add(WorkFlowInformMeFragment.newInstance());
        showFragment(0);
    }

    @Override
    public void onSuccess(int httpRequestType, String message) {
        // Only the type request is handled here; other request types are ignored.
        if (httpRequestType != WorkFlow_HttpRequestType.CODE_WORKFLOW_ALLTYPE) {
            return;
        }
        WorkFlowAllTypeResultEntity resultEntity = CostUtil.prase(message, WorkFlowAllTypeResultEntity.class);
        // Code "0" means success. Any other parsed code goes to ShowServiceMessage. A reply that
        // fails to parse shows nothing, but the lists are still built below.
        if (resultEntity != null && "0".equals(resultEntity.getCode())) {
            Map<String, String> allType = resultEntity.getData().getAll_type();
            if (allType != null) {
                // type id -> name, listed in id order
                for (Map.Entry<String, String> type : new TreeMap<String, String>(allType).entrySet()) {
                    // The value (the type name) is passed first and the key (the id) second.
                    allFlowTypeList.add(new ComonKeyValueEntity(type.getValue(), type.getKey()));
                }
            }
        } else if (resultEntity != null) {
            ShowServiceMessage.Show(context, resultEntity.getCode());
        }
        // Runs on every outcome of the type request, so the screen always gets its lists.
        initFragments();
    }

    @Override
    public void onFailed(String msg, int httpRequestType) {
        Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
        // On failure the lists are built with an empty type list.
        initFragments();
    }

    @Override
    public void onSuccess(String result, TextView textView) {
    }

    @Override
    public void init() {
    }

    @Override
    public void showLoading(String msg) {
        ProgressDialogUtils.showProgress(msg, context);
    }

    @Override
    public void hideLoading() {
        ProgressDialogUtils.hideProgress();
    }

    @Override
    public void setPresenter(ImplWorkFlowPresenter presenter) {
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy, so the presenter drops this view as the activity goes
        // away.
        mPresenter.detachView(this);
        super.onDestroy();
    }
}
