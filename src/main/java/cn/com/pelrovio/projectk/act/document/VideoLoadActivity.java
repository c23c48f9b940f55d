/*
 * Shows a video document's detail screen and runs its server actions: loading metadata, playing in
 * an outside video app, downloading, deleting, favoriting, sharing and opening the permission
 * list. onCreate takes the document from the intent, either a whole Document_bean or just an id
 * and a name, marks a linked IM message as read, then builds the title bar and the views. initView
 * ends with getDocumentContent(""), which replaces document_bean with the server copy, applies
 * button permissions and derives downLoadUrl and document_name. Downloads call getDocumentContent
 * in "load" mode, which refreshes the bean and hands off to downloadFile and downloadPDF;
 * downloadPDF opens ActFileDownLoad with the returned URL. Each of the four requests built here
 * posts source, token and documents_id through HttpHelpers.aqueryPostRequestEncrypt, and every
 * handler reads the one shared document_bean.
 */
package cn.com.pelrovio.projectk.act.document;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity2;
import cn.com.pelrovio.projectk.act.im.share.ShareUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.act.small_talk.ExpandId;
import cn.com.pelrovio.projectk.act.small_talk.SmallTaklUtil;
import cn.com.pelrovio.projectk.act.small_talk.shareutile.SmalltalkShareUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.customview.ShareDialog;
import cn.com.pelrovio.projectk.customview.TextDialog;
import cn.com.pelrovio.projectk.domain.Document_bean;
import cn.com.pelrovio.projectk.domain.ExpandBean;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.pubv.imageselector2.FileUtils;
import cn.com.pelrovio.projectk.util.IMChattingHelper;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoLoadActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Bottom action bar. Its buttons are used as one-shot actions: each case in the change
     * listener unchecks the group again right away.
     */
    RadioGroup document_detail_bottom_rg;
    RadioButton document_detail_bottom_share_rb;
    RadioButton document_detail_bottom_download_rb;
    RadioButton document_detail_bottom_delete_rb;
    RadioButton document_detail_bottom_permission_rb;
    AQuery aQuery;
    /**
     * The current document. It starts from the intent and is replaced whole by each successful
     * content response, so later requests and dialogs read the newest server copy.
     */
    Document_bean document_bean;
    /**
     * Title and download file name. It comes from the intent first, then from the server name, or
     * from the last URL segment when that name is empty.
     */
    String document_name;
    /**
     * Playback URL. Only the initial content load sets it, as GL_ADDRESS plus file_path, so it
     * stays null until that response arrives.
     */
    String downLoadUrl;
    LinearLayout document_detail_video_load_online_play,document_detail_video_load_play_download;
    /**
     * Confirm dialog for sending the document to a contact. It is kept in a field so the click
     * listener, the handler and closeKeyboard can dismiss it and read its note field.
     */
    private ConfirmDialog mShareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is added, so this call
        // has to stay above setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.document_detail_video_load);
        Intent intent = getIntent();
        if (intent != null) {
            // A full bean sent by a list screen is used as is. Otherwise only "document_id" and
            // "documents_name" are read.
            document_bean = (Document_bean) intent.getSerializableExtra("document_bean");
            if (null == document_bean) {
                // The new bean holds only the id. getDocumentContent needs nothing more to fetch
                // the rest, but initTitle sees no favorite value yet.
                document_bean = new Document_bean();
                document_bean.setDocuments_id(getIntent().getStringExtra("document_id"));
                document_name=getIntent().getStringExtra("documents_name");
            }else{
                document_name=document_bean.getDocuments_name();
            }
        }
        try {
            // Opened from an IM notification. The stored ImMessage is loaded by its local int id,
            // and 0 counts as no message.
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("msg_id")) {
                int msg_id = getIntent().getIntExtra("msg_id", 0);
                if (msg_id != 0) {
                    ImMessage imMessage = (ImMessage) IMDbHelper.loadDataFromDbById(IMDbHelper.getDbUtils(), ImMessage.class, msg_id);
                    // Only an unread message flips its read flag and clears the unread counter for
                    // the DOC app id. An already read one skips both.
                    if(imMessage.isRead==0){
                        IMDbHelper.updateImMessageIsRead(msg_id);
                        IMDbHelper.clearImUnReadNum(String.valueOf(AppId.DOC.getId()));//清空该未读应用消息数
                    }
                    JSONObject jsonObject = new JSONObject(imMessage.getJsonData());
                    // The server-side message id comes from the message's JSON payload and
                    // defaults to "0" when absent. It is passed to IMChattingHelper to update that
                    // message's status.
                    String message_id = jsonObject.optString("message_id", "0");
                    IMChattingHelper.updateMessageStatus(this, message_id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        aQuery = new AQuery(this);
        // Order matters: initTitle reads document_name and document_bean, which are set above, and
        // initView comes last because it starts the content request.
        initTitle();
        initView();
    }

    private void initView() {
        document_detail_bottom_rg = (RadioGroup) findViewById(R.id.document_detail_bottom_rg);
        document_detail_bottom_share_rb = (RadioButton) findViewById(R.id.document_detail_bottom_share_rb);
        document_detail_bottom_download_rb = (RadioButton) findViewById(R.id.document_detail_bottom_download_rb);
        document_detail_bottom_delete_rb = (RadioButton) findViewById(R.id.document_detail_bottom_delete_rb);
        document_detail_bottom_permission_rb = (RadioButton) findViewById(R.id.document_detail_bottom_permission_rb);
        document_detail_video_load_play_download = (LinearLayout) findViewById(R.id.document_detail_video_load_play_download);
        document_detail_video_load_online_play = (LinearLayout) findViewById(R.id.document_detail_video_load_online_play);
        
        // Both panels go to this activity's onClick: one streams the video in an outside app, the
        // other starts the download flow.
        document_detail_video_load_online_play.setOnClickListener(this);
        document_detail_video_load_play_download.setOnClickListener(this);

        document_detail_bottom_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group,final int checkedId) {
                // The radio group is used as a set of buttons. Every branch first calls check(0),
                // which unchecks the tapped button. The nested change event carries 0, which
                // matches no case, so tapping the same button again fires once more.
                switch(checkedId){
                    case R.id.document_detail_bottom_share_rb:
                        document_detail_bottom_rg.check(0);
                        showShareDialog();
                        break;
                    case R.id.document_detail_bottom_download_rb:
                        document_detail_bottom_rg.check(0);
                        // On Wi-Fi the download starts at once. On any other network a two-button
                        // dialog asks whether to go on without Wi-Fi, and only the confirm button
                        // starts it.
                        if (NetworkUtils.isWifiConnected(VideoLoadActivity.this)) {
                            getDocumentContent("load");  
                            System.out.println("download");
                        }else {
                            final TextDialog textDialog=new TextDialog(VideoLoadActivity.this, R.style.CustomDialog2,"","当前未连接WIFI，是否继续下载？",false,true,"否","是");
                            textDialog.setCancelable(true);
                            textDialog.setSureButtonListener(new DialogInterface.OnClickListener() {
                                
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    textDialog.dismiss();
                                    getDocumentContent("load");    
                                }
                            });
                            textDialog.setCancleButtonListener(new DialogInterface.OnClickListener() {
                                
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    textDialog.dismiss();
                                }
                            });
                            textDialog.show();
                        }
                        
                        break;
                    case R.id.document_detail_bottom_delete_rb:
                        document_detail_bottom_rg.check(0);
                        document_detail_bottom_rg.check(0);
                        // Deletion asks for one more tap on a one-item list. Position 0, the only
                        // item, closes the list and sends the delete request.
                        String[] folder_item={"删除"};
                        final ListItemDialog listItemDialog=new ListItemDialog(VideoLoadActivity.this);
                        listItemDialog.setNoTitle();
                        listItemDialog.setItems(folder_item, new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                              if (position==0) {
                                listItemDialog.dismiss();
                                deleteDocument();
                            }
                            }
                        });
                        listItemDialog.show();
                        break;
                    case R.id.document_detail_bottom_permission_rb:
                        document_detail_bottom_rg.check(0);
                        // The permission screen gets the bean as it stands now, which after the
                        // initial load is the server copy.
                        Intent intent=new Intent(VideoLoadActivity.this,PermissionListActivity.class);
                        intent.putExtra("document_bean", document_bean);
                        startActivity(intent);
                        break;
                }
            }
            
        });
        
        // The initial load with an empty mode string. Its callback takes the non-download branch,
        // which sets permissions, downLoadUrl and document_name.
        getDocumentContent(""); 
    }

    /**
     * Deletes the document on the server. On success the caller gets RESULT_OK with the id and
     * isRemove=true so it can drop the row, and this screen finishes.
     */
    private void deleteDocument() {
        ProgressDialogUtils.showProgress(getString(R.string.toast_meeting_prompt_18), this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("source", HttpAddress.source);
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("documents_id", document_bean.getDocuments_id());
        System.out.println(HttpAddress.DOCUMENT_DELETE_DO+":"+params.toString());
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.DOCUMENT_DELETE_DO;
        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean,
                new AjaxCallback<String>() {
                    @Override
                    public void callback(String url, String result,
                            AjaxStatus status) {
                        // The progress dialog opened above is hidden first, whatever the outcome.
                        ProgressDialogUtils.hideProgress();
                        if (status.getCode() == 200 && result != null) {
                            System.out.println(HttpAddress.DOCUMENT_DELETE_DO+":"+result);
                            try {
                                JSONObject json_result = new JSONObject(result);
                                // Only JSON code 0 counts as deleted. Any other code goes to
                                // ShowServiceMessage, and a body that isn't JSON or lacks "code"
                                // is only printed.
                                if (json_result.getInt("code") == 0) {
                                    Toast.makeText(
                                            VideoLoadActivity.this,
                                            VideoLoadActivity.this
                                                    .getString(R.string.toast_micro_chat_prompt_6),
                                            Toast.LENGTH_SHORT).show();
                                    Intent intent=new Intent();
                                    intent.putExtra("document_id",document_bean.getDocuments_id());
                                    intent.putExtra("isRemove", true);
                                    setResult(RESULT_OK,intent);
                                    finish();
                                }  else {
                                    ShowServiceMessage.Show(VideoLoadActivity.this, json_result.getInt("code")+"");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A non-200 status or a null body shows a generic toast and leaves the
                            // screen open.
                            Toast.makeText(
                                    VideoLoadActivity.this,
                                    VideoLoadActivity.this
                                            .getString(R.string.toast_person_prompt_2),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        
    }
    /**
     * Builds the bottom share sheet with four handlers: cancel, share to a contact, post to small
     * talk, and copy a link. The window is stretched to full width and pinned to the bottom before
     * show.
     */
    protected void showShareDialog(){
        final ShareDialog shareDialog=new ShareDialog(this,"0");
        shareDialog.setCancel(new ShareDialog.MC_DialogClick() {
            @Override
            public void click(Dialog v, android.view.View view) {
                shareDialog.dismiss();
            }
        });
        shareDialog.shareToBussiness(new ShareDialog.MC_DialogClick() {
            @Override
            public void click(Dialog v, android.view.View view) {
                shareDialog.dismiss();
                // The contact path continues in onActivityResult, which handles the REQUEST_SHARE
                // result carrying "to_id".
                ShareUtils.share(VideoLoadActivity.this);
            }
        });
        shareDialog.shareToBussinesses(new ShareDialog.MC_DialogClick() {
            
            @Override
            public void click(Dialog v, android.view.View view) {
                // Small-talk posting first runs the permission check in DocumentUtils. The Handler
                // is made on the UI thread during the click, so its messages arrive back on that
                // thread. what 0 posts, what 1 only closes the sheet, and any other value leaves
                // it open.
                DocumentUtils.shareDocumentForPermission(document_bean.getDocuments_id(),VideoLoadActivity.this, aQuery,new Handler(){
                    public void handleMessage(android.os.Message msg) {
                        super.handleMessage(msg);
                        if(msg.what==0){
                            shareDialog.dismiss();
                            try {
                                // Builds the small-talk attachment from four rows (name, size,
                                // uploader, type name) serialized into expand_data.
                                // Integer.valueOf on the id and Long.parseLong on file_size throw
                                // on non-numeric text. The catch then ends the share with the
                                // dialog already closed, nothing posted and an error shown.
                                ExpandBean expandBean = new ExpandBean();
                                expandBean.expand_type = ExpandId.DOC.getId();
                                expandBean.expand_id = Integer.valueOf(document_bean.getDocuments_id());
                                expandBean.expand_name = document_bean.getDocuments_name();
                                expandBean.expand_child_type = 0;
                                ArrayList<Map<String, String>> listMap=new ArrayList<Map<String,String>>();
                                SmalltalkShareUtils.getInstance(VideoLoadActivity.this).setExpandItem(listMap,"",document_bean.getDocuments_name());
                                SmalltalkShareUtils.getInstance(VideoLoadActivity.this).setExpandItem(listMap,"大小:",Utils.getFileSize(Long.parseLong(document_bean.getFile_size())));
                                SmalltalkShareUtils.getInstance(VideoLoadActivity.this).setExpandItem(listMap,"上传者:",document_bean.getMember_name());
                                SmalltalkShareUtils.getInstance(VideoLoadActivity.this).setExpandItem(listMap,"", ExpandId.DOC.getName());
                                expandBean.expand_data= ""+SmalltalkShareUtils.getInstance(VideoLoadActivity.this).setMaps(listMap);
                                SmallTaklUtil.getInstance(VideoLoadActivity.this).whetherToSmalltalk(VideoLoadActivity.this,expandBean,"cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity", 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(VideoLoadActivity.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                            }
                        }else if(msg.what==1){
                            shareDialog.dismiss();
                        }
                    }
                });
                
            }
        });
        shareDialog.shareCopy(new ShareDialog.MC_DialogClick() {
            @Override
            public void click(Dialog v, android.view.View view) {
                shareDialog.dismiss();
                // Link copying is handed to CopyURlChooseActivity with the current bean. The sheet
                // is closed first.
                Intent intent=new Intent(VideoLoadActivity.this,CopyURlChooseActivity.class);
                intent.putExtra("document_bean", document_bean);
                startActivity(intent);
            }
        });
        Window dialogWindow = shareDialog.getWindow();
        dialogWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        shareDialog.show();
    }
    
    /**
     * Fetches the document detail. load is "" for the first display and "load" for a download.
     * Both modes store the new bean and reset the favorite icon, but only the empty mode sets
     * permissions, downLoadUrl and the name, and only "load" continues into downloadFile.
     */
    private void getDocumentContent(final String load) {
        // Each branch below hides this progress dialog itself, except one: in "load" mode with
        // download_auth "0" it stays up until downloadPDF's callback hides it.
        ProgressDialogUtils.showProgress(getString(R.string.loading____), this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("source", HttpAddress.source);
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("documents_id", document_bean.getDocuments_id());
        System.out.println(HttpAddress.DOCUMENT_CONTENT+":"+params.toString());
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.DOCUMENT_CONTENT;
        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean,
                new AjaxCallback<String>() {
                    @Override
                    public void callback(String url, String result,
                            AjaxStatus status) {
                        if (status.getCode() == 200 && result != null) {
                            System.out.println(HttpAddress.DOCUMENT_CONTENT+":"+result);
                            try {
                                JSONObject json_result = new JSONObject(result);
                                if (json_result.getInt("code") == 0) {
                                    JSONObject dataJson = json_result.getJSONObject("data");
                                    // The whole bean is replaced by the Gson parse of "data", so
                                    // any field missing from the response is unset in the new
                                    // bean.
                                    document_bean = new Gson().fromJson(dataJson.toString(),Document_bean.class);
                                    // getIs_favorite is compared without a null check, so this
                                    // branch relies on the response carrying is_favorite. "0"
                                    // shows sc, and any other value shows sc_xz.
                                    if(document_bean.getIs_favorite().equals("0")){
                                        btn_title_right.setBackgroundResource(R.drawable.sc);
                                    }else{
                                        btn_title_right.setBackgroundResource(R.drawable.sc_xz);
                                    }
                                    if (load.equals("load")) {
                                        // download_auth "1000" hides progress and shows a
                                        // connection error. Every other value goes to
                                        // downloadFile, and progress is hidden first unless the
                                        // value is "0".
                                        if (document_bean.getDownload_auth().equals("1000")) {
                                            ProgressDialogUtils.hideProgress();
                                            Toast.makeText(VideoLoadActivity.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                                        }else {
                                            if (!document_bean.getDownload_auth().equals("0")) {
                                                ProgressDialogUtils.hideProgress();
                                            }
                                            downloadFile();
                                        }
                                    }else {
                                        ProgressDialogUtils.hideProgress();
                                        // Permissions are applied to the four bottom buttons only
                                        // in this first-display branch. A download refresh leaves
                                        // them as they were.
                                        DocumentUtils.judgePermission(document_bean,document_detail_bottom_download_rb,document_detail_bottom_delete_rb,document_detail_bottom_permission_rb,document_detail_bottom_share_rb);
                                        document_name = document_bean.getDocuments_name();
                                        // replaceAll takes a regex, and "\\\\" matches one
                                        // backslash, so escaped slashes are removed. Example:
                                        // file_path "files\/v\/a.mp4" becomes "files/v/a.mp4" and
                                        // is appended to GL_ADDRESS.
                                        downLoadUrl = HttpAddress.GL_ADDRESS+ document_bean.getFile_path().replaceAll("\\\\","");
                                        if (document_name==null||document_name.equals("")) {
                                            // Falls back to the last path segment. "…/v/a.mp4"
                                            // gives "a.mp4", and a URL without "/" gives the whole
                                            // string, since lastIndexOf returns -1 and -1+1 is 0.
                                            document_name =downLoadUrl.substring(downLoadUrl.lastIndexOf("/")+1);
                                        }
                                        System.out.println("fileName:"+document_name);
                                    }
                                    
                                }else if(json_result.getInt("code") == 220001){
                                    ProgressDialogUtils.hideProgress();
                                    final TextDialog textDialog1=new TextDialog(VideoLoadActivity.this,R.style.CustomDialog2,"","非常抱歉，您无权查看该文档",false,false," "," ");
                                    textDialog1.setCancelable(false);
                                    textDialog1.setShowSingleBtn(true);
                                    textDialog1.setSingleBtnStr("确定");
                                    textDialog1.setSingleBtnListener(new DialogInterface.OnClickListener() {
                                                            
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            textDialog1.cancel();
                                            finish();
                                        }
                                    });
                                    textDialog1.show();
                                } else {
                                    // Other server codes are shown by ShowServiceMessage and leave
                                    // the screen as it is.
                                    ProgressDialogUtils.hideProgress();
                                    ShowServiceMessage.Show(VideoLoadActivity.this, json_result.getInt("code")+"");
                                }
                            } catch (JSONException e) {
                                ProgressDialogUtils.hideProgress();
                                e.printStackTrace();
                            }
                        } else {
                            ProgressDialogUtils.hideProgress();
                            Toast.makeText(VideoLoadActivity.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    
    /**
     * Chooses the download step from download_auth. "0" requests the file URL, "1" does nothing,
     * and any other value shows the toast_document_prompt_2 message.
     */
    private void downloadFile(){
        String load="load";
        if (document_bean.getDownload_auth().equals("1000")) {
            getDocumentContent(load);
        }else if (document_bean.getDownload_auth().equals("0")) {
            // A null password keeps the password parameter out of the request. The progress dialog
            // from getDocumentContent is still showing here and is hidden in downloadPDF's
            // callback.
            downloadPDF(null,load);
        }else if (!document_bean.getDownload_auth().equals("1")) {
            Toast.makeText(this, getString(R.string.toast_document_prompt_2), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Asks the server for a download URL and opens ActFileDownLoad with it and document_name.
     * password is added to the parameters only when it is non-null.
     */
    public void downloadPDF(String password, String load) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("source", HttpAddress.source);
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("documents_id", document_bean.getDocuments_id());
        if (password != null) {
            params.put("password", password);
        }
        System.out.println(HttpAddress.DOCUMENT_DOWNLOAD+":"+params.toString());
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.DOCUMENT_DOWNLOAD;
        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean,
                new AjaxCallback<String>() {
                    @Override
                    public void callback(String url, String result,
                            AjaxStatus status) {
                        // Progress is hidden at the top of the callback, which also closes the
                        // dialog carried over from getDocumentContent.
                        ProgressDialogUtils.hideProgress();
                        System.out.println(HttpAddress.DOCUMENT_DOWNLOAD+":"+result);
                        if (status.getCode() == 200 && result != null) {
                            try {
                                JSONObject json_result = null;
                                try {
                                    json_result = new JSONObject(result);
                                } catch (Exception e) {
                                    Log.getStackTraceString(e);
                                    // the response may carry one leading character before the JSON
                                    json_result = new JSONObject(result.substring(1));
                                }

                                // On code 0, "data.file_url" is required. getString throws when it
                                // is missing, and the outer catch turns that into a
                                // connection-error toast.
                                if (json_result.getInt("code") == 0) {
                                    JSONObject data = json_result.getJSONObject("data");
                                    String file_url = data.getString("file_url");
                                    // An empty file_url ends here without any message.
                                    if (file_url != null && file_url.length() > 0) {
                                        Intent intent = new Intent(VideoLoadActivity.this, ActFileDownLoad.class);
                                        intent.putExtra("DownLoadUrl", data.getString("file_url"));
                                        intent.putExtra("FileName",document_name);
                                        startActivity(intent);
                                    }

                                } else {
                                    ShowServiceMessage.Show(VideoLoadActivity.this, json_result.getInt("code")+ "");
                                }
                            } catch (Exception e) {
                                Log.e("downloadPDF", Log.getStackTraceString(e));
                                Toast.makeText(VideoLoadActivity.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(VideoLoadActivity.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Toggles the favorite state. Only a 200 whose JSON code is 0 flips the
     * local is_favorite between "0" and "1" and swaps the icon, sc_xz for a favorite and sc
     * otherwise. Values other than "0" or "1" are left as they are and end with the sc icon. A
     * toast appears only when the document becomes a favorite.
     */
    public void CollectDocument() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("source", HttpAddress.source);
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("documents_id", document_bean.getDocuments_id());
        // Only the id is sent, with no target state. The local value is flipped in the callback.
        System.out.println(HttpAddress.DOCUMENT_FAOVRIT+":"+params.toString());
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.DOCUMENT_FAOVRIT;
        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean,
                new AjaxCallback<String>() {
                    @Override
                    public void callback(String url, String result,
                            AjaxStatus status) {
                        System.out.println(HttpAddress.DOCUMENT_FAOVRIT+":"+result);
                        // A non-200 status or a null body changes nothing and shows nothing.
                        if (status.getCode() == 200 && result != null) {
                            try {
                                int code = new JSONObject(result).getInt("code");
                                // Any non-zero code is reported and returns before the local flag
                                // is touched, so the icon still matches the last known server
                                // state.
                                if (code != 0) {
                                    ShowServiceMessage.Show(VideoLoadActivity.this, code + "");
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }
                            if(document_bean.getIs_favorite().equals("0")){
                                document_bean.setIs_favorite("1");
                            }else if (document_bean.getIs_favorite().equals("1")) {
                                document_bean.setIs_favorite("0");
                            }
                            
                            if(document_bean.getIs_favorite().equals("1")){
                                btn_title_right.setBackgroundResource(R.drawable.sc_xz);
                                Toast.makeText(VideoLoadActivity.this, R.string.collectioned, Toast.LENGTH_SHORT).show();
                            }else{
                                btn_title_right.setBackgroundResource(R.drawable.sc);
                            } 
                        }
                    }
                });

    }
    /**
     * Sets up the shared title bar fields from BaseActivity2. They exist only after
     * initDefaultTitle, so that call comes first.
     */
    private void initTitle() {
        super.initDefaultTitle();
        btn_title_left.setVisibility(View.VISIBLE);
        btn_title_left.setBackgroundResource(R.drawable.contact_back_img);
        btn_title_left_txt.setVisibility(View.GONE);
        iv_title_ver_line_left.setVisibility(View.GONE);
        btn_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title uses the name known at creation, which can be null when the intent carried no
        // name. getDocumentContent does not update this text later.
        txt_title.setText(document_name);
        iv_title_ver_line_right.setVisibility(View.GONE);
        btn_title_right.setVisibility(View.VISIBLE);
        // A bean built from an id alone has no favorite value yet, so the icon is left unset until
        // getDocumentContent sets it.
        if (!Utils.StringIsNull(document_bean.getIs_favorite())) {
            if (document_bean.getIs_favorite().equals("0")) {
                btn_title_right.setBackgroundResource(R.drawable.sc);
            }else {
                btn_title_right.setBackgroundResource(R.drawable.sc_xz);
            }
        }
        // The right title button toggles the favorite through CollectDocument.
        btn_title_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CollectDocument();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the two panels wired in initView.
        switch (v.getId()) {
            case R.id.document_detail_video_load_online_play:
                try {  
                    Intent intent = new Intent(Intent.ACTION_VIEW);     
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);     
                    intent.putExtra("oneshot", 0);  
                    intent.putExtra("configchange", 0); 
                    // downLoadUrl is null until the initial content load succeeds. Any exception
                    // while building or starting the intent, including a missing player app, goes
                    // to the catch and its dialog.
                    Uri uri = Uri.parse(downLoadUrl);
                    intent.setDataAndType(uri, "video/*");
                    startActivity(intent);
                } catch (Exception e) { 
                    e.printStackTrace(); 
                    ShowServiceMessage.cannotShowDialog(this, getResources().getString(R.string.document_cannot_open));
                }  

                break;
            case R.id.document_detail_video_load_play_download:
                // Same Wi-Fi check and confirm dialog as the bottom download button. Without Wi-Fi
                // the download starts only after the confirm button.
                if (NetworkUtils.isWifiConnected(VideoLoadActivity.this)) {
                    getDocumentContent("load");  
                    System.out.println("download");
                }else {
                    final TextDialog textDialog=new TextDialog(VideoLoadActivity.this, R.style.CustomDialog2,"","当前未连接WIFI，是否继续下载？",false,true,"否","是");
                    textDialog.setCancelable(true);
                    textDialog.setSureButtonListener(new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            textDialog.dismiss();
                            getDocumentContent("load");    
                        }
                    });
                    textDialog.setCancleButtonListener(new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            textDialog.dismiss();
                        }
                    });
                    textDialog.show();
                }
                
                break;
        }
    }
    /**
     * Only RESULT_OK with request code REQUEST_SHARE is handled. A non-empty "to_id" opens a confirm
     * dialog for sending the document to that contact with an optional note.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ShareUtils.REQUEST_SHARE:
                    // "to_id" is the chosen contact from the share flow. A null or empty value
                    // skips the dialog.
                    final String toId=data.getStringExtra("to_id");
                    if (toId != null && !toId.equals("")) {
                        // The confirm dialog uses dialog_share_document. The click listener sends
                        // the share, and the create-view listener fills in the name, size and
                        // uploader lines.
                        mShareDialog = ConfirmDialog.newInstance(R.layout.dialog_share_document, new View.OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                                // The keyboard is closed before any click in the dialog is
                                // handled, so it never stays open over the next screen.
                                closeKeyboard();
                                switch(v.getId()){
                                case R.id.btn_confirm:
                                    // The same permission check as the small-talk path. Only what
                                    // 0 builds and sends the message, what 1 only closes the
                                    // dialog.
                                    DocumentUtils.shareDocumentForPermission(document_bean.getDocuments_id(),VideoLoadActivity.this, aQuery,new Handler(){
                                        public void handleMessage(android.os.Message msg) {
                                            super.handleMessage(msg);
                                            if(msg.what==0){
                                                mShareDialog.dismiss();
                                                try{
                                                    EditText editText = (EditText)mShareDialog.getContentView().findViewById(R.id.edit_content);
                                                  //向联系人分享文档
                                                    JSONObject appJsonObject = new JSONObject();
                                                    // The message body is JSON with app_id set to the
                                                    // DOC app id and type_id 1. The nested message
                                                    // object holds the uploader name, id, name, size and
                                                    // folder flag.
                                                    appJsonObject.put("app_id", AppId.DOC.getId());
                                                    appJsonObject.put("type_id", 1);
                                                    // The uploader name comes from the local member
                                                    // table, looked up by the document's member_id.
                                                    Member_id_info member=IMDbHelper.loadMemberById(document_bean.getMember_id());
                                                    JSONObject messageJsonObject = new JSONObject();
                                                    messageJsonObject.put("member_name", member.member_name);
                                                    messageJsonObject.put("documents_id", document_bean.getDocuments_id());
                                                    messageJsonObject.put("documents_name", document_bean.getDocuments_name());
                                                    messageJsonObject.put("size", document_bean.getFile_size());
                                                    messageJsonObject.put("is_folder", document_bean.getIs_folder());
                                                    appJsonObject.put("message", messageJsonObject);
                                                    // The summary text is chosen by file suffix:
                                                    // documents, music, video and images each get their
                                                    // own phrase, and the document phrase is the
                                                    // default. endsWith is case-sensitive, so "clip.mp4"
                                                    // gets the video phrase but "CLIP.MP4" falls to the
                                                    // default.
                                                    String shareTitle ="分享了一个文档";
                                                    String documentName=document_bean.getDocuments_name();
                                                    if (documentName.endsWith("wps")||documentName.endsWith("txt")||
                                                            documentName.endsWith("doc")||documentName.endsWith("docx")||documentName.endsWith("pptx")
                                                            ||documentName.endsWith("ppt")||documentName.endsWith("xls")||documentName.endsWith("xlsx")
                                                            ||documentName.endsWith("pdf")) {
                                                        shareTitle="分享了一个文档";
                                                    }else if (documentName.endsWith("mp3")||documentName.endsWith("wma")||
                                                            documentName.endsWith("wav")||documentName.endsWith("ape")) {
                                                        shareTitle="分享了一个音乐文件";
                                                    }else if (documentName.endsWith("mp4")||documentName.endsWith("3gp")||documentName.endsWith("avi")||
                                                            documentName.endsWith("flv")||
                                                            documentName.endsWith("rmvb")) {
                                                        shareTitle="分享了一个视频文件";
                                                    }else if (documentName.endsWith("jpg")||documentName.endsWith("jpeg")||documentName.endsWith("png")||
                                                            documentName.endsWith("gif")||
                                                            documentName.endsWith("bmp")) {
                                                        shareTitle="分享了一张图片";
                                                    }
                                                    // Sent as sender's name plus the summary phrase,
                                                    // together with the note typed into edit_content.
                                                    ShareUtils.sendShareContent(toId,appJsonObject.toString(),GlobalVar.UserInfo.member_name + shareTitle,editText.getText().toString());
                                                  Toast.makeText(VideoLoadActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                                                }catch (Exception e) {
                                                }
                                            }else if(msg.what==1){
                                                mShareDialog.dismiss();
                                            }
                                        }
                                    });
                                    break;
                                default:
                                    break;
                                }
                            }
                            private void closeKeyboard() {
                                EditText editText = (EditText)mShareDialog.getContentView().findViewById(R.id.edit_content);
                                InputMethodUtils.closeInputMethod(VideoLoadActivity.this, editText);
                            }
                        }, new ConfirmDialog.OnCreateViewListener() {
                            
                            @Override
                            public void onCreateViewFinish(View contentView) {
                                // Fills the dialog once its view exists: the title shows the
                                // document name, and the body is HTML with grey labels.
                                TextView txtTitle = (TextView)contentView.findViewById(R.id.txt_primary);
                                TextView txtContent = (TextView)contentView.findViewById(R.id.txt_content);
                               txtTitle.setText(document_bean.getDocuments_name());
                                StringBuilder contentSB = new StringBuilder();
                                contentSB.append("<font color='#818181'>大小:&nbsp;&nbsp;</font>");
                               // file_size is parsed as a long before the try, so a non-numeric
                               // size is not caught by the DbException handler below.
                               contentSB.append(FileUtils.getFileSizeConversionString(Long.parseLong(document_bean.getFile_size())));
                               try{
                                contentSB.append("<br>");
                                Member_id_info member=IMDbHelper.loadMemberById(document_bean.getMember_id());
                                contentSB.append("<font color='#818181'>上传者:&nbsp;&nbsp;</font>");
                                   contentSB.append(member.member_name);
                               }catch (DbException e) {
                                e.printStackTrace();
                            }
                                txtContent.setText(Html.fromHtml(contentSB.toString()));
                            }
                        });
                        
                        // Shown through the support fragment manager under the tag
                        // "send_colleague".
                        mShareDialog.show(getSupportFragmentManager(), "send_colleague");
                    }
                    break;
            }
        }
    }
}
