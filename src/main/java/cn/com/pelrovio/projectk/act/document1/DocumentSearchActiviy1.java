/*
 * Searches server documents by keyword and lets the user open each result. A search starts from
 * the search label or the Enter key, and posts the keyword with the current type, folder id and
 * folder path through HttpHelpers. resovleJson then refills the shared data list and updates the
 * adapter and the empty-result label. Tapping a result opens a folder screen, a video player, or
 * an image or audio screen, or starts SubmitComAsyc, which downloads the file to the card folder
 * and hands it to a viewer picked by extension. The progress dialog pd is an activity field that
 * SubmitComAsyc sets.
 */
package cn.com.pelrovio.projectk.act.document1;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.DirPath_bean;
import cn.com.pelrovio.projectk.domain.Document_bean;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.pelrovio.projectk.util.ScardFold_Util;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.example.androidwidgetlibrary.sortlistview.ClearEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentSearchActiviy1 extends Activity {
	private AQuery aq;
	ImageButton title_left;
	ClearEditText document_search_filter_edit;
	PullToRefreshListView document_search_list;
	/**
	 * The adapter and the click handler share this list; it is cleared and refilled in place,
	 * never replaced, so the adapter built once keeps seeing new results.
	 */
	private List<Document_bean> data = new ArrayList<Document_bean>();
	DocumentListAdapter1 adapter;
	TextView document_search_seach_tv;
	TextView document_search_nodata_tv;
	/**
	 * onCreate overwrites this with the "type" extra (0 when absent), and each search response
	 * with a non-empty list overwrites it again; it is sent with every search and passed on to
	 * folder screens.
	 */
	private int type = 1;

	/**
	 * These persist across searches: tapping a folder sets both, the next search sends them to the
	 * server, and a response with a non-empty list resets folder_id.
	 */
	String dir_path = "";
	int folder_id = 0;
	/**
	 * Each SubmitComAsyc creates a new dialog here, and its onPostExecute dismisses it.
	 */
	ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.document_search);
		aq = new AQuery(this);
		type = getIntent().getIntExtra("type", 0);
		initView();
	}

	private void initView() {
		title_left = (ImageButton) findViewById(R.id.title_left);
		document_search_list = (PullToRefreshListView) findViewById(R.id.document_search_list);
		document_search_seach_tv = (TextView) findViewById(R.id.document_search_seach_tv);
		document_search_nodata_tv = (TextView) findViewById(R.id.document_search_nodata_tv);
		document_search_filter_edit = (ClearEditText) findViewById(R.id.document_search_filter_edit);

		// Pull gestures are turned off, so the list changes only through keyword searches.
		document_search_list.setMode(PullToRefreshBase.Mode.DISABLED);

		title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 点击搜索监听
		document_search_seach_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The keyboard is hidden first. The network is checked before the keyword, so an
				// offline user sees the network toast even when the field is empty.
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}

				if (!NetworkUtils.isNetworkConnected(DocumentSearchActiviy1.this)) {
					Toast.makeText(DocumentSearchActiviy1.this, "请检查网络", Toast.LENGTH_SHORT).show();
				}
				else {
					if (Utils.StringIsNull(document_search_filter_edit.getText().toString())) {
						Toast.makeText(DocumentSearchActiviy1.this, "搜索关键字不能为空", Toast.LENGTH_SHORT).show();
					}
					else {
						getDataFromServer(document_search_filter_edit.getText().toString());
					}
				}
			}
		});

		document_search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The list reports positions one higher than the index in data, so each lookup
				// subtracts one. A folder is marked by is_folder "1", and its id string must parse
				// as an integer or parseInt throws.
				if (data.get(position - 1).getIs_folder().equals("1")) {
					folder_id = Integer.parseInt(data.get(position - 1).getDocuments_id());
					dir_path = data.get(position - 1).getDir_path();
					Intent intent = new Intent(DocumentSearchActiviy1.this, AllDocumentListActivity1.class);
					intent.putExtra("folder_id", folder_id);
					intent.putExtra("type", type);
					intent.putExtra("document_name", data.get(position - 1).getDocuments_name());
					intent.putExtra("dir_path", dir_path);

					startActivity(intent);
				}
				else {
					// 如果是流媒体文件，跳转视频播放界面
					if (data.get(position - 1).getDocuments_name().endsWith("rmvb") || data.get(position - 1).getDocuments_name().endsWith("mp4") || data.get(position - 1).getDocuments_name().endsWith("3gp")
							|| data.get(position - 1).getDocuments_name().endsWith("avi") || data.get(position - 1).getDocuments_name().endsWith("flv")) {
						// Suffix tests are case-sensitive and have no dot, so "clip.mp4" plays
						// here while "clip.MP4" falls through to the download branch. The video
						// URL is the server address plus file_path with every backslash removed,
						// so "\/up\/a.mp4" becomes "/up/a.mp4".
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("oneshot", 0);
						intent.putExtra("configchange", 0);
						Uri uri = Uri.parse(HttpAddress.GL_ADDRESS + data.get(position - 1).getFile_path().replaceAll("\\\\", ""));
						intent.setDataAndType(uri, "video/*");
						startActivity(intent);
					}
					// 图片格式
					else if (data.get(position - 1).getDocuments_name().endsWith("jpg") || data.get(position - 1).getDocuments_name().endsWith("jpeg") || data.get(position - 1).getDocuments_name().endsWith("png")
							|| data.get(position - 1).getDocuments_name().endsWith("bmp")) {
						Intent intent = new Intent(DocumentSearchActiviy1.this, ShowImageViewActivity1.class);
						intent.putExtra("document_bean", (Serializable) data.get(position - 1));
						startActivity(intent);
					}
					// 音频格式
					else if (data.get(position - 1).getDocuments_name().endsWith("mp3")) {
						Intent intent = new Intent(DocumentSearchActiviy1.this, MusicLoadActivity1.class);
						intent.putExtra("document_bean", (Serializable) data.get(position - 1));
						startActivity(intent);
					}
					else {
						// 其它类型文件
						SubmitComAsyc submit = new SubmitComAsyc(DocumentSearchActiviy1.this, data.get(position - 1));
						// The constructor has already shown the progress dialog; execute runs the
						// download on a background thread, and onPostExecute picks the viewer.
						submit.execute();
					}
				}
			}
		});

		document_search_filter_edit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// 回车键触发搜索
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}

					if (!NetworkUtils.isNetworkConnected(DocumentSearchActiviy1.this)) {
						Toast.makeText(DocumentSearchActiviy1.this, "请检查网络", Toast.LENGTH_SHORT).show();
					}
					else {
						if (Utils.StringIsNull(document_search_filter_edit.getText().toString())) {
							Toast.makeText(DocumentSearchActiviy1.this, "搜索关键字不能为空", Toast.LENGTH_SHORT).show();
						}
						else {
							getDataFromServer(document_search_filter_edit.getText().toString());
						}

					}
					// Returning true consumes Enter so the field does not take it as input; every
					// other key returns false and is handled as usual.
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Opens a GET with a new DefaultHttpClient and returns the response body stream without
	 * checking the status code. On any exception it returns null, and the caller's read on that
	 * null is caught as a failure.
	 */
	public static InputStream getInputStreamByUrl(String u) {
		HttpGet httpget = new HttpGet(u);
		HttpClient httpClient = new DefaultHttpClient();
		InputStream in = null;
		HttpResponse resp;
		try {
			resp = httpClient.execute(httpget);
			HttpEntity entity = resp.getEntity();
			in = entity.getContent();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return in;
	}

	/**
	 * folder_id and dir_path restrict the search to the folder last opened from the results;
	 * before any folder is tapped they are 0 and "". show_folder is always sent as "0", and the
	 * reply is handled in the callback below.
	 */
	protected void getDataFromServer(String keywords) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("type", type);
		params.put("source", HttpAddress.source);
		params.put("folder_id", folder_id);
		params.put("dir_path", dir_path);
		params.put("keywords", keywords);
		params.put("show_folder", "0");
		System.out.println(HttpAddress.DOCUMENT_LIST1 + ":" + params.toString());
		HttpHelperBean bean = new HttpHelperBean();
		bean.params = params;
		bean.url = HttpAddress.DOCUMENT_LIST1;

		HttpHelpers.aqueryPostRequestEncrypt(this, bean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String json, AjaxStatus status) {
				// Only HTTP 200 with a body is parsed; anything else shows the no-data label and
				// leaves the old results on screen. Server code 0 passes the "data" string to
				// resovleJson, other codes go to ShowServiceMessage, and a malformed body is only
				// printed.
				if (status.getCode() == 200 && json != null) {
					System.out.println(HttpAddress.DOCUMENT_LIST1 + ":" + json);
					document_search_list.onRefreshComplete();
					try {
						JSONObject object1 = new JSONObject(json);
						if (object1.getInt("code") == 0) {
							String jsondata = object1.getString("data");
							resovleJson(jsondata);
						}
						else {
							ShowServiceMessage.Show(DocumentSearchActiviy1.this, object1.getInt("code") + "");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else {
					document_search_nodata_tv.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Clears data before any check, so an empty reply also empties the list the adapter holds.
	 */
	public void resovleJson(String jsondata) throws JSONException {
		data.clear();
		document_search_list.onRefreshComplete();
		if (Utils.StringIsNull(jsondata)) {
			document_search_nodata_tv.setVisibility(View.VISIBLE);
			return;
		}
		JSONObject jsonObject = new JSONObject(jsondata);
		if (!Utils.StringIsNull(jsondata)) {
			String documents_list = jsonObject.getString("documents_list");
			// A documents_list shorter than three characters counts as no results. For example,
			// "[]" has length 2, while "[{}]" is parsed by Gson into Document_bean items and
			// appended to data.
			if (Utils.StringIsNull(documents_list) || documents_list.length() < 3) {
				document_search_nodata_tv.setVisibility(View.VISIBLE);
			}
			else {
				// A non-empty reply also resets type and folder_id from the server, and the next
				// search uses both values.
				type = jsonObject.getInt("type");
				folder_id = jsonObject.getInt("folder_id");
				Gson gson = new Gson();
				if (data != null) {
					List<Document_bean> temdata = gson.fromJson(documents_list, new TypeToken<List<Document_bean>>() {
					}.getType());
					data.addAll(temdata);
				}

			}

			// dir_path is a JSON list of path entries; the name of the last entry becomes the
			// current folder name for the adapter, or "" when the list is empty. This key is read
			// even when no documents came back, so it must be present or getString throws
			// JSONException to the callback.
			String dir_path_list = jsonObject.getString("dir_path");
			List<DirPath_bean> dataPath = new ArrayList<DirPath_bean>();
			dataPath.clear();

			dataPath = new Gson().fromJson(dir_path_list, new TypeToken<List<DirPath_bean>>() {
			}.getType());
			String currentFolderName = "";
			if (dataPath.size() != 0) {
				currentFolderName = dataPath.get((dataPath.size() - 1)).getPath_name();
			}
			// The adapter is built only on the first reply, using that reply's type and folder
			// name. Later replies reuse it and only notify it, so a changed type or folder name
			// does not reach it.
			if (adapter == null) {
				adapter = new DocumentListAdapter1(this, data, document_search_list, type, currentFolderName);
				document_search_list.setAdapter(adapter);
				if (data == null || data.size() == 0) {
					document_search_nodata_tv.setVisibility(View.VISIBLE);
				}
				else {
					document_search_nodata_tv.setVisibility(View.GONE);
				}
			}
			else {
				if (data == null || data.size() == 0) {
					document_search_nodata_tv.setVisibility(View.VISIBLE);
				}
				else {
					document_search_nodata_tv.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
			}
		}
		else {
			document_search_nodata_tv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Downloads a non-media result to the card download folder on a background thread, then opens
	 * it.
	 */
	class SubmitComAsyc extends AsyncTask<String, Void, String> {
		private Context context;
		String downLoadUrl;
		Document_bean document_bean;

		public SubmitComAsyc(Context context, Document_bean document_bean) {
			this.context = context;
			this.document_bean = document_bean;
			// The file URL is the server address plus file_path with backslashes removed. Its last
			// segment after "/" becomes the local file name, so ".../docs/plan.pdf" is saved as
			// "plan.pdf". The dialog is shown here, before execute is called.
			downLoadUrl = HttpAddress.GL_ADDRESS + document_bean.getFile_path().replaceAll("\\\\", "");
			pd = new ProgressDialog(context);
			pd.setMessage("正在加载..");
			pd.setIndeterminate(true);
			pd.setCancelable(true);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);

			pd.setButton("关闭", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Pressing this button dismisses the dialog and cancels the task; a cancelled
					// AsyncTask skips onPostExecute, so no viewer opens.
					cancel(true);
				}
			});
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {
			InputStream inputStream = null;
			OutputStream fileOutput = null;
			try {
				inputStream = getInputStreamByUrl(downLoadUrl);
				// Copies in 1 KB chunks until read returns -1. A null stream from
				// getInputStreamByUrl or a write error is caught and yields "fail".
				byte[] buffer = new byte[1024];
				int bytesRead = 0;
				File file = new File(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile) + downLoadUrl.substring(downLoadUrl.lastIndexOf("/") + 1));
				fileOutput = new FileOutputStream(file);
				while ((bytesRead = inputStream.read(buffer)) != -1) {
					fileOutput.write(buffer, 0, bytesRead);
				}
				fileOutput.flush();
			} catch (Exception e) {
				e.printStackTrace();
				return "fail";
			} finally {
				// Both streams are closed here whether the copy succeeded or not; a close error is
				// only printed and does not change the result.
				try {
					if (inputStream != null) {
						inputStream.close();
					}
					if (fileOutput != null) {
						fileOutput.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			return "ok";
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			// Only "ok" opens the file; on "fail" the dialog just closes with no message.
			if (!"ok".equals(result)) {
				return;
			}
			Intent intent = new Intent("android.intent.action.VIEW");
			String endName = downLoadUrl;
			System.out.println("downLoadUrl:" + downLoadUrl);
			File file = new File(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile), downLoadUrl.substring(downLoadUrl.lastIndexOf("/") + 1));

			// The viewer MIME type is chosen from the URL suffix. "doc" does not match
			// "plan.docx", so the docx branch still catches it. Any other suffix opens
			// DocumentDetaiCannotShowlActivity1 with the bean instead of an external viewer.
			if (endName.endsWith("txt")) {
				intent.setDataAndType(Uri.fromFile(file), "text/plain");
				startActivity(intent);
			}
			else if (endName.endsWith("doc")) {
				intent.setDataAndType(Uri.fromFile(file), "application/msword");
				startActivity(intent);
			}
			else if (endName.endsWith("docx")) {
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
				startActivity(intent);
			}
			else if (endName.endsWith("pptx")) {
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.openxmlformats-officedocument.presentationml.presentation");
				startActivity(intent);
			}
			else if (endName.endsWith("ppt")) {
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.ms-powerpoint");
				startActivity(intent);
			}
			else if (endName.endsWith("xls")) {
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.ms-excel");
				startActivity(intent);
			}
			else if (endName.endsWith("xlsx")) {
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
				startActivity(intent);
			}
			else if (endName.endsWith("pdf")) {
				intent.setDataAndType(Uri.fromFile(file), "application/pdf");
				startActivity(intent);
			}
			else {
				Intent intent1 = new Intent(DocumentSearchActiviy1.this, DocumentDetaiCannotShowlActivity1.class);
				intent1.putExtra("document_bean", document_bean);
				startActivity(intent1);
			}

		}
	}

}
