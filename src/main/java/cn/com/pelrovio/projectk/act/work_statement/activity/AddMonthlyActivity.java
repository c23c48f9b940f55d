/*
 * Builds and sends a monthly work report from one Android screen: editable rows of this month's
 * work with a done or under-way state, rows of later plans with a priority, a help text, reader
 * and copy recipients, a year-month, and uploaded attachments. On start it restores stored
 * recipients and carried-over work items from the "native_people" preferences and adds editor
 * rows. getMonthlyJson turns the rows into JSON and sets the no_content and over_length flags, and
 * submitRequest reads those flags right after calling it, so the two steps must stay in that
 * order. A successful submit, the leave choice and a direct exit store the recipients again, and
 * every getMonthlyJson call stores the under-way and planned items for the next report.
 */
package cn.com.pelrovio.projectk.act.work_statement.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.fileselect.FileSelectActivity;
import cn.com.pelrovio.projectk.act.fileselect.MeasureListView;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule.DatePickerDialog;
import cn.com.pelrovio.projectk.act.schedule.TimePickerDialog;
import cn.com.pelrovio.projectk.act.small_talk.shareutile.TextWatcherListener;
import cn.com.pelrovio.projectk.act.work_statement.DailogUtils;
import cn.com.pelrovio.projectk.act.work_statement.entity.DoingWorkEntity;
import cn.com.pelrovio.projectk.act.work_statement.entity.Files;
import cn.com.pelrovio.projectk.act.work_statement.entity.NextdayWork;
import cn.com.pelrovio.projectk.act.work_statement.entity.SendPersonJson;
import cn.com.pelrovio.projectk.act.work_statement.entity.TodayWork;
import cn.com.pelrovio.projectk.act.work_statement.entity.WorkEntity;
import cn.com.pelrovio.projectk.act.work_statement.entity.WorkItemEntity;
import cn.com.pelrovio.projectk.act.work_statement.view.WordWrapView;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.customview.UploadDialog;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.MemberSelectHelper;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;
import com.lanlalia.date.util.PopYearMonthHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity handles clicks for the header controls, the reader chips and the this-month rows
 * itself. NextDayOnclikListener takes the copy chips, the next-month rows and attachment deletes.
 * Both row layouts use the same view ids, so only the listener object attached to a button tells a
 * this-month row from a next-month row.
 */
public class AddMonthlyActivity extends FragmentActivity implements View.OnClickListener{
    private ImageButton ib_back;
    private ImageButton ib_submit;
    private ImageView iv_add_new_reader;
    /**
     * Readers sent as send_to. getNativePeople may replace this list with the stored one, and the
     * chip taps, onActivityResult and savePeople all work on whichever list this field holds at
     * that moment.
     */
    private List<Member_id_info> membersReader = new ArrayList<Member_id_info>();
    private List<Member_id_info> membersCopy = new ArrayList<Member_id_info>();
    /**
     * 0 while readers are being picked and 1 while copy recipients are being picked. onClick sets
     * it just before the member picker opens, and onActivityResult reads it back to choose the
     * list that receives the result.
     */
    private int people_type = 0 ;
    private ImageView iv_add_new_copy;
    private TextView tv_date;
    /**
     * Set to the current time in initView; only its year and month reach tv_date through setDate.
     */
    private Time mStartTime = new Time();
    /**日期选择器对话框 */
    private DatePickerDialog mDatePickerDialog;
    public static final String DATEPICKER_TAG = "datepicker";
    /**
     * Same pattern as the literal that setDate passes to Time.format; submitRequest later splits
     * the resulting text on "-" into a year part and a month part.
     */
    public static final String DATE_FORMAT = "%Y-%m";
    private ImageView iv_add_junct;
    private TimePickerDialog mPickerDialog;
    private MeasureListView lv_today_work;
    private MeasureListView lv_next_day_work;
    private LinearLayout llyout_nextday_contain;
    private LinearLayout llayout_daily_contain;
    private EditText et_needhelp;
    private WordWrapView wwv_report_sendto;
    private WordWrapView wwv_report_ccs;
    private LinearLayout llyout_adjunct;
    private TextView tv_ajunct_num;

    private List<TodayWork> todayWorks = new ArrayList<TodayWork>();
    private List<NextdayWork> nextdayWorks = new ArrayList<NextdayWork>();
    /**
     * Uploaded attachments. getAdjunctId joins their ids into file_ids, and the attachment delete
     * handler removes an entry by matching its name against the row title.
     */
    private List<Files> adjunctList = new ArrayList<Files>();
    private TextView tv_name;
    public ArrayList<String> selectorList = new ArrayList<String>();
    private UploadDialog dialog;
    AnimationDrawable animationDrawable;
    ImageView file_uoload_loading_iv;
    /**
     * Count shown in the attachment header. It rises with each successful upload and falls with
     * each delete, and the header is hidden again when it returns to 0.
     */
    private int adjunctNum = 0;
    /**
     * Holds the last result of canExitDirect.
     */
    private boolean isDirectExit = false;

    /**
     * Next-month editor rows in screen order. The add button checks the text of the last row, and
     * the button-visibility loops choose each row's buttons by its position in this list.
     */
    private List<View> nextDayViews = new ArrayList<View>();
    /**
     * This-month editor rows in screen order; getMonthlyJson reads them in this order, so the
     * toast row numbers match what the user sees.
     */
    private ArrayList<View> todayViews = new ArrayList<View>();
    String status;
    /**
     * initView must run first, because initPersonChoice and registerListener use the views it
     * looks up; initView also adds the first next-month row.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_monthly);
        initView();
        initPersonChoice();
        registerListener();
    }
    /**
     * Turns the stored recipients into chip rows, then fills the this-month section. Reader chips
     * use the activity as listener and copy chips use NextDayOnclikListener, so a second tap on a
     * chip removes the member from the matching list.
     */
    private void initPersonChoice() {
        // Must run before the loops below, because it can replace membersReader and membersCopy
        // with the lists read from preferences.
        getNativePeople();
        if(membersReader!=null && membersReader.size()>0){
            for(int i = 0 ;i<membersReader.size();i++){
                View view = LayoutInflater.from(this).inflate(R.layout.item_contant, null);
                TextView tv_report_new_sender = (TextView) view.findViewById(R.id.tv_report_new_sender);
                tv_report_new_sender.setText(membersReader.get(i).getMember_name());
                ImageView  view1 = (ImageView) findViewById(R.id.iv_delete);
                tv_report_new_sender.setTag(view);
                tv_report_new_sender.setOnClickListener(this);
                wwv_report_sendto.addView(view);
            }
        }
        if(membersCopy!=null && membersCopy.size()>0){
            for(int i = 0; i < membersCopy.size(); i++){
                View view = LayoutInflater.from(this).inflate(R.layout.item_contant, null);
                TextView tv_report_new_sender = (TextView) view.findViewById(R.id.tv_report_new_sender);
                tv_report_new_sender.setText(membersCopy.get(i).getMember_name());
                ImageView  view1 = (ImageView) findViewById(R.id.iv_delete);
                tv_report_new_sender.setTag(view);
                tv_report_new_sender.setOnClickListener(new NextDayOnclikListener());
                wwv_report_ccs.addView(view);
            }
        }
        // When the package name equals this value, one blank this-month row is added; with any
        // other package name, the items stored by the previous report are restored as this-month
        // rows.
        if(getPackageName().equals("cn.com.xinnetapp.projectk.act")){
            manageTodayWorkEditor();
        }else{
            getDoingWork();
        }

    }



    /**
     * Only the fixed header controls are registered here; rows, chips and attachment rows get
     * their listeners when they are inflated.
     */
    private void registerListener() {
        ib_back.setOnClickListener(this);
        ib_submit.setOnClickListener(this);
        iv_add_new_reader.setOnClickListener(this);
        iv_add_new_copy.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        iv_add_junct.setOnClickListener(this);

    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_submit = (ImageButton) findViewById(R.id.ib_submit);
        iv_add_new_reader = (ImageView) findViewById(R.id.iv_add_new_reader);
        iv_add_new_copy = (ImageView) findViewById(R.id.iv_add_new_copyer);
        tv_date = (TextView) findViewById(R.id.tv_date);
        // setDate reads mStartTime, so setToNow must come first; the month shown at start is the
        // current one.
        mStartTime.setToNow();
        setDate();
        iv_add_junct = (ImageView) findViewById(R.id.iv_add_junct);
        lv_today_work = (MeasureListView) findViewById(R.id.lv_today_work);
        lv_next_day_work = (MeasureListView) findViewById(R.id.lv_next_day_work);
        llyout_nextday_contain = (LinearLayout) findViewById(R.id.llyout_nextday_contain);
        llayout_daily_contain = (LinearLayout) findViewById(R.id.llayout_daily_contain);
        et_needhelp = (EditText) findViewById(R.id.et_needhelp);
        wwv_report_sendto  = (WordWrapView) findViewById(R.id.wwv_report_sendto);
        wwv_report_ccs  = (WordWrapView) findViewById(R.id.wwv_report_copyer);
        llyout_adjunct = (LinearLayout) findViewById(R.id.llyout_adjunct);
        tv_ajunct_num = (TextView) findViewById(R.id.tv_ajunct_num);
        tv_name = (TextView) findViewById(R.id.tv_name);
        // Shows the logged-in member's name, taken from GlobalVar.UserInfo.
        tv_name.setText(GlobalVar.UserInfo.member_name);
        // Adds the first, empty next-month row. Further rows come only from the add button handled
        // in NextDayOnclikListener.
        manageNextDayWorkEditor();


    }

    /**
     * Recolors the selection divider of each NumberPicker in the DatePicker via reflection.
     * @param datePicker
     */
    @SuppressWarnings("deprecation")
    private void setDatePickerDividerColor(DatePicker datePicker) {
        // Takes DatePicker child 0, then that view's child 0, as the row of spinners, and casts
        // each of its children to NumberPicker. The casts assume exactly this internal view
        // layout.
        LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);
        LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);
        for (int i = 0; i < mSpinners.getChildCount(); i++) {
            NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);
            // The private divider field is found by name among NumberPicker's declared fields. The
            // break below stops the scan at the first match, so each picker's field list is
            // scanned at most once.
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        // Replaces the divider with a flat drawable in the body_bg color. The
                        // three catches only print the stack trace, which leaves that picker's
                        // divider as it was.
                        pf.set(picker, new ColorDrawable(getResources().getColor(R.color.body_bg)));
                    } catch (IllegalArgumentException e) {

                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {

                        e.printStackTrace();
                    } catch (IllegalAccessException e) {

                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }
    /**
     * Opens a year-month picker and writes the chosen month into tv_date as yyyy-MM.
     */
    @SuppressLint("SimpleDateFormat")
    private void showMonthPicker()
    {
        // The popup is anchored on tv_date, and the listener runs when the user confirms a year
        // and month.
        PopYearMonthHelper helper =new PopYearMonthHelper(AddMonthlyActivity.this);
        helper.setOnClickOkListener(new PopYearMonthHelper.OnClickOkListener() {
            @Override
            public void onClickOk(String time, Date date, int year, int month) {
                // Pads months below 10 to two digits so the text keeps setDate's "%Y-%m" shape.
                // With month 3 the text is the year followed by "-03"; with month 11 it is the
                // year followed by "-11".
                if(month<10){
                    tv_date.setText(year+"-0"+month);
                }else{
                    tv_date.setText(year+"-"+month);
                }
            }
        });
        helper.show(tv_date);
    }

    /**
     * Direct exit is allowed only when there are no readers, no copy recipients, no help text, and
     * getMonthlyJson yields "{}". Recipients restored from preferences count as content, so the exit
     * dialog appears.
     */
    private boolean canExitDirect() {
        // getMonthlyJson runs here as well, so each back press also resets no_content and
        // over_length and rewrites the stored under-way items through saveDoingWork, even when the
        // activity does not close.
        boolean isNULL = membersReader.size()==0
                    && membersCopy.size()==0
                    && TextUtils.isEmpty(et_needhelp.getText().toString())
                    && "{}".equals(getMonthlyJson());

        if(membersReader==null || membersCopy == null || isNULL){
            isDirectExit=true;
        }else
            isDirectExit = false;
        return isDirectExit;
    }

    /**
     * Adds a new next-month work editor row and refreshes the add/delete buttons of all rows.
     */
    private void manageNextDayWorkEditor(){
        // The two delete buttons carry the row view as their tag, which removeNextDayView uses to
        // drop that row from nextDayViews and from the container. All three buttons share
        // NextDayOnclikListener, because the ids match those of the this-month layout.
        View view = LayoutInflater.from(this).inflate(R.layout.item_next_day_work_add_optimize, null);
        EditText et_next_day_work = (EditText) view.findViewById(R.id.et_next_day_work);
        RadioGroup rg_state = (RadioGroup) view.findViewById(R.id.rg_state);
        ImageView iv_add_today_work = (ImageView) view.findViewById(R.id.iv_add_today_work);
        ImageView iv_add_today_work_delete = (ImageView) view.findViewById(R.id.iv_add_today_work_delete);
        ImageView iv_delete_today_work = (ImageView) view.findViewById(R.id.iv_delete_today_work);
        iv_add_today_work.setOnClickListener(new NextDayOnclikListener());
        iv_delete_today_work.setOnClickListener(new NextDayOnclikListener());
        iv_add_today_work_delete.setOnClickListener(new NextDayOnclikListener());
        iv_delete_today_work.setTag(view);
        iv_add_today_work_delete.setTag(view);
        nextDayViews.add(view);
        llyout_nextday_contain.addView(view);

        // With one row, only the add button shows. With several, every row but the last shows only
        // iv_add_today_work_delete, and the last row shows iv_delete_today_work and add. For three
        // rows, rows 0 and 1 show the first delete button and row 2 shows the other delete button
        // plus add.
        for(int i = 0 ;i<nextDayViews.size();i++){
            if(nextDayViews.size() == 1){
                nextDayViews.get(0).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
                nextDayViews.get(0).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.GONE);
                nextDayViews.get(0).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
            }
            if(nextDayViews.size() > 1){
                if(i != nextDayViews.size()-1){
                    nextDayViews.get(i).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
                    nextDayViews.get(i).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.VISIBLE);
                    nextDayViews.get(i).findViewById(R.id.iv_add_today_work).setVisibility(View.GONE);
                }else{
                    nextDayViews.get(nextDayViews.size()-1).findViewById(R.id.iv_delete_today_work).setVisibility(View.VISIBLE);
                    nextDayViews.get(nextDayViews.size()-1).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Applies the same visibility rules after the removal. Unlike the add path, it also hides
     * iv_add_today_work_delete on the new last row, which showed that button while it was not
     * last.
     */
    private void removeNextDayView(View view){
        nextDayViews.remove(view);
        llyout_nextday_contain.removeView(view);
        for(int i = 0 ;i<nextDayViews.size();i++){
            if(nextDayViews.size() == 1){
                nextDayViews.get(0).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
                nextDayViews.get(0).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.GONE);
                nextDayViews.get(0).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
            }
            if(nextDayViews.size() > 1){
                if(i != nextDayViews.size()-1){
                    nextDayViews.get(i).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
                    nextDayViews.get(i).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.VISIBLE);
                    nextDayViews.get(i).findViewById(R.id.iv_add_today_work).setVisibility(View.GONE);
                }else{
                    nextDayViews.get(nextDayViews.size()-1).findViewById(R.id.iv_delete_today_work).setVisibility(View.VISIBLE);
                    nextDayViews.get(nextDayViews.size()-1).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
                    nextDayViews.get(nextDayViews.size()-1).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Same as removeNextDayView but for this-month rows.
     */
    private void removeView(View view){
        todayViews.remove(view);
        llayout_daily_contain.removeView(view);
        // Removing the last row makes the row before it the new last one, so this loop switches
        // that row from the earlier-row buttons to the last-row buttons.
        for(int i = 0 ;i<todayViews.size();i++){
            if(todayViews.size() == 1){
                todayViews.get(0).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
                todayViews.get(0).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.GONE);
                todayViews.get(0).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
            }
            if(todayViews.size() > 1){
                if(i != todayViews.size()-1){
                    todayViews.get(i).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
                    todayViews.get(i).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.VISIBLE);
                    todayViews.get(i).findViewById(R.id.iv_add_today_work).setVisibility(View.GONE);
                }else{
                    todayViews.get(todayViews.size()-1).findViewById(R.id.iv_delete_today_work).setVisibility(View.VISIBLE);
                    todayViews.get(todayViews.size()-1).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
                    todayViews.get(todayViews.size()-1).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Adds a new this-month work editor row and refreshes the add/delete buttons of all rows.
     */
    private void manageTodayWorkEditor(){

        // These rows use the activity as their click listener, so the iv_add_today_work case in
        // onClick checks the last this-month row.
        View view = LayoutInflater.from(this).inflate(R.layout.item_today_work_add_optimize, null);
        EditText et_today_work = (EditText) view.findViewById(R.id.et_today_work);
        RadioGroup rg_state = (RadioGroup) view.findViewById(R.id.rg_state);
        ImageView iv_add_today_work = (ImageView) view.findViewById(R.id.iv_add_today_work);
        ImageView iv_add_today_work_delete = (ImageView) view.findViewById(R.id.iv_add_today_work_delete);
        ImageView iv_delete_today_work = (ImageView) view.findViewById(R.id.iv_delete_today_work);
        iv_add_today_work.setOnClickListener(this);
        iv_delete_today_work.setOnClickListener(this);
        iv_add_today_work_delete.setOnClickListener(this);
        // TextWatcherListener is given a limit of 2000 and a toast text for this editor, while
        // getMonthlyJson separately rejects any item over 1000 characters at submit time.
        et_today_work.addTextChangedListener(new TextWatcherListener(AddMonthlyActivity.this,2000,"\u8d85\u8fc7\u9650\u5b9a\u5b57\u6570",et_today_work,null));
        iv_delete_today_work.setTag(view);
        iv_add_today_work_delete.setTag(view);
        todayViews.add(view);
        llayout_daily_contain.addView(view);

        // Same visibility rules as for next-month rows; rerunning them after each add keeps add
        // visible on the last row only.
        for(int i = 0 ;i<todayViews.size();i++){
            if(todayViews.size() == 1){
                todayViews.get(0).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
                todayViews.get(0).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.GONE);
                todayViews.get(0).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
            }
            if(todayViews.size() > 1){
                if(i != todayViews.size()-1){
                    todayViews.get(i).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
                    todayViews.get(i).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.VISIBLE);
                    todayViews.get(i).findViewById(R.id.iv_add_today_work).setVisibility(View.GONE);
                }else{
                    todayViews.get(todayViews.size()-1).findViewById(R.id.iv_delete_today_work).setVisibility(View.VISIBLE);
                    todayViews.get(todayViews.size()-1).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Header buttons, reader chips and this-month row buttons arrive here; the next-month and
     * copy-chip cases with the same ids go to NextDayOnclikListener.
     */
    @Override
    public void onClick(View v) {

        switch(v.getId()){
            case R.id.ib_back:
                // Takes the same path as onBackPressed: the activity finishes at once when
                // canExitDirect finds nothing entered, otherwise ExitDialog asks what to do.
                if(canExitDirect()){
                    savePeople();
                    finish();
                }else{
                    ExitDialog dialog = new ExitDialog(this,R.style.MyDialog);
                    dialog.show();
                }
                break;
            case R.id.ib_submit:
                // 1 submits the report; ExitDialog's draft choice passes 0 instead.
                submitRequest(1);

                break;
            case R.id.iv_add_new_reader:
                // people_type must be set before addNewReader, because onActivityResult reads it
                // to decide which list receives the chosen members.
                people_type = 0;
                addNewReader();
                break;
            case R.id.iv_add_new_copyer:
                people_type = 1;
                addNewReader();
                break;
            case R.id.tv_date:
                showMonthPicker();
                break;
            case R.id.iv_add_junct:
                // Request code 101 marks a file pick in onActivityResult. CAN_SELECT_MAX is 1, and
                // the result handling and uploadAdjunct read only the first returned path.
                Intent intent = new Intent(AddMonthlyActivity.this, FileSelectActivity.class);
                intent.putExtra("CAN_SELECT_MAX", 1);
                startActivityForResult(intent, 101);
                break;
            // The first tap on a reader chip shows its delete icon. A tap while the icon is
            // visible removes the chip and every reader whose name equals the chip text. The i--
            // keeps the index on the element that moved into the removed slot, so neighbouring
            // entries with the same name are removed too.
            case R.id.tv_report_new_sender:
                View view = (View) v.getTag();
                ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
                TextView tv_report_new_sender = (TextView) view.findViewById(R.id.tv_report_new_sender);
                if(iv_delete.getVisibility() == View.VISIBLE){
                    wwv_report_sendto.removeView(view);
                    for(int i = 0;i<membersReader.size();i++){
                        if(membersReader.get(i).getMember_name().equals(tv_report_new_sender.getText().toString())){
                            membersReader.remove(i);
                            i--;
                        }
                    }
                }else{
                    iv_delete.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.iv_add_today_work:

                // Only the last this-month row is checked, so a new row is added only after the
                // current last row has text.
                EditText et_today_work = (EditText) todayViews.get(todayViews.size() - 1).findViewById(R.id.et_today_work);
                if(TextUtils.isEmpty(et_today_work.getEditableText().toString())){
                    Toast.makeText(this, "\u8bf7\u8f93\u5165\u5de5\u4f5c\u5185\u5bb9", Toast.LENGTH_LONG).show();
                }else{
                    manageTodayWorkEditor();
                }
                break;
            // Both delete buttons remove the row stored in their tag; which of the two is visible
            // depends on the row's position.
            case R.id.iv_add_today_work_delete:
                removeView((View) v.getTag());
                break;
            case R.id.iv_delete_today_work:
                removeView((View) v.getTag());
                break;
        }
    }
    /**
     * Sends the report; type is 0 for a draft and 1 for submit. At least one reader is required.
     * When getMonthlyJson reports an empty this-month row or an item over 1000 characters, params
     * are cleared and nothing is sent.
     */
    private void submitRequest(final int type) {
        // report_type is fixed at "2" for this screen, and the token comes from Login_util.
        HashMap<String ,String> params = new HashMap<String,String>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("report_type", String.valueOf(2));
        StringBuffer send_to = new StringBuffer();
        StringBuffer send_to_name = new StringBuffer();
        // Ids and names are joined with a trailing comma: readers with ids 12 and 34 give send_to
        // "12,34,". An empty list leaves send_to empty, which the check below turns into a toast
        // and no request.
        for(int i = 0 ;i< membersReader.size();i++){
            send_to.append(membersReader.get(i).getMember_id()+",");
            send_to_name.append(membersReader.get(i).getMember_name()+",");
        }
        params.put("send_to", send_to.toString());
        params.put("send_to_name", send_to_name.toString());
        StringBuffer send_cc = new StringBuffer();
        StringBuffer send_cc_name = new StringBuffer();
        for(int i = 0 ;i< membersCopy.size();i++){
            send_cc.append(membersCopy.get(i).getMember_id()).append(",");
            send_cc_name.append(membersCopy.get(i).getMember_name()).append(",");
        }
        if(TextUtils.isEmpty(send_to.toString())){
            Toast.makeText(this, "\u9001\u9605\u4eba\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
        }else{
            // The copy fields are added only after the reader check passes; an empty copy list
            // sends empty strings.
            params.put("send_cc", send_cc.toString());
            params.put("send_cc_name", send_cc_name.toString());
            String monthlyJson = getMonthlyJson();
            // Both flags are left by the getMonthlyJson call just above, so that call must stay
            // before this check. over_length is true when every checked item has 1000
            // characters or fewer.
            if(over_length && !no_content){
                params.put("content_json", monthlyJson);
                // tv_date holds year-month text from setDate or showMonthPicker. The year part
                // goes to start_date and the month part to report_date.
                String []time = tv_date.getText().toString().split("-");
                params.put("start_date",time[0]);
                params.put("report_date", time[1]);
                // 0 = save as draft, 1 = submit
                params.put("type", String.valueOf(type));
                // file_ids comes from getAdjunctId and is an empty string when nothing was
                // uploaded.
                String adjunctId = getAdjunctId();
                params.put("file_ids", adjunctId);
                ProgressDialogUtils.showProgress("\u6570\u636e\u63d0\u4ea4\u4e2d,\u8bf7\u7a0d\u540e...", this);
                HttpHelperBean httpHelperBean = new HttpHelperBean();
                httpHelperBean.params = params;
                httpHelperBean.url = HttpAddress.WORK_STATE_ADD;
                // Both callbacks hide the progress dialog shown just above.
                HttpHelpers.xutilsPostRequest(this,httpHelperBean,new RequestCallBack<String>(){
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        ProgressDialogUtils.hideProgress();
                        try {
                            String result = responseInfo.result;
                            String code = new JSONObject(result).getString("code");
                            // Code "0" means success: the "net.update.month.mine" broadcast is
                            // sent, the recipients are stored for the next report, and the
                            // activity closes. For a draft sent from ExitDialog, this is the only
                            // place where the activity finishes.
                            if("0".equals(code)){
                                BroadcastUtils.sendBrodcast(AddMonthlyActivity.this, "net.update.month.mine", null);
                                savePeople();
                                finish();
                            }else{
                                // Any other code goes to ShowServiceMessage. A body that is not
                                // JSON, or that has no code, lands in the catch and shows the busy
                                // toast.
                                ShowServiceMessage.Show(AddMonthlyActivity.this, code);
                            }
                        } catch (Exception e) {
                            Toast.makeText(AddMonthlyActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
                        }

                    }
                    // Only the progress dialog is hidden, so the form keeps everything the user
                    // entered.
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ProgressDialogUtils.hideProgress();

                    }
                });
            }else{
                // Nothing is sent. For an over-long item, getMonthlyJson has already shown a toast
                // naming the row and moved focus to it.
                params.clear();
            }
        }

    }


    /**
     * Puts a comma before each id: ids 7 and 9 give ",7,9", and an empty list gives an empty
     * string.
     */
    private String getAdjunctId() {
        String id = "";
        for(int i = 0;i<adjunctList.size();i++){
            id = id+","+adjunctList.get(i).id;
        }
        return id;
    }
    /**
     * Set by getMonthlyJson when it meets a this-month row with no text; submitRequest refuses to
     * send while it is true.
     */
    private boolean no_content;
    /**
     * Written by checkLength and then combined across both sections by getMonthlyJson. It is
     * shared state, so it describes the form only right after a getMonthlyJson call.
     */
    boolean over_length;
    /**
     * Compares String.length, which counts UTF-16 units: a length of 1000 passes and 1001 fails.
     * The result goes into over_length as well as the return value, and the callers in this class
     * read the field.
     */
    private boolean checkLength(String contents){
        over_length = false;
        Log.i("length", contents.length()+"");
        if(contents.length() > 1000){
            over_length = false;
        }else{
            over_length = true;
        }

        return over_length;
    }
    /**
     * Builds the report JSON from the rows and, along the way, sets no_content and over_length and
     * stores the under-way and planned items. submitRequest and canExitDirect both call it, so
     * each of their calls has these side effects.
     */
    private String getMonthlyJson() {
        no_content = false;
        Gson gson = new Gson();
        ArrayList<WorkItemEntity> done_data = new ArrayList<WorkItemEntity>();
        ArrayList<WorkItemEntity> doingWork = new ArrayList<WorkItemEntity>();
        for(int i = 0; i < todayViews.size(); i++){
            final View view = todayViews.get(i);
            final EditText et_today_work = (EditText) view.findViewById(R.id.et_today_work);
            RadioGroup rg_state = (RadioGroup) view.findViewById(R.id.rg_state);
            WorkItemEntity workItemEntity = new WorkItemEntity();
            String work = et_today_work.getText().toString();
            // An empty this-month row stops the loop at once, so the rows after it are neither
            // checked nor collected; the next-month loop below still runs.
            if(TextUtils.isEmpty(work)){
                no_content = true;
                break;
            }
            if(!TextUtils.isEmpty(work)){
                checkLength(work);
                // The toast numbers rows from 1. The focus request is posted 200 ms later through
                // a Handler on the current thread's looper, and the break leaves the remaining
                // this-month rows out.
                if(!over_length){
                    Toast.makeText(AddMonthlyActivity.this, "\u672c\u6708\u5de5\u4f5c \u7b2c " + (i+1)+" \u9879 \u5de5\u4f5c\u5185\u5bb9\u8d85\u8fc71000\u5b57", Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            et_today_work.requestFocus();
						} 
					}, 200);
                    break;
                }
                workItemEntity.work = work;
                workItemEntity.info="";
                workItemEntity.task_id="";
                workItemEntity.$$hashKey = "";
                // Under-way items get status "2" and are also kept in doingWork for the next
                // report; finished items get "1". With neither button checked, status keeps
                // whatever WorkItemEntity gives it, and the item is still added.
                switch (rg_state.getCheckedRadioButtonId()) {
                    case R.id.rb_underway:
                        workItemEntity.status = "2";
                        doingWork.add(workItemEntity);
                        break;
                    case R.id.rb_achievw:
                        workItemEntity.status = "1";
                        break;
                }
                done_data.add(workItemEntity);
            }

        }

        // The this-month result is saved here because the next-month loop calls checkLength again
        // and would overwrite a failure from the loop above.
        boolean today_length_ok = over_length;
        ArrayList<WorkItemEntity> next_data = new ArrayList<WorkItemEntity>();
        for(int i = 0; i < nextDayViews.size(); i++){
            View view = nextDayViews.get(i);
            final EditText et_next_day_work = (EditText) view.findViewById(R.id.et_next_day_work);
            RadioGroup rg_state_next = (RadioGroup) view.findViewById(R.id.rg_state_next);
            WorkItemEntity workItemEntity = new WorkItemEntity();
            String work = et_next_day_work.getText().toString();
            // Empty next-month rows are skipped without stopping the loop; only non-empty rows are
            // checked and collected.
            if(!TextUtils.isEmpty(work)){
                checkLength(work);
                if(!over_length){
                    Toast.makeText(AddMonthlyActivity.this, "\u4e0b\u6708\u53ca\u4e4b\u540e\u7684\u5de5\u4f5c\u5b89\u6392 \u7b2c " + (i+1)+" \u9879 \u5de5\u4f5c\u5185\u5bb9\u8d85\u8fc71000\u5b57", Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            et_next_day_work.requestFocus();
						} 
					}, 200);
                    break;
                }
                workItemEntity.work = work;
                workItemEntity.info="";
                workItemEntity.task_id="";

                workItemEntity.$$hashKey = "";
                // Priority maps high to "0", middle to "1" and low to "2"; with no button checked,
                // status keeps its default.
                switch (rg_state_next.getCheckedRadioButtonId()) {
                    case R.id.rb_high:
                        workItemEntity.status="0";
                        break;
                    case R.id.rb_middle:
                        workItemEntity.status="1";
                        break;
                    case R.id.rb_low:
                        workItemEntity.status="2";
                        break;
                }
                next_data.add(workItemEntity);
                // Every accepted next-month item also joins doingWork, so getDoingWork later
                // restores it as a this-month row.
                doingWork.add(workItemEntity);
            }

        }
        // Example: a 1200-character this-month item leaves today_length_ok false; even if every
        // next-month item is short, the AND keeps over_length false and submitRequest sends
        // nothing. If the next-month loop checks nothing, over_length keeps the this-month result.
        over_length = over_length && today_length_ok;
        // Runs on every call, whether or not the report is then sent.
        saveDoingWork(doingWork);
        WorkEntity entity = new WorkEntity();
        // Each part is set only when it has content; canExitDirect compares the serialized result
        // with "{}".
        if(done_data.size()>0){
            entity.done_data = done_data;
        }
        if(next_data.size()>0){
            entity.next_data = next_data;
        }
        if(!TextUtils.isEmpty(et_needhelp.getText().toString())){
            entity.needhelp = et_needhelp.getText().toString();
        }
        String json = gson.toJson(entity);
        return json;
    }

    /**
     * Stores the in-progress and planned work items so they can be restored in the next report.
     * @param doingWork
     */
    private void saveDoingWork(ArrayList<WorkItemEntity> doingWork) {
        // Shares the "native_people" preference file with savePeople under its own key. apply
        // writes asynchronously, unlike the commit used in savePeople.
        Gson gson = new Gson();
        DoingWorkEntity entity = new DoingWorkEntity();
        entity.data = doingWork;
        String work_doing = gson.toJson(entity);
        SharedPreferences sharedPreferences = getSharedPreferences("native_people", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("work_doing_monthly", work_doing);
        editor.apply();
    }
    /**
     * Restores the stored work items as this-month editor rows, or adds an empty row if none are stored.
     */
    private void getDoingWork(){
        // Reads the items that saveDoingWork stored during the last getMonthlyJson call, from any
        // earlier report screen run.
        SharedPreferences sharedPreferences = getSharedPreferences("native_people", Context.MODE_PRIVATE);
        String json = sharedPreferences.getString("work_doing_monthly", "");
        Gson gson = new Gson();
        DoingWorkEntity entity = gson.fromJson(json, DoingWorkEntity.class);
        // A null entity and an empty or null data list both fall back to one blank row through
        // manageTodayWorkEditor.
        if(entity!=null){
            ArrayList<WorkItemEntity> datas = entity.data;
            if(datas!=null && datas.size()>0){
                for(int i = 0 ;i<datas.size();i++){
                    View view = LayoutInflater.from(this).inflate(R.layout.item_today_work_add_optimize, null);
                    EditText et_today_work = (EditText) view.findViewById(R.id.et_today_work);
                    // Only the work text is restored; each row starts with the radio state its
                    // layout gives it.
                    et_today_work.setText(datas.get(i).work);
                    RadioGroup rg_state = (RadioGroup) view.findViewById(R.id.rg_state);
                    RadioButton rb_underway = (RadioButton) view.findViewById(R.id.rb_underway);
                    RadioButton rb_achievw = (RadioButton) view.findViewById(R.id.rb_achievw);
                    ImageView iv_add_today_work = (ImageView) view.findViewById(R.id.iv_add_today_work);
                    ImageView iv_add_today_work_delete = (ImageView) view.findViewById(R.id.iv_add_today_work_delete);
                    ImageView iv_delete_today_work = (ImageView) view.findViewById(R.id.iv_delete_today_work);
                    iv_add_today_work.setOnClickListener(this);
                    iv_delete_today_work.setOnClickListener(this);
                    iv_add_today_work_delete.setOnClickListener(this);

                    iv_delete_today_work.setTag(view);
                    iv_add_today_work_delete.setTag(view);
                    todayViews.add(view);
                    llayout_daily_contain.addView(view);

                    // Same visibility rules as in manageTodayWorkEditor, rerun after each restored
                    // row so that the final pass leaves add visible on the last row only.
                    for(int j = 0 ;j<todayViews.size();j++){
                        if(todayViews.size() == 1){
                            todayViews.get(0).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
                            todayViews.get(0).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.GONE);
                            todayViews.get(0).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
                        }
                        if(todayViews.size() > 1){
                            if(j != todayViews.size()-1){
                                todayViews.get(j).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
                                todayViews.get(j).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.VISIBLE);
                                todayViews.get(j).findViewById(R.id.iv_add_today_work).setVisibility(View.GONE);
                            }else{
                                todayViews.get(todayViews.size()-1).findViewById(R.id.iv_delete_today_work).setVisibility(View.VISIBLE);
                                todayViews.get(todayViews.size()-1).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
                            }
                        }
                    }   
                }   
            }else{
                manageTodayWorkEditor();
            }
        }else{
            manageTodayWorkEditor();
        }

    }
    /**
     * Formats mStartTime as a four-digit year, a dash and a two-digit month, the shape
     * submitRequest splits on "-".
     */
    private void setDate() {
        tv_date.setText(mStartTime.format("%Y-%m"));
    }
    private void addNewReader() {
        // The same picker serves readers and copy recipients. The caller sets people_type first so
        // that onActivityResult knows which list gets the result.
        MemberSelectHelper.selectMembers(this, "\u5199\u6708\u62a5", true, false, false, true);

    }
    /**
     * Rebuilds the list from a HashSet, so the element type's equals and hashCode decide what
     * counts as a duplicate, and the order is not kept. The list is changed in place, so the
     * caller's reference still points at the result.
     */
    public void removeDuplicate(List list) {
        HashSet h = new HashSet(list);
        list.clear();
        list.addAll(h);
    }

    /**
     * A null data intent is ignored. Request 101 is a file pick; any other request is treated as a
     * member selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null){
            if(requestCode == 101){
                selectorList = data.getStringArrayListExtra("returnList");
                // Only the first returned path is size-checked and uploaded; the limit is 20 *
                // 1024 * 1024 = 20,971,520 bytes.
                if(DailogUtils.fileSizeJudge(selectorList.get(0),20*1024*1024L)){
                    uploadAdjunct(selectorList);
                }else{
                    Toast.makeText(getApplicationContext(), getString(R.string.file_no_more_than20m) ,Toast.LENGTH_SHORT).show();
                }
            }else
                if(people_type == 0){

                    // loadSingleMemberData receives the existing list; the chip row is then
                    // rebuilt from the whole list once duplicates are removed.
                    MemberSelectHelper.loadSingleMemberData(data, resultCode, membersReader);
                    if(membersReader !=null){
                        removeDuplicate(membersReader);
                        updataReader(membersReader);
                    }

                }else if(1==people_type){
                    MemberSelectHelper.loadSingleMemberData(data, resultCode, membersCopy);
                    if(membersCopy != null){
                        removeDuplicate(membersCopy);
                        updataCopyer(membersCopy);
                    }
                }
        }


    }

    /**
     * Clears the copy chips and rebuilds them from the list. The chips use NextDayOnclikListener,
     * so a second tap removes the member from membersCopy.
     */
    private void updataCopyer(List<Member_id_info> members) {
        wwv_report_ccs.removeAllViews();
        for(int i = 0;i<members.size();i++){
            View view = LayoutInflater.from(this).inflate(R.layout.item_contant, null);
            TextView tv_report_new_sender = (TextView) view.findViewById(R.id.tv_report_new_sender);
            tv_report_new_sender.setText(members.get(i).getMember_name());
            ImageView  view1 = (ImageView) findViewById(R.id.iv_delete);
            tv_report_new_sender.setTag(view);
            tv_report_new_sender.setOnClickListener(new NextDayOnclikListener());
            wwv_report_ccs.addView(view);
        }
    }
    /**
     * Clears the reader chips and rebuilds them from the list. The chips use the activity's
     * onClick, so a second tap removes the member from membersReader.
     */
    private void updataReader(List<Member_id_info> members) {
        wwv_report_sendto.removeAllViews();
        for(int i = 0;i<members.size();i++){
            View view = LayoutInflater.from(this).inflate(R.layout.item_contant, null);
            TextView tv_report_new_sender = (TextView) view.findViewById(R.id.tv_report_new_sender);
            tv_report_new_sender.setText(members.get(i).getMember_name());
            ImageView  view1 = (ImageView) findViewById(R.id.iv_delete);
            tv_report_new_sender.setTag(view);
            tv_report_new_sender.setOnClickListener(this);
            wwv_report_sendto.addView(view);
        }
    }

    private void uploadAdjunct(ArrayList<String> paths) {
        // The dialog is created before the request so the callbacks can show, update and cancel
        // it; onStart also stores the spinner image whose animation onLoading later stops.
        dialog = new UploadDialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                // The back key dismisses the dialog on key down; returning false lets the event
                // pass on.
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog.dismiss();
                }
                return false;
            }
        });
        HashMap<String,Object> map = new HashMap<String,Object>();
        map.put("token",Login_util.getInstance().getToken(this));
        // Only the first path is sent, as a File under the filedata key next to the token.
        File file = new File(paths.get(0));
        map.put("filedata", file);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.UPLOAD_ADJUNCT;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>(){

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    // On code "0", the returned path becomes both the stored name and the row
                    // title; the delete handler later matches on that title.
                    if("0".equals(code)){
                        String file_id = jsonObject.getString("file_id");
                        String file_size = jsonObject.getString("file_size");
                        String ext = jsonObject.getString("path");
                        Files files = new Files();
                        files.name = ext;
                        files.id = file_id;
                        adjunctList.add(files);
                        llyout_adjunct.setVisibility(View.VISIBLE);
                        adjunctNum++;
                        tv_ajunct_num.setText("\u9644\u4ef6("+String.valueOf(adjunctNum)+")");

                        View view = LayoutInflater.from(AddMonthlyActivity.this).inflate(R.layout.item_adjunct, null);
                        ImageView iv_img_file = (ImageView) view.findViewById(R.id.iv_img_file);
                        TextView tv_adjunct_title = (TextView) view.findViewById(R.id.tv_adjunct_title);
                        TextView tv_adjunct_size = (TextView) view.findViewById(R.id.tv_adjunct_size);
                        tv_adjunct_size.setText(file_size);
                        ImageView iv_delete_adjunct = (ImageView) view.findViewById(R.id.iv_delete_adjunct);
                        iv_delete_adjunct.setVisibility(View.VISIBLE);
                        iv_delete_adjunct.setTag(view); 
                        iv_delete_adjunct.setOnClickListener(new NextDayOnclikListener());
                        // The icon is chosen from the suffix of the returned path with
                        // case-sensitive endsWith; anything unmatched gets icon_other.
                        if(ext.endsWith(".txt")){
                            iv_img_file.setImageResource(R.drawable.load_txt);
                        }else if(ext.endsWith(".doc") || ext.endsWith(".docx")){
                            iv_img_file.setImageResource(R.drawable.load_doc);
                        }else if(ext.endsWith(".pdf")){
                            iv_img_file.setImageResource(R.drawable.load_pdf);
                        }else if(ext.endsWith(".ppt") || ext.endsWith(".pptx")){
                            iv_img_file.setImageResource(R.drawable.load_ppt);
                        }else if(ext.endsWith(".xls") || ext.endsWith(".xlsx")){
                            iv_img_file.setImageResource(R.drawable.load_xls);
                        }else if(ext.endsWith(".jpeg") || ext.endsWith(".png") || ext.endsWith(".gif") || ext.endsWith(".jpg")){
                            iv_img_file.setImageResource(R.drawable.load_image);
                        }else if(ext.endsWith(".mp3")){
                            iv_img_file.setImageResource(R.drawable.icon_music);
                        }else if(ext.endsWith(".mp4") || ext.endsWith(".3gp")|| ext.endsWith(".wmv")|| ext.endsWith(".m4v")){
                            iv_img_file.setImageResource(R.drawable.icon_movie);
                        }else{
                            iv_img_file.setImageResource(R.drawable.icon_other);
                        }
                        tv_adjunct_title.setText(ext);
                        llyout_adjunct.addView(view);
                    }else{
                        ShowServiceMessage.Show(AddMonthlyActivity.this, code);
                    }
                } catch (Exception e) {
                    Toast.makeText(AddMonthlyActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
                }            
            }

            // Shows the upload dialog and starts the progressround animation; onLoading relies on
            // file_uoload_loading_iv being set here.
            @Override
            public void onStart() {
                super.onStart();
                dialog.show();
                View view = dialog.getCustomView();
                file_uoload_loading_iv = (ImageView) view
                        .findViewById(R.id.file_uoload_loading_iv);
                file_uoload_loading_iv
                .setImageResource(R.drawable.progressround);
                animationDrawable = (AnimationDrawable) file_uoload_loading_iv
                        .getDrawable();
                animationDrawable.start();
            }

            @Override
            public void onLoading(long total, long current,
                    boolean isUploading) {
                super.onLoading(total, current, isUploading);

                View view = dialog.getCustomView();
                TextView file_uoload_complete_percent_tv = (TextView) view
                        .findViewById(R.id.file_uoload_complete_percent_tv);
                TextView file_uoload_complete_size_tv = (TextView) view
                        .findViewById(R.id.file_uoload_complete_size_tv);
                // While current is below total, shows the percentage rounded with the "0" pattern:
                // 512 of 2048 gives 25. Once current reaches total, the dialog is cancelled and
                // the animation stopped.
                if(total>current){
                    NumberFormat formatter = new DecimalFormat("0");
                    Double x = new Double((double)current/total)*100;
                    String xx = formatter.format(x);
                    file_uoload_complete_percent_tv.setText("\u5df2\u5b8c\u6210"+xx+"%");
                    file_uoload_complete_size_tv.setText(DailogUtils.getFileSize(current)+"/"+DailogUtils.getFileSize(total));
                }else{
                    dialog.cancel();
                    animationDrawable = (AnimationDrawable) file_uoload_loading_iv
                            .getDrawable();
                    animationDrawable.stop();
                }
            }
            // Cancels the upload dialog and shows the request-failed toast; adjunctList and the
            // count stay unchanged.
            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.cancel();
                Toast.makeText(AddMonthlyActivity.this,getString(R.string.request_failt), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same choice as the header back button: close at once when nothing is entered, otherwise ask
     * through ExitDialog.
     */
    @Override
    public void onBackPressed() {
        if(canExitDirect()){
            savePeople();
            finish();
        }else{
            ExitDialog dialog = new ExitDialog(this,R.style.MyDialog);
            dialog.show();
        }
    }
    /**
     * Offers three choices: cancel, leave without sending, or save as a draft.
     */
    private class ExitDialog extends Dialog implements View.OnClickListener{
        private TextView tv_cancel;
        private TextView tv_leave;
        private TextView tv_save_draft;

        public ExitDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_exit);
            initDialogView();
            registerDialogListener();

        }



        private void registerDialogListener() {
            tv_cancel.setOnClickListener(this);
            tv_leave.setOnClickListener(this);
            tv_save_draft.setOnClickListener(this);

        }

        private void initDialogView() {
            tv_cancel = (TextView) findViewById(R.id.tv_cancel);
            tv_leave = (TextView) findViewById(R.id.tv_leave);
            tv_save_draft = (TextView) findViewById(R.id.tv_save_draft);

        }

        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.tv_cancel:
                    this.dismiss();
                    break;
                // Leave stores the recipients and closes the activity without sending anything.
                case R.id.tv_leave:
                    savePeople();
                    this.dismiss();
                    finish();
                    break;
                // The draft is sent with type 0 and the dialog closes right away; the activity
                // closes only when the request returns code "0". A draft goes through the same
                // reader and content checks as a submit.
                case R.id.tv_save_draft:
                    submitRequest(0);
                    this.dismiss();
                    break;

            }

        }

    }
    /**
     * Stores both recipient lists wrapped in SendPersonJson; commit writes synchronously, before
     * the callers call finish.
     */
    private void savePeople() {
        Gson gson = new Gson();
        SendPersonJson sender = new SendPersonJson();
        sender.data = membersReader;
        String sender_json = gson.toJson(sender);
        SendPersonJson copyer = new SendPersonJson();
        copyer.data = membersCopy;
        String copyer_json = gson.toJson(copyer);
        SharedPreferences sharedPreferences = getSharedPreferences("native_people", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("sender_json", sender_json);
        editor.putString("copyer_json", copyer_json);
        editor.commit();

    }

    /**
     * Empty stored strings skip parsing and leave the fields' current lists.
     */
    private void getNativePeople() {
        SharedPreferences sharedPreferences = getSharedPreferences("native_people", Context.MODE_PRIVATE);
        String sender_json = sharedPreferences.getString("sender_json", "");
        String copyer_json = sharedPreferences.getString("copyer_json", "");
        if(!TextUtils.isEmpty(sender_json)){
            Gson gson = new Gson();
            SendPersonJson sender = gson.fromJson(sender_json, SendPersonJson.class);
            // A parsed object replaces the list as a whole, so the field holds whatever data the
            // stored object carried; initPersonChoice checks each list for null before using it.
            if(sender!=null)
                membersReader = sender.data;
        }
        if(!TextUtils.isEmpty(copyer_json)){
            Gson gson = new Gson();
            SendPersonJson copyer = gson.fromJson(copyer_json, SendPersonJson.class);
            if(copyer!=null)
                membersCopy  = copyer.data;

        }
    }
    /**
     * Handles the buttons whose ids are shared with the activity's onClick but belong to
     * next-month rows, copy chips or attachment rows.
     */
    private class NextDayOnclikListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.iv_delete_adjunct:
                    View adjunctView = (View) v.getTag();
                    TextView tv_adjunct_title = (TextView) adjunctView.findViewById(R.id.tv_adjunct_title);
                    String name = tv_adjunct_title.getText().toString();
                    llyout_adjunct.removeView(adjunctView);
                    // Removes the first entry in adjunctList whose name equals the row title, then
                    // stops.
                    for(int i = 0;i<adjunctList.size();i++){
                        if(name.equals(adjunctList.get(i).name)){
                            adjunctList.remove(i);
                            break;
                        }
                    }
                    // The header count follows adjunctNum; at 0 the attachment section is hidden
                    // again.
                    adjunctNum--;
                    tv_ajunct_num.setText("\u9644\u4ef6("+String.valueOf(adjunctNum)+")");
                    if(adjunctNum == 0){
                        llyout_adjunct.setVisibility(View.GONE);
                    }
                    break;
                // Same two-tap rule as for reader chips, applied to membersCopy and the copy chip
                // row.
                case R.id.tv_report_new_sender:
                    View senderView = (View) v.getTag();
                    ImageView iv_delete2 = (ImageView) senderView.findViewById(R.id.iv_delete);
                    TextView tv_report_new_sender2 = (TextView) senderView.findViewById(R.id.tv_report_new_sender);
                    if(iv_delete2.getVisibility() == View.VISIBLE){
                        wwv_report_ccs.removeView(senderView);
                        for(int i = 0;i<membersCopy.size();i++){
                            if(membersCopy.get(i).getMember_name().equals(tv_report_new_sender2.getText().toString())){
                                membersCopy.remove(i);
                                i--;
                            }
                        }
                    }else{
                        iv_delete2.setVisibility(View.VISIBLE);
                    }

                    break;
                case R.id.iv_add_today_work:

                    // Checks the last next-month row, as the activity's handler does for
                    // this-month rows, so a new row is added only after that one has text.
                    EditText et_next_day_work1 = (EditText) nextDayViews.get(nextDayViews.size() - 1).findViewById(R.id.et_next_day_work);
                    if(TextUtils.isEmpty(et_next_day_work1.getEditableText().toString())){
                        Toast.makeText(AddMonthlyActivity.this, "\u8bf7\u8f93\u5165\u5de5\u4f5c\u5185\u5bb9", Toast.LENGTH_LONG).show();
                    }else{
                        manageNextDayWorkEditor();
                    }

                    break;
                // Both delete buttons remove the row stored in their tag and reapply the
                // visibility rules.
                case R.id.iv_add_today_work_delete:
                    removeNextDayView((View) v.getTag());
                    break;
                case R.id.iv_delete_today_work:
                    removeNextDayView((View) v.getTag());
                    break;
            }
        }

    }
}
