/*
 * Screen for writing and sending a daily work report: today's work rows, next-day plan rows, a
 * help note, reader and copy recipients, and attachments, which are posted to the report endpoint.
 * onCreate finds the views and restores the last-used recipients; depending on the package name it
 * then starts with one empty today row or rebuilds today rows from the in-progress list saved in
 * the native_people preferences. getDailyJson turns the rows into the report JSON and sets the
 * no_content and over_length flags that submitRequest reads right after it; it also re-saves the
 * in-progress list each time it runs. Attachments are uploaded one at a time as soon as they are
 * picked, and their server ids go with the report. Member picks return through onActivityResult
 * and are routed by people_type; recipients are saved back on direct exit, on leave from the exit
 * dialog and after a successful post.
 */
package cn.com.pelrovio.projectk.act.work_statement.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lanlalia.date.util.PopYearMonthDayHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

/**
 * Activity that also listens for the main buttons, today rows and reader chips; next-day rows,
 * copy chips and attachment rows are wired to NextDayOnclikListener instead, because both kinds of
 * row share the same view ids and only the listener instance tells them apart.
 */
public class AddDailyActivity extends FragmentActivity implements View.OnClickListener
{
    /**
     * strftime-style pattern for Time.format: a four-digit year, two-digit month and two-digit day
     * joined by hyphens, the same text later sent as report_date.
     */
    public static final String DATE_FORMAT="%Y-%m-%d";
    public static final String DATEPICKER_TAG="datepicker";
    private TextView tv_date;
    private TextView tv_name;
    private ImageView iv_add_new_reader;
    private ImageView iv_add_new_copy;
    /**
     * Holds one chip per reader; rebuilt from membersReader by updataReader.
     */
    private WordWrapView wwv_report_sendto;
    private WordWrapView wwv_report_ccs;
    PopYearMonthDayHelper mPopYearMonthDayHelper;
    private TimePickerDialog mPickerDialog;
    private DatePickerDialog mDatePickerDialog;
    /**
     * Chosen readers, sent as send_to and saved as sender_json; getNativePeople replaces this
     * instance with the saved list when one exists.
     */
    private List<Member_id_info> membersReader = new ArrayList<Member_id_info>();
    /**
     * Chosen copies, sent as send_cc and saved as copyer_json; chips for them live in
     * wwv_report_ccs.
     */
    private List<Member_id_info> membersCopy = new ArrayList<Member_id_info>();
    /**
     * Which list the next member-picker result fills: 0 for readers, 1 for copies; onClick sets it
     * just before opening the picker and onActivityResult reads it.
     */
    private int people_type = 0;
    /**
     * Report date shown in tv_date; set to now in initView and moved by the date popup.
     */
    private Time mStartTime = new Time();
    /**
     * Only the date popup reads or writes this; it keeps its span from mStartTime when the start
     * date changes.
     */
    private Time mEndTime = new Time();
    private ImageView iv_add_junct;
    private ImageButton ib_back;
    private ImageButton ib_submit;
    private MeasureListView lv_next_day_work;
    private MeasureListView lv_today_work;
    private LinearLayout llyout_adjunct;
    private LinearLayout llyout_nextday_contain;
    /**
     * Parent layout of the today rows; its children are kept in the same order as todayViews.
     */
    private LinearLayout llayout_daily_contain;
    private List<TodayWork> todayWorks = new ArrayList<>();
    private List<NextdayWork> nextdayWorks = new ArrayList<>();
    /**
     * Uploaded attachments in upload order; id feeds file_ids and name holds the server path,
     * which is also the row title used to find an entry when its row is deleted.
     */
    private List<Files> adjunctList = new ArrayList<>();
    /**
     * Shows the attachment count kept in adjunctNum.
     */
    private TextView tv_ajunct_num;
    private EditText et_needhelp;
    String status;
    /**
     * Set by getDailyJson: true when a today row was empty, which makes submitRequest send
     * nothing.
     */
    boolean no_content;
    /**
     * True after a length check that accepted its text, or when getDailyJson has run no check yet;
     * see checkLength.
     */
    boolean over_length;

    /**
     * initView must run first, since initPersonChoice and registerListener use the views it finds
     * and the next-day container it fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_daily);
        initView();
        initPersonChoice();
        registerListener();

    }

    /**
     * Restores saved recipients, draws a chip for each, then builds the starting today rows.
     */
    private void initPersonChoice()
    {
        getNativePeople();
        if (membersReader!=null && membersReader.size()>0){
            for (int i = 0; i < membersReader.size(); i++) {
                View item_contant =  LayoutInflater.from(this).inflate(R.layout.item_contant,null);
                TextView tv_report_new_sender = (TextView) item_contant.findViewById(R.id.tv_report_new_sender);
                tv_report_new_sender.setText(membersReader.get(i).getMember_name());
                ImageView iv_delete = (ImageView) findViewById(R.id.iv_delete);
                tv_report_new_sender.setTag(item_contant);
                // Reader chips go to the activity's onClick, where the first tap reveals the
                // chip's delete icon and a second tap removes it from the view and from
                // membersReader.
                tv_report_new_sender.setOnClickListener(this);
                wwv_report_sendto.addView(item_contant);
            }
        }
        if (membersCopy != null && membersCopy.size()>0){
            for (int i = 0; i < membersCopy.size(); i++) {
                View item_contant =  LayoutInflater.from(this).inflate(R.layout.item_contant,null);
                TextView tv_report_new_sender = (TextView) item_contant.findViewById(R.id.tv_report_new_sender);
                tv_report_new_sender.setText(membersCopy.get(i).getMember_name());
                ImageView iv_delete = (ImageView) findViewById(R.id.iv_delete);
                tv_report_new_sender.setTag(item_contant);
                // Copy chips use NextDayOnclikListener, whose tv_report_new_sender case removes
                // from membersCopy and wwv_report_ccs rather than the reader list and container.
                tv_report_new_sender.setOnClickListener(new NextDayOnclikListener());
                wwv_report_ccs.addView(item_contant);
            }
        }
        // The package name picks the starting today rows: a match with the literal gives one empty
        // row, any other package restores the saved in-progress items through getDoingWork.
        String team = getPackageName();
        if (team.equals("cn.com.xinnetapp.projectk.act")){
            manageTodayWorkEditor();
        }else {
            getDoingWork();
        }
    }
    /**
     * Wires only the fixed controls; row icons, chips and attachment rows get their listeners as
     * they are inflated.
     */
    private void registerListener(){
        ib_back.setOnClickListener(this);
        ib_submit.setOnClickListener(this);
        iv_add_new_reader.setOnClickListener(this);
        iv_add_new_copy.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        iv_add_junct.setOnClickListener(this);
    }

    /**
     * tv_date must be found before setDate and llyout_nextday_contain before
     * manageNextDayWorkEditor, which adds the first next-day row here.
     */
    private void initView()
    {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_submit = (ImageButton) findViewById(R.id.ib_submit);
        iv_add_new_reader = (ImageView) findViewById(R.id.iv_add_new_reader);
        iv_add_new_copy = (ImageView) findViewById(R.id.iv_add_new_copyer);
        tv_date = (TextView) findViewById(R.id.tv_date);
        mStartTime.setToNow();
        setDate();
        iv_add_junct = (ImageView) findViewById(R.id.iv_add_junct);
        lv_today_work = (MeasureListView) findViewById(R.id.lv_today_work);
        lv_next_day_work = (MeasureListView) findViewById(R.id.lv_next_day_work);
        llyout_adjunct = (LinearLayout) findViewById(R.id.llyout_adjunct);
        llayout_daily_contain = (LinearLayout) findViewById(R.id.llayout_daily_contain);
        llyout_nextday_contain = (LinearLayout) findViewById(R.id.llyout_nextday_contain);
        et_needhelp = (EditText) findViewById(R.id.et_needhelp);
        wwv_report_sendto = (WordWrapView) findViewById(R.id.wwv_report_sendto);
        wwv_report_ccs = (WordWrapView) findViewById(R.id.wwv_report_copyer);
        tv_ajunct_num = (TextView) findViewById(R.id.tv_ajunct_num);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(GlobalVar.UserInfo.member_name);
        manageNextDayWorkEditor();
    }

    /**
     * Last result of canExitDirect; only that method writes it.
     */
    private boolean isDirectExit=false;

    /**
     * True when there are no readers, no copies, an empty help note and getDailyJson returns
     * exactly "{}". Because && short-circuits, getDailyJson runs only when the first three hold,
     * and then it also shows its row toasts and overwrites the saved in-progress list, just as a
     * submit would.
     */
    private boolean canExitDirect(){
        boolean isNULL=membersReader.size()==0 && membersCopy.size()==0 && TextUtils.isEmpty(et_needhelp.getText().toString()) && "{}".equals(getDailyJson());
        if (membersReader == null || membersCopy == null || isNULL){
            isDirectExit=true;
        }else{
            isDirectExit = false;
        }
        return isDirectExit;
    }

    /**
     * Spinner animation and image of the upload dialog; set in the upload onStart callback and
     * stopped in onLoading once the upload reaches its total.
     */
    AnimationDrawable animationDrawable;
    ImageView file_uoload_loading_iv;

    //下一次的工作编辑
    private List<View> nextDayViews = new ArrayList<View>();
    /**
     * Appends a next-day row to nextDayViews, the row views in screen order, whose last element
     * carries the add icon. Its three icons go to a new NextDayOnclikListener and both delete
     * icons are tagged with the row so the listener knows which row to remove; icon visibility is
     * then reapplied to every row.
     */
    private void manageNextDayWorkEditor(){
        View next_day_work = LayoutInflater.from(this).inflate(R.layout.item_next_day_work_add_optimize,null);
        EditText et_next_day_work = (EditText) next_day_work.findViewById(R.id.et_next_day_work);
        RadioGroup rg_state =  (RadioGroup) next_day_work.findViewById(R.id.rg_state);
        ImageView iv_add_today_work = (ImageView) next_day_work.findViewById(R.id.iv_add_today_work);
        ImageView iv_add_today_work_delete = (ImageView) next_day_work.findViewById(R.id.iv_add_today_work_delete);
        ImageView iv_delete_today_work = (ImageView) next_day_work.findViewById(R.id.iv_delete_today_work);
        iv_add_today_work.setOnClickListener(new NextDayOnclikListener());
        iv_delete_today_work.setOnClickListener(new NextDayOnclikListener());
        iv_add_today_work_delete.setOnClickListener(new NextDayOnclikListener());
            iv_delete_today_work.setTag(next_day_work);
            iv_add_today_work_delete.setTag(next_day_work);
            nextDayViews.add(next_day_work);
            llyout_nextday_contain.addView(next_day_work);
        // Icon rule: with one row only the add icon shows; with more, earlier rows show only the
        // in-row delete icon and the last row shows its delete and add icons. With three rows,
        // rows 0 and 1 show iv_add_today_work_delete and row 2 shows iv_delete_today_work and
        // iv_add_today_work.
        for (int i = 0; i <  nextDayViews.size(); i++) {
            if (nextDayViews.size() == 1){
                nextDayViews.get(0).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
                nextDayViews.get(0).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.GONE);
                nextDayViews.get(0).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
            }
            if (nextDayViews.size() > 1){
                if (i != nextDayViews.size() - 1){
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
     * Removes the row from both the list and the layout, then reapplies the icon rule; this path
     * also hides the last row's in-row delete icon. Removing the last row makes the previous one
     * last, so it regains the add icon.
     */
    private void removeNextDayView(View view) {
        nextDayViews.remove(view);
        llyout_nextday_contain.removeView(view);
        for (int i = 0; i <  nextDayViews.size(); i++) {
            if (nextDayViews.size() == 1){
                nextDayViews.get(0).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
                nextDayViews.get(0).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.GONE);
                nextDayViews.get(0).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
            }
            if (nextDayViews.size() > 1){
                if (i != nextDayViews.size() - 1){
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
     * Today row views in screen order; the last element carries the add icon and is the row
     * checked before a new one is added.
     */
    private ArrayList<View> todayViews = new ArrayList<>();

    /**
     * Click handler for next-day row icons, attachment delete icons and copy chips; the ids it
     * switches on overlap with those in the activity's onClick, so which handler runs depends on
     * which one the view was given.
     */
    private class NextDayOnclikListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                //增加下一步的工作内容
                case R.id.iv_add_today_work:
                    // Only the last row's text is checked, since that row carries the add icon; an
                    // empty one shows a toast and adds nothing.
                    String nextDayContent = ((EditText)nextDayViews.get(nextDayViews.size()-1).findViewById(R.id.et_next_day_work)).getEditableText().toString();
                    if (TextUtils.isEmpty(nextDayContent)){
                        Toast.makeText(AddDailyActivity.this,"请输入工作内容",Toast.LENGTH_LONG).show();
                    }else {
                        manageNextDayWorkEditor();
                    }
                    break;
                case R.id.iv_add_today_work_delete:
                    // Both delete icons carry their row view as the tag, set when the row was
                    // inflated.
                    removeNextDayView((View) v.getTag());
                    break;
                case R.id.iv_delete_today_work:
                    removeNextDayView((View) v.getTag());
                    break;
                //删除所选中的附件
                case R.id.iv_delete_adjunct:
                    // The tag is the attachment row; its title is the server path stored as
                    // Files.name, so the first entry with that name is removed. If two uploads
                    // share a path, one list entry goes per deleted row.
                    View view = (View) v.getTag();
                    TextView tv = (TextView) view.findViewById(R.id.tv_adjunct_title);
                    String name = tv.getText().toString();
                    llyout_adjunct.removeView(view);
                    for (int i = 0; i < adjunctList.size(); i++) {
                        if (name.equals(adjunctList.get(i).name)){
                            adjunctList.remove(i);
                            break;
                        }
                    }
                    // adjunctNum counts attachment rows and moves in step with adjunctList on
                    // upload and delete; at zero the attachment area is hidden again.
                    adjunctNum--;
                    tv_ajunct_num.setText("附件(" + String.valueOf(adjunctNum)+")");
                    if (adjunctNum == 0){
                        llyout_adjunct.setVisibility(View.GONE);
                    }
                    break;
                // Two-tap removal: the first tap reveals the chip's delete icon, the next removes
                // the chip and every copy member whose name equals the chip text; i-- keeps the
                // index on the element that shifted into the freed slot. Two members with the same
                // name both go, while only one chip is removed.
                case R.id.tv_report_new_sender:
                    View senderView = (View) v.getTag();
                    ImageView iv_delete1 = (ImageView) senderView.findViewById(R.id.iv_delete);
                    TextView tv2 = (TextView) senderView.findViewById(R.id.tv_report_new_sender);
                    if (iv_delete1.getVisibility() == View.VISIBLE){
                        wwv_report_ccs.removeView(senderView);
                        for (int i = 0; i < membersCopy.size(); i++) {
                            if (membersCopy.get(i).getMember_name().equals(tv2.getText().toString())){
                                membersCopy.remove(i);
                                i--;
                            }
                        }
                    }else
                    {
                        iv_delete1.setVisibility(View.VISIBLE);
                    }
                    break;
            }

        }
    }

    //本日的工作内容
    private void manageTodayWorkEditor()
    {
        // Same as manageNextDayWorkEditor for today rows, except the icons go to the activity's
        // onClick and the text field gets a TextWatcherListener.
        View today_work = LayoutInflater.from(this).inflate(R.layout.item_today_work_add_optimize,null);
        EditText et_today_work = (EditText) today_work.findViewById(R.id.et_today_work);
        RadioGroup rg_state =  (RadioGroup) today_work.findViewById(R.id.rg_state);
        ImageView iv_add_today_work = (ImageView) today_work.findViewById(R.id.iv_add_today_work);
        ImageView iv_add_today_work_delete = (ImageView) today_work.findViewById(R.id.iv_add_today_work_delete);
        ImageView iv_delete_today_work = (ImageView) today_work.findViewById(R.id.iv_delete_today_work);
        iv_add_today_work.setOnClickListener(this);
        iv_delete_today_work.setOnClickListener(this);
        iv_add_today_work_delete.setOnClickListener(this);
        // The limit given to TextWatcherListener is separate from the 1000-character check that
        // getDailyJson applies at submit time.
        et_today_work.addTextChangedListener(new TextWatcherListener(this,2000,"超过限定字数",et_today_work,null));
            iv_delete_today_work.setTag(today_work);
            iv_add_today_work_delete.setTag(today_work);
            todayViews.add(today_work);
            llayout_daily_contain.addView(today_work);
        for (int i = 0; i <  todayViews.size(); i++) {
            if (todayViews.size() == 1){
                todayViews.get(0).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
                todayViews.get(0).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.GONE);
                todayViews.get(0).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
            }
            if (todayViews.size() > 1){
                if (i != todayViews.size() - 1){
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
     * Today-row counterpart of removeNextDayView, with the same icon rule and the same hiding of
     * the last row's in-row delete icon.
     */
    private void removeView(View view) {
        todayViews.remove(view);
        llayout_daily_contain.removeView(view);
        for (int i = 0; i <  todayViews.size(); i++) {
            if (todayViews.size() == 1){
                todayViews.get(0).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
                todayViews.get(0).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.GONE);
                todayViews.get(0).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
            }
            if (todayViews.size() > 1){
                if (i != todayViews.size() - 1){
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
     * Number of attachment rows on screen, shown as the count in tv_ajunct_num.
     */
    private int adjunctNum = 0;
    /**
     * Handles the fixed controls, reader chips and today row icons; next-day rows and copy chips
     * are handled by NextDayOnclikListener.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ib_back:
                // Leaves at once only when nothing has been entered; otherwise the exit dialog
                // offers cancel, leave or save as draft.
                if (canExitDirect())
                {
                    savePeople();
                    finish();
                }else
                {
                    ExitDialog dialog = new ExitDialog(this, R.style.MyDialog);
                    dialog.show();
                }
                break;

            case R.id.ib_submit:
                // Type 1 marks a sent report; the exit dialog's draft button passes 0.
                submitRequest(1);
                break;

            case R.id.iv_add_new_reader:
                //添加到指定的布局
                people_type = 0;
                addNewReader();
                break;

            case R.id.iv_add_new_copyer:
                people_type = 1;
                addNewReader();
                break;

            case R.id.tv_date:
                // Opens the popup at the current report date; Time.month is 0-based, and
                // returnDate converts the popup's month back.
                showDateTimePicker(v, mStartTime.year, mStartTime.month, mStartTime.monthDay);
                break;

            case R.id.iv_add_junct:
                Intent intent = new Intent(this, FileSelectActivity.class);
                // Allows one file; 101 is the request code onActivityResult checks to tell file
                // results from member results.
                intent.putExtra("CAN_SELECT_MAX", 1);
                startActivityForResult(intent, 101);
                break;
            case R.id.tv_report_new_sender:
                // The tag is the whole chip view; removal matches readers by displayed name, so
                // every reader with that name is removed.
                View parent = (View) v.getTag();
                ImageView iv_delete = (ImageView) parent.findViewById(R.id.iv_delete);
                TextView tv = (TextView) parent.findViewById(R.id.tv_report_new_sender);
                if (iv_delete.getVisibility() == View.VISIBLE){
                    wwv_report_sendto.removeView(parent);
                    for (int i = 0; i <membersReader.size(); i++) {
                        if (membersReader.get(i).getMember_name().equals(tv.getText().toString())){
                            membersReader.remove(i);
                            i--;
                        }
                    }
                }else
                {
                    iv_delete.setVisibility(View.VISIBLE);
                }
                break;

            //增加本日的工作内容
            case R.id.iv_add_today_work:
                // Only the last today row is checked before another is added; an empty one shows a
                // toast instead.
                String content = ((EditText)todayViews.get(todayViews.size()-1).findViewById(R.id.et_today_work)).getEditableText().toString();
                if (TextUtils.isEmpty(content)){
                    Toast.makeText(this,"请输入工作内容",Toast.LENGTH_LONG).show();
                }else {
                    manageTodayWorkEditor();
                }
                break;
            case R.id.iv_add_today_work_delete:
                removeView((View) v.getTag());
                break;
            case R.id.iv_delete_today_work:
                removeView((View) v.getTag());
                break;
        }
    }

    /**
     * Builds the form for WORK_STATE_ADD and posts it. Nothing is sent when there are no readers,
     * when a today row is empty or when any row exceeds 1000 characters; the last two are decided
     * by the flags getDailyJson leaves behind.
     */
    private void submitRequest(int type)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("report_type", String.valueOf(0));
        // Ids and names are each followed by a comma, so readers with ids 5 and 8 give "5,8,".
        StringBuilder send_to = new StringBuilder();
        StringBuilder send_to_name = new StringBuilder();
        for (int i = 0; i < membersReader.size(); i++) {
            send_to.append(membersReader.get(i).getMember_id() + ",");
            send_to_name.append(membersReader.get(i).getMember_name() + ",");
        }
        params.put("send_to", send_to.toString());
        params.put("send_to_name", send_to_name.toString());

        StringBuilder send_cc = new StringBuilder();
        StringBuilder send_cc_name = new StringBuilder();
        for (int i = 0; i < membersCopy.size(); i++) {
            send_cc.append(membersCopy.get(i).getMember_id() + ",");
            send_cc_name.append(membersCopy.get(i).getMember_name() + ",");
        }

        // send_to is empty only when there are no readers, since each reader adds at least a
        // comma.
        if (TextUtils.isEmpty(send_to.toString())){
            Toast.makeText(this,"送阅人不能为空",Toast.LENGTH_SHORT).show();
        }else {
            params.put("send_cc", send_cc.toString());
            params.put("send_cc_name", send_cc_name.toString());
            // getDailyJson must run before the flag test below, because it is what sets
            // over_length and no_content for this submission.
            String daily_json = getDailyJson();
            if (over_length && !no_content){
                params.put("content_json", daily_json);
                String startDate = "";
                String date = tv_date.getText().toString();
                startDate = date;
                // start_date is always sent empty; report_date is the tv_date text in DATE_FORMAT
                // form.
                params.put("start_date", "");
                params.put("report_date", startDate);
                params.put("type", String.valueOf(type));
                // Attachment ids come with a leading comma each; see getAdjunctId.
                String getAdjunctId = getAdjunctId();

                params.put("file_ids", getAdjunctId);
                // The progress dialog is hidden in both the success and failure callbacks.
                ProgressDialogUtils.showProgress("数据提交中,请稍后...", this);
                HttpHelperBean helperBean=new HttpHelperBean<>();
                helperBean.params = params;
                helperBean.url = HttpAddress.WORK_STATE_ADD;
                HttpHelpers.xutilsPostRequest(this, helperBean, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo)
                    {
                        ProgressDialogUtils.hideProgress();
                        try
                        {
                            String result = responseInfo.result;
                            JSONObject object = new JSONObject(result);
                            String code = object.getString("code");
                            // Code "0" is success: a broadcast on "net.update_day_mine" goes out,
                            // recipients are saved for next time and the screen closes. Other
                            // codes go to ShowServiceMessage and the screen stays open.
                            if ("0".equals(code)){
                                BroadcastUtils.sendBrodcast(AddDailyActivity.this, "net.update_day_mine",null);
                                savePeople();
                                finish();
                            }else{
                                ShowServiceMessage.Show(AddDailyActivity.this, code);
                            }
                        } catch (Exception e) {
                            // Reached when the body is not JSON or has no code field.
                            Toast.makeText(AddDailyActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A network failure only hides the progress dialog; no message is shown
                        // and the screen stays open.
                        ProgressDialogUtils.hideProgress();
                    }
                });

            }else
            {
                // Validation failed; getDailyJson has already shown its toast, so the parameters
                // are just dropped.
                params.clear();
            }
        }
    }

    /**
     * Each id is prefixed with a comma, so ids 12 and 34 give ",12,34" and no attachments give an
     * empty string.
     */
    private String getAdjunctId()
    {
        String ID = "";
        for (int i = 0; i < adjunctList.size(); i++)
        {
            ID = ID + "," + adjunctList.get(i).id;
        }
        return ID;
    }

    /**
     * Accepts up to 1000 characters: 1000 sets over_length true and 1001 sets it false. The return
     * value equals the flag; the callers here read the field instead.
     */
    private boolean checkLength(String content){
        Log.i("length", content.length()+"");
        boolean length_flag = false;
        over_length = false;
        if (content.length() > 1000){
            over_length = false;
            length_flag = false;
        }else{
            over_length = true;
            length_flag = true;
        }
        return length_flag;
    }

    /**
     * Serialises the rows into a WorkEntity JSON string and sets no_content and over_length as
     * validation results for the caller.
     */
    private String getDailyJson()
    {
        // Both flags start at their passing values for this run; the loops below can only turn
        // them to fail.
        no_content=false;
        over_length=true;
        Gson gson = new Gson();
        ArrayList<WorkItemEntity> done_data = new ArrayList<>();
        ArrayList<WorkItemEntity> doingWork = new ArrayList<>();
        for (int i = 0; i < todayViews.size(); i++) {
            View view = todayViews.get(i);
            final EditText et_today_work = (EditText) view.findViewById(R.id.et_today_work);
            RadioGroup rg_state = (RadioGroup) view.findViewById(R.id.rg_state);
            WorkItemEntity achieve_entity = new WorkItemEntity();
            String today_work = et_today_work.getText().toString();
            // An empty today row stops this loop at once: rows before it are already in done_data,
            // rows after it are not read, and the next-day loop still runs because over_length
            // stays true.
            if (TextUtils.isEmpty(today_work)){
                Toast.makeText(this, "请填写工作内容", Toast.LENGTH_SHORT).show();
                no_content = true;
                break;
            }
            if (!TextUtils.isEmpty(today_work)){
                checkLength(today_work);
                Log.i("today_work", today_work + "");

                // Over-long row: toast with its 1-based position, focus the field after 200 ms,
                // stop. over_length stays false, so the next-day loop adds nothing; rows of 10,
                // 1500 and 20 characters leave only the first row in done_data.
                if (!over_length){
                    Toast.makeText(AddDailyActivity.this, "本日工作 第 " +(i+1)+" 项 工作内容超过1000字", Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            et_today_work.requestFocus();
                        }
                    },200);
                    break;
                }else {
                    achieve_entity.work = today_work;
                    achieve_entity.info = "";
                    achieve_entity.task_id = "";
                    achieve_entity.$$hashKey = "";
                    // rb_underway maps to status "2" and also goes into doingWork; rb_achievw maps
                    // to "1". With neither checked, status keeps the entity's default, and every
                    // accepted row lands in done_data whatever its status.
                    switch (rg_state.getCheckedRadioButtonId())
                    {
                        case R.id.rb_underway:
                            achieve_entity.status = "2";
                            doingWork.add(achieve_entity);
                            break;

                        case R.id.rb_achievw:
                            achieve_entity.status = "1";
                            break;
                    }
                    done_data.add(achieve_entity);
                }

            }

        }

        ArrayList<WorkItemEntity> next_data = new ArrayList<>();
        for (int i = 0; i < nextDayViews.size(); i++) {
            // Runs only while the today pass left over_length true; a failing next-day row sets it
            // false and the break ends the loop.
            if (over_length){
                View view = nextDayViews.get(i);
                final EditText et_next_day_work = (EditText) view.findViewById(R.id.et_next_day_work);
                RadioGroup rg_state_next = (RadioGroup) view.findViewById(R.id.rg_state_next);
                WorkItemEntity next_day_entry = new WorkItemEntity();
                String next_day_work = et_next_day_work.getText().toString();
                // Empty next-day rows are skipped without a toast, unlike empty today rows.
                if (!TextUtils.isEmpty(next_day_work)){
                    checkLength(next_day_work);
                    Log.i("nextday_work", next_day_work + "");
                    if (!over_length){
                        Toast.makeText(AddDailyActivity.this, "第二天及之后的工作安排 第 " +(i+1)+" 项 工作内容超过1000字", Toast.LENGTH_SHORT).show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                et_next_day_work.requestFocus();
                            }
                        },200);
                        break;
                    }else{
                        next_day_entry.work = next_day_work;
                        next_day_entry.info = "";
                        next_day_entry.task_id = "";
                        next_day_entry.$$hashKey = "";
                        // rb_high, rb_middle and rb_low map to "0", "1" and "2"; with none checked
                        // the status keeps its default.
                        switch (rg_state_next.getCheckedRadioButtonId()){
                            case R.id.rb_high:
                                next_day_entry.status = "0";

                                break;
                            case R.id.rb_middle:
                                next_day_entry.status = "1";
                                break;
                            case R.id.rb_low:
                                next_day_entry.status = "2";
                                break;
                        }
                        next_data.add(next_day_entry);
                        // Every accepted next-day item is also put into doingWork, so it comes
                        // back as a today row when getDoingWork restores the list.
                        doingWork.add(next_day_entry);
                    }

                }
            }

        }
        // The in-progress list is saved on every call, even when validation failed, replacing the
        // earlier one; a first today row over the limit saves an empty list.
        saveDoingWork(doingWork);
        WorkEntity daily_json = new WorkEntity();
        // Lists and the help note are set only when non-empty; canExitDirect compares the
        // resulting JSON with "{}" to detect an empty report.
        if (done_data.size()>0){
            daily_json.done_data=done_data;
        }
        if (next_data.size()>0){
            daily_json.next_data=next_data;
        }
        if (!TextUtils.isEmpty(et_needhelp.getText().toString())){
            daily_json.needhelp=et_needhelp.getText().toString();
        }
        return gson.toJson(daily_json);
    }

    /**
     * Stores the given items as JSON under work_doing in the native_people preferences, where
     * getDoingWork reads them on a later start.
     */
    private void saveDoingWork(ArrayList<WorkItemEntity> doingWork) {
        Gson gson = new Gson();
        DoingWorkEntity doingWorkEntity = new DoingWorkEntity();
        doingWorkEntity.data=doingWork;
        String json = gson.toJson(doingWorkEntity);
        SharedPreferences sharedPreferences = getSharedPreferences("native_people", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("work_doing",json);
        edit.apply();
    }

    /**
     * Rebuilds today rows from work_doing. Gson returns null for the empty default, which falls
     * back to one empty row, and a stored list with no items does the same; otherwise each stored
     * item becomes a row with its text filled in.
     */
    private void getDoingWork(){
        SharedPreferences sharedPreferences = getSharedPreferences("native_people", Context.MODE_PRIVATE);
        String work_doing = sharedPreferences.getString("work_doing", "");
        DoingWorkEntity doingWorkEntity = new Gson().fromJson(work_doing,DoingWorkEntity.class);
        if (doingWorkEntity == null)
        {
            manageTodayWorkEditor();
        }else {
            ArrayList<WorkItemEntity> data = doingWorkEntity.data;
            if (data != null && data.size()>0){
                for (int i = 0; i < data.size(); i++) {
                    View today_work = LayoutInflater.from(this).inflate(R.layout.item_today_work_add_optimize,null);
                    EditText et_today_work = (EditText) today_work.findViewById(R.id.et_today_work);
                    et_today_work.setText(data.get(i).work);
                    RadioGroup rg_state =  (RadioGroup) today_work.findViewById(R.id.rg_state);
                    RadioButton rb_underway = (RadioButton) today_work.findViewById(R.id.rb_underway);
                    RadioButton rb_achievw = (RadioButton) today_work.findViewById(R.id.rb_achievw);
                    ImageView iv_add_today_work = (ImageView) today_work.findViewById(R.id.iv_add_today_work);
                    ImageView iv_add_today_work_delete = (ImageView) today_work.findViewById(R.id.iv_add_today_work_delete);
                    ImageView iv_delete_today_work = (ImageView) today_work.findViewById(R.id.iv_delete_today_work);
                    iv_add_today_work.setOnClickListener(this);
                    iv_delete_today_work.setOnClickListener(this);
                    iv_add_today_work_delete.setOnClickListener(this);
                    iv_delete_today_work.setTag(today_work);
                    iv_add_today_work_delete.setTag(today_work);
                    todayViews.add(today_work);
                    llayout_daily_contain.addView(today_work);
                    // Same icon rule as manageTodayWorkEditor, reapplied after each restored row
                    // is added.
                    for (int j = 0; j <  todayViews.size(); j++) {
                        if (todayViews.size() == 1){
                            todayViews.get(0).findViewById(R.id.iv_delete_today_work).setVisibility(View.GONE);
                            todayViews.get(0).findViewById(R.id.iv_add_today_work_delete).setVisibility(View.GONE);
                            todayViews.get(0).findViewById(R.id.iv_add_today_work).setVisibility(View.VISIBLE);
                        }
                        if (todayViews.size() > 1){
                            if (j != todayViews.size() - 1){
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
            }else {
                manageTodayWorkEditor();
            }
        }

    }

    /**
     * Shows the year-month-day popup anchored on the view; the helper is made once and its OK
     * listener replaced on each call, so the captured view decides which date changes.
     */
    private void showDateTimePicker(final View view, int year, int mon, int day)
    {
        if (mPopYearMonthDayHelper == null)
            mPopYearMonthDayHelper = new PopYearMonthDayHelper(this);
        mPopYearMonthDayHelper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener()
        {

            @Override
            public void returnDate(String mData, Date date, int year, int monthOfYear, int dayOfMonth)
            {
                long millis;
                Time dtStart = mStartTime;
                Time dtEnd = mEndTime;
                if (view == tv_date)
                {
                    // The start-to-end span is measured in months plus a day difference before the
                    // start moves, then reapplied to the new start. normalize rolls overflow, so a
                    // new month index of 10 plus a 3-month span gives 13, which becomes month 1 of
                    // the next year.
                    int durationMonth = (int) ((dtEnd.year - dtStart.year) * 12 + dtEnd.month - dtStart.month);
                    int durationDay = dtEnd.monthDay - dtStart.monthDay;
                    dtStart.year = year;
                    // The popup's month is 1-based while Time.month is 0-based, hence the minus
                    // one.
                    dtStart.month = monthOfYear - 1;
                    dtStart.monthDay = dayOfMonth;
                    millis = dtStart.normalize(true);
                    mStartTime.set(millis);
                    dtEnd.year      = year + durationMonth / 12;
                    dtEnd.month     = monthOfYear - 1 + durationMonth % 12;
                    dtEnd.monthDay  = dayOfMonth + durationDay;
                    millis          = dtEnd.normalize(true);
                    mEndTime.set(millis);

                }
                else
                {
                    // For any other view the pick sets the end date, which is clamped to the start
                    // when it falls before it.
                    long startMillis = dtStart.toMillis(true);
                    Log.i("zj", "1startMillis: "+startMillis);
                    Log.i("zj", "2startMillis: "+dtStart.normalize(true));
                    dtEnd.year      = year;
                    dtEnd.month     = monthOfYear - 1;
                    dtEnd.monthDay  = dayOfMonth;
                    millis          = dtEnd.normalize(true);
                    if (dtEnd.before(dtStart))
                    {
                        dtEnd.set(dtStart);
                        millis = startMillis;
                    }
                    mEndTime.set(millis);
                }
                // tv_date shows mStartTime only, so the end date never appears on this screen.
                setDate();
            }
        });
        mPopYearMonthDayHelper.show(view);
    }

    /**
     * Writes mStartTime into tv_date using DATE_FORMAT.
     */
    private void setDate()
    {
        tv_date.setText(mStartTime.format(DATE_FORMAT));
    }


    /**
     * Opens the shared member picker; the result arrives in onActivityResult, where people_type
     * chooses the list.
     */
    private void addNewReader()
    {
        MemberSelectHelper.selectMembers(this, "写日报", true, false, false,true);
    }

    /**
     * 去除list中的重复元素
     */
    public void removeDuplicate(List list) {
        // Rebuilds the list through a HashSet, so equality follows the element's equals and
        // hashCode and the original order is not kept; a null list is left alone.
        if (list != null) {
            HashSet h = new HashSet(list);
            list.clear();
            list.addAll(h);
        }
    }

    /**
     * Receives both the file picker result and member picker results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent is ignored for both kinds of result.
        if (data != null)
        {
            if (requestCode == 101)
            {

                // Only the first returned path is size-checked and uploaded, matching the one-file
                // limit set when the picker was opened.
                selectorList = data.getStringArrayListExtra("returnList");

                // 20 MB
                if (DailogUtils.fileSizeJudge(selectorList.get(0), 20971520L))
                    uploadAdjunct(selectorList);
                else
                    Toast.makeText(getApplicationContext(), getString(R.string.file_no_more_than20m), Toast.LENGTH_SHORT).show();
            }
            else
            {
                // Any other request code counts as a member pick; people_type picks the target
                // list, which is then deduplicated and its chips redrawn.
                if (people_type == 0)
                {
                    MemberSelectHelper.loadSingleMemberData(data, resultCode, membersReader);
                    if (membersReader != null)
                    {
                        removeDuplicate(membersReader);
                        updataReader(membersReader);
                    }
                }
                else if (1 == people_type)
                {
                    MemberSelectHelper.loadSingleMemberData(data, resultCode, membersCopy);
                    if(membersCopy != null)
                    {
                        removeDuplicate(membersCopy);
                        updataCopyer(membersCopy);
                    }
                }
            }
        }

    }
    /**
     * Paths returned by the file picker; replaced on each file result.
     */
    public ArrayList<String> selectorList = new ArrayList<String>();

    /**
     * Clears and redraws every copy chip from the list; chips get NextDayOnclikListener so removal
     * touches membersCopy.
     */
    private void updataCopyer(List<Member_id_info> members) {
        wwv_report_ccs.removeAllViews();
        for (int i = 0; i < members.size(); i++) {
            View item_contant =  LayoutInflater.from(this).inflate(R.layout.item_contant,null);
            TextView tv_report_new_sender = (TextView) item_contant.findViewById(R.id.tv_report_new_sender);
            tv_report_new_sender.setText(members.get(i).getMember_name());
            ImageView iv_delete = (ImageView) findViewById(R.id.iv_delete);
            tv_report_new_sender.setTag(item_contant);
            tv_report_new_sender.setOnClickListener(new NextDayOnclikListener());
            wwv_report_ccs.addView(item_contant);
        }
    }

    /**
     * Clears and redraws every reader chip; chips go to the activity's onClick so removal touches
     * membersReader.
     */
    private void updataReader(List<Member_id_info> members) {
        wwv_report_sendto.removeAllViews();
        for (int i = 0; i < members.size(); i++) {
            View item_contant =  LayoutInflater.from(this).inflate(R.layout.item_contant,null);
            TextView tv_report_new_sender = (TextView) item_contant.findViewById(R.id.tv_report_new_sender);
            tv_report_new_sender.setText(members.get(i).getMember_name());
            ImageView iv_delete = (ImageView) findViewById(R.id.iv_delete);
            tv_report_new_sender.setTag(item_contant);
            tv_report_new_sender.setOnClickListener(this);
            wwv_report_sendto.addView(item_contant);
        }
    }

    /**
     * Upload progress dialog, created anew per upload and used by all of its callbacks.
     */
    private UploadDialog dialog;

    /**
     * Posts the first selected file to UPLOAD_ADJUNCT, shows progress in an UploadDialog and, on
     * success, adds an attachment row and a Files entry.
     */
    private void uploadAdjunct(ArrayList<String> selectorList)
    {
        dialog = new UploadDialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(
                new DialogInterface.OnKeyListener()
                {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent)
                    {
                        // Back dismisses the dialog; returning false leaves the key event
                        // unconsumed.
                        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN)
                        {
                            dialogInterface.dismiss();
                        }
                        return false;
                    }
                }
        );
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        // Only the first path is sent, as the filedata parameter next to the token.
        File file = new File(selectorList.get(0));
        params.put("filedata", file);

        HttpHelperBean helperBean=new HttpHelperBean<>();
        helperBean.params = params;
        helperBean.url = HttpAddress.UPLOAD_ADJUNCT;
        HttpHelpers.xutilsPostRequest(this, helperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                try
                {
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    // On code "0" the returned path is both the stored name and the row title,
                    // which ties the delete lookup to the title text.
                    if ("0".equals(code))
                    {
                        String file_id = jsonObject.getString("file_id");
                        String path = jsonObject.getString("path");
                        Files file = new Files();
                        file.name = path;
                        file.id = file_id;
                        adjunctList.add(file);
                        String file_size = jsonObject.getString("file_size");
                        llyout_adjunct.setVisibility(View.VISIBLE);
                        adjunctNum ++;
                        tv_ajunct_num.setText("附件(" + String.valueOf(adjunctNum) +")");
                        View view = LayoutInflater.from(AddDailyActivity.this).inflate(R.layout.item_adjunct, null);
                        ImageView iv_img_file = (ImageView) view.findViewById(R.id.iv_img_file);
                        TextView tv_adjunct_title = (TextView) view.findViewById(R.id.tv_adjunct_title);
                        TextView tv_adjunct_size = (TextView) view.findViewById(R.id.tv_adjunct_size);
                            ImageView iv_delete_adjunct = (ImageView) view.findViewById(R.id.iv_delete_adjunct);
                            iv_delete_adjunct.setVisibility(View.VISIBLE);
                            iv_delete_adjunct.setTag(view);
                            iv_delete_adjunct.setOnClickListener(new NextDayOnclikListener());
                        // Icon by extension, using case-sensitive endsWith, so a path ending in
                        // ".PDF" gets the generic icon.
                        if (path.endsWith(".txt"))
                            iv_img_file.setImageResource(R.drawable.load_txt);
                        else if (path.endsWith(".doc") || path.endsWith(".docx"))
                            iv_img_file.setImageResource(R.drawable.load_doc);
                        else if (path.endsWith(".pdf"))
                            iv_img_file.setImageResource(R.drawable.load_pdf);
                        else if (path.endsWith(".ppt") || path.endsWith(".pptx"))
                            iv_img_file.setImageResource(R.drawable.load_ppt);
                        else if (path.endsWith(".xls") || path.endsWith(".xlsx"))
                            iv_img_file.setImageResource(R.drawable.load_xls);
                        else if(path.endsWith(".jpeg") || path.endsWith(".png") || path.endsWith(".gif") || path.endsWith(".jpg"))
                            iv_img_file.setImageResource(R.drawable.load_image);
                        else if(path.endsWith(".mp3"))
                            iv_img_file.setImageResource(R.drawable.icon_music);
                        else if(path.endsWith(".mp4") ||path.endsWith(".3gp") ||
                                path.endsWith(".wmv") || path.endsWith(".m4v"))
                            iv_img_file.setImageResource(R.drawable.icon_movie);
                        else
                            iv_img_file.setImageResource(R.drawable.icon_other);

                        tv_adjunct_title.setText(path);
                        tv_adjunct_size.setText(file_size);
                        llyout_adjunct.addView(view);
                    }
                    else
                        ShowServiceMessage.Show(AddDailyActivity.this, code);

                } catch (Exception e) {
                    Toast.makeText(AddDailyActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
                }
            }

            // Shows the dialog and starts the spinner; file_uoload_loading_iv is assigned here,
            // and onLoading reads it when it stops the animation.
            @Override
            public void onStart() {
                super.onStart();
                dialog.show();
                View view = dialog.getCustomView();
                file_uoload_loading_iv = (ImageView) view.findViewById(R.id.file_uoload_loading_iv);
                file_uoload_loading_iv.setImageResource(R.drawable.progressround);
                animationDrawable = (AnimationDrawable) file_uoload_loading_iv.getDrawable();
                animationDrawable.start();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                View view = dialog.getCustomView();
                TextView file_uoload_complete_percent_tv = (TextView) view.findViewById(R.id.file_uoload_complete_percent_tv);
                TextView file_uoload_complete_size_tv = (TextView) view.findViewById(R.id.file_uoload_complete_size_tv);
                // Percent shown while bytes remain: 512 of 2048 gives 25.0, printed as "25" by the
                // "0" pattern. Once current reaches total, the dialog is cancelled and the spinner
                // stopped.
                if (total > current) {
                    NumberFormat formatter = new DecimalFormat("0");
                    Double x = new Double((double) current / total) * 100;
                    String xx = formatter.format(x);
                    file_uoload_complete_percent_tv.setText("已完成" + xx + "%");
                    file_uoload_complete_size_tv.setText(DailogUtils.getFileSize(current) + "/" + DailogUtils.getFileSize(total));
                } else {
                    dialog.cancel();
                    animationDrawable = (AnimationDrawable) file_uoload_loading_iv.getDrawable();
                    animationDrawable.stop();
                }

            }

            // On failure the dialog closes with a toast; no attachment row or list entry is added.
            @Override
            public void onFailure(HttpException e, String s) {
                dialog.cancel();
                Toast.makeText(AddDailyActivity.this, getString(R.string.request_failt), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Confirmation shown when leaving with unsent content: cancel keeps editing, leave discards
     * the report but keeps recipients, and save draft submits with type 0.
     */
    private class ExitDialog extends Dialog implements View.OnClickListener
    {
        private TextView tv_cancel;
        private TextView tv_leave;
        private TextView tv_save_draft;

        public ExitDialog(Context context, int theme)
        {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_exit);
            initDialogView();
            registerDialogListener();
        }

        private void registerDialogListener()
        {
            tv_cancel.setOnClickListener(this);
            tv_leave.setOnClickListener(this);
            tv_save_draft.setOnClickListener(this);
        }

        private void initDialogView()
        {
            tv_cancel = (TextView) findViewById(R.id.tv_cancel);
            tv_leave = (TextView) findViewById(R.id.tv_leave);
            tv_save_draft = (TextView) findViewById(R.id.tv_save_draft);
        }

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.tv_cancel:
                    dismiss();
                    break;

                // Saves recipients and closes without sending; the in-progress list in preferences
                // is whatever canExitDirect last saved.
                case R.id.tv_leave:
                    savePeople();
                    dismiss();
                    finish();
                    break;

                case R.id.tv_save_draft:
                    // Submits as type 0 and closes the dialog at once; the activity finishes only
                    // if the server returns code "0", and nothing is sent if validation fails.
                    submitRequest(0);
                    dismiss();
                    break;
            }
        }
    }

    /**
     * Same exit logic as the ib_back button.
     */
    @Override
    public void onBackPressed() {
        if (canExitDirect())
        {
            savePeople();
            finish();
        }else
        {
            ExitDialog dialog = new ExitDialog(this, R.style.MyDialog);
            dialog.show();
        }
    }

    /**
     * 缓存集合
     */
    private void savePeople() {
        // Stores both recipient lists as JSON under sender_json and copyer_json in the
        // native_people preferences, the file that also holds work_doing; apply writes
        // asynchronously.
        Gson gson = new Gson();
        SendPersonJson sender_json_entity = new SendPersonJson();
        sender_json_entity.data =membersReader;
        String sender_json = gson.toJson(sender_json_entity);

        SendPersonJson copyer_json_entity = new SendPersonJson();
        copyer_json_entity.data =membersCopy;
        String copyer_json = gson.toJson(copyer_json_entity);
        SharedPreferences sharedPreferences = getSharedPreferences("native_people", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("sender_json",sender_json);
        edit.putString("copyer_json",copyer_json);
        edit.apply();
    }

    /**
     * 获取集合
     */
    private void getNativePeople() {
        // Replaces the in-memory lists with the saved ones when a key is present; missing keys
        // keep the empty lists made at field declaration. Must run before initPersonChoice draws
        // the chips.
        SharedPreferences sharedPreferences = getSharedPreferences("native_people", Context.MODE_PRIVATE);
        String sender_json = sharedPreferences.getString("sender_json", "");
        String copyer_json = sharedPreferences.getString("copyer_json", "");
        if (!TextUtils.isEmpty(sender_json)){
            SendPersonJson sendPersonJson = new Gson().fromJson(sender_json, SendPersonJson.class);
            if (sendPersonJson != null){
            membersReader = sendPersonJson.data;
            }
        }
        if (!TextUtils.isEmpty(copyer_json)){
            SendPersonJson sendPersonJson = new Gson().fromJson(copyer_json, SendPersonJson.class);
            if (sendPersonJson != null){
            membersCopy = sendPersonJson.data;
            }
        }

    }
}
