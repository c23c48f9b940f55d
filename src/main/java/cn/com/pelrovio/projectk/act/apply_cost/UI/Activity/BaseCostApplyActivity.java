/*
 * Backs an abstract cost-application form whose cost detail rows live in costDetailList and are
 * shown through a CostDetailAdapter in a NoScrollListview. initData and setDraftView fill that
 * list, either with one blank row for a new form or with the rows read from a draft. Picker
 * screens report back through onActivityResult, which edits the row at the returned position and
 * refreshes the adapter. childValidate checks every row before calling the subclass's validate().
 * autoCreateParams flattens the rows into parallel "|||||"-joined request params and recomputes
 * count_money.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.apply_cost.adapter.CostDetailAdapter;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ComonKeyValueEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.CostDetailEntity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.home.myfile.NoScrollListview;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.example.androidwidgetlibrary.dialog.ProgressBar_util;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 费用申请基本页面
 */
public abstract class BaseCostApplyActivity extends BaseCostCommonActivity {

    /**
     * Total-cost label. It is also handed to the adapter, and onActivityResult rewrites it after
     * an amount is entered.
     */
    TextView         mTotalCost;
    NoScrollListview listview;

    AQuery                     aq;
    CostDetailAdapter          adapter;
    ArrayList<CostDetailEntity> costDetailList;//费用明细集合
    /**
     * Running sum of the row amounts. It is reset to 0 before each recomputation in
     * autoCreateParams and onActivityResult.
     */
    double                     tempTotalCost = 0;
    /**
     * Two-decimal total sent as count_money. It is only reassigned when at least one row has an
     * amount, so otherwise it keeps its previous value, which starts as "".
     */
    String totalCost = "";

    @Override
    public void initData() {
        // initCostDetailAndListener runs after super.initData and creates the list and adapter
        // only when they are still null, so a list or adapter already built during super.initData
        // is kept.
        aq = new AQuery(BaseCostApplyActivity.this);
        super.initData();
        initCostDetailAndListener();

    }

    @Override
    public void setDraftView() {
        super.setDraftView();

        // The draft's count_money fills the total label through the fee_count format string.
        mTotalCost.setText(getString(R.string.fee_count, getNotNull(baseContentEntity.getCount_money())) );

        if (costDetailList == null) {
            costDetailList = new ArrayList<>();
        }
        // The same list object is cleared and refilled rather than replaced, so an adapter built
        // earlier with this object stays paired with it.
        costDetailList.clear();
        costDetailList.addAll(CostUtil.getDetailListFromContent(baseContentEntity));

        //如果明细数据为0 说明没有获取到消费数据。则添加一条空的明细
        if (costDetailList.isEmpty()) {
            costDetailList.add(new CostDetailEntity());
        }
        // The adapter is built only once. Later calls reuse it and rely on notifyDataSetChanged to
        // show the refilled list.
        if (adapter==null){
            adapter = new CostDetailAdapter(isCommonCost,this,costDetailList,1,hasChangeData,mTotalCost,mFlowId);
        }

        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * For a fresh form, guarantees one blank detail row so the list never starts empty, then
     * attaches the adapter.
     */
    private void initCostDetailAndListener() {

        if (costDetailList == null) {
            costDetailList = new ArrayList<>();
            costDetailList.clear();
            costDetailList.add(new CostDetailEntity());
        }
        if (adapter == null) {
            adapter = new CostDetailAdapter(isCommonCost, this, costDetailList, 1, hasChangeData, mTotalCost, mFlowId);
        }
        listview.setAdapter(adapter);

    }

    @Override
    public void findviews() {
        super.findviews();
        // Both views must be bound here before setDraftView or initCostDetailAndListener run,
        // since those methods dereference listview and pass mTotalCost to the adapter.
        mTotalCost = (TextView) findViewById(R.id.total_cost);
        listview = (NoScrollListview) findViewById(R.id.cost_detail_listview);
    }

    @Override
    public void viewOnClick(View v) {
        // The parent handles the click first, then the subclass hook gets every click.
        super.viewOnClick(v);
        onViewClick(v);
    }

    @Override
    public abstract void onViewClick(View v);


    @Override
    public boolean childValidate() {
        // Rows are checked in order and the first failing row stops validation. Only that row's
        // message is shown.
        for (int i = 0; i < costDetailList.size(); i++) {
            CostDetailEntity entity = costDetailList.get(i);
            if (TextUtils.isEmpty(entity.getAmount())) {
                Toast.makeText(BaseCostApplyActivity.this, "费用金额不能为空", Toast.LENGTH_SHORT).show();
                return false;
            }
            // The type check reads the type field of the row entity; a row reopened from a draft
            // without a category has a type with an empty value.
            if (entity.getType() == null || TextUtils.isEmpty(entity.getType().getValue())) {
                Toast.makeText(BaseCostApplyActivity.this, "费用类型不能为空", Toast.LENGTH_SHORT).show();
                return false;
            }
            if(TextUtils.isEmpty(entity.getInstruction())){
                Toast.makeText(BaseCostApplyActivity.this,"费用说明不能为空",Toast.LENGTH_SHORT).show();
                return false;
            }
            // Under isXinFlag, a row marked require (set when a department is picked) with an
            // empty belong fails without showing any message.
            if(HttpAddress.isXinFlag ) {
                if (entity.isRequire() && TextUtils.isEmpty(entity.getBelong())) {

                    return false;
                }
            }
        }

        // Subclass-specific checks only run once every row has passed.
        return validate();
    }

    /**
     * 各自独特的 需要验证的数据
     */
    public abstract boolean validate();

    /**
     * 明细的各个字段以 "|||||" 拼接后放入请求参数
     */
    @Override
    public void autoCreateParams() {
        super.autoCreateParams();
        // Seven parallel builders, one per column. Each row adds its value to every column, and
        // all columns get the separator after every row except the last, so slot k of each column
        // belongs to row k.
        StringBuilder detailCategoryId      = new StringBuilder();
        StringBuilder detailChildCategoryId = new StringBuilder();
        StringBuilder detailAmount          = new StringBuilder();
        StringBuilder detailDesc            = new StringBuilder();
        StringBuilder detailLinkDepartmentId= new StringBuilder();
        StringBuilder detailPieces          = new StringBuilder();
        StringBuilder detailDate            = new StringBuilder();

        int count = costDetailList.size();

        for (int i = 0; i < count; i++) {
            CostDetailEntity entity = costDetailList.get(i);
            String amount = entity.getAmount();
            // Formats the amount to two decimals. For example "5" becomes "5.00" and a null amount
            // becomes "0.00". An empty or non-numeric amount makes Double.parseDouble throw
            // NumberFormatException.
            amount = new StringBuilder().append(new DecimalFormat("#0.00").format(Double.parseDouble(amount == null ? "0" : amount))).append("").toString();

            // With rows "5" and "12.5", detail_amount becomes "5.00|||||12.50".
            detailAmount.append(amount);
            detailDesc.append(entity.getInstruction());
            detailLinkDepartmentId.append(entity.getDepartment_id());
            // Null dates, bill counts, child types and types add no text. Their slot stays empty
            // but keeps its separator, so the columns remain aligned.
            if (entity.getDate() != null) detailDate.append(entity.getDate());
            if (entity.getBill_nums() != null) detailPieces.append(entity.getBill_nums());
            if ((entity.getChildType()) != null) {
                detailChildCategoryId.append(getNotNull(entity.getChildType().getValue()));
            }
            if (entity.getType() != null) {
                detailCategoryId.append(entity.getType().getValue());
            }
            if (i < count - 1) {
                detailCategoryId.append("|||||");
                detailChildCategoryId.append("|||||");
                detailAmount.append("|||||");
                detailDesc.append("|||||");
                detailLinkDepartmentId.append("|||||");
                detailDate.append("|||||");
                detailPieces.append("|||||");
            }
        }
        // The total is summed from the raw amounts and skips null or empty ones. For example "5"
        // and "12.5" give totalCost "17.50".
        tempTotalCost = 0;
        //重新赋值合计费用
        for (CostDetailEntity entity : costDetailList) {
            if (entity.getAmount() == null || "".equals(entity.getAmount())) {
                continue;
            }
            try {
                tempTotalCost += Double.parseDouble(entity.getAmount());
                totalCost = "" + new DecimalFormat("#0.00").format(tempTotalCost);
            } catch (Exception e) {
                LogUtils.erroLog(getClass().getSimpleName(), e.getMessage());
                ProgressBar_util.stopProgressDialog();
                return;
            }

        }
        //重写加载明细数据，

        if(TextUtils.isEmpty(detailDate.toString())){
            // A null date adds no text, so a single row without a date is sent as an empty
            // value.
            params.put("detail_date", "");
        }else if("null".equals(detailDate.toString())){
            // A single row whose date is the literal text "null" is also sent as an empty value.
            params.put("detail_date", "");
        }else{
            params.put("detail_date", detailDate.toString());
        }
        String pieces = detailPieces.toString();
        // Applies the same empty or "null" rule as the date column.
        if(TextUtils.isEmpty(pieces) || "null".equals(pieces)){
            pieces = "";
        }
        params.put("detail_piece", pieces);
        // Overwrites any count_money the parent put, using the total recomputed above.
        params.put("count_money", totalCost);        //重写合计金额
        params.put("detail_category_id", detailCategoryId.toString());
        params.put("detail_child_category_id", detailChildCategoryId.toString());
        String money =detailAmount.toString();
        params.put("detail_amount", money);
        params.put("detail_desc", detailDesc.toString());
        // Only a lone "0" department id (one row) is sent as empty. A joined multi-row value is
        // never exactly "0".
        if(detailLinkDepartmentId.toString().equals("0")){
            params.put("detail_link_department_id", "");
        }else{
            params.put("detail_link_department_id", detailLinkDepartmentId.toString());
        }

        LogUtils.infoLog("belong_department",detailLinkDepartmentId.toString());
    }

    /**
     * Only RESULT_OK results are handled. Each branch indexes costDetailList with the "position"
     * extra, so the launching screen must pass a valid row index, otherwise get throws
     * IndexOutOfBoundsException.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == 888){//选择票据
                Bundle bundle = data.getExtras();
                int position = bundle.getInt("position");
                CostDetailEntity costDetailEntity = costDetailList.get(position);

                String et_value = (String) bundle.getSerializable("et_value");

                if (!TextUtils.isEmpty(et_value)) {
                    // The value "0" clears the bill count. Only one leading zero is dropped
                    // otherwise, so "05" becomes "5" and "007" becomes "07". An empty value leaves
                    // the count unchanged.
                    if (et_value.equals("0"))
                        costDetailEntity.setBill_nums("");
                    else {
                        if (et_value.startsWith("0"))
                            et_value = et_value.substring(1, et_value.length());
                        costDetailEntity.setBill_nums(et_value);
                    }
                }
                adapter.notifyDataSetChanged();
            }else if(requestCode == 222){//输入金额
                Bundle bundle = data.getExtras();
                int position = bundle.getInt("position");
                CostDetailEntity costDetailEntity = costDetailList.get(position);

                String et_value = bundle.getString("et_value");
                if (!TextUtils.isEmpty(et_value)) {
                    // replace removes every ".", not only the trailing one. For example "12."
                    // becomes "12".
                    if (et_value.endsWith(".")) {
                        et_value = et_value.replace(".", "");
                    }
                    // Strips leading zeros up to the first non-zero character, keeping one zero
                    // when that character is ".". For example "007.5" becomes "7.5" and "00.5"
                    // becomes "0.5". An all-zero value such as "000" is left unchanged.
                    if (et_value.startsWith("0")) {
                        for (int i=0; i <et_value.length(); i++) {
                            String tmp = ""+ et_value.charAt(i);
                            if (!tmp.equals("0")) {
                                et_value = et_value.substring(tmp.equals(".") ? i - 1 : i, et_value.length());
                                break;
                            }
                        }
                    }

                }
                // A missing value becomes an empty amount, which the sum below skips.
                if (et_value == null) et_value = "";
                costDetailEntity.setAmount(et_value);

                adapter.notifyDataSetChanged();

                tempTotalCost = 0;

                // Rows with an empty amount are skipped and a null amount counts as 0. For example
                // rows "5" and "7.5" give 12.5.
                for (CostDetailEntity entity : costDetailList) {
                    if (costDetailEntity.getAmount() != null && !"".equals(entity.getAmount()))
                        tempTotalCost += Double.parseDouble((entity.getAmount() == null ? "0" : entity.getAmount()));
                }


                totalCost = ""+ new DecimalFormat("#0.00").format(tempTotalCost);

                // Drops the decimals only for whole totals. 12 becomes "12.00" and then "12". For
                // 12.5 the integer part 12 differs from the sum, so "12.50" stays.
                if (totalCost.contains(".") && Double.parseDouble(totalCost.substring(0, totalCost.lastIndexOf(".")))==tempTotalCost)
                    totalCost = totalCost.substring(0, totalCost.lastIndexOf("."));


                // The total label shows the result with a 元 suffix through the cost_total_price
                // format string.
                mTotalCost.setText( getString( R.string.cost_total_price,totalCost+"元") );
            }else if(requestCode == 333){//用途的选择
                Bundle bundle = data.getExtras();
                int position = bundle.getInt("position");
                CostDetailEntity costDetailEntity = costDetailList.get(position);
                ComonKeyValueEntity paentEntity = (ComonKeyValueEntity) bundle.getSerializable("parentEntity");
                ComonKeyValueEntity childEntity = (ComonKeyValueEntity) bundle.getSerializable("childEntity");
                // Parent and child are applied independently. Under isXinFlag on a common-cost
                // form, the child also replaces the type, so its value is what autoCreateParams
                // sends as detail_category_id.
                if (paentEntity != null) {
                    costDetailEntity.setType(paentEntity);//父类
                }
                if (childEntity != null) {
                    costDetailEntity.setChildType(childEntity);//子类

                    if(HttpAddress.isXinFlag && isCommonCost){
                        costDetailEntity.setType(childEntity);
                    }
                }
                adapter.notifyDataSetChanged();
            }else if(requestCode==444){//所属部门
                Bundle bundle = data.getExtras();
                int position = bundle.getInt("position", 0);
                CostDetailEntity costDetailEntity = costDetailList.get(position);
                ComonKeyValueEntity paentEntity = (ComonKeyValueEntity) bundle.getSerializable("parentEntity");
                // Picking a department stores its value as the id and its name as belong. It also
                // sets require, which turns on childValidate's belong check under isXinFlag.
                if (paentEntity != null) {
                    costDetailEntity.setDepartment_id(paentEntity.getValue());
                    costDetailEntity.setBelong(paentEntity.getName());
                    costDetailEntity.setRequire(true);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

}
