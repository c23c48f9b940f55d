package cn.com.pelrovio.projectk.act.device.entity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.apply_cost.widget.DrawableCenterButton;
import cn.com.pelrovio.projectk.act.approve.widget.ApproveConfirmDialog;
import cn.com.pelrovio.projectk.act.device.DeviceApplyView;
import cn.com.pelrovio.projectk.act.device.SendRemindActivity;
import cn.com.pelrovio.projectk.act.device.adapter.DeviceDetailMiddleAdapter;
import cn.com.pelrovio.projectk.act.im.share.ShareUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.base.BaseActivity;
import cn.com.pelrovio.projectk.base.CallBack;
import cn.com.pelrovio.projectk.base.VolleyError;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.IMChattingHelper;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Detail screen for one device application. The "action" field picks the mode: 1 lets the
 * applicant withdraw or send a reminder, 2 lets an approver refuse or agree, 3 and 4 are
 * read-only, and 0 loads nothing. The mode also chooses which detail endpoint is called.
 */
public class DeviceApplyInfoActivity extends BaseActivity {
    @Bind(R.id.error_view)
    LinearLayout error_view;
    @Bind(R.id.fauseload_img)
    ImageView fauseload_img;
    @Bind(R.id.fauseload_txt)
    TextView fauseload_txt;
    @Bind(R.id.right_btn)
    ImageView right_btn;
    @Bind(R.id.img_avatar)
    ImageView img_avatar;
    // 申请人名字   
    @Bind(R.id.tv_name)
    TextView tv_name;
    // 申请状态   已通过 审批中 已拒绝 已撤回
    @Bind(R.id.tv_state)
    TextView tv_state;
    // 申请状态
    @Bind(R.id.tv_state_detail)
    TextView tv_state_detail;
    //标示是否显示审批流程  默认关闭
    private boolean isOpen = false;
    @Bind(R.id.iv_show_aprove_step)
    ImageView iv_show_aprove_step;
    @Bind(R.id.cost_menu_top_aprove_listview_layout)
    LinearLayout cost_menu_top_aprove_listview_layout;
    // 申请单号
    @Bind(R.id.tv_approve_number)
    TextView tv_approve_number;

    @Bind(R.id.device_middle_listview)
    ListView device_middle_listview;

    @Bind(R.id.device_instrustion)
    TextView device_instrustion;
    @Bind(R.id.mStatusView)
    DeviceApplyView mStatusView;
    //底部两个按钮
    @Bind(R.id.buttonLayout)
    LinearLayout buttonLayout;
    @Bind(R.id.btn_confirm)
    DrawableCenterButton btn_confirm;
    @Bind(R.id.btn_cancel)
    DrawableCenterButton btn_cancel;
    private String               flow_action_id;
    private BaseAdapter          middleAdapter;
    private ApproveConfirmDialog mApproveConfirmDialog;
    private ArrayList<DeviceDetailEntity> middle_list;
    private DeviceApproveDetailDataEntity resultEntity;
    private String mShare;
    private String mCreateMemberId;
    private String mAuditMemberIds;
    private List<String> mAuditList;
    private int  action;
    private String mType;
    private String mCurrentMemberId;
    private String mAuditStr;
    private boolean isNeedShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts as empty text so the share dialog has a non-null status line even before the
        // detail has loaded.
        mAuditStr = "";
        setContentView(R.layout.activity_devicedetailinfo);
        handleMessages();
    }

    /**
     * When the screen is opened from an IM message, this marks that message read, clears the
     * fixed-assets unread count and updates the message status. Any failure is swallowed so that
     * the click listeners below are still registered.
     */
    private void handleMessages() {
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                boolean isContains = bundle.containsKey("msg_id");
                if (isContains) {
                    // A value of 0 is the default for a missing extra, so it is treated as "no
                    // message".
                    int msgId = getIntent().getIntExtra("msg_id", 0);
                    if (msgId != 0) {
                        ImMessage imMessage = (ImMessage) IMDbHelper.loadDataFromDbById(IMDbHelper.getDbUtils(), ImMessage.class, msgId);
                        if (imMessage != null && 0 == imMessage.isRead) {
                            IMDbHelper.updateImMessageIsRead(msgId);
                            IMDbHelper.clearImUnReadNum(String.valueOf(AppId.FIXED_ASSETS.getId()));
                        }

                        JSONObject jsonObject = null;
                        if (imMessage != null) {
                            jsonObject = new JSONObject(imMessage.getJsonData());
                        }
                        String messageId = null;
                        if (jsonObject != null) {
                            // Falls back to "0" when the message JSON has no message_id. The value
                            // stays null when the message row was not found.
                            messageId = jsonObject.optString("message_id", "0");
                        }
                        IMChattingHelper.updateMessageStatus(DeviceApplyInfoActivity.this, messageId);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These listeners are attached after the try block so the buttons work even when message
        // handling throws.
        btn_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        iv_show_aprove_step.setOnClickListener(this);
        right_btn.setOnClickListener(this);

    }

    @Override
    public void setupViews() {
        mAuditList = new ArrayList<>();
        mType = getIntent().getStringExtra("type");
        if (mType == null) {
            // A missing type falls back to "1", the same title as the default branch of setTitle.
            mType = "1";
        }
        setTitle(mType);
        mCurrentMemberId = GlobalVar.UserInfo.member_id;

        flow_action_id = getIntent().getStringExtra("flow_action_id");
        mShare = getIntent().getStringExtra("share");

        mCreateMemberId = getIntent().getStringExtra("member_id");
        mAuditMemberIds = getIntent().getStringExtra("audit_member_ids");
        action = getIntent().getIntExtra("action", 0);
        // When both member extras are present, the "action" extra is overridden. The mode becomes
        // 1 if the current user is the creator or listed as an auditor, and 4 otherwise. For
        // example, "12,34" gives ["12","34"], and an id list with no comma becomes a single entry.
        // An empty string gives [""], so the list is never empty here.
        if (mCreateMemberId != null && mAuditMemberIds != null) {
            String[] audit_member_id = null;
            if (mAuditMemberIds.contains(",")) {
                audit_member_id = mAuditMemberIds.split(",");
            } else {
                audit_member_id = new String[]{mAuditMemberIds};
            }
            Collections.addAll(mAuditList, audit_member_id);
            if (!mAuditList.isEmpty()) {
                if (mCurrentMemberId.equals(mCreateMemberId) || mAuditList.contains(mCurrentMemberId)) {
                    action = 1;
                } else {
                    action = 4;
                }
            } else {
                action = 4;
            }
        }
        // setCompoundDrawables draws a drawable at its own bounds. Without these setBounds calls
        // the icons would have zero size.
        Drawable drawableDelet = getResources().getDrawable(R.drawable.icon_refuse);
        if (drawableDelet != null) {
            drawableDelet.setBounds(0, 0, drawableDelet.getMinimumWidth(),
                    drawableDelet.getMinimumHeight());
        }

        Drawable drawableAgree = getResources().getDrawable(R.drawable.icon_agree);
        if (drawableAgree != null) {
            drawableAgree.setBounds(0, 0, drawableAgree.getMinimumWidth(),
                    drawableAgree.getMinimumHeight());
        }

        Drawable drawableReback = getResources().getDrawable(R.drawable.icon_reback);
        if (drawableReback != null) {
            drawableReback.setBounds(0, 0, drawableReback.getMinimumWidth(),
                    drawableReback.getMinimumHeight());
        }

        Drawable drawablePremote = getResources().getDrawable(R.drawable.icon_premote);
        if (drawablePremote != null) {
            drawablePremote.setBounds(0, 0, drawablePremote.getMinimumWidth(),
                    drawablePremote.getMinimumHeight());
        }

        right_btn.setImageDrawable(getResources().getDrawable(R.drawable.icon_more_white));
        // The second argument of getNetInfo is the request key name. Its value is always
        // flow_action_id, so mode 2 and mode 3 send the same id under "flow_audit_id".
        switch (action) {
            case 0:
                break;
            case 1:
                btn_cancel.setText("撤回");
                btn_confirm.setText("催办");
                btn_cancel.setCompoundDrawables(drawableReback, null, null, null);
                btn_confirm.setCompoundDrawables(drawablePremote, null, null, null);
                buttonLayout.setVisibility(View.VISIBLE);
                getNetInfo(HttpAddress.GET_APPLY_DETAIL, "flow_action_id");
                break;
            case 2:
                btn_cancel.setText("拒绝");
                btn_confirm.setText("同意");
                btn_cancel.setCompoundDrawables(drawableDelet, null, null, null);
                btn_confirm.setCompoundDrawables(drawableAgree, null, null, null);
                buttonLayout.setVisibility(View.VISIBLE);
                getNetInfo(HttpAddress.GET_AUDIT_DETAIL, "flow_audit_id");
                break;
            case 3:
                buttonLayout.setVisibility(View.GONE);
                getNetInfo(HttpAddress.GET_AUDIT_DETAIL, "flow_audit_id");
                break;
            case 4:
                buttonLayout.setVisibility(View.GONE);
                getNetInfo(HttpAddress.GET_APPLY_DETAIL, "flow_action_id");
                break;
            default:
                break;
        }


    }

    /**
     * Maps a flow type to the screen title. Unknown values use the "1" title. The type must not be
     * null, because a switch on a String calls hashCode on it.
     */
    public void setTitle(String type) {
        switch (type) {
            case "1":
                setTitleContent(R.drawable.ic_back, 0, "申领设备表", false);
                break;
            case "2":
                setTitleContent(R.drawable.ic_back, 0, "归还设备表", false);
                break;
            case "3":
                setTitleContent(R.drawable.ic_back, 0, "转移设备表", false);
                break;
            case "4":
                setTitleContent(R.drawable.ic_back, 0, "报废设备表", false);
                break;
            default:
                setTitleContent(R.drawable.ic_back, 0, "申领设备表", false);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.leftlayout:
                finish();
                break;
            case R.id.btn_confirm:
                switch (action) {
                    case 1:
                        premote();
                        break;
                    case 2:
                        showAuditDialog(SAVE, false, "同意申请");
                        break;
                    case 3:
                        break;
                    case 4:
                        break;
                    case 5:
                        break;
                    default:
                        break;
                }//end press OK
                break;
            case R.id.iv_show_aprove_step:
                // Toggles the approval-step panel and its arrow icon. isOpen is flipped only after
                // the views have been updated.
                if (isOpen) {
                    iv_show_aprove_step.setImageResource(R.drawable.jt_1);
                    cost_menu_top_aprove_listview_layout.setVisibility(View.GONE);
                } else {
                    iv_show_aprove_step.setImageResource(R.drawable.jt_2);
                    cost_menu_top_aprove_listview_layout.setVisibility(View.VISIBLE);
                }
                isOpen = !isOpen;
                break;
            case R.id.btn_cancel:
                switch (action) {
                    case 1:
                        showEnsureDialog();
                        break;
                    case 2:
                        showAuditDialog(DISSMISS, false, "拒绝申请");
                        break;
                    case 3:
                        break;
                    case 4:
                        break;
                    case 5:
                        break;
                    default:
                        break;
                }//end press cancel
                break;
            case R.id.right_btn:
                showPopWindow();
                break;
            default:
                break;
        }
    }


    private PopupWindow mPopupWindow;
    private ConfirmDialog mShareDialog;
    private EditText mEditText;

    /**
     * Builds a new popup on every tap, anchored 100dp to the left of the more button.
     */
    private void showPopWindow() {
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.cost_main_popu, null);

        mPopupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final ListView mContentListView = (ListView) view.findViewById(R.id.popu_listview);
        mContentListView.setBackgroundResource(R.drawable.notice_more_toast_bg_right);
        mContentListView.setAdapter(new ArrayAdapter<>(this, R.layout.cost_popu_item, R.id.popu_text,
                new String[]{"发送给同事"}));

        mContentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (position) {
                    case 0:
                        ShareUtils.share(DeviceApplyInfoActivity.this);
                        break;
                    default:
                        break;
                }//end press 发送给同事

                // The popup closes after any item is tapped, including positions with no action.
                mPopupWindow.dismiss();
            }
        });

        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        // A non-null background lets an outside touch dismiss the popup on older Android versions.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.showAsDropDown(right_btn, -DisplayUtil.dip2px(this, 100f), 0);
        mPopupWindow.update();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only this request code is handled. A missing or empty to_id ends the method
                // without showing anything.
                case ShareUtils.REQUEST_SHARE:
                    String toId = data.getStringExtra("to_id");
                    if (toId == null || toId.equals("")) {
                        return;
                    } else {
                        // The more-menu popup is closed before the share dialog opens over it.
                        if (mPopupWindow != null) {
                            mPopupWindow.dismiss();
                        }
                        mShareDialog = ConfirmDialog.newInstance(R.layout.dialog_share_assets, new View.OnClickListener() {
                            private void closeKeyboard() {
                                EditText editText = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);
                                InputMethodUtils.closeInputMethod(DeviceApplyInfoActivity.this, editText);
                            }

                            @Override
                            public void onClick(View v) {
                                // The keyboard is closed for every button, before the click is
                                // handled.
                                closeKeyboard();
                                switch (v.getId()) {
                                    case R.id.btn_confirm:
                                        try {
                                            View contentView = mShareDialog.getContentView();
                                            EditText editText = (EditText) contentView.findViewById(R.id.edit_content);
                                            StringBuilder mContentBuilder = new StringBuilder();
                                            JSONObject appJsonObject = new JSONObject();
                                            JSONObject messageJsonObject = new JSONObject();

                                            // Needs the detail to be loaded. If resultEntity is
                                            // still null, the exception is caught, nothing is
                                            // sent, and the dialog still closes.
                                            LinkedHashMap<String, DeviceCurrentAuditProgress1> currentAuditProcess = resultEntity.getInfo().getCurrent_audit_process();
                                            Set<Map.Entry<String, DeviceCurrentAuditProgress1>> entries = currentAuditProcess.entrySet();
                                            StringBuilder audit_member_id = new StringBuilder();

                                            // Joins the auditor ids of every step with a trailing
                                            // comma. For example, steps {5,7} and {9} give
                                            // "5,7,9,". Ids that appear in two steps are kept
                                            // twice. The order within a step follows the HashMap.
                                            for (Map.Entry<String, DeviceCurrentAuditProgress1> entry : entries) {
                                                DeviceCurrentAuditProgress1 auditProgress = entry.getValue();
                                                HashMap<String, DeviceAuditMemberEntity> auditMemberId = auditProgress.getAudit_member_id();
                                                //遍历一个审批流程的人员
                                                if (auditMemberId != null) {
                                                    Set<Map.Entry<String, DeviceAuditMemberEntity>> entryEntity = auditMemberId.entrySet();
                                                    for (Map.Entry<String, DeviceAuditMemberEntity> memberEntityEntry : entryEntity) {
                                                        audit_member_id.append(memberEntityEntry.getKey()).append(",");
                                                    }
                                                }
                                            }
                                            // A null add_time leaves the calendar at the current
                                            // time. An unparsable add_time throws ParseException,
                                            // so the share is abandoned.
                                            String add_time = resultEntity.getInfo().getAdd_time();
                                            Calendar calendar = Calendar.getInstance();
                                            if (add_time != null) {
                                                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(add_time);

                                                calendar.setTimeInMillis(date.getTime());
                                            }
                                            String month, day, hour, min;
                                            // Calendar.MONTH is zero-based, hence +1. Every part
                                            // is padded to two digits, so March 5 at 9:07 becomes
                                            // "03-05 09:07".
                                            if ((calendar.get(Calendar.MONTH) + 1) < 10) {
                                                month = "0" + (calendar.get(Calendar.MONTH) + 1);
                                            } else {
                                                month = "" + (calendar.get(Calendar.MONTH) + 1);
                                            }
                                            if (calendar.get(Calendar.DATE) < 10) {
                                                day = "0" + calendar.get(Calendar.DATE);
                                            } else {
                                                day = "" + calendar.get(Calendar.DATE);
                                            }
                                            if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
                                                hour = "0" + calendar.get(Calendar.HOUR_OF_DAY);
                                            } else {
                                                hour = "" + calendar.get(Calendar.HOUR_OF_DAY);
                                            }
                                            if (calendar.get(Calendar.MINUTE) < 10) {
                                                min = "0" + calendar.get(Calendar.MINUTE);
                                            } else {
                                                min = "" + calendar.get(Calendar.MINUTE);
                                            }
                                            String audit_member_ids = audit_member_id.toString();
                                            // A DbException here also ends in the catch below
                                            // without sending. An unknown member, or one with no
                                            // name, gives an empty name.
                                            Member_id_info member_id_info = IMDbHelper.loadMemberById(resultEntity.getInfo().getMember_id());
                                            String member_name = "";
                                            if (member_id_info != null) {
                                                if (member_id_info.getMember_name() == null) {
                                                    member_name = "";
                                                } else {
                                                    member_name = member_id_info.getMember_name();
                                                }
                                            }

                                            String content = month + "-" + day + " " + hour + ":" + min;
                                            // The first line is the time plus the applicant name
                                            // plus "发起". The second line is the status text
                                            // captured in showInfoView.
                                            mContentBuilder.append(content).append(member_name).append("发起").append("\n");
                                            mContentBuilder.append(mAuditStr);
                                            messageJsonObject.put("title", "资产设备申请");//title的字段
                                            messageJsonObject.put("content", mContentBuilder.toString());//content字段
                                            messageJsonObject.put("flow_action_id", flow_action_id);//flow_aciton_id的字段
                                            messageJsonObject.put("flow_id", resultEntity.getInfo().getFlow_id());//flow_id的字段
                                            messageJsonObject.put("flow_audit_id", resultEntity.getInfo().getFlow_audit_id());//audit_id的字段
                                            messageJsonObject.put("add_time", month + "-" + day + " " + hour + ":" + min);//add_time的字段
                                            messageJsonObject.put("member_id", resultEntity.getInfo().getMember_id());//发起人member_id
                                            messageJsonObject.put("type", mType);//类型
                                            appJsonObject.put("app_id", AppId.FIXED_ASSETS.getId());
                                            appJsonObject.put("message", messageJsonObject);
                                            // This is added after the message object was put into
                                            // appJsonObject. It still reaches the output because
                                            // org.json stores the same JSONObject instance, not a
                                            // copy. The trailing comma from the loop is cut off
                                            // here.
                                            if (audit_member_ids.endsWith(",")) {
                                                messageJsonObject.put("audit_member_ids", audit_member_ids.substring(0, audit_member_ids.length() - 1));
                                            } else {
                                                messageJsonObject.put("audit_member_ids", audit_member_ids);
                                            }

                                            // The success toast is shown once sendShareContent
                                            // returns without throwing. The text typed in the
                                            // dialog goes along as the extra message.
                                            ShareUtils.sendShareContent(toId, appJsonObject.toString(), GlobalVar.UserInfo.member_name + "分享了一个设备资产申请", editText.getText().toString());
                                            Toast.makeText(DeviceApplyInfoActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // The dialog closes for every button, whether or not sending
                                // failed.
                                mShareDialog.dismiss();
                            }
                        }, new ConfirmDialog.OnCreateViewListener() {
                            @Override
                            public void onCreateViewFinish(View contentView) {
                                // Fills the share preview with the title, the current status text,
                                // the applicant name and the submission date.
                                TextView txtTitle = (TextView) contentView.findViewById(R.id.txt_primary);
                                TextView txtDate = (TextView) contentView.findViewById(R.id.txt_date);
                                TextView txtContent = (TextView) contentView.findViewById(R.id.txt_content);
                                TextView status = (TextView) contentView.findViewById(R.id.status);
                                txtTitle.setText("资产设备申请");
                                status.setText(mAuditStr);
                                String member_name = "";
                                String member_id = resultEntity.getInfo().getMember_id();
                                try {
                                    Member_id_info member_id_info = IMDbHelper.loadMemberById(member_id);
                                    if (member_id_info != null) {
                                        member_name = member_id_info.getMember_name();
                                    }
                                } catch (DbException e) {
                                    e.printStackTrace();
                                    member_name = "";
                                }

                                txtContent.setText(member_name + "发起");
                                String time = resultEntity.getInfo().getAdd_time();
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                                // The date defaults to now. It stays now when add_time is null or
                                // fails to parse, because a failed parse never assigns.
                                Date date = new Date();
                                if (time != null) {
                                    try {
                                        date = simpleDateFormat.parse(time);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (date != null) {
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTimeInMillis(date.getTime());
                                    // The month and day are padded to two digits as in the sent
                                    // message.
                                    int month = calendar.get(Calendar.MONTH) + 1;
                                    int day = calendar.get(Calendar.DATE);
                                    String str_month;
                                    String s;
                                    if (month < 10) {
                                        str_month = new StringBuilder().append("0").append(month).toString();
                                    } else {
                                        str_month = new StringBuilder().append(month).append("").toString();
                                    }

                                    if (day < 10) {
                                        s = new StringBuilder().append("0").append(day).toString();
                                    } else {
                                        s = new StringBuilder().append(day).append("").toString();
                                    }
                                    txtDate.setText(new StringBuilder().append(str_month).append("-").append(s).append(" ").append(calendar.get(Calendar.HOUR_OF_DAY)).append(":").append(calendar.get(Calendar.MINUTE)).toString());
                                }

                            }
                        });
                        mShareDialog.show(getSupportFragmentManager(), "send_colleague");
                        break;
                    }
            }
        }
    }

    /**
     * Requests the detail. flow_action_id is sent under the key named by the "action" parameter,
     * and "share" is sent only when the intent carried it.
     */
    public void getNetInfo(String httpAddress, String action) {
        showProgressDialog();
        HashMap<String, Object> paramsMap = new HashMap<>();
        if (mShare != null) {
            paramsMap.put("share", mShare);
        }
        paramsMap.put("token", Login_util.getInstance().getToken(mContext));
        paramsMap.put(action, flow_action_id);
        getData(new CallBack<JSONObject>() {
            @Override
            public void onComplete(boolean isSuccess, JSONObject jsonObject) {
                if (isSuccess) {
                    try {
                        String data = jsonObject.getString("data");
                        resultEntity = (DeviceApproveDetailDataEntity) CostUtil.prase(data, DeviceApproveDetailDataEntity.class);

                        // On success the error view is hidden and the detail is drawn. A null
                        // result or a parse failure only hides the more button.
                        if (resultEntity != null) {
                            error_view.setVisibility(View.GONE);
                            showInfoView(resultEntity);
                        } else {
                            right_btn.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        right_btn.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Uses the generic network message when no error object is given. The more button
                // is hidden in either case.
                if (error == null) {
                    showErrorView(getString(R.string.network_request_failed_later_try_again));
                } else {
                    showErrorView(error.errorMsg);
                }
                right_btn.setVisibility(View.GONE);
            }
        }, httpAddress, paramsMap);
    }

    /**
     * Shows the failure image and message. Nothing in this class hides it again except a later
     * successful load.
     */
    public void showErrorView(String errormsg) {
        error_view.setVisibility(View.VISIBLE);
        fauseload_img.setImageResource(R.drawable.pub_fauseload_icon);
        fauseload_txt.setText(errormsg);
    }

    /**
     * The "active" value maps to 0 pending, 1 approved, 2 refused and 3 withdrawn. Other values
     * change neither the badge nor the buttons.
     */
    public void showInfoView(DeviceApproveDetailDataEntity resultEntity) {
        DeviceApproveDetailInfoEntity info = resultEntity.getInfo();
        String type = info.getFlow_type_id();
        //设置流程名称
        setTitle(type);
        tv_approve_number.setText(getResources().getString(R.string.device_sn_number, info.getSn()));
        BaseApplication.getImageLoader().displayImage(
                HttpAddress.GL_ADDRESS + info.getMember_avatar(), img_avatar, BaseApplication
                        .getImageOptions(R.drawable.user_default_avator));
        tv_name.setText(info.getMember_name());

        int active = info.getActive();

        switch (active) {
            case 0:
                tv_state.setText("审批中");
                // Mode 3 stays read-only even while the application is pending.
                if (action == 3) {
                    buttonLayout.setVisibility(View.GONE);
                } else {
                    buttonLayout.setVisibility(View.VISIBLE);
                }
                tv_state.setBackgroundResource(R.drawable.cost_state_shape_shenpizhong);
                if (info.getWaiting_audit() != null && !info.getWaiting_audit().isEmpty()) {
                    ArrayList<String> waiting_audit = info.getWaiting_audit();
                    StringBuilder sb = new StringBuilder();
                    // Names are joined with "、", so A and B give "等待A、B审批". Ids not found
                    // locally, or that fail to load, are skipped.
                    for (int i = 0; i < waiting_audit.size(); i++) {
                        String member_id = waiting_audit.get(i);
                        try {
                            Member_id_info member_info = IMDbHelper.loadMemberById(member_id);
                            if (member_info != null) {
                                if (sb.length() > 0) {
                                    sb.append("、");
                                }
                                sb.append(member_info.getMember_name());
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                    tv_state_detail.setText("等待" + sb.toString() + "审批");
                }
                break;
            case 1:
                tv_state.setText("已通过");
                tv_state.setBackgroundResource(R.drawable.cost_state_shape_tongguo);
                buttonLayout.setVisibility(View.GONE);
                // Only the string "0" counts as not yet collected. Any other value, including
                // null, shows the device as collected.
                if ("0".equals(info.getIs_deal())) {
                    tv_state_detail.setText("等待领取设备");
                } else {
                    tv_state_detail.setText("设备已领取");
                }
                break;
            case 2:
                tv_state.setText("已拒绝");
                tv_state.setBackgroundResource(R.drawable.cost_state_shape_weitongguo);
                buttonLayout.setVisibility(View.GONE);
                break;
            case 3:
                tv_state.setText("已撤回");
                tv_state.setBackgroundResource(R.drawable.cost_state_shape_yichehui);
                buttonLayout.setVisibility(View.GONE);
                break;
            default:
                break;

        }
        device_instrustion.setText(info.getContent().getRemark());
        middle_list = info.getContent().getApply_info();
        middleAdapter = new DeviceDetailMiddleAdapter(mContext, middle_list);
        device_middle_listview.setAdapter(middleAdapter);
        // The status line is captured after the switch. For refused or withdrawn applications it
        // keeps whatever text tv_state_detail already held.
        mAuditStr = tv_state_detail.getText().toString();

        // The steps are sorted by ascending order value and copied into a new LinkedHashMap, so
        // the status view and later iterations see them in that sequence.
        LinkedHashMap<String, DeviceCurrentAuditProgress1> auditList = info.getCurrent_audit_process();
        List<Map.Entry<String, DeviceCurrentAuditProgress1>> entries = new ArrayList<>(auditList.entrySet());
        Collections.sort(entries,
                new Comparator<Map.Entry<String, DeviceCurrentAuditProgress1>>() {
                    @Override
                    public int compare(Map.Entry<String, DeviceCurrentAuditProgress1> o1, Map.Entry<String, DeviceCurrentAuditProgress1> o2) {
                        return o1.getValue().getOrder() - o2.getValue().getOrder();
                    }
                }
        );
        LinkedHashMap<String, DeviceCurrentAuditProgress1> newAuditList = new LinkedHashMap<>();
        for (Map.Entry<String, DeviceCurrentAuditProgress1> entry : entries) {
            newAuditList.put(entry.getKey(), entry.getValue());
        }
        info.setCurrent_audit_process(newAuditList);


        if (info.getCurrent_audit_process() != null) {
            mStatusView.removeAllViews();
            mStatusView.addItem2(info);
        }
        // Only an entry from IM (share plus both member extras) recomputes the buttons from the
        // waiting list.
        if (mShare != null && mCreateMemberId != null && mAuditMemberIds != null) {//来自IM
            setButtomButtonIfIm(active);
        }


    }

    /**
     * 根据是否创建人和是否在审批流程中，决定是否显示按钮
     */
    private void setButtomButtonIfIm(int active) {
        // Being in the waiting list takes priority over being the creator: an approver who also
        // created the application gets refuse/agree. Listeners are attached again because the mode
        // changes here.
        ArrayList<String> waiting_audit = resultEntity.getInfo().getWaiting_audit();
        if (waiting_audit != null) {
            boolean contains = waiting_audit.contains(mCurrentMemberId);
            if (contains) {
                buttonLayout.setVisibility(View.VISIBLE);
                btn_cancel.setText("拒绝");
                btn_confirm.setText("同意");
                btn_cancel.setOnClickListener(this);
                btn_confirm.setOnClickListener(this);
                action = 2;
            } else {
                if (mCreateMemberId.equals(mCurrentMemberId)) {
                    action = 1;
                    btn_cancel.setText("撤回");
                    btn_confirm.setText("催办");
                    buttonLayout.setVisibility(View.VISIBLE);
                    btn_cancel.setOnClickListener(this);
                    btn_confirm.setOnClickListener(this);
                } else {
                    LinkedHashMap<String, DeviceCurrentAuditProgress1> current_audit_process = resultEntity.getInfo().getCurrent_audit_process();
                    if (current_audit_process != null) {
                        Set<Map.Entry<String, DeviceCurrentAuditProgress1>> entries = current_audit_process.entrySet();
                        for (Map.Entry<String, DeviceCurrentAuditProgress1> entry : entries) {
                            HashMap<String, DeviceAuditMemberEntity> audit_member_id = entry.getValue().getAudit_member_id();
                            Set<Map.Entry<String, DeviceAuditMemberEntity>> entryAudits = audit_member_id.entrySet();
                            for (Map.Entry<String, DeviceAuditMemberEntity> memberEntityEntry : entryAudits) {
                                if (memberEntityEntry.getKey().equals(GlobalVar.UserInfo.member_id)) {
                                    right_btn.setVisibility(View.VISIBLE);
                                    break;
                                }
                                right_btn.setVisibility(View.GONE);
                            }
                        }
                    }
                    buttonLayout.setVisibility(View.GONE);
                }

            }
        }
        // This runs after the branches above and overrides them. Modes 3 and 4 never show buttons,
        // mode 4 also hides the more button, and approved applications show no buttons.
        if (action == 4 || action == 3) {

            buttonLayout.setVisibility(View.GONE);
            if (action == 4) {
                right_btn.setVisibility(View.GONE);
            }
        } else if (active == 1) {

            buttonLayout.setVisibility(View.GONE);
        }
    }

    //撤回
    private void reback() {
        showProgressDialog();
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("token", Login_util.getInstance().getToken(mContext));
        paramsMap.put("flow_action_id", flow_action_id);
        String address = HttpAddress.DEVICE_REBACK;
        getData(new CallBack<JSONObject>() {
            @Override
            public void onComplete(boolean isSuccess, JSONObject jsonObject) {
                if (isSuccess) {
                    Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
                    mContext.sendBroadcast(new Intent("cn.com.pelrovio.projectk.act.device.intent.action.ACTION_REFRESH_LIST"));
                    finish();
                }

            }

            @Override
            public void onError(VolleyError error) {

            }
        }, address, paramsMap);
    }
    //显示撤回提示框

    private void showEnsureDialog() {
        // The dialog reference is cleared after each close, so every tap creates a fresh dialog.
        mApproveConfirmDialog = ApproveConfirmDialog.newInstance(R.layout.common_confirm_dialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_confirm:
                        reback();
                        break;
                    default:
                        break;
                }//end press OK
                mApproveConfirmDialog.dismiss();
                mApproveConfirmDialog = null;
            }
        }, new ApproveConfirmDialog.OnCreateViewListener() {
            @Override
            public void onCreateViewFinish(View contentView) {
                TextView textView = (TextView) contentView.findViewById(R.id.txt_content);
                textView.setText("确认撤销此申请吗？");

            }
        });
        mApproveConfirmDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "edit");
    }

    //催办
    private void premote() {
        // A null waiting list means no reminder screen is opened.
        ArrayList<String> memberIds = resultEntity.getInfo().getWaiting_audit();
        if (memberIds != null) {
            Intent intent = new Intent(mContext, SendRemindActivity.class);
            intent.putExtra("member_ids", memberIds);
            intent.putExtra("action_id", flow_action_id);
            startActivity(intent);
        }
    }

    /**
     * These values are sent as "active" in audit_do: SAVE for agreeing and DISSMISS for refusing.
     */
    private static final int SAVE = 1;
    private static final int DISSMISS = 2;

    /**
     * Sends the approval decision with the typed remark. On success it refreshes the
     * waiting-to-approve list and closes this screen. onError does nothing.
     */
    private void audit_do(final int active, String string) {//审批
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("token", Login_util.getInstance().getToken(mContext));
        paramsMap.put("flow_audit_id", resultEntity.getInfo().getFlow_audit_id());
        paramsMap.put("active", active);
        paramsMap.put("content", string);
        showProgressDialog();
        getData(new CallBack<JSONObject>() {
            @Override
            public void onComplete(boolean isSuccess, JSONObject jsonObject) {
                if (isSuccess) {
                    Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
                    mContext.sendBroadcast(new Intent("cn.com.pelrovio.projectk.act.device.intent.action.ACTION_REFRESH_LIST_WAIT_TO_APPROVE"));
                    finish();
                }

            }

            @Override
            public void onError(VolleyError error) {

            }
        }, HttpAddress.DEVICES_APPLY_DO, paramsMap);
    }

    /**
     * mEditText is assigned only once the dialog view has been created. If it is still null,
     * confirming sends nothing but still closes the dialog.
     */
    private void showAuditDialog(final int type, boolean iscancel, final String title) {
        mApproveConfirmDialog = ApproveConfirmDialog.newInstance(R.layout.approve_confirm_dialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_confirm:

                        if (mEditText != null) {
                            audit_do(type, mEditText.getText().toString());
                        }
                        InputMethodUtils.closeInputMethod(mContext, mApproveConfirmDialog.getContentView());
                        break;
                    default:
                        break;
                }//end press OK
                mApproveConfirmDialog.dismiss();
                mApproveConfirmDialog = null;
            }
        }, new ApproveConfirmDialog.OnCreateViewListener() {
            @Override
            public void onCreateViewFinish(View contentView) {
                TextView editText = (TextView) contentView.findViewById(R.id.txt_primary);
                mEditText = (EditText) contentView.findViewById(R.id.edit_content);
                editText.setText(title);
            }
        }, iscancel, "取消", title);
        mApproveConfirmDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "edit");
        // The keyboard is requested right after show so the remark field can be typed into at
        // once.
        InputMethodUtils.showInputMethod(mContext, mApproveConfirmDialog.getContentView());
    }

}
