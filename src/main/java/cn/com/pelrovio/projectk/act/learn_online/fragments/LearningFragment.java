/*
 * Shows one tab of the user's selected courses as a pull-to-refresh list filled from the
 * LEARNING_MYSELECT request, with the tab number from newInstance sent as the "tab" parameter.
 * Pull-down and the ACTION_REFRESH_LIST broadcast both reload from offset 0, while pull-up appends
 * the next page. The shared mList feeds the adapter, the click handlers and the delete flow. A tap
 * opens CourseDetailsActivity; a long press asks for confirmation, then calls LEARNING_DELETSELECT
 * and drops that row. The broadcast receiver is registered in setupViews and removed in onDestroy.
 */
package cn.com.pelrovio.projectk.act.learn_online.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.approve.widget.ApproveConfirmDialog;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.learn_online.CourseDetailsActivity;
import cn.com.pelrovio.projectk.act.learn_online.Entity.LearnEntity;
import cn.com.pelrovio.projectk.act.learn_online.ToolUtil;
import cn.com.pelrovio.projectk.act.learn_online.adapter.LearningAdapter;
import cn.com.pelrovio.projectk.base.BaseListFragment;
import cn.com.pelrovio.projectk.base.CallBack;
import cn.com.pelrovio.projectk.base.LoadingView;
import cn.com.pelrovio.projectk.base.VolleyError;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@SuppressLint({"NewApi", "ShowToast"})
public class LearningFragment extends BaseListFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
    // Every live instance registers for this action, so one broadcast reloads both tabs that
    // MyCourseFragment hosts.
    public final static String ACTION_REFRESH_LIST = "cn.com.pelrovio.projectk.act.learn_online.fragments.intent.action.ACTION_REFRESH_LIST_MYDEVICELIST";

    // Empty-state view that replaces the list when a successful load leaves mList empty.
    private LoadingView errow_view;
    private LearningAdapter mAdapter;
    // Rows behind the adapter. The click, long-press and delete handlers also index it directly,
    // so it must match what the list displays.
    private List<LearnEntity> mList = new ArrayList<LearnEntity>();
    private int offset = 0;//当前条数 当下拉刷新时，重置
    // Tab number read from the arguments in setupViews and sent as the "tab" parameter.
    // MyCourseFragment passes 1 and 2.
    private int action;
     // Held while the delete confirmation is open so its click listener can dismiss it. It is set
     // back to null after any click.
     private ApproveConfirmDialog confirmDialog;

    // Puts action in the arguments bundle rather than a field, so it survives the framework
    // re-creating the fragment through its no-argument constructor.
    public static LearningFragment newInstance(int action){
        Bundle bundle = new Bundle();
        bundle.putInt("action",action);
        LearningFragment learningFragment = new LearningFragment();
        learningFragment.setArguments(bundle);
        return learningFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listview, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setupViews(View contentView) {
        super.setupViews(contentView);
        // Relies on the fragment having been made by newInstance, otherwise getArguments() returns
        // null here. Every request reads action afterwards.
        action=getArguments().getInt("action");
        LogUtils.erroLog("__action:",""+action);
        errow_view = (LoadingView) contentView.findViewById(R.id.errow_view);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_REFRESH_LIST);
        // Registered on the context, so it must be matched by the unregisterReceiver call in
        // onDestroy.
        mContext.registerReceiver(mRefreshReceiver, filter);
        // This first adapter is built with 0 and is not kept in mAdapter. The first successful
        // load makes another one with action in updateListView and sets it on
        // mPullToRefreshListView.
        mListView.setAdapter(new LearningAdapter(mContext,mList,0));
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
    }
    @Override
    protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {
        // 1: pull down to refresh, 2: pull up to load more
        if (mode == 1) {
            getNetValue(false);
        } else if (mode == 2) {
            getNetValue(true);
        }
    }
    /**
     * 接口获取数据
     */
    private void getNetValue(final boolean isLoadMore) {
        // course_id is fixed to 0 for this listing. offset is added only after it is chosen below.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(mContext));
        params.put("course_id",0);
        params.put("tab",action);

        // A refresh starts from the first row and makes the list visible again, in case the empty
        // view had replaced it.
        if (isLoadMore == false) {
            offset = 0;
            mPullToRefreshListView.setVisibility(View.VISIBLE);
            errow_view.setVisibility(View.GONE);
        } else {
            // The rows already shown, so a load-more that fails or comes back empty is asked for
            // again from the same row.
            offset = mList.size();
        }
        params.put("offset",offset);
        getListData(isLoadMore, new CallBack<JSONObject>() {
            @Override
            public void onError(VolleyError error) {
                // On a network error only the refresh indicator stops, and the rows already shown
                // stay.
                mPullToRefreshListView.onRefreshComplete();
            }
            @Override
            public void onComplete(boolean isSuccess, JSONObject t) {
                mPullToRefreshListView.onRefreshComplete();
                if (isSuccess) {
                    // Old rows are cleared only once a successful refresh reply arrives, so a
                    // failed refresh leaves the previous list on screen.
                    if (isLoadMore == false && mList.size() > 0) {
                        mList.clear();
                    }
                    try {
                        // The "data" field is parsed into LearnEntity rows. A missing field or a
                        // parse error goes to the catch below.
                        List<LearnEntity> tempList = CostUtil.getList(t.getString("data"), LearnEntity.class);
                        if (tempList != null && tempList.size() > 0) {
                            mList.addAll(tempList);
                        } else {
                            // An empty page shows the no-more-data toast only on load-more. An
                            // empty refresh falls through to the empty view instead.
                            if (isLoadMore) {
                                ToastUtils.showShort(mContext, getResources().getString(R.string.no_more_data));
                            }
                        }
                        // Example: a refresh that returns zero rows clears mList, hides the list
                        // and shows the no-course view. A load-more that returns zero rows after
                        // 20 keeps the 20 and only toasts.
                        if (mList == null || mList.size() == 0) {
                            errow_view.setVisibility(View.VISIBLE);
                            errow_view.setImageSize(ToolUtil.dp2px(mContext,19.0F),ToolUtil.dp2px(mContext,22.0F));
                            errow_view.showErrowView(R.drawable.icon_learn_no_data,"没有找到产品的相关课程");
                            errow_view.setErrorTextColor(mContext.getResources().getColor(R.color.gray_c2));
                            mPullToRefreshListView.setVisibility(View.GONE);

                        }  else {
                            mPullToRefreshListView.setFailureLoadBg(R.color.transparent, "");
                        }
                        updateListView();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The adapter is refreshed even after a parse failure, because mList may
                        // already have been cleared above.
                        updateListView();
                    }
                }
            }
        }, HttpAddress.LEARNING_MYSELECT, params, 1);
    }
    // The first call creates mAdapter over the same mList and the tab's action. Later calls only
    // notify it that mList changed.
    private void updateListView() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new LearningAdapter(mContext, mList,action);
            mPullToRefreshListView.setAdapter(mAdapter);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A matching action reloads this tab from the first row, just as a pull-down would.
            if (!TextUtils.isEmpty(action) && action.equals(ACTION_REFRESH_LIST)) {
                getNetValue(false);
            }
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setupViews, so the context stops delivering broadcasts to
        // a destroyed fragment.
        if (mRefreshReceiver != null) mContext.unregisterReceiver(mRefreshReceiver);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position runs one ahead of the mList index, so position 1 maps to mList index 0. The
        // course id goes to CourseDetailsActivity as the "id" extra.
        startActivity(new Intent(mContext,CourseDetailsActivity.class).putExtra("id",mList.get(position-1).getCourse_id()));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the same one-row shift as onItemClick. Returning true marks the long press as
        // handled.
        showDeletDialog(position-1);
        return true;
    }

    // postion is the mList index taken when the dialog opens. The prompt text and the later delete
    // both read mList at that index.
    private void showDeletDialog(final int postion){
        confirmDialog = ApproveConfirmDialog.newInstance(R.layout.common_confirm_dialog, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any clicked view closes the dialog, and only btn_confirm also starts the delete.
                switch (view.getId()){
                    case R.id.btn_confirm:
                        deleteCourse(postion);
                        break;
                }
                confirmDialog.dismiss();
                confirmDialog = null;
            }
        }, new ApproveConfirmDialog.OnCreateViewListener() {
            @Override
            public void onCreateViewFinish(View contentView) {
                TextView editText = (TextView) contentView.findViewById(R.id.txt_content);
                editText.setText("你确定放弃学习“" +mList.get(postion).getTitle()+"”吗？");
            }
        });
        confirmDialog.show(((FragmentActivity)mContext).getSupportFragmentManager(), "edit");
    }


    /**
     * 删除课程
     */
    public void deleteCourse(final int postion){
        // Sends the token and the row's course_id. The row is read before the request is made.
        HashMap<String,Object>params=new HashMap<String, Object>();
        params.put("token",Login_util.getInstance().getToken(mContext));
        params.put("course_id",mList.get(postion).getCourse_id());
        ProgressDialogUtils.showProgress("",mContext);
        getData(new CallBack<JSONObject>() {
            @Override
            public void onComplete(boolean isSuccess, JSONObject t) {
                // The row is removed whenever onComplete runs. onError leaves the list unchanged.
                mList.remove(postion);
                mAdapter.notifyDataSetChanged();
            }
            @Override
            public void onError(VolleyError t) {
            }
        }, HttpAddress.LEARNING_DELETSELECT,params);
    }

}
