/*
 * Lets the user view and edit a year's sales targets as four quarters and twelve months, load them
 * for a chosen year and save them to the server. Every amount is kept only in the text of its
 * view, as a whole number followed by the one-character suffix 元, and each edit reads, parses and
 * rewrites those texts. Editing a quarter spreads it over its three months, editing a month shifts
 * its quarter by the difference, and either edit re-sums the total; the average button splits the
 * total into quarters and months in the same way. loadTarget fills all the texts from the server
 * for mCurrentTime's year. submit strips the suffixes, posts the values, and finishes the activity
 * on success.
 */
package cn.com.pelrovio.projectk.act.crm.board;

import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.crm.board.menu.DrawableCenterTextView;
import cn.com.pelrovio.projectk.act.crm.board.view.YearDatePicker;
import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.lanlalia.date.util.PopYearHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CRMBoardTargetSettingsActivity extends FrameActivity {

    @Bind(R.id.progressbar_wrapper)
    View mProgressWrapper;
    @Bind(R.id.img_back)
    ImageView imgBack;
    @Bind(R.id.txt_primary)
    TextView txtPrimary;
    @Bind(R.id.img_right1)
    ImageView imgRight1;
    @Bind(R.id.img_right2)
    ImageView imgRight2;
    @Bind(R.id.txt_year)
    DrawableCenterTextView txtYear;
    @Bind(R.id.txt_title_total_target)
    TextView txtTitleTotalTarget;
    @Bind(R.id.txt_total_target)
    DrawableCenterTextView txtTotalTarget;
    @Bind(R.id.txt_season_1_target)
    DrawableCenterTextView txtSeason1Target;

    @Bind(R.id.btn_avarage)
    TextView btnAvarage;
    @Bind(R.id.season_1_wrapper)
    LinearLayout season1Wrapper;
    @Bind(R.id.txt_month_1)
    TextView txtMonth1;
    @Bind(R.id.txt_month_1_target)
    DrawableCenterTextView txtMonth1Target;
    @Bind(R.id.month_1_wrapper)
    LinearLayout month1Wrapper;
    @Bind(R.id.txt_month_2)
    TextView txtMonth2;
    @Bind(R.id.txt_month_2_target)
    DrawableCenterTextView txtMonth2Target;
    @Bind(R.id.month_2_wrapper)
    LinearLayout month2Wrapper;
    @Bind(R.id.txt_month_3)
    TextView txtMonth3;
    @Bind(R.id.txt_month_3_target)
    DrawableCenterTextView txtMonth3Target;
    @Bind(R.id.month_3_wrapper)
    LinearLayout month3Wrapper;
    @Bind(R.id.txt_season_2_target)
    DrawableCenterTextView txtSeason2Target;
    @Bind(R.id.season_2_wrapper)
    LinearLayout season2Wrapper;
    @Bind(R.id.txt_month_4)
    TextView txtMonth4;
    @Bind(R.id.txt_month_4_target)
    DrawableCenterTextView txtMonth4Target;
    @Bind(R.id.txt_month_5)
    TextView txtMonth5;
    @Bind(R.id.txt_month_5_target)
    DrawableCenterTextView txtMonth5Target;
    @Bind(R.id.month_5_wrapper)
    LinearLayout month5Wrapper;
    @Bind(R.id.txt_month_6)
    TextView txtMonth6;
    @Bind(R.id.txt_month_6_target)
    DrawableCenterTextView txtMonth6Target;
    /**
     * Declared as TextView, unlike the LinearLayout of the other wrappers, so the layout view with
     * this id must be a TextView or a subclass for binding to succeed.
     */
    @Bind(R.id.season_3_wrapper)
    TextView season3Wrapper;
    @Bind(R.id.txt_season_3_target)
    DrawableCenterTextView txtSeason3Target;
    @Bind(R.id.txt_month_7)
    TextView txtMonth7;
    @Bind(R.id.txt_month_7_target)
    DrawableCenterTextView txtMonth7Target;
    @Bind(R.id.txt_month_8)
    TextView txtMonth8;
    @Bind(R.id.txt_month_8_target)
    DrawableCenterTextView txtMonth8Target;
    @Bind(R.id.txt_month_9)
    TextView txtMonth9;
    @Bind(R.id.txt_month_9_target)
    DrawableCenterTextView txtMonth9Target;
    @Bind(R.id.txt_season_4)
    TextView txtSeason4;
    @Bind(R.id.txt_season_4_target)
    DrawableCenterTextView txtSeason4Target;
    @Bind(R.id.season_4_wrapper)
    LinearLayout season4Wrapper;
    @Bind(R.id.txt_month_10)
    TextView txtMonth10;
    @Bind(R.id.txt_month_10_target)
    DrawableCenterTextView txtMonth10Target;
    @Bind(R.id.txt_month_11)
    TextView txtMonth11;
    @Bind(R.id.txt_month_11_target)
    DrawableCenterTextView txtMonth11Target;
    @Bind(R.id.txt_month_12)
    TextView txtMonth12;
    @Bind(R.id.txt_month_12_target)
    DrawableCenterTextView txtMonth12Target;

    /**
     * Only its year field is used. initVariable sets it to the current year and the year picker
     * replaces it, and the month labels, the load request and the save request all read it.
     */
    private Time mCurrentTime = new Time();

    YearDatePicker mSimpleDatePicker;

    /**
     * The binder attaches this handler to every clickable view. Apart from the year picker and the
     * average button, each case passes its own view id on, so the dialog's confirm handler knows
     * which amount was edited.
     */
    @OnClick({R.id.txt_year, R.id.txt_title_total_target, R.id.txt_total_target, R.id.btn_avarage, R.id.season_1_wrapper, R.id.month_1_wrapper, R.id.month_2_wrapper, R.id.month_3_wrapper, R.id.season_2_wrapper, R.id.month_4_wrapper, R.id.month_5_wrapper, R.id.month_6_wrapper, R.id.season_3_wrapper, R.id.month_7_wrapper, R.id.month_8_wrapper, R.id.month_9_wrapper, R.id.season_4_wrapper, R.id.month_10_wrapper, R.id.month_11_wrapper, R.id.month_12_wrapper})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_year:
                // A new picker is created for each click, and its OK callback applies the chosen
                // year.
                PopYearHelper popYearHelper = new PopYearHelper(this);
                popYearHelper.setOnClickOkListener(new PopYearHelper.OnClickOkListener() {
                    @Override
                    public void onClickOk(String time, Date data, int year) {
                        // The year must be set before setMonthTitle and loadTarget, because both
                        // read mCurrentTime.year. The progress wrapper shown here is hidden again
                        // by either of loadTarget's callbacks.
                        mCurrentTime.year = year;
                        txtYear.setText(year + "年");
                        mProgressWrapper.setVisibility(View.VISIBLE);
                        setMonthTitle();
                        loadTarget();
                    }
                });
                popYearHelper.show(view);
                break;
            // The total's title and its value open the same dialog, and the confirm handler treats
            // both ids alike.
            case R.id.txt_title_total_target:
                showTargetDialog(view.getId());
                break;
            case R.id.txt_total_target:
                showTargetDialog(view.getId());
                break;
            case R.id.btn_avarage:
                // Requires the total text to be a number plus one suffix character. The last
                // character is cut off before parsing, so "1003元" gives 1003, and text whose
                // remainder does not parse throws NumberFormatException.
                String totalTarget = txtTotalTarget.getText().toString();
                long target = Long.parseLong(totalTarget.substring(0, totalTarget.length() - 1));
                // Example: a total of 1003 gives 250.75, so quarters one to three get 250 each and
                // the fourth gets 1003 - 750 = 253. Each setSeason then splits its quarter into
                // months, so 253 becomes 84, 84, 85. The four quarters add up to the total, so the
                // total text is left as it is. Flooring also keeps the sum for negatives: -10
                // gives -3, -3, -3, -1.
                double avarage = target / 4d;
                setSeason1((long) Math.floor(avarage));
                setSeason2((long) Math.floor(avarage));
                setSeason3((long) Math.floor(avarage));
                // the last quarter takes the remainder
                setSeason4( (long)(target - 3 * Math.floor(avarage)));
                break;
            // Each quarter and month wrapper passes its own id, which picks the branch in
            // showTargetDialog's confirm handler.
            case R.id.season_1_wrapper:
                showTargetDialog(view.getId());
                break;
            case R.id.month_1_wrapper:
                showTargetDialog(view.getId());
                break;
            case R.id.month_2_wrapper:
                showTargetDialog(view.getId());
                break;
            case R.id.month_3_wrapper:
                showTargetDialog(view.getId());
                break;
            case R.id.season_2_wrapper:
                showTargetDialog(view.getId());
                break;
            case R.id.month_4_wrapper:
                showTargetDialog(view.getId());
                break;
            case R.id.month_5_wrapper:
                showTargetDialog(view.getId());
                break;
            case R.id.month_6_wrapper:
                showTargetDialog(view.getId());
                break;
            case R.id.season_3_wrapper:
                showTargetDialog(view.getId());
                break;
            case R.id.month_7_wrapper:
                showTargetDialog(view.getId());
                break;
            case R.id.month_8_wrapper:
                showTargetDialog(view.getId());
                break;
            case R.id.month_9_wrapper:
                showTargetDialog(view.getId());
                break;
            case R.id.season_4_wrapper:
                showTargetDialog(view.getId());
                break;
            case R.id.month_10_wrapper:
                showTargetDialog(view.getId());
                break;
            case R.id.month_11_wrapper:
                showTargetDialog(view.getId());
                break;
            case R.id.month_12_wrapper:
                showTargetDialog(view.getId());
                break;
            default:
                break;
        }
    }

    /**
     * Kept in a field because the confirm listener is created before the dialog exists and needs
     * the dialog to reach its EditText and dismiss it; each showTargetDialog call replaces it.
     */
    ConfirmDialog mTargetPriceDialog;

    /**
     * Opens an amount input dialog and, on confirm, applies the amount to the figure that id
     * selects.
     */
    void showTargetDialog(final int id) {
        mTargetPriceDialog = ConfirmDialog.newInstance(R.layout.crm_target_dialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm button is handled; clicks on other views in the dialog reach
                // this listener and do nothing.
                switch (v.getId()) {
                    case R.id.btn_confirm:
                        EditText editText = (EditText) mTargetPriceDialog.getContentView().findViewById(R.id.edit_content);
                        // Blank or whitespace-only input shows a toast and returns before dismiss,
                        // so the dialog stays open for another try.
                        if (editText.getText().toString().trim().length() == 0) {
                            Toast.makeText(CRMBoardTargetSettingsActivity.this, "请填写销售目标", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Long target;
                        try {
                            // Any text that Long.parseLong rejects, such as decimals, letters or a
                            // value outside the long range, gets the same toast and keeps the
                            // dialog open. A leading minus sign is accepted.
                            target = Long.parseLong(editText.getText().toString().trim());
                        } catch (NumberFormatException e) {
                            Toast.makeText(CRMBoardTargetSettingsActivity.this, "请填写销售目标", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The keyboard is closed while the EditText is still attached, before the
                        // dialog is dismissed.
                        InputMethodUtils.closeInputMethod(CRMBoardTargetSettingsActivity.this, editText);
                        mTargetPriceDialog.dismiss();
                        // A quarter edit overwrites all three months of that quarter with an even
                        // split, which discards earlier month edits there. The total is then
                        // recomputed from the four quarters.
                        if (id == R.id.season_1_wrapper) {
                            setSeason1(target);
                            setTotalTarget();
                        } else if (id == R.id.season_2_wrapper) {
                            setSeason2(target);
                            setTotalTarget();
                        } else if (id == R.id.season_3_wrapper) {
                            setSeason3(target);
                            setTotalTarget();
                        } else if (id == R.id.season_4_wrapper) {
                            setSeason4(target);
                            setTotalTarget();
                        } else if (id == R.id.month_1_wrapper) {
                            setMonth(target, txtMonth1Target, txtSeason1Target);
                            setTotalTarget();
                        } else if (id == R.id.month_2_wrapper) {
                            setMonth(target, txtMonth2Target, txtSeason1Target);
                            setTotalTarget();
                        } else if (id == R.id.month_3_wrapper) {
                            setMonth(target, txtMonth3Target, txtSeason1Target);
                            setTotalTarget();
                        } else if (id == R.id.month_4_wrapper) {
                            setMonth(target, txtMonth4Target, txtSeason2Target);
                            setTotalTarget();
                        } else if (id == R.id.month_5_wrapper) {
                            setMonth(target, txtMonth5Target, txtSeason2Target);
                            setTotalTarget();
                        } else if (id == R.id.month_6_wrapper) {
                            setMonth(target, txtMonth6Target, txtSeason2Target);
                            setTotalTarget();
                        } else if (id == R.id.month_7_wrapper) {
                            setMonth(target, txtMonth7Target, txtSeason3Target);
                            setTotalTarget();
                        } else if (id == R.id.month_8_wrapper) {
                            setMonth(target, txtMonth8Target, txtSeason3Target);
                            setTotalTarget();
                        } else if (id == R.id.month_9_wrapper) {
                            setMonth(target, txtMonth9Target, txtSeason3Target);
                            setTotalTarget();
                        } else if (id == R.id.month_10_wrapper) {
                            setMonth(target, txtMonth10Target, txtSeason4Target);
                            setTotalTarget();
                        } else if (id == R.id.month_11_wrapper) {
                            setMonth(target, txtMonth11Target, txtSeason4Target);
                            setTotalTarget();
                        } else if (id == R.id.month_12_wrapper) {
                            setMonth(target, txtMonth12Target, txtSeason4Target);
                            setTotalTarget();
                        } else if (id == R.id.txt_total_target || id == R.id.txt_title_total_target) {
                            txtTotalTarget.setText(target + "元");
                        }
                        break;
                }
            }
        });
        mTargetPriceDialog.show(getSupportFragmentManager(), "target");
    }

    /**
     * Rebuilds the total from the four quarter texts, each parsed after dropping its suffix; for
     * example 250, 250, 250 and 253 give 1003元. Each quarter text must already hold a parsable
     * number.
     */
    private void setTotalTarget() {
        long seasion1TargetValue = Long.parseLong(txtSeason1Target.getText().toString().substring(0, txtSeason1Target.getText().toString().length() - 1));
        long seasion2TargetValue = Long.parseLong(txtSeason2Target.getText().toString().substring(0, txtSeason2Target.getText().toString().length() - 1));
        long seasion3TargetValue = Long.parseLong(txtSeason3Target.getText().toString().substring(0, txtSeason3Target.getText().toString().length() - 1));
        long seasion4TargetValue = Long.parseLong(txtSeason4Target.getText().toString().substring(0, txtSeason4Target.getText().toString().length() - 1));
        txtTotalTarget.setText(seasion1TargetValue + seasion2TargetValue + seasion3TargetValue + seasion4TargetValue + "元");
    }

    /**
     * Shows the quarter amount and splits it into three months. The first two months get
     * floor(total / 3) and the third gets the rest, so 100 becomes 33, 33, 34 and the months
     * always add up to the quarter. The total text is not updated here.
     */
    private void setSeason1(long seasonTotal) {
        txtSeason1Target.setText(seasonTotal + "元");
        double avarage = seasonTotal / 3d;
        txtMonth1Target.setText(String.valueOf((long) Math.floor(avarage)) + "元");
        txtMonth2Target.setText(String.valueOf((long) Math.floor(avarage)) + "元");
        txtMonth3Target.setText((long) (seasonTotal - 2 * Math.floor(avarage)) + "元");
    }

    /**
     * Same split as setSeason1, applied to months four to six.
     */
    private void setSeason2(long seasonTotal) {
        txtSeason2Target.setText(seasonTotal + "元");
        double avarage = seasonTotal / 3d;
        txtMonth4Target.setText(String.valueOf((long) Math.floor(avarage)) + "元");
        txtMonth5Target.setText(String.valueOf((long) Math.floor(avarage)) + "元");
        txtMonth6Target.setText((long) (seasonTotal - 2 * Math.floor(avarage)) + "元");
    }

    /**
     * Same split, applied to months seven to nine.
     */
    private void setSeason3(long seasonTotal) {
        txtSeason3Target.setText(seasonTotal + "元");
        double avarage = seasonTotal / 3d;
        txtMonth7Target.setText(String.valueOf((long) Math.floor(avarage)) + "元");
        txtMonth8Target.setText(String.valueOf((long) Math.floor(avarage)) + "元");
        txtMonth9Target.setText((long) (seasonTotal - 2 * Math.floor(avarage)) + "元");
    }

    /**
     * Same split, applied to months ten to twelve.
     */
    private void setSeason4(long seasonTotal) {
        txtSeason4Target.setText(seasonTotal + "元");
        double avarage = seasonTotal / 3d;
        txtMonth10Target.setText(String.valueOf((long) Math.floor(avarage)) + "元");
        txtMonth11Target.setText(String.valueOf((long) Math.floor(avarage)) + "元");
        txtMonth12Target.setText((long) (seasonTotal - 2 * Math.floor(avarage)) + "元");
    }

    /**
     * Replaces one month's amount and moves its quarter by the change. Example: month 33, quarter
     * 100 and a new value of 50 give a quarter of 100 - 33 + 50 = 117.
     */
    void setMonth(long value, TextView monthTarget, TextView seasonTarget) {
        String monthValue = monthTarget.getText().toString();
        // The old value must be read before setText below overwrites it, otherwise the quarter
        // would not change.
        long oldValue = Long.parseLong(monthValue.substring(0, monthValue.length() - 1));

        monthTarget.setText(value + "元");

        // the quarter total changes by the difference between new and old month value
        String seasonValue = seasonTarget.getText().toString();
        long seasonTargetValue = Long.parseLong(seasonValue.substring(0, seasonValue.length() - 1));
        seasonTarget.setText(seasonTargetValue - oldValue + value + "元");
    }

    /**
     * Fetches the saved targets for mCurrentTime's year and shows them. The year picker shows the
     * progress wrapper before calling this and relies on both callbacks to hide it.
     */
    void loadTarget() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        // The year is sent as a string here, while submit sends it as an int.
        params.put("target_year", String.valueOf(mCurrentTime.year));

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.SALESCRM_TARGET_SETTING_LOAD;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mProgressWrapper.setVisibility(View.GONE);
                // A non-200 status only shows a toast; the body is still parsed below.
                if (responseInfo.statusCode != 200) {
                    Toast.makeText(CRMBoardTargetSettingsActivity.this, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                }
                System.out.println("SALESCRM_TARGET_SETTING_LOAD= " + responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // A missing or non-integer code throws JSONException and ends in the reset
                    // branch. A non-zero code shows the server message for that code and leaves
                    // the views unchanged.
                    if (jsonObject.getInt("code") != 0) {
                        ShowServiceMessage.Show(CRMBoardTargetSettingsActivity.this, jsonObject.getString("code"));
                        return;
                    }
                    // The data field may be an object or an array; for an array, its first element
                    // is used. An empty array throws JSONException, which resets every figure to
                    // zero. If data is missing, optJSONArray returns null and the resulting
                    // NullPointerException is caught by the generic handler below, so the views
                    // stay as they were.
                    JSONObject boardJsonObject = jsonObject.optJSONObject("data");
                    if(boardJsonObject == null){
                        boardJsonObject = jsonObject.optJSONArray("data").getJSONObject(0);
                    }
                    setViewData(boardJsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any JSON error, including a body that does not parse, sets every figure to
                    // 0元, so the later suffix-stripping parses still get a number.
                    txtTotalTarget.setText("0元");
                    txtSeason1Target.setText("0元");
                    txtSeason2Target.setText("0元");
                    txtSeason3Target.setText("0元");
                    txtSeason4Target.setText("0元");
                    txtMonth1Target.setText("0元");
                    txtMonth2Target.setText("0元");
                    txtMonth3Target.setText("0元");
                    txtMonth4Target.setText("0元");
                    txtMonth5Target.setText("0元");
                    txtMonth6Target.setText("0元");
                    txtMonth7Target.setText("0元");
                    txtMonth8Target.setText("0元");
                    txtMonth9Target.setText("0元");
                    txtMonth10Target.setText("0元");
                    txtMonth11Target.setText("0元");
                    txtMonth12Target.setText("0元");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On network failure the texts keep what they showed before, for example the
                // previous year's figures after a year change.
                mProgressWrapper.setVisibility(View.GONE);
                Toast.makeText(CRMBoardTargetSettingsActivity.this, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copies each figure from the response as text, unchecked, with the suffix added. A missing
     * key yields an empty string, so the view shows only the suffix and a later parse of that text
     * fails.
     */
    void setViewData(JSONObject boardJsonObject) {
        txtTotalTarget.setText(boardJsonObject.optString("target_total") + "元");
        txtSeason1Target.setText(boardJsonObject.optString("target_quarter_first") + "元");
        txtSeason2Target.setText(boardJsonObject.optString("target_quarter_second") + "元");
        txtSeason3Target.setText(boardJsonObject.optString("target_quarter_third") + "元");
        txtSeason4Target.setText(boardJsonObject.optString("target_quarter_fourth") + "元");
        txtMonth1Target.setText(boardJsonObject.optString("target_january") + "元");
        txtMonth2Target.setText(boardJsonObject.optString("target_february") + "元");
        txtMonth3Target.setText(boardJsonObject.optString("target_march") + "元");
        txtMonth4Target.setText(boardJsonObject.optString("target_april") + "元");
        txtMonth5Target.setText(boardJsonObject.optString("target_may") + "元");
        txtMonth6Target.setText(boardJsonObject.optString("target_june") + "元");
        txtMonth7Target.setText(boardJsonObject.optString("target_july") + "元");
        txtMonth8Target.setText(boardJsonObject.optString("target_august") + "元");
        txtMonth9Target.setText(boardJsonObject.optString("target_september") + "元");
        txtMonth10Target.setText(boardJsonObject.optString("target_october") + "元");
        txtMonth11Target.setText(boardJsonObject.optString("target_november") + "元");
        txtMonth12Target.setText(boardJsonObject.optString("target_december") + "元");
    }

    /**
     * Sends all seventeen figures as they are shown, each with its last character cut off. Nothing
     * checks that the months add up to their quarters or the quarters to the total. The blocking
     * progress dialog is hidden in both callbacks and also in onPause.
     */
    void submit() {
        ProgressDialogUtils.showProgress("提交中...", false, this);

        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        // Each cut assumes the text ends in the one-character suffix; an empty text makes
        // substring throw before the request is made.
        params.put("target_total", txtTotalTarget.getText().toString().substring(0, txtTotalTarget.getText().toString().length() - 1));
        // target_year is sent as an int here.
        params.put("target_year", mCurrentTime.year);
        params.put("target_quarter_first", txtSeason1Target.getText().toString().substring(0, txtSeason1Target.getText().toString().length() - 1));
        params.put("target_quarter_second", txtSeason2Target.getText().toString().substring(0, txtSeason2Target.getText().toString().length() - 1));
        params.put("target_quarter_third", txtSeason3Target.getText().toString().substring(0, txtSeason3Target.getText().toString().length() - 1));
        params.put("target_quarter_fourth", txtSeason4Target.getText().toString().substring(0, txtSeason4Target.getText().toString().length() - 1));
        params.put("target_january", txtMonth1Target.getText().toString().substring(0, txtMonth1Target.getText().toString().length() - 1));
        params.put("target_february", txtMonth2Target.getText().toString().substring(0, txtMonth2Target.getText().toString().length() - 1));
        params.put("target_march", txtMonth3Target.getText().toString().substring(0, txtMonth3Target.getText().toString().length() - 1));
        params.put("target_april", txtMonth4Target.getText().toString().substring(0, txtMonth4Target.getText().toString().length() - 1));
        params.put("target_may", txtMonth5Target.getText().toString().substring(0, txtMonth5Target.getText().toString().length() - 1));
        params.put("target_june", txtMonth6Target.getText().toString().substring(0, txtMonth6Target.getText().toString().length() - 1));
        params.put("target_july", txtMonth7Target.getText().toString().substring(0, txtMonth7Target.getText().toString().length() - 1));
        params.put("target_august", txtMonth8Target.getText().toString().substring(0, txtMonth8Target.getText().toString().length() - 1));
        params.put("target_september", txtMonth9Target.getText().toString().substring(0, txtMonth9Target.getText().toString().length() - 1));
        params.put("target_october", txtMonth10Target.getText().toString().substring(0, txtMonth10Target.getText().toString().length() - 1));
        params.put("target_november", txtMonth11Target.getText().toString().substring(0, txtMonth11Target.getText().toString().length() - 1));
        params.put("target_december", txtMonth12Target.getText().toString().substring(0, txtMonth12Target.getText().toString().length() - 1));

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.SALESCRM_TARGET_SAVE;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                if (responseInfo.statusCode != 200) {
                    Toast.makeText(CRMBoardTargetSettingsActivity.this, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                }
                System.out.println("SALESCRM_TARGET_SAVE= " + responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // On a non-zero code the server message is shown and the screen stays open, so
                    // the user can try again.
                    if (jsonObject.getInt("code") != 0) {
                        ShowServiceMessage.Show(CRMBoardTargetSettingsActivity.this, jsonObject.getString("code"));
                        return;
                    }
                    Toast.makeText(CRMBoardTargetSettingsActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                    // Posts the plain string "crm" on the default EventBus, so subscribers that
                    // take String events are notified before this activity finishes.
                    EventBus.getDefault().post("crm");

                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(CRMBoardTargetSettingsActivity.this, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the targets for the current year and labels the months. Both read mCurrentTime.year,
     * which initVariable must already have set.
     */
    @Override
    protected void initData() {
        loadTarget();
        setMonthTitle();
    }

    /**
     * Labels each month with the year, the year character, the month number and the month
     * character, so a year Y gives month one the label Y年1月.
     */
    private void setMonthTitle() {
        txtMonth1.setText(mCurrentTime.year + "年" + "1" + "月");
        txtMonth2.setText(mCurrentTime.year + "年" + "2" + "月");
        txtMonth3.setText(mCurrentTime.year + "年" + "3" + "月");
        txtMonth4.setText(mCurrentTime.year + "年" + "4" + "月");
        txtMonth5.setText(mCurrentTime.year + "年" + "5" + "月");
        txtMonth6.setText(mCurrentTime.year + "年" + "6" + "月");
        txtMonth7.setText(mCurrentTime.year + "年" + "7" + "月");
        txtMonth8.setText(mCurrentTime.year + "年" + "8" + "月");
        txtMonth9.setText(mCurrentTime.year + "年" + "9" + "月");
        txtMonth10.setText(mCurrentTime.year + "年" + "10" + "月");
        txtMonth11.setText(mCurrentTime.year + "年" + "11" + "月");
        txtMonth12.setText(mCurrentTime.year + "年" + "12" + "月");
    }

    /**
     * Shows the year that initVariable set; txtYear must already be bound.
     */
    @Override
    protected void initView() {
        txtYear.setText(mCurrentTime.year + "年");
    }

    /**
     * Sets mCurrentTime to now, so its year is the default target year.
     */
    @Override
    protected void initVariable() {
        mCurrentTime.setToNow();
    }

    @Override
    protected void initListener() {

    }

    /**
     * Back leaves without saving, and any edits that were not submitted are lost.
     */
    @Override
    protected void onActionBarLeftClick() {
        finish();
    }

    /**
     * The confirm icon from getOptionsMenu1 triggers the save.
     */
    @Override
    protected void onOptionsMenu1Click() {
        submit();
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

    /**
     * Returns 0 for the second menu item, and onOptionsMenu2Click does nothing.
     */
    @Override
    protected int getOptionsMenu2() {
        return 0;
    }

    @Override
    protected void setActionBarTitle(TextView mTxtTitle) {
        mTxtTitle.setText("设置销售目标");
    }

    @Override
    protected int getContentView() {
        return R.layout.crm_target_settings_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Hides the submit progress dialog whenever the activity pauses, for example when the user
     * leaves while a save request is still running.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ProgressDialogUtils.hideProgress();
    }
}
