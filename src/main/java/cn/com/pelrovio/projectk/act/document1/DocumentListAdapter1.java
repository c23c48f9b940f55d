/*
 * Shows a list of documents and folders as rows and runs the row actions for download, share,
 * delete and move against the server. getView binds each row from a Document_bean, chooses which
 * action buttons to show from the adapter type and two static flags on AllDocumentListActivity1,
 * and uses nowpositionList to remember which row has its action panel open. Download is a chain:
 * getDocumentContent shows a progress dialog and posts a request, then downloadFile branches on
 * download_auth, to downloadPDF directly or through PWDDialog, and downloadPDF opens
 * ActFileDownLoad with the returned URL. Delete posts a request and, on success, removes the row
 * from the shared list and shifts the stored open positions.
 */
package cn.com.pelrovio.projectk.act.document1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.document.ActFileDownLoad;
import cn.com.pelrovio.projectk.act.im.share.ShareUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.small_talk.ExpandId;
import cn.com.pelrovio.projectk.act.small_talk.SmallTaklUtil;
import cn.com.pelrovio.projectk.act.small_talk.shareutile.SmalltalkShareUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.customview.ShareDialog;
import cn.com.pelrovio.projectk.customview.TextDialog;
import cn.com.pelrovio.projectk.domain.Document_bean;
import cn.com.pelrovio.projectk.domain.ExpandBean;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.service.ActivityManager;
import cn.com.pelrovio.projectk.service.ActivityManager2;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ScardFold_Util;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the document list; it also holds the dialogs and request callbacks that each row's
 * buttons trigger.
 */
public class DocumentListAdapter1 extends BaseAdapter {
	/**
	 * Positions of rows whose action panel is open; the toggle button clears the list before
	 * adding, so a click leaves at most one entry.
	 */
	public  List<Integer> nowpositionList = new ArrayList<Integer>();
	Context context;
	List<Document_bean> data;
	boolean isDelete = false;
	/**
	 * Reassigned on every getView call; the click listeners use the captured position and data,
	 * not this field.
	 */
	ViewHolder holder = null;
	boolean status = false;
	/**
	 * Selects which row actions are shown: 0 shows delete and more, 1 only for an app admin, 5
	 * only outside the common area, 4 hides both.
	 */
	int type ;
	int index;
	PullToRefreshListView all_doc_list;
	/**
	 * Created lazily in getView and shared by every row; initMoreDialog refills its items on each
	 * open.
	 */
	ListItemDialog listDialog;
	public static ActivityManager activityManager;
	/**
	 * AQuery bound to the context, passed to the share permission check.
	 */
	private AQuery aq;
	 /**
	  * Sent to the move screen as originFolderName.
	  */
	 String currentFolderName;

	/**
	 * Stores the caller's list reference, so rows removed by deleteDocument also disappear from
	 * the caller's list.
	 */
	public DocumentListAdapter1(Context context, List<Document_bean> data,
			PullToRefreshListView all_doc_list, int type, String folderName) {
		this.context = context;
		this.data = data;
		this.type = type;
		this.all_doc_list = all_doc_list;
		this.currentFolderName=folderName;
		this.aq = new AQuery(context);

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, not the document id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Inflates a row only when no recycled view is given and stores the holder as its tag for
		// later reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.document_list_item, null);
			holder = new ViewHolder();
			holder.document_list_item_icon_iv = (ImageView) convertView
					.findViewById(R.id.document_list_item_icon_iv);
			holder.document_list_item_title_tv = (TextView) convertView
					.findViewById(R.id.document_list_item_title_tv);
			holder.document_list_item_name_tv = (TextView) convertView
					.findViewById(R.id.document_list_item_name_tv);
			holder.document_list_item_is_size_tv = (TextView) convertView
					.findViewById(R.id.document_list_item_is_size_tv);
			holder.document_list_item_time_tv = (TextView) convertView
					.findViewById(R.id.document_list_item_time_tv);
			holder.document_list_item_is_show_bt = (Button) convertView
					.findViewById(R.id.document_list_item_is_show_bt);
			holder.document_list_item_controller_ll = (LinearLayout) convertView
					.findViewById(R.id.document_list_item_controller_ll);
			holder.document_list_item_download_ll = (LinearLayout) convertView
					.findViewById(R.id.document_list_item_download_ll);
			holder.document_list_item_share_ll = (LinearLayout) convertView
					.findViewById(R.id.document_list_item_share_ll);
			holder.document_list_item_delete_ll = (LinearLayout) convertView
					.findViewById(R.id.document_list_item_delete_ll);
			holder.document_list_item_more_ll = (LinearLayout) convertView
					.findViewById(R.id.document_list_item_more_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.document_list_item_title_tv.setText(data.get(position).getDocuments_name());
		holder.document_list_item_name_tv.setText(data.get(position).getMember_name());
		// getFile_size must hold a decimal long; a null or non-numeric value throws
		// NumberFormatException here and aborts the row.
		holder.document_list_item_is_size_tv.setText(Utils.getFileSize(Long
				.parseLong(data.get(position).getFile_size())));
		// Reset to visible because a recycled row may have hidden this button for an earlier item.
		holder.document_list_item_is_show_bt.setVisibility(View.VISIBLE);
		// A folder (is_folder "1") cannot be shared or downloaded, so those two actions are
		// hidden.
		if (data.get(position).getIs_folder().equals("1")) {
			holder.document_list_item_share_ll.setVisibility(View.GONE);
			holder.document_list_item_download_ll.setVisibility(View.GONE);
			
			// In type 5, a top-level department folder (non-zero department id, folder id "0")
			// gets its own icon and no toggle button.
			if(type==5&&!data.get(position).getDepartment_id().equals("0")&&data.get(position).getFolder_id().equals("0")){  //部门文档
				holder.document_list_item_icon_iv.setImageResource(R.drawable.document_depart_icon);
				holder.document_list_item_is_show_bt.setVisibility(View.GONE);
			}else{
				holder.document_list_item_icon_iv
				.setImageResource(R.drawable.icon_wendang);
			}
			// Dots become dashes, then the last six characters are dropped; a 19-character time
			// keeps its first 13 characters, and a value under six characters throws.
			String lastTime = data.get(position).getCreate_time().replace(".", "-");
			lastTime  = lastTime.substring(0, lastTime.length()-6);
			holder.document_list_item_time_tv.setText(lastTime);
			holder.document_list_item_is_size_tv.setVisibility(View.GONE);
		} else {
			// Files show the create time unchanged, along with their size and an icon chosen from
			// the name's ending.
			holder.document_list_item_time_tv.setText(data.get(position)
					.getCreate_time());
			holder.document_list_item_is_size_tv.setVisibility(View.VISIBLE);
			setIcons(data.get(position).getDocuments_name(),
					holder.document_list_item_icon_iv);
			holder.document_list_item_share_ll.setVisibility(View.VISIBLE);
			holder.document_list_item_download_ll.setVisibility(View.VISIBLE);
		}

		
		// Any type other than 0, 1, 4 or 5 leaves delete and more with whatever visibility the
		// recycled view already had.
		if(type==0){
				holder.document_list_item_delete_ll.setVisibility(View.VISIBLE);
				holder.document_list_item_more_ll
						.setVisibility(View.VISIBLE);
		}else if(type==1){
			if(AllDocumentListActivity1.is_app_admin){
				holder.document_list_item_delete_ll.setVisibility(View.VISIBLE);
				holder.document_list_item_more_ll
				.setVisibility(View.VISIBLE);
			}else{
				holder.document_list_item_delete_ll.setVisibility(View.GONE);
				holder.document_list_item_more_ll
				.setVisibility(View.GONE);
			}
		}else if(type==5){
			
			if(!AllDocumentListActivity1.is_usual){  //非最常区
				holder.document_list_item_delete_ll.setVisibility(View.VISIBLE);
				holder.document_list_item_more_ll
						.setVisibility(View.VISIBLE);
			}else{
				holder.document_list_item_delete_ll.setVisibility(View.GONE);
				holder.document_list_item_more_ll
				.setVisibility(View.GONE);
			}
		}else if(type==4){
			holder.document_list_item_delete_ll.setVisibility(View.GONE);
			holder.document_list_item_more_ll
					.setVisibility(View.GONE);
	}
		// When no action is shown, the row hides both the panel and the button that opens it.
		if(holder.document_list_item_share_ll.getVisibility()==View.GONE
				&&holder.document_list_item_download_ll.getVisibility()==View.GONE
				&&holder.document_list_item_more_ll.getVisibility()==View.GONE
				&&holder.document_list_item_delete_ll.getVisibility()==View.GONE){
			holder.document_list_item_controller_ll.setVisibility(View.GONE);
			holder.document_list_item_is_show_bt.setVisibility(View.GONE);//获取数据后判断按钮的可见性，下面不再判断
		}
		// Applied on every bind so recycled views match the stored open state; jt_2 marks an open
		// row and jt_1 a closed one.
		if(nowpositionList.contains(position)) {
			holder.document_list_item_controller_ll.setVisibility(View.VISIBLE);//防止滑动隐藏显示错误
			holder.document_list_item_is_show_bt.setBackgroundResource(R.drawable.jt_2);
		}else {
			holder.document_list_item_controller_ll.setVisibility(View.GONE);
			holder.document_list_item_is_show_bt.setBackgroundResource(R.drawable.jt_1);
		}

		if (listDialog == null){
			listDialog = new ListItemDialog(context);
		}
		holder.document_list_item_is_show_bt
				.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Toggles this row: an open row is closed, otherwise every other row is
						// closed and this one opened, then the list redraws.
						int includeindex = 0;
						if(nowpositionList.contains(position)) {
							for(int i=0;i<nowpositionList.size();i++) {
								if(nowpositionList.get(i)==position)
									includeindex = i;
							}
							
								// includeindex is an int, so this calls remove by index, not
								// remove by value.
								nowpositionList.remove(includeindex);
						}else {
							nowpositionList.clear();
							nowpositionList.add(position);
						}
						notifyDataSetChanged();
					}
				});

		holder.document_list_item_download_ll
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

							String downLoadUrl = data.get(position).getFile_path();
							if (downLoadUrl != null && !downLoadUrl.contains("http"))
								downLoadUrl = HttpAddress.GL_ADDRESS + downLoadUrl;

							// A file with the document's name already in the download folder stops
							// the action with a toast, and no request is sent.
							File download_file = new File(
									ScardFold_Util.getSdcard_path(ScardFold_Util.downFile),
									data.get(position).getDocuments_name());
							if (download_file.exists()) {
								Toast.makeText(context, "文件已下载", Toast.LENGTH_SHORT).show();
							} else {
								// On Wi-Fi the download starts at once; on any other connection a
								// yes/no dialog asks first, and "no" only closes it.
								if (NetworkUtils.isNetworkConnected(context)) {
									if(NetworkUtils.isWifiConnected(context))
									{
										getDocumentContent("load",data.get(position));
										System.out.println("download");
									}else{
										final TextDialog textDialog = new TextDialog(context, R.style.CustomDialog2, "","当前未连接WIFI，是否继续下载？", false,true, "否", "是");
										textDialog.setCancelable(true);
										textDialog.setSureButtonListener(new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface dialog, int which) {
												textDialog.dismiss();
												getDocumentContent("load",data.get(position));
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
									
								} else {
									Toast.makeText(context,
											context.getString(R.string.toast_net_error),
											Toast.LENGTH_SHORT).show();
								}

							}
					}
				});

		holder.document_list_item_delete_ll
				.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A one-item dialog as confirmation; only item 0 runs the delete, for the
						// position captured when the row was bound.
						String[] deleteStrings = { "删除" };
						final ListItemDialog listItemDialog = new ListItemDialog(context);
						listItemDialog.setNoTitle();
						listItemDialog.setItems(deleteStrings,
								new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										if (arg2 == 0) {
											listItemDialog.dismiss();
											deleteDocument(data.get(position),position);
										}
									}
								});
						listItemDialog.show();
					}
				});

		holder.document_list_item_share_ll
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						System.out.println("share");
						showShareDialog(data.get(position));
					}
				});

		holder.document_list_item_more_ll
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						final Document_bean document_bean = data
								.get(position);
						initMoreDialog(document_bean);

					}
				});

		return convertView;
	}

	/**
	 * Shows a progress dialog and posts the document id. The return value is read before the
	 * asynchronous callback runs, so it reports the field's state at call time, not the result of
	 * this request.
	 */
	protected boolean deleteDocument(final Document_bean document_bean,final int position) {
		ProgressDialogUtils.showProgress(context.getString(R.string.toast_meeting_prompt_18) , context);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(context));
		params.put("documents_id", document_bean.getDocuments_id());
		System.out.println(HttpAddress.DOCUMENT_DELETE_DO1 + ":"
				+ document_bean.getDocuments_id());

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_DELETE_DO1;
		HttpHelpers.aqueryPostRequestEncrypt(context, httpHelperBean,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String result,
							AjaxStatus status) {
						// Hidden first so the dialog closes on every response path.
						ProgressDialogUtils.hideProgress();
						if (status.getCode() == 200 && result != null) {
							System.out.println(HttpAddress.DOCUMENT_DELETE_DO1
									+ ":" + result);
							try {
								JSONObject json_result = new JSONObject(result);
								// A non-zero server code is passed as a string to
								// ShowServiceMessage, and the list stays unchanged.
								if (json_result.getInt("code") != 0) {
									ShowServiceMessage.Show(context, json_result.getInt("code")+"");
								} else {
									Toast.makeText(
											context,
											context.getString(R.string.toast_micro_chat_prompt_6),
											Toast.LENGTH_SHORT).show();
									// After removing the row, the matching open position is
									// dropped and later ones move down by one; an open row at 5
									// becomes 4 when row 3 is deleted.
									data.remove(position);
									int includeindex = 0;
									if(nowpositionList.contains(position)) {
										for(int i=0;i<nowpositionList.size();i++) {
											if(nowpositionList.get(i)==position)
												includeindex = i;
										}
										
											nowpositionList.remove(includeindex);
									}
									for(int i=0;i<nowpositionList.size();i++) {
										if(nowpositionList.get(i)>position)
											nowpositionList.set(i, nowpositionList.get(i)-1);
									}
									notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							// A status other than 200 or a null body shows an error toast and
							// leaves the list unchanged.
							Toast.makeText(
									context,
									context.getString(R.string.toast_person_prompt_2),
									Toast.LENGTH_SHORT).show();
							isDelete = false;
						}

					}
				});
		return isDelete;
	}

	/**
	 * Step one of a download: checks the document with the server, then hands over to downloadFile
	 * unless download_auth is "1000".
	 */
	protected void getDocumentContent(final String load, final Document_bean document_bean) {
		// This progress dialog is hidden in downloadPDF's callback. The password path keeps it
		// showing until the user submits or cancels.
		ProgressDialogUtils.showProgress(context.getString(R.string.loading____) , context);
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
						// Only a 200 status with a body goes on; any other response ends the chain
						// here.
						if (status.getCode() == 200 && result != null) {
							Log.i("getDocumentContent", result);
							try {
								JSONObject json_result = new JSONObject(result);
								if (json_result.getInt("code") != 0) {
									ShowServiceMessage.Show(context, json_result.getInt("code")+"");
								} else {
									JSONObject json_data = json_result
											.getJSONObject("data");

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// This check runs after the try block whatever the server code was and
							// whether or not the JSON parsed. It runs only for an HTTP 200 with a
							// non-null body. Any other response only hides the progress dialog.
							if(document_bean.getDownload_auth().equals("1000")){
								ProgressDialogUtils.hideProgress();
								Toast.makeText(context, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
							}else{
								downloadFile(document_bean);
							}
						} else {
							ProgressDialogUtils.hideProgress();
						}
					}
				});

	}

	/**
	 * Branches on download_auth: "0" downloads without a password, "1" asks for one first, and any
	 * other value except "1000" hides the progress dialog and shows a toast.
	 */
	protected void downloadFile(final Document_bean document_bean) {
		// A non-empty load value makes downloadPDF build the intent for the download screen.
		final String load="load";
		if(document_bean.getDownload_auth().equals("1000")){
			getDocumentContent(load,document_bean);
		}else if(document_bean.getDownload_auth().equals("0")){
			downloadPDF(null, load, document_bean);//不需要密码
		}else if(document_bean.getDownload_auth().equals("1")){
			//需要密码
			PWDDialog(load,document_bean);
		}else{
			//无法显示或者不可以下载
			ProgressDialogUtils.hideProgress();
			Toast.makeText(context, context.getString(R.string.toast_document_prompt_2), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Asks for the view password in an AlertDialog with one EditText. Confirm with empty text
	 * shows a toast and sends nothing; confirm with text calls downloadPDF, whose callback hides
	 * the progress dialog.
	 */
	public void PWDDialog(final String load, final Document_bean document_bean) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setTitle(context.getString(R.string.prompt)); 
		dialog.setMessage(context.getString(R.string.lookoverpwd));
		final EditText editDialog = new EditText(context);
		editDialog.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		editDialog.setHint(R.string.hint_password_empty);
		dialog.setView(editDialog);
		dialog.setButton(context.getString(R.string.determine),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String pw = editDialog.getText().toString();
						if (pw == null || pw.equals("")) {
							Toast.makeText(context, R.string.toast_login_pwerror,
									Toast.LENGTH_SHORT).show();
						} else {
							downloadPDF(pw,load,document_bean);		
							dialog.dismiss();
						}
					}
				});

		dialog.setButton2(context.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel sends no request, so the progress dialog still showing from
						// getDocumentContent is hidden here.
						ProgressDialogUtils.hideProgress();
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * Posts the download request, with the password when one is given, and opens ActFileDownLoad
	 * with the returned file_url, the document name and the bean.
	 */
	public void downloadPDF(final String password, final String load, final Document_bean document_bean) {

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(context));
		params.put("documents_id", document_bean.getDocuments_id());
		// The password key is left out entirely on the no-password path, where password is null.
		if (password != null) {
			params.put("password", password);
		}
		System.out.println(HttpAddress.DOCUMENT_DOWNLOAD1 + ":"
				+ document_bean.getDocuments_id());
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_DOWNLOAD1;
		HttpHelpers.aqueryPostRequestEncrypt(context, httpHelperBean,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String result,
							AjaxStatus status) {
						// Hidden before any check, so each response path ends the progress dialog
						// from getDocumentContent.
						ProgressDialogUtils.hideProgress();
						System.out.println(HttpAddress.DOCUMENT_DOWNLOAD1 + ":"
								+ result);
						if (status.getCode() == 200 && result != null) {

							try {
								JSONObject json_result = new JSONObject(result);
								// A non-zero code goes to ShowServiceMessage; code 0 with an empty
								// file_url starts nothing.
								if (json_result.getInt("code") != 0) {
									ShowServiceMessage.Show(context, json_result.getInt("code")+"");
								} else {
									JSONObject json_data = json_result
											.getJSONObject("data");
									String url_str = json_data
											.getString("file_url");
									if (url_str != null && url_str.length() > 0) {
										Intent intent = null;
										if (!load.equals("")) {
											intent = new Intent(context,
													ActFileDownLoad.class);
											intent.putExtra("DownLoadUrl",
													json_data
															.getString("file_url"));
											intent.putExtra(
													"FileName",
													document_bean
															.getDocuments_name());
											intent.putExtra(
													"document_bean",
													document_bean);
										}
										context.startActivity(intent);
									}
								}
							} catch (Exception e) {
								Log.getStackTraceString(e);
								// Any exception in the first pass, including a missing data or
								// file_url key, leads to a second parse of the body without its
								// first character, with the same handling as above.
								try {

									JSONObject json_result = new JSONObject(
											result.substring(1));
									if (json_result.getInt("code") != 0) {
										ShowServiceMessage.Show(context, json_result.getInt("code")+"");
									} else {
										JSONObject json_data = json_result
												.getJSONObject("data");
										String url_str = json_data
												.getString("file_url");
										if (url_str != null
												&& url_str.length() > 0) {
											Intent intent = null;
											if (!load.equals("")) {
												intent = new Intent(context,
														ActFileDownLoad.class);
												intent.putExtra("DownLoadUrl",
														json_data
																.getString("file_url"));
												intent.putExtra(
														"FileName",
														document_bean
																.getDocuments_name());
												intent.putExtra(
														"document_bean",
														document_bean);
											}
											context.startActivity(intent);
										}
									}
								} catch (Exception es) {
									// When the second pass also fails, the error is logged and a
									// connection error toast is shown.
									Log.e("downloadPDF", Log.getStackTraceString(es));
									Toast.makeText(context, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							// A status other than 200 or a null body only shows the connection
							// error toast.
							Toast.makeText(context, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
						}
					}
				});

	}

	/**
	 * Builds the bottom share sheet with four handlers: cancel, forward, share into chat after a
	 * permission check, and copy URL.
	 */
	protected void showShareDialog(final Document_bean document_bean) {

		final ShareDialog shareDialog = new ShareDialog(context,"0");
		shareDialog.setCancel(new ShareDialog.MC_DialogClick() {//取消
			@Override
			public void click(Dialog dialog, View v) {
				shareDialog.dismiss();
			}
		});
		shareDialog.shareToBussiness(new ShareDialog.MC_DialogClick() {//转发
			@Override
			public void click(Dialog dialog, View v) {
				shareDialog.dismiss();

				//转发。
				ShareUtils.share((Activity)context);
			}
		});

		shareDialog.shareToBussinesses(new ShareDialog.MC_DialogClick() {		//分享在线聊天
			@Override
			public void click(Dialog dialog, View v) {
				// The handler's what decides the result: 0 builds a document card and opens chat,
				// 1 only closes the sheet, and any other value leaves the sheet open.
				DocumentUtils1.shareDocumentForPermission(document_bean.getDocuments_id(), context, aq,new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);


						if(msg.what==0){
							shareDialog.dismiss();

							// Any exception while building the card, such as a non-numeric
							// document id in Integer.valueOf, ends the share with a failure
							// message. The dialog is already dismissed.
							try {
								//通过"分享到在线聊天"跳到普通聊天室
								//需要填充的部分：									填充动作所需要的bean
								ExpandBean expandBean = new ExpandBean();
								// The card names this document by its numeric id, its name and the
								// DOC expand type, with child type 0.
								expandBean.expand_type = ExpandId.DOC.getId();
								expandBean.expand_id = Integer.valueOf(document_bean.getDocuments_id());
								expandBean.expand_name = document_bean.getDocuments_name();
								expandBean.expand_child_type=0;

								String docTitleStr = document_bean.getDocuments_name(); // 文档名称
								String docSizeStr = document_bean.getFile_size(); // 文档大小，需要做转换
								String docSendNameStr = document_bean.getMember_name(); // 上传者名字

								// Four card rows in order: title, size formatted from the byte
								// count, uploader name, and the DOC type name.
								ArrayList<Map<String, String>> listMap = new ArrayList<Map<String,String>>();// 填充卡片的数据
								SmalltalkShareUtils.getInstance(context).setExpandItem(listMap, "", docTitleStr);
								SmalltalkShareUtils.getInstance(context).setExpandItem(listMap, "大小:",Utils.getFileSize(Long.parseLong(docSizeStr)));
								SmalltalkShareUtils.getInstance(context).setExpandItem(listMap, "上传者:", docSendNameStr);
								SmalltalkShareUtils.getInstance(context).setExpandItem(listMap, "", ExpandId.DOC.getName());
								expandBean.expand_data =  SmalltalkShareUtils.getInstance(context).setMaps(listMap)+"";
								// The chat screen is named by its class name string, not by a
								// class reference.
								SmallTaklUtil.getInstance(context).whetherToSmalltalk(
										context,
										expandBean,
										"cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity",0
								);
							}catch(Exception e){
								Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
							}


						}else if(msg.what==1){
							shareDialog.dismiss();
						}




					}
				});
			}
		});


		shareDialog.shareCopy(new ShareDialog.MC_DialogClick() {//复制URL地址
			@Override
			public void click(Dialog dialog, View v) {
				shareDialog.dismiss();
				// Closes the sheet and opens the copy screen with the whole bean.
				Intent intent = new Intent(context, CopyURlChooseActivity1.class);
				intent.putExtra("document_bean", document_bean);
				context.startActivity(intent);
			}
		});

		// The copy row is shown only for type "0"; types "1", "4" and "5" use INVISIBLE, which
		// keeps its space, and other types leave the sheet's own default.
		if(document_bean.getType().equals("0")){
			shareDialog.share_dialog_copy_ll.setVisibility(View.VISIBLE);
		}else if(document_bean.getType().equals("1")){
			shareDialog.share_dialog_copy_ll.setVisibility(View.INVISIBLE);
		}else if(document_bean.getType().equals("4")){   //常用区
			shareDialog.share_dialog_copy_ll.setVisibility(View.INVISIBLE);
		}else if(document_bean.getType().equals("5")){ //全部文档或者last区域
			shareDialog.share_dialog_copy_ll.setVisibility(View.INVISIBLE);
		}

		// Full width and pinned to the bottom of the screen.
		Window dialogWindow = shareDialog.getWindow();
		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.BOTTOM);
		shareDialog.show();
	}

	/**
	 * Reuses the shared listDialog and sets its items again on each open, so the listener acts on
	 * the current document.
	 */
	protected void initMoreDialog(final Document_bean document_bean) {
		listDialog.setNoTitle();
		String[] items = { "移动", "取消" };
		listDialog.setItems(items, new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("type:" + type);
				System.out.println("currentFolderName:" + currentFolderName);

				// Item 0 records the current Activity in ActivityManager2, which needs the context
				// to be an Activity, then opens the move screen with the bean, this adapter's type
				// and the folder name. The dialog is dismissed for either item.
				if (position == 0) {
					ActivityManager2.getInstant2().saveActivity((Activity) context);
					Intent intent = new Intent(context,DocumentMoveActivity1.class);
					intent.putExtra("document_bean", document_bean);
					intent.putExtra("origin_type", type);
					intent.putExtra("originFolderName",currentFolderName);
					context.startActivity(intent);
				}
				listDialog.dismiss();
			}
		});
		listDialog.show();
		
	}

	/**
	 * Caches one row's views so a recycled row skips findViewById.
	 */
	class ViewHolder {
		private ImageView document_list_item_icon_iv;
		private TextView document_list_item_title_tv;
		private TextView document_list_item_name_tv;
		private TextView document_list_item_is_size_tv;
		private TextView document_list_item_time_tv;
		private Button document_list_item_is_show_bt;
		private LinearLayout document_list_item_controller_ll;
		private LinearLayout document_list_item_download_ll;
		private LinearLayout document_list_item_share_ll;
		private LinearLayout document_list_item_delete_ll;
		private LinearLayout document_list_item_more_ll;
	}

	/**
	 * Picks the icon from a case-sensitive suffix test with no dot, so "REPORT.PDF" gets the
	 * generic icon and a name such as "farm" gets the movie icon because it ends in "rm". Only
	 * "MP3" also has an upper-case form.
	 */
	private void setIcons(String fileName,
			ImageView document_list_item_icon_iv) {
		if (fileName.endsWith("xlsx") || fileName.endsWith("xls")) {
			document_list_item_icon_iv.setImageResource(R.drawable.icon_xls);
		} else if (fileName.endsWith("txt")) {
			document_list_item_icon_iv.setImageResource(R.drawable.icon_txt2);
		} else if (fileName.endsWith("docx") || fileName.endsWith("doc")) {
			document_list_item_icon_iv.setImageResource(R.drawable.icon_doc);
		} else if (fileName.endsWith("pptx") || fileName.endsWith("ppt")) {
			document_list_item_icon_iv.setImageResource(R.drawable.icon_ppt2);
		} else if (fileName.endsWith("rmvb") || fileName.endsWith("mp4")
				|| fileName.endsWith("3gp") || fileName.endsWith("avi")
				|| fileName.endsWith("flv") || fileName.endsWith("swf")
				|| fileName.endsWith("wma") || fileName.endsWith("wmv")
				|| fileName.endsWith("mpg") || fileName.endsWith("asf")
				|| fileName.endsWith("rm")) {
			document_list_item_icon_iv.setImageResource(R.drawable.icon_movie2);
		} else if (fileName.endsWith("zip") || fileName.endsWith("rar")
				|| fileName.endsWith("gz") || fileName.endsWith("bz2")) {
			document_list_item_icon_iv.setImageResource(R.drawable.icon_rar3);
		} else if (fileName.endsWith("pdf")) {
			document_list_item_icon_iv.setImageResource(R.drawable.icon_pdf2);
		} else if (fileName.endsWith("mp3") || fileName.endsWith("MP3")
				|| fileName.endsWith("mid") || fileName.endsWith("wav")
				|| fileName.endsWith("amr")) {
			document_list_item_icon_iv.setImageResource(R.drawable.icon_music2);
		} else if (fileName.endsWith("jpg") || fileName.endsWith("jpeg")
				|| fileName.endsWith("png") || fileName.endsWith("bmp")
				|| fileName.endsWith("gif")) {
			document_list_item_icon_iv.setImageResource(R.drawable.icon_image);
		} else {
			document_list_item_icon_iv.setImageResource(R.drawable.icon_other2);
		}
	}

}
