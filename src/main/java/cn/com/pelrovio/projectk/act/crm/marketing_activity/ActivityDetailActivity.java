/*
 * Shows the detail screen for one marketing activity. On creation it reads the activity id from
 * the launching intent, binds the views, wires click handling and posts a detail request. A
 * successful reply fills the header and builds three tabbed pages under a draggable header; a
 * failed one shows a retry panel. The add button opens a menu to post a dynamic, add a clue, pick
 * an attachment or delete the activity. The state row lets the user choose a new status, which is
 * posted back along with the whole record. detailEntity is set by the detail reply and is later
 * read and updated by the status change.
 */
package cn.com.pelrovio.projectk.act.crm.marketing_activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.crm.clue.CrmClueAddActivity;
import cn.com.pelrovio.projectk.act.crm.notice.NoticeListActivity;
import cn.com.pelrovio.projectk.act.fileselect.FileSelectActivity;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.memberselect.PagerTab2;
import cn.com.pelrovio.projectk.act.memberselect2.SelectPagerAdapter;
import cn.com.pelrovio.projectk.act.small_talk.SmallTaklUtil;
import cn.com.pelrovio.projectk.act.work_statement.CommonUtils;
import cn.com.pelrovio.projectk.act.work_statement.DailogUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.customview.UploadDialog;
import cn.com.pelrovio.projectk.domain.ExpandBean;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.MeettingReceiptDialog;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import dragtoplayout.DragTopLayout;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDetailActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Animation on the upload spinner. It is started when an upload begins and stopped once
     * progress reaches the total.
     */
    AnimationDrawable animationDrawable;
    private PagerTab2 mTabs;
    private ViewPager mViewPager;
    private SelectPagerAdapter mPagerAdapter;
    private DragTopLayout mDragLayout;
    private RelativeLayout micro_chat_memberlist_;
    private LinearLayout nodata_wrapper;
    private TextView txt_nodata_msg;
    private ImageView iv_nodata;
    /**
     * Id of the activity shown on this screen. It is sent with the detail, upload and delete
     * requests.
     */
    private String market_activity_id = "";
    private ImageButton ib_back;
    private TextView tv_state;
    private TextView tv_name;
    private TextView tv_activity_title;
    /**
     * Tab titles. Their order must match the order in which requestNetData adds the fragments, and
     * their count sets the pager's offscreen limit.
     */
    private List<String> mTitles = Arrays.asList(new String[]{"  动态  ", "基本信息", "  附件  "});
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private static final String[] OPTIONS_MENU_TITLES = new String[]{"发布动态", "新建线索", "添加附件"};
    /**
     * Menu entries for the add button. Positions 0 to 3 are the cases handled in the popup
     * listener in onClick.
     */
    private static final String[] OPTIONS_MENU_TITLES_NEW = new String[]{"发布动态", "添加线索", "添加附件", "删除活动"};
    public ArrayList<String> selectorList = new ArrayList<String>();
    private PopupWindow mPopupWindow;
    private ImageButton ib_add_activity;
    private LinearLayout top_view;
    private LinearLayout llayout_notice;// 通知单按钮
    private LinearLayout llayout_state;// 状态布局
    private ActivityDetailEntity detailEntity;
    /**
     * Display names of the activity states. Index i stands for server status i + 1, so picking 已结束
     * (index 2) sends status 3.
     */
    private String[] activity_state = {"进行中", "已计划", "已结束", "终止"};
    /**
     * Status code that changeActivityStatus sends. It is set from the chosen index just before
     * each call.
     */
    private int status = 1;
    private UploadDialog dialog;
    ImageView file_uoload_loading_iv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_detatil);
        // The extra may be missing, leaving this null; delActivity checks for null and empty
        // before it sends anything.
        market_activity_id = getIntent().getStringExtra("market_activity_id");
        // Views must be bound first, because registerListener and the request callbacks both use
        // these fields.
        initView();

        registerListener();
        requestNetData();
    }

    /**
     * Posts the activity id and the login token to the detail endpoint. The callbacks then switch
     * between the content, the loading panel and the retry panel.
     */
    private void requestNetData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("market_activity_id", market_activity_id);
        map.put("token", Login_util.getInstance().getToken(this));
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.ACTIVITY_DETAIL;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // Hides the loading panel and shows the retry panel. Tapping that panel runs the
                // nodata_wrapper case in onClick, which calls this method again.
                micro_chat_memberlist_.setVisibility(View.GONE);
                nodata_wrapper.setVisibility(View.VISIBLE);
                txt_nodata_msg.setText("网络不给力,请点击重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    micro_chat_memberlist_.setVisibility(View.GONE);
                    nodata_wrapper.setVisibility(View.GONE);
                    String result = responseInfo.result;
                    // Gson maps the body onto ActivityDetailJson. A malformed body throws, and the
                    // catch below shows the servers-busy toast.
                    ActivityDetailJson detailJson = new Gson().fromJson(result, ActivityDetailJson.class);

                    String code = detailJson.code;
                    // Only code "0" counts as success. Any other code is passed to
                    // ShowServiceMessage.
                    if ("0".equals(code)) {
                        detailEntity = detailJson.data;
                        if (detailEntity != null) {
                            // Fragments are added in the same order as mTitles. The attachment
                            // page must sit at index 2, because onActivityResult forwards results
                            // to that index.
                            mFragments.add(ActivityDynamicFragment.newInstance(market_activity_id));//动态
                            mFragments.add(MarketActivityInformationFragment.newInstance(detailEntity));//基本信息
                            mFragments.add(AdjunctFragment.newInstance(market_activity_id));//附件
                            // The adapter is built only after the three fragments exist, so the
                            // pager never starts with an empty list.
                            initViewPager();
                            loadUI(detailEntity);
                        } else {
                            txt_nodata_msg.setText("没有数据");
                            nodata_wrapper.setVisibility(View.VISIBLE);
                        }

                    } else {
                        ShowServiceMessage.Show(ActivityDetailActivity.this, code);
                    }
                } catch (Exception e) {
                    Toast.makeText(ActivityDetailActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Copies the name fields into the header. The state text set here is also what the state
     * dialog matches to choose its preselected row.
     */
    protected void loadUI(ActivityDetailEntity detailEntity2) {
        tv_state.setText(detailEntity2.status_name);//状态

        tv_activity_title.setText(detailEntity2.market_activity_name);//活动标题
        tv_name.setText(detailEntity2.leader_name);//负责人

    }

    private void registerListener() {
        nodata_wrapper.setOnClickListener(this);
        ib_back.setOnClickListener(this);
        top_view.setOnClickListener(this);
        llayout_notice.setOnClickListener(this);
        ib_add_activity.setOnClickListener(this);
        llayout_state.setOnClickListener(this);
    }

    private void initViewPager() {
        mDragLayout.setOverDrag(false);
        mPagerAdapter = new SelectPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        // With a limit of 3, every page stays alive. The attachment fragment therefore exists when
        // a file-selection result arrives.
        mViewPager.setOffscreenPageLimit(mTitles.size());
        mViewPager.setAdapter(mPagerAdapter);
        mTabs.setViewPager(mViewPager);
    }

    private void initView() {
        micro_chat_memberlist_ = (RelativeLayout) findViewById(R.id.micro_chat_memberlist_);
        nodata_wrapper = (LinearLayout) findViewById(R.id.nodata_wrapper);
        txt_nodata_msg = (TextView) findViewById(R.id.txt_nodata_msg);
        iv_nodata = (ImageView) findViewById(R.id.iv_nodata);


        ib_back = ((ImageButton) findViewById(R.id.ib_back));
        tv_state = ((TextView) findViewById(R.id.tv_state));
        tv_activity_title = ((TextView) findViewById(R.id.tv_activity_title));
        mTabs = ((PagerTab2) findViewById(R.id.tabs));
        mViewPager = ((ViewPager) findViewById(R.id.view_pager));
        mDragLayout = ((DragTopLayout) findViewById(R.id.drag_layout));
        ib_add_activity = ((ImageButton) findViewById(R.id.ib_add_activity));
        tv_name = (TextView) findViewById(R.id.tv_name);
        top_view = (LinearLayout) findViewById(R.id.top_view);
        llayout_notice = (LinearLayout) findViewById(R.id.llayout_notice);
        llayout_state = (LinearLayout) findViewById(R.id.llayout_state);

    }

    // -----------EventBus拖动框的处理-------------
    public void onEvent(Boolean isTouchViewPager) {
        mDragLayout.setTouchMode(isTouchViewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 拖动框事件注册观察者-----------
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 拖动框事件注销观察者-----------
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                this.finish();
                break;
            case R.id.ib_add_activity:
                showPopupWindow(OPTIONS_MENU_TITLES_NEW, ib_add_activity, new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                ExpandBean expandBean = new ExpandBean();
                                // Parses the id string as an integer. A non-numeric id throws
                                // NumberFormatException.
                                expandBean.expand_child_id = Integer.valueOf(market_activity_id);
                                expandBean.expand_type = 32;
                                expandBean.expand_child_type = 4;
                                expandBean.expand_name = "市场活动动态";
                                SmallTaklUtil.getInstance(ActivityDetailActivity.this).whetherToSmalltalk(ActivityDetailActivity.this, expandBean, "cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity", 0);
                                mPopupWindow.dismiss();
                                break;

                            case 1:
                                Intent intent = new Intent(ActivityDetailActivity.this, CrmClueAddActivity.class);
                                startActivity(intent);
                                mPopupWindow.dismiss();
                                break;
                            case 2:
                                Intent intent2 = new Intent(ActivityDetailActivity.this, FileSelectActivity.class);
                                // Allows one file only. Request code 101 is what onActivityResult
                                // checks before handing the result to the attachment page.
                                intent2.putExtra("CAN_SELECT_MAX", 1);
                                startActivityForResult(intent2, 101);
                                mPopupWindow.dismiss();
                                break;
                            case 3:
                                // Asks for confirmation first. delActivity runs only from the
                                // confirm callback, and any text typed into the dialog is ignored.
                                final MeettingReceiptDialog dialog = new MeettingReceiptDialog(ActivityDetailActivity.this, false);
                                dialog.setConfirmCallBack(new MeettingReceiptDialog.ConfirmCallBack() {
                                    @Override
                                    public void clickdo(String editresult) {
                                        dialog.dismiss();
                                        delActivity();
                                    }
                                });
                                dialog.show();
                                dialog.setTitle(getString(R.string.whether_delete_this_activity));
                                dialog.setApprovaleditHinte();
                                dialog.sure_tv.setText(getString(R.string.ok));

                                break;
                        }
                    }
                });
                break;

            case R.id.llayout_state:
                // Finds the index of the state now shown so the dialog can preselect it. For
                // example, a header showing 已计划 gives 1; if no name matches, it stays 0.
                int postion = 0;
                for (int i = 0; i < activity_state.length; i++) {
                    if (activity_state[i].equals(tv_state.getText().toString())) {
                        postion = i;
                    }
                }
                ListChoiceDialog.newInstance(activity_state, postion, new AdapterView.OnItemClickListener() {
                    @Override public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                        // A pick made before the detail has loaded is ignored, so
                        // changeActivityStatus never reads a null entity.
                        if (detailEntity == null) {
                            return;
                        }
                        // The header shows the new state right away, before the server has
                        // replied.
                        tv_state.setText(activity_state[p]);
                        status = p + 1;
                        changeActivityStatus();//调用更改接口修改
                    }
                }).show(getSupportFragmentManager(), "choice_business_source_dialog");
                break;

            case R.id.llayout_notice:
                Intent intent = new Intent(this, NoticeListActivity.class);
                startActivity(intent);
                break;

            case R.id.nodata_wrapper:
                // Retry: hides the retry panel, shows the loading panel and requests the detail
                // again.
                nodata_wrapper.setVisibility(View.GONE);
                micro_chat_memberlist_.setVisibility(View.VISIBLE);
                requestNetData();
                break;

            default:
                break;
        }
    }

    /**
     * 修改状态
     */
    private void changeActivityStatus() {
        // The edit endpoint takes the full record. Every field is therefore copied from the loaded
        // entity, and only status carries the new value.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Login_util.getInstance().getToken(this));
        map.put("market_activity_id", detailEntity.market_activity_id);
        map.put("leader", detailEntity.leader);
        map.put("market_activity_name", detailEntity.market_activity_name);
        map.put("time_start", detailEntity.time_start);
        map.put("time_end", detailEntity.time_end);
        map.put("place", detailEntity.place);
        map.put("cost_projected", detailEntity.cost_projected);
        map.put("cost_actual", detailEntity.cost_actual);
        map.put("income_projected", detailEntity.income_projected);
        map.put("plan", detailEntity.plan);
        map.put("plan_info", detailEntity.plan_info);
        map.put("summary", detailEntity.summary);
        map.put("type", detailEntity.type);
        map.put("status", String.valueOf(status));
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.ACTIVITY_DELETE_EDIT;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(ActivityDetailActivity.this, getString(R.string.request_failt), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    JSONObject initMobject2 = new JSONObject(result);
                    String code = initMobject2.getString("code");
                    if ("0".equals(code)) {
                        // The local entity records the new status only after the server confirms
                        // it with code "0".
                        detailEntity.status = String.valueOf(status);
                        Toast.makeText(ActivityDetailActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    } else {
                        ShowServiceMessage.Show(ActivityDetailActivity.this, code);
                    }
                } catch (Exception e) {
                    Toast.makeText(ActivityDetailActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The popup is built on the first call only. Later calls reuse it, keeping the titles and
     * listener from that first call, and just show it below the anchor.
     */
    public void showPopupWindow(String[] titles, View anchor, AdapterView.OnItemClickListener onItemClickListener) {
        if (mPopupWindow == null) {
            mPopupWindow = new CommonUtils(this).getPopupWindow(titles, onItemClickListener);
        }
        mPopupWindow.showAsDropDown(anchor);
    }

    // 选择附件的结果交给附件页处理
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result only for request 101 with data, and only once all three pages exist.
        // Index 2 is the attachment page added in requestNetData.
        if (data != null && requestCode == 101 && mFragments != null && mFragments.size() == 3 && mFragments.get(2) != null) {
            mFragments.get(2).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 上传附件接口
     */
    private void uploadAdjunct(ArrayList<String> selectorList2) {
        // Progress dialog for the upload. The back key dismisses it, but onKey returns false, so
        // the key event is not consumed.
        dialog = new UploadDialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog.dismiss();
                }
                return false;
            }
        });

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", Login_util.getInstance().getToken(this));
        map.put("market_activity_id", market_activity_id);
        // Only the first path in the list is uploaded, as a File under the upfile key.
        File file = new File(selectorList2.get(0));
        map.put("upfile", file);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.ACTIVITY_DELETE_UPLOAD_ADJUNCT;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // Closes the progress dialog before reporting the failure.
                dialog.cancel();
                Toast.makeText(ActivityDetailActivity.this, getString(R.string.request_failt), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                // Shows the dialog and starts the spinner. onLoading later reads
                // file_uoload_loading_iv, which is set here.
                super.onStart();
                dialog.show();

                View customView = dialog.getCustomView();
                file_uoload_loading_iv = (ImageView) customView.findViewById(R.id.file_uoload_loading_iv);
                file_uoload_loading_iv.setImageResource(R.drawable.progressround);// 动画效果
                animationDrawable = (AnimationDrawable) file_uoload_loading_iv.getDrawable();
                animationDrawable.start();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                View customView = dialog.getCustomView();
                TextView file_uoload_complete_percent_tv2 = (TextView) customView.findViewById(R.id.file_uoload_complete_percent_tv);
                TextView file_uoload_complete_size_tv2 = (TextView) customView.findViewById(R.id.file_uoload_complete_size_tv);

                // While bytes remain, shows percent and size. For example, 512 of 2048 gives 25.0,
                // formatted as "已完成25%". When current reaches total, the dialog closes and the
                // spinner stops.
                if (total > current) {
                    NumberFormat formatter = new DecimalFormat("0");// 格式化设置
                    Double percent = (double) current / total * 100;
                    String percentText = formatter.format(percent);
                    file_uoload_complete_percent_tv2.setText("已完成" + percentText + "%");
                    file_uoload_complete_size_tv2.setText(DailogUtils.getFileSize(current) + "/" + DailogUtils.getFileSize(total));
                } else {
                    dialog.cancel();
                    animationDrawable = (AnimationDrawable) file_uoload_loading_iv.getDrawable();
                    animationDrawable.stop();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    String result = responseInfo.result;
                    JSONObject initMobject2 = new JSONObject(result);
                    String code = initMobject2.getString("code");
                    if ("0".equals(code)) {
                        // Broadcasts this action string so that receivers registered for it can
                        // reload their lists.
                        BroadcastUtils.sendBrodcast(ActivityDetailActivity.this, "com.add_adjunct_update_list_activity", null);
                        Toast.makeText(ActivityDetailActivity.this, "添加附件成功", Toast.LENGTH_SHORT).show();
                    } else {
                        ShowServiceMessage.Show(ActivityDetailActivity.this, code);
                    }
                } catch (Exception e) {
                    Toast.makeText(ActivityDetailActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * 删除活動
     */
    private void delActivity() {
        // An id that is null or empty skips the request and shows a delete-failed toast.
        if (market_activity_id != null && !market_activity_id.equals("")) {
            ProgressDialogUtils.showProgress("删除中...", false, this);
            HashMap<String, Object> params = new HashMap<String, Object>();
            // The single id is sent as a string under a plural key.
            params.put("market_activity_ids", "" + market_activity_id);
            HttpHelperBean httpHelperBean = new HttpHelperBean();
            httpHelperBean.params = params;
            httpHelperBean.url = HttpAddress.ACTIVITY_DELETE;
            HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {

                @Override
                public void callback(String url, String object_str, AjaxStatus status) {
                    // The progress dialog is hidden first, whatever the outcome of the request.
                    ProgressDialogUtils.hideProgress();
                    // A null body means no response arrived, so a connection-error toast is shown.
                    if (object_str == null) {
                        Toast.makeText(getApplicationContext(), R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            JSONObject object = null;
                            try {
                                // If the body does not parse, it is parsed once more with its
                                // first character dropped. A second failure falls into the generic
                                // catch below.
                                object = new JSONObject(object_str);
                            } catch (JSONException e) {
                                object = new JSONObject(object_str.substring(1));
                            }
                            // This reply's code is read as an int, whereas the other requests
                            // compare it as the string "0".
                            if (object.getInt("code") != 0) {
                                ShowServiceMessage.Show(ActivityDetailActivity.this, object.getInt("code") + "");
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.notice_sure_succese), Toast.LENGTH_SHORT).show();
                                // Sets RESULT_OK before finishing, so the screen that started this
                                // one can tell the activity was deleted.
                                ActivityDetailActivity.this.setResult(RESULT_OK);
                                ActivityDetailActivity.this.finish();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });
        } else {
            Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
        }
    }

}
