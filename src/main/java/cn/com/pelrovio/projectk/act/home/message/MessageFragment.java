/*
 * Shows the user's message list in a pull-to-refresh view, fetched from the server ten at a time.
 * A pull down requests offset 0 and replaces the list, while a pull up requests from the current
 * size and appends; both paths end the refresh animation whatever the outcome. mMessages is the
 * same list object the adapter reads. Tapping a row opens its detail screen. For an unread
 * message, the tap also posts a request that flips the row's status to read once the server
 * confirms it.
 */
package cn.com.pelrovio.projectk.act.home.message;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.main.Newsbean;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.gl.AppMessageID2Str;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends Fragment 
{
	private View mRootView;
	@ViewInject(R.id.listview)
	private PullToRefreshListView mListView;
	/**
	 * This list is created once and never replaced, because the adapter holds this reference;
	 * loads clear and refill it in place.
	 */
	private List<Newsbean> mMessages = new ArrayList<Newsbean>();
	private MessageAdapter mAdapter;
	@ViewInject(R.id.nodata_wrapper)
	private View mNoDataView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		mRootView=inflater.inflate(R.layout.home_message_layout, container, false);
		ViewUtils.inject(this, mRootView);
		return mRootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		mAdapter=new MessageAdapter(mMessages, getActivity());
		mListView.setAdapter(mAdapter);
		
		//调用接口,显示刷新动画
		mListView.setRefreshing();
		
		//监听刷新事件
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() 
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) 
			{
				//回调此方法可以加载最新数据.
				
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.formatDateTime(
						getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
				
				// Offset 0 makes the success handler clear the list before adding the first page.
				loadDataFromServer(0);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) 
			{
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.formatDateTime(
						getActivity(), System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL));
				
				// The offset is the number of messages already loaded: with 20 rows shown, the
				// request asks for rows from 20 onward, up to 10 more.
				loadDataFromServer(mMessages.size());
			}
		});
		
		   mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		   {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view,final int position, long id) 
		    {  
		    	// The pull-to-refresh list counts its header row as position 0, so the first
		    	// message arrives as position 1.
		    	Newsbean bean = mMessages.get(position - 1);
		    	
		    	Intent intent=null;
		    	try {
		    		// If building the intent fails, no screen opens, but the read marking below
		    		// still runs.
		    		intent = AppMessageID2Str.enterToDetial(getActivity(), bean.getApp_id(), bean.getType_id(), bean.getContent());
				} catch (Exception e) {
					e.printStackTrace();
				}
		    	
				try {
					if (intent != null) startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// When no activity can handle the intent, the same fallback text the adapter
					// shows for empty messages is toasted.
					Toast.makeText(getActivity(), R.string.toast_main_prompt_3, Toast.LENGTH_SHORT).show();
				}	
				//未读消息调用接口setMessageReaded标记为已读
				if(bean.getStatus()==0){
					setMessageReaded(bean.getMessage_id(), position-1);
				}				
		    }
		   });
	}
	/**
	 * position is an index into mMessages captured at tap time. Failures are ignored, so the row
	 * stays unread until a later reload.
	 */
	private void setMessageReaded(String message_id,final int position){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("source", HttpAddress.source);
		params.put("version", HttpAddress.version);
		params.put("message_id", ""+message_id);
		
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.MESSAGE_DELETE;
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// Only code 0 together with data.status 1 changes the row; setting status 1
					// hides the red dot on the redraw.
					if(jsonObject.getInt("code")==0){
						JSONObject data = jsonObject.getJSONObject("data");
						int status = data.optInt("status");
						if(status == 1){
							mMessages.get(position).setStatus(1);
							mAdapter.notifyDataSetChanged();
							}
						}
					} catch (JSONException e) {
					e.printStackTrace();
					} catch (Exception e) {
					e.printStackTrace();
					} 
				}
			}
		);
	}

	/**
	 * Posts the list request with an empty app_id and a page size of 10; the offset decides
	 * whether the result replaces or extends mMessages.
	 */
	private void loadDataFromServer(final int params_offset) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("source", HttpAddress.source);
		params.put("version", HttpAddress.version);
		params.put("app_id", "");
		params.put("offset", String.valueOf(params_offset));
		params.put("per_page", "10");

		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.MESSAGE_MESSAGE_LIST;
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() 
		{

			@Override
			public void onFailure(HttpException error, String msg)
			{
				mListView.onRefreshComplete();
				Toast.makeText(getActivity(), R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				mListView.onRefreshComplete();
				try {
					// A null body is thrown into the catch below, so it shows the same busy toast
					// as a malformed reply.
					if (responseInfo.result != null) {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						if (jsonObject.getInt("code") != 0) {
							// A non-zero code is passed to ShowServiceMessage as text, and the
							// list is left as it was.
							ShowServiceMessage.Show(getActivity(), jsonObject.getInt("code") + "");

						} else {
							Log.i("zj", jsonObject.getString("data"));

							List<Newsbean> tasks = Newsbean.json2List(jsonObject.getString("data"));
							// An empty page only raises a toast and processing continues, so a
							// pull down that returns nothing still clears the list and shows the
							// no-data view.
							if ((tasks == null)||(tasks.size() == 0)|| "[]".equals(jsonObject.getString("data"))) {
								Toast.makeText(getActivity(), R.string.no_more_data, Toast.LENGTH_SHORT).show();
							}
							if (params_offset == 0) {
								mMessages.clear();
							}

							mMessages.addAll(tasks);
							
							if(mMessages==null||mMessages.size()==0){
								mNoDataView.setVisibility(View.VISIBLE);
							}else{
								mNoDataView.setVisibility(View.GONE);
								mAdapter.notifyDataSetChanged();
								calculateUnReadMessage();
							}
						}
					} else throw new NullPointerException();
				} catch (Exception e) {
					Toast.makeText(getActivity(), R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	private void calculateUnReadMessage()
	{
	}
	
}
