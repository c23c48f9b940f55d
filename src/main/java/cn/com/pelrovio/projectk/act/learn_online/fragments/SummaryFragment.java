/*
 * A filter form for learning summaries, whose fields depend on the "action" argument: 0 selects a
 * course, 1 an employee and 2 a department; modes 0 and 1 also take a date range and an
 * exam-result filter. Tapping the name row opens ChangActivity. The chosen item comes back through
 * a broadcast, which mReceiver applies only when its type matches this fragment's action. The date
 * rows open pickers and the result row opens a list dialog. Those choices, with the selected ids,
 * live in shared fields. The search button checks that the id required by the mode is set, then
 * passes every field to CourseInfoActivity. getNetValue sends the same fields as request
 * parameters.
 */
package cn.com.pelrovio.projectk.act.learn_online.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.clock.ClockUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.learn_online.ChangActivity;
import cn.com.pelrovio.projectk.act.learn_online.CourseInfoActivity;
import cn.com.pelrovio.projectk.act.learn_online.Entity.BaseChangeEntity;
import cn.com.pelrovio.projectk.base.BaseFragment;
import cn.com.pelrovio.projectk.base.CallBack;
import cn.com.pelrovio.projectk.base.DateUtils;
import cn.com.pelrovio.projectk.base.VolleyError;
import cn.com.pelrovio.projectk.base.wight.MyItemLayout;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.util.DateTools;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lanlalia.date.util.PopYearMonthDayHelper;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class SummaryFragment extends BaseFragment{

    /**
     * The broadcast action that mReceiver listens for; senders attach a serializable "entity" and
     * an int "type".
     */
    public static final String ACTION_REFRESH_VALUE = "cn.com.pelrovio.projectk.act.learn_online.fragments.ACTION_REFRESH_VALUE";
    private View mView;

    @Bind(R.id.itemlayout_name)
    MyItemLayout  itemlayout_name;

    @Bind(R.id.itemlayout_end_time)
    MyItemLayout  itemlayout_end_time;

    @Bind(R.id.itemlayout_start_time)
    MyItemLayout  itemlayout_start_time;

    @Bind(R.id.itemlayout_over)
    MyItemLayout  itemlayout_over;

    @Bind(R.id.btn_search)
    Button         btn_search;

    /**
     * Both timestamps are set once in setupViews and are only used as the initial position of the
     * date pickers.
     */
    private  long mStartDate;
    private  long mEndDate;
    /**
     * yyyy-MM-dd strings that are sent as "start" and "end"; the picker callbacks overwrite them
     * when a date is accepted.
     */
    private String startTime;
    private String endTime;
    /**
     * Mode read from the arguments in setupViews: 0 course, 1 employee, 2 department; other values
     * show no mode-specific rows.
     */
    private int action;
    /**
     * Index of the chosen entry in R.array.course_summary; it stays 0 until the dialog is used.
     */
    private  int is_pass;
    private  String course_id;
    private String course_name;
    private String department_id;
    private String member_id;
    private String member_name;

    private ListItemDialog listItemDialog ;
    /**
     * Request code for starting ChangActivity; there is no onActivityResult here, because
     * selections are applied through mReceiver.
     */
    public static int REQUSETCOD=123;

    /**
     * Use this factory so that getArguments() in setupViews finds the "action" key; a fragment
     * built without it has null arguments.
     */
    public static SummaryFragment newInstance(int action) {
        Bundle bundle = new Bundle();
        bundle.putInt("action", action);
        SummaryFragment mSummaryFragment = new SummaryFragment();
        mSummaryFragment.setArguments(bundle);
        return mSummaryFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver stays active for the
        // whole fragment lifetime, including while its view is destroyed.
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(ACTION_REFRESH_VALUE);
        mContext.registerReceiver(mReceiver, mIntentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in mView and reused when the view is created again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_learn_summary, container, false);
        } else {
            // A reused view may still be attached to its old container, and Android refuses to add
            // a view that already has a parent, so it is detached first.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        // Binding runs on every call, so the fields point at mView even after unbind has cleared
        // them.
        ButterKnife.bind(this, mView);
        return mView;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void setupViews(View contentView) {
        super.setupViews(contentView);
        action = getArguments().getInt("action");
        LogUtils.erroLog("__action:", action+"");

        // Both dates start at the current time, so the form opens with today as start and end, and
        // the labels below show the same value.
        mStartDate = System.currentTimeMillis();
        mEndDate = System.currentTimeMillis();
        endTime  =DateUtils.getStringDate(mStartDate, "yyyy-MM-dd");
        startTime  =DateUtils.getStringDate(mEndDate, "yyyy-MM-dd");
 
        btn_search.setOnClickListener(this);
        itemlayout_start_time.setHintValue(0, "选课开始时间", DateUtils.getStringDate(mStartDate, "yyyy-MM-dd"), true);
        itemlayout_end_time.setHintValue(0, "选课结束时间", DateUtils.getStringDate(mEndDate, "yyyy-MM-dd"), true);
        itemlayout_over.setHintValue(0, "考试结果", "全部", true);

        itemlayout_over.setOnClickListener(this);
        itemlayout_end_time.setOnClickListener(this);
        itemlayout_start_time.setOnClickListener(this);
        itemlayout_name.setOnClickListener(this);

        // Mode 2 hides the date and result rows. Its search therefore carries only department_id,
        // with today's dates and is_pass 0 still included.
        switch (action) {
        case 0:
            itemlayout_start_time.setVisibility(View.VISIBLE);
            itemlayout_end_time.setVisibility(View.VISIBLE);
            itemlayout_over.setVisibility(View.VISIBLE);
            itemlayout_name.setHintValue(0, "选择课程", "",true);
            break;
    case 1:
        itemlayout_start_time.setVisibility(View.VISIBLE);
        itemlayout_end_time.setVisibility(View.VISIBLE);
        itemlayout_over.setVisibility(View.VISIBLE);
        itemlayout_name.setHintValue(0, "选择员工", "",true);
        break;
    case 2:
        itemlayout_start_time.setVisibility(View.GONE);
        itemlayout_end_time.setVisibility(View.GONE);
        itemlayout_over.setVisibility(View.GONE);
        itemlayout_name.setHintValue(0, "选择部门", "",true);
        break;
    default:
        break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        // Tells ChangActivity which kind of item to list by passing the same action value as
        // "type".
        case R.id.itemlayout_name:
            startActivityForResult(new Intent(mContext,ChangActivity.class)
            .putExtra("type", action),REQUSETCOD);
            break;
    case R.id.itemlayout_start_time:
        // A new picker is built on every tap, positioned at mStartDate and anchored to its row.
        PopYearMonthDayHelper startHelpe = new PopYearMonthDayHelper(mContext);
        startHelpe.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {

            @Override
            public void returnDate(String sign, Date time, int year1, int month1, int day1) {
            String start = DateUtils.formatDay(time, "yyyy-MM-dd");
                // The date is stored only when DateTools.isafterTime returns true; otherwise a
                // toast rejects it. The assignment inside the call updates startTime and the
                // displayed text together.
                if (DateTools.isafterTime(time.getTime())) 
                itemlayout_start_time.setRigthTextValue(startTime = start);
                else
                Toast.makeText(mContext, "选择时间不能晚于当前时间", Toast.LENGTH_SHORT).show();
            }
        });
        startHelpe.setTime(mStartDate);
        startHelpe.show(itemlayout_start_time);
        break;
    case R.id.itemlayout_end_time:
        PopYearMonthDayHelper endHelpe = new PopYearMonthDayHelper(mContext);
        endHelpe.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {

            @Override
            public void returnDate(String sign, Date time, int year1, int month1, int day1) {
                String end = DateUtils.formatDay(time, "yyyy-MM-dd");
                if (DateTools.isafterTime(time.getTime())) {
                    // An end date is rejected when ClockUtils.comPareString(startTime, end) is
                    // true. The check runs after the same isafterTime test used for the start
                    // date, and endTime changes only when both pass.
                    if (ClockUtils.comPareString(startTime,end)) {
                        Toast.makeText(mContext, "结束时间不能早于开始时间", Toast.LENGTH_SHORT).show();
                    }else {
                        itemlayout_end_time.setRigthTextValue(endTime = end);
                    }
                }else {
                    Toast.makeText(mContext, "选择时间不能晚于当前时间", Toast.LENGTH_SHORT).show();
                }
            }
        });
        endHelpe.setTime(mEndDate);
        endHelpe.show(itemlayout_end_time);
        break;
    case R.id.itemlayout_over:
        showListItemDialog();
            break;
    case R.id.btn_search:
        // Only the id for the current mode is required. For example, action 1 with member_id null
        // shows a toast and nothing is launched, even if course_id is set.
        if (action==0 && course_id==null) {
            ToastUtils.showShort(mContext, "请选择课程");
        }else if (action==1 && member_id== null) {
            ToastUtils.showShort(mContext, "请选择员工");
        }else if (action==2  && department_id== null) {
            ToastUtils.showShort(mContext, "请选择部门");
        }else {
            // Every filter is passed whatever the mode, so ids that belong to other modes go along
            // as null, or as whatever an earlier selection left there.
            Intent intent = new Intent(mContext, CourseInfoActivity.class);
            intent.putExtra("type", action);
            intent.putExtra("course_id", course_id);
            intent.putExtra("course_name", course_name);
            intent.putExtra("department_id", department_id);
            intent.putExtra("member_id", member_id);
            intent.putExtra("member_name", member_name);
            intent.putExtra("start", startTime);
            intent.putExtra("end", endTime);
            intent.putExtra("is_pass", is_pass);
            startActivity(intent);
        }
        break;
    default:
        break;
        }
    }

    @Override
    protected void lazyLoad() {}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mReceiver is assigned when the fragment is constructed, before onCreate registers it, so
        // this call matches that registration.
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        }
    }

    /**
     * Anonymous field, so it keeps a reference to this fragment and writes straight into its
     * selection fields.
     */
    private BroadcastReceiver mReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            // Checks the action again even though the filter only admits ACTION_REFRESH_VALUE; the
            // isEmpty check keeps equals from running on a null action.
            if(!TextUtils.isEmpty(intentAction)&& intentAction.equals(ACTION_REFRESH_VALUE)){
                BaseChangeEntity entity = (BaseChangeEntity) intent.getSerializableExtra("entity");
                int type = intent.getIntExtra("type", 0);
                // A missing "type" extra counts as 0. Broadcasts for another mode are ignored, so
                // fragments with different actions each take only their own selection; for
                // example, a type-2 broadcast sets department_id only in the action-2 fragment.
                if (type == action) {
                    switch (action) {
                    case 0:
                        itemlayout_name.setRigthTextValue(entity.getTitle());
                        course_id = entity.getCourse_id();
                        course_name = entity.getTitle();
                        break;
                    case 1:
                        itemlayout_name.setRigthTextValue(entity.getMember_name());
                        member_id = entity.getMember_id();
                        member_name = entity.getMember_name();
                        break;
                    case 2:
                        itemlayout_name.setRigthTextValue(entity.getDepartment_name());
                        department_id = entity.getDepartment_id();
                        break;
                    default:
                        break;
                    }
                }
            }
        }
    };

    protected void showListItemDialog() {
        // Entries come from R.array.course_summary; the index of the tapped entry becomes is_pass,
        // so the array order defines the values sent.
        final String course_summary[] = mContext.getResources().getStringArray(R.array.course_summary);
        listItemDialog = new ListItemDialog(mContext);
        listItemDialog.setNoTitle();
        listItemDialog.setCanceledOnTouchOutside(true);
        // On back key down the dialog is dismissed. Returning false leaves the event unconsumed,
        // so the dialog's own back handling also runs.
        listItemDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    listItemDialog.dismiss();
                }
                return false;
            }
        });
        listItemDialog.setItems(course_summary, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemlayout_over.setRigthTextValue(course_summary[position]);
                // Example: tapping the third entry stores is_pass = 2 and shows that entry's text
                // in the result row.
                is_pass = position;
                listItemDialog.dismiss();
            }
        });
        listItemDialog.show();
    }
     
    /**
     * Builds the request from the same fields the search button passes on, plus the login token,
     * and posts it to HttpAddress.LEARNING_SUMMARY through the base class's getData with
     * showProgressDialog shown first.
     */
    public void getNetValue() {
        showProgressDialog();
        HashMap<String,Object> hashMap = new HashMap<String, Object>();
        hashMap.put("token", Login_util.getInstance().getToken(mContext));
        hashMap.put("type", action);
        hashMap.put("course_id", course_id);
        hashMap.put("department_id", department_id);
        hashMap.put("member_id", member_id);
        hashMap.put("start", startTime);
        hashMap.put("end", endTime);
        // is_pass is sent as a string, while type and offset go in as ints; ids that were never
        // selected go in as null values.
        hashMap.put("is_pass", String.valueOf(is_pass));
        hashMap.put("offset", 0);
        getData(new CallBack<JSONObject>() {

            @Override
            public void onError(VolleyError error) {
                
            }

            @Override
            public void onComplete(boolean isSuccess, JSONObject jsonObject) {
            }
        }, HttpAddress.LEARNING_SUMMARY, hashMap);
    }
}
