/*
 * Lets the user turn link sharing for one document on or off, choose whether visitors may only
 * view it or also download it, set when the link expires and set an optional password, then copy
 * the share link. On start the screen fetches the document's share record and fills the switch,
 * the permission label, the expiry text and the password field from it, along with the is_share
 * and share_type fields. Picking a permission, picking a date, confirming a 6-character password
 * or switching off each calls submitShareMessage. That call posts the current screen values and,
 * on success, fetches the record again, so the server's answer replaces what was shown.
 */
package cn.com.pelrovio.projectk.act.document;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity2;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule.DatePickerDialog;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Document_bean;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.example.androidwidgetlibrary.sortlistview.ClearEditText;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for viewing and changing how one document is shared: the share switch, the permission
 * type, the expiry date and an optional 6-character password. Every change but switching on is
 * posted to the server right away, and the screen then reloads its state from the server.
 */
public class CopyURlChooseActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Password field. submitShareMessage sends it only when it holds exactly 6 characters, treats
     * an empty field as no password and refuses any other length.
     */
    ClearEditText peimission_psw_et;
    private DatePickerDialog mDatePickerDialog;
    /**
     * Set to the current time once in initView and never moved again, so the date picker always
     * opens on the day the screen was created.
     */
    private Time mStartTime = new Time();

    LinearLayout document_choose_three_line_ll;
    LinearLayout document_copy_url_content_ll;
    RelativeLayout choose_peimission_time_rl;
    RelativeLayout choose_peimission_rl;
    TextView document_copy_url_content_tv;
    Document_bean document_bean;
    ImageView choose_is_share_iv ;
    Button document_copy_url_copy_bt;
    AQuery aq;
    ListItemDialog listDialog;
    TextView peimission_content, peimission_time_tv;
    /**
     * Local switch state, 1 for on and 0 for off, sent as is_share. After switching on it can
     * differ from document_bean.getIs_share() until a submit and reload bring them back in line.
     */
    int is_share;
    /**
     * 1 means view only and 2 means view and download, as chosen in the permission dialog. It is
     * also loaded from the server's share_type string.
     */
    int share_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.document_copy_url_choose);
        // The caller must pass the document under this key, because both requests use its
        // getDocuments_id(). The bean is later replaced by the server's copy.
        document_bean = (Document_bean) getIntent().getSerializableExtra("document_bean");
        initTitle();
        initView();
    }

    private void initView() {
        aq = new AQuery(this);
        choose_is_share_iv = (ImageView) findViewById(R.id.choose_is_share_iv) ;
        choose_peimission_rl = (RelativeLayout) findViewById(R.id.choose_peimission_rl);
        choose_peimission_time_rl = (RelativeLayout) findViewById(R.id.choose_peimission_time_rl);
        document_copy_url_content_ll = (LinearLayout) findViewById(R.id.document_copy_url_content_ll);
        document_choose_three_line_ll = (LinearLayout) findViewById(R.id.document_choose_three_line_ll);
        peimission_content = (TextView) findViewById(R.id.peimission_content);
        peimission_time_tv = (TextView) findViewById(R.id.peimission_time_tv);
        peimission_psw_et = (ClearEditText) findViewById(R.id.peimission_psw_et);
        document_copy_url_content_tv = (TextView) findViewById(R.id.document_copy_url_content_tv);
        document_copy_url_copy_bt = (Button) findViewById(R.id.document_copy_url_copy_bt);
        document_copy_url_copy_bt.setOnClickListener(this);
        choose_peimission_rl.setOnClickListener(this);
        choose_peimission_time_rl.setOnClickListener(this);
        choose_is_share_iv.setOnClickListener(this);
        // Long-pressing the link text copies it the same way the copy button does.
        document_copy_url_content_tv.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                // 得到剪贴板管理器
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(document_copy_url_content_tv.getText().toString());
                Toast.makeText(CopyURlChooseActivity.this, getString(R.string.copy_to1), Toast.LENGTH_SHORT)
                        .show();
                return true;
            }
        });

        mStartTime.setToNow();
        peimission_psw_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // 6 is the value of EditorInfo.IME_ACTION_DONE, so only the keyboard's done action
                // submits. The event is consumed for any password length, so only the explicit
                // hide below closes the keyboard, and only when the length is right.
                if (actionId == 6) {
                    if(peimission_psw_et.getText().toString().length() == 6) {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService("input_method");
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        // Submits all current settings, not just the password, and reloads on
                        // success.
                        submitShareMessage();
                    }else {
                        Toast.makeText(CopyURlChooseActivity.this, getString(R.string.password_must_6number),
                                Toast.LENGTH_SHORT).show();
                    }
                    flag = true;
                }
                return flag;
            }
        });

        // Fills the screen from the server. Until the reply arrives, is_share and share_type hold
        // their default of 0.
        getDocumentShareMessage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.document_copy_url_copy_bt:
                // 得到剪贴板管理器
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(document_copy_url_content_tv.getText().toString());
                Toast.makeText(this, getString(R.string.copy_to1), Toast.LENGTH_SHORT).show();
                break;

            case R.id.choose_is_share_iv :
                // Turning the switch on only flips local state and views. Nothing is sent until a
                // permission, date or password change calls submitShareMessage, which then sends
                // the new is_share. Turning it off submits the new is_share at once.
                if(is_share == 0){
                    is_share = 1 ;

                    // The link area is shown only when the last loaded record already reports
                    // sharing on. After a fresh switch-on it stays hidden until a submit and
                    // reload return an is_share other than "0".
                    if(document_bean.getIs_share().equals("0")){
                        document_copy_url_content_ll.setVisibility(View.GONE);
                    }else {
                        document_copy_url_content_ll.setVisibility(View.VISIBLE);
                    }
                    choose_is_share_iv.setImageResource(R.drawable.switch_on);
                    document_choose_three_line_ll.setVisibility(View.VISIBLE);
                }else {
                    is_share = 0 ;
                    choose_is_share_iv.setImageResource(R.drawable.switch_off);
                    document_choose_three_line_ll.setVisibility(View.GONE);
                    document_copy_url_content_ll.setVisibility(View.GONE);
                    // Sends is_share 0 together with the current type, date and password. A
                    // non-empty password of the wrong length blocks this submit too, leaving the
                    // switch off on screen but unchanged on the server.
                    submitShareMessage();
                }

                break ;

            case R.id.choose_peimission_rl:
                // The dialog and its click handler are built once and reused on later taps. The
                // handler looks up the label in items by the clicked position.
                if (listDialog == null) {
                    listDialog = new ListItemDialog(CopyURlChooseActivity.this);
                    listDialog.setNoTitle();
                    final String[] items = new String[] { "只允许访问者查看文档", "允许访问者查看、下载文档" };
                    listDialog.setItems(items, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // Position 0 is the view-only entry and maps to share_type 1; the
                            // other entry maps to 2.
                            if (position == 0) {
                                share_type = 1 ;
                            } else {
                                share_type = 2 ;
                            }
                            listDialog.dismiss();
                            // The label is set before submitting, and a successful reload rewrites
                            // it from the server's share_type.
                            peimission_content.setText(items[position]);//赋值
                            submitShareMessage();
                        }
                    });

                }
                listDialog.show();

                break;

            case R.id.choose_peimission_time_rl:
                // Opens the date picker; its listener writes the chosen date and submits.
                showTimeDialog(v, mStartTime.year, mStartTime.month, mStartTime.monthDay);
                break;


            default:
                break;
        }
    }

    /**
     * Loads the current share settings and replaces document_bean with the server's copy. It also
     * resets is_share, share_type and the password, so the next submit sends what the server holds.
     */
    private void getDocumentShareMessage() {
        ProgressDialogUtils.showProgress(getString(R.string.submiting), CopyURlChooseActivity.this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(CopyURlChooseActivity.this));
        params.put("source", HttpAddress.source);
        params.put("documents_id", document_bean.getDocuments_id());
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.DOCUMENT_SHARE;
        HttpHelpers.aqueryPostRequestEncrypt(CopyURlChooseActivity.this, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                ProgressDialogUtils.hideProgress();
                // A null body means the request failed, and every field keeps whatever it held
                // before.
                if (object == null) {
                    Toast.makeText(CopyURlChooseActivity.this, getString(R.string.toast_public_connecterror), Toast.LENGTH_SHORT).show();
                } else {
                    System.out.println(HttpAddress.DOCUMENT_SHARE + ":" + object);
                    // Strips the byte order mark, which org.json would otherwise reject because
                    // the text would not begin with '{'.
                    String result = object.replace("\ufeff", "");
                    try {
                        JSONObject jobjet = new JSONObject(result);
                        if (jobjet.getInt("code") == 0) {
                            JSONObject dataJson = jobjet.getJSONObject("data");
                            document_bean = new Gson().fromJson(dataJson.toString(), Document_bean.class); //执行后得到的值
                            document_copy_url_content_tv.setText(document_bean.getShare_url());
                            peimission_time_tv.setText(document_bean.getShare_lost_time());
                            // The password is shown only when share_is_password is 1. A missing
                            // flag reads as 0 through optInt, which leaves the field empty, so the
                            // next submit sends no password.
                            peimission_psw_et.setText(dataJson.optInt("share_is_password") == 1 ? dataJson.optString("share_password") : "");
                            // Any share_type other than 1 is labelled as view and download.
                            share_type = Integer.parseInt(document_bean.getShare_type()) ;
                            if(share_type == 1 ){
                                peimission_content.setText("只允许访问者查看文档");
                            }else {
                                peimission_content.setText("允许访问者查看、下载文档");
                            }
                            // Only the exact string "0" counts as off. Any other value turns the
                            // switch and both sections on.
                            if(document_bean.getIs_share().equals("0")){
                                is_share = 0 ;
                                choose_is_share_iv.setImageResource(R.drawable.switch_off);
                                document_copy_url_content_ll.setVisibility(View.GONE);
                                document_choose_three_line_ll.setVisibility(View.GONE);
                            }else {
                                is_share = 1 ;
                                choose_is_share_iv.setImageResource(R.drawable.switch_on);
                                document_copy_url_content_ll.setVisibility(View.VISIBLE);
                                document_choose_three_line_ll.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A non-zero code is passed to ShowServiceMessage as a string, and the
                            // screen keeps its previous values.
                            ShowServiceMessage.Show(CopyURlChooseActivity.this, jobjet.getString("code"));
                        }

                    } catch (JSONException e) {
                        // A malformed body is reported as a connection error and leaves the screen
                        // as it was.
                        e.printStackTrace();
                        Toast.makeText(CopyURlChooseActivity.this, getString(R.string.toast_public_connecterror), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Posts the whole share state, read from fields and views rather than from document_bean:
     * is_share, share_type, the expiry text exactly as shown and the password field. The expiry
     * text is either the loaded share_lost_time or a picked date in year-month-day form.
     */
    private void submitShareMessage() {
        ProgressDialogUtils.showProgress(getString(R.string.submiting), CopyURlChooseActivity.this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(CopyURlChooseActivity.this));
        params.put("source", HttpAddress.source);
        params.put("documents_id", document_bean.getDocuments_id());
        params.put("is_share", is_share);
        params.put("share_type", share_type);
        params.put("share_lost_time", peimission_time_tv.getText().toString());
        // An empty password sends share_is_password 0, and exactly 6 characters send 1 with the
        // password. Any other length hides the progress already shown, shows a warning and sends
        // nothing, so a 4-character entry blocks this submit whatever triggered it.
        if(!Utils.StringIsNull(peimission_psw_et.getText().toString())){
            if(peimission_psw_et.getText().toString().length() == 6){
                params.put("share_is_password", 1);
                params.put("share_password", peimission_psw_et.getText().toString());
            }else {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(CopyURlChooseActivity.this, getString(R.string.password_must_6number),
                        Toast.LENGTH_SHORT).show();
                return ;
            }
        }else {
            params.put("share_is_password", 0);
        }
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.DOCUMENT_SHARE_DO;
        HttpHelpers.aqueryPostRequestEncrypt(CopyURlChooseActivity.this, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                // Progress is hidden here before the reload shows its own.
                ProgressDialogUtils.hideProgress();
                if (object == null) {
                    Toast.makeText(CopyURlChooseActivity.this, getString(R.string.toast_public_connecterror), Toast.LENGTH_SHORT).show();
                } else {
                    System.out.println(HttpAddress.DOCUMENT_SHARE_DO + ":" + object);
                    String result = object.replace("\ufeff", "");
                    try {
                        JSONObject jobjet = new JSONObject(result);
                        if (jobjet.getInt("code") == 0) {
                            Toast.makeText(CopyURlChooseActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            // Reloading on success replaces every field with what the server
                            // stored, so the screen then shows the saved state rather than the
                            // local edits.
                            getDocumentShareMessage();
                        } else {
                            // On a server error the local edits stay on screen but are not saved.
                            ShowServiceMessage.Show(CopyURlChooseActivity.this, jobjet.getString("code"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(CopyURlChooseActivity.this, getString(R.string.toast_public_connecterror), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    /**
     * Builds a new picker on each call, starting at the given year, zero-based month and day.
     */
    private void showTimeDialog(View v, int year, int moth, int day) {
        mDatePickerDialog = DatePickerDialog.newInstance(new DateListener(v), year, moth, day, false);
        mDatePickerDialog.setFirstDayOfWeek(cn.com.pelrovio.projectk.act.schedule.Utils
                .getFirstDayOfWeekAsCalendar(CopyURlChooseActivity.this));
        // The range always includes the start year: 1985 to 2100, widened if the year falls
        // outside that span.
        mDatePickerDialog.setYearRange(Math.min(1985, year), Math.max(2100, year));
        mDatePickerDialog.show(getSupportFragmentManager(), "ds");
    }

    /**
     * Writes the picked date into the expiry text and submits at once.
     */
    private class DateListener implements DatePickerDialog.OnDateSetListener {
        private View mView;

        public DateListener(View v) {
            mView = v;
        }

        @Override
        public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
            // The picker's month is zero-based, so month 2 and day 5 give year-3-5, and no part is
            // zero-padded.
            peimission_time_tv.setText(year + "-" + (month + 1) + "-" + day);

            submitShareMessage();
        }

    }

    /**
     * Configures the inherited title bar: a back button that finishes this screen, the title text,
     * and hidden right-side controls.
     */
    private void initTitle() {
        super.initDefaultTitle();

        btn_title_left.setVisibility(View.VISIBLE);
        btn_title_left.setBackgroundResource(R.drawable.pub_back);
        btn_title_left_txt.setVisibility(View.GONE);
        iv_title_ver_line_left.setVisibility(View.GONE);
        btn_title_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CopyURlChooseActivity.this.finish();
            }
        });

        txt_title.setText(getString(R.string.copy_url));
        iv_title_ver_line_right.setVisibility(View.GONE);
        btn_title_right.setVisibility(View.GONE);
    }


}
