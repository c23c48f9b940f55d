/*
 * Base for cost screens that show an existing request. After the parent's lookup, baseFindViews
 * finds the department and amount text views by id; the other three fields are filled through the
 * ButterKnife binder. setViews then fills in the amount, its uppercase form from CostUtil, the
 * linked department name and the expected return date, all read from actionInfoEntity's content.
 * Nothing is filled when that entity is null.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.xinnetapp.projectk.act.R;

import java.math.BigDecimal;

public abstract class BaseCostPreMenuActivity extends BaseMenuCommonActivity {
    @Bind(R.id.tv_reback_date)
    TextView tv_reback_date;
    @Bind(R.id.reback_date)
    RelativeLayout reback_date;
    @Bind(R.id.tv_money_uppercase)
    TextView tv_money_uppercase;

    /**
     * Filled by findViewById in baseFindViews, not by binding, so it stays null until
     * baseFindViews has run.
     */
    public TextView tv_belong;

    public TextView tv_cost_money;

    /**
     * Left empty: this class fills its views in setViews instead.
     */
    @Override
    public void setViewData() {}

    @Override
    public void baseFindViews() {
        // The parent lookup runs first, so views it finds are available before these two are
        // added.
        super.baseFindViews();
        tv_belong = (TextView) findViewById(R.id.tv_belong);
        tv_cost_money = (TextView) findViewById(R.id.tv_cost_money);
    }

    @Override
    public void setViews() {
        // The parent fills its own views first; the lines below then set only the cost-specific
        // ones.
        super.setViews();
        if (actionInfoEntity != null) {
            // 设置费用金额
            tv_cost_money.setText(getNotNull(actionInfoEntity.getContent().getCount_money()) + "元");
            // 设置大写
            String money = getNotNull(actionInfoEntity.getContent()
                                          .getCount_money());
            // The amount text must parse as a decimal such as "1200.50"; otherwise this
            // constructor throws NumberFormatException and the remaining fields are not set.
            BigDecimal bigDecimal = new BigDecimal(money);
            String mount_trainlate = CostUtil.Number2RMBUpperCase(bigDecimal);
            tv_money_uppercase.setText(mount_trainlate);
            // 设置部门
            tv_belong.setText(actionInfoEntity.getContent()
                                      .getLink_department_name() == null ? "" : actionInfoEntity.getContent()
                                      .getLink_department_name());
            // 设置期望返还时间
            tv_reback_date.setText(actionInfoEntity.getContent()
                                           .getBack_time());
            // Clears every compound drawable on the date text, leaving only the date string.
            tv_reback_date.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
}
