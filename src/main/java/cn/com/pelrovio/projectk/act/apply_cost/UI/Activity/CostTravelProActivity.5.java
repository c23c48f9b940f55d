/*
 * Displays a travel expense reimbursement form and the approval timeline for it.
 * parseActionInfoEntity1 builds topStepList in order: a launch step from addFirst, one step per
 * audit process entry, then a closing payment step from addLast. setAdapter binds that list to a
 * non-scrolling list view and collapses its container at once. HideWorkFlowStepDetail stores the
 * container's layout params in a field that ShowWorkFlowStepDetail reuses later, so the collapse
 * must run before any expand. Two listener setups prepare either a read-only detail screen or an
 * editable form, and getLink_WorkflowInfo fills in the title of a linked workflow from the server.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import cn.com.pelrovio.projectk.act.apply_cost.adapter.CostMenuTopAproveAdapter;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ActionInfoEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.AduitDetaiEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.AduitFlowEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.AuditResultList;
import cn.com.pelrovio.projectk.act.apply_cost.entity.CurrentAuditProcess;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.home.myfile.NoScrollListview;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowDetailResultEntity;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * Registers itself, through the two listener setup methods, as the click listener for the title
 * bar, the form rows and the approval step toggle.
 */
public class CostTravelProActivity extends FragmentActivity implements View.OnClickListener
{

    @Bind(R.id.tv_link_workflow)
    TextView                    tv_link_workflow;
    @Bind(R.id.rl_travel_cost_take_picture)
    RelativeLayout              rl_travel_cost_take_picture;
    @Bind(R.id.rl_travel_cost_rel_travel_approve)
    RelativeLayout              rl_travel_cost_rel_travel_approve;
    @Bind(R.id.rl_travel_cost_rel_advance_approve)
    RelativeLayout              rl_travel_cost_rel_advance_approve;

    @Bind(R.id.iv_back)
    ImageView                   iv_back;
    @Bind(R.id.tv_title)
    TextView                    tv_title;
    @Bind(R.id.fujian_number)
    TextView                    fujian_number;
    @Bind(R.id.ll_travel_cost_back_time)
    LinearLayout                ll_travel_cost_back_time;
    @Bind(R.id.ll_travel_cost_start_time)
    LinearLayout                ll_travel_cost_start_time;
    @Bind(R.id.ll_travel_cost_theme)
    LinearLayout                ll_travel_cost_theme;
    @Bind(R.id.ll_travel_cost_people)
    LinearLayout                ll_travel_cost_people;
    @Bind(R.id.ll_travel_cost_staff_belong_area)
    LinearLayout                ll_travel_cost_staff_belong_area;
    @Bind(R.id.ll_travel_cost_staff_belong_depart)
    LinearLayout                ll_travel_cost_staff_belong_depart;
    @Bind(R.id.ll_travel_cost_staff_property)
    LinearLayout                ll_travel_cost_staff_property;
    @Bind(R.id.ll_travel_cost_with_staff)
    LinearLayout                ll_travel_cost_with_staff;
    @Bind(R.id.ll_travel_cost_project_sn)
    LinearLayout                ll_travel_cost_project_sn;
    @Bind(R.id.ll_travel_cost_budget_subject)
    LinearLayout                ll_travel_cost_budget_subject;
    @Bind(R.id.ll_travel_cost_project_name)
    LinearLayout                ll_travel_cost_project_name;
    @Bind(R.id.tv_travel_cost_back_time)
    TextView                    tv_travel_cost_back_time;
    @Bind(R.id.tv_travel_cost_start_time)
    TextView                    tv_travel_cost_start_time;
    @Bind(R.id.tv_travel_cost_place)
    TextView                    tv_travel_cost_place;
    @Bind(R.id.tv_travel_cost_theme)
    TextView                    tv_travel_cost_theme;
    @Bind(R.id.tv_travel_cost_people)
    TextView                    tv_travel_cost_people;
    @Bind(R.id.tv_travel_cost_staff_belong_area)
    TextView                    tv_travel_cost_staff_belong_area;
    @Bind(R.id.tv_travel_cost_staff_belong_depart)
    TextView                    tv_travel_cost_staff_belong_depart;
    @Bind(R.id.tv_travel_cost_staff_property)
    TextView                    tv_travel_cost_staff_property;
    @Bind(R.id.tv_travel_cost_with_staff)
    TextView                    tv_travel_cost_with_staff;
    @Bind(R.id.tv_travel_cost_project_sn)
    TextView                    tv_travel_cost_project_sn;
    @Bind(R.id.tv_travel_cost_budget_subject)
    TextView                    tv_travel_cost_budget_subject;
    @Bind(R.id.tv_travel_cost_project_name)
    TextView                    tv_travel_cost_project_name;
    @Bind(R.id.cost_menu_top_aprove_listview)
    NoScrollListview            cost_menu_top_aprove_listview;
    @Bind(R.id.cost_menu_top_aprove_listview_layout)
    LinearLayout                cost_menu_top_aprove_listview_layout;
    @Bind(R.id.show_aprove_step)
    LinearLayout                show_aprove_step;
    @Bind(R.id.iv_show_aprove_step)
    ImageView                   iv_show_aprove_step;
    StringBuilder               member_id = new StringBuilder();
    @Bind(R.id.title_right_icon)
    ImageView                   title_right_icon;
    /**
     * Context passed to the HTTP helper, the login token lookup, toasts and server message
     * display.
     */
    private Activity            mcontext = this;
    /**
     * Written only by HideWorkFlowStepDetail and then read by ShowWorkFlowStepDetail, so an expand
     * changes the params of whichever view was collapsed last.
     */
    private ViewGroup.LayoutParams layoutParams;
    /**
     * Receives steps in display order: the launch step (step "-1"), the audit steps, then the
     * final step (step "999"). Nothing in this class clears it.
     */
    private LinkedList<AduitFlowEntity> topStepList = new LinkedList<AduitFlowEntity>();

    @Bind(R.id.rl_acc_detail)
    RelativeLayout              rl_acc_detail;
    @Bind(R.id.rl_downtown_detail)
    RelativeLayout              rl_downtown_detail;
    @Bind(R.id.rl_other_detail)
    RelativeLayout              rl_other_detail;
    @Bind(R.id.rl_others_detail)
    RelativeLayout              rl_others_detail;
    @Bind(R.id.ll_main_detail)
    LinearLayout                ll_main_detail;
    @Bind(R.id.tv_pay_way)
    TextView                    tv_pay_way; //付款方式

    @Bind(R.id.tv_cost_travel_comment)
    TextView                    tv_cost_travel_comment;

    @Bind(R.id.ll_comments)
    LinearLayout                ll_comments;
    @Bind(R.id.rl_link_workflow)
    LinearLayout                rl_link_workflow;


    /**
     * Starts true and is flipped by setAdapter right after the first collapse, so after binding it
     * is false while the step list is hidden.
     */
    boolean SHOW_STEP_DETAIL = true;

    /**
     * 检查输入的对象是否为空
     * iFlag为1时全部非空返回true，否则全部为空返回true
     */
    private boolean checkIsNull(int iFlag, Object... object)
    {
        int iLen = 0;
        if (object != null)
        {
            for (Object _object : object)
            {
                if (_object != null)
                {
                    iLen++;
                }
            }
        }
        if (iFlag == 1)
        {
            return iLen == object.length;
        } else
        {
            return iLen == 0;
        }
    }


    /**
     * Posts the login token and the linked action id to the workflow record detail address and
     * shows the returned workflow title in tv_link_workflow.
     */
    private void getLink_WorkflowInfo(String workflow_action_id)
    {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(mcontext));
        params.put("workflow_action_id", workflow_action_id);
        HttpHelperBean helperBean = new HttpHelperBean();
        helperBean.params = params;
        helperBean.url = HttpAddress.WORK_FLOW_MY_RECORD_DETAIL;
        HttpHelpers.xutilsPostRequest(mcontext, helperBean, new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                String result = responseInfo.result;
                WorkFlowDetailResultEntity detailResultEntity = CostUtil.prase(result, WorkFlowDetailResultEntity.class);
                // If the response cannot be parsed, the result is null and nothing is shown.
                if (detailResultEntity != null)
                {
                    if (detailResultEntity.getCode().equals("0"))
                    {
                        String title = detailResultEntity.getData().getWorkflow_action_info().getTitle();
                        tv_link_workflow.setText(title);
                    } else
                    {
                        // Any code other than "0" is handed to ShowServiceMessage, which shows a
                        // message for that code.
                        ShowServiceMessage.Show(mcontext, detailResultEntity.getCode());
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg)
            {
                Toast.makeText(mcontext, "获取关联工作流程失败,请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 填充ListView
     */
    private void setAdapter(LinkedList<AduitFlowEntity> mStepList)
    {
        CostMenuTopAproveAdapter stepAdapter = new CostMenuTopAproveAdapter(this, mStepList);
        cost_menu_top_aprove_listview.setAdapter(stepAdapter);

        // getTotalHeightofListView also sets the list view's own height to the measured total, so
        // the list keeps its full size inside the container being collapsed.
        HideWorkFlowStepDetail(true, getTotalHeightofListView(cost_menu_top_aprove_listview), 0,
                cost_menu_top_aprove_listview_layout);
        SHOW_STEP_DETAIL = !SHOW_STEP_DETAIL;
    }

    /**
     * Animates the view's height from SrcHeight to DesHeight. The first call (ifFrist) runs with
     * duration 0 and resets the arrow image. Later calls take 500 ms.
     */
    private void HideWorkFlowStepDetail(boolean ifFrist, int SrcHeight, final int DesHeight, final View view)
    {
        int mDuruation = 0;
        if (ifFrist)
        {
            mDuruation = 0;
            iv_show_aprove_step.setImageResource(R.drawable.jt_1);
        } else
        {
            mDuruation = 500;
        }
        // Captured here and shared with ShowWorkFlowStepDetail through the field.
        layoutParams = view.getLayoutParams();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(new int[]
                {SrcHeight, DesHeight});
        valueAnimator.setDuration(mDuruation);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                layoutParams.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(layoutParams);
                // The view is set to GONE only once a frame reaches exactly 0, so a collapse to a
                // non-zero height leaves it visible.
                if (layoutParams.height == 0)
                {
                    view.setVisibility(View.GONE);
                }
                Log.i("value", "" + layoutParams.height);
            }
        });
        valueAnimator.start();
    }

    /**
     * The target height comes before the start height, which is the reverse of
     * HideWorkFlowStepDetail. It reuses the layoutParams field instead of reading the params from
     * the view.
     */
    private void ShowWorkFlowStepDetail(final int DesHeight, int SrcHeight, final View view)
    {
        Log.i("ShowWorkFlowStepDetail", "ShowWorkFlowStepDetail");
        ValueAnimator valueAnimator = ValueAnimator.ofInt(new int[]
                {SrcHeight, DesHeight});
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                layoutParams.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(layoutParams);
                // Visibility is restored on every frame so that a view hidden by a full collapse
                // reappears as soon as it starts to grow.
                view.setVisibility(View.VISIBLE);
                Log.i("value", "" + layoutParams.height);
            }
        });
        valueAnimator.start();
    }

    /**
     * Measures each row with unconstrained specs, sums the heights and adds a divider between
     * rows. Example: 3 rows of 100 px with a 2 px divider gives 300 + 2 * 2 = 304. It also writes
     * this height into the list's layout params, and returns 0 without changes when no adapter is
     * set.
     */
    private int getTotalHeightofListView(ListView listView)
    {
        ListAdapter mAdapter = listView.getAdapter();
        if (mAdapter == null)
        {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++)
        {
            // Every row is inflated fresh with no recycled view, so the measured height does not
            // depend on rows already on screen.
            View mView = mAdapter.getView(i, null, listView);
            mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += mView.getMeasuredHeight();
            Log.i("HEIGHT" + i, String.valueOf(totalHeight));
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * (mAdapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
        return params.height;
    }

    /**
     * Turns the server's audit process map into timeline steps. The map is a LinkedHashMap, so
     * steps are numbered in the order the server sent its keys.
     */
    public void parseActionInfoEntity1(ActionInfoEntity mActinInfo) throws DbException
    {
        addFirst(mActinInfo);
        LinkedHashMap<String, CurrentAuditProcess> mCurrent_audit_process = mActinInfo.getCurrent_audit_process();
        Iterator<String> mParentKeyIter = mCurrent_audit_process.keySet().iterator();
        String temp = "";
        int setpNum = 0;
        while (mParentKeyIter.hasNext())
        {
            setpNum++;
            temp = mParentKeyIter.next();
            AduitFlowEntity aduitFlowEntity = new AduitFlowEntity();
            ArrayList<AduitDetaiEntity> mAduitDetaiEntity = new ArrayList<AduitDetaiEntity>();
            CurrentAuditProcess mCurrentAuditProcess = mCurrent_audit_process.get(temp);
            aduitFlowEntity.setType(mCurrentAuditProcess.getType());
            // The key "_0" is labeled step "0" and gives back its number. Example: keys "_0", "a",
            // "b" give steps "0", "1", "2".
            if ("_0".equals(temp))
            {
                aduitFlowEntity.setStep("0");
                setpNum--;
            } else
            {
                aduitFlowEntity.setStep(setpNum + "");
            }

            LinkedHashMap<String, AuditResultList> mAudit_member_list = mCurrentAuditProcess.getAudit_member_id();
            Iterator<String> chileKeyInter = mAudit_member_list.keySet().iterator();
            String childKey = "";
            ArrayList<String> activeList = new ArrayList<String>();
            // Each member entry in the step becomes one detail row keyed by the member id, and its
            // active value is kept for the step summary.
            while (chileKeyInter.hasNext())
            {
                AduitDetaiEntity aduitDetaiEntity = new AduitDetaiEntity();
                childKey = chileKeyInter.next();
                AuditResultList mAuditResultList = mAudit_member_list.get(childKey);
                aduitDetaiEntity.setContent(mAuditResultList.getContent());
                aduitDetaiEntity.setAduit_people_id(childKey);
                aduitDetaiEntity.setAduit_time(mAuditResultList.getLast_update_time());
                aduitDetaiEntity.setAudit_type(mAuditResultList.getAudit_type());
                String active = mAuditResultList.getActive();
                aduitDetaiEntity.setActive(active);
                activeList.add(active);
                mAduitDetaiEntity.add(aduitDetaiEntity);
            }

            // Step status rule: all members "1" gives "1", all members "-1" gives "-1", otherwise
            // any "2" gives "2", and anything else gives "0". A step with no members yields "1",
            // because ispass stays true.
            boolean ispass = true;
            boolean allwait = true;
            for (String tempactive : activeList)
            {
                if (!"1".equals(tempactive))
                {
                    ispass = false;
                }
                if (!"-1".equals(tempactive))
                {
                    allwait = false;
                }
            }
            if (ispass)
            {
                aduitFlowEntity.setActive("1");
            } else if (allwait)
            {
                aduitFlowEntity.setActive("-1");
            } else if (activeList.contains("2"))
            {
                aduitFlowEntity.setActive("2");
            } else
            {
                aduitFlowEntity.setActive("0");
            }
            aduitFlowEntity.setAduitDetail(mAduitDetaiEntity);
            topStepList.add(aduitFlowEntity);
        }
        // Finds the numerically highest step among everything added so far, including the launch
        // step "-1" but not the final step, which is added afterwards. Because the comparison is
        // strict, the first of equal maxima wins.
        AduitFlowEntity biggestStep = null;
        for (int i = 0; i < topStepList.size(); i++)
        {
            if (i == 0)
            {
                biggestStep = topStepList.get(0);
            }
            if (i > 0)
            {
                AduitFlowEntity temStepl = topStepList.get(i);
                if (Integer.parseInt(temStepl.getStep()) > Integer.parseInt(biggestStep.getStep()))
                {
                    biggestStep = temStepl;
                }
            }
        }
        // The highest step is relabeled as the final review. If there are no audit entries, the
        // launch step is the one relabeled.
        biggestStep.setStep("终审");
        addLast(mActinInfo);
    }

    /**
     * Builds the launch step: step and type "-1", and one detail row with the initiator id, the
     * add time and the launch text. The step is shown as "0" when the action's active value is
     * "4", and as "1" otherwise.
     */
    private void addFirst(ActionInfoEntity mActinInfo)
    {
        AduitFlowEntity first = new AduitFlowEntity();
        AduitDetaiEntity detail = new AduitDetaiEntity();
        first.setStep("-1");
        first.setType("-1");
        if ("4".equals(mActinInfo.getActive()))
        {
            first.setActive("0");
        } else
        {
            first.setActive("1");
        }
        detail.setActive("1");
        detail.setAduit_people_id(mActinInfo.getMember_id());
        detail.setContent("发起流程");
        detail.setAduit_time(mActinInfo.getAdd_time());
        detail.setAudit_type("-1");
        ArrayList<AduitDetaiEntity> list = new ArrayList<AduitDetaiEntity>();
        list.add(detail);
        first.setAduitDetail(list);
        topStepList.add(first);
    }

    /**
     * Builds the closing step with step "999". There are three cases. If the action is active "1"
     * and is_deal is "0", the step is "0" with an empty detail marked "998". If it is active "1"
     * and is_deal is "1", the step is "1" with payment data marked "999". Any other combination
     * gives step "-1" with an empty detail.
     */
    private void addLast(ActionInfoEntity mActinInfo)
    {
        AduitFlowEntity last = new AduitFlowEntity();
        AduitDetaiEntity laDetail = new AduitDetaiEntity();
        last.setStep("999");
        if ("1".equals(mActinInfo.getActive()) && "0".equals(mActinInfo.getIs_deal()))
        {
            last.setActive("0");
            laDetail.setActive("998");
            laDetail.setAduit_people_id("");
            laDetail.setContent("");
            laDetail.setAduit_time("");
            laDetail.setAudit_type("-1");
        } else if ("1".equals(mActinInfo.getActive()) && "1".equals(mActinInfo.getIs_deal()))
        {
            last.setActive("1");
            laDetail.setActive("999");
            laDetail.setAduit_people_id(mActinInfo.getContent().getPayed_member_id());

            String content = "";
            // The payment note is added only when it is non-empty and not the literal "true" or
            // "false". Example: money "120" and note "cash" give "实际支付120元，cash", while note
            // "true" gives "实际支付120元".
            if (!TextUtils.isEmpty(mActinInfo.getContent().getPayed_content()) && !"false".equals(mActinInfo.getContent().getPayed_content()) &&
                    !"true".equals(mActinInfo.getContent().getPayed_content()))
            {
                content = "实际支付" + mActinInfo.getContent().getPayed_count_money() + "元，" + mActinInfo.getContent().getPayed_content();
            } else
            {
                content = "实际支付" + mActinInfo.getContent().getPayed_count_money() + "元";
            }
            laDetail.setContent(content);
            laDetail.setAduit_time(mActinInfo.getContent().getPayed_time());
            laDetail.setAudit_type("-1");
        } else
        {
            last.setActive("-1");
            laDetail.setActive("");
            laDetail.setAduit_people_id("");
            laDetail.setContent("");
            laDetail.setAduit_time("");
            laDetail.setAudit_type("-1");
        }
        last.setType("-1");
        ArrayList<AduitDetaiEntity> list = new ArrayList<AduitDetaiEntity>();
        list.add(laDetail);
        last.setAduitDetail(list);
        topStepList.add(last);
    }

    /**
     * Removes all four compound drawables, not only the right one.
     */
    private void hideArrow(TextView... views)
    {
        if (views != null)
        {
            for (TextView view : views)
            {
                view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    /**
     * Strips the arrows from every form value field, for use when the form is only being
     * displayed.
     */
    private void hideRightArrow()
    {
        hideArrow(
                tv_pay_way,
                tv_travel_cost_budget_subject,
                tv_travel_cost_project_name,
                tv_travel_cost_project_sn,
                tv_travel_cost_with_staff,
                tv_travel_cost_place,
                tv_travel_cost_back_time,
                tv_travel_cost_start_time,
                tv_travel_cost_staff_belong_area,
                tv_travel_cost_staff_belong_depart,
                tv_travel_cost_theme,
                tv_cost_travel_comment,
                tv_travel_cost_people,
                tv_travel_cost_staff_property);
    }

    /**
     * Sets up the detail screen: shows the attachment count, hides the photo and the two related
     * approval rows, and wires the back button, the title icon, the sub-detail rows and both
     * approval step toggles. Listeners are still attached to the two hidden approval rows.
     */
    private void initDetailListeners()
    {
        fujian_number.setVisibility(View.VISIBLE);
        rl_travel_cost_take_picture.setVisibility(View.GONE);
        rl_travel_cost_rel_travel_approve.setVisibility(View.GONE);
        rl_travel_cost_rel_advance_approve.setVisibility(View.GONE);
        title_right_icon.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        title_right_icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_more_white));
        tv_title.setText("差旅费报销单");
        ll_main_detail.setOnClickListener(this);
        rl_acc_detail.setOnClickListener(this);
        rl_downtown_detail.setOnClickListener(this);
        rl_other_detail.setOnClickListener(this);
        rl_others_detail.setOnClickListener(this);
        rl_travel_cost_rel_travel_approve.setOnClickListener(this);
        rl_travel_cost_rel_advance_approve.setOnClickListener(this);
        show_aprove_step.setOnClickListener(this);
        iv_show_aprove_step.setOnClickListener(this);
    }

    /**
     * Sets up the editable form: hides the attachment count, sets the editable title and attaches
     * this activity to every input row, the add row, the photo row, the comment row and the linked
     * workflow row.
     */
    private void InitListeners()
    {
        fujian_number.setVisibility(View.GONE);
        tv_title.setText("差旅费报销专业版");
        ll_travel_cost_theme.setOnClickListener(this);
        ll_travel_cost_people.setOnClickListener(this);
        ll_travel_cost_staff_property.setOnClickListener(this);
        ll_travel_cost_staff_belong_area.setOnClickListener(this);
        ll_travel_cost_start_time.setOnClickListener(this);
        ll_travel_cost_back_time.setOnClickListener(this);
        rl_travel_cost_place.setOnClickListener(this);
        ll_travel_cost_with_staff.setOnClickListener(this);
        ll_travel_cost_project_sn.setOnClickListener(this);
        ll_travel_cost_project_name.setOnClickListener(this);
        rl_travel_cost_add_new.setOnClickListener(this);
        ll_travel_cost_budget_subject.setOnClickListener(this);
        rl_travel_cost_take_picture.setOnClickListener(this);
        rl_travel_cost_rel_travel_approve.setOnClickListener(this);
        rl_travel_cost_rel_advance_approve.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        title_right_icon.setOnClickListener(this);
        ll_travel_cost_staff_belong_depart.setOnClickListener(this);
        ll_main_detail.setOnClickListener(this);
        rl_acc_detail.setOnClickListener(this);
        rl_downtown_detail.setOnClickListener(this);
        rl_other_detail.setOnClickListener(this);
        rl_others_detail.setOnClickListener(this);
        ll_comments.setOnClickListener(this);
        rl_link_workflow.setOnClickListener(this);
    }
}
