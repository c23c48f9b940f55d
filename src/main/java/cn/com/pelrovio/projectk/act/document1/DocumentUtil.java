/*
 * Runs the document actions of a detail screen: sharing through a bottom sheet, downloading with a
 * confirmation when not on WIFI, deleting after a one-item menu, toggling the favorite flag, and
 * sending a document to colleagues once a share result comes back. A download passes through a
 * chain of calls: downLoadDocument calls getDocumentContent for the detail, downloadFile checks
 * download_auth, downloadPDF asks for the download, and downLoadDoc streams the bytes on a worker
 * thread into the SD-card download folder. Progress, size text, details and completion all go out
 * through the DocumentListener. That listener must be set first, because every callback uses it
 * without a null check.
 */
package cn.com.pelrovio.projectk.act.document1;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bundles the network calls, dialogs and the file download for one document screen. An instance
 * keeps the listener and the download counters between calls.
 */
public class DocumentUtil {

    /**
     * Receives the parsed detail, progress percent, size text and the completion event. It is
     * called from both the UI thread and the download thread.
     */
    private DocumentListener documentListener;
    /**
     * Bytes written so far in the current download. It is reset to 0 before each streamed
     * download.
     */
    private long downedIndex;
    /**
     * Expected total bytes of the current download, taken from the response length. It is the
     * divisor for the percent shown.
     */
    private long fileSize = 0;

    public DocumentListener getDocumentListener() {
        return documentListener;
    }

    public void setDocumentListener(DocumentListener documentListener) {
        this.documentListener = documentListener;
    }

    /**
     * Opens the share sheet. aQuery is only passed on to the permission check for the colleague
     * option.
     */
    public void shareDocument(final Activity context,final Document_bean document_bean,AQuery aQuery){
        showShareDialog(context, document_bean,aQuery);
    }
    /**
     * Skips everything when a file with the same name is already in the download folder. Otherwise
     * it loads the detail with "load", directly on WIFI or after the user confirms.
     */
    public void downLoadDocument(final Activity context, final Document_bean document_bean)
    {
        final File download_file = getDownloadFile(document_bean.getDocuments_name());
        // Only existence by name is checked here, not size. downLoadDoc later also compares the
        // length with file_size.
        if (download_file.exists()) {
            Toast.makeText(context, "文件已下载", Toast.LENGTH_SHORT).show();
        } else {
            if (NetworkUtils.isWifiConnected(context)) {
                getDocumentContent("load",context, document_bean);
            } else {

                // "否" is the cancel button and "是" the confirm button. Confirming runs the same
                // detail request as the WIFI path.
                final TextDialog textDialog = new TextDialog(context, R.style.CustomDialog2, "", "当前未连接WIFI，是否继续下载？", false, true, "否", "是");
                textDialog.setCancelable(true);
                textDialog.setSureButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        textDialog.dismiss();
                        getDocumentContent("load",context, document_bean);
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
        }
    }
    /**
     * Shows a single-entry menu, and picking that entry sends the delete request straight away.
     */
    public void deleteDocument(final Activity context, final Document_bean document_bean){


        // The menu has exactly one entry, so position 0 is the only case that can occur.
        final String[] deleteStrings = new String[1];
        deleteStrings[0] = "删除";

        final ListItemDialog listItemDialog = new ListItemDialog(context);
        listItemDialog.setNoTitle();
        listItemDialog.setItems(deleteStrings,new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (position == 0) {
                    //删除
                    listItemDialog.dismiss();
                    delDocument(context, document_bean);
                }
            }
        });
        listItemDialog.show();
    }

    /**
     * Builds the share bottom sheet. Each option dismisses the sheet itself, except the colleague
     * one, which waits for the permission result first.
     */
    private void showShareDialog(final Activity context, final Document_bean document_bean,final AQuery aQuery) {
        final ShareDialog shareDialog = new ShareDialog(context, "0");
        shareDialog.setCancel(new ShareDialog.MC_DialogClick() {
            @Override
            public void click(Dialog dialog, View v) {
                shareDialog.dismiss();
            }
        });
        shareDialog.shareToBussiness(new ShareDialog.MC_DialogClick() {
            @Override
            public void click(Dialog dialog, View v) {
                shareDialog.dismiss();
                // The sheet is dismissed before the hand-off, so it does not stay over whatever
                // ShareUtils.share shows.
                ShareUtils.share(context);
            }
        });
        shareDialog.shareToBussinesses(new ShareDialog.MC_DialogClick() {
            @Override
            public void click(Dialog dialog, View v) {
                // The Handler is created in the click callback, so its handleMessage runs on the
                // main thread and may touch the dialog and show toasts. A what of 0 continues the
                // share, 1 only closes the sheet, and any other value does nothing.
                DocumentUtils1.shareDocumentForPermission(document_bean.getDocuments_id(),context,aQuery,new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if(msg.what == 0){
                            shareDialog.dismiss();
                            try {
                                // Describes the document as a DOC-type attachment with child type
                                // 0, keyed by its numeric id and labelled with its name.
                                ExpandBean expandBean = new ExpandBean();
                                expandBean.expand_type = ExpandId.DOC.getId();
                                // A documents_id that is not numeric throws here. The catch below
                                // then ends the share with a failure message.
                                expandBean.expand_id = Integer.valueOf(document_bean.getDocuments_id());
                                expandBean.expand_name = document_bean.getDocuments_name();
                                expandBean.expand_child_type = 0 ;
                                ArrayList<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
                                // Adds four rows in this order: name with no label, formatted
                                // size, uploader, and the DOC type name. setMaps then turns the
                                // rows into the text stored in expand_data.
                                SmalltalkShareUtils.getInstance(context).setExpandItem(listMap, "", document_bean.getDocuments_name());
                                // file_size must be a decimal number of bytes, or parsing throws
                                // into the same catch.
                                SmalltalkShareUtils.getInstance(context).setExpandItem(listMap, "大小:", Utils.getFileSize(Long.parseLong(document_bean.getFile_size())));
                                SmalltalkShareUtils.getInstance(context).setExpandItem(listMap, "上传者:", document_bean.getMember_name());
                                SmalltalkShareUtils.getInstance(context).setExpandItem(listMap, "", ExpandId.DOC.getName());
                                expandBean.expand_data = "" + SmalltalkShareUtils.getInstance(context).setMaps(listMap);
                                // The target screen is named by its full class name string. The
                                // attachment and the mode value 0 go along with it.
                                SmallTaklUtil.getInstance(context).whetherToSmalltalk(context, expandBean,"cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity", 0);
                            }catch (Exception ee){
                                Toast.makeText(context,"分享失败",Toast.LENGTH_SHORT).show();
                            }
                        }else if(msg.what == 1){
                            shareDialog.dismiss();
                        }
                    }
                });
            }
        });
        shareDialog.shareCopy(new ShareDialog.MC_DialogClick() {
            @Override
            public void click(Dialog dialog, View v) {
                shareDialog.dismiss();
                // The whole bean goes to the copy-link screen as the "document_bean" extra.
                Intent intent = new Intent(context, CopyURlChooseActivity1.class);
                intent.putExtra("document_bean",document_bean);
                context.startActivity(intent);
            }
        });
        // Only type "0" shows the copy-link row, and types "1", "4" and "5" hide it while keeping
        // its space. Any other type leaves the row as the dialog created it.
        if(document_bean.getType().equals("0")){
            shareDialog.share_dialog_copy_ll.setVisibility(View.VISIBLE);
        }
        else if(document_bean.getType().equals("1")){
            shareDialog.share_dialog_copy_ll.setVisibility(View.INVISIBLE);
        }
        else if(document_bean.getType().equals("4")){
            shareDialog.share_dialog_copy_ll.setVisibility(View.INVISIBLE);
        }
        else if(document_bean.getType().equals("5")){
            shareDialog.share_dialog_copy_ll.setVisibility(View.INVISIBLE);
        }
        Window dialogWindow = shareDialog.getWindow();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the sheet spans the full width at its
        // natural height and sits at the bottom.
        dialogWindow.setLayout(-1, -2);
        dialogWindow.setGravity(Gravity.BOTTOM);
        shareDialog.show();
    }
    /**
     * 文件详情
     */
    private void getDocumentContent(final String load, final Activity context,final Document_bean document_bean) {
        // Asks the server for the document detail. With load equal to "load" it continues to the
        // download-permission check; any other value streams the file at once on a new thread. The
        // progress dialog shown here is hidden on every path except the permission path, where
        // downloadPDF's callback hides it.
        ProgressDialogUtils.showProgress(context.getString(R.string.loading____), context);

        // 组织参数
        HashMap<String, Object> params = new HashMap<String, Object>();
        // source, token and documents_id are the three parameters every request in this class
        // sends. The download request may add a password.
        params.put("source", HttpAddress.source);
        params.put("token", Login_util.getInstance().getToken(context));
        params.put("documents_id", document_bean.getDocuments_id());
        System.out.println(HttpAddress.DOCUMENT_CONTENT1 + ":" + document_bean.getDocuments_id());
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.DOCUMENT_CONTENT1;
        HttpHelpers.aqueryPostRequestEncrypt(context, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String result, AjaxStatus status) {
                if (status.getCode() == 200 && result != null) {
                    System.out.println(HttpAddress.DOCUMENT_CONTENT1 + ":" + result);
                    Log.i("getDocumentContent", result);
                    try {
                        JSONObject json_result = new JSONObject(result);
                        // Code 0 carries the detail under "data". Every other code goes to the
                        // error branch below.
                        if (json_result.getInt("code") == 0) {

                            JSONObject dataJson = json_result.getJSONObject("data");

                            // The fresh bean from the server replaces the caller's bean for every
                            // later step. The download therefore uses the server's file_path,
                            // file_size and download_auth.
                            Document_bean document_bean1 = new Gson().fromJson(dataJson.toString(), Document_bean.class);
                            // The detail reaches the listener before any download decision, for
                            // both values of load.
                            documentListener.documentDetail(document_bean1);

                            if (load.equals("load")) {
                                // Auth "1000" stops here with a connection-error toast. Other
                                // values are sorted in downloadFile.
                                if (document_bean1.getDownload_auth().equals("1000")) {
                                    ProgressDialogUtils.hideProgress();
                                    Toast.makeText(context, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                                } else {
                                    downloadFile(context, document_bean1);
                                }
                            } else {
                                ProgressDialogUtils.hideProgress();
                                final Document_bean finalDocument_bean1 = document_bean1;
                                // This path skips the auth check. The progress dialog is already
                                // hidden, and progress only arrives through the listener.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        downLoadDoc(context, finalDocument_bean1);
                                    }
                                }).start();
                            }


                        } else {
                            ProgressDialogUtils.hideProgress();
                            // Code 220001 shows a no-access dialog that cannot be dismissed except
                            // by its single button. That button also closes the calling activity.
                            if (json_result.getInt("code") == 220001) {
                                final TextDialog textDialog = new TextDialog(context, R.style.CustomDialog2,
                                        "", "非常抱歉，您无权查看该文档", false, false, " ", " ");
                                textDialog.setCancelable(false);
                                textDialog.setShowSingleBtn(true);
                                textDialog.setSingleBtnStr("确定");
                                textDialog.setSingleBtnListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        textDialog.cancel();
                                        context.finish();
                                    }
                                });
                                textDialog.show();
                            } else {
                                // Any other non-zero code is passed as text to the shared
                                // server-message display.
                                ShowServiceMessage.Show(context, json_result.getInt("code") + "");
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ProgressDialogUtils.hideProgress();
                        Toast.makeText(context, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-200 status or a null body gives the same connection-error toast.
                    ProgressDialogUtils.hideProgress();
                    Toast.makeText(context, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Chooses the next step from download_auth, with load fixed to "load".
     */
    private void downloadFile(final Activity context, final Document_bean document_bean1) {

        String load = "load";
        // Auth "0" downloads, and "1" only closes the progress dialog. Any value outside "0", "1"
        // and "1000" shows a prompt toast.
        if (document_bean1.getDownload_auth().equals("1000")) {
            // Auth "1000" requests the detail again, and getDocumentContent stops at its own
            // "1000" check.
            getDocumentContent(load,context, document_bean1);
        } else if (document_bean1.getDownload_auth().equals("0")) {
            // No password is sent on this path.
            downloadPDF(context, null, load, document_bean1);
        } else if (document_bean1.getDownload_auth().equals("1")) {
            ProgressDialogUtils.hideProgress();
        } else {
            ProgressDialogUtils.hideProgress();
            Toast.makeText(context, context.getString(R.string.toast_document_prompt_2), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Requests the download for the document. When the server answers with code 0 and a non-empty
     * file_url, downLoadDoc streams the file on a worker thread.
     */
    private void downloadPDF(final Activity context, String password, final String load, final Document_bean document_bean) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("source", HttpAddress.source);
        params.put("token", Login_util.getInstance().getToken(context));
        params.put("documents_id", document_bean.getDocuments_id());
        // The password field is only added when a value is given, so a null password leaves it out
        // of the request.
        if (password != null)
            params.put("password", password);

        System.out.println(HttpAddress.DOCUMENT_DOWNLOAD1 + ":" + document_bean.getDocuments_id());
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.DOCUMENT_DOWNLOAD1;
        HttpHelpers.aqueryPostRequestEncrypt(context, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String result2, AjaxStatus status) {
                // The progress dialog opened by getDocumentContent closes here, before any outcome
                // is handled.
                ProgressDialogUtils.hideProgress();
                System.out.println(HttpAddress.DOCUMENT_DOWNLOAD1 + ":" + result2);
                if (status.getCode() == 200 && result2 != null) {
                    JSONObject jsonObject;
                    String result = result2;
                    try {
                        // If the body does not parse, parsing is tried once more without its first
                        // character. A second failure falls to the outer catch, which shows a
                        // connection error.
                        try {
                            jsonObject = new JSONObject(result);
                        } catch (Exception e) {
                            // retry without the first character
                            Log.getStackTraceString(e);
                            result = result.substring(1);
                            jsonObject = new JSONObject(result);
                        }
                        // A non-zero code goes to the server-message display and nothing is
                        // downloaded.
                        if (jsonObject.getInt("code") != 0) {
                            ShowServiceMessage.Show(context, "" + jsonObject.getInt("code"));
                        } else {

                            // file_url is only checked for being present and non-empty.
                            // downLoadDoc builds its own address from the bean's file_path.
                            String url_str = jsonObject.getJSONObject("data").getString("file_url");
                            if (url_str != null && url_str.length() > 0) {
                                // downLoadDoc does blocking network and file I/O, so it runs off
                                // the main thread and reports back with runOnUiThread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        downLoadDoc(context, document_bean);
                                    }
                                }).start();
                            }


                        }
                    } catch (Exception ex) {
                        Log.e("downloadPDF", Log.getStackTraceString(ex));
                        Toast.makeText(context, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-200 status or a null body shows the same error as a long toast.
                    Toast.makeText(context, R.string.toast_public_connecterror, Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * 下载文档
     */
    private boolean downLoadDoc(final Activity context, Document_bean document_bean) {
        // Every backslash is removed before the path is joined to the server base. For example, a
        // file_path of "up\/doc\/a.pdf" becomes "up/doc/a.pdf".
        String downLoadUrl = HttpAddress.GL_ADDRESS + document_bean.getFile_path().replaceAll("\\\\", "");
        FileOutputStream fos = null;
        FileInputStream fis = null;
        InputStream is = null;
        String filename = document_bean.getDocuments_name();
        // The local file lives in the download folder under the bare file name.
        final File download_file = getDownloadFile(filename);
        // A file that already exists under the target name with the server's file size counts as
        // finished. It reports 100 percent and its own length as both done and total, without any
        // network request.
        if (download_file.exists() && String.valueOf(download_file.length()).equals(document_bean.getFile_size())) {
            String file_progress;
            documentListener.setProgress(100);
            // Sizes above 1024 bytes are shown in whole kilobytes by integer division. A length of
            // 1536 shows "1kb / 1kb   下载完成", and 800 shows "800byte / 800byte   下载完成".
            if (download_file.length() > 1024) {
                file_progress = download_file.length() / 1024 + "kb / " + download_file.length() / 1024 + "kb   下载完成";
            } else
                file_progress = download_file.length() + "byte / " + download_file.length() + "byte   下载完成";

            documentListener.setFileSize(file_progress);
            // Completion is posted to the UI thread. setProgress and setFileSize above run on the
            // calling worker thread.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    documentListener.downLoaded(false);
                }
            });
            return true;
        } else {
            try {
                // Characters not allowed in a URL, such as spaces and non-ASCII characters in the
                // file name, are escaped; the scheme colon, path slashes, query characters and
                // existing percent escapes are kept.
                downLoadUrl = Uri.encode(downLoadUrl, ":/?&=%");
                URL url = new URL(downLoadUrl);
                HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
                // A file of the wrong size is removed, so the new file starts empty.
                if (download_file.exists()) {
                    download_file.delete();
                }
                download_file.createNewFile();
                downedIndex = 0;
                // Append mode on the freshly created empty file writes from byte 0.
                fos = new FileOutputStream(download_file, true);
                fis = new FileInputStream(download_file);
                // Request headers have to be set before getInputStream opens the connection, so
                // both come after openConnection and before the stream is read.
                httpConnection.setRequestProperty("User-Agent", "NetFox");
                // The file was just created empty, so downedIndex restarts at 0 (an earlier failed
                // attempt on this screen may have left it higher) and the Range header asks for the
                // whole file, "bytes=0-".
                String sProperty = "bytes=" + downedIndex + "-";
                httpConnection.setRequestProperty("RANGE", sProperty);
                is = httpConnection.getInputStream();
                // The total is the Content-Length plus downedIndex, which is 0 here. For example,
                // a Content-Length of 8192 gives fileSize 8192.
                fileSize = httpConnection.getContentLength() + downedIndex;

                // If no stream is returned, the method returns false and sends no completion
                // event.
                if (is == null) return false;
                byte buf[] = new byte[1024];

                int readLength = 0;
                // read returns -1 at the end of the stream, which ends the loop. A 0-byte read
                // writes nothing and the loop continues.
                while (readLength != -1) {
                    readLength = is.read(buf);
                    if (readLength > 0) {

                        fos.write(buf, 0, readLength);
                        downedIndex += (long) (readLength);

                        // Percent done by integer division. For example, 4096 of 8192 bytes gives
                        // 50, and 8191 of 8192 gives 99.
                        int progress = (int) (downedIndex * 100 / fileSize);
                        documentListener.setProgress(progress);


                        // Above 1024 total bytes the text is in whole kilobytes: 4096 of 8192
                        // shows "4kb / 8kb". Otherwise raw bytes are shown.
                        if (fileSize > 1024) {
                            int download_size = (int) (downedIndex / 1024);
                            int total_size = (int) (fileSize / 1024);
                            String load_size = download_size + "kb / " + total_size + "kb";

                            documentListener.setFileSize(load_size);
                            // Once the whole-number percent passes 99, which only happens when
                            // every expected byte has arrived, the bar is set to 100. The size
                            // text then adds the completion string. For 8192 of 8192 this gives
                            // "8kb / 8kb" plus that string.
                            if (downedIndex * 100 / fileSize > 99) {
                                documentListener.setProgress(100);
                                total_size = (int) (fileSize / 1024);

                                load_size = total_size + "kb / " + total_size + "kb" + context.getString(R.string.actfile_download_complete);
                                documentListener.setFileSize(load_size);

                            }
                        } else {
                            int download_size = (int) (downedIndex);
                            int total_size = (int) (fileSize);
                            String load_size = download_size + "byte / " + total_size + "byte";

                            documentListener.setFileSize(load_size);
                            // Same completion rule for files of 1024 bytes or less. For example,
                            // 700 of 700 shows "700byte / 700byte" plus the completion string.
                            if (downedIndex * 100 / fileSize > 99) {
                                documentListener.setProgress(100);
                                total_size = (int) (fileSize);

                                load_size = total_size + "byte / " + total_size + "byte" + context.getString(R.string.actfile_download_complete);
                                documentListener.setFileSize(load_size);
                            }
                        }

                    }

                }
                // The completion event goes to the UI thread after the stream ends. The callers
                // here ignore the returned value.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        documentListener.downLoaded(false);
                    }
                });
                return true;
            } catch (Exception ex) {
                // Any failure while opening or reading removes the partial file, so the existence
                // check in downLoadDocument does not count it as downloaded. A failure toast is
                // then posted to the UI thread.
                ex.printStackTrace();
                if (download_file != null && download_file.exists()) {
                    download_file.delete();
                }
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, R.string.toast_actfile_download_2, Toast.LENGTH_SHORT).show();
                    }
                });
                return true;
            } finally {
                // Closes the local output and input streams and the network stream. A close that
                // throws is only printed.
                try {
                    fos.close();
                    if (is != null) is.close();
                    fis.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    private static File getDownloadFile(String filename) {
        // getName keeps only the last path element, so "a/b/report.pdf" is saved as "report.pdf"
        // in the download folder.
        return new File(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile), new File(filename).getName());
    }

    /**
     * 删除文档
     */
    private void delDocument(final Activity context,final Document_bean document_bean) {
        // Sends the delete request behind a progress dialog. The dialog is hidden first in the
        // callback, whatever the outcome.
        ProgressDialogUtils.showProgress(context.getString(R.string.toast_meeting_prompt_18), context);

        // 组织参数
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("source", HttpAddress.source);
        params.put("token", Login_util.getInstance().getToken(context));
        params.put("documents_id", document_bean.getDocuments_id());
        System.out.println(HttpAddress.DOCUMENT_DELETE_DO1 + ":" + document_bean.getDocuments_id());
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.DOCUMENT_DELETE_DO1;
        HttpHelpers.aqueryPostRequestEncrypt(context, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String result, AjaxStatus status) {
                ProgressDialogUtils.hideProgress();
                if (status.getCode() == 200 && result != null) {
                    System.out.println(HttpAddress.DOCUMENT_DELETE_DO1 + ":" + result);
                    try {
                        JSONObject json_result = new JSONObject(result);
                        // A non-zero code goes to the server-message display and the screen stays
                        // open.
                        if (json_result.getInt("code") != 0) {
                            ShowServiceMessage.Show(context, json_result.getInt("code") + "");
                        } else {
                            Toast.makeText(context, context.getString(R.string.toast_micro_chat_prompt_6), Toast.LENGTH_SHORT).show();
                            // On success the caller receives RESULT_OK with the deleted id and
                            // isRemove set to true, and this activity closes.
                            Intent intent = new Intent();
                            intent.putExtra("document_id", document_bean.getDocuments_id());
                            intent.putExtra("isRemove", true);
                            context.setResult(Activity.RESULT_OK, intent);

                            context.finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-200 status or a null body shows the generic failure toast.
                    Toast.makeText(context, context.getString(R.string.toast_person_prompt_2), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * 收藏
     */
    public void CollectDocument(final Activity context, final Document_bean document_bean,final View btn_title_right) {
        // Sends the favorite request with only the document id, the same for adding and removing.
        // The local flag and the button image are updated only after success.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("source", HttpAddress.source);
        params.put("token", Login_util.getInstance().getToken(context));
        params.put("documents_id", document_bean.getDocuments_id());

        System.out.println(HttpAddress.DOCUMENT_FAOVRIT1 + ":" + document_bean.getDocuments_id());
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.DOCUMENT_FAOVRIT1;
        HttpHelpers.aqueryPostRequestEncrypt(context, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String result, AjaxStatus status) {
                System.out.println(HttpAddress.DOCUMENT_FAOVRIT1 + ":" + result);
                // The local flag flips on an HTTP 200 whose code is 0. A flag that is neither "0"
                // nor "1" stays unchanged and the button shows the uncollected image.
                if (status.getCode() == 200 && result != null) {
                    try {
                        // A non-zero code or an unparseable body returns before the local flag is
                        // touched.
                        int code = new JSONObject(result).getInt("code");
                        if (code != 0) {
                            ShowServiceMessage.Show(context, "" + code);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    if (document_bean.getIs_favorite().equals("0")) {
                        document_bean.setIs_favorite("1");
                    } else if (document_bean.getIs_favorite().equals("1")) {
                        document_bean.setIs_favorite("0");
                    }
                    // "1" shows the selected star and a collected toast. Every other value shows
                    // the plain star without a toast.
                    if (document_bean.getIs_favorite().equals("1")) {
                        btn_title_right.setBackgroundResource(R.drawable.sc_xz);
                        Toast.makeText(context, R.string.collectioned, Toast.LENGTH_SHORT).show();

                    } else {
                        btn_title_right.setBackgroundResource(R.drawable.sc);

                    }
                }
            }
        });
    }

    /**
     * 分享给同事
     */
    public   ConfirmDialog mShareDialog;
    /**
     * Only request code REQUEST_SHARE is handled, and it needs a non-null data intent. A missing or empty
     * to_id shows no dialog.
     */
    public   void shareBack(final Activity context,final FragmentManager fm, int requestCode, Intent data,final Document_bean document_bean){
        // data is read directly, so the caller must pass a non-null intent for REQUEST_SHARE.
        // Other request codes fall through with no effect.
        switch (requestCode) {
            case ShareUtils.REQUEST_SHARE:
                String toId = data.getStringExtra("to_id");
                if (toId != null && !toId.equals("")) {
                    // The confirm dialog is kept in mShareDialog, so the click handler and
                    // closeKeyboard can reach its content view. Each call replaces the previous
                    // dialog.
                    mShareDialog = ConfirmDialog.newInstance(R.layout.dialog_share_document, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The keyboard is closed on every click before the button is
                                    // checked, so it never stays open behind the permission check.
                                    closeKeyboard();
                                    // Only btn_confirm is handled. Other clicks inside the content
                                    // only close the keyboard.
                                    switch (v.getId()) {
                                        case R.id.btn_confirm:
                                            // No AQuery is passed here, unlike the share sheet. A
                                            // what of 0 sends the share, 1 closes the dialog, and
                                            // any other value is ignored.
                                            DocumentUtils1.shareDocumentForPermission(document_bean.getDocuments_id(),context,null,new Handler(){
                                                @Override
                                                public void handleMessage(Message msg) {
                                                    super.handleMessage(msg);
                                                    if(msg.what == 0){
                                                        mShareDialog.dismiss();
                                                        try {
                                                            // The text the user typed goes with the share as its
                                                            // note.
                                                            EditText editText = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);
                                                            // The payload is the DOC app id, type_id 1, and a
                                                            // message object with uploader name, id, name, size
                                                            // and folder flag.
                                                            JSONObject appJsonObject = new JSONObject();
                                                            appJsonObject.put("app_id", AppId.DOC.getId());
                                                            appJsonObject.put("type_id", 1);
                                                            // The uploader comes from the local member database.
                                                            // An unknown member gives an empty name instead of
                                                            // failing.
                                                            Member_id_info member = IMDbHelper.loadMemberById(document_bean.getMember_id());
                                                            JSONObject messageJsonObject = new JSONObject();
                                                            messageJsonObject.put("member_name", member == null ? "" : member.member_name);
                                                            messageJsonObject.put("documents_id", document_bean.getDocuments_id());
                                                            messageJsonObject.put("documents_name", document_bean.getDocuments_name());
                                                            messageJsonObject.put("size", document_bean.getFile_size());
                                                            messageJsonObject.put("is_folder", document_bean.getIs_folder());
                                                            appJsonObject.put("message", messageJsonObject);
                                                            String shareTitle = "分享了一个文档";
                                                            // Suffixes are matched case-sensitively and without
                                                            // the dot. "Report.PDF" keeps the default document
                                                            // title, while "mydoc" matches "doc".
                                                            String fnstring = document_bean.getDocuments_name();

                                                            if(fnstring.endsWith("wps")||fnstring.endsWith("txt")||fnstring.endsWith("doc")||fnstring.endsWith("docx")||fnstring.endsWith("pptx")||fnstring.endsWith("ppt")||fnstring.endsWith("xls")||fnstring.endsWith("xlsx")||fnstring.endsWith("pdf")){
                                                                // 文档
                                                                shareTitle = "分享了一个文档";
                                                            }else if(fnstring.endsWith("mp3")||fnstring.endsWith("wma")||fnstring.endsWith("wav")||fnstring.endsWith("ape")){
                                                                // 音频
                                                                shareTitle = "分享了一个音乐文件";
                                                            }else if(fnstring.endsWith("mp4")||fnstring.endsWith("3gp")||fnstring.endsWith("avi")||fnstring.endsWith("flv")|| fnstring.endsWith("rmvb")){
                                                                // 视频
                                                                shareTitle = "分享了一个视频文件";
                                                            }else if(fnstring.endsWith("jpg")||fnstring.endsWith("jpeg")||fnstring.endsWith("png")||fnstring.endsWith("gif")|| fnstring.endsWith("bmp")){

                                                                // 图片
                                                                shareTitle = "分享了一张图片";
                                                            }
                                                            // The success toast appears only if sending returns
                                                            // without an exception. Any exception in this block
                                                            // shows a failure message.
                                                            ShareUtils.sendShareContent(toId,appJsonObject.toString(), GlobalVar.UserInfo.member_name + shareTitle,editText.getText().toString());
                                                            // A failure in the member lookup, the JSON building
                                                            // or the send shows the failure toast instead.
                                                            Toast.makeText(context,"分享成功",Toast.LENGTH_SHORT).show();
                                                        }catch (Exception e){
                                                            Toast.makeText(context,"分享失败",Toast.LENGTH_SHORT).show();
                                                        }
                                                    }else if(msg.what == 1){
                                                        mShareDialog.dismiss();
                                                    }
                                                }
                                            });
                                            break;
                                    }
                                }

                                // Looks up the note field each time from the current dialog's
                                // content view.
                                private void closeKeyboard() {
                                    EditText editText = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);
                                    InputMethodUtils.closeInputMethod(context, editText);
                                }
                            }, new ConfirmDialog.OnCreateViewListener() {
                                @Override
                                public void onCreateViewFinish(View contentView) {
                                    // Fills the header with the name and a two-line body with the
                                    // size and the uploader.
                                    TextView txtTitle = (TextView) contentView.findViewById(R.id.txt_primary);
                                    TextView txtContent = (TextView) contentView.findViewById(R.id.txt_content);

                                    txtTitle.setText(document_bean.getDocuments_name());

                                    StringBuilder contentSB = new StringBuilder();
                                    // The labels are HTML font tags in grey with non-breaking
                                    // spaces, and Html.fromHtml renders them as styled text.
                                    contentSB.append("<font color='#818181'>大小:&nbsp;&nbsp;</font>");
                                    // file_size must be a decimal byte count. Only DbException
                                    // from the member lookup is caught below, so a parse failure
                                    // here leaves this callback.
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
                            }

                    );
                    // The dialog is shown through the given FragmentManager under the tag
                    // "send_colleague".
                    mShareDialog.show(fm,"send_colleague");
                }
        }
    }

    /**
     * Callbacks this class uses to report document detail and download state back to the screen.
     */
    public interface DocumentListener{
        /**
         * Every call in this class passes false, both for an existing file and after streaming.
         */
        public void downLoaded(boolean isDownloaded);
        /**
         * Receives whole percents from 0 to 100, computed by integer division.
         */
        public void setProgress(int progress);
        /**
         * Receives display text such as "4kb / 8kb" or "700byte / 700byte", not a number.
         */
        public void setFileSize(String fileSize);
        /**
         * Receives the bean parsed from a successful detail response, before any download decision
         * is made.
         */
        public void documentDetail(Document_bean document_bean1);
    }


}
