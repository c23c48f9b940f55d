/*
 * Product search screen: the user enters a keyword and taps the search text or presses Enter. The
 * keyboard is hidden, then the network and the keyword are checked, and then the keyword, login
 * token and offset are posted to the product list endpoint. A reply with code 0 has its data array
 * parsed into the shared data list, which the adapter displays, and the empty-state text is shown
 * or hidden to match. Tapping a row opens the product detail screen with that product's id.
 */
package cn.com.pelrovio.projectk.act.crm.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.example.androidwidgetlibrary.sortlistview.ClearEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductListSearchActivity extends Activity
{
	/**
	 * This list is shared with the adapter, so it is cleared and refilled in place, never
	 * replaced.
	 */
	private List<ProductBean> data = new ArrayList<ProductBean>();
	ProductListAdapter adapter;
	/**
	 * Sent as the offset request parameter; it starts at 0.
	 */
	int offset = 0;
	ImageButton title_left;
	PullToRefreshListView document_search_list;
	TextView document_search_nodata_tv;
	ClearEditText document_search_filter_edit;
	TextView document_search_seach_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.document_search);
		initView();
	}

	private void initView()
	{
		title_left = (ImageButton) findViewById(R.id.title_left);
		document_search_list = (PullToRefreshListView) findViewById(R.id.document_search_list);
		document_search_seach_tv = (TextView) findViewById(R.id.document_search_seach_tv);
		document_search_nodata_tv = (TextView) findViewById(R.id.document_search_nodata_tv);
		document_search_filter_edit = (ClearEditText) findViewById(R.id.document_search_filter_edit);
		// Pull gestures are turned off, so the widget works as a plain list.
		document_search_list.setMode(PullToRefreshBase.Mode.DISABLED);
		title_left.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		document_search_seach_tv.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive())
				{
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				// The checks run in this order: the network first, then an empty keyword, and only
				// then the request.
				if (!NetworkUtils.isNetworkConnected(ProductListSearchActivity.this))
				{
					Toast.makeText(ProductListSearchActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				} else if (Utils.StringIsNull(document_search_filter_edit.getText().toString()))
				{
					Toast.makeText(ProductListSearchActivity.this, "搜索关键字不能为空", Toast.LENGTH_SHORT).show();
				} else
				{
					getDataFromServer(document_search_filter_edit.getText().toString());
				}
			}
		});
		document_search_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// the pull-to-refresh list puts a header row before the data
				Intent intent = new Intent(ProductListSearchActivity.this, ProductDetailActivity.class);
				// For example, tapping the first product gives position 1, which reads
				// data.get(0).
				intent.putExtra("product_id", data.get(position - 1).getProduct_id());
				startActivity(intent);
			}
		});
		document_search_filter_edit.setOnKeyListener(new View.OnKeyListener()
		{

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				boolean result = false;
				if (keyCode == KeyEvent.KEYCODE_ENTER)
				{
					// Returning true consumes the Enter key, so the edit box does not handle it
					// any further.
					result = true;
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive())
					{
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					if (!NetworkUtils.isNetworkConnected(ProductListSearchActivity.this))
					{
						Toast.makeText(ProductListSearchActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
					} else if (Utils.StringIsNull(document_search_filter_edit.getText().toString()))
					{
						Toast.makeText(ProductListSearchActivity.this, "搜索关键字不能为空", Toast.LENGTH_SHORT).show();
					} else
					{
						getDataFromServer(document_search_filter_edit.getText().toString());
					}
				}
				return result;

			}
		});
	}

	protected void getDataFromServer(String name)
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Every request sends the stored login token along with the offset and the keyword as
		// name.
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("offset", offset);
		params.put("name", name);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.PRODUCT_LIST;
		// The request goes out as an encrypted POST, and its reply comes back in the callback
		// below.
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>()
		{
			@Override
			public void callback(String url, String result, AjaxStatus status)
			{
				// A null result means no body came back, and nothing on screen changes.
				if (result != null)
				{
					System.out.println(HttpAddress.PRODUCT_LIST + ":" + result);
					JSONObject jsonObject;
					try
					{
						jsonObject = new JSONObject(result);
						if (jsonObject.getInt("code") != 0)
						{
							// A non-zero code is passed on as text, so code 3 becomes "3" for the
							// message lookup.
							ShowServiceMessage.Show(ProductListSearchActivity.this, jsonObject.getInt("code") + "");
						} else
						{
							String jsonData = jsonObject.getString("data");
							resovleJson(jsonData);
						}
					} catch (JSONException e)
					{
						// A reply that is not valid JSON, or that lacks code or data, is only
						// logged.
						e.printStackTrace();
					}
				}

			}

		});
	}

	protected void resovleJson(String jsonData) throws JSONException
	{
		// Clearing first means each search replaces the previous results instead of adding to
		// them.
		data.clear();
		// Ends the refresh state on the pull-to-refresh list.
		document_search_list.onRefreshComplete();
		if (Utils.StringIsNull(jsonData))
		{
			// The list has already been cleared, so the adapter is notified on this path too.
			if (adapter != null)
			{
				adapter.notifyDataSetChanged();
			}
			document_search_nodata_tv.setVisibility(View.VISIBLE);
		} else
		{
			// Any data string shorter than three characters counts as no results, so "[]" (length
			// 2) shows the empty-state text.
			if (!Utils.StringIsNull(jsonData) && jsonData.length() >= 3)
			{
				Gson gson = new Gson();
				if (data != null)
				{
					List<ProductBean> temdata = gson.fromJson(jsonData, new TypeToken<List<ProductBean>>()
					{
					}.getType());
					data.addAll(temdata);
				}
			} else
				document_search_nodata_tv.setVisibility(View.VISIBLE);
			// The adapter is made on the first reply and bound to the shared list, and later
			// replies only notify it.
			if (adapter == null)
			{
				adapter = new ProductListAdapter(this, data);
				document_search_list.setAdapter(adapter);
				// The empty-state text is shown for zero items and hidden otherwise, for example
				// after a reply of "[]".
				if (data == null || data.size() == 0)
				{
					document_search_nodata_tv.setVisibility(View.VISIBLE);
				} else
				{
					document_search_nodata_tv.setVisibility(View.GONE);
				}
			} else
			{
				if (data == null || data.size() == 0)
				{
					document_search_nodata_tv.setVisibility(View.VISIBLE);
				} else
				{
					document_search_nodata_tv.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}
}
