/*
 * Shows the cost breakdown of one travel expense claim and the approval buttons for it. setData
 * sums a money field across five static lists of fee entities. It shows each category total only
 * when it is positive, and adds it to All_Cost_Money. setButtomView reads actionInfoEntity, the
 * signed-in member id, whichButtom and member_identity to pick one bottom layout, and wires its
 * buttons. The buttons lead to withdraw (showRebackDialog, then rebackApply), forward (premote,
 * which opens CostPremoteActivity) or an agree or reject dialog that ends in aduit. Both network
 * calls post through HttpHelpers behind a progress dialog, and on code "0" they set RESULT_OK and
 * finish, so actionInfoEntity must be set before any of these run.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ActionInfoEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseResultEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.MainFeeEntity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.MeettingReceiptDialog;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * 费用报销详情
 *
 */
public class CostTravelProActivity extends FragmentActivity implements View.OnClickListener {

    @Bind(R.id.ll_main_detail)
    LinearLayout ll_main_detail;
    @Bind(R.id.tv_main_detail)
    TextView tv_main_detail;
    /**
     * These five static lists belong to the class, not to one screen instance. setData only reads
     * them, summing one money string per entry.
     */
    public static ArrayList<MainFeeEntity> main_list = new ArrayList<MainFeeEntity>();
    public static ArrayList<MainFeeEntity.AccFeeEntity> acc_list = new ArrayList<MainFeeEntity.AccFeeEntity>();
    public static ArrayList<MainFeeEntity.DownTownEntity> downtown_list = new ArrayList<MainFeeEntity.DownTownEntity>();
    public static ArrayList<MainFeeEntity.OtherFeeEntity> others_list = new ArrayList<MainFeeEntity.OtherFeeEntity>();
    public static ArrayList<MainFeeEntity.OtherEntity> other_list = new ArrayList<MainFeeEntity.OtherEntity>();
    @Bind(R.id.line_sep1)
    TextView sep1;
    //明细
    @Bind(R.id.line_sep2)
    View sep2;
    @Bind(R.id.rl_acc_detail)
    RelativeLayout rl_acc_detail;
    @Bind(R.id.tv_acc_detail)
    TextView tv_acc_detail;
    //明细
    @Bind(R.id.line_sep3)
    View sep3;
    @Bind(R.id.rl_downtown_detail)
    RelativeLayout rl_downtown_detail;
    @Bind(R.id.tv_downtown_detail)
    TextView tv_downtown_detail;
    //明细
    @Bind(R.id.line_sep4)
    View sep4;
    @Bind(R.id.rl_others_detail)
    RelativeLayout rl_others_detail;
    @Bind(R.id.tv_others_detail)
    TextView tv_others_detail;
    //明细
    @Bind(R.id.line_sep5)
    View sep5;
    @Bind(R.id.rl_other_detail)
    RelativeLayout rl_other_detail;
    @Bind(R.id.tv_other_detail)
    TextView tv_other_detail;

    @Bind(R.id.title_right_icon)
    ImageView title_right_icon;

    /**
     * A new PopupWindow is built and stored here on each showTitleRightPopuWindow call.
     */
    PopupWindow mPopupWindow;
    Class clz;
    public Button btn_cancel;
    public Button btn_confirm;
    private Activity mcontext = this;
    private ConfirmDialog confirmDialog;

    /**
     * Each string becomes one row of the title popup through an ArrayAdapter.
     */
    private String[] sendArray;
    int size = 0;
    @Bind(R.id.ll_approve_bottom)
    LinearLayout ll_approve_bottom;
    StringBuilder member_id = new StringBuilder();
    private ActionInfoEntity actionInfoEntity;
    /**
     * Copied from actionInfoEntity.getFlow_action_id() in setButtomView.
     */
    String refuse_flow_action_id = "";
    /**
     * Running sum of every positive category total from setData; setData only adds to it, so a
     * second call counts every category again.
     */
    float All_Cost_Money;
    /**
     * Read by both bottom-button handlers: "0" leads to withdraw or forward, "1" leads to reject
     * or agree. It goes through Integer.parseInt, so a non-empty, non-numeric value throws
     * NumberFormatException at click time.
     */
    private String whichButtom = "";
    //底部按钮状态：0、3为转发/撤回，1为同意/拒绝，2为重新提交，4为全部隐藏
    private int which_bottom = -1;
    /**
     * When empty, aduit falls back to actionInfoEntity's flow_audit_id.
     */
    private String flow_audit_id = "";
    /**
     * When "1" or "2", it overrides whichButtom each time a bottom button is clicked.
     */
    private String member_identity = "";

    /**
     * 数据初始化
     */
    private void setData() {
        Log.i("main_list_size", main_list.size() + "");
        Log.i("acc_list_size", acc_list.size() + "");
        Log.i("downtown_list_size", downtown_list.size() + "");
        Log.i("others_list_size", others_list.size() + "");
        Log.i("other_list_size", other_list.size() + "");
        // Each of the five blocks below follows one pattern. For example, main entries with totals
        // "120.5", null, "abc" and "30" give 150.5: the null is skipped, and "abc" throws
        // NumberFormatException, which is caught and printed. The label then reads "￥150.5 元" and
        // All_Cost_Money grows by 150.5.
        if (main_list != null) {
            Log.i("main_list", "if");
            int size = main_list.size();
            float total_money = 0;
            for (int i = 0; i < size; i++) {
                MainFeeEntity fee = main_list.get(i);
                String travel_expense_total = fee.getTravel_expense_total();
                if (travel_expense_total != null) {
                    try {
                        total_money += Float.parseFloat(travel_expense_total);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            Log.i("total_money", total_money + "");
            // A total of zero or less, such as an empty list or all-unparsable values, leaves the
            // row's visibility unchanged and adds nothing to All_Cost_Money.
            if (total_money > 0) {
                All_Cost_Money += total_money;
                // 大于0的时候才显示出来
                ll_main_detail.setVisibility(View.VISIBLE);
                sep1.setVisibility(View.VISIBLE);
                tv_main_detail.setText("￥" + String.valueOf(total_money) + " 元");
                // Called once per positive category, so up to five times in a single setData call.
                showDetalInfoView();
            }
        }
        // Accommodation-style entries are summed from getAcc_tv_travel_expense_money.
        if (acc_list != null) {
            Log.i("acc_list", "if");
            int size = acc_list.size();
            float total_money = 0;
            for (int i = 0; i < size; i++) {
                MainFeeEntity.AccFeeEntity accfee = acc_list.get(i);
                String acc_travel_expense_total = accfee.getAcc_tv_travel_expense_money();
                if (acc_travel_expense_total != null) {
                    try {
                        total_money += Float.parseFloat(acc_travel_expense_total);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            Log.i("total_money", total_money + "");
            if (total_money > 0) {
                All_Cost_Money += total_money;
                // 大于0的时候才显示出来
                rl_acc_detail.setVisibility(View.VISIBLE);
                tv_acc_detail.setText("￥" + String.valueOf(total_money) + " 元");
                sep2.setVisibility(View.VISIBLE);
                showDetalInfoView();
            }
        }
        // Entries are summed from getDowntown_tv_travel_expense_money.
        if (downtown_list != null) {
            Log.i("downtown_list", "if");
            int size = downtown_list.size();
            float total_money = 0;
            for (int i = 0; i < size; i++) {
                MainFeeEntity.DownTownEntity downtown = downtown_list.get(i);
                String downtown_travel_expense_total = downtown.getDowntown_tv_travel_expense_money();
                if (downtown_travel_expense_total != null) {
                    try {
                        total_money += Float.parseFloat(downtown_travel_expense_total);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            Log.i("total_money", total_money + "");
            if (total_money > 0) {
                All_Cost_Money += total_money;
                // 大于0的时候才显示出来
                rl_downtown_detail.setVisibility(View.VISIBLE);
                tv_downtown_detail.setText("￥" + String.valueOf(total_money) + " 元");
                sep3.setVisibility(View.VISIBLE);
                showDetalInfoView();
            }
        }
        // Entries are summed from getSumm_tv_travel_money.
        if (others_list != null) {
            Log.i("others_list", "if");
            int size = others_list.size();
            float total_money = 0;
            for (int i = 0; i < size; i++) {
                MainFeeEntity.OtherFeeEntity others_fee = others_list.get(i);
                String others_travel_expense_total = others_fee.getSumm_tv_travel_money();
                if (others_travel_expense_total != null) {
                    try {
                        total_money += Float.parseFloat(others_travel_expense_total);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            Log.i("total_money", total_money + "");
            if (total_money > 0) {
                All_Cost_Money += total_money;
                // 大于0的时候才显示出来
                rl_others_detail.setVisibility(View.VISIBLE);
                tv_others_detail.setText("￥" + String.valueOf(total_money) + " 元");
                sep4.setVisibility(View.VISIBLE);
                showDetalInfoView();
            }
        }

        // Entries are summed from getOther_tv_travel_money; unlike the other blocks, this one logs
        // no total.
        if (other_list != null) {
            Log.i("other_list", "if");
            int size = other_list.size();
            float total_money = 0;
            for (int i = 0; i < size; i++) {
                MainFeeEntity.OtherEntity other = other_list.get(i);
                String other_travel_expense_total = other.getOther_tv_travel_money();
                if (other_travel_expense_total != null) {
                    try {
                        total_money += Float.parseFloat(other_travel_expense_total);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            if (total_money > 0) {
                All_Cost_Money += total_money;
                // 大于0的时候才显示出来
                rl_other_detail.setVisibility(View.VISIBLE);
                sep5.setVisibility(View.VISIBLE);
                tv_other_detail.setText("￥" + String.valueOf(total_money) + " 元");
                showDetalInfoView();
            }
        }
    }


    /**
     * 展示popuwindow右上角弹出框
     */
    private void showTitleRightPopuWindow() {
        // Inflated with a null parent, so the size comes only from the WRAP_CONTENT values given
        // to the PopupWindow.
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cost_main_popu, null);
        mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ListView mContentListView = (ListView) view.findViewById(R.id.popu_listview);
        mContentListView.setBackgroundResource(R.drawable.notice_more_toast_bg_right);
        ArrayAdapter adapter = new ArrayAdapter(CostTravelProActivity.this, R.layout.cost_popu_item, R.id.popu_text, sendArray);
        mContentListView.setAdapter(adapter);
        mContentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long arg3) {
            }
        });
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        // A non-null background, together with outside-touchable, lets a touch outside the popup
        // dismiss it on older Android versions.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        // Anchored under title_right_icon and shifted left by 100dp, converted to pixels by
        // DisplayUtil.dip2px.
        mPopupWindow.showAsDropDown(title_right_icon, -DisplayUtil.dip2px(this, 100), 0);
        mPopupWindow.update();
    }


    /**
     * All three layouts are inflated on every call, but only the ones that pass their checks are
     * added to ll_approve_bottom. A second call would add them again.
     */
    private void setButtomView() {
        View premoteView = (View) getLayoutInflater().inflate(R.layout.approve_detail_buttom_layout_premote, null);
        // Active "0" with the current member as the claim's owner adds the forward/withdraw
        // layout.
        if("0".equals(actionInfoEntity.getActive())){
            if(GlobalVar.UserInfo.member_id.equals(actionInfoEntity.getMember_id())){
                ll_approve_bottom.addView(premoteView);
                if(which_bottom==-1){
                    which_bottom = 0;
                }
            }
        }
        refuse_flow_action_id = actionInfoEntity.getFlow_action_id();
        View agreeView = (View) getLayoutInflater().inflate(R.layout.approve_detail_buttom_layout_agree, null);
        Collection<String> list = new ArrayList<>();
        // The waiting-audit ids are copied so contains can test whether the current member still
        // has to audit; a null source leaves the list empty.
        if (actionInfoEntity.getWaiting_audit() != null) {
            for (String m : actionInfoEntity.getWaiting_audit()) {
                list.add(m);
            }
        }
        // If the owner is also waiting to audit, both layouts are added. which_bottom becomes 1,
        // so below the agree layout shows and the forward/withdraw layout is set to GONE.
        if ("1".equals(whichButtom) || "2".equals(member_identity)) {
            if ("0".equals(actionInfoEntity.getActive()))
                if (list.contains(GlobalVar.UserInfo.member_id)) {
                    ll_approve_bottom.addView(agreeView);
                    which_bottom = 1;
                }
        }
        View repeatView = (View) getLayoutInflater().inflate(R.layout.approve_detail_buttom_layout_repeat, null);

        // Active "2" for the owner adds the resubmit layout. Its submit_layout reports clicks to
        // this activity's onClick.
        if ("2".equals(actionInfoEntity.getActive())) {
            if(GlobalVar.UserInfo.member_id.equals(actionInfoEntity.getMember_id())){
                ll_approve_bottom.addView(repeatView);
                which_bottom = 2;
            }
        }
        // In case 2 the cancel and confirm buttons are not looked up here, so the listener blocks
        // below see whatever those fields already hold.
        if (which_bottom == 0) {
            premoteView.setVisibility(View.VISIBLE);
            agreeView.setVisibility(View.GONE);
            btn_cancel = (Button) premoteView.findViewById(R.id.btn_cancel);
            btn_confirm = (Button) premoteView.findViewById(R.id.btn_confirm);
        } else if (which_bottom == 1) {
            agreeView.setVisibility(View.VISIBLE);
            premoteView.setVisibility(View.GONE);
            btn_cancel = (Button) agreeView.findViewById(R.id.btn_cancel);
            btn_confirm = (Button) agreeView.findViewById(R.id.btn_confirm);
        } else if (which_bottom == 2) {
            LinearLayout layout = (LinearLayout) repeatView.findViewById(R.id.submit_layout);
            layout.setOnClickListener(this);
        } else if (which_bottom == 4) {
            premoteView.setVisibility(View.GONE);
            agreeView.setVisibility(View.GONE);
            repeatView.setVisibility(View.GONE);
        }

        // Kept outside the else-if chain, value 3 takes the same path as 0: forward/withdraw shown
        // and its buttons bound.
        if (which_bottom == 3) {
            agreeView.setVisibility(View.GONE);
            premoteView.setVisibility(View.VISIBLE);
            btn_cancel = (Button) premoteView.findViewById(R.id.btn_cancel);
            btn_confirm = (Button) premoteView.findViewById(R.id.btn_confirm);
        }
        if (btn_cancel != null) {
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	// When member_identity is set, it overrides whichButtom: "1" (applicant) maps
                	// to "0" for withdraw, and "2" (approver) maps to "1" for reject.
                	// Integer.parseInt runs on whichButtom next, so an empty value returns before it.
                	// Numbers other than 0 and 1 do nothing.
                	if(!TextUtils.isEmpty(member_identity)){
                		if(member_identity.equals("1")){
                			whichButtom = "0";
                		}else if(member_identity.equals("2")){
                			whichButtom = "1";
                		}
                	}
                    if (TextUtils.isEmpty(whichButtom)) {
                        return;
                    }
                    if (Integer.parseInt(whichButtom) == 0) {//撤回
                        showRebackDialog();
                    } else if (Integer.parseInt(whichButtom) == 1) {//拒绝
                        // Only the dialog's own confirm button sends aduit with 2 and the typed
                        // text. Any other click in it just closes the keyboard and dismisses.
                        showEditDialog("拒绝", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EditText contentView = (EditText) confirmDialog.getContentView().findViewById(R.id.edit_content);
                                switch (v.getId()) {
                                    case R.id.btn_confirm:
                                        aduit(2, contentView.getText().toString());
                                        break;
                                }
                                // closeKeyboard reads confirmDialog, so showEditDialog must have
                                // assigned it before this click can run.
                                closeKeyboard();
                                confirmDialog.dismiss();
                            }
                        }, 0);
                    }
                }
            });
        }
        // Applies the same member_identity mapping as the cancel button. Here "0" forwards through
        // premote, and "1" opens the agree dialog, which calls aduit with 1.
        if (btn_confirm != null) {
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	if(!TextUtils.isEmpty(member_identity)){
                    	if("1".equals(member_identity)){//申请人
                    		whichButtom = "0";
                    	}else if("2".equals(member_identity)){//审批人
                    		whichButtom = "1";
                    	}
                	}
                    if (TextUtils.isEmpty(whichButtom)) {
                        return;
                    }
                    if (Integer.parseInt(whichButtom) == 0) {//转发
                        premote();
                    } else if (Integer.parseInt(whichButtom) == 1) {//同意
                        showEditDialog("同意", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EditText contentView = (EditText) confirmDialog.getContentView().findViewById(R.id.edit_content);
                                switch (v.getId()) {
                                    case R.id.btn_confirm:
                                        aduit(1, contentView.getText().toString());
                                        break;
                                }
                                closeKeyboard();
                                confirmDialog.dismiss();
                            }
                        }, 0);

                    }
                }
            });
        }
    }

    /**
     * 撤回申请接口
     */

    private void rebackApply() {
        // Posts the token and the claim's flowActionId to HttpAddress.REBACK_APPLY. The callback
        // parses the raw string itself with CostUtil.prase.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("flowActionId", actionInfoEntity.getFlow_action_id());
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.REBACK_APPLY;
        httpHelperBean.isParse = false;
        ProgressDialogUtils.showProgress("正在提交", true, mcontext);
        HttpHelpers.xutilsPostRequest(mcontext, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responese) {
                ProgressDialogUtils.hideProgress();
                // A null response only hides the progress dialog and leaves the screen open.
                if (responese != null) {
                    String result = responese.result;
                    System.out.println(result);
                    BaseResultEntity resultEntity = CostUtil.prase(result, BaseResultEntity.class);
                    // Server code "0" sets RESULT_OK before finishing so the calling screen can
                    // see the change. Any other code is passed to ShowServiceMessage.Show.
                    if ("0".equals(resultEntity.getCode())) {
                        Toast.makeText(mcontext, "操作成功", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        CostTravelProActivity.this.finish();
                    } else {
                        ShowServiceMessage.Show(mcontext, resultEntity.getCode());
                    }
                }
            }

            @Override
            public void onFailure(HttpException exception, String msg) {
                // Progress is hidden first on failure as well, so the spinner never outlives the
                // request.
                ProgressDialogUtils.hideProgress();
                Toast.makeText(mcontext, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showRebackDialog() {

        // rebackApply runs only from the confirm callback. The text the dialog passes in is
        // ignored.
        MeettingReceiptDialog dialog = new MeettingReceiptDialog(mcontext, false);
        dialog.setConfirmCallBack(new MeettingReceiptDialog.ConfirmCallBack() {
            @Override
            public void clickdo(String content) {
                rebackApply();
            }
        });
        dialog.show();
        dialog.setTitle("是否确认撤回此申请?");
        dialog.setApprovaleditHinte();
        dialog.sure_tv.setText(getString(R.string.ok));
    }

    /**
     * Throws if confirmDialog has not been assigned yet, since it is dereferenced without a check.
     */
    public void closeKeyboard() {
        EditText contentView = (EditText) confirmDialog.getContentView().findViewById(R.id.edit_content);
        InputMethodUtils.closeInputMethod(mcontext, contentView);
    }

    /**
     * Forwards the claim: the waiting-audit ids, an empty list if none, go to CostPremoteActivity
     * with the flow action id and type name. This screen stays open.
     */
    private void premote() {
        Bundle bundle = new Bundle();
        ArrayList<String> member_id_list = new ArrayList<String>();
        if (actionInfoEntity.getWaiting_audit() != null) {
            member_id_list.addAll(actionInfoEntity.getWaiting_audit());
        }
        bundle.putStringArrayList("member_id_list", member_id_list);
        bundle.putString("flow_action_id", actionInfoEntity.getFlow_action_id());
        bundle.putString("flow_type_name", actionInfoEntity.getFlow_type_name());
        jumpToPage(CostPremoteActivity.class, bundle);
    }

    /**
     * The clz parameter hides the field of the same name; only the argument is used.
     */
    public void jumpToPage(Class<?> clz, Bundle b) {
        Intent intent = new Intent(this, clz);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * 审批：同意或拒绝
     *
     * @param active
     * @param content
     */
    private void aduit(int active, String content) {
        // active is 1 for agree and 2 for reject, as the two dialog handlers pass it.
        HashMap<String, Object> approveParams = new HashMap<String, Object>();
        approveParams.put("token", Login_util.getInstance().getToken(this));
        // The field wins when non-empty; for example an empty field sends
        // actionInfoEntity.getFlow_audit_id() instead. TextUtils.isEmpty already treats null as
        // empty.
        if (flow_audit_id == null || TextUtils.isEmpty(flow_audit_id)) {
            approveParams.put("flow_audit_id", actionInfoEntity.getFlow_audit_id());
        } else {
            approveParams.put("flow_audit_id", flow_audit_id);
        }
        approveParams.put("active", active);
        // The comment text goes under the key "context" and may be an empty string if nothing was
        // typed.
        approveParams.put("context", content);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = approveParams;
        httpHelperBean.url = HttpAddress.AUDIT_FLOW_ACTIOIN;
        httpHelperBean.isParse = false;
        Log.i("context", "" + content);
        ProgressDialogUtils.showProgress("正在提交", true, mcontext);
        HttpHelpers.xutilsPostRequest(mcontext, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responese) {
                ProgressDialogUtils.hideProgress();
                if (responese != null) {
                    String result = responese.result;
                    System.out.println(result);
                    BaseResultEntity resultEntity = CostUtil.prase(result, BaseResultEntity.class);
                    // On success this behaves like rebackApply. mcontext is this activity, so
                    // mcontext.finish() closes this screen.
                    if ("0".equals(resultEntity.getCode())) {
                        Toast.makeText(mcontext, "操作成功", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        mcontext.finish();
                    } else {
                        ShowServiceMessage.Show(mcontext, resultEntity.getCode());
                    }
                }
            }

            @Override
            public void onFailure(HttpException exception, String msg) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(mcontext, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
