/*
 * Abstract cost form that holds a single total amount and one department instead of detail rows. A
 * new form (isDraftBox other than 1) starts with the signed-in user's department, with its name as
 * the text and its id as the tag. A draft restores the pay way, the payee fields when remitting,
 * the department, the amount and the linked approval. The amount is entered through an edit
 * dialog, and the department comes from SelectDepartmentActivity under request code 444. The
 * displayed amount and department name become params, and childValidate requires an amount before
 * calling validate().
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.apply_cost.entity.ComonKeyValueEntity;
import cn.com.pelrovio.projectk.domain.Department;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

/**
 * 费用申请 部分合并类
 */
public abstract class BaseCostPreActivity extends BaseCostCommonActivity {
    LinearLayout   cost_detail_money;
    TextView       tv_cost_detail_money;
    RelativeLayout cost_detail_type;
    TextView       tv_cost_detail_type;

    List<Department> departments;

    @Override
    public void initData() {
        super.initData();

        // Only new forms get the default department. Drafts take it from setDraftView instead.
        if (isDraftBox != 1) {
            tv_cost_detail_type.setText(GlobalVar.UserInfo.department_name);
            tv_cost_detail_type.setTag(GlobalVar.UserInfo.department_id);
        }
        // belong_project comes from the parent class. setListener skips null views, so a layout
        // without one of these views still works.
        setListener(cost_detail_type,belong_project,cost_detail_money);
    }

    private void setListener(View... view){
        if(view != null){
            for (View v : view) {
                if(v != null) {
                    v.setOnClickListener(this);
                }
            }
        }
    }
    @Override
    public void setDraftView() {
        super.setDraftView();
        if (baseContentEntity != null) {
            mTvPayWay.setText(baseContentEntity.getPay_way()==null? "":baseContentEntity.getPay_way());
            // The payee block is shown only when pay way is required and the restored pay way text
            // equals 汇款.
            if (needPayWay && "汇款".equals(mTvPayWay.getText().toString())) {
                mLlDetails.setVisibility(View.VISIBLE);
                mTvReceiptDepartment.setText(baseContentEntity.getPayee_name()==null? "":baseContentEntity.getPayee_name());
                mTvAccount.setText(baseContentEntity.getPayee_account()==null? "":baseContentEntity.getPayee_account());
                mTvAccountCreate.setText(baseContentEntity.getAfflux_bank_name()==null? "":baseContentEntity.getAfflux_bank_name());
            }
            // Shows the first linked department name. An empty name list would make get(0) throw
            // IndexOutOfBoundsException.
            tv_cost_detail_type.setText(baseContentEntity.getDetail_link_department_name()==null? "":baseContentEntity.getDetail_link_department_name().get(0));
            tv_cost_detail_money.setText(getNotNull(baseContentEntity.getCount_money())==null? "":getNotNull(baseContentEntity.getCount_money()));
            mTvRelateTraApprove.setText(baseContentEntity.getLink_imprest_outwork()==null? "":String.valueOf(baseContentEntity.getLink_imprest_outwork()));
        }
    }

    @Override
    public void findviews() {
        super.findviews();
        cost_detail_money = (LinearLayout) findViewById(R.id.cost_detail_money);
        tv_cost_detail_money = (TextView) findViewById(R.id.tv_cost_detail_money);
        cost_detail_type = (RelativeLayout) findViewById(R.id.cost_detail_type);
        tv_cost_detail_type = (TextView) findViewById(R.id.tv_cost_detail_type);
    }

    @Override
    public void viewOnClick(View v) {
        super.viewOnClick(v);
        // The parent handles its own ids first. After this switch, onViewClick receives every
        // click.
        switch (v.getId()) {
            case R.id.cost_detail_money:
                // Opens an edit dialog titled 金额（元） for tv_cost_detail_money with decimal input.
                showEditDialog("金额（元）", tv_cost_detail_money, InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case R.id.cost_detail_type:
                Intent departmentIntent = new Intent(context, SelectDepartmentActivity.class);
                Bundle departmentBundle = new Bundle();
                departmentBundle.putString("FromWhere", "2");
                departmentIntent.putExtras(departmentBundle);
                // The chosen department comes back in onActivityResult under the same request code
                // 444.
                startActivityForResult(departmentIntent, 444);
                break;
        }
        onViewClick(v);
    }

    @Override
    public void autoCreateParams() {
        super.autoCreateParams();
        // Both params are taken from the displayed text. The department id kept in the tag is not
        // sent here.
        params.put("count_money", tv_cost_detail_money.getText().toString());
        params.put("link_department_name", tv_cost_detail_type.getText().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                case 444://选择部门
                    // A RESULT_OK reply must carry extras, since getExtras() is dereferenced. The
                    // name goes to the text and the value to the tag.
                    ComonKeyValueEntity paentEntity = (ComonKeyValueEntity) data.getExtras().getSerializable("parentEntity");
                    if (paentEntity != null) {
                        tv_cost_detail_type.setText(paentEntity.getName());
                    }
                    if (paentEntity != null) {
                        tv_cost_detail_type.setTag(paentEntity.getValue());
                    }
                    break;
            }
        }
    }

    @Override
    public boolean childValidate() {
        // An empty amount shows a message and returns false without calling validate().
        if (TextUtils.isEmpty(tv_cost_detail_money.getText())) {
            Toast.makeText(BaseCostPreActivity.this, "金额不能为空", Toast.LENGTH_SHORT).show();

        }else {
            return validate();
        }
        return false;
    }

    /**
     * 各自独特的 需要验证的数据
     */
    public abstract boolean validate();
}
