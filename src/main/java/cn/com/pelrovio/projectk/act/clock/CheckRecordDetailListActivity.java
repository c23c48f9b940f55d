/*
 * Shows one day's check-in records, either for the current user or, when a member_id extra is
 * given, for a subordinate. initVariable reads the day, the late and early-leave context and the
 * endpoint from the intent. initView renders the date title, and initData attaches the adapter and
 * calls loadData. loadData posts the year, month and day, then refills the shared mCheckinRecords
 * list from the response. The inner adapter builds each row from its record source, then adds a
 * clock-in or clock-out tag, a late or early-leave marker, or a review or invalid tag, using the
 * activity's intent fields and the outwork sync-action map from the response.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.clock.bean.OutworkCheckinSyncActionList;
import cn.com.pelrovio.projectk.act.clock.bean.SyncActionJson;
import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.act.im.base.SimpleBaseAdapter;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.CheckinRecord;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class CheckRecordDetailListActivity extends FrameActivity {

    /**
     * These four are assigned by the generated ViewBinder and set back to null by its unbind.
     */
    @Bind(R.id.txt_month_title)  TextView mTxtMonthTitle;
    @Bind(R.id.listview)         ListView mListView;
    @Bind(R.id.progress_wrapper) View mProgressWrapper;
    @Bind(R.id.nodata_wrapper)         View mNoDataView;

    /**
     * Epoch milliseconds of the day that is both shown in the title and requested from the server;
     * it falls back to the current time when no "date" extra is present.
     */
    long mDateMillis;
    /**
     * The adapter is built on this list, and bindData is handed the same instance, so loadData
     * clears and refills it in place instead of replacing it.
     */
    List<CheckinRecord> mCheckinRecords = new ArrayList<>();
    CheckRecordDetailListAdapter mAdapter;
    /**
     * The getItemView labels show that 1 means late and 2 means early leave; any other value,
     * including the default 0, adds no marker.
     */
    public int unusual_type_id_start;
    public int unusual_type_id_end;
    // 上班打卡开始时间
    public long checking_time_start_source;
    // 下班打卡结束时间
    public long checking_time_end_source;

    /**
     * Parsed from the whole response data; its outwork sync-action map decides which outwork rows
     * are shown as pending review.
     */
    public SyncActionJson syncActionJson;

    /**
     * Both are set in initVariable: url is the subordinate endpoint when a member_id extra exists,
     * and the user's own check-in endpoint otherwise.
     */
    private String url;
    private String member_id;

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // mAdapter is created in initVariable, so that method must already have run, or a null
        // adapter is attached.
        mListView.setAdapter(mAdapter);
        loadData();
    }

    @Override
    protected void initView() {
        setMonthTitle();
    }

    private void setMonthTitle(){
        Time time = new Time();
        time.set(mDateMillis);
        int year = time.year;
        // Time.month is zero-based, so one is added to get the displayed month.
        int month = time.month + 1;
        int day = time.monthDay;

        String titleStr = year + "年 " + month + "月" + day + "日";
        SpannableString spannableString = new SpannableString(titleStr);
        TextAppearanceSpan span_year = new TextAppearanceSpan(this, R.style.schedule_month);
        // The bounds of this span depend on the length of the string resource; the +1 accounts for
        // the space that the title puts after the year character.
        spannableString.setSpan(span_year, (year + getString(R.string.schedule2_txt_18)).length() + 1,
                (year + getString(R.string.schedule2_txt_18) + month).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextAppearanceSpan span_month = new TextAppearanceSpan(this, R.style.schedule_month);
        // With a four-digit year, month 3 and day 9, the title is "YYYY年 3月9日". The start is
        // length("YYYY年3月") + 1 = 8 and the end is 9, so the span covers only the day digit at
        // index 8.
        spannableString.setSpan(span_month, (year + "年" + month + "月").length() + 1, (year + "年" + month + "月" + day).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTxtMonthTitle.setText(spannableString);
    }

    @Override
    protected void initVariable() {
        mAdapter = new CheckRecordDetailListAdapter(this,mCheckinRecords);
        // Missing start and end times default to 0, and the row code never matches a record
        // against a 0 time.
        mDateMillis = getIntent().getLongExtra("date",System.currentTimeMillis());
        checking_time_start_source = getIntent().getLongExtra("checking_time_start_source", 0);
        checking_time_end_source = getIntent().getLongExtra("checking_time_end_source", 0);
        unusual_type_id_start = getIntent().getIntExtra("unusual_type_id_start", 0);
        unusual_type_id_end = getIntent().getIntExtra("unusual_type_id_end", 0);
        // The extra's presence alone selects the subordinate endpoint; subordinate_member_id is
        // only sent when the value is non-empty.
        if (getIntent().hasExtra("member_id")) {
            member_id = getIntent().getStringExtra("member_id");
            url = HttpAddress.SUBORDINATE_DAILY_CHECKING_RECORD;
        }else {
            url = HttpAddress.MOBILE_CHECKIN_RECORD;
        }
    }

    @Override
    protected void onActionBarLeftClick() {
        onBackPressed();
        ActivityTransitionUtils.slideHorizontalExit(this);
    }

    @Override
    protected void onOptionsMenu1Click() {

    }

    @Override
    protected void onOptionsMenu2Click() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitionUtils.slideHorizontalExit(this);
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
    protected void setActionBarTitle(TextView mTxtTitle) {
        mTxtTitle.setText("打卡记录详情");
    }

    @Override
    protected int getContentView() {
        return R.layout.check_record_detail_layout;
    }

    /**
     * The request always posts the token and the date split into year, month and day strings. The
     * callback reads errorCode and jsonObjectDate back from the same httpHelperBean instance built
     * here.
     */
    void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        Time time = new Time();
        time.set(mDateMillis);
        params.put("year",String.valueOf(time.year));
        // Converts zero-based Time.month to the calendar month the server receives.
        params.put("month",String.valueOf(time.month+1));
        params.put("day",String.valueOf( time.monthDay));

        if (!TextUtils.isEmpty(member_id)) {
            params.put("subordinate_member_id", member_id);
        }
        HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = url;
        httpHelperBean.isParse = true;
        httpHelperBean.isShowErrorCode = false;

        HttpHelpers.xutilsPostRequest(this,httpHelperBean,new RequestCallBack<String>(){

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The progress view is hidden in both the success and the failure callbacks.
                mProgressWrapper.setVisibility(View.GONE);
                try {
                    // An errorCode of -1 leaves the screen as it is. Any other non-zero code is
                    // passed to ShowServiceMessage, and only 0 goes on to parse the data.
                    if(-1 != httpHelperBean.errorCode){
                        if(0 != httpHelperBean.errorCode){
                            ShowServiceMessage.Show(CheckRecordDetailListActivity.this,""+httpHelperBean.errorCode);
                        }else{
                            // The record list is taken out of the response as a raw JSON string;
                            // an empty string shows the no-data view, and nothing else is parsed.
                            String checkinRecords_json = new JSONObject(httpHelperBean.jsonObjectDate).getString("mobile_checkin_list");
                            if (checkinRecords_json == null || "".equals(checkinRecords_json)) {
                                mNoDataView.setVisibility(View.VISIBLE);
                            } else {
                                List<CheckinRecord> checkinRecords = CheckinRecord.json2List(checkinRecords_json);
                                String data = httpHelperBean.jsonObjectDate;
                                Log.i("lihua", "------" + data);
                                // The whole data object is parsed into SyncActionJson unless it is
                                // empty or the literal "[]". In those cases syncActionJson keeps
                                // its earlier value.
                                if (!TextUtils.isEmpty(data) && !"[]".equals(data)) {
                                    syncActionJson = new Gson().fromJson(data, SyncActionJson.class);
                                }

                                if(null == checkinRecords || 0 == checkinRecords.size()){
                                    mNoDataView.setVisibility(View.VISIBLE);
                                }else {
                                    // Because clear and addAll act on the adapter's own list,
                                    // notifyDataSetChanged is enough to redraw the new rows.
                                    mCheckinRecords.clear();
                                    mCheckinRecords.addAll(checkinRecords);
                                    mAdapter.bindData(syncActionJson.outwork_checkin_sync_action_list, mCheckinRecords);
                                    mAdapter.notifyDataSetChanged();
                                    mNoDataView.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    // Any exception from parsing or binding ends here. Rows already in
                    // mCheckinRecords stay, while the no-data view and a service-error toast are
                    // shown.
                    e.printStackTrace();
                    mNoDataView.setVisibility(View.VISIBLE);
                    Toast.makeText(CheckRecordDetailListActivity.this,R.string.toast_service_error,Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // On a network failure, the no-data view and a toast replace the progress view,
                // and the list keeps its contents.
                mProgressWrapper.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                Toast.makeText(CheckRecordDetailListActivity.this, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds one row per CheckinRecord. The inner class reads the activity's start and end times
     * and its late or early-leave codes directly.
     */
    class CheckRecordDetailListAdapter extends SimpleBaseAdapter<CheckinRecord> {
        /**
         * Keyed by a record's link_action_id. bindData replaces it with the map from the response,
         * and its active flag separates pending outwork rows.
         */
        public LinkedHashMap<String, OutworkCheckinSyncActionList> outwork_checkin_sync_action_list = new LinkedHashMap<>();
        public List<CheckinRecord> checkinRecords = new ArrayList<>();

        public CheckRecordDetailListAdapter(Context ctx, List<CheckinRecord> list) {
            super(ctx, list);
        }

        /**
         * Only stores the references. The caller must call notifyDataSetChanged for the list to
         * redraw.
         */
        public void bindData(LinkedHashMap<String, OutworkCheckinSyncActionList> outwork_checkin_sync_action_list, List<CheckinRecord> checkinRecords) {
            this.outwork_checkin_sync_action_list = outwork_checkin_sync_action_list;
            this.checkinRecords = checkinRecords;
        }

        @Override
        public int getItemResource() {
            return R.layout.check_record_detail_list_item;
        }

        @Override
        public View getItemView(int position, View convertView) {
            ImageView icon = (ImageView) ViewHolderUtils.get(convertView, R.id.icon);
            TextView txtTime = (TextView) ViewHolderUtils.get(convertView, R.id.txt_shangban_time);
            TextView txtAddress = (TextView) ViewHolderUtils.get(convertView, R.id.txt_shangban_daka_address);
            View addressWrapper = (View) ViewHolderUtils.get(convertView, R.id.shangban_daka_address_wrapper);
            LinearLayout llayout_item_check = (LinearLayout) ViewHolderUtils.get(convertView, R.id.llayout_item_check);
            // Rows are recycled, so a click listener left from an earlier position is cleared
            // here; only pending outwork rows set a new one below.
            llayout_item_check.setOnClickListener(null);
            final CheckinRecord  checkinRecord = getItem(position);
            // Picks the source label and icon. The comments name 1 as machine import, 2 as phone,
            // 3 as outwork and 7 as network machine; only 2 and 3 show the address, and other
            // values show just the time.
            switch (checkinRecord.from_type) {
                case 1:
                    //考勤机导入
                    addressWrapper.setVisibility(View.GONE);
                    txtTime.setText("考勤机导入：" + checkinRecord.checkin_time_format);
                    txtAddress.setText("");
                    icon.setImageResource(R.drawable.icon_from_type_machine_into);
                    break;
                case 2:
                    //手机打卡
                    addressWrapper.setVisibility(View.VISIBLE);
                    txtTime.setText("手机打卡：");
                    // A cross_day of 1 adds the cross-night tag after the formatted time.
                    if (checkinRecord.cross_day == 1) {
                        txtTime.append(checkinRecord.checkin_time_format);
                        txtTime.append("[跨夜]");
                    } else {
                        txtTime.append(checkinRecord.checkin_time_format);
                    }
                    txtAddress.setText(checkinRecord.address);
                    icon.setImageResource(R.drawable.icon_from_type_phone);
                    break;
                case 3:
                    //外勤打卡
                    addressWrapper.setVisibility(View.VISIBLE);
                    txtTime.setText("外勤打卡：");
                    txtTime.append(checkinRecord.checkin_time_format);
                    if (checkinRecord.cross_day == 1) {
                        txtTime.append("[跨夜]");
                    }
                    txtAddress.setText(checkinRecord.address);
                    icon.setImageResource(R.drawable.icon_location_field);
                    break;
                case 7:
                    //网络考勤机打卡
                    addressWrapper.setVisibility(View.GONE);
                    txtTime.setText("网络考勤机打卡：");
                    txtTime.append(checkinRecord.checkin_time_format);
                    if (checkinRecord.cross_day == 1) {
                        txtTime.append("[跨夜]");
                    }
                    icon.setImageResource(R.drawable.icon_location_field);
                    break;
                default:
                    addressWrapper.setVisibility(View.GONE);
                    txtTime.setText(checkinRecord.checkin_time_format);
                    icon.setImageResource(R.drawable.icon_from_type_machine_into);
                    break;
            }

            // -1 means no sync action was found. It matches neither the pending check (0) nor the
            // approved check (1).
            int active = -1;
            if (outwork_checkin_sync_action_list != null && outwork_checkin_sync_action_list.size() > 0) {
                // The map is looked up by the record at the same position in checkinRecords.
                // bindData passes in the adapter's own list, so this is the row's own record.
                OutworkCheckinSyncActionList code = outwork_checkin_sync_action_list.get(checkinRecords.get(position).link_action_id);
                if (code != null) {
                    active = code.active;
                }
            }

            //is_effective 是否有效:0 无效 is_effective 1有效 checkin_type 类型 1.上班 2.下班
            if (checkinRecord.is_effective == 1 && checkinRecord.checkin_type == 1) {

                // An effective clock-in replaces the source icon with the morning icon and adds
                // the clock-in tag.
                icon.setImageResource(R.drawable.icon_check_morning);
                txtTime.append( "[上班]");
                // The late or early marker goes only on the record whose checkin_time string
                // equals checking_time_start_source written in decimal. The "0" check keeps a
                // missing start time (default 0) from matching a record whose time is "0".
                if(checkinRecord.checkin_time!=null
                        &&!"0".equals(checkinRecord.checkin_time)
                        &&checkinRecord.checkin_time.equals(String.valueOf(checking_time_start_source))){

                    if (unusual_type_id_start==1) {
                        // Start markers begin with a non-breaking space; the end markers further
                        // down have none.
                        txtTime.append(Html.fromHtml("<font color='#CF1C1B'>&nbsp;[迟到]</font>"));
                    } else if (unusual_type_id_start==2) {
                        txtTime.append(Html.fromHtml("<font color='#CF1C1B'>&nbsp;[早退]</font>"));
                    }
                }
            } else if (checkinRecord.is_effective == 1 && checkinRecord.checkin_type == 2) {

                // An effective clock-out uses the night icon and is checked against
                // checking_time_end_source and unusual_type_id_end.
                icon.setImageResource(R.drawable.icon_check_night);
                txtTime.append( "[下班]");
                if(checkinRecord.checkin_time!=null
                        &&!"0".equals(checkinRecord.checkin_time)
                        &&checkinRecord.checkin_time.equals(String.valueOf(checking_time_end_source))){

                    if (unusual_type_id_end==1) {
                        txtTime.append(Html.fromHtml("<font color='#CF1C1B'>[迟到]</font>"));
                    } else if (unusual_type_id_end==2) {
                        txtTime.append(Html.fromHtml("<font color='#CF1C1B'>[早退]</font>"));
                    }
                }
            } else if (checkinRecord.from_type == 3 && active == 0) {
                //同步审核中
                txtTime.append(Html.fromHtml(" <font color='#CF1C1B'>[同步审核中]</font>"));

                // Rows in this branch are outwork check-ins whose sync action has active 0, and
                // tapping them opens FieldClockSynDetailActivity for that action.
                llayout_item_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent();
                        intent.setClass(CheckRecordDetailListActivity.this, FieldClockSynDetailActivity.class);
                        String action_id = checkinRecord.link_action_id;
                        if (!TextUtils.isEmpty(action_id)) {
                            // The action_id extra is added only when link_action_id is non-empty,
                            // and member_identity is always 1.
                            intent.putExtra("action_id", Integer.parseInt(action_id ));
                        }
                        Log.i("lihua", "------" + action_id);
                        intent.putExtra("member_identity", 1);
                        startActivity(intent);
                    }
                });
            } else if (checkinRecord.is_effective == 1 && checkinRecord.from_type == 3 && 1 == active && checkinRecord.checkin_type == 1) {

                txtTime.append( "[上班]");
                if(checkinRecord.checkin_time!=null
                        &&!"0".equals(checkinRecord.checkin_time)
                        &&checkinRecord.checkin_time.equals(String.valueOf(checking_time_start_source))){

                    if (unusual_type_id_start==1) {
                        txtTime.append(Html.fromHtml("<font color='#CF1C1B'>&nbsp;[迟到]</font>"));
                    } else if (unusual_type_id_start==2) {
                        txtTime.append(Html.fromHtml("<font color='#CF1C1B'>&nbsp;[早退]</font>"));
                    }
                }
            } else if (checkinRecord.is_effective == 1 && checkinRecord.from_type == 3 && 1 == active && checkinRecord.checkin_type == 2) {
                txtTime.append( "[下班]");

                if(checkinRecord.checkin_time!=null
                        &&!"0".equals(checkinRecord.checkin_time)
                        &&checkinRecord.checkin_time.equals(String.valueOf(checking_time_end_source))){
                    if (unusual_type_id_end==1) {
                        txtTime.append(Html.fromHtml("<font color='#CF1C1B'>[迟到]</font>"));
                    } else if (unusual_type_id_end==2) {
                        txtTime.append(Html.fromHtml("<font color='#CF1C1B'>[早退]</font>"));
                    }
                }
            }else if (HttpAddress.isXinFlag) {
                // A row that reaches this point gets the sync-review tag while
                // HttpAddress.isXinFlag is set, and the invalid-check-in tag otherwise.
                txtTime.append( Html.fromHtml(" <font color='#CF1C1B'>[同步审核中]</font>"));
                // 同步审核中
            } else{
                txtTime.append( Html.fromHtml(" <font color='#CF1C1B'>[无效打卡]</font>"));
            }
            // Returns the same convertView that was filled in, with the texts, icon and click
            // listener set above.
            return convertView;
        }

    }
}
