/*
 * A fragment form for creating a CRM check-in record of one of four types and posting it to the
 * server. Tapping a row opens a type list dialog, a customer search, a map place picker or a
 * year-month-day popup. Customer and map results come back through onActivityResult and fill
 * mCrmCustomerBean, lat, lng and the address text; picking a customer also loads its stored
 * address through getDetailData. The next button runs checkForm, whose required fields depend on
 * mCurrentTypeIndex, and then submit. submit either opens the submit screen and resets the form
 * for a same-day record, or finishes the host activity. Views are bound in onCreateView before
 * initVariable writes to them, and unbound in onDestroyView.
 */
package cn.com.pelrovio.projectk.act.crm.checkin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.crm.checkin.CRMClientCheckinSubmitActivity;
import cn.com.pelrovio.projectk.act.crm.checkin.bean.CRMClientRecordBean;
import cn.com.pelrovio.projectk.act.crm.customer.CrmCustomerBean;
import cn.com.pelrovio.projectk.act.crm.customer.CrmCustomerDetailBean;
import cn.com.pelrovio.projectk.act.crm.customer.SeachCrmCustomerActivity;
import cn.com.pelrovio.projectk.act.im.ListDialogFragment;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.map.MapActivity;
import cn.com.pelrovio.projectk.act.map.MapResultBean;
import cn.com.pelrovio.projectk.act.schedule.DatePickerDialog;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.pelrovio.projectk.util.PointConvertUtil;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.lanlalia.date.util.PopYearMonthDayHelper;

import java.util.Date;
import java.util.HashMap;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class NewCRMCheckinRecordFragment extends Fragment {


    public static final String DATEPICKER_TAG = "datepicker";

    /**
     * Request code for the map picker. It has the same value as LOCATION_REQUEST_CODE, which is
     * the constant onActivityResult matches, so both names reach the same case.
     */
    public static final int REQUEST_LOCATION = 9;

    /**
     * Last place returned by the map picker; its coordinates are converted before being copied
     * into lat and lng.
     */
    private MapResultBean mPoiItem;

    /**
     * Latitude and longitude sent with the record. They come from a converted map pick or from a
     * chosen customer's stored coordinates, whichever arrived last, and a same-day submit resets
     * them to 0.
     */
    private double lat;

    private double lng;

    public static final int SELECT_REQUEST_CODE = 2;

    /**
     * Labels for the four record types. The index into this array is mCurrentTypeIndex, and the
     * server type_id is that index plus one, so index 2 sends 3.
     */
    public static final String[] TYPE = new String[]{"到客户公司商谈", "约客户就餐", "参加市场活动", "其他商务活动"};
    public static final int LOCATION_REQUEST_CODE = 9;

    /**
     * Selected type, 0 to 3, starting at 0. It decides which rows are shown, which fields
     * checkForm requires, and whether submit sends client_id or title.
     */
    private int mCurrentTypeIndex;

    /**
     * Chosen meeting date; only its yyyy-MM-dd part is ever shown or sent. It starts as the
     * current time at a fixed UTC+8 offset.
     */
    private LocalDateTime mMeetTime;

    /**
     * The day the form was opened, at UTC+8. submit compares mMeetTime's year, month and day with
     * it to choose between opening the submit screen and closing.
     */
    private LocalDateTime mToday;

    /**
     * Customer chosen through the search screen; it stays null until then and after a same-day
     * submit, and checkCustomer rejects types 0 and 1 while it is null.
     */
    private CrmCustomerBean mCrmCustomerBean;

    private Activity mActivity;

    /**
     * action_id returned by the last successful create, passed on in the record bean.
     */
    private String mActionId;

    @Bind(R.id.txt_type_name)
    TextView txtTypeName;
    @Bind(R.id.txt_choose_date_title)
    TextView txtDateTitle;
    @Bind(R.id.txt_client_member)
    TextView txtClientMember;
    @Bind(R.id.txt_date_name)
    TextView txtDateValue;

    @Bind(R.id.txt_location_1)
    TextView mTxtLocationAddress;

    @Bind(R.id.txt_location_1_title)
    TextView mTxtLocationTitle;

    @Bind(R.id.edit_content)
    EditText mEditContent;

    @Bind(R.id.edit_subject)
    EditText mEditSubject;

    @Bind(R.id.choose_type_wrapper)
    RelativeLayout chooseTypeWrapper;
    @Bind(R.id.choose_client_wrapper)
    RelativeLayout chooseClientWrapper;
    @Bind(R.id.choose_location_wrapper)
    RelativeLayout chooseLocationWrapper;
    /**
     * Row shown instead of the client row for types 2 and 3.
     */
    @Bind(R.id.choose_activity_wrapper)
    RelativeLayout chooseActivityWrapper;

    private DatePickerDialog mDatePickerDialog;
    /**
     * Created on the first date tap and reused after that; each call to showDateTimePicker
     * replaces its OK listener.
     */
    PopYearMonthDayHelper mPopYearMonthDayHelper;

    public NewCRMCheckinRecordFragment() {

    }

    /**
     * The fragment reads none of its arguments, so the bundle is left empty.
     */
    public static NewCRMCheckinRecordFragment newInstance() {
        Bundle args = new Bundle();
        NewCRMCheckinRecordFragment fragment = new NewCRMCheckinRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick({R.id.choose_type_wrapper, R.id.choose_client_wrapper,
            R.id.choose_location_wrapper, R.id.choose_date_wrapper,
            R.id.btn_next})
    public void onClick(View view) {
        // All five ids bound in the view binder reach this switch; the activity row is not bound
        // for clicks.
        switch (view.getId()) {
            case R.id.btn_next:
                // submit runs only when checkForm finds nothing missing; checkForm has already
                // shown the toast for the first missing field.
                if (checkForm()) {
                    submit();
                }
                break;
            case R.id.choose_type_wrapper:
                // The list dialog shows the four TYPE labels with the current index preselected.
                ListDialogFragment listDialogFragment = ListDialogFragment.newInstance(TYPE, mCurrentTypeIndex, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The picked position is used directly as the type index, then the switch
                        // swaps the client and activity rows and retitles the date and location
                        // labels.
                        mCurrentTypeIndex = position;
                        txtTypeName.setText(TYPE[position]);
                        switch (mCurrentTypeIndex) {
                            case 0:
                                chooseClientWrapper.setVisibility(View.VISIBLE);
                                chooseActivityWrapper.setVisibility(View.GONE);
                                txtDateTitle.setText("拜访日期");
                                mTxtLocationTitle.setText("客户地点");
                                break;
                            case 1:
                                chooseClientWrapper.setVisibility(View.VISIBLE);
                                chooseActivityWrapper.setVisibility(View.GONE);
                                txtDateTitle.setText("就餐日期");
                                mTxtLocationTitle.setText("就餐地点");
                                break;
                            // Types 2 and 3 set up the screen the same way; they differ only in
                            // the type_id sent and in the order checkForm checks fields.
                            case 2:
                                chooseClientWrapper.setVisibility(View.GONE);
                                chooseActivityWrapper.setVisibility(View.VISIBLE);
                                txtDateTitle.setText("举办日期");
                                mTxtLocationTitle.setText("举办地点");
                                break;
                            case 3:
                                chooseClientWrapper.setVisibility(View.GONE);
                                chooseActivityWrapper.setVisibility(View.VISIBLE);
                                txtDateTitle.setText("举办日期");
                                mTxtLocationTitle.setText("举办地点");
                                break;
                        }
                    }
                });
                // Shown through the child fragment manager, so the dialog belongs to this
                // fragment.
                listDialogFragment.show(getChildFragmentManager(), "dialog");
                break;
            case R.id.choose_client_wrapper:
                // The chosen customer comes back in onActivityResult under SELECT_REQUEST_CODE.
                startActivityForResult(new Intent(mActivity, SeachCrmCustomerActivity.class),
                        SELECT_REQUEST_CODE);
                break;
            case R.id.choose_location_wrapper:
                startActivityForResult(new Intent(mActivity, MapActivity.class), REQUEST_LOCATION);
                break;
            case R.id.choose_date_wrapper:
                // Joda months run from 1 to 12, so the month is passed zero-based; March is passed
                // as 2.
                showDateTimePicker(view, mMeetTime.getYear(), mMeetTime.getMonthOfYear() - 1, mMeetTime.getDayOfMonth());
                break;
        }
    }

    private void showDateTimePicker(View view, int year, int month, int monthDay) {
        if (mPopYearMonthDayHelper == null)
            mPopYearMonthDayHelper = new PopYearMonthDayHelper(getActivity());
        mPopYearMonthDayHelper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {
            @Override
            public void returnDate(String data, Date date, int year, int month, int monthDay) {
                // The time is fixed at 01:01 because only the date matters: the text shows
                // yyyy-MM-dd, checkForm checks that text, and submit sends the same format.
                mMeetTime = new LocalDateTime(year, month, monthDay, 1, 1);
                txtDateValue.setText(mMeetTime.toString("yyyy-MM-dd"));
            }
        });
        mPopYearMonthDayHelper.show(view);
    }

    void submit() {
        // The progress dialog is modal here and is hidden first thing in the callback, whatever
        // the result.
        ProgressDialogUtils.showProgress("创建中", false, mActivity);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(mActivity));
        // type_id runs from 1 to 4 for indexes 0 to 3.
        params.put("type_id", mCurrentTypeIndex + 1);
        params.put("intro", mEditContent.getText().toString());
        params.put("attend_date", mMeetTime.toString("yyyy-MM-dd"));
        // For types 0 and 1, checkForm has already made sure mCrmCustomerBean is set, so client_id
        // can be read. Types 2 and 3 send the subject as title instead.
        if (mCurrentTypeIndex == 0 || mCurrentTypeIndex == 1) {
            params.put("client_id", mCrmCustomerBean.client_id);
        } else {
            params.put("title", mEditSubject.getText().toString());
        }
        params.put("address", mTxtLocationAddress.getText().toString());
        // Sends whatever coordinates the map pick or customer detail stored last; checkForm checks
        // only the address text, not these values.
        params.put("longitude", lng);
        params.put("latitude", lat);
        HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CRM_CLIENT_CREATE;
        HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String result, AjaxStatus status) {
                super.callback(url, result, status);
                ProgressDialogUtils.hideProgress();
                Log.e("url", url);
                Log.e("result", String.valueOf(result));
                Log.e("status", status.getError() + "\n" + status.getMessage() + "\n" + status.getCode());
                // Any HTTP status other than 200 shows a generic toast and leaves the form as it
                // was.
                if (status.getCode() != 200) {
                    Toast.makeText(mActivity, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("zj", "CRM_CLIENT_CREATE = " + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A non-zero server code is passed to ShowServiceMessage as a string; the
                        // form keeps its values.
                        if (jsonObject.getInt("code") != 0) {
                            ShowServiceMessage.Show(mActivity, jsonObject.getString("code"));
                        } else {
                            mActionId = jsonObject.getJSONObject("data").getString("action_id");
                            Toast.makeText(mActivity, "创建拜访记录成功", Toast.LENGTH_SHORT).show();
                            // Compares the dates field by field and ignores the time. A record
                            // dated today opens the submit screen; a record dated any other day
                            // closes the activity.
                            if (mToday.getYear() == mMeetTime.getYear() && mToday.getMonthOfYear() == mMeetTime.getMonthOfYear() && mToday.getDayOfMonth() == mMeetTime.getDayOfMonth()) {
                                // The record bean is built from the text on screen, not from the
                                // params map, so the type name and the formatted date come from
                                // the views.
                                CRMClientRecordBean recordBean = new CRMClientRecordBean();
                                recordBean.setAction_id(mActionId);
                                recordBean.setType_id(String.valueOf(mCurrentTypeIndex + 1));
                                recordBean.setType_name(txtTypeName.getText().toString());
                                recordBean.setAttend_date(txtDateValue.getText().toString());
                                CRMClientRecordBean.ContentEntity content = new CRMClientRecordBean.ContentEntity();
                                content.address = mTxtLocationAddress.getText().toString();
                                content.intro = mEditContent.getText().toString().trim();
                                content.latitude = String.valueOf(lat);
                                content.longitude = String.valueOf(lng);
                                content.client_name = txtClientMember.getText().toString();
                                if (mCurrentTypeIndex == 0 || mCurrentTypeIndex == 1) {
                                    // For customer types, the title is a fixed prefix followed by
                                    // the customer's short name as shown in txtClientMember.
                                    content.title = "拜访" + txtClientMember.getText().toString();
                                } else {

                                    content.title = mEditSubject.getText().toString().trim();
                                }
                                recordBean.setContent(content);
                                Intent intent = new Intent(getActivity(), CRMClientCheckinSubmitActivity.class);
                                intent.putExtra("record", recordBean);
                                startActivity(intent);
                                // A "refresh" broadcast goes out after the submit screen is
                                // started, so listeners elsewhere can reload their lists.
                                getActivity().sendBroadcast(new Intent("refresh"));
                                // The form starts over at the first type, with no customer or
                                // place; only mMeetTime keeps its value.
                                mCurrentTypeIndex = 0;
                                mCrmCustomerBean = null;
                                lat = 0;
                                lng = 0;
                                chooseClientWrapper.setVisibility(View.VISIBLE);
                                chooseActivityWrapper.setVisibility(View.GONE);
                                txtDateTitle.setText("拜访日期");
                                mTxtLocationTitle.setText("客户地点");
                                txtTypeName.setText(TYPE[0]);
                                txtClientMember.setText("");
                                mTxtLocationAddress.setText("");
                                mEditSubject.setText("");
                                mEditContent.setText("");
                            } else {
                                // For a record not dated today, the host activity closes and
                                // nothing on the form is reset.
                                getActivity().finish();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(mActivity, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        // Any other failure on the success path, such as a missing data object,
                        // shows the same generic toast; the progress dialog is already hidden by
                        // then.
                        e.printStackTrace();
                        Toast.makeText(mActivity, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

    }

    /**
     * Returns true when every field the current type needs is filled in. The checks are joined
     * with ||, so they stop at the first gap and only one toast appears. For example, type 0 with
     * no customer and no address shows only the customer toast.
     */
    boolean checkForm() {
        boolean hasError = false;
        // The check order differs by type: type 0 checks the date before the address, type 1
        // checks the address before the date, type 2 checks the subject first, and type 3 checks
        // the address first.
        switch (mCurrentTypeIndex) {
            case 0:
                if (checkCustomer() || checkContent(txtDateValue.getText().toString(), R.string.toast_crm_check_date1) || checkContent(mTxtLocationAddress.getText().toString(), R.string.toast_crm_check_address1)) {
                    hasError = true;
                }
                break;
            case 1:
                if (checkCustomer() || (checkContent(mTxtLocationAddress.getText().toString(), R.string.toast_crm_check_address2))
                        || checkContent(txtDateValue.getText().toString(), R.string.toast_crm_check_date2)) {
                    hasError = true;
                }
                break;
            case 2:
                // Type 2 trims the subject before checking, but type 3 does not, so a subject made
                // only of spaces passes for type 3.
                if (checkContent(mEditSubject.getText().toString().trim(), R.string.toast_crm_check_subject) || (checkContent(mTxtLocationAddress.getText().toString(), R.string.toast_crm_check_address3))
                        || checkContent(txtDateValue.getText().toString(), R.string.toast_crm_check_date3)) {
                    hasError = true;
                }
                break;
            case 3:
                if (checkContent(mTxtLocationAddress.getText().toString(), R.string.toast_crm_check_address3) || checkContent(mEditSubject.getText().toString(), R.string.toast_crm_check_subject)
                        || checkContent(txtDateValue.getText().toString(), R.string.toast_crm_check_date3)) {
                    hasError = true;
                }
                break;

        }
        if (hasError) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Returns true, meaning an error, when the text is null or empty, after showing the given
     * string resource as a toast.
     */
    private boolean checkContent(String checkContent, int resId) {
        boolean hasError = false;
        if (TextUtils.isEmpty(checkContent)) {
            Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
            hasError = true;
        }
        return hasError;
    }

    /**
     * Returns true, meaning an error, when no customer has been chosen, after showing a toast.
     */
    private boolean checkCustomer() {
        boolean hasError = false;
        if (mCrmCustomerBean == null) {
            Toast.makeText(getActivity(), "请选择客户", Toast.LENGTH_SHORT).show();
            hasError = true;
        }
        return hasError;
    }

    /**
     * Must run after ButterKnife.bind because it writes to txtDateValue. Because the date text
     * starts as today, the date check in checkForm passes unless the text is cleared.
     */
    private void initVariable() {
        mActivity = getActivity();
        mMeetTime = LocalDateTime.now(DateTimeZone.forOffsetHours(8));
        mToday = LocalDateTime.now(DateTimeZone.forOffsetHours(8));
        txtDateValue.setText(mToday.toString("yyyy-MM-dd"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without being attached; the fragment framework adds the returned
        // view itself.
        View view = inflater.inflate(R.layout.new_crm_checkin_record, container, false);
        ButterKnife.bind(this, view);
        initVariable();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so a previous customer or place stays selected.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_REQUEST_CODE:
                    // The customer arrives as a serializable extra; getDetailData then replaces
                    // the address and coordinates with the customer's stored ones.
                    mCrmCustomerBean = (CrmCustomerBean) data.getSerializableExtra("customer_bean");
                    txtClientMember.setText(mCrmCustomerBean.client_short_name);
                    getDetailData(mCrmCustomerBean.client_id);
                    break;
                case LOCATION_REQUEST_CODE:
                    mPoiItem = data.getParcelableExtra("poi");
                    lat = mPoiItem.getLatitude();
                    lng = mPoiItem.getLongitude();

                    // convert2BD takes longitude first and returns the longitude at index 0 and
                    // the latitude at index 1, so the order is mapped back on assignment.
                    double[] dPoint = PointConvertUtil.convert2BD(lng, lat);
                    lng = dPoint[0];
                    lat = dPoint[1];

                    mTxtLocationAddress.setText(mPoiItem.getAddress());
                    // Opaque grey ARGB colour for the filled-in address; getDetailData sets the
                    // same colour.
                    mTxtLocationAddress.setTextColor(0xff838787);
                    break;
            }
        }
    }

    /**
     * Fetches the chosen customer's details and, on code 0, overwrites lat, lng and the address
     * text with its stored location. A customer pick therefore replaces an earlier map pick, and a
     * later map pick replaces it in turn.
     */
    private void getDetailData(int client_id) {
        ProgressDialogUtils.showProgress("加载中...", getActivity());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        // Unlike submit, this request also sends source and version.
        params.put("source", HttpAddress.source);
        params.put("version", HttpAddress.version);
        params.put("client_id", client_id);
        HttpHelperBean httpHelperBean = new HttpHelperBean<String>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CRM_CUSTOMER_DETAIL;
        HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String result, AjaxStatus status) {
                ProgressDialogUtils.hideProgress();
                try {
                    // Connectivity is checked only after the request has returned, to choose
                    // between the network and service error toasts.
                    if (!NetworkUtils.isNetworkConnected(getActivity())) {
                        Toast.makeText(getActivity(), getString(R.string.network_erro), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // A null body shows a toast and returns; the progress dialog was already
                        // hidden above.
                        if (result == null) {
                            Toast.makeText(getActivity(), getString(R.string.toast_service_error), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            JSONObject object;
                            try {
                                object = new JSONObject(result);
                            } catch (Exception e) {
                                // retry without the first character (e.g. a leading BOM)
                                object = new JSONObject(result.substring(1));
                            }
                            // Any code other than 0 leaves the form unchanged and shows no
                            // message.
                            if (object.getInt("code") == 0) {
                                String jsonData = object.getString("data");
                                Gson gson = new Gson();
                                CrmCustomerDetailBean detailBean = gson.fromJson(jsonData,
                                        CrmCustomerDetailBean.class);
                                if (detailBean != null) {
                                    // parseDouble throws on a null or non-numeric coordinate, and
                                    // the outer catch only logs it. If the latitude parses but the
                                    // longitude does not, lat has already changed while lng and
                                    // the address keep their old values.
                                    lat = Double.parseDouble(detailBean.latitude);
                                    lng = Double.parseDouble(detailBean.longitude);
                                    mTxtLocationAddress.setText(detailBean.address_detail);
                                    mTxtLocationAddress.setTextColor(0xff838787);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


}
