/*
 * Shows a pull-to-refresh list of products loaded by POST requests that carry the login token and
 * an offset, narrows it through a search box, and returns the tapped product to the caller as the
 * activity result. A pull-down resets offset to 0 and a pull-up advances it by per_page; both then
 * call requestNetData. Its success callback replaces data when offset is 0 and appends otherwise,
 * and a failed pull-up rolls the offset back. data backs the adapter, while shown_data points
 * either at data or at the latest filtered list, and item clicks index into shown_data.
 */
package cn.com.pelrovio.projectk.act.crm.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.crm.contacts.SelectContactsAdapter;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.sortlistview.CharacterParser;
import com.example.androidwidgetlibrary.sortlistview.ClearEditText;
import com.example.androidwidgetlibrary.sortlistview.GB2Alpha;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择产品
 */
public class ProductChooseActivity extends Activity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	private ImageButton ib_back;// 返回
	private PullToRefreshListView mListView;
	TextView tv_my_contacts;
	private SelectContactsAdapter mAdapter = null;
	/**
	 * Paging state changed by the pull handlers; requestNetData sends the current offset.
	 */
	private int offset = 0;
	/**
	 * Step added to offset on each pull-up and taken back when that pull-up fails, so successive
	 * pages ask for offsets 0, 20, 40.
	 */
	private int per_page = 20;

	private List<ProductBean> data = new ArrayList<ProductBean>();
	/**
	 * Starts as the same list object as data, so taps index the full list until filterData swaps
	 * in a filtered copy.
	 */
	private List<ProductBean> shown_data = data;
	/**
	 * True after a pull-down and false after a pull-up; onFailure reads it to decide whether to
	 * undo the offset step.
	 */
	private boolean isRefresh = false;
	private List<ProductBean> checked_contacts = new ArrayList<ProductBean>();
	private ProductBean checked_ProductBean = new ProductBean();
	ProductListAdapter adapter;
	private ClearEditText filter_edit;
	
	/**
	 * 中文转换为拼音
	 */
	private CharacterParser characterParser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_products);
		// initView must run before registerListener and requestNetData, because both use the views
		// and adapter it creates.
		initView();
		registerListener();
		requestNetData();

	}

	/**
	 * Loads the product list and replaces or extends the shown rows; a request failure ends the
	 * pull and shows a message.
	 */
	private void requestNetData() {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(ProductChooseActivity.this));
		// Only the token and offset are sent; per_page stays local and only sets how far the
		// offset moves.
		map.put("offset", String.valueOf(offset));
		HttpHelperBean productListBean = new HttpHelperBean();
		productListBean.params = map;
		productListBean.url = HttpAddress.PRODUCT_LIST;
		HttpHelpers.xutilsPostRequest(ProductChooseActivity.this, productListBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result;
				try {
					result = responseInfo.result;
					if (result != null) {

						try {
							JSONObject object = new JSONObject(result);
							if (object.getInt("code") == 0) {
								// A first page (offset 0) empties data before parsing, so a
								// pull-down replaces the rows rather than appending to them.
								if (offset == 0) {
									data.clear();
									adapter.notifyDataSetChanged();
								}

								String jsonData = object.getString("data");
								mListView.onRefreshComplete();
								// A missing or very short data string, such as "[]" with its two
								// characters, counts as empty: a failure background is shown and
								// only pull-down stays enabled, so the user can retry.
								if (Utils.StringIsNull(jsonData)|| jsonData.length()<3) {
									mListView.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.load_error_txt));
									mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								} else {
									Gson gson = new Gson();
									if (data != null) {
										List<ProductBean> temdata = gson.fromJson(jsonData, new TypeToken<List<ProductBean>>() {
										}.getType());

										// An empty page on a pull-up only shows a toast; data is
										// untouched and offset keeps its advanced value.
										if (temdata.size() == 0) {
											Toast.makeText(getApplicationContext(), getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
										} else {
											if (offset == 0)
												data.clear();
											data.addAll(temdata);

										}
									}
									adapter.notifyDataSetChanged();

									// Reached when the merged list is still empty, e.g. a first
									// page with no items.
									if (data == null || data.size() == 0) {
										// 界面无数据时，点击重试:
										mListView.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.no_more_data));
										mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
									}
								}
							} else {
								// A non-zero code is passed as text to ShowServiceMessage.
								ShowServiceMessage.Show(ProductChooseActivity.this, String.valueOf(object.getInt("code")));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					// Also ends the pull when result is null or the JSON could not be read.
					mListView.onRefreshComplete();
				} catch (JsonSyntaxException e2) {
					e2.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Only a failed pull-up undoes its step, e.g. 40 goes back to 20, so the next
				// pull-up asks for the same page again; a failed pull-down keeps offset 0.
				if (!isRefresh && offset > 0)
					offset -= per_page;
				mListView.onRefreshComplete();
				Toast.makeText(getApplicationContext(), getString(R.string.load_error_txt), Toast.LENGTH_SHORT).show();
			}
		});

	}

	private void registerListener() {

		ib_back.setOnClickListener(this);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
				// Row positions start one past the list header, so position 1 maps to the first shown row.
				checked_ProductBean = shown_data.get(positon - 1);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The chosen product goes back under the key "productbean" with RESULT_OK.
				bundle.putSerializable("productbean", checked_ProductBean);
				intent.putExtras(bundle);
				ProductChooseActivity.this.setResult(RESULT_OK, intent);
				finish();
			}

		});

		/**
		 * 根据输入框中的值来过滤数据并更新ListView
		 */
		filter_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each change of the text reruns the filter over the full data list.
				filterData(s.toString());
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */

	private void filterData(String filterStr) {
		// A new list is built on every call, so data itself is never narrowed.
		List<ProductBean> filterDateList = new ArrayList<ProductBean>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList.clear();
			filterDateList.addAll(data);
		} else {
			filterDateList.clear();
			for (ProductBean sortModel : data) {
				String name = sortModel.getName();
				// Each name is matched three ways: as a raw substring, and by prefix against the
				// upper-cased conversions from characterParser and GB2Alpha.
				String fillSpell = characterParser.getSelling(name).toUpperCase();
				String firstSpell = GB2Alpha.getInstance().String2Alpha(name).toUpperCase();

				// An empty conversion becomes a space so that substring(0, 1) below cannot throw.
				if (fillSpell == null || fillSpell.equals("")) {
					fillSpell = " ";
				}
				String sortString = fillSpell.substring(0, 1).toUpperCase();

				if (name.indexOf(filterStr.toString()) != -1 || fillSpell.startsWith(filterStr.toUpperCase()) || firstSpell.startsWith(filterStr.toUpperCase())) {
					filterDateList.add(sortModel);
				}
			}
		}
		if (filterDateList != null && filterDateList.size() > 0) {
		}
		// The adapter and shown_data get the same filtered list, so click positions line up with
		// the visible rows.
		shown_data = filterDateList;
		adapter.updateListView(filterDateList);
	}

	private void initView() {

		tv_my_contacts = (TextView) findViewById(R.id.tv_my_contacts);
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		mListView = (PullToRefreshListView) findViewById(R.id.prl_contacts);
		// BOTH enables pull-down and pull-up; a load that finds nothing later narrows this to
		// PULL_FROM_START.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		tv_my_contacts.setText("选择产品");
		filter_edit = (ClearEditText) findViewById(R.id.filter_edit);

		characterParser = CharacterParser.getInstance();
		// The adapter wraps data itself, so changing data and calling notifyDataSetChanged
		// refreshes the rows.
		adapter = new ProductListAdapter(ProductChooseActivity.this, data);
		mListView.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ib_back:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		offset = 0;
		isRefresh = true;// 标识下拉刷新
		requestNetData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		offset += per_page;
		isRefresh = false;
		requestNetData();

	}

}
