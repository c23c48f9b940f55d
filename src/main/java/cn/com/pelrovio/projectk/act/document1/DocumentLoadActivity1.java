/*
 * Shows one document. On opening it asks the server for the document's details by id, redraws the
 * title and favorite button from the reply, and sets up the bottom share, download, delete and
 * permission buttons. A background thread then streams the file into a local download folder and
 * reports progress on a seek bar. When the bar reaches 100, the listener opens a PDF viewer or a
 * preview screen and closes this one. The fields document_bean, document_name and downLoadUrl are
 * filled by getDocumentContent and then read by downLoadDoc and seeDocumentContent, so those two
 * must run after a successful details request. The bottom buttons start the share, download and
 * delete requests, and onActivityResult sends a share message to a chosen colleague.
 */
package cn.com.pelrovio.projectk.act.document1;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity2;
import cn.com.pelrovio.projectk.act.document.ActFileDownLoad;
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
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.pubv.imageselector2.FileUtils;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ScardFold_Util;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.example.androidwidgetlibrary.dialog.M_Dialog;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文档加载页面
 */
public class DocumentLoadActivity1 extends BaseActivity2 implements View.OnClickListener {

    /**
     * The document being shown. It first comes from the intent, either as a full bean or as a bean
     * that holds only an id. Each successful details reply replaces it with the parsed server
     * data. Every request in this class reads its id, so it must be set before any request starts.
     */
    Document_bean document_bean;
    // 在线打开按钮
    Button play_document_bt;
    /**
     * The container around the open button. It becomes visible only when the progress bar reaches
     * 100.
     */
    LinearLayout documnet_detail_play_ll;
    RadioButton document_detail_bottom_share_rb;
    RadioButton document_detail_bottom_download_rb;
    RadioButton document_detail_bottom_delete_rb;
    RadioButton document_detail_bottom_permission_rb;
    /**
     * The name shown in the title and used to build the local file name. It starts from the
     * intent. getDocumentContent later overwrites it with the server's name or, if that is empty,
     * with the last segment of the download URL.
     */
    String document_name;
    /**
     * Holds the progressround animation while the document loads. The animation starts in initView
     * when a network is present and stops when the progress reaches 100.
     */
    ImageView document_detail_loading_icon_iv;
    /**
     * Type icon for the document. setIcons picks its image from the name's extension.
     */
    ImageView document_detail_load_icon_iv;
    /**
     * Clicking this view hides document_detail_load_layout, the install-prompt area.
     */
    ImageView pub_wps_download_undisplay;
    /**
     * Used only as a progress display, from 0 to 100. Its change listener turns the value 100 into
     * opening the document.
     */
    SeekBar document_detail_load_sb;
    /**
     * The radio buttons act as one-shot commands. Each handler unchecks itself so the same button
     * can fire again.
     */
    RadioGroup document_detail_bottom_rg;
    TextView loading_txt_tv;
    RelativeLayout document_detail_load_rl;
    LinearLayout document_detail_load_layout;
    TextView document_detail_load_name_tv;

    /**
     * The loading animation taken from document_detail_loading_icon_iv. It is assigned only after
     * setImageResource has put the animation list into the view.
     */
    AnimationDrawable animationDrawable;
    /**
     * Shared AQuery. The download thread's UI runnables use it to write downloaded_txt_size, and
     * both share flows pass it to DocumentUtils1.
     */
    AQuery aQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // A serialized "document_bean" extra wins. Without it, a bean is built that holds only the
        // "document_id" extra, and the name comes from "documents_name". Type, favorite flag, file
        // path and size stay unset until the details reply fills them.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.document_detail_load_act);
        Intent intent = getIntent();
        if (intent != null)
        {
            document_bean = (Document_bean) intent.getSerializableExtra("document_bean");
            if (document_bean == null)
            {
                document_bean = new Document_bean();
                document_bean.setDocuments_id(getIntent().getStringExtra("document_id"));
                document_name = getIntent().getStringExtra("documents_name");
            }
            else
            {
                document_name = document_bean.getDocuments_name();
            }
        }

        // Passes the document app id to IMDbHelper.clearImUnReadNum. Any exception is only
        // printed, so the screen still opens.
        try
        {
            IMDbHelper.clearImUnReadNum(String.valueOf(AppId.DOC.getId()));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The AQuery is created before initView, because initView may already start the details
        // request. The download thread later reports progress through aQuery.
        aQuery = new AQuery(this);
        // initTitle reads document_bean's favorite flag, so it must run after the bean is resolved
        // above. getDocumentContent calls it again with the server's data.
        initTitle();
        initView();
        initListener();
    }

    private void initListener()
    {
        // 文档操作事件
        document_detail_bottom_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {

            @SuppressWarnings("deprecation")
            @Override
            public void onCheckedChanged(RadioGroup arg0, int checkedId)
            {
                switch (checkedId)
                {

                    case R.id.document_detail_bottom_share_rb:
                        document_detail_bottom_rg.check(0);
                        showShareDialog();

                        break;
                    case R.id.document_detail_bottom_download_rb:
                        document_detail_bottom_rg.check(0);

                        // On Wi-Fi the download starts at once. Otherwise a dialog asks whether to
                        // continue without Wi-Fi. Only its "是" (yes) button calls
                        // getDocumentContent("load"), and "否" (no) just closes it.
                        if (NetworkUtils.isWifiConnected(DocumentLoadActivity1.this))
                        {
                            // The "load" mode fetches the details again and then goes to
                            // downloadFile instead of the local streaming.
                            getDocumentContent("load");
                            System.out.println("download");
                        }
                        else
                        {

                            final TextDialog textDialog = new TextDialog(DocumentLoadActivity1.this, R.style.CustomDialog2, "", "当前未连接WIFI，是否继续下载？", false, true,
                                    "否", "是");
                            textDialog.setCancelable(true);
                            textDialog.setSureButtonListener(new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    textDialog.dismiss();

                                    getDocumentContent("load");
                                }
                            });
                            textDialog.setCancleButtonListener(new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {

                                    textDialog.dismiss();
                                }
                            });
                            textDialog.show();
                        }
                        break;
                    case R.id.document_detail_bottom_delete_rb:
                        document_detail_bottom_rg.check(0);
                        document_detail_bottom_rg.check(0);

                        // The list has a single item, "删除" (delete). Picking position 0 closes the
                        // list and sends the delete request at once, with no further confirmation.
                        String deleteStrings[] = new String[]
                        { "删除" };
                        final ListItemDialog listItemDialog = new ListItemDialog(DocumentLoadActivity1.this);
                        listItemDialog.setNoTitle();
                        listItemDialog.setItems(deleteStrings, new AdapterView.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
                            {
                                switch (position)
                                {
                                    case 0:
                                        listItemDialog.dismiss();
                                        deleteDocument();

                                        break;

                                    default:
                                        break;
                                }
                            }
                        });
                        listItemDialog.show();

                        break;

                    default:
                        break;
                }
            }
        });
    }

    private void initView()
    {
        play_document_bt = (Button) findViewById(R.id.play_document_bt);
        documnet_detail_play_ll = (LinearLayout) findViewById(R.id.documnet_detail_play_ll);
        document_detail_bottom_share_rb = (RadioButton) findViewById(R.id.document_detail_bottom_share_rb);
        document_detail_bottom_download_rb = (RadioButton) findViewById(R.id.document_detail_bottom_download_rb);
        document_detail_bottom_delete_rb = (RadioButton) findViewById(R.id.document_detail_bottom_delete_rb);
        document_detail_bottom_permission_rb = (RadioButton) findViewById(R.id.document_detail_bottom_permission_rb);

        document_detail_loading_icon_iv = (ImageView) findViewById(R.id.document_detail_loading_icon_iv);
        document_detail_load_icon_iv = (ImageView) findViewById(R.id.document_detail_load_icon_iv);
        pub_wps_download_undisplay = (ImageView) findViewById(R.id.pub_wps_download_undisplay);
        document_detail_load_sb = (SeekBar) findViewById(R.id.document_detail_load_sb);
        document_detail_bottom_rg = (RadioGroup) findViewById(R.id.document_detail_bottom_rg);
        loading_txt_tv = (TextView) findViewById(R.id.loading_txt_tv);

        document_detail_load_rl = (RelativeLayout) findViewById(R.id.document_detail_load_rl);
        document_detail_load_layout = (LinearLayout) findViewById(R.id.document_detail_load_layout);
        document_detail_load_name_tv = (TextView) findViewById(R.id.document_detail_load_name_tv);

        // setOnClickListener on the next lines makes the icon clickable again. onClick has no case
        // for this icon's id, so its click reaches the default branch.
        document_detail_load_icon_iv.setClickable(false);
        // Shows the name from the intent before the server replies. initTitle and the details
        // reply may replace it.
        document_detail_load_name_tv.setText(document_name);
        document_detail_load_icon_iv.setOnClickListener(this);
        pub_wps_download_undisplay.setOnClickListener(this);
        play_document_bt.setOnClickListener(this);
        document_detail_load_layout.setOnClickListener(this);

        // The loading animation and the details request run only when a network is present.
        // Offline, a toast appears and nothing in this class retries the request.
        if (NetworkUtils.isNetworkConnected(DocumentLoadActivity1.this))
        {
            document_detail_loading_icon_iv.setImageResource(R.drawable.progressround);
            animationDrawable = (AnimationDrawable) document_detail_loading_icon_iv.getDrawable();
            animationDrawable.start();
            // An empty mode means: fetch the details, then stream the file in the background for
            // viewing.
            getDocumentContent("");
        }
        else
        {
            Toast.makeText(DocumentLoadActivity1.this, getString(R.string.toast_net_error), Toast.LENGTH_SHORT).show();
        }
        // This listener is where the download thread hands over to opening the file. downLoadDoc
        // sets the progress through runOnUiThread, so this callback runs on the main thread.
        document_detail_load_sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {

            @Override
            public void onStopTrackingTouch(SeekBar arg0)
            {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0)
            {
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int progress, boolean arg2)
            {
                // 下载完成后打开文档
                if (progress == 100)
                {
                    animationDrawable = (AnimationDrawable) document_detail_loading_icon_iv.getDrawable();
                    animationDrawable.stop();
                    document_detail_load_sb.setVisibility(View.GONE);
                    documnet_detail_play_ll.setVisibility(View.VISIBLE);
                    document_detail_load_rl.setVisibility(View.GONE);
                    // seeDocumentContent starts the viewer and finishes this activity, so the play
                    // layout shown just above is visible only briefly.
                    seeDocumentContent();
                }
            }
        });
    }

    /**
     * Matching is by suffix and is case-sensitive. For example, "plan.docx" gets load_doc, while
     * "PLAN.DOCX", or a name with no listed suffix, keeps whatever icon the layout gave. The
     * suffix has no dot, so a name such as "mydoc" also matches "doc".
     */
    private void setIcons(String fileName)
    {

        if (fileName.endsWith("xlsx") || fileName.endsWith("xls"))
        {
            document_detail_load_icon_iv.setImageResource(R.drawable.load_xls);
        }
        else if (fileName.endsWith("txt"))
        {
            document_detail_load_icon_iv.setImageResource(R.drawable.load_txt);
        }
        else if (fileName.endsWith("docx") || fileName.endsWith("doc"))
        {
            document_detail_load_icon_iv.setImageResource(R.drawable.load_doc);
        }
        else if (fileName.endsWith("pptx") || fileName.endsWith("ppt"))
        {
            document_detail_load_icon_iv.setImageResource(R.drawable.load_ppt);
        }
        else if (fileName.endsWith("pdf"))
        {
            document_detail_load_icon_iv.setImageResource(R.drawable.load_pdf);
        }
    }

    /**
     * 删除文档
     */
    private void deleteDocument()
    {
        // The progress dialog is closed first in the callback, whatever the outcome.
        ProgressDialogUtils.showProgress(getString(R.string.toast_meeting_prompt_18), DocumentLoadActivity1.this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("source", HttpAddress.source);
        params.put("token", Login_util.getInstance().getToken(DocumentLoadActivity1.this));
        params.put("documents_id", document_bean.getDocuments_id());
        System.out.println(HttpAddress.DOCUMENT_DELETE_DO1 + ":" + document_bean.getDocuments_id());

        HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.DOCUMENT_DELETE_DO1;
        HttpHelpers.aqueryPostRequestEncrypt(DocumentLoadActivity1.this, httpHelperBean, new AjaxCallback<String>()
        {

            @Override
            public void callback(String url, String result, AjaxStatus status)
            {
                ProgressDialogUtils.hideProgress();
                if (status.getCode() == 200 && result != null)
                {
                    System.out.println(HttpAddress.DOCUMENT_DELETE_DO1 + ":" + result);
                    try
                    {
                        JSONObject json_result = new JSONObject(result);

                        // Code 0 in the reply body means success. Any other code is passed as a
                        // string to ShowServiceMessage and the screen stays open.
                        if (json_result.getInt("code") != 0)
                        {
                            ShowServiceMessage.Show(DocumentLoadActivity1.this, json_result.getInt("code") + "");
                        }
                        else
                        {
                            Toast.makeText(DocumentLoadActivity1.this, getString(R.string.toast_micro_chat_prompt_6), Toast.LENGTH_SHORT).show();
                            // On success the activity returns RESULT_OK with the document id and
                            // isRemove=true to the screen that started it, then closes.
                            Intent intent = new Intent();
                            intent.putExtra("document_id", document_bean.getDocuments_id());
                            intent.putExtra("isRemove", true);
                            setResult(RESULT_OK, intent);
                            finish();

                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        Toast.makeText(DocumentLoadActivity1.this, getString(R.string.toast_person_prompt_2), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    // A non-200 status or a null body gets the same generic toast as an unreadable
                    // JSON reply.
                    Toast.makeText(DocumentLoadActivity1.this, getString(R.string.toast_person_prompt_2), Toast.LENGTH_SHORT).show();
                }

            }

        });
    }

    protected void showShareDialog()
    {
        // The dialog offers four actions: cancel, ShareUtils.share, sharing as a small-talk card
        // after a permission check, and copying a link through CopyURlChooseActivity1.
        final ShareDialog shareDialog = new ShareDialog(this, "0");
        shareDialog.setCancel(new ShareDialog.MC_DialogClick()
        {

            @Override
            public void click(Dialog dialog, View v)
            {
                shareDialog.dismiss();

            }
        });
        shareDialog.shareToBussiness(new ShareDialog.MC_DialogClick()
        {

            @Override
            public void click(Dialog dialog, View v)
            {

                shareDialog.dismiss();
                ShareUtils.share(DocumentLoadActivity1.this);

            }
        });
        shareDialog.shareToBussinesses(new ShareDialog.MC_DialogClick()
        {

            @Override
            public void click(Dialog dialog, View v)
            {

                // DocumentUtils1 checks share permission and answers through this Handler. what 0
                // closes the dialog and builds the card, what 1 only closes the dialog, and any
                // other value leaves the dialog open.
                DocumentUtils1.shareDocumentForPermission(document_bean.getDocuments_id(), DocumentLoadActivity1.this, aQuery, new Handler()
                {
                    @Override
                    public void handleMessage(Message msg)
                    {
                        super.handleMessage(msg);
                        if (msg.what == 0)
                        {
                            shareDialog.dismiss();
                            try
                            {
                                // The card has type DOC, the numeric document id and child type 0.
                                // Its data is made of four label/value rows: the name, the size
                                // (formatted by Utils.getFileSize), the uploader, and the DOC app
                                // name.
                                ExpandBean expandBean = new ExpandBean();
                                expandBean.expand_type = ExpandId.DOC.getId();
                                // Integer.valueOf throws on a non-numeric id. That error, and any
                                // other in this block, ends the share with a failure message after
                                // the dialog has already closed.
                                expandBean.expand_id = Integer.valueOf(document_bean.getDocuments_id());
                                expandBean.expand_name = document_bean.getDocuments_name();
                                expandBean.expand_child_type = 0;
                                ArrayList<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
                                SmalltalkShareUtils.getInstance(DocumentLoadActivity1.this).setExpandItem(listMap, "", document_bean.getDocuments_name());
                                // Long.parseLong throws on an empty or non-numeric file_size. Like
                                // the id parse above, this ends in the "分享失败" (share failed)
                                // toast.
                                SmalltalkShareUtils.getInstance(DocumentLoadActivity1.this).setExpandItem(listMap, "大小:",
                                        Utils.getFileSize(Long.parseLong(document_bean.getFile_size())));
                                SmalltalkShareUtils.getInstance(DocumentLoadActivity1.this).setExpandItem(listMap, "上传者:", document_bean.getMember_name());
                                SmalltalkShareUtils.getInstance(DocumentLoadActivity1.this).setExpandItem(listMap, "", ExpandId.DOC.getName());
                                expandBean.expand_data = "" + SmalltalkShareUtils.getInstance(DocumentLoadActivity1.this).setMaps(listMap);
                                // The target activity is passed by its class name as a string, so
                                // renaming that class also needs this literal changed.
                                SmallTaklUtil.getInstance(DocumentLoadActivity1.this).whetherToSmalltalk(DocumentLoadActivity1.this, expandBean,
                                        "cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity", 0);
                            }
                            catch (Exception e)
                            {
                                Toast.makeText(DocumentLoadActivity1.this, "分享失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else if (msg.what == 1)
                        {

                            shareDialog.dismiss();
                        }
                    }
                });
            }
        });

        shareDialog.shareCopy(new ShareDialog.MC_DialogClick()
        {

            @Override
            public void click(Dialog dialog, View v)
            {
                // The copy action closes the dialog and passes the whole bean to
                // CopyURlChooseActivity1.
                shareDialog.dismiss();
                Intent intent = new Intent(DocumentLoadActivity1.this, CopyURlChooseActivity1.class);
                intent.putExtra("document_bean", document_bean);
                startActivity(intent);
            }
        });

        // Only type "0" shows the copy-link row. Types "1", "4" and "5" make it INVISIBLE, which
        // keeps its space in the layout. Any other type leaves the dialog's own default
        // visibility.
        if (document_bean.getType().equals("0"))
        {
            shareDialog.share_dialog_copy_ll.setVisibility(View.VISIBLE);
        }
        else if (document_bean.getType().equals("1"))
        {
            shareDialog.share_dialog_copy_ll.setVisibility(View.INVISIBLE);
        }
        else if (document_bean.getType().equals("4"))
        {
            shareDialog.share_dialog_copy_ll.setVisibility(View.INVISIBLE);
        }
        else if (document_bean.getType().equals("5"))
        {
            shareDialog.share_dialog_copy_ll.setVisibility(View.INVISIBLE);
        }
        Window dialogWindow = shareDialog.getWindow();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the full width, fits
        // its content height, and sits at the bottom of the screen.
        dialogWindow.setLayout(-1, -2);
        dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        shareDialog.show();
    }

    private void getDocumentContent(final String load)
    {
        // The progress dialog shown here is closed in every branch of the callback except where
        // downloadFile takes over. That path closes it in downloadFile or in the downloadPDF
        // callback.
        ProgressDialogUtils.showProgress(getString(R.string.loading____), DocumentLoadActivity1.this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("source", HttpAddress.source);
        params.put("token", Login_util.getInstance().getToken(DocumentLoadActivity1.this));
        params.put("documents_id", document_bean.getDocuments_id());
        System.out.println(HttpAddress.DOCUMENT_CONTENT1 + ":" + document_bean.getDocuments_id());

        HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.DOCUMENT_CONTENT1;
        HttpHelpers.aqueryPostRequestEncrypt(DocumentLoadActivity1.this, httpHelperBean, new AjaxCallback<String>()
        {

            @Override
            public void callback(String url, String result, AjaxStatus status)
            {
                if (status.getCode() == 200 && result != null)
                {
                    System.out.println(HttpAddress.DOCUMENT_CONTENT1 + ":" + result);
                    Log.i("getDocumentContent", result);

                    try
                    {
                        JSONObject json_result = new JSONObject(result);
                        if (json_result.getInt("code") != 0)
                        {
                            ProgressDialogUtils.hideProgress();
                            // Code 220001 shows a dialog saying the user may not view this
                            // document. The dialog cannot be cancelled, and its single "确定" (OK)
                            // button closes this screen.
                            if (json_result.getInt("code") == 220001)
                            {
                                final TextDialog textDialog1 = new TextDialog(DocumentLoadActivity1.this, R.style.CustomDialog2, "", "非常抱歉，您无权查看该文档",
                                        false, false, " ", " ");
                                textDialog1.setCancelable(false);
                                textDialog1.setShowSingleBtn(true);
                                textDialog1.setSingleBtnStr("确定");
                                textDialog1.setSingleBtnListener(new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1)
                                    {
                                        textDialog1.cancel();
                                        DocumentLoadActivity1.this.finish();
                                    }
                                });
                                textDialog1.show();

                            }
                            else
                            {
                                ShowServiceMessage.Show(DocumentLoadActivity1.this, json_result.getInt("code") + "");
                            }
                        }
                        else
                        {

                            JSONObject dataJson = json_result.getJSONObject("data");
                            // The whole bean is replaced by Gson's parse. A field the server omits
                            // becomes null or its default, even if the intent had supplied it.
                            document_bean = new Gson().fromJson(dataJson.toString(), Document_bean.class);
                            initTitle();
                            // Type "0" hides the favorite button. For other types, is_favorite "0"
                            // shows sc and any other value shows sc_xz.
                            if (document_bean.getType().equals("0"))
                            {
                                btn_title_right.setVisibility(View.INVISIBLE);
                            }
                            else
                            {

                                if (document_bean.getIs_favorite().equals("0"))
                                {
                                    btn_title_right.setBackgroundResource(R.drawable.sc);
                                }
                                else
                                {
                                    btn_title_right.setBackgroundResource(R.drawable.sc_xz);
                                }
                            }
                            if (load.equals("load"))
                            {
                                // In "load" mode a download_auth of "1000" stops here with a
                                // toast. So downloadFile is reached from this path only with other
                                // values.
                                if (document_bean.getDownload_auth().equals("1000"))
                                {
                                    ProgressDialogUtils.hideProgress();
                                    Toast.makeText(DocumentLoadActivity1.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    downloadFile();
                                }
                            }
                            else
                            {
                                // 获取文档信息之后判断权限
                                ProgressDialogUtils.hideProgress();
                                // Passes the freshly parsed bean and the four bottom buttons to
                                // DocumentUtils1.judgePermission, after the progress dialog is
                                // closed.
                                DocumentUtils1.judgePermission(document_bean, document_detail_bottom_download_rb, document_detail_bottom_delete_rb,
                                        document_detail_bottom_permission_rb, document_detail_bottom_share_rb);

                                document_name = document_bean.getDocuments_name();
                                // The server path is appended to GL_ADDRESS with every backslash
                                // removed, because the regex "\\\\" matches one backslash. For
                                // example, a file_path of "\/upload\/a.pdf" becomes
                                // "/upload/a.pdf".
                                downLoadUrl = HttpAddress.GL_ADDRESS + document_bean.getFile_path().replaceAll("\\\\", "");

                                if (document_name == null || document_name.equals(""))
                                {
                                    // Fallback name: for a URL ending "/upload/a.pdf", everything
                                    // after the last slash gives "a.pdf".
                                    document_name = downLoadUrl.substring(downLoadUrl.lastIndexOf("/") + 1);
                                }
                                System.out.println("fileName:" + document_name);

                                // The icon follows the document name, while the viewer choice in
                                // seeDocumentContent follows the URL.
                                setIcons(document_name);
                                // Network and file I/O block, so downLoadDoc runs on a new thread.
                                // All of its view updates go through runOnUiThread.
                                new Thread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        downLoadDoc();
                                    }
                                }).start();
                            }
                        }
                    }
                    catch (JSONException e)
                    {
                        // A missing "code", "data" or type field, or an unparsable body, closes
                        // the progress dialog and shows the connection-error toast.
                        e.printStackTrace();
                        ProgressDialogUtils.hideProgress();
                        Toast.makeText(DocumentLoadActivity1.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    ProgressDialogUtils.hideProgress();
                    Toast.makeText(DocumentLoadActivity1.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                }

            }

        });
    }

    private void downloadFile()
    {
        // 下载文档
        String load = "load";
        // Only "0" starts the download request, and it sends no password. "1" only closes the
        // progress dialog, and any value other than these three shows a toast.
        if (document_bean.getDownload_auth().equals("1000"))
        {
            // Repeats the details request in "load" mode, which calls this method again with the
            // fresh bean.
            getDocumentContent(load);
        }
        else if (document_bean.getDownload_auth().equals("0"))
        {
            downloadPDF(null, load);
        }
        else if (document_bean.getDownload_auth().equals("1"))
        {
            ProgressDialogUtils.hideProgress();
        }
        else
        {
            ProgressDialogUtils.hideProgress();
            Toast.makeText(DocumentLoadActivity1.this, getString(R.string.toast_document_prompt_2), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * 下载文档
     *
     * @param pwd
     *            password
     */
    public void downloadPDF(String pwd, final String isload)
    {
        // Sends the id, and the password only when one is given, to the download endpoint. The
        // reply's file_url is handed to ActFileDownLoad, which does the actual transfer.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("source", HttpAddress.source);
        params.put("token", Login_util.getInstance().getToken(DocumentLoadActivity1.this));
        params.put("documents_id", document_bean.getDocuments_id());
        if (pwd != null)
            params.put("password", pwd);
        System.out.println(HttpAddress.DOCUMENT_DOWNLOAD1 + ":" + document_bean.getDocuments_id());

        HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.DOCUMENT_DOWNLOAD1;

        // 请求网络
        HttpHelpers.aqueryPostRequestEncrypt(DocumentLoadActivity1.this, httpHelperBean, new AjaxCallback<String>()
        {

            @Override
            public void callback(String url, String result, AjaxStatus status)
            {
                // 隐藏加载进度
                ProgressDialogUtils.hideProgress();
                System.out.println(HttpAddress.DOCUMENT_DOWNLOAD1 + ":" + result);
                // 如果请求错误
                if (status.getCode() != 200 || result == null)
                {
                    Toast.makeText(DocumentLoadActivity1.this, R.string.toast_public_connecterror, Toast.LENGTH_LONG).show();
                    return;
                }

                try
                {
                    // 得到JSON对象
                    JSONObject jsonObject;
                    try
                    {
                        // If the body is not valid JSON, it is parsed once more without its first
                        // character. For example, a reply of x{"code":0} parses as {"code":0}. A
                        // second failure goes to the outer catch and its toast.
                        jsonObject = new JSONObject(result);
                    }
                    catch (Exception e)
                    {
                        Log.getStackTraceString(e);
                        jsonObject = new JSONObject(result.substring(1));
                    }

                    // 如果返回错误码
                    if (jsonObject.getInt("code") != 0)
                    {
                        ShowServiceMessage.Show(DocumentLoadActivity1.this, jsonObject.getInt("code") + "");
                        return;
                    }
                    // 获得数据JSON对象
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    // 打开下载页面
                    String url_str = jsonData.getString("file_url");
                    // A missing file_url makes getString throw, which ends in the toast. An empty
                    // one ends silently. Otherwise ActFileDownLoad gets the URL as DownLoadUrl and
                    // the current document_name as FileName.
                    if (url_str != null && url_str.length() > 0)
                    {
                        Intent intent = new Intent(DocumentLoadActivity1.this, ActFileDownLoad.class);
                        intent.putExtra("DownLoadUrl", jsonData.getString("file_url"));
                        intent.putExtra("FileName", document_name);
                        startActivity(intent);
                    }
                }
                catch (Exception e)
                {
                    Log.e("downloadPDF", Log.getStackTraceString(e));
                    Toast.makeText(DocumentLoadActivity1.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Expected total bytes: the start offset plus the response's content length. It is the
     * denominator for the progress percentage.
     */
    private long fileSize;
    /**
     * Bytes written so far, also used as the start of the Range header. It starts at 0, and the
     * local file is recreated empty before the request, so the request asks for the whole file.
     */
    private long downedIndex;
    private final long hasDowned = 1000000;
    /**
     * Local target from getLocalDocumentFile. The UI runnables and seeDocumentContent read it on
     * the main thread after the worker sets it.
     */
    private File download_file;
    private final String SH_downloadCake = "fileDownloadRecode";
    /**
     * Set by getDocumentContent, replaced with its escaped form in downLoadDoc, and read by
     * seeDocumentContent to choose the viewer.
     */
    String downLoadUrl;
    private boolean isDownLoaded = false;
    private boolean isDownPause = false;

    protected boolean downLoadDoc()
    {
        // Runs on the worker thread. It returns true when the file was already complete or the
        // stream has been read. It returns false only when the connection gives no stream. On an
        // exception it deletes the partial file, shows a toast and closes the screen.
        System.out.println("downLoadUrl:" + downLoadUrl);
        InputStream is = null;
        FileOutputStream fos = null;
        FileInputStream fis = null;

        String filename = document_name;
        download_file = getLocalDocumentFile(filename);
        // An existing local file of this document whose length matches the server's file size is
        // treated as a finished download and shown at once. A partial file is deleted on failure,
        // so it never reaches this branch.
        if (download_file.exists() && String.valueOf(download_file.length()).equals(document_bean.getFile_size()))
        {

            runOnUiThread(new Runnable()
            {

                @Override
                public void run()
                {
                    // Sizes above 1024 bytes are shown in whole kilobytes by integer division. For
                    // example, 5000 bytes reads "4kb / 4kb 下载完成" (download complete). Smaller
                    // files are shown in bytes.
                    if (download_file.length() > 1024)
                    {
                        aQuery.id(R.id.downloaded_txt_size).text((download_file.length() / 1024) + "kb / " + (download_file.length() / 1024) + "kb   下载完成");
                    }
                    else
                    {
                        aQuery.id(R.id.downloaded_txt_size).text(download_file.length() + "byte / " + download_file.length() + "byte   下载完成");
                    }

                    // Setting 100 makes the seek bar listener open the existing file without any
                    // network request.
                    document_detail_load_sb.setProgress(100);
                }
            });
            return true;
        }
        else
        {
            HttpURLConnection httpConnection = null;
            try
            {
                // Characters not allowed in a URL are escaped, while the scheme colon, path
                // slashes, query characters and existing percent escapes are kept; for example, a
                // space becomes "%20". The field keeps this encoded form, and the preview later
                // receives it.
                downLoadUrl = Uri.encode(downLoadUrl, ":/?&=%");
                URL url_ = new URL(downLoadUrl);
                httpConnection = (HttpURLConnection) url_.openConnection();
                // Any earlier file is deleted and recreated empty. The append-mode stream then
                // writes from offset 0, matching the Range start of downedIndex.
                if (download_file.exists())
                {
                    download_file.delete();
                }
                download_file.createNewFile();

                fos = new FileOutputStream(download_file, true);

                fis = new FileInputStream(download_file);

                // 设置User-Agent
                httpConnection.setRequestProperty("User-Agent", "NetFox");
                // 设置断点续传的开始位置
                String sProperty = "bytes=" + downedIndex + "-";
                httpConnection.setRequestProperty("RANGE", sProperty);
                // 接受类型
                httpConnection.setRequestProperty("Accept-Encoding", "identity");
                httpConnection.connect();

                is = httpConnection.getInputStream();
                // For example, a reported length of 204800 with downedIndex 0 gives fileSize
                // 204800. getContentLength returns -1 when the server sends no length.
                fileSize = downedIndex + httpConnection.getContentLength();
                if (is == null)
                {
                    return false;
                }
                byte[] buf = new byte[1024];
                int readLength = 0;

                // Reads in chunks of up to 1024 bytes until read returns -1. Each positive chunk
                // is appended, counted, and followed by a posted UI update.
                while (readLength != -1)
                {
                    readLength = is.read(buf);

                    if (readLength > 0)
                    {

                        fos.write(buf, 0, readLength);
                        downedIndex += readLength;
                        runOnUiThread(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                // Percentage with long arithmetic: 51200 of 204800 bytes gives 25.
                                // The runnable reads the fields when it runs, not when it was
                                // posted, so the bar may show bytes from later chunks.
                                document_detail_load_sb.setProgress((int) ((downedIndex * 100) / fileSize));
                                if (fileSize > 1024)
                                {
                                    // For example, 5120 of 10240 bytes shows "5kb / 10kb".
                                    int downed = (int) (downedIndex / 1024);
                                    int size = (int) (fileSize / 1024);
                                    aQuery.id(R.id.downloaded_txt_size).text(downed + "kb / " + size + "kb");
                                    // Integer division makes this true only when downedIndex
                                    // reaches fileSize. 10239 of 10240 gives 99, so it stays
                                    // false, and the full file gives 100 and adds the completion
                                    // text.
                                    if (downedIndex * 100 / fileSize > 99)
                                    {
                                        document_detail_load_sb.setProgress(100);
                                        aQuery.id(R.id.downloaded_txt_size).text(
                                                size + "kb / " + size + "kb" + getString(R.string.actfile_download_complete));
                                    }
                                }
                                else
                                {
                                    int downed = (int) downedIndex;
                                    int size = (int) fileSize;
                                    aQuery.id(R.id.downloaded_txt_size).text(downed + "byte / " + size + "byte");
                                    if (downedIndex * 100 / fileSize > 99)
                                    {
                                        document_detail_load_sb.setProgress(100);
                                        aQuery.id(R.id.downloaded_txt_size).text(
                                                size + "byte / " + size + "byte" + getString(R.string.actfile_download_complete));
                                    }
                                }

                            }
                        });
                    }
                }
                // getContentLength is read again here. A negative value means the server sent no
                // length, so the loop above had no real total to measure against.
                if (httpConnection.getContentLength() < 0)
                {
                    // Without a reported length, the total is known only once the stream ends.
                    fileSize = downedIndex;
                    runOnUiThread(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            document_detail_load_sb.setProgress(100);
                        }
                    });
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Any failure, including a failure to create the file, deletes the partial file,
                // shows a download-failure toast and finishes the activity from the worker thread.
                if (download_file != null && download_file.exists())
                {
                    download_file.delete();
                }
                runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        Toast.makeText(DocumentLoadActivity1.this, R.string.toast_actfile_download_2, Toast.LENGTH_SHORT).show();
                    }
                });
                finish();
            }
            finally
            {
                try
                {
                    // Errors while closing the streams are only printed, so they never change the
                    // return value.
                    fos.close();
                    if (is != null)
                    {
                        is.close();
                    }
                    fis.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            // True is returned after a finished stream and also after the exception path above.
            return true;
        }
    }

    @Override
    public void onClick(View v)
    {
        // The play button opens the downloaded file. The load layout offers to download an app
        // package through a dialog. The undisplay icon hides that layout with INVISIBLE, which
        // keeps its space.
        switch (v.getId())
        {
            case R.id.play_document_bt:
                seeDocumentContent();
                break;
            case R.id.document_detail_load_layout:
                M_Dialog dialog = new M_Dialog(DocumentLoadActivity1.this);
                dialog.setMessage(v.getContext().getString(R.string.gl_txt_0));
                dialog.setOK(v.getContext().getString(R.string.main_set_version_download), new M_Dialog.M_DialogClick()
                {

                    @Override
                    public void click(Dialog dialog, View v)
                    {
                        // ACTION_VIEW hands the link to whichever installed app handles web URLs.
                        // The dialog closes after the intent is started.
                        Uri uri = Uri.parse("http://downloads.example/pak/app/wps.apk");
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                        dialog.dismiss();
                    }
                });
                dialog.setCancel(v.getContext().getString(R.string.main_set_version_cancel), new M_Dialog.M_DialogClick()
                {

                    @Override
                    public void click(Dialog dialog, View v)
                    {
                        dialog.dismiss();
                    }
                });
                dialog.show();

                break;
            case R.id.pub_wps_download_undisplay:
                document_detail_load_layout.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }

    }

    private File getLocalDocumentFile(String name)
    {
        // Only the final name component is kept, after the document's id, so "a/b.pdf" of document
        // 12 is stored as "12_b.pdf". Documents with the same name therefore keep their own files.
        return new File(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile), document_bean.getDocuments_id() + "_" + new File(name).getName());
    }

    private void seeDocumentContent()
    {
        // The local path is rebuilt from document_name the same way downLoadDoc built
        // download_file, so both name the same file while the name is unchanged.
        File file = getLocalDocumentFile(document_name);
        // The viewer is chosen by the URL's suffix, which is case-sensitive, and not by the
        // document name. For example, ".../a.pdf" opens PDFShowActivity with the local path, and
        // anything else opens DocuemntPreviewActivity1.
        if (downLoadUrl.endsWith("pdf"))
        {
            Intent intent = new Intent(DocumentLoadActivity1.this, PDFShowActivity.class);

            intent.putExtra("path", file.getAbsolutePath());
            intent.putExtra("document_bean", document_bean);
            startActivity(intent);
        }
        else
        {
            Intent intent = new Intent(DocumentLoadActivity1.this, DocuemntPreviewActivity1.class);
            intent.putExtra("document_bean", document_bean);
            intent.putExtra("url", downLoadUrl);
            // download_file stays null only if downLoadDoc never ran. The preview then receives
            // just the bean and the URL.
            if (download_file != null)
            {
                intent.putExtra("filepath", download_file.getAbsolutePath());

            }
            startActivity(intent);
        }
        // Closing this screen after starting the viewer means going back from the viewer skips the
        // loading page.
        finish();
    }

    public static InputStream getInputStreamByUrl(String _url)
    {
        // A blocking GET through a new DefaultHttpClient. It returns the response body stream
        // whatever the status code, or null when any exception occurs. It must not run on the main
        // thread, and the caller owns the returned stream.
        HttpGet httpget = new HttpGet(_url);
        InputStream inputStream = null;
        HttpClient httpClient = new DefaultHttpClient();
        try
        {
            HttpResponse httpResponse = httpClient.execute(httpget);
            inputStream = httpResponse.getEntity().getContent();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * 收藏文档
     */
    public void CollectDocument()
    {
        // 参数
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The same request is sent whatever the current flag is. The reply only decides whether
        // the local flag and button flip.
        params.put("source", HttpAddress.source);
        params.put("token", Login_util.getInstance().getToken(DocumentLoadActivity1.this));
        params.put("documents_id", document_bean.getDocuments_id());
        System.out.println(HttpAddress.DOCUMENT_FAOVRIT1 + ":" + document_bean.getDocuments_id());

        // 请求码
        HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.DOCUMENT_FAOVRIT1;
        HttpHelpers.aqueryPostRequestEncrypt(DocumentLoadActivity1.this, httpHelperBean, new AjaxCallback<String>()
        {

            @Override
            public void callback(String url, String result, AjaxStatus status)
            {
                System.out.println(HttpAddress.DOCUMENT_FAOVRIT1 + ":" + result);
                if (status.getCode() == 200 && result != null)
                {
                    try
                    {
                        JSONObject json_result = new JSONObject(result);
                        if (json_result.getInt("code") != 0)
                        {
                            ShowServiceMessage.Show(DocumentLoadActivity1.this, json_result.getInt("code") + "");
                            return;
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    // The flag is toggled on an HTTP 200 reply unless the body reports a non-zero
                    // code. Only "0" and "1" are toggled; any other value is left as it is.
                    if (document_bean.getIs_favorite().equals("0"))
                    {
                        document_bean.setIs_favorite("1");
                    }
                    else if (document_bean.getIs_favorite().equals("1"))
                    {
                        document_bean.setIs_favorite("0");
                    }

                    // The button image follows the new flag. A toast appears only when the
                    // document becomes a favorite, and a non-200 reply changes nothing and shows
                    // nothing.
                    if (document_bean.getIs_favorite().equals("1"))
                    {
                        btn_title_right.setBackgroundResource(R.drawable.sc_xz);
                        Toast.makeText(DocumentLoadActivity1.this, R.string.collectioned, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {

                        btn_title_right.setBackgroundResource(R.drawable.sc);
                    }
                }
            }
        });

    }

    private void initTitle()
    {
        // initDefaultTitle is called first because it provides the title views used below. Since
        // getDocumentContent calls this method again, each call replaces the click listeners
        // instead of adding more.
        super.initDefaultTitle();

        btn_title_left.setVisibility(View.VISIBLE);
        btn_title_left.setBackgroundResource(R.drawable.contact_back_img);
        btn_title_left_txt.setVisibility(View.GONE);
        iv_title_ver_line_left.setVisibility(View.GONE);
        btn_title_left.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                finish();
            }
        });
        txt_title.setText(document_name);

        iv_title_ver_line_right.setVisibility(View.GONE);
        btn_title_right.setVisibility(View.VISIBLE);
        // With an empty or null flag the button stays visible with its default background.
        // Otherwise "0" shows sc and any other value shows sc_xz.
        if (!Utils.StringIsNull(document_bean.getIs_favorite()))
        {
            if (document_bean.getIs_favorite().equals("0"))
            {
                btn_title_right.setBackgroundResource(R.drawable.sc);
            }
            else
            {

                btn_title_right.setBackgroundResource(R.drawable.sc_xz);
            }
        }
        btn_title_right.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // Each click sends one favorite request. Rapid clicks send several, and each
                // successful reply flips the flag again.
                CollectDocument();
            }
        });
    }

    /**
     * Created when a colleague is chosen. The Handler callbacks later use it to close the dialog
     * and read the note typed into edit_content.
     */
    private ConfirmDialog mShareDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with ShareUtils.REQUEST_SHARE is handled. A missing or empty "to_id" ends
        // without showing anything.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                // 选择同事
                case ShareUtils.REQUEST_SHARE:

                    final String toId = data.getStringExtra("to_id");
                    if (toId == null || toId.equals(""))
                    {
                        return;
                    }

                    // The dialog is built from dialog_share_document. Every click first closes the
                    // keyboard, and only btn_confirm starts the share.
                    mShareDialog = ConfirmDialog.newInstance(R.layout.dialog_share_document, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeKeyboard();
                            switch (v.getId())
                            {
                                case R.id.btn_confirm:
                                    // The share permission is checked again before sending. what 0
                                    // sends the message and closes the dialog, what 1 only closes
                                    // it, and other values leave it open.
                                    DocumentUtils1.shareDocumentForPermission(document_bean.getDocuments_id(), DocumentLoadActivity1.this, aQuery, new Handler() {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            super.handleMessage(msg);
                                            if (msg.what == 0)
                                            {
                                                mShareDialog.dismiss();
                                                try
                                                {
                                                    EditText editText = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);
                                                    // The message is JSON with app_id DOC and type_id 1.
                                                    // Its "message" object holds the uploader's name
                                                    // (empty when not found in the local database), the
                                                    // id, the name, the size and is_folder.
                                                    JSONObject appJsonObject = new JSONObject();
                                                    appJsonObject.put("app_id", AppId.DOC.getId());
                                                    appJsonObject.put("type_id", 1);
                                                    Member_id_info member = IMDbHelper.loadMemberById(document_bean.getMember_id());
                                                    JSONObject messageJsonObject = new JSONObject();
                                                    messageJsonObject.put("member_name", member == null ? "" : member.member_name);
                                                    messageJsonObject.put("documents_id", document_bean.getDocuments_id());
                                                    messageJsonObject.put("documents_name", document_bean.getDocuments_name());
                                                    messageJsonObject.put("size", document_bean.getFile_size());
                                                    messageJsonObject.put("is_folder", document_bean.getIs_folder());
                                                    appJsonObject.put("message", messageJsonObject);
                                                    // The title suffix is chosen by extension,
                                                    // case-sensitively. For example, "song.mp3" gives
                                                    // "分享了一个音乐文件" (shared a music file) and "a.png"
                                                    // gives "分享了一张图片" (shared a picture). Documents and
                                                    // unlisted extensions keep "分享了一个文档" (shared a
                                                    // document).
                                                    String shareTitle = "分享了一个文档";
                                                    String documentName = document_bean.getDocuments_name();
                                                    if (documentName.endsWith("wps")
                                                            || documentName.endsWith("txt")
                                                            || documentName.endsWith("doc")
                                                            || documentName.endsWith("docx")
                                                            || documentName.endsWith("pptx")
                                                            || documentName.endsWith("ppt")
                                                            || documentName.endsWith("xls")
                                                            || documentName.endsWith("xlsx")
                                                            || documentName.endsWith("pdf"))
                                                    {
                                                        shareTitle = "分享了一个文档";
                                                    }
                                                    else if (documentName.endsWith("mp3")
                                                            || documentName.endsWith("wma")
                                                            || documentName.endsWith("wav")
                                                            || documentName.endsWith("ape"))
                                                    {
                                                        shareTitle = "分享了一个音乐文件";
                                                    }
                                                    else if (documentName.endsWith("mp4")
                                                            || documentName.endsWith("3gp")
                                                            || documentName.endsWith("avi")
                                                            || documentName.endsWith("flv")
                                                            || documentName.endsWith("rmvb"))
                                                    {
                                                        shareTitle = "分享了一个视频文件";
                                                    }
                                                    else if (documentName.endsWith("jpg")
                                                            || documentName.endsWith("jpeg")
                                                            || documentName.endsWith("png")
                                                            || documentName.endsWith("gif")
                                                            || documentName.endsWith("bmp"))
                                                    {
                                                        shareTitle = "分享了一张图片";
                                                    }
                                                    // Sends to toId the JSON, the current user's name
                                                    // joined with the title, and the note text from the
                                                    // dialog.
                                                    ShareUtils.sendShareContent(toId, appJsonObject.toString(), GlobalVar.UserInfo.member_name + shareTitle, editText.getText().toString());
                                                    Toast.makeText(DocumentLoadActivity1.this, "分享成功", Toast.LENGTH_SHORT).show();
                                                }
                                                catch (Exception e)
                                                {
                                                    Toast.makeText(DocumentLoadActivity1.this, "分享失败", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            else if (msg.what == 1)
                                            {
                                                mShareDialog.dismiss();
                                            }
                                        }
                                    });
                                    break;
                            }
                        }

                        // Closes the soft keyboard opened for edit_content before the click is
                        // handled.
                        private void closeKeyboard() {
                            EditText editText = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);
                            InputMethodUtils.closeInputMethod(DocumentLoadActivity1.this, editText);
                        }
                    }, new ConfirmDialog.OnCreateViewListener() {
                        @Override
                        public void onCreateViewFinish(View contentView) {
                            // Fills the dialog with the document name and an HTML body: a grey
                            // "大小:" (size) label with the formatted size, a line break, then a
                            // grey "上传者:" (uploader) label with the member name. If the database
                            // lookup throws, the break is already added but the uploader line is
                            // left out.
                            TextView txtTitle = (TextView)contentView.findViewById(R.id.txt_primary);
                            TextView txtContent = (TextView)contentView.findViewById(R.id.txt_content);
                            txtTitle.setText(document_bean.getDocuments_name());
                            StringBuilder contentSB = new StringBuilder();
                            contentSB.append("<font color='#818181'>大小:&nbsp;&nbsp;</font>");
                            contentSB.append(FileUtils.getFileSizeConversionString(Long.parseLong(document_bean.getFile_size())));

                            try {
                                contentSB.append("<br>");
                                Member_id_info member = IMDbHelper.loadMemberById(document_bean.getMember_id());
                                contentSB.append("<font color='#818181'>上传者:&nbsp;&nbsp;</font>");
                                contentSB.append(member == null ? "" : member.member_name);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            txtContent.setText(Html.fromHtml(contentSB.toString()));
                        }
                    });
                    // The tag "send_colleague" identifies this dialog in the support fragment
                    // manager.
                    mShareDialog.show(getSupportFragmentManager(), "send_colleague");
                    break;
            }
        }
    }

    /**
     * Restarts animationDrawable only when it is not running, by stopping and then starting it.
     * When it is already running nothing changes, and the result is always an empty string.
     */
    class RunAnim extends AsyncTask<String, String, String>
    {
        @Override
        protected String doInBackground(String... params)
        {
            if (!animationDrawable.isRunning())
            {
                animationDrawable.stop();
                animationDrawable.start();
            }
            return "";
        }
    }
}
