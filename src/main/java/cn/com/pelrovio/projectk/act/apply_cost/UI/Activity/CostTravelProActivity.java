/*
 * Shows, edits and submits a travel-expense claim whose fee rows live in five public static lists,
 * so the rows outlive any one instance; clearList empties them when the screen opens, when the
 * user leaves, and after publish succeeds. In draft and refused modes, setViewData fills the
 * header and per-kind subtotals from a BaseContentEntity, and setDataToList turns that entity's
 * parallel column arrays into row objects; onResume then re-sums the lists into All_Cost_Money
 * through setData. Submitting goes checkValues, then upLoadFiles, then submit, which joins every
 * fee column with a five-pipe separator. It either posts a new application and publishes it, or
 * saves a draft edit and publishes it through the handler, unless a draft save was asked for.
 * Detail modes load or receive the record, build the approval step list between a synthetic start
 * step and a payment step, and attach the bottom buttons in setButtomView.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ActionInfoEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.AduitFlowEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseContentEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.CostFileEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.MainFeeEntity;
import cn.com.pelrovio.projectk.act.home.myfile.NoScrollListview;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.pubv.circleimageview.CircleImageView;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.util.SDCardUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory.Options;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import butterknife.ButterKnife;
import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.apply_cost.SubmitTableResult;
import cn.com.pelrovio.projectk.act.apply_cost.adapter.CostMenuTopAproveAdapter;
import cn.com.pelrovio.projectk.act.apply_cost.adapter.MenuFujianAdapter;
import cn.com.pelrovio.projectk.act.apply_cost.entity.AduitDetaiEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.AuditResultList;
import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseResultEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ComonKeyValueEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.CurrentAuditProcess;
import cn.com.pelrovio.projectk.act.apply_cost.entity.SearchFlowResult;
import cn.com.pelrovio.projectk.act.apply_cost.entity.SubmitTableEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.UploadImageEntity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.apply_cost.util.ResourcesCalssMap;
import cn.com.pelrovio.projectk.act.clock.BukaDetailActivity;
import cn.com.pelrovio.projectk.act.gallery.GalleryActivity;
import cn.com.pelrovio.projectk.act.im.ListDialogFragment;
import cn.com.pelrovio.projectk.act.im.share.ShareUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowDetailResultEntity;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowDetailActivity;
import cn.com.pelrovio.projectk.base.DateUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.imageselector2.FileUtils;
import cn.com.pelrovio.projectk.util.AnimationUtils;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.FileUtil;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.MeettingReceiptDialog;
import cn.com.pelrovio.projectk.act.memberselect2.MemberSelectActivity;
import cn.com.pelrovio.projectk.util.MemberSelectHelper;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.SelectImageUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import com.google.gson.Gson;
import com.lanlalia.date.util.PopYearMonthDayHelper;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 费用报销-差旅费(含预支核销)
 * This screen shows a travel cost claim and opens a details or edit page for each fee kind. It is
 * also the click listener for its own views. Intent extras pick one of five modes: draft or refused
 * edit, detail by member identity, waiting-approval detail, detail from a passed entity, or new
 * creation.
 */
@SuppressWarnings({ "serial", "unused" })
public class CostTravelProActivity extends FragmentActivity implements View.OnClickListener{
    // Holds this activity itself; it is typed as Activity so onClick can call
    // startActivityForResult through it and aduit can finish it.
    private Activity mcontext;
    private ViewGroup.LayoutParams layoutParams;
    String memberId;
    String flow_action_id;
    String workflow_action_id;
    // Running claim total as a float. onResume resets it to 0 and setData adds each fee kind's
    // subtotal. checkValues rejects anything below 1, and submit sends it as count_money.
    float All_Cost_Money ;
    String link_outwork_name = "";
    private String flow_id;

    private BaseContentEntity baseContentEntity;
    private ActionInfoEntity actionInfoEntity;

    private List<Member_id_info> single_member;
    private List<Member_id_info> multi_members;
    private ListItemDialog dialog;
    boolean fromDraftBox;

    int size = 0;
    private String refuseDetail;
    String refuseStr = "";
    // True while the approval step list counts as expanded for onClick. setAdapter collapses the
    // list at once and flips this to false, so the first tap expands it.
    boolean SHOW_STEP_DETAIL = true;
    // Member ids chosen through setMembers. submit sends this as member_id unless it is empty, in
    // which case the loaded entity's member_id is reused.
    StringBuilder member_id = new StringBuilder();
    private ConfirmDialog confirmDialog;
    private String draft;
    // Decides in ShowSaveDraft whether back shows the save-draft dialog. It is set when a picked
    // value leaves its field non-empty, forced true in draft and refused modes, and forced false
    // in detail modes.
    boolean hasDataChanged = false;
    boolean remit;
    String sn;
    // Copied from the loaded record in setButtomView. resubmit posts it to move a refused record
    // back to draft, so it stays empty until setButtomView has run.
    String refuse_flow_action_id = "";
    // When true, a successful submit or save finishes with a saved message instead of publishing
    // the record; the back dialog's first item sets it.
    boolean saveDraftBox = false;
    private static final int OR_MODE = 2;
    private static final int AND_MODE = 1;
    // Raw showWhichButtom extra. Whether it is empty picks the screen mode in onCreate and
    // onClick. The bottom-button handlers overwrite it with "0" or "1" from member_identity before
    // parsing it as an integer.
    private String whichButtom = "";
    // Approval steps in display order: the synthetic start step from addFirst, one entry per
    // process key from parseActionInfoEntity1, then the payment step from addLast.
    private LinkedList<AduitFlowEntity> topStepList = new LinkedList<>();
    // Which bottom bar setButtomView wires: 0 forward and withdraw, 1 agree and refuse, 2
    // resubmit, 3 the same bar as 0, 4 all bars hidden; -1 means none chosen yet.
    private int which_bottom = -1;
    // Back dialog items. ShowSaveDraft handles positions 0, 1 and 2 as save draft, leave and
    // cancel, so this order must stay.
    private String back_Items[] = {"保存草稿", "离开", "取消"};
    // Audit id from the extras; aduit falls back to the loaded entity's flow_audit_id when this is
    // null or empty.
    private String flow_audit_id = "";
    ConfirmDialog mShareDialog;
    private String link_impress;
    private String link_outwork;
    private String link_impress_name;
    // Count of images the server accepted in the current submit attempt; submit goes on only once
    // it equals imageList.size().
    private int uploadSuccessNum = 0;
    // Server descriptions of the uploaded attachments, appended as upload responses arrive and
    // sent as JSON by submit. upLoadFiles clears it before each attempt.
    private ArrayList<CostFileEntity> extra_file = new ArrayList<>();

    public Button btn_cancel;
    public Button btn_confirm;
    PopupWindow mPopupWindow;
    // Items for the title popup, loaded from resources in onCreate.
    private String[] sendArray;
    // Scratch builders for joining picked member names. onActivityResult and setMembers empty them
    // after each pick so names do not pile up across picks.
    private StringBuilder travel_multi_id;
    private StringBuilder travel_single_id;
    String wait_to_do;
    // Extras for opening the linked advance record in the screen class clz. getActionInfo and
    // getDetailInfoByFlowActionId fill it with the entity, the id and showWhichButtom set to "4".
    private Bundle actionBundle = new Bundle();
    // Starts empty, but onCreate replaces it with the extra, which may be null. TextUtils.isEmpty
    // treats null and empty alike, while checkIsNull counts only null as absent.
    private String member_identity = "";

    // ButterKnife.bind in onCreate fills these fields from the layout. They are null before that
    // call, and they point at views no longer on screen once getActionInfo swaps in the
    // withdrawn-record layout.
    @Bind(R.id.cost_menu_top_aprove_listview) NoScrollListview cost_menu_top_aprove_listview;
    @Bind(R.id.cost_menu_top_aprove_listview_layout) LinearLayout cost_menu_top_aprove_listview_layout;
    @Bind(R.id.fujian_listview) NoScrollListview fujian_listview;
    @Bind(R.id.fujian_number) TextView fujian_number;
    @Bind(R.id.img_avatar) CircleImageView img_avatar;
    @Bind(R.id.iv_back) ImageView iv_back;
    @Bind(R.id.iv_show_aprove_step) ImageView iv_show_aprove_step;
    @Bind(R.id.line1) View line1;
    @Bind(R.id.line10) View line10;
    @Bind(R.id.line11) View line11;
    @Bind(R.id.line12) View line12;
    @Bind(R.id.line2) View line2;
    @Bind(R.id.line3) View line3;
    @Bind(R.id.line4) View line4;
    @Bind(R.id.line5) View line5;
    @Bind(R.id.line6) View line6;
    @Bind(R.id.line7) View line7;
    @Bind(R.id.line8) View line8;
    @Bind(R.id.line9) View line9;
    @Bind(R.id.line_comment) View line_comment;
    @Bind(R.id.line_project) View line_project;
    @Bind(R.id.line_sep6) View line_sep6;
    @Bind(R.id.ll_account) LinearLayout ll_account;
    @Bind(R.id.ll_account_create) LinearLayout ll_account_create;
    @Bind(R.id.ll_approve_bottom) LinearLayout ll_approve_bottom;
    @Bind(R.id.ll_comment) LinearLayout ll_comment;
    @Bind(R.id.ll_comments) LinearLayout ll_comments;
    @Bind(R.id.ll_details) LinearLayout ll_details;
    @Bind(R.id.ll_fujian_container) LinearLayout ll_fujian_container;
    @Bind(R.id.ll_main_detail) LinearLayout ll_main_detail;
    @Bind(R.id.ll_receipt_department) LinearLayout ll_receipt_department;
    @Bind(R.id.ll_top_approve) LinearLayout ll_top_approve;
    @Bind(R.id.ll_top_approve_number) LinearLayout ll_top_approve_number;
    @Bind(R.id.ll_travel_cost_back_time) LinearLayout ll_travel_cost_back_time;
    @Bind(R.id.ll_travel_cost_people) LinearLayout ll_travel_cost_people;
    @Bind(R.id.ll_travel_cost_staff_belong_area) LinearLayout ll_travel_cost_staff_belong_area;
    @Bind(R.id.ll_travel_cost_staff_property) LinearLayout ll_travel_cost_staff_property;
    @Bind(R.id.ll_travel_cost_start_time) LinearLayout ll_travel_cost_start_time;
    @Bind(R.id.ll_travel_cost_theme) LinearLayout ll_travel_cost_theme;
    @Bind(R.id.ll_travel_cost_with_staff) LinearLayout ll_travel_cost_with_staff;
    @Bind(R.id.m_line1) View m_line1;
    @Bind(R.id.m_line2) View m_line2;
    @Bind(R.id.money_line) View money_line;
    @Bind(R.id.rl_acc_detail) RelativeLayout rl_acc_detail;
    @Bind(R.id.rl_downtown_detail) RelativeLayout rl_downtown_detail;
    @Bind(R.id.rl_link_workflow) LinearLayout rl_link_workflow;
    @Bind(R.id.rl_other_detail) RelativeLayout rl_other_detail;
    @Bind(R.id.rl_others_detail) RelativeLayout rl_others_detail;
    @Bind(R.id.rl_pay_way) RelativeLayout rl_pay_way;
    @Bind(R.id.rl_travel_cost_add_new) RelativeLayout rl_travel_cost_add_new;
    @Bind(R.id.rl_travel_cost_place) LinearLayout rl_travel_cost_place;
    @Bind(R.id.rl_travel_cost_rel_advance_approve) RelativeLayout rl_travel_cost_rel_advance_approve;
    @Bind(R.id.rl_travel_cost_rel_travel_approve) RelativeLayout rl_travel_cost_rel_travel_approve;
    @Bind(R.id.rl_travel_cost_take_picture) RelativeLayout rl_travel_cost_take_picture;
    @Bind(R.id.line_sep1) TextView sep1;
    @Bind(R.id.line_sep2) View sep2;
    @Bind(R.id.line_sep3) View sep3;
    @Bind(R.id.line_sep4) View sep4;
    @Bind(R.id.line_sep5) View sep5;
    @Bind(R.id.show_aprove_step) LinearLayout show_aprove_step;
    @Bind(R.id.title_right_icon) ImageView title_right_icon;
    @Bind(R.id.tv_acc_detail) TextView tv_acc_detail;
    @Bind(R.id.tv_account) TextView tv_account;
    @Bind(R.id.tv_account_create) TextView tv_account_create;
    @Bind(R.id.tv_approve_number) TextView tv_approve_number;
    @Bind(R.id.tv_comment) TextView tv_comment;
    @Bind(R.id.tv_cost_money_uppercase) TextView tv_cost_money_uppercase;
    @Bind(R.id.tv_cost_total_money) TextView tv_cost_total_money;
    @Bind(R.id.tv_cost_travel_comment) TextView tv_cost_travel_comment;
    @Bind(R.id.tv_downtown_detail) TextView tv_downtown_detail;
    @Bind(R.id.tv_link_workflow) TextView tv_link_workflow;
    @Bind(R.id.tv_main_detail) TextView tv_main_detail;
    @Bind(R.id.tv_name) TextView tv_name;
    @Bind(R.id.tv_other_detail) TextView tv_other_detail;
    @Bind(R.id.tv_others_detail) TextView tv_others_detail;
    @Bind(R.id.tv_pay_way) TextView tv_pay_way;
    @Bind(R.id.tv_receipt_department) TextView tv_receipt_department;
    @Bind(R.id.tv_show_workflow) TextView tv_show_workflow;
    @Bind(R.id.tv_state) TextView tv_state;
    @Bind(R.id.tv_state_detail) TextView tv_state_detail;
    @Bind(R.id.tv_title) TextView tv_title;
    @Bind(R.id.tv_travel_cost_back_time) TextView tv_travel_cost_back_time;
    @Bind(R.id.tv_travel_cost_budget_subject) TextView tv_travel_cost_budget_subject;
    @Bind(R.id.tv_travel_cost_people) TextView tv_travel_cost_people;
    @Bind(R.id.tv_travel_cost_place) TextView tv_travel_cost_place;
    @Bind(R.id.tv_travel_cost_project_name) TextView tv_travel_cost_project_name;
    @Bind(R.id.tv_travel_cost_project_sn) TextView tv_travel_cost_project_sn;
    @Bind(R.id.tv_travel_cost_rel_advance_approve) TextView tv_travel_cost_rel_advance_approve;
    @Bind(R.id.tv_travel_cost_rel_travel_approve) TextView tv_travel_cost_rel_travel_approve;
    @Bind(R.id.tv_travel_cost_staff_belong_area) TextView tv_travel_cost_staff_belong_area;
    @Bind(R.id.tv_travel_cost_staff_belong_depart) TextView tv_travel_cost_staff_belong_depart;
    @Bind(R.id.tv_travel_cost_staff_property) TextView tv_travel_cost_staff_property;
    @Bind(R.id.tv_travel_cost_start_time) TextView tv_travel_cost_start_time;
    @Bind(R.id.tv_travel_cost_theme) TextView tv_travel_cost_theme;
    @Bind(R.id.tv_travel_cost_with_staff) TextView tv_travel_cost_with_staff;
    @Bind(R.id.xw_item) LinearLayout xw_item;

    // Content URI returned by the gallery pick; setImageToView(2) resolves it to a File through
    // CostUtil.getFileByUri.
    private Uri photoUri;
    // Attachment files in the order they were added. A row's delete button removes its file, and
    // upLoadFiles posts every entry.
    private ArrayList<File> imageList = new ArrayList<File>();
    // Handles the chooser opened from the take-picture row: index 0 starts the camera, index 1 the
    // gallery.
    AdapterView.OnItemClickListener mOnChooseImagesListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Without external storage neither source starts, and only the message shows.
            if (!SDCardUtils.isExistExternalStore()) {
                Toast.makeText(getBaseContext(), R.string.toas_public_sdcard_null, Toast.LENGTH_SHORT).show();
            } else {
                switch (position) {
                    case 0:  // 表示来自相机
                        showCameraAction();
                        break;
                    case 1:  // 表示来自相册
                        chooseImage();
                        break;
                }
            }
        }
    };

    // File the camera writes to; showCameraAction creates it, and setImageToView(1) reads it back
    // when request 2 returns RESULT_OK.
    private File mTmpFile;

    @Bind(R.id.ll_travel_cost_project_name) LinearLayout ll_travel_cost_project_name;
    @Bind(R.id.ll_travel_cost_project_sn) LinearLayout ll_travel_cost_project_sn;
    @Bind(R.id.ll_travel_cost_budget_subject) LinearLayout ll_travel_cost_budget_subject;
    @Bind(R.id.ll_travel_cost_staff_belong_depart) LinearLayout ll_travel_cost_staff_belong_depart;

    // Screen class for the linked advance record, looked up by flow type through
    // ResourcesCalssMap.getMenuClass. It stays null until a detail load succeeds, and the advance
    // row's click starts it.
    @SuppressWarnings("rawtypes")
    Class clz;

    // Shared fee rows for main transport, hotel, city transport, other costs and subsidy. They are
    // public static, so their contents survive this activity; setData sums them on every resume
    // and submit serializes them.
    public static ArrayList<MainFeeEntity> main_list = new ArrayList<MainFeeEntity>();
    public static ArrayList<MainFeeEntity.AccFeeEntity> acc_list = new ArrayList<MainFeeEntity.AccFeeEntity>();
    public static ArrayList<MainFeeEntity.DownTownEntity> downtown_list = new ArrayList<MainFeeEntity.DownTownEntity>();
    public static ArrayList<MainFeeEntity.OtherFeeEntity> others_list = new ArrayList<MainFeeEntity.OtherFeeEntity>();
    public static ArrayList<MainFeeEntity.OtherEntity> other_list = new ArrayList<MainFeeEntity.OtherEntity>();
    // Subtotals and piece counts computed by setViewData from the entity's columns.
    // mDetailClickListener passes them to the detail screen as strings, so a float 10 is sent as
    // "10.0".
    private float main_total_money;
    private int main_pieces;
    private float acc_total_money;
    private int acc_pieces;
    // Free-text content for each fee kind, shared by every row of that kind. Draft mode copies
    // these from the entity, and submit sends each only when it is non-empty.
    public static String detail_main_traffic_content = "";
    public static String detail_sub_traffic_content = "";
    public static String detail_hotel_content = "";
    public static String detail_main_other_content = "";
    private float downtown_total_money;
    private int downtown_pices;
    private float others_total_money;
    private int others_pices;
    private float other_total_money;
    private int other_pieces;
    // Row counts used by setDataToList; each is the length of the longest column array of that
    // kind.
    int main_downtown_max_size;
    int main_sub_other_max_size;
    int main_traffic_max_size;
    int hotel_max_size;

    // 0：显示关联的预支审批；1：提交
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both messages come from network callbacks: 0 from getDetailInfoByFlowActionId once
            // the linked advance record has loaded, 1 from save once a draft edit is stored.
            switch (msg.what) {
                case 0:
                    tv_travel_cost_rel_advance_approve.setText(link_impress_name);
                    rl_travel_cost_rel_advance_approve.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    // Publishes the record that was just saved. actionInfoEntity is set in draft
                    // and refused modes, the only modes that reach save.
                    publish(actionInfoEntity.getFlow_action_id());
                    break;
                default:
                    break;
            }
        }
    };

    // 按视图的 tag 打开对应的费用明细；草稿打开编辑页，否则打开详情页
    private View.OnClickListener mDetailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // setViewData assigns these tags together with this listener, which replaces the
            // onClick(this) handler set earlier for the same row.
            String tag = v.getTag().toString();
            switch (tag) {
                case "ll_main_detail": {
                    // An empty draft extra covers refused mode and every detail mode. These open
                    // the read-only detail page with the entity plus this kind's subtotal and
                    // piece count.
                    if (TextUtils.isEmpty(draft)) {
                        Intent intent = new Intent();
                        intent.setClass(mcontext, CostProDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "1");
                        bundle.putSerializable("baseContentEntity", baseContentEntity);
                        bundle.putString("total_money", "" + main_total_money);
                        bundle.putString("total_pieces", "" + main_pieces);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    }
                    // Draft mode opens the editor with the shared list instead; nothing opens when
                    // baseContentEntity is null.
                    Intent intent = new Intent();
                    intent.setClass(mcontext, AddTravelCostApplyActivity.class);
                    if (baseContentEntity != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "1");
                        bundle.putSerializable("main_list", main_list);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
                }
                case "rl_acc_detail": {
                    if (TextUtils.isEmpty(draft)) {
                        Intent intent = new Intent();
                        intent.setClass(mcontext, CostProDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "2");
                        bundle.putSerializable("baseContentEntity", baseContentEntity);
                        bundle.putString("total_money", "" + acc_total_money);
                        bundle.putString("total_pieces", "" + acc_pieces);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "2");
                    Intent intent = new Intent();
                    intent.setClass(mcontext, AddTravelCostApplyActivity.class);
                    if (baseContentEntity != null) {
                        bundle.putSerializable("acc_list", acc_list);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
                }
                case "rl_downtown_detail": {
                    if (TextUtils.isEmpty(draft)) {
                        Intent intent = new Intent();
                        intent.setClass(mcontext, CostProDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "3");
                        bundle.putSerializable("baseContentEntity", baseContentEntity);
                        bundle.putString("total_money", "" + downtown_total_money);
                        bundle.putString("total_pieces", "" + downtown_pices);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "3");
                    Intent intent = new Intent();
                    intent.setClass(mcontext, AddTravelCostApplyActivity.class);
                    if (baseContentEntity != null) {
                        bundle.putSerializable("downtown_list", downtown_list);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
                }
                case "rl_others_detail": {
                    if (TextUtils.isEmpty(draft)) {
                        Intent intent = new Intent();
                        intent.setClass(mcontext, CostProDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "4");
                        bundle.putSerializable("baseContentEntity", baseContentEntity);
                        bundle.putString("total_money", "" + others_total_money);
                        bundle.putString("total_pieces", "" + others_pices);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(mcontext, AddTravelCostApplyActivity.class);
                    bundle.putString("type", "4");
                    if (baseContentEntity != null) {
                        bundle.putSerializable("others_list", others_list);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
                }
                // The subsidy row opens the detail page in every mode, draft included.
                case "rl_other_detail": {
                    Intent intent = new Intent();
                    intent.setClass(mcontext, CostProDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "5");
                    bundle.putSerializable("baseContentEntity", baseContentEntity);
                    bundle.putString("total_money", "" + other_total_money);
                    bundle.putString("total_pieces", "" + other_pieces);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                }
                default:
                    break;
            }
        }
    };

	// Reads the extras once; their null or empty state stays in fields that later methods test
	// again to tell the modes apart.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cost_travel_pro);
		// Empties the static fee lists before anything else, so rows left by an earlier instance
		// are not summed by onResume.
		clearList();
		ButterKnife.bind(this);
		// The linked-workflow row starts hidden in every mode.
		rl_link_workflow.setVisibility(View.GONE);
		ll_travel_cost_theme.requestFocus();//主题聚焦
		// When HttpAddress.isTangDi is set the remark row is hidden; setViewData can make it
		// visible again in draft and refused modes.
		if (HttpAddress.isTangDi){
			ll_comments.setVisibility(View.GONE);
		}
		xw_item.setVisibility(View.VISIBLE);
		this.rl_pay_way.setVisibility(View.VISIBLE);
		this.rl_pay_way.setOnClickListener(this);
		ll_account.setOnClickListener(this);
		ll_account_create.setOnClickListener(this);
		ll_receipt_department.setOnClickListener(this);

		mcontext = CostTravelProActivity.this;
		sendArray = getResources().getStringArray(R.array.cost_menu_send_array);
		// getExtras returns null when the intent has no extras, so every caller must pass at least
		// one.
		Bundle intent = getIntent().getExtras();
		flow_action_id = intent.getString("flow_action_id");
		member_identity =intent.getString("member_identity");
		flow_audit_id = intent.getString("flow_audit_id");
		whichButtom = intent.getString("showWhichButtom");
		// When present, showWhichButtom must be an integer string, because Integer.parseInt throws
		// on anything else.
		if (!TextUtils.isEmpty(whichButtom)) {
			which_bottom =Integer.parseInt( whichButtom);
		}
		draft = intent.getString("draft");
		refuseDetail = intent.getString("fromWhere");
		// refuseStr gets a value only when fromWhere is exactly "refuseDetail". refuseDetail keeps
		// whatever fromWhere held, and the branch below tests only that field.
		if ("refuseDetail".equals(refuseDetail)) {
			refuseStr = refuseDetail;
		}
		wait_to_do = intent.getString("wait_to_do");
		// checkIsNull(2, ...) is true only when both extras are null, so this branch runs when
		// either is present, even as an empty string.
		if (!checkIsNull(2, draft,refuseDetail)) {
			rl_travel_cost_rel_travel_approve.setVisibility(View.VISIBLE);
			ll_comment.setVisibility(View.GONE);
			fromDraftBox = true;
			main_list.clear();
			acc_list.clear();
			downtown_list.clear();
			others_list.clear();
			other_list.clear();
			single_member = new ArrayList<Member_id_info>();
			multi_members = new ArrayList<Member_id_info>();
			travel_single_id = new StringBuilder();
			travel_multi_id = new StringBuilder();
			// Draft and refused modes use the edit wiring; setViewData below then replaces the
			// click handler of each fee row that has data.
			InitListeners();
			// The entity may be missing; the branch then leaves every field at its layout default.
			actionInfoEntity = (ActionInfoEntity) intent.getSerializable("ActionInfoEntity");
			if(!checkIsNull(2,actionInfoEntity)){
				baseContentEntity = actionInfoEntity.getContent();
				// 基础信息
				// 草稿状态 包含明细关联的差旅单id
				link_impress = baseContentEntity.getLink_imprest();
				link_impress_name = baseContentEntity.getLink_imprest_name();
				link_outwork = baseContentEntity.getLink_imprest_outwork();//link
				link_outwork_name =baseContentEntity.getLink_outwork_name();// outwork name
				// 明细信息
				detail_main_traffic_content = baseContentEntity
						.getDetail_main_traffic_content();
				detail_sub_traffic_content = baseContentEntity
						.getDetail_sub_traffic_content();
				detail_main_other_content = baseContentEntity
						.getDetail_main_other_content();
				detail_hotel_content = baseContentEntity
						.getDetail_hotel_content();
				// Fetches the linked advance record's details. Its id and name also go into
				// RelateTraAndPreActivity's static fields, which submit reads back when the
				// advance row shows text.
				if (!TextUtils.isEmpty(link_impress)) {
					getDetailInfoByFlowActionId(link_impress);
					RelateTraAndPreActivity.flow_action_id = link_impress;
					RelateTraAndPreActivity.title = link_impress_name;
				}
				if (!TextUtils.isEmpty(link_outwork)) {

					RelateTraAndPreActivity.flow_action_id_link_outwork = link_outwork;
					RelateTraAndPreActivity.link_outwork_name = link_outwork_name;
				}
				// setViewData runs first because it computes subtotals and visibility from the
				// entity's arrays; setDataToList then builds the row lists that onResume sums.
				setViewData();
				setDataToList();
			}

		} else if (!TextUtils.isEmpty(member_identity)) {
			// member_identity mode loads the record from the server, and getActionInfo fills the
			// views in its callback.
			tv_show_workflow.setVisibility(View.VISIBLE);
			showDetails();
		} else if (!TextUtils.isEmpty(whichButtom)
				&& !TextUtils.isEmpty(wait_to_do)&& !TextUtils.isEmpty(flow_action_id)) {
			// A waiting item needs showWhichButtom, wait_to_do and flow_action_id together, and it
			// also loads from the server.
			tv_show_workflow.setVisibility(View.VISIBLE);
			showDetails();
		} else if (!TextUtils.isEmpty(whichButtom)
				&& !TextUtils.isEmpty(flow_action_id)) {
			// With a passed entity and no wait_to_do, the record is shown directly: edit-only
			// dividers are hidden and the approval block is shown.
			setViewStatus(View.GONE, money_line, line10, line11, line12,
					line_project, line_comment, ll_comments,
					rl_travel_cost_add_new, sep5, line1, line2, line3, line4,
					line5, line6, line7, line8, line9);
			setViewStatus(View.VISIBLE, cost_menu_top_aprove_listview_layout, ll_comment,
					ll_travel_cost_staff_belong_depart, m_line1, m_line2,
					ll_top_approve, ll_top_approve_number);
			// This path needs the ActionInfoEntity extra, because its content is read without a
			// null check.
			actionInfoEntity = (ActionInfoEntity) intent.getSerializable("ActionInfoEntity");
			baseContentEntity = actionInfoEntity.getContent();
			// 基础信息
			link_impress = baseContentEntity.getLink_imprest();
			link_impress_name = baseContentEntity.getLink_imprest_name();
			link_outwork = baseContentEntity.getLink_imprest_outwork();//link
			link_outwork_name =baseContentEntity.getLink_outwork_name();// outwork name
			// setTopApproveStep also runs setViewData, so the header, fees and steps are filled
			// before setButtomView adds the bottom bar.
			hideRightArrow();
			initDetailListeners();
			setTopApproveStep();
			if (!TextUtils.isEmpty(link_impress)) {
				getDetailInfoByFlowActionId(link_impress);
			}
			setButtomView();
		} else {
			// from the new  create
			flow_id = intent.getString("flow_id");//create id
			// New claims refill the typed fields after recreation; on a first start
			// savedInstanceState is null and restoreData does nothing.
			restoreData(savedInstanceState);
			single_member = new ArrayList<Member_id_info>();
			multi_members = new ArrayList<Member_id_info>();
			travel_single_id = new StringBuilder();
			travel_multi_id = new StringBuilder();
			InitListeners();
		}
	}



	/**
	 * 显示数据以及设置监听事件
	 */
	private void showDetails() {
		// The views are prepared now but stay empty until getActionInfo's callback fills them;
		// setTopApproveStep shows the step list from there.
		setViewStatus(View.GONE, money_line, line10, line11, line12,
				line_project, line_comment, ll_comments, rl_travel_cost_add_new,
				sep5, line1, line2, line3, line4, line5, line6, line7, line8,
				line9);
		setViewStatus(View.VISIBLE, cost_menu_top_aprove_listview_layout, ll_comment, m_line1,
				ll_travel_cost_staff_belong_depart, m_line2, ll_top_approve,
				ll_top_approve_number);

		//隐藏流程跳转的箭头
		hideRightArrow();
		initDetailListeners();
		// getActionInfo sets which_bottom from member_identity before its request goes out.
		getActionInfo(flow_action_id, member_identity);

	}

	/**
	 * 设置view的显示与隐藏
	 *
	 * @param flag
	 *            view的可见为状态标示
	 * @param views
	 *            需要设置状态的view
	 */
	private void setViewStatus(int flag,  View... views) {
		// Every element must be a non-null View, because a null entry throws when its visibility
		// is set.
		if (views != null) {
			for (View view : views) {
				view.setVisibility(flag);
			}
		}
	};

	// 其他结束变量

	private void setDataToList() {

		// Rebuilds the main transport, hotel, city transport and other-cost lists from the
		// entity's parallel column arrays, where index i of every column belongs to row i.
		// baseContentEntity must be set. The subsidy list is not rebuilt here.
		int main_traffic_buy_way_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_main_traffic_buy_way())) {
			main_traffic_buy_way_size = baseContentEntity.getDetail_main_traffic_buy_way().size();
		}

		int main_traffic_end_place_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_main_traffic_end_place())) {
			main_traffic_end_place_size = baseContentEntity.getDetail_main_traffic_end_place().size();
		}

		int main_traffic_money_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_main_traffic_money())) {
			main_traffic_money_size = baseContentEntity.getDetail_main_traffic_money().size();
		}
		int main_traffic_piece_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_main_traffic_piece())) {
			main_traffic_piece_size = baseContentEntity.getDetail_main_traffic_piece().size();
		}

		int main_traffic_start_place_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_main_traffic_start_place())) {
			main_traffic_start_place_size = baseContentEntity.getDetail_main_traffic_start_place().size();
		}

		int main_traffic_start_time_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_main_traffic_start_time())) {
			main_traffic_start_time_size = baseContentEntity.getDetail_main_traffic_start_time().size();
		}

		int main_traffic_traffic_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_main_traffic_traffic())) {
			main_traffic_traffic_size = baseContentEntity.getDetail_main_traffic_traffic().size();
		}
		// The size of every column goes into one list so the longest column decides how many rows
		// to build; a null column counts as 0.
		ArrayList<Integer> m_list = new ArrayList<Integer>();

		m_list.add(main_traffic_buy_way_size);
		m_list.add(main_traffic_end_place_size);
		m_list.add(main_traffic_money_size);
		m_list.add(main_traffic_piece_size);
		m_list.add(main_traffic_start_place_size);
		m_list.add(main_traffic_start_time_size);
		m_list.add(main_traffic_traffic_size);

		int[] arrayNum = new int[m_list.size()];
		for (int i = 0; i < m_list.size(); i++) {
			arrayNum[i] = m_list.get(i);
		}
		// Sorting ascending puts the largest size last. For example, sizes 2, 2, 3, 2, 2, 2, 2
		// give 3 rows.
		Arrays.sort(arrayNum);

		main_traffic_max_size = arrayNum[arrayNum.length - 1];

		Log.i("main_traffic_max_size", main_traffic_max_size + "");

		// Rows are built only when the list is empty, so calling this twice does not double them.
		if (main_list.size() <= 0) {

			for (int i = 0; i < main_traffic_max_size; i++) {

				MainFeeEntity mainFeeEntity = new MainFeeEntity();

				// A shorter or null column makes its get throw. The catch keeps the fields set
				// before the failing call, and the row is still added. Example: with 3 rows and a
				// 2-entry piece column, row 3 keeps ticket way, places, tool, start time and
				// content but gets no piece count or money.
				try {
					mainFeeEntity.setTravel_ticket_way(baseContentEntity.getDetail_main_traffic_buy_way().get(i));
					mainFeeEntity.setTravel_end_place(baseContentEntity.getDetail_main_traffic_end_place().get(i));
					mainFeeEntity.setTravel_start_place(baseContentEntity.getDetail_main_traffic_start_place().get(i));
					mainFeeEntity.setTraffic_tool(baseContentEntity.getDetail_main_traffic_traffic().get(i));
					mainFeeEntity.setTravel_start_time(baseContentEntity.getDetail_main_traffic_start_time().get(i));
					// The content text is one string for the whole kind, copied into every row.
					mainFeeEntity.setTravel_content(baseContentEntity.getDetail_main_traffic_content());
					mainFeeEntity.setTravel_piece_count(baseContentEntity.getDetail_main_traffic_piece().get(i));
					mainFeeEntity.setTravel_expense_total(baseContentEntity.getDetail_main_traffic_money().get(i));
				} catch (Exception e) {
					e.printStackTrace();
				}
				main_list.add(mainFeeEntity);
			}

		}

		// 以下为住宿的信息

		int acc_traffic_day_size = 0;

		// Hotel rows follow the same longest-column rule as transport rows.
		if (!checkIsNull(2, baseContentEntity.getDetail_hotel_day())) {
			acc_traffic_day_size = baseContentEntity.getDetail_hotel_day().size();
		}

		int acc_traffic_end_time_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_hotel_end_time())) {
			acc_traffic_end_time_size = baseContentEntity.getDetail_hotel_end_time().size();
		}

		int acc_traffic_money_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_hotel_money())) {
			acc_traffic_money_size = baseContentEntity.getDetail_hotel_money().size();
		}
		int acc_traffic_per_day_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_hotel_per_day())) {
			acc_traffic_per_day_size = baseContentEntity.getDetail_hotel_per_day().size();
		}

		int acc_traffic_content_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_hotel_piece())) {
			acc_traffic_content_size = baseContentEntity.getDetail_hotel_piece().size();
		}

		int acc_traffic_place_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_hotel_place())) {
			acc_traffic_place_size = baseContentEntity.getDetail_hotel_place().size();
		}

		int acc_traffic_start_time_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_hotel_start_time())) {
			acc_traffic_start_time_size = baseContentEntity.getDetail_hotel_start_time().size();
		}

		ArrayList<Integer> h_list = new ArrayList<Integer>();

		h_list.add(acc_traffic_day_size);
		h_list.add(acc_traffic_end_time_size);
		h_list.add(acc_traffic_money_size);
		h_list.add(acc_traffic_per_day_size);
		h_list.add(acc_traffic_content_size);
		h_list.add(acc_traffic_place_size);
		h_list.add(acc_traffic_start_time_size);

		int[] harrayNum = new int[h_list.size()];
		for (int i = 0; i < h_list.size(); i++) {
			harrayNum[i] = h_list.get(i);
		}
		Arrays.sort(harrayNum);

		hotel_max_size = harrayNum[harrayNum.length - 1];

		if (acc_list.size() <= 0) {
			for (int i = 0; i < hotel_max_size; i++) {

				MainFeeEntity.AccFeeEntity accFeeEntity = new MainFeeEntity.AccFeeEntity();
				accFeeEntity.setAcc_tv_travel_acc_avg_fee(baseContentEntity.getDetail_hotel_per_day().get(i));
				accFeeEntity.setAcc_tv_travel_leave_time(baseContentEntity.getDetail_hotel_end_time().get(i));
				accFeeEntity.setTravel_content(baseContentEntity.getDetail_hotel_content());
				accFeeEntity.setAcc_tv_travel_acc_start_time(baseContentEntity.getDetail_hotel_start_time().get(i));
				accFeeEntity.setAcc_tv_travel_acc_days(baseContentEntity.getDetail_hotel_day().get(i));
				accFeeEntity.setAcc_tv_travel_fee_happen_place(baseContentEntity.getDetail_hotel_place().get(i));
				accFeeEntity.setAcc_tv_travel_expense_money(baseContentEntity.getDetail_hotel_money().get(i));
				acc_list.add(accFeeEntity);
			}
		}

		// 以下为市内的信息

		int down_traffic_end_time_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_sub_traffic_end_time())) {
			down_traffic_end_time_size = baseContentEntity.getDetail_sub_traffic_end_time().size();
		}

		int down_traffic_start_place_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_sub_traffic_start_place())) {
			down_traffic_start_place_size = baseContentEntity.getDetail_sub_traffic_start_place().size();
		}

		int down_traffic_money_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_sub_traffic_money())) {
			down_traffic_money_size = baseContentEntity.getDetail_sub_traffic_money().size();
		}
		int down_traffic_traffic_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_sub_traffic_traffic())) {
			down_traffic_traffic_size = baseContentEntity.getDetail_sub_traffic_traffic().size();
		}

		int down_traffic_start_time_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_sub_traffic_start_time())) {
			down_traffic_start_time_size = baseContentEntity.getDetail_sub_traffic_start_time().size();
		}

		int down_traffic_comment_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_sub_traffic_comment())) {
			down_traffic_comment_size = baseContentEntity.getDetail_sub_traffic_comment().size();
		}

		int down_traffic_piece_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_sub_traffic_piece())) {
			down_traffic_piece_size = baseContentEntity.getDetail_sub_traffic_piece().size();
		}

		int down_traffic_end_place_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_sub_traffic_end_place())) {
			down_traffic_end_place_size = baseContentEntity.getDetail_sub_traffic_end_place().size();
		}

		ArrayList<Integer> down_list = new ArrayList<Integer>();

		down_list.add(down_traffic_end_time_size);
		down_list.add(down_traffic_start_place_size);
		down_list.add(down_traffic_money_size);
		down_list.add(down_traffic_traffic_size);
		down_list.add(down_traffic_start_time_size);
		down_list.add(down_traffic_comment_size);
		down_list.add(down_traffic_piece_size);
		down_list.add(down_traffic_end_place_size);

		int[] downarrayNum = new int[down_list.size()];
		for (int i = 0; i < down_list.size(); i++) {
			downarrayNum[i] = down_list.get(i);
		}
		Arrays.sort(downarrayNum);

		// City transport uses eight columns, and the largest of them gives the row count.
		main_downtown_max_size = downarrayNum[downarrayNum.length - 1];
		if (downtown_list.size() <= 0) {
			for (int i = 0; i < main_downtown_max_size; i++) {

				MainFeeEntity.DownTownEntity downTownEntity = new MainFeeEntity.DownTownEntity();
				downTownEntity.setDowntown_tv_travel_expense_money(baseContentEntity.getDetail_sub_traffic_money().get(i));
				downTownEntity.setDowntown_tv_travel_piece_count(baseContentEntity.getDetail_sub_traffic_piece().get(i));
				downTownEntity.setTravel_content(baseContentEntity.getDetail_sub_traffic_content());
				downTownEntity.setDowntown_tv_travel_reason(baseContentEntity.getDetail_sub_traffic_comment().get(i));
				downTownEntity.setDowntown_tv_travel_destination_place(baseContentEntity.getDetail_sub_traffic_end_place().get(i));
				downTownEntity.setDowntown_tv_travel_start_place(baseContentEntity.getDetail_sub_traffic_start_place().get(i));
				downTownEntity.setDowntown_tv_travel_end_time(baseContentEntity.getDetail_sub_traffic_end_time().get(i));
				downTownEntity.setDowntown_tv_travel_start_time(baseContentEntity.getDetail_sub_traffic_start_time().get(i));
				downtown_list.add(downTownEntity);
			}
		}

		// Other-cost rows use four columns: comment, date, money and piece.
		int new_main_sub_other_comment_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_main_other_commnent())) {
			new_main_sub_other_comment_size = baseContentEntity.getDetail_main_other_commnent().size();
		}

		int new_main_sub_other_date_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_main_other_date())) {
			new_main_sub_other_date_size = baseContentEntity.getDetail_main_other_date().size();
		}

		int new_main_sub_other_money_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_main_other_money())) {
			new_main_sub_other_money_size = baseContentEntity.getDetail_main_other_money().size();
		}
		int new_main_sub_other_piece_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_main_other_piece())) {
			new_main_sub_other_piece_size = baseContentEntity.getDetail_main_other_piece().size();
		}
		ArrayList<Integer> o_list = new ArrayList<Integer>();

		o_list.add(new_main_sub_other_comment_size);
		o_list.add(new_main_sub_other_date_size);
		o_list.add(new_main_sub_other_money_size);
		o_list.add(new_main_sub_other_piece_size);

		int[] orarrayNum = new int[o_list.size()];

		for (int i = 0; i < o_list.size(); i++) {
			orarrayNum[i] = o_list.get(i);
		}
		Arrays.sort(orarrayNum);

		main_sub_other_max_size = orarrayNum[orarrayNum.length - 1];

		if (others_list.size() <= 0) {

			for (int i = 0; i < main_sub_other_max_size; i++) {

				MainFeeEntity.OtherFeeEntity otherFeeEntity = new MainFeeEntity.OtherFeeEntity();
				otherFeeEntity.setSumm_tv_travel_piece_count(baseContentEntity.getDetail_main_other_piece().get(i));
				otherFeeEntity.setSumm_tv_travel_money(baseContentEntity.getDetail_main_other_money().get(i));
				otherFeeEntity.setTravel_content(baseContentEntity.getDetail_main_other_content());
				otherFeeEntity.setSumm_tv_travel_happen_date(baseContentEntity.getDetail_main_other_date().get(i));
				otherFeeEntity.setSumm_tv_travel_content_summary(baseContentEntity.getDetail_main_other_commnent().get(i));
				others_list.add(otherFeeEntity);
			}
		}

	}


	/**
	 * 顶部审批
	 */
	private void setTopApproveStep() {
		// The step animators write into this shared field, so it must hold the step container's
		// params before setAdapter collapses the container.
		layoutParams = cost_menu_top_aprove_listview_layout.getLayoutParams();

		if (actionInfoEntity != null) {

			tv_title.setText(actionInfoEntity.getFlow_type_name());
			tv_travel_cost_theme.setText(actionInfoEntity.getTitle());
			tv_state.setText(actionInfoEntity.getActive_name());
			// Codes 3 and 4 share one background; any other code leaves the layout default.
			switch (actionInfoEntity.getActive()) {
			case "0":
				tv_state.setBackgroundResource(R.drawable.cost_state_shape_shenpizhong);
				break;
			case "1":
				tv_state.setBackgroundResource(R.drawable.cost_state_shape_tongguo);
				break;
			case "2":
				tv_state.setBackgroundResource(R.drawable.cost_state_shape_weitongguo);
				break;
			case "3":
				tv_state.setBackgroundResource(R.drawable.cost_state_shape_yichehui);
				break;
			case "4":
				tv_state.setBackgroundResource(R.drawable.cost_state_shape_yichehui);
				break;
			}
			// The number line uses the entity's sn and falls back to flow_action_id when sn is
			// null. Nothing is written when baseContentEntity is null.
			StringBuilder sn_builder = new StringBuilder();
			if (baseContentEntity != null) {
				if (baseContentEntity.getSn() != null) {
					sn_builder.append("审批编号：").append(baseContentEntity.getSn());
					tv_approve_number.setText(sn_builder.toString());
				} else {
					sn_builder.append("审批编号：").append(actionInfoEntity.getFlow_action_id());
					tv_approve_number.setText(sn_builder.toString());
				}
			}
			// A DbException from the local member lookups ends this block early. It skips the
			// state text and attachments, but setViewData below still runs.
			try {
				parseActionInfoEntity1(actionInfoEntity);
				setAdapter(topStepList);

				Member_id_info memberIdInfo = IMDbHelper.loadMemberById(actionInfoEntity.getMember_id());
				if (memberIdInfo != null) {
					tv_name.setText(memberIdInfo.getMember_name());
				}

				Member_id_info id_info = IMDbHelper.loadMemberById(actionInfoEntity.getMember_id());
				String url = "";
				if (id_info != null) {
					url = id_info.getAvatar();
				}
				System.out.println("头像地址" + url);
				// Relative avatar paths get HttpAddress.GL_ADDRESS as a prefix, so "/img/a.png"
				// becomes GL_ADDRESS + "/img/a.png". A missing member gives an empty url, which
				// gets the prefix alone.
				if (!url.startsWith("http"))
					url = HttpAddress.GL_ADDRESS + url;
				BaseApplication.getInstance();
				BaseApplication.getImageLoader().displayImage(url, img_avatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));
				switch (actionInfoEntity.getActive()) {
				case "0":
					ArrayList<String> waiting_audit = actionInfoEntity.getWaiting_audit();
					if (waiting_audit != null) {
						// Every waiting auditor found locally overwrites the text. With waiting
						// ids 7 and 9 both known, the line names member 9.
						for (String waitingMemberId : waiting_audit) {
							Member_id_info member_id_info = IMDbHelper.loadMemberById(waitingMemberId);
							if (member_id_info != null) {
								tv_state_detail.setText("等待 " + member_id_info.getMember_name() + " 审批");
							}

						}
					} else {
						tv_state_detail.setText("等待审批");
					}

					break;
				case "1":
					// A passed record with is_deal "0" is still awaiting payment; otherwise the
					// server's is_deal_name is shown as given.
					if ("0".equals(actionInfoEntity.getIs_deal())) {
						tv_state_detail.setText("等待财务付款");
					} else {
						tv_state_detail.setText(actionInfoEntity.getIs_deal_name());
					}

					break;
				case "2":
					// Clearing refuseStr keeps setViewData, which runs next, from taking its
					// edit-mode branches for a refused record shown here.
					refuseStr = "";
					tv_state_detail.setText("审批已被拒绝");
					break;
				case "4":
					tv_state_detail.setText("申请已撤回");
					break;
				}

				// The count label shows the number of attachments in parentheses, so 2 files give
				// (2). An empty list hides the label, and a null list hides it after setting a
				// zero count.
				if (actionInfoEntity.getContent().getExtra_file() != null) {
					if (actionInfoEntity.getContent().getExtra_file().size() == 0) {
						fujian_number.setVisibility(View.GONE);
					} else {
						fujian_number.setText("附件(" + actionInfoEntity.getContent().getExtra_file().size() + ")");
						MenuFujianAdapter adapter = new MenuFujianAdapter(this, baseContentEntity.getExtra_file());
						fujian_listview.setAdapter(adapter);
					}
				} else {
					fujian_number.setText("附件(" + "0" + ")");
					fujian_number.setVisibility(View.GONE);
				}

				// A project_id of "0" means no project. Otherwise the advance field shows id and
				// name as "id(name)": 12 and Alpha give "12(Alpha)".
				if (!"0".equals(actionInfoEntity.getProject_id())) {
					tv_travel_cost_rel_advance_approve.setText(actionInfoEntity.getProject_id() + "(" + actionInfoEntity.getProject_name() + ")");
				}

			} catch (DbException e) {
				e.printStackTrace();
			}

		}

		// Runs whether or not actionInfoEntity was set, so the header and fee rows are refreshed
		// on every call.
		setViewData();
	}


    // Fills the form from baseContentEntity: payment details, travelers, linked records, text
    // fields, totals and one summary row per fee kind. The mode fields decide which rows show. It
    // resets and recomputes the subtotals that mDetailClickListener passes on. baseContentEntity
    // must be non-null, since the last lines read it unguarded.
    private void setViewData()
    {
        // tv_pay_way is bound in onCreate, so this block runs; a null pay way shows as empty.
        if (!checkIsNull(2, tv_pay_way)) {
            tv_pay_way.setText(checkIsNull(2, baseContentEntity.getPay_way()) ? "" : baseContentEntity.getPay_way());
            // Only a pay way equal to this literal shows the bank block and fills payee, account
            // and bank; any other value hides the v4 view instead.
            if("\u6c47\u6b3e".equals(tv_pay_way.getText().toString())){
                setViewStatus(View.VISIBLE, ll_details);
                tv_receipt_department.setText(checkIsNull(2, baseContentEntity.getPayee_name()) ? "" : baseContentEntity.getPayee_name());
                tv_account.setText(checkIsNull(2, baseContentEntity.getPayee_account()) ? "" : baseContentEntity.getPayee_account());
                tv_account_create.setText(checkIsNull(2, baseContentEntity.getAfflux_bank_name()) ? "" : baseContentEntity.getAfflux_bank_name());
            }else {
                findViewById(R.id.v4).setVisibility(View.GONE);
            }
        }
        // When none of the three detail extras is present (draft, refused or new claim), the four
        // payment fields lose their compound drawables.
        if(checkIsNull(2,whichButtom,wait_to_do,member_identity)){
            tv_pay_way.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tv_account_create.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tv_account.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tv_receipt_department.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }


        // Everything in this block needs the entity, so the block is skipped when it is null.
        if(!checkIsNull(2,baseContentEntity)){
            String member_id = baseContentEntity.getMember_id();
            ArrayList<String> member_list=new ArrayList<>();
            // member_id may hold several ids separated by commas. Each id found locally adds its
            // name, unknown ids are dropped, and the names are joined with commas. Example: "3,5"
            // with only 3 known shows member 3's name alone.
            if(member_id.contains(",")){
                String[] split = member_id.split(",");
                for (String mem_id : split) {
                    try {
                        Member_id_info id_info = IMDbHelper.loadMemberById(mem_id);
                        if (id_info != null) {
                            member_list.add(id_info.getMember_name());
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                StringBuilder builder=new StringBuilder();
                for(int i=0;i<member_list.size();i++){
                    if(i!= member_list.size()-1){
                        builder.append(member_list.get(i)).append(",");
                    }else {
                        builder.append(member_list.get(i));
                    }
                }
                tv_travel_cost_people.setText(builder.toString());
                builder.delete(0,builder.length());
            }else{
                // A single id shows its member's name, or nothing when no local member matches.
                try {
                    Member_id_info id_info = IMDbHelper.loadMemberById(member_id);
                    tv_travel_cost_people.setText(id_info==null?"":id_info.getMember_name());
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            // Draft and refused edits show the outing row only when the stored outing name is
            // non-empty.
            if(!TextUtils.isEmpty(draft) || !TextUtils.isEmpty(refuseStr)){  //已通过和待发
                tv_travel_cost_rel_travel_approve.setText(checkIsNull(2,link_outwork_name)?"":link_outwork_name);
                setViewStatus(TextUtils.isEmpty(tv_travel_cost_rel_travel_approve.getText().toString())?View.GONE:View.VISIBLE, rl_travel_cost_rel_travel_approve);
            }else if(!checkIsNull(2,whichButtom,member_identity,wait_to_do)){            //待处理和已发
                if(!checkIsNull(2,actionInfoEntity)){
                    memberId = actionInfoEntity.getMember_id();
                    Log.i("member_id", member_id + "");
                    if(!TextUtils.isEmpty(memberId)){
                    try {
                        String department_name = "";
                        // An unknown applicant leaves the department empty, and the row still
                        // becomes visible.
                        if(checkIsNull(2,IMDbHelper.loadMemberById(memberId))){
                        }else{
                            department_name = IMDbHelper.loadMemberById(memberId).getDepartment_name();
                        }
                        Log.i("department_name", department_name + "");
                        setViewStatus(View.VISIBLE, ll_travel_cost_staff_belong_depart);
                        tv_travel_cost_staff_belong_depart.setText(department_name);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                        }
                }
                if(TextUtils.isEmpty(link_outwork)){
                    setViewStatus(View.GONE, rl_travel_cost_rel_travel_approve);
                }else{
                    setViewStatus(View.VISIBLE, rl_travel_cost_rel_travel_approve);
                    tv_travel_cost_rel_travel_approve.setText(baseContentEntity.getLink_outwork_name());
                }
            }else{
                // A new claim's outing row follows whatever text its field already holds.
                setViewStatus(TextUtils.isEmpty(tv_travel_cost_rel_travel_approve.getText().toString()) ? View.GONE : View.VISIBLE, rl_travel_cost_rel_travel_approve);
            }
            // Missing text fields show as empty text rather than the word null.
            tv_travel_cost_theme.setText(baseContentEntity.getTitle() == null ? "" : baseContentEntity.getTitle());
            tv_travel_cost_staff_property.setText(baseContentEntity.getEmployee_type() == null ? "" : baseContentEntity.getEmployee_type());
            tv_travel_cost_staff_belong_area.setText(baseContentEntity.getEmployee_location() == null ? "" : baseContentEntity.getEmployee_location());
            tv_travel_cost_start_time.setText(baseContentEntity.getAction_start_time() == null ? "" : baseContentEntity.getAction_start_time());
            tv_travel_cost_back_time.setText(baseContentEntity.getAction_end_time() == null ? "" : baseContentEntity.getAction_end_time());
            tv_travel_cost_place.setText(baseContentEntity.getAddress() == null ? "" : baseContentEntity.getAddress());
            tv_travel_cost_with_staff.setText(baseContentEntity.getOther_member() == null ? "" : baseContentEntity.getOther_member());
            tv_travel_cost_project_sn.setText(baseContentEntity.getProject_no() == null ? "" : baseContentEntity.getProject_no());
            tv_travel_cost_project_name.setText(baseContentEntity.getProject_name() == null ? "" : baseContentEntity.getProject_name());
            tv_travel_cost_budget_subject.setText(baseContentEntity.getBudget_account() == null ? "" : baseContentEntity.getBudget_account());
            // The pattern "#.00" always prints two decimals and drops a zero integer part, so 12.5
            // prints 12.50 and 0.5 prints .50. count_money must parse as a number, or parseDouble
            // throws.
            DecimalFormat df=new DecimalFormat("#.00");
            tv_cost_total_money.setText(baseContentEntity.getCount_money()== null? "0.00 \u5143":df.format(Double.parseDouble(baseContentEntity.getCount_money())+0.00)+" \u5143");
            // A null count_money converts as zero; otherwise the string must be a valid
            // BigDecimal.
            tv_cost_money_uppercase.setText(CostUtil.Number2RMBUpperCase(baseContentEntity.getCount_money() == null ? BigDecimal.ZERO : new BigDecimal(baseContentEntity.getCount_money())));

            //审批意见
            if(!checkIsNull(2,whichButtom,member_identity,wait_to_do)){
                // In detail modes the content field is shown as the approval remark in tv_comment.
                tv_comment.setText(checkIsNull(2,baseContentEntity.getContent())?"":baseContentEntity.getContent());
                sep1.setVisibility(View.VISIBLE);
                sep5.setVisibility(View.GONE);

            }

            // Draft and refused edits show the remark row with the stored content so it can be
            // edited.
            if(!TextUtils.isEmpty(draft) || !TextUtils.isEmpty(refuseStr)){
                ll_comments.setVisibility(View.VISIBLE);
                tv_cost_travel_comment.setVisibility(View.VISIBLE);
                tv_cost_travel_comment.setText(checkIsNull(2, baseContentEntity.getContent())?"":baseContentEntity.getContent());
            }
            /*票务项*/
            if(!checkIsNull(2,baseContentEntity.getDetail_main_traffic_start_time(),
                    baseContentEntity.getDetail_main_traffic_buy_way(),
                    baseContentEntity.getDetail_main_traffic_end_place(),
                    baseContentEntity.getDetail_main_traffic_money(),
                    baseContentEntity.getDetail_main_traffic_piece(),
                    baseContentEntity.getDetail_main_traffic_start_place(),
                    baseContentEntity.getDetail_main_traffic_traffic())){
                // Each fee kind appears when at least one of its columns is non-null, since
                // checkIsNull(2, ...) is true only when all of them are null.
                ll_main_detail.setVisibility(View.VISIBLE);
                sep1.setVisibility(View.VISIBLE);
                // sep1 is restyled into a 30dp header with 15dp left padding. Every visible fee
                // kind repeats this, so the header looks the same whichever kinds exist.
                ViewGroup.LayoutParams layoutParams = sep1.getLayoutParams();
                layoutParams.height = DisplayUtil.dip2px(mcontext,30);
                sep1.setGravity(Gravity.CENTER_VERTICAL);
                sep1.setPadding(DisplayUtil.dip2px(mcontext,15),0,0,0);
                sep1.setTextColor(getResources().getColor(R.color.gray));
                sep1.setLayoutParams(layoutParams);
                sep1.setText("\u8d39\u7528\u9879\u660e\u7ec6");

                if(!TextUtils.isEmpty(whichButtom) || !TextUtils.isEmpty(member_identity) || !TextUtils.isEmpty(wait_to_do)){
                    line_sep6.setVisibility(View.GONE);
                }else{
                    line_sep6.setVisibility(View.VISIBLE);
                }
                sep2.setVisibility(View.VISIBLE);
                ArrayList<String> MainTrafficMoney = baseContentEntity.getDetail_main_traffic_money();
                ArrayList<String> MainPieces = baseContentEntity.getDetail_main_traffic_piece();
                // Subtotals are reset first, so a second call recomputes them instead of adding to
                // the last result.
                main_total_money = 0;
                main_pieces = 0;

                if(!checkIsNull(2,MainTrafficMoney)){
                    try {
                        for(String main_money : MainTrafficMoney){
                            // Empty entries count as 0. The try wraps the whole loop, so the first
                            // non-numeric entry ends the sum: ["10", "x", "5"] gives 10.
                            main_total_money += Float.parseFloat(TextUtils.isEmpty(main_money)?"0":main_money);
                            All_Cost_Money += main_total_money;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // The label prints the float as Java does, so a subtotal of 10 shows as 10.0.
                    tv_main_detail.setText("\uffe5"+ main_total_money+"\u5143");    //票务项金额
                }
                if(!checkIsNull(2,MainPieces)){
                    try {
                        for(String pieces : MainPieces){
                            // Piece counts follow the same rule: the first non-integer entry ends
                            // the count.
                            main_pieces += Integer.parseInt(TextUtils.isEmpty(pieces)?"0":pieces);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // The tag routes clicks through mDetailClickListener, replacing any onClick(this)
                // handler set earlier for this row.
                ll_main_detail.setTag("ll_main_detail");
                ll_main_detail.setOnClickListener(mDetailClickListener);
            }
            /*住宿项*/
            if(!checkIsNull(2,baseContentEntity.getDetail_hotel_start_time(),
                    baseContentEntity.getDetail_hotel_place(),
                    baseContentEntity.getDetail_hotel_piece(),
                    baseContentEntity.getDetail_hotel_per_day(),
                    baseContentEntity.getDetail_hotel_money(),
                    baseContentEntity.getDetail_hotel_end_time(),
                    baseContentEntity.getDetail_hotel_day())){
                // Hotel uses the same header styling. Here a non-numeric amount resets the
                // subtotal to 0 and summing goes on, so ["10", "x", "5"] gives 5.
                rl_acc_detail.setVisibility(View.VISIBLE);
                sep1.setText("\u8d39\u7528\u9879\u660e\u7ec6");
                sep1.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = sep1.getLayoutParams();
                sep1.setGravity(Gravity.CENTER_VERTICAL);
                sep1.setPadding(DisplayUtil.dip2px(mcontext,15), 0, 0, 0);
                sep1.setTextColor(getResources().getColor(R.color.gray));
                sep3.setVisibility(View.VISIBLE);
                layoutParams.height = DisplayUtil.dip2px(mcontext,30);
                sep1.setLayoutParams(layoutParams);

                if(!checkIsNull(2,whichButtom,member_identity,wait_to_do)){
                    setViewStatus(View.GONE, line_sep6);
                }else{
                    setViewStatus(View.VISIBLE, line_sep6);
                }
                acc_total_money = 0;
                acc_pieces = 0;
                if(!checkIsNull(2,baseContentEntity.getDetail_hotel_money())){
                    for(String acc_money : baseContentEntity.getDetail_hotel_money()){
                        try {
                            acc_total_money += Float.parseFloat(TextUtils.isEmpty(acc_money)?"0":acc_money);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            acc_total_money = 0;
                        }
                        All_Cost_Money += acc_total_money;
                    }
                    tv_acc_detail.setText("\uffe5"+acc_total_money +" \u5143");
                }else{
                    // With no money column at all, the hotel label shows zero.
                    tv_acc_detail.setText("\uffe5 0 \u5143");
                }
                ArrayList<String> AccommodationPieces = baseContentEntity.getDetail_hotel_piece();
                if(!checkIsNull(2,AccommodationPieces)){
                    try {
                        for(String pieces : AccommodationPieces){
                            // Hotel pieces stop at the first entry that fails to parse, keeping
                            // the count so far.
                            acc_pieces += Integer.parseInt(TextUtils.isEmpty(pieces)?"0":pieces);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                rl_acc_detail.setTag("rl_acc_detail");
                rl_acc_detail.setOnClickListener(mDetailClickListener);
            }

            /*市内交通信息*/
            if(!checkIsNull(2,baseContentEntity.getDetail_sub_traffic_start_place(),
                    baseContentEntity.getDetail_sub_traffic_piece(),
                    baseContentEntity.getDetail_sub_traffic_money(),
                    baseContentEntity.getDetail_sub_traffic_traffic(),
                    baseContentEntity.getDetail_sub_traffic_end_time(),
                    baseContentEntity.getDetail_sub_traffic_money(),
                    baseContentEntity.getDetail_sub_traffic_comment(),
                    baseContentEntity.getDetail_sub_traffic_end_place())){
                // City transport shows when any of its columns is non-null; a bad amount resets
                // its subtotal to 0, as with hotel amounts.
                rl_downtown_detail.setVisibility(View.VISIBLE);


                if(!TextUtils.isEmpty(whichButtom) || !TextUtils.isEmpty(member_identity) || !TextUtils.isEmpty(wait_to_do)){
                    line_sep6.setVisibility(View.GONE);
                }else{
                    line_sep6.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams layoutParams = sep1.getLayoutParams();
                sep1.setGravity(Gravity.CENTER_VERTICAL);
                sep1.setPadding(DisplayUtil.dip2px(mcontext, 15), 0, 0, 0);
                sep1.setTextColor(getResources().getColor(R.color.gray));
                layoutParams.height = DisplayUtil.dip2px(mcontext,30);
                sep1.setLayoutParams(layoutParams);
                sep1.setText("\u8d39\u7528\u9879\u660e\u7ec6");
                setViewStatus(View.VISIBLE, sep1, sep4);
                downtown_total_money = 0;
                if(!checkIsNull(2,baseContentEntity.getDetail_sub_traffic_money())){
                    for(String downtown_money : baseContentEntity.getDetail_sub_traffic_money()){
                        try {
                            downtown_total_money += Float.parseFloat(TextUtils.isEmpty(downtown_money) ? "0" : downtown_money);
                        } catch (NumberFormatException e) {
                            downtown_total_money = 0;
                            e.printStackTrace();
                        }
                        All_Cost_Money += downtown_total_money;
                    }

                    tv_downtown_detail.setText("\uffe5"+ downtown_total_money +"\u5143");
                }
                rl_downtown_detail.setTag("rl_downtown_detail");
                rl_downtown_detail.setOnClickListener(mDetailClickListener);
                // The piece count is reset to 0 before counting, and a null piece column leaves it
                // at 0.
                downtown_pices = 0;
                ArrayList<String> AccommodationPieces = baseContentEntity.getDetail_sub_traffic_piece();
                if(AccommodationPieces != null){
                    try {
                        for(String pieces : AccommodationPieces){
                            downtown_pices += Integer.parseInt(TextUtils.isEmpty(pieces)?"0":pieces);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            /*其他项*/
            if(!checkIsNull(2,baseContentEntity.getDetail_main_other_commnent(),
                    baseContentEntity.getDetail_main_other_date(),
                    baseContentEntity.getDetail_main_other_money(),
                    baseContentEntity.getDetail_main_other_piece())){
                // Other costs show when any of their four columns is non-null, and the row opens
                // through mDetailClickListener with type 4.
                rl_others_detail.setVisibility(View.VISIBLE);
                sep1.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(whichButtom) || !TextUtils.isEmpty(member_identity) || !TextUtils.isEmpty(wait_to_do)){
                    line_sep6.setVisibility(View.GONE);
                }else{
                    line_sep6.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams layoutParams = sep1.getLayoutParams();
                sep1.setGravity(Gravity.CENTER_VERTICAL);
                sep5.setVisibility(View.VISIBLE);
                sep1.setPadding(DisplayUtil.dip2px(mcontext, 15), 0, 0, 0);
                sep1.setTextColor(getResources().getColor(R.color.gray));
                layoutParams.height = DisplayUtil.dip2px(mcontext, 30);
                sep1.setLayoutParams(layoutParams);
                rl_others_detail.setTag("rl_others_detail");
                rl_others_detail.setOnClickListener(mDetailClickListener);
                others_total_money = 0;
                for (String others_money : baseContentEntity.getDetail_main_other_money()) {
                    try {
                        // A null or empty amount counts as 0. Non-numeric text throws
                        // NumberFormatException and resets the subtotal to 0 before summing continues.
                        others_total_money += Float.parseFloat(TextUtils.isEmpty(others_money) ? "0" : others_money);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        others_total_money = 0;
                    }
                    All_Cost_Money += others_total_money;
                }
                tv_others_detail.setText("\uffe5"+ others_total_money +"\u5143");
                // Pieces stop at the first value that fails to parse, keeping the count so far.
                others_pices =0;
                ArrayList<String> ohter_pieces = baseContentEntity.getDetail_main_other_piece();
                if (ohter_pieces != null) {
                    try {
                        for (String pieces : ohter_pieces) {
                            others_pices += Integer.parseInt(TextUtils.isEmpty(pieces) ? "0" : pieces);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            /*补助*/
            if(!checkIsNull(2,baseContentEntity.getDetail_sub_other_end_time(),
                    baseContentEntity.getDetail_sub_other_day(),
                    baseContentEntity.getDetail_sub_other_money(),
                    baseContentEntity.getDetail_sub_other_place(),
                    baseContentEntity.getDetail_sub_other_start_time())){
                // Subsidy has no piece column, so other_pieces stays 0 and its detail page
                // receives "0".
                other_total_money = 0;
                rl_other_detail.setVisibility(View.VISIBLE);
                sep1.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = sep1.getLayoutParams();
                sep1.setGravity(Gravity.CENTER_VERTICAL);
                sep1.setPadding(DisplayUtil.dip2px(mcontext,15), 0, 0, 0);
                sep1.setTextColor(getResources().getColor(R.color.gray));
                layoutParams.height = DisplayUtil.dip2px(mcontext,30);
                sep1.setLayoutParams(layoutParams);
                if(!checkIsNull(2,whichButtom,member_identity,wait_to_do)){
                    line_sep6.setVisibility(View.GONE);
                }else{
                    line_sep6.setVisibility(View.VISIBLE);
                }
                rl_other_detail.setTag("rl_other_detail");
                rl_other_detail.setOnClickListener(mDetailClickListener);
                other_pieces = 0;
                if (!checkIsNull(2,baseContentEntity.getDetail_sub_other_money())) {
                    ArrayList<String> other_money_lists = baseContentEntity.getDetail_sub_other_money();
                    for (String money : other_money_lists) {
                        try {
                            // A non-numeric amount resets the subsidy subtotal to 0, and summing
                            // goes on with the next value.
                            other_total_money += Float.parseFloat(TextUtils.isEmpty(money) ? "0" : money);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            other_total_money = 0;
                        }
                        All_Cost_Money += other_total_money;
                    }
                    tv_other_detail.setText("\uffe5" + other_total_money + "\u5143");
                }
            }

            //获取关联工作流详情
            String link_workflow_action_id1 = baseContentEntity.getLink_workflow_action_id();
            // A linked workflow id is stored for submit and for the row's click, and its title is
            // fetched into tv_link_workflow.
            if(!TextUtils.isEmpty(link_workflow_action_id1)) {
                workflow_action_id = link_workflow_action_id1;
                getLink_WorkflowInfo(link_workflow_action_id1);
            }
        }

        // These lines run on every call and write the formatted total and its upper-case form
        // again. In new-claim, draft and refused modes, onResume later overwrites the total with
        // the sum of the lists.
        DecimalFormat df = new DecimalFormat("#.00");
        tv_cost_total_money.setText(checkIsNull(2, baseContentEntity.getCount_money()) ? "0.00 \u5143" : df.format(Double.parseDouble(baseContentEntity.getCount_money()) + 0.00) + " \u5143");
        Log.i("All_Cost_Money", "setViewData::" + All_Cost_Money);
        tv_cost_money_uppercase.setText(CostUtil.Number2RMBUpperCase(baseContentEntity.getCount_money() == null ? BigDecimal.ZERO : new BigDecimal(baseContentEntity.getCount_money())));
    }


    /**
     * 检查输入的对象是否为空
     * iFlag为1时全部非空返回true，否则全部为空返回true
     */
    private boolean checkIsNull(int iFlag, Object... object)
    {
        // Counts the non-null arguments; empty strings count as present.
        int iLen = 0;
        if (object != null)
        {
            for (Object _object : object)
            {
                if (_object != null)
                {
                    iLen++;
                }
            }
        }
        // Examples: checkIsNull(1, "a", null) is false, checkIsNull(2, null, null) is true, and
        // checkIsNull(2, "", null) is false because the empty string is non-null.
        if (iFlag == 1)
        {
            return iLen == object.length;
        } else
        {
            return iLen == 0;
        }
    }



    // Fetches the linked workflow's title by posting the token and id to
    // HttpAddress.WORK_FLOW_MY_RECORD_DETAIL. Code "0" fills tv_link_workflow, other codes go to
    // ShowServiceMessage, an unparsable body is ignored, and a network failure shows a toast.
    private void getLink_WorkflowInfo(String workflow_action_id)
    {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(mcontext));
        params.put("workflow_action_id", workflow_action_id);
        HttpHelperBean helperBean = new HttpHelperBean();
        helperBean.params = params;
        helperBean.url = HttpAddress.WORK_FLOW_MY_RECORD_DETAIL;
        HttpHelpers.xutilsPostRequest(mcontext, helperBean, new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                String result = responseInfo.result;
                WorkFlowDetailResultEntity detailResultEntity = CostUtil.prase(result, WorkFlowDetailResultEntity.class);
                if (detailResultEntity != null)
                {
                    if (detailResultEntity.getCode().equals("0"))
                    {
                        String title = detailResultEntity.getData().getWorkflow_action_info().getTitle();
                        tv_link_workflow.setText(title);
                    } else
                    {
                        ShowServiceMessage.Show(mcontext, detailResultEntity.getCode());
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg)
            {
                Toast.makeText(mcontext, "获取关联工作流程失败,请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 填充ListView
     */
    private void setAdapter(LinkedList<AduitFlowEntity> mStepList)
    {
        // A new adapter is built on every call, over the shared topStepList.
        CostMenuTopAproveAdapter stepAdapter = new CostMenuTopAproveAdapter(this, mStepList);
        cost_menu_top_aprove_listview.setAdapter(stepAdapter);

        // The container is collapsed at once with zero duration, starting from the list's measured
        // height, so the steps start hidden with the jt_1 icon.
        HideWorkFlowStepDetail(true, getTotalHeightofListView(cost_menu_top_aprove_listview), 0,
                cost_menu_top_aprove_listview_layout);
        // Flipping to false makes the next tap in onClick take the expand branch.
        SHOW_STEP_DETAIL = !SHOW_STEP_DETAIL;
    }


    // Animates the container from SrcHeight to DesHeight through the shared layoutParams. The
    // first call runs with zero duration and sets the jt_1 icon; later calls take 500 ms. The view
    // becomes GONE when a frame reaches height 0.
    private void HideWorkFlowStepDetail(boolean ifFrist, int SrcHeight, final int DesHeight, final View view)
    {
        int mDuruation = 0;
        if (ifFrist)
        {
            mDuruation = 0;
            iv_show_aprove_step.setImageResource(R.drawable.jt_1);
        } else
        {
            mDuruation = 500;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(new int[]
                {SrcHeight, DesHeight});
        valueAnimator.setDuration(mDuruation);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                // Every frame applies whatever params the shared field holds to the container,
                // which is why callers refresh it first.
                layoutParams.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(layoutParams);
                if (layoutParams.height == 0)
                {
                    view.setVisibility(View.GONE);
                }
                Log.i("value", "" + layoutParams.height);
            }
        });
        valueAnimator.start();
    }


    // Parameters come in (DesHeight, SrcHeight) order. onClick passes (measured height, 0), so the
    // container grows from 0 to the list height over 500 ms and is made visible on every frame.
    private void ShowWorkFlowStepDetail(final int DesHeight, int SrcHeight, final View view)
    {
        Log.i("ShowWorkFlowStepDetail", "ShowWorkFlowStepDetail");
        ValueAnimator valueAnimator = ValueAnimator.ofInt(new int[]
                {SrcHeight, DesHeight});
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                layoutParams.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(layoutParams);
                view.setVisibility(View.VISIBLE);
                Log.i("value", "" + layoutParams.height);
            }
        });
        valueAnimator.start();
    }


    // Measures every row with unspecified specs, adds the dividers between rows, and also sets
    // that height on the list itself. Example: 3 rows of 40px with a 1px divider give 120 + 2 =
    // 122.
    private int getTotalHeightofListView(ListView listView)
    {
        ListAdapter mAdapter = listView.getAdapter();
        // Without an adapter the height is 0 and the list's params are left alone.
        if (mAdapter == null)
        {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++)
        {
            View mView = mAdapter.getView(i, null, listView);
            mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += mView.getMeasuredHeight();
            Log.i("HEIGHT" + i, String.valueOf(totalHeight));
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // One divider fewer than rows, since dividers sit only between rows.
        params.height = totalHeight + listView.getDividerHeight() * (mAdapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
        return params.height;
    }


    // Turns the record's audit process map into topStepList entries between a synthetic start step
    // and a payment step. Steps are numbered in map order, each step's state is derived from its
    // members' states, and the highest numbered step is relabelled as the final step.
    public void parseActionInfoEntity1(ActionInfoEntity mActinInfo) throws DbException
    {
        addFirst(mActinInfo);
        LinkedHashMap<String, CurrentAuditProcess> mCurrent_audit_process = mActinInfo.getCurrent_audit_process();
        // LinkedHashMap iteration follows insertion order, which keeps the steps in the order the
        // server sent them.
        Iterator<String> mParentKeyIter = mCurrent_audit_process.keySet().iterator();
        String temp = "";
        int setpNum = 0;
        while (mParentKeyIter.hasNext())
        {
            setpNum++;
            temp = mParentKeyIter.next();
            AduitFlowEntity aduitFlowEntity = new AduitFlowEntity();
            ArrayList<AduitDetaiEntity> mAduitDetaiEntity = new ArrayList<AduitDetaiEntity>();
            CurrentAuditProcess mCurrentAuditProcess = mCurrent_audit_process.get(temp);
            aduitFlowEntity.setType(mCurrentAuditProcess.getType());
            // The "_0" key gets step "0" and does not advance the counter, so keys "_0", "a" and
            // "b" become steps 0, 1 and 2.
            if ("_0".equals(temp))
            {
                aduitFlowEntity.setStep("0");
                setpNum--;
            } else
            {
                aduitFlowEntity.setStep(setpNum + "");
            }

            LinkedHashMap<String, AuditResultList> mAudit_member_list = mCurrentAuditProcess.getAudit_member_id();
            Iterator<String> chileKeyInter = mAudit_member_list.keySet().iterator();
            String childKey = "";
            ArrayList<String> activeList = new ArrayList<String>();
            while (chileKeyInter.hasNext())
            {
                AduitDetaiEntity aduitDetaiEntity = new AduitDetaiEntity();
                childKey = chileKeyInter.next();
                AuditResultList mAuditResultList = mAudit_member_list.get(childKey);
                aduitDetaiEntity.setContent(mAuditResultList.getContent());
                aduitDetaiEntity.setAduit_people_id(childKey);
                aduitDetaiEntity.setAduit_time(mAuditResultList.getLast_update_time());
                aduitDetaiEntity.setAudit_type(mAuditResultList.getAudit_type());
                String active = mAuditResultList.getActive();
                aduitDetaiEntity.setActive(active);
                activeList.add(active);
                mAduitDetaiEntity.add(aduitDetaiEntity);
            }

            // A step is "1" when every member is "1", "-1" when every member is "-1", "2" when any
            // member is "2", and "0" otherwise; states "1" and "-1" give "0". A step with no
            // members leaves both flags true and counts as "1".
            boolean ispass = true;
            boolean allwait = true;
            for (String tempactive : activeList)
            {
                if (!"1".equals(tempactive))
                {
                    ispass = false;
                }
                if (!"-1".equals(tempactive))
                {
                    allwait = false;
                }
            }
            if (ispass)
            {
                aduitFlowEntity.setActive("1");
            } else if (allwait)
            {
                aduitFlowEntity.setActive("-1");
            } else if (activeList.contains("2"))
            {
                aduitFlowEntity.setActive("2");
            } else
            {
                aduitFlowEntity.setActive("0");
            }
            aduitFlowEntity.setAduitDetail(mAduitDetaiEntity);
            topStepList.add(aduitFlowEntity);
        }
        // The start step "-1" takes part in this search, so with an empty map it is the one
        // relabelled; addLast runs afterwards, so the "999" payment step is never relabelled.
        AduitFlowEntity biggestStep = null;
        for (int i = 0; i < topStepList.size(); i++)
        {
            if (i == 0)
            {
                biggestStep = topStepList.get(0);
            }
            if (i > 0)
            {
                AduitFlowEntity temStepl = topStepList.get(i);
                if (Integer.parseInt(temStepl.getStep()) > Integer.parseInt(biggestStep.getStep()))
                {
                    biggestStep = temStepl;
                }
            }
        }
        biggestStep.setStep("终审");
        addLast(mActinInfo);
    }


    // The start step has step and type "-1" and one detail: the applicant, the add time and the
    // start text. It is "0" for a withdrawn record (active "4") and "1" otherwise.
    private void addFirst(ActionInfoEntity mActinInfo)
    {
        AduitFlowEntity first = new AduitFlowEntity();
        AduitDetaiEntity detail = new AduitDetaiEntity();
        first.setStep("-1");
        first.setType("-1");
        if ("4".equals(mActinInfo.getActive()))
        {
            first.setActive("0");
        } else
        {
            first.setActive("1");
        }
        detail.setActive("1");
        detail.setAduit_people_id(mActinInfo.getMember_id());
        detail.setContent("发起流程");
        detail.setAduit_time(mActinInfo.getAdd_time());
        detail.setAudit_type("-1");
        ArrayList<AduitDetaiEntity> list = new ArrayList<AduitDetaiEntity>();
        list.add(detail);
        first.setAduitDetail(list);
        topStepList.add(first);
    }


    // The payment step has step "999" and type "-1". A passed but unpaid record gives a waiting
    // step with detail active "998". A paid record gives a done step with detail active "999", the
    // payer, the pay time and the paid amount. Any other state gives a "-1" step with a blank
    // detail.
    private void addLast(ActionInfoEntity mActinInfo)
    {
        AduitFlowEntity last = new AduitFlowEntity();
        AduitDetaiEntity laDetail = new AduitDetaiEntity();
        last.setStep("999");
        if ("1".equals(mActinInfo.getActive()) && "0".equals(mActinInfo.getIs_deal()))
        {
            last.setActive("0");
            laDetail.setActive("998");
            laDetail.setAduit_people_id("");
            laDetail.setContent("");
            laDetail.setAduit_time("");
            laDetail.setAudit_type("-1");
        } else if ("1".equals(mActinInfo.getActive()) && "1".equals(mActinInfo.getIs_deal()))
        {
            last.setActive("1");
            laDetail.setActive("999");
            laDetail.setAduit_people_id(mActinInfo.getContent().getPayed_member_id());

            String content = "";
            // payed_content is appended after the amount unless it is empty or the text "true" or
            // "false". Amount 300 with content "ok" gives the paid-300 text followed by "ok".
            if (!TextUtils.isEmpty(mActinInfo.getContent().getPayed_content()) && !"false".equals(mActinInfo.getContent().getPayed_content()) &&
                    !"true".equals(mActinInfo.getContent().getPayed_content()))
            {
                content = "实际支付" + mActinInfo.getContent().getPayed_count_money() + "元，" + mActinInfo.getContent().getPayed_content();
            } else
            {
                content = "实际支付" + mActinInfo.getContent().getPayed_count_money() + "元";
            }
            laDetail.setContent(content);
            laDetail.setAduit_time(mActinInfo.getContent().getPayed_time());
            laDetail.setAudit_type("-1");
        } else
        {
            last.setActive("-1");
            laDetail.setActive("");
            laDetail.setAduit_people_id("");
            laDetail.setContent("");
            laDetail.setAduit_time("");
            laDetail.setAudit_type("-1");
        }
        last.setType("-1");
        ArrayList<AduitDetaiEntity> list = new ArrayList<AduitDetaiEntity>();
        list.add(laDetail);
        last.setAduitDetail(list);
        topStepList.add(last);
    }


    /**
     * Passing null for all four sides removes every compound drawable, not only the right one; the
     * field's prompt (hint) goes too, as a detail only shows what was filled in.
     */
    private void hideArrow(TextView... views)
    {
        if (views != null)
        {
            for (TextView view : views)
            {
                view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                view.setHint(null);
            }
        }
    }


    // Detail modes show these fields read-only, so their arrows and hints are removed in one call.
    private void hideRightArrow()
    {
        hideArrow(
                tv_pay_way,
                tv_travel_cost_budget_subject,
                tv_travel_cost_project_name,
                tv_travel_cost_project_sn,
                tv_travel_cost_with_staff,
                tv_travel_cost_place,
                tv_travel_cost_back_time,
                tv_travel_cost_start_time,
                tv_travel_cost_staff_belong_area,
                tv_travel_cost_staff_belong_depart,
                tv_travel_cost_theme,
                tv_cost_travel_comment,
                tv_travel_cost_people,
                tv_travel_cost_staff_property);
    }


    // Detail-mode wiring: the title icon becomes the more menu, the picture row and both
    // linked-record rows are hidden until loaded data shows them, and the fee rows and step toggle
    // route to onClick.
    private void initDetailListeners()
    {
        fujian_number.setVisibility(View.VISIBLE);
        rl_travel_cost_take_picture.setVisibility(View.GONE);
        rl_travel_cost_rel_travel_approve.setVisibility(View.GONE);
        rl_travel_cost_rel_advance_approve.setVisibility(View.GONE);
        title_right_icon.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        title_right_icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_more_white));
        ((TextView) findViewById(R.id.tv_title_right_icon_word)).setText("更多");
        tv_title.setText("差旅费报销单");
        ll_main_detail.setOnClickListener(this);
        rl_acc_detail.setOnClickListener(this);
        rl_downtown_detail.setOnClickListener(this);
        rl_other_detail.setOnClickListener(this);
        rl_others_detail.setOnClickListener(this);
        rl_travel_cost_rel_travel_approve.setOnClickListener(this);
        rl_travel_cost_rel_advance_approve.setOnClickListener(this);
        show_aprove_step.setOnClickListener(this);
        iv_show_aprove_step.setOnClickListener(this);
    }


    // Edit-mode wiring: every input row routes to onClick, and the attachment count label is
    // hidden.
    private void InitListeners()
    {
        fujian_number.setVisibility(View.GONE);
        tv_title.setText("差旅费报销专业版");
        ll_travel_cost_theme.setOnClickListener(this);
        ll_travel_cost_people.setOnClickListener(this);
        ll_travel_cost_staff_property.setOnClickListener(this);
        ll_travel_cost_staff_belong_area.setOnClickListener(this);
        ll_travel_cost_start_time.setOnClickListener(this);
        ll_travel_cost_back_time.setOnClickListener(this);
        rl_travel_cost_place.setOnClickListener(this);
        ll_travel_cost_with_staff.setOnClickListener(this);
        ll_travel_cost_project_sn.setOnClickListener(this);
        ll_travel_cost_project_name.setOnClickListener(this);
        rl_travel_cost_add_new.setOnClickListener(this);
        ll_travel_cost_budget_subject.setOnClickListener(this);
        rl_travel_cost_take_picture.setOnClickListener(this);
        rl_travel_cost_rel_travel_approve.setOnClickListener(this);
        rl_travel_cost_rel_advance_approve.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        title_right_icon.setOnClickListener(this);
        ll_travel_cost_staff_belong_depart.setOnClickListener(this);
        ll_main_detail.setOnClickListener(this);
        rl_acc_detail.setOnClickListener(this);
        rl_downtown_detail.setOnClickListener(this);
        rl_other_detail.setOnClickListener(this);
        rl_others_detail.setOnClickListener(this);
        ll_comments.setOnClickListener(this);
        rl_link_workflow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each editing case opens a picker or input screen, and the value comes back in
        // onActivityResult under the request code passed here.
        switch (v.getId()) {
            case R.id.show_aprove_step:
            case R.id.iv_show_aprove_step:
                // Re-read because showDetalInfoView points the shared layoutParams field at sep1's
                // params, while the animators must resize the step container.
                layoutParams = cost_menu_top_aprove_listview_layout.getLayoutParams();
                if (SHOW_STEP_DETAIL) {
                    HideWorkFlowStepDetail(false, getTotalHeightofListView(cost_menu_top_aprove_listview), 0, cost_menu_top_aprove_listview_layout);
                } else {
                    cost_menu_top_aprove_listview.setLayoutAnimation(AnimationUtils.getAnimationController(""));
                    ShowWorkFlowStepDetail(getTotalHeightofListView(cost_menu_top_aprove_listview), 0, cost_menu_top_aprove_listview_layout);
                }
                // After the flip, true means expanded, shown with the jt_2 icon.
                SHOW_STEP_DETAIL = !SHOW_STEP_DETAIL;
                if (SHOW_STEP_DETAIL) {
                    iv_show_aprove_step.setImageResource(R.drawable.jt_2);
                } else {
                    iv_show_aprove_step.setImageResource(R.drawable.jt_1);

                }
                break;
            // Wired only when setButtomView shows the resubmit bar for a refused record.
            case R.id.submit_layout:
                resubmit();
                break;
            case R.id.iv_back:
                ShowSaveDraft();
                break;
            case R.id.title_right_icon:
                // Without showWhichButtom the title icon submits: checkValues must pass, then the
                // images upload and submit follows. Otherwise it opens the popup menu.
                if(TextUtils.isEmpty(whichButtom))
                {
                    if (checkValues()) {
                        upLoadFiles();
                    }
                }
                else
                {
                    showTitleRightPopuWindow();
                }
                break;
            case R.id.rl_link_workflow:
                // Editing picks a workflow under request 888; detail modes open the linked
                // workflow read-only.
                if (TextUtils.isEmpty(wait_to_do) && TextUtils.isEmpty(whichButtom) && TextUtils.isEmpty(member_identity)) {
                    Bundle bundle = new Bundle();
                    Intent link_intent = new Intent(mcontext, RelateTraAndPreActivity.class);
                    bundle.putInt("fromWhere", 2);
                    link_intent.putExtras(bundle);
                    startActivityForResult(link_intent, 888);
                } else {
                    Intent intent = new Intent(this, WorkFlowDetailActivity.class);
                    intent.putExtra("view_detail", "1");
                    intent.putExtra("workflow_action_id", workflow_action_id);
                    intent.putExtra("fromWhere", "1");
                    startActivity(intent);
                }
                break;
            case R.id.ll_travel_cost_theme:
                inputContents(111, "输入主题", InputType.TYPE_CLASS_TEXT, tv_travel_cost_theme);
                break;
            case R.id.ll_travel_cost_people:
                // Request 0 picks the traveler; its result arrives with
                // MemberSelectActivity.SELECT_RESULT and goes through setMembers.
                MemberSelectHelper.selectMembers(mcontext, 0, "出差人", false, false, false);
                break;
            case R.id.ll_travel_cost_staff_property:
                inputContents(222, "员工性质", InputType.TYPE_CLASS_TEXT, tv_travel_cost_staff_property);
                break;
            case R.id.ll_travel_cost_staff_belong_depart:
                Intent departmentIntent = new Intent(mcontext, SelectDepartmentActivity.class);
                Bundle departmentBundle = new Bundle();
                departmentBundle.putString("FromWhere", "4");
                departmentIntent.putExtras(departmentBundle);
                // Request 66; the picked department's name comes back in parentEntity.
                mcontext.startActivityForResult(departmentIntent, 66);
                break;
            case R.id.ll_travel_cost_staff_belong_area:
                inputContents(333, "员工所属地", InputType.TYPE_CLASS_TEXT, tv_travel_cost_staff_belong_area);
                break;
            case R.id.ll_travel_cost_start_time:
                // The picker starts at the current time, and the chosen day is written as
                // yyyy-MM-dd through setTextViewContent.
                PopYearMonthDayHelper startTimeHelper = new PopYearMonthDayHelper(this);
                startTimeHelper.setTime(System.currentTimeMillis());
                startTimeHelper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {
                    @Override
                    public void returnDate(String time, Date date, int year, int month, int day) {
                        String start_time = DateUtils.getStringDate(date.getTime(), "yyyy-MM-dd");
                        setTextViewContent(start_time, tv_travel_cost_start_time);
                    }
                });
                startTimeHelper.show(ll_travel_cost_start_time);
                break;
            case R.id.ll_travel_cost_back_time:
                PopYearMonthDayHelper backTimeHelper = new PopYearMonthDayHelper(this);
                backTimeHelper.setTime(System.currentTimeMillis());
                backTimeHelper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {
                    @Override
                    public void returnDate(String time, Date date, int year, int month, int day) {
                        String back_time = DateUtils.getStringDate(date.getTime(), "yyyy-MM-dd");
                        setTextViewContent(back_time, tv_travel_cost_back_time);
                    }
                });
                backTimeHelper.show(ll_travel_cost_back_time);
                break;
            case R.id.rl_travel_cost_place:
                inputContents(444, "出差地点", InputType.TYPE_CLASS_TEXT, tv_travel_cost_place);
                break;
            case R.id.ll_travel_cost_with_staff:
                // Request 10086 picks fellow travelers; onActivityResult joins their names.
                MemberSelectHelper.selectMembers(mcontext, 10086, "一同出差人", false, false, false);
                break;
            case R.id.ll_travel_cost_project_sn:
                inputContents(555, "项目号", InputType.TYPE_CLASS_TEXT, tv_travel_cost_project_sn);
                break;
            case R.id.ll_travel_cost_project_name:
                inputContents(666, "项目名称", InputType.TYPE_CLASS_TEXT, tv_travel_cost_project_name);
                break;
            case R.id.ll_main_detail:
                // The piece total is counted from the rows, skipping null and non-integer counts.
                // The money passed is the label text as shown, not a number.
                int main_piece_sum = 0;
                for (int i = 0; i < main_list.size(); i++) {
                    MainFeeEntity mainFeeEntity = main_list.get(i);
                    if (mainFeeEntity != null && mainFeeEntity.getTravel_piece_count() != null) {
                        try {
                            main_piece_sum += Integer.parseInt(mainFeeEntity.getTravel_piece_count());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Intent main_intent = new Intent();
                main_intent.setClass(mcontext, AddTravelCostApplyActivity.class);
                Bundle main_bundle = new Bundle();
                main_bundle.putSerializable("main_list", main_list);
                main_bundle.putString("type", "1");
                main_bundle.putString("total_money", tv_main_detail.getText().toString());
                main_bundle.putString("total_pieces", main_piece_sum + "");
                main_intent.putExtras(main_bundle);
                startActivity(main_intent);
                break;
            case R.id.rl_acc_detail:
                int acc_piece_sum = 0;
                for (int i = 0; i < acc_list.size(); i++) {
                    MainFeeEntity.AccFeeEntity accFeeEntity = acc_list.get(i);
                    if (accFeeEntity != null && accFeeEntity.getAcc_tv_travel_piece_count() != null) {
                        try {
                            acc_piece_sum += Integer.parseInt(accFeeEntity.getAcc_tv_travel_piece_count());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Intent acc_intent = new Intent();
                acc_intent.setClass(mcontext, AddTravelCostApplyActivity.class);
                Bundle acc_bundle = new Bundle();
                acc_bundle.putSerializable("acc_list", acc_list);
                acc_bundle.putString("type", "2");
                acc_bundle.putString("total_pieces", acc_piece_sum + "");
                acc_bundle.putString("total_money", tv_acc_detail.getText().toString());
                acc_intent.putExtras(acc_bundle);
                startActivity(acc_intent);
                break;
            case R.id.rl_downtown_detail:
                int downtown_piece_sum = 0;
                for (int i = 0; i < downtown_list.size(); i++) {
                    MainFeeEntity.DownTownEntity downTownEntity = downtown_list.get(i);
                    if (downTownEntity != null && downTownEntity.getDowntown_tv_travel_piece_count() != null) {
                        try {
                            downtown_piece_sum += Integer.parseInt(downTownEntity.getDowntown_tv_travel_piece_count());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Intent downtown_intent = new Intent();
                downtown_intent.setClass(mcontext, AddTravelCostApplyActivity.class);
                Bundle downtown_bundle = new Bundle();
                downtown_bundle.putSerializable("downtown_list", downtown_list);
                downtown_bundle.putString("type", "3");
                downtown_bundle.putString("total_pieces", downtown_piece_sum + "");
                downtown_bundle.putString("total_money", tv_downtown_detail.getText().toString());
                downtown_intent.putExtras(downtown_bundle);
                startActivity(downtown_intent);
                break;
            case R.id.rl_others_detail:
                int others_piece_sum = 0;
                for (int i = 0; i < others_list.size(); i++) {
                    MainFeeEntity.OtherFeeEntity otherFeeEntity = others_list.get(i);

                    if (otherFeeEntity != null && otherFeeEntity.getSumm_tv_travel_piece_count() != null) {
                        try {
                            others_piece_sum += Integer.parseInt(otherFeeEntity.getSumm_tv_travel_piece_count());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Intent others_intent = new Intent();
                others_intent.setClass(mcontext, AddTravelCostApplyActivity.class);
                Bundle others_bundle = new Bundle();
                others_bundle.putSerializable("others_list", others_list);
                others_bundle.putString("type", "4");
                others_bundle.putString("total_pieces", others_piece_sum + "");
                others_bundle.putString("total_money", tv_others_detail.getText().toString());
                others_intent.putExtras(others_bundle);
                startActivity(others_intent);
                break;
            // Subsidy rows carry no piece total.
            case R.id.rl_other_detail:
                Intent other_intent = new Intent();
                other_intent.setClass(mcontext, AddTravelCostApplyActivity.class);
                Bundle other_bundle = new Bundle();
                other_bundle.putSerializable("other_list", other_list);
                other_bundle.putString("type", "5");
                other_bundle.putString("total_money", tv_other_detail.getText().toString());
                other_intent.putExtras(other_bundle);
                startActivity(other_intent);
                break;
            case R.id.rl_travel_cost_add_new:
                Intent select_intent = new Intent();
                select_intent.setClass(this, CostTravelOptionSelectActivity.class);
                startActivity(select_intent);
                break;
            case R.id.ll_travel_cost_budget_subject:
                inputContents(777, "预算科目", InputType.TYPE_CLASS_TEXT, tv_travel_cost_budget_subject);
                break;
            case R.id.ll_comments:
                inputContents(135, "输入备注信息", InputType.TYPE_CLASS_TEXT, tv_cost_travel_comment);
                break;
            case R.id.rl_travel_cost_take_picture:
                // The chooser's item order matches mOnChooseImagesListener: camera first, gallery
                // second.
                ListDialogFragment.newInstance(
                        new String[] { getResources().getString(R.string.take_pic),
                                getResources().getString(R.string.choose_picture) },
                        -1, mOnChooseImagesListener).show(getSupportFragmentManager(),
                        "dialog");
                break;
            case R.id.rl_travel_cost_rel_advance_approve:
                // Detail modes open the linked advance record in clz with actionBundle, so the
                // load in getDetailInfoByFlowActionId or getActionInfo must have finished. Editing
                // picks an advance under request 999.
                if(!TextUtils.isEmpty(whichButtom))
                {
                    if(!TextUtils.isEmpty(link_impress))
                    {
                        Intent intent = new Intent(mcontext,clz);
                        intent.putExtras(actionBundle);
                        startActivity(intent);
                    }

                }
                else if (!TextUtils.isEmpty(member_identity)) {
                    Intent intent = new Intent(mcontext, clz);
                    intent.putExtras(actionBundle);
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(wait_to_do)) {
                    Intent intent = new Intent(mcontext, clz);
                    intent.putExtras(actionBundle);
                    startActivity(intent);
                } else {
                    Intent advcancdIntent = new Intent();
                    advcancdIntent.setClass(mcontext, RelateTraAndPreActivity.class);
                    Bundle advcandBundle = new Bundle();
                    advcandBundle.putInt("fromWhere", 0);
                    advcancdIntent.putExtras(advcandBundle);
                    startActivityForResult(advcancdIntent, 999);
                }
                break;
            case R.id.rl_travel_cost_rel_travel_approve:

                if(!TextUtils.isEmpty(whichButtom))
                {
                    if(!TextUtils.isEmpty(link_outwork))
                    {
                        Intent intent = new Intent();
                        intent.setClass(mcontext, BukaDetailActivity.class);
                        // link_outwork must be a decimal integer string, since Integer.valueOf
                        // throws otherwise. This path passes member_identity as the int 1; the
                        // other detail paths pass the string field.
                        intent.putExtra("action_id", Integer.valueOf(link_outwork));
                        intent.putExtra("member_identity", 1);
                        intent.putExtra("is_flow_auditor", 1);
                        startActivity(intent);
                    }
                }
                else if (!TextUtils.isEmpty(member_identity)) {
                    Intent intent = new Intent();
                    intent.setClass(mcontext, BukaDetailActivity.class);
                    intent.putExtra("action_id", Integer.valueOf(link_outwork));
                    intent.putExtra("member_identity", member_identity);
                    intent.putExtra("is_flow_auditor", 1);
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(wait_to_do)) {
                    Intent intent = new Intent();
                    intent.setClass(mcontext, BukaDetailActivity.class);
                    intent.putExtra("action_id", Integer.valueOf(link_outwork));
                    intent.putExtra("member_identity", member_identity);
                    intent.putExtra("is_flow_auditor", 1);
                    startActivity(intent);
                } else {
                    // Editing picks an outing under request 888, the same code as the
                    // linked-workflow pick; onActivityResult tells them apart by the extras
                    // returned.
                    Intent travelIntent = new Intent();
                    travelIntent.setClass(mcontext, RelateTraAndPreActivity.class);
                    Bundle travelBundle = new Bundle();
                    travelBundle.putInt("fromWhere", 1);
                    travelIntent.putExtras(travelBundle);
                    startActivityForResult(travelIntent, 888);
                }
                break;
            case R.id.rl_pay_way:
                // Choosing the first entry shows the bank block and sets remit; any other choice
                // hides the block.
                String[] pay_way = new String[]{"汇款", "支票", "现金"};
                ListItemDialog dialog = new ListItemDialog(mcontext);
                dialog.setNoTitle();
                dialog.setItems(pay_way, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        tv_pay_way.setText(pay_way[position]);
                        if (position == 0) {
                            ll_details.setVisibility(View.VISIBLE);
                            remit = true;
                        } else {
                            remit = false;
                            ll_details.setVisibility(View.GONE);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.ll_receipt_department:
                inputContents(123, "收款单位", InputType.TYPE_CLASS_TEXT, tv_receipt_department);
                break;
            case R.id.ll_account_create:
                inputContents(456, "开户行", InputType.TYPE_CLASS_TEXT, tv_account_create);
                break;
            case R.id.ll_account:
                inputContents(789, "账号", InputType.TYPE_TEXT_FLAG_CAP_WORDS, tv_account);
                break;
        }
    }


	/**
	 * Resubmits a refused form: moves it back to draft on the server, then
	 * opens the form screen matching its flow type.
	 */
	private void resubmit(){
		// A refused record needs the loaded entity for its flow type and contents.
		if(actionInfoEntity==null){
			Toast.makeText(mcontext, "表单数据为空", Toast.LENGTH_SHORT).show();
		}else{
			HashMap<String,Object>params=new HashMap<String, Object>();
			params.put("token", Login_util.getInstance().getToken(this));
			// refuse_flow_action_id comes from setButtomView and is empty if that has not run.
			params.put("flowActionId", refuse_flow_action_id); 
			
			@SuppressWarnings({ "unchecked", "rawtypes" })
			final
			HttpHelperBean httpHelperBean=new HttpHelperBean();
			httpHelperBean.params=params;
			httpHelperBean.url=HttpAddress.REFUSE_TO_DRAFT;
			HttpHelpers.xutilsPostRequest(mcontext, httpHelperBean, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Class<?> clz = ResourcesCalssMap.getClass( actionInfoEntity.getFlow_type_id());
					
					// httpHelperBean.errorCode must be 0 after the request, and the flow type must
					// map to a screen. The new screen gets the entity with fromWhere
					// "refuseDetail", the value this class's onCreate treats as a refused edit,
					// and this screen finishes.
					if (httpHelperBean.errorCode==0 && clz != null) {
						Bundle b = new Bundle();
						b.putSerializable("ActionInfoEntity", actionInfoEntity);
						b.putString("fromWhere", "refuseDetail");
						Intent intent = new Intent(mcontext, clz);
						intent.putExtras(b);
						Log.i("activity", clz.toString());
						
						startActivity(intent);
						finish();
					}else{
						Toast.makeText(mcontext, "未知表单类型", Toast.LENGTH_SHORT).show();
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(mcontext, "网络连接失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}



    // Builds the full parameter map from the fields and the five lists and sends it. It runs after
    // every successful upload, and only the call that sees uploadSuccessNum equal to
    // imageList.size() goes on, so a claim with three images posts once, after the third success.
    private void submit() {


        if(uploadSuccessNum == imageList.size()){

            HashMap<String, Object> params = new HashMap<String, Object>();
            Gson gson = new Gson();

            //--------------------公共字段---------------------
            params.put("token", Login_util.getInstance().getToken(mcontext));
            // The linked workflow id is sent only when one is set, from a pick or from the loaded
            // entity.
            if (!TextUtils.isEmpty(workflow_action_id)) {
                params.put("link_workflow_action_id", workflow_action_id);                    //预支申请审批id
            }
            params.put("pay_way", tv_pay_way.getText().toString());
            params.put("afflux_bank_name", tv_account_create.getText().toString());
            params.put("payee_name", tv_receipt_department.getText().toString());
            params.put("payee_account", tv_account.getText().toString());
            params.put("context", tv_cost_travel_comment.getText().toString());
            // Uploaded attachment descriptions are sent as one JSON array.
            params.put("extra_file", gson.toJson(extra_file));
            // New claims send the flow_id extra; draft and refused edits reuse the entity's
            // flow_id.
            params.put("flow_id", flow_id == null ? baseContentEntity.getFlow_id() : flow_id);
            // The claim type is the fixed "11".
            params.put("type_id", "11");
            params.put("title", tv_travel_cost_theme.getText().toString());

            // Ids picked through setMembers replace the entity's member_id only when a traveler
            // was picked on this screen.
            if (baseContentEntity != null) {
                params.put("member_id", TextUtils.isEmpty(member_id.toString()) ? baseContentEntity.getMember_id() : member_id.toString());
            } else {
                params.put("member_id", member_id.toString());
            }

            //-------------------差旅费字段-----------------------
            params.put("employee_type", tv_travel_cost_staff_property.getText().toString());
            params.put("employee_location", tv_travel_cost_staff_belong_area.getText().toString());
            params.put("action_start_time", tv_travel_cost_start_time.getText().toString());
            params.put("action_end_time", tv_travel_cost_back_time.getText().toString());
            params.put("address", tv_travel_cost_place.getText().toString());
            params.put("other_member", tv_travel_cost_with_staff.getText().toString());
            params.put("project_no", tv_travel_cost_project_sn.getText().toString());
            params.put("project_name", tv_travel_cost_project_name.getText().toString());
            params.put("budget_account", tv_travel_cost_budget_subject.getText().toString());
            // count_money is the float summed by setData, so it follows the lists rather than the
            // entity's stored total.
            params.put("count_money", All_Cost_Money);
            Log.i("count_money", "" + All_Cost_Money);

            // Linked records are sent only when their row shows text; the ids and names come from
            // RelateTraAndPreActivity's static fields.
            if(!TextUtils.isEmpty(tv_travel_cost_rel_advance_approve.getText().toString())){
                params.put("link_imprest",RelateTraAndPreActivity.flow_action_id);
                params.put("link_imprest_name",RelateTraAndPreActivity.title);
            }

            if(!TextUtils.isEmpty(tv_travel_cost_rel_travel_approve.getText().toString())){
                params.put("link_outwork",RelateTraAndPreActivity.flow_action_id_link_outwork);
                params.put("link_outwork_name",RelateTraAndPreActivity.link_outwork_name);
            }

            // Each content string is sent only when non-empty; in draft mode these come from the
            // entity.
            if (!TextUtils.isEmpty(detail_main_traffic_content)) {
                params.put("detail_main_traffic_content", detail_main_traffic_content);
            }

            if (!TextUtils.isEmpty(detail_sub_traffic_content)) {
                params.put("detail_sub_traffic_content", detail_sub_traffic_content);
            }

            if (!TextUtils.isEmpty(detail_hotel_content)) {
                params.put("detail_hotel_content", detail_hotel_content);
            }

            if (!TextUtils.isEmpty(detail_main_other_content)) {
                params.put("detail_main_other_content", detail_main_other_content);
            }

            //***************************** 差旅费 builde**************************************
            // 各列表按字段拼接,条目之间以"|||||"分隔

            // 大交通信息的traffic、start_time、start_place、end_place、buy_way、money、piece
            if (main_list.size() > 0) {
                // Each column becomes one string with the values in row order separated by "|||||"
                // and no trailing separator. Example: two rows with money 10 and null give
                // "10|||||0", and start places A and null give "A|||||".
                StringBuilder main_traffic_builder = new StringBuilder();
                StringBuilder main_traffic_start_time_builder = new StringBuilder();
                StringBuilder main_traffic_start_place_builder = new StringBuilder();
                StringBuilder main_traffic_end_place_builder = new StringBuilder();
                StringBuilder main_traffic_buy_way_builder = new StringBuilder();
                StringBuilder main_traffic_money_builder = new StringBuilder();
                StringBuilder main_traffic_piece_builder = new StringBuilder();

                for (int i = 0; i < main_list.size(); i++) {
                    MainFeeEntity entity = main_list.get(i);
                    if (entity != null) {
                        // The last row gets no separator, so n rows give n - 1 separators.
                        if (i == main_list.size() - 1) {
                            main_traffic_builder.append(entity.getTraffic_tool() == null ? "" : entity.getTraffic_tool());
                            main_traffic_start_time_builder.append(entity.getTravel_start_time() == null ? "" : entity.getTravel_start_time());
                            main_traffic_start_place_builder.append(entity.getTravel_start_place() == null ? "" : entity.getTravel_start_place());
                            main_traffic_end_place_builder.append(entity.getTravel_end_place() == null ? "" : entity.getTravel_end_place());
                            main_traffic_buy_way_builder.append(entity.getTravel_ticket_way() == null ? "" : entity.getTravel_ticket_way());
                            // Missing money is sent as "0" while other missing fields are sent
                            // empty, so every money column stays numeric.
                            main_traffic_money_builder.append(entity.getTravel_expense_total() == null ? "0" : entity.getTravel_expense_total());
                            main_traffic_piece_builder.append(entity.getTravel_piece_count() == null ? "" : entity.getTravel_piece_count());

                        } else {
                            main_traffic_builder.append(entity.getTraffic_tool() == null ? "" : entity.getTraffic_tool()).append("|||||");
                            main_traffic_start_time_builder.append(entity.getTravel_start_time() == null ? "" : entity.getTravel_start_time()).append("|||||");
                            main_traffic_start_place_builder.append(entity.getTravel_start_place() == null ? "" : entity.getTravel_start_place()).append("|||||");
                            main_traffic_end_place_builder.append(entity.getTravel_end_place() == null ? "" : entity.getTravel_end_place()).append("|||||");
                            main_traffic_buy_way_builder.append(entity.getTravel_ticket_way() == null ? "" : entity.getTravel_ticket_way()).append("|||||");
                            main_traffic_money_builder.append(entity.getTravel_expense_total() == null ? "0" : entity.getTravel_expense_total()).append("|||||");
                            main_traffic_piece_builder.append(entity.getTravel_piece_count() == null ? "" : entity.getTravel_piece_count()).append("|||||");
                        }
                    }
                }
                params.put("detail_main_traffic_traffic", main_traffic_builder.toString());
                params.put("detail_main_traffic_start_time", main_traffic_start_time_builder.toString());
                params.put("detail_main_traffic_start_place", main_traffic_start_place_builder.toString());
                params.put("detail_main_traffic_end_place", main_traffic_end_place_builder.toString());
                params.put("detail_main_traffic_buy_way", main_traffic_buy_way_builder.toString());
                params.put("detail_main_traffic_money", main_traffic_money_builder.toString());
                params.put("detail_main_traffic_piece", main_traffic_piece_builder.toString());
            }

            // 住宿费
            if (acc_list.size() > 0) {
                // Hotel columns are joined the same way, with missing money as "0".
                StringBuilder hotel_place_builder = new StringBuilder();
                StringBuilder hotel_start_time_builder = new StringBuilder();
                StringBuilder hotel_end_time_builder = new StringBuilder();
                StringBuilder hotel_money_builder = new StringBuilder();
                StringBuilder detail_hotel_day_builder = new StringBuilder();
                StringBuilder hotel_per_day_builder = new StringBuilder();
                StringBuilder hotel_piece_builder = new StringBuilder();

                for (int i = 0; i < acc_list.size(); i++) {
                    MainFeeEntity.AccFeeEntity accFeeEntity = acc_list.get(i);
                    if (accFeeEntity != null) {
                        if (i == acc_list.size() - 1) {
                            hotel_place_builder.append(accFeeEntity.getAcc_tv_travel_fee_happen_place() == null ? "" : accFeeEntity.getAcc_tv_travel_fee_happen_place());
                            hotel_start_time_builder.append(accFeeEntity.getAcc_tv_travel_acc_start_time() == null ? "" : accFeeEntity.getAcc_tv_travel_acc_start_time());
                            hotel_end_time_builder.append(accFeeEntity.getAcc_tv_travel_leave_time() == null ? "" : accFeeEntity.getAcc_tv_travel_leave_time());
                            hotel_money_builder.append(accFeeEntity.getAcc_tv_travel_expense_money() == null ? "0" : accFeeEntity.getAcc_tv_travel_expense_money());
                            detail_hotel_day_builder.append(accFeeEntity.getAcc_tv_travel_acc_days() == null ? "" : accFeeEntity.getAcc_tv_travel_acc_days());
                            hotel_per_day_builder.append(accFeeEntity.getAcc_tv_travel_acc_avg_fee() == null ? "" : accFeeEntity.getAcc_tv_travel_acc_avg_fee());
                            hotel_piece_builder.append(accFeeEntity.getAcc_tv_travel_piece_count() == null ? "" : accFeeEntity.getAcc_tv_travel_piece_count());
                        } else {
                            hotel_place_builder.append(accFeeEntity.getAcc_tv_travel_fee_happen_place() == null ? "" : accFeeEntity.getAcc_tv_travel_fee_happen_place()).append("|||||");
                            hotel_start_time_builder.append(accFeeEntity.getAcc_tv_travel_acc_start_time() == null ? "" : accFeeEntity.getAcc_tv_travel_acc_start_time()).append("|||||");
                            hotel_end_time_builder.append(accFeeEntity.getAcc_tv_travel_leave_time() == null ? "" : accFeeEntity.getAcc_tv_travel_leave_time()).append("|||||");
                            hotel_money_builder.append(accFeeEntity.getAcc_tv_travel_expense_money() == null ? "0" : accFeeEntity.getAcc_tv_travel_expense_money()).append("|||||");
                            detail_hotel_day_builder.append(accFeeEntity.getAcc_tv_travel_acc_days() == null ? "" : accFeeEntity.getAcc_tv_travel_acc_days()).append("|||||");
                            hotel_per_day_builder.append(accFeeEntity.getAcc_tv_travel_acc_avg_fee() == null ? "" : accFeeEntity.getAcc_tv_travel_acc_avg_fee()).append("|||||");
                            hotel_piece_builder.append(accFeeEntity.getAcc_tv_travel_piece_count() == null ? "" : accFeeEntity.getAcc_tv_travel_piece_count()).append("|||||");
                        }
                    }
                }
                params.put("detail_hotel_place", hotel_place_builder.toString());
                params.put("detail_hotel_start_time", hotel_start_time_builder.toString());
                params.put("detail_hotel_end_time", hotel_end_time_builder.toString());
                params.put("detail_hotel_money", hotel_money_builder.toString());
                params.put("detail_hotel_day", detail_hotel_day_builder.toString());
                params.put("detail_hotel_per_day", hotel_per_day_builder.toString());
                params.put("detail_hotel_piece", hotel_piece_builder.toString());
            }

            //市内交通信息
            if (downtown_list.size() > 0) {
                // City transport columns are joined the same way, eight columns per row.
                StringBuilder sub_traffic_traffic_builder = new StringBuilder();
                StringBuilder sub_traffic_start_place_builder = new StringBuilder();
                StringBuilder sub_traffic_end_place_builder = new StringBuilder();
                StringBuilder sub_traffic_comment_builder = new StringBuilder();
                StringBuilder sub_traffic_start_time_builder = new StringBuilder();
                StringBuilder sub_traffic_end_time_builder = new StringBuilder();
                StringBuilder sub_traffic_money_builder = new StringBuilder();
                StringBuilder sub_traffic_piece_builder = new StringBuilder();
                for (int i = 0; i < downtown_list.size(); i++) {
                    MainFeeEntity.DownTownEntity downTownEntity = downtown_list.get(i);
                    if (downTownEntity != null) {
                        if (i == downtown_list.size() - 1) {
                            sub_traffic_traffic_builder.append(downTownEntity.getDowntown_tv_travel_traffic_way() == null ? "" : downTownEntity.getDowntown_tv_travel_traffic_way());
                            sub_traffic_start_place_builder.append(downTownEntity.getDowntown_tv_travel_start_place() == null ? "" : downTownEntity.getDowntown_tv_travel_start_place());
                            sub_traffic_end_place_builder.append(downTownEntity.getDowntown_tv_travel_destination_place() == null ? "" : downTownEntity.getDowntown_tv_travel_destination_place());
                            sub_traffic_comment_builder.append(downTownEntity.getDowntown_tv_travel_reason() == null ? "" : downTownEntity.getDowntown_tv_travel_reason());
                            sub_traffic_start_time_builder.append(downTownEntity.getDowntown_tv_travel_start_time() == null ? "" : downTownEntity.getDowntown_tv_travel_start_time());
                            sub_traffic_end_time_builder.append(downTownEntity.getDowntown_tv_travel_end_time() == null ? "" : downTownEntity.getDowntown_tv_travel_end_time());
                            sub_traffic_piece_builder.append(downTownEntity.getDowntown_tv_travel_piece_count() == null ? "" : downTownEntity.getDowntown_tv_travel_piece_count());
                            sub_traffic_money_builder.append(downTownEntity.getDowntown_tv_travel_expense_money() == null ? "0" : downTownEntity.getDowntown_tv_travel_expense_money());
                        } else {
                            sub_traffic_traffic_builder.append(downTownEntity.getDowntown_tv_travel_traffic_way() == null ? "" : downTownEntity.getDowntown_tv_travel_traffic_way()).append("|||||");
                            sub_traffic_start_place_builder.append(downTownEntity.getDowntown_tv_travel_start_place() == null ? "" : downTownEntity.getDowntown_tv_travel_start_place()).append("|||||");
                            sub_traffic_end_place_builder.append(downTownEntity.getDowntown_tv_travel_destination_place() == null ? "" : downTownEntity.getDowntown_tv_travel_destination_place()).append("|||||");
                            sub_traffic_comment_builder.append(downTownEntity.getDowntown_tv_travel_reason() == null ? "" : downTownEntity.getDowntown_tv_travel_reason()).append("|||||");
                            sub_traffic_start_time_builder.append(downTownEntity.getDowntown_tv_travel_start_time() == null ? "" : downTownEntity.getDowntown_tv_travel_start_time()).append("|||||");
                            sub_traffic_end_time_builder.append(downTownEntity.getDowntown_tv_travel_end_time() == null ? "" : downTownEntity.getDowntown_tv_travel_end_time()).append("|||||");
                            sub_traffic_piece_builder.append(downTownEntity.getDowntown_tv_travel_piece_count() == null ? "" : downTownEntity.getDowntown_tv_travel_piece_count()).append("|||||");
                            sub_traffic_money_builder.append(downTownEntity.getDowntown_tv_travel_expense_money() == null ? "0" : downTownEntity.getDowntown_tv_travel_expense_money()).append("|||||");
                        }
                    }
                }
                params.put("detail_sub_traffic_traffic", sub_traffic_traffic_builder.toString());
                params.put("detail_sub_traffic_start_place", sub_traffic_start_place_builder.toString());
                params.put("detail_sub_traffic_end_place", sub_traffic_end_place_builder.toString());
                params.put("detail_sub_traffic_comment", sub_traffic_comment_builder.toString());
                params.put("detail_sub_traffic_start_time", sub_traffic_start_time_builder.toString());
                params.put("detail_sub_traffic_end_time", sub_traffic_end_time_builder.toString());
                params.put("detail_sub_traffic_money", sub_traffic_money_builder.toString());
                params.put("detail_sub_traffic_piece", sub_traffic_piece_builder.toString());
            }

            //差旅其他信息(没有住宿时候)
            if (others_list.size() > 0) {
                // Other-cost columns are joined the same way, four per row.
                StringBuilder main_other_commnent_builder = new StringBuilder();
                StringBuilder main_other_date_builder = new StringBuilder();
                StringBuilder main_other_money_builder = new StringBuilder();
                StringBuilder main_other_piece_builder = new StringBuilder();

                for (int i = 0; i < others_list.size(); i++) {
                    MainFeeEntity.OtherFeeEntity otherFeeEntity = others_list.get(i);
                    if (otherFeeEntity != null) {
                        if (i == others_list.size() - 1) {
                            main_other_commnent_builder.append(otherFeeEntity.getSumm_tv_travel_content_summary() == null ? "" : otherFeeEntity.getSumm_tv_travel_content_summary());
                            main_other_date_builder.append(otherFeeEntity.getSumm_tv_travel_happen_date() == null ? "" : otherFeeEntity.getSumm_tv_travel_happen_date());
                            main_other_money_builder.append(otherFeeEntity.getSumm_tv_travel_money() == null ? "0" : otherFeeEntity.getSumm_tv_travel_money());
                            main_other_piece_builder.append(otherFeeEntity.getSumm_tv_travel_piece_count() == null ? "" : otherFeeEntity.getSumm_tv_travel_piece_count());
                        } else {
                            main_other_commnent_builder.append(otherFeeEntity.getSumm_tv_travel_content_summary() == null ? "" : otherFeeEntity.getSumm_tv_travel_content_summary()).append("|||||");
                            main_other_date_builder.append(otherFeeEntity.getSumm_tv_travel_happen_date() == null ? "" : otherFeeEntity.getSumm_tv_travel_happen_date()).append("|||||");
                            main_other_money_builder.append(otherFeeEntity.getSumm_tv_travel_money() == null ? "0" : otherFeeEntity.getSumm_tv_travel_money()).append("|||||");
                            main_other_piece_builder.append(otherFeeEntity.getSumm_tv_travel_piece_count() == null ? "" : otherFeeEntity.getSumm_tv_travel_piece_count()).append("|||||");
                        }
                    }
                }
                params.put("detail_main_other_commnent", main_other_commnent_builder.toString());
                params.put("detail_main_other_date", main_other_date_builder.toString());
                params.put("detail_main_other_money", main_other_money_builder.toString());
                params.put("detail_main_other_piece", main_other_piece_builder.toString());
            }

            // 有住宿时,附加费用的主集合其他
            if (other_list.size() > 0) {
                // Subsidy columns, five per row; subsidy rows have no piece column.
                StringBuilder sub_other_place_builder = new StringBuilder();
                StringBuilder sub_other_start_time_builder = new StringBuilder();
                StringBuilder sub_other_end_time_builder = new StringBuilder();
                StringBuilder sub_other_day_builder = new StringBuilder();
                StringBuilder sub_other_money_builder = new StringBuilder();

                for (int i = 0; i < other_list.size(); i++) {
                    MainFeeEntity.OtherEntity otherEntity = other_list.get(i);
                    if (otherEntity != null) {
                        if (i == other_list.size() - 1) {
                            sub_other_place_builder.append(otherEntity.getOther_tv_travel_place() == null ? "" : otherEntity.getOther_tv_travel_place());
                            sub_other_start_time_builder.append(otherEntity.getOther_tv_travel_start_time() == null ? "" : otherEntity.getOther_tv_travel_start_time());
                            sub_other_end_time_builder.append(otherEntity.getOther_tv_travel_end_time() == null ? "" : otherEntity.getOther_tv_travel_end_time());
                            sub_other_day_builder.append(otherEntity.getOther_tv_travel_days() == null ? "" : otherEntity.getOther_tv_travel_days());
                            sub_other_money_builder.append(otherEntity.getOther_tv_travel_money() == null ? "0" : otherEntity.getOther_tv_travel_money());
                        } else {
                            sub_other_place_builder.append(otherEntity.getOther_tv_travel_place() == null ? "" : otherEntity.getOther_tv_travel_place()).append("|||||");
                            sub_other_start_time_builder.append(otherEntity.getOther_tv_travel_start_time() == null ? "" : otherEntity.getOther_tv_travel_start_time()).append("|||||");
                            sub_other_end_time_builder.append(otherEntity.getOther_tv_travel_end_time() == null ? "" : otherEntity.getOther_tv_travel_end_time()).append("|||||");
                            sub_other_day_builder.append(otherEntity.getOther_tv_travel_days() == null ? "" : otherEntity.getOther_tv_travel_days()).append("|||||");
                            sub_other_money_builder.append(otherEntity.getOther_tv_travel_money() == null ? "0" : otherEntity.getOther_tv_travel_money()).append("|||||");
                        }
                    }
                }
                params.put("detail_sub_other_place", sub_other_place_builder.toString());
                params.put("detail_sub_other_start_time", sub_other_start_time_builder.toString());
                params.put("detail_sub_other_end_time", sub_other_end_time_builder.toString());
                params.put("detail_sub_other_day", sub_other_day_builder.toString());
                params.put("detail_sub_other_money", sub_other_money_builder.toString());
            }

            // New claims go to SEND_APPLY_TO_SERVE and then publish the returned flow_action_id.
            // Draft and refused edits update the existing record through save, which publishes by
            // way of the handler.
            if (TextUtils.isEmpty(draft) && TextUtils.isEmpty(refuseStr)) {
                Log.i("params", params.toString());
                HttpHelperBean helperBean = new HttpHelperBean<>();
                helperBean.params = params;
                helperBean.url = HttpAddress.SEND_APPLY_TO_SERVE;
                HttpHelpers.xutilsPostRequest(mcontext, helperBean, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        ProgressDialogUtils.hideProgress();

                        String result = responseInfo.result;

                        if (result != null) {

                            // An unparsable body or null result leaves progress hidden and the
                            // screen open.
                            SubmitTableResult resultEntity = CostUtil.prase(result, SubmitTableResult.class);

                            if (resultEntity != null) {

                                SubmitTableEntity data = resultEntity.getData();
                                // A response without data is shown through ShowServiceMessage
                                // using its code.
                                if (data == null) {

                                    String code = resultEntity.getCode();
                                    ShowServiceMessage.Show(mcontext, "" + code);

                                } else {


                                    String flow_action_id = data.getNew_flow_action_id();

                                    // A save from the back dialog keeps the new record unpublished
                                    // and closes the screen.
                                    if (saveDraftBox) {
                                        Toast.makeText(mcontext, "保存成功", Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else {
                                        publish(flow_action_id);
                                    }

                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ProgressDialogUtils.hideProgress();
                    }
                });
            } else  //草稿箱提交
            {
                // The edit carries the existing record's id as flowActionId.
                params.put("flowActionId", actionInfoEntity.getFlow_action_id());
                Log.i("params_params", params.toString());
                save(HttpAddress.EDITCOSTFROMDRAFT, params);   //草稿提交
            }
        }


    }


	/**
	 * 保存入库
	 */
	private void save(String address, HashMap<String, Object> params) {
		// Posts the map to address. Code "0" either finishes with a saved message or asks the
		// handler to publish; any other code, or a body that is not JSON, only hides the progress.
		HttpHelperBean helperBean = new HttpHelperBean();
		helperBean.params = params;
		helperBean.url = address;
		HttpHelpers.xutilsPostRequest(mcontext, helperBean,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ProgressDialogUtils.hideProgress();

						if (!TextUtils.isEmpty(responseInfo.result)) {

							try {
								JSONObject jsonObject = new JSONObject(
										responseInfo.result);
								String code = jsonObject.getString("code");
								// getString throws when the body has no code key, and the catch
								// then ends the handling.
								if (code != null && code.equals("0")) {
									if (saveDraftBox) {// 保存到草稿箱
										Toast.makeText(mcontext, "保存成功",
												Toast.LENGTH_SHORT).show();
										clearList();
										finish();
									} else {
										// Publishing goes through the handler, which publishes
										// actionInfoEntity's flow_action_id.
										handler.sendEmptyMessage(1);
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogUtils.hideProgress();
					}

				});
	}


	/**
	 * 发布
	 */
	private void publish(String flow_action_id) {
		// Moves a saved record from draft to published. A parsed non-"0" code stops with the
		// server message. A null body or code "0" counts as success: the screen returns RESULT_OK,
		// clears the lists and finishes.
		HttpHelperBean helperBean = new HttpHelperBean();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", Login_util.getInstance().getToken(mcontext));
		map.put("flowActionId", flow_action_id);
		helperBean.params = map;
		helperBean.url = HttpAddress.PUBLISH_FROM_DRAFT;
		HttpHelpers.xutilsPostRequest(mcontext, helperBean,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						BaseResultEntity resultEntity = responseInfo.result == null ? null : CostUtil.prase(responseInfo.result, BaseResultEntity.class);
						if (resultEntity != null && !"0".equals(resultEntity.getCode())) {
							ProgressDialogUtils.hideProgress();
							ShowServiceMessage.Show(mcontext, resultEntity.getCode());
							return;
						}
						Toast.makeText(mcontext, "提交成功", Toast.LENGTH_SHORT)
								.show();
						ProgressDialogUtils.hideProgress();
						String result = responseInfo.result;
						if (result != null) {
							setResult(Activity.RESULT_OK);
							clearList();
							finish();
						} else {
							setResult(Activity.RESULT_OK);
							clearList();
							finish();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogUtils.hideProgress();
						Log.i("error_info", msg);
					}

				});
	}


	private boolean checkDraftBoxData() {

		boolean hasData = false;
		// A draft needs a theme or a traveler. A filled theme with an empty traveler passes; when
		// both are empty, a message shows and the back dialog closes.
		if (TextUtils.isEmpty(tv_travel_cost_theme.getText().toString())
				&& TextUtils.isEmpty(tv_travel_cost_people.getText().toString())) {
			Toast.makeText(mcontext, "请至少填写主题和出差人", Toast.LENGTH_SHORT)
					.show();
			if (dialog != null) {
				dialog.dismiss();
			}
		} else {
			hasData = true;
		}
		return hasData;
	}


	/**
	 * 跳转文本输入界面
	 * 
	 * @param RequestCode
	 *            请求码
	 * @param title
	 *            那个标题
	 */
	private void inputContents(int RequestCode, String title, int input_type,
			TextView contentView) {
		// The input screen starts with the field's trimmed text, and its result comes back as
		// et_value under RequestCode.
		Intent intent = new Intent();
		intent.setClass(mcontext, InputTextActivity.class);
		intent.putExtra("default_value", contentView.getText().toString()
				.trim());
		intent.putExtra("title", title);
		intent.putExtra("input_type", input_type);
		// Started from this activity, so the result reaches onActivityResult below.
		startActivityForResult(intent, RequestCode);
	}


	/**
	 * 设置相应控件交界文本框的内容
	 */
	private void setTextViewContent(String content, TextView textView) {
		// Empty content is ignored, so a picker returning nothing leaves the field unchanged and
		// no field can be cleared through here.
		if (!TextUtils.isEmpty(content)) {
			textView.setText(content);
		}
	}


	/**
	 * 设置图片大小和压缩比例
	 * 
	 * @param sampleSize
	 *            取样数
	 */
	private Options getBitmapOption(int sampleSize) {
		System.gc();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		// inSampleSize 4 decodes at a quarter of the width and height, one sixteenth of the
		// pixels; 2 gives half the width and height, a quarter of the pixels.
		options.inSampleSize = sampleSize;
		return options;
	}


	/**
	 * 设置附件内容
	 * 
	 * @param resultCode
	 *            1 拍照，2 相册选取
	 */
	private void setImageToView(int resultCode) {

		// Adds one attachment row: case 1 uses the camera file, case 2 resolves the gallery URI.
		// The file joins imageList only when it exists, and the row's tag holds it so delete can
		// remove the same object.
		View view = View.inflate(mcontext, R.layout.cost_menu_common_fujian_item,
				null);
		ImageView img_fujian = (ImageView) view.findViewById(R.id.img_fujian);
		TextView tv_picture_name = (TextView) view
				.findViewById(R.id.tv_picture_name);
		TextView tv_picture_size = (TextView) view
				.findViewById(R.id.tv_picture_size);
		ImageView iv_delete_fujian = (ImageView) view
				.findViewById(R.id.iv_delete_fujian);
		switch (resultCode) {
		case 1:// 拍照
		{
			tv_picture_name.setText(mTmpFile.getName());
			tv_picture_size.setText(FileUtil.convertFileSize(mTmpFile.length()));
			Bitmap photo = BitmapFactory.decodeFile(mTmpFile.getAbsolutePath(),
					getBitmapOption(4));
			img_fujian.setImageBitmap(photo);
			// Camera shots decode at one-in-four sampling and gallery images at one-in-two.
			imageList.add(mTmpFile);
			view.setTag(mTmpFile);
			final String photoUrl = mTmpFile.getAbsolutePath();
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 点击图片跳到详情页
					ArrayList<String> mImages = new ArrayList<String>();
					mImages.add(photoUrl);
					Intent intent = new Intent(mcontext, GalleryActivity.class);
					intent.putExtra("img_list", mImages);
					intent.putExtra("index", 0);
					startActivity(intent);
				}
			});
			System.out.println("file:" + mTmpFile.getAbsolutePath());
			break;
		}
		case 2: {// 相册选取
			File file = CostUtil.getFileByUri(mcontext, photoUri);
			// An unresolved gallery URI still adds an empty row, with a null tag and nothing added
			// to imageList.
			if (file != null) {
				tv_picture_name.setText(file.getName());
				tv_picture_size.setText(FileUtil.convertFileSize(file.length()));
				Bitmap image = BitmapFactory.decodeFile(file.getAbsolutePath(),
						getBitmapOption(2));
				img_fujian.setImageBitmap(image);
				imageList.add(file);
				view.setTag(file);
				final String photoUrl = file.getAbsolutePath();
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 点击图片跳到详情页
						ArrayList<String> mImages = new ArrayList<String>();
						mImages.add(photoUrl);
						Intent intent = new Intent(mcontext,
								GalleryActivity.class);
						intent.putExtra("img_list", mImages);
						intent.putExtra("index", 0);
						startActivity(intent);
					}
				});
				System.out.println("file:" + photoUri.getPath());
			}
		}
			break;
		default:
			break;
		}
		iv_delete_fujian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_fujian_container.removeView(view);
				// Removal goes by the tagged File object, and removing a null tag changes nothing.
				imageList.remove(view.getTag());
				System.out.println(imageList.size());
			}
		});
		ll_fujian_container.addView(view);

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Album picks, linked workflow and sharing are keyed only on the request code, not on the
		// result code; a camera photo is added only with RESULT_OK.
		switch (requestCode) {
		// The picked content URI is kept in photoUri before setImageToView(2) resolves it.
		case SelectImageUtils.REQUEST_CODE_GALLERY: {// 相册选取
			if (data != null) {
				photoUri = data.getData();
				setImageToView(2);
			}
		}
			break;
		// Request 2 is the camera started in showCameraAction; mTmpFile already holds the target
		// file.
		case 2: // 拍照
		{
			if (resultCode == RESULT_OK) {
				setImageToView(1);
			}
		}
			break;
		case 888: {// 关联流程
			if (data != null) {
				// The id is replaced even when the extra is absent, which leaves it null; the
				// title changes only when one is returned.
				workflow_action_id = data.getStringExtra("workflow_action_id");
				String title = data.getStringExtra("title");
				if (!TextUtils.isEmpty(title)) {
					tv_link_workflow.setText(title);
				}
			}
		}
			break;
		case ShareUtils.REQUEST_SHARE:// 分享给同事
			final String toId = data == null ? null : data
					.getStringExtra("to_id");
			// With no target colleague nothing is shown. The return also skips the result-code
			// switch, which has no case for REQUEST_SHARE.
			if (toId == null || toId.equals("")) {
				return;
			}
			// Builds the share dialog: its view listener fills title, date and state from the
			// record, and confirm sends the message.
			mShareDialog = ConfirmDialog.newInstance(
					R.layout.dialog_share_cost,
					new android.view.View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The keyboard closes for any button, before the switch.
							closeKeyboard();
							switch (v.getId()) {
							case R.id.btn_confirm:
								try {
									mShareDialog.dismiss();
									View contentView = mShareDialog
											.getContentView();
									TextView txtTitle = (TextView) contentView
											.findViewById(R.id.txt_primary);
									TextView txtContent = (TextView) contentView
											.findViewById(R.id.txt_content);
									TextView txtDate = (TextView) contentView
											.findViewById(R.id.txt_date);
									EditText editText = (EditText) contentView
											.findViewById(R.id.edit_content);
									// org.json keeps a reference to the nested object, so fields
									// put into messageJsonObject after it was added still appear
									// in the final string.
									JSONObject appJsonObject = new JSONObject();
									appJsonObject.put("app_id",
											AppId.BAOXIAO.getId());
									JSONObject messageJsonObject = new JSONObject();
									appJsonObject.put("message",
											messageJsonObject);
									messageJsonObject.put("title",
											txtTitle.getText().toString());
									messageJsonObject.put("date_title",
											txtDate.getText().toString());
									messageJsonObject.put("deal_content",
											txtContent.getText().toString());
									messageJsonObject.put("flowActionId",
											actionInfoEntity
													.getFlow_action_id());
									messageJsonObject.put("flow_type_id",
											actionInfoEntity.getFlow_type_id());

									// Sends the JSON together with the sharer's name before a
									// fixed notice and the typed remark, then shows the success
									// toast.
									ShareUtils
											.sendShareContent(
													toId,
													appJsonObject.toString(),
													GlobalVar.UserInfo.member_name
															+ "分享了一个财务申请",
													editText.getText()
															.toString());
									Toast.makeText(mcontext, "分享成功",
											Toast.LENGTH_SHORT).show();
								} catch (JSONException e) {
									e.printStackTrace();
								}
								break;
							default:
								break;
							}
	                       
						}

						private void closeKeyboard() {
							EditText editText = (EditText) mShareDialog
									.getContentView().findViewById(
											R.id.edit_content);
							InputMethodUtils.closeInputMethod(mcontext,
									editText);
						}
					}, new ConfirmDialog.OnCreateViewListener() {
						@Override
						public void onCreateViewFinish(View contentView) {
							TextView txtTitle = (TextView) contentView
									.findViewById(R.id.txt_primary);
							TextView txtDate = (TextView) contentView
									.findViewById(R.id.txt_date);
							TextView txtContent = (TextView) contentView
									.findViewById(R.id.txt_content);
							
							try {
								Member_id_info member = IMDbHelper
										.loadMemberById(actionInfoEntity
												.getMember_id());
								if (member != null) {

									txtTitle.setText(actionInfoEntity
											.getFlow_type_name());
									Time addTime = new Time();
									// add_time is in seconds and Time.set takes milliseconds,
									// hence the factor 1000; add_time must parse as a long.
									addTime.set(Long.parseLong(actionInfoEntity
											.getAdd_time()) * 1000);
									txtDate.setText(addTime
											.format("%m-%d %H:%M")
											+ " 由 "
											+ member.member_name + " 发起");
									// Pending records (active "0") keep the layout's text; "1" and
									// "2" show passed or refused.
									if (!"0".equals(actionInfoEntity
											.getActive())) {
										if ("1".equals(actionInfoEntity
												.getActive())) {
											txtContent.setText("审批已通过");
										} else if ("2"
												.equals(actionInfoEntity
														.getActive())) {
											txtContent.setText("审批已被拒绝");
										}
									}
								} else {
									// Without a local member, the dialog closes at once.
									Toast.makeText(mcontext, "未查询到该用户",
											Toast.LENGTH_SHORT).show();
									mShareDialog.dismiss();
								}
							} catch (DbException e) {
								e.printStackTrace();
							}

						}
					});
			mShareDialog.show(getSupportFragmentManager(),
					"send_colleague");
			break;
		}

		// Runs after the request-code switch above, so one result can be handled twice: request
		// 888 sets the linked workflow there and, with RESULT_OK, fills the related outing field
		// here when the result carries an outing's name. Result code SELECT_RESULT carries member picks; RESULT_OK carries text and department
		// picks.
		switch (resultCode) {
		// Member picks return with SELECT_RESULT rather than RESULT_OK.
		case MemberSelectActivity.SELECT_RESULT: {
			switch (requestCode) {
			case 10086:
				// Names of the picked fellow travelers are joined with commas, so A and B give
				// "A,B". Only names are kept, and the builder and list are emptied so the next
				// pick starts fresh.
				MemberSelectHelper.loadSingleMemberData(data,
						9,
						multi_members);
				if (multi_members != null && multi_members.size() > 0) {
					for (int i = 0; i < multi_members.size(); i++) {
						if (i == multi_members.size() - 1) {
							travel_multi_id.append(multi_members.get(i)
									.getMember_name());
						} else {
							travel_multi_id.append(
									multi_members.get(i).getMember_name() + ",");
						}
					}
					setTextViewContent(travel_multi_id.toString(),
							tv_travel_cost_with_staff);
					travel_multi_id.delete(0, travel_multi_id.length());
					multi_members.clear();
				}
				if(!TextUtils.isEmpty(tv_travel_cost_with_staff.getText().toString())){
					hasDataChanged = true;
				}
				break;
			// Request 0 fills the traveler name and member_id through setMembers.
			case 0: {
				setMembers(ll_travel_cost_people, data, single_member,
						travel_single_id, tv_travel_cost_people);
				if(!TextUtils.isEmpty(tv_travel_cost_people.getText().toString())){
					hasDataChanged = true;
				}
			}
				break;
			}
		}
			break;
		case RESULT_OK: {
			switch (requestCode) {
			// Each text request maps to its field, and hasDataChanged turns true only when the
			// field is non-empty afterwards.
			case 111:
				setTextViewContent(
						(String) data.getSerializableExtra("et_value"),
						tv_travel_cost_theme);// 主题
				if(!TextUtils.isEmpty(tv_travel_cost_theme.getText().toString())){
					hasDataChanged = true;
				}
				break;
		 
			case 222:
				setTextViewContent(
						(String) data.getSerializableExtra("et_value"),
						tv_travel_cost_staff_property);// 出差员工属性
				if(!TextUtils.isEmpty(tv_travel_cost_staff_property.getText().toString())){
					hasDataChanged = true;
				}
				break;
			case 333:
				setTextViewContent(
						(String) data.getSerializableExtra("et_value"),
						tv_travel_cost_staff_belong_area);// 出差员工地区
				if(!TextUtils.isEmpty(tv_travel_cost_staff_belong_area.getText().toString())){
					hasDataChanged = true;
				}
				break;
			case 444:
				setTextViewContent(
						(String) data.getSerializableExtra("et_value"),
						tv_travel_cost_place);// 出差地
				if(!TextUtils.isEmpty(tv_travel_cost_place.getText().toString())){
					hasDataChanged = true;
				}
				break;
			case 555:
				setTextViewContent(
						(String) data.getSerializableExtra("et_value"),
						tv_travel_cost_project_sn);// 项目编号
				if(!TextUtils.isEmpty(tv_travel_cost_project_sn.getText().toString())){
					hasDataChanged = true;
				}
				break;
			case 666:
				setTextViewContent(
						(String) data.getSerializableExtra("et_value"),
						tv_travel_cost_project_name);// 项目名称
				if(!TextUtils.isEmpty(tv_travel_cost_project_name.getText().toString())){
					hasDataChanged = true;
				}
				break;
			case 777:
				setTextViewContent(
						(String) data.getSerializableExtra("et_value"),
						tv_travel_cost_budget_subject);// 预算科目
				if(!TextUtils.isEmpty(tv_travel_cost_budget_subject.getText().toString())){
					hasDataChanged = true;
				}
				break;
			// The outing pick returns its name as action_id; a linked-workflow pick, under the same
			// request code, returns none and leaves the field as it was.
			case 888:
				setTextViewContent(data.getStringExtra("action_id"),
						tv_travel_cost_rel_travel_approve);// 关联外出申请
				if(!TextUtils.isEmpty(tv_travel_cost_rel_travel_approve.getText().toString())){
					hasDataChanged = true;
				}
				break;
			// The advance number is read from the static RelateTraAndPreActivity.sn, not from
			// data.
			case 999:
				setTextViewContent(RelateTraAndPreActivity.sn,
						tv_travel_cost_rel_advance_approve);// 关联预付款申请单号
				if(!TextUtils.isEmpty(tv_travel_cost_rel_advance_approve.getText().toString())){
					hasDataChanged = true;
				}
				break;
			// data must carry extras. The department name is shown, and an absent parentEntity
			// leaves the field as it was.
			case 66:
				Bundle bu = data.getExtras();
				bu.getInt("position");
				ComonKeyValueEntity parentEntity = (ComonKeyValueEntity) bu.getSerializable("parentEntity");
				String id = parentEntity == null ? "" : parentEntity.getName();
				Log.i("员工Id", ""+id);
				setTextViewContent(
						parentEntity == null ? "" : parentEntity.getName(),
						tv_travel_cost_staff_belong_depart);// 出差员工归属部门
				if(!TextUtils.isEmpty(tv_travel_cost_staff_belong_depart.getText().toString())){
					hasDataChanged = true;
				}
				break;
			case 135: // 备注
				setTextViewContent(
						(String) data.getSerializableExtra("et_value"),
						tv_cost_travel_comment);
				if(!TextUtils.isEmpty(tv_cost_travel_comment.getText().toString())){
					hasDataChanged = true;
				}
				break;
			default:
				break;
			}
		}
			break;

		default:
			break;
		}
	}


	// Loads the member pick into member_list, resets member_id and writes the first pick's name
	// and id: a single pick of member 3 named A shows A and sets member_id to "3". Afterwards
	// every scratch list and builder is emptied, member_builder included, since callers pass
	// travel_single_id.
	private void setMembers(LinearLayout rl, Intent data, List<Member_id_info> member_list, StringBuilder member_builder,TextView staff_view) {
		MemberSelectHelper.loadSingleMemberData(data,MemberSelectActivity.SELECT_RESULT,member_list);
		member_id.delete(0, member_id.length());
		if(member_list.size() > 0){
			for (int i = 0; i <1; i++) {
				Member_id_info member_id_info = member_list.get(i);
				if(member_id_info != null){
					if(i == member_list.size() - 1){
						member_builder.append(member_id_info.getMember_name());
						member_id.append("" + member_id_info.getMember_id());
					} else{
						member_builder.append(member_id_info.getMember_name()).append(",");
						member_id.append(member_id_info.getMember_id()).append(",");
					}
				}
			}
		}
		setTextViewContent(member_builder.toString(),staff_view);
		single_member.clear();
		multi_members.clear();
		travel_multi_id.delete(0,travel_multi_id.length());
		travel_single_id.delete(0,travel_single_id.length());
	}
//附件集合

	/**
	 * 调用系统拍照功能
	 */
	private void showCameraAction() {
		// Intent of taking photos
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera starts only when some app handles ACTION_IMAGE_CAPTURE; otherwise a message
		// shows and no file is created.
		if (cameraIntent.resolveActivity(getPackageManager()) != null) {
			mTmpFile = FileUtils.createTmpFile(this);
			// The camera writes straight to mTmpFile, so onActivityResult reads the photo from
			// that file, not from data.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
			startActivityForResult(cameraIntent, 2);
		} else {
			Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * 调用系统图库功能
	 */
	private void chooseImage() {
		// The gallery result arrives under SelectImageUtils.REQUEST_CODE_GALLERY.
		SelectImageUtils.selectImageFromPhoto(this);
	}


	// Shows progress and uploads every attached image. Each accepted upload records the server's
	// file description with the local size and calls submit; without images submit runs at once.
	// Progress is hidden by the submit, save or publish callbacks, or by an upload error.
	private void upLoadFiles() {
		ProgressDialogUtils.showProgress("正在提交", true, mcontext);
		// Counters and descriptions are reset so a repeated attempt starts from zero.
		uploadSuccessNum = 0;
		extra_file.clear();
		if (imageList.size() > 0) {
			for (int i = 0; i < imageList.size(); i++) {
				final File uploadFile = imageList.get(i);
				HashMap<String, Object> upLoadparams = new HashMap<String, Object>();
				upLoadparams.put("token", Login_util.getInstance().getToken(this));
				upLoadparams.put("file", uploadFile);
				HttpHelperBean helperBean = new HttpHelperBean();
				helperBean.params = upLoadparams;
				helperBean.url = HttpAddress.UPLOAD_IMAGE_FILE;
				HttpHelpers.xutilsPostRequest(mcontext, helperBean, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responese) {
						if (responese != null) {
							String result = responese.result;
							System.out.println(result);
							UploadImageEntity resultEntity = CostUtil.prase(result, UploadImageEntity.class);
							if (resultEntity != null) {
								// Any other code hides progress and shows the server message; the
								// count for this attempt can then no longer reach the image total.
								if ("0".equals(resultEntity.getCode())) {
									long size = uploadFile.length();
									// The server's return_info entry describes the stored file;
									// its size is set from the local file before it is kept.
									CostFileEntity temp = resultEntity.getData().get("return_info");
									temp.setFile_size("" + size);
									extra_file.add(temp);
									uploadSuccessNum += 1;
									submit();
								} else {
									ProgressDialogUtils.hideProgress();
									ShowServiceMessage.Show(mcontext, resultEntity.getCode());
								}
							}
						}
					}

					// A failed upload hides progress. uploadSuccessNum then cannot reach the image
					// count, so submit does not send this attempt.
					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogUtils.hideProgress();
						Toast.makeText(mcontext, "图片上传失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
		} else {
			// With no images the counts already match (0 and 0), so submit sends.
			uploadSuccessNum = imageList.size();
			submit();
		}

	}


	// A claim needs a theme, a traveler and a total of at least 1; a total of 0.5 is rejected as
	// no amount set.
	private boolean checkValues(){
		boolean valid = false;
		if(TextUtils.isEmpty(tv_travel_cost_theme.getText().toString())){
			Toast.makeText(mcontext,"请填写主题",Toast.LENGTH_SHORT).show();
		} else if(TextUtils.isEmpty(tv_travel_cost_people.getText().toString())){
			Toast.makeText(mcontext,"请填写出差人",Toast.LENGTH_SHORT).show();
		}else if(All_Cost_Money < 1){
			Toast.makeText(mcontext,"没有设置报销金额",Toast.LENGTH_SHORT).show();
		}else{
			valid = true;
		}
		return valid;
	}


	// Decides how leaving works. Draft and refused edits count as changed, and detail modes never
	// do. A changed claim gets the save, leave or cancel dialog; an unchanged one clears the lists
	// and leaves.
	private void ShowSaveDraft() {
		if (!TextUtils.isEmpty(draft) || !TextUtils.isEmpty(refuseStr)) {
			hasDataChanged = true;
		}

		if (!TextUtils.isEmpty(whichButtom)
				|| !TextUtils.isEmpty(member_identity)
				|| !TextUtils.isEmpty(wait_to_do)) {
			hasDataChanged = false;
		}
		Log.i("hasdatachanged", "" + hasDataChanged);

		if (hasDataChanged) {
			dialog = new ListItemDialog(mcontext);
			dialog.setNoTitle();
			dialog.setItems(back_Items, new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					switch (position) {
						case 0:
							dialog.dismiss();
							// Saving needs checkDraftBoxData to pass. It then uploads images and
							// submits with saveDraftBox set, so success finishes instead of
							// publishing.
							if (TextUtils.isEmpty(draft) && TextUtils.isEmpty(refuseStr)) {
								if (checkDraftBoxData()) {
									saveDraftBox = true;
									upLoadFiles();
								}
							} else {
								saveDraftBox = true;
								if (checkDraftBoxData()) {
									upLoadFiles();
								}
							}
							break;
						// Leaving discards the edit and empties the static lists.
						case 1:
							dialog.dismiss();
							clearList();
							finish();
							break;
						case 2:
							dialog.dismiss();
							break;
						default:
							break;
					}
				}
			});
			dialog.show();
		} else {
			// With nothing changed the screen closes the usual way.
			clearList();
			super.onBackPressed();
		}
	}


	// Back goes through ShowSaveDraft, which calls super.onBackPressed itself when nothing
	// changed.
	@Override
	public void onBackPressed() {
		ShowSaveDraft();
	}


	// Empties all five static fee lists.
	private void clearList(){
		main_list.clear();
		acc_list.clear();
		downtown_list.clear();
		others_list.clear();
		other_list.clear();
	}


	// Saves the header fields so restoreData can refill them after recreation; only the new-claim
	// path restores them.
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tv_travel_cost_theme",tv_travel_cost_theme.getText().toString().trim());
		outState.putString("tv_travel_cost_people",tv_travel_cost_people.getText().toString().trim());
		outState.putString("tv_travel_cost_staff_property",tv_travel_cost_staff_property.getText().toString().trim());
		outState.putString("tv_travel_cost_staff_belong_area",tv_travel_cost_staff_belong_area.getText().toString().trim());
		outState.putString("tv_travel_cost_start_time",tv_travel_cost_start_time.getText().toString().trim());
		outState.putString("tv_travel_cost_back_time",tv_travel_cost_back_time.getText().toString().trim());
		outState.putString("tv_travel_cost_place",tv_travel_cost_place.getText().toString().trim());
		outState.putString("tv_travel_cost_with_staff",tv_travel_cost_with_staff.getText().toString().trim());
		outState.putString("tv_travel_cost_project_sn",tv_travel_cost_project_sn.getText().toString().trim());
		outState.putString("tv_travel_cost_project_name",tv_travel_cost_project_name.getText().toString().trim());
		outState.putString("tv_travel_cost_budget_subject",tv_travel_cost_budget_subject.getText().toString().trim());

		outState.putString("tv_travel_cost_theme",tv_travel_cost_theme.getText().toString().trim());
	}


	// A null bundle means a fresh start, and missing keys become empty text.
	private void restoreData(Bundle bundle){
		if(bundle != null){
			String travel_cost_theme = bundle.getString("tv_travel_cost_theme");
			String travel_cost_people = bundle.getString("tv_travel_cost_people");
			String travel_cost_staff_property = bundle.getString("tv_travel_cost_staff_property");
			String travel_cost_staff_belong_area = bundle.getString("tv_travel_cost_staff_belong_area");
			String travel_cost_start_time = bundle.getString("tv_travel_cost_start_time");
			String travel_cost_back_time = bundle.getString("tv_travel_cost_back_time");
			String travel_cost_place = bundle.getString("tv_travel_cost_place");
			String travel_cost_with_staff = bundle.getString("tv_travel_cost_with_staff");
			String travel_cost_project_sn = bundle.getString("tv_travel_cost_project_sn");
			String travel_cost_project_name = bundle.getString("tv_travel_cost_project_name");
			String cost_budget_subject = bundle.getString("tv_travel_cost_budget_subject");

			tv_travel_cost_theme.setText(travel_cost_theme == null ? "" : travel_cost_theme);
			tv_travel_cost_people.setText(travel_cost_people == null ? "" :travel_cost_people);
			tv_travel_cost_staff_property.setText(travel_cost_staff_property == null ? "" : travel_cost_staff_property);
			tv_travel_cost_staff_belong_area.setText(travel_cost_staff_belong_area == null ? "" : travel_cost_staff_belong_area);
			tv_travel_cost_start_time.setText(travel_cost_start_time == null ? "" : travel_cost_start_time);
			tv_travel_cost_back_time.setText(travel_cost_back_time == null ? "" : travel_cost_back_time);
			tv_travel_cost_place.setText(travel_cost_place == null ? "" : travel_cost_place);
			tv_travel_cost_with_staff.setText(travel_cost_with_staff == null ? "": travel_cost_with_staff);
			tv_travel_cost_project_sn.setText(travel_cost_project_sn == null ? "": travel_cost_project_sn);
			tv_travel_cost_project_name.setText(travel_cost_project_name == null ? "": travel_cost_project_name);
			tv_travel_cost_budget_subject.setText(cost_budget_subject == null ? "" : cost_budget_subject);
		}
	}


	// Recomputes the total every time the screen returns, for example from the fee editors. In
	// new-claim, draft and refused modes the total label then shows the sum of the lists; in
	// detail modes the label set from the record stays.
	@Override
	protected void onResume() {
		super.onResume();
		// Reset first, so the sum in setData is not added onto the previous total.
		All_Cost_Money = 0;
		setData();
		// This test uses refuseDetail, which holds any fromWhere value, rather than refuseStr.
		if (TextUtils.isEmpty(draft) && TextUtils.isEmpty(refuseDetail)) {
			if (TextUtils.isEmpty(whichButtom) && TextUtils.isEmpty(member_identity)) {
				tv_cost_total_money.setText(String.valueOf(All_Cost_Money) + " 元");
				String montrayUnit = CostUtil.Number2RMBUpperCase(new BigDecimal(All_Cost_Money));
				tv_cost_money_uppercase.setText(montrayUnit == null ? "" : montrayUnit);
			} else {
				// Detail modes with a record mark the data as changed, but ShowSaveDraft forces it
				// back to false for them.
				if (baseContentEntity != null) {
					hasDataChanged = true;
				}
			}
		}else {
			// Lists summing to 10 and 5.5 show 15.5 followed by the unit.
			tv_cost_total_money.setText(String.valueOf(All_Cost_Money) + " 元");
			String montrayUnit = CostUtil.Number2RMBUpperCase(new BigDecimal(All_Cost_Money));
			tv_cost_money_uppercase.setText(montrayUnit == null? "" : montrayUnit);
		}
	}


	private void setMoneyData(){
		if(baseContentEntity != null){
			String montrayUnit = CostUtil.Number2RMBUpperCase(new BigDecimal(baseContentEntity.getCount_money()));
			tv_cost_money_uppercase.setText(montrayUnit == null ? "":montrayUnit);
			try {
				All_Cost_Money = Float.parseFloat(baseContentEntity.getCount_money());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			tv_cost_total_money.setText(baseContentEntity.getCount_money() + " 元");
		}
	}


    /**
     * 数据初始化
     */
    private void setData() {
        // For each list, sums the parsable amounts, skipping null and non-numeric values. A kind
        // whose sum is above 0 adds to All_Cost_Money, shows its row and label, and restyles the
        // sep1 header. Example: hotel amounts "200", "abc" and null give 200.
        Log.i("main_list_size", main_list.size() + "");
        Log.i("acc_list_size", acc_list.size() + "");
        Log.i("downtown_list_size", downtown_list.size() + "");
        Log.i("others_list_size", others_list.size() + "");
        Log.i("other_list_size", other_list.size() + "");
        if (main_list != null) {
            Log.i("main_list", "if");
            int size = main_list.size();
            float total_money = 0;
            for (int i = 0; i < size; i++) {
                MainFeeEntity fee = main_list.get(i);
                String travel_expense_total = fee.getTravel_expense_total();
                if (travel_expense_total != null) {
                    try {
                        total_money += Float.parseFloat(travel_expense_total);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            Log.i("total_money", total_money + "");
            // Only a positive sum counts, so a kind whose amounts are all zero or unparsable
            // leaves its row as it was.
            if (total_money > 0) {
                All_Cost_Money += total_money;
                // 大于0的时候才显示出来
                ll_main_detail.setVisibility(View.VISIBLE);
                sep1.setVisibility(View.VISIBLE);
                tv_main_detail.setText("￥" + String.valueOf(total_money) + " 元");
                showDetalInfoView();
            }
        }
        if (acc_list != null) {
            Log.i("acc_list", "if");
            int size = acc_list.size();
            float total_money = 0;
            for (int i = 0; i < size; i++) {
                MainFeeEntity.AccFeeEntity accfee = acc_list.get(i);
                String acc_travel_expense_total = accfee.getAcc_tv_travel_expense_money();
                if (acc_travel_expense_total != null) {
                    try {
                        total_money += Float.parseFloat(acc_travel_expense_total);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            Log.i("total_money", total_money + "");
            if (total_money > 0) {
                All_Cost_Money += total_money;
                // 大于0的时候才显示出来
                rl_acc_detail.setVisibility(View.VISIBLE);
                tv_acc_detail.setText("￥" + String.valueOf(total_money) + " 元");
                sep2.setVisibility(View.VISIBLE);
                showDetalInfoView();
            }
        }
        if (downtown_list != null) {
            Log.i("downtown_list", "if");
            int size = downtown_list.size();
            float total_money = 0;
            for (int i = 0; i < size; i++) {
                MainFeeEntity.DownTownEntity downtown = downtown_list.get(i);
                String downtown_travel_expense_total = downtown.getDowntown_tv_travel_expense_money();
                if (downtown_travel_expense_total != null) {
                    try {
                        total_money += Float.parseFloat(downtown_travel_expense_total);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            Log.i("total_money", total_money + "");
            if (total_money > 0) {
                All_Cost_Money += total_money;
                // 大于0的时候才显示出来
                rl_downtown_detail.setVisibility(View.VISIBLE);
                tv_downtown_detail.setText("￥" + String.valueOf(total_money) + " 元");
                sep3.setVisibility(View.VISIBLE);
                showDetalInfoView();
            }
        }
        if (others_list != null) {
            Log.i("others_list", "if");
            int size = others_list.size();
            float total_money = 0;
            for (int i = 0; i < size; i++) {
                MainFeeEntity.OtherFeeEntity others_fee = others_list.get(i);
                String others_travel_expense_total = others_fee.getSumm_tv_travel_money();
                if (others_travel_expense_total != null) {
                    try {
                        total_money += Float.parseFloat(others_travel_expense_total);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            Log.i("total_money", total_money + "");
            if (total_money > 0) {
                All_Cost_Money += total_money;
                // 大于0的时候才显示出来
                rl_others_detail.setVisibility(View.VISIBLE);
                tv_others_detail.setText("￥" + String.valueOf(total_money) + " 元");
                sep4.setVisibility(View.VISIBLE);
                showDetalInfoView();
            }
        }

        if (other_list != null) {
            Log.i("other_list", "if");
            int size = other_list.size();
            float total_money = 0;
            for (int i = 0; i < size; i++) {
                MainFeeEntity.OtherEntity other = other_list.get(i);
                String other_travel_expense_total = other.getOther_tv_travel_money();
                if (other_travel_expense_total != null) {
                    try {
                        total_money += Float.parseFloat(other_travel_expense_total);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            if (total_money > 0) {
                All_Cost_Money += total_money;
                // 大于0的时候才显示出来
                rl_other_detail.setVisibility(View.VISIBLE);
                sep5.setVisibility(View.VISIBLE);
                tv_other_detail.setText("￥" + String.valueOf(total_money) + " 元");
                showDetalInfoView();
            }
        }
    }



    /**
     * 展示popuwindow右上角弹出框
     */
    private void showTitleRightPopuWindow() {
        // Shows the sendArray items under the title icon, shifted 100dp to the left.
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cost_main_popu, null);
        mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ListView mContentListView = (ListView) view.findViewById(R.id.popu_listview);
        mContentListView.setBackgroundResource(R.drawable.notice_more_toast_bg_right);
        ArrayAdapter adapter = new ArrayAdapter(CostTravelProActivity.this, R.layout.cost_popu_item, R.id.popu_text, sendArray);
        mContentListView.setAdapter(adapter);
        mContentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
            }
        });
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        // A background drawable lets the focusable, outside-touchable window close on a touch
        // outside it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.showAsDropDown(title_right_icon, -DisplayUtil.dip2px(this, 100), 0);
        mPopupWindow.update();
    }



    // Chooses and wires the bottom bar from the record state, the current user and the extras.
    // Later rules override earlier ones: the applicant rule sets 0 only if nothing was chosen, a
    // waiting auditor sets 1, and the applicant of a refused record sets 2.
    private void setButtomView() {
        View premoteView = getLayoutInflater().inflate(R.layout.approve_detail_buttom_layout_premote, null);
        // Only the applicant of a pending record gets the forward and withdraw bar.
        if("0".equals(actionInfoEntity.getActive())){
            if(GlobalVar.UserInfo.member_id.equals(actionInfoEntity.getMember_id())){
                ll_approve_bottom.addView(premoteView);
                if(which_bottom==-1){
                    which_bottom = 0;
                }
            }
        }
        // Kept for resubmit, which sends it.
        refuse_flow_action_id = actionInfoEntity.getFlow_action_id();
        View agreeView = getLayoutInflater().inflate(R.layout.approve_detail_buttom_layout_agree, null);
        Collection<String> list = new ArrayList<>();
        if (actionInfoEntity.getWaiting_audit() != null) {
            for (String m : actionInfoEntity.getWaiting_audit()) {
                list.add(m);
            }
        }
        // The agree bar needs auditor context from either extra, a pending record, and the current
        // user among the waiting auditors.
        if ("1".equals(whichButtom) || "2".equals(member_identity)) {
            if ("0".equals(actionInfoEntity.getActive()))
                if (list.contains(GlobalVar.UserInfo.member_id)) {
                    ll_approve_bottom.addView(agreeView);
                    which_bottom = 1;
                }
        }
        View repeatView = getLayoutInflater().inflate(R.layout.approve_detail_buttom_layout_repeat, null);

        if ("2".equals(actionInfoEntity.getActive())) {
            if(GlobalVar.UserInfo.member_id.equals(actionInfoEntity.getMember_id())){
                ll_approve_bottom.addView(repeatView);
                which_bottom = 2;
            }
        }
        // The buttons come from whichever view is chosen; a view not added to ll_approve_bottom
        // only changes its own visibility.
        if (which_bottom == 0) {
            premoteView.setVisibility(View.VISIBLE);
            agreeView.setVisibility(View.GONE);
            btn_cancel = (Button) premoteView.findViewById(R.id.btn_cancel);
            btn_confirm = (Button) premoteView.findViewById(R.id.btn_confirm);
        } else if (which_bottom == 1) {
            agreeView.setVisibility(View.VISIBLE);
            premoteView.setVisibility(View.GONE);
            btn_cancel = (Button) agreeView.findViewById(R.id.btn_cancel);
            btn_confirm = (Button) agreeView.findViewById(R.id.btn_confirm);
        } else if (which_bottom == 2) {
            LinearLayout layout = (LinearLayout) repeatView.findViewById(R.id.submit_layout);
            layout.setOnClickListener(this);
        } else if (which_bottom == 4) {
            premoteView.setVisibility(View.GONE);
            agreeView.setVisibility(View.GONE);
            repeatView.setVisibility(View.GONE);
        }

        // which_bottom 3 reuses the forward bar, and it comes only from the showWhichButtom extra.
        if (which_bottom == 3) {
            agreeView.setVisibility(View.GONE);
            premoteView.setVisibility(View.VISIBLE);
            btn_cancel = (Button) premoteView.findViewById(R.id.btn_cancel);
            btn_confirm = (Button) premoteView.findViewById(R.id.btn_confirm);
        }
        if (btn_cancel != null) {
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	// member_identity overrides whichButtom: "1" becomes "0" and "2" becomes "1".
                	// whichButtom must then hold an integer string for parseInt.
                	if(!TextUtils.isEmpty(member_identity)){
                		if(member_identity.equals("1")){
                			whichButtom = "0";
                		}else if(member_identity.equals("2")){
                			whichButtom = "1";
                		}
                	}
                    // 0 withdraws after confirmation; 1 opens the remark dialog and refuses with
                    // active 2.
                    if (Integer.parseInt(whichButtom) == 0) {//撤回
                        showRebackDialog();
                    } else if (Integer.parseInt(whichButtom) == 1) {//拒绝
                        showEditDialog("拒绝", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EditText contentView = (EditText) confirmDialog.getContentView().findViewById(R.id.edit_content);
                                switch (v.getId()) {
                                    case R.id.btn_confirm:
                                        aduit(2, contentView.getText().toString());
                                        break;
                                }
                                closeKeyboard();
                                confirmDialog.dismiss();
                            }
                        }, 0);
                    }
                }
            });
        }
        if (btn_confirm != null) {
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	if(!TextUtils.isEmpty(member_identity)){
                    	if("1".equals(member_identity)){//申请人
                    		whichButtom = "0";
                    	}else if("2".equals(member_identity)){//审批人
                    		whichButtom = "1";
                    	}
                	}
                    // 0 forwards to other auditors; 1 opens the remark dialog and agrees with
                    // active 1.
                    if (Integer.parseInt(whichButtom) == 0) {//转发
                        premote();
                    } else if (Integer.parseInt(whichButtom) == 1) {//同意
                        showEditDialog("同意", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EditText contentView = (EditText) confirmDialog.getContentView().findViewById(R.id.edit_content);
                                switch (v.getId()) {
                                    case R.id.btn_confirm:
                                        aduit(1, contentView.getText().toString());
                                        break;
                                }
                                closeKeyboard();
                                confirmDialog.dismiss();
                            }
                        }, 0);

                    }
                }
            });
        }
    }


    /**
     * 撤回申请接口
     */

    private void rebackApply() {
        // Posts the record id to REBACK_APPLY. Code "0" returns RESULT_OK and finishes; other
        // codes show the server message.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("flowActionId", actionInfoEntity.getFlow_action_id());
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.REBACK_APPLY;
        httpHelperBean.isParse = false;
        ProgressDialogUtils.showProgress("正在提交", true, mcontext);
        HttpHelpers.xutilsPostRequest(mcontext, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responese) {
                ProgressDialogUtils.hideProgress();
                if (responese != null) {
                    String result = responese.result;
                    System.out.println(result);
                    BaseResultEntity resultEntity = CostUtil.prase(result, BaseResultEntity.class);
                    if ("0".equals(resultEntity.getCode())) {
                        Toast.makeText(mcontext, "操作成功", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        CostTravelProActivity.this.finish();
                    } else {
                        ShowServiceMessage.Show(mcontext, resultEntity.getCode());
                    }
                }
            }

            @Override
            public void onFailure(HttpException exception, String msg) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(mcontext, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    // The dialog's typed text is not sent; confirming only withdraws.
    public void showRebackDialog() {

        MeettingReceiptDialog dialog = new MeettingReceiptDialog(mcontext, false);
        dialog.setConfirmCallBack(new MeettingReceiptDialog.ConfirmCallBack() {
            @Override
            public void clickdo(String content) {
                rebackApply();
            }
        });
        // Title and button text are set after show, on the dialog's views.
        dialog.show();
        dialog.setTitle("是否确认撤回此申请?");
        dialog.setApprovaleditHinte();
        dialog.sure_tv.setText(getString(R.string.ok));
    }


    // Needs the confirmDialog built by showEditDialog; its edit field loses the keyboard.
    public void closeKeyboard() {
        EditText contentView = (EditText) confirmDialog.getContentView().findViewById(R.id.edit_content);
        InputMethodUtils.closeInputMethod(mcontext, contentView);
    }


    // Passes the current waiting auditors, the record id and the type name to CostPremoteActivity.
    private void premote() {
        Bundle bundle = new Bundle();
        ArrayList<String> member_id_list = new ArrayList<String>();
        member_id_list.addAll(actionInfoEntity.getWaiting_audit());
        bundle.putStringArrayList("member_id_list", member_id_list);
        bundle.putString("flow_action_id", actionInfoEntity.getFlow_action_id());
        bundle.putString("flow_type_name", actionInfoEntity.getFlow_type_name());
        jumpToPage(CostPremoteActivity.class, bundle);
    }


    public void jumpToPage(Class<?> clz, Bundle b) {
        Intent intent = new Intent(this, clz);
        intent.putExtras(b);
        startActivity(intent);
    }


    /**
     * 审批：同意或拒绝
     *
     * @param active
     * @param content
     */
    private void aduit(int active, String content) {
        // Sends the decision: active 1 agrees and 2 refuses, with the remark as context. The audit
        // id from the extras wins over the record's own. Code "0" returns RESULT_OK and finishes.
        HashMap<String, Object> approveParams = new HashMap<String, Object>();
        approveParams.put("token", Login_util.getInstance().getToken(this));
        if (flow_audit_id == null || TextUtils.isEmpty(flow_audit_id)) {
            approveParams.put("flow_audit_id", actionInfoEntity.getFlow_audit_id());
        } else {
            approveParams.put("flow_audit_id", flow_audit_id);
        }
        approveParams.put("active", active);
        approveParams.put("context", content);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = approveParams;
        httpHelperBean.url = HttpAddress.AUDIT_FLOW_ACTIOIN;
        httpHelperBean.isParse = false;
        Log.i("context", "" + content);
        ProgressDialogUtils.showProgress("正在提交", true, mcontext);
        HttpHelpers.xutilsPostRequest(mcontext, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responese) {
                ProgressDialogUtils.hideProgress();
                if (responese != null) {
                    String result = responese.result;
                    System.out.println(result);
                    BaseResultEntity resultEntity = CostUtil.prase(result, BaseResultEntity.class);
                    if ("0".equals(resultEntity.getCode())) {
                        Toast.makeText(mcontext, "操作成功", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        mcontext.finish();
                    } else {
                        ShowServiceMessage.Show(mcontext, resultEntity.getCode());
                    }
                }
            }

            @Override
            public void onFailure(HttpException exception, String msg) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(mcontext, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    // Loads the record by id and identity, then fills every detail view. which_bottom is preset
    // before the request: "1" gives 0, anything else gives 1.
    private void getActionInfo(final String flow_action_id,String member_identity){
    	if("1".equals(member_identity)){
    		which_bottom = 0;
    	}else{
        	which_bottom = 1;
    	}
		
		// Progress stays up until the callback; success and failure both hide it.
		ProgressDialogUtils.showProgress("正在加载", true, mcontext);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(mcontext));
		params.put("flow_action_id", flow_action_id);
		params.put("member_identity", member_identity);
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.url = HttpAddress.SEARCH_FLOW_DETAIL;
		httpHelperBean.params = params;
		HttpHelpers.xutilsPostRequest(mcontext, httpHelperBean, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogUtils.hideProgress();
				String result = responseInfo.result;
				if(result != null){
					Log.i("result", result);
					SearchFlowResult prase = CostUtil.prase(result, SearchFlowResult.class);
					if(prase != null){
						if("0".equals(prase.getCode())){
							actionInfoEntity = prase.getData().getAction_info();
							baseContentEntity = actionInfoEntity.getContent();
							link_impress = baseContentEntity.getLink_imprest();
							link_impress_name = baseContentEntity.getLink_imprest_name();
							link_outwork = baseContentEntity.getLink_imprest_outwork();
							String active = actionInfoEntity.getActive();
							// A withdrawn record (active "4") replaces the whole layout with the
							// withdrawn page, whose back button only finishes; the bound form
							// views are no longer on screen.
							if("4".equals(active)){
								setContentView(R.layout.cost_backed_page);
								TextView title = (TextView) findViewById(R.id.tv_title);
								findViewById(R.id.re_title_right).setVisibility(View.GONE);
								findViewById(R.id.re_title_left).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										finish();
									}
								});
								title.setText(actionInfoEntity.getFlow_type_name());
							}else{
								// Rows without linked data are hidden, and the linked advance
								// record and workflow are fetched when their ids exist.
								if(TextUtils.isEmpty(link_outwork)){
									setViewStatus(View.GONE,rl_travel_cost_rel_travel_approve);
								}
								if(!TextUtils.isEmpty(link_impress)){
									getDetailInfoByFlowActionId(link_impress);
								}else{
									setViewStatus(View.GONE,rl_travel_cost_rel_advance_approve);
								}
								workflow_action_id = baseContentEntity.getLink_workflow_action_id();
								if(!TextUtils.isEmpty(workflow_action_id)){
									getLink_WorkflowInfo(workflow_action_id);
								}else{
									setViewStatus(View.GONE,rl_link_workflow);
								}
								if(actionInfoEntity != null){
						    		clz = ResourcesCalssMap.getMenuClass(actionInfoEntity.getFlow_type_id());
						    		if(clz != null){
						    			LogUtils.erroLog("clz:",clz.toString());
						    			actionBundle.putSerializable("ActionInfoEntity", actionInfoEntity);
						    			// The linked screen gets showWhichButtom "4", which this
						    			// class's setButtomView treats as hiding its bars.
						    			actionBundle.putString("showWhichButtom", "4");
						    			actionBundle.putString("flow_action_id", flow_action_id);
						    		}
						    	}
								// setTopApproveStep also runs setViewData. setButtomView comes
								// last because it reads the record's state and waiting list.
								setTopApproveStep();
								setViewData();
								setButtomView();
							}

						
						}else{
							ShowServiceMessage.Show(mcontext,prase.getCode());
						}
					}
					
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtils.hideProgress();
				Toast.makeText(mcontext, getResources().getString(R.string.network_request_failed), Toast.LENGTH_SHORT).show();
			}
		});
    }


	// Loads the linked advance record as an auditor (member_identity "2") to get its serial number
	// and screen class, then sends handler message 0 to show the link name and row.
	private void getDetailInfoByFlowActionId(final String flow_action_id){

		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(mcontext));
		params.put("flow_action_id", ""+ flow_action_id);
		params.put("member_identity", "2");
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.SEARCH_FLOW_DETAIL;
		HttpHelpers.xutilsPostRequest(mcontext, httpHelperBean, new RequestCallBack<String>() {
	
			// Failures are ignored: the row stays hidden and clz keeps its previous value.
			@Override
			public void onFailure(HttpException error, String msg) { }

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				 if(result != null){
					 Log.i("RESULT", ""+result);
					 SearchFlowResult prase = CostUtil.prase(result, SearchFlowResult.class);
					 if(prase != null){
					 	// A non-"0" code returns before anything is stored, and an unparsable body
					 	// also skips the handler.
					 	if("0".equals(prase.getCode())){
					 		sn = prase.getData().getAction_info().getContent().getSn();
					 	}else{
					 		return;
					 	}
							// This load overwrites clz and actionBundle even when getActionInfo
							// set them first.
							clz = ResourcesCalssMap.getMenuClass(prase.getData().getAction_info().getFlow_type_id());
				    		if(clz != null){
				    			LogUtils.erroLog("clz:",clz.toString());
				    			actionBundle.putSerializable("ActionInfoEntity", prase.getData().getAction_info());
				    			actionBundle.putString("showWhichButtom", "4");
				    			actionBundle.putString("flow_action_id", flow_action_id);
				    		}
					 	handler.sendEmptyMessage(0);
					 }
					 
				 }
					
				}
			});
		
	}


    // Styles sep1 as the fee header. It reassigns the shared layoutParams field, which is why
    // onClick re-reads the step container's params before animating.
    private void showDetalInfoView(){
        sep1.setVisibility(View.VISIBLE);
        layoutParams = sep1.getLayoutParams();
        layoutParams.height = DisplayUtil.dip2px(mcontext, 30);
        sep1.setGravity(Gravity.CENTER_VERTICAL);
        sep1.setPadding(DisplayUtil.dip2px(mcontext, 15),0,0,0);
        sep1.setTextColor(getResources().getColor(R.color.gray));
        sep1.setLayoutParams(layoutParams);
        sep1.setText("费用项明细");
    }

	// Builds a remark dialog with the given title. The keyboard opens when its view is created,
	// and onClickListener decides what confirm does.
	public void showEditDialog(final String title, View.OnClickListener onClickListener ,int inputType) {
		confirmDialog = ConfirmDialog.newInstance(R.layout.dialog_edit_content_normal, onClickListener,new ConfirmDialog.OnCreateViewListener() {
			
			@Override
			public void onCreateViewFinish(View dialogInitView) {
				TextView editText = (TextView) dialogInitView.findViewById(R.id.txt_primary);
				final EditText editContent = (EditText) dialogInitView.findViewById(R.id.edit_content);
				editText.setText(title);
				editContent.setHint("说些什么");
				
				InputMethodUtils.showInputMethod(mcontext, editContent);
			}
		});
		// Callers pass 0 as the input type.
		confirmDialog.setInputTextType(inputType);
		confirmDialog.show(((FragmentActivity) mcontext).getSupportFragmentManager(), "edit");
	}
}
