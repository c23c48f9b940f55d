/*
 * Edits an entertainment cost claim in which each row's TextView is the only store of that value.
 * A row opens a text dialog or a date picker that writes into its TextView, and onActivityResult
 * can replace the attendee text with names picked in a member selector. validate checks the place,
 * attendees and date, and fillParams then copies the texts into the inherited params map as name,
 * address, member_name and time. setOwnView loads the same TextViews from baseContentEntity. The
 * view fields are null until setMyContentView binds the layout, so no other hook may use them
 * before it.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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

public class EntertainmentCostActivity extends BaseCostApplyActivity {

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
    /**
     * Replaced by a new list on every activity result, and read only while the attendee text is
     * being built.
     */
    List<Member_id_info> membersData;
    @Bind(R.id.scrollview)
    ScrollView scrollview;

    @Override
    public void setMyContentView() {
        setContentView(R.layout.cost_entertainment_apply);
        ButterKnife.bind(this);
        // Posted with a 10 ms delay so the scroll runs after the new content has been laid out,
        // showing the form from its first row.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                scrollview.fullScroll(ScrollView.FOCUS_UP);
            }
        }, 10);
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void onViewClick(View v) {
        // Clicks are dispatched by view id, and the three text rows pass their Chinese title and
        // target TextView to the inherited showEditDialog. Ids not listed, including the two
        // linked-approval rows registered in setListeneres, do nothing in this method.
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
                // The picker opens on the current time. Its callback formats the chosen Date as
                // yyyy-MM-dd, and validate later passes that same text to
                // CostUtil.checkDateIsBefore.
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
            default:
                break;
        }
    }

    @Override
    public void fillParams() {
        // The pre-approval link is sent only when its display text is non-empty. Its id and title
        // come from static fields of RelateTraAndPreActivity, so they hold whatever that screen
        // stored last.
        if (!TextUtils.isEmpty(mTvRelatePreApprove.getText().toString())) {
            params.put("link_imprest", RelateTraAndPreActivity.flow_action_id);
            params.put("link_imprest_name", RelateTraAndPreActivity.title);
        }

        // Values are sent exactly as displayed, so an empty project name goes out as an empty
        // string because validate does not require it.
        params.put("name", tv_cost_project_name.getText().toString());
        params.put("address", tv_cost_entertrainment_place.getText().toString());
        params.put("member_name", tv_cost_entertrainment_people.getText().toString());
        params.put("time", tv_cost_entertrainment_date.getText().toString());
    }

    @Override
    public void setViews() {
        relatePreApprove.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request and result code. When loadSingleMemberData adds nothing to the
        // fresh list, the attendee text keeps its old value.
        membersData = new ArrayList<>();
        MemberSelectHelper.loadSingleMemberData(data, resultCode, membersData);
        if (!membersData.isEmpty()) {
            StringBuilder memberSb = new StringBuilder();
            // Joins the names with commas and no spaces, adding the separator before every name
            // except the first: members A and B give "A,B", and a single member gives just the
            // name.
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
    public boolean validate() {
        boolean
                pre;
        // Checks run in order and stop at the first failure, so each attempt shows one toast. For
        // example, an empty place is reported alone even when the date is empty too.
        if (TextUtils.isEmpty(tv_cost_entertrainment_place.getText())) {
            pre = false;
            Toast.makeText(this, "招待地点不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(tv_cost_entertrainment_people.getText())) {
            pre = false;
            Toast.makeText(this, "出席人员不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(tv_cost_entertrainment_date.getText())) {
            pre = false;
            Toast.makeText(this, "招待时间不能为空", Toast.LENGTH_SHORT).show();
        } else if (!CostUtil.checkDateIsBefore(tv_cost_entertrainment_date.getText().toString())) {
            pre = false;
            Toast.makeText(this, "招待时间不能超过当前时间", Toast.LENGTH_SHORT).show();
        } else {
            pre = true;
        }
        return pre;
    }

    @Override
    public void setOwnView() {
        // Overwrites all four texts field by field from baseContentEntity, the reverse of
        // fillParams.
        tv_cost_project_name.setText(baseContentEntity.getName());
        tv_cost_entertrainment_place.setText(baseContentEntity.getAddress());
        tv_cost_entertrainment_people.setText(baseContentEntity.getMember_name());
        tv_cost_entertrainment_date.setText(baseContentEntity.getTime());
    }

    @Override
    public void setListeneres() {
        // Registers this activity for every clickable row, which is how onViewClick receives the
        // clicks. A row left out here would never open its dialog.
        cost_project_name.setOnClickListener(this);
        cost_entertrainment_place.setOnClickListener(this);
        cost_entertrainment_people.setOnClickListener(this);
        cost_entertrainment_date.setOnClickListener(this);
        relatePreApprove.setOnClickListener(this);
        relate_tra_approve.setOnClickListener(this);
    }
}
