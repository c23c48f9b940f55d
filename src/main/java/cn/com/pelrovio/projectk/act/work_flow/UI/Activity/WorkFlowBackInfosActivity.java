/*
 * Shows the history of a workflow that was sent back: a vertical list of step cards built at
 * runtime from entities passed in the launching Intent. onCreate reads the creator id, creation
 * time, title and a serialized list of AllBacksEntity, then setData walks each entity's route and
 * inflates one card per route step into ll_step_layout, with one row per member inside each card.
 * The card and row widgets live in fields that initViews and initItemViews overwrite on every
 * inflate, so each setter call acts on the card or row inflated most recently. Names for the
 * creator and for the member who sent the flow back come from the local member database through
 * IMDbHelper.
 */
package cn.com.pelrovio.projectk.act.work_flow.UI.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.apply_cost.widget.CostMenuClockStatusView;
import cn.com.pelrovio.projectk.act.work_flow.Entity.AllBacksEntity;
import cn.com.pelrovio.projectk.base.DateUtils;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@ContentView(R.layout.activity_work_flow_back_infos)
public class WorkFlowBackInfosActivity extends Activity implements View.OnClickListener {


    @ViewInject(R.id.ll_step_layout)
    private LinearLayout ll_step_layout;
    @ViewInject(R.id.re_title_left)
    private RelativeLayout re_title_left;
    @ViewInject(R.id.re_title_right)
    private RelativeLayout re_title_right;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    /**
     * Values copied from the Intent extras in onCreate; add_time is a Unix time in seconds kept as
     * a string and parsed only when the first route step is drawn.
     */
    String workflow_title;
    Context mcontext;
    String create_member_id;
    String add_time;
    /**
     * Card-level and row-level widgets below are rebound by initViews and initItemViews after each
     * inflate, so they always point into the latest card or row, never into earlier ones.
     */
    private LayoutInflater inflater;
    private CostMenuClockStatusView statusView;
    private ImageView work_flow_state;
    TextView tv_status;
    TextView work_flow_people_name;
    TextView work_flow_time;
    View view;
    TextView tv_info;
    TextView work_flow_name;

    LinearLayout ll_step;
    TextView work_flow_hui_qian;
    TextView tv_step_type;

    /**
     * Carries the notify flag of the current step; when a step's is_inform is null the value from
     * the previous step is kept.
     */
    private boolean mInform;

    List<AllBacksEntity> allBacksEntityList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the title views are touched, otherwise re_title_right and re_title_left
        // are still null.
        ViewUtils.inject(this);

        re_title_right.setVisibility(View.GONE);
        re_title_left.setOnClickListener(this);
        mcontext = this;
        inflater = getLayoutInflater();

        create_member_id = getIntent().getStringExtra("create_member_id");
        add_time = getIntent().getStringExtra("add_time");
        workflow_title = getIntent().getStringExtra("workflow_title");
        // Unchecked cast of the serialized extra; when the extra is missing the list is null and
        // no step cards are drawn.
        allBacksEntityList = (List<AllBacksEntity>) getIntent().getSerializableExtra("allBacksEntityList");


        tv_title.setText(workflow_title);

        if (allBacksEntityList != null) {
            setData(allBacksEntityList);
        }
    }


    private void setData(List<AllBacksEntity> allBacksEntityList) {
        // Each entity adds its own full set of step cards, so two entities with four route steps
        // each produce eight cards in the same container.
        int j = allBacksEntityList.size();
        for (int i = 0; i < j; i++) {
            AllBacksEntity entity = allBacksEntityList.get(i);
            boolean isShowInfo = false;//是否显示备注信息
            StringBuilder info_builder = new StringBuilder();
            List<AllBacksEntity.LinkInfo> allBacksEntityRoute = entity.getRoute();
            String toPoint = entity.getTo_point();
            // to_point and do_route_point are used as zero-based indices into the route list, so a
            // non-numeric value throws NumberFormatException and an index past the end throws
            // IndexOutOfBoundsException.
            AllBacksEntity.LinkInfo linkInfo = allBacksEntityRoute.get(Integer.valueOf(toPoint));
            //判断是否是退回时间节点
            String doRoutePoint = entity.getDo_route_point();
            // doPoint is the index of the step where the return happened; it decides which drawing
            // branch each step index takes below.
            int doPoint = Integer.parseInt(doRoutePoint);
            HashMap<String, String> active = allBacksEntityRoute.get(Integer.valueOf(doRoutePoint)).getActive();
            HashMap<String, String> editTime = allBacksEntityRoute.get(Integer.valueOf(doRoutePoint)).getEdit_time();
            // Builds the header text: the prefix, then the return time, the returning member's
            // name and the quoted name of the target step, then a closing phrase.
            info_builder.append("该流程在");
            // isShowInfo is still false at this point for every entity, so the header is always
            // built.
            if (!isShowInfo) {
                Set<String> strings = active.keySet();
                for (String s : strings) {
                    String member_active = active.get(s);
                    // An active value of "2" marks the member who sent the flow back; HashMap key
                    // order is unspecified, so with several such members which one is picked is
                    // not determined by insertion order.
                    if ("2".equals(member_active)) {
                        String time = editTime.get(s);
                        if (!TextUtils.isEmpty(time)) {
                            // edit_time values are seconds, so they are multiplied by 1000 to get
                            // the milliseconds DateUtils formats; for example "1600000000" becomes
                            // 1600000000000.
                            info_builder.append(DateUtils.getStringDate(Long.parseLong(time) * 1000, "yyyy-MM-dd HH:mm")).append("被");
                            info_builder.append(getMemberName(s)).append("退回到").append("\"").append(linkInfo.getProcess_name()).append("\"").append("环节").append(",");
                            info_builder.append("流程状态如下：");
                        }
                        // only the first member who sent the flow back is considered
                        break;
                    }
                }
            }

            int l = allBacksEntityRoute.size();
            for (int k = 0; k < l; k++) {
                // Inflated with no parent and added to ll_step_layout below, so each route step
                // gets a fresh card.
                view = inflater.inflate(R.layout.workflow_back_items, null);
                initViews(view);
                // Only the first card of each entity shows the header; later cards hide tv_info.
                if (!isShowInfo) {
                    //显示备注信息
                    setTextViewText(tv_info, info_builder.toString());
                    // Emptied once written to the first card, since later cards never read it.
                    info_builder.delete(0, info_builder.length());
                    isShowInfo = true;
                } else {
                    tv_info.setVisibility(View.GONE);
                }
                Log.i("isShowInfo", isShowInfo + "");
                ll_step_layout.addView(view);


                // The last card hides its connector line so the vertical line stops at the final
                // step.
                if (k == l - 1) {
                    statusView.setHasLine(false);
                } else {
                    statusView.setHasLine(true);
                }

                AllBacksEntity.LinkInfo info = allBacksEntityRoute.get(k);
                HashMap<String, String> infoActive = info.getActive();
                HashMap<String, String> content = info.getContent();
                HashMap<String, String> edit_time = info.getEdit_time();
                String processName = info.getProcess_name();
                HashMap<String, String> members = info.getMembers();
                String way = info.getWay();
                String is_inform = info.getIs_inform();
                // Only a non-null is_inform updates mInform, which the passed and pending branches
                // use to hide the way tag.
                if (is_inform != null) {
                    mInform = is_inform.equals("1");
                }

                // The way tag is only set for steps with more than one member; for a single member
                // it keeps its layout state.
                if (members.size() > 1)
                    setWayInfo(work_flow_hui_qian, way);

                // Sets the step type label from is_inform; an empty value leaves the label
                // unchanged.
                setInformInfo(tv_step_type, is_inform);
                //设置流程类型项目
                setTextViewText(work_flow_name, processName);


                // Branch order matters: for a route of four steps with doPoint 2, step 0 shows the
                // originator, step 1 is passed, step 2 is the returned step and step 3 is pending.
                // If doPoint is 0, step 0 still takes this first branch.
                if (k == 0) {
                    View item = inflater.inflate(R.layout.workflow_step_item, null);
                    initItemViews(item);
                    ll_step.addView(item);
                    //处理人
                    setMembers(work_flow_people_name, create_member_id);
                    setTextViewText(tv_status, "发起了流程");
                    //处理完成时间
                    setTextViewText(work_flow_time, DateUtils.getStringDate(Long.parseLong(add_time) * 1000, "MM-dd HH:mm"));
                    // Step 0 always shows the passed icon and a single row for the creator.
                    work_flow_state.setImageDrawable(getResources().getDrawable(R.drawable.pass_y));
                    //设置字体颜色
                    setTextColor(getResources().getColor(R.color.notice_deep_gray), work_flow_name, work_flow_people_name, tv_status, work_flow_time);
                } else if (doPoint == k) {
                    //显示当前到了哪个环节
                    setTextViewText(work_flow_name, processName);
                    // The returned step gets the back icon and one row per member showing that
                    // member's own status.
                    work_flow_state.setImageDrawable(getResources().getDrawable(R.drawable.back));

                    //显示人名
                    Set<Map.Entry<String, String>> entries = members.entrySet();
                    for (Map.Entry<String, String> entry : entries) {
                        View item = inflater.inflate(R.layout.workflow_step_item, null);
                        initItemViews(item);
                        ll_step.addView(item);

                        //处理人
                        String member_name;
                        // A null name is drawn as an empty string so the contains check below
                        // cannot throw.
                        if (entry.getValue() == null) {
                            member_name = "";
                        } else {
                            member_name = entry.getValue();
                        }
                        // Names containing this marker get a larger layout weight so the name
                        // column takes more of the row.
                        if(member_name.contains("未找到")){
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) work_flow_people_name.getLayoutParams();
                            layoutParams.weight = 2;
                            work_flow_people_name.setLayoutParams(layoutParams);
                        }
                        setTextViewText(work_flow_people_name, member_name);

                        //处理完成时间
                        String member_active = "";
                        String last_deal_time = null;
                        String member_contents = "";

                        // When the step has no edit_time map, the row keeps the time text from its
                        // layout.
                        if (edit_time != null) {
                            last_deal_time = edit_time.get(entry.getKey());
                            if (!TextUtils.isEmpty(last_deal_time)) {
                                setTextViewText(work_flow_time, DateUtils.getStringDate(Long.parseLong(last_deal_time) * 1000, "MM-dd HH:mm"));
                            } else {
                                setTextViewText(work_flow_time, "");
                            }
                        }

                        if (infoActive != null) {
                            member_active = infoActive.get(entry.getKey());
                        }
                        if (content != null) {
                            member_contents = content.get(entry.getKey()) == null ? "" : content.get(entry.getKey());
                        }

                        // Status values map to passed (with the member's note on a new line),
                        // waiting, or returned to the target step; any other value leaves the
                        // status text unchanged.
                        if (!TextUtils.isEmpty(member_active)) {
                            switch (member_active) {
                                case "1":
                                    //设置内容
                                    setTextViewText(tv_status, "处理通过" + (TextUtils.isEmpty(member_contents) ? "" : "\n" + member_contents));
                                    break;
                                case "0":
                                    //设置待处理
                                    setTextViewText(tv_status, "等待处理");
                                    break;
                                case "2":
                                    //设置退回
                                    setTextViewText(tv_status, "退回\n退回到" + linkInfo.getProcess_name() + " " + member_contents);
                                    break;
                            }
                        }
                    }
                    // Only the row widgets of the last member row are recolored here; the step
                    // name keeps its layout color.
                    setTextColor(getResources().getColor(R.color.notice_deep_gray), work_flow_people_name, tv_status, work_flow_time);
                } else if (k > 0 && k < doPoint) {
                    // Steps between the first step and the returned step are drawn as passed; when
                    // the step is a notify step the way tag is hidden.
                    if (mInform)
                        work_flow_hui_qian.setVisibility(View.GONE);
                    //显示以经过的节点
                    work_flow_state.setImageDrawable(getResources().getDrawable(R.drawable.pass_y));
                    //显示人名
                    Set<Map.Entry<String, String>> entries = members.entrySet();
                    for (Map.Entry<String, String> entry : entries) {
                        View item = inflater.inflate(R.layout.workflow_step_item, null);
                        initItemViews(item);
                        ll_step.addView(item);

                        //处理人
                        String member_name;
                        if (entry.getValue() == null) {
                            member_name = "";
                        } else {
                            member_name = entry.getValue();
                        }
                        setTextViewText(work_flow_people_name, member_name);
                        //处理完成时间
                        if (edit_time != null) {
                            String last_deal_time = edit_time.get(entry.getKey());
                            if (!TextUtils.isEmpty(last_deal_time)) {
                                setTextViewText(work_flow_time, DateUtils.getStringDate(Long.parseLong(last_deal_time) * 1000, "MM-dd HH:mm"));
                            } else {
                                setTextViewText(work_flow_time, "");
                            }
                        }

                        if(member_name.contains("未找到")){
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) work_flow_people_name.getLayoutParams();
                            layoutParams.weight = 2;
                            work_flow_people_name.setLayoutParams(layoutParams);
                        }

                        String member_active = "";
                        String member_contents = "";
                        if (infoActive != null) {
                            member_active = infoActive.get(entry.getKey());
                        }
                        if (content != null) {
                            member_contents = content.get(entry.getKey()) == null ? "" : content.get(entry.getKey());
                        }
                        //设置状态
                        if (!TextUtils.isEmpty(member_active)) {
                            // Only "1" sets text here; other non-empty values leave the status
                            // from the layout, and an empty value clears it.
                            switch (member_active) {
                                case "1":
                                    //设置内容
                                    setTextViewText(tv_status, "处理通过" + (TextUtils.isEmpty(member_contents) ? "" : "\n" + member_contents));
                                    break;
                            }
                        } else {
                            setTextViewText(tv_status, "");
                        }
                        // Runs once per member row, recoloring the step name and that row's
                        // widgets.
                        setTextColor(getResources().getColor(R.color.notice_deep_gray), work_flow_name, work_flow_people_name, tv_status, work_flow_time);
                    }
                } else {
                    // Steps after the returned step are drawn as not reached, every member row
                    // showing the waiting text.
                    if (mInform)
                        work_flow_hui_qian.setVisibility(View.GONE);
                    //未经过的节点
                    work_flow_state.setImageDrawable(getResources().getDrawable(R.drawable.pass_n));

                    //添加每条
                    Set<Map.Entry<String, String>> entries = members.entrySet();
                    for (Map.Entry<String, String> entry : entries) {
                        View item = inflater.inflate(R.layout.workflow_step_item, null);

                        String value;
                        if (entry.getValue() == null) {
                            value = "";
                        } else {
                            value= entry.getValue();
                        }
                        initItemViews(item);
                        ll_step.addView(item);
                        //处理人
                        setTextViewText(work_flow_people_name, entry.getValue());
                        // Rows whose name contains the marker get no waiting text.
                        setTextViewText(tv_status, value.contains("未找到") ? "":"等待处理");

                        String member_name;
                        if (entry.getValue() == null) {
                            member_name = "";
                        } else {
                            member_name = entry.getValue();
                        }
                        if(member_name.contains("未找到")){
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) work_flow_people_name.getLayoutParams();
                            // Pending rows use a slightly smaller weight than the other branches
                            // for the same marker.
                            layoutParams.weight = 1.8f;
                            work_flow_people_name.setLayoutParams(layoutParams);
                        }
                    }
                }
            }
        }
    }

    /**
     * 给控件设置颜色
     */
    private void setTextColor(int color, TextView... mTextView) {
        // Accepts any number of views; each passed view must be non-null, as it is dereferenced
        // without a check.
        if (mTextView != null && mTextView.length > 0) {
            for (TextView tv : mTextView) {
                tv.setTextColor(color);
            }
        }
    }

    /**
     * 给空间设置文本
     */
    private void setTextViewText(TextView processView, String processName) {
        // Skips the call when the view is null, so a layout lacking that id does not crash
        // drawing.
        if (processView != null) {
            processView.setText(processName);
        }
    }

    private void setInformInfo(TextView tv_inform, String string) {
        if (!TextUtils.isEmpty(string)) {
            // Because the string is non-empty here, this check matches only "1"; every other value
            // shows the approval label.
            if ("1".endsWith(string)) {
                tv_inform.setText("知会");
            } else {
                tv_inform.setText("审批");
            }
        }

    }

    private void setWayInfo(TextView tv_way, String string) {
        if (!TextUtils.isEmpty(string)) {
            // Only "1" and "2" make the tag visible with a label; other values leave it as the
            // layout set it.
            if ("2".equals(string)) {
                tv_way.setVisibility(View.VISIBLE);
                tv_way.setText("并签");
            } else if ("1".equals(string)) {
                tv_way.setVisibility(View.VISIBLE);
                tv_way.setText("汇签");
            }
        }
    }

    /**
     * 根据Id获取姓名
     */
    private String getMemberName(String memberID) {
        // Returns an empty string when the member is not found or the database lookup throws.
        String memberName = "";
        try {
            Member_id_info member_id_info = IMDbHelper.loadMemberById(memberID);
            if (member_id_info != null) {
                memberName = member_id_info.getMember_name();
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        return memberName;
    }

    private void setMembers(TextView member, String memberId) {
        try {
            // When the creator is not found or the lookup fails, the row keeps its layout text.
            Member_id_info memberIdInfo = IMDbHelper.loadMemberById(memberId);
            if (memberIdInfo != null) {
                String member_name = memberIdInfo.getMember_name();
                if (member_name == null) {
                    member_name = "";
                }
                member.setText(member_name);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化view
     */
    private void initItemViews(View item) {
        // Rebinds the row fields to the newly inflated row; must be called before the row's text
        // is set.
        work_flow_people_name = findChildView(item, R.id.work_flow_people_name);
        tv_status = findChildView(item, R.id.tv_status);
        work_flow_time = findChildView(item, R.id.work_flow_time);
    }

    private void initViews(View view) {
        ll_step = findChildView(view, R.id.ll_step);
        tv_info = (TextView) view.findViewById(R.id.tv_info);
        statusView = findChildView(view, R.id.work_flow_statue_view);
        // Each new card starts with the header view visible; setData hides it on all cards after
        // the first.
        tv_info.setVisibility(View.VISIBLE);
        work_flow_state = findChildView(view, R.id.work_flow_state);
        work_flow_name = findChildView(view, R.id.work_flow_name);
        work_flow_hui_qian = findChildView(view, R.id.work_flow_hui_qian);
        tv_step_type = findChildView(view, R.id.tv_step_type);
    }

    /**
     * 获取子view
     */
    private <T extends View> T findChildView(View v, int id) {
        // Unchecked cast; a view of a different type causes a ClassCastException at the assignment
        // in the caller.
        return (T) v.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        // Only the title's left button is handled; it closes the screen.
        switch (v.getId()) {
            case R.id.re_title_left:
                finish();
                break;
        }
    }
}
