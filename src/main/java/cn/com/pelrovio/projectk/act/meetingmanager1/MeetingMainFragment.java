/*
 * Shows a list of meetings of one type, loaded page by page from the server with pull-to-refresh.
 * onCreateView reads the type from saved state or the fragment arguments. onViewCreated then
 * builds the list, binds an adapter to the shared mListdatas and starts a refresh. Each request
 * sends an offset and a page size of 10. An answer with code 0 has its data array parsed by
 * parseJson into beans appended to mListdatas. An offset of 0 empties the list first, and once
 * rows exist the list also allows pulling up for the next page.
 */
package cn.com.pelrovio.projectk.act.meetingmanager1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.AnimationUtils;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingMainFragment extends Fragment {
	private View mRootView;
	/**
	 * Sent as the type parameter of every request and handed to the adapter; it is 1 unless the
	 * arguments or saved state give another value.
	 */
	private int mType = 1;// 会议类型
	private boolean mFinished = true;// 会议状态
	/**
	 * Shared by reference with the adapter, so changes here show after notifyDataSetChanged; its
	 * size is the offset of the next page.
	 */
	private List<MeetingListItemBean> mListdatas = new ArrayList<MeetingListItemBean>();// 创建一个数据集合
	private MeetingMainAdapter mAdapter;// 创建一个适配器
	private PullToRefreshListView mListView;// 创建一个listview
	private AQuery mAq;// 创建一个aq
	private PopupWindow popwindows;

	/**
	 * Stores type and finished as arguments, which the framework keeps across recreation and which
	 * initVariable reads when there is no saved state.
	 */
	public static MeetingMainFragment newInstance(int type, boolean finished) {
		MeetingMainFragment meetingMyMainFragment = new MeetingMainFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putBoolean("finished", finished);
		meetingMyMainFragment.setArguments(args);
		LogUtils.erroLog("type_new",""+type);
		return meetingMyMainFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Must run before initWidget in onViewCreated, because the adapter and the requests both
		// read mType.
		initVariable(savedInstanceState);
		mRootView = inflater.inflate(R.layout.meeting_my_main_fragment,null);
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initWidget();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		LogUtils.erroLog("onSaveInstanceState1","onSaveInstanceState1");
		super.onSaveInstanceState(outState);
		// initVariable prefers these saved values over the arguments when the fragment is
		// recreated.
		outState.putInt("type", mType);
		outState.putBoolean("finished", mFinished);
		LogUtils.erroLog("onSaveInstanceState2","onSaveInstanceState2");
	}
	
	private void initWidget() {
		mAq = new AQuery(getActivity());// 初始化一个aq
		mListView = (PullToRefreshListView) mRootView.findViewById(R.id.public_listview);
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 设置刷新模式
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			// 下拉
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Offset 0 reloads from the start; the old rows stay visible until the answer
				// arrives and clears them.
				getDataFromServer(0);
			}
			// 上拉
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The next page starts after the rows already held, so with 20 rows loaded this
				// asks for up to 10 rows from offset 20.
				getDataFromServer(mListdatas.size());
			}
		});
		mAdapter = new MeetingMainAdapter(getActivity(), mListdatas, mType,getActivity());
		mListView.setAdapter(mAdapter);
		// Showing the refreshing state calls the listener's pull-down method, so this is what
		// loads the first page.
		mListView.setRefreshing();
	}
	
	private void initVariable(Bundle savedInstanceState) {
		if (null != savedInstanceState) {
			mType = savedInstanceState.getInt("type");
			mFinished = savedInstanceState.getBoolean("finished");
		} else {
			mType = getArguments().getInt("type", 1);
			// A missing type falls back to 1 and a missing finished flag to false.
			mFinished = getArguments().getBoolean("finished");
		}
	}
	
	/** 
	 * 请求数据
	 * @param offset
	 */
	public void getDataFromServer(final int offset) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("source", HttpAddress.source);
		params.put("version", HttpAddress.version);
		params.put("type", mType);
		params.put("offset", offset);
		params.put("per_page", 10);
		HttpHelperBean helperBean = new HttpHelperBean();
		helperBean.params = params;
		helperBean.url = HttpAddress.MEETING_INDEX;
		HttpHelpers.aqueryPostRequestEncrypt(getActivity(), helperBean,new AjaxCallback<String>() {

				@Override
				public void callback(String url, String str, AjaxStatus status) {
					// Runs before the detach check, so the refresh indicator stops for every
					// answer, failed or not.
					mListView.onRefreshComplete();
					// An answer that comes after the screen is left finds the fragment detached,
					// with no screen to show it on, and is dropped.
					if (getActivity() == null)
						return;
					if (str == null) {
					    Toast.makeText(getActivity(),R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
					} else {
						// The list is emptied only when a fresh first page arrives, not when the
						// request is sent, and a failed answer leaves it untouched.
						if (offset == 0) {
							mListdatas.clear();
							mAdapter.notifyDataSetChanged();
						}
						LogUtils.erroLog("list_meet",str);
						LogUtils.erroLog("mtype",""+mType);
						// Removes byte order marks, which JSONObject would otherwise reject at the
						// start of the text.
						String s = str.replace("\ufeff", "");
						try {
							JSONObject jobjet = new JSONObject(s);
							int code = jobjet.getInt("code");
							if (code == 0) {
								String jsonData = jobjet.getString("data");
								parseJson(jsonData);
							} else {
								// A nonzero code is handed as text to ShowServiceMessage, and no
								// rows are added.
								ShowServiceMessage.Show(getActivity(),jobjet.getString("code"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
		});
	}
	
	/**
	 *   gson解析数据的方法
	 * @param jsonData
	 */
	public void resolveJson(String jsonData){
		// Gson route to the same list: it decodes the whole array into beans and appends them, and
		// when nothing decodes it shows the failure background if the list is empty, otherwise a
		// toast.
		mListView.onRefreshComplete();
		Gson gson = new Gson();
		List<MeetingListItemBean> mListdata = gson.fromJson(jsonData,new TypeToken<List<MeetingListItemBean>>() {}.getType());
		LogUtils.erroLog("jsonData", ""+jsonData);
		LogUtils.erroLog("mListdata", ""+(mListdata != null ? mListdata.size() : 0));
		if (mListdata != null && mListdata.size() != 0) {
			mListdatas.addAll(mListdata);
			mAdapter.notifyDataSetChanged();
		} else if (mListdatas.size() == 0) {
			mListView.setFailureLoadBg(R.drawable.pub_fauseload_icon,getString(R.string.falseload_text));
		} else {
			Toast.makeText(getActivity(), R.string.falseload_text, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 
	 * json解析数据
	 * @param jsonData
	 * 
	 */
	private void parseJson(String jsonData){
		// A required field that is missing or of the wrong type throws to the outer catch, which
		// ends the loop; beans added before that stay in the list.
		try {
			JSONArray jsonArray = new JSONArray(jsonData);
			if (null != jsonArray && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					// Objects with three keys or fewer are skipped without error.
					if (null != object && object.length() > 3) {
						MeetingListItemBean bean = new MeetingListItemBean();
						bean.meeting_id = object.getInt("meeting_id");
						bean.company_id = object.getInt("company_id");
						bean.member_id = object.getInt("member_id");
						bean.start_time = object.getString("start_time");
						bean.end_time = object.getString("end_time");
						bean.title = object.getString("title");
						bean.emcee_id = object.getInt("emcee_id");
						bean.noter_id = object.getInt("noter_id");
						bean.type_id = object.getInt("type_id");
						bean.meeting_room_id = object.getInt("meeting_room_id");
						bean.meeting_address = object.getString("meeting_address");
						bean.meeting_code = object.getString("meeting_code");
						bean.meeting_type = object.getInt("meeting_type");
						bean.meeting_members = object.getString("meeting_members");
						bean.meeting_status = object.getString("meeting_status");
						bean.create_time = object.getLong("create_time");
						bean.status = object.getInt("status");
						// Through parseObjec and parseMemberInfo, a missing or non-object info key
						// yields a Members_info left as created, not null.
						bean.member_info = parseMemberInfo(parseObjec("member_info", object));
						bean.noter_info = parseMemberInfo(parseObjec("noter_info", object));
						bean.emcee_info = parseMemberInfo(parseObjec("emcee_info", object));
						try {
							// A missing array or one bad entry drops the whole members list for
							// this meeting, since entries are only added after the loop finishes.
							List<MeetingListItemBean.Members_info> listMem = new ArrayList<MeetingListItemBean.Members_info>();
							JSONArray mmiJA = object.getJSONArray("meeting_members_info");
							if (null != mmiJA && mmiJA.length() > 0) {
								for (int j = 0; j < mmiJA.length(); j++) {
									JSONObject mmiJo = mmiJA.getJSONObject(j);
									listMem.add(parseMemberInfo(mmiJo));
								}
							}
							if (null != listMem && listMem.size() > 0) {
								bean.meeting_members_info.addAll(listMem);
							}
						} catch (Exception e) {
						}
						
						bean.start_timetamp = object.getLong("start_timetamp");
						bean.end_timetamp = object.getLong("end_timetamp");
						bean.max = object.getString("max");
						bean.login_url = object.getString("login_url");
						bean.url = object.getString("url");
						bean.login_session_id = object.getString("login_session_id");;
						bean.meeting_net_url = object.getString("meeting_net_url");
						bean.meeting_type_name = object.getString("meeting_type_name");
						// 以下字段可能不存在，缺失时忽略
						try {
							// The first missing field ends this block, and fields set before it
							// keep their values; for example, no receipt_id leaves is_noter set
							// and every receipt field unset.
							bean.is_noter = object.getInt("is_noter");
							bean.receipt_id = object.getInt("receipt_id");
							bean.receipt_content = object.getString("receipt_content");
							bean.receipt_status = object.getInt("receipt_status");
							bean.receipt_status_name = object.getString("receipt_status_name");
						} catch (Exception e) {

						}
						
						mListdatas.add(bean);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even after a parse error, so rows parsed before the error are still shown.
		mListView.setLayoutAnimation(AnimationUtils.getAnimationController("meeting"));
		mAdapter.notifyDataSetChanged();
		if (mListdatas != null && mListdatas.size() != 0) {
			// Pulling up is enabled only once rows exist, so an empty list can only be pulled
			// down.
			mListView.setMode(PullToRefreshBase.Mode.BOTH);
		} else if (mListdatas.size() == 0) {
			// An empty list shows the failure image and text in place of rows.
			mListView.setFailureLoadBg(R.drawable.pub_fauseload_icon,getString(R.string.falseload_text));
		} else {
			Toast.makeText(getActivity(), R.string.falseload_text, Toast.LENGTH_SHORT).show();
		}
		
	}
	private JSONObject parseObjec(String key, JSONObject object) {
		JSONObject memberinfo = null;
		try {
			// getJSONObject throws when the key is missing or its value is not an object, and this
			// method returns null instead.
			memberinfo = object.getJSONObject(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return memberinfo;
	}
	private MeetingListItemBean.Members_info parseMemberInfo(JSONObject memberinfo) {
		MeetingListItemBean.Members_info bean = new MeetingListItemBean.Members_info();
		try {
			// A null argument throws here and is caught like a missing key, so fields not yet read
			// stay as the bean was created.
			bean.member_id = memberinfo.getInt("member_id");
			bean.company_id = memberinfo.getInt("company_id");
			bean.member_name = memberinfo.getString("member_name");
			bean.avatar = memberinfo.getString("avatar");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list exists only after onViewCreated, so a result arriving earlier is ignored;
		// otherwise the list reloads from the first page.
		if (mListView != null) {
			mAdapter.notifyDataSetChanged();
			mListView.setRefreshing();
		}
	}
	
	
	public void notifys(){
		// Redraws the rows from mListdatas without asking the server again.
		mAdapter.notifyDataSetChanged();
	}
	
}
