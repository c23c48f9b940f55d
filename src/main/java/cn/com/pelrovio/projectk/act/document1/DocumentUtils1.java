/*
 * Static helpers for a document detail screen: they decide which bottom buttons show for a
 * document, send share and download requests, and open the share sheet. Downloading runs as a
 * small state machine on the bean's download_auth: downloadFile dispatches, getDocumentContent
 * fetches the value from the server and calls back into downloadFile, and PWDDialog collects a
 * password that downloadPDF posts before opening the returned file URL. Each request goes through
 * HttpHelpers.aqueryPostRequestEncrypt with source, token and documents_id, and each callback
 * closes the shared progress dialog. The static flags read from AllDocumentListActivity1 must be
 * set before judgePermission runs.
 */
package cn.com.pelrovio.projectk.act.document1;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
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

public class DocumentUtils1 {

	/**
	 * Permission is always hidden and share and download are always shown; only delete varies.
	 * Type "0" shows it, "1" shows it only for app admins, "5" shows it unless the user is a usual
	 * user, "4" hides it, and any other type leaves its visibility as it was. The p_type check
	 * runs last and overrides all of these, so type "0" with p_type 4 ends hidden.
	 */
	public static void judgePermission(Document_bean currentBean,RadioButton document_detail_bottom_download_rb,RadioButton document_detail_bottom_delete_rb,RadioButton document_detail_bottom_permission_rb,RadioButton document_detail_bottom_share_rb){
		document_detail_bottom_permission_rb.setVisibility(View.GONE);
		document_detail_bottom_share_rb.setVisibility(View.VISIBLE);

		document_detail_bottom_download_rb.setVisibility(View.VISIBLE);
		// 根据文档类型决定是否显示删除按钮
		if (currentBean.getType().equals("0")) {
                document_detail_bottom_delete_rb.setVisibility(View.VISIBLE);
			}
		else if (currentBean.getType().equals("1")) { // 仅管理员可删除
			if (AllDocumentListActivity1.is_app_admin) {
				document_detail_bottom_delete_rb.setVisibility(View.VISIBLE);
			}
			else {
				document_detail_bottom_delete_rb.setVisibility(View.GONE);
			}
		}
		else if (currentBean.getType().equals("5")) {
			if (!AllDocumentListActivity1.is_usual) {
				document_detail_bottom_delete_rb.setVisibility(View.VISIBLE);
			}
			else {
				document_detail_bottom_delete_rb.setVisibility(View.GONE);
			}
		}
		else if( currentBean.getType().equals("4")){
			document_detail_bottom_delete_rb.setVisibility(View.GONE);
		}
		if (AllDocumentListActivity1.p_type == 4) { // 该用户类型没有删除权限
			document_detail_bottom_delete_rb.setVisibility(View.GONE);
		}
	}
	/*
	 * 任意人转发
	 */
	public static void shareDocumentForPermission(final String document_id,
			final Context context,final AQuery aq,final Handler handler) {
		// Reports through handler: message 1 after a non-zero server code, once that code's
		// message is shown, and message 0 on success. A non-200 status, a null body or unparsable
		// JSON sends no message at all.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token",Login_util.getInstance().getToken(context));
		params.put("documents_id", document_id);
		System.out.println("documents_id"+":"+document_id);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_SHARE_TO1;
		HttpHelpers.aqueryPostRequestEncrypt(context, httpHelperBean,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String result,
							AjaxStatus status) {
						ProgressBar_util.stopProgressDialog();
						System.out.println(HttpAddress.DOCUMENT_SHARE_TO1 + ":" + result);
						if (status.getCode() == 200 && result != null) {
							JSONObject json_result;
							try {
								json_result = new JSONObject(result);
								if (json_result.getInt("code") != 0) { // false
									ShowServiceMessage.Show(context,json_result.getInt("code") + "");
									handler.sendEmptyMessage(1);
								}
								else{
									handler.sendEmptyMessage(0);									
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});

	}

	/**
	 * Asks the server for the document's download_auth, stores it on document_bean, then hands
	 * back to downloadFile. Only a 200 response with a body continues the chain; any other status
	 * just closes the progress dialog.
	 */
	public static void getDocumentContent(final String load, final Document_bean document_bean,
			final Context context,final AQuery aq) {
		ProgressBar_util.startProgressDialog(context);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(context));
		params.put("documents_id", document_bean.getDocuments_id());
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_CONTENT1;
		HttpHelpers.aqueryPostRequestEncrypt(context, httpHelperBean,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String result,
							AjaxStatus status) {
						// After a 200 response, downloadFile runs again with the server's
						// download_auth; a non-zero code or an unreadable answer leaves it at
						// "1000", which ends in the toast below.
						ProgressBar_util.stopProgressDialog();
						if (status.getCode() == 200 && result != null) {
							Log.i("getDocumentContent", result);
							JSONObject json_result;
							try {
								json_result = new JSONObject(result);
								if (json_result.getInt("code") != 0) { // false
									ShowServiceMessage.Show(context,json_result.getInt("code") + "");
								}
								else{
									// data.download_auth replaces the bean's value, so a reply of
									// "1" leads on to the password dialog and "0" to no action.
									document_bean.setDownload_auth(json_result.getJSONObject("data").getString("download_auth"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							if (document_bean.getDownload_auth().equals("1000")) {
								Toast.makeText(context, R.string.toast_public_connecterror,
										Toast.LENGTH_SHORT).show();
							}
							else{
								downloadFile(document_bean, context, aq);
							}
							
							
						}
					}
				});
	}

	/*
	 * 下载文件：Download_auth 为 1000 时获取文档内容，为 1 时需要输入下载密码，为 0 时不处理
	 */
	public static void downloadFile(Document_bean document_bean,
			Context context,AQuery aq) {
		String load = "load";
		// Example: a fresh bean holding "1000" triggers getDocumentContent; if the server then
		// returns "1", its callback calls back here and PWDDialog opens. Any value other than
		// "1000", "0" or "1" does nothing.
		if (document_bean.getDownload_auth().equals("1000")) {
			getDocumentContent(load,document_bean, context,aq);
		}
		else if (document_bean.getDownload_auth().equals("0")) {
			// 无下载权限，不做处理
		}
		else if (document_bean.getDownload_auth().equals("1")) { // 需要密码
			PWDDialog(load,document_bean, context,aq);
		}
	}

	/*
	 * 下载需要密码的文件，弹出框去输入密码
	 */
	public static void PWDDialog(final String load,final Document_bean document_bean,
			final Context context,final AQuery aq) {

		// The input field is a bare EditText set as the dialog's view; its text is read only when
		// the confirm button is pressed.
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setTitle(context.getString(R.string.prompt));
		dialog.setMessage(context.getString(R.string.lookoverpwd));

		final EditText editDialog = new EditText(context);
		editDialog.setLayoutParams((new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
		editDialog.setHint(R.string.hint_password_empty);
		dialog.setView(editDialog);

		dialog.setButton(context.getString(R.string.determine),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String pw = editDialog.getText().toString();
				// An empty entry shows a password-error toast and sends no request; any non-empty
				// text is posted as is, untrimmed, so a single space counts as a password.
				if(pw!=null&&(!(pw.equals("")))){
					downloadPDF(pw,load,document_bean,context,aq);
					dialog.dismiss();
				}
				else{
					Toast.makeText(context, R.string.toast_login_pwerror, Toast.LENGTH_SHORT).show();
				}
			}
		});

		// setButton and setButton2 fill the positive and negative slots; cancel only dismisses.
		dialog.setButton2(context.getString(R.string.cancel),new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	
	// 下载需要密码的pdf文件
	public static void downloadPDF(final String password,final String load,
			final Document_bean document_bean, final Context context,final AQuery aq) {
		ProgressBar_util.startProgressDialog(context);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(context));
		params.put("documents_id", document_bean.getDocuments_id());
		// Only a non-null password is sent, so passing null posts the request without a password
		// field.
		if (password != null) {
			params.put("password", password);
		}
		System.out.println(HttpAddress.DOCUMENT_DOWNLOAD1 + ":" + document_bean.getDocuments_id());
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_DOWNLOAD1;
		HttpHelpers.aqueryPostRequestEncrypt(context, httpHelperBean,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String result,
							AjaxStatus status) {
						ProgressBar_util.stopProgressDialog();
						System.out.println(HttpAddress.DOCUMENT_DOWNLOAD1+ ":" + result);
						if (status.getCode() == 200 && result != null) {
							JSONObject json_result = null;
							// 返回内容解析失败时，去掉首字符后重试
							try {
								json_result = new JSONObject(result);
							} catch (Exception e) {
								try {
									Log.getStackTraceString(e);
									json_result = new JSONObject(result.substring(1));
								} catch (Exception e2) {
									Log.getStackTraceString(e2);
									// If the body still cannot be parsed without its first
									// character, the callback returns with no toast.
									return;
								}
							}
							try {
								// A non-zero code shows the matching server message; code 0 must
								// carry data.file_url, and a missing key lands in the catch below
								// with the connection-error toast.
								if (json_result.getInt("code") != 0) { // false
									ShowServiceMessage.Show(context,json_result.getInt("code") + "");
									return;
								}
								else{
									String url_str = json_result.getJSONObject("data").getString("file_url");
									// A null or empty URL ends quietly; otherwise the URL goes to
									// whichever app handles ACTION_VIEW for it, since no type or
									// package is set.
									if (url_str != null && url_str.length() > 0) {
										Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url_str));
										if (load.equals("")) {
										}
										context.startActivity(intent);
									}
								}
							} catch (Exception e) {
								Log.e("downloadPDF", Log.getStackTraceString(e));
								Toast.makeText(context, R.string.toast_public_connecterror,Toast.LENGTH_SHORT).show();
							}
						}
						else {
							Toast.makeText(context, R.string.toast_public_connecterror,Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/*
	 * 弹出分享框
	 */
	public static void showShareDialog(final Context context) {
		final ShareDialog shareDialog = new ShareDialog(context, "0");
		// The cancel and both business-share handlers only close the dialog; only the copy option
		// goes further and opens CopyURlChooseActivity1.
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
				Intent intent = new Intent(context, CopyURlChooseActivity1.class);
				context.startActivity(intent);
			}
		});
		// The window is made full width and pinned to the bottom before show, so the sheet appears
		// as a bottom panel.
		Window dialogWindow = shareDialog.getWindow();
		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.BOTTOM);

		shareDialog.show();
	}
}
