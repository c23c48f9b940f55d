/*
 * Shows a paged, pull-to-refresh list of documents and folders for one of four categories (public,
 * mine, favorites, shared with me) and lets the user open, create, upload and share items.
 * onCreate reads the category and folder from the intent, and initView starts the first load.
 * getDocumentList and loadDataFromServer then post the request, and resovleJson merges each page
 * into the data list that the adapter displays. The fields type, folder_id, dir_path and offset
 * are shared by paging, category switches, folder creation and upload reloads, so each path resets
 * offset before asking for page one. Opening a folder starts a new instance of this same screen
 * with folder extras. Picker results come back through onActivityResult into uploadFile, and both
 * a successful upload and a new folder end in the permission dialog.
 */
package cn.com.pelrovio.projectk.act.document;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.document1.DocumentMoveActivity1;
import cn.com.pelrovio.projectk.act.document1.DocumentSearchActiviy1;
import cn.com.pelrovio.projectk.act.fileselect.FileSelectActivity;
import cn.com.pelrovio.projectk.act.im.share.ShareUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.customview.CustomEditTextDialog;
import cn.com.pelrovio.projectk.customview.PermissionDialog;
import cn.com.pelrovio.projectk.customview.ShareDialog;
import cn.com.pelrovio.projectk.customview.UploadDialog;
import cn.com.pelrovio.projectk.domain.DirPath_bean;
import cn.com.pelrovio.projectk.domain.Document_bean;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.pubv.imageselector2.FileUtils;
import cn.com.pelrovio.projectk.pubv.imageselector2.MultiImageSelectorActivity;
import cn.com.pelrovio.projectk.util.IMChattingHelper;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.pelrovio.projectk.util.PopupUtil;
import cn.com.pelrovio.projectk.util.ScardFold_Util;
import cn.com.pelrovio.projectk.util.SelectImageUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.example.androidwidgetlibrary.sortlistview.ClearEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses itself as the click listener for the title buttons, the category title and the search box;
 * onClick tells them apart by view id.
 */
public class AllDocumentListActivity extends FragmentActivity implements
        View.OnClickListener {
    ImageButton all_doc_title_left;
    ImageButton all_doc_title_right;
    ImageView all_doc_choose_iv;
    TextView all_doc_title_text;
    ClearEditText all_doc_filter_edit;
    PullToRefreshListView all_doc_list;
    /**
     * The same list instance is handed to every DocumentListAdapter this screen creates, so rows
     * are only added or removed in place; row positions in the list widget are one higher than
     * indices here.
     */
    private List<Document_bean> data = new ArrayList<Document_bean>();
    /**
     * Breadcrumb of the folder being shown, parsed from the last list response; its last entry
     * names the current folder and is passed to the adapter.
     */
    private List<DirPath_bean> dataPath = new ArrayList<DirPath_bean>();
    DocumentListAdapter adapter;
    ProgressDialog pd;
    private PopupWindow popupWindows;
    /**
     * Request code for child screens that open a single document; their results can ask for a row
     * to be removed.
     */
    public static int DATA_CHANGED = 100;
    /**
     * The order matters: onItemClickListener maps popup positions 0 to 3 onto type codes 1, 0, 4
     * and 3 in this order.
     */
    String[] typeStrings = new String[]{"公共文档", "我的文档", "我的收藏", "共享给我"};
    /**
     * Position 0 opens the new-folder dialog and any other position opens the upload source sheet.
     */
    String[] addstring = new String[]{"新建文件夹", "上传"};
    /**
     * Category code sent to the server: 0 mine, 1 public, 3 shared with me, 4 favorites. After
     * each non-empty page, the code from the server response replaces it.
     */
    int type = 1;
    String dir_path = "";
    /**
     * Raw JSON of the breadcrumb array from the last response; onRestart parses it again to decide
     * whether a moved document touches this listing.
     */
    String dir_path_list = "";
    /**
     * 0 means the root of the category; only at the root is the category chooser shown and
     * clickable.
     */
    int folder_id = 0;
    /**
     * Index of the first row of the page being requested, in steps of HttpAddress.PERPAGE; 0 means
     * the list is rebuilt from scratch.
     */
    int offset = 0;
    /**
     * Set by onActivityResult just before uploadFile reads it; it always holds the most recently
     * picked file.
     */
    String filePath;
    LinearLayout titletext_image_ll;
    UploadDialog dialog;
    ImageView file_uoload_loading_iv;
    AnimationDrawable animationDrawable;
    String document_name = "";
    String fileSizeString = "";
    String uploadresultString = "";
    /**
     * Passed to PermissionDialog's constructor: true after a file upload, false after folder
     * creation, so it must be set before showPermisionDialog runs.
     */
    boolean isUploadFile = false;
    private ConfirmDialog mShareDialog;
    private AQuery aq;

    /**
     * Reads the launch extras, marks a linked IM message as read when one is given, then builds
     * the views, which also starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.document_all_doc_list_layout);
        Intent intent = getIntent();
        if (intent != null) {
            // A non-zero folder_id means this screen was opened from a folder row, so the
            // category, breadcrumb path and title all come from that row's extras.
            if (intent.getIntExtra("folder_id", 0) != 0) {
                folder_id = intent.getIntExtra("folder_id", 0);
                type = intent.getIntExtra("type", 1);
                dir_path = intent.getStringExtra("dir_path");
                document_name = intent.getStringExtra("document_name");
            } else {
                // Opened at a category root: the title follows the type code, and any code other
                // than 0, 1 or 3 gets the favorites title.
                type = intent.getIntExtra("type", 1);
                if (type == 0) {
                    document_name = "我的文档";
                } else if (type == 1) {
                    document_name = "公共文档";
                } else if (type == 3) {
                    document_name = "共享给我";
                } else {
                    document_name = "我的收藏";
                }
            }
        }
        // The read-marking runs in its own try block, so a missing message, a null row or bad JSON
        // only logs a trace and the screen still opens.
        try {
            //设置消息已读
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("msg_id")) {
                int msg_id = getIntent().getIntExtra("msg_id", 0);
                if (msg_id != 0) {
                    ImMessage imMessage = (ImMessage) IMDbHelper.loadDataFromDbById(IMDbHelper.getDbUtils(), ImMessage.class, msg_id);
                    // The local row and the app's unread counter change only when the message is
                    // still unread, so reopening the same link does not lower the count twice.
                    if (imMessage.isRead == 0) {
                        //更新消息为已读状态
                        IMDbHelper.updateImMessageIsRead(msg_id);
                        //清除imApp的未读信息
                        IMDbHelper.clearImUnReadNum(String.valueOf(AppId.DOC.getId()));
                    }

                    // The server-side message id is taken from the message's stored JSON and
                    // defaults to "0" when absent; it is reported through IMChattingHelper whether
                    // or not the message was unread.
                    JSONObject jsonDataObject = new JSONObject(imMessage.getJsonData());
                    String message_id = jsonDataObject.optString("message_id", "0");
                    IMChattingHelper.updateMessageStatus(this, message_id);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Kept for the share flow, where DocumentUtils.shareDocumentForPermission needs an AQuery
        // instance.
        aq = new AQuery(this);

        // Must come last: initView ends by putting the list into its refreshing state, which sends
        // the first list request using the type and folder read above.
        initView();
    }

    /**
     * Binds the views, sets the title and chooser state, and wires pull-to-refresh paging and row
     * clicks. It ends with setRefreshing, which drives the first load through the pull-down
     * listener.
     */
    private void initView() {
        uploadresultString = "";

        all_doc_title_left = (ImageButton) findViewById(R.id.all_doc_title_left);
        all_doc_title_right = (ImageButton) findViewById(R.id.all_doc_title_right);
        all_doc_choose_iv = (ImageView) findViewById(R.id.all_doc_choose_iv);
        all_doc_title_text = (TextView) findViewById(R.id.all_doc_title_text);
        all_doc_filter_edit = (ClearEditText) findViewById(R.id.all_doc_filter_edit);
        all_doc_list = (PullToRefreshListView) findViewById(R.id.all_doc_list);
        titletext_image_ll = (LinearLayout) findViewById(R.id.titletext_image_ll);

        all_doc_title_left.setOnClickListener(this);
        all_doc_title_right.setOnClickListener(this);
        titletext_image_ll.setOnClickListener(this);
        all_doc_filter_edit.setOnClickListener(this);
        // Both directions are enabled to begin with; resovleJson drops to pull-down only when the
        // first page comes back empty.
        all_doc_list.setMode(PullToRefreshBase.Mode.BOTH);

        // With no name from the intent, the title falls back to the public-documents label.
        if (!Utils.StringIsNull(document_name)) {
            all_doc_title_text.setText(document_name);
        } else {
            all_doc_title_text.setText("公共文档");
        }
        if (folder_id == 0) {
            all_doc_choose_iv.setVisibility(View.VISIBLE);
            titletext_image_ll.setClickable(true);
        } else {
            all_doc_choose_iv.setVisibility(View.GONE);
            titletext_image_ll.setClickable(false);

        }

        all_doc_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Resetting to 0 makes resovleJson clear data and build a new adapter instead of
                // appending.
                offset = 0;
                getDocumentList(type, folder_id, dir_path);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Paging is offset-based. With a page size of 20, the third page asks for offset
                // 40. It steps back again when a page comes back empty or the load fails.
                offset += HttpAddress.PERPAGE;
                getDocumentList(type, folder_id, dir_path);
            }
        });

        all_doc_list.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The list widget counts a header row, so position 1 is data.get(0). A row
                        // whose is_folder is "1" opens a nested copy of this screen; its
                        // documents_id must parse as an integer or parseInt throws.
                        if (data.get(position - 1).getIs_folder().equals("1")) {
                            Intent intent = new Intent(AllDocumentListActivity.this, AllDocumentListActivity.class);
                            intent.putExtra("folder_id", Integer.parseInt(data.get(position - 1).getDocuments_id()));
                            intent.putExtra("type", type);
                            intent.putExtra("document_name", data.get(position - 1).getDocuments_name());
                            intent.putExtra("dir_path", data.get(position - 1).getDir_path());
                            startActivity(intent);
                        } else if (data.get(position - 1).getDocuments_name().endsWith("rmvb") || data.get(position - 1).getDocuments_name().endsWith("mp4") || data.get(position - 1).getDocuments_name().endsWith("3gp") || data.get(position - 1).getDocuments_name().endsWith("avi") || data.get(position - 1).getDocuments_name().endsWith("flv")) {
                            String documentName = data.get(position - 1).getDocuments_name();
                            // A video already saved in the download folder under the same name
                            // goes straight to an external player. Otherwise VideoLoadActivity
                            // fetches it, and its result can report a removal.
                            File file = new File(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile), documentName);//存在的文件
                            Intent intent;
                            if (file.exists()) {
                                intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.fromFile(file), "video/*");
                                startActivity(intent);
                            } else {
                                intent = new Intent(AllDocumentListActivity.this, VideoLoadActivity.class);
                                intent.putExtra("document_bean", data.get(position - 1));
                                startActivityForResult(intent, DATA_CHANGED);
                            }

                        } else if (data.get(position - 1).getDocuments_name().endsWith("jpg") || data.get(position - 1).getDocuments_name().endsWith("jpeg") || data.get(position - 1).getDocuments_name().endsWith("png") || data.get(position - 1).getDocuments_name().endsWith("bmp")) {
                            Intent intent = new Intent(AllDocumentListActivity.this, ShowImageViewActivity.class);
                            intent.putExtra("document_bean", data.get(position - 1));
                            startActivityForResult(intent, DATA_CHANGED);
                        } else if (data.get(position - 1).getDocuments_name().endsWith("mp3")) {
                            Intent intent = new Intent(AllDocumentListActivity.this, MusicLoadActivity.class);
                            intent.putExtra("document_bean", data.get(position - 1));
                            startActivityForResult(intent, DATA_CHANGED);

                        } else if (data.get(position - 1).getDocuments_name().endsWith("txt") || data.get(position - 1).getDocuments_name().endsWith("doc") || data.get(position - 1).getDocuments_name().endsWith("docx") || data.get(position - 1).getDocuments_name().endsWith("pptx") || data.get(position - 1).getDocuments_name().endsWith("ppt") || data.get(position - 1).getDocuments_name().endsWith("xls") || data.get(position - 1).getDocuments_name().endsWith("xlsx") || data.get(position - 1).getDocuments_name().endsWith("pdf")) {
                            Intent intent = new Intent(AllDocumentListActivity.this, DocumentLoadActivity.class);
                            intent.putExtra("document_bean", data.get(position - 1));
                            startActivityForResult(intent, DATA_CHANGED);

                        } else {
                            Intent intent = new Intent(AllDocumentListActivity.this, DocumentDetaiCannotShowlActivity.class);
                            intent.putExtra("document_bean", data.get(position - 1));
                            startActivityForResult(intent, DATA_CHANGED);
                        }
                    }
                });
        all_doc_list.setRefreshing();
    }

    /**
     * Sends a GET with a new DefaultHttpClient and returns the response body stream. If anything
     * throws it returns null, and the caller owns and closes the stream it gets.
     */
    public static InputStream getInputStreamByUrl(String url) {
        InputStream is = null;
        HttpGet httpget = new HttpGet(url);
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpResponse httpResponse = httpClient.execute(httpget);
            is = httpResponse.getEntity().getContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is;
    }

    /**
     * Checks connectivity before any request. When offline it ends the refresh animation and
     * undoes the page step a pull-up may have made, so the next pull-up asks for the same page
     * again.
     */
    public void getDocumentList(int type, int folder_id, String dir_path) {
        if (!NetworkUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
            all_doc_list.onRefreshComplete();
            rollBackOffset();
        } else {

            loadDataFromServer(type, folder_id, dir_path);
        }
    }

    /**
     * Moves back one page only when at least one page has been passed, so offset never goes below
     * 0. With a page size of 20, offset 40 becomes 20 and offset 0 stays 0.
     */
    private void rollBackOffset() {
        if (offset >= HttpAddress.PERPAGE) {
            offset -= HttpAddress.PERPAGE;
        }
    }

    /**
     * Posts the list request through HttpHelpers and hands a code-0 response's data to
     * resovleJson. The page index comes from the offset field, not from a parameter.
     */
    public void loadDataFromServer(int type, int folder_id, String dir_path) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("type", type);
        params.put("source", HttpAddress.source);
        params.put("folder_id", folder_id);
        params.put("dir_path", dir_path);
        params.put("offset", offset);
        params.put("per_page", HttpAddress.PERPAGE);
        // 日志中不输出token
        HashMap<String, Object> logParams = new HashMap<String, Object>(params);
        logParams.remove("token");
        System.out.println(HttpAddress.DOCUMENT_LIST + ":" + logParams.toString());

        HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.DOCUMENT_LIST;

        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {

            public void callback(String url, String result, AjaxStatus status) {
                System.out.println(HttpAddress.DOCUMENT_LIST + ":" + result);
                // Every reply ends the refresh animation first, so the spinner stops whatever the
                // outcome.
                all_doc_list.onRefreshComplete();
                // A successful reply needs both HTTP 200 and a non-null body. A non-zero server
                // code undoes the page step and shows that code's message, while a transport
                // failure undoes the step and shows the connection-failed background.
                if (status.getCode() == 200 && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.getInt("code") == 0) {
                            String jsonData = object.getString("data");
                            resovleJson(jsonData);
                        } else {
                            rollBackOffset();
                            ShowServiceMessage.Show(AllDocumentListActivity.this, object.getInt("code") + "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    rollBackOffset();
                    all_doc_list.setFailureLoadBg(R.drawable.pub_connectfailed, getString(R.string.load_error_txt));
                }
            }
        });
    }

    /**
     * Merges one page of a list response into data and refreshes the adapter and the chooser
     * state. A JSONException from a missing key goes back to the callback in loadDataFromServer,
     * where it is caught.
     */
    public void resovleJson(String jsonData) throws JSONException {
        all_doc_list.onRefreshComplete();
        // An empty data string shows the failure background and leaves only pull-down enabled.
        if (Utils.StringIsNull(jsonData)) {
            all_doc_list.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.load_error_txt));
            all_doc_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            JSONObject jsonObject = new JSONObject(jsonData);
            if (!Utils.StringIsNull(jsonData)) {
                // documents_list and dir_path arrive as JSON text fields; dir_path is saved for
                // onRestart before the page is even judged empty.
                String json = jsonObject.getString("documents_list");
                dir_path_list = jsonObject.getString("dir_path");
                // The length check treats a short text as an empty page: "[]" has length 2 and
                // counts as empty, while "[{}]" has length 4 and is parsed.
                if (!Utils.StringIsNull(json) && json.length() >= 3) {
                    //使用服务端返回的type和folder_id
                    type = jsonObject.getInt("type");
                    folder_id = jsonObject.getInt("folder_id");
                    Gson gson = new Gson();
                    if (data != null) {
                        List<Document_bean> temdata = gson.fromJson(json, new TypeToken<List<Document_bean>>() {
                        }.getType());
                        // Page 0 replaces the rows and later pages append, so a pull-down after
                        // scrolling three pages leaves exactly one page.
                        if (offset == 0) {
                            data.clear();
                        }
                        data.addAll(temdata);
                    }

                } else {
                    // An empty page after the first one means the end of the list. The offset steps
                    // back to the last loaded page, so the next pull-up asks for the same page again.
                    if (offset == 0) {
                        data.clear();
                    } else {
                        offset -= HttpAddress.PERPAGE;
                        Toast.makeText(getApplicationContext(), getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
                    }
                }

                // This local dir_path hides the field of the same name; the folder path sent with
                // later requests does not change here.
                String dir_path = jsonObject.getString("dir_path");
                dataPath.clear();
                // The breadcrumb is rebuilt from the response on every page; the last entry, if
                // any, gives the current folder name.
                dataPath = new Gson().fromJson(dir_path,
                        new TypeToken<List<DirPath_bean>>() {
                        }.getType());

                String currentFolderName = "";
                if (dataPath.size() != 0) {
                    currentFolderName = dataPath.get(dataPath.size() - 1).getPath_name();
                }
                // On page 0 a new adapter is created with the current type and folder name, so
                // category changes reach the rows. Later pages only notify the existing adapter
                // about the appended rows.
                if (offset == 0) {
                    adapter = new DocumentListAdapter(this, data, all_doc_list, type, currentFolderName);
                    all_doc_list.setAdapter(adapter);
                    // When the first page is empty, the empty background is shown and the mode
                    // drops to pull-down only until a non-empty first page restores both directions.
                    if (data == null || data.size() == 0) {
                        all_doc_list.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.no_more_data));
                        all_doc_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        all_doc_list.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Uses the folder_id the server returned, so the chooser shows only when the
                // server confirms a category root.
                if (folder_id == 0) {
                    all_doc_choose_iv.setVisibility(View.VISIBLE);
                    titletext_image_ll.setClickable(true);
                } else {
                    all_doc_choose_iv.setVisibility(View.GONE);
                    titletext_image_ll.setClickable(false);
                }
            }
        }
    }

    /**
     * Returns to the root of the current category and asks for page 0. The list is cleared and the
     * adapter notified first, so the old category's rows disappear before the reply. It calls
     * loadDataFromServer directly, so no connectivity check runs.
     */
    private void resetParam() {
        offset = 0;
        folder_id = 0;
        dir_path = "";
        data.clear();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadDataFromServer(type, folder_id, dir_path);
    }

    /**
     * Handles the back button, the category title, the add button and the search box, dispatching
     * on view id.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_doc_title_left:
                // RESULT_OK reaches only a caller that started this screen for a result; a parent
                // instance that opened a folder with startActivity receives nothing.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.titletext_image_ll:
                // popupWindows is created in onResume, so it exists by the time a click arrives.
                // If it is already showing, only the arrow is reset here.
                if (popupWindows.isShowing()) {
                    all_doc_choose_iv.setImageResource(R.drawable.daojiao);
                } else {
                    final RelativeLayout parent = (RelativeLayout) v.getParent();
                    // Drops the popup just below the title bar: y is the status bar height plus
                    // the height of the title's parent layout. For example, 50 plus 120 gives a y
                    // offset of 170.
                    popupWindows.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, GlobalVar.getStatusHeight(this) + parent.getHeight());
                    all_doc_choose_iv.setImageResource(R.drawable.daojiaotop);
                }
                break;
            case R.id.all_doc_title_right:
                final ListItemDialog listItemDialog = new ListItemDialog(this);
                listItemDialog.setNoTitle();
                listItemDialog.setCanceledOnTouchOutside(true);
                listItemDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        // The back key closes the menu; returning false still lets the dialog's
                        // default key handling run.
                        if (keyCode == KeyEvent.KEYCODE_BACK
                                && event.getAction() == KeyEvent.ACTION_DOWN) {
                            listItemDialog.dismiss();
                        }

                        return false;
                    }
                });

                listItemDialog.setItems(addstring, new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        if (position == 0) {
                            listItemDialog.dismiss();
                            addFileDialog();

                        } else {
                            listItemDialog.dismiss();
                            showUploadDialog();

                        }

                    }
                });
                listItemDialog.show();
                break;

            case R.id.all_doc_filter_edit:
                // Search is opened with the current category code only; the folder position is not
                // passed on.
                Intent intent1 = new Intent(this, DocumentSearchActiviy1.class);
                intent1.putExtra("type", type);
                startActivity(intent1);
                break;

        }

    }

    /**
     * The category popup is rebuilt on every resume; its dismiss listener puts the arrow back to
     * the downward icon however the popup closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        popupWindows = PopupUtil.getPopupWindow(this, null, typeStrings, onItemClickListener, 1);
        popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                all_doc_choose_iv.setImageResource(R.drawable.daojiao);
            }
        });
    }

    /**
     * Moves the folder state one level up using a breadcrumb JSON array. With one entry it returns
     * to the category root and its title. With entries [A, B, C] it takes B, the second to last:
     * B's id, name and path_dir become folder_id, the title and dir_path. A null or empty array
     * changes nothing, and path_id must parse as an integer.
     */
    private void changeFoldAndPath(String dirPath) {
        List<DirPath_bean> data = new Gson().fromJson(dirPath,
                new TypeToken<List<DirPath_bean>>() {
                }.getType());
        if (data == null || data.size() == 0) {
        } else {
            if (data.size() < 2) {
                folder_id = 0;
                dir_path = "";
                if (type == 0) {
                    all_doc_title_text.setText("我的文档");
                } else if (type == 1) {
                    all_doc_title_text.setText("公共文档");
                } else if (type == 3) {
                    all_doc_title_text.setText("共享给我");
                } else {
                    all_doc_title_text.setText("我的收藏");
                }

            } else {
                folder_id = Integer.parseInt("" + data.get(data.size() - 2).getPath_id());
                all_doc_title_text.setText(data.get(data.size() - 2).getPath_name());
                dir_path = data.get(data.size() - 2).getPath_dir();
            }
        }
    }

    /**
     * Switches category from the popup: the title and type change, then resetParam reloads from
     * the root. The add button is hidden for favorites and shared items; INVISIBLE keeps its space
     * in the title bar.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    all_doc_title_text.setText("公共文档");
                    type = 1;
                    resetParam();
                    all_doc_title_right.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    all_doc_title_text.setText("我的文档");
                    type = 0;
                    resetParam();
                    all_doc_title_right.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    all_doc_title_text.setText("我的收藏");
                    type = 4;
                    resetParam();
                    all_doc_title_right.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    all_doc_title_text.setText("共享给我");
                    type = 3;
                    resetParam();
                    all_doc_title_right.setVisibility(View.INVISIBLE);
                    break;
            }
            if (popupWindows != null) {
                popupWindows.dismiss();
            }
        }
    };

    /**
     * Opens a bottom sheet of upload sources, each started with its own request code for
     * onActivityResult: the camera code from SelectImageUtils, 4 for the album, 7 for video and 6
     * for the file picker.
     */
    protected void showUploadDialog() {
        final ShareDialog shareDialog = new ShareDialog(this, "1");
        shareDialog.setTakePhoto(new ShareDialog.MC_DialogClick() {
            public void click(Dialog dialog, View v) {
                // Without mounted external storage the camera is not started and the sheet stays
                // open.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Toast.makeText(AllDocumentListActivity.this, getString(R.string.toast_selectImage_no_sd), Toast.LENGTH_SHORT).show();
                    return;
                }
                SelectImageUtils.selectImageFromCamera(AllDocumentListActivity.this);
                shareDialog.dismiss();
            }
        });
        shareDialog.setPicture(new ShareDialog.MC_DialogClick() {
            @Override
            public void click(Dialog dialog, View v) {
                Intent intent = new Intent(AllDocumentListActivity.this, MultiImageSelectorActivity.class);
                // whether show camera
                intent.putExtra("show_camera", false);
                // max select image amount
                intent.putExtra("max_select_count", 9);
                // select mode
                intent.putExtra("select_count_mode", 0);
                // Request code 4 is matched in onActivityResult; the transition slides the album
                // in from the bottom.
                startActivityForResult(intent, 4);
                AllDocumentListActivity.this.overridePendingTransition(R.anim.translate_from_bottom_in,
                        R.anim.alpha_out);
                shareDialog.dismiss();
            }
        });
        shareDialog.setVideo(new ShareDialog.MC_DialogClick() {
            @Override
            public void click(Dialog dialog, View v) {
                shareDialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(AllDocumentListActivity.this, MP4Activity.class);
                // The video picker is given "mp4" as its filter string, and its result path comes
                // back in the "data" extra.
                intent.putExtra("filterString", "mp4");
                startActivityForResult(intent, 7);
            }
        });
        shareDialog.setFile(new ShareDialog.MC_DialogClick() {
            @Override
            public void click(Dialog dialog, View v) {
                shareDialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(AllDocumentListActivity.this, FileSelectActivity.class);
                // The picker allows a single file, and onActivityResult reads only the first entry
                // of "returnList".
                intent.putExtra("CAN_SELECT_MAX", 1);
                startActivityForResult(intent, 6);
            }
        });
        shareDialog.setCancel(new ShareDialog.MC_DialogClick() {
            @Override
            public void click(Dialog dialog, View v) {
                shareDialog.dismiss();
            }
        });
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.show();
        // The width is set after show(), so the sheet spans the whole display width at the bottom
        // of the screen.
        WindowManager windowManager = this.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度为屏幕的宽度
        shareDialog.getWindow().setAttributes(lp);
    }

    /**
     * Asks for a folder name. A name that Utils.StringIsNull rejects shows a toast and nothing is
     * sent; the dialog closes in both cases.
     */
    protected void addFileDialog() {
        CustomEditTextDialog dialog = new CustomEditTextDialog(this);
        dialog.setOK(R.string.determine, new CustomEditTextDialog.MCET_DialogClick() {
            @Override
            public void click(Dialog dialog, View v, String content) {
                if (Utils.StringIsNull(content)) {
                    Toast.makeText(AllDocumentListActivity.this, "文件夹名称不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    addFile(content);
                }
                dialog.cancel();
            }
        });
        dialog.setCancel(R.string.cancel, new CustomEditTextDialog.MCET_DialogClick() {

            public void click(Dialog dialog, View v, String content) {
                dialog.cancel();

            }
        });
        dialog.show();
    }

    /**
     * Every branch reads the returned intent, so it is expected to be non-null for the picker
     * codes. Each picker branch stores filePath and uploads only files within the size limit.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Request codes: REQUEST_CODE_CAMERA, 4 album, 6 file picker, 7
        // video, DATA_CHANGED for child screens, REQUEST_SHARE share to colleague.
        if (resultCode == RESULT_OK) {
            if (requestCode == SelectImageUtils.REQUEST_CODE_CAMERA) {//拍照
                // The camera image path is resolved with the screen width; an empty string means
                // no image and nothing happens.
                filePath = SelectImageUtils.getCameraImagePath(this, data, GlobalVar.getSCREEN(this)[0]);
                if (!filePath.equals("")) {
                    // The limit is 20 * 1024 * 1024 = 20,971,520 bytes; a larger file gets a toast
                    // and is not uploaded.
                    if (Utils.fileSizeJudge(filePath, 20 * 1024 * 1024)) {
                        uploadFile();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.file_no_more_than20m),
                                Toast.LENGTH_SHORT).show();
                    }
                }

            } else if (requestCode == 4) {//相册
                // The album's "select_result" paths are joined one after another into filePath,
                // which is then checked and uploaded as one file.
                ArrayList<String> selectPhotos = data.getStringArrayListExtra("select_result");
                StringBuilder sb = new StringBuilder();
                for (String p : selectPhotos) {
                    sb.append(p);
                }
                filePath = sb.toString();
                if (!filePath.equals("")) {
                    if (Utils.fileSizeJudge(filePath, 20 * 1024 * 1024)) {
                        uploadFile();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.file_no_more_than20m),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (requestCode == 6) {
                // The file picker returns its choice as the first entry of "returnList".
                ArrayList<String> selectPhotos = data.getStringArrayListExtra("returnList");
                filePath = selectPhotos.get(0);
                if (!filePath.equals("")) {
                    if (Utils.fileSizeJudge(filePath, 20 * 1024 * 1024)) {
                        uploadFile();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.file_no_more_than20m),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (requestCode == 7) {
                filePath = data.getStringExtra("data");
                if (!filePath.equals("")) {
                    if (Utils.fileSizeJudge(filePath, 20 * 1024 * 1024)) {
                        uploadFile();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.file_no_more_than20m),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (requestCode == DATA_CHANGED) {
                // A child screen reports a deletion with isRemove and document_id; the rows whose
                // id matches are removed from data and the adapter is refreshed.
                if (data != null && data.getBooleanExtra("isRemove", false)) {
                    String document_id = data.getStringExtra("document_id");
                    for (int i = 0; i < this.data.size(); i++) {
                        if (this.data.get(i).getDocuments_id().equals(document_id)) {
                            this.data.remove(i);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            } else if (requestCode == ShareUtils.REQUEST_SHARE) {//分享给同事
                // Without a recipient id no share dialog is shown.
                final String toId = data.getStringExtra("to_id");
                if (toId == null || toId.equals("")) {
                    return;
                }
                // The document to share is the one whose index the adapter recorded first in
                // nowpositionList, read as an index into data.
                final Document_bean currentBean = this.data.get(adapter.nowpositionList.get(0));
                // The confirm dialog first grants permission through DocumentUtils. The handler
                // then gets 0 to go on and send the share message, or 1 to just close the dialog.
                mShareDialog = ConfirmDialog.newInstance(R.layout.dialog_share_document,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                closeKeyboard();
                                switch (v.getId()) {
                                    case R.id.btn_confirm:
                                        DocumentUtils.shareDocumentForPermission(currentBean.getDocuments_id(), AllDocumentListActivity.this, aq, new Handler() {
                                            @Override
                                            public void handleMessage(Message msg) {
                                                super.handleMessage(msg);

                                                if (msg.what == 0) {
                                                    mShareDialog.dismiss();

                                                    // Any failure while building or sending the message
                                                    // shows a failure toast instead of the success toast.
                                                    try {
                                                        EditText editText = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);
                                                        // The payload carries the app id, type_id 1 and a
                                                        // message object with the uploader's name, the
                                                        // document id, name, size and is_folder flag. The
                                                        // uploader is looked up locally by member id.
                                                        JSONObject object = new JSONObject();
                                                        object.put("app_id", AppId.DOC.getId());
                                                        object.put("type_id", 1);
                                                        Member_id_info member = IMDbHelper.loadMemberById(currentBean.getMember_id());
                                                        JSONObject jsonObject = new JSONObject();
                                                        jsonObject.put("member_name", member.member_name);
                                                        jsonObject.put("documents_id", currentBean.getDocuments_id());
                                                        jsonObject.put("documents_name", currentBean.getDocuments_name());
                                                        jsonObject.put("size", currentBean.getFile_size());
                                                        jsonObject.put("is_folder", currentBean.getIs_folder());
                                                        object.put("message", jsonObject);
                                                        String shareMessage = "分享了一个文档";
                                                        String documentName = currentBean.getDocuments_name();
                                                        // The summary line is chosen by name suffix; the
                                                        // first branch and the fallback give the same
                                                        // document text, and the other branches cover music,
                                                        // video and images.
                                                        if (documentName.endsWith("wps") || documentName.endsWith("txt") || documentName.endsWith("doc") || documentName.endsWith("docx") || documentName.endsWith("pptx") || documentName.endsWith("ppt") || documentName.endsWith("xls") || documentName.endsWith("xlsx") || documentName.endsWith("pdf")) {
                                                            shareMessage = "分享了一个文档";
                                                        } else if (documentName.endsWith("mp3") || documentName.endsWith("wma") || documentName.endsWith("wav") || documentName.endsWith("ape")) {
                                                            shareMessage = "分享了一个音乐文件";
                                                        } else if (documentName.endsWith("mp4") || documentName.endsWith("3gp") || documentName.endsWith("avi") || documentName.endsWith("flv") || documentName.endsWith("rmvb")) {
                                                            shareMessage = "分享了一个视频文件";
                                                        } else if (documentName.endsWith("jpg") || documentName.endsWith("jpeg") || documentName.endsWith("png") || documentName.endsWith("gif") || documentName.endsWith("bmp")) {
                                                            shareMessage = "分享了一张图片";
                                                        } else {
                                                            shareMessage = "分享了一个文档";
                                                        }
                                                        // The text shown in chat is the current user's name
                                                        // followed by the summary; the note typed in
                                                        // edit_content goes as the extra text.
                                                        ShareUtils.sendShareContent(toId, object.toString(), GlobalVar.UserInfo.member_name + shareMessage,
                                                                editText.getText().toString());
                                                        Toast.makeText(AllDocumentListActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        Toast.makeText(AllDocumentListActivity.this, getString(R.string.request_failt), Toast.LENGTH_SHORT).show();
                                                    }

                                                } else if (msg.what == 1) {

                                                    mShareDialog.dismiss();
                                                }
                                            }
                                        });
                                        break;
                                    default:
                                        break;
                                }
                            }

                            // Hides the keyboard for the note field before any button action runs.
                            private void closeKeyboard() {
                                EditText editText = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);
                                InputMethodUtils.closeInputMethod(AllDocumentListActivity.this, editText);
                            }
                        }, new ConfirmDialog.OnCreateViewListener() {

                            @Override
                            public void onCreateViewFinish(View contentView) {
                                TextView txtTitle = (TextView) contentView.findViewById(R.id.txt_primary);
                                TextView txtContent = (TextView) contentView.findViewById(R.id.txt_content);

                                txtTitle.setText(currentBean.getDocuments_name());
                                StringBuilder contentSB = new StringBuilder();

                                contentSB.append("<font color='#818181'>大小:&nbsp;&nbsp;</font>");
                                contentSB.append(FileUtils.getFileSizeConversionString(Long.parseLong(currentBean.getFile_size())));
                                try {
                                    contentSB.append("<br>");
                                    Member_id_info member = IMDbHelper.loadMemberById(currentBean.getMember_id());
                                    contentSB.append("<font color='#818181'>上传者:&nbsp;&nbsp;</font>");
                                    contentSB.append(member.member_name);

                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                                txtContent.setText(Html.fromHtml(contentSB.toString()));
                            }
                        });
                // The tag "send_colleague" identifies this dialog in the support fragment manager.
                mShareDialog.show(getSupportFragmentManager(), "send_colleague");
            }
        }
    }

    /**
     * Uploads filePath into the current category and folder and shows progress in an UploadDialog.
     * On success it reloads page 0 and opens the permission dialog for the new document.
     */
    private void uploadFile() {// 上传文件
        System.out.println("filePath:" + filePath);
        // A new dialog is stored in the field, so the callbacks below always work on the dialog of
        // the latest upload.
        dialog = new UploadDialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog.dismiss();
                }

                return false;
            }
        });
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        // type and folder_id are sent as strings here, while the list request sends them as
        // numbers.
        params.put("type", "" + type);
        params.put("folder_id", "" + folder_id);
        // The file goes as a File value, so HttpHelpers sends it as a multipart file part named
        // Filedata.
        params.put("Filedata", new File(filePath));//上传文件需要加入，参数类型为File

        // 日志中不输出token
        HashMap<String, Object> logParams = new HashMap<String, Object>(params);
        logParams.remove("token");
        System.out.println(HttpAddress.DOCUMENT_UPLOAD + ":" + logParams.toString());

        HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.DOCUMENT_UPLOAD;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String msg) {
                System.out.println(msg);
                dialog.cancel();
                Toast.makeText(AllDocumentListActivity.this, getString(R.string.request_failt), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                // onStart shows the dialog and starts the spinner; onLoading later reads the same
                // image view, so it relies on this having run.
                dialog.show();
                View view = dialog.getCustomView();
                file_uoload_loading_iv = (ImageView) view.findViewById(R.id.file_uoload_loading_iv);
                file_uoload_loading_iv.setImageResource(R.drawable.progressround);
                animationDrawable = (AnimationDrawable) file_uoload_loading_iv.getDrawable();
                animationDrawable.start();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                View view = dialog.getCustomView();
                TextView file_uoload_complete_percent_tv = (TextView) view.findViewById(R.id.file_uoload_complete_percent_tv);
                TextView file_uoload_complete_size_tv = (TextView) view.findViewById(R.id.file_uoload_complete_size_tv);

                // Progress is current over total, times 100, shown as a whole number: 512 KB of
                // 2048 KB gives 0.25 * 100 = 25 and the text "已完成25%". DecimalFormat("0") rounds
                // half-even, so 12.5 becomes 12.
                if (total > current) {
                    NumberFormat formatter = new DecimalFormat("0");
                    Double x = new Double(current / (double) total) * 100;
                    String xx = formatter.format(x);
                    file_uoload_complete_percent_tv.setText("已完成" + xx + "%");
                    file_uoload_complete_size_tv.setText(Utils.getFileSize(current) + "/" + Utils.getFileSize(total));
                } else {
                    dialog.cancel();
                    animationDrawable = (AnimationDrawable) file_uoload_loading_iv.getDrawable();
                    animationDrawable.stop();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                try {
                    String result2 = response.result;
                    uploadresultString = result2;
                    System.out.println(HttpAddress.DOCUMENT_UPLOAD + ":" + result2);
                    // An empty reply shows the request-failed toast; a JSON reply is then judged
                    // by its code.
                    if (Utils.StringIsNull(uploadresultString)) {
                        Toast.makeText(AllDocumentListActivity.this, getString(R.string.request_failt), Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(uploadresultString);
                            // Code 0 resets offset and reloads the folder so the new file appears.
                            // isUploadFile is set before showPermisionDialog because the dialog
                            // reads it when built. The new id comes from data.documents_id, or an
                            // empty string if absent.
                            if (jsonObject.getInt("code") == 0) {
                                JSONObject jobj = jsonObject.getJSONObject("data");
                                offset = 0;
                                loadDataFromServer(type, folder_id, dir_path);
                                isUploadFile = true;
                                showPermisionDialog(jobj.optString("documents_id"));
                            } else {
                                // Other codes are turned into a message by Utils.getcontentByCode.
                                Toast.makeText(AllDocumentListActivity.this, Utils.getcontentByCode(AllDocumentListActivity.this, jsonObject.getInt("code")), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Offers two permission choices for a new file or folder; it cannot be cancelled, so the user
     * must pick one. Inside a folder the first button inherits the folder's permission on the
     * server and the second opens PermissionListActivity. At a category root the first button
     * opens PermissionListActivity and the second only closes.
     */
    protected void showPermisionDialog(final String documents_ids) {
        PermissionDialog dialog = new PermissionDialog(this, folder_id, isUploadFile);
        dialog.setCancelable(false);
        dialog.setExtendsPermiss(R.string.cancel, new PermissionDialog.Permission_DialogClick() {

            @Override
            public void click(Dialog dialog, View v) {
                dialog.cancel();
                if (AllDocumentListActivity.this.folder_id != 0) {
                    extendsPsermision(documents_ids, AllDocumentListActivity.this.folder_id);
                } else {

                    // The bean carries just the current user as owner and the new id, which is all
                    // PermissionListActivity is given.
                    Document_bean bean = new Document_bean();
                    bean.setMember_id(GlobalVar.UserInfo.member_id);
                    bean.setDocuments_id(documents_ids);
                    Intent intent = new Intent();
                    intent.putExtra("document_bean", bean);
                    intent.setClass(AllDocumentListActivity.this, PermissionListActivity.class);
                    startActivity(intent);
                }
            }
        });
        dialog.setExtendsAdjustPermiss(R.string.determine, new PermissionDialog.Permission_DialogClick() {
            @Override
            public void click(Dialog dialog, View v) {
                dialog.cancel();
                if (AllDocumentListActivity.this.folder_id != 0) {
                    Document_bean bean = new Document_bean();
                    bean.setMember_id(GlobalVar.UserInfo.member_id);
                    bean.setDocuments_id(documents_ids);
                    Intent intent = new Intent();
                    intent.putExtra("document_bean", bean);
                    intent.setClass(AllDocumentListActivity.this, PermissionListActivity.class);
                    startActivity(intent);
                }
            }
        });
        dialog.show();
    }

    /**
     * Applies the permission of folder folder_id2 to documents_ids by posting to the same address
     * as folder creation; the server tells the two requests apart by their parameters.
     */
    protected void extendsPsermision(String documents_ids, int folder_id2) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("source", HttpAddress.source);
        params.put("version", HttpAddress.version);
        params.put("documents_ids", documents_ids);
        params.put("folder_id", folder_id2);
        HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.DOCUMENT_FOLDER_DO;

        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
            public void callback(String url, String str,
                                 AjaxStatus status) {
                // A null body means the request got no reply and shows the connection-error toast.
                if (str == null) {
                    Toast.makeText(AllDocumentListActivity.this, getString(R.string.toast_public_connecterror), Toast.LENGTH_SHORT).show();
                } else {
                    System.out.println(HttpAddress.DOCUMENT_SUCCEED_AUTH_ADD + ":" + str);
                    // A leading U+FEFF byte-order mark is removed, so the text begins with '{'
                    // when JSONObject parses it.
                    String s = str.replace("\uFEFF", "");
                    JSONObject jobjet;
                    try {
                        jobjet = new JSONObject(s);
                        // Code 0 confirms the operation; any other code is shown through
                        // ShowServiceMessage.
                        if (jobjet.getInt("code") == 0) {
                            Toast.makeText(AllDocumentListActivity.this, getString(R.string.operate_success), Toast.LENGTH_SHORT).show();
                        } else {
                            //error_message
                            ShowServiceMessage.Show(AllDocumentListActivity.this, jobjet.getString("code"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Creates a folder named content inside the current folder of the current category. On code 0
     * it reloads page 0 and opens the permission dialog for the new folder's id.
     */
    protected void addFile(String content) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("source", HttpAddress.source);
        params.put("type", type);
        params.put("folder_name", content);
        params.put("folder_id", folder_id);

        // 日志中不输出token
        HashMap<String, Object> logParams = new HashMap<String, Object>(params);
        logParams.remove("token");
        System.out.println(HttpAddress.DOCUMENT_FOLDER_DO + ":" + logParams.toString());

        HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.DOCUMENT_FOLDER_DO;

        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {

            public void callback(String url, String str, AjaxStatus status) {
                // Any progress dialog from ProgressBar_util is closed before the reply is handled.
                dismissProgressDialog();
                if (str == null) {
                    Toast.makeText(AllDocumentListActivity.this, getString(R.string.toast_public_connecterror), Toast.LENGTH_SHORT).show();
                } else {
                    System.out.println(HttpAddress.DOCUMENT_FOLDER_DO + ":" + str);
                    JSONObject jobjet;
                    try {
                        jobjet = new JSONObject(str);
                        if (jobjet.getInt("code") == 0) {
                            JSONObject jobj = jobjet.getJSONObject("data");
                            offset = 0;
                            // This goes through getDocumentList, so an offline device gets a toast
                            // instead of a request.
                            getDocumentList(type, folder_id, dir_path);
                            // Cleared before showPermisionDialog because PermissionDialog reads it
                            // when constructed.
                            isUploadFile = false;
                            showPermisionDialog(jobj.optString("documents_id"));
                        } else {
                            //error_message
                            ShowServiceMessage.Show(AllDocumentListActivity.this, jobjet.getString("code"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Restarts the shared upload animation when it is not running; the result string is always
     * empty.
     */
    class RunAnim extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            if (!animationDrawable.isRunning()) {
                animationDrawable.stop();
                animationDrawable.start();
            }

            return "";
        }

    }

    /**
     * A null or empty message shows the default progress dialog, otherwise the given text.
     */
    public void showProgreessDialog(String msg) {
        if (msg == null || msg.equals("")) {
            ProgressBar_util.startProgressDialog(this);
        } else {
            ProgressBar_util.startProgressDialog(this, msg);
        }
    }

    public void dismissProgressDialog() {
        ProgressBar_util.stopProgressDialog();
    }

    /**
     * Downloads one document's file into the download folder, then opens it with a viewer chosen
     * by suffix. The constructor shows the progress dialog at once, so it runs on the UI thread,
     * and the dialog is kept in the activity field pd.
     */
    class SubmitComAsyc extends AsyncTask<String, Void, String> {
        private Context context;
        String downLoadUrl;
        Document_bean document_bean;

        public SubmitComAsyc(Context context, Document_bean document_bean) {
            this.context = context;
            this.document_bean = document_bean;
            // The URL is GL_ADDRESS followed by the file path with every backslash removed; the
            // regex "\\\\" matches one backslash, so a path "docs\/a.pdf" becomes "docs/a.pdf".
            downLoadUrl = HttpAddress.GL_ADDRESS + document_bean.getFile_path().replaceAll("\\\\", "");
            // 实例化ProgressDialog对象，设置为不确定进度，也就是显示一个风火轮的样式
            pd = new ProgressDialog(context);
            pd.setMessage("正在加载..");
            pd.setIndeterminate(true);
            // 设置为可以取消
            pd.setCancelable(true);

            // 真正的显示风格，这个也可以自已设置的，那就是圆形样式
            // ProgressDialog.STYLE_HORIZONTAL设置为水平样式。
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The close button cancels the task with interrupt; onPostExecute then does not run,
            // so the dialog stays open until dismissed by the system.
            pd.setButton("关闭", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancel(true);
                }
            });

            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            InputStream input = null;
            OutputStream output = null;
            try {
                input = getInputStreamByUrl(downLoadUrl);
                // The local name is the last segment of the URL after its final '/', so
                // ".../files/report.pdf" is saved as report.pdf.
                File f = new File(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile) + downLoadUrl.substring(downLoadUrl.lastIndexOf("/") + 1));
                output = new FileOutputStream(f);
                byte buffer[] = new byte[1024];
                int len = 0;
                // Copies in 1024-byte chunks until read returns -1. A null stream from
                // getInputStreamByUrl throws here and leads to "fail".
                while ((len = input.read(buffer)) != -1) {
                    output.write(buffer, 0, len);
                }
                output.flush();
                return "ok";
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Both streams are closed on every path; a failed close is only logged.
                try {
                    if (input != null) {
                        input.close();
                    }
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return "fail";
        }

        @Override
        protected void onPostExecute(String string) {
            pd.dismiss();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String endName = downLoadUrl;
            System.out.println("downLoadUrl:" + downLoadUrl);
            File file = new File(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile), downLoadUrl.substring(downLoadUrl.lastIndexOf("/") + 1));
            if (endName.endsWith("txt")) {
                intent.setDataAndType(Uri.fromFile(file), "text/plain");
                startActivity(intent);
            } else if (endName.endsWith("doc")) {
                intent.setDataAndType(Uri.fromFile(file), "application/msword");
                startActivity(intent);
            } else if (endName.endsWith("docx")) {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                startActivity(intent);
            } else if (endName.endsWith("pptx")) {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.openxmlformats-officedocument.presentationml.presentation");
                startActivity(intent);
            } else if (endName.endsWith("ppt")) {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.ms-powerpoint");
                startActivity(intent);
            } else if (endName.endsWith("xls")) {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.ms-excel");
                startActivity(intent);
            } else if (endName.endsWith("xlsx")) {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                startActivity(intent);
            } else if (endName.endsWith("pdf")) {
                intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                startActivity(intent);
            } else {
                Intent intent1 = new Intent(AllDocumentListActivity.this, DocumentDetaiCannotShowlActivity.class);
                intent1.putExtra("document_bean", document_bean);
                startActivity(intent1);
            }
        }
    }

    /**
     * When returning to this screen while DocumentMoveActivity1 holds a moved document, the saved
     * breadcrumb is parsed. If the moved item's dir_path contains any breadcrumb entry's path_dir
     * as a substring, page 0 of the current folder is reloaded once and the scan stops; a null or
     * empty breadcrumb causes no reload.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        if (DocumentMoveActivity1.document_bean1 != null) {
            List<DirPath_bean> data = new Gson().fromJson(dir_path_list, new TypeToken<List<DirPath_bean>>() {
            }.getType());
            if (data == null || data.size() == 0) {
            } else {
                for (int i = 0; i < data.size(); i++) {
                    if (DocumentMoveActivity1.document_bean1.getDir_path().contains(data.get(i).getPath_dir())) {
                        offset = 0;
                        loadDataFromServer(type, folder_id, dir_path);
                        return;
                    }
                }
            }
        }

    }
}
