/*
 * Shows a course's replies, loaded page by page from HttpAddress.LEARNING_REPLYS by offset, and
 * opens CourseEditActivity to write a reply. The course id arrives in a CourseDetailEvent on the
 * default EventBus. A pull-down reload, a pull-up load-more and an ACTION_REFRESH_LIST broadcast
 * all go through getNetValue. getNetValue rebuilds or extends mList, then updates the 评论(n) header
 * and the empty state. The bus registration from onCreate and the receiver registered in
 * setupViews are both released in onDestroy.
 */
package cn.com.pelrovio.projectk.act.learn_online.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.learn_online.CourseDetailEvent;
import cn.com.pelrovio.projectk.act.learn_online.CourseEditActivity;
import cn.com.pelrovio.projectk.act.learn_online.Entity.ReplayEntity;
import cn.com.pelrovio.projectk.act.learn_online.adapter.ReplyAdapter;
import cn.com.pelrovio.projectk.base.BaseListFragment;
import cn.com.pelrovio.projectk.base.CallBack;
import cn.com.pelrovio.projectk.base.LoadingView;
import cn.com.pelrovio.projectk.base.VolleyError;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@SuppressLint({ "NewApi", "ShowToast" })
public class CourseMaterialsFragment extends BaseListFragment  implements AdapterView.OnItemClickListener {

    private int action;
    private LoadingView errow_view;

    private static final int RECODE = 0x3021;
    // A broadcast with this action, sent while the receiver is registered, reloads the list from
    // offset 0.
    public static final String ACTION_REFRESH_LIST =
            "cn.com.pelrovio.projectk.act.learn_online.fragments.intent.action.ACTION_REFRESH_LIST_MYDEVICELIST";  //刷新列表的Action
    // Holds every entry shown so far, and its size is the offset the next load-more asks from.
    private List<ReplayEntity> mList = new ArrayList<ReplayEntity>();
    // Offset sent with the last request: 0 for a reload, otherwise mList.size(), e.g. 20 after two
    // pages of 10.
    private int offset = 0;


    private TextView tvTopNum;
    // Null until a CourseDetailEvent with a message arrives; getNetValue and both edit intents use
    // whatever value it holds when they run.
    private String course_id;
    private ListItemDialog listItemDialog;


    // Keeps action in the arguments bundle so it survives re-creation; setupViews reads it back
    // through getArguments().
    public static CourseMaterialsFragment  newInstance(int action){
        Bundle bundle = new Bundle();
        bundle.putInt("action",action);
        CourseMaterialsFragment learnFragment = new CourseMaterialsFragment();
        learnFragment.setArguments(bundle);
        return learnFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_materials, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(true);
    }

    @Override
    public void setupViews(View contentView) {
        super.setupViews(contentView);
        // Relies on creation through newInstance; without arguments getArguments() returns null.
        action = getArguments().getInt("action");

        IntentFilter myDeviceFilter = new IntentFilter();
        myDeviceFilter.addAction(ACTION_REFRESH_LIST);
        mContext.registerReceiver(mRefreshReceiver, myDeviceFilter);
        mListView.setOnItemClickListener(this);
        tvTopNum = (TextView) contentView.findViewById(R.id.item_top_tv_num);
        // The fragment itself is the listener; onClick handles this id and passes every click to
        // the base class first.
        contentView.findViewById(R.id.item_top_imageview).setOnClickListener(this);
        errow_view = (LoadingView) contentView.findViewById(R.id.errow_view);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.item_top_imageview :
                Intent editIntent = new Intent(mContext,CourseEditActivity.class);
                editIntent.putExtra("id",course_id);
                // Passes "0" as member_id, where a reply chosen from a list row passes that
                // entry's member id instead.
                editIntent.putExtra("member_id", "0");
                startActivity(editIntent);
                break;
        }
    }

    @Override
    protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {
        // Mode 1 reloads from the start and mode 2 appends; any other mode starts no request.
        if(mode == 1){
            getNetValue(false);
        }else if(mode == 2){
            getNetValue(true);
        }
    }
    private void getNetValue(final boolean isLoadMore ){

        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("token", Login_util.getInstance().getToken(mContext));
        params.put("course_id", course_id);


        // A load-more asks for the entries after the ones already shown, so one that fails or
        // comes back empty is asked for again from the same entry.
        if (!isLoadMore) {
            offset = 0;
        } else {
            offset = mList.size();
        }
        params.put("offset", offset);


        getListData(isLoadMore, new CallBack<JSONObject>() {
            @Override
            public void onComplete(boolean isSuccess, JSONObject data) {
                // Stops the pull indicator first, and onError does the same, so a finished request
                // always ends the refreshing state.
                mPullToRefreshListView.onRefreshComplete();
                if (isSuccess) {
                    // Clearing waits for a successful reply, so a failed reload leaves the old
                    // entries on screen.
                    if (!isLoadMore) {
                        if(mList.size() > 0){
                            mList.clear();
                        }
                    }
                    try {
                        // Parses the JSON text under "data" into entities; a missing "data" key
                        // throws and lands in the catch below, leaving mList as cleared or as it
                        // was.
                        List<ReplayEntity> tempList = CostUtil.getList(data.getString("data"),ReplayEntity.class);
                        if (tempList != null && tempList.size() > 0) {
                            mList.addAll(tempList);
                        }else if(isLoadMore){
                            ToastUtils.showShort(mContext, getResources().getString(R.string.no_more_data));
                        }

                        // The header counts all entries held, e.g. 评论(15) after pages of 10 and 5,
                        // not the size of the last page.
                        if(mList == null || mList.size() == 0){
                            tvTopNum.setText("评论(0)");
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                            // Shows the empty-state image and text over the list.
                            mPullToRefreshListView.setFailureLoadBg(R.drawable.pub_fauseload_icon,"暂无内容");
                        }else{
                            tvTopNum.setText("评论("+mList.size()+")");
                            // A transparent background and empty text hide the empty state again.
                            mPullToRefreshListView.setFailureLoadBg(R.color.transparent,"");
                            updateListView(isLoadMore);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Notifies any existing adapter so it redraws after a reload has already
                        // cleared mList.
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Only stops the indicator; mList, offset and the header count stay as they were.
                mPullToRefreshListView.onRefreshComplete();
            }
        }, HttpAddress.LEARNING_REPLYS, params, 1);

    }



    // A load-more only notifies, since the adapter was built on this same mList object; a reload
    // builds a new ReplyAdapter on mList and sets it on the list view.
    private void updateListView(boolean isLoadMore) {
        // 判断是否是在添加行
        if (isLoadMore) {
            mAdapter.notifyDataSetChanged();
        }else {
            mAdapter = new ReplyAdapter(mContext, mList);
            mListView.setAdapter(mAdapter);
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void lazyLoad() {

    }
    // Delivered by EventBus on the main thread; it only records the course id and starts no load,
    // so the new id is first used on the next pull or refresh broadcast.
    public void onEventMainThread(CourseDetailEvent event) {
        if(event.getMsg()!= null){
            course_id = event.getMsg().getCourse_id();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mRefreshReceiver != null) {mContext.unregisterReceiver(mRefreshReceiver);}
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one so the tapped row maps to its mList index: position 1 gives entry 0.
        showDeleteDialog(position - 1);
    }

    // Offers a single 回复 (reply) item; location is the mList index of the tapped entry.
    public void showDeleteDialog(final int location) {
        String[] replyItems = {"回复"};
        listItemDialog = new ListItemDialog(mContext);
        listItemDialog.setNoTitle();
        listItemDialog.setCanceledOnTouchOutside(true);
        listItemDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) //按下的如果是BACK
                {
                    listItemDialog.dismiss();
                }
                // Returning false after dismissing lets the dialog's own key handling run as well.
                return false;
            }
        });
        listItemDialog.setItems(replyItems, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent editIntent = new Intent(mContext,CourseEditActivity.class);
                editIntent.putExtra("id",course_id);
                // Looks up location in mList when the item is chosen, not when the dialog was
                // opened.
                editIntent.putExtra("member_id",mList.get(location).getMember_id());
                startActivity(editIntent);

                listItemDialog.dismiss();
            }
        },R.color.gray_c1);
        listItemDialog.show();
    }

    private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action.equals(ACTION_REFRESH_LIST)) {
                // Reloads from offset 0, replacing mList only once the reply succeeds.
                getNetValue(false);
            }
        }
    };





}
