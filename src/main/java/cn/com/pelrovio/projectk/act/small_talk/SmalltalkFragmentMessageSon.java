/*
 * Shows one tab of micro-chat messages in a pull-to-refresh list. The tab, type and mType values
 * come from the newInstance arguments or saved state. tab is sent with each list request and also
 * decides which extra JSON fields getChatBeanSmalltalk reads. A pull-down fetches from offset 0
 * and replaces listDatas, while a pull-up fetches from the current size and appends. Each fetch
 * reloads attentionList from the local database and posts an encrypted request; on success
 * resolveJson turns each array element into a bean and notifies SmalltalkCommentPaiseAdapter,
 * which was built on these same listDatas and attentionList instances.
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
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.legwork.BusProvider;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.AttentionBean;
import cn.com.pelrovio.projectk.domain.ExpandBean;
import cn.com.pelrovio.projectk.domain.Member_id_info;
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
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmalltalkFragmentMessageSon extends Fragment {
	PullToRefreshListView mListview;
	TextView title_text;
	SmalltalkCommentPaiseAdapter adapter;
	TextView txtPublishStatus;
	AQuery aq;
	private int tab = 0;// 具体的类型
	private int type = -1;// 一级分类
	private int mType = 0;// 一级分类下面具体的类型

	/**
	 * The parameter order is type, mType, tab. Values go into the arguments bundle so initVariable
	 * can read them back after the fragment is recreated.
	 */
	public static SmalltalkFragmentMessageSon newInstance(int type, int mType, int tab) {
		SmalltalkFragmentMessageSon newFragment = new SmalltalkFragmentMessageSon();
		// 指定用于接收参数的bundle对象
		Bundle bundle = new Bundle();
		bundle.putInt("tab", tab);
		bundle.putInt("type", type);
		bundle.putInt("mType", mType);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initVariable(savedInstanceState);
		View v = inflater.inflate(R.layout.smalltalk_message_listfragment_son_layout, null);
		LogUtils.erroLog("oncreateView", this.tab + ",");

		initView(v);
		return v;
	}

	private void initVariable(Bundle savedInstanceState) {
		// Saved state is used only when it holds "type". Otherwise the arguments apply, and
		// missing keys default to type -1, tab -1 and mType 0.
		if (savedInstanceState != null && savedInstanceState.containsKey("type")) {
			type = savedInstanceState.getInt("type");
			tab = savedInstanceState.getInt("tab");
			mType = savedInstanceState.getInt("mType");
		} else {
			type = getArguments().getInt("type", -1);// 设置默认
			tab = getArguments().getInt("tab", -1);// 设置默认
			mType = getArguments().getInt("mType", 0);
		}
	}

	public void initView(View v) {
		aq = new AQuery(getActivity());
		mListview = (PullToRefreshListView) v.findViewById(R.id.listview);
		mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Offset 0 makes resolveJson clear listDatas before adding the new page.
				getMicro_Chats(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// The next page starts after the rows already held, so with 20 rows loaded the
				// request asks for offset 20 and resolveJson appends.
				getMicro_Chats(listDatas.size());
			}

		});
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View v, int position, long arg3) {
				Intent intent = new Intent();
				// The click position is shifted down by one, so list position 1 reads adapter item
				// 0.
				SmalltalkListBean bean = (SmalltalkListBean) adapter.getItem(position - 1);
				intent.putExtra("microChatBean", bean);
				intent.putExtra("ichat_id", bean.getIchat_id());
				// Tabs 6 and 7 add the extra WEILIAO_TYPE flag for the detail screen.
				if (tab == 6 || tab == 7) {
					intent.putExtra("WEILIAO_TYPE", 1);
				}
				// The detail screen is opened only when expand_type is not 1.
				if (bean.getExpand_type() != 1) {
					intent.setClass(getActivity(), SmallTalkDetailAct.class);
					// The request code encodes the row as position + 10000, but onActivityResult
					// does not read it. Codes from a support Fragment must fit in 16 bits.
					SmalltalkFragmentMessageSon.this.startActivityForResult(intent, position + 10000);
				}
			}
		});
		adapter = new SmalltalkCommentPaiseAdapter(getActivity(), listDatas, attentionList, tab, mType);
		mListview.setAdapter(adapter);
		// Starting the refresh from code runs the refresh listener, which performs the first load.
		mListview.setRefreshing();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any return from the detail screen, whatever the code or result, restarts a refresh so
		// edits made there show up.
		try {
			if (mListview != null) {
				mListview.setRefreshing();
			}
		} catch (Exception er) {
			er.printStackTrace();
		}
	}

	public void getMicro_Chats(final int offset) {
		try {
			// Without a network the spinner is stopped at once, since no callback will come to
			// stop it.
			if (!NetworkUtils.isNetworkConnected(getActivity())) {
				Toast.makeText(getActivity(), getString(R.string.network_erro), Toast.LENGTH_SHORT).show();
				mListview.onRefreshComplete();
			} else {// 如果网络正常

				attentionList();
				loadDataFromServer(offset);
			}
		}

		catch (Exception e) {
			e.printStackTrace();
			// After an exception the refresh is ended 100 ms later on the main looper instead of
			// immediately.
			new Handler(getActivity().getMainLooper()).postDelayed(new Runnable() {

				@Override
				public void run() {
					mListview.onRefreshComplete();

				}
			}, 100L);

		}
	}

	List<SmalltalkListBean> listDatas = new ArrayList<SmalltalkListBean>();
	List<AttentionBean> attentionList = new ArrayList<AttentionBean>();

	private void attentionList() {
		ArrayList<AttentionBean> listM = null;
		try {
			listM = (ArrayList<AttentionBean>) IMDbHelper.loadAllAttention();
		} catch (DbException e) {
			e.printStackTrace();
		}
		// The cached list is replaced only when the database returns rows; an empty or failed load
		// keeps the previous entries.
		if (listM != null && listM.size() > 0) {
			attentionList.clear();
			attentionList.addAll(listM);
		}

	}

	/**
	 * 网络请求返回的json
	 * 
	 * @param offset
	 *            偏移量
	 */
	public void loadDataFromServer(final int offset) {

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("source", HttpAddress.source);
		params.put("version", HttpAddress.version);
		// The offset travels with tab, so each request asks for one page of one tab.
		params.put("offset", offset);
		params.put("tab", tab);
		LogUtils.erroLog("tab", this.tab + "," + this.type + "," + this.mType);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.MICRO_CHAT_LIST;

		HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {

			@Override
			public void callback(String url, String result, AjaxStatus status) {
				LogUtils.erroLog("MICRO_CHAT_LIST", result);
				// The spinner is stopped before the detach check, so it ends even when the result
				// is dropped.
				mListview.onRefreshComplete();
				// Left before the answer came: a detached fragment has no screen to show it on.
				if (getActivity() == null) {
					return;
				}
				if (result == null) {
					Toast.makeText(getActivity(), getString(R.string.toast_service_error), Toast.LENGTH_SHORT).show();
				} else {

					try {
						JSONObject object;
						// If the raw text does not parse, the first character is dropped and
						// parsing is retried once; a second failure ends in the JSONException
						// catch below.
						try {
							object = new JSONObject(result);
						} catch (Exception e) {
							object = new JSONObject(result.substring(1));
						}
						// Code 10000 gets its own fixed toast asking the user to log in again; any
						// other non-zero code goes to ShowServiceMessage, and the list stays
						// unchanged.
						if (object.getInt("code") != 0) {
							if (object.getInt("code") == 10000) {
								Toast.makeText(getActivity(), "帐号超时，请重新登录", Toast.LENGTH_SHORT).show();
							} else {
								ShowServiceMessage.Show(getActivity(), object.getString("code"));
							}
						} else {
							// "data" is read as a string and parsed again as an array in
							// resolveJson; any JSONException there is printed and leaves the list
							// as it was.
							String jsonData = object.getString("data");
							resolveJson(offset, jsonData);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});


	}

	/**
	 * Only redraws the rows from the data already held; nothing is fetched.
	 */
	public void refreshNotificationCount() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Builds one bean from one array element. Common fields use opt* reads that default to 0 or
	 * "", while each group of getX reads sits in its own try, so a missing key drops only the rest
	 * of that group. A nested "parent" object is parsed by a recursive call with the same tab
	 * rules.
	 */
	private SmalltalkListBean getChatBeanSmalltalk(JSONObject job) {
		SmalltalkListBean bean = new SmalltalkListBean();
		try {
			// Tabs 19, 6 and 7 carry ichat_data. When the Gson read fails, the comment bean is
			// filled field by field from the parsed object instead.
			if (19 == tab || 6 == tab || 7 == tab) {

				try {
					bean.ichat_data = job.getString("ichat_data");
					String dStr = bean.ichat_data;
					LogUtils.erroLog("dStr", dStr + ",");
					JSONObject ichatDataObject = new JSONObject(dStr);
					Gson gder = new Gson();
					SmalltalkCommentPraiseBean cpBean;
					try {
						cpBean = gder.fromJson(dStr.toString(),
								new TypeToken<List<SmalltalkCommentPraiseBean>>() {
								}.getType());
					} catch (Exception e) {
						e.printStackTrace();
						cpBean = new SmalltalkCommentPraiseBean();
						try {
							cpBean.ichat_id = ichatDataObject.getInt("ichat_id");
						} catch (Exception er) {
						}

						cpBean.content = ichatDataObject.getString("content");
						cpBean.member_id = ichatDataObject.getInt("member_id");
						cpBean.company_id = ichatDataObject.getInt("company_id");
						cpBean.is_image = ichatDataObject.getInt("is_image");
						cpBean.images = ichatDataObject.getString("images");

					}
					bean.setCommentPBean(cpBean);

					LogUtils.erroLog("cpBean", cpBean.ichat_id + "," + cpBean.content);
					bean.reply_parent_content = job.getString("reply_parent_content");
					bean.reply_parent_member_id = job.getInt("reply_parent_member_id");
					bean.reply_parent_type = job.getInt("reply_parent_type");
					bean.reply_parent_parent_member_id = job.getInt("reply_parent_parent_member_id");
					// Only tabs 6 and 7 also read the company and target-member ids.
					if (7 == tab || 6 == tab) {
						bean.reply_parent_company_id = job.getInt("reply_parent_company_id");
						bean.reply_parent_parent_company_id = job.getInt("reply_parent_parent_company_id");
						bean.to_company_id = job.getInt("to_company_id");
						bean.setTo_member_id(job.getInt("to_member_id"));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			// Tab 15 adds the acting member id and its time.
			if (15 == tab) {

				try {
					bean.from_member_id = job.getInt("from_member_id");
					bean.do_datetime = job.getString("do_datetime");
				} catch (Exception er) {
				}

			}

			bean.setMember_id(job.optInt("member_id"));
			try {
				// The local member store supplies the name, position and avatar. When it has no
				// entry, the bean is handed to SmallTaklUtil.getDataEmployeeS.
				Member_id_info member = IMDbHelper.loadMemberById(bean.getMember_id());
				if (member != null) {

					bean.setMember_name(member.getMember_name());
					bean.position_name = member.getPosition_name();
					bean.setAvatar(member.getAvatar());
				} else {
					// 本地库没有数据，从网络加载
					JSONArray jsonArray = new JSONArray();
					JSONObject jobU = new JSONObject();
					try {
						jobU.put("company_id", bean.getCompany_id());
						jobU.put("member_id", bean.getMember_id());
						jsonArray.put(job);
					} catch (JSONException e) {
					}
					if (jsonArray != null && jsonArray.length() != 0) {
						SmallTaklUtil.getInstance(getActivity()).getDataEmployeeS(jsonArray, bean);
					}
				}
			} catch (Exception er) {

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
			bean.setExpand_type(job.optInt("expand_type"));
			bean.setExpand_id(job.optInt("expand_id"));
			bean.setTag_id(job.optInt("tag_id"));
			bean.setTag_name(job.optString("tag_name"));
			// 因为是JsonArr数据所以在这要单独获取
			try {
				bean.setIs_image(job.optInt("is_image"));
				bean.setIs_media(job.optInt("is_media"));
				bean.setIs_file(job.optInt("is_file"));
				// An empty JSON array string becomes "", so "[]" reads as no media; the same rule
				// applies to images and files below.
				bean.setMedia(job.getString("media").equals("[]") ? "" : job.getString("media"));
			} catch (Exception er) {

			}
			try {
				bean.setImages(job.getString("images").equals("[]") ? "" : job.getString("images"));
			} catch (Exception er) {

			}
			try {

				bean.setFiles(job.getString("files").equals("[]") ? "" : job.getString("files"));
			} catch (Exception er) {

			}
			// This later write wins over the is_media read above, so an element without media_type
			// ends with 0.
			bean.setIs_media(job.optInt("media_type"));

			ExpandBean exBean = new ExpandBean();
			
			// Fields fill in order, so the first missing key leaves that field and every later one
			// at its default while earlier ones keep their values.
			try {
				exBean.expand_id = job.getInt("expand_id");
				exBean.expand_type = job.getInt("expand_type");
				exBean.expand_child_type = job.getInt("expand_child_type");
				exBean.expand_data = job.getString("expand_data");
				exBean.expand_del = job.getInt("expand_del");
				exBean.expand_title = job.getString("expand_title");
				exBean.expand_datetime = job.getString("expand_datetime");
			} catch (Exception e) {
				e.printStackTrace();
			}
			bean.setExpandBean(exBean);

			VoteBean voteBean = new VoteBean();
			// Same rule as the expand fields: a missing is_vote also skips vote_data and vote_id.
			try {
				bean.is_vote = job.getInt("is_vote");
				voteBean.vote_data = job.getString("vote_data");
				voteBean.vote_id = job.getInt("vote_id");
			} catch (Exception e) {
				e.printStackTrace();
			}
			bean.voteBean = voteBean;
			try {
				bean.is_crm = job.getInt("is_crm");
				bean.client_data = job.getString("client_data");
			} catch (Exception er) {

			}
			if (job.optJSONObject("parent") != null) {
				try {
					// Nested parents are parsed recursively, so the chain goes as deep as the JSON
					// nests.
					bean.setParent(getChatBeanSmalltalk(job.getJSONObject("parent")));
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
	 * The whole element is mapped by Gson into a comment bean. On failure the bean comes back
	 * without one.
	 */
	private SmalltalkListBean getCommentPaiseSmalltak(JSONObject job) {
		SmalltalkListBean bean = new SmalltalkListBean();
		try {
			Gson gder = new Gson();
			SmalltalkCommentPraiseBean cpBean = gder
					.fromJson(job.toString(), SmalltalkCommentPraiseBean.class);
			bean.setCommentPBean(cpBean);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bean;
	}

	@Override
	public void onPause() {
		// The adapter's media player is released before the fragment pauses.
		adapter.releaseMediaPlayer();
		super.onPause();
	}

	/**
	 * Despite the name, this scrolls back to the top and starts a fresh refresh rather than only
	 * redrawing.
	 */
	public void notifyDataSetChanged() {
		mListview.getRefreshableView().setSelection(0);
		mListview.setRefreshing();
	}

	public void resolveJson(final int offset, String jsonData) throws JSONException {
		mListview.setVisibility(View.VISIBLE);
		Gson gson = new Gson();
		// A "data" value that is not an array throws here, and the exception reaches the
		// callback's catch.
		JSONArray json_data = new JSONArray(jsonData);
		if (offset == 0) {
			listDatas.clear();
		}
		for (int i = 0; i < json_data.length(); i++) {

			SmalltalkListBean microChatBean = getChatBeanSmalltalk(json_data.getJSONObject(i));
			listDatas.add(microChatBean);

		}
		// The failure background and toast appear only when no rows remain at all, so an empty
		// later page over existing rows shows nothing.
		if (listDatas.size() == 0) {
			mListview.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.falseload_text));
			Toast.makeText(getActivity(),getString(R.string.falseload_text),Toast.LENGTH_SHORT).show();
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registration on attach is paired with unregistration in onDetach, so bus events reach
		// the fragment only while it is attached.
		BusProvider.getInstance().register(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		BusProvider.getInstance().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();

	}
}
