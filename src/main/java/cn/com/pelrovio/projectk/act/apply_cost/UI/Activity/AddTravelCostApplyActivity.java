/*
 * Lets the user edit the rows of one travel-cost category, chosen by the 'type' extra from 1 to 5,
 * and writes them back to the static lists and remark strings on CostTravelProActivity when the
 * confirm text is tapped. onCreate reads the five row lists and the starting totals from the
 * intent extras. When none of the lists came, it seeds each one with a single blank row. initData
 * then uses judgeType to bind the matching adapter and title. Each row field comes back through
 * onActivityResult as an 'et_value' string plus a row 'position', and money and piece-count edits
 * recompute the totals shown in the two bound labels.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.UI.View.Travel_Cost_ListView;
import cn.com.pelrovio.projectk.act.apply_cost.adapter.TravelFeeAdapter;
import cn.com.pelrovio.projectk.act.apply_cost.entity.MainFeeEntity;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;

/**
 * 发起差旅费用申请activity
 */
public class AddTravelCostApplyActivity extends FragmentActivity implements View
        .OnClickListener {

    /**
     * Holds this activity and is passed as the Context to every adapter and Toast. It must be
     * assigned in onCreate before initData builds any adapter.
     */
    public Activity context;

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.re_title_left)
    RelativeLayout re_title_left;
    @Bind(R.id.title_right_icon)
    ImageView title_right_icon;
    @Bind(R.id.tv_title_right)
    TextView tv_title_right;

    /**
     * Category key as a decimal string. judgeType and onActivityResult parse it with Integer,
     * while the confirm branch of onClick matches it as a string. It must hold a numeric value
     * before any click or result arrives, because both of those paths parse it with
     * Integer.parseInt.
     */
    private String which_type;//标记哪一种类型费用

    @Bind(R.id.listview)
    Travel_Cost_ListView listView;
    @Bind(R.id.rl_travel_cost_add_subject)
    RelativeLayout rl_travel_cost_add_subject;//添加主题

    private ConfirmDialog mShareDialog;

    //    主要交通费用
    private Main_Fee_Adapter main_fee_adapter;
    /**
     * Rows of the type 1 category. Each of the five lists below is paired with one adapter and is
     * used only when which_type selects it. New rows are appended to the list and the adapter is
     * then told to refresh.
     */
    private ArrayList<MainFeeEntity> main_list;

    //    住宿费
    private Acc_Fee_Adapter acc_adapter;
    /**
     * Accommodation rows for type 2. The entry types of all five categories are nested classes of
     * MainFeeEntity, one per category.
     */
    private ArrayList<MainFeeEntity.AccFeeEntity> acc_list;


    //    市内交通费
    private DownTown_Fee_Adapter down_town_adapter;
    private ArrayList<MainFeeEntity.DownTownEntity> downtown_list;

    //    其他费用
    private Others_Fee_Adapter others_adapter;
    private ArrayList<MainFeeEntity.OtherFeeEntity> others_list;

    //   其他
    private Other_Fee_Adapter other_adapter;
    /**
     * Rows for type 5. Unlike types 1 to 4, this category has no remark string in
     * CostTravelProActivity, so judgeType and onClick leave the remark field alone for it.
     */
    private ArrayList<MainFeeEntity.OtherEntity> other_list;

    /**
     * Both total labels are handed to every adapter. onActivityResult also rewrites them whenever
     * an amount or a piece count changes.
     */
    @Bind(R.id.tv_cost_travel_total_money)
    TextView tv_cost_travel_total_money;//金额合计
    @Bind(R.id.tv_cost_travel_pieces_Allcount)
    TextView tv_cost_travel_pieces_Allcount;//单据数合计

    /**
     * Remark text. It is hidden unless HttpAddress.isTangDi is set, but for types 1 to 4 it is
     * still filled from and saved to CostTravelProActivity either way.
     */
    @Bind(R.id.tv_cost_travel_comment)
    EditText tv_cost_travel_comment;//备注

    /**
     * Starting totals as passed in the extras. initData shows them once; they are not updated
     * afterwards, because onActivityResult writes the labels directly.
     */
    private String total_money;//金额合计
    private String total_pieces;//票据张数合计

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind looks up every @Bind id in it. The remark
        // field is already used on the next lines, so binding has to come first.
        setContentView(R.layout.activity_launch_new_travel_cost_apply);

        context = this;
        ButterKnife.bind(this);
        if (!HttpAddress.isTangDi) {
            tv_cost_travel_comment.setVisibility(View.GONE);
        }

        // Everything below, including initData, runs only when the launching intent carries
        // extras. Without extras, no adapter is set and no click listener is registered.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // These casts are unchecked. The element type of each list is only checked later, when
            // its elements are read as the expected entry class.
            main_list = (ArrayList<MainFeeEntity>) bundle.getSerializable("main_list");
            acc_list = (ArrayList<MainFeeEntity.AccFeeEntity>) bundle.getSerializable("acc_list");
            downtown_list = (ArrayList<MainFeeEntity.DownTownEntity>) bundle
                    .getSerializable("downtown_list");
            others_list = (ArrayList<MainFeeEntity.OtherFeeEntity>) bundle.getSerializable("others_list");
            other_list = (ArrayList<MainFeeEntity.OtherEntity>) bundle.getSerializable("other_list");
            total_money = bundle.getString("total_money");
            which_type = bundle.getString("type");

            total_pieces = bundle.getString("total_pieces");
            // Only when none of the five lists was passed does each one get a single blank row, so
            // a fresh form shows one empty entry. If any list was passed, the others stay null and
            // only the one matching which_type is used.
            if (main_list == null && acc_list == null && downtown_list == null && others_list == null && other_list == null) {
                main_list = new ArrayList<MainFeeEntity>();
                main_list.add(new MainFeeEntity());
                acc_list = new ArrayList<MainFeeEntity.AccFeeEntity>();
                acc_list.add(new MainFeeEntity.AccFeeEntity());
                downtown_list = new ArrayList<MainFeeEntity.DownTownEntity>();
                downtown_list.add(new MainFeeEntity.DownTownEntity());
                others_list = new ArrayList<MainFeeEntity.OtherFeeEntity>();
                others_list.add(new MainFeeEntity.OtherFeeEntity());
                other_list = new ArrayList<MainFeeEntity.OtherEntity>();
                other_list.add(new MainFeeEntity.OtherEntity());

                which_type = getIntent().getStringExtra("type");
                initData();
            } else {
                initData();
            }

        }

    }

    /**
     * judgeType runs first so the list has its adapter before the listeners that add rows and
     * refresh it are registered.
     */
    private void initData() {

        judgeType(); //判断类型,并实例化adapter

        title_right_icon.setVisibility(View.GONE);
        // Turns the right title view into the confirm control. onClick treats a tap on it as save
        // and close.
        tv_title_right.setText("确定");
        tv_title_right.setVisibility(View.VISIBLE);


        tv_title_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14); //设置他的字体大小

        // The labels are filled only if at least one total was passed. For example, total_money
        // "120.5" with total_pieces null gives the amount label its prefix plus 120.5 and clears
        // the count label. With both totals empty, the labels keep their current text.
        if (!TextUtils.isEmpty(total_money) || !TextUtils.isEmpty(total_pieces)) {
            tv_cost_travel_total_money.setText(total_money == null ? "" : "金额合计:" + total_money);
            tv_cost_travel_pieces_Allcount.setText(total_pieces ==
                    null ? "" : "单据数合计:" + total_pieces + " 张");
        }
        registerListeners();

    }

    /**
     * Picks the title, adapter and remark text by which_type. An empty key does nothing, and
     * values outside 1 to 5 reach the default, so the list gets no adapter. Integer.valueOf throws
     * NumberFormatException on a non-numeric key.
     */
    private void judgeType() {
        if (!TextUtils.isEmpty(which_type)) {

            switch (Integer.valueOf(which_type)) {
                case 1:
                    tv_title.setText("主要交通费(城市间交通)");
                    tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15); //设置他的字体大小

                    // Every adapter receives both total labels along with its row list, and
                    // setType is given the same number as the case label.
                    main_fee_adapter = new Main_Fee_Adapter(context, main_list,
                            tv_cost_travel_total_money, tv_cost_travel_pieces_Allcount);
                    main_fee_adapter.setType(1);
                    listView.setAdapter(main_fee_adapter);

                    // Prefills the remark with the text stored by an earlier confirm, since
                    // onClick writes this static field back.
                    tv_cost_travel_comment.setText(CostTravelProActivity.detail_main_traffic_content);


                    break;
                case 2:
                    tv_title.setText("住宿费");
                    tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15); //设置他的字体大小

                    acc_adapter = new Acc_Fee_Adapter(context, acc_list,
                            tv_cost_travel_total_money, tv_cost_travel_pieces_Allcount);
                    acc_adapter.setType(2);
                    listView.setAdapter(acc_adapter);

                    tv_cost_travel_comment.setText(CostTravelProActivity.detail_hotel_content);


                    break;
                case 3:
                    tv_title.setText("市内交通费");
                    tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15); //设置他的字体大小

                    down_town_adapter = new DownTown_Fee_Adapter(context, downtown_list,
                            tv_cost_travel_total_money, tv_cost_travel_pieces_Allcount);
                    down_town_adapter.setType(3);
                    listView.setAdapter(down_town_adapter);

                    tv_cost_travel_comment.setText(CostTravelProActivity.detail_sub_traffic_content);


                    break;
                case 4:
                    tv_title.setText("其他费用");
                    tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15); //设置他的字体大小

                    others_adapter = new Others_Fee_Adapter(context, others_list,
                            tv_cost_travel_total_money, tv_cost_travel_pieces_Allcount);
                    others_adapter.setType(4);
                    listView.setAdapter(others_adapter);

                    tv_cost_travel_comment.setText(CostTravelProActivity.detail_main_other_content);


                    break;
                case 5:
                    tv_title.setText("其他");
                    tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15); //设置他的字体大小

                    // Type 5 sets no remark text. This matches onClick, which saves none for it.
                    other_adapter = new Other_Fee_Adapter(context, other_list,
                            tv_cost_travel_total_money, tv_cost_travel_pieces_Allcount);
                    other_adapter.setType(5);
                    listView.setAdapter(other_adapter);

                    break;

                default:
                    break;
            }

        }

    }


    //注册各种监听
    private void registerListeners() {
        // All three views route to onClick. They are registered only after judgeType has created
        // the adapter.
        re_title_left.setOnClickListener(this);
        tv_title_right.setOnClickListener(this);
        rl_travel_cost_add_subject.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id to one of three actions: add a row, close without
        // saving, or save and close.
        switch (v.getId()) {
            case R.id.rl_travel_cost_add_subject:
                // Adding a row targets only the list of the active type. Each list is capped at 20
                // rows, so a tap when a list already holds 20 does nothing.
                switch (Integer.parseInt(which_type)) {
                    case 1:
                        if (main_list.size() < 20) {
                            main_list.add(new MainFeeEntity());
                            notifyAdapter(main_fee_adapter);

                        }
                        break;
                    case 2:
                        if (acc_list.size() < 20) {
                            // A new accommodation row gets five of its text fields set to empty
                            // strings. The other types add entries created with their no-argument
                            // constructors.
                            MainFeeEntity.AccFeeEntity acc = new MainFeeEntity.AccFeeEntity();
                            acc.setAcc_tv_travel_acc_days("");
                            acc.setAcc_tv_travel_acc_avg_fee("");
                            acc.setAcc_tv_travel_expense_money("");
                            acc.setAcc_tv_travel_acc_start_time("");
                            acc.setAcc_tv_travel_leave_time("");
                            acc_list.add(acc);
                            notifyAdapter(acc_adapter);
                        }
                        break;
                    case 3:
                        if (downtown_list.size() < 20) {
                            downtown_list.add(new MainFeeEntity.DownTownEntity());
                            notifyAdapter(down_town_adapter);
                        }
                        break;
                    case 4:
                        if (others_list.size() < 20) {
                            others_list.add(new MainFeeEntity.OtherFeeEntity());
                            notifyAdapter(others_adapter);
                        }
                        break;
                    case 5:
                        if (other_list.size() < 20) {
                            other_list.add(new MainFeeEntity.OtherEntity());
                            notifyAdapter(other_adapter);
                        }
                        break;

                    default:
                        break;
                }
                break;
            case R.id.re_title_left:
                // Closing through the left title does not touch CostTravelProActivity, so the
                // edits stay only in this activity's lists.
                finish();
                break;
            case R.id.tv_title_right:
                // Matches which_type as text, unlike the Integer parsing used elsewhere. A key
                // that matches no case still reaches finish without saving anything.
                switch (which_type) {
                    case "1":
                        if (main_list != null) {
                            // Clears the shared list and refills it with this screen's rows, so
                            // the shared list ends up holding exactly these rows in the same
                            // order. The remark is copied in the same step.
                            CostTravelProActivity.main_list.clear();
                            CostTravelProActivity.detail_main_traffic_content = tv_cost_travel_comment
                                                                                        .getText
                                                                                                ().toString();
                            CostTravelProActivity.main_list.addAll(main_list);
                        }
                        break;
                    case "2":
                        if (acc_list != null) {
                            CostTravelProActivity.acc_list.clear();
                            CostTravelProActivity.detail_hotel_content = tv_cost_travel_comment
                                                                                 .getText()
                                                                                 .toString();
                            CostTravelProActivity.acc_list.addAll(acc_list);
                        }
                        break;
                    case "3":
                        if (downtown_list != null) {
                            CostTravelProActivity.downtown_list.clear();
                            CostTravelProActivity.detail_sub_traffic_content = tv_cost_travel_comment
                                                                                       .getText()
                                                                                       .toString();
                            CostTravelProActivity.downtown_list.addAll(downtown_list);
                        }
                        break;
                    case "4":
                        if (others_list != null) {
                            CostTravelProActivity.others_list.clear();
                            CostTravelProActivity.detail_main_other_content = tv_cost_travel_comment
                                                                                      .getText()
                                                                                      .toString();
                            CostTravelProActivity.others_list.addAll(others_list);
                        }
                        break;
                    // Type 5 replaces only the row list, since there is no remark string for it.
                    case "5":
                        if (other_list != null) {
                            CostTravelProActivity.other_list.clear();
                            CostTravelProActivity.other_list.addAll(other_list);
                        }
                        break;

                    default:
                        break;
                }


                // Runs after every branch, including one whose local list was null, so tapping
                // confirm always closes the screen.
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles an edited value coming back for one row. It dispatches on which_type, then acts
        // only on RESULT_OK, then on requestCode, which names the edited field. The returned
        // extras carry the text under "et_value" and the row index under "position". The index
        // goes straight into get, so it must be within the active list.
        super.onActivityResult(requestCode, resultCode, data);


        //输入格式有误时直接跳出, 不再更新合计和刷新列表
        typeSwitch:
        switch (Integer.parseInt(which_type)) {
            // Type 1 handles request codes 1, 2, 3, 5, 6 and 7. Any other code leaves the rows
            // unchanged, but the adapter is still refreshed below.
            case 1:
                switch (resultCode) {
                    case RESULT_OK:

                        switch (requestCode) {
                            // For an amount edit, the new value is stored at the row, then every
                            // non-empty amount across all rows is summed as a float. An empty
                            // result changes nothing, and the total label keeps its old text.
                            case 1:
                                //主要交通费用 金额合计
                                float total_money_count = 0;

                                Bundle bundle_total_money = data.getExtras();

                                String content_money = (String) bundle_total_money.getSerializable("et_value");

                                // Bundle.getInt returns 0 when "position" is missing, so such a
                                // result edits the first row.
                                int position_total_money = bundle_total_money.getInt("position");

                                if (TextUtils.isEmpty(content_money) || "".equals(content_money)) {
                                } else {
                                    main_list.get(position_total_money).setTravel_expense_total(content_money);


                                    for (MainFeeEntity entity : main_list) {
                                        String travel_piece_total = entity
                                                .getTravel_expense_total();
                                        if (TextUtils.isEmpty(travel_piece_total) || ""
                                                .equals(travel_piece_total)) {
                                            continue;
                                        }
                                        // Rows are parsed in list order, so the first unparsable
                                        // amount in any row aborts the sum. The value cleared
                                        // after that is the one at the edited position.
                                        try {
                                            total_money_count += Float.parseFloat(entity
                                                    .getTravel_expense_total());


                                        } catch (NumberFormatException e) {
                                            Toast.makeText(context, "报销金额格式不正确,请重新输入", Toast.LENGTH_SHORT)
                                                    .show();
                                            main_list.get(position_total_money).setTravel_expense_total("");
                                            e.printStackTrace();
                                            break typeSwitch;
                                        }

                                    }

                                    // Rounds to two decimals. For example, rows 10.5 and 3.256 sum
                                    // to 13.756; times 100 that is 1375.6, Math.round gives 1376,
                                    // and dividing by 100 shows 13.76.
                                    float rf = (float) (Math.round(total_money_count * 100)) / 100;
                                    tv_cost_travel_total_money.setText("金额合计:" + String.valueOf(rf) + "元");

                                }

                                break;

                            // A piece-count edit works like the amount case but sums with
                            // Integer.parseInt, so a value such as "2.5" counts as malformed here.
                            // The local total_pieces hides the field of the same name, which keeps
                            // the value it arrived with.
                            case 2:
                                //主要交通费用 单据数合计
                                int total_pieces = 0;

                                Bundle bundle_total_piece = data.getExtras();

                                String piece_count = (String) bundle_total_piece.getSerializable("et_value");

                                int position_piece = bundle_total_piece.getInt("position");


                                if (TextUtils.isEmpty(piece_count)) {
                                } else {
                                    main_list.get(position_piece).setTravel_piece_count(piece_count);


                                    for (MainFeeEntity entity : main_list) {
                                        String travel_piece_count = entity
                                                .getTravel_piece_count();
                                        if (TextUtils.isEmpty(travel_piece_count) || ""
                                                .equals(travel_piece_count)) {
                                            continue;
                                        }
                                        try {


                                            total_pieces += Integer.parseInt(travel_piece_count);


                                        } catch (NumberFormatException e) {

                                            e.printStackTrace();
                                            Toast.makeText(context, "单据格式不正确,请重新输入", Toast.LENGTH_SHORT)
                                                    .show();
                                            main_list.get(position_piece).setTravel_piece_count("");
                                            break typeSwitch;
                                        }
                                    }
                                    // For example, rows "2", empty and "3" give a count of 5,
                                    // because the empty row is skipped.
                                    tv_cost_travel_pieces_Allcount.setText("单据数合计:" + String.valueOf(total_pieces) + " 张");


                                }
                                break;

                            // Text fields such as the transport means, the places and the ticket
                            // route replace the row's value only when non-empty. They never affect
                            // the totals.
                            case 3:
                                //交通工具

                                Bundle bundle_travel_tool = data.getExtras();

                                String travel_tool = (String) bundle_travel_tool.getSerializable("et_value");

                                int position_travel_tool = bundle_travel_tool.getInt("position");

                                if (TextUtils.isEmpty(travel_tool)) {
                                } else {
                                    main_list.get(position_travel_tool).setTraffic_tool(travel_tool);

                                }

                                break;

                            case 5:
                                //出发地

                                Bundle bundle_travel_start_place = data.getExtras();

                                String travel_start_place = (String) bundle_travel_start_place.getSerializable("et_value");

                                int position_travel_start_place = bundle_travel_start_place.getInt("position");

                                if (TextUtils.isEmpty(travel_start_place)) {
                                } else {
                                    main_list.get(position_travel_start_place).setTravel_start_place(travel_start_place);

                                }

                                break;

                            case 6:
                                //目的地

                                Bundle bundle_travel_des_place = data.getExtras();

                                String travel_des_place = (String) bundle_travel_des_place.getSerializable("et_value");

                                int position_travel_des_place = bundle_travel_des_place.getInt("position");

                                if (TextUtils.isEmpty(travel_des_place)) {
                                } else {
                                    main_list.get(position_travel_des_place).setTravel_end_place(travel_des_place);

                                }

                                break;

                            case 7:
                                //航班 火车 车次

                                Bundle bundle_travel_ticket_way = data.getExtras();

                                String travel_ticket_place = (String) bundle_travel_ticket_way.getSerializable("et_value");

                                int position_ticket_way = bundle_travel_ticket_way.getInt("position");

                                if (TextUtils.isEmpty(travel_ticket_place)) {
                                } else {
                                    main_list.get(position_ticket_way).setTravel_ticket_way(travel_ticket_place);

                                }

                                break;


                            default:
                                break;
                        }

                        break;

                    default:
                        break;
                }
                // Refreshes after every type 1 result, including ones that are not RESULT_OK. Only
                // the jump to typeSwitch on a malformed number skips this refresh.
                main_fee_adapter.notifyDataSetChanged();
                break;

            case 2:

                switch (resultCode) {
                    case RESULT_OK:

                        switch (requestCode) {
                            // Type 2 handles request codes 8, 9, 10, 11 and 8889.
                            case 8:
                                //发生地点
                                Bundle bundle_acc_happen = data.getExtras();

                                int position_happen_place = bundle_acc_happen.getInt("position");


                                String acc_happen_place = (String) bundle_acc_happen.getSerializable("et_value");

                                if (TextUtils.isEmpty(acc_happen_place)) {
                                } else {
                                    acc_list.get(position_happen_place).setAcc_tv_travel_fee_happen_place(acc_happen_place);

                                }
                                break;
                            // Unlike type 1, the accommodation total is recomputed even when the
                            // returned amount is empty, so the label is rewritten from the rows as
                            // they currently stand.
                            case 9:
                                //住宿费 金额合计
                                Bundle bundle_acc_money = data.getExtras();
                                int position_acc_money = bundle_acc_money.getInt("position");
                                String acc_money = (String) bundle_acc_money.getSerializable("et_value");
                                if (TextUtils.isEmpty(acc_money)) {
                                } else {
                                    acc_list.get(position_acc_money).setAcc_tv_travel_expense_money(acc_money);

                                }
                                float acc_money_count = 0;
                                for (MainFeeEntity.AccFeeEntity accFeeEntity : acc_list) {

                                    // Catches any Exception, not only NumberFormatException. On
                                    // failure, the edited row's amount is cleared before jumping
                                    // out.
                                    try {
                                        String account_money = accFeeEntity
                                                .getAcc_tv_travel_expense_money();
                                        if (TextUtils.isEmpty(account_money))
                                        {continue;}

                                        acc_money_count += Float.parseFloat(accFeeEntity
                                                .getAcc_tv_travel_expense_money());
                                    } catch (Exception e) {
                                        acc_list.get(position_acc_money).setAcc_tv_travel_expense_money("");
                                        Toast.makeText(context,"金额格式有误,请重新输入",Toast.LENGTH_SHORT).show();

                                        e.printStackTrace();
                                        break typeSwitch;
                                    }


                                }
                                // Uses the same two-decimal rounding as type 1, applied to the sum
                                // over all accommodation rows.
                                float rf = (float) (Math.round(acc_money_count * 100)) / 100;
                                tv_cost_travel_total_money.setText("金额合计:" + String.valueOf(rf) + "元");

                                break;
                            case 10:
                                //住宿天数
                                Bundle bundle_acc_days = data.getExtras();
                                int position_acc_days = bundle_acc_days.getInt("position");
                                String acc_days = (String) bundle_acc_days.getSerializable("et_value");
                                if (TextUtils.isEmpty(acc_days)) {
                                } else {
                                    acc_list.get(position_acc_days).setAcc_tv_travel_acc_days(acc_days);

                                }
                                break;

                            // Piece counts are parsed as floats, but acc_piece_count is an int, so
                            // each compound += truncates. For example, rows "1.5" and "2" give
                            // (int)(0+1.5)=1 and then (int)(1+2.0)=3.
                            case 11:
                                int acc_piece_count = 0;

                                //单据数量

                                Bundle bundle_acc_piece = data.getExtras();
                                int position_acc_piece = bundle_acc_piece.getInt("position");
                                String acc_piece = (String) bundle_acc_piece.getSerializable("et_value");
                                if (TextUtils.isEmpty(acc_piece)) {
                                }else {
                                    acc_list.get(position_acc_piece).setAcc_tv_travel_piece_count(acc_piece);

                                }
                                for (MainFeeEntity.AccFeeEntity accFeeEntity : acc_list) {
                                    String account_piece_count = accFeeEntity
                                            .getAcc_tv_travel_piece_count();
                                    if (TextUtils.isEmpty(account_piece_count) ){continue;}


                                    try {
                                        acc_piece_count += Float
                                                .parseFloat(account_piece_count);

                                    } catch (Exception e) {
                                        Toast.makeText(context,"单据数量格式有误,请重新输入",Toast.LENGTH_SHORT).show();

                                        acc_list.get(position_acc_piece).setAcc_tv_travel_piece_count("");

                                        e.printStackTrace();
                                        break typeSwitch;
                                    }


                                }
                                tv_cost_travel_pieces_Allcount.setText("单据数合计:" + String.valueOf(acc_piece_count) + " 张");

                                break;
                            // Daily-average edit. The value is only stored; no total depends on
                            // it.
                            case 8889:
                                //日均费用

                                Bundle bundle_acc_avg = data.getExtras();
                                int position_avg = bundle_acc_avg.getInt("position");
                                String acc_avg_fee = (String) bundle_acc_avg.getSerializable("et_value");
                                if (TextUtils.isEmpty(acc_avg_fee)) {
                                } else {
                                    acc_list.get(position_avg).setAcc_tv_travel_acc_avg_fee(acc_avg_fee);

                                }
                                break;

                            default:
                                break;
                        }


                        break;

                    default:
                        break;
                }
                // Follows the same refresh rule as type 1: it runs for every type 2 result unless
                // the sum aborted.
                acc_adapter.notifyDataSetChanged();
                break;
            case 3:
                switch (resultCode) {
                    case RESULT_OK:

                        switch (requestCode) {
                            // Type 3 codes 12 to 15 store the transport kind, start, destination
                            // and reason text for the row, without affecting the totals.
                            case 12:
                                //交通类别
                                Bundle bundle_traffic_tool = data.getExtras();
                                int traffic_tool_position = bundle_traffic_tool.getInt("position");
                                String traffic_tool = (String) bundle_traffic_tool.getSerializable("et_value");
                                if (TextUtils.isEmpty(traffic_tool)) {
                                } else {
                                    downtown_list.get(traffic_tool_position).setDowntown_tv_travel_traffic_way(traffic_tool);

                                }

                            break;
                            case 13:
                                //开始城市
                                Bundle bundle_traffic_start_place = data.getExtras();
                                int traffic_start_position = bundle_traffic_start_place.getInt("position");
                                String traffic_start_place = (String) bundle_traffic_start_place.getSerializable("et_value");
                                if (TextUtils.isEmpty(traffic_start_place)) {
                                } else {
                                    downtown_list.get(traffic_start_position).setDowntown_tv_travel_start_place(traffic_start_place);

                                }

                                break;
                            case 14:
                                //目的地
                                Bundle bundle_traffic_des_place = data.getExtras();
                                int traffic_des_position = bundle_traffic_des_place.getInt("position");
                                String traffic_des_place = (String) bundle_traffic_des_place.getSerializable("et_value");
                                if (TextUtils.isEmpty(traffic_des_place)) {
                                } else {
                                    downtown_list.get(traffic_des_position).setDowntown_tv_travel_destination_place(traffic_des_place);

                                }

                                break;
                            case 15:
                                //事由
                                Bundle bundle_traffic_reson = data.getExtras();
                                int traffic_reson_position = bundle_traffic_reson.getInt("position");
                                String traffic_reason_place = (String) bundle_traffic_reson.getSerializable("et_value");
                                if (TextUtils.isEmpty(traffic_reason_place)) {
                                } else {
                                    downtown_list.get(traffic_reson_position).setDowntown_tv_travel_reason(traffic_reason_place);

                                }

                                break;
                            // City-transport amount. It uses the same recompute as accommodation,
                            // over all rows, even when the returned value is empty.
                            case 16:
                                float down_money_count = 0;
                                //金额
                                Bundle bundle_monye = data.getExtras();
                                int traffic_money_position = bundle_monye.getInt("position");
                                String traffic_money = (String) bundle_monye.getSerializable("et_value");
                                if (TextUtils.isEmpty(traffic_money)) {
                                } else {
                                    downtown_list.get(traffic_money_position).setDowntown_tv_travel_expense_money(traffic_money);

                                }
                                for (MainFeeEntity.DownTownEntity downTownEntity : downtown_list) {
                                    try {
                                        String downtown_tv_travel_expense_money = downTownEntity
                                                .getDowntown_tv_travel_expense_money();
                                        if (TextUtils.isEmpty(downtown_tv_travel_expense_money ))
                                        {continue;}


                                        down_money_count += Float.parseFloat(downTownEntity
                                                                                     .getDowntown_tv_travel_expense_money       ());

                                    } catch (Exception e) {
                                        Toast.makeText(context,"金额格式有误,请重新输入",Toast.LENGTH_SHORT).show();

                                        downtown_list.get(traffic_money_position).setDowntown_tv_travel_expense_money("");

                                        e.printStackTrace();
                                        break typeSwitch;
                                    }

                                }

                                float rf1 = (float) (Math.round(down_money_count * 100)) / 100;
                                tv_cost_travel_total_money.setText("金额合计:" + String.valueOf(rf1) + "元");


                                break;
                            // Here the piece total is a float, so the label shows a decimal form.
                            // For example, rows "1" and "2" give 3.0, unlike the integer counts of
                            // types 1, 2 and 4.
                            case 17:
                                float count = 0;
                                //单据数量
                                Bundle bundle_piece = data.getExtras();
                                int position = bundle_piece.getInt("position");
                                String value = (String) bundle_piece.getSerializable("et_value");
                                if (TextUtils.isEmpty(value)) {
                                } else {
                                    downtown_list.get(position).setDowntown_tv_travel_piece_count(value);

                                }

                                for (MainFeeEntity.DownTownEntity downTownEntity : downtown_list) {

                                    String down_tv_travel_piece_count = downTownEntity
                                            .getDowntown_tv_travel_piece_count();
                                    if (TextUtils.isEmpty(down_tv_travel_piece_count )){continue;}
                                    try {
                                        String downtown_tv_travel_piece_count = downTownEntity
                                                .getDowntown_tv_travel_piece_count                    ();

                                        count += Float.parseFloat(downtown_tv_travel_piece_count);

                                    } catch (Exception e) {
                                        Toast.makeText(context,"单据数量格式有误,请重新输入",Toast.LENGTH_SHORT).show();

                                        downtown_list.get(position).setDowntown_tv_travel_piece_count("");
                                        e.printStackTrace();
                                        break typeSwitch;
                                    }

                                }
                                // Reached only when every non-empty count parsed. The label then
                                // reflects all city-transport rows.
                                tv_cost_travel_pieces_Allcount.setText("单据数合计:" + String.valueOf(count) + " 张");

                                break;


                            default:
                                break;
                        }

                        break;

                    default:
                        break;
                }

                down_town_adapter.notifyDataSetChanged();
                break;
            // Type 4 uses code 18 for the name, 19 for the amount and 20 for the piece count.
            case 4:
                switch (resultCode) {
                    case RESULT_OK:

                        switch (requestCode) {
                            case 18:
                                //其他费用 名称
                                Bundle bundle_traffic_summary = data.getExtras();
                                int others_summary_position = bundle_traffic_summary.getInt("position");
                                String traffic_others_summary = (String) bundle_traffic_summary.getSerializable("et_value");
                                if (TextUtils.isEmpty(traffic_others_summary)) {
                                } else {
                                    others_list.get(others_summary_position).setSumm_tv_travel_content_summary(traffic_others_summary);

                                }

                                break;
                            // Amount total for type 4. It is recomputed over all rows and rounded
                            // to two decimals as in type 1.
                            case 19:
                                //其他费用 金额
                                Bundle bundle_traffic_money = data.getExtras();
                                int others_money_position = bundle_traffic_money.getInt("position");
                                String traffic_others_money = (String) bundle_traffic_money.getSerializable("et_value");
                                if (TextUtils.isEmpty(traffic_others_money)) {
                                } else {
                                    others_list.get(others_money_position).setSumm_tv_travel_money(traffic_others_money);

                                }
                                float all_others_money = 0;
                                //合计金额
                                for (MainFeeEntity.OtherFeeEntity otherFeeEntity : others_list) {

                                    try {
                                        String other_money = otherFeeEntity.getSumm_tv_travel_money();
                                        if (TextUtils.isEmpty(other_money)){continue;}

                                        all_others_money += Float.parseFloat(otherFeeEntity.getSumm_tv_travel_money());

                                    } catch (Exception e) {
                                        Toast.makeText(context,"金额格式有误,请重新输入",Toast.LENGTH_SHORT).show();

                                        others_list.get(others_money_position).setSumm_tv_travel_money("");
                                        e.printStackTrace();
                                        break typeSwitch;
                                    }

                                }

                                float rf3 = (float) (Math.round(all_others_money * 100)) / 100;
                                tv_cost_travel_total_money.setText("金额合计:" + String.valueOf(rf3) + "元");


                                break;
                            // countt is an int fed by Float.parseFloat, so fractions truncate
                            // through compound assignment, just as for the accommodation counts.
                            case 20:
                                int countt = 0;

                                //单据数量
                                Bundle piece_count_bundle = data.getExtras();
                                int position = piece_count_bundle.getInt("position");
                                String piece_value = (String) piece_count_bundle.getSerializable("et_value");
                                if (TextUtils.isEmpty(piece_value)) {
                                } else {
                                    others_list.get(position).setSumm_tv_travel_piece_count(piece_value);

                                }
                                String others_piece_count;
                                for (MainFeeEntity.OtherFeeEntity otherFeeEntity : others_list) {
                                    others_piece_count = otherFeeEntity
                                            .getSumm_tv_travel_piece_count();
                                    if (TextUtils.isEmpty(others_piece_count))
                                    {continue;}

                                    try {
                                        countt += Float.parseFloat(others_piece_count);

                                    } catch (Exception e) {
                                        Toast.makeText(context, "单据数量格式有误,请重新输入", Toast.LENGTH_SHORT).show();

                                        others_list.get(position).
                                                setSumm_tv_travel_piece_count("");
                                        e.printStackTrace();
                                        break typeSwitch;
                                    }
                                }
                                tv_cost_travel_pieces_Allcount.setText("单据数合计:" + String.valueOf(countt) + " 张");


                                break;

                            default:
                                break;
                        }

                        break;

                    default:
                        break;
                }

                others_adapter.notifyDataSetChanged();
                break;
            // Type 5 has no piece-count field. Codes 21 and 22 store place and days, and only 23
            // changes a total.
            case 5:
                switch (resultCode) {
                    case RESULT_OK:

                        switch (requestCode) {
                            case 21:
                                //其他 地点
                                Bundle palce_bundle = data.getExtras();
                                int place_position = palce_bundle.getInt("position");
                                String place_value = (String) palce_bundle.getSerializable("et_value");
                                if (TextUtils.isEmpty(place_value)) {
                                } else {
                                    other_list.get(place_position).setOther_tv_travel_place(place_value);

                                }

                                break;
                            case 22:
                                //天数
                                Bundle days_bundle = data.getExtras();
                                int days_position = days_bundle.getInt("position");
                                String days_value = (String) days_bundle.getSerializable("et_value");
                                if (TextUtils.isEmpty(days_value)) {
                                } else {
                                    other_list.get(days_position).setOther_tv_travel_days(days_value);

                                }

                                break;
                            case 23:
                                //金额
                                float money_count = 0;
                                Bundle money_bundle = data.getExtras();
                                int money_position = money_bundle.getInt("position");
                                String money_value = (String) money_bundle.getSerializable("et_value");
                                if (TextUtils.isEmpty(money_value)) {
                                } else {
                                    other_list.get(money_position).setOther_tv_travel_money(money_value);

                                }
                                for (MainFeeEntity.OtherEntity entity : other_list) {
                                    String other_tv_travel_money = entity
                                            .getOther_tv_travel_money();
                                    // Only NumberFormatException is caught here, and the amount
                                    // at the edited position is cleared. The total and the list
                                    // refresh are still skipped.
                                    try {

                                        if (TextUtils.isEmpty(other_tv_travel_money )){continue;}

                                        money_count += Float.parseFloat(other_tv_travel_money);

                                    } catch (java.lang.NumberFormatException e) {
                                        Toast.makeText(context, "金额格式有误,请重新输入",
                                                       Toast.LENGTH_SHORT).show();
                                        other_list.get(money_position).setOther_tv_travel_money("");
                                        e.printStackTrace();
                                        break typeSwitch;
                                    }
                                }

                                // Unlike the other amount labels, this one puts a space before the
                                // currency unit. For example, 12.5 and 7.25 show as 19.75 followed
                                // by that unit.
                                float rf2 = (float) (Math.round(money_count * 100)) / 100;
                                tv_cost_travel_total_money.setText("金额合计:" +
                                                                           String.valueOf(rf2) +
                                                                           " 元");

                                break;


                            default:
                                break;
                        }

                        break;

                    default:
                        break;
                }


                // Reached after every type 5 result whose amount sum did not abort.
                other_adapter.notifyDataSetChanged();
                break;

            default:
                break;
        }

    }

    /**
     * Shared refresh for the add-row path. The adapter passed must be the one judgeType created
     * for the active type.
     */
    protected void notifyAdapter(BaseAdapter adapter) {
        adapter.notifyDataSetChanged();
    }


    /**
     * Each of the five inner adapters only fixes TravelFeeAdapter's element type to one entry
     * class and forwards the context, the rows and both total labels. Because they are inner
     * classes, each also holds a reference to this activity.
     */
    class Main_Fee_Adapter extends TravelFeeAdapter<MainFeeEntity> {
        Main_Fee_Adapter(Context context, ArrayList<MainFeeEntity> mdata, TextView total_money, TextView total_piece_count) {
            super(context, mdata, total_money, total_piece_count);
        }
    }



    class Acc_Fee_Adapter extends TravelFeeAdapter<MainFeeEntity.AccFeeEntity> {

        Acc_Fee_Adapter(Context context, ArrayList<MainFeeEntity.AccFeeEntity> mdata, TextView total_money, TextView total_piece_count) {
            super(context, mdata, total_money, total_piece_count);
        }
    }

    class DownTown_Fee_Adapter extends TravelFeeAdapter<MainFeeEntity.DownTownEntity> {
        DownTown_Fee_Adapter(Context context, ArrayList<MainFeeEntity.DownTownEntity> mdata, TextView total_money, TextView total_piece_count) {
            super(context, mdata, total_money, total_piece_count);
        }

    }

    class Others_Fee_Adapter extends TravelFeeAdapter<MainFeeEntity.OtherFeeEntity> {
        Others_Fee_Adapter(Context context, ArrayList<MainFeeEntity.OtherFeeEntity> mdata, TextView total_money, TextView total_piece_count) {
            super(context, mdata, total_money, total_piece_count);
        }

    }


    /**
     * Adapter for the type 5 rows of OtherEntity. It is separate from Others_Fee_Adapter, which
     * serves the type 4 rows of OtherFeeEntity.
     */
    class Other_Fee_Adapter extends TravelFeeAdapter<MainFeeEntity.OtherEntity> {


        Other_Fee_Adapter(Context context, ArrayList<MainFeeEntity.OtherEntity> mdata, TextView total_money, TextView total_piece_count) {
            super(context, mdata, total_money, total_piece_count);

        }

    }


}
