/*
 * Shows a pageable product list fetched from the server and opens a product's detail screen on
 * tap. Pulling down resets offset to 0, and pulling up advances it by HttpAddress.PERPAGE. Both
 * call getDataFromServer, whose callback either parses the data array in resovleJson or rolls the
 * offset back in loadFailed. The data list is shared with the adapter, which is created on the
 * first parsed response and only notified afterwards. Tapping the search box opens a separate
 * search screen.
 */
package cn.com.pelrovio.projectk.act.crm.product;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.example.androidwidgetlibrary.sortlistview.ClearEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品列表
 * @ClassName: ProductListActivity
 */
public class ProductListActivity extends BaseActivity{
	PullToRefreshListView public_listview;
	ProductListAdapter adapter;
	List<ProductBean> data;
	ClearEditText product_list_serch;
	/**
	 * Offset of the first row requested; it starts at 0 and only changes by whole PERPAGE steps or
	 * a reset to 0.
	 */
	int offset = 0;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before setContentView adds content, or Android
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.product_list);
        super.onCreate(savedInstanceState);
        initTitle();
        initView();
    }

	private void initView() {
		data  = new ArrayList<ProductBean>();
		product_list_serch = (ClearEditText) findViewById(R.id.product_list_serch);
		public_listview = (PullToRefreshListView) findViewById(R.id.public_listview);
		product_list_serch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProductListActivity.this,ProductListSearchActivity.class);
				startActivity(intent);
			}
		});
		// BOTH enables both pull-down refresh and pull-up paging.
		public_listview.setMode(Mode.BOTH);
		public_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent(ProductListActivity.this,ProductDetailActivity.class);
				// Subtracting one skips the header row that the pull-to-refresh list places at
				// position 0.
				intent.putExtra("product_id", data.get(position-1).getProduct_id());
				startActivity(intent);
			}
		});
		public_listview.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				offset =0;
				getDataFromServer();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// For example, with a page size of 10, the second pull-up sends offset 20.
				offset += HttpAddress.PERPAGE;
				getDataFromServer();
			}
		});
		// Starts the first load through the refresh listener rather than by a direct call.
		public_listview.setRefreshing();
	}
	protected void getDataFromServer() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("offset", offset);
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.PRODUCT_LIST;
		HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String result, AjaxStatus status) {
				// Any non-null body is parsed whatever the HTTP status; a null body is treated as
				// a failed load.
				if(null != result){
					System.out.println(HttpAddress.PRODUCT_LIST+":"+result);
					try {
						JSONObject object = new JSONObject(result);
						if (object.getInt("code") != 0) {
							ShowServiceMessage.Show(ProductListActivity.this,""+object.getInt("code"));
							loadFailed();
						}else{
							String jsonData = object.getString("data");
							resovleJson(jsonData);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						loadFailed();
						Toast.makeText(getApplicationContext(), getString(R.string.load_error_txt), Toast.LENGTH_SHORT).show();
					}
				}else{
					loadFailed();
				}
			}
		});
	}
	
	/**
	 * Ends the refresh animation and undoes the page advance, so the next pull-up asks for the
	 * same page again. For example, a failed request at offset 10 leaves offset at 0, and a failed
	 * pull-down stays at 0.
	 */
	private void loadFailed() {
		public_listview.onRefreshComplete();
		if(offset > 0){
			offset -= HttpAddress.PERPAGE;
		}
	}
	
	protected void resovleJson(String jsonData) {
		public_listview.onRefreshComplete();
		// Strings shorter than three characters, including an empty array "[]", are treated as a
		// load error rather than as an empty result.
		if(!Utils.StringIsNull(jsonData) && jsonData.length()>=3){
			Gson gson = new Gson();
			if(data != null){
				List<ProductBean> temdata =  gson.fromJson(jsonData,new TypeToken<List<ProductBean>>(){}.getType());
				// An empty page keeps the rows already shown and only reports that there is no
				// more data; the offset is not rolled back here.
				if(0 == temdata.size()){
					Toast.makeText(getApplicationContext(), getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
				}else{
					// A first-page response replaces the list and restores both pull directions,
					// which an earlier empty or failed result may have narrowed.
					if(offset == 0){
						data.clear();
						public_listview.setMode(Mode.BOTH);
					}
					data.addAll(temdata);
				}
			}
			// The adapter is created once around the same list object, so later changes only need
			// notifyDataSetChanged.
			if(adapter == null){
				adapter = new ProductListAdapter(ProductListActivity.this,data);
				public_listview.setAdapter(adapter);
				// If the first response has no rows, the list shows the empty background and
				// allows only pull-down.
				if(null == data || 0 == data.size()){
					public_listview.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.no_more_data));
					public_listview.setMode(Mode.PULL_FROM_START);
				}
			}else{
				adapter.notifyDataSetChanged();
			}
		}else{
			public_listview.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.load_error_txt));
			// Limits the list to pull-down, so the user's retry resets to the first page.
			public_listview.setMode(Mode.PULL_FROM_START);
		}
	}
	
	@SuppressLint("NewApi")
	private void initTitle() {
		setLeftButtonListener(R.drawable.pub_back, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setTitle(getString(R.string.product));
	}
}
