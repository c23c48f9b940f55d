/*
 * Collects a travel cost application: place, start and end dates, project name and optional links
 * to a pre-approval and a travel approval. Clicks on the form rows open a text dialog or a date
 * picker, and the choice is written into the matching TextView. validate checks those TextViews,
 * fillParams copies them and the link data into the inherited params map, and setOwnView refills
 * them from baseContentEntity. The TextViews are the only place the entered values are kept.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.base.DateUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lanlalia.date.util.PopYearMonthDayHelper;

import java.util.Date;

public class TravelCostActivity extends BaseCostApplyActivity {

    @Bind(R.id.cost_tra_place)
    LinearLayout cost_tra_place;
    @Bind(R.id.cost_tra_start_time)
    LinearLayout cost_tra_start_time;
    @Bind(R.id.cost_tra_end_time)
    LinearLayout cost_tra_end_time;
    @Bind(R.id.tv_cost_tra_place)
    TextView tv_cost_tra_place;
    @Bind(R.id.tv_cost_tra_start_time)
    TextView tv_cost_tra_start_time;
    @Bind(R.id.tv_cost_tra_end_time)
    TextView tv_cost_tra_end_time;
    @Bind(R.id.travel_scrollview)
    ScrollView scrollView;
    @Bind(R.id.travel_project_name)
    LinearLayout travel_project_name;
    @Bind(R.id.travel_tv_project_name)
    TextView travel_tv_project_name;

    @Override
    public void setMyContentView() {
        // The layout has to be inflated before ButterKnife.bind, because bind looks up every bound
        // id in it and fails on any it cannot find.
        setContentView(R.layout.cost_travel_apply);
        ButterKnife.bind(this);
        // The scroll to the top is posted 10 ms later instead of done now, so it runs after the
        // current message, once the new content has had a chance to be laid out.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);

            }
        }, 10);
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void onViewClick(View view) {
        Time time = new Time();
        time.setToNow();
        switch (view.getId()) {
            case R.id.travel_project_name://项目名称
                showEditDialog("项目名称", travel_tv_project_name, 0);
                break;
            case R.id.cost_tra_place://出差地点
                showEditDialog("出差地点", tv_cost_tra_place, 0);
                break;
            case R.id.cost_tra_start_time://出差时间
                // Each click builds a new picker, so no listener carries over between clicks; the
                // picker hands its choice back through returnDate.
                final PopYearMonthDayHelper pst = new PopYearMonthDayHelper(context);
                pst.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {
                    @Override
                    public void returnDate(String date, Date today, int intyear, int intmonth, int dayOfMonth) {
                        // The Date passed as today is written as yyyy-MM-dd, and validate later
                        // passes this text to CostUtil.paraseDate to compare start with end.
                        tv_cost_tra_start_time.setText(cn.com.pelrovio.projectk.base.DateUtils.getStringDate(today.getTime(), "yyyy-MM-dd"));
                    }
                });
                pst.show(view);
                break;
            case R.id.cost_tra_end_time://返回时间
                final PopYearMonthDayHelper pet = new PopYearMonthDayHelper(context);
                pet.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {
                    @Override
                    public void returnDate(String date, Date today, int intyear, int intmonth, int dayOfMonth) {
                        tv_cost_tra_end_time.setText(cn.com.pelrovio.projectk.base.DateUtils.getStringDate(today.getTime(), "yyyy-MM-dd"));
                    }
                });
                pet.show(view);
                break;
            default:
                break;
        }
    }

    @Override
    public void fillParams() {
        // The link entries are added only when the matching relate TextView shows text. Their
        // values come from static fields of RelateTraAndPreActivity, so they hold whatever was
        // last stored there, not data kept by this activity.
        if (!TextUtils.isEmpty(mTvRelatePreApprove.getText().toString())) {
            params.put("link_imprest", RelateTraAndPreActivity.flow_action_id);
            params.put("link_imprest_name", RelateTraAndPreActivity.title);
        }
        if (!TextUtils.isEmpty(mTvRelateTraApprove.getText().toString())) {
            params.put("link_outwork", RelateTraAndPreActivity.flow_action_id_link_outwork);
            params.put("link_outwork_name", RelateTraAndPreActivity.link_outwork_name);
        }
        // The four travel values are sent exactly as displayed, so an empty TextView yields an
        // empty string instead of a missing key.
        params.put("address", tv_cost_tra_place.getText().toString());
        params.put("action_start_time", tv_cost_tra_start_time.getText().toString());
        params.put("action_end_time", tv_cost_tra_end_time.getText().toString());
        params.put("project_name", travel_tv_project_name.getText().toString());
    }

    @Override
    public void setListeneres() {
        // All six rows report to this activity, but onViewClick has no case for relatePreApprove
        // or relateTraApprove.
        relatePreApprove.setOnClickListener(this);
        relateTraApprove.setOnClickListener(this);
        cost_tra_place.setOnClickListener(this);
        cost_tra_end_time.setOnClickListener(this);
        cost_tra_start_time.setOnClickListener(this);
        travel_project_name.setOnClickListener(this);
    }

    @Override
    public void setViews() {
        relatePreApprove.setVisibility(View.VISIBLE);
        relateTraApprove.setVisibility(View.VISIBLE);
    }

    @Override
    public void setOwnView() {
        // Restores a saved application into the form; the dates are shown exactly as stored,
        // without the yyyy-MM-dd formatting that the pickers apply.
        tv_cost_tra_place.setText(baseContentEntity.getAddress());
        tv_cost_tra_place.setTextColor(getResources().getColor(R.color.notice_deep_gray));
        String start_Time = baseContentEntity.getAction_start_time();
        String end_Time = baseContentEntity.getAction_end_time();
        tv_cost_tra_start_time.setText(start_Time);
        tv_cost_tra_end_time.setText(end_Time);

        if (baseContentEntity != null) {
            travel_tv_project_name.setText(baseContentEntity.getProject_name());
        }
    }

    //需要检查各字段的必填性
    @Override
    public boolean validate() {
        // success starts false and only the last branch sets it. The checks run in the order
        // place, start, end, so only the first empty field gets a toast and the method returns
        // false.
        boolean success = false;
        //进行校验
        if (TextUtils.isEmpty(tv_cost_tra_place.getText())) {
            Toast.makeText(this, getResources().getString(R.string.address_cant_null), Toast.LENGTH_SHORT).show();

        } else if (TextUtils.isEmpty(tv_cost_tra_start_time.getText())) {
            Toast.makeText(this, getResources().getString(R.string.starttime_cant_null), Toast.LENGTH_SHORT).show();

        } else if (TextUtils.isEmpty(tv_cost_tra_end_time.getText())) {
            Toast.makeText(this, getResources().getString(R.string.endtime_cant_null), Toast.LENGTH_SHORT).show();

        } else {
            Date startDate = CostUtil.paraseDate(tv_cost_tra_start_time.getText().toString());
            Date endDate = CostUtil.paraseDate(tv_cost_tra_end_time.getText().toString());
            // Only a start strictly later than the end is refused: equal dates give equal getTime
            // values and pass. If either text parses to null, the order check is skipped and the
            // form passes.
            if (endDate != null && startDate != null && startDate.getTime() > endDate.getTime()) {
                Toast.makeText(this, getResources().getString(R.string.cant_greater_starttime), Toast.LENGTH_SHORT).show();

            } else {
                success = true;
            }
        }
        return success;
    }

}
