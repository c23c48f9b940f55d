/*
 * Shows the pending requests to join groups in a pull-to-refresh list loaded from the server.
 * initVariable builds the adapter over the shared mJoinMembers list and registers on EventBus.
 * initData must come after it, because it attaches that adapter and starts a refresh, whose
 * listener calls loadData. loadData posts the token, refills mJoinMembers from the reply and tells
 * the adapter to redraw. After the adapter agrees to or refuses a request it posts a String on
 * EventBus; onEventMainThread then clears the list and refreshes again.
 */
package cn.com.pelrovio.projectk.act.group;

import android.text.format.DateUtils;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.JoinMember;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupJoinApplyListActivity extends FrameActivity {
    @Bind(R.id.listview)
    PullToRefreshListView mListview;

    /**
     * The adapter keeps a reference to mJoinMembers itself, so clearing or filling the list here
     * changes what it shows after notifyDataSetChanged.
     */
    GroupJoinApplyListAdapter mAdapter;
    HttpUtils mHttpUtils;

    List<JoinMember> mJoinMembers = new ArrayList<JoinMember>();

    void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(GroupJoinApplyListActivity.this));
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.GROUP_JOIN_LIST;
        HttpHelpers.xutilsPostRequest(GroupJoinApplyListActivity.this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The refresh indicator is stopped first, on every success path, including replies
                // that are later ignored.
                mListview.onRefreshComplete();
                if (responseInfo.result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        if (jsonObject.getInt("code") != 0) {
                            ShowServiceMessage.Show(GroupJoinApplyListActivity.this, jsonObject.getString("code"));
                        } else {
                            String dataString = jsonObject.getString("data");
                            // A reply whose data is "" or "[]" leaves the list as it was. After an
                            // EventBus refresh the list was already cleared, so the last request
                            // to be handled disappears from view.
                            if (dataString != null && !"".equals(dataString) && !"[]".equals(dataString)) {
                                List<JoinMember> joinMembers = JoinMember.json2List(dataString);
                                // json2List runs before the clear, so a parse exception keeps the
                                // old rows; a null result empties the list.
                                mJoinMembers.clear();
                                if (joinMembers != null) {
                                    mJoinMembers.addAll(joinMembers);
                                }
                            }
                            // Redraws after every code-0 reply, including empty data, so a list
                            // cleared by onEventMainThread is drawn empty.
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mListview.onRefreshComplete();
                Toast.makeText(GroupJoinApplyListActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void initListener() {
        mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The label records when this refresh began and is shown as the list's
                // last-updated time.
                String label = DateUtils.formatDateTime(GroupJoinApplyListActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                loadData();
            }
        });
    }

    @Override
    protected void initData() {
        mListview.setAdapter(mAdapter);
        mListview.setRefreshing();
    }

    @Override
    protected void initView() {

    }

    /**
     * Receives any String posted on the default EventBus, and the text is not checked; the adapter
     * posts "refresh" after each agree or refuse. The list is cleared, then refreshed through the
     * listener.
     */
    public void onEventMainThread(String msg){
        mJoinMembers.clear();
        mListview.setRefreshing();
    }

    @Override
    protected void initVariable() {
        mHttpUtils = BaseApplication.getInstance().getHttpUtils();
        mAdapter = new GroupJoinApplyListAdapter(GroupJoinApplyListActivity.this, mJoinMembers);
        // Registration here pairs with unregister in onDestroy, so a destroyed screen no longer
        // receives refresh events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActionBarLeftClick() {
        finish();
    }

    @Override
    protected void onOptionsMenu1Click() {

    }

    @Override
    protected void onOptionsMenu2Click() {

    }

    @Override
    protected int getActionBarLeft() {
        return R.drawable.pub_back;
    }

    @Override
    protected int getOptionsMenu1() {
        return 0;
    }

    @Override
    protected int getOptionsMenu2() {
        return 0;
    }

    @Override
    protected void setActionBarTitle(TextView mTxtTitle) {
        mTxtTitle.setText("入群申请");
    }

    @Override
    protected int getContentView() {
        return R.layout.group_join_apply_layout;
    }
}
