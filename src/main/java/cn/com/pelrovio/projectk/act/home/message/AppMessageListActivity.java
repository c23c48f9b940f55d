/*
 * Shows one app's messages as two fragment tabs and opens a detail screen when a message is
 * tapped. The ImMessageItem passed in the starting intent feeds both fragments, the action-bar
 * title and the top-right popup menu. A tap marks the message read, parses its JSON and picks a
 * target activity from the app id and the JSON's type_id. The popup menu can mark all of the app's
 * messages read on the server; after a success, mHandler updates the local database and sends a
 * broadcast. EventBus delivery is active only between onResume and onPause.
 */
package cn.com.pelrovio.projectk.act.home.message;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.apply_cost.util.ResourcesCalssMap;
import cn.com.pelrovio.projectk.act.approve.ApproveDetailActivity;
import cn.com.pelrovio.projectk.act.clock.BukaDetailActivity;
import cn.com.pelrovio.projectk.act.clock.FieldClockSynDetailActivity;
import cn.com.pelrovio.projectk.act.document.AllDocumentListActivity;
import cn.com.pelrovio.projectk.act.document.DocumentDetaiCannotShowlActivity;
import cn.com.pelrovio.projectk.act.document.DocumentLoadActivity;
import cn.com.pelrovio.projectk.act.document.MusicLoadActivity;
import cn.com.pelrovio.projectk.act.document.ShowImageViewActivity;
import cn.com.pelrovio.projectk.act.document.VideoLoadActivity;
import cn.com.pelrovio.projectk.act.email2.EmailDetailActivity;
import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.act.invitation.InvitationEDetailActivity;
import cn.com.pelrovio.projectk.act.meetingmanager1.MeetingDetailActivity;
import cn.com.pelrovio.projectk.act.news.NewsCreateNewActivity;
import cn.com.pelrovio.projectk.act.notice.NoticeCreateNewActivity;
import cn.com.pelrovio.projectk.act.schedule2.ScheduleDetailActivity2;
import cn.com.pelrovio.projectk.act.test.TestDetailCreatActivity;
import cn.com.pelrovio.projectk.act.wages.WageMainActivity;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowDetailActivity;
import cn.com.pelrovio.projectk.act.work_statement.activity.DayWorkStatementDetailsActivity_mine;
import cn.com.pelrovio.projectk.act.work_statement.activity.DayWorkStatementDetailsActivity_receive;
import cn.com.pelrovio.projectk.act.work_statement.activity.MonthWorkStatementDetailsActivity_mine;
import cn.com.pelrovio.projectk.act.work_statement.activity.MonthWorkStatementDetailsActivity_receive;
import cn.com.pelrovio.projectk.act.work_statement.activity.WeekWorkStatementDetailsActivity_mine;
import cn.com.pelrovio.projectk.act.work_statement.activity.WeekWorkStatementDetailsActivity_receive;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.ImMessageItem;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.IMChattingHelper;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.PopupUtil;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lidroid.xutils.exception.DbException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AppMessageListActivity extends FrameActivity{
    @Bind(R.id.listview)
    ListView mListView;
    @Bind(R.id.read_tv)
    TextView read_tv;
    @Bind(R.id.noread_tv)
    TextView noread_tv;

    /**
     * Adapter whose items the list's click handler reads by position.
     */
    private AppMessageListAdapter mAdapter;

    /**
     * Index into mFragments: 0 is the fragment built by AppMessageListReadFragment and 1 is the
     * one built by AppMessageListUnreadFragment. It starts at 0, so that tab is shown first.
     */
    int currentFragment = 0;

    /**
     * Popup menu labels. Their positions must match the cases in onItemClickListener: 0 is mark
     * all read, 1 is history.
     */
    String[] arrayStr = null;
    private PopupWindow popupWindows;

    /**
     * Runs on the thread that created the activity. Message 0 is sent by setMessageReadDo's
     * callback after the server accepts the mark-all-read request.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // A failure in the local updates is only logged, so the broadcast and the
                    // success toast still follow.
                    try {
                        ProgressDialogUtils.showProgress("正在更新...", false, AppMessageListActivity.this);
                        IMDbHelper.updateAllImMessageIsRead(mImMessageItem.getToId());
                        IMDbHelper.updateImItemMessageZero(mImMessageItem.getToId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Sends the broadcast with extra set to true so that other screens can refresh
                    // their read state; the receivers are not in this class.
                    Intent intent = new Intent("com.cn.appmessage.Broadcaset");
                    intent.putExtra("extra", true);
                    BaseApplication.getInstance().sendBroadcast(intent);
                    ProgressDialogUtils.hideProgress();
                    Toast.makeText(getApplicationContext(), "标记成功", Toast.LENGTH_SHORT).show();
                    break;
            }
        };
    };

    private List<ImMessage> mImMessages = new ArrayList<>();

    private List<Fragment> mFragments = new ArrayList<>();
    private ImMessageItem mImMessageItem;

    @Override
    protected void initVariable() {
        // getParcelableExtra returns null when the extra is absent. setActionBarTitle and both
        // popup actions call getToId on this item, so callers must always supply it.
        mImMessageItem = getIntent().getParcelableExtra("im_message_item");

        // Clearing first keeps the list at exactly two entries if this runs again, so indices 0
        // and 1 still point at the intended fragments.
        mFragments.clear();

        mFragments.add(AppMessageListReadFragment.newInstance(mImMessageItem));

        mFragments.add(AppMessageListUnreadFragment.newInstance(mImMessageItem));

        // Passes the fragment at currentFragment, which is index 0 on the first call, together
        // with that index.
        changeFragment(R.id.layout_content, mFragments.get(currentFragment), currentFragment);

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // Anchors the popup at the top right, 40 px in from the edge. Its y offset is the status
        // bar height plus the height of the icon's grandparent, so with a 48 px status bar and a
        // 96 px bar it sits at 144 px. The cast fails if that grandparent is not a RelativeLayout.
        mImgRight1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arrayStr = getResources().getStringArray(R.array.app_listmessage);
                popupWindows = PopupUtil.getPopupWindow(AppMessageListActivity.this, null, arrayStr, onItemClickListener, 2);
                popupWindows.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, 40, GlobalVar.getStatusHeight(AppMessageListActivity.this) + ((RelativeLayout) v.getParent().getParent()).getHeight());
            }
        });
    }

    @Override
    protected void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The message is first marked read in memory and then saved. If the save fails,
                // the in-memory flag stays 1 and navigation below still runs.
                ImMessage msg = mAdapter.getItem(position);
                int app_id = msg.getAppId();
                if (msg.isRead == 0) {
                    msg.isRead = 1;
                    try {
                        IMDbHelper.saveOrUpdate(BaseApplication.getInstance().getMemberDbUtils(), msg);
                        mAdapter.notifyDataSetChanged();
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }

                JSONObject obj_item = null;
                JSONObject message = null;
                try {
                    // getJSONObject and the getInt and getString calls below throw when a key is
                    // missing or has the wrong type. The catch at the end then skips the rest of
                    // this message's navigation.
                    obj_item = new JSONObject(msg.getJsonData());
                    message = obj_item.getJSONObject("message");

                    // optString returns an empty string for a missing key, so the status update
                    // runs only when the JSON carries a message_id.
                    String message_id = obj_item.optString("message_id");
                    if(message_id != null && !"".equals(message_id)){
                        IMChattingHelper.updateMessageStatus(AppMessageListActivity.this, message_id);
                    }
                    // For meetings, type_id 3 and 9 open nothing; every other type opens the
                    // meeting detail screen with that type.
                    if (app_id == AppId.MEETING.getId()) {
                        if (obj_item.getInt("type_id") == 3 || obj_item.getInt("type_id") == 9) {
                        } else {
                            Intent intent = new Intent(AppMessageListActivity.this, MeetingDetailActivity.class);
                            intent.putExtra("meeting_id", message.getInt("meeting_id"));
                            intent.putExtra("type", obj_item.getInt("type_id"));
                            AppMessageListActivity.this.startActivity(intent);
                        }

                    } else if (app_id == AppId.NOTICE.getId()) {
                        Intent intent = new Intent(AppMessageListActivity.this, NoticeCreateNewActivity.class);
                        intent.putExtra("announce_id", message.getString("announce_id"));
                        intent.putExtra("member_name", message.getString("member_name"));
                        AppMessageListActivity.this.startActivity(intent);
                    } else if (app_id == AppId.DOC.getId()) {//消息里的文件

                        // is_folder 0 means a single file, which is routed by its file extension.
                        // Any other value opens a folder listing.
                        int is_folder = message.getInt("is_folder");
                        if (is_folder == 0) {
                            Intent intent = new Intent();
                            String documents_name = message.getString("documents_name");
                            intent.putExtra("document_id", message.getString("documents_id"));
                            intent.putExtra("documents_name", documents_name);
                            documents_name = documents_name.toLowerCase(Locale.ROOT);
                            // Matching checks the lower-cased name's ending without a dot, so
                            // "REPORT.PDF" opens as "report.pdf" does.
                            if (documents_name.endsWith("wps") || documents_name.endsWith("txt") || documents_name.endsWith("doc")
                                    || documents_name.endsWith("docx") || documents_name.endsWith("pptx") || documents_name.endsWith("ppt")
                                    || documents_name.endsWith("xls") || documents_name.endsWith("xlsx") || documents_name.endsWith("pdf")) {
                                intent.setClass(AppMessageListActivity.this, DocumentLoadActivity.class);
                            } else if (documents_name.endsWith("mp3")) {
                                intent.setClass(AppMessageListActivity.this, MusicLoadActivity.class);
                            } else if (documents_name.endsWith("mp4") || documents_name.endsWith("3gp") || documents_name.endsWith("avi")
                                    || documents_name.endsWith("flv") || documents_name.endsWith("rmvb")) {
                                intent.setClass(AppMessageListActivity.this, VideoLoadActivity.class);
                            } else if (documents_name.endsWith("jpg") || documents_name.endsWith("jpeg") || documents_name.endsWith("png")
                                    || documents_name.endsWith("gif") || documents_name.endsWith("bmp")) {
                                intent.setClass(AppMessageListActivity.this, ShowImageViewActivity.class);
                            } else {//不可预览文件
                                intent.setClass(AppMessageListActivity.this, DocumentDetaiCannotShowlActivity.class);
                            }
                            AppMessageListActivity.this.startActivity(intent);
                        } else {
                            Intent intent = new Intent(AppMessageListActivity.this, AllDocumentListActivity.class);
                            // Here the folder id is read as an int, while the file branch above
                            // reads the same key as a string.
                            intent.putExtra("folder_id", message.getInt("documents_id"));
                            // Remaps type_id before passing it on: 2 becomes 1 and 1 becomes 3,
                            // and any other value passes through unchanged (5 stays 5).
                            int type = obj_item.getInt("type_id");
                            if (type == 2) {
                                type = 1;
                            } else if (type == 1) {
                                type = 3;
                            }
                            intent.putExtra("type", type);
                            intent.putExtra("documents_name", message.getString("documents_name"));
                            AppMessageListActivity.this.startActivity(intent);
                        }
                    } else if (app_id == AppId.SCHEDULE.getId()) {//日程
                        // Schedule type_ids 2, 4, 6 and 8 open nothing; every other type opens the
                        // schedule detail screen by calendar_id.
                        if (obj_item.getInt("type_id") == 2 || obj_item.getInt("type_id") == 4 || obj_item.getInt("type_id") == 6 || obj_item.getInt("type_id") == 8) {
                            //不跳转
                        } else {
                            Intent intent = new Intent(AppMessageListActivity.this, ScheduleDetailActivity2.class);
                            intent.putExtra("calendar_id", message.getInt("calendar_id"));
                            AppMessageListActivity.this.startActivity(intent);
                        }

                    } else if (app_id == AppId.EXAM.getId()) {//测试
                        Intent intent = new Intent(AppMessageListActivity.this, TestDetailCreatActivity.class);
                        intent.putExtra("test_id", message.getInt("test_id"));
                        AppMessageListActivity.this.startActivity(intent);
                    } else if (app_id == AppId.RIBAO.getId()) {// 日报 周报 月报
                        Intent intent = new Intent();
                        intent.putExtra("report_id", message.getString("report_id"));
                        // type_ids 1–3 open day reports, 4–6 week reports and 7–9 month reports.
                        // Within each group the middle value (2, 5, 8) opens the _mine screen and
                        // the others open _receive. Types 1 and 4 put no "type" extra; all the
                        // others pass type_id as a string.
                        switch (obj_item.getInt("type_id")) {
                            case 1:
                                intent.setClass(AppMessageListActivity.this, DayWorkStatementDetailsActivity_receive.class);//进入详情
                                break;
                            case 2:
                                intent.setClass(AppMessageListActivity.this, DayWorkStatementDetailsActivity_mine.class);//进入我发出的日报
                                intent.putExtra("type", obj_item.getString("type_id"));
                                break;
                            case 3:
                                intent.setClass(AppMessageListActivity.this, DayWorkStatementDetailsActivity_receive.class);
                                intent.putExtra("type", obj_item.getString("type_id"));
                                break;
                            case 4:
                                intent.setClass(AppMessageListActivity.this, WeekWorkStatementDetailsActivity_receive.class);//进入详情
                                break;
                            case 5:
                                intent.setClass(AppMessageListActivity.this, WeekWorkStatementDetailsActivity_mine.class);
                                intent.putExtra("type", obj_item.getString("type_id"));
                                break;
                            case 6:
                                intent.setClass(AppMessageListActivity.this, WeekWorkStatementDetailsActivity_receive.class);//进入详情
                                intent.putExtra("type", obj_item.getString("type_id"));
                                break;
                            case 7:
                                intent.setClass(AppMessageListActivity.this, MonthWorkStatementDetailsActivity_receive.class);//进入详情
                                intent.putExtra("type", obj_item.getString("type_id"));
                                break;
                            case 8:
                                intent.setClass(AppMessageListActivity.this, MonthWorkStatementDetailsActivity_mine.class);//进入我发起的详情
                                intent.putExtra("type", obj_item.getString("type_id"));
                                break;
                            case 9:
                                intent.setClass(AppMessageListActivity.this, MonthWorkStatementDetailsActivity_receive.class);//进入我收到的详情
                                intent.putExtra("type", obj_item.getString("type_id"));
                                break;
                        }
                        AppMessageListActivity.this.startActivity(intent);
                    } else if (app_id == AppId.CONTACT.getId()) {//联系人
                        Intent intent = new Intent();
                        intent.setClass(AppMessageListActivity.this, InvitationEDetailActivity.class);
                        intent.putExtra("member_id", message.getInt("member_id"));
                        AppMessageListActivity.this.startActivity(intent);
                    } else if (app_id == AppId.CLOCK.getId()) {
                        // Clock type_id 4 opens nothing. Types 1 and 3 send member_identity 2, and
                        // type 2 sends member_identity 1. For any other type an intent is built
                        // but never started.
                        if (obj_item.getInt("type_id") == 4) {
                            //不跳转
                        } else {
                            Intent intent = new Intent();
                            if (obj_item.getInt("type_id") == 1 || obj_item.getInt("type_id") == 3) {
                                int actionTypeId = message.getInt("action_type_id");
                                // action_type_id 3 opens the Buka screen with time_type 1 when
                                // action_child_type_id is 1, and time_type 2 otherwise. Value 6
                                // opens the field-clock screen, and any other value opens the Buka
                                // screen with no time_type.
                                if (actionTypeId == 3) {
                                    intent.setClass(AppMessageListActivity.this, BukaDetailActivity.class);
                                    if (message.getInt("action_child_type_id") == 1) {
                                        intent.putExtra("time_type", 1);
                                    } else {
                                        intent.putExtra("time_type", 2);
                                    }
                                } else if (actionTypeId == 6) {
                                    intent.setClass(AppMessageListActivity.this, FieldClockSynDetailActivity.class);
                                } else {
                                    intent.setClass(AppMessageListActivity.this, BukaDetailActivity.class);
                                }
                                intent.putExtra("action_id", message.getInt("action_id"));
                                intent.putExtra("member_identity", 2);
                                AppMessageListActivity.this.startActivity(intent);
                            } else if (obj_item.getInt("type_id") == 2) {
                                if (message.getInt("action_type_id") == 6) {//外勤补卡
                                    intent.setClass(AppMessageListActivity.this, FieldClockSynDetailActivity.class);
                                } else {//普通补卡
                                    intent.setClass(AppMessageListActivity.this, BukaDetailActivity.class);
                                }
                                intent.putExtra("action_id", message.getInt("action_id"));
                                intent.putExtra("member_identity", 1);
                                AppMessageListActivity.this.startActivity(intent);
                            }
                        }
                    } else if (app_id == AppId.BAOXIAO.getId()) {
                        // Here type_ids 4 and 5 open nothing. The target class comes from
                        // ResourcesCalssMap using flow_type_id.
                        if (obj_item.getInt("type_id") == 4 || obj_item.getInt("type_id") == 5) {//不跳转
                        } else {
                            Intent intent = new Intent();
                            String type_id = message.getString("flow_type_id");
                            Class<?> classz = ResourcesCalssMap.getMenuClass(type_id);
                            intent.setClass(AppMessageListActivity.this, classz);
                            intent.putExtra("flow_action_id", message.getString("flow_action_id"));
                            // member_identity is put as a String here but as an int in the clock
                            // branch above, so each receiving screen must read the matching type.
                            if(obj_item.getInt("type_id") == 2){
                                intent.putExtra("member_identity", "1");
                            }else if(obj_item.getInt("type_id") == 1 || obj_item.getInt("type_id") == 3){
                                intent.putExtra("member_identity", "2");
                                // optString gives an empty audit id when action_audit_id is
                                // missing, instead of aborting the way getString would.
                                intent.putExtra("flow_audit_id", message.optString("action_audit_id"));
                            }else {
                                // Any type_id other than 1, 2 or 3 logs the whole JSON and returns
                                // without starting the screen.
                                System.out.println("财务申请推送消息：" + obj_item.toString());
                                return;
                            }
                            AppMessageListActivity.this.startActivity(intent);
                        }

                    } else if (app_id == AppId.APPROVE.getId()) {
                        // Approval type_id 5 opens nothing. For any other type, action_id is read
                        // as an int and passed on as its decimal string.
                        if (obj_item.getInt("type_id") == 5) {//不跳转
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(AppMessageListActivity.this, ApproveDetailActivity.class);
                            intent.putExtra("action_id", message.getInt("action_id") + "");
                            AppMessageListActivity.this.startActivity(intent);
                        }

                    } else if (app_id == AppId.EMAIL.getId()) {
                        // Each key here is read with optString, so a missing key becomes an empty
                        // extra and the detail screen still opens. mail_id is passed under the
                        // name micromail_id.
                        Intent intent = new Intent();
                        intent.setClass(AppMessageListActivity.this, EmailDetailActivity.class);
                        intent.putExtra("tab", message.optString("tab"));
                        intent.putExtra("micromail_id", message.optString("mail_id"));
                        intent.putExtra("account_id", message.optString("account_id"));
                        AppMessageListActivity.this.startActivity(intent);
                    } else if (app_id == AppId.FLOW.getId()) {
                        Intent intent = new Intent();
                        intent.setClass(AppMessageListActivity.this, WorkFlowDetailActivity.class);
                        // type_id 2 opens the workflow with fromWhere "1" and an action id. Any
                        // other type uses fromWhere "2" and a route id.
                        if (obj_item.getInt("type_id") == 2) {
                            intent.putExtra("fromWhere", "1");
                            intent.putExtra("workflow_action_id", message.getString("workflow_action_id"));
                        } else {
                            intent.putExtra("fromWhere", "2");
                            intent.putExtra("workflow_action_route_id", message.getString("workflow_action_route_id"));
                        }
                        AppMessageListActivity.this.startActivity(intent);
                    } else if (app_id == AppId.NEWS.getId()) {
                        Intent intent = new Intent(AppMessageListActivity.this, NewsCreateNewActivity.class);
                        intent.putExtra("news_id", message.getString("news_id"));
                        intent.putExtra("member_name", message.getString("member_name"));
                        AppMessageListActivity.this.startActivity(intent);
                    } else if(app_id == AppId.WAGE.getId()){
                        Intent intent = new Intent(AppMessageListActivity.this, WageMainActivity.class);
                        intent.putExtra("wage_list_id", message.optString("wage_list_id"));
                        intent.putExtra("title",message.optString("title"));
                        AppMessageListActivity.this.startActivity(intent);
                    }else if(app_id == AppId.FIXED_ASSETS.getId()){
                        // optInt returns 0 for a missing type_id, which matches no case. Types 1
                        // and 3 through 7 all make the same call; 2 and any other value do
                        // nothing.
                        switch (obj_item.optInt("type_id")){
                            case 1:
                                starNewActivity(AppMessageListActivity.this, message);
                               break;
                            case 3:
                                starNewActivity(AppMessageListActivity.this, message);
                                break;
                            case 4:
                                starNewActivity(AppMessageListActivity.this, message);
                                break;
                            case 5:
                                starNewActivity(AppMessageListActivity.this, message);
                                break;
                            case 6:
                                starNewActivity(AppMessageListActivity.this, message);
                                break;
                            case 7:
                                starNewActivity(AppMessageListActivity.this, message);
                                break;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        });

    }

    /**
     * Handles taps on the top-right popup. Position 0 asks for confirmation and then sends the
     * mark-all-read request for this item's toId. Position 1 opens the history screen for the same
     * id with a slide-in animation. The popup is dismissed after either choice.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    try {
                        // A failure while building or showing the dialog is only logged; the popup
                        // is still dismissed below.
                        ShowServiceMessage.updateCleanAppMessage(AppMessageListActivity.this, "全部标记为已读", "是否将全部未读信息标记为已读?", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setMessageReadDo(mImMessageItem.getToId());
                                ShowServiceMessage.dialog.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 1:
                    Intent intent = new Intent(AppMessageListActivity.this, MessageHistoryActivity.class);
                    intent.putExtra("app_id", mImMessageItem.getToId());
                    startActivity(intent);
                    ActivityTransitionUtils.slideHorizontalEnter(AppMessageListActivity.this);
                    break;
            }
            if (popupWindows != null) {
                popupWindows.dismiss();
            }
        }
    };

    @Override
    protected void setActionBarTitle(TextView mTxtTitle) {
        String appId = mImMessageItem.getToId();
        // toId is parsed as a number to look up the app's display name, so a non-numeric toId
        // throws NumberFormatException here.
        String appName = AppId.getAppName(Integer.parseInt(appId));
        mTxtTitle.setText(appName);
    }

    @Override
    protected void onActionBarLeftClick() {
        onBackPressed();
    }

    @Override
    protected void onOptionsMenu1Click() {
        arrayStr = getResources().getStringArray(R.array.app_listmessage);
        popupWindows = PopupUtil.getPopupWindow(AppMessageListActivity.this, null, arrayStr, onItemClickListener, 2);
        // Builds the same popup as the click listener set in initView. Here the y offset adds the
        // height of mImgRight1's direct parent rather than its grandparent.
        popupWindows.showAtLocation(mImgRight1, Gravity.RIGHT | Gravity.TOP, 40, GlobalVar.getStatusHeight(AppMessageListActivity.this) + ((RelativeLayout) mImgRight1.getParent()).getHeight());
    }

    @Override
    protected int getActionBarLeft() {
        return R.drawable.ic_back;
    }

    @Override
    protected int getOptionsMenu1() {
        return R.drawable.notice_three_point;
    }

    @Override
    protected int getOptionsMenu2() {
        // Returns 0 for the second menu icon; its click handler below does nothing.
        return 0;
    }

    @Override
    protected void onOptionsMenu2Click() {
    }

    @Override
    protected int getContentView() {
        return R.layout.app_message_list_layout;
    }

    /**
     * EventBus calls this for each posted ImMessage while the activity is registered, that is,
     * between onResume and onPause. It reruns initData.
     */
    public void onEvent(ImMessage imm) {
        initData();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitionUtils.slideHorizontalExit(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here and registering in onResume keeps exactly one registration at a time,
        // so events stop while the activity is in the background.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.read_tv, R.id.noread_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.read_tv:
                currentFragment = 0;
                read_tv.setTextColor(getResources().getColor(R.color.notice_black));
                noread_tv.setTextColor(getResources().getColor(R.color.notice_light_gray));
                changeFragment(R.id.layout_content, mFragments.get(currentFragment), currentFragment);
                break;
            case R.id.noread_tv:
                currentFragment = 1;
                read_tv.setTextColor(getResources().getColor(R.color.notice_light_gray));
                noread_tv.setTextColor(getResources().getColor(R.color.notice_black));
                changeFragment(R.id.layout_content, mFragments.get(currentFragment), currentFragment);
                break;

        }
    }

    /**
     * Posts the app id to the mark-read endpoint through the encrypted request helper. A null
     * response does nothing after hiding the progress dialog. A reply with code 0 hands off to
     * mHandler for the local updates; any other code is shown through ShowServiceMessage.
     */
    private void setMessageReadDo(String app_id) {
        ProgressDialogUtils.showProgress("正在提交...", false, AppMessageListActivity.this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_id", app_id + "");

        HttpHelperBean dto = new HttpHelperBean<>();
        dto.params = params;
        dto.url = HttpAddress.APP_MESSAGE_READDO;
        HttpHelpers.aqueryPostRequestEncrypt(this, dto, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object_str, AjaxStatus status) {
                // Hiding the progress dialog may fail if the screen is already gone. That error is
                // ignored so the reply is still handled.
                try {
                    ProgressDialogUtils.hideProgress();
                } catch (Exception e) {
                }
                if (object_str != null) {
                    try {
                        JSONObject object;
                        try {
                            object = new JSONObject(object_str);
                        } catch (JSONException e) {
                            // If the reply does not parse as JSON, the first character is dropped
                            // and parsing is tried once more. A second failure falls to the outer
                            // catch and is only logged.
                            object = new JSONObject(object_str.substring(1));
                        }
                        if (object.getInt("code") == 0) {
                            mHandler.sendEmptyMessage(0);
                        } else {
                            ShowServiceMessage.Show(AppMessageListActivity.this, object.getInt("code") + "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
        });

    }
}
