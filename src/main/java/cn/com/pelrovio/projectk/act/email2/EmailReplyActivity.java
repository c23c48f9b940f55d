/*
 * Builds a screen that replies to or forwards a fetched mail. onCreate reads the intent extras,
 * getDataFromServer loads the original into emailBean, and setValueToView fills the header, body,
 * subject, attachments and recipient fields from it. Account "-1" keeps recipients in per-field
 * member, department and group lists that the addContentFor methods draw as tappable chips. Other
 * accounts use address text separated by ";". Files picked through showUploadDialog return in
 * onActivityResult and collect in mSelectFilePath. The send button and the leave dialog post the
 * form to the send or save address, and successful third-party posts store the typed addresses in
 * the SampleItem table.
 */
package cn.com.pelrovio.projectk.act.email2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.fileselect.FileSelectActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.memberselect2.MemberSelectActivity;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.customview.SampleItem;
import cn.com.pelrovio.projectk.customview.ShareDialog;
import cn.com.pelrovio.projectk.domain.Department;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.pubv.imageselector2.MultiImageSelectorActivity;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.GetFileSizeUtil;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.MemberSelectHelper;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.SelectImageUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailReplyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Path of the file currently being attached; onActivityResult sets it for each picked file
     * just before calling uploadFile, which reads it instead of taking a parameter.
     */
    String filePath;
    /**
     * AQuery helper that the send and save methods use to read the body and subject editors by
     * view id.
     */
    private AQuery aq;
    /**
     * Maps a row index to the local path of each attachment row drawn by addFilelist; a row's
     * delete button finds its path here. uploadFile clears and refills it, so keys are renumbered
     * 0..n-1 only when a file is added, not when one is deleted.
     */
    private HashMap<Integer, String> mSelectFileMap = new HashMap<Integer, String>();
    /**
     * Local files posted as filedata_0, filedata_1 and so on, with file_num set to its size, by
     * every send and save method; uploadFile rebuilds it from mSelectFileMap and a row's delete
     * button removes its path.
     */
    private ArrayList<String> mSelectFilePath = new ArrayList<String>();
    /**
     * Original message from the detail request; it stays null until that request returns code 0,
     * which is why the send button checks it before posting.
     */
    EmailBean emailBean;
    LinearLayout email_reply_original_msg_ll;
    WebView reply_content_wv;
    TextView reply_sender_tv;
    TextView reply_receiver_tv;
    TextView reply_copy_tv;
    TextView reply_time_tv;
    TextView reply_title_tv;
    ImageView email_add_send_add_iv;
    ImageView email_add_copyto_add_iv;
    ImageView email_add_secretto_add_iv;
    ImageView email_add_attach_iv;
    MultiAutoCompleteTextView email_add_send_add_et;
    MultiAutoCompleteTextView email_add_copyto_ed;
    TextView email_add_sender_tv;
    MultiAutoCompleteTextView email_add_secretto_ed;
    FrameLayout auto_list_container_send;
    FrameLayout auto_list_container_copy;
    FrameLayout auto_list_container_secret;
    TextView email_add_publisher_tv;
    RelativeLayout email_add_sender_rl;
    RelativeLayout email_add_send_add_rl;
    RelativeLayout email_add_content_senderowner_rl;
    LinearLayout email_add_three_content_ll;
    LinearLayout email_add_add_document_layout;
    LinearLayout email_add_add_document_for_caogao_layout;
    EditText email_add_title_ed;
    EditText email_add_content_td;
    /**
     * Mode from the intent: "0" and "1" reply (reply subject prefix, parent_id), "2" forwards
     * (forward prefix, forward_id). initTitle calls equals on it, so the extra must be present.
     */
    String type;
    /**
     * "-1" selects the picker-and-chip recipient fields and the id-based send and save requests;
     * any other value uses typed address text.
     */
    String account_id;
    /**
     * Passed back unchanged in every request; for a type "0" reply opened outside a list, "1" also
     * copies the original's recipients and copies into the new fields.
     */
    String tab;
    String micromail_id;
    /**
     * Recipient state for account "-1": a member, a department and a group list for each of the
     * send, copy and secret fields. findViewById creates all nine empty, setValueToView and picker
     * results append to them, chip taps remove from them, and the my-email send and save methods
     * turn them into names and id lists.
     */
    List<Member_id_info> send_members;
    List<Member_id_info> copyto_members;
    List<Member_id_info> secretto_members;
    List<Department> send_departments;
    List<Department> copyto_departments;
    List<Department> secretto_departments;
    List<Group> send_groups;
    List<Group> copyto_groups;
    List<Group> secretto_groups;
    ShareDialog shareDialog;
    /**
     * Attachments already stored with the original; their ids go out as file_ids, and only when
     * is_from_list is true or type is "2". Rows from addFilelistForOriginal take their entry out
     * again on delete.
     */
    List<EmailFileBean> fileBeans;
    View email_add_attach_top_view;
    /**
     * Rows of the SampleItem table, loaded by initMemberList.
     */
    List<SampleItem> sampleItem;
    /**
     * Created only in initMemberList and used again by insertData, so storing addresses needs that
     * call to have run for this screen.
     */
    DbUtils dbUtils;
    /**
     * Records which field a picker result (resultCode SELECT_RESULT) goes to: 0 send, 1 copy, 2 secret. It is
     * set just before MemberSelectHelper.selectMembers2.
     */
    int index_choose_member = 0;
    /**
     * onCreate replaces this default with the intent extra, falling back to false. When true, the
     * original header block is hidden, the old content fills the web view, the message's own body,
     * recipients and attachments are loaded for editing, and saving passes micromail_id as
     * draft_id.
     */
    boolean is_from_list = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before setContentView adds content,
        // otherwise requestWindowFeature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.email_reply);
        super.onCreate(savedInstanceState);
        aq = new AQuery(this);
        // The extras are read before initTitle because it branches on type and before the request
        // because it sends micromail_id, tab and account_id.
        type = getIntent().getStringExtra("type");
        account_id = getIntent().getStringExtra("account_id");
        tab = getIntent().getStringExtra("tab");
        micromail_id = getIntent().getStringExtra("micromail_id");
        // An intent without this extra gives false, so the field default of true never survives.
        is_from_list=getIntent().getBooleanExtra("is_from_list", false);
        // findViewById has to run before intiView: the load callback writes into the views and
        // recipient lists that it creates.
        initTitle();
        findViewById();
        intiView();
    }
    

    /**
     * Binds the layout views, registers this activity as click listener for the two rows and four
     * buttons handled in onClick, puts focus in the body editor and creates the nine empty
     * recipient lists that later steps append to.
     */
    private void findViewById() {
        reply_sender_tv = (TextView) findViewById(R.id.reply_sender_tv);
        reply_receiver_tv = (TextView) findViewById(R.id.reply_receiver_tv);
        reply_copy_tv = (TextView) findViewById(R.id.reply_copy_tv);
        reply_time_tv = (TextView) findViewById(R.id.reply_time_tv);
        reply_title_tv = (TextView) findViewById(R.id.reply_title_tv);
        reply_content_wv = (WebView) findViewById(R.id.reply_content_wv);
        email_add_send_add_iv = (ImageView) findViewById(R.id.email_add_send_add_iv);
        email_add_copyto_add_iv = (ImageView) findViewById(R.id.email_add_copyto_add_iv);
        email_add_secretto_add_iv = (ImageView) findViewById(R.id.email_add_secretto_add_iv);
        email_add_attach_iv = (ImageView) findViewById(R.id.email_add_attach_iv);
        email_add_send_add_et = (MultiAutoCompleteTextView) findViewById(R.id.email_add_send_add_et);
        email_add_copyto_ed = (MultiAutoCompleteTextView) findViewById(R.id.email_add_copyto_ed);
        email_add_sender_tv = (TextView) findViewById(R.id.email_add_sender_tv);
        email_add_secretto_ed = (MultiAutoCompleteTextView) findViewById(R.id.email_add_secretto_ed);
        auto_list_container_send = (FrameLayout) findViewById(R.id.auto_list_container_send);
        auto_list_container_copy = (FrameLayout) findViewById(R.id.auto_list_container_copy);
        auto_list_container_secret = (FrameLayout) findViewById(R.id.auto_list_container_secret);
        email_add_publisher_tv = (TextView) findViewById(R.id.email_add_publisher_tv);
        email_add_sender_rl = (RelativeLayout) findViewById(R.id.email_add_sender_rl);
        email_add_send_add_rl = (RelativeLayout) findViewById(R.id.email_add_send_add_rl);
        email_add_content_senderowner_rl = (RelativeLayout) findViewById(R.id.email_add_content_senderowner_rl);
        email_add_three_content_ll = (LinearLayout) findViewById(R.id.email_add_three_content_ll);
        email_add_add_document_layout = (LinearLayout) findViewById(R.id.email_add_add_document_layout);
        email_reply_original_msg_ll = (LinearLayout) findViewById(R.id.email_reply_original_msg_ll);
        email_add_add_document_for_caogao_layout  = (LinearLayout) findViewById(R.id.email_add_add_document_for_caogao_layout);
        email_add_title_ed = (EditText) findViewById(R.id.email_add_title_ed);
        email_add_content_td = (EditText) findViewById(R.id.email_add_content_td);
        email_add_attach_top_view = findViewById(R.id.email_add_attach_top_view);

        email_add_sender_rl.setOnClickListener(this);
        email_add_send_add_rl.setOnClickListener(this);
        email_add_send_add_iv.setOnClickListener(this);
        email_add_copyto_add_iv.setOnClickListener(this);
        email_add_secretto_add_iv.setOnClickListener(this);
        email_add_attach_iv.setOnClickListener(this);

        email_add_content_td.setFocusable(true);
        email_add_content_td.setFocusableInTouchMode(true);
        email_add_content_td.requestFocus();

        // The lists must exist before the detail callback or a picker result arrives, since both
        // append to them without null checks.
        send_members = new ArrayList<Member_id_info>();
        copyto_members = new ArrayList<Member_id_info>();
        secretto_members = new ArrayList<Member_id_info>();
        send_departments = new ArrayList<Department>();
        copyto_departments = new ArrayList<Department>();
        secretto_departments = new ArrayList<Department>();
        send_groups = new ArrayList<Group>();
        copyto_groups = new ArrayList<Group>();
        secretto_groups = new ArrayList<Group>();
    }

    private void intiView() {
        getDataFromServer();
    }

    /**
     * Posts token, micromail_id, tab and account_id to the detail address behind a progress
     * dialog. The callback hides the progress first; a null result stops there, a non-zero code
     * shows the server message for that code, code 0 maps data into emailBean and fills the
     * screen, and a JSON error shows a load-failure toast. The response arrives later, so any
     * action that reads emailBean depends on it.
     */
    private void getDataFromServer() {
        ProgressDialogUtils.showProgress(getString(R.string.loading____), this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("micromail_id", micromail_id);
        params.put("tab", tab);
        params.put("account_id",account_id);

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.url = HttpAddress.WEIYOU_DETIAL;
        httpHelperBean.params = params;

        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String result, AjaxStatus status) {
                System.out.println("WEIYOU_DETIAL:"+result);
                ProgressDialogUtils.hideProgress();
                if (result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.getInt("code") != 0) {
                            ShowServiceMessage.Show(EmailReplyActivity.this, object.getInt("code") + "");
                        } else {
                            JSONObject jsonData = object.getJSONObject("data");
                            emailBean = new Gson().fromJson(jsonData.toString(), EmailBean.class);
                            // The detail's own account field is replaced with the screen's
                            // account, so judgeShowThreeButton, the header formatting and the send
                            // button all branch on the value the screen was opened with.
                            emailBean.setAccount_id(account_id);
                            setValueToView();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(EmailReplyActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Fills the screen from emailBean in a fixed order: stored names and field modes by account,
     * body or original header by is_from_list, subject prefix and attachments by type, the sender
     * label, and recipients last because addOriginerOtherMember reads that label.
     */
    protected void setValueToView() {
        Log.i("setvalue", "setvaluedata");
        // Only third-party accounts load the stored address names; account "-1" never creates
        // dbUtils.
        if(!Utils.StringIsNull(account_id)&&!account_id.equals("-1")){
            initMemberList();
        }
        judgeShowThreeButton();
        // initWebView runs before either loadDataWithBaseURL call so the first load already has
        // JavaScript off and the page-progress hooks set.
        initWebView();
        // A listed message hides the original header, shows only its old quoted content in the web
        // view and puts its own content into the editable body.
        if(is_from_list){
            Log.i("is_from_list", "is_from_list");
            email_reply_original_msg_ll.setVisibility(View.GONE);
            if(!Utils.StringIsNull(emailBean.getOld_content())){
                reply_content_wv.loadDataWithBaseURL(null,emailBean.getOld_content(), "text/html", "utf-8", null);
            }
            email_add_content_td.setText(emailBean.getContent());
        }else{
            email_reply_original_msg_ll.setVisibility(View.VISIBLE);
            // Header line for the original: the sender written as names<email>, then recipients,
            // copies, time and subject below it.
            String receiverString = emailBean.getMember_names() + "<" + emailBean.getMember_email() + ">";
            reply_sender_tv.setText(Html.fromHtml("<font color='#332e2e'><b>" + "发件人：" + "</b></font>" + receiverString));
            StringBuffer sendBuffer = new StringBuffer();
            // Each recipient becomes name<email> followed by a comma, or for account "-1" just
            // name and a comma; the last comma is cut below. Example: recipients A and B with
            // emails a and b give "A<a>,B<b>".
            if (emailBean.getSends() != null && emailBean.getSends().size() > 0) {
                List<EmailMemberBean> sendBeans = new ArrayList<EmailMemberBean>();
                sendBeans.addAll(emailBean.getSends());
                for (int i = 0; i < sendBeans.size(); i++) {
                    sendBuffer.append(sendBeans.get(i).getName());
                    if(!emailBean.getAccount_id().equals("-1")){
                        if(!Utils.StringIsNull(sendBeans.get(i).getEmail())){
                            sendBuffer.append("<" + sendBeans.get(i).getEmail() + ">");
                            sendBuffer.append(",");
                        }
                    }else{
                        sendBuffer.append(",");
                    }
                }
            }
            // deleteCharAt removes the trailing comma; an empty buffer yields an empty string
            // instead of throwing.
            String sendstring=sendBuffer.length()>0?sendBuffer.deleteCharAt(sendBuffer.length() - 1).toString():"";
            reply_receiver_tv.setText(Html.fromHtml("<font color='#332e2e'><b>" + "收件人：" + "</b></font><font  color='#818181'>" + sendstring + "</font>"));
            StringBuffer ccsBuffer = new StringBuffer();
            if(emailBean.getCcs()!=null&&emailBean.getCcs().size()>0){
                List<EmailMemberBean> ccsBeans = new ArrayList<EmailMemberBean>();
                ccsBeans.addAll(emailBean.getCcs());
                for (int i = 0; i < ccsBeans.size(); i++) {
                    ccsBuffer.append(ccsBeans.get(i).getName());
                    if(!emailBean.getAccount_id().equals("-1")){
                        if(!Utils.StringIsNull(ccsBeans.get(i).getEmail())){
                            ccsBuffer.append("<" + ccsBeans.get(i).getEmail() + ">");
                            ccsBuffer.append(",");
                        }
                    }else{
                        ccsBuffer.append(",");
                    }
                }
            }
            String s=ccsBuffer.length()>0?ccsBuffer.deleteCharAt(ccsBuffer.length() - 1).toString():"";
            reply_copy_tv.setText(Html.fromHtml("<font color='#332e2e'><b>" + "抄送：" + "</b></font><font  color='#818181'>" + s + "</font>"));
            // create_time is in seconds and is scaled to milliseconds before Utils.DateFormat,
            // e.g. "120" becomes "120000"; a non-numeric value makes parseLong throw.
            reply_time_tv.setText(Html.fromHtml("<font color='#332e2e'><b>" + "时间：" + "</b></font><font  color='#818181'>" + Utils.DateFormat(""+Long.parseLong(emailBean.getCreate_time())*1000) + "</font>"));
            reply_title_tv.setText(Html.fromHtml("<font color='#332e2e'><b>" + "主题：" + "</b></font><font  color='#818181'>" + emailBean.getSubject() + "</font>"));
            if(!Utils.StringIsNull(emailBean.getContent())){
                reply_content_wv.loadDataWithBaseURL(null,emailBean.getContent(), "text/html", "utf-8", null);
            }
        }
        // Reply types prefix the subject; the send and save methods strip that prefix again. A
        // listed message shows its attachments as removable rows, while a reply from the mail view
        // keeps the original's files in fileBeans without rows, and the is_from_list-or-forward
        // condition in the send and save methods then leaves them out of file_ids.
        if (type.equals("0") || type.equals("1")) {
            email_add_title_ed.setText("回复：" + emailBean.getSubject());
            if(is_from_list){
                fileBeans=new ArrayList<EmailFileBean>();
                if(emailBean.getFiles().size()>0){
                    email_add_add_document_for_caogao_layout.setVisibility(View.VISIBLE);
                    fileBeans.addAll(emailBean.getFiles());
                    for(int i=0;i<fileBeans.size();i++){
                        addFilelistForOriginal(fileBeans.get(i));
                    }
                }else{
                    email_add_add_document_for_caogao_layout.setVisibility(View.GONE);
                }
            }else{
                fileBeans=new ArrayList<EmailFileBean>();
                if(emailBean.getFiles().size()>0){
                    fileBeans.addAll(emailBean.getFiles());
                }
            }
        } else if (type.equals("2")) {
            // A forward always shows the original's attachments as removable rows, so the user can
            // drop any before their ids are posted as file_ids.
            email_add_title_ed.setText("转发：" + emailBean.getSubject());
            fileBeans=new ArrayList<EmailFileBean>();
            if(emailBean.getFiles().size()>0){
                email_add_add_document_for_caogao_layout.setVisibility(View.VISIBLE);
                fileBeans.addAll(emailBean.getFiles());
                for(int i=0;i<fileBeans.size();i++){
                    addFilelistForOriginal(fileBeans.get(i));
                }
            }else{
                email_add_add_document_for_caogao_layout.setVisibility(View.GONE);
            }
        }
        // The sender address comes from the account list when that list has more than one entry
        // and names this account (the in-house "-1" is not in it); otherwise the original's
        // member_names is shown. addOriginerOtherMember reads this text back to leave the user's
        // own address out, so this step must run before the recipient fields are filled.
        email_add_sender_tv.setText(emailBean.getMember_names());
        email_add_publisher_tv.setText(emailBean.getMember_names());
        if(EmailChooseAccountListActivty.data!=null&&EmailChooseAccountListActivty.data.size()>1){
            // Every entry is checked and a later match overwrites an earlier one; an exception
            // from one entry is printed and the loop carries on with the next.
            for(int i=0;i<EmailChooseAccountListActivty.data.size();i++){
                try {
                    if(account_id.equals(EmailChooseAccountListActivty.data.get(i).getAccount_id())){ // the last row, the add-account placeholder, has none
                        email_add_sender_tv.setText(EmailChooseAccountListActivty.data.get(i).getEmail());
                        email_add_publisher_tv.setText(EmailChooseAccountListActivty.data.get(i).getEmail());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Blank or "-1" accounts fill the chip lists; any other account fills the address text
        // fields.
        if(Utils.StringIsNull(account_id)||account_id.equals("-1")){
            addOriginerMyEmailMember();
        }else{
            addOriginerOtherMember();
        }
    }

    /**
     * 第三方
     */
    private void addOriginerOtherMember() {
        // Fills the three address fields as text with ";" after each address. A listed message
        // copies its sends, copies and secret copies unchanged. Otherwise types "0" and "1" build
        // the fields from the original and leave out the user's own address; type "2" adds
        // nothing, so a forward starts with empty fields.
        Log.i("log", "第三方");
        List<EmailMemberBean> emailMemberBeans=new ArrayList<EmailMemberBean>();
      //=============================正常列表  草稿箱 点进详情回复========================================
        if(is_from_list){
            emailMemberBeans.addAll(emailBean.getSends());
            StringBuffer sbsendsBuffer = new StringBuffer();
            for (int i = 0; i < emailMemberBeans.size(); i++) {
                EmailMemberBean emailMemberBean = emailMemberBeans.get(i);
                sbsendsBuffer.append(emailMemberBean.getEmail() + ";");
            }
            email_add_send_add_et.setText(sbsendsBuffer.toString());
            
            List<EmailMemberBean> ccMemberBeans=new ArrayList<EmailMemberBean>();
            ccMemberBeans.addAll(emailBean.getCcs());
            StringBuffer sbcopyBuffer = new StringBuffer();
            for (int i = 0; i < ccMemberBeans.size(); i++) {
                EmailMemberBean emailMemberBean = ccMemberBeans.get(i);
                sbcopyBuffer.append(emailMemberBean.getEmail() + ";");
            }
            email_add_copyto_ed.setText(sbcopyBuffer.toString());
            
            // Secret copies may be absent from the response; the field then stays empty.
            if(emailBean.getBccs()!=null){
                List<EmailMemberBean> bccMemberBeans=new ArrayList<EmailMemberBean>();
                bccMemberBeans.addAll(emailBean.getBccs());
                StringBuffer sbsecrtBuffer = new StringBuffer();
                for (int i = 0; i < bccMemberBeans.size(); i++) {
                    EmailMemberBean emailMemberBean = bccMemberBeans.get(i);
                    sbsecrtBuffer.append(emailMemberBean.getEmail() + ";");
                }
                email_add_secretto_ed.setText(sbsecrtBuffer.toString());
            }
        }else{
            //=================================收件箱回复==========================================
            if (type.equals("0")) {//回复
                // Reply: the original sender comes first unless it equals the sender label,
                // ignoring case. Example: label "me", original from "A", and with tab "1" sends
                // "ME" and "b" give "A;b;", cut to "A;b" just below.
                StringBuffer sbsendsBuffer = new StringBuffer();
                if(!Utils.StringIsNull(emailBean.getMember_email())){
                    if(emailBean.getMember_email().toLowerCase().equals(email_add_sender_tv.getText().toString().toLowerCase())){
                    }else{
                        sbsendsBuffer.append(emailBean.getMember_email() + ";");
                    }
                }
                // Only tab "1" adds the original's other recipients and fills the copy field;
                // otherwise the copy field is left as it was.
                if(tab.equals("1")){
                    emailMemberBeans.addAll(emailBean.getSends());
                    for (int i = 0; i < emailMemberBeans.size(); i++) {
                        EmailMemberBean emailMemberBean = emailMemberBeans.get(i);
                        // The address is lower-cased and stripped of newlines, tabs and outer
                        // spaces only for the comparison; the raw value is what gets appended.
                        String email=emailMemberBean.getEmail().toLowerCase().replaceAll("\n", "").replaceAll("\t", "").trim();
                        if(email_add_sender_tv.getText().toString().toLowerCase().equals(email)){
                        }else{
                            sbsendsBuffer.append(emailMemberBean.getEmail() + ";");
                        }
                    }
                    
                    
                    List<EmailMemberBean> ccMemberBeans=new ArrayList<EmailMemberBean>();
                    ccMemberBeans.addAll(emailBean.getCcs());
                    StringBuffer sbcopyBuffer = new StringBuffer();
                    for (int i = 0; i < ccMemberBeans.size(); i++) {
                        EmailMemberBean emailMemberBean = ccMemberBeans.get(i);
                        String email=emailMemberBean.getEmail().toLowerCase().replaceAll("\n", "").replaceAll("\t", "").trim();
                        if(email_add_sender_tv.getText().toString().toLowerCase().equals(email)){
                        }else{
                            sbcopyBuffer.append(emailMemberBean.getEmail()).append(";");
                        }
                    }
                    email_add_copyto_ed.setText(sbcopyBuffer.toString());
                }
                email_add_send_add_et.setText(sbsendsBuffer.toString());
                String s=email_add_send_add_et.getText().toString();
                // The trailing separator is cut here and, because later steps may add nothing,
                // again after the dedup step below.
                if(s.endsWith(";")){
                   s= s.substring(0, s.length()-1);
                   email_add_send_add_et.setText(s.toString());
                }
            } else if (type.equals("1")) {//全部
                // Reply-all: the original sender is appended without the self check, then each
                // recipient that is neither the user nor already present as "address;". That
                // presence check is case-sensitive on the raw address, so "B;" and "b;" would both
                // stay.
                emailMemberBeans.addAll(emailBean.getSends());
                StringBuffer sbsendsBuffer = new StringBuffer();
                sbsendsBuffer.append(emailBean.getMember_email() + ";");
                for (int i = 0; i < emailMemberBeans.size(); i++) {
                    EmailMemberBean emailMemberBean = emailMemberBeans.get(i);
                    String email=emailMemberBean.getEmail().toLowerCase().replaceAll("\n", "").replaceAll("\t", "").trim();
                    if(email_add_sender_tv.getText().toString().toLowerCase().equals(email)){
                    }else if(!sbsendsBuffer.toString().contains(emailMemberBean.getEmail()+";")){
                        sbsendsBuffer.append(emailMemberBean.getEmail() + ";");
                    }
                }
                email_add_send_add_et.setText(sbsendsBuffer.toString());
                String s=email_add_send_add_et.getText().toString();
                if(s.endsWith(";")){
                   s= s.substring(0, s.length()-1);
                   email_add_send_add_et.setText(s.toString());
                }
                
                //==========================================以上send框赋值===================================
                
                StringBuffer sbcopyBuffer = new StringBuffer();
                // Copies only leave out the user; they are not checked against the send field, so
                // an address can end up in both.
                List<EmailMemberBean> ccMemberBeans=new ArrayList<EmailMemberBean>();
                ccMemberBeans.addAll(emailBean.getCcs());
                for (int i = 0; i < ccMemberBeans.size(); i++) {
                    EmailMemberBean emailMemberBean = ccMemberBeans.get(i);
                    String email=emailMemberBean.getEmail().toLowerCase().replaceAll("\n", "").replaceAll("\t", "").trim();
                    if(email_add_sender_tv.getText().toString().toLowerCase().equals(email)){
                    }else{
                        sbcopyBuffer.append(emailMemberBean.getEmail() + ";");
                    }
                }
                email_add_copyto_ed.setText(sbcopyBuffer.toString());//========以上copt框赋值=====================================================
                
                if(emailBean.getBccs()!=null){
                    List<EmailMemberBean> bccMemberBeans=new ArrayList<EmailMemberBean>();
                    bccMemberBeans.addAll(emailBean.getBccs());
                    StringBuffer sbsecrtBuffer = new StringBuffer();
                    for (int i = 0; i < bccMemberBeans.size(); i++) {
                        EmailMemberBean emailMemberBean = bccMemberBeans.get(i);
                        String email=emailMemberBean.getEmail().toLowerCase().replaceAll("\n", "").replaceAll("\t", "").trim();
                        if(email_add_sender_tv.getText().toString().toLowerCase().equals(email)){
                        }else{
                            sbsecrtBuffer.append(emailMemberBean.getEmail() + ";");
                        }
                    }
                    email_add_secretto_ed.setText(sbsecrtBuffer.toString());
                }
            }
        }//===================================收件箱回复结束========================================================
        
        // A leading ";" appears when the first appended part was empty, e.g. an empty sender
        // address in reply-all gives ";b;"; one such character is cut from each field.
        if(!Utils.StringIsNull(email_add_send_add_et.getText().toString())){
            if(email_add_send_add_et.getText().toString().startsWith(";")){
                String sendaddString=email_add_send_add_et.getText().toString();
                sendaddString=sendaddString.substring(1, sendaddString.length());
                email_add_send_add_et.setText(sendaddString);
            }
        }
        
        if(!Utils.StringIsNull(email_add_copyto_ed.getText().toString())){
            if(email_add_copyto_ed.getText().toString().startsWith(";")){
                String sendaddString=email_add_copyto_ed.getText().toString();
                sendaddString=sendaddString.substring(1, sendaddString.length());
                email_add_copyto_ed.setText(sendaddString);
            }
        }
        
        if(!Utils.StringIsNull(email_add_secretto_ed.getText().toString())){
            if(email_add_secretto_ed.getText().toString().startsWith(";")){
                String sendaddString=email_add_secretto_ed.getText().toString();
                sendaddString=sendaddString.substring(1, sendaddString.length());
                email_add_secretto_ed.setText(sendaddString);
            }
        }
        // Each field is passed through Utils.deteleRepeat with ";" as separator; only the send
        // field has a trailing ";" cut afterwards.
        email_add_send_add_et.setText(Utils.deteleRepeat(email_add_send_add_et.getText().toString(), ";"));
        String s=email_add_send_add_et.getText().toString();
        if(s.endsWith(";")){
            email_add_send_add_et.setText(s.substring(0, s.length()-1));
        }
        email_add_copyto_ed.setText(Utils.deteleRepeat(email_add_copyto_ed.getText().toString(), ";"));
        email_add_secretto_ed.setText(Utils.deteleRepeat(email_add_secretto_ed.getText().toString(), ";"));
        
    }

    /**
     * Adds a removable row for an attachment stored with the original: size from file_size in
     * bytes through Utils.getFileSize, label from file_name, icon chosen from the part of name
     * after its last "/". Deleting the row removes it from the layout and drops the fileBeans
     * entry with the same id, so that id is no longer posted; the layout hides once the list is
     * empty.
     */
    private void addFilelistForOriginal(final EmailFileBean emailFileBean) {
        final View child = getLayoutInflater().inflate(R.layout.email_add_document_layout, null);
        TextView tvName = (TextView) child.findViewById(R.id.item_name_tv);
        ImageView iconIv = (ImageView) child.findViewById(R.id.item_icon_iv);
        final ImageView deletIv = (ImageView) child.findViewById(R.id.item_delete_iv);
        TextView sizeTv = (TextView) child.findViewById(R.id.item_size_tv);
        // file_size must be a decimal byte count, otherwise parseLong throws before the row is
        // added.
        sizeTv.setText(Utils.getFileSize(Long.parseLong(emailFileBean.getFile_size())));
        LogUtils.erroLog("sizeTv_size", sizeTv.getText().toString()+"?");
        // path keeps the leading "/", hence substring(1) in the icon lookup; a name with no "/"
        // makes substring(-1) throw.
        String path=emailFileBean.getName().substring(emailFileBean.getName().lastIndexOf("/"));
        tvName.setText(emailFileBean.getFile_name());
        Basic_Util.getInstance().setIcons(this,path.substring(1, path.length()),iconIv);
        deletIv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.erroLog("delet_tv", "deletet_tv");
                email_add_add_document_for_caogao_layout.removeView(child);
                try {
                    for(int i=0;i<fileBeans.size();i++){
                        if(fileBeans.get(i).getId().equals(emailFileBean.getId())){
                            fileBeans.remove(i);
                        }
                    }
                    if(fileBeans.size()<1){
                        email_add_add_document_for_caogao_layout.setVisibility(View.GONE);
                    }
                } catch (Exception er) {
                    er.printStackTrace();
                }
                
            }
        });
        email_add_add_document_for_caogao_layout.addView(child);
        
    }

    /**
     * Account "-1" shows the three picker buttons and makes the fields non-focusable, so their
     * content changes only through pickers and chip taps; other accounts hide the buttons and make
     * the fields editable with a hint about separating contacts with ";".
     */
    private void judgeShowThreeButton() {
        if (emailBean.getAccount_id().equals("-1")) {
            email_add_send_add_iv.setVisibility(View.VISIBLE);
            email_add_copyto_add_iv.setVisibility(View.VISIBLE);
            email_add_secretto_add_iv.setVisibility(View.VISIBLE);
            email_add_send_add_et.setFocusable(false);
            email_add_send_add_et.setFocusableInTouchMode(false);
            email_add_secretto_ed.setFocusable(false);
            email_add_secretto_ed.setFocusableInTouchMode(false);
            email_add_copyto_ed.setFocusable(false);
            email_add_copyto_ed.setFocusableInTouchMode(false);
            email_add_send_add_et.setHint("");
            email_add_copyto_ed.setHint("");
            email_add_secretto_ed.setHint("");
        } else {
            email_add_send_add_iv.setVisibility(View.GONE);
            email_add_copyto_add_iv.setVisibility(View.GONE);
            email_add_secretto_add_iv.setVisibility(View.GONE);
            email_add_send_add_et.setFocusable(true);
            email_add_send_add_et.setFocusableInTouchMode(true);
            email_add_secretto_ed.setFocusable(true);
            email_add_secretto_ed.setFocusableInTouchMode(true);
            email_add_copyto_ed.setFocusable(true);
            email_add_copyto_ed.setFocusableInTouchMode(true);
            email_add_send_add_et.setHint("不同联系人请用“;”分隔");
            email_add_copyto_ed.setHint("不同联系人请用“;”分隔");
            email_add_secretto_ed.setHint("不同联系人请用“;”分隔");
        }
    }

    /**
     * Creates the xUtils DbUtils handle, creates the SampleItem table if it is missing and loads
     * every row into sampleItem. A DbException is printed and leaves sampleItem empty; the loop
     * only prints the names.
     */
    private void initMemberList() {
        dbUtils=DbUtils.create(getApplicationContext());
        sampleItem=new ArrayList<SampleItem>();
        sampleItem.clear();
        try {
            if (!dbUtils.tableIsExist(SampleItem.class)) {  
                dbUtils.createTableIfNotExist(SampleItem.class);              
            }  
            sampleItem.addAll(dbUtils.findAll(SampleItem.class));
        } catch (DbException e) {
            e.printStackTrace();
        }
        for(int i=0;i<sampleItem.size();i++){
            System.out.println(sampleItem.get(i).getmReadableName());
        }
        
    }

    private void addOriginerMyEmailMember() {
        // Fills the chip lists for account "-1". Each entry's numeric type picks its list: 0–6, 13
        // and 14 are members, 7, 8 and 15 departments, 9–12, 16 and 17 groups; other numbers and
        // blank types are skipped. Department and group names lose their last four characters,
        // e.g. a name of length 10 keeps its first 6. A name shorter than four characters, or a
        // non-numeric type or id, makes the call throw.
        Log.i("log", "original");
        List<EmailMemberBean> emailMemberBeans=new ArrayList<EmailMemberBean>();
        
        // A listed message puts sends, copies and secret copies into their own lists, with no self
        // filtering.
        if(is_from_list){
            emailMemberBeans.addAll(emailBean.getSends());
            for (int i = 0; i < emailMemberBeans.size(); i++) {
                EmailMemberBean emailMemberBean = emailMemberBeans.get(i);
                if(!Utils.StringIsNull(emailMemberBean.getType())){
                    int type = Integer.parseInt(emailMemberBean.getType());
                    if ((type >= 0 && type <= 6) || type == 13 || type == 14) {
                        Member_id_info member_id_info = new Member_id_info(Integer.parseInt(emailMemberBean.getId()), emailMemberBean.getName());
                        send_members.add(member_id_info);
                    } else if ((type >= 7 && type <= 8) || type == 15) {
                        Department department = new Department(Integer.parseInt(emailMemberBean.getId()), emailMemberBean.getName());
                        department.setDepartment_name(department.getDepartment_name().substring(0, department.getDepartment_name().length() - 4));
                        send_departments.add(department);
                    } else if ((type >= 9 && type <= 12) || type == 16 || type == 17) {
                        Group group = new Group(Integer.parseInt(emailMemberBean.getId()), emailMemberBean.getName());
                        group.setGroup_name(group.getGroup_name().substring(0, group.getGroup_name().length() - 4));
                        send_groups.add(group);
                    }
                }
            }
            List<EmailMemberBean> ccMemberBeans=new ArrayList<EmailMemberBean>();
            ccMemberBeans.addAll(emailBean.getCcs());
            for (int i = 0; i < ccMemberBeans.size(); i++) {
                EmailMemberBean emailMemberBean = ccMemberBeans.get(i);
                if(!Utils.StringIsNull(emailMemberBean.getType())){
                    int type = Integer.parseInt(emailMemberBean.getType());
                    if ((type >= 0 && type <= 6) || type == 13 || type == 14) {
                        Member_id_info member_id_info = new Member_id_info(Integer.parseInt(emailMemberBean.getId()), emailMemberBean.getName());
                        copyto_members.add(member_id_info);
                    } else if ((type >= 7 && type <= 8) || type == 15) {
                        Department department = new Department(Integer.parseInt(emailMemberBean.getId()), emailMemberBean.getName());
                        department.setDepartment_name(department.getDepartment_name().substring(0, department.getDepartment_name().length() - 4));
                        copyto_departments.add(department);
                    } else if ((type >= 9 && type <= 12) || type == 16 || type == 17) {
                        Group group = new Group(Integer.parseInt(emailMemberBean.getId()), emailMemberBean.getName());
                        group.setGroup_name(group.getGroup_name().substring(0, group.getGroup_name().length() - 4));
                        copyto_groups.add(group);
                    }
                }
            }
            // Copy chips are drawn here and secret chips below; send chips are drawn once at the
            // end, for every branch.
            addContentForCopy(email_add_copyto_ed);
            if(emailBean.getBccs()!=null){
                List<EmailMemberBean> bccMemberBeans=new ArrayList<EmailMemberBean>();
                bccMemberBeans.addAll(emailBean.getBccs());
                for (int i = 0; i < bccMemberBeans.size(); i++) {
                    EmailMemberBean emailMemberBean = bccMemberBeans.get(i);
                    if(!Utils.StringIsNull(emailMemberBean.getType())){
                        int type = Integer.parseInt(emailMemberBean.getType());
                        if ((type >= 0 && type <= 6) || type == 13 || type == 14) {
                            Member_id_info member_id_info = new Member_id_info(Integer.parseInt(emailMemberBean.getId()), emailMemberBean.getName());
                            secretto_members.add(member_id_info);
                        } else if ((type >= 7 && type <= 8) || type == 15) {
                            Department department = new Department(Integer.parseInt(emailMemberBean.getId()), emailMemberBean.getName());
                            department.setDepartment_name(department.getDepartment_name().substring(0, department.getDepartment_name().length() - 4));
                            secretto_departments.add(department);
                        } else if ((type >= 9 && type <= 12) || type == 16 || type == 17) {
                            Group group = new Group(Integer.parseInt(emailMemberBean.getId()), emailMemberBean.getName());
                            group.setGroup_name(group.getGroup_name().substring(0, group.getGroup_name().length() - 4));
                            secretto_groups.add(group);
                        }
                    }
                }
                addContentForSecret(email_add_secretto_ed);
            }
            
        }else{
            // Reply: the original sender, by member_id and member_names, becomes the first member
            // recipient; tab "1" adds the original's recipients and copies as well.
            if (type.equals("0")) {//回复
                Member_id_info member_id_info = new Member_id_info(Integer.parseInt(emailBean.getMember_id()), emailBean.getMember_names());
                send_members.add(member_id_info);
                
                if(tab.equals("1")){
                    emailMemberBeans.addAll(emailBean.getSends());
                    for (int i = 0; i < emailMemberBeans.size(); i++) {
                        EmailMemberBean emailMemberBean = emailMemberBeans.get(i);
                        if(!Utils.StringIsNull(emailMemberBean.getType())){
                            int type = Integer.parseInt(emailMemberBean.getType());
                            if ((type >= 0 && type <= 6) || type == 13 || type == 14) {
                                Member_id_info member_id_info2 = new Member_id_info(Integer.parseInt(emailMemberBean.getId()), emailMemberBean.getName());
                                send_members.add(member_id_info2);
                            } else if ((type >= 7 && type <= 8) || type == 15) {
                                Department department = new Department(Integer.parseInt(emailMemberBean.getId()), emailMemberBean.getName());
                                department.setDepartment_name(department.getDepartment_name().substring(0, department.getDepartment_name().length() - 4));
                                send_departments.add(department);
                            } else if ((type >= 9 && type <= 12) || type == 16 || type == 17) {
                                Group group = new Group(Integer.parseInt(emailMemberBean.getId()), emailMemberBean.getName());
                                group.setGroup_name(group.getGroup_name().substring(0, group.getGroup_name().length() - 4));
                                send_groups.add(group);
                            }
                        }
                    }
                    List<EmailMemberBean> ccMemberBeans=new ArrayList<EmailMemberBean>();
                    ccMemberBeans.addAll(emailBean.getCcs());
                    for (int i = 0; i < ccMemberBeans.size(); i++) {
                        EmailMemberBean emailMemberBean = ccMemberBeans.get(i);
                        if(!Utils.StringIsNull(emailMemberBean.getType())){
                            int type = Integer.parseInt(emailMemberBean.getType());
                            if ((type >= 0 && type <= 6) || type == 13 || type == 14) {
                                // A copy is skipped when its id equals the original sender's,
                                // since the sender is already a recipient; departments and groups
                                // are kept without that check.
                                if(!emailBean.getMember_id().equals(emailMemberBean.getId())){
                                    Member_id_info member_id_info2 = new Member_id_info(Integer.parseInt(emailMemberBean.getId()), emailMemberBean.getName());
                                    copyto_members.add(member_id_info2);
                                }
                            } else if ((type >= 7 && type <= 8) || type == 15) {
                                Department department = new Department(Integer.parseInt(emailMemberBean.getId()), emailMemberBean.getName());
                                department.setDepartment_name(department.getDepartment_name().substring(0, department.getDepartment_name().length() - 4));
                                copyto_departments.add(department);
                            } else if ((type >= 9 && type <= 12) || type == 16 || type == 17) {
                                Group group = new Group(Integer.parseInt(emailMemberBean.getId()), emailMemberBean.getName());
                                group.setGroup_name(group.getGroup_name().substring(0, group.getGroup_name().length() - 4));
                                copyto_groups.add(group);
                            }
                        }
                    }
                    addContentForCopy(email_add_copyto_ed);
                }
                
            } else if (type.equals("1")) {//全部
                // Reply-all: the original sender and then all the original's recipients go to
                // send.
                emailMemberBeans.addAll(emailBean.getSends());
                Member_id_info member_id_info = new Member_id_info(Integer.parseInt(emailBean.getMember_id()), emailBean.getMember_names());
                send_members.add(member_id_info);
                for (int i = 0; i < emailMemberBeans.size(); i++) {
                    EmailMemberBean emailMemberBean = emailMemberBeans.get(i);
                    if(!Utils.StringIsNull(emailMemberBean.getType())){
                        int type = Integer.parseInt(emailMemberBean.getType());
                        if ((type >= 0 && type <= 6) || type == 13 || type == 14) {
                            Member_id_info member_id_info2 = new Member_id_info(Integer.parseInt(emailMemberBean.getId()), emailMemberBean.getName());
                            send_members.add(member_id_info2);
                        } else if ((type >= 7 && type <= 8) || type == 15) {
                            Department department = new Department(Integer.parseInt(emailMemberBean.getId()), emailMemberBean.getName());
                            department.setDepartment_name(department.getDepartment_name().substring(0, department.getDepartment_name().length() - 4));
                            send_departments.add(department);
                        } else if ((type >= 9 && type <= 12) || type == 16 || type == 17) {
                            Group group = new Group(Integer.parseInt(emailMemberBean.getId()), emailMemberBean.getName());
                            group.setGroup_name(group.getGroup_name().substring(0, group.getGroup_name().length() - 4));
                            send_groups.add(group);
                        }
                    }
                }
                
                // The sender is added again only when no member with that id is listed yet, so the
                // send list holds the sender once from this branch.
                boolean isclude=false;
                for(int i=0;i<send_members.size();i++){
                    if(send_members.get(i).getMember_id()==Integer.parseInt(emailBean.getMember_id())){
                        isclude=true;
                        break;
                    }
                }
                if(!isclude){
                    Member_id_info mem = new Member_id_info(Integer.parseInt(emailBean.getMember_id()), emailBean.getMember_names());
                    send_members.add(mem);
                }
                // The current user, GlobalVar.UserInfo.member_id, is taken off the send members;
                // it is compared as an int, so that id must be numeric.
                for(int i=0;i<send_members.size();i++){
                    if(send_members.get(i).getMember_id()==Integer.parseInt(GlobalVar.UserInfo.member_id)){
                        send_members.remove(send_members.get(i));
                    }
                }
                
                List<EmailMemberBean> ccMemberBeans=new ArrayList<EmailMemberBean>();
                ccMemberBeans.addAll(emailBean.getCcs());
                for (int i = 0; i < ccMemberBeans.size(); i++) {
                    EmailMemberBean emailMemberBean = ccMemberBeans.get(i);
                    if(!Utils.StringIsNull(emailMemberBean.getType())){
                        int type = Integer.parseInt(emailMemberBean.getType());
                        if ((type >= 0 && type <= 6) || type == 13 || type == 14) {
                            if(!GlobalVar.UserInfo.member_id.equals(emailMemberBean.getId())){
                                Member_id_info member_id_info2 = new Member_id_info(Integer.parseInt(emailMemberBean.getId()), emailMemberBean.getName());
                                copyto_members.add(member_id_info2);
                            }
                        } else if ((type >= 7 && type <= 8) || type == 15) {
                            Department department = new Department(Integer.parseInt(emailMemberBean.getId()), emailMemberBean.getName());
                            department.setDepartment_name(department.getDepartment_name().substring(0, department.getDepartment_name().length() - 4));
                            copyto_departments.add(department);
                        } else if ((type >= 9 && type <= 12) || type == 16 || type == 17) {
                            Group group = new Group(Integer.parseInt(emailMemberBean.getId()), emailMemberBean.getName());
                            group.setGroup_name(group.getGroup_name().substring(0, group.getGroup_name().length() - 4));
                            copyto_groups.add(group);
                        }
                    }
                }
                // Copy chips for reply-all are rendered here.
                addContentForCopy(email_add_copyto_ed);
                
                
            } else if (type.equals("2")) {//转发
                
            }
        }
        
        // A forward reaches here with empty lists, so its send field gets no chips; every branch
        // ends with the send chips drawn from the lists as they now stand.
        addContentForSend(email_add_send_add_et);
        // If copy or secret chips exist, the copy, secret and sender-owner rows are expanded just
        // as a tap on the sender row would, so those chips are visible.
        if(!Utils.StringIsNull(email_add_copyto_ed.getText().toString())||!Utils.StringIsNull(email_add_secretto_ed.getText().toString())){
            email_add_sender_rl.setVisibility(View.GONE);
            email_add_three_content_ll.setVisibility(View.VISIBLE);
            email_add_content_senderowner_rl.setVisibility(View.VISIBLE);
            findViewById(R.id.email_add_content_senderowner_view).setVisibility(View.VISIBLE);
        }
        
    }


    /**
     * Sets up the web view for the original's HTML: JavaScript off, zoom with built-in controls,
     * overview mode. Each page start opens the ProgressBar_util dialog and each finish closes it,
     * which includes the loadDataWithBaseURL calls from setValueToView.
     */
    private void initWebView() {
        WebSettings ws=reply_content_wv.getSettings();
        ws.setLoadWithOverviewMode(true);
        ws.setJavaScriptEnabled(false);// 不启用JS
        reply_content_wv.getSettings().setSupportZoom(true);
        reply_content_wv.getSettings().setBuiltInZoomControls(true);
        reply_content_wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ProgressBar_util.stopProgressDialog();
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                ProgressBar_util.startProgressDialog(EmailReplyActivity.this, getString(com.chad.library.R.string.loading));
            }
            // Links tapped in the message are loaded inside the same web view; returning true
            // stops the default handling of the link.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
               view.loadUrl(url);
               return true;
            }
        });
        
    }


    /**
     * Handles the two rows, which switch between the collapsed form (sender row shown) and the
     * expanded one (copy, secret and sender-owner rows shown), the three picker buttons and the
     * attachment button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.email_add_send_add_rl:
                // Tapping the send row collapses the form only when it is expanded; in the
                // collapsed state it does nothing.
                if(email_add_sender_rl.getVisibility()==View.GONE){
                   email_add_sender_rl.setVisibility(View.VISIBLE);
                   email_add_three_content_ll.setVisibility(View.GONE);
                   email_add_content_senderowner_rl.setVisibility(View.GONE);
                   findViewById(R.id.email_add_content_senderowner_view).setVisibility(View.GONE);
                }
                break;
            case R.id.email_add_sender_rl:
                email_add_sender_rl.setVisibility(View.GONE);
                email_add_three_content_ll.setVisibility(View.VISIBLE);
                email_add_content_senderowner_rl.setVisibility(View.VISIBLE);
                findViewById(R.id.email_add_content_senderowner_view).setVisibility(View.VISIBLE);
                break;
            case R.id.email_add_send_add_iv:
                // index_choose_member must be set before the picker opens, because
                // onActivityResult reads it to choose which field the result goes to.
                index_choose_member=0;
                MemberSelectHelper.selectMembers2(this);
                break;
            case R.id.email_add_copyto_add_iv:
                index_choose_member=1;
                MemberSelectHelper.selectMembers2(this);
                break;
            case  R.id.email_add_secretto_add_iv:
                index_choose_member=2;
                MemberSelectHelper.selectMembers2(this);
                break;
            case R.id.email_add_attach_iv:
                showUploadDialog();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With RESULT_OK the request code picks the attachment source: REQUEST_CODE_CAMERA for camera, 4 for the
        // image selector, 6 for the file selector. resultCode SELECT_RESULT, with any request code, is a
        // member picker result.
        if (resultCode == RESULT_OK) {
            if (requestCode == SelectImageUtils.REQUEST_CODE_CAMERA) {
                // An empty path from SelectImageUtils means nothing usable came back and is
                // ignored.
                filePath = SelectImageUtils.getCameraImagePath(this, data, GlobalVar.getSCREEN(this)[0]);
                if(!filePath.equals("")){
                    // 20*1024*1024 is 20,971,520 bytes; only when Utils.fileSizeJudge returns true
                    // for that limit is the file added, otherwise a toast about the 20 MB limit is
                    // shown.
                    if(Utils.fileSizeJudge(filePath,20*1024*1024)){
                        uploadFile();
                    }else{
                        Toast.makeText(getApplicationContext(), getString(R.string.file_no_more_than20m), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (requestCode == 4) {
                // Each picked image goes through uploadFile separately, so the rows are rebuilt
                // once per image and filePath ends as the last path.
                ArrayList<String> selectPhotos = data.getStringArrayListExtra("select_result");
                for (String p : selectPhotos) {
                    filePath = p;
                    if(!filePath.equals("")){
                        if(Utils.fileSizeJudge(filePath,20*1024*1024)){
                            uploadFile();
                        }else{
                            Toast.makeText(getApplicationContext(), getString(R.string.file_no_more_than20m), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else if (requestCode == 6) {
                // The file selector returns its paths under "returnList", handled exactly like
                // picked images.
                ArrayList<String> filesArrayList = data.getStringArrayListExtra("returnList");
                for(int i=0;i<filesArrayList.size();i++){
                    filePath = filesArrayList.get(i);
                    if(!filePath.equals("")){
                        if(Utils.fileSizeJudge(filePath,20*1024*1024)){
                            uploadFile();
                        }else{
                            Toast.makeText(getApplicationContext(), getString(R.string.file_no_more_than20m), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }else if (resultCode==MemberSelectActivity.SELECT_RESULT&&data!=null) {
            
            // Picker results are merged into the lists of the field chosen by index_choose_member,
            // skipping entries that contains already finds by equals, and then only that field is
            // redrawn. Any index other than 0 or 1 goes to the secret field.
            List<Member_id_info> members = new ArrayList<Member_id_info>();
            List<Department> departments = new ArrayList<Department>();
            List<Group> groups = new ArrayList<Group>();
            // loadMultiData splits the returned data into the three temporary lists created just
            // above.
            MemberSelectHelper.loadMultiData(data, MemberSelectActivity.SELECT_RESULT, members,departments,groups);
            if(index_choose_member==0){
                if (members.size() != 0) {
                    for (int i = 0; i < members.size(); i++) {
                        if(!send_members.contains(members.get(i))){
                            send_members.add(members.get(i));
                        }
                    }
                }
                
                if (departments.size() != 0) {
                    for (int i = 0; i < departments.size(); i++) {
                        if(!send_departments.contains(departments.get(i))){
                            send_departments.add(departments.get(i));
                        }
                    }
                }
                
                if (groups.size() != 0) {
                    for (int i = 0; i < groups.size(); i++) {
                        if(!send_groups.contains(groups.get(i))){
                            send_groups.add(groups.get(i));
                        }
                    }
                }
                addContentForSend(email_add_send_add_et);
            }else if(index_choose_member==1){
                if (members.size() != 0) {
                    for (int i = 0; i < members.size(); i++) {
                        if(!copyto_members.contains(members.get(i))){
                            copyto_members.add(members.get(i));
                        }
                    }
                }
                
                if (departments.size() != 0) {
                    for (int i = 0; i < departments.size(); i++) {
                        if(!copyto_departments.contains(departments.get(i))){
                            copyto_departments.add(departments.get(i));
                        }
                    }
                }
                
                if (groups.size() != 0) {
                    for (int i = 0; i < groups.size(); i++) {
                        if(!copyto_groups.contains(groups.get(i))){
                            copyto_groups.add(groups.get(i));
                        }
                    }
                }
                addContentForCopy(email_add_copyto_ed);
            }else{
                if (members.size() != 0) {
                    for (int i = 0; i < members.size(); i++) {
                        if(!secretto_members.contains(members.get(i))){
                            secretto_members.add(members.get(i));
                        }
                    }
                }
                
                if (departments.size() != 0) {
                    for (int i = 0; i < departments.size(); i++) {
                        if(!secretto_departments.contains(departments.get(i))){
                            secretto_departments.add(departments.get(i));
                        }
                    }
                }
                
                if (groups.size() != 0) {
                    for (int i = 0; i < groups.size(); i++) {
                        if(!secretto_groups.contains(groups.get(i))){
                            secretto_groups.add(groups.get(i));
                        }
                    }
                }
                addContentForSecret(email_add_secretto_ed);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Draws the secret lists as chips and replaces the field's text with them. Members come first,
     * then groups, then departments, each written as a tab, its label and a tab. Each label is
     * drawn as a bitmap through an ImageSpan and made tappable with a ClickableSpan; a tap removes
     * that entry and redraws. addContentForCopy and addContentForSend work the same way on their
     * own lists.
     */
    private void addContentForSecret(final EditText email_add_copyto_tv) {
        StringBuffer strBuffer = new StringBuffer();
        // Duplicate members are removed first and the field keeps the deduplicated list, so the
        // chips follow first appearance.
        secretto_members = deleteRepeatMember(secretto_members);
        // Example: member A and group G give "\tA\t\tG(x)\t", where x is the R.string.group text;
        // departments get the R.string.person_department text instead.
        for (final Member_id_info bean : secretto_members) {
            strBuffer.append("\t" + bean.getMember_name() + "\t");
        }
        
        for (final Group bean : secretto_groups) {
            strBuffer.append("\t" + bean.getGroup_name() + "(" + getString(R.string.group) + ")\t");
        }
        
        for (final Department bean : secretto_departments) {
            strBuffer.append("\t" + bean.getDepartment_name() + "(" + getString(R.string.person_department) + ")\t");
        }
        System.out.println(strBuffer.toString());
        SpannableString spannableString = new SpannableString(strBuffer.toString());
        // The pattern takes the shortest run of non-tab characters followed by one tab, so each
        // label with its closing tab is one match and the opening tabs are skipped. In "\tA\t" the
        // match is "A\t", from 1 to 3.
        Pattern pattern = Pattern.compile("([^\t]+?)\t");
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
            final String match = matcher.group();
            // The label is rendered into an unattached TextView with the chip background and
            // turned into a bitmap by getRecieverbg; the ImageSpan covering the match shows that
            // picture in place of the text.
            TextView txt = new TextView(email_add_copyto_tv.getContext());
            txt.setText(match);
            txt.setGravity(Gravity.CENTER);
            txt.setTextSize(14);
            txt.setTextColor(Color.parseColor("#333333"));
            txt.setBackgroundResource(R.drawable.email_reciever_bg);
            Bitmap bt = getRecieverbg(txt);
            ImageSpan localImageSpan = new ImageSpan(email_add_copyto_tv.getContext(), bt, ImageSpan.ALIGN_BOTTOM);
            spannableString.setSpan(localImageSpan, matcher.start(), matcher.end(), 0);
            
            // A bitmap of a single space is laid over the match's closing tab, from end-1 to end,
            // inside the chip's range.
            TextView txts = new TextView(email_add_copyto_tv.getContext());
            txts.setText(" ");
            Bitmap bts = getRecieverbg(txts);
            ImageSpan localImageSpans = new ImageSpan(email_add_copyto_tv.getContext(), bts, ImageSpan.ALIGN_BOTTOM);
            spannableString.setSpan(localImageSpans, matcher.end() - 1, matcher.end(), 0);
            
            // The tapped match is compared with each entry's label plus tab in all three lists,
            // the matching entries are removed and the field is redrawn from scratch, which
            // rebuilds every span.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Member_id_info clickBean = null;
                    Group clickGroup = null;
                    Department clickDepartment = null;
                    for (Member_id_info bean : secretto_members) {
                        if (match.equals(bean.getMember_name() + "\t")) {
                            clickBean = bean;
                        }
                    }
                    
                    for (Group bean : secretto_groups) {
                        if (match.equals(bean.getGroup_name() + "(" + getString(R.string.group) + ")\t")) {
                            clickGroup = bean;
                        }
                    }
                    
                    for (Department bean : secretto_departments) {
                        if (match.equals(bean.getDepartment_name() + "(" + getString(R.string.person_department) + ")\t")) {
                            clickDepartment = bean;
                        }
                    }
                    
                    if (clickBean != null) {
                        secretto_members.remove(clickBean);
                    }
                    
                    if (clickGroup != null) {
                        secretto_groups.remove(clickGroup);
                    }
                    
                    if (clickDepartment != null) {
                        secretto_departments.remove(clickDepartment);
                    }
                    addContentForSecret(email_add_copyto_tv);
                    
                }
                
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            // The clickable range starts on the opening tab, one character before the match, so a
            // tap from that tab through the closing tab hits the chip; the opening tab also keeps
            // start-1 from being negative.
            spannableString.setSpan(clickableSpan, matcher.start() - 1, matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Highlight color 0 hides the tap highlight, and LinkMovementMethod routes taps to the
        // ClickableSpans; without it chips could not be removed by tapping.
        email_add_copyto_tv.setHighlightColor(0);
        email_add_copyto_tv.setText(spannableString);
        email_add_copyto_tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Draws the copy lists exactly as addContentForSecret draws the secret ones; it runs after
     * every change to copyto_members, copyto_groups or copyto_departments, including from its own
     * chip taps.
     */
    private void addContentForCopy(final EditText email_add_copyto_tv) {
        StringBuffer strBuffer = new StringBuffer();
        copyto_members = deleteRepeatMember(copyto_members);

        for (final Member_id_info bean : copyto_members) {
            strBuffer.append("\t" + bean.getMember_name() + "\t");
        }

        for (final Group bean : copyto_groups) {
            strBuffer.append("\t" + bean.getGroup_name() + "(" + getString(R.string.group) + ")\t");
        }

        for (final Department bean : copyto_departments) {
            strBuffer.append("\t" + bean.getDepartment_name() + "(" + getString(R.string.person_department) + ")\t");
        }
        System.out.println(strBuffer.toString());
        SpannableString spannableString = new SpannableString(strBuffer.toString());
        Pattern pattern = Pattern.compile("([^\t]+?)\t");
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
            final String match = matcher.group();
            TextView txt = new TextView(email_add_copyto_tv.getContext());
            txt.setText(match);
            txt.setGravity(Gravity.CENTER);
            txt.setTextSize(14);
            txt.setTextColor(Color.parseColor("#333333"));
            txt.setBackgroundResource(R.drawable.email_reciever_bg);
            Bitmap bt = getRecieverbg(txt);
            ImageSpan localImageSpan = new ImageSpan(email_add_copyto_tv.getContext(), bt, ImageSpan.ALIGN_BOTTOM);
            spannableString.setSpan(localImageSpan, matcher.start(), matcher.end(), 0);

            TextView txts = new TextView(email_add_copyto_tv.getContext());
            txts.setText(" ");
            Bitmap bts = getRecieverbg(txts);
            ImageSpan localImageSpans = new ImageSpan(email_add_copyto_tv.getContext(), bts, ImageSpan.ALIGN_BOTTOM);
            spannableString.setSpan(localImageSpans, matcher.end() - 1, matcher.end(), 0);

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Member_id_info clickBean = null;
                    Group clickGroup = null;
                    Department clickDepartment = null;
                    for (Member_id_info bean : copyto_members) {
                        if (match.equals(bean.getMember_name() + "\t")) {
                            clickBean = bean;
                        }
                    }

                    for (Group bean : copyto_groups) {
                        if (match.equals(bean.getGroup_name() + "(" + getString(R.string.group) + ")\t")) {
                            clickGroup = bean;
                        }
                    }

                    for (Department bean : copyto_departments) {
                        if (match.equals(bean.getDepartment_name() + "(" + getString(R.string.person_department) + ")\t")) {
                            clickDepartment = bean;
                        }
                    }

                    if (clickBean != null) {
                        copyto_members.remove(clickBean);
                    }

                    if (clickGroup != null) {
                        copyto_groups.remove(clickGroup);
                    }

                    if (clickDepartment != null) {
                        copyto_departments.remove(clickDepartment);
                    }
                    addContentForCopy(email_add_copyto_tv);

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(clickableSpan, matcher.start() - 1, matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        email_add_copyto_tv.setHighlightColor(0);
        email_add_copyto_tv.setText(spannableString);
        email_add_copyto_tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returns a new list holding the first occurrence of each member in original order, through a
     * LinkedHashSet, so equality is whatever equals and hashCode Member_id_info define; the
     * argument list is left as it was. Example: [A, B, A] gives [A, B].
     */
    private List<Member_id_info> deleteRepeatMember(List<Member_id_info> copyto_members2) {
        List<Member_id_info> dataId_infos = new ArrayList<Member_id_info>();
        Set set = new LinkedHashSet();
        set.addAll(copyto_members2);// 将集合A所有元素赋值给set，set中就没有重复的数据了
        // 将set集合的数据复制到集合B，此时集合B中就是没有重复数据的
        dataId_infos.clear();
        dataId_infos.addAll(set);
        return dataId_infos;
    }

    /**
     * Draws the send lists as chips like the copy and secret methods; for account "-1" the
     * resulting text is what the send button's and the save entry's empty checks see.
     */
    private void addContentForSend(final EditText email_add_send_add_et) {
        StringBuffer strBuffer = new StringBuffer();
        send_members = deleteRepeatMember(send_members);

        for (final Member_id_info bean : send_members) {
            strBuffer.append("\t" + bean.getMember_name() + "\t");
        }
        
        for (final Group bean : send_groups) {
            strBuffer.append("\t" + bean.getGroup_name() + "(" + getString(R.string.group) + ")\t");
        }
        
        for (final Department bean : send_departments) {
            strBuffer.append("\t" + bean.getDepartment_name() + "(" + getString(R.string.person_department) + ")\t");
        }
        System.out.println(strBuffer.toString());
        SpannableString spannableString = new SpannableString(strBuffer.toString());
        Pattern pattern = Pattern.compile("([^\t]+?)\t");
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
            final String match = matcher.group();
            TextView txt = new TextView(email_add_send_add_et.getContext());
            txt.setText(match);
            txt.setGravity(Gravity.CENTER);
            txt.setTextSize(14);
            txt.setTextColor(Color.parseColor("#333333"));
            txt.setBackgroundResource(R.drawable.email_reciever_bg);
            Bitmap bt = getRecieverbg(txt);
            ImageSpan localImageSpan = new ImageSpan(email_add_send_add_et.getContext(), bt, ImageSpan.ALIGN_BOTTOM);
            spannableString.setSpan(localImageSpan, matcher.start(), matcher.end(), 0);

            TextView txts = new TextView(email_add_send_add_et.getContext());
            txts.setText(" ");
            Bitmap bts = getRecieverbg(txts);
            ImageSpan localImageSpans = new ImageSpan(email_add_send_add_et.getContext(), bts, ImageSpan.ALIGN_BOTTOM);
            spannableString.setSpan(localImageSpans, matcher.end() - 1, matcher.end(), 0);

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Member_id_info clickBean = null;
                    Group clickGroup = null;
                    Department clickDepartment = null;
                    // Chip text is matched exactly against each entry's chip text. In each of the
                    // three lists, the last entry whose chip text equals the tapped text is
                    // removed.
                    for (Member_id_info bean : send_members) {
                        if (match.equals(bean.getMember_name() + "\t")) {
                            clickBean = bean;
                        }
                    }

                    for (Group bean : send_groups) {
                        if (match.equals(bean.getGroup_name() + "(" + getString(R.string.group) + ")\t")) {
                            clickGroup = bean;
                        }
                    }

                    for (Department bean : send_departments) {
                        if (match.equals(bean.getDepartment_name() + "(" + getString(R.string.person_department) + ")\t")) {
                            clickDepartment = bean;
                        }
                    }

                    if (clickBean != null) {
                        send_members.remove(clickBean);
                    }

                    if (clickGroup != null) {
                        send_groups.remove(clickGroup);
                    }

                    if (clickDepartment != null) {
                        send_departments.remove(clickDepartment);
                    }
                    // Redrawing rebuilds the whole string and all spans, so match positions never
                    // refer to text from before the removal.
                    addContentForSend(email_add_send_add_et);

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(clickableSpan, matcher.start() - 1, matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        email_add_send_add_et.setHighlightColor(0);
        email_add_send_add_et.setText(spannableString);
        email_add_send_add_et.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
    /**
     * Measures the view with no size limit, lays it out at its measured size and returns its
     * drawing cache as the bitmap; the view is never attached to a window, so this layout pass is
     * what gives it a size.
     */
    private static Bitmap getRecieverbg(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        return v.getDrawingCache();
    }
    


    /**
     * Rebuilds every local attachment row with filePath added: rows are removed, mSelectFilePath
     * is refilled from mSelectFileMap's values, the new path is appended, then the map is cleared
     * and addFilelist re-adds each path under a fresh index. Example: map {0=a, 1=b} and filePath
     * c give paths [a, b, c] and map {0=a, 1=b, 2=c}. Callers only pass non-empty paths.
     */
    private void uploadFile() {
        String dataStr = filePath;
        System.out.println("filePath:"+filePath);
        try {
            email_add_add_document_layout.removeAllViews();
        } catch (Exception er) {
            er.printStackTrace();
        }
        // The map, not mSelectFilePath, is the source here, so paths deleted through a row's
        // delete button stay out of the rebuilt list.
        Iterator<Map.Entry<Integer, String>> iter = mSelectFileMap.entrySet().iterator();
        mSelectFilePath.clear();
        LogUtils.erroLog("mSelectFilePath1", mSelectFilePath.size() + "," + mSelectFileMap.size());
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String value = entry.getValue().toString();
            String key = entry.getKey().toString();
            mSelectFilePath.add(entry.getValue().toString());
            LogUtils.erroLog("value_key_", value + "," + key);
        }
        LogUtils.erroLog("dataStr", dataStr + ",");
        if (dataStr != null) {
            try {
                if (!dataStr.equals("")) {
                    // Adding the same path twice is not prevented; it gets a second row and is
                    // posted twice.
                    mSelectFilePath.add(dataStr);
                    if (mSelectFilePath.size() > 0) {
                        email_add_add_document_layout.setVisibility(View.VISIBLE);
                        email_add_attach_top_view.setVisibility(View.VISIBLE);
                        mSelectFileMap.clear();
                        LogUtils.erroLog("mSelectFileMap", mSelectFilePath.size() + "," + mSelectFileMap.size());
                        for (int i = 0; i < mSelectFilePath.size(); i++) {
                            addFilelist(mSelectFilePath.get(i), i);
                        }
                        LogUtils.erroLog("mSelectFileMap1", mSelectFilePath.size() + "," + mSelectFileMap.size());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers p under index and adds a row with the file's size, its name after the last "/" and
     * an icon for that name. The delete button removes the row, takes this row's path out of
     * mSelectFilePath, drops index from the map and hides the layout when the map is empty; other
     * rows keep their indexes until the next uploadFile renumbers them.
     */
    private void addFilelist(final String p, final int index) {
        mSelectFileMap.put(index, p);
        final View child = getLayoutInflater().inflate(R.layout.email_add_document_layout, null);
        TextView tvName = (TextView) child.findViewById(R.id.item_name_tv);
        ImageView iconIv = (ImageView) child.findViewById(R.id.item_icon_iv);
        final ImageView deletIv = (ImageView) child.findViewById(R.id.item_delete_iv);
        TextView sizeTv = (TextView) child.findViewById(R.id.item_size_tv);
        sizeTv.setText(getFileSize(p));
        LogUtils.erroLog("sizeTv_size", sizeTv.getText().toString()+"?");
        // A path with no "/" makes substring(-1) throw.
        String path=p.substring(p.lastIndexOf("/"));
        tvName.setText(path.substring(1, path.length()));
        Basic_Util.getInstance().setIcons(this,path.substring(1, path.length()),iconIv);
         deletIv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.erroLog("delet_tv", "deletet_tv");
                email_add_add_document_layout.removeView(child);
                try {
                    for(int i=0;i<mSelectFilePath.size();i++){
                        // The path is looked up through the map by index at tap time, so the row
                        // removes whatever path is stored under its index then.
                        if(mSelectFilePath.get(i).equals(mSelectFileMap.get(index))){
                            mSelectFilePath.remove(i);
                        }
                    }
                    mSelectFileMap.remove(index);
                    if(mSelectFileMap.size()<1){
                        email_add_add_document_layout.setVisibility(View.GONE);
                    }
                } catch (Exception er) {
                    er.printStackTrace();
                }
                
            }
        });
        email_add_add_document_layout.addView(child);
    }

    /**
     * Formats the size of the file at path with GetFileSizeUtil; any exception is printed and
     * yields an empty string, so the row shows no size.
     */
    private String getFileSize(String path) {
        String s = "";
        try {
            s = GetFileSizeUtil.getInstance().FormetFileSize(GetFileSizeUtil.getInstance().getFileSizes(new File(path)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }
    

    /**
     * Offers three sources: the camera, only with mounted external storage; the image selector for
     * up to nine images without its camera tile, request code 4; and the file selector, request
     * code 6. These codes must match the branches in onActivityResult.
     */
    protected void showUploadDialog() {
        final ShareDialog shareDialog = new ShareDialog(this, true);
        shareDialog.setTakePhotoEmail(new ShareDialog.MC_DialogClick() {
            @Override
            public void click(Dialog dialog, View v) { 
                // Without mounted storage the dialog stays open and only a toast is shown.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Toast.makeText(EmailReplyActivity.this, getString(R.string.toast_selectImage_no_sd), Toast.LENGTH_SHORT).show();
                }else{
                    SelectImageUtils.selectImageFromCamera(EmailReplyActivity.this);
                    shareDialog.dismiss();
                }
            }
        });
        shareDialog.setPictureEmail(new ShareDialog.MC_DialogClick() {
            @Override
            public void click(Dialog dialog, View v) {
                Intent intent = new Intent(EmailReplyActivity.this, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", false);
                intent.putExtra("max_select_count", 9);
                intent.putExtra("select_count_mode", 0);
                startActivityForResult(intent, 4);
                overridePendingTransition(R.anim.translate_from_bottom_in, R.anim.alpha_out);
                shareDialog.dismiss();
            }
        });
        shareDialog.setFileEmail(new ShareDialog.MC_DialogClick() {
            @Override
            public void click(Dialog dialog, View v) {
                shareDialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(EmailReplyActivity.this,FileSelectActivity.class);
                startActivityForResult(intent, 6);
            }
        });
        shareDialog.setCancel(new ShareDialog.MC_DialogClick() {
            @Override
            public void click(Dialog dialog, View v) {
                shareDialog.dismiss();
            }
        });
        // The dialog sits at the bottom, and after show its window attributes are written back
        // with the display width so it spans the screen.
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.show();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
        lp.width = display.getWidth(); // 设置宽度
        shareDialog.getWindow().setAttributes(lp);
    }
    
    

    /**
     * Posts the typed form for a third-party account to the send address: body, subject with both
     * prefixes removed, the three address fields trimmed, the reply or forward reference, kept
     * attachment ids and new local files. draft_id is the original's micromail_id whenever that is
     * set. The callback hides the progress the send button opened; code 0 stores the typed
     * addresses through addMemberToDb and closes with RESULT_OK.
     */
    protected void sendEmailForOther() {
        String content = aq.id(R.id.email_add_content_td).getEditText().getText().toString();
        // replace removes the prefixes wherever they occur in the subject, not only at its start.
        String subject = aq.id(R.id.email_add_title_ed).getEditText().getText().toString().replace("回复：", "").replace("转发：", "");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("content", content);
        params.put("tab", tab);
        params.put("account_id", emailBean.getAccount_id());
        if(!Utils.StringIsNull(emailBean.getMicromail_id())){
           params.put("draft_id", emailBean.getMicromail_id());
        }
        params.put("subject", subject);
        // Stored attachment ids go out only when their rows were shown, for a listed message or a
        // forward; e.g. ids 3 and 8 give file_ids "3,8".
        if (is_from_list||type.equals("2")) {
            if(fileBeans!=null&&fileBeans.size()>0){
                StringBuffer sbBuffer=new StringBuffer();
                for(int i=0;i<fileBeans.size();i++){
                    sbBuffer.append(fileBeans.get(i).getId()+",");
                }
                params.put("file_ids", sbBuffer.length()>0?sbBuffer.deleteCharAt(sbBuffer.length() - 1).toString():"");
            }
        }
        // Each local file goes under filedata_<index> with file_num the list size; blank paths are
        // skipped but still counted. With no files, file_num is "0" and an empty filedata is sent.
        if (mSelectFilePath.size() > 0) {
            params.put("file_num", "" + mSelectFilePath.size());
            for (int i = 0; i < mSelectFilePath.size(); i++) {
                if (!Utils.StringIsNull(mSelectFilePath.get(i))) {
                    File file = new File(mSelectFilePath.get(i));
                    params.put("filedata_" + i, file);
                }
            }
            params.put("imagedata", "");
        } else {
            params.put("file_num", "0");
            params.put("filedata", "");
        }
        params.put("to", email_add_send_add_et.getText().toString().trim());
        params.put("cc", email_add_copyto_ed.getText().toString().trim());
        params.put("bcc_email", email_add_secretto_ed.getText().toString().trim());
        if(!Utils.StringIsNull(emailBean.getMicromail_id())){
            params.put("draft_id", emailBean.getMicromail_id());
         }
        // Types "0" and "1" send parent_id, type "2" forward_id; both carry the original's
        // micromail_id.
        if (type.equals("0") || type.equals("1")) {
            params.put("parent_id", emailBean.getMicromail_id());
        }else if(type.equals("2")){
            params.put("forward_id", emailBean.getMicromail_id());
        }
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.WEIYOU_SEND;
        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String result, AjaxStatus status) {
                ProgressDialogUtils.hideProgress();
                System.out.println("WEIYOU_SEND:"+result);
                // A null result, as AQuery gives for a failed request, only hides the progress and
                // leaves the screen open.
                if (result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.getInt("code") != 0) {
                            ShowServiceMessage.Show(EmailReplyActivity.this, object.getInt("code") + "");
                        } else {
                            addMemberToDb();
                            Toast.makeText(EmailReplyActivity.this, R.string.operate_success,  Toast.LENGTH_SHORT).show();
                            EmailReplyActivity.this.setResult(RESULT_OK);
                            EmailReplyActivity.this.finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(EmailReplyActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }


    /**
     * Posts the chip lists for account "-1" to the send address; it requires at least one send
     * member, department or group and otherwise only shows a toast.
     */
    protected void sendEmailForMyEmail() {
        if (send_members.size() == 0&&send_departments.size()==0&&send_groups.size()==0) {
            Toast.makeText(this, R.string.toast_week_prompt_1, Toast.LENGTH_SHORT).show();
        } else {
            // Names are "@", the label and ";" per entry, ids are comma-joined, and each has its
            // last separator cut. Example: members A (id 5) and B (id 7) give send_to "@A;@B" and
            // send_to_ids "5,7". Order here is members, departments, groups, unlike the chip
            // order.
            StringBuffer sendNames = new StringBuffer();
            StringBuffer sendmemberIds = new StringBuffer();
            StringBuffer senddepartIds = new StringBuffer();
            StringBuffer sendgroupIds = new StringBuffer();
            for (Member_id_info bean : send_members) {
                sendNames.append("@" + bean.getMember_name() + ";");
                sendmemberIds.append(bean.getMember_id() + ",");
            }
            for (Department bean : send_departments) {
                sendNames.append("@" + bean.getDepartment_name() + "(" + getString(R.string.person_department) + ");");
                senddepartIds.append(bean.getDepartment_id() + ",");
            }
            for (Group bean : send_groups) {
                sendNames.append("@" + bean.getGroup_name() + "(" + getString(R.string.group) + ");");
                sendgroupIds.append(bean.getGroup_id() + ",");
            }
            
            
            StringBuffer copytoNames = new StringBuffer();
            StringBuffer copytomemberIds = new StringBuffer();
            StringBuffer copytodepartIds = new StringBuffer();
            StringBuffer copytogroupIds = new StringBuffer();
            for (Member_id_info bean : copyto_members) {
                copytoNames.append("@" + bean.getMember_name() + ";");
                copytomemberIds.append(bean.getMember_id() + ",");
            }
            for (Department bean : copyto_departments) {
                copytoNames.append("@" + bean.getDepartment_name() + "(" + getString(R.string.person_department) + ");");
                copytodepartIds.append(bean.getDepartment_id() + ",");
            }
            for (Group bean : copyto_groups) {
                copytoNames.append("@" + bean.getGroup_name() + "(" + getString(R.string.group) + ");");
                copytogroupIds.append(bean.getGroup_id() + ",");
            }
            
            StringBuffer secrettoNames = new StringBuffer();
            StringBuffer secrettomemberIds = new StringBuffer();
            StringBuffer secrettodepartIds = new StringBuffer();
            StringBuffer secrettogroupIds = new StringBuffer();
            for (Member_id_info bean : secretto_members) {
                secrettoNames.append("@" + bean.getMember_name() + ";");
                secrettomemberIds.append(bean.getMember_id() + ",");
            }
            for (Department bean : secretto_departments) {
                secrettoNames.append("@" + bean.getDepartment_name() + "(" + getString(R.string.person_department) + ");");
                secrettodepartIds.append(bean.getDepartment_id() + ",");
            }
            for (Group bean : secretto_groups) {
                secrettoNames.append("@" + bean.getGroup_name() + "(" + getString(R.string.group) + ");");
                secrettogroupIds.append(bean.getGroup_id() + ",");
            }
            
            // Body and subject are read only after the lists are turned into strings; the subject
            // loses both prefixes as in sendEmailForOther.
            String content = aq.id(R.id.email_add_content_td).getEditText().getText().toString();
            String subject = aq.id(R.id.email_add_title_ed).getEditText().getText().toString().replace("回复：", "").replace("转发：", "");
            
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("token", Login_util.getInstance().getToken(this));
            params.put("content", content);
            params.put("account_id", emailBean.getAccount_id());
            params.put("subject", subject);
            
            if (is_from_list||type.equals("2")) {
                if(fileBeans!=null&&fileBeans.size()>0){
                    StringBuffer sbBuffer=new StringBuffer();
                    for(int i=0;i<fileBeans.size();i++){
                        sbBuffer.append(fileBeans.get(i).getId()+",");
                    }
                    params.put("file_ids", sbBuffer.length()>0?sbBuffer.deleteCharAt(sbBuffer.length() - 1).toString():"");
                }
            }
            if (type.equals("0") || type.equals("1")) {
                params.put("parent_id", emailBean.getMicromail_id());
            }else if(type.equals("2")){
                params.put("forward_id", emailBean.getMicromail_id());
            }
            if(!Utils.StringIsNull(emailBean.getMicromail_id())){
                params.put("draft_id", emailBean.getMicromail_id());
             }
            params.put("tab", tab);
            // Every name and id parameter is sent even when its list is empty, as an empty string.
            params.put("send_to", sendNames.length()>0?sendNames.deleteCharAt(sendNames.length() - 1).toString():"");
            params.put("cc", copytoNames.length()>0?copytoNames.deleteCharAt(copytoNames.length() - 1).toString():"");
            params.put("bcc", secrettoNames.length()>0?secrettoNames.deleteCharAt(secrettoNames.length() - 1).toString():"");
            params.put("send_to_ids", sendmemberIds.length()>0?sendmemberIds.deleteCharAt(sendmemberIds.length() - 1).toString():"");
            params.put("cc_ids", copytomemberIds.length()>0?copytomemberIds.deleteCharAt(copytomemberIds.length() - 1).toString():"");
            params.put("bcc_ids", secrettomemberIds.length()>0?secrettomemberIds.deleteCharAt(secrettomemberIds.length() - 1).toString():"");
            params.put("send_department_ids", senddepartIds.length()>0?senddepartIds.deleteCharAt(senddepartIds.length() - 1).toString():"");
            params.put("cc_department_ids", copytodepartIds.length()>0?copytodepartIds.deleteCharAt(copytodepartIds.length() - 1).toString():"");
            params.put("bcc_department_ids", secrettodepartIds.length()>0?secrettodepartIds.deleteCharAt(secrettodepartIds.length() - 1).toString():"");
            params.put("send_group_ids", sendgroupIds.length()>0?sendgroupIds.deleteCharAt(sendgroupIds.length() - 1).toString():"");
            params.put("cc_group_ids", copytogroupIds.length()>0?copytogroupIds.deleteCharAt(copytogroupIds.length() - 1).toString():"");
            params.put("bcc_group_ids", secrettogroupIds.length()>0?secrettogroupIds.deleteCharAt(secrettogroupIds.length() - 1).toString():"");
            
            if (mSelectFilePath.size() > 0) {
                params.put("file_num", "" + mSelectFilePath.size());
                for (int i = 0; i < mSelectFilePath.size(); i++) {
                    if (!Utils.StringIsNull(mSelectFilePath.get(i))) {
                        File file = new File(mSelectFilePath.get(i));
                        params.put("filedata_" + i, file);
                    }
                }
                params.put("imagedata", "");
            } else {
                params.put("file_num", "0");
                params.put("filedata", "");
            }
            HttpHelperBean httpHelperBean = new HttpHelperBean();
            httpHelperBean.params = params;
            httpHelperBean.url = HttpAddress.WEIYOU_SEND;
            // On code 0 the screen closes with RESULT_OK; nothing is written to the SampleItem
            // table for this account, and a JSON error is only printed.
            HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
                @Override
                public void callback(String url, String result, AjaxStatus status) {
                    ProgressDialogUtils.hideProgress();
                    System.out.println("WEIYOU_SEND:"+result);
                    if (result != null) {
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.getInt("code") != 0) {
                                ShowServiceMessage.Show(EmailReplyActivity.this, object.getInt("code") + "");
                            } else {
                                Toast.makeText(EmailReplyActivity.this, R.string.operate_success,  Toast.LENGTH_SHORT).show();
                                EmailReplyActivity.this.setResult(RESULT_OK);
                                EmailReplyActivity.this.finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        
    }

    /**
     * The left button and the back key both open the leave dialog. The right button checks in turn
     * that the send field has text, that the subject has text and that the detail has loaded, then
     * opens the progress dialog and picks the sender by emailBean's account: "-1" posts the chip
     * lists, any other account the typed fields.
     */
    private void initTitle() {
        setLeftButtonListener(R.drawable.icon_finish_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        if (type.equals("0") || type.equals("1")) {
            setTitle("回复邮件");
        } else if (type.equals("2")) {
            setTitle("转发");
        }
        setRightButtonListener(R.drawable.submit_fly_write, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.StringIsNull(email_add_send_add_et.getText().toString())) {
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_week_prompt_1), Toast.LENGTH_SHORT).show();
                } else if (Utils.StringIsNull(email_add_title_ed.getText().toString())) {
                    Toast.makeText(getApplicationContext(), getString(R.string.email_title_not_null), Toast.LENGTH_SHORT).show();
                } else if (emailBean == null) {
                    Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
                } else {
                    ProgressDialogUtils.showProgress(getString(R.string.sending____),EmailReplyActivity.this);
                    // The progress dialog opened here is hidden by the chosen method's response
                    // callback.
                    if (emailBean.getAccount_id().equals("-1")) {
                        sendEmailForMyEmail();
                    } else {
                        sendEmailForOther();
                    }
                }
            }
        });
    }

    /**
     * Back opens the leave dialog instead of finishing the screen; every key, back included,
     * returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog();
        }
        return false;
    }

    /**
     * Dialog labels by position: 0 saves a draft, 1 leaves without saving, 2 only closes the
     * dialog, as showDialog handles them.
     */
    String [] backstring={"保存草稿","放弃编辑并离开","取消"};
    /**
     * Shows the leave dialog, closable by tapping outside or pressing back. Saving repeats the
     * send-field and subject checks of the send button, then picks the save method by the
     * account_id field rather than by emailBean.
     */
    private void showDialog() {
        final ListItemDialog listItemDialog = new ListItemDialog(EmailReplyActivity.this);
        listItemDialog.setNoTitle();
        listItemDialog.setCanceledOnTouchOutside(true);
        listItemDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                
                // Back closes the dialog on key down; returning false lets the dialog's own key
                // handling continue.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    listItemDialog.dismiss();
                }
                return false;
            }
        });
        
        listItemDialog.setItems(backstring, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 closes the dialog before validating, so a failed check shows a toast
                // and leaves the user on the form.
                if (position == 0) {
                    listItemDialog.dismiss();
                    if (Utils.StringIsNull(email_add_send_add_et.getText().toString())) {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_week_prompt_1), Toast.LENGTH_SHORT).show();
                    } else if (Utils.StringIsNull(email_add_title_ed.getText().toString())) {
                        Toast.makeText(getApplicationContext(), getString(R.string.email_title_not_null), Toast.LENGTH_SHORT).show();
                    } else {
                        listItemDialog.dismiss();
                        ProgressDialogUtils.showProgress(getString(R.string.saving____),EmailReplyActivity.this);
                        if (account_id.equals("-1")) {
                            saveEmailForMyEmail();
                        } else {
                            saveEmailForOther();
                        }
                    }
                } else if (position == 1) {
                    listItemDialog.dismiss();
                    EmailReplyActivity.this.finish();
                } else {
                    listItemDialog.dismiss();
                }
            }
        });
        listItemDialog.show();
    }

    /**
     * Posts the typed form to the save address. Compared with sendEmailForOther, draft_id is set
     * only when micromail_id is given and is_from_list is true, account_id comes from the intent
     * field, and the address fields are not trimmed. Code 0 stores the typed addresses through
     * addMemberToDb and closes with RESULT_OK.
     */
    private void saveEmailForOther() {
        String content = aq.id(R.id.email_add_content_td).getEditText().getText().toString();
        String subject = aq.id(R.id.email_add_title_ed).getEditText().getText().toString().replace("回复：", "").replace("转发：", "");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("content", content);
        params.put("account_id", account_id);
        params.put("tab", tab);
        // Opened from the mail view, the save carries no draft_id even though micromail_id is set.
        if(!Utils.StringIsNull(micromail_id)&&is_from_list){
           params.put("draft_id", micromail_id);
        }
        params.put("subject", subject);
        if (is_from_list||type.equals("2")) {
            if(fileBeans!=null&&fileBeans.size()>0){
                StringBuffer sbBuffer=new StringBuffer();
                for(int i=0;i<fileBeans.size();i++){
                    sbBuffer.append(fileBeans.get(i).getId()+",");
                }
                params.put("file_ids", sbBuffer.length()>0?sbBuffer.deleteCharAt(sbBuffer.length() - 1).toString():"");
            }
        }
        if (mSelectFilePath.size() > 0) {
            params.put("file_num", "" + mSelectFilePath.size());
            for (int i = 0; i < mSelectFilePath.size(); i++) {
                if (!Utils.StringIsNull(mSelectFilePath.get(i))) {
                    File file = new File(mSelectFilePath.get(i));
                    params.put("filedata_" + i, file);
                }
            }
            params.put("imagedata", "");
        } else {
            params.put("file_num", "0");
            params.put("filedata", "");
        }
        // parent_id and forward_id read emailBean, so saving needs the detail to have loaded.
        if (type.equals("0")  || type.equals("1")) {
            params.put("parent_id", emailBean.getMicromail_id());
        }else if(type.equals("2")){
            params.put("forward_id", emailBean.getMicromail_id());
        }
        params.put("to", email_add_send_add_et.getText().toString());
        params.put("cc", email_add_copyto_ed.getText().toString());
        params.put("bcc_email", email_add_secretto_ed.getText().toString());
        if(!Utils.StringIsNull(micromail_id)&&is_from_list){
           params.put("draft_id", micromail_id);
        }
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.WEIYOU_SAVE;
        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String result, AjaxStatus status) {
                ProgressDialogUtils.hideProgress();
                System.out.println("WEIYOU_SAVE:"+result);
                if (result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.getInt("code") != 0) {
                            ShowServiceMessage.Show(EmailReplyActivity.this, object.getInt("code") + "");
                        } else {
                            addMemberToDb();
                            Toast.makeText(EmailReplyActivity.this, R.string.operate_success,  Toast.LENGTH_SHORT).show();
                            EmailReplyActivity.this.setResult(RESULT_OK);
                            EmailReplyActivity.this.finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Builds the same names and member id parameters as sendEmailForMyEmail and posts them to the
     * save address, with draft_id under the same rule as saveEmailForOther; at least one send
     * member, department or group is required.
     */
    private void saveEmailForMyEmail() {
        if (send_members.size() == 0&&send_departments.size()==0&&send_groups.size()==0) {
            Toast.makeText(this, R.string.toast_week_prompt_1, Toast.LENGTH_SHORT).show();
        } else {
            StringBuffer sendNames = new StringBuffer();
            StringBuffer sendmemberIds = new StringBuffer();
            StringBuffer senddepartIds = new StringBuffer();
            StringBuffer sendgroupIds = new StringBuffer();
            for (Member_id_info bean : send_members) {
                sendNames.append("@" + bean.getMember_name() + ";");
                sendmemberIds.append(bean.getMember_id() + ",");
            }
            for (Department bean : send_departments) {
                sendNames.append("@" + bean.getDepartment_name() + "(" + getString(R.string.person_department) + ");");
                senddepartIds.append(bean.getDepartment_id() + ",");
            }
            for (Group bean : send_groups) {
                sendNames.append("@" + bean.getGroup_name() + "(" + getString(R.string.group) + ");");
                sendgroupIds.append(bean.getGroup_id() + ",");
            }
            
            
            StringBuffer copytoNames = new StringBuffer();
            StringBuffer copytomemberIds = new StringBuffer();
            StringBuffer copytodepartIds = new StringBuffer();
            StringBuffer copytogroupIds = new StringBuffer();
            for (Member_id_info bean : copyto_members) {
                copytoNames.append("@" + bean.getMember_name() + ";");
                copytomemberIds.append(bean.getMember_id() + ",");
            }
            for (Department bean : copyto_departments) {
                copytoNames.append("@" + bean.getDepartment_name() + "(" + getString(R.string.person_department) + ");");
                copytodepartIds.append(bean.getDepartment_id() + ",");
            }
            for (Group bean : copyto_groups) {
                copytoNames.append("@" + bean.getGroup_name() + "(" + getString(R.string.group) + ");");
                copytogroupIds.append(bean.getGroup_id() + ",");
            }
            
            StringBuffer secrettoNames = new StringBuffer();
            StringBuffer secrettomemberIds = new StringBuffer();
            StringBuffer secrettodepartIds = new StringBuffer();
            StringBuffer secrettogroupIds = new StringBuffer();
            for (Member_id_info bean : secretto_members) {
                secrettoNames.append("@" + bean.getMember_name() + ";");
                secrettomemberIds.append(bean.getMember_id() + ",");
            }
            for (Department bean : secretto_departments) {
                secrettoNames.append("@" + bean.getDepartment_name() + "(" + getString(R.string.person_department) + ");");
                secrettodepartIds.append(bean.getDepartment_id() + ",");
            }
            for (Group bean : secretto_groups) {
                secrettoNames.append("@" + bean.getGroup_name() + "(" + getString(R.string.group) + ");");
                secrettogroupIds.append(bean.getGroup_id() + ",");
            }
            
            String content = aq.id(R.id.email_add_content_td).getEditText().getText().toString();
            String subject = aq.id(R.id.email_add_title_ed).getEditText().getText().toString().replace("回复：", "").replace("转发：", "");

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("token", Login_util.getInstance().getToken(this));
            params.put("content", content);
            params.put("account_id", account_id);
            params.put("subject", subject);
            params.put("tab", tab);
            params.put("send_to", sendNames.length()>0?sendNames.deleteCharAt(sendNames.length() - 1).toString():"");
            params.put("cc", copytoNames.length()>0?copytoNames.deleteCharAt(copytoNames.length() - 1).toString():"");
            params.put("bcc", secrettoNames.length()>0?secrettoNames.deleteCharAt(secrettoNames.length() - 1).toString():"");
            params.put("send_to_ids", sendmemberIds.length()>0?sendmemberIds.deleteCharAt(sendmemberIds.length() - 1).toString():"");
            params.put("cc_ids", copytomemberIds.length()>0?copytomemberIds.deleteCharAt(copytomemberIds.length() - 1).toString():"");
            params.put("bcc_ids", secrettomemberIds.length()>0?secrettomemberIds.deleteCharAt(secrettomemberIds.length() - 1).toString():"");
            
            // draft_id follows the saveEmailForOther rule: set only for a listed message with a
            // micromail_id.
            if(!Utils.StringIsNull(micromail_id)&&is_from_list){
               params.put("draft_id", micromail_id);
            }
            if (is_from_list||type.equals("2")) {
                if(fileBeans!=null&&fileBeans.size()>0){
                    StringBuffer sbBuffer=new StringBuffer();
                    for(int i=0;i<fileBeans.size();i++){
                        sbBuffer.append(fileBeans.get(i).getId()+",");
                    }
                    params.put("file_ids", sbBuffer.length()>0?sbBuffer.deleteCharAt(sbBuffer.length() - 1).toString():"");
                }
            }
            if (type.equals("0")  || type.equals("1")) {
                params.put("parent_id", emailBean.getMicromail_id());
            }else if(type.equals("2")){
                params.put("forward_id", emailBean.getMicromail_id());
            }
            params.put("send_department_ids", senddepartIds.length()>0?senddepartIds.deleteCharAt(senddepartIds.length() - 1).toString():"");
            params.put("cc_department_ids", copytodepartIds.length()>0?copytodepartIds.deleteCharAt(copytodepartIds.length() - 1).toString():"");
            params.put("bcc_department_ids", secrettodepartIds.length()>0?secrettodepartIds.deleteCharAt(secrettodepartIds.length() - 1).toString():"");
            params.put("send_group_ids", sendgroupIds.length()>0?sendgroupIds.deleteCharAt(sendgroupIds.length() - 1).toString():"");
            params.put("cc_group_ids", copytogroupIds.length()>0?copytogroupIds.deleteCharAt(copytogroupIds.length() - 1).toString():"");
            params.put("bcc_group_ids", secrettogroupIds.length()>0?secrettogroupIds.deleteCharAt(secrettogroupIds.length() - 1).toString():"");
            
            
            if (mSelectFilePath.size() > 0) {
                params.put("file_num", "" + mSelectFilePath.size());
                for (int i = 0; i < mSelectFilePath.size(); i++) {
                    if (!Utils.StringIsNull(mSelectFilePath.get(i))) {
                        File file = new File(mSelectFilePath.get(i));
                        params.put("filedata_" + i, file);
                    }
                }
                params.put("imagedata", "");
            } else {
                params.put("file_num", "0");
                params.put("filedata", "");
            }
            HttpHelperBean httpHelperBean = new HttpHelperBean();
            httpHelperBean.params = params;
            httpHelperBean.url = HttpAddress.WEIYOU_SAVE;
            HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
                @Override
                public void callback(String url, String result, AjaxStatus status) {
                    ProgressDialogUtils.hideProgress();
                    System.out.println("WEIYOU_SAVE:"+result);
                    if (result != null) {
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.getInt("code") != 0) {
                                ShowServiceMessage.Show(EmailReplyActivity.this, object.getInt("code") + "");
                            } else {
                                
                                Toast.makeText(EmailReplyActivity.this, R.string.operate_success,  Toast.LENGTH_SHORT).show();
                                EmailReplyActivity.this.setResult(RESULT_OK);
                                EmailReplyActivity.this.finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Splits each of the three fields on ";" and stores every part through insertData. Example:
     * "a;b;" gives "a" and "b", since split drops trailing empty parts; an empty leading part is
     * skipped by insertData's blank check.
     */
    protected void addMemberToDb() {
        String[] sendStrings=email_add_send_add_et.getText().toString().split(";");
        for(int i=0;i<sendStrings.length;i++){
            insertData(sendStrings[i]);
        }
        String[] copyStrings=email_add_copyto_ed.getText().toString().split(";");
        for(int i=0;i<copyStrings.length;i++){
            insertData(copyStrings[i]);
        }
        String[] secretStrings=email_add_secretto_ed.getText().toString().split(";");
        for(int i=0;i<secretStrings.length;i++){
            insertData(secretStrings[i]);
        }
    }

    /**
     * Adds name to the SampleItem table unless a row with the same mReadableName exists, creating
     * the table first when it is missing. The match is exact, so "A" and "a" become two rows.
     * dbUtils must have been created by initMemberList; a DbException is printed and the name is
     * not stored.
     */
    private void insertData(String name) {
        if(!Utils.StringIsNull(name)){
            try {
                if(dbUtils.tableIsExist(SampleItem.class)){
                    // findFirst returns null when no row matches, which is the only case that
                    // inserts a new one.
                    SampleItem item= dbUtils.findFirst(Selector.from(SampleItem.class).where("mReadableName","=",name));
                    if(item==null){
                        SampleItem sampleItem=new SampleItem();
                        sampleItem.setmReadableName(name);
                        dbUtils.save(sampleItem);
                    }
                }else{
                    dbUtils.createTableIfNotExist(SampleItem.class);
                    SampleItem sampleItem=new SampleItem();
                    sampleItem.setmReadableName(name);
                    dbUtils.save(sampleItem);
                }
            } catch (DbException e) {
                e.printStackTrace();
                System.out.println("mesage:"+e.getMessage());
            }
        }
    }
}
