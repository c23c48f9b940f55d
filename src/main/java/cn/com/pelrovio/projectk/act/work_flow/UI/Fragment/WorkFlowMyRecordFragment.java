/*
 * Shows the signed-in user's own workflow records (request type "did") as a list that can be
 * filtered by flow and state, sorted by add time, paged, revoked and opened in detail. Every list
 * request goes through getRecordData, which reuses paramsMap, so filter keys and the
 * max_action_id/min_action_id paging keys set by refresh, loadMore and the filter clicks carry
 * into the next request. isLoading lets only one list request through at a time. Responses arrive
 * in onSuccess and onFailed keyed by request type: a list page is sorted, merged with the shown
 * list and appended or prepended, and a revoke response removes the long-pressed row. Record ids
 * posted over EventBus also remove rows.
 */
package cn.com.pelrovio.projectk.act.work_flow.UI.Fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseResultEntity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.work_flow.Base.WorkFlowContract;
import cn.com.pelrovio.projectk.act.work_flow.Base.WorkFlow_HttpRequestType;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowActionInfo;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowMyRecordListResult;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowDetailActivity;
import cn.com.pelrovio.projectk.act.work_flow.adapter.WorkFlowCommonAdapter;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.chad.library.adapter.base.BaseQuickAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 我的工作流程记录
 */
@SuppressLint({"NewApi", "SimpleDateFormat"})
public class WorkFlowMyRecordFragment extends BaseWorkFlowRecordFragment<WorkFlowActionInfo> {

    // Rebuilt on each long press; kept as a field so the key and item listeners can dismiss it.
    private ListItemDialog    listItemDialog;
    // True from the moment a revoke request is sent until its response or a failure resets it;
    // onSuccess and showLoading branch on it.
    private boolean           isReback;
    // Set when a list request is sent and cleared by any response, failure or
    // discardPendingRequest; getRecordData sends nothing while it is true.
    private boolean           isLoading;
    /** Number of pending list responses that belong to discarded requests and must be skipped. */
    private int               staleRequests;
    // Query parameters shared by all list requests; keys stay between calls until a filter click
    // clears or replaces them.
    private HashMap<String, Object> paramsMap;

    public static WorkFlowMyRecordFragment newInstance() {
        return new WorkFlowMyRecordFragment();
    }

    // The presenter's init runs after the base setup; init below creates mWorkFlowList and
    // paramsMap, which every list method here reads.
    @Override
    public void initData() {
        super.initData();
        mPresenter.init();
    }

    @Override
    public void initListener() {
        super.initListener();
        // Registration pairs with the unregister in onDestroyView and makes onEventMainThread
        // receive String events.
        EventBus.getDefault().register(this);
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // onSuccess reads removePosition later to drop the row once the revoke succeeds.
                removePosition = position;
                showDeleteDialog(position, view);
                // Returning true marks the long press as handled.
                return true;
            }
        });
    }

    private void getRecordData() {
        if (!isLoading) {
            isLoading = true;
            // Token, type and order are written on every call, so they survive onStateClick
            // clearing the map.
            paramsMap.put("token",  Login_util.getInstance().getToken(context));
            paramsMap.put("type", "did");
            paramsMap.put("order", "action_id_desc");
            // CODE_WORKFLOW_MYRECORD is the request type that onSuccess matches for list results.
            mPresenter.sendHttpRequest(paramsMap, HttpAddress.WORK_FLOW_MY_RECORD, WorkFlow_HttpRequestType.CODE_WORKFLOW_MYRECORD, "");

        }
    }

    @Override
    protected void initAdapter() {
        // The adapter is built over mWorkFlowList itself, so adapter add/remove calls and direct
        // list edits act on the same data.
        mAdapter = new WorkFlowCommonAdapter(R.layout.cost_record_list_item, (ArrayList<WorkFlowActionInfo>) mWorkFlowList, 1);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void getDataFromServer() {
        getRecordData();
    }

    @Override
    public void onFlowClick(int position) {
        // Other filter keys already in paramsMap stay as they are; the paging ids are dropped. The
        // list is cleared first so the response goes through the empty-list branch.
        paramsMap.put("type_id", stepList.get(position).getValue());
        paramsMap.remove("max_action_id");
        paramsMap.remove("min_action_id");
        isLoadMore = false;
        // Must come before getRecordData: if a request is still in flight, isLoading would
        // otherwise block the new one.
        discardPendingRequest();
        mWorkFlowList.clear();
        mAdapter.notifyDataSetChanged();
        getRecordData();
    }

    @Override
    public void onStateClick(int position) {
        // Clearing drops type_id and both paging ids along with the old state; a position outside
        // 0 to 4 leaves no active key at all.
        paramsMap.clear();
        switch (position) {
            case 0:
                paramsMap.put("active", "");
                break;
            case 1:
                paramsMap.put("active", "2");
                break;
            case 2:
                paramsMap.put("active", "1");
                break;
            case 3:
                paramsMap.put("active", "5");
                break;
            case 4:
                paramsMap.put("active", "3");
                break;
        }
        // No paging ids are set afterwards, and since the list is empty the response takes the
        // plain append path.
        mWorkFlowList.clear();
        isLoadMore = false;
        discardPendingRequest();
        getRecordData();
    }

    // Reorders the rows already held; positions other than 0 and 1 leave the order unchanged.
    @Override
    public void onTimeClick(int position) {
        switch (position) {
            case 0:
                Collections.sort(mWorkFlowList, ascComparator);
                break;
            case 1:
                Collections.sort(mWorkFlowList, descComparator);
                break;
        }
    }

    // Sorts an incoming page with the same rule, using timeSelect so new rows match the order the
    // user picked.
    private void onTimeClick(int value, ArrayList<WorkFlowActionInfo> workFlowActionInfos) {
        switch (value) {
            case 0:
                Collections.sort(workFlowActionInfos, ascComparator);
                break;
            case 1:
                Collections.sort(workFlowActionInfos, descComparator);
                break;
        }
    }


    // Uses its own parameter map, so the list filters in paramsMap are untouched; the non-empty
    // loading text is what showLoading displays while isReback is true.
    private void rebackApply(int position, View view) {
        isReback = true;
        WorkFlowActionInfo actionInfo = mWorkFlowList.get(position);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(context));
        params.put("workflow_action_id", actionInfo.getWorkflow_action_id());
        mPresenter.sendHttpRequest(params, HttpAddress.WORK_FLOW_BACK_TO_DRAFTBOX, WorkFlow_HttpRequestType.CODE_WORKFLOW_RREBACK, "正在撤回...");
    }

    // Sets isLoadMore before checkData, so the newest shown id becomes max_action_id.
    @Override
    public void refresh() {
        isLoadMore = false;
        checkData();
        getRecordData();
    }

    // Example with shown ids 90, 85, 80 in list order: refresh sends max_action_id 90 and
    // min_action_id empty; load more sends max_action_id empty and min_action_id 80. With an empty
    // list neither key is touched.
    private void checkData() {
        if (mWorkFlowList.size() > 0) {
            if (!isLoadMore) {
                paramsMap.put("max_action_id", mWorkFlowList.get(0).getWorkflow_action_id());
                paramsMap.put("min_action_id", "");
            } else {
                paramsMap.put("max_action_id", "");
                paramsMap.put("min_action_id", mWorkFlowList.get(mWorkFlowList.size() - 1).getWorkflow_action_id());
            }
        }
    }

    @Override
    protected void loadMore() {
        // Must be set before checkData so the last row's id is used as the lower bound.
        isLoadMore = true;
        checkData();
        getRecordData();
    }


    // add_time is parsed as a long on each comparison; a non-numeric value throws
    // NumberFormatException. Example: times 100 and 200 compare to -1, so 100 sorts first.
    Comparator<WorkFlowActionInfo> ascComparator  = new Comparator<WorkFlowActionInfo>() {
        @Override
        public int compare(WorkFlowActionInfo entity1, WorkFlowActionInfo entity2) {
            return Long.parseLong(entity1.getAdd_time()) > Long.parseLong(entity2.getAdd_time()) ? 1 : (
                    Long.parseLong(entity1.getAdd_time()) < Long.parseLong(entity2.getAdd_time()) ? -1 : 0
            );
        }
    };
    // Same parse with the signs swapped: 100 against 200 gives 1, so 200 sorts first.
    Comparator<WorkFlowActionInfo> descComparator = new Comparator<WorkFlowActionInfo>() {
        @Override
        public int compare(WorkFlowActionInfo entity1, WorkFlowActionInfo entity2) {
            return Long.parseLong(entity1.getAdd_time()) > Long.parseLong(entity2.getAdd_time()) ? -1 : (
                    Long.parseLong(entity1.getAdd_time()) < Long.parseLong(entity2.getAdd_time()) ? 1 : 0
            );
        }
    };

    /**
     * 撤回申请对话框
     */
    private void showDeleteDialog(final int location, final View anchorView) {
        String items[] = {
                "撤回"
        };
        // The dialog offers a single revoke item; choosing it sends the revoke for the row at
        // location and closes the dialog.
        listItemDialog = new ListItemDialog(context);
        listItemDialog.setNoTitle();
        listItemDialog.setCanceledOnTouchOutside(true);
        listItemDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    listItemDialog.dismiss();
                }
                // Returning false leaves the key event unconsumed after the dismiss.
                return false;
            }
        });
        listItemDialog.setItems(items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rebackApply(location, anchorView);
                listItemDialog.dismiss();
            }
        }, R.color.notice_black);
        listItemDialog.show();
    }

    @Override
    public void jumpToDetail(int position) {
        WorkFlowActionInfo actionInfo = mWorkFlowList.get(position);
        Intent intent = new Intent(context, WorkFlowDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("workflow_action_id", actionInfo.getWorkflow_action_id());
        bundle.putString("fromWhere", "1");
        bundle.putString("state", actionInfo.getActive_name());
        intent.putExtras(bundle);
        // Extras carry the record id, a fromWhere value of "1" and the state name; request code 1
        // is passed as given.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onSuccess(int type, String result) {
        // A list response counted in staleRequests belongs to a discarded request, so it is
        // dropped without touching isLoading or the list.
        if (type == WorkFlow_HttpRequestType.CODE_WORKFLOW_MYRECORD && staleRequests > 0) {
            staleRequests--;
            return;
        }
        // Cleared for every counted response, including a revoke reply, so the next list request
        // is not blocked.
        isLoading = false;
        // Only a revoke response (CODE_WORKFLOW_RREBACK) is handled as the revoke result. removePosition was set
        // by the long-click that opened the dialog.
        if (isReback && type == WorkFlow_HttpRequestType.CODE_WORKFLOW_RREBACK) {
            System.out.println(result);
            BaseResultEntity baseResultEntity = CostUtil.prase(result, BaseResultEntity.class);
            if (baseResultEntity != null) {
                if ("0".equals(baseResultEntity.getCode())) {
                    Toast.makeText(context, "撤回成功", Toast.LENGTH_SHORT).show();
                    // Removing through the adapter updates both the backing list and the view; a
                    // position below zero skips the removal.
                    if (removePosition != -1 && removePosition >= 0) {
                        mAdapter.remove(removePosition);
                    }
                } else {
                    ShowServiceMessage.Show(context, baseResultEntity.getCode());
                }
            }
            isReback = false;
        } else {
            switch (type) {
                case WorkFlow_HttpRequestType.CODE_WORKFLOW_MYRECORD:
                    if (result != null) {
                        try {
                            WorkFlowMyRecordListResult workFlowMyRecordListResult = CostUtil.prase(result, WorkFlowMyRecordListResult.class);
                            if (workFlowMyRecordListResult != null) {
                                if ("0".equals(workFlowMyRecordListResult.getCode())) {
                                    ArrayList<WorkFlowActionInfo> workFlowActionInfos = workFlowMyRecordListResult.getData().getAction_list();
                                    // A non-empty page is sorted first, then merged: with rows
                                    // already shown, clearRepeatData gets both lists before the
                                    // page is added at the end for load more or at the top for
                                    // refresh.
                                    if (workFlowActionInfos != null && !workFlowActionInfos.isEmpty()) {
                                        onTimeClick(timeSelect, workFlowActionInfos);
                                        mNoDataWrapper.setVisibility(View.GONE);
                                        if (mWorkFlowList.size() > 0) {
                                            clearRepeatData((ArrayList<WorkFlowActionInfo>) mWorkFlowList, workFlowActionInfos);
                                            if (isLoadMore) {
                                                mAdapter.addData(workFlowActionInfos);
                                            } else {
                                                mAdapter.addData(0, workFlowActionInfos);
                                            }
                                        } else {
                                            mAdapter.addData(workFlowActionInfos);
                                        }
                                    } else if (mWorkFlowList.size() > 0 && workFlowActionInfos != null && workFlowActionInfos.isEmpty()) {
                                        ToastUtils.showShort(getActivity(), "没有更多了");
                                    } else if (mWorkFlowList.isEmpty()) {
                                        mNoDataWrapper.setVisibility(View.VISIBLE);
                                    }
                                    // Stops whichever indicator matches the request kind;
                                    // resetting isLoadMore afterwards makes the next plain request
                                    // count as a refresh.
                                    if (isLoadMore) {
                                        mRefreshLayout.setLoadMore(false);
                                    } else {
                                        mRefreshLayout.setRefreshing(false);
                                    }
                                    Log.i("list", "" + mWorkFlowList.size());
                                    Log.i("isLoadMore", "" + isLoadMore);
                                    isLoadMore = false;
                                } else {
                                    // A non-zero code is passed to ShowServiceMessage, and only
                                    // the refresh indicator is stopped.
                                    ShowServiceMessage.Show(context, workFlowMyRecordListResult.getCode());
                                    stopRefreshIndicator();
                                }
                            } else {
                                stopRefreshIndicator();
                                Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Parse errors, a missing data object or a bad add_time while sorting
                            // all land here and end the loading state.
                            e.printStackTrace();
                            hideLoading();
                            stopRefreshIndicator();
                            Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSuccess(String result, TextView textView) {
    }

    @Override
    public void onFailed(String error, int HttpCodeId) {
        // Any failure is dropped while discarded requests are outstanding, whatever its type.
        if (staleRequests > 0) {
            staleRequests--;
            return;
        }
        isLoading = false;
        hideLoading();
        // Only a 408 ends the adapter's own load-more or fetching state; other failures stop just
        // the refresh indicator below.
        if (HttpCodeId == 408) {
            Toast.makeText(context, "网络连接超时,请稍后再试", Toast.LENGTH_SHORT).show();
            isReback = false;
            if (isLoadMore) {
                mAdapter.loadMoreComplete();
            } else {
                mAdapter.setUpFetching(false);
            }
        } else if (isReback) {
            isReback = false;
        } else {
            ShowServiceMessage.Show(context, "" + HttpCodeId);
        }
        stopRefreshIndicator();
    }

    // Example: a list request is in flight and the user taps a filter, so staleRequests becomes 1
    // and isLoading false; the next request can then be sent, and the first list response to come
    // back is dropped, bringing the count back to 0.
    private void discardPendingRequest() {
        if (isLoading) {
            staleRequests++;
            isLoading = false;
        }
    }

    // A plain refresh shows no dialog; a revoke shows the text it passed in, and a load more shows
    // a fixed loading message.
    @Override
    public void showLoading(String text) {
        if (!isLoadMore) {
            if (isReback) {
                ProgressDialogUtils.showProgress(text, true, context);
            }
        } else {
            ProgressDialogUtils.showProgress("加载数据...", false, context);
        }
    }

    @Override
    public void hideLoading() {
        ProgressDialogUtils.hideProgress();
    }

    // Creates the list and the shared parameter map and loads the state names from resources;
    // getRecordData and the click handlers read paramsMap, so it must be set before they run.
    @Override
    public void init() {
        mWorkFlowList = new ArrayList<>();
        paramsMap = new HashMap<>();
        stateArray = getResources().getStringArray(R.array.work_flow_state_array);
    }

    // Left empty; mPresenter is already used in initData, so it is set elsewhere.
    @Override
    public void setPresenter(WorkFlowContract.IWorkFlowPresenter presenter) {

    }

    // EventBus calls this on the main thread for each posted String and treats it as a workflow
    // action id.
    public void onEventMainThread(String id) {
        for (WorkFlowActionInfo workFlowActionInfo : mWorkFlowList) {
            if (workFlowActionInfo.getWorkflow_action_id().equals(id)) {
                // Only the first row with that id is removed; the break also stops the for-each
                // before it would read the list it just changed.
                mWorkFlowList.remove(workFlowActionInfo);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops events for a view that no longer exists; it pairs with the
        // register in initListener.
        EventBus.getDefault().unregister(this);
    }
}
