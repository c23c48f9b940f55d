/*
 * Form screen for an everyday cost application, built on the shared cost-apply base.
 * setMyContentView inflates and binds the layout, hides the provider workflow row and queues a
 * scroll to the top. Clicks on the date row and the related pre-approval row are routed to this
 * activity; picking a date writes it as yyyy-MM-dd text. fillParams copies the total, the date
 * and, when a pre-approval is linked, its id and name into the inherited params map. validate
 * requires a date, and setOwnView refills the date from an existing entity.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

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
import cn.com.xinnetapp.projectk.act.R;

import com.lanlalia.date.util.PopYearMonthDayHelper;

import java.util.Date;

public class EverydayCostActivity extends BaseCostApplyActivity {

    @Bind(R.id.happen_date)
    LinearLayout happen_date;
    @Bind(R.id.ll_everyday_cost)
    LinearLayout ll_everyday_cost;
    @Bind(R.id.relate_pre_approve)
    LinearLayout relate_pre_approve;
    @Bind(R.id.everyday_scrollview)
    ScrollView scrollView;
    @Bind(R.id.tv_happen_date)
    TextView tv_happen_date;
    @Bind(R.id.tv_provider_workflow)
    TextView tv_provider_workflow;

    @Override
    public void setMyContentView() {
        setContentView(R.layout.cost_everyday_apply);
        ButterKnife.bind(this);
        tv_provider_workflow.setVisibility(View.GONE);
        // The Runnable runs on a later turn of the main looper, after this setup method returns,
        // so the scroll to the top applies to the inflated content rather than running in the
        // middle of setup.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void setListeneres() {
        // Both rows pass this activity as the listener, so their clicks end up in onViewClick.
        happen_date.setOnClickListener(this);
        relate_pre_approve.setOnClickListener(this);
    }

    @Override
    public void setViews() {
        relate_pre_approve.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            // This is the only case handled here; any other id falls through the switch and does
            // nothing.
            case R.id.happen_date:
                //发生日期
                PopYearMonthDayHelper popYearMonthDayHelper = new PopYearMonthDayHelper(context);
                popYearMonthDayHelper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {
                    @Override
                    public void returnDate(String dateStr, Date time, int year, int month, int day) {
                        // Only the chosen Date is used. Its millis are formatted as zero-padded
                        // year-month-day, for example "2023-01-07", so the text matches the format
                        // sent as pay_time.
                        tv_happen_date.setText(DateUtils.getStringDate(time.getTime(), "yyyy-MM-dd"));
                    }
                });
                popYearMonthDayHelper.show(v);
                break;
        }
    }

    @Override
    public void fillParams() {
        createParams();
    }


    /**
     * The keys written here are the ones the server request expects: total_money, pay_time and,
     * optionally, the link_imprest pair.
     */
    private void createParams() {
        params.put("total_money", totalCost);
        String happenDate = tv_happen_date.getText().toString();
        params.put("pay_time", happenDate);
        String relatePre = mTvRelatePreApprove.getText().toString();
        // The link fields are added only when the related pre-approval label shows text. Their
        // values are read from static fields of RelateTraAndPreActivity, so they hold whatever
        // that screen last stored there.
        if (!TextUtils.isEmpty(relatePre)) {
            params.put("link_imprest", RelateTraAndPreActivity.flow_action_id);
            params.put("link_imprest_name", RelateTraAndPreActivity.title);
        }
    }

    @Override
    public void setOwnView() {
        // Restores the date label from the loaded entity's pay_time, passed through
        // CostUtil.praseDate2.
        tv_happen_date.setText(CostUtil.praseDate2(baseContentEntity.getPay_time()));
    }

    @Override
    public boolean validate() {
        // The date is the only field checked here. An empty date shows a toast and returns false,
        // which stops the submission.
        if (TextUtils.isEmpty(tv_happen_date.getText().toString())) {
            Toast.makeText(EverydayCostActivity.this, "发生日期不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
