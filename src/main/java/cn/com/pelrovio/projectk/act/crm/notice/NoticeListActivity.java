/*
 * Hosts the user's CRM reminders as two CrmNoticeFragment tabs, built with the arguments 1 and 2
 * and switched by a radio group into the layout_content frame. The title bar has a back button
 * that finishes the screen and an add button that starts NoticeAddActivity for result with
 * NOTICE_ADD; a RESULT_OK reply to that request asks list to refresh. Request helpers post a token
 * to the reminder-list and delete endpoints and keep list, data and adapter in step.
 * getDataFromServer hands the reply's data to resovleJson, and deleteNotice drops the deleted item
 * from data and notifies other screens through EventBus.
 */
package cn.com.pelrovio.projectk.act.crm.notice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描 述: crm提醒列表页
 */
public class NoticeListActivity extends BaseActivity {
    @Bind(R.id.recent_notice_rb)
    RadioButton recentNoticeRb;
    @Bind(R.id.overdue_notice_rb)
    RadioButton overdueNoticeRb;
    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;
    @Bind(R.id.layout_content)
    FrameLayout layoutContent;

    /**
     * The request helpers and resovleJson share these three. data is created in initView, and the
     * adapter is created on the first parse.
     */
    PullToRefreshListView list;
    List<NoticeBean> data;
    NoticeListAdapter adapter;

    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    /**
     * Index into mFragments of the tab on screen. It starts at 0, so the fragment built with 1
     * shows first.
     */
    int currentFragment = 0;
    /**
     * Sent as the offset parameter of each list request. resovleJson also reads it: 0 marks a
     * first page, which replaces data instead of appending to it.
     */
    int offset = 0;
    /**
     * Request code for the add screen; onActivityResult matches it through the literal case 1.
     */
    public final static int NOTICE_ADD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature to be called before setContentView. The layout and
        // bindings are also ready before super.onCreate runs.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.notice_list);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        initTitle();
        initView();
    }

    private void initView() {
        mFragments.clear();
        // Order matters: position 0 is shown for recent_notice_rb and position 1 for
        // overdue_notice_rb.
        mFragments.add(CrmNoticeFragment.newInstance(1));
        mFragments.add(CrmNoticeFragment.newInstance(2));
        radioGroup.setOnCheckedChangeListener(new CheckChangeListener());
        changeFragment(R.id.layout_content, mFragments.get(currentFragment), currentFragment);
        data = new ArrayList<>();

    }

    class CheckChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // An unmatched checkedId leaves currentFragment unchanged, so the current fragment is
            // simply shown again.
            switch (checkedId) {
                case R.id.recent_notice_rb:
                    currentFragment = 0;
                    break;
                case R.id.overdue_notice_rb:
                    currentFragment = 1;
                    break;
            }
            changeFragment(R.id.layout_content, mFragments.get(currentFragment), currentFragment);
        }
    }

    private void deleteNotice(String remind_id) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("remind_id", remind_id);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.APP_REMIND_DELETE;
        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String json, AjaxStatus status) {
                if (json != null) {
                    System.out.println(HttpAddress.APP_REMIND_DELETE + ":" + json);
                    try {
                        JSONObject object = new JSONObject(json);
                        if (object.getInt("code") == 0) {
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_micro_chat_prompt_6), Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post("CRM_UPDATE_NOTICE");
                            // Removes only the first item whose remind_id equals the deleted id,
                            // then refreshes the adapter. If no item matches, the list stays as it
                            // is.
                            for (int i = 0; i < data.size(); i++) {
                                if (data.get(i).getRemind_id().equals(remind_id)) {
                                    data.remove(i);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        } else {
                            ShowServiceMessage.Show(NoticeListActivity.this, object.getInt("code") + "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    protected void getDataFromServer() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("offset", offset);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.APP_REMIND_LIST;
        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String json, AjaxStatus status) {
                if (json != null) {
                    System.out.println(HttpAddress.APP_REMIND_LIST + ":" + json);
                    try {
                        JSONObject object = new JSONObject(json);
                        if (object.getInt("code") == 0) {
                            // data is emptied before parsing, so the list keeps only items from
                            // this reply.
                            data.clear();
                            String result_data = object.getString("data");
                            resovleJson(result_data);
                        } else {
                            ShowServiceMessage.Show(NoticeListActivity.this, object.getInt("code") + "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null reply means the request got no body, so list shows the
                    // connection-failed background and text.
                    list.setFailureLoadBg(R.drawable.pub_connectfailed,
                            getString(R.string.load_error_txt));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Case 1 is NOTICE_ADD. setRefreshing makes the pull-to-refresh list start its
                // refresh, and the call is skipped while list is null.
                case 1:
                    if (list != null) {
                        list.setRefreshing();
                    }
                    break;
            }
        }
    }

    protected void resovleJson(String json) {
        list.onRefreshComplete();
        // A first page whose text is shorter than three characters counts as empty. For example,
        // "[]" has length 2, so with offset 0 the no-more-data background shows and pulling is
        // limited to the start.
        if (Utils.StringIsNull(json) || (json.length() < 3 && offset == 0)) {
            list.setFailureLoadBg(R.drawable.pub_fauseload_icon,
                    getString(R.string.no_more_data));
            list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            return;
        }
        Gson gson = new Gson();
        if (data != null) {
            // Gson parses the text as a JSON array of NoticeBean. An empty array only raises a
            // no-more-data toast and leaves data untouched.
            List<NoticeBean> temdata = gson.fromJson(json,
                    new TypeToken<List<NoticeBean>>() {
                    }.getType());
            if (temdata.size() == 0) {
                Toast.makeText(getApplicationContext(), getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
            } else {
                if (offset == 0) {
                    data.clear();
                }
                data.addAll(temdata);
            }
        }
        // The adapter is created once around the shared data list, and later replies only notify
        // it. The empty background is applied here only when the adapter is first created.
        if (adapter == null) {
            adapter = new NoticeListAdapter(NoticeListActivity.this, data);
            list.setAdapter(adapter);
            if (data == null || data.size() == 0) {
                list.setFailureLoadBg(R.drawable.pub_fauseload_icon,
                        getString(R.string.no_more_data));
                list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    private void initTitle() {
        setLeftButtonListener(R.drawable.pub_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle(getString(R.string.notice_of_my));
        // Started for result, so a RESULT_OK return comes back through onActivityResult and
        // refreshes the list.
        setRightButtonListener(R.drawable.pub_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoticeListActivity.this, NoticeAddActivity.class);
                startActivityForResult(intent, NOTICE_ADD);
            }
        });

    }
}
