/*
 * Serves as the shared base for cost-record list screens: it inflates the record layout and binds
 * its views. It wires three filter labels, a load-more footer button, swipe refresh and row clicks
 * to abstract hooks that subclasses implement. A filter tap opens a drop-down popup built by
 * showPopuWindow; a pick rewrites the tapped label, calls onFlowClick, onTimeClick or
 * onStateClick, and stores the index in a static field. Order matters: onActivityCreated sets up
 * the footer, data, adapter and listeners before onResume calls getDataFromServer, and onDestroy
 * detaches listeners before unbinding the views.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.adapter.ApplyRecordPopuAdapter;
import cn.com.pelrovio.projectk.act.apply_cost.adapter.CommonBaseAdapter;
import cn.com.pelrovio.projectk.act.apply_cost.adapter.MyRecordFlowAdapter;
import cn.com.pelrovio.projectk.act.apply_cost.entity.Apply2MeEntity;
import cn.com.pelrovio.projectk.act.apply_cost.widget.DrawableCenterCheckedTextView;
import cn.com.pelrovio.projectk.act.home.myfile.NoScrollListview;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public abstract class BaseCostRecordFragment extends Fragment implements View.OnClickListener {
    public Context mContext;
    /**
     * Static, so the chosen indices are shared by every instance of every subclass and outlive a
     * single fragment. Each is written right after its on...Click hook runs, so inside the hook it
     * still holds the previous choice. Time starts at index 1, flow and state at 0.
     */
    public static int flowSelect = 0;//筛选条件的id
    public static int timeSelect = 1;
    public static int stateSelect = 0;
    /**
     * Label sources for the filter popups: timeArray and popuArray are read from resources in
     * initData, and stepArray in fillStepList.
     */
    public String[] timeArray;//筛选条件的存储容器
    public String[] popuArray;
    public String[] stateArray;
    public String[] stepArray;

    /**
     * Flow filter entries: index 0 is the added "全部流程" entry and the rest come from
     * IMDbHelper.getAllFlowName, so popup positions line up with this list.
     */
    public ArrayList<Apply2MeEntity> stepList;
    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null by unbind in onDestroy; each
     * id must exist in cost_apply_record or binding fails.
     */
    @Bind(R.id.cost_step_textview)
    public DrawableCenterCheckedTextView cost_step_textview;
    @Bind(R.id.cost_time_textview)
    public DrawableCenterCheckedTextView cost_time_textview;
    @Bind(R.id.cost_state_textview)
    public DrawableCenterCheckedTextView cost_state_textview;
    @Bind(R.id.horizontal_line)
    public View horizontal_line;
    @Bind(R.id.mListview)
    NoScrollListview mListview;

    @Bind(R.id.mSrl)
    SwipeRefreshLayout mSrl;
    @Bind(R.id.listview)
    PullToRefreshListView listview;
    @Bind(R.id.mScrollView)
    ScrollView mScrollView;
    @Bind(R.id.nodata_wrapper)
    LinearLayout nodata_wrapper;
    @Bind(R.id.txt_nodata_msg)
    TextView txt_nodata_msg;
    /**
     * The handler, load-more button and its progress bar are created in onActivityCreated from the
     * footer layout, so they are null before then; the handler is nulled again in onDestroy.
     */
    protected Handler mHandler;
    protected Button mLoadMoreButton;
    protected ProgressBar mProgressBar;//加载更多时的等待控件

    //上拉加载的数量控制
    protected int pre_size;

    /**
     * While true, the row click handler set in setMyListener does nothing.
     */
    public boolean isLoadMore = false;

    /**
     * Must set mAdapter or adapter; onActivityCreated installs mAdapter when it is non-null and
     * falls back to adapter otherwise.
     */
    protected abstract void initAdapter();

    public abstract void onTimeClick(int position);

    public abstract void onFlowClick(int position);

    public abstract void onStateClick(int position);

    protected abstract void getDataFromServer();//请求网络的抽象方法
    protected abstract void notifyApdater(String s);//更新adapter的抽象方法

    protected CommonBaseAdapter mAdapter;
    public BaseAdapter adapter;
    /**
     * Row view and list position from the last handled row click, kept for onActivityResult; -1
     * means no row has been clicked yet.
     */
    View v;
    int clicked_position = -1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.cost_apply_record, container, false);
        // Binding happens before the view is returned, so every later callback can use the
        // annotated fields.
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the first, which comes after onActivityCreated has
        // installed the adapter and listeners.
        getDataFromServer();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        mSrl.setVisibility(View.VISIBLE);
        listview.setVisibility(View.GONE);
        // The footer is added before setAdapter below, which older ListView versions require; its
        // button and progress bar are kept in fields for later callbacks.
        View v = View.inflate(getActivity(), R.layout.footer, null);
        mLoadMoreButton = (Button) v.findViewById(R.id.load_more);
        mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        mHandler = new Handler();
        mListview.addFooterView(v);
        // initData runs first, so stepList and the resource arrays are ready for initAdapter and
        // for the filter popups.
        initData();
        initAdapter();
        mListview.setAdapter(mAdapter == null ? adapter : mAdapter);
        setMyListener();
        mSrl.setSize(SwipeRefreshLayout.LARGE);
        mSrl.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        // Offline, the user is warned and the load-more button is hidden; online, the progress
        // dialog is shown ahead of the load that onResume starts.
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            Toast.makeText(mContext, "网络不可用,请检查设置", Toast.LENGTH_SHORT).show();
            mLoadMoreButton.setVisibility(View.GONE);

        } else {
            ProgressBar_util.startProgressDialog(true,getActivity());
        }


    }

    @Override
    public void onDestroy() {
        // Listeners are cleared before ButterKnife.unbind because unbind sets these bound fields
        // to null; mLoadMoreButton is not a bound field.
        cost_step_textview.setOnClickListener(null);
        cost_time_textview.setOnClickListener(null);
        cost_state_textview.setOnClickListener(null);
        mLoadMoreButton.setOnClickListener(null);
        mListview.setOnItemClickListener(null);
        mSrl.setOnRefreshListener(null);
        mHandler = null;
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * Supplies a freshly inflated page with the tip "暂无数据" as the list's empty view.
     */
    protected void setEmpty_view() {
        View v = View.inflate(mContext, R.layout.cost_backed_page, null);
        TextView tv_tips = (TextView) v.findViewById(R.id.tv_tips);
        tv_tips.setText("暂无数据");
        mListview.setEmptyView(v);
    }

    protected void setInfo() {
        mLoadMoreButton.setText("没有更多了");
    }

    /**
     * Shows the end-of-list text only when more than 8 items came back; with 8 or fewer, or null,
     * the footer button is hidden. For example, 9 items leave the button reading "没有更多了", while 5
     * items hide it.
     */
    protected void setInfo(List listSize) {
        if (listSize != null && listSize.size() > 8)
            mLoadMoreButton.setText("没有更多了");
        else
            mLoadMoreButton.setVisibility(View.GONE);
    }

    public void initData() {
        fillStepList();
        timeArray = getResources().getStringArray(R.array.cost_time_array);
        popuArray = getResources().getStringArray(R.array.cost_title_popu1);
    }

    /**
     * Rebuilt on each call: the entity titled "全部流程" is added first, then the database flows. A
     * null result leaves only that first entry, so the flow popup always has at least one row.
     */
    private void fillStepList() {
        stepArray = getResources().getStringArray(R.array.cost_step_array);
        List<Apply2MeEntity> apply2MeEntitys = IMDbHelper.getAllFlowName();
        stepList = new ArrayList<Apply2MeEntity>();
        Apply2MeEntity wholeStep = new Apply2MeEntity();
        wholeStep.setTitle("全部流程");
        stepList.add(wholeStep);
        if (apply2MeEntitys != null) stepList.addAll(apply2MeEntitys);
    }

    protected void setMyListener() {
        cost_step_textview.setOnClickListener(this);
        cost_time_textview.setOnClickListener(this);
        cost_state_textview.setOnClickListener(this);
        mLoadMoreButton.setOnClickListener(this);

        // The row view and position are stored before searchFlowDetail runs, so onActivityResult
        // can later remove that row.
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(!isLoadMore){
                    v = view;
                    clicked_position = position;
                    searchFlowDetail(position);
                }
            }

        });

        // Swipe refresh reloads only when connected; offline it stops the spinner at once, since
        // getDataFromServer is not called.
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtils.isNetworkConnected(mContext)) {
                    Toast.makeText(mContext, "网络不可用,请检查设置", Toast.LENGTH_SHORT).show();
                    mSrl.setRefreshing(false);
                } else getDataFromServer();

            }
        });
    }

    /**
     * Animates the scroll view's scrollX and scrollY to the target together; the set's 1000 ms
     * duration overrides each animator's 500 ms, so the move takes one second.
     */
    protected void smoothScrollToPosition(int x, int y) {
        ObjectAnimator animator1 = ObjectAnimator.ofInt(mScrollView, "scrollX", x),
                animator2 = ObjectAnimator.ofInt(mScrollView, "scrollY", y);
        animator1.setDuration(500);
        animator2.setDuration(500);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000);
        set.playTogether(animator1, animator2);
        set.start();

    }

    /**
     * Returns true when connected; otherwise it shows the network toast and returns false.
     */
    protected boolean checkNetWork() {
        boolean flag = false;
        boolean isNetAvailable = NetworkUtils.isNetworkConnected(mContext);
        if (!isNetAvailable) {
            Toast.makeText(mContext, "网络不可用,请检查设置", Toast.LENGTH_SHORT).show();
        } else
            flag = true;
        return flag;
    }

    /**
     * Swaps the record list for the "没有数据" message; the pull-to-refresh list stays hidden both
     * here and in showDatas.
     */
    protected void setNoDatas() {
        mListview.setVisibility(View.GONE);
        txt_nodata_msg.setText("没有数据");
        txt_nodata_msg.setTextColor(getResources().getColor(R.color.report_deep_gray));
        nodata_wrapper.setVisibility(View.VISIBLE);
        listview.setVisibility(View.GONE);
    }

    protected void showDatas() {
        mListview.setVisibility(View.VISIBLE);
        nodata_wrapper.setVisibility(View.GONE);
        listview.setVisibility(View.GONE);
    }

    public abstract void loadMore();

    @Override
    public void onClick(View v) {
        // Each filter label opens a popup fed with its own entries; load_more calls loadMore only
        // after checkNetWork passes.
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
            case R.id.load_more:
                if (checkNetWork())
                    loadMore();

                break;
        }
    }

    public abstract void searchFlowDetail(int position);


    /**
     * 弹出筛选条件列表(状态、时间)
     */
    private void showPopuWindow(String[] name, final View v) {
        // Only TextView anchors get a popup, since the label is read and rewritten through
        // TextView; the anchor is highlighted and checked while the popup is open.
        if (v instanceof TextView) {

            ((TextView) v).setTextColor(getResources().getColor(R.color.pager_indicator_color));
            if (v instanceof DrawableCenterCheckedTextView)
                ((DrawableCenterCheckedTextView) v).setChecked(true);

            final ListView popuList = new ListView(mContext);
            LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popuList.setLayoutParams(listParams);

            LinearLayout layout = new LinearLayout(mContext);
            layout.addView(popuList);

            // The black backdrop at alpha 100 of 255 dims the area below the list, and a tap on it
            // dismisses the popup through the layout click listener.
            layout.setBackgroundColor(Color.parseColor("#000000"));
            layout.getBackground().setAlpha(100);

            final PopupWindow mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            mPopupWindow.setAnimationStyle(R.style.popupwindow_anim);

            popuList.setBackgroundColor(getResources().getColor(R.color.white));
            popuList.setDivider(null);
            popuList.setCacheColorHint(getResources().getColor(
                    R.color.transparent));

            // The adapter receives the anchor's current label along with the entries.
            final ApplyRecordPopuAdapter adp = new ApplyRecordPopuAdapter(
                    mContext, name, ((TextView) v).getText().toString());
            popuList.setAdapter(adp);
            popuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    ((TextView) v).setText(parent.getItemAtPosition(position).toString());
                    // The anchor id decides which hook fires. The hook runs before the static
                    // index is updated, so during onTimeClick timeSelect still holds the old
                    // choice; picking the second time entry then writes 1 to timeSelect.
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

                    mPopupWindow.dismiss();
                }

            });
            layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mPopupWindow != null)
                        mPopupWindow.dismiss();
                }
            });

            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setTouchable(true);

            // An empty background together with outside-touchable lets taps outside the popup
            // dismiss it.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            // Dismissal by any path restores the gray label and unchecks the anchor.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    ((TextView) v).setTextColor(getResources().getColor(R.color.notice_deep_gray));
                    if (v instanceof DrawableCenterCheckedTextView)
                        ((DrawableCenterCheckedTextView) v).setChecked(false);
                }
            });

            // Every popup drops below the shared horizontal line, not below the tapped label, so
            // all filters open in the same place.
            mPopupWindow.showAsDropDown(horizontal_line);

            mPopupWindow.update();
        }
    }


    /**
     * 弹出流程筛选列表,超过4项时限制为4项的高度
     */
    private void showPopuWindow(List<Apply2MeEntity> name, final View v) {
        // Builds the same popup as the String[] version, but with Apply2MeEntity rows, and it only
        // reaches the flow hook.
        if (v instanceof TextView) {

            ((TextView) v).setTextColor(getResources().getColor(R.color.pager_indicator_color));
            if (v instanceof DrawableCenterCheckedTextView)
                ((DrawableCenterCheckedTextView) v).setChecked(true);

            final ListView popuList = new ListView(mContext);
            LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            popuList.setLayoutParams(listParams);

            LinearLayout layout = new LinearLayout(mContext);
            layout.addView(popuList);

            layout.setBackgroundColor(Color.parseColor("#000000"));
            layout.getBackground().setAlpha(100);

            final PopupWindow mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            mPopupWindow.setAnimationStyle(R.style.popupwindow_anim);

            popuList.setBackgroundColor(getResources().getColor(R.color.white));
            popuList.setDivider(null);
            popuList.setCacheColorHint(getResources().getColor(
                    R.color.transparent));

            final MyRecordFlowAdapter adp = new MyRecordFlowAdapter(
                    mContext, name, ((TextView) v).getText().toString());
            popuList.setAdapter(adp);
            popuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Position counts the leading "全部流程" entry, so 0 means all flows and 1 means
                    // the first database flow; the label shows the entry's title.
                    Apply2MeEntity entity = (Apply2MeEntity) parent.getItemAtPosition(position);
                    ((TextView) v).setText(entity.getTitle());
                    onFlowClick(position);
                    flowSelect = position;
                    mPopupWindow.dismiss();
                }

            });
            layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mPopupWindow != null)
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
                    if (v instanceof DrawableCenterCheckedTextView)
                        ((DrawableCenterCheckedTextView) v).setChecked(false);
                }
            });
            // Measuring with unspecified specs makes the ListView report the height of one row.
            // With more than four entries the list is fixed at four rows and scrolls: a 40 px row
            // and 7 entries give 160 px. With four or fewer entries the list keeps wrap_content.
            popuList.measure(0,0);
            int height = popuList.getMeasuredHeight();
            if(name.size() >4)
            {
                listParams.height = height*4;
                popuList.setLayoutParams(listParams);
            }
            mPopupWindow.showAsDropDown(horizontal_line);

            mPopupWindow.update();
        }
    }


    /**
     * Starts the given activity from mContext; the second overload also adds the bundle as extras.
     */
    public void jumpToPage(Class<?> clz){
        Intent intent = new Intent(mContext, clz);
        startActivity(intent);
    }

    public void jumpToPage(Class<?> clz,Bundle bundle){
        Intent intent = new Intent(mContext, clz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK with data, removes the row remembered by the last row click from mAdapter;
        // if only the plain adapter is in use, or no row was clicked, the list is left untouched.
        if(resultCode == Activity.RESULT_OK)
        {
            if(data!= null && mAdapter !=  null && clicked_position != -1)
            {
                mAdapter.deleteItem(v,clicked_position);
            }
        }
    }


}
