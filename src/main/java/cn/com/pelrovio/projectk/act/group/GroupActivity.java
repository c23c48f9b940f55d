/*
 * Shows the signed-in user's groups in a pull-to-refresh list, with a banner for pending join
 * requests. Opening the screen starts a refresh, and every pull reloads groups from the local
 * database through addData. loadData instead fetches groups from the server and stores the ones
 * not yet saved locally. Both loaders refill the shared mGroups list that the adapter reads
 * directly, then call loadApplyData. Its result reaches the banner through mHandler: message 0
 * shows the banner and message 1 hides it. mAdapter is created in initVariable and must exist
 * before initData attaches it and before any refresh callback uses it.
 */
package cn.com.pelrovio.projectk.act.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.act.im.selectmember.NewChattingActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.JoinMember;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.im.init.ImHelpers;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupActivity extends FrameActivity{

    /**
     * Action string that GroupJioneReceiver matches before it reloads the join-request banner.
     */
    public static final String REFRESH = "GROUP_REFRESH";
    /**
     * Order matters: onOptionsMenu1Click treats position 0 as starting a new chat and position 1
     * as searching for a group.
     */
    public static final String[] OPTIONS_MENU_TITLES = new String[]{"新建群组","加入群组"};
    @Bind(R.id.listview)    PullToRefreshListView mListview;
    @Bind(R.id.txt_new_msg)    TextView mTxtNewMsg;
    @Bind(R.id.nodata_wrapper)
    View mNoDataWrapper;

    private GroupAdapter mAdapter;
    private HttpUtils mHttpUtils;
    /**
     * GroupAdapter holds this same list object, so the loaders clear and refill it in place and
     * then notify the adapter; assigning a new list here would detach the adapter.
     */
    private List<Group> mGroups = new ArrayList<>();
    /**
     * Built lazily on the first showPopupWindow call and reused afterwards, so titles and
     * listeners passed to later calls are ignored.
     */
    private PopupWindow mPopupWindow;

    public void showPopupWindow(String[] titles,View anchar,AdapterView.OnItemClickListener onItemClickListener){
        if (mPopupWindow == null){
            mPopupWindow = getPopupWindow(titles, onItemClickListener);
            mPopupWindow.getContentView().findViewById(R.id.listview).setBackgroundResource(R.drawable.notice_more_toast_bg_right);
        }
        mPopupWindow.showAsDropDown(anchar);
    }
    private void addData(){
        // Stops the pull indicator 500 ms later whatever the outcome, because the database read
        // below runs synchronously and sets no refresh state itself.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mListview.onRefreshComplete();
            }
        }, 500);
        try {
            //从本地库加载数据
            List<Group> groups = IMDbHelper.loadGroups();

            if (groups != null) {
                for (int i = 0; i < groups.size(); i++) {
                    Group group = groups.get(i);
                    // One local query per group fills in the member count shown in each row.
                    int groupMemberSize = IMDbHelper.loadMemberSizeByGroupId(group.getGroup_id());
                    group.setGroup_member_number(groupMemberSize);
                }

                // A null or empty result leaves the previous rows and the no-data wrapper
                // untouched; only a non-empty result replaces the list. Example: a refresh that
                // finds zero groups keeps the old rows on screen.
                if (groups != null && groups.size() != 0) {
                    mGroups.clear();
                    mGroups.addAll(groups);
                    mNoDataWrapper.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                    // The join-request check runs only when at least one group was loaded.
                    loadApplyData();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        // The request carries the login token and is_group_member set to "1".
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("is_group_member", "1");
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.GET_GROUP;
        HttpHelpers.xutilsPostRequest(GroupActivity.this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Stops the indicator before parsing, so it ends even when the response cannot be
                // parsed.
                mListview.onRefreshComplete();
                if (responseInfo.result != null) {
                    try {
                        String result = responseInfo.result;
                        Log.i("zj","GET_GROUP="+result);
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("code") == 0) {
                            String data = jsonObject.getString("data");
                            // The data field counts as empty when it is null, "" or "[]", and the
                            // no-data wrapper is shown in that case.
                            if (data != null && !"".equals(data) && !"[]".equals(data)) {
                                List<Group> groups = Group.json2List(data);
                                if (groups != null && groups.size() != 0) {

                                    try {
                                        //数据库中还没有的群组, 保存从接口返回的数据
                                        for (Group group : groups) {
                                            // The local lookup uses the group id as a string. Only
                                            // groups missing locally are saved, so existing rows
                                            // are not updated from this response.
                                            Group groupes = IMDbHelper.loadGroupByImId("" + group.group_id);
                                            if (groupes == null) {
                                                IMDbHelper.saveOrUpdate(IMDbHelper.getDbUtils(), group);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    mGroups.clear();
                                    mGroups.addAll(groups);
                                    mNoDataWrapper.setVisibility(View.GONE);
                                    mAdapter.notifyDataSetChanged();
                                    loadApplyData();

                                } else {
                                    mNoDataWrapper.setVisibility(View.VISIBLE);
                                }
                            } else {
                                mNoDataWrapper.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // For a non-zero code, the code itself is passed as a string to
                            // ShowServiceMessage.
                            ShowServiceMessage.Show(GroupActivity.this, jsonObject.getString("code"));
                            mNoDataWrapper.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mNoDataWrapper.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mListview.onRefreshComplete();
                mNoDataWrapper.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Banner updates go through this handler. Message 0 also notifies the adapter; message 1 only
     * hides the banner.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0://显示申请信息栏
                    mTxtNewMsg.setVisibility(View.VISIBLE);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 1://隐藏申请信息栏
                    mTxtNewMsg.setVisibility(View.GONE);
                    break;
            }
        }
    };
    /*查看是否有新的加入群组的申请*/
    void loadApplyData(){
        // This request adds no parameters of its own before it is posted.
        HashMap params = new HashMap();

        HttpHelperBean helperBean = new HttpHelperBean();
        helperBean.params = params;
        helperBean.url = HttpAddress.GROUP_JOIN_LIST;

        HttpHelpers.xutilsPostRequest(this, helperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Also ends the list's refresh indicator, because this request runs as part of a
                // refresh.
                mListview.onRefreshComplete();
                if (responseInfo.result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        if (jsonObject.getInt("code") == 0) {
                            String dataString = jsonObject.getString("data");
                            if (dataString != null && !"".equals(dataString) && !"[]".equals(dataString)) {
                                List<JoinMember> joinMembers = JoinMember.json2List(dataString);
                                // If the data parses to no members, no message is sent and the
                                // banner keeps its current state.
                                if (joinMembers != null && joinMembers.size() != 0) {

                                    // The text is set before message 0 is sent, so the banner
                                    // appears with the new count. Example: three pending requests
                                    // give "您有3条待处理入群申请, 点击查看".
                                    mTxtNewMsg.setText("您有"+joinMembers.size()+"条待处理入群申请, 点击查看");
                                    mHandler.sendEmptyMessage(0);
                                }
                            }else{
                                mHandler.sendEmptyMessage(1);
                            }
                        } else {
                            ShowServiceMessage.Show(GroupActivity.this, jsonObject.getString("code"));
                            mHandler.sendEmptyMessage(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(1);
                    }
                } else {
                    // A null result shows a service-error toast and leaves the banner as it was.
                    Toast.makeText(GroupActivity.this, R.string.error_service, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mListview.onRefreshComplete();
                mHandler.sendEmptyMessage(1);
            }
        });
    }
    @Override
    protected void initView() {

    }

    @Override
    protected void initVariable() {
        mHttpUtils = BaseApplication.getInstance().getHttpUtils();
        // The adapter receives the mGroups reference itself, which is what keeps it in step with
        // the loaders.
        mAdapter = new GroupAdapter(this, mGroups);
    }

    @Override
    protected void initListener() {
        // Pulling down and pulling up do the same thing: each stamps the current date and time as
        // the last-updated label and reloads groups from the local database.
        mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(GroupActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                addData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(GroupActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                addData();
            }
        });
        mListview.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one for the header row that the pull-to-refresh list puts before the
                // items. Example: tapping the first group gives position 1, which maps to mGroups
                // index 0.
                Group group = mGroups.get(position - 1);
                ImHelpers.getInstance(BaseApplication.getInstance()).canChatting(group.getIm_group_id());
            }
        });
        // Tapping the banner opens the list of pending join requests.
        mTxtNewMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupActivity.this, GroupJoinApplyListActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initData() {
        mListview.setAdapter(mAdapter);
        // Starting the refresh programmatically fires the refresh listener, which loads the first
        // data through addData.
        mListview.setRefreshing();
    }

    @Override
    protected void onActionBarLeftClick() {
        finish();
    }

    @Override
    protected void onOptionsMenu1Click() {
        // The popup drops down under mImgRight1, the first options icon supplied by FrameActivity.
        showPopupWindow(OPTIONS_MENU_TITLES, mImgRight1, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case 0:
                        Intent intent = new Intent(GroupActivity.this, NewChattingActivity.class);
                        // The current user is the only preselected member. member_id is parsed
                        // with Integer.parseInt, so a non-numeric id throws here and no screen
                        // opens.
                        Member_id_info me = new Member_id_info(Integer.parseInt(GlobalVar.UserInfo.member_id), GlobalVar.UserInfo.department_id, GlobalVar.UserInfo.member_name, GlobalVar.UserInfo.avatar);
                        ArrayList<Member_id_info> members = new ArrayList<Member_id_info>();
                        members.add(me);
                        intent.putParcelableArrayListExtra("members", members);
                        startActivity(intent);
                        break;
                    case 1:
                        startActivity(new Intent(GroupActivity.this,SearchGroupActivity.class));
                        break;
                }
                // The popup closes after either choice.
                mPopupWindow.dismiss();
            }
        });

    }

    @Override
    protected void onOptionsMenu2Click() {

    }

    @Override
    protected int getActionBarLeft() {
        return R.drawable.ic_back;
    }

    @Override
    protected int getOptionsMenu1() {
        return R.drawable.ic_add;
    }

    @Override
    protected void setActionBarTitle(TextView mTxtTitle) {
        mTxtTitle.setText("我的群组");
    }

    @Override
    protected int getContentView() {
        return R.layout.group_list_layout;
    }
    @Override
    protected int getOptionsMenu2() {
        return 0;
    }
    class GroupJioneReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the REFRESH action is handled, and it reloads only the join-request banner, not
            // the group list.
            if (intent.getAction().equals(REFRESH)){
                loadApplyData();
            }
        }
    }
}
