/*
 * Shows check-in records in a framed screen. The layout supplies a placeholder container, and
 * initData puts a CRMClientCheckinRecordFragment into it under the tag "record". The back button
 * finishes the activity, both options menu handlers are empty, and so are the remaining init
 * hooks.
 */
package cn.com.pelrovio.projectk.act.crm.checkin;

import android.widget.TextView;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.xinnetapp.projectk.act.R;

/**
 * 签到记录
 */
public class CRMClientCheckinRecordActivity extends FrameActivity {


    @Override
    protected void onActionBarLeftClick() {
        finish();
    }

    @Override
    protected void onOptionsMenu1Click() {

    }

    @Override
    protected void onOptionsMenu2Click() {

    }

    @Override
    protected int getActionBarLeft() {
        return R.drawable.ic_back;
    }

    @Override
    protected int getOptionsMenu1() {
        return 0;
    }

    @Override
    protected int getOptionsMenu2() {
        return 0;
    }

    @Override
    protected void initListener() {

    }

    /**
     * replace removes any fragment already in place_holder before adding the new one, so the
     * container holds a single record fragment.
     */
    @Override
    protected void initData() {
        // 加载fragment
        getSupportFragmentManager().beginTransaction().replace(R.id.place_holder,
                CRMClientCheckinRecordFragment.newInstance(), "record").commit();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void setActionBarTitle(TextView mTxtTitle) {
        mTxtTitle.setText("签到记录");
    }

    @Override
    protected int getContentView() {
        return R.layout.crm_client_checkin_record_placeholder_layout;
    }
}
