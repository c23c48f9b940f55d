/*
 * Abstract fragment for a record list with three filter labels, for flow step, time and state,
 * above a pull-to-refresh list. onCreateView inflates and binds the views, then onActivityCreated
 * sets the context, loads the filter options and attaches listeners. Tapping a label opens a
 * dropdown under horizontal_line, and picking a row rewrites the label, calls a subclass hook and
 * stores the index in a static selection field. Pull gestures, OK activity results and becoming
 * visible all push the list into refreshing, and subclasses supply the adapter, the state options
 * and the six hooks.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.adapter.ApplyRecordPopuAdapter;
import cn.com.pelrovio.projectk.act.apply_cost.adapter.MyRecordFlowAdapter;
import cn.com.pelrovio.projectk.act.apply_cost.entity.Apply2MeEntity;
import cn.com.pelrovio.projectk.act.apply_cost.widget.DrawableCenterCheckedTextView;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi") public abstract class BaseRecordFragment extends Fragment implements View.OnClickListener
{
    @Bind(R.id.listview)
    public PullToRefreshListView listview;
    @Bind(R.id.cost_step_textview)
    public DrawableCenterCheckedTextView cost_step_textview;
    @Bind(R.id.cost_time_textview)
    public DrawableCenterCheckedTextView cost_time_textview;
    @Bind(R.id.cost_state_textview)
    public DrawableCenterCheckedTextView cost_state_textview;
    @Bind(R.id.horizontal_line)
    public View                  horizontal_line;
    /**
     * Set by subclasses, and notified after every choice in a String[] popup, so it must be
     * non-null before any such popup is used.
     */
    public BaseAdapter           adapter;
    public String[]              stepArray;
    public String[]              timeArray;
    /**
     * Passed to the state popup, though no method of this class assigns it.
     */
    public String[]              stateArray;
    public String[]              popuArray;
    public ArrayList<Apply2MeEntity> stepList;
    public Context context;
    /**
     * Static, so these three indexes are shared by every instance of every subclass and outlive a
     * single fragment. flowSelect indexes stepList, timeSelect indexes timeArray, and timeSelect
     * starts at 1 rather than 0.
     */
    public static int flowSelect=0;
    public static int timeSelect=1;
    public static int stateSelect=0;
    /**
     * Set just before refresh or loadMore runs, so code started by a pull can tell which direction
     * started it.
     */
    public boolean isLoadMore=false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the Fragment attaches the returned view to the container
        // itself.
        View v=inflater.inflate(R.layout.cost_apply_record, container,false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // context is set before initData and the listeners, because the popups and the refresh
        // labels read it. setMyListener also needs the views that onCreateView already bound.
        context=getActivity();
        initData();
        setMyListener();
    }

    public void initData() {
        fillStepList();
        timeArray=getResources().getStringArray(R.array.cost_time_array);
        popuArray=getResources().getStringArray(R.array.cost_title_popu1);
    }

    public void fillStepList() {
        stepArray=getResources().getStringArray(R.array.cost_step_array);
        // The database flows are appended after a title-only entry, so popup position 0 is that
        // entry and the first flow is position 1. With three flows, stepList has four items and
        // the last flow is position 3.
        List<Apply2MeEntity> list=IMDbHelper.getAllFlowName();
        stepList=new ArrayList<Apply2MeEntity>();
        Apply2MeEntity entity=new Apply2MeEntity();
        entity.setTitle("全部流程");
        stepList.add(entity);
        stepList.addAll(list);

    }
    public void setMyListener() {
        cost_step_textview.setOnClickListener(this);
        cost_time_textview.setOnClickListener(this);
        cost_state_textview.setOnClickListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The reported position is shifted down by one, so a row the list reports as
                // position 1 reaches searchFlowDetail as 0.
                searchFlowDetail(position-1);
            }
        });
        // OnRefreshListener2 gives pull-down and pull-up separate callbacks, and the two are
        // routed to refresh and loadMore.
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                /** 更新时间 */
                String label = DateUtils.formatDateTime(context,System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // 更新显示拉取标签
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                isLoadMore=false;
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(context,System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 更新显示拉取标签
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                isLoadMore=true;
                loadMore();
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // The step label opens the entity-list popup and the other two open the String[] popup.
        // Clicks with any other id do nothing.
        switch (v.getId())
        {
            case R.id.cost_step_textview:
                showPopuWindow(stepList,v);
                break;
            case R.id.cost_state_textview:
                showPopuWindow(stateArray,v);
                break;
            case R.id.cost_time_textview:
                showPopuWindow(timeArray,v);
                break;
        }
    }
    /**
     * If v is not a TextView, nothing is shown. Otherwise the label is highlighted, and the choice
     * updates its text, runs the hook for its id, stores the index and notifies this fragment's
     * adapter.
     */
    private void showPopuWindow(final String[] array, final View v)
    {
        if( v instanceof TextView){
        TextView label = (TextView)v;
        label.setTextColor(getResources().getColor(R.color.pager_indicator_color));
            if( v instanceof DrawableCenterCheckedTextView){
                DrawableCenterCheckedTextView checkedLabel = (DrawableCenterCheckedTextView)v;
                checkedLabel.setChecked(true);
            }
            ListView popuList = new ListView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popuList.setLayoutParams(params);
            LinearLayout ll = new LinearLayout(context);
            ll.addView(popuList);
            ll.setBackgroundColor(Color.parseColor("#000000"));
            // Alpha 100 on the 0–255 scale gives a partly transparent black behind the list,
            // visible below its rows.
            ll.getBackground().setAlpha(100);
            final PopupWindow mPopupWindow = new PopupWindow(ll, ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setAnimationStyle(R.style.popupwindow_anim);
            popuList.setBackgroundColor(getResources().getColor(R.color.white));
            popuList.setDivider(null);
            popuList.setCacheColorHint(getResources().getColor(R.color.transparent));
            ApplyRecordPopuAdapter adapter = new ApplyRecordPopuAdapter(context, array,((TextView) v).getText().toString());
            popuList.setAdapter(adapter);
            popuList.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    ((TextView) v).setText(parent.getItemAtPosition(position).toString());
                    // The branch is chosen by the id of the tapped label, so the same popup code
                    // serves time and state.
                    if( v.getId() == R.id.cost_step_textview){
                        onFlowClick( position);
                        flowSelect=position;
                    }
                    else if( v.getId() == R.id.cost_time_textview){
                        onTimeClick(position);
                        timeSelect=position;
                    }
                    else if( v.getId() == R.id.cost_state_textview){
                        onStateClick(position);
                        stateSelect=position;
                    }

                    BaseRecordFragment.this.adapter.notifyDataSetChanged();
                    mPopupWindow.dismiss();
                }
            });
            // A tap on the dim area of the container, outside the list rows, closes the popup.
            ll.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mPopupWindow != null)
                    {
                        mPopupWindow.dismiss();
                    }
                }
            });
            // Focusable plus outside-touchable, together with a non-null background drawable, let
            // outside touches and the back key dismiss the popup on platform versions that need a
            // background for that.
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            // Every way of closing the popup passes through here, undoing the highlight and
            // checked state set when it opened.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    TextView label = (TextView) v;
                    label.setTextColor(getResources().getColor(R.color.notice_deep_gray));
                    if (v instanceof DrawableCenterCheckedTextView)
                    {
                        DrawableCenterCheckedTextView checkedLabel = (DrawableCenterCheckedTextView) v;
                        checkedLabel.setChecked(false);
                    }
                }
            });

            // All popups anchor under horizontal_line rather than the tapped label, so each opens
            // in the same place.
            mPopupWindow.showAsDropDown(horizontal_line);
            mPopupWindow.update();
        }
    }
    /**
     * Variant for flow entities: rows show getTitle, a choice always calls onFlowClick whatever v
     * is, and the fragment's adapter is not notified. It also caps the visible height.
     */
    private void showPopuWindow(List<Apply2MeEntity> list, final View v)
    {
        if( v instanceof TextView){
            TextView label = (TextView)v;
            label.setTextColor(getResources().getColor(R.color.pager_indicator_color));
            if( v instanceof DrawableCenterCheckedTextView){
                DrawableCenterCheckedTextView checkedLabel = (DrawableCenterCheckedTextView)v;
                checkedLabel.setChecked(true);
            }
            ListView popuList = new ListView(context);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popuList.setLayoutParams(params);
            LinearLayout ll = new LinearLayout(context);
            ll.addView(popuList);
            ll.setBackgroundColor(Color.parseColor("#000000"));
            ll.getBackground().setAlpha(100);
            final PopupWindow mPopupWindow = new PopupWindow(ll, ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setAnimationStyle(R.style.popupwindow_anim);
            popuList.setBackgroundColor(getResources().getColor(R.color.white));
            popuList.setDivider(null);
            popuList.setCacheColorHint(getResources().getColor(R.color.transparent));
            MyRecordFlowAdapter adapter = new MyRecordFlowAdapter(context, list,((TextView) v).getText().toString());
            popuList.setAdapter(adapter);
            popuList.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    ((TextView) v).setText(((Apply2MeEntity)parent.getItemAtPosition(position)).getTitle());
                    onFlowClick(position);
                    flowSelect=position;
                    mPopupWindow.dismiss();
                }
            });
            ll.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mPopupWindow != null)
                    {
                        mPopupWindow.dismiss();
                    }
                }
            });
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    TextView label = (TextView) v;
                    label.setTextColor(getResources().getColor(R.color.notice_deep_gray));
                    if (v instanceof DrawableCenterCheckedTextView)
                    {
                        DrawableCenterCheckedTextView checkedLabel = (DrawableCenterCheckedTextView) v;
                        checkedLabel.setChecked(false);
                    }
                }
            });
            // Measuring with 0 is an unspecified measure, under which ListView reports roughly one
            // row's height, so height serves as one row.
            popuList.measure(0,0);
            int height=popuList.getMeasuredHeight();
            // show at most four rows
            if( list.size()>4){
                params.height = 4*height;
                popuList.setLayoutParams(params);
            }
            mPopupWindow.showAsDropDown(horizontal_line);
            mPopupWindow.update();
        }
    }


    /**
     * Runs on pull-down, with isLoadMore already false.
     */
    public abstract void refresh();

    /**
     * Runs on pull-up, with isLoadMore already true.
     */
    public abstract void loadMore();

    /**
     * position indexes stepList, so 0 is the leading entry added in fillStepList.
     */
    public abstract void onFlowClick(int position);

    /**
     * position indexes timeArray and is stored afterwards in timeSelect.
     */
    public abstract void onTimeClick(int position);

    /**
     * position indexes stateArray and is stored afterwards in stateSelect.
     */
    public abstract void onStateClick(int position);

    /**
     * Receives the list position minus one.
     */
    public abstract void searchFlowDetail(int position);

    public void jumpToPage(Class<?> clz){
        Intent intent=new Intent(context,clz);
        startActivity(intent);
    }

    /**
     * Same as the one-argument form, but copies the bundle's extras onto the Intent first.
     */
    public void jumpToPage(Class<?> clz,Bundle b){
        Intent intent=new Intent(context,clz);
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload. Request code 999 and every other code take the same
        // action, and other result codes do nothing.
        if( resultCode == Activity.RESULT_OK) {
            if( requestCode == 999){
                listview.setRefreshing();
            }
            else {
                listview.setRefreshing();
            }
        }
    }
    public void setRefesh() {
        listview.setRefreshing();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onCreateView binds the views, when listview is still null.
        // Each time the fragment becomes visible after binding, the list is put back into
        // refreshing.
        if(isVisibleToUser&&listview!=null){
            listview.setRefreshing();
        }
    }
}
