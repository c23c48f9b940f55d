/*
 * Shows a paged, pull-to-refresh list of wage records and opens a record's detail only after the
 * server accepts the user's login password. initData reads the launch intent, sets up the list and
 * adapter, and fetches page one. After that, pulls, the refresh broadcast and item clicks drive
 * getRecordData, validatePassWord and jumpToDetail. pageNum, isLoadMore and list are shared
 * between the pull handlers and the request callbacks, so the callback decides whether to replace
 * or append results and rolls pageNum back when a load-more fails. fromMainActivity and
 * wage_list_id let a launch intent name a record directly instead of taking it from a list row.
 */
package cn.com.pelrovio.projectk.act.wages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.BaseCostActivity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseResultEntity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.init.FindPasswordInputNameActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.wages.adapter.WageRecordAdapter;
import cn.com.pelrovio.projectk.act.wages.entity.WageListDataEntity;
import cn.com.pelrovio.projectk.act.wages.entity.WageListResultEntity;
import cn.com.pelrovio.projectk.act.wages.widget.WageConfirmDialog;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.IMChattingHelper;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class WageMainActivity extends BaseCostActivity {

    /**
     * Set true by a pull-up and false by a pull-down or refresh; getRecordData's callback reads it
     * when the response arrives, both to choose between appending and replacing and to decide
     * whether to roll back pageNum.
     */
    public boolean isLoadMore = false;
    @Bind(R.id.listview)
    PullToRefreshListView listview;
    BaseAdapter adapter;
    ArrayList<WageListDataEntity> list;
    /**
     * Page index sent to the server as "offset"; it starts at 1, rises by one per load-more and
     * drops back by one if that load fails.
     */
    int pageNum = 1;
    /**
     * Reused for every list request; token and offset are overwritten on each call.
     */
    HashMap<String, Object> paramsMap;
    WageConfirmDialog confirmDialog;

    /**
     * True only when the launch intent carried wage_list_id. jumpToDetail then uses the intent's
     * id and title instead of a list row, and clears the flag so later clicks use the list.
     */
    boolean fromMainActivity;
    String wage_list_id = "";
    String title = "";
    public static final String ACTION_REFRESH_INFO = "cn.com.pelrovio.projectk.act.wages.intent.action.ACTION_REFRESH_LIST";
    @Override
    public void setMyContentView() {
        setContentView(R.layout.wage_main_list_layout);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_REFRESH_INFO);
        // The receiver is registered here and unregistered in onDestroy, so a broadcast with
        // ACTION_REFRESH_INFO reloads page one for as long as the activity exists.
        registerReceiver(mRefreshReceiver, intentFilter);
    }

    private  BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WageMainActivity.ACTION_REFRESH_INFO))
            {
                refresh();
            }
        }
    };

    @Override
    public void initData() {
        // Marks the IM message that opened this screen as read; any exception here, such as bad
        // JSON, is printed and ignored so the list still loads.
        try {
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("msg_id")) {
                    int msg_id = getIntent().getIntExtra("msg_id", 0);
                    if (msg_id != 0) {
                        ImMessage msg = (ImMessage) IMDbHelper.loadDataFromDbById(IMDbHelper.getDbUtils(), ImMessage.class, msg_id);
                        // Only an unread message (isRead 0) updates the read flag and clears the
                        // wage app's unread count; the status update below runs either way.
                        if (msg.isRead == 0) {
                            IMDbHelper.updateImMessageIsRead(msg_id);
                            IMDbHelper.clearImUnReadNum(String.valueOf(AppId.WAGE.getId()));
                        }
                        // message_id falls back to "0" when the JSON lacks that key.
                        String message_id = new JSONObject(msg.getJsonData()).optString("message_id", "0");
                        IMChattingHelper.updateMessageStatus(this,message_id);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (getIntent().getStringExtra("wage_list_id") == null) {
            fromMainActivity = false;
        } else {
            fromMainActivity = true;
            wage_list_id = getIntent().getStringExtra("wage_list_id");
            title = getIntent().getStringExtra("title");
        }
        list = new ArrayList<WageListDataEntity>();
        paramsMap = new HashMap<String, Object>();

        // Mode.BOTH enables both the pull-down gesture (refresh) and the pull-up gesture (load
        // more).
        listview.setMode(PullToRefreshBase.Mode.BOTH);

        // The adapter holds this same list instance, so the later clear and addAll calls plus
        // notifyDataSetChanged update the rows without creating a new adapter.
        adapter = new WageRecordAdapter(context, list);
        listview.setAdapter(adapter);

        getRecordData();
    }

    @Override
    public void setMyListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click index is reduced by one before it is used as an index into list; for
                // example, click index 3 leads to list.get(2) in jumpToDetail once the password is
                // accepted.
                int position = i - 1;
                showEditDialog(position);

            }
        });

        // Each pull stamps the current date and time as the last-updated label before loading.
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                isLoadMore = false;
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                isLoadMore = true;
                loadMore();
            }
        });

        title_right_icon.setOnClickListener(this);
    }

    @Override
    public void setViews() {
        setTitle("工资条");
        Drawable drawable = getResources().getDrawable(R.drawable.wage_setting);
        drawable.setBounds(0, 0, DisplayUtil.dip2px(this, 5), DisplayUtil.dip2px(this, 5));
        title_right_icon.setImageDrawable(getResources().getDrawable(R.drawable.wage_setting));

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title_right_icon.getLayoutParams();
        // Gives the settings icon in the title bar a 15dp right margin.
        params.rightMargin = DisplayUtil.dip2px(context, 15);
        title_right_icon.setLayoutParams(params);
    }

    @Override
    public void viewOnClick(View v) {

        switch (v.getId()) {
            case R.id.title_right_icon:
                // The title bar's right icon opens the wage settings screen.
                jumpToPage(WageSettingActivity.class);
                break;
        }
    }

    /**
     * Posts the token and the typed password to the wage validation endpoint; the progress dialog
     * is stopped and the password dialog dismissed on success and on failure alike.
     */
    private void validatePassWord(String password, final int position) {

        HashMap<String, Object> validateMap = new HashMap<>();
        validateMap.put("token", Login_util.getInstance().getToken(context));
        validateMap.put("password", password);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = validateMap;
        httpHelperBean.url = HttpAddress.WAGE_VALIDATE;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressBar_util.stopProgressDialog();
                confirmDialog.dismiss();
                String result = responseInfo.result;
                if (result != null) {
                    BaseResultEntity baseResultEntity = CostUtil.prase(result, BaseResultEntity.class);
                    // Code "0" means the password was accepted; any other code is shown through
                    // ShowServiceMessage.
                    if ("0".equals(baseResultEntity.getCode())) {
                        // Opens the detail for a real row (position 0 or more), or when the screen
                        // was launched with a record id.
                        if (position > -1 | fromMainActivity) {
                            jumpToDetail(position);
                        }
                    } else
                        ShowServiceMessage.Show(context, baseResultEntity.getCode());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressBar_util.stopProgressDialog();
                confirmDialog.dismiss();
                Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Takes the record id and title from the clicked row unless the launch intent supplied them,
     * then starts WageDetailActivity with request code 1; onActivityResult reacts to its
     * RESULT_OK.
     */
    public void jumpToDetail(int position) {
        Intent intent = new Intent(context, WageDetailActivity.class);
        if (!fromMainActivity) {
            WageListDataEntity wageListDataEntity = list.get(position);
            wage_list_id = wageListDataEntity.getWage_list_id();
            title = wageListDataEntity.getWage_name();
        }
        fromMainActivity = false;
        intent.putExtra("wage_list_id", wage_list_id);
        intent.putExtra("title", title);
        startActivityForResult(intent, 1);
    }

    protected void loadMore() {
        // Advances the page before fetching, and getRecordData's callback undoes this if the fetch
        // fails; for example, pageNum goes from 3 to 4 and back to 3 on an error.
        pageNum++;
        getRecordData();
    }

    /**
     * 刷新列表数据
     */
    protected void refresh() {
        // Resetting both pageNum and isLoadMore makes the callback clear the list and show page
        // one, whether refresh was called from a pull-down or from the broadcast receiver.
        pageNum = 1;
        isLoadMore = false;
        getRecordData();
    }

    private void getRecordData() {
        paramsMap.put("token", Login_util.getInstance().getToken(context));
        paramsMap.put("offset", pageNum);
        HttpHelperBean bean = new HttpHelperBean();
        bean.params = paramsMap;
        bean.url = HttpAddress.WAGE_LIST;
        HttpHelpers.xutilsPostRequest(this, bean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressBar_util.stopProgressDialog();
                // Ends the pull animation before parsing, so the gesture finishes even when the
                // result is null or carries an error code.
                listview.onRefreshComplete();
                String str = responseInfo.result;

                if (str != null) {
                    WageListResultEntity result = CostUtil.prase(str, WageListResultEntity.class);
                    if ("0".equals(result.getCode())) {
                        ArrayList<WageListDataEntity> action_list = result.getData();
                        // A refresh replaces the list; a load-more appends the new page to the
                        // rows already shown.
                        if (!isLoadMore) {
                            list.clear();
                        }
                        list.addAll(action_list);
                        // An empty list after the merge shows the failure image and text;
                        // otherwise the background is made transparent.
                        if (list == null || list.size() == 0) {
                            listview.setFailureLoadBg(
                                    R.drawable.pub_fauseload_icon, getString(R.string.falseload_text));
                        } else {
                            listview.setFailureLoadBg(R.color.transparent, "");
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // A rejected load-more rolls pageNum back, so the next pull-up asks for
                        // the same page again.
                        if (isLoadMore) {
                            pageNum--;
                        }
                        ShowServiceMessage.Show(context, result.getCode());
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressBar_util.stopProgressDialog();
                listview.onRefreshComplete();
                // Applies the same rollback as for an error code, then shows a network-failure
                // toast.
                if (isLoadMore) {
                    pageNum--;
                }
                Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void showEditDialog(final int position) {

        // Builds a new password prompt on each row click; the confirm button passes the text of
        // edit_content and the row's position to validatePassWord.
        confirmDialog = WageConfirmDialog.newInstance(R.layout.dialog_edit_content_normal
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.btn_confirm) {
                            EditText editText = (EditText) confirmDialog.getContentView().findViewById(R.id.edit_content);
                            validatePassWord(editText.getText().toString(), position);
                        }
                    }
                }, new WageConfirmDialog.OnCreateViewListener() {
                    @Override
                    public void onCreateViewFinish(View me) {
                        TextView editText = (TextView) me.findViewById(R.id.txt_primary);
                        EditText etContent = (EditText) me.findViewById(R.id.edit_content);
                        TextView tvSubmit = (TextView) me.findViewById(R.id.tv_submit);
                        // tv_submit is made visible and set to open FindPasswordInputNameActivity.
                        tvSubmit.setVisibility(View.VISIBLE);
                        editText.setText("涉及隐私信息，请输入登录密码查看");
                        etContent.setHint("输入登录密码");
                        // The password variation masks the typed characters.
                        etContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(WageMainActivity.this, FindPasswordInputNameActivity.class));
                            }
                        });
                    }
                });
        // The cast requires context to be a FragmentActivity so the support fragment manager can
        // be obtained.
        confirmDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "edit");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the detail screen returns RESULT_OK, the list is put back into its refreshing
        // state.
        if (resultCode == RESULT_OK) {
            listview.setRefreshing();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unregisters the receiver that setMyContentView registered.
        if (mRefreshReceiver != null)
            unregisterReceiver(mRefreshReceiver);
    }

}
