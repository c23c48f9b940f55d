/*
 * Collects a travel expense claim from the bound text views and from static lists of itemised
 * entries, then sends it to the server. submit() does nothing until uploadSuccessNum equals the
 * number of files in imageList. It then puts the header fields into one parameter map, and
 * flattens each entry list into one string per field, with the entries in the same order. For a
 * new claim it posts to SEND_APPLY_TO_SERVE; on success it either shows a toast and finishes
 * (saveDraftBox) or calls publish with the returned id. When draft or refuseStr is non-empty, it
 * instead adds flowActionId and hands the map to save with EDITCOSTFROMDRAFT. The static lists and
 * detail strings are public and static, so they must be filled before submit() runs, and they keep
 * their contents across instances of this activity.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;
import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import cn.com.pelrovio.projectk.act.apply_cost.SubmitTableResult;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ActionInfoEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseContentEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.CostFileEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.MainFeeEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.SubmitTableEntity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 费用报销-差旅费(含预支核销)
 */

public class CostTravelProActivity extends FragmentActivity implements View.OnClickListener {

    int size = 0;

    /**
     * Inside the success callback a local variable with this same name is declared, so that
     * callback reads the new server id and not this field.
     */
    String flow_action_id;
    /**
     * submit() sends this as link_workflow_action_id only when it is non-empty; null and "" both
     * leave the key out.
     */
    String workflow_action_id;                  // 关联预支申请 flowActionId   非必填
    /**
     * When this builder is empty and baseContentEntity is set, submit() sends the member id from
     * baseContentEntity instead. Otherwise it sends this text, which may be "".
     */
    StringBuilder member_id = new StringBuilder(); // 审批领导代码   非必填
    /**
     * When this is null, submit() reads the flow id from baseContentEntity.
     */
    private String flow_id;                         //  流程代码
    /**
     * Any non-empty value sends submit() down the draft-edit path instead of posting a new claim.
     */
    private String draft;

    /**
     * The views below are bound by id through Butter Knife. submit() reads their text as
     * displayed, with no trimming or validation. Binding must therefore have run before submit()
     * is called. Sent as "pay_way".
     */
    @Bind(R.id.tv_pay_way)
    TextView tv_pay_way;                            // 付款方式


    /**
     * Sent as "afflux_bank_name".
     */
    @Bind(R.id.tv_account_create)
    TextView tv_account_create;                     // 开户行

    /**
     * Sent as "payee_name".
     */
    @Bind(R.id.tv_receipt_department)
    TextView tv_receipt_department;                 // 收款户名

    /**
     * Sent as "payee_account".
     */
    @Bind(R.id.tv_account)
    TextView tv_account;                            // 账号

    /**
     * Sent under the key "context".
     */
    @Bind(R.id.tv_cost_travel_comment)
    TextView tv_cost_travel_comment;                // 申请事由

    /**
     * Sent as "title".
     */
    @Bind(R.id.tv_travel_cost_theme)
    TextView tv_travel_cost_theme;                  // 主题

    /**
     * Sent as "employee_type".
     */
    @Bind(R.id.tv_travel_cost_staff_property)
    TextView tv_travel_cost_staff_property;         // 员工性质

    /**
     * Sent as "employee_location".
     */
    @Bind(R.id.tv_travel_cost_staff_belong_area)
    TextView tv_travel_cost_staff_belong_area;      // 员工所属区域

    /**
     * Sent as "action_start_time", as the view shows it.
     */
    @Bind(R.id.tv_travel_cost_start_time)
    TextView tv_travel_cost_start_time;             // 出差开始时间

    /**
     * Sent as "action_end_time".
     */
    @Bind(R.id.tv_travel_cost_back_time)
    TextView tv_travel_cost_back_time;              // 出差返回时间

    /**
     * Sent as "address".
     */
    @Bind(R.id.tv_travel_cost_place)
    TextView tv_travel_cost_place;                  // 出差地点

    /**
     * Sent as "other_member".
     */
    @Bind(R.id.tv_travel_cost_with_staff)
    TextView tv_travel_cost_with_staff;             // 同行人

    /**
     * Sent as "project_no".
     */
    @Bind(R.id.tv_travel_cost_project_sn)
    TextView tv_travel_cost_project_sn;             // 项目编号

    /**
     * Sent as "project_name".
     */
    @Bind(R.id.tv_travel_cost_project_name)
    TextView tv_travel_cost_project_name;           // 项目名称

    /**
     * Sent as "budget_account".
     */
    @Bind(R.id.tv_travel_cost_budget_subject)
    TextView tv_travel_cost_budget_subject;         // 预算科目

    /**
     * Only whether this text is empty matters. When it is non-empty, submit() attaches
     * link_imprest and link_imprest_name, taken from static fields of RelateTraAndPreActivity and
     * not from this view.
     */
    @Bind(R.id.tv_travel_cost_rel_advance_approve)
    TextView tv_travel_cost_rel_advance_approve;    // 关联预支审批

    /**
     * When this text is non-empty, submit() attaches link_outwork and link_outwork_name from
     * static fields of RelateTraAndPreActivity.
     */
    @Bind(R.id.tv_travel_cost_rel_travel_approve)
    TextView tv_travel_cost_rel_travel_approve;     // 关联出差审批

    /**
     * submit() sends the static RelateTraAndPreActivity.link_outwork_name, not this instance
     * field.
     */
    String link_outwork_name = "";


    /*-----------------------date structure -----------------------*/

    public static ArrayList<MainFeeEntity> main_list = new ArrayList<MainFeeEntity>();      // 大交通信息
    /**
     * Each non-null entry becomes one slot in each of the seven hotel strings built by submit().
     */
    public static ArrayList<MainFeeEntity.AccFeeEntity> acc_list = new ArrayList<MainFeeEntity.AccFeeEntity>(); // 住宿信息
    /**
     * Each non-null entry becomes one slot in each of the eight city-transport strings.
     */
    public static ArrayList<MainFeeEntity.DownTownEntity> downtown_list = new ArrayList<MainFeeEntity.DownTownEntity>(); // 市内信息
    /**
     * Feeds the four detail_main_other_* strings.
     */
    public static ArrayList<MainFeeEntity.OtherFeeEntity> others_list = new ArrayList<MainFeeEntity.OtherFeeEntity>();  // 其他信息
    /**
     * Feeds the five detail_sub_other_* strings.
     */
    public static ArrayList<MainFeeEntity.OtherEntity> other_list = new ArrayList<MainFeeEntity.OtherEntity>();         // 其他信息包含住宿


    /**
     * These four strings are sent only when non-empty. "" and null both omit the key.
     */
    public static String detail_main_traffic_content = "";            // 差旅信息-大交通
    public static String detail_sub_traffic_content = "";             // 差旅信息-市内交通
    public static String detail_hotel_content = "";                   // 差旅信息-住宿
    public static String detail_main_other_content = "";              // 差旅信息-其他

    /**
     * Put into the map as a boxed Float under "count_money", and logged first. Its default is 0.0
     * when nothing assigns it.
     */
    float All_Cost_Money;

    /**
     * Any non-empty value, like a non-empty draft, routes submit() to the draft-edit branch.
     */
    String refuseStr = "";

    //是否保存草稿
    boolean saveDraftBox = false;

    /**
     * Compared with imageList.size() at the start of submit(). The request is built only when the
     * two are equal.
     */
    private int uploadSuccessNum = 0;
    /**
     * Serialised with Gson into the "extra_file" parameter. An empty list becomes the JSON text
     * "[]".
     */
    private ArrayList<CostFileEntity> extra_file = new ArrayList<CostFileEntity>();
    /**
     * Only its size is used here, as the number of uploads submit() waits for.
     */
    private ArrayList<File> imageList = new ArrayList<>();
    /**
     * Holds the activity so the anonymous callback can pass it as a Context; inside that callback,
     * this means the callback.
     */
    private Activity mcontext = this;
    /**
     * Supplies the fallback flow id and member id. The member fallback is used only when this is
     * non-null.
     */
    private BaseContentEntity baseContentEntity;
    /**
     * Its flow action id is sent as "flowActionId" on the draft-edit branch, so it must be set
     * before that branch runs.
     */
    private ActionInfoEntity actionInfoEntity;


    /**
     * Builds the full parameter map and sends it. It returns without doing anything when uploads
     * are incomplete, and never reports that case. Example: three images with two uploads counted
     * gives 2 != 3, so nothing is sent. With no images, 0 == 0, so it proceeds at once.
     */
    private void submit() {


        if(uploadSuccessNum == imageList.size()){

            // Values are mixed: mostly Strings, but count_money is a Float.
            HashMap<String, Object> params = new HashMap<String, Object>();
            Gson gson = new Gson();

            //--------------------公共字段---------------------
            params.put("token", Login_util.getInstance().getToken(mcontext));
            // isEmpty treats null and "" alike, so an unset id adds no key at all.
            if (!TextUtils.isEmpty(workflow_action_id)) {
                params.put("link_workflow_action_id", workflow_action_id);                    //预支申请审批id
            }
            params.put("pay_way", tv_pay_way.getText().toString());
            params.put("afflux_bank_name", tv_account_create.getText().toString());
            params.put("payee_name", tv_receipt_department.getText().toString());
            params.put("payee_account", tv_account.getText().toString());
            params.put("context", tv_cost_travel_comment.getText().toString());
            // Sends the attachment list as one JSON string, not as separate parameters.
            params.put("extra_file", gson.toJson(extra_file));
            // When flow_id is null, this reads from baseContentEntity, which must then be set.
            params.put("flow_id", flow_id == null ? baseContentEntity.getFlow_id() : flow_id);
            // The same fixed string is sent on every submission from this screen.
            params.put("type_id", "11");
            params.put("title", tv_travel_cost_theme.getText().toString());

            // Example: if member_id is empty and baseContentEntity exists, its member id is sent.
            // If member_id holds text, that text wins. If baseContentEntity is null, the builder's
            // text is sent, even when empty.
            if (baseContentEntity != null) {
                params.put("member_id", TextUtils.isEmpty(member_id.toString()) ? baseContentEntity.getMember_id() : member_id.toString());
            } else {
                params.put("member_id", member_id.toString());
            }

            //-------------------差旅费字段-----------------------
            params.put("employee_type", tv_travel_cost_staff_property.getText().toString());
            // These travel fields are sent exactly as the views display them, so an unset view
            // sends "".
            params.put("employee_location", tv_travel_cost_staff_belong_area.getText().toString());
            params.put("action_start_time", tv_travel_cost_start_time.getText().toString());
            params.put("action_end_time", tv_travel_cost_back_time.getText().toString());
            params.put("address", tv_travel_cost_place.getText().toString());
            params.put("other_member", tv_travel_cost_with_staff.getText().toString());
            params.put("project_no", tv_travel_cost_project_sn.getText().toString());
            params.put("project_name", tv_travel_cost_project_name.getText().toString());
            params.put("budget_account", tv_travel_cost_budget_subject.getText().toString());
            // The boxed float is put as an object, not formatted text. The log line right after
            // shows the value as Java prints a float.
            params.put("count_money", All_Cost_Money);
            Log.i("count_money", "" + All_Cost_Money);

            // The text in this view decides only whether these keys are added. The values come
            // from RelateTraAndPreActivity, so they must already be set there.
            if(!TextUtils.isEmpty(tv_travel_cost_rel_advance_approve.getText().toString())){
                params.put("link_imprest",RelateTraAndPreActivity.flow_action_id);
                params.put("link_imprest_name",RelateTraAndPreActivity.title);
            }

            // Works the same way for the linked business-trip approval, using that activity's
            // link_outwork fields.
            if(!TextUtils.isEmpty(tv_travel_cost_rel_travel_approve.getText().toString())){
                params.put("link_outwork",RelateTraAndPreActivity.flow_action_id_link_outwork);
                params.put("link_outwork_name",RelateTraAndPreActivity.link_outwork_name);
            }

            // Each summary string is added only when non-empty, so the server gets no key rather
            // than an empty one.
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
                // One builder per field. Slot k of every string describes the same entry k.
                // Example: entries (train, money 100) and (plane, money null) give traffic
                // "train|||||plane" and money "100|||||0".
                StringBuilder main_traffic_builder = new StringBuilder();
                StringBuilder main_traffic_start_time_builder = new StringBuilder();
                StringBuilder main_traffic_start_place_builder = new StringBuilder();
                StringBuilder main_traffic_end_place_builder = new StringBuilder();
                StringBuilder main_traffic_buy_way_builder = new StringBuilder();
                StringBuilder main_traffic_money_builder = new StringBuilder();
                StringBuilder main_traffic_piece_builder = new StringBuilder();

                // The separator follows every entry except the one at index size-1. A null entry
                // is skipped with no slot, so a null entry in last place leaves the strings ending
                // in the separator.
                for (int i = 0; i < main_list.size(); i++) {
                    MainFeeEntity entity = main_list.get(i);
                    if (entity != null) {
                        if (i == main_list.size() - 1) {
                            main_traffic_builder.append(entity.getTraffic_tool() == null ? "" : entity.getTraffic_tool());
                            main_traffic_start_time_builder.append(entity.getTravel_start_time() == null ? "" : entity.getTravel_start_time());
                            main_traffic_start_place_builder.append(entity.getTravel_start_place() == null ? "" : entity.getTravel_start_place());
                            main_traffic_end_place_builder.append(entity.getTravel_end_place() == null ? "" : entity.getTravel_end_place());
                            main_traffic_buy_way_builder.append(entity.getTravel_ticket_way() == null ? "" : entity.getTravel_ticket_way());
                            // Money falls back to "0" while the text fields fall back to "", so
                            // every slot in the money string holds some value.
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
                // These seven keys are added only when main_list is non-empty. With an empty list
                // they are absent, not blank.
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
                // Same slot scheme for hotel entries, one string per field across all of acc_list.
                StringBuilder hotel_place_builder = new StringBuilder();
                StringBuilder hotel_start_time_builder = new StringBuilder();
                StringBuilder hotel_end_time_builder = new StringBuilder();
                StringBuilder hotel_money_builder = new StringBuilder();
                StringBuilder detail_hotel_day_builder = new StringBuilder();
                StringBuilder hotel_per_day_builder = new StringBuilder();
                StringBuilder hotel_piece_builder = new StringBuilder();

                // Separator placement and null skipping match the main-transport loop.
                for (int i = 0; i < acc_list.size(); i++) {
                    MainFeeEntity.AccFeeEntity accFeeEntity = acc_list.get(i);
                    if (accFeeEntity != null) {
                        if (i == acc_list.size() - 1) {
                            hotel_place_builder.append(accFeeEntity.getAcc_tv_travel_fee_happen_place() == null ? "" : accFeeEntity.getAcc_tv_travel_fee_happen_place());
                            hotel_start_time_builder.append(accFeeEntity.getAcc_tv_travel_acc_start_time() == null ? "" : accFeeEntity.getAcc_tv_travel_acc_start_time());
                            hotel_end_time_builder.append(accFeeEntity.getAcc_tv_travel_leave_time() == null ? "" : accFeeEntity.getAcc_tv_travel_leave_time());
                            // A missing hotel amount becomes "0". Days, average fee and piece
                            // count become "".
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
                // The day-count string goes under "detail_hotel_day" and the average fee under
                // "detail_hotel_per_day".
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
                // Eight parallel strings for city transport, including a reason field sent as
                // "detail_sub_traffic_comment".
                StringBuilder sub_traffic_traffic_builder = new StringBuilder();
                StringBuilder sub_traffic_start_place_builder = new StringBuilder();
                StringBuilder sub_traffic_end_place_builder = new StringBuilder();
                StringBuilder sub_traffic_comment_builder = new StringBuilder();
                StringBuilder sub_traffic_start_time_builder = new StringBuilder();
                StringBuilder sub_traffic_end_time_builder = new StringBuilder();
                StringBuilder sub_traffic_money_builder = new StringBuilder();
                StringBuilder sub_traffic_piece_builder = new StringBuilder();
                // Same index rule: no separator after the entry at the last index.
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
                            // Piece count is appended before money here, unlike the other loops.
                            // This has no effect on the output, because each field has its own
                            // builder.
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
                // Eight keys, sent only when downtown_list has entries.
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
                // Four parallel strings for the entries in others_list.
                StringBuilder main_other_commnent_builder = new StringBuilder();
                StringBuilder main_other_date_builder = new StringBuilder();
                StringBuilder main_other_money_builder = new StringBuilder();
                StringBuilder main_other_piece_builder = new StringBuilder();

                // Follows the same loop pattern as the loops above.
                for (int i = 0; i < others_list.size(); i++) {
                    MainFeeEntity.OtherFeeEntity otherFeeEntity = others_list.get(i);
                    if (otherFeeEntity != null) {
                        if (i == others_list.size() - 1) {
                            main_other_commnent_builder.append(otherFeeEntity.getSumm_tv_travel_content_summary() == null ? "" : otherFeeEntity.getSumm_tv_travel_content_summary());
                            main_other_date_builder.append(otherFeeEntity.getSumm_tv_travel_happen_date() == null ? "" : otherFeeEntity.getSumm_tv_travel_happen_date());
                            // A missing amount is sent as "0" here as well.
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
                // The key "detail_main_other_commnent" is spelled exactly as the server receives
                // it, so renaming it changes the request.
                params.put("detail_main_other_commnent", main_other_commnent_builder.toString());
                params.put("detail_main_other_date", main_other_date_builder.toString());
                params.put("detail_main_other_money", main_other_money_builder.toString());
                params.put("detail_main_other_piece", main_other_piece_builder.toString());
            }

            // 有住宿时,附加费用的主集合其他
            if (other_list.size() > 0) {
                // Five parallel strings built from other_list: place, start time, end time, days
                // and money.
                StringBuilder sub_other_place_builder = new StringBuilder();
                StringBuilder sub_other_start_time_builder = new StringBuilder();
                StringBuilder sub_other_end_time_builder = new StringBuilder();
                StringBuilder sub_other_day_builder = new StringBuilder();
                StringBuilder sub_other_money_builder = new StringBuilder();

                // The last index gets no trailing separator, and null entries are skipped.
                for (int i = 0; i < other_list.size(); i++) {
                    MainFeeEntity.OtherEntity otherEntity = other_list.get(i);
                    if (otherEntity != null) {
                        if (i == other_list.size() - 1) {
                            sub_other_place_builder.append(otherEntity.getOther_tv_travel_place() == null ? "" : otherEntity.getOther_tv_travel_place());
                            sub_other_start_time_builder.append(otherEntity.getOther_tv_travel_start_time() == null ? "" : otherEntity.getOther_tv_travel_start_time());
                            sub_other_end_time_builder.append(otherEntity.getOther_tv_travel_end_time() == null ? "" : otherEntity.getOther_tv_travel_end_time());
                            sub_other_day_builder.append(otherEntity.getOther_tv_travel_days() == null ? "" : otherEntity.getOther_tv_travel_days());
                            // Missing money becomes "0". The other fields become "".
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
                // Added only when other_list is non-empty.
                params.put("detail_sub_other_place", sub_other_place_builder.toString());
                params.put("detail_sub_other_start_time", sub_other_start_time_builder.toString());
                params.put("detail_sub_other_end_time", sub_other_end_time_builder.toString());
                params.put("detail_sub_other_day", sub_other_day_builder.toString());
                params.put("detail_sub_other_money", sub_other_money_builder.toString());
            }

            // A new claim is posted only when both draft and refuseStr are empty. If either has
            // text, the else branch edits an existing record instead.
            if (TextUtils.isEmpty(draft) && TextUtils.isEmpty(refuseStr)) {
                Log.i("params", params.toString());
                // The raw-typed bean carries the map and the target URL to the shared xUtils POST
                // helper.
                HttpHelperBean helperBean = new HttpHelperBean<>();
                helperBean.params = params;
                helperBean.url = HttpAddress.SEND_APPLY_TO_SERVE;
                HttpHelpers.xutilsPostRequest(mcontext, helperBean, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        // The progress dialog is dismissed before the body is checked. It
                        // therefore closes on every success path, including a null body or an
                        // unparseable result.
                        ProgressDialogUtils.hideProgress();

                        // The raw response text, which is parsed into SubmitTableResult below.
                        String result = responseInfo.result;

                        // A null body ends the callback with no message to the user.
                        if (result != null) {

                            // If CostUtil.prase returns null, the callback ends with no further
                            // action.
                            SubmitTableResult resultEntity = CostUtil.prase(result, SubmitTableResult.class);

                            if (resultEntity != null) {

                                SubmitTableEntity data = resultEntity.getData();
                                // No data object means the server did not accept the claim, so its
                                // code is shown through ShowServiceMessage.
                                if (data == null) {

                                    String code = resultEntity.getCode();
                                    // The string concatenation turns a null code into the text
                                    // "null" rather than failing.
                                    ShowServiceMessage.Show(mcontext, "" + code);

                                } else {


                                    // The id of the record the server just created. It is used
                                    // below for publishing.
                                    String flow_action_id = data.getNew_flow_action_id();

                                    // With saveDraftBox set, the claim is only stored, so a toast
                                    // is shown and the screen closes. Otherwise the new id goes
                                    // straight to publish.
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
                        // A transport failure also dismisses the progress dialog, then shows a
                        // generic failure toast. Nothing else is retried or reset.
                        ProgressDialogUtils.hideProgress();
                        Toast.makeText(CostTravelProActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }
                });
            } else  //草稿箱提交
            {
                // This is the draft-edit path. The record's id is added so that the existing entry
                // is changed, and actionInfoEntity must be non-null here.
                params.put("flowActionId", actionInfoEntity.getFlow_action_id());
                Log.i("params_params", params.toString());
                // This branch hands off to save with the draft-edit URL. No callback is set up
                // here, so the outcome is handled inside save.
                save(HttpAddress.EDITCOSTFROMDRAFT, params);   //草稿提交
            }
        }


    }

}
