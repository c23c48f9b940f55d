/*
 * Binds a list of Document_bean records to the rows of a pull-to-refresh document list and
 * connects each row's actions to server requests and follow-up screens. getView fills a row and
 * picks which of the download, share, delete and more actions to show. That choice depends on the
 * record's auth_type, its folder flag and the adapter's type. Only positions held in
 * nowpositionList keep their action strip open. A download runs getDocumentContent, then
 * downloadFile, then downloadPDF either directly or through PWDDialog for a password, and ends by
 * starting ActFileDownLoad with the returned file URL. The share and move paths cast the context
 * to Activity, so the adapter must be built with an Activity.
 */
package cn.com.pelrovio.projectk.act.document;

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

import cn.com.pelrovio.projectk.act.document1.DocumentMoveActivity1;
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
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor stores the caller's list by reference, so the removal in deleteDocument also
 * changes that list for whoever passed it in.
 */
public class DocumentListAdapter extends BaseAdapter {
	Context context;
	List<Document_bean> data;
	int type;
	PullToRefreshListView all_doc_list;
	String currentFolderName;
	/**
	 * Positions whose action strip is open. The toggle handler clears the list before adding, so
	 * through that handler it holds at most one position; the list is public, so code outside this
	 * class can also change it.
	 */
	public List<Integer> nowpositionList =new ArrayList<>();
	private AQuery aq;

	/**
	 * type is compared against 3 and 4 in getView and is passed on to the move screen together
	 * with currentFolderName.
	 */
	public DocumentListAdapter(Context context, List<Document_bean> data,
			PullToRefreshListView all_doc_list, int type, String currentFolderName) {
		super();
		this.context = context;
		this.data = data;
		this.type = type;
		this.all_doc_list = all_doc_list;
		this.currentFolderName = currentFolderName;
        // This AQuery instance is handed to DocumentUtils when a document is shared through the
        // shareToBussinesses choice.
        aq = new AQuery(context);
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
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// View-holder reuse: a new row is inflated and its child views are looked up once and
		// cached in the tag, so a recycled row skips findViewById. holder is an instance field
		// that every call overwrites; the listeners below capture position and data, not holder.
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

		holder.document_list_item_title_tv.setText(data.get(position)
				.getDocuments_name());
		holder.document_list_item_name_tv.setText(data.get(position)
				.getMember_name());
		holder.document_list_item_is_size_tv
				.setText(Utils.getFileSize(Long.parseLong(data.get(position)
						.getFile_size())));
		// The four auth levels show shrinking sets of actions: 1 shows all of them, 2 everything
		// but delete, 3 only download and the toggle, and 4 none.
		if (data.get(position).getAuth_type().equals("1")) {// 管理者
			
			holder.document_list_item_delete_ll.setVisibility(View.VISIBLE);
			holder.document_list_item_more_ll.setVisibility(View.VISIBLE);
			holder.document_list_item_share_ll.setVisibility(View.VISIBLE);
			holder.document_list_item_download_ll.setVisibility(View.VISIBLE);
			holder.document_list_item_is_show_bt.setVisibility(View.VISIBLE);
			
		} else if (data.get(position).getAuth_type().equals("2")) {// 可编辑
			holder.document_list_item_delete_ll.setVisibility(View.GONE);
			holder.document_list_item_more_ll.setVisibility(View.VISIBLE);
			holder.document_list_item_share_ll.setVisibility(View.VISIBLE);
			holder.document_list_item_download_ll.setVisibility(View.VISIBLE);
			holder.document_list_item_is_show_bt.setVisibility(View.VISIBLE);
		} else if (data.get(position).getAuth_type().equals("3")) {// 可查看
			holder.document_list_item_delete_ll.setVisibility(View.GONE);
			holder.document_list_item_more_ll.setVisibility(View.GONE);
			holder.document_list_item_share_ll.setVisibility(View.GONE);
			holder.document_list_item_download_ll.setVisibility(View.VISIBLE);
			holder.document_list_item_is_show_bt.setVisibility(View.VISIBLE);
			
		}else if (data.get(position).getAuth_type().equals("4")) {// 无权限
			holder.document_list_item_delete_ll.setVisibility(View.GONE);
			holder.document_list_item_more_ll.setVisibility(View.GONE);
			holder.document_list_item_share_ll.setVisibility(View.GONE);
			holder.document_list_item_download_ll.setVisibility(View.GONE);
			holder.document_list_item_is_show_bt.setVisibility(View.GONE);
		}

		// The folder check runs after the auth check, so a folder never shows share or download
		// whatever its auth level allowed, and it also hides the size text.
		if (data.get(position).getIs_folder().equals("1")) {// 文件夹
			holder.document_list_item_share_ll.setVisibility(View.GONE);
			holder.document_list_item_download_ll.setVisibility(View.GONE);
			holder.document_list_item_icon_iv
					.setImageResource(R.drawable.icon_wendang);
			// Dots become hyphens and the last six characters are cut off; for example, a
			// 19-character value keeps its first 13 characters. A value shorter than six
			// characters makes substring throw.
			String s = data.get(position).getCreate_time().replace(".", "-");
			s = s.substring(0, s.length() - 6);
			holder.document_list_item_time_tv.setText(s);
			holder.document_list_item_is_size_tv.setVisibility(View.GONE);
		} else {
			// Files show create_time unchanged. The size text is set visible again because a
			// recycled row may have been a folder that hid it.
			holder.document_list_item_time_tv.setText(data.get(position)
					.getCreate_time());
			holder.document_list_item_is_size_tv.setVisibility(View.VISIBLE);
			setIcons(data.get(position).getDocuments_name(),
					holder.document_list_item_icon_iv);
		}
		// Adapter types 3 and 4 never offer the more action. This check runs after the auth and
		// folder checks, so it overrides them.
		if (type == 3 || type == 4) {
			holder.document_list_item_more_ll.setVisibility(View.GONE);
		}

		// When none of the four actions is left, the strip and the toggle button are both hidden.
		// The toggle then stays hidden even for a position in nowpositionList, because the next
		// block sets only the strip's visibility and the toggle's background.
		if (holder.document_list_item_share_ll.getVisibility() == View.GONE
				&& holder.document_list_item_download_ll.getVisibility() == View.GONE
				&& holder.document_list_item_more_ll.getVisibility() == View.GONE
				&& holder.document_list_item_delete_ll.getVisibility() == View.GONE) {
			holder.document_list_item_controller_ll.setVisibility(View.GONE);
			holder.document_list_item_is_show_bt.setVisibility(View.GONE);
		}
		// This check runs on every bind, so a recycled row does not keep another row's open state.
		// jt_2 marks the open arrow and jt_1 the closed one.
		if(nowpositionList.contains(position)){
			holder.document_list_item_controller_ll.setVisibility(View.VISIBLE);
            holder.document_list_item_is_show_bt.setBackgroundResource(R.drawable.jt_2);
		} else {
			holder.document_list_item_controller_ll.setVisibility(View.GONE);
            holder.document_list_item_is_show_bt.setBackgroundResource(R.drawable.jt_1);
		}
       // One ListItemDialog is created lazily on the first bind. initMoreDialog reuses it and
       // needs it to be non-null, which holds because its only caller is the more listener set up
       // later in this method.
       if(listDialog == null ){
    	   listDialog = new ListItemDialog(context);
       }
		holder.document_list_item_is_show_bt
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (nowpositionList.contains(position)) {
							// remove is given an index because List<Integer>.remove(int) removes
							// by index, not by value, so the loop first finds where position sits.
							// With the list [5] and position 5, the loop finds index 0 and
							// remove(0) empties the list, whereas remove(5) would throw
							// IndexOutOfBoundsException.
							int includeindex = 0;
							for (int i = 0; i < nowpositionList.size(); i++) {
								if (nowpositionList.get(i) == position) {
									includeindex = i;
								}
							}
							nowpositionList.remove(includeindex);
						} else {
							// Opening a row closes any other row because the list is cleared
							// first. notifyDataSetChanged then rebinds the visible rows, so the
							// previously open row collapses.
							nowpositionList.clear();
							nowpositionList.add(position);
						}
						notifyDataSetChanged();
					}
				});

		holder.document_list_item_download_ll
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {// 下载
						// With no network the user only sees a toast. On Wi-Fi the download chain
						// starts at once. On any other connection a TextDialog asks first, and
						// only its yes button starts the same chain.
						if (NetworkUtils.isNetworkConnected(context)) {
							if (NetworkUtils.isWifiConnected(context)) {
								getDocumentContent("load", data.get(position));
								System.out.println("download");
							} else {
								final TextDialog textDialog = new TextDialog(
										context, R.style.CustomDialog2, "",
										"当前未连接WIFI，是否继续下载？", false, true, "否",
										"是");
								// Because the dialog is cancelable, the back key closes it without
								// starting a download.
								textDialog.setCancelable(true);
								textDialog
										.setSureButtonListener(new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int arg1) {
												textDialog.dismiss();
												getDocumentContent("load",
														data.get(position));
											}
										});
								textDialog
										.setCancleButtonListener(new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int arg1) {
												textDialog.dismiss();
											}
										});
								textDialog.show();
							}
						} else {
							Toast.makeText(context,
									context.getString(R.string.toast_net_error), Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
		holder.document_list_item_delete_ll
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {// 删除
						// The menu has a single entry, so index 0 is the only choice; tapping it
						// closes the menu before the delete request starts.
						final String[] deleteStrings = { "删除" };
						final ListItemDialog listItemDialog = new ListItemDialog(
								context);
						listItemDialog.setNoTitle();
						listItemDialog.setItems(deleteStrings,
								new AdapterView.OnItemClickListener() {
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										if (arg2 == 0) {// 删除文档
											listItemDialog.dismiss();
											// position is the index captured when this row was
											// bound, and deleteDocument removes the record at that
											// index from data.
											deleteDocument(data.get(position),
													position);
										}
									}
								});
						listItemDialog.show();

					}
				});
		
		holder.document_list_item_share_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 分享
				System.out.println("share");
				showShareDialog(data.get(position));
			}
		});
		holder.document_list_item_more_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 更多
				Document_bean document_bean = data.get(position);
				initMoreDialog(document_bean);
			}
		});
		return convertView;
	}
	public static ActivityManager activityManager;

	/**
	 * Posts source, token and the document id to the delete endpoint. On code 0 it shows a toast,
	 * removes the record from data, drops position from nowpositionList and refreshes the list. A
	 * non-zero code goes to ShowServiceMessage. A non-200 status or a null result shows an error
	 * toast and sets isDelete to false.
	 */
	protected boolean deleteDocument(final Document_bean document_bean,
			final int position) {
		// The progress dialog opened here is hidden first thing in the callback, whatever the
		// outcome.
		ProgressDialogUtils.showProgress(
				context.getString(R.string.toast_meeting_prompt_18), context);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(context));
		params.put("documents_id", document_bean.getDocuments_id());
		System.out.println(HttpAddress.DOCUMENT_DELETE_DO + ":"
				+ document_bean.getDocuments_id());
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_DELETE_DO;
		HttpHelpers.aqueryPostRequestEncrypt(context, httpHelperBean,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String result,
							AjaxStatus status) {
						ProgressDialogUtils.hideProgress();
						if (status.getCode() == 200 && result != null) {
							System.out.println(HttpAddress.DOCUMENT_DELETE_DO
									+ ":" + result);

							try {
								JSONObject json_result = new JSONObject(result);

								if (0 == json_result.getInt("code")) {
									Toast.makeText(
											context,
											context.getString(R.string.toast_micro_chat_prompt_6),
											Toast.LENGTH_SHORT).show();
									// data.remove(position) moves every later record up by one
									// index before the list is refreshed.
									data.remove(position);
									int includeindex = 0;
									// Uses the same index search as the toggle handler, because
									// remove with an int argument removes by index.
									if(nowpositionList.contains(position)){
										for (int i = 0; i < nowpositionList.size(); i++) {
											if(nowpositionList.get(i)==position){
												includeindex = i;
											}
										}
										nowpositionList.remove(includeindex);
									}
									notifyDataSetChanged();
								} else {
									ShowServiceMessage.Show(context, ""
											+ json_result.getInt("code"));
								}
							} catch (JSONException e) {
								// A malformed response is only printed; the user sees no message,
								// and the progress dialog is already hidden.
								e.printStackTrace();
							}
						} else {
							Toast.makeText(context, context.getString(R.string.toast_person_prompt_2), Toast.LENGTH_SHORT).show();
							isDelete = false;
						}
					}

				});
		return isDelete;
	}

	/**
	 * Holds one row's child views. controller_ll is the container whose visibility opens and
	 * closes the action strip, and the four other LinearLayouts are the actions inside it.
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

	int index;
	ViewHolder holder = null;

	boolean isDelete = false;

	boolean status = false;
	ListItemDialog listDialog;

	// 显示图标
	private void setIcons(String fileName,
			ImageView document_list_item_icon_iv) {
		// Picks an icon from the end of the file name, testing groups top to bottom and taking the
		// first match. The test is case-sensitive, and only mp3 has an upper-case variant, so
		// "clip.MP4" gets the generic icon. It checks the plain ending, not a dotted extension, so
		// a name such as "platform" also gets the movie icon through "rm".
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

	/**
	 * Step one of a download: fetch download_auth for the document and store it on the bean. The
	 * progress dialog opened here is hidden as soon as this request answers.
	 */
	protected void getDocumentContent(final String load, final Document_bean document_bean) {
		// Posts source, token and the document id; on code 0 it copies data.download_auth onto the
		// bean. A non-200 status or a null result only hides the progress dialog.
		ProgressDialogUtils.showProgress(
				context.getString(R.string.loading____), context);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(context));
		params.put("documents_id", document_bean.getDocuments_id());

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_CONTENT;
		HttpHelpers.aqueryPostRequestEncrypt(context, httpHelperBean,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String result,
							AjaxStatus status) {
						ProgressDialogUtils.hideProgress();
						if (status.getCode() == 200 && result != null) {
							Log.i("getDocumentContent", result);

							try {
								JSONObject json_result = new JSONObject(result);

								if (0 == json_result.getInt("code")) {
									JSONObject dataJson = json_result
											.getJSONObject("data");
									document_bean.setDownload_auth(dataJson
											.getString("download_auth"));
								} else {
									ShowServiceMessage.Show(context, ""
											+ json_result.getInt("code"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// This runs after the try block whatever its outcome, so after a
							// non-zero code or a parse failure it reads the download_auth the bean
							// held before this request.
							if (document_bean.getDownload_auth().equals("1000")) {
								Toast.makeText(context,
										R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
							} else {
								downloadFile(document_bean);
							}
						}
					}
				});
	}

	/**
	 * Dispatches on download_auth: "1000" asks the server again, "0" downloads without a password,
	 * "1" asks for one, and any other value shows a toast. When reached from getDocumentContent,
	 * "1000" has already been filtered out, so the retry branch serves only other callers.
	 */
	protected void downloadFile(final Document_bean document_bean) {
		final String flag = "load";
		if (document_bean.getDownload_auth().equals("1000")) {
			getDocumentContent(flag, document_bean);
		} else if (document_bean.getDownload_auth().equals("0")) {// 可下载
			downloadPDF(null, flag, document_bean);
		} else if (document_bean.getDownload_auth().equals("1")) {// 需要验证密码
			PWDDialog(flag, document_bean);
		} else {
			Toast.makeText(context, context.getString(R.string.toast_document_prompt_2), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A confirm with empty text shows a toast and sends no request; non-empty text is passed to
	 * downloadPDF as the password. setButton and setButton2 attach the confirm and cancel buttons.
	 */
	public void PWDDialog(final String flag, final Document_bean document_bean) {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setTitle(context.getString(R.string.prompt));
		dialog.setMessage(context.getString(R.string.lookoverpwd));
		final EditText editDialog = new EditText(context);
		editDialog.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		editDialog.setHint(R.string.hint_password_empty);
		dialog.setView(editDialog);
		dialog.setButton(context.getString(R.string.determine),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String pw = editDialog.getText().toString();
						if (pw == null || pw.equals("")) {
							Toast.makeText(context,
									R.string.toast_login_pwerror, Toast.LENGTH_SHORT)
									.show();
						} else {
							downloadPDF(pw, flag,document_bean);
							dialog.dismiss();
						}
					}
				});
		dialog.setButton2(context.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * The password parameter is sent only when it is non-null; downloadFile passes null for
	 * documents that need no password.
	 */
	public void downloadPDF(String password, final String load, final Document_bean document_bean) {
		ProgressDialogUtils.showProgress(
				context.getString(R.string.loading____), context);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(context));
		params.put("documents_id",  document_bean.getDocuments_id());
		if (password != null) {
			params.put("password", password);
		}
		System.out.println(HttpAddress.DOCUMENT_DOWNLOAD + ":"
				+ document_bean.getDocuments_id());
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_DOWNLOAD;
		HttpHelpers.aqueryPostRequestEncrypt(context, httpHelperBean,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String result,
							AjaxStatus status) {
						ProgressDialogUtils.hideProgress();
						System.out.println(HttpAddress.DOCUMENT_DOWNLOAD + ":"
								+ result);
						if (status.getCode() == 200 && result != null) {
							JSONObject jsonObject = null;
							// 解析失败时去掉首字符后重试
							try {
								// If the first parse fails, it is retried without the first
								// character. A body with one stray leading character before the
								// opening brace therefore still parses on the second try.
								jsonObject = new JSONObject(result);
							} catch (Exception e) {
								try {
									Log.getStackTraceString(e);
									jsonObject = new JSONObject(
											result.substring(1));
								} catch (Exception exception) {
									Log.e("downloadPDF", Log.getStackTraceString(exception));
									// If the retry also fails to parse, the response is dropped
									// and a connection-error toast is shown.
									Toast.makeText(context,
											R.string.toast_public_connecterror, Toast.LENGTH_SHORT)
											.show();
									return;
								}
							}
							try {
								// On code 0 with a non-empty file_url, ActFileDownLoad starts with
								// DownLoadUrl and FileName extras. Every call in this file passes
								// "load", so the intent is always built. A missing key or any
								// other exception in this block shows the connection-error toast.
								if (0 == jsonObject.getInt("code")) {
									JSONObject jsonData = jsonObject
											.getJSONObject("data");
									String url_str = jsonData.getString("file_url");
									if (url_str!=null&&url_str.length()>0) {
										Intent intent = null;
										if (!load.equals("")) {// 下载
											intent = new Intent(context,
													ActFileDownLoad.class);
											intent.putExtra("DownLoadUrl",
													jsonData.getString("file_url"));
											intent.putExtra("FileName",
													document_bean.getDocuments_name());
										} 
										context.startActivity(intent);
									}
								} else {
									// A non-zero code is shown through ShowServiceMessage as a
									// string, as the other requests in this class do.
									ShowServiceMessage.Show(
											context,
											""
													+ jsonObject
															.getInt("code"));
								}
							} catch (Exception e) {
								Log.e("downloadPDF", Log.getStackTraceString(e));
								Toast.makeText(context,
										R.string.toast_public_connecterror, Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							Toast.makeText(context,
									R.string.toast_public_connecterror, Toast.LENGTH_SHORT)
									.show();
						}
					}

				});
	}
	
	/**
	 * Builds a share sheet with four choices. Cancel, instant messaging and copy-link close the
	 * sheet at once. The shareToBussinesses choice keeps it open until DocumentUtils answers
	 * through a Handler.
	 */
	protected void showShareDialog(final Document_bean document_bean) {
		final ShareDialog shareDialog = new ShareDialog(context,"0");
		shareDialog.setCancel(new ShareDialog.MC_DialogClick() {
			@Override
			public void click(Dialog dialog, View item) {
				shareDialog.dismiss();
			}
		});
		shareDialog.shareToBussiness(new ShareDialog.MC_DialogClick() {// 分享到即时通讯
			@Override
			public void click(Dialog dialog, View item) {
				shareDialog.dismiss();
				// The context is cast to Activity, so an adapter built with another kind of
				// Context throws ClassCastException here.
				ShareUtils.share((Activity) context);
			}
		});
		shareDialog.shareToBussinesses(new ShareDialog.MC_DialogClick() {// 分享到商圈
			@Override
			public void click(Dialog dialog, View item) {
					// Message what 0 goes on to build and share the card, what 1 only closes the
					// sheet, and any other value leaves the sheet open.
					DocumentUtils.shareDocumentForPermission(document_bean.getDocuments_id(), context, aq, new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							if (msg.what == 0) {
								shareDialog.dismiss();
								try {
									// The card carries the DOC type, the numeric document id and
									// the name, with child type 0. Its expand_data is four
									// label/value rows (name, size, uploader and the DOC type
									// name) serialized by setMaps and handed to whetherToSmalltalk
									// with the target activity's class name.
									ExpandBean expandBean = new ExpandBean();
									expandBean.expand_type = ExpandId.DOC.getId();
									// Integer.valueOf throws on a non-numeric documents_id. Like
									// any other failure in this block, that is caught and told,
									// so nothing is shared.
									expandBean.expand_id = Integer
											.valueOf(document_bean.getDocuments_id());
									expandBean.expand_name = document_bean.getDocuments_name();
									expandBean.expand_child_type = 0;
									ArrayList<Map<String, String>> list_map = new ArrayList<Map<String, String>>();
									SmalltalkShareUtils.getInstance(context).setExpandItem(
											list_map, "", document_bean.getDocuments_name());
									// Long.parseLong on file_size can throw here too; the catch
									// below turns that into the connection-error toast, and
									// nothing is shared.
									SmalltalkShareUtils.getInstance(context).setExpandItem(
											list_map, "大小:",
											Utils.getFileSize(Long.parseLong(document_bean
													.getFile_size())));
									SmalltalkShareUtils.getInstance(context).setExpandItem(
											list_map, "上传者:", document_bean.getMember_name());
									SmalltalkShareUtils.getInstance(context).setExpandItem(
											list_map, "", ExpandId.DOC.getName());
									expandBean.expand_data = ""
											+ SmalltalkShareUtils.getInstance(context).setMaps(
													list_map);
									SmallTaklUtil.getInstance(context).whetherToSmalltalk(
											context, expandBean,
											"cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity",
											0);
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(context, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
								}
							} else if (msg.what == 1) {
								shareDialog.dismiss();
							}
						}
					});
			}
		});
		shareDialog.shareCopy(new ShareDialog.MC_DialogClick() {// 复制链接
			@Override
			public void click(Dialog dialog, View item) {
				shareDialog.dismiss();
					Intent intent = new Intent(context, CopyURlChooseActivity.class);
					// The whole bean goes into the intent as an extra, so Document_bean must be
					// Serializable or Parcelable for putExtra to accept it.
					intent.putExtra("document_bean", document_bean);
					context.startActivity(intent);
			}
		});
		// The window is set to full width and bottom gravity before show, so the sheet appears
		// along the bottom edge.
		Window dialogWindow = shareDialog.getWindow();
		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.BOTTOM);
		shareDialog.show();
	}
	
	/**
	 * Reuses the shared listDialog and replaces its item listener on each call, so the listener
	 * always acts on the bean of the row that was tapped. Index 0 is move and any other index
	 * opens permissions; the dialog is closed after either.
	 */
	protected void initMoreDialog(final Document_bean document_bean) {
		listDialog.setNoTitle();
		final String[] items = { "移动", "设置权限" };
		listDialog.setItems(items, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				System.out.println("type:"+type);
				System.out.println("currentFolderName:"+currentFolderName);
				if (position == 0) {
					// Records the current Activity in ActivityManager2 before the move screen
					// starts; this cast also needs the adapter to hold an Activity context.
					ActivityManager2.getInstant2().saveActivity((Activity) context);
					// 移动
					Intent moveIntent = new Intent(context,DocumentMoveActivity1.class);
					moveIntent.putExtra("document_bean", document_bean);
					// The move screen receives the adapter's type and folder name alongside the
					// document.
					moveIntent.putExtra("origin_type", type);
					moveIntent.putExtra("originFolderName", currentFolderName);
					context.startActivity(moveIntent);
				} else {
					Intent itent = new Intent(context, PermissionListActivity.class);
					itent.putExtra("document_bean", document_bean);
					context.startActivity(itent);
				}
				listDialog.dismiss();
			}
		});
		listDialog.show();
	}
	
	
}
