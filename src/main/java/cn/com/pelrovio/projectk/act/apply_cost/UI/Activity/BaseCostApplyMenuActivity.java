/*
 * Shows a cost application as read-only content. setViews writes the total both in yuan and as a
 * Chinese uppercase amount through CostUtil. It then inflates one row view per detail entity into
 * cost_menu_detail_layout. Each row shows a numbered type label and a formatted amount, and
 * tapping the amount toggles an info block with belong, date, bill count and description.
 * tv_money_uppercase is filled by the generated ButterKnife binder, and the other two views are
 * found in baseFindViews.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.apply_cost.entity.CostDetailEntity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.xinnetapp.projectk.act.R;

import java.math.BigDecimal;
import java.util.LinkedList;

/**
 * 费用申请基类
 */
public abstract class BaseCostApplyMenuActivity extends BaseMenuCommonActivity {
    /**
     * Total amount in yuan, filled only when count_money is non-empty.
     */
    TextView tv_total_money;
    /**
     * Container that receives one inflated view per detail row.
     */
    LinearLayout cost_menu_detail_layout;
    @Bind(R.id.tv_money_uppercase)
    TextView     tv_money_uppercase;//金额的中文大写


    @Override
    public void baseFindViews() {
        super.baseFindViews();
        cost_menu_detail_layout = (LinearLayout) findViewById(R.id.cost_menu_detail_layout);
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
    }

    @Override
    public void setViews() {
        super.setViews();
        // Nothing is shown without content. The detail rows are still built when count_money is
        // empty.
        if (baseContentEntity != null) {
            String count_money = baseContentEntity.getCount_money();
            if(!TextUtils.isEmpty(count_money)){
                // new BigDecimal throws NumberFormatException if count_money is not numeric text.
                BigDecimal bigDecimal = new BigDecimal(count_money);
                String montrayUnit = CostUtil.Number2RMBUpperCase(bigDecimal);
                tv_total_money.setText(baseContentEntity.getCount_money()+"元");
                tv_total_money.setTextColor(getResources().getColor(R.color.notice_deep_gray));
                tv_money_uppercase.setText(montrayUnit);
                tv_money_uppercase.setTextColor(getResources().getColor(R.color.notice_deep_gray));
            }
            initCostDetailView();
        }
    }

    /**
     * Builds the detail rows from the same content entity. Rows are appended without clearing the
     * container, so each call adds another full set.
     */
    private void initCostDetailView() {
        LinkedList<CostDetailEntity> mList  =CostUtil.getDetailListFromContent(baseContentEntity);

        // One builder is reused for every row and emptied after each row's info text is set.
        StringBuilder mInfoBuilder = new StringBuilder();
        for (int i = 0; i < mList.size(); i++) {
            CostDetailEntity entity = mList.get(i);

            View view = getLayoutInflater().inflate(R.layout.cost_menu_common_cost_detail_item, null);
            TextView mTv_type = (TextView) view.findViewById(R.id.tv_cost_detail_type);
            final TextView mTV_money = (TextView) view.findViewById(R.id.tv_cost_detail_money);
            final TextView tv_cost_detail_infos = (TextView) view.findViewById(R.id.tv_cost_detail_infos);
            final Drawable mDownArrow = context.getResources().getDrawable(R.drawable.jt_1);
            final Drawable mUpArrow = context.getResources().getDrawable(R.drawable.jt_2);

            // With a non-empty child name the label is "n.Type-Child", otherwise "n.Type",
            // numbered from 1. getType() must be non-null or the label build throws
            // NullPointerException.
            if(entity.getChildType() != null && entity.getChildType().getName() != null && !TextUtils.isEmpty(entity.getChildType().getName())){
                String detail_type = (i+1) + "." + entity.getType().getName() + "-" + entity.getChildType().getName();
                Log.i("detail_type 2",detail_type);
                // Labels longer than 12 characters wrap after the 12th;
                // e.g. 15 characters show 12, a line break, then the last 3.
                if(detail_type.length() > 12){
                    String s = detail_type.substring(0,12) + "\n";
                    s += detail_type.substring(12,detail_type.length());
                    mTv_type.setText(s);
                }else{
                    mTv_type.setText(detail_type);
                }
            }else{
                String detail_type = (i+1) + "." + entity.getType().getName();
                Log.i("detail_type 1",detail_type);
                if(detail_type.length() > 12){
                    String s = detail_type.substring(0,12) + "\n";
                    s += detail_type.substring(12,detail_type.length());
                    mTv_type.setText(s);
                }else{
                    mTv_type.setText(detail_type);
                }
            }

            // Amounts without a "." get ".00" appended, so "12" shows as "￥ 12.00" and "12.5" as
            // "￥ 12.5". A null amount throws NullPointerException at contains.
            String amount = entity.getAmount();
            if(amount.contains(".") ){
                amount = "￥ " + amount;
            }else{
                amount = "￥ " + amount + ".00";
            }
            mTV_money.setText(amount);
            mTV_money.setTextColor(getResources().getColor(R.color.notice_deep_gray));
            // A null belong or description is appended as the text "null". Empty dates, and bill
            // counts that are null or "null", show as blank.
            mInfoBuilder.append("归属:").append(entity.getBelong()).append("\n");
            mInfoBuilder.append("日期:").append(TextUtils.isEmpty(entity.getDate()) ? "" : entity.getDate()).append("\n");
            mInfoBuilder.append("单据张数:").append(entity.getBill_nums() == null || "null".equals(entity.getBill_nums())? "" : entity.getBill_nums()).append("\n");
            mInfoBuilder.append("说明:").append(entity.getInstruction());

            tv_cost_detail_infos.setText(mInfoBuilder.toString());
            mInfoBuilder.delete(0, mInfoBuilder.length());

            // The info view is stored as the money view's tag so each listener toggles its own
            // row. The arrow points up while the info is visible and down while it is hidden.
            mTV_money.setTag(tv_cost_detail_infos);
            mTV_money.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView info = (TextView) v.getTag();
                    info.setVisibility(info.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                    mTV_money.setCompoundDrawablesWithIntrinsicBounds(null, null, info.getVisibility() == View.VISIBLE ? mUpArrow : mDownArrow, null);
                }
            });
            cost_menu_detail_layout.addView(view);
        }
    }

    /**
     * 中文大写数字
     */
    private static final String[] CN_UPPER_NUMBER = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌",
            "玖"};
    /**
     * 中文大写货币单位
     */
    private static final String[] CN_UPPER_MONETRAY_UNIT = {"分", "角", "元", "拾", "佰", "仟", "万", "拾", "佰",
            "仟", "亿", "拾", "佰", "仟", "兆", "拾", "佰", "仟"};
    /**
     * 整
     */
    private static final String CN_FULL = "整";

    /**
     * 货币值精度
     */
    private static final int MONEY_PRECISION = 2;

    /**
     * 零元整字符
     */
    private static final String CN_ZEOR_FULL = "零元" + CN_FULL;

    /**
     * 负
     */
    private static final String CN_NEGATIVE = "负";
}
