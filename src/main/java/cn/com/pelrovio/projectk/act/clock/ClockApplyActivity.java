/*
 * Collects and submits an application for leave (flag 1), overtime (2), a business trip (4) or
 * field work (5), with a reason, a start and end time, a duration, an optional type and up to nine
 * uploaded images. initVariable reads the flag from the intent and sets a one-hour default range.
 * setActionBarTitle and initData then adapt the rows to that flag, and onClick opens type lists,
 * pickers, a duration dialog or the map picker. Picking either time goes through selectStart or
 * selectEnd, which keep the millisecond fields and the startTime/endTime strings in step and
 * recompute mLeaveHour: locally for overtime, through the server for leave and trips. The confirm
 * button runs checkForm, then submit, which broadcasts a refresh and closes the screen on success.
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
import android.widget.RelativeLayout;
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
import cn.com.pelrovio.projectk.act.crm.customer.utils.CrmCustomerUtils;
import cn.com.pelrovio.projectk.act.crm.customer.wheelview.ArrayBean;
import cn.com.pelrovio.projectk.act.gallery.GalleryActivity;
import cn.com.pelrovio.projectk.act.im.ListDialogFragment;
import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.act.im.utils.ImUtils;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.map.MapActivity;
import cn.com.pelrovio.projectk.act.map.MapResultBean;
import cn.com.pelrovio.projectk.act.schedule.DatePickerDialog;
import cn.com.pelrovio.projectk.act.schedule.TimePickerDialog;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.base.DateUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.imageselector2.MultiImageSelectorActivity;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.PointConvertUtil;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.SDCardUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lanlalia.date.util.PopMonthDayHourMinHelper;
import com.lanlalia.date.util.PopYearMonthDayHelper;
import com.lanlalia.date.util.PopYearMonthDayHourMinHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.utils.StorageUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.joda.time.Hours;
import org.joda.time.LocalDateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "Day mode" below means GlobalVar.UserInfo.leave_time_show_type == 3 together with flag 1 or 4.
 * In day mode times are pinned to 09:00 and 18:00, popDayYear replaces the date-time picker, and
 * server durations are shown as whole days.
 */
public class ClockApplyActivity extends FrameActivity {
    public static final  String DATEPICKER_TAG                                     = "datepicker";
    public static final  String TIMEPICKER_TAG                                     = "timepicker";
    /**
     * The order matters: submit sends the overtime type as its index plus one, so 平时 sends "1", 周末
     * sends "2" and 节假日 sends "3".
     */
    public static final  String[]   EXTRA_WORK_ITEMS                               = new String[]{
            "平时", "周末", "节假日"
    };
    /**
     * initVariable sets this from the intent's action_type_id. setActionBarTitle titles 1 as
     * leave, 2 as overtime, 4 as business trip and 5 as field work, and submit sends the value
     * unchanged as action_type_id.
     */
    public        int           mFlag                                              = 1; // 1请假
    /**
     * onActivityResult uses these request codes to tell the image selector's result from the map
     * picker's.
     */
    private static final int REQUEST_IMAGE = 1;
    private static final int REQUESR_PLACE = 2;
    /**
     * For leave requests, submit sends these as "day" and "hour", using "0" when a bean's name is
     * null.
     */
    ArrayBean                                                                                                         dayBean                                            = new ArrayBean();
    ArrayBean                                                                                                         hourBean                                           = new ArrayBean();
    /**
     * CrmCustomerUtils.setDayHour fills these in initVariable, for flag 1 only.
     */
    ArrayList<ArrayBean>                                                                                              day365                                             = new ArrayList<ArrayBean>();
    ArrayList<ArrayBean>                                                                                              hour8                                              = new ArrayList<ArrayBean>();
    /**
     * These are package-private, not private, so the generated binder in the same package can
     * assign them.
     */
    @Bind(R.id.upload_gridview) GridView mUploadImgGridView;
    @Bind(R.id.edit_content)    EditText mEditContent;
    @Bind(R.id.txt_type_title)  TextView mTxtTypeTitle;
    @Bind(R.id.type_divider)    View     mTypeDivider;
    @Bind(R.id.time_count_divider)     View                                             mTimeCountDivider;
    @Bind(R.id.time_count_top_divider) View                                             mTimeCountTopDivider; 
    @Bind(R.id.type_name)       TextView mTxtTypeName;
    @Bind(R.id.type_wrapper)    LinearLayout mTypeWrapper;
    @Bind(R.id.txt_starttime)           TextView                                                                      mTxtStarttime;
    @Bind(R.id.txt_startdate)           TextView                                                                      mTxtStartdate;
    @Bind(R.id.start_datetime_picker)   LinearLayout                                                                  mStartDatetimePicker;
    @Bind(R.id.txt_endtime)             TextView                                                                      mTxtEndtime;
    @Bind(R.id.txt_enddate)             TextView                                                                      mTxtEnddate;
    @Bind(R.id.end_datetime_picker)     LinearLayout                                                                  mEndDatetimePicker;
    @Bind(R.id.txt_hour_count_title)    TextView                                                                      mTxtHourCountTitle;
    @Bind(R.id.txt_hour_count)          TextView                                                                      mTxtHourCount;
    @Bind(R.id.upload_wrapper)          View                                                                          mUploadWrapper;
    @Bind(R.id.time_count_wraper)       View                                                                          mCountHourWrapper;
    @Bind(R.id.image_arrow_right)       ImageView                                                                     image_arrow_right;
    @Bind(R.id.tiaoxiu_divider)         View                                                                          mTiaoXiuDivider;
    @Bind(R.id.iv_arrow_right)          ImageView                                                                     iv_arrow_right;
    @Bind(R.id.img_tiaoxiu_arrow)       View                                                                          mTiaoXiuArrow;
    @Bind(R.id.tiaoxiu_wrapper)         View                                                                          mTiaoXiuWrapper;
    @Bind(R.id.txt_tiaoxiu_unuse)       TextView                                                                      mTxtUnUser;
    @Bind(R.id.txt_tiaoxiu_remainder)   TextView                                                                      mTxtRemainder;
    @Bind(R.id.txt_exchange)            TextView                                                                      mTxtExchange;
    @Bind(R.id.tv_legwork_place)        TextView                                                                      tv_legwork_place;
    @Bind(R.id.out_place_divider)       View                                                                         out_place_divider;
    @Bind(R.id.rl_outwork_place)        RelativeLayout                                                                rl_outwork_place;
    /**
     * Used for business trips: submit reads the typed destination from this field.
     */
    @Bind(R.id.tv_outwork_address)      EditText                                                                      tv_outwork_address;
    @Bind(R.id.elastic_clock_content_tv) TextView                                                                     elastic_clock_content_tv;
    @Bind(R.id.v_place_divider)          View                                                                         v_place_divider;
    @Bind(R.id.rl_lework_place)          RelativeLayout                                                                rl_lework_place;
    /**
     * Shows the address chosen in the map picker for field work.
     */
    @Bind(R.id.tv_legwork_address)       TextView                                                                      tv_legwork_address;
    /**
     * Holds one bean per chosen image, in grid order. The adapter stops offering the add tile at
     * nine entries, and submit requires every bean to be SUCCESS.
     */
    private List<UploadBean> mUploadBeans = new ArrayList<>();
    /**
     * Sorted by order when loaded. An index here is the same as the position in mLeaveTypeArray
     * and therefore in the type dialog.
     */
    public List<LeaveType> mLeaveTypes = new ArrayList<>();
    /**
     * -1 means no type is chosen yet. In leave mode the value indexes mLeaveTypes; in overtime
     * mode it indexes EXTRA_WORK_ITEMS.
     */
    private int mCurrentLeaveTypePosition = -1;
    /**
     * The range in epoch milliseconds. startTime and endTime hold the same instants as "yyyy-MM-dd
     * HH:mm" strings, and the strings are what the server receives.
     */
    private long mStartDate;
    private long mEndDate;
    private TimePickerDialog mStartTimePickerDialog;
    private TimePickerDialog mEndTimePickerDialog;
    private DatePickerDialog mDatePickerDialog;
    /**
     * Kept in a field so the dialog's own confirm listener can reach its content view.
     */
    private ConfirmDialog mExtraWorkHourCountDialog;
    /**
     * Set by getExtraWorkTime or by an event posted on EventBus; handed to
     * ConvertDaoXiuHourActivity when the row is tapped.
     */
    private ExtraWorkRemainder mExtraWorkRemainder;
    /**
     * The duration in hours, or the number typed in the duration dialog. submit sends it as
     * action_run_time only when it is non-zero, and checkForm rejects zero for leave and overtime.
     */
    private int mLeaveHour;
    /**
     * Built from mLeaveTypes the first time the dialog opens and reused afterwards.
     */
    private String[] mLeaveTypeArray;
    private ConfirmDialog mConfirmDialogExit;
    /**
     * The start time saved in preferences by selectStart. A positive value becomes the initial
     * start in initVariable.
     */
    Long startTimeLong;

    /**
     * The annotation lists the same six ids that the generated binder wires to this method;
     * onClick tells them apart by id.
     */
    @OnClick({R.id.tiaoxiu_wrapper, R.id.start_datetime_picker, R.id.end_datetime_picker, R.id.type_wrapper,
            R.id.time_count_wraper, R.id.rl_lework_place,})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tiaoxiu_wrapper:
                Intent intent = new Intent(this, ConvertDaoXiuHourActivity.class);
                intent.putExtra("extra_work", mExtraWorkRemainder);
                // The conversion screen opens only while the label reads "去兑换", which
                // setExtraWorkView sets. setVacationDayNumView puts an hours figure there instead,
                // so a row showing only a balance does nothing when tapped.
                if (mTxtExchange.getText().equals("去兑换")) {
                    startActivity(intent);
                }

                break;
            // elasticValue chooses the day-mode picker or the date-time picker; the value chosen
            // comes back through selectStart.
            case R.id.start_datetime_picker:
                if (view.getId() == R.id.start_datetime_picker) {
                    //弹起开始时间
                    elasticValue("start");
                }

                break;
            // Works like the start row, except the value chosen is handled by selectEnd.
            case R.id.end_datetime_picker:
                // 弹起结束时间
                elasticValue("end");

                break;
            case R.id.type_wrapper: {
                // Every flag other than leave gets the fixed EXTRA_WORK_ITEMS list.
                // setActionBarTitle hides this row for flags 4 and 5.
                if (mFlag != 1) { // 加班类型
                    ListDialogFragment.newInstance(EXTRA_WORK_ITEMS, mCurrentLeaveTypePosition,
                            new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Only the position and label change here; submit later turns
                                    // the position into the overtime type id. No duration is
                                    // recomputed.
                                    mCurrentLeaveTypePosition = position;
                                    mTxtTypeName.setText(EXTRA_WORK_ITEMS[position]);
                                }
                            }).show(getSupportFragmentManager(), "dialog");
                    break;
                }
                // Until the leave types arrive, a tap only starts getLeaveType. That call fills
                // the list without opening the dialog, so the user has to tap again to choose.
                if (mLeaveTypes == null || mLeaveTypes.isEmpty()) {
                    getLeaveType();
                }else{
                    try {
                        if (mLeaveTypeArray == null) {
                            mLeaveTypeArray = getLeaveTypeArray();
                        }
                        ListDialogFragment.newInstance(mLeaveTypeArray, mCurrentLeaveTypePosition, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                mCurrentLeaveTypePosition = position;
                                final String leaveTypeName = mLeaveTypeArray[position];
                                mTxtTypeName.setText(leaveTypeName);
                                // The duration is recomputed on every type change because
                                // computeLeaveHour sends the chosen type id with the range.
                                computeLeaveHour();
                                // Branches on the visible name. 病假 shows the upload row and hides
                                // the balance row; 调休 or 倒休 loads the exchange config; 年假 and 奖励假
                                // load a remaining balance with type 0 and 1. Any other name hides
                                // both rows.
                                if (leaveTypeName.equals("病假")) {
                                    mUploadWrapper.setVisibility(View.VISIBLE);
                                    mTiaoXiuDivider.setVisibility(View.GONE);
                                    mTiaoXiuWrapper.setVisibility(View.GONE);
                                }
                                else if (leaveTypeName.equals("调休") || leaveTypeName.equals("倒休") ) {
                                    mUploadWrapper.setVisibility(View.GONE);
                                    getExchangeConfig();
                                }
                                else if (leaveTypeName.equals("年假")) {
                                    try {
                                        mUploadWrapper.setVisibility(View.GONE);
                                        getVacationDayNum(0,String.valueOf(mLeaveTypes.get(mCurrentLeaveTypePosition).leave_type_id));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }else if (leaveTypeName.equals("奖励假")) {
                                    mUploadWrapper.setVisibility(View.GONE);
                                    getVacationDayNum(1,String.valueOf(mLeaveTypes.get(mCurrentLeaveTypePosition).leave_type_id));
                                }
                                else{
                                    mUploadWrapper.setVisibility(View.GONE);
                                    mTiaoXiuDivider.setVisibility(View.GONE);
                                    mTiaoXiuWrapper.setVisibility(View.GONE);
                                }
                                
                                // This runs after the name branches and overrides their choice for
                                // the upload row. need_upload == 1 alone decides whether uploading
                                // is offered, 病假 included.
                                if (mLeaveTypes.get(mCurrentLeaveTypePosition).need_upload == 1) {
                                	 mUploadWrapper.setVisibility(View.VISIBLE);
								}else {
									 mUploadWrapper.setVisibility(View.GONE);
								}
                            }
                        }).show(getSupportFragmentManager(), "dialog");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                
                break;
            }
            
            case R.id.time_count_wraper: {
            	// The typed-duration dialog exists only for overtime and business trips outside
            	// day mode; leave durations come from computeLeaveHour.
            	if (mFlag == 2 || mFlag == 4) {
            		if (GlobalVar.UserInfo.leave_time_show_type != 3) {
            			mExtraWorkHourCountDialog = ConfirmDialog.newInstance(R.layout.dialog_edit_extra_hour, new View.OnClickListener() {
            				
            				@Override
            				public void onClick(View v) {
            					switch (v.getId()) {
            					case R.id.btn_confirm:
            						// This edit_content is looked up in the dialog's content view,
            						// not in the activity, whose reason field has the same id.
            						EditText editText = (EditText) mExtraWorkHourCountDialog.getContentView().findViewById(R.id.edit_content);
            						// An empty or blank entry shows a flag-specific toast and
            						// keeps the dialog open.
            						if (editText.getText().toString().trim().length() == 0) {
            							if (mFlag == 2) {
            								Toast.makeText(ClockApplyActivity.this, "请填写加班时长", Toast.LENGTH_SHORT).show();
            							}else if (mFlag == 4) {
            								Toast.makeText(ClockApplyActivity.this, "请填写出差时长", Toast.LENGTH_SHORT).show();
            							}else if (mFlag == 1) {
            								Toast.makeText(ClockApplyActivity.this, "请填写请假时长", Toast.LENGTH_SHORT).show();
            							}
            							return;
            						}
            						InputMethodUtils.closeInputMethod(ClockApplyActivity.this, editText);
            						mExtraWorkHourCountDialog.dismiss();
            						// The entry is read as a whole number; input such as 1.5 makes
            						// parseInt throw NumberFormatException.
            						mLeaveHour = Integer.parseInt(editText.getText().toString());
            						if (mFlag == 1) {
            							mTxtHourCount.setText(mLeaveHour + "天");
            						}else{
            							mTxtHourCount.setText(mLeaveHour + "小时");
            						}
            						
            						
            						break;
            					}
            				}
            			}, new ConfirmDialog.OnCreateViewListener() {
            				
            				@Override
            				public void onCreateViewFinish(View contentView) {
            					// Sets the dialog heading to match the flag once its view exists.
            					TextView tvPrimary = (TextView) contentView.findViewById(R.id.txt_primary);
            					if (mFlag == 2) {
            						tvPrimary.setText("填写加班时长");
            					}else if (mFlag == 4) {
            						tvPrimary.setText("填写出差时长");
            					}else if (mFlag == 1) {
            						tvPrimary.setText("填写请假时长");
            					}
            				}
            			});
            			mExtraWorkHourCountDialog.show(getSupportFragmentManager(), "edit_group_name");
            		}
            	}
            }
            break;
            case R.id.rl_lework_place:
                // Opens the map picker; its result arrives in onActivityResult under
                // REQUESR_PLACE, carrying the address and coordinates.
                Intent intent1 = new Intent(this, MapActivity.class);
                startActivityForResult(intent1, REQUESR_PLACE);
                break;
        }
    }

    /**
     * Shows the balance row in read-only form: the arrow and the secondary text are hidden, and
     * mTxtExchange holds the balance, for example "16小时" for time "16". Type 0 uses the 年假
     * wording, 1 the 奖励假 wording, and any other type the 调休 wording.
     */
    void setVacationDayNumView(int type,String time){
        mTiaoXiuDivider.setVisibility(View.VISIBLE);
        mTiaoXiuWrapper.setVisibility(View.VISIBLE);
        mTiaoXiuArrow.setVisibility(View.GONE);
        mTxtRemainder.setVisibility(View.GONE);

        mTxtExchange.setText(time+"小时");
        if (type == 0) {
            mTxtUnUser.setText("您的年假还剩");
        }else if (type == 1) {
            mTxtUnUser.setText("您的奖励假还剩");
        }else{
            mTxtUnUser.setText("您的调休还剩");
        }
    }
    /**
     * Fetches the remaining balance for one leave type id and hands it to setVacationDayNumView.
     * The type (0, 1 or 2) only picks the progress text and the label; any other type returns
     * before a request is made.
     */
    void getVacationDayNum(final int type,String leaveTypeId){
        if(type == 0){
            ProgressDialogUtils.showProgress("获取剩余年假天数...", false, this);
        }else if(type == 2){
            ProgressDialogUtils.showProgress("获取剩余调休天数...", false, this);
        }else if(type == 1){
            ProgressDialogUtils.showProgress("获取剩余奖励假天数...", false, this);
        }else{
            return;
        }
        // Only the token and leave_type_id are posted; the balance comes back as the leave_time
        // string.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("leave_type_id",leaveTypeId);
        HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.GET_REMAIN_TIME;
        httpHelperBean.isParse = true;
        httpHelperBean.isShowErrorCode = false;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                try {
                    // errorCode and jsonObjectDate are read from the same bean that was passed to
                    // the request. -1 stays silent here, while other non-zero codes go to
                    // ShowServiceMessage.
                    if (-1 == httpHelperBean.errorCode) {
                        // 解析出错

                    } else if (httpHelperBean.errorCode == 0) {// 正确无误
                        JSONObject  json = new JSONObject(httpHelperBean.jsonObjectDate);
                        String time = json.getString("leave_time");
                        setVacationDayNumView(type,time);

                    } else {
                        ShowServiceMessage.Show(ClockApplyActivity.this, httpHelperBean.errorCode + "");
                    }
                } catch (Exception e) {
                    // Any parse failure, including a missing leave_time key, ends in the generic
                    // service-error toast.
                    e.printStackTrace();
                    Toast.makeText(ClockApplyActivity.this, getResources().getString(R.string.error_service), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(ClockApplyActivity.this, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Decides what the 调休/倒休 row shows. If open, way and show are all 1, it loads counts through
     * getExtraWorkTime. If only open is 1, it loads the balance of the first 倒休 or 调休 type with
     * getVacationDayNum type 2. If open is not 1, it hides the row.
     */
    void getExchangeConfig() {
        ProgressDialogUtils.showProgress("获取调休券配置...", false, this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.GET_EXCHANGE_CONFIG;
        httpHelperBean.isParse = true;
        httpHelperBean.isShowErrorCode = false;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("zj", "GET_EXCHANGE_CONFIG response=" + responseInfo.result);
                try {
                    // Every branch hides the progress itself, except the one that chains into
                    // getExtraWorkTime, which shows its own message and hides it in its callbacks.
                    if (-1 == httpHelperBean.errorCode) {
                        // 解析出错
                        ProgressDialogUtils.hideProgress();

                    } else if (httpHelperBean.errorCode == 0) {// 正确无误
                        JSONObject jsonObject = new JSONObject(httpHelperBean.jsonObjectDate);
                        JSONObject configJsonObject = jsonObject.getJSONObject("exchange_config");
                        // A missing open, way or show key throws JSONException, which hides the
                        // progress and shows the service-error toast.
                        if (configJsonObject.getInt("open") == 1) {
                            if (configJsonObject.getInt("way") == 1 &&configJsonObject.getInt("show") == 1) {
                                getExtraWorkTime();
                            }else{
                            	ProgressDialogUtils.hideProgress();
                            	// Only the first match by name, in mLeaveTypes order, is used; if
                            	// no type matches, the row is left unchanged.
                            	for (int i = 0; i < mLeaveTypes.size(); i++) {
                            		LeaveType leaveType = mLeaveTypes.get(i);
            						if ("倒休".equals(leaveType.leave_type_name) || "调休".equals(leaveType.leave_type_name)) {
            							getVacationDayNum(2,leaveType.leave_type_id +"");
            							break;
                            		}
            					}
							}
                        }
                        else {
                            ProgressDialogUtils.hideProgress();
                            mTiaoXiuDivider.setVisibility(View.GONE);
                            mTiaoXiuWrapper.setVisibility(View.GONE);
                        }
                    } else {
                        ProgressDialogUtils.hideProgress();
                        ShowServiceMessage.Show(ClockApplyActivity.this, httpHelperBean.errorCode + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ProgressDialogUtils.hideProgress();
                    Toast.makeText(ClockApplyActivity.this, getResources().getString(R.string.error_service), Toast.LENGTH_SHORT).show();
                }
                
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(ClockApplyActivity.this, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Parses the counts into mExtraWorkRemainder with ExtraWorkRemainder.json, then redraws the
     * row through setExtraWorkView.
     */
    void getExtraWorkTime() {

        ProgressDialogUtils.showProgress("获取调休券中...", false, this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.GET_EXTRA_WORK;
        httpHelperBean.isParse = true;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                try {
                    if (-1 == httpHelperBean.errorCode) {
                        // 解析出错

                    } else if (httpHelperBean.errorCode == 0) {// 正确无误
                        String data = httpHelperBean.jsonObjectDate;
                        mExtraWorkRemainder = ExtraWorkRemainder.json(data);
                        setExtraWorkView();

                    } else {
                        ShowServiceMessage.Show(ClockApplyActivity.this, httpHelperBean.errorCode + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ClockApplyActivity.this, getResources().getString(R.string.error_service), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(ClockApplyActivity.this, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * When is_can_change is 0, shows a toast and hides the row. Otherwise the row gets its arrow
     * and the "去兑换" label that onClick checks, plus remain_total and can_change_total coloured via
     * Html.fromHtml; remain_total 3, for example, renders "未使用调休券3张" with the 3 in green.
     */
    private void setExtraWorkView() {
        if(mExtraWorkRemainder.is_can_change == 0){
            Toast.makeText(ClockApplyActivity.this,"管理员设置不可兑换调休券",Toast.LENGTH_SHORT).show();
            mTiaoXiuDivider.setVisibility(View.GONE);
            mTiaoXiuWrapper.setVisibility(View.GONE);
        }else{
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
     * Names come out in list order, so a dialog position maps straight back to an index in
     * mLeaveTypes. An empty list gives an empty array.
     */
    String[] getLeaveTypeArray() throws JSONException {
        String[] leavetTypeArray = new String[mLeaveTypes.size()];
        for (int i = 0; i < mLeaveTypes.size(); i++) {
            LeaveType leaveType = mLeaveTypes.get(i);
            leavetTypeArray[i] = leaveType.leave_type_name;
        }
        return leavetTypeArray;
    }

    /**
     * Appends the server's leave types to mLeaveTypes, sorted by ascending order; orders 3, 1, 2
     * come out as 1, 2, 3. It does not clear the list first and does not open the type dialog.
     */
    void getLeaveType() {
        ProgressDialogUtils.showProgress("获取请假类型中...", false, this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CLOCKING_LEAVE_TYPE;
        httpHelperBean.isParse = true;
        httpHelperBean.isShowErrorCode = false;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                try {
                    if (-1 == httpHelperBean.errorCode) {
                        // 解析出错

                    } else if (httpHelperBean.errorCode == 0) {// 正确无误
                        try {
                            JSONObject jsonObject = new JSONObject(httpHelperBean.jsonObjectDate);
                            String data = jsonObject.getString("leave_type");
                            List<LeaveType> list = LeaveType.json2List(data);
                            // If LeaveType.json2List returns null, the service-error toast appears
                            // and mLeaveTypes is left as it was.
                            if (list != null) {
                                Collections.sort(list, new Comparator<LeaveType>() {
									
									@Override
									public int compare(LeaveType a, LeaveType b) {
										// A negative result puts a first. Types with equal order
										// keep their server order, because Collections.sort is
										// stable.
										return a.order - b.order;
									}
								});
                                mLeaveTypes.addAll(list);
							} else {
                                Toast.makeText(ClockApplyActivity.this, getResources().getString(R.string.error_service), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        ShowServiceMessage.Show(ClockApplyActivity.this, httpHelperBean.errorCode + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(ClockApplyActivity.this, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Counts whole hours between mStartDate and mEndDate on the device, with no request.
     * Time.normalize(true) returns epoch millis, Joda builds local date-times from them, and
     * Hours.hoursBetween drops any remainder, so 09:00 to 11:45 gives 2.
     */
    void computeExtraHour() {
        ProgressDialogUtils.showProgress("计算加班时长", this);
        Time mStartTime = new Time();
        // Time.set takes epoch milliseconds and interprets them in the device's time zone.
        mStartTime.set(mStartDate);
        Time mEndTime = new Time();
        mEndTime.set(mEndDate);
        LocalDateTime localStartTime = new LocalDateTime(mStartTime.normalize(true));
        LocalDateTime localEndTime = new LocalDateTime(mEndTime.normalize(true));
        Hours betweenHour = Hours.hoursBetween(localStartTime, localEndTime);
        mLeaveHour = betweenHour.getHours();
        mTxtHourCount.setText(String.valueOf(mLeaveHour) + "小时");
        // The work above is synchronous, so a Handler hides the progress dialog 500 ms later;
        // there is no request callback to do it.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                ProgressDialogUtils.hideProgress();
            }
        }, 500);

    }

    /**
     * Asks the server for the duration of startTime to endTime. Leave also sends the chosen type
     * id, and business trips add action_typ "evection". leave_total_hour replaces mLeaveHour. In
     * leave mode with no type chosen, it shows a toast and sends nothing.
     */
    void computeLeaveHour() {
        HashMap<String, Object> params = new HashMap<>();
        // Both values are the "yyyy-MM-dd HH:mm" strings, not the millisecond fields.
        params.put("start_date", startTime);
        params.put("end_date", endTime);
        if (mFlag == 1) {
        	 if (mCurrentLeaveTypePosition == -1) {
             	ToastUtils.showShort(ClockApplyActivity.this, "请选择请假类型");
             	return;
 			}
            params.put("action_leave_type", String.valueOf(mLeaveTypes.get(mCurrentLeaveTypePosition).leave_type_id));
        }
        if (mFlag == 4) {
        	params.put("action_typ", "evection");
		}
        HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CLOCKING_GET_LEAVE_HOUR;
        httpHelperBean.isParse = true;
        httpHelperBean.isShowErrorCode = false;
        if (mFlag == 1) {
        	  ProgressDialogUtils.showProgress("计算请假时长", false, this);
		}else if (mFlag == 4) {
			 ProgressDialogUtils.showProgress("计算出差时长", false, this);
		}
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                try {
                    if (-1 == httpHelperBean.errorCode) {
                        // 解析出错

                    } else if (httpHelperBean.errorCode == 0) {// 正确无误
                        JSONObject jsonObject = new JSONObject(httpHelperBean.jsonObjectDate);
                        mLeaveHour = jsonObject.getInt("leave_total_hour");
                        Log.i("wz","----mLeaveHour="+mLeaveHour);
                        // In day mode hours are shown as whole 8-hour days, rounded down: 20 hours
                        // shows "2天" and 7 hours shows "0天". mLeaveHour stays in hours for submit.
                        if (GlobalVar.UserInfo.leave_time_show_type == 3&&(mFlag == 1||mFlag == 4)) {
                        	int leaveDay = mLeaveHour/8;
        					mTxtHourCount.setText(String.valueOf(leaveDay) + "天");
       					}else{
	                        mTxtHourCount.setText(String.valueOf(mLeaveHour) + "小时");
	                    }

                    } else {
                        ShowServiceMessage.Show(ClockApplyActivity.this, httpHelperBean.errorCode + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body or a missing leave_total_hour shows the service-error toast
                    // and leaves the earlier mLeaveHour in place.
                    Toast.makeText(ClockApplyActivity.this, R.string.toast_service_error, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(ClockApplyActivity.this, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Checks in three passes and stops with a toast at the first failure: the reason text for
     * flags 1, 2, 4 and 5; the type for 1 and 2, or both dates for 4; then a zero duration for 1
     * and 2. Flags 4 and 5 never fail on duration here.
     */
    private boolean checkForm() {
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
        }else if (mFlag == 5) {
        	if (TextUtils.isEmpty(mEditContent.getText())) {
        		Toast.makeText(this, "请填写外勤理由", Toast.LENGTH_SHORT).show();
        		return false;
        	}
        }else if (mFlag == 4) {
        	if (TextUtils.isEmpty(mEditContent.getText())) {
        		Toast.makeText(this, "请填写出差理由", Toast.LENGTH_SHORT).show();
        		return false;
        	}
        }
        
        // The type check reads the displayed name, which is filled only after a choice in the type
        // dialog.
        if (mFlag == 1) {
        	 if (TextUtils.isEmpty(mTxtTypeName.getText())) {
                 Toast.makeText(ClockApplyActivity.this, "请选择请假类型", Toast.LENGTH_SHORT).show();
                 return false;
             }
		}else if (mFlag == 2) {
			if (TextUtils.isEmpty(mTxtTypeName.getText())) {
				Toast.makeText(this, "请选择加班类型", Toast.LENGTH_SHORT).show();
				return false;
			}
		}else if (mFlag == 4) {
			if (TextUtils.isEmpty(mTxtStartdate.getText()) || TextUtils.isEmpty(mTxtEnddate.getText())) {
					
				Toast.makeText(this, "请选择出差时间", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
        
		
        // For leave, a zero duration with both dates filled is reported as a wrong range;
        // otherwise it is reported as missing dates.
        if (mLeaveHour == 0) {
        	if (mFlag == 1) {
        		if (!TextUtils.isEmpty(mTxtStartdate.getText())&&!TextUtils.isEmpty(mTxtEnddate.getText())) {
        			Toast.makeText(ClockApplyActivity.this, "请假时间错误", Toast.LENGTH_SHORT).show();
        			return false;
				}else{
        			Toast.makeText(ClockApplyActivity.this, "请选择请假时间", Toast.LENGTH_SHORT).show();
        			return false;
        		}
			}else if (mFlag == 2) {
				Toast.makeText(this, "请填写加班时长", Toast.LENGTH_SHORT).show();
				return false;
			}
        }
        return true;
    }

    /**
     * Builds one request for CLOCKING_CREATE_DO from the form state. It relies on checkForm having
     * passed, which for leave means a type has been chosen.
     */
    void submit() {
        ProgressDialogUtils.showProgress("提交中...", false, this);

        // The coordinates from the map picker are converted with PointConvertUtil; index 1 of the
        // result is sent as latitude and index 0 as longitude.
        double bd_09[]= PointConvertUtil.convert2BD(longitude, latitude);
       
        HashMap<String, Object> params = new HashMap<>();

        // With no images, the extra_file parameter is left out entirely.
        if (mUploadBeans == null || mUploadBeans.size() == 0) {

        } else {
            JSONArray uploadArray = new JSONArray();
            for (int i = 0; i < mUploadBeans.size(); i++) {
                UploadBean uploadBean = mUploadBeans.get(i);
                // A single image that is waiting, uploading or failed aborts the whole submit and
                // hides the progress; the user has to wait or delete it.
                if (uploadBean.uploadStatus != UploadStatus.SUCCESS) {
                    Toast.makeText(this, "请等待图片上传完成,或者删除正在上传的图片!", Toast.LENGTH_SHORT).show();
                    ProgressDialogUtils.hideProgress();
                    return;
                }
                // extra_file is a JSON array of the return_info objects from the upload endpoint,
                // in grid order.
                uploadArray.put(uploadBean.return_info);
            }
            params.put("extra_file", uploadArray.toString());
        }

        
        params.put("action_start_time", startTime);
        params.put("action_end_time", endTime);
        params.put("action_type_id", String.valueOf(mFlag));
        // Only field work sends coordinates and an address. Until a place is picked, latitude and
        // longitude hold 0.0 before conversion and address is empty.
        if(mFlag ==5){
        	params.put("latitude", ""+String.valueOf(bd_09[1]));
	        params.put("longitude", ""+String.valueOf(bd_09[0]));
	        params.put("address", address);
	        Log.i("wz", "----latitude-" + latitude+"----longitude-"+longitude);
        }
        if (mFlag == 4) {
        	// For business trips the typed destination is sent as action_child_type_intro, and it
        	// also overwrites the address field.
        	address = tv_outwork_address.getText().toString();
        	params.put("action_child_type_intro", address);
		}
        // A zero duration is left out rather than sent as "0".
        if ((mFlag == 1||mFlag == 2||mFlag==4)&&mLeaveHour!=0) {
        	params.put("action_run_time", String.valueOf(mLeaveHour));
		}
        
        if (mFlag == 1) {
            params.put("action_child_type_id", ""+mLeaveTypes.get(mCurrentLeaveTypePosition).leave_type_id);
            if (dayBean != null && hourBean != null) {
                params.put("day", dayBean.name == null ? "0" : dayBean.name);
                params.put("hour", hourBean.name == null ? "0" : hourBean.name);
            }
        } else if (mFlag == 2) {
            // The overtime type is sent as the position plus one; 节假日 at index 2 sends "3".
            params.put("action_child_type_id", ""+String.valueOf(mCurrentLeaveTypePosition + 1));
        }

        params.put("content", mEditContent.getText().toString());
        HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CLOCKING_CREATE_DO;
        httpHelperBean.isParse = true;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                // A null response or null body counts as a service error.
                if (responseInfo != null && responseInfo.result != null) {
                    try {
                        if (-1 == httpHelperBean.errorCode) {
                            // 解析出错
                        } else if (httpHelperBean.errorCode == 0) {// 正确无误
                            Toast.makeText(ClockApplyActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            // One "action_clock_refresh" broadcast, tagged by flag, tells
                            // listeners which list changed; field work also sends
                            // "upadte_list_appication" through BroadcastUtils. The screen closes
                            // only on errorCode 0.
                            Intent intent = new Intent("action_clock_refresh");
                            if (mFlag == 1) {
                                intent.putExtra("tag", "leave_refresh");
                            } else if (mFlag == 2) {
                                intent.putExtra("tag", "extra_refresh");
                            } else if (mFlag == 3) {
                                intent.putExtra("tag", "audit_refresh");
                            }else if (mFlag == 4) {
                            	 intent.putExtra("tag", "cucai_refresh");
							}else if (mFlag == 5) {
								intent.putExtra("tag", "legwork_refresh");
								BroadcastUtils.sendBrodcast(ClockApplyActivity.this,"upadte_list_appication",null);
							}
                            sendBroadcast(intent);
                            ClockApplyActivity.this.finish();
                            

                    		
                        } else {
                            ShowServiceMessage.Show(ClockApplyActivity.this, httpHelperBean.errorCode + "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ClockApplyActivity.this, R.string.toast_service_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ClockApplyActivity.this, R.string.toast_service_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(ClockApplyActivity.this, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * onActivityResult sets these from the map result, and only submit reads them.
     */
    private double latitude;
    private double longitude;
    private String address="";
    private MapResultBean mPoiItem;
    /**
     * While fewer than nine images exist, the grid's last tile is the add tile (view type 1);
     * every other tile is an image (type 0).
     */
    @Override
    protected void initListener() {
        mUploadImgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int itemType = mUploadImgAdapter.getItemViewType(position);
                if (itemType == 1) {
                    if (SDCardUtils.isExistExternalStore()) {
                        // max_select_count is 9 minus the images already listed, so 3 chosen
                        // allows 6 more. Without external storage, only a toast appears.
                        Intent intent = new Intent(ClockApplyActivity.this, MultiImageSelectorActivity.class);
                        // 是否显示调用相机拍照
                        intent.putExtra("show_camera", true);
                        // 设置最多可选数量
                        intent.putExtra("max_select_count", 9 - mUploadBeans.size());
                        // 选择模式
                        intent.putExtra("select_count_mode", 1);
                        startActivityForResult(intent, REQUEST_IMAGE);
                        overridePendingTransition(R.anim.translate_from_bottom_in, R.anim.alpha_out);
                    } else {
                        Toast.makeText(ClockApplyActivity.this, "没有检测到sd卡, 不能发送图片", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    UploadBean uploadBean = mUploadBeans.get(position);
                    // Tapping an image opens the gallery only after its upload has succeeded,
                    // because file_url is set in UploadCallback.onSuccess.
                    if (uploadBean.file_url != null && uploadBean.file_url.length() != 0) {
                        Intent intent = new Intent(ClockApplyActivity.this, GalleryActivity.class);
                        ArrayList<String> imgs = new ArrayList<>();
                        imgs.add(uploadBean.file_url);
                        intent.putExtra("img_list", imgs);
                        startActivity(intent);
                    }
                }
            }
        });

    }

    /**
     * Starts the upload for one compressed file. The status is WAITING until
     * UploadCallback.onStart marks it UPLOADING, and action_id is sent as "0". The path is
     * recorded in mPath so onDestroy deletes the file.
     */
    void uploadImages(UploadBean uploadBean) {
        String path = uploadBean.path;
        uploadBean.uploadStatus = UploadStatus.WAITING;
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("action_id", "0");
        params.put("file", new File(path));
        HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CLOCKING_FILE_UPLOAD_DO;
        httpHelperBean.isParse = true;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new UploadCallback(uploadBean, httpHelperBean));
        mPath.add(path);
    }
    /**
     * The compressed cache files created for upload. onDestroy deletes each one, including files
     * whose images were removed from the grid.
     */
    private List<String> mPath = new ArrayList<>();

    /**
     * Follows one bean through its upload: onStart sets UPLOADING, onLoading updates progress,
     * onSuccess sets SUCCESS and fills return_info and file_url, and onFailure sets FAILURE. An
     * error code in onSuccess leaves the status at UPLOADING, so submit keeps refusing.
     */
    class UploadCallback extends RequestCallBack<String> {
        String path;
        UploadBean uploadBean;
        HttpHelperBean httpHelperBean;

        public UploadCallback(UploadBean uploadBean, HttpHelperBean httpHelperBean) {
            this.uploadBean = uploadBean;
            this.httpHelperBean = httpHelperBean;
        }

        @Override
        public void onStart() {
            super.onStart();
            Log.i("zj", "onStart -> " + path);
            uploadBean.uploadStatus = UploadStatus.UPLOADING;

        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            super.onLoading(total, current, isUploading);
            // The fraction of bytes sent, times 100: 512 of 2048 gives 25.0. A total of 0 yields
            // NaN or Infinity in double arithmetic rather than an exception.
            double progress = (double) current * 1.0 / total;
            uploadBean.progress = progress * 100;
            LogUtils.erroLog("uploadBean.progress---", uploadBean.progress + "");
            mUploadImgAdapter.notifyDataSetChanged();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            try {
                if (-1 == httpHelperBean.errorCode) {
                    // 解析出错
                } else if (httpHelperBean.errorCode == 0) { // 没有错误返回

                    LogUtils.erroLog("uploadBean.progress---success", uploadBean.progress + "");
                    uploadBean.progress = 100;
                    if (uploadBean.progress == 100) {
                        uploadBean.uploadStatus = UploadStatus.SUCCESS;
                        // The nested return_info object is kept as-is on the bean; submit later
                        // collects it into extra_file.
                        JSONObject returnObject = new JSONObject(httpHelperBean.jsonObjectDate);
                        returnObject = returnObject.getJSONObject("return_info");
                        uploadBean.return_info = returnObject;
                        String file_url = uploadBean.return_info.getString("file_url");
                        // A relative file_url gets HttpAddress.GL_ADDRESS in front, so
                        // "upload/a.jpg" becomes GL_ADDRESS + "upload/a.jpg"; a URL that starts
                        // with "http" is kept unchanged.
                        if (!file_url.startsWith("http")) {
                            file_url = HttpAddress.GL_ADDRESS + file_url;
                        }
                        uploadBean.file_url = file_url;
                    } else {
                        uploadBean.uploadStatus = UploadStatus.FAILURE;
                    }
                    mUploadImgAdapter.notifyDataSetChanged();
                } else {
                    ShowServiceMessage.Show(ClockApplyActivity.this, httpHelperBean.errorCode + "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(ClockApplyActivity.this, R.string.toast_service_error, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(HttpException e, String s) {
            // A failed bean stays in the grid as FAILURE, and submit refuses until it is deleted.
            uploadBean.uploadStatus = UploadStatus.FAILURE;
            mUploadImgAdapter.notifyDataSetChanged();
            Toast.makeText(ClockApplyActivity.this, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * EventBus calls this on the main thread for any ExtraWorkRemainder posted to the default bus
     * while the screen is registered (from initVariable to onDestroy). It replaces the stored
     * counts and redraws the row.
     */
    public void onEventMainThread(ExtraWorkRemainder remainder) {
        mExtraWorkRemainder = remainder;
        setExtraWorkView();
    }

    /**
     * Results other than RESULT_OK are ignored for both request codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE: {
                    // The selector returns local paths under "select_result"; a null or empty list
                    // adds nothing.
                    ArrayList<String> selectPhotos = data.getStringArrayListExtra("select_result");
                    if (selectPhotos != null && selectPhotos.size() != 0) {
                        for (int i = 0; i < selectPhotos.size(); i++) {
                            // Each selected photo is compressed into the cache directory, under a
                            // name made of the current time in milliseconds plus ".jpg".
                            String path = StorageUtils.getCacheDirectory(this).getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
                            Log.i("zj", "path=" + path);
                            ImUtils.compressImage(selectPhotos.get(i), path);
                            UploadBean uploadBean = new UploadBean(path);
                            // Each bean is added to the list before its upload starts, so progress
                            // callbacks find it in the grid; one redraw follows the loop.
                            mUploadBeans.add(uploadBean);
                            uploadImages(uploadBean);
                        }
                        mUploadImgAdapter.notifyDataSetChanged();
                    }
                }
                break;
                // 选择外勤地址
                case REQUESR_PLACE:
                    // The map result's address is shown in the place row, and its latitude and
                    // longitude are stored for submit.
                    mPoiItem = data.getParcelableExtra("poi");
                    address = mPoiItem.getAddress();
                    tv_legwork_address.setText(address);
                    latitude = mPoiItem.getLatitude();
                    longitude = mPoiItem.getLongitude();
                    break;
            }


        }
    }

    /**
     * Fills the date and time texts from the range set in initVariable; in day mode that range
     * already holds 09:00 and 18:00. It then shows or hides rows by flag and mode. For leave,
     * types are fetched now so the type dialog can open on the first tap.
     */
    @Override
    protected void initData() {
        mUploadImgGridView.setAdapter(mUploadImgAdapter);

        mTxtStartdate.setText((DateUtils.getStringDate(mStartDate, "yyyy-MM-dd")));
        mTxtStarttime.setText((DateUtils.getStringDate(mStartDate, "HH:mm")));
        mTxtEnddate.setText((DateUtils.getStringDate(mEndDate, "yyyy-MM-dd")));
        mTxtEndtime.setText((DateUtils.getStringDate(mEndDate, "HH:mm")));

        if (mFlag == 1) {
            getLeaveType();
        }
        // The right arrow marks the duration row as tappable, matching onClick's handling of flags
        // 2 and 4; day mode hides it again below.
        if (mFlag == 2 || mFlag == 4) {
			image_arrow_right.setVisibility(View.VISIBLE);
		}else{
			image_arrow_right.setVisibility(View.GONE);
		}
        // Day mode for leave and business trips hides the clock times and the arrow;
        // elastic_clock_content_tv is shown for leave only.
        if(GlobalVar.UserInfo.leave_time_show_type == 3&&(mFlag == 1 || mFlag == 4)){
            if (mFlag == 1) {
            	elastic_clock_content_tv.setVisibility(View.VISIBLE);
			}
            mTxtStarttime.setVisibility(View.GONE);
            mTxtEndtime.setVisibility(View.GONE);
            image_arrow_right.setVisibility(View.GONE);
            mTxtHourCount.setText("1天");
            if (mFlag == 4) {
                computeLeaveHour();
            }
        }else {
            mTxtHourCount.setText("1小时");
        }
    }

    @Override
    protected void initView() {
    }

    /**
     * Sets the flag, registers with EventBus and builds the initial range from the saved start or
     * the current time; initData and setActionBarTitle read what is set here.
     */
    @Override
    protected void initVariable() {
        EventBus.getDefault().register(this);

        // Without the extra, the flag defaults to leave (1).
        mFlag = getIntent().getIntExtra("action_type_id", 1);
        // A saved start that is positive wins. onDestroy writes 0, so a new screen after a closed
        // one starts from the current time.
        startTimeLong = UserPreferenceUtil.getInstance().getTimeKey(this);
        if (startTimeLong > 0) {
        	mStartDate = startTimeLong;
        }else{
            mStartDate = System.currentTimeMillis();
        }
        // 结束时间默认为开始时间后一小时
        mEndDate = mStartDate + 60 * 60 * 1000;
        // Matches the default one-hour span, so checkForm passes without a recompute. initData
        // shows it as "1小时", or "1天" in day mode, where a business trip recomputes it.
        mLeaveHour = 1;
        startTime  = DateUtils.getStringDate(mStartDate, "yyyy-MM-dd HH:mm");
        endTime	   = DateUtils.getStringDate(mEndDate, "yyyy-MM-dd HH:mm");
        // Day mode pins the range to 09:00 on the start day and 18:00 on the end day, then
        // re-parses both millisecond values. A start at 23:30 puts the default end on the next
        // day, so the range runs from 09:00 that day to 18:00 the next.
        if(GlobalVar.UserInfo.leave_time_show_type == 3&&(mFlag == 1||mFlag == 4)){
        	 startTime	= DateUtils.getStringDate(mStartDate, "yyyy-MM-dd")+" 09:00";
        	 endTime	= DateUtils.getStringDate(mEndDate, "yyyy-MM-dd")+" 18:00";
        	 mStartDate = DateUtils.getStringToTime(startTime);
             mEndDate = DateUtils.getStringToTime(""+endTime);
		}
        // Only leave requests fill day365 and hour8.
        if (mFlag == 1) {
        	CrmCustomerUtils.getInstance().setDayHour(day365, hour8);
		}
    }

    /**
     * The back arrow goes through onBackPressed, so it gets the same exit animation.
     */
    @Override
    protected void onActionBarLeftClick() {
        onBackPressed();
    }

    /**
     * The slide-out transition is applied after super.onBackPressed starts finishing the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitionUtils.slideHorizontalExit(this);
    }

    /**
     * Submits only when checkForm passes; checkForm shows its own toast when it fails.
     */
    @Override
    protected void onOptionsMenu1Click() {
        if (checkForm()) {
            submit();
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

    /**
     * Adapts labels and rows to the flag. Leave and overtime rename the type and duration rows;
     * business trips hide the type row and show the destination field; field work hides the type
     * and duration rows and shows the map place row. Other flags keep the layout defaults.
     */
    @Override
    protected void setActionBarTitle(TextView mTxtTitle) {

        switch (mFlag) {
            case 1: {
                mTxtTitle.setText("请假申请");
                mTxtTypeTitle.setText("请假类型");
                mTxtHourCountTitle.setText("请假时长");
            }
            break;
            case 2:
                mTxtTitle.setText("加班申请");
                mTxtTypeTitle.setText("加班类型");
                mTxtHourCountTitle.setText("加班时长");
                mEditContent.setHint("请输入加班理由");

                break;
            case 4:
                mTxtTitle.setText("出差申请");
                mEditContent.setHint("请输入出差理由");
                mTypeWrapper.setVisibility(View.GONE);
                mTypeDivider.setVisibility(View.GONE);
                mTxtHourCountTitle.setText("出差时长");
                rl_outwork_place.setVisibility(View.VISIBLE);
                break;
            case 5:
                mTxtTitle.setText("外勤申请");
                mEditContent.setHint("请输入外勤理由");
                mCountHourWrapper.setVisibility(View.GONE);
                mTypeWrapper.setVisibility(View.GONE);
                mTypeDivider.setVisibility(View.GONE);
                mTimeCountDivider.setVisibility(View.GONE);
                mTimeCountTopDivider.setVisibility(View.GONE);
                v_place_divider.setVisibility(View.VISIBLE);
                rl_lework_place.setVisibility(View.VISIBLE);
                tv_legwork_place.setText("外勤地点");
                tv_legwork_address.setHint("请选择外勤地点");
                
                break;
        }
    }

    /**
     * Renders mUploadBeans plus a trailing add tile while fewer than nine images exist. 0 images
     * give 1 tile; 3 give 4, with the add tile at position 3; 9 give 9 with no add tile.
     */
    private BaseAdapter mUploadImgAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            if (mUploadBeans == null || mUploadBeans.size() == 0) {
                return 1;
            }
            return mUploadBeans.size() < 9 ? (mUploadBeans.size() + 1) : mUploadBeans.size();
        }

        // Valid only for image positions; the add tile's position equals the list size and has no
        // bean.
        @Override
        public UploadBean getItem(int position) {
            return mUploadBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        // Type 1 is the add tile: the only tile when the list is empty, or the last position when
        // the list is not full. With nine images every position is type 0.
        @Override
        public int getItemViewType(int position) {
            int count = getCount();
            if (mUploadBeans == null || mUploadBeans.size() == 0 || ((mUploadBeans.size() != 9) && (position >= count - 1)))
                return 1;
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int viewType = getItemViewType(position);
            // Both view types share one layout, so a recycled view of either type is reused once
            // the shared and per-type settings below are applied again.
            if (convertView == null) {
                convertView = LayoutInflater.from(ClockApplyActivity.this).inflate(R.layout.clock_apply_upload_, parent, false);
            }
            SquareProgressBar imageView = (SquareProgressBar) ViewHolderUtils.get(convertView, R.id.img);
            ImageView imgDel = (ImageView) ViewHolderUtils.get(convertView, R.id.img_del);
            // Color and width are reset on every bind, so a recycled tile carries nothing over
            // from its previous position.
            imageView.setColor("#C9C9C9");
            imageView.setWidth(0);

            switch (viewType) {
                case 0: {
                    imgDel.setVisibility(View.VISIBLE);
                    final UploadBean uploadBean = getItem(position);
                    imgDel.setOnClickListener(new DelImageListener(uploadBean));
                    // Shows the local compressed file, not the uploaded URL, with the progress
                    // overlay taken from uploadBean.progress.
                    BaseApplication.getImageLoader().displayImage("file://" + uploadBean.path, imageView.getImageView(), BaseApplication.getImageOptions(R.drawable.im_image_loading));
                    imageView.setProgress(uploadBean.progress);
                    imageView.showProgress(true);
                    PercentStyle percentStyle = new PercentStyle(Paint.Align.CENTER, DisplayUtil.dip2px(ClockApplyActivity.this, 22), true);
                    percentStyle.setTextColor(Color.WHITE);
                    imageView.setPercentStyle(percentStyle);
                }
                break;
                case 1:
                    imageView.setImage(R.drawable.icon_add_image);
                    imgDel.setVisibility(View.GONE);
                    break;
            }
            return convertView;
        }

        // Removes one bean from the list and redraws. Its file path stays in mPath, so onDestroy
        // still deletes the file.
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

    /**
     * Resets the saved start to 0 so the next screen begins from the current time, unregisters
     * from EventBus to match initVariable, and deletes every compressed file recorded by
     * uploadImages.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserPreferenceUtil.getInstance().writeTimeKey(this,0);
        EventBus.getDefault().unregister(this);
        if (mPath != null) {
            for (int i = 0; i < mPath.size(); i++) {
                new File(mPath.get(i)).delete();
            }
        }
    }
    /**
     * The "yyyy-MM-dd HH:mm" range that is sent to the server and compared when times are picked;
     * selectStart and selectEnd keep it in step with mStartDate and mEndDate.
     */
    private  String startTime = "";
    private String endTime = "";
    /**
     * Day mode for leave and business trips uses popDayYear; every other case uses popTimeYear.
     * startOrEnd is "start" for the start row, and any other value means the end.
     */
    private void elasticValue(String startOrEnd) {
            if (GlobalVar.UserInfo.leave_time_show_type == 3&&(mFlag == 1||mFlag == 4)) {
                popDayYear(startOrEnd);
            } else {
                popTimeYear(startOrEnd);
            }
    }
    /**
     * Creates a new picker on each call, preset to the current start or end millis and shown from
     * that row; the result goes to selectStart or selectEnd.
     */
    private void popTimeYear(final String startOrEnd) {
        final PopYearMonthDayHourMinHelper mStartTimeHelper = new PopYearMonthDayHourMinHelper(ClockApplyActivity.this,false);
        mStartTimeHelper.setOnClickOkListener(new PopYearMonthDayHourMinHelper.OnClickOkListener() {
            @Override
            public void returnDate(String time, Date date, int year, int month, int day) {
                if (startOrEnd.equals("start")) {
                    selectStart(date);
                } else {
                    selectEnd(date);
                }
            }
        });
        if (startOrEnd.equals("start")) {
            mStartTimeHelper.setTime(mStartDate);
            mStartTimeHelper.show(findViewById(R.id.start_datetime_picker));
        } else {
            mStartTimeHelper.setTime(mEndDate);
            mStartTimeHelper.show(findViewById(R.id.end_datetime_picker));
        }
    }
    private void popTime(final String startOrEnd) {
        final PopMonthDayHourMinHelper mStartTimeHelper = new PopMonthDayHourMinHelper(ClockApplyActivity.this);
        mStartTimeHelper.setOnClickOkListener(new PopMonthDayHourMinHelper.OnClickOkListener() {
            @Override
            public void returnDate(String time, Date date, int year, int month, int day, int hour, int min) {
                if (startOrEnd.equals("start")) {
                    selectStart(date);
                } else {
                    selectEnd(date);
                }
            }
        });
        if (startOrEnd.equals("start")) {
            mStartTimeHelper.setTime(mStartDate);
            mStartTimeHelper.show(findViewById(R.id.start_datetime_picker));
        } else {
            mStartTimeHelper.setTime(mEndDate);
            mStartTimeHelper.show(findViewById(R.id.end_datetime_picker));
        }
    }

    /**
     * Uses the same helper as popTimeYear, built with true. The results pass through selectStart
     * and selectEnd, which pin the times to 09:00 and 18:00 in day mode.
     */
    private void popDayYear(final String startOrEnd) {
        final PopYearMonthDayHourMinHelper popYearMonthDayHelper = new PopYearMonthDayHourMinHelper(ClockApplyActivity.this,true);
        popYearMonthDayHelper.setOnClickOkListener(new PopYearMonthDayHourMinHelper.OnClickOkListener() {
            @Override
            public void returnDate(String time, Date date, int year, int month, int day) {
                if (startOrEnd.equals("start")) {
                    selectStart(date);
                } else {
                    selectEnd(date);
                }
            }
        });
        if (startOrEnd.equals("start")) {
            popYearMonthDayHelper.setTime(mStartDate);
            popYearMonthDayHelper.show(findViewById(R.id.start_datetime_picker));
        } else {
            popYearMonthDayHelper.setTime(mEndDate);
            popYearMonthDayHelper.show(findViewById(R.id.end_datetime_picker));
        }
    }

    private void popDay(final String startOrEnd) {
        final PopYearMonthDayHelper popYearMonthDayHelper = new PopYearMonthDayHelper(ClockApplyActivity.this);
        popYearMonthDayHelper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {
            @Override
            public void returnDate(String time, Date date, int year, int month, int day) {
                if (startOrEnd.equals("start")) {
                    selectStart(date);
                } else {
                    selectEnd(date);
                }
            }
        });
        if (startOrEnd.equals("start")) {
            popYearMonthDayHelper.setTime(mStartDate);
            popYearMonthDayHelper.show(findViewById(R.id.start_datetime_picker));
        } else {
            popYearMonthDayHelper.setTime(mEndDate);
            popYearMonthDayHelper.show(findViewById(R.id.end_datetime_picker));
        }
    }
    /**
     * Applies a new start; in day mode its time is forced to 09:00.
     */
    private void selectStart(Date date) {
        String start = DateUtils.formatDay(date, "yyyy-MM-dd HH:mm");
        if(GlobalVar.UserInfo.leave_time_show_type == 3&&(mFlag == 1||mFlag == 4)){
            start = DateUtils.formatDay(date, "yyyy-MM-dd")+" 09:00";
        }
        // When comPareTime(start, endTime) holds, the end is reset to one hour after the new
        // start, or to 18:00 of the start day in day mode, and both rows are redrawn. Otherwise
        // only the start changes and the old end stays. Either way the duration is recomputed for
        // flags 1, 2 and 4.
        if (ClockUtils.comPareTime(start, endTime)) {
            mStartDate = DateUtils.getStringToTime("" + start);
            startTime = start;
            mTxtStartdate.setText(DateUtils.formatDay(date, "yyyy-MM-dd"));
            mTxtStarttime.setText(DateUtils.formatDay(date, "HH:mm"));

            // 结束时间默认为开始时间后一小时
            mEndDate = mStartDate + 60 * 60 * 1000;
            endTime	   = DateUtils.getStringDate(mEndDate, "yyyy-MM-dd HH:mm");
            if(GlobalVar.UserInfo.leave_time_show_type == 3&&(mFlag == 1||mFlag == 4)){
                endTime = DateUtils.formatDay(date, "yyyy-MM-dd")+" 18:00";
                mEndDate = DateUtils.getStringToTime("" + endTime);
            }
            mTxtEnddate.setText((DateUtils.getStringDate(mEndDate, "yyyy-MM-dd")));
            mTxtEndtime.setText((DateUtils.getStringDate(mEndDate, "HH:mm")));
            if(GlobalVar.UserInfo.leave_time_show_type == 1){

            }else if(GlobalVar.UserInfo.leave_time_show_type == 3){

            }
            if (mFlag == 1||mFlag==4) {
                computeLeaveHour();
            } else if (mFlag == 2) {
                computeExtraHour();
            }

        } else {
        	// In this branch mStartDate comes from the picked Date; in day mode it is re-parsed
        	// from the 09:00 string so the stored instant matches startTime.
        	mStartDate = date.getTime();
            startTime = start;
            if(GlobalVar.UserInfo.leave_time_show_type == 3&&(mFlag == 1||mFlag == 4)){
                mStartDate = DateUtils.getStringToTime("" + start);
                startTime = DateUtils.formatDay(date, "yyyy-MM-dd")+" 09:00";
            }
            mTxtStartdate.setText(DateUtils.timeToDate(mStartDate, "yyyy-MM-dd"));
            mTxtStarttime.setText(DateUtils.timeToDate(mStartDate, "HH:mm"));
            if (mFlag == 1||mFlag==4) {
                computeLeaveHour();
            } else if (mFlag == 2) {
                computeExtraHour();
            }
            if(GlobalVar.UserInfo.leave_time_show_type == 1){

            }else if(GlobalVar.UserInfo.leave_time_show_type == 3){

            }
        }
        // Saved for initVariable to read on the screen's next start; onDestroy resets it to 0.
        UserPreferenceUtil.getInstance().writeTimeKey(this,mStartDate);

    }

    /**
     * Applies a new end, forced to 18:00 in day mode. When comPareTime(startTime, end) holds, the
     * choice is rejected with a toast and nothing changes. Otherwise the end fields and rows
     * update and the duration is recomputed.
     */
    private void selectEnd(Date date) {
        String end = DateUtils.formatDay(date, "yyyy-MM-dd HH:mm");
        if(GlobalVar.UserInfo.leave_time_show_type == 3&&(mFlag == 1||mFlag == 4)){
            end = DateUtils.formatDay(date, "yyyy-MM-dd") + " 18:00";
        }
        if (ClockUtils.comPareTime(startTime, end)) {
            Toast.makeText(this, "结束时间不能早于开始时间", Toast.LENGTH_SHORT).show();
        } else {
            // Parsed with an explicit pattern that matches the string built above.
            mEndDate = DateUtils.getStringToTime(""+end, "yyyy-MM-dd HH:mm");
            endTime = end;
            mTxtEnddate.setText(DateUtils.getStringDate(mEndDate, "yyyy-MM-dd"));
            mTxtEndtime.setText(DateUtils.getStringDate(mEndDate, "HH:mm"));
            if (mFlag == 1||mFlag==4) {
                computeLeaveHour();
            } else if (mFlag == 2) {
                computeExtraHour();
            }

        }
        if(GlobalVar.UserInfo.leave_time_show_type == 1){

        }else if(GlobalVar.UserInfo.leave_time_show_type == 3){

        }
    }

    @Override
    protected int getContentView() {
        return R.layout.clock_apply_layout;
    }
}
