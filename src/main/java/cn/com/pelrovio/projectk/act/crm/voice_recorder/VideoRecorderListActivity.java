/*
 * Shows one list of voice recordings that merges .amr files found in a local folder with pages of
 * records fetched from a server. Each row is tagged by type: "0" local only, "1" server only, "2"
 * on both. A refresh rescans the folder into dataFromStorage, then getDataFromServer fetches page
 * offset, and resovleJson merges that page with the local rows into data, which the adapter shows.
 * The title bar's right button toggles an edit mode in which rows are checked and the bottom bar
 * uploads, shares or deletes them. Deletes and a finished upload call recoverList, which leaves
 * edit mode and reloads from page 1.
 */
package cn.com.pelrovio.projectk.act.crm.voice_recorder;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity2;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.customview.ShareDialog;
import cn.com.pelrovio.projectk.customview.TextDialog;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoRecorderListActivity extends BaseActivity2 implements View.OnClickListener {
	PullToRefreshListView video_recorder_list_lv;
	/**
	 * Rows the adapter displays. The adapter is built on this same list object, so it is cleared
	 * and refilled in place and never reassigned.
	 */
	List<VideoRecorderBean> data;
	/**
	 * Local .amr rows from the last folder scan. resovleJson removes the entries it matches to a
	 * server record, so after a merge the remaining ones are local only.
	 */
	List<VideoRecorderBean> dataFromStorage;
	/**
	 * Server page number, starting at 1. A pull-up raises it and a non-200 answer steps it back.
	 */
	int offset = 1;
	/** The number of list loads started: only the last one's answer is shown. */
	int loads;
	VideoRecorderListAdapter adapter;
	/**
	 * Request codes for startActivityForResult. onActivityResult reloads the list on RESULT_OK for
	 * either code.
	 */
	public static final int CHANGE_NAME = 1;
	public static final int MESSAGE_CHANGE = 2;
 
	/**
	 * Index into checkedLoaclBeans of the recording uploadVideo is sending; each successful upload
	 * advances it by one.
	 */
	int current_video_index = 0;
	LinearLayout video_recorder_list_three_bt_ll;
	LinearLayout video_recorder_list_upload_ll;
	LinearLayout video_recorder_list_share_ll;
	LinearLayout video_recorder_list_delete_ll;
	/**
	 * record_pen_id values of checked server rows, each followed by a comma, for example "12,15,".
	 * showDeleteDialog cuts the last comma before sending.
	 */
	StringBuffer idBuffer;
	/**
	 * Checked rows of type "0" or "2", rebuilt on every bottom-bar click; the upload branch then
	 * drops the type "2" ones.
	 */
	List<VideoRecorderBean> checkedLoaclBeans;
	/**
	 * Checked rows of type "1" or "2", which have a server record to delete.
	 */
	List<VideoRecorderBean> checkServerBeans;
	ListItemDialog listItemDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_recorder_list);
		initTitle();
		initView();
	}

	private void initView() {
		data = new ArrayList<VideoRecorderBean>();
		dataFromStorage = new ArrayList<VideoRecorderBean>();
		checkedLoaclBeans = new ArrayList<VideoRecorderBean>();
		checkServerBeans = new ArrayList<VideoRecorderBean>();
		video_recorder_list_lv = (PullToRefreshListView) findViewById(R.id.video_recorder_list_lv);
		video_recorder_list_three_bt_ll = (LinearLayout) findViewById(R.id.video_recorder_list_three_bt_ll);
		video_recorder_list_upload_ll = (LinearLayout) findViewById(R.id.video_recorder_list_upload_ll);
		video_recorder_list_share_ll = (LinearLayout) findViewById(R.id.video_recorder_list_share_ll);
		video_recorder_list_delete_ll = (LinearLayout) findViewById(R.id.video_recorder_list_delete_ll);
		video_recorder_list_upload_ll.setOnClickListener(this);
		video_recorder_list_share_ll.setOnClickListener(this);
		video_recorder_list_delete_ll.setOnClickListener(this);
		// BOTH lets a pull-down reload from page 1 and a pull-up fetch the next page.
		video_recorder_list_lv.setMode(PullToRefreshBase.Mode.BOTH);
		video_recorder_list_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// The list is emptied and the folder rescanned before the fetch, so the page 1
				// answer rebuilds the whole list instead of appending to it.
				data.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				offset = 1;
				initList();
				getDataFromServer();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Only the fetch runs here; resovleJson appends when offset is above 1 and keeps
				// the rows already shown.
				offset++;
				getDataFromServer();
			}
		});
		video_recorder_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(VideoRecorderListActivity.this, VideoPlayActivity.class);
				// List positions are one ahead of data indexes here: position 1 maps to data index
				// 0.
				intent.putExtra("videoRecorderBean", data.get(position - 1));
				startActivityForResult(intent, MESSAGE_CHANGE);
			}

		});
		// 选中行长点击
		video_recorder_list_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// A long press opens a two-item menu: rename (item 0) and delete (item 1).
				listItemDialog = new ListItemDialog(VideoRecorderListActivity.this);
				listItemDialog.setNoTitle();
				listItemDialog.setItems(new String[] { "修改名称", "删除" }, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
						listItemDialog.dismiss();
						final VideoRecorderBean videoRecorderBean = data.get(position - 1);
						if (itemPosition == 0) {
							Intent intent = new Intent(VideoRecorderListActivity.this, VideoRecorderChangeNameActivity.class);
							// The rename screen gets the name without its ".amr" part, so
							// "memo.amr" is passed as "memo".
							intent.putExtra("original_name", videoRecorderBean.getRecord_name().replace(".amr", ""));
							// Type decides what the rename screen receives: the local bean, the
							// server id, or both.
							if(videoRecorderBean.getType().equals("0")){	//只存在本地
								intent.putExtra("videoRecorderBean", videoRecorderBean);
							}else if(videoRecorderBean.getType().equals("1")){ //只存在服务端
								intent.putExtra("record_pen_id", videoRecorderBean.getRecord_pen_id());
								
							}else if(videoRecorderBean.getType().equals("2")){ //本地和服务端都存在
								intent.putExtra("videoRecorderBean", videoRecorderBean);
								intent.putExtra("record_pen_id", videoRecorderBean.getRecord_pen_id());
							}
							startActivityForResult(intent, CHANGE_NAME);
						} else if (itemPosition == 1) {
							if(videoRecorderBean.getType().equals("0")){	//只存在本地
								deleteVideoFromLocal(videoRecorderBean);
							}else if(videoRecorderBean.getType().equals("1")){ //只存在服务端
								deleteVideoFromServer(videoRecorderBean.getRecord_pen_id());
							}else if(videoRecorderBean.getType().equals("2")){ //本地和服务端都存在
								deleteVideoFromLocal(videoRecorderBean);
								deleteVideoFromServer(videoRecorderBean.getRecord_pen_id());
							}
							// The toast appears at once; a server delete is still waiting for its
							// answer at this point.
							Toast.makeText(getApplicationContext(), getString(R.string.toast_micro_chat_prompt_6), Toast.LENGTH_SHORT).show();
						}
					}
				});
				listItemDialog.show();
				return true;
			}
		});
		// setRefreshing shows the refresh header and, in this library, calls the refresh listener,
		// so the pull-down path loads the first page.
		video_recorder_list_lv.setRefreshing();
	}

	/**
	 * Rescans Utils.video_path into dataFromStorage as type "0" rows that carry the modified time,
	 * size, path and duration of each file.
	 */
	private void initList() {
		dataFromStorage.clear();
		String state = Environment.getExternalStorageState();
		// If external storage is not mounted, the toast is shown and dataFromStorage stays empty,
		// so only server rows can appear.
		if (!state.equals(Environment.MEDIA_MOUNTED)){
			Toast.makeText(VideoRecorderListActivity.this, "SD卡状态异常，无法获取录音列表！", Toast.LENGTH_LONG).show();
		}else {
			File file = new File(Utils.video_path);
			File[] files = file.listFiles();
			// listFiles gives null when the folder is missing or not a directory; no rows are
			// added then.
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].getName().indexOf(".") >= 0) {
						// The extension is taken from the first dot, so "a.amr" or "a.AMR" is
						// kept, but "a.b.amr" yields ".b.amr" and is skipped.
						String fileStr = files[i].getName().substring(files[i].getName().indexOf("."));
						if (fileStr.toLowerCase().equals(".amr")) {
							final VideoRecorderBean vb = new VideoRecorderBean();
							vb.setRecord_name(files[i].getName());
							vb.setType("0");
							long time = files[i].lastModified();
							vb.setTime_update_date(Utils.DateFormat("" + time));
							final Video1 video = new Video1();
							try {
								video.setFile_size(Utils.getFileSize(Utils.getlongFileSize(files[i])));
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							video.setFile_path(files[i].getAbsolutePath());
							System.out.println("path:"+files[i].getAbsolutePath());
							// The player is prepared only to read the length. getDuration is in
							// milliseconds, so 125400 becomes 125 seconds before formatting.
							final MediaPlayer mediaPlayer = new MediaPlayer();
							try (FileInputStream inputStream = new FileInputStream(files[i])) {
								mediaPlayer.setDataSource(inputStream.getFD());
								mediaPlayer.prepare();
								// Read before the player is released below, which drops its listeners.
								video.setRecord_duration(Utils.secondToTime(mediaPlayer.getDuration() / 1000));
							} catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e1) {
								e1.printStackTrace();
							}
							// Released whether or not prepare succeeded; after a failure the row
							// keeps no duration.
							mediaPlayer.release();
							vb.setRecord_info(video);
							dataFromStorage.add(vb);
						}
					}
				}
			}
		}
	}
	/**
	 * Returning from playback or renaming reloads the list, but only when the other screen set
	 * RESULT_OK.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CHANGE_NAME:
				 video_recorder_list_lv.setRefreshing();
				break;
			case MESSAGE_CHANGE:
				 video_recorder_list_lv.setRefreshing();
				break;
			default:
				break;
			}
		}
	}
 
	/**
	 * Deletes the file on disk, then reloads everything through recoverList. The removal from data
	 * only affects what is shown until the reload answers.
	 */
	private void deleteVideoFromLocal(VideoRecorderBean videoRecorderBean) {
		File file = new File(videoRecorderBean.getRecord_info().getFile_path());
		Utils.deleteFile(file);
		data.remove(videoRecorderBean);
		recoverList();
	}
	
	/**
	 * Puts the title bar and bottom bar back to normal mode, clears edit mode in the adapter, and
	 * reloads from page 1 with the folder rescanned. It mirrors the right button's exit branch,
	 * with the reload added.
	 */
	private void recoverList(){
		btn_title_left_txt.setVisibility(View.GONE);
		btn_title_left_txt.setText("");
		btn_title_left.setBackgroundResource(R.drawable.pub_back);
		btn_title_right_txt.setText("编辑");
		video_recorder_list_three_bt_ll.setVisibility(View.GONE);
		adapter.setOP(false);
		data.clear();
		adapter.notifyDataSetChanged();
		offset = 1;
		initList();
		getDataFromServer();
		video_recorder_list_lv.setMode(PullToRefreshBase.Mode.BOTH);
	}

	// delete video
	private void deleteVideoFromServer(final String ids) {
		// ids is either one record_pen_id or several joined by commas. The progress dialog stays
		// up until the answer arrives; a null answer only hides it.
		ProgressDialogUtils.showProgress(getString(R.string.deleting____),VideoRecorderListActivity.this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("record_pen_ids", ids);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.APP_RECORD_DELETE;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String result, AjaxStatus status) {
				ProgressDialogUtils.hideProgress();
				if (result != null) {
					System.out.println(HttpAddress.APP_RECORD_DELETE+":"+result);
					try {
						JSONObject object = new JSONObject(result);
						// A nonzero code is the server's error, and ShowServiceMessage shows the
						// message for that code. The list is left as it was.
						if (object.getInt("code") != 0) {
							ShowServiceMessage.Show(VideoRecorderListActivity.this, object.getInt("code") + "");
						} else {
							//删除集合中的数据
							if(!ids.contains(",")){ //单个删除
								for (int i = 0; i < data.size(); i++) {
									if(!Utils.StringIsNull(data.get(i).getRecord_pen_id())&&data.get(i).getRecord_pen_id().equals(ids)){
										data.remove(i);
										recoverList();
										return;
									}
								}
								// not listed yet (a reload is under way): reloaded all the same
								recoverList();
							}else{ //批量删除
								// Batch case: every row whose id is one of the sent ids is
								// removed. i-- after a removal makes the loop read the row that
								// moved into slot i.
								String[] idStrings = ids.split(",");
								for (int i = 0; i < data.size(); i++) {
									for (int j = 0; j < idStrings.length; j++) {
										if(!Utils.StringIsNull(data.get(i).getRecord_pen_id())&&data.get(i).getRecord_pen_id().equals(idStrings[j])){
											data.remove(i);
											i--;
											break;
										}
									}
								}
								recoverList();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Posts the token and the page number and hands a successful data string to resovleJson. Error
	 * codes, bad JSON and a null answer end the refresh animation here instead.
	 */
	protected void getDataFromServer() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("offset", offset);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.APP_RECORD_LIST;
		// Each call takes the next load number. An answer whose number is no longer the latest is
		// dropped; for example, if a pull-up starts load 3 and a pull-down then starts load 4,
		// load 3's late answer is ignored.
		final int load = ++loads;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String result, AjaxStatus status) {
				if (load != loads) {
					return; // a later load was started: this answer may be older than it
				}
				// A failed page is taken back so the next pull-up asks for it again; offset 3
				// becomes 2. Page 1 is never lowered.
				if (status.getCode() != 200 && offset > 1) {
					offset--;
				}
				System.out.println(HttpAddress.APP_RECORD_LIST+":"+result);
				if (result != null) {
					try {
						JSONObject object = new JSONObject(result);
						if (object.getInt("code") != 0) {
							video_recorder_list_lv.onRefreshComplete();
							ShowServiceMessage.Show(VideoRecorderListActivity.this, object.getInt("code") + "");
						} else {
							String jsonData = object.getString("data");
							resovleJson(jsonData);
						}
					} catch (JSONException e) {
						video_recorder_list_lv.onRefreshComplete();
						e.printStackTrace();
					}
				} else {
					// No answer at all shows the connection-failed background in the list.
					video_recorder_list_lv.onRefreshComplete();
					video_recorder_list_lv.setFailureLoadBg(R.drawable.pub_connectfailed, getString(R.string.load_error_txt));
				}
			}
		});
	}

	/**
	 * Merges one server page into data. On page 1 the local-only rows come first and the server
	 * rows follow; later pages only append server rows.
	 */
	protected void resovleJson(String jsonData) {
		video_recorder_list_lv.onRefreshComplete();
		Gson gson = new Gson();
		if (data != null) {
			List<VideoRecorderBean> temdata = gson.fromJson(jsonData, new TypeToken<List<VideoRecorderBean>>() {
			}.getType());
			// An empty page resets data to the local rows on page 1; on a later page it adds
			// nothing.
			if (temdata.size() == 0) {
				if(offset == 1){
					data.clear();
					data.addAll(dataFromStorage);
				}
			} else {
				// Every server row starts as type "1" and is set to "2" below if a local file
				// matches it.
				for (int i = 0; i < temdata.size(); i++) {
					temdata.get(i).setType("1");
				}

				for (int i = 0; i < temdata.size(); i++) {
					for (int j = 0; j < dataFromStorage.size(); j++) {
						// The server's folder path plus "/" plus the record name is compared with
						// a local file's absolute path. For example, "/sdcard/rec" and "a.amr"
						// give "/sdcard/rec/a.amr". On a match the server row becomes type "2"
						// with that full path, and the local row is removed so the recording is
						// listed once.
						String pathString = temdata.get(i).getRecord_info().getFile_path()+"/"+temdata.get(i).getRecord_name();
						if(pathString.equals(dataFromStorage.get(j).getRecord_info().getFile_path())){
							temdata.get(i).setType("2");
							temdata.get(i).getRecord_info().setFile_path(pathString);
 							dataFromStorage.remove(dataFromStorage.get(j));
 						}
					}
				}
 
				if(offset == 1){
					data.clear();
					data.addAll(dataFromStorage);
				}
				data.addAll(temdata);
			}
		}
		System.out.println("data.size():"+data.size());
		// With nothing to show, the list shows the failed-load background and allows only
		// pull-down, since there is no page to follow.
		if (data.size() == 0) {
			video_recorder_list_lv.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.load_error_txt));
			video_recorder_list_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			// The adapter is created on the first non-empty result; later results only notify it,
			// because it shares the data list.
			if (adapter == null) {
				adapter = new VideoRecorderListAdapter(data, VideoRecorderListActivity.this);
				video_recorder_list_lv.setAdapter(adapter);
				if (data == null || data.size() == 0) {
					video_recorder_list_lv.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.no_more_data));
					video_recorder_list_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View view) {
		checkServerBeans.clear();
		checkedLoaclBeans.clear();
		idBuffer = new StringBuffer();
		for (int i = 0; i < data.size(); i++) {
			if(data.get(i).isChecked()){
				if(data.get(i).getType().equals("0")){
					checkedLoaclBeans.add(data.get(i));
				}else if(data.get(i).getType().equals("1")){
					checkServerBeans.add(data.get(i));
					idBuffer.append(data.get(i).getRecord_pen_id()+",");
				}else if(data.get(i).getType().equals("2")){
					checkedLoaclBeans.add(data.get(i));
					checkServerBeans.add(data.get(i));
					idBuffer.append(data.get(i).getRecord_pen_id()+",");
				}
			}
		}
		System.out.println("checkServerBeans number:"+checkServerBeans.size());
		System.out.println("checkedLoaclBeans number:"+checkedLoaclBeans.size());
		switch (view.getId()) {
		case R.id.video_recorder_list_upload_ll:
			// Rows of type "2" are already on the server, so they are dropped from the upload. i--
			// keeps the loop on the row that slid into slot i.
			for (int i = 0; i < checkedLoaclBeans.size(); i++) {
				if(checkedLoaclBeans.get(i).getType().equals("2")){ //本地已经上传过了
					checkedLoaclBeans.remove(checkedLoaclBeans.get(i));
					i--;
				}
			}
			// 批量上传可以上传的本地录音
			if(checkedLoaclBeans.size()>0){
				ProgressDialogUtils.showProgress(getString(R.string.uploading),this);
				// Uploading starts at index 0 and continues file by file through the callbacks in
				// uploadVideo.
				video_recorder_list_lv.setRefreshing();
				current_video_index = 0;
				uploadVideo();
			}
			break;
		case R.id.video_recorder_list_share_ll:
			Toast.makeText(getApplicationContext(), "功能待续，敬请期待！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.video_recorder_list_delete_ll:
			// The confirmation dialog opens only when at least one checked row has a local file or
			// a server record.
			if (checkServerBeans.size() > 0 || checkedLoaclBeans.size()>0) {
				showDeleteDialog();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Builds a full-width dialog anchored to the bottom. Its cancel button and both share buttons
	 * only dismiss it.
	 */
	protected void showShareDialog() {
		final ShareDialog shareDialog = new ShareDialog(this, 1);
		shareDialog.setCancel(new ShareDialog.MC_DialogClick() 
		{
			@Override
			public void click(Dialog dialog, View v) {
				shareDialog.dismiss();
			}
			
		});
		shareDialog.shareToBussiness(new ShareDialog.MC_DialogClick() 
		{
			@Override
			public void click(Dialog dialog, View v) {
				shareDialog.dismiss();
			}
		});
		shareDialog.shareToBussinesses(new ShareDialog.MC_DialogClick() 
		{
			@Override

			public void click(Dialog dialog, View v) {
				shareDialog.dismiss();
			}
		});
		Window dialogWindow = shareDialog.getWindow();
		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); // 设置宽度
		dialogWindow.setGravity(Gravity.BOTTOM);
		shareDialog.show();
	}
	/**
	 * Uploads the checked local recording at current_video_index as a multipart post with its
	 * name, duration and the folder path. On code 0 it calls itself for the next index, so with
	 * three checked files it runs for indexes 0, 1 and 2, then shows the toast and reloads. A
	 * failure or a nonzero code ends the chain, and the remaining files are not sent.
	 */
	private void uploadVideo() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("record_name", checkedLoaclBeans.get(current_video_index).getRecord_name());
		params.put("record_duration", checkedLoaclBeans.get(current_video_index).getRecord_info().getRecord_duration());
		params.put("file_path", Utils.video_path);
		params.put("upfile", new File(checkedLoaclBeans.get(current_video_index).getRecord_info().getFile_path()));
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.APP_RECORD_ADD;
		HttpHelpers.xutilsPostRequest(VideoRecorderListActivity.this, httpHelperBean, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println(msg);
				ProgressDialogUtils.hideProgress();
				video_recorder_list_lv.onRefreshComplete();
			}
			@Override
			public void onSuccess(ResponseInfo<String>responseInfo) {
				video_recorder_list_lv.onRefreshComplete();
				ProgressDialogUtils.hideProgress();
				String str = responseInfo.result;
				System.out.println("APP_RECORD_ADD:"+str);
				if (Utils.StringIsNull(str)) {
					Toast.makeText(VideoRecorderListActivity.this, getString(R.string.upload_failure), Toast.LENGTH_SHORT).show();
				} else {
					try {
						JSONObject jsonObject = new JSONObject(str);
						if (jsonObject.getInt("code") == 0) {
							current_video_index++;
							if (current_video_index < checkedLoaclBeans.size()) {
								uploadVideo();
							}else{
								Toast.makeText(VideoRecorderListActivity.this, getString(R.string.toast_upload_success), Toast.LENGTH_SHORT).show();	
								recoverList();
							}
						} else {
							ShowServiceMessage.Show(VideoRecorderListActivity.this, jsonObject.getInt("code") + "");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		});

	}

	// 确认删除板块
	private void showDeleteDialog() {
		// The dialog can be dismissed with back; only its confirm button deletes anything.
		final TextDialog textDialog = new TextDialog(VideoRecorderListActivity.this,R.style.M_dialog_for_upload, "", "彻底删除后，录音将不可恢复，是否确认删除？",false, true, "取消", "确定");
		textDialog.setCancelable(true);
		textDialog.setSureButtonListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				textDialog.dismiss();
				//删除本地的音频文件
				if (checkedLoaclBeans.size()>0) {
					// Each local delete calls recoverList, so several reloads can start; the load
					// counter in getDataFromServer keeps only the last answer.
					for (int i = 0; i < checkedLoaclBeans.size(); i++) {
						deleteVideoFromLocal(checkedLoaclBeans.get(i));
					}
				}
				//删除服务端的音频文件
				if (checkServerBeans.size()>0) {
						// Cuts the trailing comma, so "12,15," becomes "12,15". checkServerBeans
						// being non-empty means idBuffer holds at least one id and a comma.
						String ids = idBuffer.subSequence(0, idBuffer.length()-1).toString();
						deleteVideoFromServer(ids);
				}
				// As with the long-press delete, the toast shows before the server has answered.
				Toast.makeText(getApplicationContext(), getString(R.string.toast_micro_chat_prompt_6), Toast.LENGTH_SHORT).show();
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

	@SuppressLint("NewApi")
	private void initTitle() {
		initDefaultTitle();
		btn_title_left = (RelativeLayout) findViewById(R.id.btn_title_left);
		btn_title_left_txt = (TextView) findViewById(R.id.btn_title_left_txt);
		btn_title_right_txt = (TextView) findViewById(R.id.btn_title_right_txt);
		btn_title_left.setVisibility(View.VISIBLE);
		btn_title_left.setBackgroundResource(R.drawable.pub_back);
		btn_title_left_txt.setVisibility(View.GONE);
		btn_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// "取消全选" contains "全选", so this test has to come first or clearing would never be
				// reached.
				if (btn_title_left_txt.getText().toString().contains("取消全选")) {
					btn_title_left_txt.setText("全选");
					for (int i = 0; i < data.size(); i++) {
						data.get(i).setChecked(false);
					}
					adapter.notifyDataSetChanged();
				} else if (btn_title_left_txt.getText().toString().contains("全选")) {
					btn_title_left_txt.setText("取消全选");
					for (int i = 0; i < data.size(); i++) {
						data.get(i).setChecked(true);
					}
					adapter.notifyDataSetChanged();
				} else {
					finish();
				}
			}
		});
		txt_title.setText("录音列表");
		btn_title_right.setVisibility(View.VISIBLE);
		btn_title_right_txt.setVisibility(View.VISIBLE);
		btn_title_right.setBackground(null);
		btn_title_right_txt.setText("编辑");
		// The right button toggles edit mode and does nothing until the first non-empty load has
		// created the adapter. Edit mode turns off pulling so the list cannot reload while rows
		// are being checked.
		btn_title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adapter != null) {
					if (adapter.getOP()) {
 						video_recorder_list_three_bt_ll.setVisibility(View.GONE);
						adapter.setOP(false);
						btn_title_left_txt.setVisibility(View.GONE);
						btn_title_left_txt.setText("");
						btn_title_left.setBackgroundResource(R.drawable.pub_back);
						btn_title_right_txt.setText("编辑");
						video_recorder_list_lv.setMode(PullToRefreshBase.Mode.BOTH);
					} else {
 						video_recorder_list_three_bt_ll.setVisibility(View.VISIBLE);
						adapter.setOP(true);
						btn_title_left.setBackground(null);
						btn_title_left_txt.setVisibility(View.VISIBLE);
						btn_title_left_txt.setText("全选");
						btn_title_right_txt.setText("取消");
						video_recorder_list_lv.setMode(PullToRefreshBase.Mode.DISABLED);
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in edit mode only leaves edit mode. Back outside edit mode finishes the activity;
		// other keys get their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && video_recorder_list_three_bt_ll.getVisibility() == View.VISIBLE) {
			// recoverList also reloads the list from page 1, not just the title and bottom bars.
			recoverList();
		}else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}else{
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
}
