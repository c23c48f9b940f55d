/*
 * Handles every tap on a travel cost application form through one switch on the view id, which
 * sends each row to a text prompt, a member or department picker, a date popup, a payment-method
 * dialog or another screen. Entered expense items live in five static lists; each detail row sums
 * a list's piece counts and hands the list, that sum and the shown money total to
 * AddTravelCostApplyActivity with a type code from "1" to "5". Three string fields, whichButtom,
 * member_identity and wait_to_do, pick the behaviour of the workflow and approval rows. When all
 * three are empty those rows start RelateTraAndPreActivity for a result with request code 888 or
 * 999. Otherwise they open a detail screen instead.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import cn.com.pelrovio.projectk.act.apply_cost.entity.MainFeeEntity;
import cn.com.pelrovio.projectk.act.clock.BukaDetailActivity;
import cn.com.pelrovio.projectk.act.home.myfile.NoScrollListview;
import cn.com.pelrovio.projectk.act.im.ListDialogFragment;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowDetailActivity;
import cn.com.pelrovio.projectk.base.DateUtils;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.util.AnimationUtils;
import cn.com.pelrovio.projectk.util.MemberSelectHelper;
import cn.com.xinnetapp.projectk.act.R;
import com.lanlalia.date.util.PopYearMonthDayHelper;
import java.util.ArrayList;
import java.util.Date;

/**
 * Screen for filling in and viewing a travel cost application.
 */
public class CostTravelProActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Points at the activity itself. It serves as the Context for intents and dialogs and as the
     * caller of startActivityForResult in the department case.
     */
    private Activity mcontext = this;
    @Bind(R.id.show_aprove_step) LinearLayout show_aprove_step;
    @Bind(R.id.iv_show_aprove_step) ImageView iv_show_aprove_step;
    @Bind(R.id.cost_menu_top_aprove_listview_layout) LinearLayout cost_menu_top_aprove_listview_layout;
    @Bind(R.id.cost_menu_top_aprove_listview) NoScrollListview cost_menu_top_aprove_listview;
    @Bind(R.id.iv_back) ImageView iv_back;
    /**
     * Checked only for emptiness. A non-empty value lets the advance-approval row open clz when
     * whichButtom is set; otherwise that tap does nothing.
     */
    private String link_impress;
    @Bind(R.id.title_right_icon) ImageView title_right_icon;
    @Bind(R.id.rl_travel_cost_rel_advance_approve) RelativeLayout rl_travel_cost_rel_advance_approve;
    @Bind(R.id.rl_travel_cost_rel_travel_approve)  RelativeLayout rl_travel_cost_rel_travel_approve;
    @Bind(R.id.rl_pay_way)  RelativeLayout rl_pay_way;
    @Bind(R.id.ll_account_create) LinearLayout ll_account_create;
    @Bind(R.id.tv_account_create) TextView tv_account_create;
    @Bind(R.id.ll_account) LinearLayout ll_account;
    @Bind(R.id.tv_account) TextView tv_account;
    @Bind(R.id.ll_receipt_department) LinearLayout ll_receipt_department;
    @Bind(R.id.ll_details) LinearLayout ll_details;
    @Bind(R.id.ll_comments) LinearLayout ll_comments;
    @Bind(R.id.tv_cost_travel_comment) TextView tv_cost_travel_comment;
    @Bind(R.id.ll_travel_cost_theme)  LinearLayout ll_travel_cost_theme;
    @Bind(R.id.ll_travel_cost_people)  LinearLayout ll_travel_cost_people;
    @Bind(R.id.ll_travel_cost_staff_property)     LinearLayout ll_travel_cost_staff_property;
    @Bind(R.id.ll_travel_cost_staff_belong_depart)  LinearLayout ll_travel_cost_staff_belong_depart;
    @Bind(R.id.ll_travel_cost_staff_belong_area)  LinearLayout ll_travel_cost_staff_belong_area;
    @Bind(R.id.ll_travel_cost_start_time)  LinearLayout ll_travel_cost_start_time;
    @Bind(R.id.ll_travel_cost_back_time)  LinearLayout ll_travel_cost_back_time;
    @Bind(R.id.rl_travel_cost_place)  LinearLayout rl_travel_cost_place;
    @Bind(R.id.ll_travel_cost_with_staff)  LinearLayout ll_travel_cost_with_staff;
    @Bind(R.id.ll_travel_cost_project_sn)  LinearLayout ll_travel_cost_project_sn;
    @Bind(R.id.ll_travel_cost_project_name)  LinearLayout ll_travel_cost_project_name;
    @Bind(R.id.ll_travel_cost_budget_subject)  LinearLayout ll_travel_cost_budget_subject;
    @Bind(R.id.rl_travel_cost_add_new) RelativeLayout rl_travel_cost_add_new;
    @Bind(R.id.rl_others_detail) RelativeLayout rl_others_detail;
    @Bind(R.id.rl_other_detail) RelativeLayout rl_other_detail;
    @Bind(R.id.rl_downtown_detail) RelativeLayout rl_downtown_detail;
    @Bind(R.id.rl_acc_detail) RelativeLayout rl_acc_detail;
    @Bind(R.id.rl_link_workflow) LinearLayout rl_link_workflow;
    @Bind(R.id.tv_main_detail) TextView tv_main_detail;
    @Bind(R.id.tv_acc_detail) TextView tv_acc_detail;
    @Bind(R.id.tv_downtown_detail) TextView tv_downtown_detail;
    @Bind(R.id.tv_other_detail) TextView tv_other_detail;
    @Bind(R.id.tv_others_detail) TextView tv_others_detail;
    @Bind(R.id.ll_main_detail) LinearLayout ll_main_detail;
    @Bind(R.id.rl_travel_cost_take_picture) RelativeLayout rl_travel_cost_take_picture;
    /**
     * These lists are static, so they belong to the class rather than to one screen instance and
     * keep their items across instances in the same process. Each detail case below passes its
     * whole list under its own key through putSerializable.
     */
    public static ArrayList<MainFeeEntity> main_list = new ArrayList<MainFeeEntity>();
    public static ArrayList<MainFeeEntity.AccFeeEntity> acc_list = new ArrayList<MainFeeEntity.AccFeeEntity>();
    public static ArrayList<MainFeeEntity.DownTownEntity> downtown_list = new ArrayList<MainFeeEntity.DownTownEntity>();
    public static ArrayList<MainFeeEntity.OtherFeeEntity> others_list = new ArrayList<MainFeeEntity.OtherFeeEntity>();
    public static ArrayList<MainFeeEntity.OtherEntity> other_list = new ArrayList<MainFeeEntity.OtherEntity>();
    /**
     * Refreshed from the step list's container on each toggle of the approval steps, just before
     * the show or hide animation runs.
     */
    private ViewGroup.LayoutParams layoutParams;
    /**
     * Handed to Integer.valueOf as the "action_id" extra for BukaDetailActivity, so a non-empty
     * value must be a decimal integer string or the tap throws NumberFormatException.
     */
    private String link_outwork;
   /**
    * Raw Class of the screen the advance-approval row opens together with actionBundle. It must be
    * set before that row is tapped in any detail-view branch, or the Intent has no target
    * component.
    */
   Class clz;
    /**
     * Passed unchanged as the "workflow_action_id" extra when the workflow row opens
     * WorkFlowDetailActivity.
     */
    String workflow_action_id;
    private ListItemDialog dialog;
    /**
     * Becomes true only when the first payment option is picked and false for the other two. Each
     * pick overwrites it, so it always matches the latest choice.
     */
    boolean remit;
    /**
     * Any non-empty value moves the workflow and approval rows from picking a related record to
     * opening a detail screen. It ranks below whichButtom and member_identity in that check.
     */
    String wait_to_do ;
    int size = 0;
    /**
     * Dispatches on v.getId(), and any id not listed falls through with no effect. Request codes
     * given to inputContents, selectMembers and startActivityForResult tell the results apart: 888
     * is shared by the workflow row and the travel-approval row, which differ only in their
     * fromWhere extra (2 and 1).
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_aprove_step:
            case R.id.iv_show_aprove_step:
                // The container's params are read before the animation so the current height of
                // the step list is on hand.
                layoutParams = cost_menu_top_aprove_listview_layout.getLayoutParams();
                // SHOW_STEP_DETAIL holds the state before this tap. If the steps are shown, the
                // container collapses from the list's full height to 0; if not, a layout animation
                // is attached and the container grows to that height.
                if (SHOW_STEP_DETAIL) {
                    HideWorkFlowStepDetail(false, getTotalHeightofListView(cost_menu_top_aprove_listview), 0, cost_menu_top_aprove_listview_layout);
                } else {
                    // The layout animation has to be set before the expand call so the rows
                    // animate as they appear. The collapse path sets none.
                    cost_menu_top_aprove_listview.setLayoutAnimation(AnimationUtils.getAnimationController(""));
                    ShowWorkFlowStepDetail(getTotalHeightofListView(cost_menu_top_aprove_listview), 0, cost_menu_top_aprove_listview_layout);
                }
                // The flag flips only after the animation call, so the branch above always sees
                // the old state. The arrow icon then follows the new state: jt_2 when shown, jt_1
                // when hidden.
                SHOW_STEP_DETAIL = !SHOW_STEP_DETAIL;
                if (SHOW_STEP_DETAIL) {
                    iv_show_aprove_step.setImageResource(R.drawable.jt_2);
                } else {
                    iv_show_aprove_step.setImageResource(R.drawable.jt_1);

                }
                break;
            case R.id.submit_layout:
                resubmit();
                break;
            case R.id.iv_back:
                ShowSaveDraft();
                break;
            case R.id.title_right_icon:
                // With no whichButtom, the title icon acts as submit: checkValues must pass before
                // upLoadFiles runs, and a failed check does nothing more here. With whichButtom
                // set, it opens a popup menu instead.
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
                // The picker opens only when all three mode strings are empty and sends fromWhere
                // 2. Otherwise WorkFlowDetailActivity opens for viewing, with "view_detail" and
                // "fromWhere" both the string "1" and the current workflow_action_id.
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
                // Each text prompt gets its own request code (111, 222, 333, 444, 555, 666, 777,
                // 135, 123, 456, 789), a title, an input type and the TextView that shows the
                // value. That code is how the entered value gets back to the right field.
                inputContents(111, "输入主题", InputType.TYPE_CLASS_TEXT, tv_travel_cost_theme);
                break;
            case R.id.ll_travel_cost_people:
                // Request code 0 picks the traveller here, and 10086 picks the companions further
                // down. The three false flags are the same in both calls.
                MemberSelectHelper.selectMembers(mcontext, 0, "出差人", false, false, false);
                break;
            case R.id.ll_travel_cost_staff_property:
                inputContents(222, "员工性质", InputType.TYPE_CLASS_TEXT, tv_travel_cost_staff_property);
                break;
            case R.id.ll_travel_cost_staff_belong_depart:
                // Opens the department picker with the string extra "FromWhere" = "4" under
                // request code 66. Note the capital F, unlike the int "fromWhere" given to
                // RelateTraAndPreActivity.
                Intent intent1 = new Intent(mcontext, SelectDepartmentActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("FromWhere", "4");
                intent1.putExtras(bundle1);
                mcontext.startActivityForResult(intent1, 66);
                break;
            case R.id.ll_travel_cost_staff_belong_area:
                inputContents(333, "员工所属地", InputType.TYPE_CLASS_TEXT, tv_travel_cost_staff_belong_area);
                break;
            case R.id.ll_travel_cost_start_time:
                // Each tap builds a new popup that starts at the current time. On OK the chosen
                // Date is formatted as yyyy-MM-dd and written into the start-time view, and
                // cancelling leaves the view as it was.
                PopYearMonthDayHelper monthDayHourMinHelper = new PopYearMonthDayHelper(this);
                monthDayHourMinHelper.setTime(System.currentTimeMillis());
                monthDayHourMinHelper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {
                    @Override
                    public void returnDate(String time, Date date, int year, int month, int day) {
                        String start_time = DateUtils.getStringDate(date.getTime(), "yyyy-MM-dd");
                        setTextViewContent(start_time, tv_travel_cost_start_time);
                    }
                });
                monthDayHourMinHelper.show(ll_travel_cost_start_time);
                break;
            case R.id.ll_travel_cost_back_time:
                // Same flow as the start date, but the result goes to the back-time view. The
                // local is still called start_time.
                PopYearMonthDayHelper monthDayHourMinHelper1 = new PopYearMonthDayHelper(this);
                monthDayHourMinHelper1.setTime(System.currentTimeMillis());
                monthDayHourMinHelper1.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {
                    @Override
                    public void returnDate(String time, Date date, int year, int month, int day) {
                        String start_time = DateUtils.getStringDate(date.getTime(), "yyyy-MM-dd");
                        setTextViewContent(start_time, tv_travel_cost_back_time);
                    }
                });
                monthDayHourMinHelper1.show(ll_travel_cost_back_time);
                break;
            case R.id.rl_travel_cost_place:
                inputContents(444, "出差地点", InputType.TYPE_CLASS_TEXT, tv_travel_cost_place);
                break;
            case R.id.ll_travel_cost_with_staff:
                MemberSelectHelper.selectMembers(mcontext, 10086, "一同出差人", false, false, false);
                break;
            case R.id.ll_travel_cost_project_sn:
                inputContents(555, "项目号", InputType.TYPE_CLASS_TEXT, tv_travel_cost_project_sn);
                break;
            case R.id.ll_travel_cost_project_name:
                inputContents(666, "项目名称", InputType.TYPE_CLASS_TEXT, tv_travel_cost_project_name);
                break;
            case R.id.ll_main_detail:
                // The piece total skips null entries and null counts. A count that isn't an
                // integer prints a stack trace and adds nothing, so counts "2", null, "x" and "3"
                // give pc1 = 5.
                int pc1 = 0;
                for (int i = 0; i < main_list.size(); i++) {
                    MainFeeEntity mainFeeEntity = main_list.get(i);
                    if (mainFeeEntity != null && mainFeeEntity.getTravel_piece_count() != null) {
                        try {
                            pc1 += Integer.parseInt(mainFeeEntity.getTravel_piece_count());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // AddTravelCostApplyActivity gets type "1", the list itself, the money total as
                // the text currently shown in tv_main_detail, and the piece sum turned into a
                // string.
                Intent main_intent = new Intent();
                main_intent.setClass(mcontext, AddTravelCostApplyActivity.class);
                Bundle main_bundle = new Bundle();
                main_bundle.putSerializable("main_list", main_list);
                main_bundle.putString("type", "1");
                main_bundle.putString("total_money", tv_main_detail.getText().toString());
                main_bundle.putString("total_pieces", pc1 + "");
                main_intent.putExtras(main_bundle);
                startActivity(main_intent);
                break;
            case R.id.rl_acc_detail:
                // Same summing rule as the first list, applied to acc_list through
                // getAcc_tv_travel_piece_count. The result is sent with type "2".
                int pc2 = 0;
                for (int i = 0; i < acc_list.size(); i++) {
                    MainFeeEntity.AccFeeEntity accFeeEntity = acc_list.get(i);
                    if (accFeeEntity != null && accFeeEntity.getAcc_tv_travel_piece_count() != null) {
                        try {
                            pc2 += Integer.parseInt(accFeeEntity.getAcc_tv_travel_piece_count());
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
                acc_bundle.putString("total_pieces", pc2 + "");
                acc_bundle.putString("total_money", tv_acc_detail.getText().toString());
                acc_intent.putExtras(acc_bundle);
                startActivity(acc_intent);
                break;
            case R.id.rl_downtown_detail:
                int pc3 = 0;
                // Same summing rule over downtown_list. It is sent with type "3" and the text of
                // tv_downtown_detail as the money total.
                for (int i = 0; i < downtown_list.size(); i++) {
                    MainFeeEntity.DownTownEntity downTownEntity = downtown_list.get(i);
                    if (downTownEntity != null && downTownEntity.getDowntown_tv_travel_piece_count() != null) {
                        try {
                            pc3 += Integer.parseInt(downTownEntity.getDowntown_tv_travel_piece_count());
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
                downtown_bundle.putString("total_pieces", pc3 + "");
                downtown_bundle.putString("total_money", tv_downtown_detail.getText().toString());
                downtown_intent.putExtras(downtown_bundle);
                startActivity(downtown_intent);
                break;
            case R.id.rl_others_detail:
                int pc4 = 0;
                // Same summing rule over others_list using getSumm_tv_travel_piece_count. It is
                // sent with type "4".
                for (int i = 0; i < others_list.size(); i++) {
                    MainFeeEntity.OtherFeeEntity otherFeeEntity = others_list.get(i);

                    if (otherFeeEntity != null && otherFeeEntity.getSumm_tv_travel_piece_count() != null) {
                        try {
                            pc4 += Integer.parseInt(otherFeeEntity.getSumm_tv_travel_piece_count());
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
                others_bundle.putString("total_pieces", pc4 + "");
                others_bundle.putString("total_money", tv_others_detail.getText().toString());
                others_intent.putExtras(others_bundle);
                startActivity(others_intent);
                break;
            case R.id.rl_other_detail:
                // Unlike the other four detail rows, type "5" sends no "total_pieces" extra, only
                // other_list and the shown money text.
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
                // Starts the option selection screen without asking for a result, so anything
                // added there does not come back through a request code from this switch.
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
                // Shows a two-item list built from the take_pic and choose_picture strings, with
                // -1 passed as the third argument. The user's choice is handled by
                // mOnChooseImagesListener.
                ListDialogFragment.newInstance(
                        new String[] { getResources().getString(R.string.take_pic),
                                getResources().getString(R.string.choose_picture) },
                        -1, mOnChooseImagesListener).show(getSupportFragmentManager(),
                        "dialog");
                break;
            case R.id.rl_travel_cost_rel_advance_approve:
                // The checks run in order: whichButtom, then member_identity, then wait_to_do, and
                // only when all are empty does the picker open. Only the whichButtom branch needs
                // link_impress; the other two detail branches open clz with actionBundle without
                // checking it.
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
                    // Picker mode for the advance approval: fromWhere 0 under request code 999,
                    // the only use of 999 in this switch.
                    Intent advcancdIntent = new Intent();
                    advcancdIntent.setClass(mcontext, RelateTraAndPreActivity.class);
                    Bundle advcandBundle = new Bundle();
                    advcandBundle.putInt("fromWhere", 0);
                    advcancdIntent.putExtras(advcandBundle);
                    startActivityForResult(advcancdIntent, 999);
                }
                break;
            case R.id.rl_travel_cost_rel_travel_approve:

                // Same order of checks as the advance-approval row. In the whichButtom branch
                // "member_identity" is always sent as the int 1, while the two branches below send
                // the member_identity field itself.
                if(!TextUtils.isEmpty(whichButtom))
                {
                    if(!TextUtils.isEmpty(link_outwork))
                    {
                        Intent intent = new Intent();
                        intent.setClass(mcontext, BukaDetailActivity.class);
                        // Reached only when link_outwork is non-empty, but it must still be
                        // numeric for Integer.valueOf to succeed.
                        intent.putExtra("action_id", Integer.valueOf(link_outwork));
                        intent.putExtra("member_identity", 1);
                        intent.putExtra("is_flow_auditor", 1);
                        startActivity(intent);
                    }
                }
                else if (!TextUtils.isEmpty(member_identity)) {
                    Intent intent = new Intent();
                    intent.setClass(mcontext, BukaDetailActivity.class);
                    // Integer.valueOf needs link_outwork to hold a decimal integer string. Null,
                    // empty or non-numeric text throws NumberFormatException, so null or empty
                    // text is skipped first.
                    if (TextUtils.isEmpty(link_outwork)) break;
                    intent.putExtra("action_id", Integer.valueOf(link_outwork));
                    intent.putExtra("member_identity", member_identity);
                    intent.putExtra("is_flow_auditor", 1);
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(wait_to_do)) {
                    // This guard runs before the Intent is built, so an empty link_outwork ends
                    // the case before any screen is started.
                    if (TextUtils.isEmpty(link_outwork)) break;
                    Intent intent = new Intent();
                    intent.setClass(mcontext, BukaDetailActivity.class);
                    intent.putExtra("action_id", Integer.valueOf(link_outwork));
                    intent.putExtra("member_identity", member_identity);
                    intent.putExtra("is_flow_auditor", 1);
                    startActivity(intent);
                } else {
                    // Picker mode for the travel approval: fromWhere 1 under request code 888, the
                    // same code the workflow row uses with fromWhere 2.
                    Intent travelIntent = new Intent();
                    travelIntent.setClass(mcontext, RelateTraAndPreActivity.class);
                    Bundle travelBundle = new Bundle();
                    travelBundle.putInt("fromWhere", 1);
                    travelIntent.putExtras(travelBundle);
                    startActivityForResult(travelIntent, 888);
                }
                break;
            case R.id.rl_pay_way:
                // The three labels are shown in this order, and the listener uses the tapped
                // position to look up the label it writes into tv_pay_way.
                String[] pay_way = new String[]{"汇款", "支票", "现金"};
                // This local dialog is the one the listener dismisses. A new one is built on each
                // tap, so no state carries over from an earlier choice.
                ListItemDialog dialog = new ListItemDialog(mcontext);
                dialog.setNoTitle();
                dialog.setItems(pay_way, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        tv_pay_way.setText(pay_way[position]);
                        // Only position 0 shows the details block and sets remit. Positions 1 and
                        // 2 hide the block and clear the flag, so switching away from the first
                        // option undoes both.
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
                // Prompts for the receipt fields, which sit inside ll_details and can only be
                // reached while the first payment option has that block visible.
                inputContents(123, "收款单位", InputType.TYPE_CLASS_TEXT, tv_receipt_department);
                break;
            case R.id.ll_account_create:
                inputContents(456, "开户行", InputType.TYPE_CLASS_TEXT, tv_account_create);
                break;
            case R.id.ll_account:
                // Unlike the other prompts, which pass TYPE_CLASS_TEXT, the account prompt passes
                // InputType.TYPE_TEXT_FLAG_CAP_WORDS as its input type.
                inputContents(789, "账号", InputType.TYPE_TEXT_FLAG_CAP_WORDS, tv_account);
                break;
        }
    }
}
