/*
 * Fills a travel-expense detail screen from a BaseContentEntity. It shows the header fields, the
 * payment details, the people on the claim (looked up by id in the local member database) and up
 * to five expense sections, whose money and piece counts are summed from the entity's string
 * lists. The mode strings draft, refuseStr, whichButtom, member_identity and wait_to_do must be
 * set before setViewData runs. They decide whether the linked travel application text comes from
 * link_outwork_name or from the entity, whether the department row is filled from
 * actionInfoEntity, and which separators appear. Each section found restyles the shared sep1
 * header and registers mDetailClickListener with a tag naming that section. At the end, a
 * non-empty linked workflow id is stored and handed to getLink_WorkflowInfo.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ActionInfoEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseContentEntity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;
import com.lidroid.xutils.exception.DbException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class CostTravelProActivity extends FragmentActivity implements View.OnClickListener{

    /**
     * Added to inside the money loop of every section and never reset by setViewData, so it keeps
     * growing across calls; in this code it is only written to the log.
     */
    float All_Cost_Money;
    /**
     * Hotel piece count; setViewData resets it to 0 only when the hotel section is present, so
     * otherwise it keeps its earlier value.
     */
    private int acc_pieces;
    /**
     * Hotel money subtotal, reset and rebuilt each time the hotel section is present and then
     * shown in tv_acc_detail.
     */
    private float acc_total_money;
    /**
     * Supplies the member id whose department is shown, and only in the branch where draft and
     * refuseStr are both empty.
     */
    private ActionInfoEntity actionInfoEntity;
    /**
     * Must be set before setViewData runs; nearly every row on the screen is read from it.
     */
    private BaseContentEntity baseContentEntity;
    private int downtown_pices;
    private float downtown_total_money;
    /**
     * Any non-empty value selects the branch that shows link_outwork_name and opens the comments
     * box, the same as a non-empty refuseStr.
     */
    private String draft;
    /**
     * Only its emptiness is tested: when it is empty, the linked-application row is hidden in the
     * non-draft branch.
     */
    private String link_outwork;
    private int main_pieces;
    private float main_total_money;
    /**
     * Overwritten in setViewData from actionInfoEntity before it is used for the department
     * lookup.
     */
    String memberId;
    private int other_pieces;
    private float other_total_money;
    private int others_pices;
    private float others_total_money;
    String wait_to_do;
    String workflow_action_id;
    /**
     * Starts as an empty string, so TextUtils.isEmpty treats it as empty until a caller sets it;
     * together with member_identity and wait_to_do it picks the display mode.
     */
    private String whichButtom = "";
    private String member_identity = "";

    private ViewGroup.LayoutParams layoutParams;
    /**
     * The same object as this; here it serves only as the Context for the dip-to-pixel
     * conversions.
     */
    private Activity mcontext = this;

    @Bind(R.id.rl_travel_cost_rel_travel_approve)
    RelativeLayout rl_travel_cost_rel_travel_approve;
    @Bind(R.id.tv_travel_cost_rel_travel_approve)
    TextView tv_travel_cost_rel_travel_approve;          //关联差旅申请
    /**
     * Linked-application text used only in the draft/refused branch; because it starts empty, the
     * row stays hidden until it is set.
     */
    String link_outwork_name= "";

    @Bind(R.id.tv_travel_cost_theme)
    TextView tv_travel_cost_theme;              //主题

    @Bind(R.id.tv_travel_cost_staff_property)
    TextView tv_travel_cost_staff_property;     //员工属性

    @Bind(R.id.tv_travel_cost_staff_belong_area)
    TextView tv_travel_cost_staff_belong_area;  //员工所属地区

    @Bind(R.id.tv_travel_cost_start_time)
    TextView tv_travel_cost_start_time;         //出发时间

    @Bind(R.id.tv_travel_cost_back_time)
    TextView tv_travel_cost_back_time;          //回程时间

    @Bind(R.id.tv_travel_cost_place)
    TextView tv_travel_cost_place;              //目的地

    @Bind(R.id.tv_travel_cost_project_sn)
    TextView tv_travel_cost_project_sn;         //项目编号

    @Bind(R.id.tv_travel_cost_project_name)
    TextView tv_travel_cost_project_name;       //项目名称

    @Bind(R.id.tv_travel_cost_budget_subject)
    TextView tv_travel_cost_budget_subject;     //预算科目

    @Bind(R.id.tv_travel_cost_people)
    TextView tv_travel_cost_people;//申请人员
    /**
     * Inside setViewData a local String with the same name hides this builder, so that method
     * never touches it.
     */
    StringBuilder member_id = new StringBuilder();

    @Bind(R.id.tv_travel_cost_with_staff)
    TextView tv_travel_cost_with_staff;     //同行人员

    @Bind(R.id.tv_pay_way)
    TextView tv_pay_way;
    @Bind(R.id.tv_receipt_department)
    TextView tv_receipt_department;
    @Bind(R.id.tv_account)
    TextView tv_account;
    @Bind(R.id.tv_account_create)
    TextView tv_account_create;

    @Bind(R.id.ll_details)
    LinearLayout ll_details;

    @Bind(R.id.tv_main_detail)
    TextView tv_main_detail;  //票务项费用总计

    @Bind(R.id.tv_acc_detail)
    TextView tv_acc_detail;   //住宿项费用总计

    @Bind(R.id.tv_downtown_detail)
    TextView tv_downtown_detail;    //市内公交费用总计

    @Bind(R.id.tv_others_detail)
    TextView tv_others_detail;  //其他费用总计

    @Bind(R.id.tv_other_detail)
    TextView tv_other_detail;   //补助费用总计

    @Bind(R.id.ll_main_detail)
    LinearLayout ll_main_detail;        //票务项

    @Bind(R.id.rl_acc_detail)
    RelativeLayout rl_acc_detail;       //住宿项

    @Bind(R.id.rl_downtown_detail)
    RelativeLayout rl_downtown_detail;  //市内交通信息

    @Bind(R.id.rl_others_detail)
    RelativeLayout rl_others_detail;    //其他

    @Bind(R.id.rl_other_detail)
    RelativeLayout rl_other_detail;     //补助

    @Bind(R.id.tv_cost_total_money)
    TextView tv_cost_total_money;    //费用总计

    @Bind(R.id.tv_cost_money_uppercase)
    TextView tv_cost_money_uppercase;   //金额大写：*******

    @Bind(R.id.ll_travel_cost_staff_belong_depart)
    LinearLayout ll_travel_cost_staff_belong_depart;    //所属部门
    @Bind(R.id.tv_travel_cost_staff_belong_depart)
    TextView tv_travel_cost_staff_belong_depart;

    @Bind(R.id.tv_comment)
    TextView tv_comment;

    @Bind(R.id.ll_comments)
    LinearLayout ll_comments;           //备注

    @Bind(R.id.tv_cost_travel_comment)
    TextView tv_cost_travel_comment;
    /**
     * Starts empty; a non-empty value has the same effect as a non-empty draft in both places
     * where they are tested.
     */
    String refuseStr = "";      //审批意见

    /**
     * Unlike the other separators this is a TextView, because every expense section turns it into
     * a 30dp titled header.
     */
    @Bind(R.id.line_sep1)
    TextView sep1;
    @Bind(R.id.line_sep3)
    View sep3;
    @Bind(R.id.line_sep2)
    View sep2;
    @Bind(R.id.line_sep4)
    View sep4;
    @Bind(R.id.line_sep5)
    View sep5;

    /**
     * Its visibility is set again in each expense section from the three mode strings, so the last
     * section present decides it.
     */
    @Bind(R.id.line_sep6)
    View line_sep6;

    /**
     * Runs top to bottom in a fixed order: payment, people, linked application, header fields,
     * totals, then the five expense sections, and finally the linked workflow. The later sections
     * share sep1 and line_sep6, so each one overwrites what an earlier one set.
     */
    private void setViewData()
    {
        // Payment rows are filled only when the pay-way view exists; a missing pay_way becomes an
        // empty string, never null.
        if (!checkIsNull(2, tv_pay_way)) {
            tv_pay_way.setText(checkIsNull(2, baseContentEntity.getPay_way()) ? "" : baseContentEntity.getPay_way());
            // Compares the text that was just set, so a missing pay_way never matches and falls
            // through to hiding v4.
            if("\u6c47\u6b3e".equals(tv_pay_way.getText().toString())){
                setViewStatus(View.VISIBLE, ll_details);
                // The three payee rows are filled only in this matching case; otherwise they keep
                // their layout text while ll_details keeps its layout visibility.
                tv_receipt_department.setText(checkIsNull(2, baseContentEntity.getPayee_name()) ? "" : baseContentEntity.getPayee_name());
                tv_account.setText(checkIsNull(2, baseContentEntity.getPayee_account()) ? "" : baseContentEntity.getPayee_account());
                tv_account_create.setText(checkIsNull(2, baseContentEntity.getAfflux_bank_name()) ? "" : baseContentEntity.getAfflux_bank_name());
            }else {
                findViewById(R.id.v4).setVisibility(View.GONE);
            }
        }
        // Removes the side icons from the four payment rows when the mode strings pass this check,
        // so in that mode the rows show no icons.
        if(checkIsNull(2,whichButtom,wait_to_do,member_identity)){
            tv_pay_way.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tv_account_create.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tv_account.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tv_receipt_department.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }


        if(!checkIsNull(2,baseContentEntity)){
            // The ids are held as one comma-separated string in this local, which hides the
            // StringBuilder field of the same name.
            String member_id = baseContentEntity.getMember_id();
            ArrayList<String> member_list=new ArrayList<>();
            // A comma means several ids; without one, the whole string goes to a single lookup.
            if(member_id.contains(",")){
                String[] split = member_id.split(",");
                for (String mem_id : split) {
                    try {
                        // Each id is looked up separately: a null result or a DbException skips
                        // that id, so the names shown can be fewer than the ids.
                        Member_id_info id_info = IMDbHelper.loadMemberById(mem_id);
                        if (id_info != null) {
                            member_list.add(id_info.getMember_name());
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                // Names are joined with commas but no trailing comma, so ["A","B","C"] gives
                // "A,B,C" and an empty list gives "".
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
                try {
                    // A null lookup leaves the field empty, while a DbException leaves the text as
                    // it was in the layout.
                    Member_id_info id_info = IMDbHelper.loadMemberById(member_id);
                    tv_travel_cost_people.setText(id_info==null?"":id_info.getMember_name());
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            if(!TextUtils.isEmpty(draft) || !TextUtils.isEmpty(refuseStr)){  //已通过和待发
                tv_travel_cost_rel_travel_approve.setText(checkIsNull(2,link_outwork_name)?"":link_outwork_name);
                // Visibility follows the text set on the line above, so an empty link_outwork_name
                // hides the whole linked-application row.
                setViewStatus(TextUtils.isEmpty(tv_travel_cost_rel_travel_approve.getText().toString())?View.GONE:View.VISIBLE, rl_travel_cost_rel_travel_approve);
            }else if(!checkIsNull(2,whichButtom,member_identity,wait_to_do)){            //待处理和已发
                // The department row is filled only when actionInfoEntity passes the check and
                // carries a non-empty member id.
                if(!checkIsNull(2,actionInfoEntity)){
                    memberId = actionInfoEntity.getMember_id();
                    Log.i("member_id", member_id + "");
                    if(!TextUtils.isEmpty(memberId)){
                    try {
                        String department_name = "";
                        // The member is loaded twice, once for the check and again to read the
                        // department; if the check fails, the department stays "".
                        if(checkIsNull(2,IMDbHelper.loadMemberById(memberId))){
                        }else{
                            department_name = IMDbHelper.loadMemberById(memberId).getDepartment_name();
                        }
                        Log.i("department_name", department_name + "");
                        // The row is made visible even when the department name is empty, and a
                        // DbException skips both steps.
                        setViewStatus(View.VISIBLE, ll_travel_cost_staff_belong_depart);
                        tv_travel_cost_staff_belong_depart.setText(department_name);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                        }
                }
                // In this branch the row's text comes from the entity's link_outwork_name rather
                // than the field, and the link_outwork field only decides visibility.
                if(TextUtils.isEmpty(link_outwork)){
                    setViewStatus(View.GONE, rl_travel_cost_rel_travel_approve);
                }else{
                    setViewStatus(View.VISIBLE, rl_travel_cost_rel_travel_approve);
                    tv_travel_cost_rel_travel_approve.setText(baseContentEntity.getLink_outwork_name());
                }
            }else{
                // No text is set in this branch, so visibility depends on whatever text the view
                // already holds.
                setViewStatus(TextUtils.isEmpty(tv_travel_cost_rel_travel_approve.getText().toString()) ? View.GONE : View.VISIBLE, rl_travel_cost_rel_travel_approve);
            }
            // Null entity values become "", so earlier text on these views is always overwritten.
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
            // "#.00" always prints two decimals but no leading zero, so "123.4" gives 123.40 and
            // "0.5" gives .50; non-numeric count_money text makes Double.parseDouble throw and
            // nothing here catches it.
            DecimalFormat df=new DecimalFormat("#.00");
            tv_cost_total_money.setText(baseContentEntity.getCount_money()== null? "0.00 \u5143":df.format(Double.parseDouble(baseContentEntity.getCount_money())+0.00)+" \u5143");
            // A missing count_money is passed as BigDecimal.ZERO; otherwise the string goes to
            // BigDecimal, which also throws on non-numeric text.
            tv_cost_money_uppercase.setText(CostUtil.Number2RMBUpperCase(baseContentEntity.getCount_money() == null ? BigDecimal.ZERO : new BigDecimal(baseContentEntity.getCount_money())));

            //审批意见
            if(!checkIsNull(2,whichButtom,member_identity,wait_to_do)){
                // In this mode the entity content fills tv_comment, and sep5 is hidden, though the
                // others section may show it again later.
                tv_comment.setText(checkIsNull(2,baseContentEntity.getContent())?"":baseContentEntity.getContent());
                sep1.setVisibility(View.VISIBLE);
                sep5.setVisibility(View.GONE);

            }

            // Uses the same draft/refuseStr test as the linked-application branch, and shows the
            // same content text in the separate comments box.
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
                // The ticket section appears only when its field lists pass the check; the
                // sections below each test their own lists separately, so any mix can appear.
                ll_main_detail.setVisibility(View.VISIBLE);
                sep1.setVisibility(View.VISIBLE);
                // The same styling (30dp height, 15dp left padding, gray, vertically centred) is
                // applied by every section, so the header looks the same whichever sections are
                // present.
                ViewGroup.LayoutParams layoutParams = sep1.getLayoutParams();
                layoutParams.height = DisplayUtil.dip2px(mcontext,30);
                sep1.setGravity(Gravity.CENTER_VERTICAL);
                sep1.setPadding(DisplayUtil.dip2px(mcontext,15),0,0,0);
                sep1.setTextColor(getResources().getColor(R.color.gray));
                sep1.setLayoutParams(layoutParams);
                // The hotel and city-transport sections set the same title string; the others and
                // subsidy sections set only visibility and style, not text.
                sep1.setText("\u8d39\u7528\u9879\u660e\u7ec6");

                // line_sep6 is hidden as soon as any one of the three mode strings is non-empty;
                // for example, whichButtom "" and member_identity "" with wait_to_do "x" still
                // hide it.
                if(!TextUtils.isEmpty(whichButtom) || !TextUtils.isEmpty(member_identity) || !TextUtils.isEmpty(wait_to_do)){
                    line_sep6.setVisibility(View.GONE);
                }else{
                    line_sep6.setVisibility(View.VISIBLE);
                }
                sep2.setVisibility(View.VISIBLE);
                ArrayList<String> MainTrafficMoney = baseContentEntity.getDetail_main_traffic_money();
                ArrayList<String> MainPieces = baseContentEntity.getDetail_main_traffic_piece();
                // Subtotals are reset here, so a repeated call rebuilds them rather than adding to
                // the previous run.
                main_total_money = 0;
                main_pieces = 0;

                if(!checkIsNull(2,MainTrafficMoney)){
                    // The try encloses the whole loop, so the first non-numeric amount stops the
                    // summing and keeps the partial sum: ["5","x","7"] gives 5.0.
                    try {
                        for(String main_money : MainTrafficMoney){
                            main_total_money += Float.parseFloat(TextUtils.isEmpty(main_money)?"0":main_money);
                            All_Cost_Money += main_total_money;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // The float goes into the string in Java's default form, so 30 shows as 30.0
                    // and 12.5 as 12.5; the label keeps its old text when the money list fails the
                    // check.
                    tv_main_detail.setText("\uffe5"+ main_total_money+"\u5143");    //票务项金额
                }
                if(!checkIsNull(2,MainPieces)){
                    try {
                        for(String pieces : MainPieces){
                            // Empty entries count as 0; as with money, a bad entry stops the loop
                            // and keeps the partial count, which stays in main_pieces and is not
                            // displayed here.
                            main_pieces += Integer.parseInt(TextUtils.isEmpty(pieces)?"0":pieces);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // The tag names this section so the shared mDetailClickListener can tell the five
                // sections apart.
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
                // Same header styling as the ticket section; this section also shows sep3.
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

                // Uses checkIsNull on the mode strings where the ticket section tested each one
                // with TextUtils.isEmpty.
                if(!checkIsNull(2,whichButtom,member_identity,wait_to_do)){
                    setViewStatus(View.GONE, line_sep6);
                }else{
                    setViewStatus(View.VISIBLE, line_sep6);
                }
                acc_total_money = 0;
                acc_pieces = 0;
                if(!checkIsNull(2,baseContentEntity.getDetail_hotel_money())){
                    for(String acc_money : baseContentEntity.getDetail_hotel_money()){
                        // Here the try sits inside the loop, so a bad amount sets the subtotal to
                        // 0 and summing goes on: ["5","x","7"] gives 7.0, not 5.0.
                        try {
                            acc_total_money += Float.parseFloat(TextUtils.isEmpty(acc_money)?"0":acc_money);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            acc_total_money = 0;
                        }
                        All_Cost_Money += acc_total_money;
                    }
                    // This label puts a space before the suffix string, unlike the ticket label.
                    tv_acc_detail.setText("\uffe5"+acc_total_money +" \u5143");
                }else{
                    // A missing money list shows an explicit zero amount here, whereas the other
                    // sections leave their label untouched.
                    tv_acc_detail.setText("\uffe5 0 \u5143");
                }
                ArrayList<String> AccommodationPieces = baseContentEntity.getDetail_hotel_piece();
                if(!checkIsNull(2,AccommodationPieces)){
                    try {
                        for(String pieces : AccommodationPieces){
                            // Catches any Exception, and a failure stops the count at the partial
                            // sum already reached.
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
                // Shows the city-transport row; the money list is tested twice in the condition
                // above, which changes nothing.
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
                // sep1 and sep4 are made visible together through setViewStatus, after sep1 has
                // been styled and titled.
                setViewStatus(View.VISIBLE, sep1, sep4);
                downtown_total_money = 0;
                if(!checkIsNull(2,baseContentEntity.getDetail_sub_traffic_money())){
                    for(String downtown_money : baseContentEntity.getDetail_sub_traffic_money()){
                        // Same per-item recovery as the hotel loop: a bad entry sets the subtotal
                        // to 0 and later entries are added after it.
                        try {
                            downtown_total_money += Float.parseFloat(TextUtils.isEmpty(downtown_money) ? "0" : downtown_money);
                        } catch (NumberFormatException e) {
                            downtown_total_money = 0;
                            e.printStackTrace();
                        }
                        All_Cost_Money += downtown_total_money;
                    }

                    // Left unchanged when the money list fails the check, so the layout text
                    // stays.
                    tv_downtown_detail.setText("\uffe5"+ downtown_total_money +"\u5143");
                }
                rl_downtown_detail.setTag("rl_downtown_detail");
                rl_downtown_detail.setOnClickListener(mDetailClickListener);
                // The piece count is reset after the money has been summed, and only a plain null
                // check guards its list.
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
                // Shows the others row along with sep5, which reverses the sep5 hiding done
                // earlier in the comment step.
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
                // The money list is iterated with no guard of its own, so this loop relies on the
                // section check above it.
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
                // Always set while this section is present, even when every amount was empty and
                // the total is 0.0.
                tv_others_detail.setText("\uffe5"+ others_total_money +"\u5143");
                others_pices =0;
                ArrayList<String> ohter_pieces = baseContentEntity.getDetail_main_other_piece();
                // A null list leaves the count at 0; a bad entry stops it at the partial sum.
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
                // The subsidy subtotal is reset first, before any visibility or styling is
                // changed.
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
                // Reset to 0, but no subsidy pieces are counted here, so it stays 0 after this
                // section.
                other_pieces = 0;
                if (!checkIsNull(2,baseContentEntity.getDetail_sub_other_money())) {
                    ArrayList<String> other_money_lists = baseContentEntity.getDetail_sub_other_money();
                    for (String money : other_money_lists) {
                        try {
                            // Same per-item recovery as the hotel loop: a bad amount sets the
                            // subtotal to 0 and summing continues.
                            other_total_money += Float.parseFloat(TextUtils.isEmpty(money) ? "0" : money);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            other_total_money = 0;
                        }
                        All_Cost_Money += other_total_money;
                    }
                    // Set only when the subsidy money list passes the check; otherwise the label
                    // keeps its earlier text.
                    tv_other_detail.setText("\uffe5" + other_total_money + "\u5143");
                }
            }

            //获取关联工作流详情
            String link_workflow_action_id1 = baseContentEntity.getLink_workflow_action_id();
            // Only a non-empty linked id is stored in workflow_action_id and passed to
            // getLink_WorkflowInfo, so an empty id leaves the field as it was.
            if(!TextUtils.isEmpty(link_workflow_action_id1)) {
                workflow_action_id = link_workflow_action_id1;
                getLink_WorkflowInfo(link_workflow_action_id1);
            }
        }

        // Runs even when the entity block above was skipped, and overwrites the total set earlier
        // using the same "#.00" rule.
        DecimalFormat df = new DecimalFormat("#.00");
        tv_cost_total_money.setText(checkIsNull(2, baseContentEntity.getCount_money()) ? "0.00 \u5143" : df.format(Double.parseDouble(baseContentEntity.getCount_money()) + 0.00) + " \u5143");
        // Logs the running All_Cost_Money value; it does not affect any view.
        Log.i("All_Cost_Money", "setViewData::" + All_Cost_Money);
        // Sets the amount-in-words label again with the same rule as before: missing means
        // BigDecimal.ZERO.
        tv_cost_money_uppercase.setText(CostUtil.Number2RMBUpperCase(baseContentEntity.getCount_money() == null ? BigDecimal.ZERO : new BigDecimal(baseContentEntity.getCount_money())));
    }

}
