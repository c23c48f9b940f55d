/*
 * Runs one attendance application form whose kind comes from the "action_type_id" intent extra,
 * kept in mFlag. mFlag drives the titles, which rows are visible, how the duration is obtained,
 * validation and the submitted fields. Start and end are picked in popups and held both as epoch
 * millis and as "yyyy-MM-dd HH:mm" strings; the strings are what the server receives. Picking a
 * leave type can chain requests for an exchange config, a remaining balance or exchange coupons,
 * each updating the same balance row from its callback. Attached photos are compressed into cache
 * files and uploaded one request each. Their state sits in mUploadBeans, which the grid adapter
 * renders and submit checks. The chosen start time is stored in preferences while the screen is
 * open and reset to 0 in onDestroy.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import ch.halcyon.squareprogressbar.SquareProgressBar;
import ch.halcyon.squareprogressbar.utils.PercentStyle;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.clock.bean.ExtraWorkRemainder;
import cn.com.pelrovio.projectk.act.clock.bean.LeaveType;
import cn.com.pelrovio.projectk.act.clock.bean.UploadBean;
import cn.com.pelrovio.projectk.act.clock.bean.UploadStatus;
import cn.com.pelrovio.projectk.act.gallery.GalleryActivity;
import cn.com.pelrovio.projectk.act.im.ListDialogFragment;
import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.act.im.utils.ImUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule.DatePickerDialog;
import cn.com.pelrovio.projectk.act.schedule.TimePickerDialog;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.base.DateUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.imageselector2.MultiImageSelectorActivity;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.SDCardUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lanlalia.date.util.PopMonthDayHourMinHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.utils.StorageUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTimeConstants;
import org.joda.time.DateTimeZone;
import org.joda.time.Hours;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.Minutes;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClockApplyForExtraActivity extends FrameActivity {
    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";
    /**
     * Request code for the multi-image selector, matched again in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 1;

    @Bind(R.id.upload_gridview)
    GridView mUploadImgGridView;
    @Bind(R.id.edit_content)
    EditText mEditContent;
    @Bind(R.id.txt_type_title)
    TextView mTxtTypeTitle;
    @Bind(R.id.type_divider)
    View mTypeDivider;
    @Bind(R.id.time_count_divider)
    View mTimeCountDivider;
    @Bind(R.id.time_count_top_divider)
    View mTimeCountTopDivider;
    @Bind(R.id.type_name)
    TextView mTxtTypeName;
    @Bind(R.id.type_wrapper)
    LinearLayout mTypeWrapper;
    @Bind(R.id.txt_starttime)
    TextView mTxtStarttime;
    @Bind(R.id.txt_startdate)
    TextView mTxtStartdate;
    @Bind(R.id.start_datetime_picker)
    LinearLayout mStartDatetimePicker;
    @Bind(R.id.txt_endtime)
    TextView mTxtEndtime;
    @Bind(R.id.txt_enddate)
    TextView mTxtEnddate;
    @Bind(R.id.end_datetime_picker)
    LinearLayout mEndDatetimePicker;
    @Bind(R.id.txt_hour_count_title)
    TextView mTxtHourCountTitle;
    @Bind(R.id.txt_hour_count)
    TextView mTxtHourCount;
    @Bind(R.id.upload_wrapper)
    View mUploadWrapper;
    @Bind(R.id.time_count_wraper)
    View mCountHourWrapper;
    @Bind(R.id.tiaoxiu_divider)
    View mTiaoXiuDivider;
    @Bind(R.id.img_tiaoxiu_arrow)
    View mTiaoXiuArrow;
    @Bind(R.id.tiaoxiu_wrapper)
    View mTiaoXiuWrapper;
    @Bind(R.id.txt_tiaoxiu_unuse)
    TextView mTxtUnUser;
    @Bind(R.id.txt_tiaoxiu_remainder)
    TextView mTxtRemainder;
    @Bind(R.id.txt_exchange)
    TextView mTxtExchange;
    @Bind(R.id.iv_hour_count)
    ImageView iv_hour_count;
    /**
     * The code also handles 4 and 5, with their own titles and reason messages. The value is
     * replaced from the intent in initVariable before any view is configured.
     */
    public int mFlag = 1;//1-请假申请 2-加班申请
    /**
     * Overtime categories. The selected index is kept in mCurrentLeaveTypePosition, and submit
     * sends index + 1 as the child type id, so this order is part of the request format.
     */
    public static final String[] EXTRA_WORK_ITEMS = {"平时", "周末", "节假日"};
    /**
     * Attached images in the order they were selected. The grid adapter renders this list, the
     * delete icon removes from it, and submit requires every entry to have status SUCCESS.
     */
    private List<UploadBean> mUploadBeans = new ArrayList<UploadBean>();
    private TimePickerDialog mEndTimePickerDialog;
    private DatePickerDialog mDatePickerDialog;
    private TimePickerDialog mStartTimePickerDialog;
    /**
     * Filled by getLeaveType, sorted by order. Positions here line up with mLeaveTypeArray and
     * with the positions the leave type dialog reports.
     */
    public List<LeaveType> mLeaveTypes = new ArrayList<LeaveType>();
    /**
     * Built from mLeaveTypes the first time the type dialog opens and reused afterwards.
     */
    private String[] mLeaveTypeArray;
    /**
     * -1 until the user picks. In leave mode it indexes mLeaveTypes, and in overtime mode
     * EXTRA_WORK_ITEMS. setExtraTypeName presets it for overtime.
     */
    private int mCurrentLeaveTypePosition = -1;
    /**
     * Coupon balance received from getExtraWorkTime or the event bus. It is passed on to the
     * conversion screen.
     */
    private ExtraWorkRemainder mExtraWorkRemainder;
    private ConfirmDialog mExtraWorkHourCountDialog;
    private ConfirmDialog mConfirmDialogExit;
    /**
     * Epoch millis of the chosen start. startTime holds the same instant as text.
     */
    private long mStartDate;
    /**
     * Epoch millis of the chosen end, mirrored in endTime.
     */
    private long mEndDate;
    /**
     * Duration in hours, computed locally for overtime, fetched from the server for types 1 and 4,
     * or typed by hand for overtime. A value of 0 fails checkForm for types 1 and 2, and submit
     * omits it when 0.
     */
    private float mLeaveHour;
    /**
     * Compressed cache files created for uploads, deleted in onDestroy even if their bean was
     * removed from the grid.
     */
    private List<String> mPath = new ArrayList<String>();
    private String startTime = "";
    private String endTime = "";

    /**
     * The grid shows one tile per attached image plus a trailing add tile while fewer than 9 are
     * attached.
     */
    private BaseAdapter mUploadImgAdapter = new BaseAdapter() {
        @Override
        public int getItemViewType(int position) {
            int count = getCount();
            int viewType;
            if (mUploadBeans == null || mUploadBeans.size() == 0) {
                return 1;
            } else if (mUploadBeans.size() == 9 || position < count - 1) {
                viewType = 0;
            } else {
                viewType = 1;
            }
            return viewType;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // One layout serves both tile kinds, so a recycled view may have shown the other kind.
            // Each branch below therefore sets the delete icon's visibility explicitly.
            int viewType = getItemViewType(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(ClockApplyForExtraActivity.this).inflate(R.layout.clock_apply_upload_, parent, false);
            }

            SquareProgressBar imageView = (SquareProgressBar) ViewHolderUtils.get(convertView, R.id.img);
            ImageView imgDel = (ImageView) ViewHolderUtils.get(convertView, R.id.img_del);
            // Resets border colour and width on every bind because convertView may be a recycled
            // tile.
            imageView.setColor("#C9C9C9");
            imageView.setWidth(0);
            switch (viewType) {
                case 0:
                    imgDel.setVisibility(View.VISIBLE);
                    UploadBean uploadBean = getItem(position);
                    imgDel.setOnClickListener(new DelImageListener(uploadBean));
                    BaseApplication.getImageLoader().displayImage("file://" + uploadBean.path, imageView.getImageView(), BaseApplication.getImageOptions(R.drawable.im_image_loading));
                    // Progress is a percentage from 0 to 100 written by UploadCallback.onLoading,
                    // which calls notifyDataSetChanged to repaint this tile.
                    imageView.setProgress(uploadBean.progress);
                    imageView.showProgress(true);
                    PercentStyle percentStyle = new PercentStyle(Paint.Align.CENTER, DisplayUtil.dip2px(ClockApplyForExtraActivity.this, 22), true);
                    percentStyle.setTextColor(Color.WHITE);
                    imageView.setPercentStyle(percentStyle);
                    break;
                case 1:
                    // The add tile shows a fixed icon and no delete button; tapping it is handled
                    // in initListener.
                    imageView.setImage(R.drawable.icon_add_image);
                    imgDel.setVisibility(View.GONE);
                    break;
            }
            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            // Matches the two values getItemViewType returns.
            return 2;

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public UploadBean getItem(int position) {
            return mUploadBeans.get(position);
        }

        @Override
        public int getCount() {
            // No images gives 1, just the add tile. From 1 to 8 images it gives size + 1, so 5
            // images give 6. At 9 images it gives 9 and the add tile disappears.
            return (mUploadBeans != null && mUploadBeans.size() != 0) ? (mUploadBeans.size() < 9 ? mUploadBeans.size() + 1 : mUploadBeans.size()) : 1;
        }

        // Removes its bean from mUploadBeans and refreshes the grid. An upload still running for
        // that bean is not cancelled; its callbacks keep updating the detached bean.
        class DelImageListener implements View.OnClickListener {
            UploadBean uploadBean;

            DelImageListener(UploadBean uploadBean) {
                this.uploadBean = uploadBean;
            }

            @Override
            public void onClick(View v) {
                mUploadBeans.remove(uploadBean);
                mUploadImgAdapter.notifyDataSetChanged();
            }
        }
    };

    @OnClick({R.id.tiaoxiu_wrapper, R.id.start_datetime_picker, R.id.end_datetime_picker, R.id.type_wrapper, R.id.time_count_wraper})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tiaoxiu_wrapper:
                Intent convertIntent = new Intent(this, ConvertDaoXiuHourActivity.class);
                convertIntent.putExtra("extra_work", mExtraWorkRemainder);
                // Opens the conversion screen only when the row's action text equals the label set
                // by setExtraWorkView. setVacationDayNumView puts other text there, and then the
                // tap does nothing.
                if (mTxtExchange.getText().equals("去兑换"))
                    startActivity(convertIntent);

                break;
            case R.id.start_datetime_picker:
                startTimeLong = UserPreferenceUtil.getInstance().getTimeKey(this);
                PopMonthDayHourMinHelper mStartTimeHelper = new PopMonthDayHourMinHelper(this);
                mStartTimeHelper.setOnClickOkListener(new PopMonthDayHourMinHelper.OnClickOkListener() {
                    @Override
                    public void returnDate(String time, Date date, int year, int month, int day, int hour, int min) {

                        String start = DateUtils.formatDay(date, "yyyy-MM-dd HH:mm");
                        // If comPareTime(new start, current end) holds, the end is moved to one
                        // hour after the new start. Otherwise the existing end is kept and only
                        // the start changes.
                        if (ClockUtils.comPareTime(start, endTime)) {
                            mStartDate = date.getTime();
                            startTime = start;
                            mTxtStartdate.setText(DateUtils.formatDay(date, "yyyy-MM-dd"));
                            mTxtStarttime.setText(DateUtils.formatDay(date, "HH:mm"));

                            // 3600000 ms is one hour, so a 09:00 start gives a 10:00 end on the
                            // same day. Both the millis and the text fields are updated together.
                            mEndDate = mStartDate + 3600000;
                            endTime = DateUtils.getStringDate(mEndDate, "yyyy-MM-dd HH:mm");
                            mTxtEnddate.setText(DateUtils.getStringDate(mEndDate, "yyyy-MM-dd"));
                            mTxtEndtime.setText(DateUtils.getStringDate(mEndDate, "HH:mm"));
                            // Leave (1) and business trip (4) ask the server for the duration, and
                            // overtime (2) computes it locally. Other modes keep mLeaveHour
                            // unchanged.
                            if (mFlag == 1 || mFlag == 4) {
                                computeLeaveHour();
                            } else if (mFlag == 2) {
                                computeExtraHour();
                            }
                        } else {

                            mStartDate = date.getTime();
                            startTime = start;
                            mTxtStartdate.setText(DateUtils.formatDay(date, "yyyy-MM-dd"));
                            mTxtStarttime.setText(DateUtils.formatDay(date, "HH:mm"));
                            if (mFlag == 1 || mFlag == 4) {
                                computeLeaveHour();
                            } else if (mFlag == 2) {
                                computeExtraHour();
                            }
                        }
                        // Stores the start for later openings of this screen; initVariable reads
                        // it back and onDestroy resets it to 0.
                        UserPreferenceUtil.getInstance().writeTimeKey(ClockApplyForExtraActivity.this, mStartDate);
                    }
                });
                // Seeds the popup with the current start millis before showing it under the start
                // row.
                mStartTimeHelper.setTime(mStartDate);
                mStartTimeHelper.show(findViewById(R.id.start_datetime_picker));


                break;
            case R.id.end_datetime_picker:
                PopMonthDayHourMinHelper mEndTimeHelper = new PopMonthDayHourMinHelper(this);
                mEndTimeHelper.setOnClickOkListener(new PopMonthDayHourMinHelper.OnClickOkListener() {
                    @Override
                    public void returnDate(String time, Date date, int year, int month, int day, int hour, int min) {

                        String end = DateUtils.formatDay(date, "yyyy-MM-dd HH:mm");
                        // The end is checked against the current startTime text. When
                        // comPareTime(startTime, end) holds, the pick is rejected with a toast,
                        // and the end fields and duration stay as they were.
                        if (ClockUtils.comPareTime(startTime, end)) {
                            Toast.makeText(ClockApplyForExtraActivity.this, "结束时间不能早于开始时间", Toast.LENGTH_SHORT).show();

                        } else {
                            mEndDate = date.getTime();
                            endTime = end;
                            mTxtEnddate.setText(DateUtils.getStringDate(mEndDate, "yyyy-MM-dd"));
                            mTxtEndtime.setText(DateUtils.getStringDate(mEndDate, "HH:mm"));
                            if (mFlag == 1 || mFlag == 4) {
                                computeLeaveHour();
                            } else if (mFlag == 2) {
                                computeExtraHour();
                            }
                        }
                    }
                });
                // Seeds the popup with the current end millis.
                mEndTimeHelper.setTime(mEndDate);
                mEndTimeHelper.show(findViewById(R.id.end_datetime_picker));

                break;
            case R.id.type_wrapper:
                // In leave mode the first tap only starts loading the types if the list is still
                // empty. The dialog opens on a later tap, after getLeaveType has filled
                // mLeaveTypes.
                if (mFlag == 1) {
                    if (mLeaveTypes == null || mLeaveTypes.size() == 0) {
                        getLeaveType();
                    } else {
                        try {
                            if (mLeaveTypeArray == null) {
                                mLeaveTypeArray = getLeaveTypeArray();
                            }

                            // Passes the current selection so the dialog can mark it; -1 means
                            // nothing has been chosen yet.
                            ListDialogFragment.newInstance(mLeaveTypeArray, mCurrentLeaveTypePosition, new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    mCurrentLeaveTypePosition = position;
                                    // Dialog positions map straight onto mLeaveTypes because
                                    // mLeaveTypeArray was built in the same order. The name
                                    // branches below set the balance row, and the need_upload
                                    // check after them then overrides the upload area's visibility
                                    // for every type.
                                    final String leaveTypeName = mLeaveTypeArray[position];
                                    mTxtTypeName.setText(leaveTypeName);
                                    if (leaveTypeName.equals("病假")) {
                                        mUploadWrapper.setVisibility(View.VISIBLE);
                                        mTiaoXiuDivider.setVisibility(View.GONE);
                                        mTiaoXiuWrapper.setVisibility(View.GONE);
                                    } else if (leaveTypeName.equals("调休") || leaveTypeName.equals("倒休")) {
                                        mUploadWrapper.setVisibility(View.GONE);
                                        // Whether the balance row shows coupons, a day balance or
                                        // nothing is decided by the exchange config request.
                                        getExchangeConfig();
                                    } else if (leaveTypeName.equals("年假")) {
                                        try {
                                            mUploadWrapper.setVisibility(View.GONE);
                                            // Type 0 picks the first label and progress text in
                                            // getVacationDayNum. The id sent is that of the type
                                            // just selected.
                                            getVacationDayNum(0, String.valueOf(mLeaveTypes.get(mCurrentLeaveTypePosition).leave_type_id));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } else if (leaveTypeName.equals("奖励假")) {
                                        mUploadWrapper.setVisibility(View.GONE);
                                        // Type 1 selects the second balance label.
                                        getVacationDayNum(1, String.valueOf(mLeaveTypes.get(mCurrentLeaveTypePosition).leave_type_id));

                                    } else {
                                        mUploadWrapper.setVisibility(View.GONE);
                                        mTiaoXiuDivider.setVisibility(View.GONE);
                                        mTiaoXiuWrapper.setVisibility(View.GONE);
                                    }
                                    //增加附件
                                    if (mLeaveTypes.get(mCurrentLeaveTypePosition).need_upload == 1) {
                                        mUploadWrapper.setVisibility(View.VISIBLE);
                                    } else {
                                        mUploadWrapper.setVisibility(View.GONE);
                                    }

                                }
                            }).show(getSupportFragmentManager(), "dialog");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    // Every mode other than 1 uses the fixed overtime list. Selecting a position
                    // stores its index, which submit later turns into index + 1.
                    ListDialogFragment.newInstance(EXTRA_WORK_ITEMS,
                            mCurrentLeaveTypePosition,
                            new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    mCurrentLeaveTypePosition = position;
                                    mTxtTypeName.setText(EXTRA_WORK_ITEMS[position]);
                                }
                            }

                    ).show(getSupportFragmentManager(), "dialog");
                }
                break;
            case R.id.time_count_wraper:
                // Only overtime lets the user type the hours. The typed value replaces any
                // duration computed from the picked times.
                if (mFlag == 2) {
                    mExtraWorkHourCountDialog = ConfirmDialog.newInstance(R.layout.dialog_edit_extra_hour, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.btn_confirm:
                                    EditText editText = (EditText) mExtraWorkHourCountDialog.getContentView().findViewById(R.id.edit_content);
                                    // Blank input and unparseable input show the same toast, and
                                    // the break leaves the dialog open. Input "2.5" stores 2.5 and
                                    // shows "2.5小时".
                                    if (editText.getText().toString().trim().length() == 0) {
                                        Toast.makeText(ClockApplyForExtraActivity.this, "请填写加班时长", Toast.LENGTH_SHORT).show();
                                    } else {
                                        float hour;
                                        try {
                                            hour = Float.parseFloat(editText.getText().toString());
                                        } catch (NumberFormatException e) {
                                            Toast.makeText(ClockApplyForExtraActivity.this, "请填写加班时长", Toast.LENGTH_SHORT).show();
                                            break;
                                        }
                                        InputMethodUtils.closeInputMethod(ClockApplyForExtraActivity.this, editText);
                                        mExtraWorkHourCountDialog.dismiss();
                                        mLeaveHour = hour;
                                        mTxtHourCount.setText(mLeaveHour + "小时");
                                    }

                                    break;
                            }
                        }

                        private void closeKeyboard() {
                            EditText editText = (EditText) mExtraWorkHourCountDialog.getContentView().findViewById(R.id.edit_content);
                            InputMethodUtils.closeInputMethod(ClockApplyForExtraActivity.this, editText);
                        }
                    });
                    mExtraWorkHourCountDialog.show(this.getSupportFragmentManager(), "edit_group_name");
                }
                break;
        }
    }

    /**
     * Shows the balance row in its plain form: the arrow and second line are hidden and the server
     * text fills the action slot, so the exchange check in onClick will not match. type 0 and 1
     * choose their own labels; any other value, as used for type 2, gets the third label.
     */
    void setVacationDayNumView(int type, String content) {
        mTiaoXiuDivider.setVisibility(View.VISIBLE);
        mTiaoXiuWrapper.setVisibility(View.VISIBLE);
        mTiaoXiuArrow.setVisibility(View.GONE);
        mTxtRemainder.setVisibility(View.GONE);
        mTxtExchange.setText(content);
        if (type == 0) {
            mTxtUnUser.setText("您的年假还剩");
        } else if (type == 1) {
            mTxtUnUser.setText("您的奖励假还剩");
        } else {
            mTxtUnUser.setText("您的调休还剩");
        }
    }

    /**
     * Requests the remaining balance for one leave type id. Only types 0, 1 and 2 are accepted;
     * any other value returns before a progress dialog or request starts.
     */
    void getVacationDayNum(final int type, String typeId) {
        if (type == 0) {
            ProgressDialogUtils.showProgress("获取剩余年假天数...", false, this);
        } else if (type == 2) {
            ProgressDialogUtils.showProgress("获取剩余调休天数...", false, this);
        } else if (type == 1) {
            ProgressDialogUtils.showProgress("获取剩余奖励假天数...", false, this);

        } else {
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("leave_type_id", typeId);
        final HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.GET_REMAIN_TIME;
        httpHelperBean.isParse = true;
        httpHelperBean.isShowErrorCode = false;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();

                try {
                    // A code of -1 ends silently. Any other nonzero code is shown through
                    // ShowServiceMessage, and 0 means success.
                    if (-1 == httpHelperBean.errorCode) {
                        return;
                    }
                    if (httpHelperBean.errorCode != 0) {
                        ShowServiceMessage.Show(ClockApplyForExtraActivity.this, httpHelperBean.errorCode + "");
                        return;
                    } else {
                        // The "leave_time" string is shown as received, without any unit
                        // conversion.
                        String leave_time = new JSONObject(httpHelperBean.jsonObjectDate).getString("leave_time");
                        setVacationDayNumView(type, leave_time);
                    }
                } catch (Exception e) {
                    // A missing key or malformed data lands here and shows the server-busy toast.
                    e.printStackTrace();
                    Toast.makeText(ClockApplyForExtraActivity.this, "服务器忙, 获取数据失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();

                Toast.makeText(ClockApplyForExtraActivity.this, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Decides what the balance row shows for the swap-type leave. When "open" is 1 and both "way"
     * and "show" are 1, exchange coupons are fetched. When "open" is 1 otherwise, the balance of
     * the first leave type carrying either swap name is fetched. When "open" is not 1, the row is
     * hidden.
     */
    void getExchangeConfig() {
        ProgressDialogUtils.showProgress("获取倒休券配置...", false, this);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        final HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.GET_EXCHANGE_CONFIG;
        httpHelperBean.isParse = true;
        httpHelperBean.isShowErrorCode = false;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // The progress dialog is not hidden at the top here, unlike the other callbacks.
                // Each exit branch hides it, except the ones that hand off to a request that
                // manages its own dialog.
                try {
                    if (-1 == httpHelperBean.errorCode) {
                        ProgressDialogUtils.hideProgress();
                        return;
                    }
                    if (httpHelperBean.errorCode != 0) {
                        ProgressDialogUtils.hideProgress();
                        ShowServiceMessage.Show(ClockApplyForExtraActivity.this, httpHelperBean.errorCode + "");
                        return;
                    } else {
                        JSONObject configJsonObject = new JSONObject(httpHelperBean.jsonObjectDate).getJSONObject("exchange_config");
                        int open = configJsonObject.getInt("open");
                        if (open == 1) {
                            if (configJsonObject.getInt("way") == 1 && configJsonObject.getInt("show") == 1) {
                                getExtraWorkTime();
                            } else {
                                // Scans the loaded types in sorted order and uses the first one
                                // named with either swap name.
                                for (int i = 0; i < mLeaveTypes.size(); i++) {
                                    LeaveType leaveType = mLeaveTypes.get(i);
                                    if ("倒休".equals(leaveType.leave_type_name) || "调休".equals(leaveType.leave_type_name)) {
                                        getVacationDayNum(2, leaveType.leave_type_id + "");
                                        // Returning here skips the hideProgress below, because
                                        // getVacationDayNum has just shown its own dialog and its
                                        // callback hides it.
                                        return;
                                    }
                                }
                                // No matching type was loaded, so the dialog closes and the
                                // balance row keeps whatever state it had.
                                ProgressDialogUtils.hideProgress();
                            }
                        } else {
                            ProgressDialogUtils.hideProgress();
                            mTiaoXiuDivider.setVisibility(View.GONE);
                            mTiaoXiuWrapper.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ProgressDialogUtils.hideProgress();
                    Toast.makeText(ClockApplyForExtraActivity.this, "服务器忙, 获取倒休券失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();

                Toast.makeText(ClockApplyForExtraActivity.this, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the coupon balance, parses it into mExtraWorkRemainder, and renders it with
     * setExtraWorkView.
     */
    void getExtraWorkTime() {
        ProgressDialogUtils.showProgress("获取倒休券中...", false, this);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        final HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.GET_EXTRA_WORK;
        httpHelperBean.isParse = true;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();

                try {
                    if (-1 == httpHelperBean.errorCode) {
                        return;
                    }
                    if (httpHelperBean.errorCode != 0) {
                        ShowServiceMessage.Show(ClockApplyForExtraActivity.this, httpHelperBean.errorCode + "");
                        return;
                    } else {
                        String data = httpHelperBean.jsonObjectDate;
                        //更新UI
                        mExtraWorkRemainder = ExtraWorkRemainder.json(data);
                        setExtraWorkView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ClockApplyForExtraActivity.this, "服务器忙, 获取倒休券失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();

                Toast.makeText(ClockApplyForExtraActivity.this, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * When is_can_change is 0 the row is hidden with a toast. Otherwise it shows the full row with
     * its arrow and the exchange label, which is the text that makes the row open the conversion
     * screen. The two counts are inserted into HTML so each number is drawn in green.
     */
    private void setExtraWorkView() {
        if (mExtraWorkRemainder.is_can_change == 0) {
            Toast.makeText(this, "管理员设置不可兑换倒休券", Toast.LENGTH_SHORT).show();
            mTiaoXiuDivider.setVisibility(View.GONE);
            mTiaoXiuWrapper.setVisibility(View.GONE);


        } else {
            mTiaoXiuDivider.setVisibility(View.VISIBLE);
            mTiaoXiuWrapper.setVisibility(View.VISIBLE);
            mTiaoXiuArrow.setVisibility(View.VISIBLE);
            mTxtRemainder.setVisibility(View.VISIBLE);

            mTxtExchange.setText("去兑换");

            mTxtUnUser.setText(Html.fromHtml("未使用调休券<font color='#7BA749'>" + mExtraWorkRemainder.remain_total + "</font>张"));
            mTxtRemainder.setText(Html.fromHtml("还可以兑换<font color='#7BA749'>" + mExtraWorkRemainder.can_change_total + "</font>张"));

        }

    }

    /**
     * Returns the leave type names in list order, giving the dialog the same positions as
     * mLeaveTypes.
     */
    String[] getLeaveTypeArray() throws JSONException {
        String[] leavetTypeArray = new String[mLeaveTypes.size()];
        for (int i = 0; i < mLeaveTypes.size(); ++i) {
            LeaveType leaveType = mLeaveTypes.get(i);
            leavetTypeArray[i] = leaveType.leave_type_name;
        }
        return leavetTypeArray;
    }

    /**
     * Loads the leave types for leave mode. initData calls it, and so does a tap on the type row
     * while the list is still empty. The result is appended to mLeaveTypes, not swapped in.
     */
    void getLeaveType() {
        ProgressDialogUtils.showProgress("获取请假类型中...", false, this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        final HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CLOCKING_LEAVE_TYPE;
        httpHelperBean.isParse = true;
        httpHelperBean.isShowErrorCode = false;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                try {
                    if (-1 == httpHelperBean.errorCode)
                        return;
                    if (httpHelperBean.errorCode != 0) {
                        ShowServiceMessage.Show(ClockApplyForExtraActivity.this, httpHelperBean.errorCode + "");
                        return;
                    } else {
                        try {
                            JSONObject jobject = new JSONObject(httpHelperBean.jsonObjectDate);
                            String leaveTypeJson = jobject.getString("leave_type");
                            List<LeaveType> leaveTypes = LeaveType.json2List(leaveTypeJson);
                            if (leaveTypes != null) {
                                // Sorts ascending by the order field, so orders 3, 1, 2 come out
                                // as 1, 2, 3. Dialog positions follow this sorted order.
                                Collections.sort(leaveTypes, new Comparator<LeaveType>() {//按order重新排序
                                    @Override
                                    public int compare(LeaveType o1, LeaveType o2) {
                                        return o1.order - o2.order;
                                    }
                                });
                            }
                            mLeaveTypes.addAll(leaveTypes);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(ClockApplyForExtraActivity.this, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Computes overtime hours locally from the two millis values, with no request. The progress
     * dialog is only shown for 500 ms as feedback.
     */
    void computeExtraHour() {
        ProgressDialogUtils.showProgress("计算加班时长", this);
        DecimalFormat df = new DecimalFormat("0.0");

        Time mStartTime = new Time();
        mStartTime.set(mStartDate);
        Time mEndTime = new Time();
        mEndTime.set(mEndDate);
        // Time.normalize(true) returns epoch millis, so each LocalDateTime is built from millis in
        // the device's default zone.
        LocalDateTime localStartTime = new LocalDateTime(mStartTime.normalize(true));
        LocalDateTime localEndTime = new LocalDateTime(mEndTime.normalize(true));
        Hours.hoursBetween(localStartTime, localEndTime);
        Minutes betweenMinutest = Minutes.minutesBetween(localStartTime, localEndTime);
        // Minutes between the two times divided by 60. 09:00 to 10:30 is 90 minutes, giving 1.5.
        // The stored value is not rounded: 100 minutes stores 1.666… and displays "1.7" through
        // the "0.0" format.
        mLeaveHour = (float) betweenMinutest.getMinutes() / 60f;
        mTxtHourCount.setText(df.format(mLeaveHour) + "小时");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ProgressDialogUtils.hideProgress();
            }
        }, 500);
    }

    /**
     * Asks the server for the leave duration between the startTime and endTime strings. Those
     * strings must already hold the new picks, which is why onClick sets them before calling this.
     */
    void computeLeaveHour() {

        ProgressDialogUtils.showProgress("计算请假时长", false, this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("start_date", startTime);
        params.put("end_date", endTime);
        final HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CLOCKING_GET_LEAVE_HOUR;
        httpHelperBean.isParse = true;
        httpHelperBean.isShowErrorCode = false;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();

                try {
                    if (-1 == httpHelperBean.errorCode) {
                        return;
                    }
                    if (httpHelperBean.errorCode != 0) {
                        ShowServiceMessage.Show(ClockApplyForExtraActivity.this, httpHelperBean.errorCode + "");
                        return;
                    } else {
                        JSONObject returnJsonObject = new JSONObject(httpHelperBean.jsonObjectDate);
                        // "leave_total_hour" arrives as a string and is parsed to float; a value
                        // that cannot be parsed falls into the catch and shows the service error
                        // toast.
                        mLeaveHour = Float.parseFloat(returnJsonObject.getString("leave_total_hour"));
                        Log.i("wz", "-----====" + mLeaveHour);
                        mTxtHourCount.setText(String.valueOf(mLeaveHour) + "小时");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ClockApplyForExtraActivity.this, R.string.toast_service_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();

                Toast.makeText(ClockApplyForExtraActivity.this, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Checks the reason, then the type, then the duration, and stops at the first failure with a
     * toast. Modes 4 and 5 only need a reason. The other checks apply only to modes 1 and 2, so
     * any other mode passes.
     */
    private boolean checkForm() {
        //申请理由
        if (mFlag == 1) {
            if (TextUtils.isEmpty(mEditContent.getText())) {
                Toast.makeText(this, "请填写请假理由", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (mFlag == 2) {
            if (TextUtils.isEmpty(mEditContent.getText())) {
                Toast.makeText(this, "请填写加班理由", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (mFlag == 5) {
            if (TextUtils.isEmpty(mEditContent.getText())) {
                Toast.makeText(this, "请填写外勤理由", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (mFlag == 4) {
            if (TextUtils.isEmpty(mEditContent.getText())) {
                Toast.makeText(this, "请填写出差理由", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        //请假类型
        if (mFlag == 1) {
            if (TextUtils.isEmpty(mTxtTypeName.getText())) {
                Toast.makeText(this, "请选择请假类型", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (mFlag == 2) {
            if (TextUtils.isEmpty(mTxtTypeName.getText())) {
                Toast.makeText(this, "请选择加班类型", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        //时间
        if (mFlag == 1) {
            // mLeaveHour starts at 1 from initVariable, so this only fails after a recomputation
            // returned 0. The message depends on whether both date fields show text.
            if (mLeaveHour == 0) {
                if (!TextUtils.isEmpty(mTxtStartdate.getText()) && !TextUtils.isEmpty(mTxtEnddate.getText())) {
                    Toast.makeText(this, "请假时间选择错误", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "请选择请假时间", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        } else if (mFlag == 2) {
            if (mLeaveHour == 0) {
                Toast.makeText(this, "请填写加班时长", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Builds and posts the application with the given time strings and the current mode. For
     * leave, mCurrentLeaveTypePosition must point into mLeaveTypes. checkForm's type check ensures
     * that, since only the type dialog fills the type text in leave mode.
     */
    void submit(String startTime, String endtime) {
        ProgressDialogUtils.showProgress("提交中...", false, this);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("action_start_time", startTime);
        params.put("action_end_time", endtime);
        params.put("action_type_id", String.valueOf(mFlag));
        // The duration is sent only for leave and overtime, and only when it is non-zero.
        if (mFlag == 1 || mFlag == 2) {
            if (mLeaveHour != 0)
                params.put("action_run_time", String.valueOf(mLeaveHour));
        }
        if (mFlag == 1) {
            params.put("action_child_type_id", mLeaveTypes.get(mCurrentLeaveTypePosition).leave_type_id + "");
        } else if (mFlag == 2) {
            // Overtime sends the position plus one, so the weekend entry at index 1 goes out as
            // "2".
            params.put("action_child_type_id", String.valueOf(mCurrentLeaveTypePosition + 1));
        }
        // Any image that has not finished successfully aborts the whole submit before the request,
        // with a toast. The user must wait for it or delete it. Successful uploads contribute the
        // server's return_info objects as a JSON array.
        if (mUploadBeans != null && mUploadBeans.size() != 0) {
            JSONArray uploadArray = new JSONArray();
            for (int i = 0; i < mUploadBeans.size(); i++) {
                UploadBean uploadBean = mUploadBeans.get(i);
                if (uploadBean.uploadStatus == UploadStatus.SUCCESS) {
                    uploadArray.put(uploadBean.return_info);
                } else {
                    ProgressDialogUtils.hideProgress();
                    Toast.makeText(this, "请等待图片上传完成,或者删除正在上传的图片!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            params.put("extra_file", uploadArray.toString());
        }
        params.put("content", mEditContent.getText().toString());
        final HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CLOCKING_CREATE_DO;
        httpHelperBean.isParse = true;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();

                try {
                    if (-1 == httpHelperBean.errorCode) {
                        return;
                    }
                    if (httpHelperBean.errorCode != 0) {
                        ShowServiceMessage.Show(ClockApplyForExtraActivity.this, httpHelperBean.errorCode + "");
                        return;
                    } else {
                        Toast.makeText(ClockApplyForExtraActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        //发送广播刷新列表
                        Intent intent = new Intent("action_clock_refresh");
                        if (mFlag == 1) {
                            intent.putExtra("tag", "leave_refresh");
                        } else if (mFlag == 2) {
                            intent.putExtra("tag", "extra_refresh");
                        } else if (mFlag == 3) {
                            intent.putExtra("tag", "audit_refresh");
                        } else if (mFlag == 4) {
                            intent.putExtra("tag", "cucai_refresh");
                        } else if (mFlag == 5) {
                            intent.putExtra("tag", "legwork_refresh");

                        }

                        sendBroadcast(intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ClockApplyForExtraActivity.this, R.string.toast_service_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();

                Toast.makeText(ClockApplyForExtraActivity.this, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void initListener() {
        // A tap on the add tile opens the image selector. A tap on an image tile opens the gallery
        // for that one image.
        mUploadImgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int itemType = mUploadImgAdapter.getItemViewType(position);
                if (itemType == 1) {
                    //上传
                    if (SDCardUtils.isExistExternalStore()) {
                        Intent intent = new Intent(ClockApplyForExtraActivity.this, MultiImageSelectorActivity.class);
                        // 是否显示拍摄图片
                        intent.putExtra("show_camera", true);
                        // 最大可选择图片数量
                        intent.putExtra("max_select_count", 9 - mUploadBeans.size());
                        // 选择模式
                        intent.putExtra("select_count_mode", 1);
                        startActivityForResult(intent, REQUEST_IMAGE);
                        overridePendingTransition(R.anim.translate_from_bottom_in, R.anim.alpha_out);
                    } else {
                        Toast.makeText(ClockApplyForExtraActivity.this, "没有检测到sd卡, 不能发送图片", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    //查看大图
                    UploadBean uploadBean = mUploadBeans.get(position);
                    // file_url is only set after a successful upload, so tiles still uploading or
                    // failed do not open the gallery.
                    if (uploadBean.file_url == null || uploadBean.file_url.length() == 0)
                        return;
                    Intent intent = new Intent(ClockApplyForExtraActivity.this, GalleryActivity.class);
                    ArrayList<String> imgs = new ArrayList<String>();
                    imgs.add(uploadBean.file_url);
                    intent.putExtra("img_list", imgs);
                    ClockApplyForExtraActivity.this.startActivity(intent);
                }
            }
        });
    }

    /**
     * Starts one upload request for a bean and marks it WAITING before the request begins. The
     * file entry is added to params after the encrypted JSON is built. The path is recorded in
     * mPath so onDestroy can delete the compressed file.
     */
    void uploadImages(UploadBean uploadBean) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("action_id", "0");
        String encryptJson = HttpHelpers.getEncryptJson(params);
        uploadBean.uploadStatus = UploadStatus.WAITING;
        Map<String, String> map = new HashMap<String, String>();
        map.put("info", encryptJson);
        String path = uploadBean.path;
        params.put("file", new File(path));
        final HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CLOCKING_FILE_UPLOAD_DO;
        httpHelperBean.isParse = true;

        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new UploadCallback(uploadBean, httpHelperBean));

        mPath.add(path);
    }

    /**
     * Tracks one upload: onStart moves the bean to UPLOADING, onLoading updates its percentage,
     * and onSuccess sets SUCCESS or FAILURE. onFailure only toasts, so the bean stays UPLOADING
     * and keeps blocking submit until it is deleted.
     */
    class UploadCallback extends RequestCallBack<String> {
        String path;
        UploadBean uploadBean;
        HttpHelperBean httpHelperBean;

        public UploadCallback(UploadBean uploadBean, HttpHelperBean httpHelperBean) {
            this.uploadBean = uploadBean;
            this.path = uploadBean.path;
            this.httpHelperBean = httpHelperBean;
        }

        @Override
        public void onStart() {
            super.onStart();
            uploadBean.uploadStatus = UploadStatus.UPLOADING;
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            super.onLoading(total, current, isUploading);
            // Turns bytes into a percentage: 512 of 1024 bytes gives 50.0. The grid is refreshed
            // on every progress callback.
            double progress = current * 1.0 / total;
            uploadBean.progress = progress * 100;
            mUploadImgAdapter.notifyDataSetChanged();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            try {
                if (-1 == httpHelperBean.errorCode) {
                    return;
                }
                if (httpHelperBean.errorCode != 0) {
                    ShowServiceMessage.Show(ClockApplyForExtraActivity.this, httpHelperBean.errorCode + "");
                    return;
                } else {
                    // A successful response only counts when the last progress reached exactly
                    // 100, meaning current equalled total. Otherwise the bean is marked FAILURE
                    // even with a zero error code.
                    if (uploadBean.progress == 100) {
                        uploadBean.uploadStatus = UploadStatus.SUCCESS;
                        JSONObject returnObject = new JSONObject(httpHelperBean.jsonObjectDate).getJSONObject("return_info");
                        uploadBean.return_info = returnObject;
                        String file_url = uploadBean.return_info.getString("file_url");
                        // A relative file_url is prefixed with GL_ADDRESS so the gallery gets a
                        // full URL; one starting with "http" is used as is.
                        if (!file_url.startsWith("http")) {
                            file_url = HttpAddress.GL_ADDRESS + file_url;
                        }
                        uploadBean.file_url = file_url;
                    } else {
                        uploadBean.uploadStatus = UploadStatus.FAILURE;
                    }
                    mUploadImgAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ClockApplyForExtraActivity.this, R.string.toast_service_error, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(HttpException e, String s) {
            Log.i("zj", "UploadCallback " + path + " ,onError=" + e.getMessage());
            Toast.makeText(ClockApplyForExtraActivity.this, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * EventBus delivers ExtraWorkRemainder posts here on the main thread while the activity is
     * registered, from initVariable until onDestroy. The balance row is then redrawn with the new
     * counts.
     */
    public void onEventMainThread(ExtraWorkRemainder remainder) {
        mExtraWorkRemainder = remainder;
        setExtraWorkView();
    }

    /**
     * Holds the start time read from preferences. initVariable uses it, and a tap on the start row
     * reads it again.
     */
    Long startTimeLong;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE:
                    // Each selected photo is compressed into a new cache file named by the current
                    // millis. It then gets its own bean and an upload that starts at once. The
                    // grid is refreshed once after the loop.
                    ArrayList<String> selectPhotos = data.getStringArrayListExtra("select_result");
                    if (selectPhotos != null && selectPhotos.size() != 0) {
                        for (int i = 0; i < selectPhotos.size(); i++) {
                            String path = StorageUtils.getCacheDirectory(this).getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
                            Log.i("zj", "path=" + path);
                            ImUtils.compressImage(selectPhotos.get(i), path);
                            UploadBean uploadBean = new UploadBean(path);
                            mUploadBeans.add(uploadBean);
                            uploadImages(uploadBean);
                        }
                        mUploadImgAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initVariable() {
        // Registers for EventBus delivery; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Defaults to 2, overtime, when the intent carries no "action_type_id".
        mFlag = getIntent().getIntExtra("action_type_id", 2);
        startTimeLong = UserPreferenceUtil.getInstance().getTimeKey(this);
        // A stored start greater than 0 wins, and otherwise the current time is used. The end is
        // always one hour later, and mLeaveHour starts at 1 to match the "1小时" text set in
        // initData.
        if (startTimeLong > 0) {
            mStartDate = startTimeLong;
        } else {
            mStartDate = System.currentTimeMillis();
        }
        mEndDate = mStartDate + 3600000;
        mLeaveHour = 1;
        startTime = DateUtils.getStringDate(mStartDate, "yyyy-MM-dd HH:mm");
        endTime = DateUtils.getStringDate(mEndDate, "yyyy-MM-dd HH:mm");

    }

    @Override
    protected void initData() {
        // Puts the initial times and the one-hour duration on screen from the values prepared in
        // initVariable. Leave mode starts loading its types right away.
        mUploadImgGridView.setAdapter(mUploadImgAdapter);
        mTxtStartdate.setText(DateUtils.getStringDate(mStartDate, "yyyy-MM-dd"));
        mTxtStarttime.setText(DateUtils.getStringDate(mStartDate, "HH:mm"));
        mTxtEnddate.setText(DateUtils.getStringDate(mEndDate, "yyyy-MM-dd"));
        mTxtEndtime.setText(DateUtils.getStringDate(mEndDate, "HH:mm"));
        mTxtHourCount.setText("1小时");
        setExtraTypeName();
        if (mFlag == 1) {
            getLeaveType();
        }

    }

    /**
     * Presets the overtime type from the weekday of the start in UTC+8. Joda numbers Monday as 1
     * and Saturday as 6, so Monday to Friday pick index 0, and Saturday (6) and Sunday (7) pick
     * index 1.
     */
    void setExtraTypeName() {
        if (mFlag == 2) {
            Time mStartTime = new Time();
            mStartTime.set(mStartDate);
            if (mStartTime != null) {
                LocalDate today = new LocalDate(mStartTime.normalize(true), DateTimeZone.forOffsetHours(8));
                if (today.getDayOfWeek() < DateTimeConstants.SATURDAY) {
                    mTxtTypeName.setText(EXTRA_WORK_ITEMS[0]);
                    mCurrentLeaveTypePosition = 0;

                } else {
                    mTxtTypeName.setText(EXTRA_WORK_ITEMS[1]);
                    mCurrentLeaveTypePosition = 1;
                }
            }
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected int getContentView() {
        // All modes share this one layout and hide rows as needed in setActionBarTitle.
        return R.layout.clock_apply_for_leave_layout;
    }

    @Override
    protected void onActionBarLeftClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The slide-out transition is applied after the default back handling finishes the
        // activity.
        super.onBackPressed();
        ActivityTransitionUtils.slideHorizontalExit(this);
    }

    @Override
    protected void onOptionsMenu1Click() {
        // The confirm button validates first and then submits the current start and end strings.
        if (checkForm()) {
            submit(startTime, endTime);
        }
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
        return R.drawable.icon_confirm_white;
    }

    @Override
    protected int getOptionsMenu2() {
        return 0;
    }

    @Override
    protected void setActionBarTitle(TextView mTxtTitle) {
        // Sets titles and labels per mode. Modes 4 and 5 hide the type and duration rows with
        // their dividers. Overtime shows the hour icon, since only that mode accepts typed hours.
        // Any other value keeps the layout defaults.
        switch (mFlag) {
            case 1:
                mTxtTitle.setText("请假申请");
                mTxtTypeTitle.setText("请假类型");
                mTxtHourCountTitle.setText("请假时长");
                break;
            case 4:
                mTxtTitle.setText("出差申请");
                mEditContent.setHint("请输入出差理由");
                mCountHourWrapper.setVisibility(View.GONE);
                mTypeWrapper.setVisibility(View.GONE);
                mTypeDivider.setVisibility(View.GONE);
                mTimeCountDivider.setVisibility(View.GONE);
                mTimeCountTopDivider.setVisibility(View.GONE);
                break;
            case 2:
                mTxtTitle.setText("加班申请");
                mTxtTypeTitle.setText("加班类型");
                mTxtHourCountTitle.setText("加班时长");
                mEditContent.setHint("请输入加班理由");
                iv_hour_count.setVisibility(View.VISIBLE);
                break;
            case 5:
                mTxtTitle.setText("外勤申请");
                mEditContent.setHint("请输入外勤理由");
                mCountHourWrapper.setVisibility(View.GONE);
                mTypeWrapper.setVisibility(View.GONE);
                mTypeDivider.setVisibility(View.GONE);
                mTimeCountDivider.setVisibility(View.GONE);
                mTimeCountTopDivider.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting the stored start to 0 makes the next opening start from the current time. The
        // loop below deletes every compressed file created for an upload.
        UserPreferenceUtil.getInstance().writeTimeKey(this, 0L);
        EventBus.getDefault().unregister(this);
        if (mPath != null) {
            for (int i = 0; i < mPath.size(); i++) {
                new File(mPath.get(i)).delete();
            }

        }

    }
}
