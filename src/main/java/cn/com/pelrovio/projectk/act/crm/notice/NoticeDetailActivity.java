/*
 * Shows one CRM reminder. It reads a remind_id from the launching Intent and posts it to the
 * notice-detail endpoint; when the reply's code is 0, it parses the data object into noticeBean
 * and fills five text views. A top-right menu, installed only when remind_id is present, offers
 * two actions: editing opens NoticeAddActivity with the current noticeBean, and deleting posts
 * that bean's id to the delete endpoint. A successful delete broadcasts the string
 * CRM_UPDATE_NOTICE on the default EventBus and closes the screen. Non-zero codes go to
 * ShowServiceMessage, while null replies and JSON errors change nothing on screen.
 */
package cn.com.pelrovio.projectk.act.crm.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.learn_online.ToolUtil;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.service.ActivityManager;
import cn.com.pelrovio.projectk.util.PopupUtil;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描	述: 	crm 提醒详情
 */
public class NoticeDetailActivity extends BaseActivity {
    @Bind(R.id.pub_progress)
    RelativeLayout pubProgress;
    @Bind(R.id.erro_tv)
    TextView erroTv;
    @Bind(R.id.erro_layout)
    LinearLayout erroLayout;
    @Bind(R.id.context_tv)
    TextView contextTv;
    @Bind(R.id.relation_customer_tv)
    TextView relationCustomerTv;
    @Bind(R.id.relation_contact_tv)
    TextView relationContactTv;
    @Bind(R.id.notice_time_tv)
    TextView noticeTimeTv;
    @Bind(R.id.category_tv)
    TextView categoryTv;
    @Bind(R.id.load_erro_ly)
    View load_erro_ly;

    /**
     * Starts as the bean from the Intent extra crm_notice_bean, which may be null, and is replaced
     * by the server copy once getNotice succeeds. The menu actions read whichever bean is current.
     */
    private NoticeBean noticeBean;
    private Context mContext;
    private String remind_id;
    /**
     * Rebuilt on every menu tap and dismissed after any item is picked.
     */
    private PopupWindow mPopupWindow;
    private List<String> popList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and ButterKnife fields are bound before super.onCreate, so they
        // already exist when the base class's onCreate runs.
        setContentView(R.layout.crm_notice_detail_layout);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        ActivityManager.getInstant().saveActivity(this);

        mContext = this;
        initData();
    }

    private void setDetails() {
        // The load error view is hidden first. Each of the five fields then falls back to 无 when
        // its value is null or empty; for example, a bean with a title of "" shows 无 in contextTv.
        load_erro_ly.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(noticeBean.getTitle())){
            contextTv.setText("" + noticeBean.getTitle());
        }else {
            contextTv.setText("无");
        }
        if (!TextUtils.isEmpty(noticeBean.getClient_short_name())){
            relationCustomerTv.setText("" + noticeBean.getClient_short_name());
        }else {
            relationCustomerTv.setText("无");
        }
        if (!TextUtils.isEmpty(noticeBean.getContact_member_name())){
            relationContactTv.setText("" + noticeBean.getContact_member_name());
        }else {
            relationContactTv.setText("无");
        }
        if (!TextUtils.isEmpty(noticeBean.getRemind_datetime())){
            noticeTimeTv.setText("" + noticeBean.getRemind_datetime());
        }else {
            noticeTimeTv.setText("无");
        }
        if (!TextUtils.isEmpty(noticeBean.getPre_str())){
            categoryTv.setText("" + noticeBean.getPre_str());
        }else {
            categoryTv.setText("无");
        }
    }

    private void initData() {
        setTitle(getString(R.string.notice_crm_detail));
        noticeBean = (NoticeBean) getIntent().getSerializableExtra("crm_notice_bean");
        remind_id = getIntent().getStringExtra("remind_id");
        // Without a remind_id, no request is sent and no menu is installed; the progress view is
        // hidden and the error layout is shown instead.
        if (remind_id == null) {
            pubProgress.setVisibility(View.GONE);
            erroLayout.setVisibility(View.VISIBLE);
        } else {
            getNotice(remind_id);

            //右上角三个点菜单
            setRightButtonListener(R.drawable.notice_three_point, new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The list is cleared before adding, so repeated taps don't pile up duplicate
                    // entries. The item order must match the positions handled in
                    // onItemClickListener.
                    popList.clear();
                    popList.add("编辑提醒");
                    popList.add("删除提醒");
                    mPopupWindow = PopupUtil.getPopupWindow(mContext, null, popList, onItemClickListener, 2);
                    // The popup is anchored at the top right, 40 pixels in from the edge. Its
                    // vertical offset is the status bar height plus the height of the button's
                    // grandparent, which must be a RelativeLayout or the cast throws.
                    mPopupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, 40, ToolUtil.getStatusHeight(mContext) + ((RelativeLayout) view.getParent().getParent()).getHeight());
                }
            });
        }
    }

    /**
     * 编辑删除提醒菜单监听
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // Position 0 edits and position 1 deletes, matching the order in which popList was
            // filled; any other position only dismisses the popup.
            switch (position) {
                case 0: //编辑提醒
                    Intent intent = new Intent(mContext, NoticeAddActivity.class);
                    intent.putExtra("crm_notice_bean", noticeBean);
                    startActivity(intent);
                    break;
                case 1: //删除提醒
                    // Uses the id held by noticeBean, not the remind_id extra; the + "" turns it
                    // into a String.
                    deleteNotice(noticeBean.getRemind_id() + "");
                    break;
            }
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        }
    };

    private void deleteNotice(String remind_id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("remind_id", remind_id);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.APP_REMIND_DELETE;
        HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String json, AjaxStatus status) {
                if (json != null) {
                    System.out.println(HttpAddress.APP_REMIND_DELETE + ":" + json);
                    try {
                        JSONObject object = new JSONObject(json);
                        // Only code 0 counts as success; any other code is passed to
                        // ShowServiceMessage as a string.
                        if (object.getInt("code") == 0) {
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_micro_chat_prompt_6), Toast.LENGTH_SHORT).show();
                            //通知上一页刷新数据
                            EventBus.getDefault().post("CRM_UPDATE_NOTICE");
                            // finish runs after the event is posted, so listeners for
                            // CRM_UPDATE_NOTICE are notified before this screen closes.
                            finish();
                        } else {
                            ShowServiceMessage.Show(mContext, object.getInt("code") + "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void getNotice(String remind_id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("remind_id", remind_id);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CRM_NOTICE_DETAIL;
        HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String json, AjaxStatus status) {
                if (json != null) {
                    try {
                        JSONObject object = new JSONObject(json);
                        if (object.getInt("code") == 0) {
                            // The data field is read as a string and parsed with fastjson into a
                            // new NoticeBean, which replaces the Intent's bean before setDetails
                            // reads it.
                            noticeBean = JSON.parseObject(object.getString("data"), NoticeBean.class);
                            setDetails();
                        } else {
                            ShowServiceMessage.Show(mContext, object.getInt("code") + "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields after super.onDestroy, then undoes the saveActivity call
        // made in onCreate.
        ButterKnife.unbind(this);
        ActivityManager.getInstant().removeActivity(this);
    }
}
