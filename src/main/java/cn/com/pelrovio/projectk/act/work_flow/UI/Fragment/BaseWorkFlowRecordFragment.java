/*
 * Abstract base fragment for filterable workflow record lists. It binds a header of three filter
 * labels, a RecyclerView and a SwipeRefreshLayout, then leaves the adapter, data loading, detail
 * navigation and filter reactions to subclasses. onCreateView binds views and creates the
 * presenter; onActivityCreated then runs initData, initAdapter and initListener in that order and
 * starts the first refresh. Tapping a filter label opens a dimmed popup list, and a pick there
 * updates the label, calls the matching onXClick hook and stores the position in static fields
 * shared by every instance. Pull and push gestures route to refresh and loadMore, and
 * stopRefreshIndicator ends whichever indicator isLoadMore names.
 */
package cn.com.pelrovio.projectk.act.work_flow.UI.Fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.entity.ComonKeyValueEntity;
import cn.com.pelrovio.projectk.act.apply_cost.widget.DrawableCenterCheckedTextView;
import cn.com.pelrovio.projectk.act.work_flow.Base.WorkFlowContract;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowActionInfo;
import cn.com.pelrovio.projectk.act.work_flow.Presenter.ImplWorkFlowPresenter;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowFragmentActivity;
import cn.com.pelrovio.projectk.act.work_flow.UI.View.SwipeRefreshLayout;
import cn.com.pelrovio.projectk.act.work_flow.adapter.MyRecordFlowAdapter;
import cn.com.pelrovio.projectk.act.work_flow.adapter.MyRecordFlowAdapter2;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public abstract class BaseWorkFlowRecordFragment<T> extends Fragment implements View.OnClickListener,
        WorkFlowContract.IWorkFlowView<WorkFlowContract.IWorkFlowPresenter>, BaseQuickAdapter.OnItemClickListener,
        SwipeRefreshLayout.OnPushLoadMoreListener, SwipeRefreshLayout.OnPullRefreshListener
{

    public  static final int CODE_GETFLOW = 1, CODE_REBACK = 2;
    protected Context context;

    @Bind(R.id.cost_step_textview)
    DrawableCenterCheckedTextView cost_step_textview;
    @Bind(R.id.cost_time_textview)
    DrawableCenterCheckedTextView cost_time_textview;
    @Bind(R.id.cost_state_textview)
    DrawableCenterCheckedTextView cost_state_textview;
    @Bind(R.id.horizontal_line)
    View horizontal_line;

    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.refreshlayout)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Found inside the empty view inflated in onActivityCreated, not in the fragment layout.
     */
    LinearLayout mNoDataWrapper;

    protected BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    /**
     * initData fills timeArray and popuArray. stateArray is read by onClick for the state filter
     * and is not assigned in this class.
     */
    protected String[] timeArray, popuArray, stateArray;
    /**
     * Static, so the chosen positions are shared by all instances and outlive a single fragment.
     * timeSelect starts at the second time option.
     */
    public static int flowSelect = 0, timeSelect = 1, stateSelect = 0;
    protected ImplWorkFlowPresenter mPresenter;
    protected ArrayList<ComonKeyValueEntity> stepList;

    protected View v;
    /**
     * Picks which indicator stopRefreshIndicator turns off; that method resets it to false.
     */
    public boolean isLoadMore = false;
    protected int pre_size;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before any field use, since every later step dereferences them.
        View view = inflater.inflate(R.layout.baseworkflow_record, container, false);
        ButterKnife.bind(this, view);
        context = getActivity();
        // The presenter receives this fragment as its view and is detached in onDestroy.
        mPresenter =new ImplWorkFlowPresenter(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View emptyView = View.inflate(getActivity(), R.layout.nodata_layout, null);
        mNoDataWrapper = (LinearLayout) emptyView.findViewById(R.id.nodata_wrapper);
        // initAdapter must assign mAdapter, because setEmptyView below dereferences it right after
        // this sequence.
        initData();
        initAdapter();
        initListener();
        // The toast only warns; the first refresh below still runs without a network.
        if (!NetworkUtils.isNetworkConnected(context)) {
            Toast.makeText(context, "网络不可用,请检查设置", Toast.LENGTH_SHORT).show();
        }
        mAdapter.setEmptyView(emptyView);
        mRefreshLayout.setFooterView(View.inflate(getActivity(), R.layout.flow_footer ,null));
        mAdapter.setOnItemClickListener(this);
        mRefreshLayout.setOnPushLoadMoreListener(this);
        mRefreshLayout.setOnPullRefreshListener(this);
        // The spinner is shown before the first refresh. isLoadMore is still false, so
        // stopRefreshIndicator clears this same spinner.
        mRefreshLayout.setRefreshing(true);
        refresh();

    }

    /**
     * Casts the host activity, so this fragment only works inside WorkFlowFragmentActivity. An
     * "all flows" entry with value "-1" is put at index 0, which shifts positions by one against
     * the activity's list: with three flow types, stepList holds four entries, and popup position
     * 2 is the activity's second type.
     */
    public void initData() {

        ArrayList<ComonKeyValueEntity> list = ((WorkFlowFragmentActivity) getActivity()).getAllFlowTypeList();
        stepList = new ArrayList<>();
        ComonKeyValueEntity allEntity = new ComonKeyValueEntity();
        allEntity.setName("全部流程");
        allEntity.setValue("-1");
        stepList.add(allEntity);
        stepList.addAll(list);

        timeArray = getResources().getStringArray(R.array.cost_time_array);
        popuArray = getResources().getStringArray(R.array.cost_title_popu1);

    }

    /**
     * Animates scrollX and scrollY of the view with id mScrollView together. The AnimatorSet
     * duration of 1000 ms replaces the 500 ms set on each child, so both axes take one second.
     */
    protected void smoothScrollToPosition(int x, int y) {
        View scrollView = getView().findViewById(R.id.mScrollView);
        ObjectAnimator xTranslate = ObjectAnimator.ofInt(scrollView, "scrollX", x);
        ObjectAnimator yTranslate = ObjectAnimator.ofInt(scrollView, "scrollY", y);

        xTranslate.setDuration(500);
        yTranslate.setDuration(500);

        AnimatorSet animators = new AnimatorSet();
        animators.setDuration(1000);
        animators.playTogether(xTranslate, yTranslate);
        animators.start();
    }

    public void initListener() {
        cost_step_textview.setOnClickListener(this);
        cost_time_textview.setOnClickListener(this);
        cost_state_textview.setOnClickListener(this);

    }

    protected abstract void initAdapter();

    /**
     * Removes from desList every entry whose workflow_action_id matches any entry in srcList,
     * leaving srcList unchanged. j-- re-checks the index that the removal shifted: desList ids [A,
     * A, B] with srcList [A] lose index 0 twice and end as [B].
     */
    protected void clearRepeatData(ArrayList<WorkFlowActionInfo> srcList, ArrayList<WorkFlowActionInfo> desList) {
        for (int i = 0; i < srcList.size(); i++) {
            WorkFlowActionInfo actionInfo = srcList.get(i);
            for (int j = 0; j < desList.size(); j++) {
                WorkFlowActionInfo flowActionInfo = desList.get(j);
                if (actionInfo.getWorkflow_action_id().equals(flowActionInfo.getWorkflow_action_id())) {
                    desList.remove(j);
                    j--;
                }
            }
        }

    }

    /**
     * The step label uses the entity-list popup; state and time use the string-array popup.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.cost_step_textview:
                showPopuWindow(stepList, v);
                break;
            case R.id.cost_state_textview:
                showPopuWindow(stateArray, v);
                break;
            case R.id.cost_time_textview:
                showPopuWindow(timeArray, v);
                break;
        }
    }

    /**
     * Highlights the tapped label and opens a full-screen popup. The popup's list is built by
     * MyRecordFlowAdapter2 from the array and the label's current text.
     */
    private void showPopuWindow(String[] array, final View v) {
        if (!(v instanceof TextView))
            return;
        ((TextView) v).setTextColor(getResources().getColor(R.color.pager_indicator_color));
        ListView popuList = new ListView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popuList.setLayoutParams(params);
        LinearLayout layout = new LinearLayout(context);
        layout.addView(popuList);
        layout.setBackgroundColor(Color.parseColor("#000000"));
        // Alpha 100 of 255 makes the black backdrop translucent, dimming the screen below the
        // list.
        layout.getBackground().setAlpha(100);
        final PopupWindow mPopupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popuList.setBackgroundColor(getResources().getColor(R.color.white));
        popuList.setDivider(null);
        popuList.setCacheColorHint(getResources().getColor(R.color.transparent));
        MyRecordFlowAdapter2 adapter = new MyRecordFlowAdapter2(context, array, ((TextView) v).getText().toString());
        popuList.setAdapter(adapter);
        popuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) v).setText(parent.getItemAtPosition(position).toString());
                // Each onXClick hook runs before its static field is updated, so inside the hook
                // the field still holds the previous selection.
                if (v.getId() == R.id.cost_step_textview) {
                    onFlowClick(position);
                    flowSelect = position;
                } else if (v.getId() == R.id.cost_time_textview) {
                    onTimeClick(position);
                    timeSelect = position;
                } else if (v.getId() == R.id.cost_state_textview) {
                    onStateClick(position);
                    stateSelect = position;
                }
                mAdapter.notifyDataSetChanged();
                mPopupWindow.dismiss();
            }
        });
        // A tap on the dimmed area outside the list closes the popup.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        // The label's normal color is restored on every dismissal path: item pick, backdrop tap or
        // outside touch.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((TextView) v).setTextColor(getResources().getColor(R.color.notice_deep_gray));
            }
        });

        // Anchored under horizontal_line, so the popup opens just below the filter bar.
        mPopupWindow.showAsDropDown(horizontal_line);
        mPopupWindow.update();
    }

    /**
     * Always reports to onFlowClick and flowSelect whatever view opened it, and it does not notify
     * mAdapter as the array version does. The label shows the entity's name.
     */
    private void showPopuWindow(List<ComonKeyValueEntity> list, final View v) {
        if (!(v instanceof TextView))
            return;
        ((TextView) v).setTextColor(getResources().getColor(R.color.pager_indicator_color));
        ListView popuList = new ListView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popuList.setLayoutParams(params);
        LinearLayout layout = new LinearLayout(context);
        layout.addView(popuList);
        layout.setBackgroundColor(Color.parseColor("#000000"));
        layout.getBackground().setAlpha(100);
        final PopupWindow mPopupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popuList.setBackgroundColor(getResources().getColor(R.color.white));
        popuList.setDivider(null);
        popuList.setCacheColorHint(getResources().getColor(R.color.transparent));
        MyRecordFlowAdapter adapter = new MyRecordFlowAdapter(context, list, ((TextView) v).getText().toString());
        popuList.setAdapter(adapter);
        popuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) v).setText(((ComonKeyValueEntity) parent.getItemAtPosition(position)).getName());
                onFlowClick(position);
                flowSelect = position;
                mPopupWindow.dismiss();
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((TextView) v).setTextColor(getResources().getColor(R.color.notice_deep_gray));
            }
        });
        // With both specs unspecified, a ListView measures only its first item, which gives the
        // single-row height used below.
        popuList.measure(0, 0); //此步是关在测量ListView的项的高度   **
        int height = popuList.getMeasuredHeight(); //此处为获取item的高度
        // Lists of up to four entries keep WRAP_CONTENT. With six entries and a 120 px row, the
        // list is fixed at 480 px and scrolls.
        if (list.size() > 4) {
            params.height = height * 4; //此处设置为显示4个item的高度
            popuList.setLayoutParams(params); //设置Listview的参数属性   **
        }
        mPopupWindow.showAsDropDown(horizontal_line);
        mPopupWindow.update();
    }

    protected abstract void onStateClick(int position);

    protected abstract void onTimeClick(int position);

    protected abstract void onFlowClick(int position);

    protected abstract void refresh();

    public void jumpToPage(Class<?> clz) {
        Intent intent = new Intent(context, clz);
        startActivity(intent);
    }


    /**
     * Same as the one-argument form, but the bundle's entries are copied into the intent as
     * extras.
     */
    public void jumpToPage(Class<?> clz, Bundle b) {
        Intent intent = new Intent(context, clz);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * Handles no messages itself beyond the base Handler.
     */
    protected Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

        };
    };
    protected List<T> mWorkFlowList;
    /**
     * Starts at -1, which is not a valid list index.
     */
    protected int removePosition = -1;

    /**
     * Unbinding nulls the view fields here rather than in onDestroyView, so any later callback
     * that touches them would dereference null.
     */
    @Override
    public void onDestroy() {
        ButterKnife.unbind(this);
        mPresenter.detachView(this);
        super.onDestroy();
    }

    /**
     * The adapter position is passed unchanged to the subclass's jumpToDetail.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        jumpToDetail(position);
    }

    protected abstract void jumpToDetail(int position);

    protected abstract void getDataFromServer();

    /**
     * stopRefreshIndicator clears the footer only when isLoadMore is true, so the load-more path
     * needs that flag set before its request ends.
     */
    @Override
    public void onLoadMore() {
        loadMore();
    }

    protected abstract void loadMore();

    /**
     * Required by the push listener; the distance is ignored.
     */
    @Override
    public void onPushDistance(int distance) {

    }

    /**
     * Required by the push listener; the enabled state is ignored.
     */
    @Override
    public void onPushEnable(boolean enable) {

    }

    /**
     * A pull gesture reruns the same refresh that onActivityCreated starts.
     */
    @Override
    public void onRefresh() {
        refresh();
    }

    /**
     * Required by the pull listener; the distance is ignored.
     */
    @Override
    public void onPullDistance(int distance) {

    }

    /**
     * Required by the pull listener; the enabled state is ignored.
     */
    @Override
    public void onPullEnable(boolean enable) {
    }

    /** Ends the list's load-more or refresh indicator, whichever the request started. */
    protected void stopRefreshIndicator() {
        if (isLoadMore) {
            mRefreshLayout.setLoadMore(false);
        } else {
            mRefreshLayout.setRefreshing(false);
        }
        // Resetting the flag makes the next request default to the pull-refresh spinner unless
        // load-more sets it again.
        isLoadMore = false;
    }

}
