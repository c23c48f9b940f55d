/*
 * Runs one company news item through composing, viewing, editing, sharing and deleting, and picks
 * the mode from whether a news_id extra is present. Without one, the screen starts empty for a new
 * item. With one, it fetches the detail, shows it read-only behind a touch blocker, and offers a
 * menu whose edit entry unlocks the fields. Saving is a chain: removed saved attachments are
 * deleted on the server, pending local files are uploaded one by one with large images shrunk
 * first, and then the item is added or modified with the returned attachment ids. Attachment state
 * passes between these steps through list and map fields, and showFlag keeps one progress dialog
 * open across the chain.
 */
package cn.com.pelrovio.projectk.act.news;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.document.ActFileDownLoad;
import cn.com.pelrovio.projectk.act.document1.MimeUtils;
import cn.com.pelrovio.projectk.act.fileselect.FileSelectActivity;
import cn.com.pelrovio.projectk.act.gallery.GalleryActivity;
import cn.com.pelrovio.projectk.act.im.share.ShareUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.act.small_talk.ExpandId;
import cn.com.pelrovio.projectk.act.small_talk.SmallTaklUtil;
import cn.com.pelrovio.projectk.act.small_talk.shareutile.SmalltalkShareUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.domain.ExpandBean;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.imageselector2.MultiImageSelectorActivity;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.CheckFilesUtils;
import cn.com.pelrovio.projectk.util.GetFileSizeUtil;
import cn.com.pelrovio.projectk.util.IMChattingHelper;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.ImageUtils;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.ListenerBlocker;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.MeettingReceiptDialog;
import cn.com.pelrovio.projectk.util.PopupUtil;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.SDCardUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is held in fields, not in saved instance state. Each onCreate rebuilds it from the
 * intent and, in the other modes, from a new detail request. Network callbacks and the detail
 * handler write to these same fields.
 */
public class NewsCreateNewActivity extends BaseActivity {

    private EditText mEdit;
    private EditText notice_content_et;
    private TextView notice_read_number_tv;
    /**
     * addFileLayout holds rows for pending local files, added by addFileItem. addFileLayoutShow
     * holds rows for attachments already saved on the server, built by initImages.
     */
    LinearLayout addFileLayout, addFileLayoutShow;
    /**
     * Key under which the image selector returns the chosen paths. It is read in the request code
     * 1 branch of onActivityResult.
     */
    public static final String EXTRA_RESULT = "select_result";
    /**
     * Request code for the file picker. Its result is appended to the pending rows.
     */
    public static final int SELECTED_FILE_CODE = 200;
    /**
     * Message codes for mHandler. Only SUCCESSDETAIL (detail loaded) and SUCCESNOTICEDETELEFILE
     * (removed attachments deleted on the server) have cases there.
     */
    private static final int SUCCESSDETAIL = 100, FAILDETAIL = 101, SUCCESNOTICEDETELEFILE = 102, FAILNOTICEDETELEFILE = 103;
    /**
     * Created in initData. onCreate calls initData before initWiget because initWiget looks up
     * several views through mAq.
     */
    AQuery mAq;
    /**
     * Local paths of pending files, in upload order. addList rebuilds it from mSelectPathMap, and
     * compressPhoto may replace an entry with the path of a shrunk copy.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    /**
     * Server records (file_id, file_name, file_url, file_size) of the files uploaded during the
     * current save. The list is cleared before each upload chain and read by submit and
     * modifyNotice.
     */
    private ArrayList<Map<String,String>> mUploadPhotoPath = new ArrayList<>();
    /**
     * Attachment ids of saved attachments the user removed in edit mode. An edit save deletes
     * these on the server before doing anything else.
     */
    private ArrayList<String> mSelectDelt = new ArrayList<>();
    /**
     * Keys are the row indices given by addFileItem. A row's delete button removes its key, so
     * only rows still on screen are uploaded.
     */
    HashMap<Integer,String> mSelectPathMap = new HashMap<>(); //手机文件路径
    /**
     * Saved attachments that are still kept, keyed by their position in the detail's attach_list.
     * modifyNotice sends them again together with the new uploads.
     */
    HashMap<Integer,Map<String,String>> mUploadMap = new HashMap<>();
    /**
     * Wraps the title and content. setContentDetail blocks it and registers the views that must
     * keep receiving touches. The edit menu entry cancels the block.
     */
    private ListenerBlocker titleContentLayout;
    LinearLayout tCLayout;
    /**
     * Labels for the view-mode popup menu. They are reloaded from resources on each tap of the
     * menu button.
     */
    String[] arrayStr = null;
    private ImageView mark_iv;
    /**
     * Screen width and height in pixels and the status bar height, filled by getScreenSize. The
     * popup position and getTitleContentVHeight use them.
     */
    int width,height,stataHeigth;
    private RelativeLayout company_select_layout;
    private ListView lvGroup;
    private WebView contentWv;
    private ScrollView mScrollView;
    int scrollVHeight;
    /**
     * Dialog that asks for a note before a news share is sent. It is kept in a field so its click
     * handler can dismiss it and read the note from it.
     */
    private ConfirmDialog mShareDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.notice_create_new);

        super.onCreate(savedInstanceState);
        // Screen metrics are measured only while both values are still zero. The status bar height
        // stays 0 if its reflection lookup fails.
        if(stataHeigth==0&&height==0){
            getScreenSize();
        }
        try {
            // 处理点击通知栏进来的消息
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("msg_id")) {
                // A msg_id of 0, which is also the default, skips the lookup. The stored message
                // is marked read, and the news unread count cleared, only if it was unread. The
                // server is told the status every time, using message_id from the stored JSON ("0"
                // when missing). Any failure, including a null stored record, is caught below and
                // the screen opens normally.
                int msgId = getIntent().getIntExtra("msg_id", 0);
                if (msgId != 0) {
                    ImMessage imMessage = (ImMessage) IMDbHelper.loadDataFromDbById(IMDbHelper.getDbUtils(), ImMessage.class, msgId);
                    if (imMessage.isRead == 0) {
                        IMDbHelper.updateImMessageIsRead(msgId);// 更新本地数据库状态
                        IMDbHelper.clearImUnReadNum(String.valueOf(AppId.NEWS.getId())); // 清除未读数
                    }
                    // 更新服务器消息的状态
                    String jsonData = imMessage.getJsonData();
                    JSONObject jsObj = new JSONObject(jsonData);
                    String messageId = jsObj.optString("message_id", "0");
                    IMChattingHelper.updateMessageStatus(this, messageId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initData must come before initWiget, which reads views through mAq. setConten then needs
        // the views that initWiget found.
        initData();
        initWiget();
        setConten();
        // canScope is 2 only after setContentDetail has run, and that happens once the detail
        // reply is handled. In compose mode setConten has just set it to 1.
        if(canScope==2){
            getTitleContentVHeight();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Looks up the views the other methods share and wires the back button and the read-count
     * link. Heights read here come before the first layout pass, and getTitleContentVHeight reads
     * tCLayout's height again later.
     */
    private void initWiget() {
        mark_iv= (ImageView) findViewById(R.id.mark_iv);
        notice_read_number_tv= (TextView) findViewById(R.id.notice_read_number_tv);
        mScrollView= (ScrollView) mAq.id(R.id.scrollview).getView();
        scrollVHeight=mScrollView.getHeight();
        mEdit = (EditText) findViewById(R.id.notice_title_et);
        notice_content_et= (EditText) findViewById(R.id.notice_content_et);
        contentWv= (WebView) findViewById(R.id.notice_content_wv);
        titleContentLayout = (ListenerBlocker) mAq.id(R.id.title_content_add_layout).getView();
        tCLayout= (LinearLayout) mAq.id(R.id.title_content_layout).getView();
        titleContentVHeight=tCLayout.getHeight();

        addFileLayout = (LinearLayout) mAq.id(R.id.file_show_layout).getView();
        addFileLayoutShow = (LinearLayout) mAq.id(R.id.file_show_layout_add).getView();
        company_select_layout= (RelativeLayout) findViewById(R.id.company_select_layout);
        setLeftButtonPad(15, 0, 0, 0);
        setRightButtonPad(0, 0, 15, 0);
        setLeftButtonListener(R.drawable.notice_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is closed before finishing, so it is not left open over the
                // previous screen.
                InputMethodUtils.closeInputMethod(NewsCreateNewActivity.this);
                finish();
            }
        });


        ((EditText)findViewById(R.id.notice_content_et)).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        notice_read_number_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The read count becomes visible only in setContentDetail, after dataDetail is
                // loaded. By then news_id is available. Request code 0 has no branch in
                // onActivityResult.
                Intent intent = new Intent(NewsCreateNewActivity.this, BrowsingListActivity.class);
                intent.putExtra("news_id", dataDetail.news_id+"");
                startActivityForResult(intent,0);

            }
        });

    }

    private void initData() {
        mAq = new AQuery(this);
    }

    /**
     * Picks the mode from the intent. With no news_id it sets up compose mode (canScope 1), opens
     * the keyboard and installs the send button. Otherwise it sets the detail title and requests
     * the item; the reply later builds the view through mHandler.
     */
    private void setConten() {
        news_id = getIntent().getStringExtra("news_id");
        member_name = getIntent().getStringExtra("member_name");
        if (news_id == null) {
            setTitle(getString(R.string.release_news));
            // 延迟约0.5s显示键盘
            // Opens the keyboard on the title field once, 499 ms after setup, on the main thread that owns the views.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    showKeybord();
                }
            }, 499);
            // Compose mode is recorded before the layout changes below. getTitleContentVHeight
            // reserves extra bottom space when canScope is 1.
            canScope=1;
            // 发布新闻
            ((AQuery) mAq.id(R.id.progress_document_detail)).visibility(View.GONE);
            ((AQuery) mAq.id(R.id.notice_title_publish_layout)).visibility(View.GONE);
            ((AQuery) mAq.id(R.id.select_file_layout)).visibility(View.VISIBLE);
            mEdit.setHint(getString(R.string.fillin_news_title));
            notice_content_et.setHint(getString(R.string.fillin_news_content));
            if(GlobalVar.UserInfo.is_group==1){
                company_select_layout.setVisibility(View.GONE);
            }else
                company_select_layout.setVisibility(View.GONE);

            // Send button: title and content must both be non-empty. With pending rows,
            // mSelectPath is rebuilt from mSelectPathMap so deleted rows drop out,
            // mUploadPhotoPath is emptied, and the upload chain starts at index 0 and ends in
            // submit. With no pending rows, submit runs at once.
            setRightButtonListener(R.drawable.notice_submit_send, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String titelStr = mAq.id(R.id.notice_title_et).getText().toString();
                    String contentStr = mAq.id(R.id.notice_content_et).getText().toString();
                    if (titelStr!=null&&!titelStr.equals("")&&!contentStr.equals("")&&contentStr!=null){
                        if (mSelectPathMap!=null&&mSelectPathMap.size()!=0){
                            mUploadPhotoPath.clear();
                            addList();
                            upLoadFile(0, mSelectPath, mUploadPhotoPath);

                        }else {
                            submit();
                        }


                    }else {
                        Toast.makeText(getActivity(), R.string.toast_news_prompt_1, Toast.LENGTH_SHORT).show();
                    }

                }
            });

        } else {
            setTitle(getString(R.string.news_detail));
            // The detail arrives asynchronously. The view is built only after getNoticeDetail's
            // callback posts SUCCESSDETAIL.
            getNoticeDetail(news_id);
        }
    }

    @SuppressLint("NewApi")
    private void setContentDetail() {
        canScope=2;
        ((EditText) mAq.id(R.id.notice_title_et).getView()).setCursorVisible(false);
        InputMethodUtils.closeInputMethod(getActivity());
        titleContentLayout.setBlock();
        titleContentLayout.addCanTouchView(addFileLayout);
        titleContentLayout.addCanTouchView(addFileLayoutShow);
        titleContentLayout.addCanTouchView(notice_read_number_tv);
        titleContentLayout.addCanTouchView(mark_iv);
        ((AQuery) mAq.id(R.id.notice_title_publish_layout)).visibility(View.VISIBLE);
        ((AQuery) mAq.id(R.id.select_file_layout)).visibility(View.GONE);
        // Only news_role 0 gets the menu button. For other roles this method installs no
        // right-button action.
        if(GlobalVar.UserInfo.news_role==0){
            setRightButtonListener(R.drawable.notice_three_point, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label array depends on news_role and on whether the package name or
                    // server address equals the fixed values tested here. The order of the chosen
                    // array must match the position cases in onItemClickListener.
                    if(GlobalVar.UserInfo.news_role==0){
                        if(getPackageName().equals("cn.com.xinnetapp.projectk.act")||HttpAddress.GL_ADDRESS.equals("http://app-server.example/")){
                            arrayStr = getResources().getStringArray(R.array.notice_item_4);

                        }else {
                            arrayStr = getResources().getStringArray(R.array.notice_item_1);

                        }

                    }else {
                        if(getPackageName().equals("cn.com.xinnetapp.projectk.act")||HttpAddress.GL_ADDRESS.equals("http://app-server.example/")){
                            arrayStr = getResources().getStringArray(R.array.meeting_item_4);

                        }else {
                            arrayStr = getResources().getStringArray(R.array.meeting_item_2);

                        }

                    }

                    // The popup is anchored to the top-right, 40 px in from the edge and just
                    // below the title bar. Its y is the status bar height plus the height of the
                    // view two levels above the tapped button. For example, a 60-pixel status bar
                    // and a 120-pixel bar put it at y 180.
                    popupWindows = PopupUtil.getPopupWindow(getActivity(), null, arrayStr, onItemClickListener,2);
                    int margin_left = width - popupWindows.getWidth();
                    margin_left =margin_left-100;
                    popupWindows.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, 40, stataHeigth+((RelativeLayout)v.getParent().getParent()).getHeight());
                    LogUtils.erroLog("what happen....", popupWindows.getWidth() + "");
                }
            });
            setRightTvStr("更多");
        }


        ((AQuery)mAq.id(R.id.notice_title_et)).text(dataDetail.title.toString());

        // Content that contains both '<' and '>' is treated as HTML and shown in the WebView, with
        // JavaScript off and zoom on. Anything else goes into the plain EditText. The same test
        // later refuses the edit menu entry.
        if(dataDetail.content.contains("<")&&dataDetail.content.contains(">")){
            ((AQuery)mAq.id(R.id.notice_content_et)).visibility(View.GONE);
            contentWv.setVisibility(View.VISIBLE);
            contentWv.getSettings().setLoadWithOverviewMode(true);
            contentWv.getSettings().setSupportZoom(true);
            contentWv.getSettings().setLayoutAlgorithm( WebSettings.LayoutAlgorithm.SINGLE_COLUMN );
            contentWv.getSettings().setBuiltInZoomControls(true);
            contentWv.getSettings().setJavaScriptEnabled(false);
            contentWv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            // The WebView is registered with the blocker, like the other views that must keep
            // receiving touches in view mode.
            titleContentLayout.addCanTouchView(contentWv);
            // While a finger is down, disallow-intercept is requested on the scroll view so the
            // WebView keeps the gesture. On release it is cleared. Returning false still lets the
            // WebView handle every event itself.
            contentWv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mScrollView.requestDisallowInterceptTouchEvent(true);
                            contentWv.requestDisallowInterceptTouchEvent(false);
                            break;
                        case MotionEvent.ACTION_UP:
                            mScrollView.requestDisallowInterceptTouchEvent(false);
                            contentWv.requestDisallowInterceptTouchEvent(true);
                            break;

                        default:
                            break;
                    }
                    return false;
                }
            });
            contentWv.loadDataWithBaseURL(null, dataDetail.content, "text/html", "utf-8", null);
        }else {
            ((AQuery)mAq.id(R.id.notice_content_et)).visibility(View.VISIBLE);
            contentWv.setVisibility(View.GONE);
            ((AQuery)mAq.id(R.id.notice_content_et)).text(dataDetail.content.toString());
        }

        // The publisher name comes from the local member record attached during loading, and falls
        // back to the member_name extra.
        if(dataDetail.memberInfo!=null){
            ((AQuery)mAq.id(R.id.notice_name_tv)).text(dataDetail.memberInfo.getMember_name());

        }else {
            ((AQuery)mAq.id(R.id.notice_name_tv)).text(member_name+"");
        }

        // The read count, which opens the browsing list, is shown only for news_role 0.
        if(GlobalVar.UserInfo.news_role==0){
            notice_read_number_tv.setVisibility(View.VISIBLE);
            notice_read_number_tv.setText(dataDetail.view_num + "");
        }else {
            notice_read_number_tv.setVisibility(View.GONE);
        }

        // sd keeps only the year-month-day part: parse reads the leading date and ignores any
        // trailing time, and format prints just that date. The update date is used unless it is
        // null, empty or "0"; otherwise the add date is used. A parse failure is logged and the
        // date view keeps its text.
        try{
            if(dataDetail.time_update_date!=null&&!dataDetail.time_update_date.equals("0")&&!dataDetail.time_update_date.equals("")){
                ((AQuery)mAq.id(R.id.date_tv)).text(sd.format(sd.parse(dataDetail.time_update_date)));
            }else {
                ((AQuery)mAq.id(R.id.date_tv)).text(sd.format(sd.parse(dataDetail.time_add_date)));
            }
        }catch (Exception er){
            er.printStackTrace();
        }

        // The saved-attachment list is made visible even when it is empty. The mark icon and the
        // rows appear only when attach_list has entries.
        addFileLayoutShow.setVisibility(View.VISIBLE);
        try {

            if(dataDetail.attach_list!=null){
                if(dataDetail.attach_list.size()>0){
                    addFileLayoutShow.setVisibility(View.VISIBLE);
                    mark_iv.setVisibility(View.VISIBLE);
                    initImages(dataDetail.attach_list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String  member_name;
    // 获取选择文件
    public void onclicks(View v) {

        // Click handler bound from the layout for the mark icon, the two picker icons and the
        // company selector. Ids not listed here are ignored.
        switch (v.getId()) {

            // Scrolls to the attachment area, the saved-attachment list when it has rows and the
            // pending list otherwise, turning its on-screen position into a scroll offset.
            case R.id.mark_iv:
                // Worked example: target top at screen y 900, scroll view top at 200 and current
                // scroll 300 give smoothScrollTo(0, 1000). That puts the target at the top of the
                // scroll view.
                int[] location=new int[2];
                int[] scrollLocation=new int[2];
                if(addFileLayoutShow.getChildCount()>0){
                    addFileLayoutShow.getLocationOnScreen(location);
                }else {
                    addFileLayout.getLocationOnScreen(location);

                }
                mScrollView.getLocationOnScreen(scrollLocation);
                mScrollView.smoothScrollTo(0, location[1]-scrollLocation[1]+mScrollView.getScrollY());
                LogUtils.erroLog("location[0]",location[0]+"?");
                LogUtils.erroLog("location[1]",location[1]+"?");
                break;

            // Picked files come back under SELECTED_FILE_CODE and are appended to the pending
            // rows.
            case R.id.file_select_iv:
                Intent intent = new Intent();
                intent.setClass(this, FileSelectActivity.class);
                startActivityForResult(intent, SELECTED_FILE_CODE);
                break;

            case R.id.phone_select_iv:
                // Syncs mSelectPath with the rows still on screen, as addList does, before opening
                // the image selector. The selector's limit comes from currentFileNum, not from
                // this list.
                Iterator<Map.Entry<Integer, String>> iter = mSelectPathMap.entrySet().iterator();
                mSelectPath.clear();
                while (iter.hasNext()) {
                    Map.Entry entry = iter.next();
                    mSelectPath.add(entry.getValue().toString());
                }
                startSelectImage(mSelectPath, getActivity());

                break;

                // The company selector returns under request code 0, which has no branch in
                // onActivityResult.
                case R.id.company_select_tv:
                    Intent intent1 = new Intent();
                    intent1.setClass (this, NewsCompanySelcetActivity.class);
                    startActivityForResult(intent1, 0);

                break;
            default:
                break;
        }
    }

    /**
     * 提交
     */
    private boolean showFlag = false;
    /**
     * Sends a new item with the current title, content and uploaded attachments, and closes the
     * screen with RESULT_OK on success. attach_ids joins the file_ids in mUploadPhotoPath, each
     * preceded by a comma: ids 7 and 9 give ",7,9", and no uploads give an empty string. Null or
     * empty records are skipped.
     */
    private void submit() {
        if (!showFlag) {
            ProgressDialogUtils.showProgress("提交中...",false, this);
            showFlag = true;
        }
        //参数
        String titelStr = mAq.id(R.id.notice_title_et).getText().toString();
        String contentStr = mAq.id(R.id.notice_content_et).getText().toString();
        if (titelStr!=null&&!titelStr.equals("")&&!contentStr.equals("")&&contentStr!=null){
            HashMap<String,Object> params =new HashMap<String,Object>();
            params.put("token", Login_util.getInstance().getToken(this));
            params.put("title", titelStr);
            params.put("content", contentStr);
            // 类型
            params.put("type", 0);
            String  attach_ids = "";
            JSONArray jsonArray = new JSONArray();
            if (mUploadPhotoPath != null && mUploadPhotoPath.size() != 0){
                int i=0;
                for (Map<String,String> path : mUploadPhotoPath) {
                    if (path != null && path.size() != 0){
                        JSONObject job = new JSONObject();
                        try {
                            job.put("file_id", path.get("file_id"));
                            job.put("file_name", path.get("file_name"));
                            job.put("file_url", path.get("file_url"));
                            job.put("file_size", path.get("file_size"));
                            attach_ids= attach_ids + "," + path.get("file_id");
                            jsonArray.put(i, job);
                            i++;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // 文件
            params.put("attach_ids", attach_ids);

            // The request goes through the encrypting POST helper. The callback hides the dialog
            // and clears showFlag before it looks at the reply, so the dialog is gone whatever the
            // outcome. A null body is reported as a connection error.
            HttpHelperBean httpHelperBean = new HttpHelperBean<>();
            httpHelperBean.params = params;
            httpHelperBean.url = HttpAddress.COMPANY_NEWS_ADD;
            HttpHelpers.aqueryPostRequestEncrypt(NewsCreateNewActivity.this, httpHelperBean, new AjaxCallback<String>() {
                @Override
                public void callback(String url, String object, AjaxStatus status) {
                    try {
                        ProgressDialogUtils.hideProgress();
                        showFlag = false;
                    }catch (Exception e) {
                    }
                    LogUtils.erroLog("COMPANY_NEWS_ADD", object);
                    if (object == null) {
                        Toast.makeText(getApplicationContext(),
                                R.string.toast_public_connecterror, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        try {
                            JSONObject jsonObject = null;
                            try {
                                // If the body does not parse as JSON, parsing is retried once
                                // after dropping the first character. If that retry also fails,
                                // the JSONException reaches the outer catch, which shows a
                                // connection error.
                                jsonObject = new JSONObject(object);
                            } catch (JSONException ex){//{..}]
                                jsonObject=new JSONObject(object.substring(1));
                            }
                            // A non-zero code is shown through ShowServiceMessage. The screen
                            // stays open with its input intact, and the uploaded records stay in
                            // mUploadPhotoPath until the next send clears them.
                            if (jsonObject.getInt("code") != 0) {
                                ShowServiceMessage.Show(getActivity(), jsonObject.getInt("code")+"");
                                LogUtils.erroLog("code", jsonObject.getInt("code")+"");
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.notice_sure_succese), Toast.LENGTH_SHORT).show();
                                // 刷新列表
                                setResult(RESULT_OK);
                                finish();

                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            });
        }else {
            Toast.makeText(getActivity(), R.string.toast_news_prompt_1, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECTED_FILE_CODE && data != null) {
                ArrayList<String> datastrlist = data
                        .getStringArrayListExtra("returnList");
                if (datastrlist == null)
                    return;
                showFile();
                // Example: rows a and c survive after b was deleted, and d is picked. The list
                // then holds a and c followed by d, and the three rows are re-added with indices
                // 0, 1 and 2.
                if(datastrlist.size() > 0) {

                    mSelectPath.addAll(datastrlist);
                }
                // The map is cleared only when there is something to re-add. addFileItem refills
                // it row by row.
                if(mSelectPath.size() > 0) {
                    mSelectPathMap.clear();
                    addFileLayout.setVisibility(View.VISIBLE);
                }
                int index = 0;
                for (String p : mSelectPath) {
                    addFileItem(p,index);
                    index++;
                }
            }

            if (requestCode == 1&&data!=null) {
                ArrayList<String> selectPhotos = data.getStringArrayListExtra(EXTRA_RESULT);
                StringBuilder sb = new StringBuilder();
                showFile();
                // Each picked image uses up a selection slot. With 5 free slots and 3 images
                // picked, 2 remain for the next selector; Math.max keeps the count from going
                // below 0. Delete buttons give slots back, up to maxFileNum.
                if(selectPhotos.size() > 0) {
                    mSelectPath.addAll(selectPhotos);
                    currentFileNum = Math.max(0, currentFileNum - selectPhotos.size());
                }
                if(mSelectPath.size() > 0) {
                    mSelectPathMap.clear();
                    addFileLayout.setVisibility(View.VISIBLE);
                }
                int index = 0;
                for (String p : mSelectPath) {
                    sb.append(p);
                    sb.append("\n");
                    addFileItem(p,index);
                    index++;
                }

            }

            if (requestCode == ShareUtils.REQUEST_SHARE) {
                // Sharing to a colleague: a non-empty to_id in the returned intent opens a dialog
                // previewing the news. Confirming sends it together with the note typed into
                // edit_content.
                final String toId = data.getStringExtra("to_id");
                if (toId != null && !toId.equals("")) {
                    mShareDialog = ConfirmDialog.newInstance(R.layout.dialog_schedule_edit, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Any button first closes the keyboard. Only btn_confirm sends the
                            // share.
                            closeKeyboard();
                            switch (v.getId()) {
                                case R.id.btn_confirm:
                                    try {
                                        mShareDialog.dismiss();
                                        EditText editText = (EditText) mShareDialog.getContentView().findViewById(
                                                R.id.edit_content);
                                        // The publisher's name in the shared message comes from
                                        // the local member record for member_id, or the
                                        // member_name extra when none is stored.
                                        Member_id_info member = IMDbHelper.loadMemberById(dataDetail.member_id);

                                        // The message JSON nests the news fields under "message",
                                        // next to the fixed app_id and type_id values. Content is
                                        // cut to its first 200 characters, so a 350-character body
                                        // is sent as 200.
                                        JSONObject appJsonObject = new JSONObject();
                                        appJsonObject.put("app_id", 34);// app_id
                                        appJsonObject.put("type_id", 1);// 类型

                                        JSONObject messageJsonObject = new JSONObject();
                                        messageJsonObject.put("member_name", member != null ? member.member_name : member_name);// 名字
                                        messageJsonObject.put("news_id", "" + dataDetail.news_id);// 新闻ID
                                        messageJsonObject.put("title",dataDetail.title);// 标题
                                        String content = dataDetail.content;
                                        if (content != null && content.length() > 200)
                                            content = content.substring(0, 200);
                                        messageJsonObject.put("content", content);// 内容
                                        messageJsonObject.put("add_date", dataDetail.time_update);// 时间
                                        appJsonObject.put("message", messageJsonObject);

                                        // 发送分享内容
                                        ShareUtils.sendShareContent(toId,
                                                appJsonObject.toString(),
                                                GlobalVar.UserInfo.member_name + "分享了一个新闻",
                                                editText.getText().toString());
                                        // The success toast appears as soon as sendShareContent
                                        // returns without throwing. JSON or database errors are
                                        // only logged, and the dialog has already been dismissed
                                        // in either case.
                                        Toast.makeText(NewsCreateNewActivity.this, "分享成功", Toast.LENGTH_SHORT)
                                                .show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }

                                    break;
                                default:
                                    break;
                            }
                        }

                        private void closeKeyboard() {
                            EditText editText = (EditText) mShareDialog.getContentView()
                                    .findViewById(R.id.edit_content);
                            InputMethodUtils.closeInputMethod(NewsCreateNewActivity.this, editText);
                        }
                    }, new ConfirmDialog.OnCreateViewListener() {

                        @Override
                        public void onCreateViewFinish(View contentView) {
                            TextView txtDate = (TextView) contentView.findViewById(R.id.txt_date);
                            TextView txtContent = (TextView) contentView.findViewById(R.id.txt_content);
                            TextView txtTitle= (TextView) contentView.findViewById(R.id.txt_primary);
                            txtTitle.setText(dataDetail.title);
                            if (dataDetail != null) {
                                txtContent.setText(Html.fromHtml(dataDetail.content));
                                txtDate.setText(dataDetail.time_update_date);
                            }
                        }
                    });

                    mShareDialog.show(getSupportFragmentManager(), "send_colleague");
                }
            }
        }
    }

    /**
     * Adds one row to the pending-files list for local path p and registers it in mSelectPathMap
     * under index. An index must not be reused for a second path while its row is shown. The name
     * is the text after the last '/': "/data/a/report.pdf" gives "report.pdf". p must contain a
     * '/', because substring(-1) would throw.
     */
    private void addFileItem(final String p, final int index) {
        final String pathurl=p;
        final View child = getLayoutInflater().inflate(R.layout.notice_show_file_item, null);
        ImageView iconIv = (ImageView) child.findViewById(R.id.item_ic_img);
        ImageView deletIv = (ImageView) child.findViewById(R.id.item_delet_img);
        TextView nameTv = (TextView)child.findViewById(R.id.name_tv);
        TextView sizeTv= (TextView) child.findViewById(R.id.size_tv);
        TextView view = (TextView)child.findViewById(R.id.line_tv);
        // The size text comes from getFileSize, which returns an empty string when the file cannot
        // be measured.
        sizeTv.setText(getFileSize(p));
        LogUtils.erroLog("sizeTv_size",sizeTv.getText().toString()+"?");
        String path = p.substring(p.lastIndexOf("/"));
        final String name=path.substring(1, path.length());
        nameTv.setText(name);
        Basic_Util.getInstance().setIcons(this,path.substring(1, path.length()), iconIv);
        mSelectPathMap.put(index, p);
        // Delete removes the row (the view two levels above the icon) and drops its map entry, so
        // the next addList leaves it out of the upload. It also returns one selection slot, capped
        // at maxFileNum.
        deletIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.erroLog("delet_index",index+",");
                addFileLayout.removeView((View) v.getParent().getParent());
                try {
                    mSelectPathMap.remove(index);
                } catch (Exception er) {
                    er.printStackTrace();
                }
                if (currentFileNum < maxFileNum)
                    currentFileNum++;
            }
        });

        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String paht_img = null;
                try {
                    paht_img=pathurl;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Paths that do not start with "http" and are not local files get the server
                // address prefixed before being opened.
                if(!paht_img.startsWith("http")&&!new File(paht_img).exists()){
                    paht_img=HttpAddress.GL_ADDRESS + paht_img;
                }
                Intent intent = new Intent();
                // Image types open in the gallery; other local files open in an app for their
                // type; everything else goes to the download screen with the file name.
                if(CheckFilesUtils.getFileTypeForType(paht_img)){
                    ArrayList<String> mImgUrls = new ArrayList<>();
                    mImgUrls.clear();
                    mImgUrls.add(paht_img);
                    intent.setClass(getActivity(), GalleryActivity.class);
                    intent.putExtra("img_list", mImgUrls);
                }else if(new File(paht_img).exists()){
                    MimeUtils.openFile(paht_img, getActivity());
                    return;
                }else {
                    intent.setClass(getActivity(), ActFileDownLoad.class);
                    intent.putExtra("DownLoadUrl", paht_img);
                    intent.putExtra("FileName", name);
                }
                startActivity(intent);
            }
        });

        addFileLayout.addView(child);
    }

    /***
     * 初始化图片和文档内容
     *
     * @param extra_file_json
     */
    void initImages(final List<NewsBean.Document> extra_file_json) {
        // Builds the saved-attachment rows from the detail's list and records each one in
        // mUploadMap under its position. mUploadPhotoPath and mSelectDelt are cleared first, so a
        // later edit starts with no uploads and no removals. Delete icons start hidden, and the
        // edit menu entry reveals them.
        try {
            LogUtils.erroLog("addFileLayout.size_initImages_1",addFileLayout.getChildCount()+",");
            mUploadPhotoPath.clear();
            mSelectDelt.clear();
            for (int i = 0; i < extra_file_json.size(); i++) {
                final NewsBean.Document job = extra_file_json.get(i);
                final int ii= i;
                final String file_name = job.file_name;
                String file_size = "";
                // A size of 0 or less leaves the size text empty. A formatting error also leaves
                // it empty.
                if (job.file_size > 0){
                    try {
                        file_size = GetFileSizeUtil.getInstance().FormetFileSize(job.file_size);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                // The record uses the same four keys as the upload results, so modifyNotice can
                // serialise kept and new attachments the same way.
                Map<String, String> map = new HashMap<String, String>();
                map.put("file_id", ""+job.attach_id );
                map.put("file_name", file_name);
                map.put("file_url", job.file_url);
                map.put("file_size", file_size);
                mUploadMap.put(i, map);
                final View child = getLayoutInflater().inflate(R.layout.notice_show_file_item, null);
                ImageView iconIv = (ImageView) child.findViewById(R.id.item_ic_img);
                ImageView deletIv = (ImageView) child.findViewById(R.id.item_delet_img);
                TextView nameTv = (TextView) child.findViewById(R.id.name_tv);
                TextView sizeTv = (TextView) child.findViewById(R.id.size_tv);
                TextView view = (TextView) child.findViewById(R.id.line_tv);
                TextView startlineTv= (TextView) child.findViewById(R.id.line_tv_start);
                // The top divider shows only on the first row, and the bottom divider is hidden on
                // the last row.
                if(i==0){
                    startlineTv.setVisibility(View.VISIBLE);
                }else {
                    startlineTv.setVisibility(View.GONE);
                }
                if(i==extra_file_json.size()-1){
                    view.setVisibility(View.GONE);
                }
                sizeTv.setText(file_size);
                deletIv.setVisibility(View.GONE);
                // Removing a saved attachment only records its id in mSelectDelt and drops its
                // mUploadMap entry. Nothing is sent until the edit is saved, and then
                // deleteNOtceFile runs first.
                deletIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.erroLog("delet_i", ii + ",");
                        addFileLayoutShow.removeView((View) v.getParent().getParent());
                        try {
                            mSelectDelt.add(""+job.attach_id );
                            mUploadMap.remove(ii);
                        } catch (Exception er) {
                            er.printStackTrace();
                        }
                        if (currentFileNum < maxFileNum)
                            currentFileNum++;
                    }
                });

                // Saved attachments always open from the server. A url that does not start with
                // "http" gets the server address prefixed. Image types go to the gallery, and
                // other types go to the download screen with the stored file name.
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String paht_img = null;
                        try {
                            paht_img=job.file_url;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(!paht_img.startsWith("http")){
                            paht_img=HttpAddress.GL_ADDRESS + paht_img;
                        }
                        Intent intent = new Intent();
                        if(CheckFilesUtils.getFileTypeForType(paht_img)){
                            ArrayList<String> mImgUrls = new ArrayList<>();
                            mImgUrls.clear();
                            mImgUrls.add(paht_img);
                            intent.setClass(getActivity(), GalleryActivity.class);
                            intent.putExtra("img_list", mImgUrls);
                        }else {
                            intent.setClass(getActivity(), ActFileDownLoad.class);
                            intent.putExtra("DownLoadUrl", paht_img);
                            intent.putExtra("FileName", file_name);
                        }
                        startActivity(intent);
                    }
                });
                Basic_Util.getInstance().setIcons(this, file_name, iconIv);


                nameTv.setText(file_name);
                addFileLayoutShow.addView(child);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
    /**
     * Upper bound for currentFileNum when delete buttons return slots.
     */
    int maxFileNum = 5;


    /**
     * Free image-selection slots, passed to the selector as its maximum. Picking images lowers it,
     * and deleting rows raises it again up to maxFileNum.
     */
    int currentFileNum = 5;
    /**
     * Opens the multi-image selector with the camera allowed and a limit of currentFileNum. The
     * result returns under request code 1, the value of selectImage. The selector opens with the
     * slide-from-bottom animation.
     */
    void startSelectImage(ArrayList<String> mSelectPath, Context context) {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // 最大图片选择数量
        intent.putExtra("max_select_count", currentFileNum);
        // 设置选择模式
        intent.putExtra("select_count_mode", 1);

        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.translate_from_bottom_in, R.anim.alpha_out);

    }
    /**
     * 根据文件路径获取文件大小
     *
     * @param path
     * @return
     */
    private String getFileSize(String path) {
        // Any error while reading or formatting the size is logged, and the method returns an
        // empty string.
        String s = "";

        try {
            s = GetFileSizeUtil.getInstance().FormetFileSize(GetFileSizeUtil.getInstance().getFileSizes(new File(path)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 压缩图片
     */
    protected void compressPhoto(int index, ArrayList<String> mSelectPath) throws IOException {
        if (CheckFilesUtils.getFileTypeForType(mSelectPath.get(index))) {
            File uploadPhoto = new File(mSelectPath.get(index));
            if (uploadPhoto.length() > 500 * 1024) {// 大于500k 的文件进行压缩
                final int maxHeight = 1600;
                final int maxWidth = 1024;

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mSelectPath.get(index), options);

                options.inJustDecodeBounds = false;
                if (options.outWidth > maxWidth) {
                    // The ratio is rounded half up to give the sample size. For example, 3000 /
                    // 1024 gives 3, and widths from 1536 to 2047 give 2. Width is checked first;
                    // height only counts when the width is already within 1024.
                    options.inSampleSize = new BigDecimal((double) options.outWidth
                            / maxWidth).setScale(0,
                            BigDecimal.ROUND_HALF_UP).intValue();
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                } else if (options.outHeight > maxHeight) {
                    options.inSampleSize = new BigDecimal((double) options.outHeight
                            / maxHeight).setScale(0,
                            BigDecimal.ROUND_HALF_UP).intValue();
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                }

                // If neither side exceeds its limit, no sample size is set and the image is only
                // re-encoded at quality 75. A null bitmap leaves the original path in place.
                Bitmap scaleBitmap = ImageUtils.getBitmapByPath(mSelectPath.get(index), options);
                if (scaleBitmap != null) {
                    // The copy is saved under the original file name in the upload photo folder,
                    // and the list entry is changed to that new path.
                    String[] pathArray = mSelectPath.get(index).split(File.separator);
                    String savePath = SDCardUtils.getUploadPhotoFolderPath() + pathArray[pathArray.length - 1];
                    ImageUtils.saveImageToSD(savePath, scaleBitmap, 75);
                    mSelectPath.set(index, savePath);
                }
            }
        }
    }


    /**
     * 上传图片获取file_id
     * */
    private void upLoadFile(final int index, final ArrayList<String> mSelectPath, final ArrayList<Map<String,String>> mUploadPhotoPath) {
        if (!showFlag) {
            ProgressDialogUtils.showProgress("提交中...",false, this);
            showFlag = true;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("source", HttpAddress.source);
        params.put("version", HttpAddress.version);
        try {
            // Compression runs just before each file's own upload. If it throws an IOException,
            // the error is logged and the original file is sent.
            compressPhoto(index, mSelectPath);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // upfile carries the file itself, which is the compressed copy when one was made. token,
        // source and version go with it.
        params.put("upfile", new File(mSelectPath.get(index)));

        HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.COMPANY_NEWS_UPLOAD;
        HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try{
                    JSONObject jsonObject;
                    String object_str = responseInfo.result;
                    jsonObject = new JSONObject(object_str);
                    LogUtils.erroLog("COMPANY_NEWS_UPLOAD", "" +object_str);
                    // A non-zero code stops the chain: the dialog is hidden and the server message
                    // shown. Records already uploaded stay in mUploadPhotoPath until the next save
                    // clears it.
                    if (jsonObject.getInt("code") != 0) {
                        try {
                            ProgressDialogUtils.hideProgress();
                            showFlag = false;
                        }catch (Exception e) {
                        }
                        ShowServiceMessage.Show(getActivity(), jsonObject.getInt("code")+"");
                    } else {
                        Map<String, String> map = new HashMap<String, String>();
                        JSONObject jobData = jsonObject.getJSONObject("data");
                        // attach_id from the reply is stored as file_id. submit and modifyNotice
                        // read that key to build attach_ids.
                        String fileId = jobData.getString("attach_id");
                        String fileName = jobData.getString("file_name");
                        String fileUrl = jobData.getString("file_url");
                        String file_size=jobData.getString("file_size");
                        map.put("file_id", fileId);
                        map.put("file_name", fileName);
                        map.put("file_url", fileUrl);
                        map.put("file_size", file_size);

                        mUploadPhotoPath.add(map);
                        if (index < mSelectPath.size() - 1) {
                            upLoadFile(index+1, mSelectPath, mUploadPhotoPath);
                        }else {
                            // hideProgress closes this activity's own dialog. The
                            // ProgressDialogUtils dialog stays up with showFlag still true, so
                            // submit or modifyNotice does not open a second one, and their
                            // callback hides it.
                            hideProgress();
                            if(canScope==3){
                                modifyNotice(news_id);
                            }else {
                                submit();

                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                    try {
                        ProgressDialogUtils.hideProgress();
                        showFlag = false;
                    }catch (Exception e3) {

                    }
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                try {
                    ProgressDialogUtils.hideProgress();
                    showFlag = false;
                }catch (Exception e) {

                }
                Toast.makeText(getApplicationContext(), R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows this activity's own cancelable spinner, creating it on first use. If it is already
     * showing, it is dismissed and shown again with the new message.
     */
    public void showProgress(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(message);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.setMessage(message);
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog.show();
    }


    public void hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Shows the spinner only if it is not already up. setCancelable(false) is applied only when
     * this call creates the dialog; a dialog created earlier by showProgress stays cancelable.
     */
    public void showProgressNoCancel(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(message);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Changes the text only while the dialog is showing.
     */
    public void setProgressMessage(String message) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(message);
        }
    }

    private ProgressDialog mProgressDialog;

    /**
     * Taken from the intent. Null means compose mode; otherwise it is passed to getNoticeDetail,
     * modifyNotice and deletNotice.
     */
    private String news_id;
    /**
     * sd formats the shown date. sdfs parses the update time for the small-talk card, and sdf
     * prints it as month-day hour:minute.
     */
    SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
    SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * 获取新闻详情
     */
    private void getNoticeDetail(String announceId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("source", HttpAddress.source);
        params.put("version", HttpAddress.version);
        params.put("news_id", announceId);
        HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.COMPANY_NEWS_DETAIL;
        HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                LogUtils.erroLog("COMPANY_NEWS_DETAIL", object);
                ((AQuery) mAq.id(R.id.progress_document_detail)).visibility(View.GONE);
                if (object == null) {
                    Toast.makeText(getApplicationContext(),
                            R.string.toast_public_connecterror, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    try {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(object);
                        } catch (JSONException ex){//{..}]
                            jsonObject=new JSONObject(object.substring(1));
                        }
                        if (jsonObject.getInt("code") != 0) {
                            ((AQuery) mAq.id(R.id.erro_layout)).visibility(View.VISIBLE);
                            ((AQuery) mAq.id(R.id.erro_tv)).text(ShowServiceMessage.returnErroStr(getActivity(), jsonObject.getInt("code")+""));

                        } else {
                            String jsonData = jsonObject.getString("data");
                            Gson gson = new Gson();
                            try{

                                // The data string is parsed with Gson into NewsBean. Only a
                                // non-null result with a positive member_id moves on to the detail
                                // view, with the local member record attached when one loads.
                                // Parse errors are logged, and the screen then has no content.
                                dataDetail = gson.fromJson(jsonData,
                                        new TypeToken<NewsBean>() {
                                        }.getType());
                                if (dataDetail != null&& dataDetail.member_id > 0) {

                                    // 获取对应的联系人信息
                                    try{
                                        Member_id_info memberInfo = IMDbHelper.loadMemberById(dataDetail.member_id);
                                        dataDetail.memberInfo = memberInfo;
                                    }catch(Exception e){
                                    }

                                    // Posting to mHandler instead of calling setContentDetail
                                    // directly leaves the view building to the handler's
                                    // handleMessage.
                                    mHandler.sendEmptyMessage(SUCCESSDETAIL);
                                }
                            }catch (Exception er){
                                er.printStackTrace();
                            }

                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                    }
                }

            }

        });

    }

    /**
     * The loaded item. getNoticeDetail sets it, and the detail view, the popup menu and sharing
     * read it.
     */
    private NewsBean dataDetail;
    private PopupWindow popupWindows;

    /**
     * Same value as the request code 1 used by startSelectImage and its onActivityResult branch.
     */
    final int selectImage = 1;

    /**
     * Created during construction on the main thread, so its messages run there. SUCCESSDETAIL
     * builds the detail view. SUCCESNOTICEDETELEFILE continues an edit save once the removed
     * attachments are deleted: pending rows are uploaded, ending in modifyNotice, or the item is
     * modified at once.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESSDETAIL:
                    ((AQuery) mAq.id(R.id.progress_document_detail)).visibility(View.GONE);
                    setContentDetail();
                    break;

                case SUCCESNOTICEDETELEFILE:
                    if (mSelectPathMap!=null&&mSelectPathMap.size()!=0){
                        mUploadPhotoPath.clear();
                        addList();
                        upLoadFile(0, mSelectPath, mUploadPhotoPath);

                    }else {
                        modifyNotice(news_id);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Deletes the item with announceId, sent as news_ids. On code 0 it shows a toast, sets
     * RESULT_OK and closes; otherwise the screen stays open.
     */
    private void deletNotice(String announceId) {
        if (!showFlag) {
            ProgressDialogUtils.showProgress("提交中...",false, this);
            showFlag = true;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("news_ids", announceId);
        HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.COMPANY_NEWS_DELETE;
        HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                try {
                    ProgressDialogUtils.hideProgress();
                    showFlag = false;
                }catch (Exception e) {
                }
                if (object == null) {
                    Toast.makeText(getApplicationContext(),
                            R.string.toast_public_connecterror, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    try {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(object);
                        } catch (JSONException ex){//{..}]
                            jsonObject=new JSONObject(object.substring(1));
                        }
                        if (jsonObject.getInt("code") != 0) {
                            ShowServiceMessage.Show(getActivity(), jsonObject.getInt("code")+"");
                            LogUtils.erroLog("code", jsonObject.getInt("code")+"");
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.news_delete_succese, Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            finish();

                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                    }
                }

            }

        });

    }

    /**
     * Saves edits to item announceId. The attachment list is rebuilt from two sources in order:
     * saved attachments still in mUploadMap, then files uploaded in this save from
     * mUploadPhotoPath. Their file_ids are joined with commas and the leading comma removed: kept
     * 12 and new 30 give ",12,30" and then "12,30". With no attachments, attach_ids is not sent at
     * all.
     */
    private void modifyNotice(String announceId) {
        if (!showFlag) {
            ProgressDialogUtils.showProgress("提交中...",false, this);
            showFlag = true;
        }
        String titelStr = mAq.id(R.id.notice_title_et).getText().toString();
        String contentStr = mAq.id(R.id.notice_content_et).getText().toString();
        if (titelStr!=null&&!titelStr.equals("")&&!contentStr.equals("")&&contentStr!=null){
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("token", Login_util.getInstance().getToken(this));
            params.put("news_id", announceId);
            params.put("type", 0);
            params.put("title", titelStr);
            params.put("content", contentStr);
            String attach_ids = "";
            JSONArray jsonArray = new JSONArray();
            int index=0;
            // Kept attachments are added in the map's iteration order. index runs on across both
            // loops, so the new uploads follow them in the array.
            if (mUploadMap!=null&&mUploadMap.size()!=0){
                Iterator<Map.Entry<Integer, Map<String, String>>> iter=mUploadMap.entrySet().iterator();
                while (iter.hasNext()){
                    Map.Entry<Integer,Map<String,String>> entry=iter.next();
                    Map<String,String> map=entry.getValue();
                    JSONObject job = new JSONObject();
                    try {
                        job.put("file_id", map.get("file_id"));
                        job.put("file_name", map.get("file_name"));
                        job.put("file_url", map.get("file_url"));
                        job.put("file_size", map.get("file_size"));
                        jsonArray.put(index, job);
                        index++;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (mUploadPhotoPath != null && mUploadPhotoPath.size() != 0){
                for (Map<String,String> path : mUploadPhotoPath) {
                    if (path != null && path.size() != 0){
                        JSONObject job = new JSONObject();
                        try {
                            job.put("file_id", path.get("file_id"));
                            job.put("file_name", path.get("file_name"));
                            job.put("file_url", path.get("file_url"));
                            job.put("file_size", path.get("file_size"));
                            jsonArray.put(index, job);
                            index++;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


            if(jsonArray!=null&&jsonArray.length()>0) {
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject job = jsonArray.getJSONObject(i);
                        attach_ids = attach_ids + "," + job.getString("file_id");
                    }
                } catch (Exception e) {
                }
            }

            if (attach_ids!=null&&!attach_ids.equals("")){
                attach_ids = attach_ids.substring(1,attach_ids.length());
                params.put("attach_ids", attach_ids);
            }

            HttpHelperBean httpHelperBean = new HttpHelperBean<>();
            httpHelperBean.params = params;
            httpHelperBean.url = HttpAddress.COMPANY_NEWS_MODIFY;
            HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {

                @Override
                public void callback(String url, String object, AjaxStatus status) {
                    LogUtils.erroLog("COMPANY_NEWS_MODIFY",  object+"");
                    try {
                        ProgressDialogUtils.hideProgress();
                        showFlag = false;
                    }catch (Exception e) {
                    }
                    // The reply is handled as in submit: the dialog is hidden, a null body is a
                    // connection error, a non-zero code shows the server message, and code 0
                    // closes with RESULT_OK.
                    if (object == null) {
                        Toast.makeText(getApplicationContext(),
                                R.string.toast_public_connecterror, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        try {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(object);
                            } catch (JSONException ex){//{..}]
                                jsonObject=new JSONObject(object.substring(1));
                            }
                            if (jsonObject.getInt("code") != 0) {
                                ShowServiceMessage.Show(getActivity(), jsonObject.getInt("code")+"");
                                LogUtils.erroLog("code", jsonObject.getInt("code")+"");
                            } else {
                                Toast.makeText(getApplicationContext(), R.string.notice_sure_succese, Toast.LENGTH_SHORT).show();
                                // 刷新列表
                                setResult(RESULT_OK);
                                finish();

                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            });
        }else {
            Toast.makeText(getActivity(), R.string.toast_news_prompt_1, Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Switches the viewed item into edit mode (canScope 3). The picker bar returns, the publisher
     * row hides, and the right button becomes the publish button. Saving runs in a fixed order:
     * removed saved attachments are deleted first, and only that request's success, through
     * SUCCESNOTICEDETELEFILE in mHandler, goes on to upload pending files and then call
     * modifyNotice(news_id).
     */
    private void modifyNotice() {
        canScope=3;
        ((AQuery) mAq.id(R.id.select_file_layout)).visibility(View.VISIBLE);
        ((AQuery) mAq.id(R.id.notice_title_publish_layout)).visibility(View.GONE);
        setRightTvStr("发布");
        setRightButtonListener(R.drawable.notice_submit_send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String titelStr = mAq.id(R.id.notice_title_et).getText().toString();
                String contentStr = mAq.id(R.id.notice_content_et).getText().toString();
                if (titelStr!=null&&!titelStr.equals("")&&!contentStr.equals("")&&contentStr!=null) {

                    // Removed ids are joined the same way as in modifyNotice(String): ids 5 and 8
                    // become "5,8".
                    if(mSelectDelt!=null&&mSelectDelt.size()!=0){
                        String attach_ids = "";
                        for (String file_id : mSelectDelt) {
                            attach_ids = attach_ids + "," + file_id;
                        }
                        if (attach_ids != null && !attach_ids.equals("")) {
                            attach_ids = attach_ids.substring(1, attach_ids.length());
                            deleteNOtceFile(attach_ids, news_id);
                        }
                    }else {
                        // With nothing to delete, the chain starts at the upload step, or at the
                        // modify request when no pending rows remain.
                        if (mSelectPathMap != null && mSelectPathMap.size() != 0) {
                            mUploadPhotoPath.clear();
                            addList();
                            upLoadFile(0, mSelectPath, mUploadPhotoPath);

                        } else {
                            modifyNotice(news_id);
                        }

                    }

                }else {
                    Toast.makeText(getActivity(), R.string.toast_news_prompt_1, Toast.LENGTH_SHORT).show();
                }


            }
        });



    }

    /**
     * 获取屏幕的宽高和状态栏的高度
     */
    private void getScreenSize() {
        // Reads the full display size in pixels into width and height, then fetches the status bar
        // height.
        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point() ;
        display.getSize(outSize);
        width=outSize.x;
        height=outSize.y;
        LogUtils.erroLog("height_screen", height + ",");
        getStatusHeight();

    }
    /**
     * 获取系统状态栏高度的方法
     */
    private void getStatusHeight(){

        try {

            // Looks up the platform's internal status_bar_height dimension id by reflection and
            // converts it to pixels. Any failure is ignored and leaves stataHeigth at 0, so the
            // later layout arithmetic counts no status bar.
            Class<?> c = Class.forName("com.android.internal.R$dimen");

            Object obj = c.newInstance();

            Field field = c.getField("status_bar_height");

            int x = Integer.parseInt(field.get(obj).toString());

            stataHeigth = getResources().getDimensionPixelSize(x);

        } catch (Exception e1) {
        }

    }
    /**
     * 获取文本输入框的高度
     *
     */
    int titleContentVHeight;
    /**
     * Sizes the title/content area. If it is already taller than half the screen (height*2 < h*4,
     * for example 1100 on a 1920 screen), it wraps its content. Otherwise the target height is the
     * screen height minus the status bar plus 90, minus reserved bottom space. The reserve is the
     * picker bar's height when it is shown outside view mode, plus 400 in compose mode, plus 400
     * more when the saved-attachment list is visible.
     */
    private void getTitleContentVHeight() {
        titleContentVHeight=tCLayout.getHeight();
        if(height*2<titleContentVHeight*4){
            tCLayout.setLayoutParams(new LinearLayout.LayoutParams(                //初始化LayoutParams
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                    ));

        }else{
            LogUtils.erroLog("height_vheight", height + ",");
            LogUtils.erroLog("titleContentVHeight", titleContentVHeight + ",");
            boolean isHasFile = true;
            int bottomLayoutHeigth = 0;
            // isHasFile is true when the picker bar is hidden, so the bar's height is reserved
            // only while it is visible.
            if (((AQuery) mAq.id(R.id.select_file_layout)).getView().getVisibility() == View.GONE)
                isHasFile = true;
            else
                isHasFile = false;
            if(canScope!=2&&!isHasFile)
                bottomLayoutHeigth+=((AQuery) mAq.id(R.id.select_file_layout)).getView().getHeight();
            if(canScope==1){
                bottomLayoutHeigth+=400;
            }
            if (addFileLayoutShow.getVisibility()==View.VISIBLE)
                bottomLayoutHeigth+=400;
            // Worked example: height 1920, status bar 60, compose mode with a 150-pixel picker bar
            // and the saved list visible give a reserve of 950 and a target of 1920 - 150 - 950 =
            // 820. With the area at 500 the remainder is 320, so the area is set to 820. A
            // negative remainder means it would not fit, and the area wraps instead.
            if((height - titleContentVHeight -(stataHeigth+90)-bottomLayoutHeigth)<0){
                tCLayout.setLayoutParams(new LinearLayout.LayoutParams(                //初始化LayoutParams
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                ));
            }else {
                LogUtils.erroLog("bh", bottomLayoutHeigth + ",");
                titleContentVHeight= height - (stataHeigth+90)-bottomLayoutHeigth;
                LogUtils.erroLog("titleContentVHeight", titleContentVHeight + ",");
                tCLayout.setLayoutParams(new LinearLayout.LayoutParams(                //初始化LayoutParams
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        titleContentVHeight
                ));
            }

        }

    }
    /**
     * 打开输入法
     */
    private void showKeybord() {
        // Makes the title field focusable, including in touch mode, before asking for the keyboard
        // on it.
        mEdit.setFocusable(true);
        mEdit.setFocusableInTouchMode(true);
        InputMethodUtils.showInputMethod(getActivity(),mEdit);
    }

    /**
     * Stays -1 until setConten picks compose mode or the loaded detail sets view mode.
     */
    int canScope = -1;//1.发布状态  2.查看状态  3.修改状态

    /**
     * 删除编辑新闻中的附件
     *
     * @param attach_ids
     * @param announceId
     */
    private void deleteNOtceFile(String attach_ids, String announceId) {
        // Deletes the saved attachments whose comma-joined ids are given. Unlike the other
        // callbacks, it checks the HTTP status first, and anything but 200 shows a network failure
        // toast. On code 0 it posts SUCCESNOTICEDETELEFILE so mHandler continues the edit save.
        // Every other outcome ends the save.
        if (!showFlag) {
            ProgressDialogUtils.showProgress("提交中...",false, this);
            showFlag = true;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("attach_ids", attach_ids);

        HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.COMPANY_NEWS_DELETE_ATTACH;
        HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {

            @Override
            public void callback(String url, String object, AjaxStatus status) {
                try {
                    ProgressDialogUtils.hideProgress();
                    showFlag = false;
                }catch (Exception e) {
                }
                if (status.getCode() == 200) {
                    JSONObject jsonObject = null;
                    try {
                        try {
                            jsonObject = new JSONObject(object);
                        } catch (JSONException ex){//{..}]
                            jsonObject=new JSONObject(object.substring(1));
                        }
                        LogUtils.erroLog("delete_file_code", "" + jsonObject.getInt("code"));
                        if (jsonObject.getInt("code") != 0) {
                            ShowServiceMessage.Show(getActivity(), jsonObject.getInt("code")+"");
                        } else {
                            mHandler.sendEmptyMessage(SUCCESNOTICEDETELEFILE);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getActivity(), getString(R.string.network_request_failed_later_try_again),
                            Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

        /**
         * Clears the pending rows from the screen and copies the paths of rows that were still
         * present into mSelectPath. The caller then appends new picks and re-adds every row.
         */
        private void showFile(){
        try {
            if (addFileLayout.getChildCount() > 0)
                addFileLayout.removeAllViews();
        } catch (Exception er) {
            er.printStackTrace();
        }
        addList();
    }
    /**
     * Replaces mSelectPath with the values of mSelectPathMap, so paths whose rows were deleted
     * drop out. Callers run it before each upload chain because upLoadFile reads mSelectPath.
     */
    private void addList(){
        Iterator<Map.Entry<Integer, String>> iter = mSelectPathMap.entrySet().iterator();
        mSelectPath.clear();
        while (iter.hasNext()) {
            Map.Entry entry = iter.next();
            mSelectPath.add(entry.getValue().toString());
        }
    }

    /**
     * Handles the view-mode menu. It first builds the card for posting to small talk: the title,
     * the publisher with the update time reformatted from "yyyy-MM-dd HH:mm" to "MM-dd HH:mm", the
     * content and the news label. A parse or number error is only logged and leaves the card
     * partly filled. For news_role 0 the positions are share, small talk, edit and delete; other
     * roles get only the first two.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            ExpandBean expandBean=new ExpandBean();
            try {
                expandBean.expand_type = ExpandId.NEWS.getId();
                // news_id must parse as an integer. Otherwise the catch below leaves the card with
                // just its type.
                expandBean.expand_id= Integer.valueOf(dataDetail.news_id);
                ArrayList<Map<String, String>> listMap = new ArrayList<>();
                SmalltalkShareUtils.getInstance(getActivity()).setExpandItem(listMap, "",dataDetail.title);
                LogUtils.erroLog("date_date", "," + dataDetail.time_update_date);
                if (dataDetail.memberInfo!= null) {
                SmalltalkShareUtils.getInstance(getActivity()).setExpandItem(listMap, "发布人:", dataDetail.memberInfo.getMember_name() + " " + sdf.format(sdfs.parse(dataDetail.time_update_date)));
                } else {
                    SmalltalkShareUtils.getInstance(getActivity()).setExpandItem(listMap, "发布人:", member_name + " " + sdf.format(sdfs.parse(dataDetail.time_update_date)));
                }
                SmalltalkShareUtils.getInstance(getActivity()).setExpandItem(listMap, "",dataDetail.content);
                SmalltalkShareUtils.getInstance(getActivity()).setExpandItem(listMap, "",ExpandId.NEWS.getName());
                expandBean.expand_data =  SmalltalkShareUtils.getInstance(getActivity()).setMaps(listMap) + "";
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(GlobalVar.UserInfo.news_role==0){
                switch (position) {
                    case 0:
                        ShareUtils.share(NewsCreateNewActivity.this);
                        break;
                    case 1:
                        SmallTaklUtil.getInstance(NewsCreateNewActivity.this).whetherToSmalltalk(NewsCreateNewActivity.this, expandBean, "cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity", 0);
                        break;
                    case 2:
                        // Edit is refused for HTML content, using the same '<' and '>' test that
                        // chose the WebView. Otherwise delete icons appear on the saved
                        // attachments, the cursor and keyboard return, the touch block is lifted,
                        // and modifyNotice() switches to edit mode.
                        if (dataDetail.content.contains("<")&&dataDetail.content.contains(">")) {
                            Toast.makeText(getActivity(), getString(R.string.news_notice_cannotedit_toweb), Toast.LENGTH_SHORT).show();
                        }else {
                            NewsCreateNewActivity.this.setTitle(getString(R.string.edit_news));
                            try{
                                if(addFileLayoutShow.getChildCount()>0){
                                    for (int i = 0; i < addFileLayoutShow.getChildCount(); i++) {
                                        addFileLayoutShow.getChildAt(i).findViewById(R.id.item_delet_img).setVisibility(View.VISIBLE);
                                    }
                                }
                            }catch (Exception er){
                                er.printStackTrace();
                            }
                            ((EditText) mAq.id(R.id.notice_title_et).getView())
                                    .setCursorVisible(true);
                            showKeybord();
                            titleContentLayout.cancelBlock();
                            modifyNotice();
                            // 编辑
                        }
                        break;
                    case 3:
                        // Delete asks for confirmation first. Only the confirm callback sends
                        // deletNotice for this news_id.
                        MeettingReceiptDialog dialog = new MeettingReceiptDialog(NewsCreateNewActivity.this, false);
                        dialog.setConfirmCallBack(new MeettingReceiptDialog.ConfirmCallBack() {
                            @Override
                            public void clickdo(String str) {
                                deletNotice(news_id);
                            }
                        });
                        dialog.show();
                        dialog.setTitle(getString(R.string.whether_delete_news));
                        dialog.setApprovaleditHinte();
                        dialog.sure_tv.setText(getString(R.string.ok));// 删除

                        break;
                    default:
                        break;
                }
            }else {
                switch (position) {
                    case 0:
                        ShareUtils.share(NewsCreateNewActivity.this);
                        break;
                    case 1:
                        SmallTaklUtil.getInstance(NewsCreateNewActivity.this).whetherToSmalltalk(NewsCreateNewActivity.this, expandBean, "cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity", 0);
                        break;

                    default:
                        break;
                }


            }
            // The popup closes after any item, including positions with no case.
            if (popupWindows != null)
                popupWindows.dismiss();
        }
    };

}
