/*
 * Shared base for device request detail screens: it finds the views of one common layout, posts a
 * detail request, and fills the header, state, remark, device list and approval flow from the
 * reply. initData fixes the order of calls: the token goes into params, the subclass adds its own
 * parameters and sets the address, and only then is the request sent. When the reply code is "0",
 * the data is stored in detailEntity and the views are filled. setButtomView is called last, so a
 * subclass can configure its bottom buttons with detailEntity already set.
 */
package cn.com.pelrovio.projectk.act.device;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.BaseCostActivity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.apply_cost.widget.CostMenuClockStatusView;
import cn.com.pelrovio.projectk.act.device.adapter.DeviceDetailMiddleAdapter;
import cn.com.pelrovio.projectk.act.device.entity.DevcieApproveDetailResultEntity;
import cn.com.pelrovio.projectk.act.device.entity.DeviceApproveDetailDataEntity;
import cn.com.pelrovio.projectk.act.device.entity.DeviceApproveDetailInfoEntity;
import cn.com.pelrovio.projectk.act.device.entity.DeviceCurrentAuditProgress1;
import cn.com.pelrovio.projectk.act.device.entity.DeviceDetailEntity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 招采管理-设备管理-申领，归还，转借，维修申请  页面，基类
 * 1, 需要的参数和接口地址不同
 * 2, 移除、删除按钮文字不一样，包括底层按钮的个数，以及一些权限，例如领取后删除申请等
 */

public abstract class BaseDeviceDetailActivity extends BaseCostActivity {

    /**各状态的UI控件**/
    //审批流，纵向列表
    ImageView iv_show_aprove_step;
    View show_aprove_step;
    /**
     * Flow rows are inflated and added to cost_menu_top_aprove_listview_layout one by one rather
     * than through an adapter.
     */
    ListView cost_menu_top_aprove_listview;
    LinearLayout cost_menu_top_aprove_listview_layout;
    //用户资料区，头像，订单号，姓名，状态，被移除
    ImageView img_avatar;
    TextView tv_approve_number;
    TextView tv_name;
    TextView tv_state;
    TextView tv_state_detail;
    //申请说明
    TextView device_instrustion;
    //设备列表
    ListView device_top_aprove_listview;
    //设备列表
    ListView device_middle_listview;
    //设备列表，适配器
    BaseAdapter middleAdapter;
    /**
     * middle_list holds the devices from the reply and backs middleAdapter; both are replaced each
     * time the details are filled.
     */
    ArrayList<DeviceDetailEntity> middle_list;

    //请求地址
    private String detailInfoUrl;
    //请求参数
    public HashMap<String, Object> params;

    //详情数据实体类
    public DeviceApproveDetailDataEntity detailEntity;

    @Override
    public void setMyContentView() {
        setContentView(R.layout.device_mine_detail_layout);
        // These lookups must follow setContentView, since findViewById searches the layout that
        // was just set.
        cost_menu_top_aprove_listview = (ListView) findViewById(R.id.cost_menu_top_aprove_listview);
        cost_menu_top_aprove_listview_layout = (LinearLayout) findViewById(R.id.cost_menu_top_aprove_listview_layout);
        show_aprove_step = (View) findViewById(R.id.show_aprove_step);
        iv_show_aprove_step = (ImageView) findViewById(R.id.iv_show_aprove_step);
        img_avatar = (ImageView) findViewById(R.id.img_avatar);
        device_instrustion = (TextView) findViewById(R.id.device_instrustion);
        device_middle_listview = (ListView) findViewById(R.id.device_middle_listview);
        tv_approve_number = (TextView) findViewById(R.id.tv_approve_number);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_state_detail = (TextView) findViewById(R.id.tv_state_detail);
    }

    @Override
    public void initData() {
        title_right_icon.setVisibility(View.GONE);
        params = new HashMap<>();
        // The token is put in before fillSearchParams, so a subclass adds to params and would
        // replace the token if it reused that key.
        params.put("token", Login_util.getInstance().getToken(context));
        /**调用抽象方法，由子类来实现**/
        fillSearchParams();
        // The subclass must store the address through setDetailInfoUrl(String) here, because
        // getDetailInfo reads detailInfoUrl when it builds the request.
        setDetailInfoUrl();
        getDetailInfo();
    }

    /**
     * 抽象方法，子类来实现
     */
    public abstract void fillSearchParams();

    /**
     * 抽象方法，子类来实现
     * 设置底部按钮状态
     */
    public abstract void setButtomView();

    /**
     * 抽象方法，子类来实现
     * 子类设置不同的URL,获取详情地址
     */
    public abstract void setDetailInfoUrl();

    /**
     * Subclasses call this from their setDetailInfoUrl override; the stored value is read when
     * each request is built.
     */
    public void setDetailInfoUrl(String detailInfoUrl) {
        this.detailInfoUrl = detailInfoUrl;
    }

    /**
     * 获取详情，基于具体实现类的地址
     */
    private void getDetailInfo() {
        // Posts params to detailInfoUrl while a progress dialog shows, and both callbacks close
        // the dialog first. A null body is ignored, a code other than "0" goes to
        // ShowServiceMessage, and a network failure shows a toast. In each of those cases
        // detailEntity keeps its earlier value and no view is filled.
        ProgressBar_util.startProgressDialog(context);
        HttpHelperBean<Object> httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = detailInfoUrl;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressBar_util.stopProgressDialog();
                String result = responseInfo.result;
                if (result != null) {
                    DevcieApproveDetailResultEntity approveDetailResultEntity = CostUtil.prase(result, DevcieApproveDetailResultEntity.class);
                    if ("0".equals(approveDetailResultEntity.getCode())) {
                        detailEntity = approveDetailResultEntity.getData();
                        setDetailView();
                    } else {
                        ShowServiceMessage.Show(context, approveDetailResultEntity.getCode());
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressBar_util.stopProgressDialog();
                Toast.makeText(context, "获取详情失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 设置详情页数据
     */
    private void setDetailView() {
        // Nothing is shown until detailEntity is set. The fill order is number and avatar, state,
        // remark, device list, flow rows, and last the subclass's buttons.
        if (detailEntity != null) {
            //详情中的info,用户信息，审批流程等
            DeviceApproveDetailInfoEntity info = detailEntity.getInfo();
            tv_approve_number.setText(this.getResources().getString(R.string.device_sn_number, info.getSn()));//sn
            BaseApplication.getInstance().getImageLoader().displayImage(HttpAddress.GL_ADDRESS + info.getMember_avatar(), img_avatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));//头像
            tv_name.setText(info.getMember_name());//申请人姓名
            // active values 0 to 3 each select a label and background; any other value leaves
            // tv_state as the layout set it. Only 0 and 1 write tv_state_detail.
            switch (info.getActive()) {
                case 0://审批中
                    tv_state.setText("审批中");
                    tv_state.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.cost_state_shape_shenpizhong));
                    //待审批人员
                    if (info.getWaiting_audit() != null && !info.getWaiting_audit().isEmpty()) {
                        // Names come from the local member store. An id with no stored member, or
                        // one whose lookup throws DbException, is skipped, and separators go only
                        // between found names. With ids [a, b] and only b found, the text is 等待,
                        // then b's name, then 审批.
                        ArrayList<String> waiting_audit = info.getWaiting_audit();
                        Member_id_info member_info;
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < waiting_audit.size(); i++) {
                            String member_id = waiting_audit.get(i);
                            try {
                                member_info = IMDbHelper.loadMemberById(member_id);
                                if (member_info != null) {
                                    if (sb.length() > 0) {
                                        sb.append("、");
                                    }
                                    sb.append(member_info.getMember_name());
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        tv_state_detail.setText("等待" + sb.toString() + "审批");
                    }
                    break;
                case 1://已通过
                    tv_state.setText("已通过");
                    tv_state.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.cost_state_shape_tongguo));
                    // The comparison is made on the constant, so a null is_deal selects the
                    // picked-up text, as does any value other than "0".
                    if ("0".equals(info.getIs_deal())) {
                        tv_state_detail.setText("等待领取设备");
                    } else {
                        tv_state_detail.setText("设备已领取");
                    }
                    break;
                case 2://已拒绝
                    tv_state.setText("已拒绝");
                    tv_state.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.cost_state_shape_weitongguo));
                    break;
                case 3://已撤回
                    tv_state.setText("已撤回");
                    tv_state.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.cost_state_shape_yichehui));
                    break;
            }

            //说明
            device_instrustion.setText(info.getContent().getRemark());
            //申领设备
            middle_list = info.getContent().getApply_info();
            // Each fill creates a new adapter over the reply's list instead of notifying an
            // existing one.
            middleAdapter = new DeviceDetailMiddleAdapter(context, middle_list);
            device_middle_listview.setAdapter(middleAdapter);
/**-----申领流程-------------------------------------**/
            //申请人信息
            addFirstPeople(info);

            setButtomView();
        }
    }

    /**
     * 加入申领人信息
     *
     * @param info
     */
    private void addFirstPeople(DeviceApproveDetailInfoEntity info) {
        // Inflates one flow row for the applicant and appends it first, then appends one row for
        // each current audit entry.
        View view = this.getLayoutInflater().inflate(R.layout.approve_detail_flow_item_layout, null);
        TextView approve_name = (TextView) view.findViewById(R.id.approve_name);
        TextView approve_time = (TextView) view.findViewById(R.id.approve_time);
        TextView approve_instruction = (TextView) view.findViewById(R.id.approve_instruction);
        TextView approve_say_some_thing = (TextView) view.findViewById(R.id.approve_say_some_thing);
        //申请人姓名
        try {
            // If the member is missing locally or the lookup throws, approve_name keeps its layout
            // text, while the time and action text are still set.
            Member_id_info member = IMDbHelper.loadMemberById(info.getMember_id());
            if (member != null) {
                approve_name.setText(member.getMember_name());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        //申请时间
        String addTime = CostUtil.praseTime(info.getAdd_time(), "MM-dd HH:mm");
        approve_time.setText(addTime);
        //不需要审批意见
        approve_say_some_thing.setVisibility(View.GONE);
        //发起了申请
        String state = "发起了申请";
        approve_instruction.setText(state);
        cost_menu_top_aprove_listview_layout.addView(view);

        //当前状态（当前待审批人员和已审批过的人员）
        praseCurrentProgress(info.getCurrent_audit_process());
    }


    /**
     * Appends one inflated flow row per value in the audit map. The rows follow HashMap iteration
     * order, which is not tied to the order in which entries were put in.
     */
    private void praseCurrentProgress(HashMap<String, DeviceCurrentAuditProgress1> currentProgress) {
        Iterator<DeviceCurrentAuditProgress1> itertor = currentProgress.values().iterator();
        while (itertor.hasNext()) {
            DeviceCurrentAuditProgress1 progress = itertor.next();
            View view = this.getLayoutInflater().inflate(R.layout.approve_detail_flow_item_layout, null);
            ImageView cost_menu_state = (ImageView) view.findViewById(R.id.cost_menu_state);
            TextView approve_name = (TextView) view.findViewById(R.id.approve_name);
            TextView approve_time = (TextView) view.findViewById(R.id.approve_time);
            TextView approve_instruction = (TextView) view.findViewById(R.id.approve_instruction);
            TextView approve_say_some_thing = (TextView) view.findViewById(R.id.approve_say_some_thing);
            CostMenuClockStatusView costMenuClockStatusView = (CostMenuClockStatusView) view.findViewById(R.id.costMenuClockStatusView);
            cost_menu_top_aprove_listview_layout.addView(view);
        }
    }

}
