/*
 * Shortcut menu for creating CRM records. The layout is chosen from the shared static
 * CrmCustomerUtils.role, and one click listener serves every shortcut view. Most clicks start a
 * creation activity. The sales-activity shortcut instead hands a SmalltalkListBean and an activity
 * class name to SmallTaklUtil. The dialog dismisses itself after any click, including the close
 * icon.
 */
package cn.com.pelrovio.projectk.act.crm.homepage;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.pelrovio.projectk.act.crm.business_opportunity.NewCreateBusinessOpportunityActivity;
import cn.com.pelrovio.projectk.act.crm.clue.CrmClueAddActivity;
import cn.com.pelrovio.projectk.act.crm.contacts.NewCreateContactsActivity;
import cn.com.pelrovio.projectk.act.crm.customer.CreateCrmCustomerActivity;
import cn.com.pelrovio.projectk.act.crm.customer.utils.CrmCustomerUtils;
import cn.com.pelrovio.projectk.act.crm.marketing_activity.NewCreateActivityAcitivy;
import cn.com.pelrovio.projectk.act.crm.notice.NoticeAddActivity;
import cn.com.pelrovio.projectk.act.crm.pact.NewCreatePactActivity;
import cn.com.pelrovio.projectk.act.small_talk.SmallTaklUtil;
import cn.com.pelrovio.projectk.act.small_talk.SmalltalkListBean;
import cn.com.xinnetapp.projectk.act.R;

public class CRMShortCutDialog extends DialogFragment {

    private View mRootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window background is dark grey with alpha 0xDE, about 87% opaque, so the page behind
        // stays faintly visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0xDE313132));
        // Roles 1 and 2 get crm_shortcut_layout and every other value gets the five layout. The
        // role is read only here, so it must be set before the dialog is shown.
        if (CrmCustomerUtils.role == 1 || CrmCustomerUtils.role == 2)
            mRootView = inflater.inflate(R.layout.crm_shortcut_layout,container,false);
        else
            mRootView = inflater.inflate(R.layout.crm_shortcut_five_layout,container,false);
        initListener();
        return mRootView;
    }

    /**
     * Each id below must exist in whichever layout was inflated. findViewById returns null for a
     * missing id, and setOnClickListener on null throws.
     */
    private void initListener() {
        mRootView.findViewById(R.id.kh_layout).setOnClickListener(mOnClickListener); // 客户
        mRootView.findViewById(R.id.sj_layout).setOnClickListener(mOnClickListener); // 商机
        mRootView.findViewById(R.id.ht_layout).setOnClickListener(mOnClickListener); // 合同
        mRootView.findViewById(R.id.schd_layout).setOnClickListener(mOnClickListener); // 市场活动
        mRootView.findViewById(R.id.contact_layout).setOnClickListener(mOnClickListener);// 联系人
        mRootView.findViewById(R.id.xs_layout).setOnClickListener(mOnClickListener);// 线索
        mRootView.findViewById(R.id.sale_layout).setOnClickListener(mOnClickListener);// 销售动态
        mRootView.findViewById(R.id.notice_layout).setOnClickListener(mOnClickListener);// 公告
        mRootView.findViewById(R.id.img_close).setOnClickListener(mOnClickListener); // 关闭dialog
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // img_close has no case of its own, so a click on it only reaches the dismiss call
            // after the switch.
            switch (view.getId()) {
                case R.id.kh_layout:// 客户
                    startActivity(new Intent(getActivity(), CreateCrmCustomerActivity.class));
                    break;
                case R.id.contact_layout:// 联系人
                    startActivity(new Intent(getActivity(), NewCreateContactsActivity.class));
                    break;
                case R.id.schd_layout:// 市场活动
                    startActivity(new Intent(getActivity(), NewCreateActivityAcitivy.class));
                    break;
                case R.id.xs_layout:// 线索
                    startActivity(new Intent(getActivity(), CrmClueAddActivity.class));
                    break;

                case R.id.sale_layout:// 销售动态
                    // Unlike the other cases, no activity is started here directly. The bean, the
                    // target activity's class name as a string and 0 are passed to SmallTaklUtil
                    // instead.
                    SmalltalkListBean crmBean = new SmalltalkListBean();
                    crmBean.is_crm = 1;
                    crmBean.crmName = "销售动态";
                    SmallTaklUtil.getInstance(getActivity()).whetherToSmalltalk(getActivity(), crmBean, "cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity", 0);
                    break;
                case R.id.sj_layout:// 商机
                    startActivity(new Intent(getActivity(), NewCreateBusinessOpportunityActivity.class));
                    break;
                case R.id.ht_layout:// 合同
                    startActivity(new Intent(getActivity(), NewCreatePactActivity.class));
                    break;

                case R.id.notice_layout:// 公告
                    startActivity(new Intent(getActivity(), NoticeAddActivity.class));
                    break;
            }
            // Runs after every case, and for ids with no case, so the menu never stays open after
            // a tap.
            dismiss();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.shortcut_dialog);
    }
}
