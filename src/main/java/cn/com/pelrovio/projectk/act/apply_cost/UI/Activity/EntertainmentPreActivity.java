/*
 * Edits an entertainment pre-approval request with the same project, place, attendee and date rows
 * as the cost form, plus a return date row. Each row opens a text dialog or a date picker that
 * writes into its TextView, and a member selector result can replace the attendee text. validate
 * requires all four main values and a date for which CostUtil.checkDateIsBefore is false.
 * fillParams then sends them as name, address, member_info and plan_time, adding back_time only
 * when it is set. setOwnView restores the texts from baseContentEntity, while the linked travel
 * approval and return date rows are hidden by this class.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.base.DateUtils;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.MemberSelectHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.lanlalia.date.util.PopYearMonthDayHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description: 招待费用
 */
public class EntertainmentPreActivity extends BaseCostPreActivity {
    @Bind(R.id.cost_project_name)
    LinearLayout cost_project_name;
    @Bind(R.id.tv_cost_project_name)
    TextView tv_cost_project_name;
    @Bind(R.id.cost_entertrainment_place)
    LinearLayout cost_entertrainment_place;
    @Bind(R.id.tv_cost_entertrainment_place)
    TextView tv_cost_entertrainment_place;
    @Bind(R.id.cost_entertrainment_people)
    LinearLayout cost_entertrainment_people;
    @Bind(R.id.tv_cost_entertrainment_people)
    TextView tv_cost_entertrainment_people;
    @Bind(R.id.cost_entertrainment_date)
    LinearLayout cost_entertrainment_date;
    @Bind(R.id.tv_cost_entertrainment_date)
    TextView tv_cost_entertrainment_date;
    @Bind(R.id.relate_tra_approve)
    LinearLayout relate_tra_approve;
    @Bind(R.id.tv_relate_tra_approve)
    TextView tv_relate_tra_approve;
    @Bind(R.id.tv_reback_date)
    TextView tv_reback_date;
    @Bind(R.id.reback_date)
    RelativeLayout reback_date;


    /**
     * Replaced by a new list on every activity result, and used only to build the attendee text.
     */
    List<Member_id_info> membersData;

    @Override
    public void setMyContentView() {
        // The layout must be bound before the return date row is hidden, because reback_date is
        // null until ButterKnife.bind fills it.
        setContentView(R.layout.cost_entertrainment_pre);
        ButterKnife.bind(this);
        reback_date.setVisibility(View.GONE);
    }

    @Override
    public void setViews() {
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void onViewClick(View v) {
        // Dispatches by view id. The three text rows share the inherited showEditDialog, and
        // relate_tra_approve has no case here.
        switch (v.getId()) {
            case R.id.cost_project_name:
                showEditDialog("项目名称", tv_cost_project_name, 0);
                break;
            case R.id.cost_entertrainment_place:
                showEditDialog("招待地点", tv_cost_entertrainment_place, 0);
                break;
            case R.id.cost_entertrainment_people:
                showEditDialog("出席人员", tv_cost_entertrainment_people, 0);
                break;
            case R.id.cost_entertrainment_date:
                // Opens on the current time and writes the chosen day as yyyy-MM-dd, the text that
                // validate later passes to CostUtil.checkDateIsBefore.
                PopYearMonthDayHelper dateHelper = new PopYearMonthDayHelper(context);
                dateHelper.setTime(System.currentTimeMillis());
                dateHelper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {
                    @Override
                    public void returnDate(String time, Date date, int year, int month, int day) {
                        tv_cost_entertrainment_date.setText(DateUtils.getStringDate(date.getTime(), "yyyy-MM-dd"));
                    }
                });
                dateHelper.show(v);
                break;
            case R.id.reback_date:
                // No setTime call is made, so this picker starts from the helper's own default.
                // The chosen day goes into tv_reback_date in the same yyyy-MM-dd form.
                PopYearMonthDayHelper rebackDateHelper = new PopYearMonthDayHelper(context);
                rebackDateHelper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {

                    @Override
                    public void returnDate(String time, Date date, int year, int month, int day) {
                        tv_reback_date.setText(DateUtils.getStringDate(date.getTime(), "yyyy-MM-dd"));

                    }
                });
                rebackDateHelper.show(v);
                break;

            default:
                break;
        }
    }

    @Override
    public void setListeneres() {
        cost_project_name.setOnClickListener(this);
        cost_entertrainment_place.setOnClickListener(this);
        cost_entertrainment_people.setOnClickListener(this);
        cost_entertrainment_date.setOnClickListener(this);
        // The row receives the listener but is then set to GONE, so it cannot be clicked while
        // hidden.
        relate_tra_approve.setOnClickListener(this);
        relate_tra_approve.setVisibility(View.GONE);
        // reback_date is already GONE from setMyContentView, so this listener only fires if
        // something shows the row again.
        reback_date.setOnClickListener(this);
    }

    @Override
    public void fillParams() {
        // Keys differ from the cost form, with member_info and plan_time in place of member_name
        // and time.
        params.put("name", tv_cost_project_name.getText().toString());
        params.put("address", tv_cost_entertrainment_place.getText().toString());
        params.put("member_info", tv_cost_entertrainment_people.getText().toString());
        params.put("plan_time", tv_cost_entertrainment_date.getText().toString());
        // back_time is left out of params entirely, rather than sent empty, when no return date
        // text is shown.
        if (!TextUtils.isEmpty(tv_reback_date.getText().toString())) {
            params.put("back_time", tv_reback_date.getText().toString());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        membersData = new ArrayList<>();
        // Runs for every request and result code, and leaves the attendee text unchanged when no
        // member is loaded.
        MemberSelectHelper.loadSingleMemberData(data, resultCode, membersData);
        if (!membersData.isEmpty()) {
            StringBuilder memberSb = new StringBuilder();
            // Comma-joins the names with no trailing separator: members A and B become "A,B".
            for (int i = 0; i < membersData.size(); i++) {
                Member_id_info member_id_info = membersData.get(i);
                memberSb.append(member_id_info.getMember_name());
                if (i < membersData.size() - 1) {
                    memberSb.append(",");
                }
            }
            tv_cost_entertrainment_people.setText(memberSb.toString());
        }
    }

    @Override
    public void setOwnView() {
        if (baseContentEntity != null) {
            // The return date text is filled from back_time even though its row is hidden, so a
            // stored value still reaches fillParams as back_time.
            tv_reback_date.setText(baseContentEntity.getBack_time());
        }
        tv_cost_project_name.setText(baseContentEntity.getName());
        tv_cost_entertrainment_place.setText(baseContentEntity.getAddress());
        tv_cost_entertrainment_people.setText(baseContentEntity.getMember_info());
        tv_cost_entertrainment_date.setText(baseContentEntity.getPlan_time());
    }

    @Override
    public boolean validate() {
        boolean pre;
        // Unlike the cost form, the project name is required here. Checks stop at the first
        // failure, so one toast is shown per attempt.
        if (TextUtils.isEmpty(tv_cost_project_name.getText())) {
            pre = false;
            Toast.makeText(this, "项目名称不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(tv_cost_entertrainment_place.getText())) {
            pre = false;
            Toast.makeText(this, "招待地点不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(tv_cost_entertrainment_people.getText())) {
            pre = false;
            Toast.makeText(this, "出席人员不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(tv_cost_entertrainment_date.getText())) {
            pre = false;
            Toast.makeText(this, "招待时间不能为空", Toast.LENGTH_SHORT).show();
        } else if (CostUtil.checkDateIsBefore(tv_cost_entertrainment_date.getText().toString())) {
            pre = false;
            Toast.makeText(this, "招待时间应大于当前时间", Toast.LENGTH_SHORT).show();
        } else {
            pre = true;
        }
        return pre;
    }
}
