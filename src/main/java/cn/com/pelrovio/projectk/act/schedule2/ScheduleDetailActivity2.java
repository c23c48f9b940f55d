/*
 * Shows one calendar event: its title, time span, repeat rule, reminder and finish state, and
 * offers actions on it. initVariable takes the event from the serialized "event" extra, or, when
 * that extra is absent, fetches it from the server by "calendar_id". Both paths, and any Event
 * posted on EventBus, end in initData, which fills the views. The mEvent field is the shared
 * state: toggling finish, deleting, copying to one's own calendar, sharing to a colleague, posting
 * to the work circle and editing all read it. Successful server calls post to EventBus so that
 * other screens refresh. schedule_is_change records an edit, so that leaving the screen hands
 * RESULT_OK back to the caller.
 */
package cn.com.pelrovio.projectk.act.schedule2;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.act.im.share.ShareUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.small_talk.ExpandId;
import cn.com.pelrovio.projectk.act.small_talk.SmallTaklUtil;
import cn.com.pelrovio.projectk.act.small_talk.shareutile.SmalltalkShareUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.domain.ExpandBean;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMChattingHelper;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleDetailActivity2 extends FrameActivity implements View.OnClickListener {
    /**
     * These are android.text.format.Time strftime patterns; the two spaces between date and time
     * are part of the displayed text.
     */
    public static final String DATETIME_FORMAT = "%Y-%m-%d  %H:%M";

    public static final String DATETIME_FORMAT_NOYEAR = "%m-%d  %H:%M";

    public static final String DATE_FORMAT = "%Y-%m-%d";
    public static final String TIME_FORMAT = "%H:%M";
    /**
     * Request code for the edit screen; a RESULT_OK reply under this code sets schedule_is_change.
     */
    private static final int DATA_CHANGE = 100;
    /**
     * Indexed directly by mEvent.repeat_type, so repeat_type must be 0 to 4 or initData and
     * shareSmalltalkSchedule throw ArrayIndexOutOfBoundsException.
     */
    private static final String REPEAT_ITEMS[] = {"不重复", "每天", "每周", "每月", "每周一到周五"};
    /**
     * Not indexed by the event's value: getRemindString maps alarm_millis_type in minutes onto
     * these positions.
     */
    private static final String[] REMIND_ITEMS = {"无提醒", "正点", "提前5分钟", "提前10分钟", "提前30分钟", "提前1小时", "提前1天"};
    /**
     * The positions here must match the cases in the popup's onItemClick: 0 colleague, 1 work
     * circle, 2 edit, 3 delete. Reordering this array means changing that switch too.
     */
    public static String[] OPTIONS_MENU_TITLES = {"发送给同事", "发布到工作圈", "编辑", "删除"};
    @Bind(R.id.progressbar_wrapper)
    View mProgressBar;
    @Bind(R.id.txt_content)
    TextView mTxtContent;
    @Bind(R.id.txt_date)
    TextView mTxtDate;
    @Bind(R.id.txt_repeat)
    TextView mTxtRepeat;
    @Bind(R.id.txt_remind)
    TextView mTxtRemind;
    @Bind(R.id.txt_finish_status)
    TextView mTxtFinishStatus;
    @Bind(R.id.img_right1)
    ImageView mImgRight1;
    @Bind(R.id.img_right2)
    ImageView mImgRight2;
    private HttpUtils mHttpUtils;
    private Event mEvent;
    /**
     * Kept in a field so that the dialog's own click listener can dismiss it.
     */
    private ConfirmDialog delDialog;
    /**
     * Built on the first showPopupWindow call and reused after that.
     */
    private PopupWindow mPopupWindow;
    /**
     * Holds the reminder label chosen by the last getRemindString call, which
     * shareSmalltalkSchedule reads. Until initData has run, it keeps this no-reminder label.
     */
    String repeatName = "无提醒";
    /**
     * Set by onActivityResult when the edit screen returns RESULT_OK. It is read on leaving to
     * decide the result code.
     */
    boolean schedule_is_change = false;

    /**
     * Only the first call builds the window, so titles and listeners passed in later calls are
     * ignored and the menu keeps its first contents.
     */
    public void showPopupWindow(String[] titles, View anchar, AdapterView.OnItemClickListener onItemClickListener) {
        if (mPopupWindow == null) {
            mPopupWindow = getPopupWindow(titles, onItemClickListener);
        }
        mPopupWindow.showAsDropDown(anchar);
    }

    @Override
    protected void initListener() {
        // Only the finish-status label reacts to clicks here; the action-bar buttons go through
        // the onOptionsMenu callbacks.
        mTxtFinishStatus.setOnClickListener(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // mEvent is null while loadSchedule is still fetching. That request calls initData again
        // once the event arrives, and this call hides the progress bar.
        if (mEvent != null) {
            mProgressBar.setVisibility(View.GONE);
            mTxtContent.setText(mEvent.title);
            // Type 0 keeps the year in the formatted time span.
            mTxtDate.setText(getScheduleDateString(0));
            mTxtRepeat.setText(REPEAT_ITEMS[mEvent.repeat_type]);
            mTxtRemind.setText(getRemindString());
            setFinishStatus();
            // A non-zero member_id marks another member's schedule. Its title is built from the
            // member's name in the local database, and a member missing there gives an empty
            // title.
            if (mEvent.member_id != 0) {
                try {
                    Member_id_info member = IMDbHelper.loadMemberById(mEvent.member_id);
                    mTxtTitle.setText(member == null ? "" : member.member_name + "的日程详情");
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // With auth_type 0 or 2 the viewer may only copy the event: the finish toggle and
                // second icon are hidden and the first button becomes "add". Any other auth_type
                // gets the "more" menu.
                if (mEvent.auth_type == 0 || mEvent.auth_type == 2) {
                    mImgRight2.setVisibility(View.GONE);
                    mTxtFinishStatus.setVisibility(View.GONE);
                    mImgRight1.setImageResource(R.drawable.icon_schedule_add);
                    ((TextView) findViewById(R.id.txt_right1)).setText("添加");
                } else {
                    mImgRight1.setImageResource(R.drawable.icon_more_white);
                    ((TextView) findViewById(R.id.txt_right1)).setText("更多");
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Repeats the header setup from initData each time the screen becomes visible. The two
        // blocks must be kept identical.
        if (mEvent != null && mEvent.member_id != 0) {
            if (mEvent.auth_type == 0 || mEvent.auth_type == 2) {
                mImgRight2.setVisibility(View.GONE);
                mTxtFinishStatus.setVisibility(View.GONE);
                mImgRight1.setImageResource(R.drawable.icon_schedule_add);
                ((TextView) findViewById(R.id.txt_right1)).setText("添加");
            } else {
                mImgRight1.setImageResource(R.drawable.icon_more_white);
                ((TextView) findViewById(R.id.txt_right1)).setText("更多");
            }
        }
    }

    /**
     * 设置标记完成状态
     */
    private void setFinishStatus() {
        Drawable leftDrawable;
        // is_finish 0 means not done and offers "mark complete"; any other value shows
        // "completed". Both branches use the same icon and differ only in text and background.
        if (mEvent.is_finish == 0) {
            leftDrawable = getResources().getDrawable(R.drawable.mark_complete);
            mTxtFinishStatus.setText("标记完成");
            mTxtFinishStatus.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
            mTxtFinishStatus.setBackgroundResource(R.drawable.mark_complete_selector);
        } else {
            leftDrawable = getResources().getDrawable(R.drawable.mark_complete);
            mTxtFinishStatus.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
            mTxtFinishStatus.setText("已完成");
            mTxtFinishStatus.setBackgroundResource(R.drawable.mark_uncomplete_selector);
        }
    }

    /**
     * 获取提醒字符串
     */
    private String getRemindString() {
        String strRemindType;
        // alarm_millis_type is read as minutes before the start: -1 none, 0 on time, 5, 10, 30,
        // 60, and 1440 (one day). For example, 60 gives REMIND_ITEMS[5], the one-hour label. Any
        // value not listed falls back to the no-reminder label.
        switch (mEvent.alarm_millis_type) {
            case -1:
                repeatName = REMIND_ITEMS[0];
                strRemindType = REMIND_ITEMS[0];
                break;
            case 0:
                repeatName = REMIND_ITEMS[1];
                strRemindType = REMIND_ITEMS[1];
                break;
            case 5:
                repeatName = REMIND_ITEMS[2];
                strRemindType = REMIND_ITEMS[2];
                break;
            case 10:
                repeatName = REMIND_ITEMS[3];
                strRemindType = REMIND_ITEMS[3];
                break;
            case 30:
                repeatName = REMIND_ITEMS[4];
                strRemindType = REMIND_ITEMS[4];
                break;
            case 60:
                repeatName = REMIND_ITEMS[5];
                strRemindType = REMIND_ITEMS[5];
                break;
            case 1440:
                repeatName = REMIND_ITEMS[6];
                strRemindType = REMIND_ITEMS[6];
                break;
            default:
                repeatName = REMIND_ITEMS[0];
                strRemindType = REMIND_ITEMS[0];
                break;
        }
        return strRemindType;
    }

    /**
     * 获取日程显示的时间文本
     */
    private String getScheduleDateString(int type) {
        // start and end are epoch seconds. The long literal 1000L makes the product a long, so the
        // millisecond value cannot overflow an int. A new Time uses the device's default time
        // zone.
        Time startTime = new Time();
        Time endTime = new Time();
        startTime.set(mEvent.start * 1000L);
        endTime.set(mEvent.end * 1000L);
        StringBuilder dateSB = new StringBuilder();
        // An all-day event that starts and ends on the same calendar day shows one date plus the
        // all-day label; one spanning several days shows "start - end" plus that label.
        if (mEvent.allDay) {
            if (startTime.year == endTime.year && startTime.month == endTime.month && startTime.monthDay == endTime.monthDay) {
                dateSB.append(startTime.format(DATE_FORMAT) + "  全天");
            } else {
                dateSB.append(startTime.format(DATE_FORMAT));
                dateSB.append(" - ");
                dateSB.append(endTime.format(DATE_FORMAT));
                dateSB.append("  全天");
            }
        } else {
            // Type 1 drops the year and is used for the work-circle share text; type 0 is the full
            // form used on screen.
            if (type == 1) {
                dateSB.append(startTime.format(DATETIME_FORMAT_NOYEAR));
            } else {
                dateSB.append(startTime.format(DATETIME_FORMAT));
            }

            dateSB.append(" - ");
            // When start and end fall on the same day, only the end's hour and minute are
            // appended. For example, 09:00 to 10:30 gives "YYYY-MM-DD  09:00 - 10:30".
            if (startTime.year == endTime.year && startTime.month == endTime.month && startTime.monthDay == endTime.monthDay) {
                dateSB.append(endTime.format(TIME_FORMAT));
            } else {
                if (type == 1) {
                    dateSB.append(endTime.format(DATETIME_FORMAT_NOYEAR));
                } else {
                    dateSB.append(endTime.format(DATETIME_FORMAT));
                }

            }
        }
        return dateSB.toString();
    }

    /**
     * 删除日程
     */
    private void delEvent() {
        // Posts the token and event id to the delete endpoint. On code 0 it posts an empty string
        // on EventBus as a refresh signal, sets RESULT_OK and closes the screen. Any other code is
        // shown through ShowServiceMessage, and an unreadable body is only logged, so the screen
        // stays open.
        ProgressDialogUtils.showProgress(getString(R.string.schedule2_delete_ing), this);

        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("calendar_id", String.valueOf(mEvent.id));

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CALENDAR_DEL;

        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject.getInt("code") == 0) {
                        EventBus.getDefault().post("");//通知刷新界面
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ShowServiceMessage.Show(ScheduleDetailActivity2.this, jsonObject.getString("code"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(ScheduleDetailActivity2.this, R.string.error_connect, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /*finish*/
    private void finishRequest(final int isFinish) {
        // isFinish is the state being requested. mEvent.is_finish changes only after the server
        // answers code 0, and then setFinishStatus redraws the label. A network failure just hides
        // the progress dialog.
        ProgressDialogUtils.showProgress("操作中...", this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("calendar_id", String.valueOf(mEvent.id));
        params.put("is_finish", String.valueOf(isFinish));

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CALENDAR_FINISH;

        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    Log.i("zj", "finishRequest result = " + responseInfo.result);
                    if (jsonObject.getInt("code") == 0) {
                        EventBus.getDefault().post("");//通知刷新界面
                        mEvent.is_finish = isFinish;
                        setFinishStatus();
                        Toast.makeText(ScheduleDetailActivity2.this,"修改成功",Toast.LENGTH_SHORT).show();
                    } else {
                        ShowServiceMessage.Show(ScheduleDetailActivity2.this, jsonObject.getString("code"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
            }
        });
    }

    /**
     * load日程详情
     */
    public void loadSchedule(int calendarId) {
        // Shows no dialog of its own: initVariable makes the progress bar visible and initData
        // hides it.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("calendar_id", String.valueOf(calendarId));
        params.put("source", HttpAddress.source);
        params.put("version", Utils.getAppVersionName());

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CALENDAR_DETAIL;

        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Needs HTTP 200 and a body. Otherwise the generic service-error toast is shown
                // and the progress bar stays visible.
                if (responseInfo.statusCode == 200 && responseInfo.result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        if (jsonObject.getInt("code") != 0) {

                            ShowServiceMessage.Show(ScheduleDetailActivity2.this, jsonObject.getString("code"));
                        } else {
                            // A "[]" data value is taken to mean the event no longer exists, so
                            // the screen shows a notice and closes. If json2Obj returns null,
                            // nothing changes.
                            if (jsonObject.getString("data") != null && !"[]".equals(jsonObject.getString("data"))) {
                                Event event = Event.json2Obj(jsonObject.getString("data"));
                                if (event != null) {
                                    mEvent = event;
                                    initData();
                                }
                            } else {
                                Toast.makeText(ScheduleDetailActivity2.this, "该日程已被删除", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ScheduleDetailActivity2.this, "数据解析错误", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(ScheduleDetailActivity2.this, R.string.error_service, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(ScheduleDetailActivity2.this, R.string.error_service, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * EventBus calls this on the main thread for every posted Event. That includes the copy posted
     * by addSchedule, so after a successful add this screen shows the new event.
     */
    public void onEventMainThread(Event event) {
        mEvent = event;
        initData();
    }

    @Override
    protected void initVariable() {
        // When the screen is opened with a message id, the stored message is marked read, the
        // schedule app's unread count is cleared, and the status is updated using the "message_id"
        // from the message JSON (default "0"). Any exception here, such as a missing message, is
        // only logged, so loading the event below still runs.
        try {
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("msg_id")) {
                    int msgId = getIntent().getIntExtra("msg_id", 0);
                    if (msgId != 0) {
                        ImMessage imMessage = (ImMessage) IMDbHelper.loadDataFromDbById(IMDbHelper.getDbUtils(), ImMessage.class, msgId);
                        if (imMessage.isRead == 0) {
                            IMDbHelper.updateImMessageIsRead(msgId);
                            IMDbHelper.clearImUnReadNum(String.valueOf(AppId.SCHEDULE.getId()));
                        }
                        String messageId = new JSONObject(imMessage.getJsonData()).optString("message_id", "0");
                        IMChattingHelper.updateMessageStatus(this, messageId);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If there is no serialized event, the screen falls back to a server fetch by
        // "calendar_id", which defaults to 0 when that extra is absent.
        mEvent = (Event) getIntent().getSerializableExtra("event");
        if (mEvent == null) {
            mProgressBar.setVisibility(View.VISIBLE);
            int calendarId = getIntent().getIntExtra("calendar_id", 0);
            loadSchedule(calendarId);
        }

        mHttpUtils = BaseApplication.getInstance().getHttpUtils();
        // Registration pairs with the unregister in onDestroy, and it lets onEventMainThread
        // receive Events.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void setActionBarTitle(TextView mTxtTitle) {
        // Builds the same title as initData: the member's name for another member's schedule, or
        // the generic title when the event is not loaded, belongs to the viewer, or the database
        // lookup fails.
        if (mEvent != null) {
            if (mEvent.member_id != 0) {
                try {
                    Member_id_info member = IMDbHelper.loadMemberById(mEvent.member_id);
                    mTxtTitle.setText(member == null ? "" : member.member_name + "的日程详情");

                    // Returns early so that the generic title is not written over the member
                    // title.
                    return;
                } catch (DbException e) {
                    e.printStackTrace();
                    mTxtTitle.setText("日程详情");
                }
            } else {
                mTxtTitle.setText("日程详情");
            }
        } else {
            mTxtTitle.setText("日程详情");
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.schedule_detail3_layout;
    }

    @Override
    protected void onActionBarLeftClick() {
        // Works like the back key: RESULT_OK is sent only if an edit succeeded, so the caller
        // knows to reload.
        if (schedule_is_change) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case DATA_CHANGE:
                    schedule_is_change = true;
                    break;
                case ShareUtils.REQUEST_SHARE:
                    // REQUEST_SHARE returns the chosen colleague's id as "to_id". A null or empty
                    // id means no dialog is shown.
                    String toId = data.getStringExtra("to_id");
                    if (toId != null && !toId.equals("")) {
                        mShareDialog = ConfirmDialog.newInstance(R.layout.dialog_schedule_edit, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                closeKeyboard();
                                // The keyboard is closed before the button id is checked, so any
                                // button in the dialog hides it.
                                switch (v.getId()) {
                                    case R.id.btn_confirm:
                                        try {
                                            mShareDialog.dismiss();
                                            EditText editText = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);

                                            // Builds the shared card as JSON with app_id, type_id
                                            // 1 and a nested message holding the sharer's name,
                                            // event id, title and raw start and end seconds. The
                                            // text typed in the dialog is sent alongside it as a
                                            // note.
                                            JSONObject appJsonObject = new JSONObject();
                                            appJsonObject.put("app_id", AppId.SCHEDULE.getId());
                                            appJsonObject.put("type_id", 1);
                                            JSONObject messageJsonObject = new JSONObject();
                                            messageJsonObject.put("member_name", GlobalVar.UserInfo.member_name);
                                            messageJsonObject.put("calendar_id", String.valueOf(mEvent.id));
                                            messageJsonObject.put("title", mEvent.title);
                                            messageJsonObject.put("start_time", mEvent.start);
                                            messageJsonObject.put("end_time", mEvent.end);
                                            appJsonObject.put("message", messageJsonObject);

                                            ShareUtils.sendShareContent(toId, appJsonObject.toString(), GlobalVar.UserInfo.member_name + "分享了一个日程", editText.getText().toString());
                                            Toast.makeText(ScheduleDetailActivity2.this, "分享成功", Toast.LENGTH_SHORT).show();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                }
                            }

                            private void closeKeyboard() {
                                EditText editText = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);
                                InputMethodUtils.closeInputMethod(ScheduleDetailActivity2.this, editText);
                            }
                        }, new ConfirmDialog.OnCreateViewListener() {
                            @Override
                            public void onCreateViewFinish(View contentView) {
                                // Fills the dialog's preview with the event title and full time
                                // span once its view exists.
                                TextView txtDate = (TextView) contentView.findViewById(R.id.txt_date);
                                TextView txtContent = (TextView) contentView.findViewById(R.id.txt_content);
                                if (mEvent != null) {
                                    txtContent.setText(mEvent.title);
                                    txtDate.setText(getScheduleDateString(0));
                                }
                            }
                        });
                        mShareDialog.show(getSupportFragmentManager(), "send_colleague");
                    }

                    break;
            }
        }

    }

    private ConfirmDialog mShareDialog;
    private ConfirmDialog mCacheConfirmDialog;

    @Override
    protected void onOptionsMenu1Click() {
        // For another member's schedule, only auth_type 1 gets the action menu; other auth types
        // get a confirm dialog that copies the event into the viewer's calendar. The viewer's own
        // schedule always gets the menu.
        if (mEvent.member_id != 0) {//others' schedule
            if (mEvent.auth_type == 1) {
                showRightPopupWindow();
            } else {
                mCacheConfirmDialog = ConfirmDialog.newInstance(R.layout.confirm_dialog_add_schedule, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_confirm:
                                mCacheConfirmDialog.dismiss();
                                addSchedule();
                                break;
                        }
                    }
                });
                mCacheConfirmDialog.show(getSupportFragmentManager(), "cache");
            }
        } else {//self's schedule
            showRightPopupWindow();
        }
    }

    /**
     * 添加同事日程至自己的日程
     */
    void addSchedule() {
        // Copies the viewed event into the viewer's calendar. Times are sent with a single space
        // between date and time, unlike the display format, and app_data_id links the copy to the
        // source event's id.
        ProgressDialogUtils.showProgress("添加日程中...", false, this);
        Time startTime = new Time();
        Time endTime = new Time();
        startTime.set(mEvent.start * 1000L);
        endTime.set(mEvent.end * 1000L);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("title", mEvent.title);
        params.put("start", startTime.format("%Y-%m-%d %H:%M"));
        params.put("end", endTime.format("%Y-%m-%d %H:%M"));
        params.put("all_day", String.valueOf(mEvent.allDay ? 1 : 0));
        params.put("alarm_millis", String.valueOf(mEvent.alarm_millis_type));
        params.put("repeat_type", String.valueOf(mEvent.repeat_type));
        params.put("app_data_id", String.valueOf(mEvent.id));

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CALENDAR_DO;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                try {
                    Log.i("zj", "create_schedule result=" + responseInfo.result);
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // On code 0, the returned event is marked auth_type 1. Its start in
                    // milliseconds is posted as a Long, and the event itself is posted, which
                    // onEventMainThread receives. Any exception, including a null parsed event,
                    // ends in the server-error toast.
                    if (jsonObject.getInt("code") == 0) {
                        Event event = Event.json2Obj(jsonObject.getString("data"));
                        event.auth_type = 1;
                        EventBus.getDefault().post(event.start * 1000L);
                        EventBus.getDefault().post(event);
                    } else {
                        ShowServiceMessage.Show(ScheduleDetailActivity2.this,jsonObject.getString("code"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ScheduleDetailActivity2.this, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(ScheduleDetailActivity2.this, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showRightPopupWindow() {
        if (!(getPackageName().equals("cn.com.xinnetapp.projectk.act") || HttpAddress.GL_ADDRESS.equals("http://app.example/"))) {
            OPTIONS_MENU_TITLES[1] = "发布到工作圈";
        } else {
            OPTIONS_MENU_TITLES[1] = "发布到工作圈";
        }
        // The menu is anchored under the first action-bar icon. The popup is dismissed before each
        // action runs.
        showPopupWindow(OPTIONS_MENU_TITLES, mImgRight1, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopupWindow.dismiss();
                switch (position) {
                    case 0:
                        ShareUtils.share(ScheduleDetailActivity2.this);
                        break;
                    case 1:
                        shareSmalltalkSchedule();
                        break;
                    case 2:// 编辑
                        Intent intent = new Intent(ScheduleDetailActivity2.this, CreateEventActivity.class);
                        intent.putExtra("event", mEvent);
                        // The edit screen receives the whole event; its RESULT_OK sets
                        // schedule_is_change through DATA_CHANGE.
                        startActivityForResult(intent, DATA_CHANGE);
                        break;
                    case 3:// 删除
                        delDialog = ConfirmDialog.newInstance(R.layout.confirm_dialog_title, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.btn_confirm:
                                        // The delete request starts first and the confirm dialog
                                        // is closed afterwards; the request's own progress dialog
                                        // covers the wait.
                                        delEvent();
                                        delDialog.dismiss();
                                        break;
                                }
                            }
                        });
                        delDialog.show(getSupportFragmentManager(), "del");
                        break;
                }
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
        return R.drawable.icon_more_white;
    }

    @Override
    protected int getOptionsMenu2() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_finish_status:
                // Requests the opposite of the current state: 0 asks for 1, and any other value
                // asks for 0.
                if (mEvent.is_finish == 0) {
                    finishRequest(1);
                } else {
                    finishRequest(0);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this unregister, EventBus would keep a reference to the destroyed activity and
        // keep delivering Events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Packs the event into an ExpandBean for the work-circle composer. The bean carries the
     * schedule type and event id, plus expand items in this order: owner name with the year-less
     * time span, title, reminder label, repeat label, is_public and type name.
     */
    private void shareSmalltalkSchedule() {
        ExpandBean expandBean = new ExpandBean();
        try {
            expandBean.expand_type = ExpandId.SCHEDULE.getId(); // 日程类型
            // Converts the id through its string form into an Integer. A value outside int range
            // throws, and the empty catch then leaves the bean only partly filled.
            expandBean.expand_id = Integer.valueOf(String.valueOf(mEvent.id)); // 日程id
            ArrayList<Map<String, String>> listMap = new ArrayList<>();
            SmalltalkShareUtils.getInstance(this).setExpandItem(listMap, "", GlobalVar.UserInfo.member_name + " " + getScheduleDateString(1));
            SmalltalkShareUtils.getInstance(this).setExpandItem(listMap, "", mEvent.title);
            // repeatName holds the reminder label here, which is set only after initData has
            // called getRemindString.
            SmalltalkShareUtils.getInstance(this).setExpandItem(listMap, "", "" + repeatName);
            SmalltalkShareUtils.getInstance(this).setExpandItem(listMap, "", "" + REPEAT_ITEMS[mEvent.repeat_type]);
            SmalltalkShareUtils.getInstance(this).setExpandItem(listMap, "", "" + (mEvent.is_public));
            SmalltalkShareUtils.getInstance(this).setExpandItem(listMap, "", ExpandId.SCHEDULE.getName());
            expandBean.expand_data = "" + SmalltalkShareUtils.getInstance(this).setMaps(listMap);
        } catch (Exception e) {

        }
        // The bean is handed on even if the block above failed part way.
        SmallTaklUtil.getInstance(this).whetherToSmalltalk(this, expandBean, "cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity", 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with RESULT_OK only after an edit. Returning false for every key
        // leaves other keys unhandled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (schedule_is_change) {
                setResult(RESULT_OK);
            }
            finish();
        }
        return false;
    }
}
