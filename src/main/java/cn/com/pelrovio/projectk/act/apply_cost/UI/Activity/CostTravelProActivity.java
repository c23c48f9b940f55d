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

/**
 * This screen shows a travel cost claim and opens a details or edit page for each fee kind. It is
 * also the click listener for its own views.
 */
public class CostTravelProActivity extends FragmentActivity implements View.OnClickListener{
    private Activity mcontext;
    private ViewGroup.LayoutParams layoutParams;
    String memberId;
    String flow_action_id;
    String workflow_action_id;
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
    boolean SHOW_STEP_DETAIL = true;
    StringBuilder member_id = new StringBuilder();
    private ConfirmDialog confirmDialog;
    private String draft;
    boolean hasDataChanged = false;
    boolean remit;
    String sn;
    String refuse_flow_action_id = "";
    boolean saveDraftBox = false;
    private static final int OR_MODE = 2;
    private static final int AND_MODE = 1;
    private String whichButtom = "";
    private LinkedList<AduitFlowEntity> topStepList = new LinkedList<>();
    private int which_bottom = -1;
    private String back_Items[] = {"保存草稿", "离开", "取消"};
    private String flow_audit_id = "";
    ConfirmDialog mShareDialog;
    private String link_impress;
    private String link_outwork;
    private String link_impress_name;
    private int uploadSuccessNum = 0;
    private ArrayList<CostFileEntity> extra_file = new ArrayList<>();

    public Button btn_cancel;
    public Button btn_confirm;
    PopupWindow mPopupWindow;
    private String[] sendArray;
    private StringBuilder travel_multi_id;
    private StringBuilder travel_single_id;
    String wait_to_do;
    private Bundle actionBundle = new Bundle();
    private String member_identity = "";

    /**
     * ButterKnife fills these fields when binding runs, so they stay null until then. They must
     * not be private, because the generated binder assigns them directly.
     */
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

    private Uri photoUri;
    private ArrayList<File> imageList = new ArrayList<File>();
    AdapterView.OnItemClickListener mOnChooseImagesListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // With no external storage, a toast is shown and neither the camera nor the album is
            // opened. List positions other than 0 and 1 are ignored.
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

    private File mTmpFile;

    @Bind(R.id.ll_travel_cost_project_name) LinearLayout ll_travel_cost_project_name;
    @Bind(R.id.ll_travel_cost_project_sn) LinearLayout ll_travel_cost_project_sn;
    @Bind(R.id.ll_travel_cost_budget_subject) LinearLayout ll_travel_cost_budget_subject;
    @Bind(R.id.ll_travel_cost_staff_belong_depart) LinearLayout ll_travel_cost_staff_belong_depart;

    Class clz;

    /**
     * These lists are static, so they are shared by every instance of this activity and keep their
     * contents after it closes. The edit pages receive whichever entries were loaded last.
     */
    public static ArrayList<MainFeeEntity> main_list = new ArrayList<MainFeeEntity>();
    public static ArrayList<MainFeeEntity.AccFeeEntity> acc_list = new ArrayList<MainFeeEntity.AccFeeEntity>();
    public static ArrayList<MainFeeEntity.DownTownEntity> downtown_list = new ArrayList<MainFeeEntity.DownTownEntity>();
    public static ArrayList<MainFeeEntity.OtherFeeEntity> others_list = new ArrayList<MainFeeEntity.OtherFeeEntity>();
    public static ArrayList<MainFeeEntity.OtherEntity> other_list = new ArrayList<MainFeeEntity.OtherEntity>();
    private float main_total_money;
    private int main_pieces;
    private float acc_total_money;
    private int acc_pieces;
    /**
     * These detail texts are static like the lists above, so they keep their values from one claim
     * to the next.
     */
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
    int main_downtown_max_size;
    int main_sub_other_max_size;
    int main_traffic_max_size;
    int hotel_max_size;

    // 0：显示关联的预支审批；1：提交
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The name is shown first and then the row is made visible, so
                    // link_impress_name should already hold the text before message 0 is sent.
                    tv_travel_cost_rel_advance_approve.setText(link_impress_name);
                    rl_travel_cost_rel_advance_approve.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    // This case reads actionInfoEntity, which must be set before message 1 is sent
                    // or this line throws NullPointerException.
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
            // Every view using this listener must carry one of the string tags below. A view with
            // no tag throws NullPointerException here, and an unknown tag falls to default and
            // does nothing.
            String tag = v.getTag().toString();
            switch (tag) {
                // Each fee kind has a type value from 1 to 5, the same on the details page and the
                // edit page. When draft is empty, the details page gets baseContentEntity and the
                // totals. Otherwise the edit page gets the static list for that kind.
                case "ll_main_detail": {
                    // The break inside this if leaves the whole switch, so the edit-page code
                    // below it runs only when draft is non-empty. The same pattern holds in the
                    // next three cases.
                    if (TextUtils.isEmpty(draft)) {
                        Intent intent = new Intent();
                        intent.setClass(mcontext, CostProDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "1");
                        bundle.putSerializable("baseContentEntity", baseContentEntity);
                        // Totals are turned into text with Java's default float format, so the
                        // details page receives for example "120.5" for 120.5f and "0.0" for zero.
                        // Piece counts arrive as plain integers such as "3".
                        bundle.putString("total_money", "" + main_total_money);
                        bundle.putString("total_pieces", "" + main_pieces);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    }
                    Intent intent = new Intent();
                    intent.setClass(mcontext, AddTravelCostApplyActivity.class);
                    // If baseContentEntity is null, the edit page is not opened and the tap has no
                    // visible effect.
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
                    // Here the bundle is built before the null check, unlike the first case. The
                    // result is the same, because the bundle is only sent when baseContentEntity
                    // is set.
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
                // This kind always opens the details page, even for a draft, so unlike the four
                // cases above it has no edit branch.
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
}
