/*
 * Shows a paged, pull-to-refresh list of the user's followed contracts (tab 2 of the contract list
 * service) and opens a contract's details on tap. onCreateView builds the views, wires listeners
 * and loads the first page. Pull-down and a tap on the no-data panel clear pactEntities and reload
 * with isREfresh set, while pull-up appends the next page. The adapter is bound once to
 * pactEntities, so every change is made to that list and followed by notifyDataSetChanged.
 */
package cn.com.pelrovio.projectk.act.crm.pact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的关注合同
 */
public class MyAttentionPactFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>,View.OnClickListener{

	private RelativeLayout micro_chat_memberlist_;
	private LinearLayout nodata_wrapper;
	private TextView txt_nodata_msg;
	private ImageView iv_nodata;
	private PullToRefreshListView lv_pact;
	private PactListAdapter adapter;
	/**
	 * Shared with the adapter through bindData; its size is also the paging offset sent to the
	 * server.
	 */
	private List<PactEntity> pactEntities = new ArrayList<PactEntity>() ;
	/**
	 * True for pull-down and retry loads, which replace the list contents; false for pull-up
	 * loads, which append.
	 */
	private boolean isREfresh = false ;
	private int offset = 0 ;
	/**
	 * Puts type and finished into the arguments bundle.
	 */
	public static MyAttentionPactFragment newInstance(int type , boolean finished){
		MyAttentionPactFragment fragment = new MyAttentionPactFragment() ;
		Bundle bundle = new Bundle() ;
		bundle.putInt("type", type);
		bundle.putBoolean("finished", finished);
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pact, null);
		initView(view) ;
		registerListener();
		requestNetData() ;
		return view;
	}




	private void registerListener() {
		nodata_wrapper.setOnClickListener(this);
		lv_pact.setOnRefreshListener(this);
		lv_pact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent  = new Intent(getActivity(), PactListDetailsActivity.class) ;
				// The pull-to-refresh list puts its header in row 0, so data rows start at
				// position 1 and are shifted back by one.
				intent.putExtra("contract_id",pactEntities.get(position - 1).contract_id);
				startActivity(intent);
			}
		});
	}



	// tab 2：关注合同
	private void requestNetData(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("tab", String.valueOf(2));
		// Offset equals the number of rows already loaded; pull-down and retry clear the list
		// first, so they ask from offset 0.
		map.put("offset", String.valueOf(pactEntities.size()));
		map.put("token", Login_util.getInstance().getToken(getActivity()));
		HttpHelperBean helperBean = new HttpHelperBean();
		helperBean.params = map;
		helperBean.url = HttpAddress.PACT_LIST;
		HttpHelpers.xutilsPostRequest(getActivity(), helperBean, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// Hides the loading panel and the no-data panel before the response is
					// examined.
					micro_chat_memberlist_.setVisibility(View.GONE);
					nodata_wrapper.setVisibility(View.GONE);
					String result = responseInfo.result;
				   Gson gson = new Gson();
				   PactEntitJson pactEntitJson = gson .fromJson(result, PactEntitJson.class);
				   List<PactEntity> pactEntities = new ArrayList<PactEntity>();
				   // Gson yields null for an empty body, so the code is read only from a non-null
				   // object.
				   String code = pactEntitJson != null ? pactEntitJson.code : null ;
					if("0".equals(code)){
						if(pactEntitJson != null){
							List<PactEntity>data_pactList = pactEntitJson.data ;
							if(data_pactList != null && data_pactList.size() > 0){
								if(isREfresh){
									// Qualified with the fragment because a local list with the
									// same name is declared above.
									MyAttentionPactFragment.this.pactEntities.clear();
									MyAttentionPactFragment.this.pactEntities.addAll(data_pactList);
									adapter.notifyDataSetChanged();
								}else{
									MyAttentionPactFragment.this.pactEntities.addAll(data_pactList);
									adapter.notifyDataSetChanged();
								}
							}else{
								// An empty page after earlier pages only toasts that there is no
								// more; an empty first page shows the no-data panel.
								if(MyAttentionPactFragment.this.pactEntities.size() >0){
								Toast.makeText(getActivity(), "没有更多数据啦！", Toast.LENGTH_SHORT).show();
								}else{
									txt_nodata_msg.setText("没有数据");
									nodata_wrapper.setVisibility(View.VISIBLE);
								}
							}

						}
					}else{
						ShowServiceMessage.Show(getActivity(), code);
					}
					// Called on every path, including the catch below, so the pull indicator
					// always stops.
					lv_pact.onRefreshComplete();
				} catch (Exception e) {
					Toast.makeText(getActivity(), R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
					lv_pact.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				micro_chat_memberlist_.setVisibility(View.GONE);
				// The panel stays visible with a retry message; tapping it runs onClick's reload.
				nodata_wrapper.setVisibility(View.VISIBLE);
				txt_nodata_msg.setText("网络不给力,请点击重试");
				lv_pact.onRefreshComplete();
			}
		});

	}



	private void initView(View view) {
    	micro_chat_memberlist_ = (RelativeLayout) view.findViewById(R.id.micro_chat_memberlist_);
    	nodata_wrapper = (LinearLayout) view.findViewById(R.id.nodata_wrapper);
    	txt_nodata_msg = (TextView) view.findViewById(R.id.txt_nodata_msg);
    	iv_nodata = (ImageView) view.findViewById(R.id.iv_nodata);
    	lv_pact = (PullToRefreshListView) view.findViewById(R.id.lv_pact);
    	// BOTH enables pull-down for reload and pull-up for the next page.
    	lv_pact.setMode(PullToRefreshBase.Mode.BOTH);
    	adapter = new PactListAdapter(getActivity());
    	adapter.bindData(pactEntities);
    	lv_pact.setAdapter(adapter);

	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Cleared before the request so requestNetData sends offset 0.
		pactEntities.clear();
		adapter.notifyDataSetChanged();
		isREfresh = true ;
		requestNetData() ;

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isREfresh = false ;
		requestNetData() ;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.nodata_wrapper:
				// Shows the loading panel again while the list is reloaded from offset 0.
				micro_chat_memberlist_.setVisibility(View.VISIBLE);
				pactEntities.clear();
				adapter.notifyDataSetChanged();
				isREfresh = true ;
				requestNetData() ;
				break;

			default:
				break;
		}
	}





}
