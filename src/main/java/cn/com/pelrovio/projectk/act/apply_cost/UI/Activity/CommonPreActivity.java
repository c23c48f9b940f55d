/*
 * Provides the form for a common pre request on top of BaseCostPreActivity, whose hooks it
 * overrides. It hides the lv view and the related-travel-approval row, and lets the user pick a
 * return date from a year-month-day popup. fillParams adds that date to params as back_time, and
 * only when it is non-empty. setOwnView prefills the date from baseContentEntity. validate always
 * passes, so this form never blocks submission.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.base.DateUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lanlalia.date.util.PopYearMonthDayHelper;

import java.util.Date;

public class CommonPreActivity extends BaseCostPreActivity {
    @Bind(R.id.relate_tra_approve)
    LinearLayout relate_tra_approve;
    @Bind(R.id.tv_relate_tra_approve)
    TextView tv_relate_tra_approve;
    @Bind(R.id.tv_reback_date)
    TextView tv_reback_date;
    @Bind(R.id.reback_date)
    RelativeLayout reback_date;
    @Bind(R.id.lv)
    View lv;

    @Override
    public void setMyContentView() {
        setContentView(R.layout.cost_common_pre);
        ButterKnife.bind(this);
        // The view is hidden as soon as it is bound.
        lv.setVisibility(View.GONE);

    }

    @Override
    public void setListeneres() {
        relate_tra_approve.setOnClickListener(this);
        reback_date.setOnClickListener(this);
        // The row gets a click listener but is then hidden, so it is not shown.
        relate_tra_approve.setVisibility(View.GONE);
    }

    @Override
    public void fillParams() {
        // Empty text leaves back_time out of params entirely rather than sending an empty value.
        if (!TextUtils.isEmpty(tv_reback_date.getText().toString())) {
            params.put("back_time", tv_reback_date.getText().toString());
        }
    }

    @Override
    public void setViews() {
    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public void initDatas() {


    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.reback_date:
                PopYearMonthDayHelper helper = new PopYearMonthDayHelper(context);
                // The picker always opens at the current time, not at the date already shown.
                helper.setTime(System.currentTimeMillis());
                helper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {
                    @Override
                    public void returnDate(String time, Date date, int year, int month, int day) {
                        // Writes the picked date in yyyy-MM-dd form, which fillParams then sends
                        // unchanged.
                        tv_reback_date.setText(DateUtils.getStringDate(date.getTime(), "yyyy-MM-dd"));
                    }
                });
                helper.show(v);
                break;
        }
    }

    @Override
    public void setOwnView() {
        if (baseContentEntity != null) {
            // Shows the stored back_time exactly as the entity holds it, without reformatting.
            tv_reback_date.setText(baseContentEntity.getBack_time());
        }
    }
}
