/*
 * Asset cost application screen that adds a payment date, chosen from a date picker, and an
 * optional link to a prior approval on top of BaseCostApplyActivity. setOwnView fills the date
 * from existing content, and validate rejects an empty date. fillParams copies the date and, when
 * present, the linked approval into the shared params map.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.base.DateUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lanlalia.date.util.PopYearMonthDayHelper;

import java.util.Date;

public class AssetCostActivity extends BaseCostApplyActivity {


    @Bind(R.id.relate_pre_approve)
    LinearLayout relate_pre_approve;
    @Bind(R.id.cost_pay_date)
    LinearLayout cost_pay_date;
    @Bind(R.id.tv_cost_pay_date)
    TextView tv_cost_pay_date;

    @Override
    public void setMyContentView() {
        setContentView(R.layout.cost_asset_apply);
        ButterKnife.bind(this);
    }

    @Override
    public void initDatas() {

    }

    /**
     * 处理每个页面可能新增的点击事件及其监听
     */
    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.belong_project:
                showEditDialog("项目", tv_belong_project, 0);
                break;
            case R.id.cost_pay_date:
                // The picker opens at the current time. The chosen date is written back as
                // yyyy-MM-dd text, which fillParams later sends unchanged as pay_time.
                final PopYearMonthDayHelper yearMonthDayHelper=new PopYearMonthDayHelper(context);
                yearMonthDayHelper.setTime(System.currentTimeMillis());
                yearMonthDayHelper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {
                    @Override
                    public void returnDate(String time, Date date, int year, int month, int day) {
                        tv_cost_pay_date.setText(DateUtils.getStringDate(date.getTime(), "yyyy-MM-dd"));
                    }
                });
                yearMonthDayHelper.show(v);
                break;
        }
    }

    /**
     * 设置所有可选类型的字段的数据
     */
    @Override
    public void fillParams() {
        String pay_time = tv_cost_pay_date.getText().toString();
        this.params.put("pay_time", pay_time);
        // The link fields are added only when the related-approval text view shows something. The
        // linked id and title come from static fields of RelateTraAndPreActivity.
        if (!TextUtils.isEmpty(mTvRelatePreApprove.getText().toString())) {
            params.put("link_imprest", RelateTraAndPreActivity.flow_action_id);
            // Concatenating with an empty string turns a null title into the text null rather than
            // a null value.
            params.put("link_imprest_name", "" + RelateTraAndPreActivity.title);
        }
    }

    @Override
    public void setListeneres() {
        cost_pay_date.setOnClickListener(this);
        relate_pre_approve.setOnClickListener(this);
    }

    @Override
    public void setOwnView() {
        tv_cost_pay_date.setText(CostUtil.praseDate2(baseContentEntity.getPay_time()));
        //pay_time可能被转成字符串"null"，此时清空显示
        if (tv_cost_pay_date.getText().toString().equals("null")) {
            tv_cost_pay_date.setText("");
        }
    }

    @Override
    public boolean validate() {
        // An empty date shows a toast and returns false. Any non-empty text passes, whatever its
        // format.
        if (TextUtils.isEmpty(tv_cost_pay_date.getText())) {
            Toast.makeText(this, "付款日期不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void setViews() {
        relate_pre_approve.setVisibility(View.VISIBLE);
    }
}
