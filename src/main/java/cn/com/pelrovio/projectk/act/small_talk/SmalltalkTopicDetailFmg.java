/*
 * Shows a pull-to-refresh list of chat posts for one tab, narrowed by a group id when one is set,
 * or by a topic on tab 11. Refreshes come from the user, from setRefreshing when the view is
 * built, on return from the detail screen, or when the fragment is shown again. Each one calls
 * getMicro_Chats, which checks the network and posts a paged request. Pulling down asks for offset
 * 0, and pulling up asks for an offset equal to the rows already held. The reply's data array is
 * turned into beans by getChatBeanSmalltalk, and resolveJson then replaces or extends listDatas,
 * the same list the adapter draws, before redrawing.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.legwork.BusProvider;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.ExpandBean;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmalltalkTopicDetailFmg extends Fragment {

	SmalltalkCommentPaiseAdapter adapter;
	AQuery aq;
	/**
	 * Tab code sent with every request. Tabs 6 and 7 also mark tapped rows with WEILIAO_TYPE 1,
	 * and tab 11 adds the topic parameter.
	 */
	private int tab = 0;
	private String title_str = null;
	/**
	 * Group id. The value -1 means no group and leaves group_id out of the request.
	 */
	private int id = -1;
	/**
	 * Topic text. It is sent with every '#' removed, and only when tab is 11.
	 */
	private String topic = "";

	/**
	 * title_str is kept only in the field and not in the arguments, so a fragment recreated
	 * through the no-argument constructor has it null.
	 */
	public SmalltalkTopicDetailFmg(int tab, int id, String title_str) {
		this.tab = tab;
		this.title_str = title_str;
		this.id = id;
		// Kept in the arguments, which a fragment recreated through the no-argument constructor gets back.
		Bundle args = new Bundle();
		args.putInt("tab", tab);
		args.putInt("id", id);
		setArguments(args);
	}

	public SmalltalkTopicDetailFmg(int tab, String topic) {
		this.tab = tab;
		this.topic = topic;
		// Kept in the arguments, which a fragment recreated through the no-argument constructor gets back.
		Bundle args = new Bundle();
		args.putInt("tab", tab);
		args.putString("topic", topic);
		setArguments(args);
	}

	public SmalltalkTopicDetailFmg() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.small_talk_list_frament, null);
		// Argument values replace the fields, and a missing key keeps the field's current value.
		// So a fragment built with the tab/topic constructor keeps id at -1, and one built with
		// the tab/id constructor keeps topic empty.
		if (getArguments() != null) {
			tab = getArguments().getInt("tab", tab);
			id = getArguments().getInt("id", id);
			topic = getArguments().getString("topic", topic);
		}
		LogUtils.erroLog("oncreateView", tab + ",");
		initView(v);
		return v;
	}

	TextView txtPublishStatus;
	TextView title_text;
	PullToRefreshListView mListview;

	/**
	 * Must run before any refresh, pause or reply arrives, because it creates mListview and
	 * adapter, which refresh, pause and reply handling use without null checks.
	 */
	public void initView(View v) {
		aq = new AQuery(getActivity());
		aq.id(R.id.bg_gray_3_f2_tv).visibility(View.GONE);

		mListview = (PullToRefreshListView) v.findViewById(R.id.listview);

		mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				getMicro_Chats(0);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// The offset is the count already held, so with 20 rows loaded the next page
				// starts at 20 and resolveJson appends to the list instead of clearing it.
				getMicro_Chats(listDatas.size());
			}
		});
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View v,
					int position, long arg3) {
				Intent intent = new Intent();
				// The pull-to-refresh list counts its header row before the data, so a tap at
				// position 1 maps to adapter item 0.
				SmalltalkListBean bean = (SmalltalkListBean) adapter
						.getItem(position - 1);
				intent.putExtra("microChatBean", bean);
				intent.putExtra("ichat_id", bean.getIchat_id());
				if (tab == 6 || tab == 7) {
					intent.putExtra("WEILIAO_TYPE", 1);

				}

				// expand type 1 is not opened in the detail screen
				if (bean.getExpand_type() != 1) {
					intent.setClass(getActivity(), SmallTalkDetailAct.class);

					// The request code is position plus 10000. onActivityResult ignores both the
					// code and the result, and simply reloads.
					startActivityForResult(intent, position + 10000);
				}

			}
		});

		adapter = new SmalltalkCommentPaiseAdapter(getActivity(), listDatas, tab);
		mListview.setAdapter(adapter);

		// Starts a refresh as soon as the view is built, so the first page loads without any pull
		// from the user.
		mListview.setRefreshing();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// The view may not exist yet if a result arrives before onCreateView has run.
			if (mListview!=null) {
				mListview.setRefreshing();
			}
		} catch (Exception er) {
			er.printStackTrace();
		}

	}

	/**
	 * Checks connectivity before requesting. Without a network a toast is shown and the refresh
	 * indicator is closed.
	 */
	public void getMicro_Chats(int offset) {
		try {
			if (!NetworkUtils.isNetworkConnected(getActivity())) {
				Toast.makeText(getActivity(), getString(R.string.network_erro),
						Toast.LENGTH_SHORT).show();
				// No request is sent, so no callback will close the refresh indicator; it has to
				// be closed here.
				mListview.onRefreshComplete();
			} else {
				loadDataFromServer(offset);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the indicator is closed 100 ms later on the main looper, so the list
			// does not stay stuck in its refreshing state.
			Handler handler = new Handler(getActivity().getMainLooper());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mListview.onRefreshComplete();
				}
			}, 100);

		}
	}

	public void loadDataFromServer(final int offset) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("source", HttpAddress.source);
		params.put("version", HttpAddress.version);
		params.put("offset", offset);
		params.put("tab", tab);
		LogUtils.erroLog("tab", tab + ",");
		if (id != -1)
			params.put("group_id", id);
		try {
			// Every '#' is stripped from the topic, so "#sale#" is sent as "sale". A null topic
			// sends no topic parameter.
			if (tab == 11 && topic != null) {
				params.put("topic", topic.replaceAll("#", ""));
			}
		} catch (Exception e) {

		}
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.MICRO_CHAT_LIST;
		HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String result,
							AjaxStatus status) {
						LogUtils.erroLog("MICRO_CHAT_LIST", result);
						// The indicator is closed for every reply, even before the detached check,
						// since the view still holds it.
						mListview.onRefreshComplete();
						// Left before the answer came: a detached fragment has no screen to show
						// it on.
						if (getActivity() == null) {
							return;
						}
						// A null result means no body came back, which is reported as a service
						// error.
						if (result == null) {
							Toast.makeText(
									getActivity(),
									getString(R.string.toast_service_error),
									Toast.LENGTH_SHORT).show();
						} else {
							try {
								JSONObject object;
								try {
									object = new JSONObject(result);
								} catch (Exception e) {
									// A body that does not parse is tried again without its first
									// character. If that fails too, the JSONException is printed
									// and the list stays as it was.
									object = new JSONObject(result.substring(1));
								}

								if (object.getInt("code") == 0) {
									String jsonData = object.getString("data");
									resolveJson(offset, jsonData);
								} else {
									// Code 10000 shows a timeout toast asking the user to log in
									// again. Any other non-zero code is passed as a string to
									// ShowServiceMessage.
									if (object.getInt("code") == 10000) {
										Toast.makeText(getActivity(),
												"帐号超时，请重新登录",
												Toast.LENGTH_SHORT).show();

									} else {
										ShowServiceMessage.Show(getActivity(),
												object.getString("code"));
									}

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

				});
	}

	public void refreshNotificationCount() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Owned here and handed to the adapter as the same list object, so any change here shows after
	 * notifyDataSetChanged.
	 */
	List<SmalltalkListBean> listDatas = new ArrayList<SmalltalkListBean>();

	/**
	 * Builds one bean from a post object. The opt calls read a missing key as 0 or an empty
	 * string, and any exception returns the bean filled so far.
	 */
	private SmalltalkListBean getChatBeanSmalltalk(JSONObject job) {
		SmalltalkListBean bean = new SmalltalkListBean();

		try {

			bean.setMember_id(job.optInt("member_id"));

			try {
				// Member name, position and avatar come from the local member store. If the lookup
				// throws, they stay unset.
				Member_id_info member = IMDbHelper.loadMemberById(bean
						.getMember_id());
				bean.setMember_name(member.getMember_name());

				bean.position_name = member.getPosition_name();

				bean.setAvatar(member.getAvatar());
			} catch (Exception e) {
			}

			bean.setNickname(job.optString("nickname"));
			bean.setCompany_id(job.optInt("company_id"));
			bean.setContent(job.optString("content"));
			bean.setCreate_date(job.optString("create_date"));
			bean.setCreate_time(job.optLong("create_time"));
			bean.setIchat_id(job.optInt("ichat_id"));
			bean.setIsDiged(job.optInt("isDiged"));
			bean.setIsFaved(job.optInt("isFaved"));
			bean.setMdig(job.optInt("mdig"));
			bean.setMfav(job.optInt("mfav"));
			bean.setMreply(job.optInt("mreply"));
			bean.setAddress(job.optString("address"));
			bean.setParent_id(job.optInt("parent_id"));
			bean.setSource(job.optString("source"));
			bean.setTransnum(job.optInt("transnum"));
			bean.setViewnum(job.optInt("viewnum"));

			bean.setExpand_type(job
					.optInt("expand_type"));
			bean.setExpand_id(job
					.optInt("expand_id"));
			bean.setTag_id(job
					.optInt("tag_id"));
			bean.setTag_name(job
					.optString("tag_name"));

			try {
				bean.setIs_image(job
						.optInt("is_image"));
				bean.setIs_media(job
						.optInt("is_media"));
				bean.setIs_file(job
						.optInt("is_file"));

				// An empty JSON array "[]" is stored as an empty string. A missing key throws, so
				// media stays unset while the flags read above stay set.
				bean.setMedia(job.getString("media").equals("[]") ? ""
						: job.getString("media"));
			} catch (Exception e) {
			}

			try {
				bean.setImages(job.getString("images").equals("[]") ? ""
						: job.getString("images"));
			} catch (Exception e) {
			}

			try {
				bean.setFiles(job.getString("files").equals("[]") ? "" : job
						.getString("files"));
			} catch (Exception e) {
			}

			// Replaces the is_media value read above with media_type, which is 0 when that key is
			// absent.
			bean.setIs_media(job.optInt("media_type"));

			ExpandBean exBean = new ExpandBean();
			// getInt and getString throw at the first missing key. Fields before it stay set and
			// fields after it keep their defaults, and the ExpandBean is attached either way.
			try {
				exBean.expand_id = job
						.getInt("expand_id");
				exBean.expand_type = job
						.getInt("expand_type");
				exBean.expand_child_type = job
						.getInt("expand_child_type");
				exBean.expand_data = job
						.getString("expand_data");
				exBean.expand_del = job
						.getInt("expand_del");
				exBean.expand_title = job
						.getString("expand_title");
				exBean.expand_datetime = job
						.getString("expand_datetime");
			} catch (Exception e) {
				e.printStackTrace();
			}
			bean.setExpandBean(exBean);

			// A nested parent post is parsed by this same method, recursively, to any depth the
			// reply holds.
			if (job.optJSONObject("parent") != null) {
				try {
					bean.setParent(getChatBeanSmalltalk(job
							.getJSONObject("parent")));

				} catch (Exception er) {
					er.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Gson maps the whole object into a comment/praise bean, and that is the only field set on the
	 * returned bean. On failure an empty bean is returned.
	 */
	private SmalltalkListBean getCommentPaiseSmalltak(JSONObject job) {
		SmalltalkListBean bean = new SmalltalkListBean();
		try {
			Gson gson = new Gson();
			SmalltalkCommentPraiseBean cpBean = gson.fromJson(job.toString(),
					SmalltalkCommentPraiseBean.class);
			bean.setCommentPBean(cpBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	@Override
	public void onPause() {

		// Stops the adapter's media playback whenever the fragment leaves the foreground.
		adapter.releaseMediaPlayer();
		super.onPause();
	}

	/**
	 * Scrolls to the top first, so the refresh indicator started next is in view.
	 */
	public void notifyDataSetChanged() {
		mListview.getRefreshableView().setSelection(0);
		mListview.setRefreshing();
	}

	/**
	 * Offset 0 replaces the list and any other offset appends to it. For example, offset 20 with a
	 * 5-item page gives 25 rows. The placeholder and toast appear only when no rows remain at all,
	 * so an empty later page adds nothing and shows no message.
	 */
	public void resolveJson(final int offset, String jsonData)
			throws JSONException {
		mListview.setVisibility(View.VISIBLE);
		Gson gson = new Gson();
		JSONArray json_data = new JSONArray(jsonData);
		if (offset == 0) {
			listDatas.clear();
		}

		for (int i = 0; i < json_data.length(); i++) {
			listDatas.add(getChatBeanSmalltalk(json_data.getJSONObject(i)));

		}

		if (listDatas.size() == 0) {
			mListview.setFailureLoadBg(R.drawable.pub_fauseload_icon,
					getString(R.string.falseload_text));
			Toast.makeText(getActivity(),
					getString(R.string.falseload_text), Toast.LENGTH_SHORT)
					.show();
		}

		adapter.notifyDataSetChanged();

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LogUtils.erroLog("onAttach", tab + ",");

		// Registered on attach and unregistered on detach, so the bus holds this fragment only
		// while it is attached.
		BusProvider.getInstance().register(this);

	}

	@Override
	public void onDetach() {
		super.onDetach();
		LogUtils.erroLog("onAttach", tab + ",");

		BusProvider.getInstance().unregister(this);
	}

	/**
	 * 刷新
	 * 
	 * */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LogUtils.erroLog("onHiddenChanged", GlobalVar.MICRO_CHAT_DETAIL_REFRESH
				+ "," + tab);
		// When shown again, the fragment redraws the current rows and then reloads. Hiding it does
		// nothing.
		if (!hidden) {
			if (adapter != null)
				adapter.notifyDataSetChanged();
			if (mListview != null) {
				mListview.setRefreshing();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtils.erroLog("onResume", GlobalVar.MICRO_CHAT_DETAIL_REFRESH + ","
				+ tab);
	}
}
