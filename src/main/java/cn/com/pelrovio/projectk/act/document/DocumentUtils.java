/*
 * Static helpers for a document detail screen: showing bottom action buttons by the document's
 * auth type, asking the server to share a document, and running the download flow. Downloading
 * chains getDocumentContent, downloadFile, then either downloadPDF directly or PWDDialog followed
 * by downloadPDF, which opens ActFileDownLoad with the returned file URL. The Document_bean's
 * download_auth value is the shared state that drives the chain: getDocumentContent writes it, and
 * downloadFile branches on it. Each request posts source, token and documents_id through
 * HttpHelpers.aqueryPostRequestEncrypt and reads a JSON reply whose "code" must be 0 for success.
 * showShareDialog builds a share sheet pinned to the bottom of the screen.
 */
package cn.com.pelrovio.projectk.act.document;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.customview.ShareDialog;
import cn.com.pelrovio.projectk.domain.Document_bean;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.example.androidwidgetlibrary.dialog.ProgressBar_util;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentUtils {

    /**
     * Sets the four bottom buttons from the auth type: "1" shows all four, "2" hides only delete,
     * and "3" leaves only download visible. Any other value, including an empty string, hides all
     * four and the whole button bar.
     */
    public static void judgePermission(Document_bean currentBean, RadioButton document_detail_bottom_download_rb, RadioButton document_detail_bottom_delete_rb, RadioButton document_detail_bottom_permission_rb, RadioButton document_detail_bottom_share_rb) {
        /**
         * 自动判断权限
         */
        // 查看权限 1==删除 2===授权 3===只读
        if (currentBean.getAuth_type().equals("1")) {
            document_detail_bottom_delete_rb.setVisibility(View.VISIBLE);
            document_detail_bottom_permission_rb.setVisibility(View.VISIBLE);
            document_detail_bottom_download_rb.setVisibility(View.VISIBLE);
            document_detail_bottom_share_rb.setVisibility(View.VISIBLE);
        } else if (currentBean.getAuth_type().equals("2")) {
            document_detail_bottom_delete_rb.setVisibility(View.GONE);
            document_detail_bottom_permission_rb.setVisibility(View.VISIBLE);
            document_detail_bottom_download_rb.setVisibility(View.VISIBLE);
            document_detail_bottom_share_rb.setVisibility(View.VISIBLE);
        } else if (currentBean.getAuth_type().equals("3")) {
            document_detail_bottom_delete_rb.setVisibility(View.GONE);
            document_detail_bottom_permission_rb.setVisibility(View.GONE);
            document_detail_bottom_download_rb.setVisibility(View.VISIBLE);
            document_detail_bottom_share_rb.setVisibility(View.GONE);
        } else {
            document_detail_bottom_delete_rb.setVisibility(View.GONE);
            document_detail_bottom_permission_rb.setVisibility(View.GONE);
            document_detail_bottom_download_rb.setVisibility(View.GONE);
            document_detail_bottom_share_rb.setVisibility(View.GONE);
            // The cast requires the delete button's direct parent to be a RadioGroup, otherwise a
            // ClassCastException is thrown; hiding the group also removes the bar's space.
            RadioGroup radioGroup = (RadioGroup) document_detail_bottom_delete_rb.getParent();
            radioGroup.setVisibility(View.GONE);
        }
    }

    /**
     * 共享到权限人员
     */
    public static void shareDocumentForPermission(String document_id, final Context context, final AQuery aq, final Handler handler) {
        // Reports back through the handler: what 0 means the server accepted the share, what 1
        // means it returned a non-zero code after the message was shown. Nothing is sent on a
        // non-200 status, a null body or unparsable JSON, so the caller must not wait on a reply.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("source", HttpAddress.source);
        params.put("token", Login_util.getInstance().getToken(context));
        params.put("documents_id", document_id);
        System.out.println("documents_id:" + document_id);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.DOCUMENT_SHARE_TO;
        HttpHelpers.aqueryPostRequestEncrypt(context, httpHelperBean, new AjaxCallback<String>() {
            public void callback(String url, String result, AjaxStatus status) {
                ProgressBar_util.stopProgressDialog();
                System.out.println(HttpAddress.DOCUMENT_SHARE_TO + ":" + result);
                if (status.getCode() == 200) {
                    if (result != null) {
                        try {
                            JSONObject json_result = new JSONObject(result);
                            if (json_result.getInt("code") != 0) {
                                ShowServiceMessage.Show(context, "" + json_result.getInt("code"));
                                handler.sendEmptyMessage(1);
                            } else {
                                handler.sendEmptyMessage(0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 下载文档
     */
    public static void getDocumentContent(final String load, final Document_bean document_bean, final Context context, final AQuery aq) {
        // Fetches the document's details only to learn its download_auth value, then resumes
        // downloadFile with the updated bean.
        ProgressBar_util.startProgressDialog(context);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("source", HttpAddress.source);
        params.put("token", Login_util.getInstance().getToken(context));
        params.put("documents_id", document_bean.getDocuments_id());
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.DOCUMENT_CONTENT;
        HttpHelpers.aqueryPostRequestEncrypt(context, httpHelperBean, new AjaxCallback<String>() {
            public void callback(String url, String result, AjaxStatus status) {
                ProgressBar_util.stopProgressDialog();
                if (status.getCode() == 200) {
                    if (result != null) {
                        Log.i("getDocumentContent", result);
                        try {
                            JSONObject json_result = new JSONObject(result);
                            if (json_result.getInt("code") != 0) {
                                ShowServiceMessage.Show(context, "" + json_result.getInt("code"));
                            } else {
                                JSONObject dataJson = json_result.getJSONObject("data");
                                // Writes onto the caller's bean, so later calls to downloadFile on
                                // the same bean skip this fetch.
                                document_bean.setDownload_auth(dataJson.getString("download_auth"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // If the value is still "1000", because the server returned an error code
                        // or the JSON failed to parse, a toast is shown instead of calling
                        // downloadFile. This prevents downloadFile and this method from calling
                        // each other forever.
                        if (document_bean.getDownload_auth().equals("1000")) {
                            Toast.makeText(context, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                        } else {
                            downloadFile(document_bean, context, aq);
                        }
                    }
                }
            }
        });
    }

    /**
     * Branches on download_auth: "1000" fetches it first, "0" downloads without a password, and
     * "1" asks for one. Any other value does nothing. The fixed non-empty "load" makes downloadPDF
     * open the download screen.
     */
    public static void downloadFile(final Document_bean document_bean, final Context context, final AQuery aq) {
        final String load = "load";
        // Return here so the download continues from the fetch callback, not from this call.
        if (document_bean.getDownload_auth().equals("1000")) {
            getDocumentContent(load, document_bean, context, aq);
            return;
        }
        if (document_bean.getDownload_auth().equals("0")) {
            downloadPDF(null, load, document_bean, context, aq);
        } else if (document_bean.getDownload_auth().equals("1")) {
            PWDDialog(load, document_bean, context, aq);
        }
    }

    /**
     * Prompts for a password and passes only non-empty input to downloadPDF; the server checks it.
     */
    public static void PWDDialog(final String load, final Document_bean document_bean, final Context context, final AQuery aq) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(context.getString(R.string.prompt));
        dialog.setMessage(context.getString(R.string.lookoverpwd));
        final EditText editDialog = new EditText(context);
        editDialog.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editDialog.setHint(R.string.hint_password_empty);
        dialog.setView(editDialog); // 设置视图
        dialog.setButton(context.getString(R.string.determine), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String pw = editDialog.getText().toString();
                // An empty entry shows a toast and does not send a request.
                if (pw != null && !pw.equals("")) {
                    downloadPDF(pw, load, document_bean, context, aq);
                    dialog.dismiss();
                } else {
                    Toast.makeText(context, R.string.toast_login_pwerror, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });
        dialog.setButton2(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A null password means the document needs none, and the "password" parameter is then left out
     * of the request entirely.
     */
    public static void downloadPDF(String password, final String load, final Document_bean document_bean, final Context context, final AQuery aq) {
        ProgressBar_util.startProgressDialog(context);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("source", HttpAddress.source);
        params.put("token", Login_util.getInstance().getToken(context));
        params.put("documents_id", document_bean.getDocuments_id());
        if (password != null) {
            params.put("password", password);
        }
        System.out.println(HttpAddress.DOCUMENT_DOWNLOAD + ":" + document_bean.getDocuments_id());
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.DOCUMENT_DOWNLOAD;
        HttpHelpers.aqueryPostRequestEncrypt(context, httpHelperBean, new AjaxCallback<String>() {
            public void callback(String url, String result, AjaxStatus status) {
                ProgressBar_util.stopProgressDialog();
                System.out.println(HttpAddress.DOCUMENT_DOWNLOAD + ":" + result);
                if (status.getCode() == 200) {
                    if (result != null) {
                        try {
                            JSONObject json_result = null;
                            // If the body fails to parse, it is parsed again with its first
                            // character dropped. This lets a reply with one stray leading
                            // character, such as a byte-order mark, still be read.
                            try {
                                json_result = new JSONObject(result);
                            } catch (Exception e) {
                                Log.getStackTraceString(e);
                                String substring = result.substring(1);
                                json_result = new JSONObject(substring);
                            }
                            if (json_result.getInt("code") != 0) {
                                ShowServiceMessage.Show(context, "" + json_result.getInt("code"));
                            } else {
                                JSONObject jsonData = json_result.getJSONObject("data");
                                String url_str = jsonData.getString("file_url");
                                if (url_str != null && url_str.length() > 0) {
                                    Intent intent = null;
                                    // Only a non-empty load value builds the download intent;
                                    // downloadFile always passes "load".
                                    if (!load.equals("")) {
                                        intent = new Intent(context, ActFileDownLoad.class);
                                        intent.putExtra("DownLoadUrl", jsonData.getString("file_url"));
                                        // The file name is the text after the last '/', so
                                        // ".../files/report.pdf" gives "report.pdf". A URL with no
                                        // '/' gives lastIndexOf -1 and keeps the whole string.
                                        intent.putExtra("FileName", url_str.subSequence(url_str.lastIndexOf("/") + 1, url_str.length()));
                                    }
                                    context.startActivity(intent);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("downloadPDF", Log.getStackTraceString(e));
                            Toast.makeText(context, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(context, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The three share targets only close the sheet. The copy entry closes it and then opens
     * CopyURlChooseActivity.
     */
    public static void showShareDialog(final Context context) {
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
            }
        });
        shareDialog.shareToBussinesses(new ShareDialog.MC_DialogClick() {
            @Override
            public void click(Dialog dialog, View v) {
                shareDialog.dismiss();
            }
        });
        shareDialog.shareCopy(new ShareDialog.MC_DialogClick() {
            @Override
            public void click(Dialog dialog, View v) {
                shareDialog.dismiss();
                Intent intent=new Intent(context,CopyURlChooseActivity.class);
                context.startActivity(intent);
            }
        });
        // Window size and gravity are set before show(), so the sheet first appears full width at
        // the bottom.
        Window dialogWindow = shareDialog.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); // 宽度占满，高度自适应
        dialogWindow.setGravity(Gravity.BOTTOM);
        shareDialog.show();
    }
}
