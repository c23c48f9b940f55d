/*
 * Shows a pull-to-refresh list of announcements, paged by an offset counter, with a compose button
 * only for users allowed to create announcements. onCreate first asks the server for that
 * permission. Its callback posts to mHandler, which runs setValues to build the list and start the
 * first refresh. Pull-down resets offset to 1 and replaces listdata, while pull-up increments
 * offset and appends to it. Without a network, a refresh falls back to cached JSON via
 * resolveJson. listdata is the same list object the adapter displays, so each change to it is
 * followed by notifyDataSetChanged, and tapping an item marks it read on the server and opens it.
 */
package cn.com.pelrovio.projectk.act.notice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Noticeslist_bean;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.CachePreferencesUtils;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.pelrovio.projectk.util.NotificationUtil;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeActivity extends BaseActivity {
	PullToRefreshListView noticeList;
	NoticeAdapter addapter;
	AQuery aq;
	ImageView back;
	/** 申请的权限模块公告 */
	private final int PRIVILEGE_NOTICE = 100;
	private final static int APP_ID_NOTICE = 1000;
	private final static int SUB_ID_NOTICE = 15;
	/**
	 * Page number sent as "offset", starting at 1 for the first page; it is incremented before
	 * every load-more request, even one that later fails or is skipped offline.
	 */
	private int offset = 1;
	/**
	 * Shared with NoticeAdapter by reference; the shown code only clears and refills it in place
	 * and never reassigns it, so the adapter always sees the current items.
	 */
	private List<Noticeslist_bean> listdata = new ArrayList<Noticeslist_bean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.noticemain);
		super.onCreate(savedInstanceState);
		/** 标题 **/
		setTitle(R.string.main_center_notice);
		aq = new AQuery(this);
		// The list is not built here: setValues runs only after the permission request answers, so
		// announce_create is known before the compose button and read counts are drawn.
		noticePrivilage();
	}
	private void setValues() {
		// Only a permission check that returned can_do 1 shows the compose button; its request
		// code 1 comes back through onActivityResult.
		if (GlobalVar.UserInfo.announce_create == 1) {
			setRightButtonListener(R.drawable.notice_create_new, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), NoticeCreateNewActivity.class);
					startActivityForResult(intent, 1);
				}
			});
		}
		/** 加载控件 **/
		noticeList = (PullToRefreshListView) findViewById(R.id.notice_listview);
		/** 下拉上拉刷新 **/
		noticeList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// Pull-down and pull-up both go through getNoitifies: an empty min_id means replace the
		// list, a non-empty one means append to it.
		noticeList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Restarts paging, so the next pull-up asks for offset 2.
				offset = 1;
				getNoitifies("");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// With nothing loaded there is no page to continue, so the spinner stops and the
				// empty-state background shows instead of a request. Example: after a first page
				// of 10 items, a pull-up sends offset 2 with min_id "10", and the reply is
				// appended.
				if (listdata.size() > 0) {
					offset++;
					getNoitifies("" + listdata.size());
				} else {
					noticeList.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.no_more_data));
					noticeList.onRefreshComplete();
				}

			}
		});
		/** 绑定事件 **/
		noticeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is reduced by one to index listdata; the bean object itself
				// is passed so a successful cleanRedPoint can flip its read flag in place.
				cleanRedPoint(listdata.get(position - 1).getIs_read(), listdata.get(position - 1).getAnnounce_id(), listdata.get(position - 1));
				Intent intent = new Intent();
				intent.putExtra("announce_id", listdata.get(position - 1).getAnnounce_id());
				intent.putExtra("NoticeBean",(Serializable) listdata.get(position - 1));
				intent.setClass(getBaseContext(), NoticeCreateNewActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		// The adapter gets listdata itself rather than a copy.
		addapter = new NoticeAdapter(NoticeActivity.this, listdata);
		/** 设置适配器 **/
		noticeList.setAdapter(addapter);
		// Starts the pull-down refresh, which performs the first load.
		noticeList.setRefreshing();
		/** 清空公告可能残余的通知 **/
		NotificationUtil.getInstance(NoticeActivity.this).clearGongGaoNotification();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An OK result from either the compose screen (request 1) or the detail screen (request 0)
		// reloads from the first page.
		if (resultCode == RESULT_OK) {
			if(addapter!=null && noticeList!=null){
				addapter.notifyDataSetChanged();
				noticeList.setRefreshing();
			}
		}
	}
	
	/**
	 * Offline, only a refresh (empty min_id) is served, from the JSON cached under "announcement";
	 * an offline load-more just stops the spinner, with offset already incremented.
	 */
	private void getNoitifies(final String min_id) {
		if (!NetworkUtils.isNetworkConnected(getActivity())) {
			if ("".equals(min_id)) {
				String jsonData = CachePreferencesUtils.getCache(getActivity(), "announcement");
				resolveJson("", jsonData);
			}
			noticeList.onRefreshComplete();
		} else {
			getDataFromServers(min_id);
		}
	}
	/**
	 * Only offset goes to the server; min_id just decides whether the reply replaces or extends
	 * listdata.
	 */
	public void getDataFromServers(final String min_id){
		HttpHelperBean<Noticeslist_bean> httpHelperBean = new HttpHelperBean<Noticeslist_bean>();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("offset", offset);
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.NOTIC_GET_LIST;
		httpHelperBean.isArray = 1;
		// The helper is handed listdata as listT, and the page is read back from
		// httpHelperBean.listT once the callback runs.
		httpHelperBean.listT = listdata;
		httpHelperBean.t = new Noticeslist_bean();
		
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
			public void callback(String url, String object_str, AjaxStatus status) {
				aq.id(R.id.micro_chat_memberlist_).visibility(View.GONE);
				noticeList.onRefreshComplete();
				// A status message of "0" counts as success.
				if (status.getMessage().equals("0") == true) {
					if (min_id.equals("")) {
						listdata.clear();
						listdata.addAll(httpHelperBean.listT);
					} else if (listdata != null) {
						listdata.addAll(httpHelperBean.listT);
					}
				} else {
					// Failure feedback is shown only for a refresh; a failed load-more keeps the
					// items already on screen.
					if (min_id.equals("")) {
						noticeList.setFailureLoadBg(R.drawable.pub_connectfailed, getString(R.string.load_error_txt));
						Toast.makeText(getApplicationContext(), R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
					}
				}
				// An empty list shows the no-data background; otherwise both pull directions are
				// enabled, which turns on load-more after the first page.
				if ((listdata == null || listdata.size() == 0)) {
					noticeList.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.no_more_data));
				} else {
					noticeList.setMode(PullToRefreshBase.Mode.BOTH);
					addapter.notifyDataSetChanged();
				}
			}
		});
	}


	/**
	 * Alternate loader that also sends token and source, parses the raw response itself and hands
	 * the data field's JSON string to resolveJson.
	 */
	public void getDataFromServer(final String min_id) {

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("source", HttpAddress.source);
		params.put("offset", offset);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.NOTIC_GET_LIST;

		HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
			public void callback(String url, String object_str, AjaxStatus status) {
				aq.id(R.id.micro_chat_memberlist_).visibility(View.GONE);
				noticeList.onRefreshComplete();
				if (object_str == null) {
					noticeList.setFailureLoadBg(R.drawable.pub_connectfailed, getString(R.string.load_error_txt));
					Toast.makeText(getApplicationContext(), R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
				} else {

					JSONObject object;
					try {
						// the response may carry one leading character before the JSON
						try {
							object = new JSONObject(object_str);
						} catch (JSONException e) {
							object = new JSONObject(object_str.substring(1));
						}

						// A non-zero code shows the server's message and leaves listdata
						// unchanged.
						if (object.getInt("code") != 0) {

							ShowServiceMessage.Show(getActivity(), object.getInt("code") + "");
							return;
						}

						String jsonData = object.getString("data");
						LogUtils.erroLog("list_jsonData", jsonData + "|");
						resolveJson(min_id, jsonData);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Parses a JSON array of Noticeslist_bean; an empty min_id replaces listdata, anything else
	 * appends to it.
	 */
	public void resolveJson(final String min_id, String jsonData) {
		Gson gson = new Gson();
		try {
			// The list is cleared before parsing, so on a refresh malformed JSON, swallowed by the
			// catch below, leaves the list empty and the no-data background shown.
			if (min_id.equals("")) {
				listdata.clear();
				List<Noticeslist_bean> moredata = gson.fromJson(jsonData, new TypeToken<List<Noticeslist_bean>>() {
				}.getType());
				listdata.addAll(moredata);
			} else if (listdata != null) {
				List<Noticeslist_bean> moredata = gson.fromJson(jsonData, new TypeToken<List<Noticeslist_bean>>() {
				}.getType());
				for (Noticeslist_bean bean : moredata) {
					listdata.add(bean);
				}
				// An empty extra page toasts and drops back to pull-down-only mode, so load-more
				// is not offered again until getDataFromServers re-enables both directions.
				if (moredata.size() == 0) {
					Toast.makeText(getActivity(), R.string.no_more_data, Toast.LENGTH_SHORT).show();
					noticeList.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (listdata == null || listdata.size() == 0) {

			noticeList.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.no_more_data));
		} else {

			addapter.notifyDataSetChanged();
		}
	}
	
	
	
	/***
	 * 清空公告类型消息红点
	 */
	private void cleanRedPoint(int state, String announce_id, final Noticeslist_bean noticeListBean) {
	    // Only unread items (state 0) send the read request; items already read just open.
	    if (state == 0) {
	        HashMap<String, Object> params = new HashMap<String, Object>();
	        params.put("token", Login_util.getInstance().getToken(NoticeActivity.this));
	        params.put("announce_id", announce_id);
	        HttpHelperBean httpHelperBean = new HttpHelperBean();
	        httpHelperBean.params = params;
	        httpHelperBean.url = HttpAddress.NOTIC_SET_READ;
	        HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
	            public void callback(String url, String object_str, AjaxStatus status) {
	                if (object_str == null) {
	                    Toast.makeText(getApplicationContext(), R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
	                } else {
	                    
	                    JSONObject object;
	                    try {
	                        try {
	                            object = new JSONObject(object_str);
	                        } catch (JSONException e) {
	                            object = new JSONObject(object_str.substring(1));
	                        }
	                        if (object.getInt("code") != 0) {
	                            ShowServiceMessage.Show(getActivity(), object.getInt("code") + "");
	                            LogUtils.erroLog("code", object.getInt("code") +"");
	                            return;
	                        }
	                        // This bean is the one held in listdata, so setting the flag and
	                        // notifying the adapter hides its red dot.
	                        noticeListBean.setIs_read(1);
	                        addapter.notifyDataSetChanged();
	                    } catch (JsonSyntaxException e) {
	                        e.printStackTrace();
	                    } catch (JSONException e) {
	                        e.printStackTrace();
	                    }
	                }
	            }
	        });
	    }
	}
	/***
	 * 判断是否公告创建权限
	 */
	private void noticePrivilage() {
		// 读取当前模块是否有创建权限
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("source", HttpAddress.source);
		params.put("version", HttpAddress.version);

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.PRIVILEGE_NOTICE;

		HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
			public void callback(String url, String object_str, AjaxStatus status) {
				LogUtils.erroLog("PRIVILEGE_NOTICE", "" + object_str);
				ProgressDialogUtils.hideProgress();
				// Only an HTTP 200 is parsed; any other status toasts a network error, and
				// announce_create keeps whatever value it already had.
				if (status.getCode() == 200) {

					JSONObject object;
					JSONObject jsondata;
					try {
						try {
							object = new JSONObject(object_str);
						} catch (JSONException e) {
							object = new JSONObject(object_str.substring(1));
						}
						LogUtils.erroLog("privilege_code", "" + object.getInt("code"));
						if (object.getInt("code") != 0) {
							ShowServiceMessage.Show(getActivity(), object.getInt("code") + "");
						} else {
							// The data field is itself a JSON object string, parsed a second time
							// to read can_do.
							String can_do = object.getString("data");
							jsondata = new JSONObject(can_do);
							int canDo = jsondata.getInt("can_do");
							/** 权限赋值 */
							GlobalVar.UserInfo.announce_create = canDo;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(getActivity(), getString(R.string.network_request_failed_later_try_again), Toast.LENGTH_SHORT).show();
				}
				
				// Sent after success and failure alike, so the list is always built.
				mHandler.sendEmptyMessage(PRIVILEGE_NOTICE);
			}
		});
	}

	/**
	 * Created with no looper argument while the activity is constructed, so setValues runs on the
	 * UI thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The switch tests the PRIVILEGE_NOTICE constant, so every message sent here runs
			// setValues.
			switch (PRIVILEGE_NOTICE) {
			case PRIVILEGE_NOTICE:
				/** 填充数据 */
				setValues();
				break;

			default:
				break;
			}

		}

	};

}
