/*
 * Shows a paged, pull-to-refresh list of company news and opens a tapped item's detail screen.
 * Pulling down resets offset to page 1 and replaces listdata; pulling up increments offset and
 * appends. Both go through getNoitifies, which reads cached JSON for a first page when offline and
 * otherwise calls getDataFromServer; both paths end in resolveJson, which fills the listdata the
 * adapter reads. A successful response also stores news_role and posts a handler message that can
 * add a create button to the title bar. A RESULT_OK from a started screen triggers a fresh load.
 */
package cn.com.pelrovio.projectk.act.news;

import android.app.Activity;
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
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.CachePreferencesUtils;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.pelrovio.projectk.util.NotificationUtil;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsListActivity extends BaseActivity {

	ImageView back;
	PullToRefreshListView noticeList;
	/**
	 * Holds the same listdata instance, so changes to the list only show after
	 * notifyDataSetChanged.
	 */
	NewsAdapter addapter;
	AQuery aq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.noticemain);
		super.onCreate(savedInstanceState);
		setTitle("企业新闻");
		aq = new AQuery(this);
		setValues();
	}

	private void setValues() {
		noticeList = (PullToRefreshListView) findViewById(R.id.notice_listview);
		// OnRefreshListener2 reports pull-down and pull-up separately, which drives the
		// reload-versus-append split.
		noticeList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Do work to refresh the list here.
				noticeList.setMode(PullToRefreshBase.Mode.BOTH);
				// Page 1 with an empty min_id tells resolveJson to replace the list instead of
				// appending; the mode reset above re-enables pull-up after an empty page or error
				// narrowed it.
				offset = 1;
				getNoitifies("");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// min_id here is just the current count, for example "20", and is only tested for
				// emptiness downstream; the server request uses offset, which goes from 1 to 2.
				if (listdata.size() > 0) {
					offset++;
					getNoitifies(listdata.size() + "");
				}
			}

		});
		// Starting the refresh state makes the library call the pull-down listener, so this
		// performs the first load.
		noticeList.setRefreshing();
		noticeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are shifted by one for the header row the pull-to-refresh list adds,
				// so the first item is at position 1.
				cleanRedPoint(listdata.get(position - 1).is_view, listdata
						.get(position - 1).news_id
						+ "", listdata.get(position - 1));
				Intent intent = new Intent();
				intent.putExtra("news_id", listdata.get(position - 1).news_id
						+ "");
				intent.setClass(getBaseContext(), NewsCreateNewActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		addapter = new NewsAdapter(this, listdata);
		noticeList.setAdapter(addapter);
		// Opening the list clears the matching pending notification.
		NotificationUtil.getInstance(this).clearGongGaoNotification();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			addapter.notifyDataSetChanged();
			// Reloads page 1 through the pull-down listener so edits or new items appear.
			noticeList.setRefreshing();
		}
	}

	private void getNoitifies(String min_id) {
		if (!NetworkUtils.isNetworkConnected(getActivity())) {// 网络未连接或连接错误
			if ("".equals(min_id)) {
				String jsonData = CachePreferencesUtils.getCache(getActivity(),
						"announcement");
				// The empty min_id makes the cached page replace the list, as an online first load
				// would.
				resolveJson("", jsonData);
			} else {
				// Undoes the pull-up's increment so the next pull-up asks for the same page again.
				offset--;
				noticeList.onRefreshComplete();
			}

		} else {// 网络连接正常
			getDataFromServer(min_id);
		}
	}

	public void getDataFromServer(final String min_id) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("offset", offset);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.COMPANY_NEWS_LIST;
		HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean,
				new AjaxCallback<String>() {

					@Override
					public void callback(String url, String object_str,
							AjaxStatus status) {
						LogUtils.erroLog("COMPANY_NEWS_LIST", object_str + "|");
						aq.id(R.id.micro_chat_memberlist_).visibility(View.GONE);
						// Stopping the spinner first means every branch below, including early
						// returns, leaves the list idle.
						noticeList.onRefreshComplete();
						if (object_str == null) {// 网络连接错误
							noticeList.setFailureLoadBg(
									R.drawable.pub_connectfailed,
									getString(R.string.load_error_txt));
							// After a connection failure only pull-down stays available.
							noticeList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							Toast.makeText(getApplicationContext(),
									R.string.toast_public_connecterror,
									Toast.LENGTH_SHORT).show();
						} else {
							JSONObject object;
							try {
								object = new JSONObject(object_str);
							} catch (JSONException e) {
								try {
									// If the body does not parse, it is retried once without its
									// first character; a second failure drops the response
									// silently.
									object = new JSONObject(
											object_str.substring(1));
								} catch (JSONException e1) {
									e1.printStackTrace();
									return;
								}
							}
							try {
								// A nonzero code shows the server's message; for a load-more
								// request the page counter is rolled back.
								if (object.getInt("code") != 0) {// 服务器返回的异常信息
									ShowServiceMessage.Show(getActivity(),
											object.getInt("code") + "");
									if (!"".equals(min_id)) {
										offset--;
									}
									return;
								}
								String jsonData = object.getString("data");
								// news_role must be stored before the message is posted, because
								// the handler reads it.
								GlobalVar.UserInfo.news_role=object.getInt("news_role");
								mHandler.sendEmptyMessage(PRIVILEGE_NOTICE);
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
	 * An empty min_id replaces listdata with the parsed page; any other value appends it, and an
	 * empty appended page ends paging.
	 */
	public void resolveJson(String min_id, String data) {
		Gson gson = new Gson();
		try {
			if (min_id.equals("")) {
				listdata.clear();
				List<NewsListBean> moredata = (List<NewsListBean>) gson
						.fromJson(data,
								new TypeToken<List<NewsListBean>>() {
								}.getType());
				for (NewsListBean newsListBean : moredata) {
					try {
						// A failed member lookup is ignored and leaves memberInfo null; the item
						// is still added.
						Member_id_info memberInfo = IMDbHelper
								.loadMemberById(newsListBean.member_id);
						newsListBean.memberInfo = memberInfo;
					} catch (Exception e) {
					}
					listdata.add(newsListBean);
				}

			} else {
				if (listdata != null) {
					List<NewsListBean> moredata = (List<NewsListBean>) gson
							.fromJson(data,
									new TypeToken<List<NewsListBean>>() {
									}.getType());
					if (moredata.size() == 0) {
						Toast.makeText(getActivity(), R.string.no_more_data,
								Toast.LENGTH_SHORT).show();
						// An empty extra page means no more data, so pull-up is turned off until
						// the next pull-down.
						noticeList.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
					} else {

						for (NewsListBean newsListBean : moredata) {
							try {
								Member_id_info memberInfo = IMDbHelper
										.loadMemberById(newsListBean.member_id);
								newsListBean.memberInfo = memberInfo;
							} catch (Exception e) {
							}
							listdata.add(newsListBean);
						}
					}
				}
			}
		} catch (Exception e) {
			// A parse failure keeps whatever listdata already held.
			e.printStackTrace();
		}
		// An empty result, online or from cache, shows the empty-state background and allows
		// pull-down only.
		if (listdata.size() == 0) {
			noticeList.setFailureLoadBg(R.drawable.pub_fauseload_icon,
					getString(R.string.no_more_data));
			noticeList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		noticeList.onRefreshComplete();
		addapter.notifyDataSetChanged();
	}

	private static final int APP_ID_NOTICE = 1000;
	private static final int SUB_ID_NOTICE = 15;
	/**
	 * Message code posted after a successful load to set up the create button.
	 */
	private final int PRIVILEGE_NOTICE = 100;

	/**
	 * 清除红点
	 */
	private void cleanRedPoint(final int state, final String announce_id,
							   final NewsListBean noticeListBean) {
		// Only an unread item, is_view 0, is flipped to 1, and only locally.
		if (state == 0) {
			noticeListBean.is_view = 1;
			addapter.notifyDataSetChanged();
		}
	}

	/**
	 * Page number sent to the server, starting at 1.
	 */
	private int offset = 1;
	private List<NewsListBean> listdata = new ArrayList<NewsListBean>();

	Handler mHandler  = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (PRIVILEGE_NOTICE) {
			case PRIVILEGE_NOTICE:// 初始化新增通知事件
				// A news_role of 0 adds a title-bar button that opens the create screen with
				// request code 1.
				if (GlobalVar.UserInfo.news_role == 0) {
					setRightButtonListener(R.drawable.notice_create_new,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(),
											NewsCreateNewActivity.class);
									startActivityForResult(intent, 1);
								}
							});
				}
				break;
			}
		}
	};
}
