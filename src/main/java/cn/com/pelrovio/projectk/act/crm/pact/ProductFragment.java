/*
 * Shows the products linked to one contract, whose id arrives in the fragment arguments. On view
 * creation it posts a list request and switches among the loading view, the list and a
 * no-data/retry panel, depending on the response; tapping the panel retries. Tapping a product
 * opens ProductRelateDetailActivity with a ProductRelateBean under request 1000. A product picked
 * in ProductChooseActivity under request 401 is saved through submitAddProduct, and a RESULT_OK
 * from either request reloads the list.
 */
package cn.com.pelrovio.projectk.act.crm.pact;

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

import cn.com.pelrovio.projectk.act.crm.business_opportunity.ProductAdapter;
import cn.com.pelrovio.projectk.act.crm.business_opportunity.ProductEntity;
import cn.com.pelrovio.projectk.act.crm.business_opportunity.ProductJson;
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

import org.json.JSONObject;

public class ProductFragment extends Fragment implements View.OnClickListener {
	private RelativeLayout  micro_chat_memberlist_;
	private LinearLayout nodata_wrapper;
	private TextView txt_nodata_msg;
	private ImageView iv_nodata;
	private ListView lv_product;
	private ProductAdapter adapter;
	/**
	 * Replaced wholesale by each successful response. Item clicks index into it, so it has to
	 * match the list the adapter shows.
	 */
	private List<ProductEntity> productEntities = new ArrayList<ProductEntity>();
	private String contract_id = "";
	/**
	 * Always create the fragment through this factory: onCreateView reads contract_id from the
	 * arguments Bundle, which otherwise would be null.
	 */
	public static ProductFragment newInstance(String contract_id){
	ProductFragment productFragment = new ProductFragment();
	 Bundle bundle = new Bundle();
	 bundle.putString("contract_id", contract_id);
	 productFragment.setArguments(bundle);
	return productFragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_product, null);
		contract_id = getArguments().getString("contract_id");
		initView(view);
		registerListener();
		// The request is sent on every view creation, so coming back after the view was destroyed
		// reloads the list.
		requestNetData();
		return view;
	}
	private void registerListener() {
		nodata_wrapper.setOnClickListener(this);
		//item点击事件
		lv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				// The ids arrive as strings and Integer.valueOf parses them, so a non-numeric id
				// throws NumberFormatException here.
				ProductEntity productEntity = productEntities.get(i);
				Intent intent = new Intent(getActivity(), ProductRelateDetailActivity.class);
				ProductRelateBean productRelateBean = new ProductRelateBean();
				productRelateBean.type = 2;
				productRelateBean.eidt_type = 0;
				productRelateBean.idName = "contract_id";
				productRelateBean.id = Integer.valueOf(productEntity.id);
				productRelateBean.otherId = Integer.valueOf(productEntity.contract_id);
				productRelateBean.product_id = Integer.valueOf(productEntity.product_id);
				productRelateBean.delUrl = HttpAddress.PACT_RELATPACT_DEL;
				productRelateBean.addOrModifyUrl = HttpAddress.PACT_DETAILS_SAVE_PRODUCT;
				// auth_type comes from the static contract_type of PactListDetailsActivity and
				// falls back to 0 when that is null.
				productRelateBean.auth_type = PactListDetailsActivity.contract_type != null ? Integer.valueOf(PactListDetailsActivity.contract_type) : 0;
				productRelateBean.productEntity = productEntity;
				intent.putExtra("productRelateBean", productRelateBean);
				// Request 1000 is matched in onActivityResult, which reloads the list when the
				// detail screen returns RESULT_OK.
				startActivityForResult(intent, 1000);
			}
		});
	}
	/**
	 * Posts the token and contract_id; the callbacks then decide which of the three views is
	 * visible.
	 */
	private void requestNetData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(getActivity()));
		map.put("contract_id", contract_id);
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.PACT_DETAILS_PRODUCT_LIST;
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// The loading view and the no-data panel are both hidden before parsing, so a
					// non-zero code leaves only the list in whatever state it had.
					micro_chat_memberlist_.setVisibility(View.GONE);
					nodata_wrapper.setVisibility(View.GONE);
					String result = responseInfo.result;
					Gson gson = new Gson();
					ProductJson json = gson.fromJson(result, ProductJson.class);
					String code = json.code;
					// Code "0" means success. A null or empty data list shows the "没有数据" panel in
					// place of the list.
					if("0".equals(code)){
						productEntities = json.data;
						if( productEntities != null && productEntities.size() >0){
							lv_product.setVisibility(View.VISIBLE);
							adapter.bindData(productEntities);
							// The adapter is attached again on every load, after bindData hands it
							// the new list.
							lv_product.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}else{
							txt_nodata_msg.setText("没有数据");
							nodata_wrapper.setVisibility(View.VISIBLE);
							lv_product.setVisibility(View.GONE);
						}
					}else{
						ShowServiceMessage.Show(getActivity(), code);
					}
				} catch (Exception e) {
					Toast.makeText(getActivity(), R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// On a network failure the panel shows the retry text; tapping it runs onClick,
				// which repeats the request.
				micro_chat_memberlist_.setVisibility(View.GONE);
				nodata_wrapper.setVisibility(View.VISIBLE);
				txt_nodata_msg.setText("网络不给力,请点击重试");
				lv_product.setVisibility(View.GONE);
			} 
		});
	}
	private void initView(View view){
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
			// Retry path: the loading view is shown again before resending, because every response
			// hides it.
			lv_product.setVisibility(View.VISIBLE);
			micro_chat_memberlist_.setVisibility(View.VISIBLE);
			requestNetData();
			break;
		case R.id.iv_add_product:
			// Request code 401 pairs with the onActivityResult case that saves the chosen product.
			Intent intent  = new Intent(getActivity(), ProductChooseActivity.class);
			startActivityForResult(intent, 401);
			break;

		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is acted on, so a cancelled picker or detail screen changes nothing.
		if( resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			case 401:
				if(data != null){
					// The picker has to return a Serializable ProductBean under the key
					// "productbean"; a missing extras Bundle would throw here.
					ProductBean productbean = (ProductBean) data.getExtras().getSerializable("productbean");
					submitAddProduct(productbean);
				}
				break;
			case 1000:
				//编辑关联产品后刷新列表
				requestNetData();
				break;

			default:
				break;
			}
		}
		
	}
	/**
	 * Posts the chosen product's id, quantity, introduction, unit price and total price against
	 * this contract. On code "0" it reloads the list so the new row appears, then shows a success
	 * toast.
	 */
	private void submitAddProduct(ProductBean productbean) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token",Login_util.getInstance().getToken(getActivity()));
		map.put("product_id", productbean.getProduct_id());
		map.put("contract_id", contract_id);
		map.put("num", productbean.num);
		map.put("intro", productbean.getIntroduction());
		map.put("ori_price",productbean.getPrice());
		map.put("total_price", productbean.total_price);
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.PACT_DETAILS_SAVE_PRODUCT;
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					// Parsed with org.json rather than Gson. getString throws when "code" is
					// missing, and the catch turns that into the busy toast.
					JSONObject jsonObject = new JSONObject(result);
					String code =  jsonObject.getString("code");
					if("0".equals(code)){
						requestNetData();
						Toast.makeText(getActivity(), "保存产品成功", Toast.LENGTH_SHORT).show();
					}else{
						ShowServiceMessage.Show(getActivity(), code);
					}
				} catch (Exception e) {
					Toast.makeText(getActivity(), R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(getActivity(), R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
