/*
 * Shows one product's basic details. On its first view creation it posts the product id and login
 * token to the product-detail endpoint, parses the returned data object into a ProductBean and
 * writes its fields into text views. The view is inflated once and reused across later
 * onCreateView calls. The load runs at most once, gated by isPrepared and mHasLoadedOnce in
 * lazyLoad. The parsed bean is kept in a static field, so every instance shares it, and
 * ProductDetailDataFragment reads its file list from there.
 */
package cn.com.pelrovio.projectk.act.crm.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseFragment;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品基本信息详情
 * @ClassName: ProductDetailBasicMessageFragment
 */
public class ProductDetailBasicMessageFragment extends BaseFragment{
	View view ;
	/**
	 * Static, so it outlives this instance; it stays null until a detail request succeeds, and
	 * each success replaces it.
	 */
	public static ProductBean productBean;
	/**
	 * Set only by the one-argument constructor; with the no-argument constructor it stays null and
	 * is put into the request as null.
	 */
	String product_id;
	TextView product_detail_frag_basic_msg_product_name_tv,product_detail_frag_basic_msg_product_code_tv,
	email_setting_default_classfy_tv,email_setting_default_subclassfy_tv,product_detail_frag_basic_msg_product_brand_tv,
	product_detail_frag_basic_msg_product_sale_unit_tv,product_detail_frag_basic_msg_product_sale_unit_prize_tv,
	product_detail_frag_basic_msg_product_sale_number_tv,product_detail_frag_basic_msg_product_sale_content_tv,
	product_detail_frag_basic_msg_product_model_tv;
	RelativeLayout email_setting_choose_default_classfy_rl,email_setting_choose_default_subclassfy_rl;
	String category_id,category_id1;
	/**
	 * Becomes true once the views have been looked up; lazyLoad does nothing before that.
	 */
	boolean isPrepared ;
	/**
	 * Set before the request is sent, so later lazyLoad calls skip loading while the first request
	 * is in flight or after it failed.
	 */
	private boolean mHasLoadedOnce;

	public ProductDetailBasicMessageFragment(String product_id) {
		super();
		this.product_id = product_id;
	}
	public ProductDetailBasicMessageFragment() {
		super();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Sets the visible hint and stores a fixed key/value pair before the superclass saves the
		// rest of the state.
		setUserVisibleHint(true);
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
	    super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are inflated and looked up only on the first call; later calls return the same
		// view with its fields already filled.
		if (view == null) {
			view = inflater.inflate(R.layout.product_detail_frag_basic_msg, container,false);
			findViewById();
			isPrepared = true;
			lazyLoad();
		}
	    // A view can have only one parent, so the cached view is detached from its previous
	    // container; adding it while it still has a parent throws IllegalStateException.
	    ViewGroup parent = (ViewGroup) view.getParent();    
	    if (parent != null) {    
	       parent.removeView(view);    
	    }
		return view;
	}
	private void findViewById() {
		product_detail_frag_basic_msg_product_name_tv = (TextView) view.findViewById(R.id.product_detail_frag_basic_msg_product_name_tv);
		product_detail_frag_basic_msg_product_code_tv = (TextView) view.findViewById(R.id.product_detail_frag_basic_msg_product_code_tv);
		email_setting_default_classfy_tv  = (TextView) view.findViewById(R.id.email_setting_default_classfy_tv);
		email_setting_default_subclassfy_tv  = (TextView) view.findViewById(R.id.email_setting_default_subclassfy_tv);
		product_detail_frag_basic_msg_product_brand_tv  = (TextView) view.findViewById(R.id.product_detail_frag_basic_msg_product_brand_tv);
		product_detail_frag_basic_msg_product_sale_unit_tv  = (TextView) view.findViewById(R.id.product_detail_frag_basic_msg_product_sale_unit_tv);
		product_detail_frag_basic_msg_product_sale_unit_prize_tv  = (TextView) view.findViewById(R.id.product_detail_frag_basic_msg_product_sale_unit_prize_tv);
		product_detail_frag_basic_msg_product_sale_number_tv  = (TextView) view.findViewById(R.id.product_detail_frag_basic_msg_product_sale_number_tv);
		product_detail_frag_basic_msg_product_sale_content_tv  = (TextView) view.findViewById(R.id.product_detail_frag_basic_msg_product_sale_content_tv);
		product_detail_frag_basic_msg_product_model_tv  = (TextView) view.findViewById(R.id.product_detail_frag_basic_msg_product_model_tv);
	}
	private void initView(){
		// Marked before the request so the load is never started twice.
		mHasLoadedOnce = true;
		getDetailFromServer();
	}
	private void getDetailFromServer() {
		// The progress dialog opened here is closed at the end of the callback, whatever the
		// outcome.
		ProgressDialogUtils.showProgress(getString(R.string.loading____), getActivity());
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("product_id", product_id);
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.PRODUCT_DETAIL;
		HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String result, AjaxStatus status) {
				// Only an HTTP 200 response with a body is parsed; any other status just closes
				// the dialog and leaves the views empty.
				if(status.getCode() == 200){
					if(null != result){
						System.out.println(HttpAddress.PRODUCT_DETAIL +":"+result);
						try {
							JSONObject json_result = new JSONObject(result);
							// A nonzero business code is passed to ShowServiceMessage as a string,
							// e.g. code 3 becomes "3", and no fields are displayed.
							if(json_result.getInt("code") != 0 ){
								ShowServiceMessage.Show(getActivity(),""+json_result.getInt("code"));
							}else{
								JSONObject obj = json_result.getJSONObject("data");
								productBean = new Gson().fromJson(obj.toString(), ProductBean.class);
								setValueToView();
							}
						} catch (JSONException e) {
							// A malformed body is only logged, and execution still reaches
							// hideProgress below.
							e.printStackTrace();
						}
					}
				}
				// Reached on every path through the callback, including a parse failure, so the
				// dialog never stays open.
				ProgressDialogUtils.hideProgress();
			}
		});
	}
	/**
	 * Needs findViewById to have run and productBean to be non-null; the callback calls it only
	 * right after productBean is set.
	 */
	protected void setValueToView() {
		category_id = productBean.getCategory_id();
		category_id1 = productBean.getCategory_id1();
		product_detail_frag_basic_msg_product_name_tv.setText(productBean.getName());
		product_detail_frag_basic_msg_product_code_tv.setText(productBean.getNo());
		email_setting_default_classfy_tv.setText(productBean.getCategory_name());
		email_setting_default_subclassfy_tv.setText(productBean.getCategory_name1());
		product_detail_frag_basic_msg_product_brand_tv.setText(productBean.getBrand());
		product_detail_frag_basic_msg_product_sale_unit_tv.setText(productBean.getUnit());
		// The price gets a yuan sign prefix, e.g. a price of 12.5 shows as "￥12.5".
		product_detail_frag_basic_msg_product_sale_unit_prize_tv.setText("￥"+productBean.getPrice());
		product_detail_frag_basic_msg_product_sale_number_tv.setText(productBean.getStock());
		product_detail_frag_basic_msg_product_sale_content_tv.setText(productBean.getIntroduction());
		product_detail_frag_basic_msg_product_model_tv.setText(productBean.getModel());
	}
	/**
	 * 懒加载
	 */
	@Override
	protected void lazyLoad() {
		// Loads only when the views exist and no load has started; onCreateView calls this right
		// after setting isPrepared, so the first view creation starts the request.
		if (!isPrepared || mHasLoadedOnce ) {
            return;
        }
		initView();
		System.out.println("1");
	}
}
