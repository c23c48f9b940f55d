/*
 * Lists the products linked to one business opportunity and lets the user open each line for
 * editing. onCreateView reads business_id, posts it with the login token, and the callback binds
 * the list, shows the empty panel, or passes a nonzero code to ShowServiceMessage. A row tap packs
 * ids, endpoints and a permission type into a ProductRelateBean and starts the detail screen for
 * request 1000. A RESULT_OK for that request refetches the list. Tapping the empty panel also
 * retries the same request.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

import android.app.Activity;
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

import cn.com.pelrovio.projectk.act.crm.product.ProductBean;
import cn.com.pelrovio.projectk.act.crm.product.ProductChooseActivity;
import cn.com.pelrovio.projectk.act.crm.product.ProductRelateBean;
import cn.com.pelrovio.projectk.act.crm.product.ProductRelateDetailActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductFragment extends Fragment implements View.OnClickListener {

	private RelativeLayout micro_chat_memberlist_;
	private LinearLayout nodata_wrapper;
	private ImageView iv_nodata;
	private TextView txt_nodata_msg;
	private ListView lv_product;
	private ProductAdapter adapter;
	private String business_id = "";
	private List<ProductEntity> productEntities = new ArrayList<ProductEntity>();

	public static ProductFragment newInstance(String business_id) {
		ProductFragment fragment = new ProductFragment();
		Bundle bundle = new Bundle();
		bundle.putString("business_id", business_id);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_product, null);
		// getArguments() is set only by newInstance, and a missing business_id is later sent as
		// the text "null".
		business_id = getArguments().getString("business_id");
		initView(view);
		requsetBusinessProduct();
		registerListener();
		return view;
	}

	private void registerListener() {
		nodata_wrapper.setOnClickListener(this);
		lv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

				// productEntities is the list last bound to the adapter, so position selects the
				// tapped product.
				ProductEntity bean = productEntities.get(position);
				Intent intent = new Intent(getActivity(), ProductRelateDetailActivity.class);
				ProductRelateBean prb = new ProductRelateBean();
				prb.type = 1;
				prb.eidt_type = 0;
				prb.idName = "business_id";
				// Integer.valueOf throws NumberFormatException unless id, business_id and
				// product_id are decimal integer strings. This runs outside any try, so a bad
				// value stops the tap handler.
				prb.id = Integer.valueOf(bean.id);
				prb.otherId = Integer.valueOf(bean.business_id);
				prb.product_id = Integer.valueOf(bean.product_id);
				prb.delUrl = HttpAddress.BUSINESS_RELATEPRODUCT_DELETE;
				prb.addOrModifyUrl = HttpAddress.BUSINESS_OPPORTUNITY_DETAILS_SAVE_PRODUCT;
				// Reads a static field of the detail activity: null maps to 0, and any other value
				// must parse as an integer.
				prb.auth_type = BusinessOpportunityDetailActivity.business_type != null ? Integer.valueOf(BusinessOpportunityDetailActivity.business_type) : 0;
				prb.productEntity = bean;
				intent.putExtra("productRelateBean", prb);
				// Request code 1000 is matched in onActivityResult, which reloads the list after
				// the detail screen returns RESULT_OK.
				startActivityForResult(intent, 1000);
			}
		});
	}

	private void requsetBusinessProduct() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("business_id", String.valueOf(business_id));
		map.put("token", Login_util.getInstance().getToken(getActivity()));
		HttpHelperBean httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.BUSINESS_OPPORTUNITY_DETAILS_PRODUCT;
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					micro_chat_memberlist_.setVisibility(View.GONE);
					nodata_wrapper.setVisibility(View.GONE);
					String result = responseInfo.result;
					// If the body is empty, Gson returns null and json.code throws. The catch
					// below shows the busy toast, and both panels stay hidden.
					ProductJson json = new Gson().fromJson(result, ProductJson.class);
					String code = json.code;
					if ("0".equals(code)) {
						productEntities = json.data;
						if (productEntities != null && productEntities.size() > 0) {
							// Here the list is hidden or shown, rather than its adapter cleared as
							// in PactFragment, so onClick must make it visible again on retry.
							lv_product.setVisibility(View.VISIBLE);
							adapter.bindData(productEntities);
							lv_product.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} else {
							txt_nodata_msg.setText("没有数据");
							nodata_wrapper.setVisibility(View.VISIBLE);
							lv_product.setVisibility(View.GONE);
						}
					} else {
						ShowServiceMessage.Show(getActivity(), code);
					}
				} catch (Exception e) {
					// The busy toast covers parse errors and a null reply. The panels were already
					// hidden above, so the screen shows neither loader nor retry panel.
					Toast.makeText(getActivity(), R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				micro_chat_memberlist_.setVisibility(View.GONE);
				nodata_wrapper.setVisibility(View.VISIBLE);
				txt_nodata_msg.setText("网络不给力,请点击重试");
				lv_product.setVisibility(View.GONE);
			}
		});
	}

	private void initView(View view) {
		micro_chat_memberlist_ = (RelativeLayout) view.findViewById(R.id.micro_chat_memberlist_);
		nodata_wrapper = (LinearLayout) view.findViewById(R.id.nodata_wrapper);
		txt_nodata_msg = (TextView) view.findViewById(R.id.txt_nodata_msg);
		iv_nodata = (ImageView) view.findViewById(R.id.iv_nodata);
		lv_product = (ListView) view.findViewById(R.id.lv_product);
		adapter = new ProductAdapter(getActivity());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nodata_wrapper:
			// Showing the list and the loader before the request undoes the hiding done by the
			// empty and failure paths.
			lv_product.setVisibility(View.VISIBLE);
			micro_chat_memberlist_.setVisibility(View.VISIBLE);
			requsetBusinessProduct();
			break;
		case R.id.iv_add_product:
			Intent intent = new Intent(getActivity(), ProductChooseActivity.class);
			// Request code 401 sends the chosen product back through onActivityResult to
			// submitAddProduct.
			this.startActivityForResult(intent, 401);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; a cancelled chooser or detail screen leaves the list as it
		// is.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 401:
				if (data != null) {
					// The chooser must put a ProductBean under "productbean". A missing key gives
					// null, and submitAddProduct then fails on its first getter.
					ProductBean productbean = (ProductBean) data.getExtras().getSerializable("productbean");
					submitAddProduct(productbean);
				}
				break;
			case 1000:
				requsetBusinessProduct();
			default:
				break;
			}
		}
	}

	/**
	 * Gathers the chosen product's id, count, intro, price and total price with this fragment's
	 * business_id and the token.
	 */
	private void submitAddProduct(ProductBean productBean) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(getActivity()));
		map.put("product_id", productBean.getProduct_id());
		map.put("business_id", business_id);
		map.put("id", "0");
		map.put("num", productBean.num);
		map.put("intro", productBean.getIntroduction());
		map.put("price", productBean.getPrice());
		map.put("total_price", productBean.total_price);
	}
}
