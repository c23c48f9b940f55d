/*
 * Shows one product linked to a record, for creating, editing or viewing it, with all inputs
 * carried in by the ProductRelateBean intent extra. initWidget reads that bean, and setAuthType
 * picks the mode from eidt_type. New and edit modes unlock the form and wire submit, while view
 * mode fills the fields through mHandler and, when auth_type is 1, offers an edit or delete menu.
 * A product is chosen in ProductChooseActivity and comes back in onActivityResult, and typing in
 * quantity or deal price recomputes the total. submit and delRelateProduct post to URLs the bean
 * supplies and close the screen with RESULT_OK when the reply code is 0.
 */
package cn.com.pelrovio.projectk.act.crm.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.ListenerBlocker;
import cn.com.pelrovio.projectk.util.MeettingReceiptDialog;
import cn.com.pelrovio.projectk.util.PopupUtil;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.JsonSyntaxException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关联产品 新建与编辑 参数从上一个页面传递过来
 */
public class ProductRelateDetailActivity extends BaseActivity {

	@Bind(R.id.pub_progress)
	RelativeLayout pubProgress;
	@Bind(R.id.erro_layout)
	LinearLayout erroLayout;
	@Bind(R.id.product_name_ed)
	TextView productNameEd;
	@Bind(R.id.customer_classification_arrows_iv)
	ImageView customer_classification_arrows_iv;
	@Bind(R.id.product_price_ed)
	TextView productPriceEd;
	@Bind(R.id.strical_price_ed)
	EditText stricalPriceEd;
	@Bind(R.id.num_ed)
	EditText numEd;
	@Bind(R.id.total_ed)
	TextView totalEd;
	@Bind(R.id.remarks_ed)
	EditText remarksEd;
	@Bind(R.id.new_layout)
	ListenerBlocker newLayout;
	@Bind(R.id.new_scroll)
	ScrollView newScroll;

	/**
	 * Supplies the mode, permission, ids and request URLs. initWidget replaces a missing extra
	 * with an empty bean, so later code does not find it null.
	 */
	private ProductRelateBean productRelateBean;
	private ProductBean productbean;
	/**
	 * Id of the chosen product as text. Null means none is chosen, and submit rejects that.
	 * initWidget maps the bean's value "0" to null.
	 */
	private String product_id;
	/**
	 * Popup menu labels. Positions 0 and 1 are the cases handled in onItemClickListener, so the
	 * order must stay edit, then delete.
	 */
	private List<String> popupStr = new ArrayList<String>();

	/**
	 * Request code for ProductChooseActivity, matched again in onActivityResult.
	 */
	public static int CHOSE_PRODUCT_CODE = 401;

	private PopupWindow popupWindows;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.product_relate_detail_layout);
		// Binding comes before initWidget because initWidget reads and configures the bound views.
		ButterKnife.bind(this);
		super.onCreate(savedInstanceState);
		initWidget();
	}

	private void initWidget() {
		productRelateBean = (ProductRelateBean) getIntent().getSerializableExtra("productRelateBean");
		if (null == productRelateBean) {
			productRelateBean = new ProductRelateBean();
		} else {
			// Concatenation turns the bean's product_id into text. The text "0" counts as no
			// product, so submit still asks the user to choose one.
			product_id = "" + productRelateBean.product_id;
			if ("0".equals(product_id)) {
				product_id = null;
			}
		}
		setAuthType();
		numEd.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				// Recalculates on every change; an empty quantity or price field clears the total in
				// calculateTotalPrice.
				if (null != charSequence) {
					calculateTotalPrice("" + charSequence.toString(), "" + stricalPriceEd.getText());
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

		// Mirrors the quantity watcher, so editing either field recomputes the total from the
		// current text of both.
		stricalPriceEd.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				if (null != charSequence) {
					calculateTotalPrice("" + numEd.getText(), "" + charSequence.toString());
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

	}

	/**
	 * Runs from mHandler message 1 after a product is picked. Only the name and list price are
	 * shown; deal price and quantity stay empty for the user to fill.
	 */
	private void setSelectContent() {
		productNameEd.setText("" + productbean.name);
		productPriceEd.setText("" + productbean.price);
	}

	/**
	 * Runs from mHandler message 2 in view mode. Setting the deal price and quantity fires their
	 * watchers, but the stored total_price is written last, so it is what stays shown.
	 */
	private void setContent() {
		productNameEd.setText("" + productRelateBean.productEntity.product_name);
		productPriceEd.setText("" + productRelateBean.productEntity.price);
		stricalPriceEd.setText("" + productRelateBean.productEntity.deal_price);
		numEd.setText("" + productRelateBean.productEntity.num);
		totalEd.setText("" + productRelateBean.productEntity.total_price);
		remarksEd.setText("" + productRelateBean.productEntity.intro);
	}

	private void setAuthType() {
		// Starts locked with the arrow hidden, and only the two edit modes unlock it. Rerunning
		// this when switching from view to edit therefore begins from the same state.
		newLayout.setBlock();
		customer_classification_arrows_iv.setVisibility(View.GONE);
		// -1: new, 1: edit; anything else shows the details
		if (productRelateBean.eidt_type == -1 || productRelateBean.eidt_type == 1) {
			setTitle("关联产品");
			setOnFocusAll(true);
			customer_classification_arrows_iv.setVisibility(View.VISIBLE);
			newLayout.cancelBlock();
			setRightButtonListener(R.drawable.notice_submit_send, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					submit();
				}
			});
		} else {
			setTitle("关联产品详情");
			setOnFocusAll(false);
			// Fields are filled through the handler, so setContent runs after this call returns
			// rather than inside it.
			mHandler.sendEmptyMessage(2);
			if (productRelateBean.auth_type == 1) {
				popupStr.clear();
				popupStr.add("编辑");
				popupStr.add("删除");
				setRightButtonListener(R.drawable.meeting_more_img, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindows = PopupUtil.getPopupWindow(getActivity(), null, popupStr, onItemClickListener, 2);
						// Places the popup at the top right, 20 pixels in from the right edge,
						// below the status bar plus the height of the button's grandparent view.
						popupWindows.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, 20, GlobalVar.getStatusHeight(getActivity()) + ((RelativeLayout) v.getParent().getParent()).getHeight());
					}
				});
			} else {
				productNameEd.setPadding(0, 0, 15, 0);
			}
		}
	}

	/**
	 * A no-argument Handler uses the looper of the thread that creates the activity, so these
	 * messages run later on that thread. setAuthType and the popup menu use it to defer UI
	 * updates.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0://修改权限
					setAuthType();
					break;
				case 1://选择产品后
					setSelectContent();
					break;
				case 2://设置内容
					setContent();
					break;
				default:
					break;
			}
		}
	};

	@OnClick({R.id.product_name_ed, R.id.erro_layout})
	public void onClick(View v) {
		switch (v.getId()) {
			// Opens the product chooser, whose reply arrives in onActivityResult under
			// CHOSE_PRODUCT_CODE. Clicks on erro_layout fall to default and do nothing.
			case R.id.product_name_ed:
				Intent intent = new Intent(getActivity(), ProductChooseActivity.class);
				startActivityForResult(intent, CHOSE_PRODUCT_CODE);
				break;
			default:
				break;
		}
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			switch (i) {
				case 0:
					// Switching to edit only changes eidt_type and reruns setAuthType. Fields
					// already filled by setContent keep their values.
					productRelateBean.eidt_type = 1;
					mHandler.sendEmptyMessage(0);
					break;
				case 1:
					MeettingReceiptDialog dialog = new MeettingReceiptDialog(getActivity(), false);
					dialog.setConfirmCallBack(new MeettingReceiptDialog.ConfirmCallBack() {
						@Override
						public void clickdo(String text) {
							// Deletion starts only after the user confirms. The dialog's text
							// argument is not used.
							delRelateProduct();
						}
					});
					dialog.show();
					dialog.setTitle(getString(R.string.whether_delete_this_releation_pact));
					dialog.setApprovaleditHinte();
					dialog.sure_tv.setText(getString(R.string.ok));
					break;
				default:
					break;
			}
			// Dismisses the popup after any item, including positions outside the two handled
			// cases.
			if (popupWindows != null) {
				popupWindows.dismiss();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the bound view fields after the base class has finished its own teardown.
		ButterKnife.unbind(this);
	}

	/**
	 * Multiplies quantity by unit price, e.g. has "3", price "12.50" gives 37.50, shown as "37.5"
	 * in plain notation. Either argument empty clears the total. Text that is not a number, such
	 * as "." or "-", throws inside the try, so the previous total is left unchanged.
	 */
	private void calculateTotalPrice(String has, String price) {
		try {
			BigDecimal totalPrice;
			if (Basic_Util.isEmpty(has)) {
				totalEd.setText("");
			} else if (Basic_Util.isEmpty(price)) {
				totalEd.setText("");
			} else {
				BigDecimal bigDecimal_sl = new BigDecimal(has);
				BigDecimal bigDecimal_price = new BigDecimal(price);
				totalPrice = bigDecimal_sl.multiply(bigDecimal_price);
				totalEd.setText("" + totalPrice.stripTrailingZeros().toPlainString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Toggles only cursor visibility for the three input fields.
	 */
	private void setOnFocusAll(boolean focau) {
		stricalPriceEd.setCursorVisible(focau);
		numEd.setCursorVisible(focau);
		remarksEd.setCursorVisible(focau);
	}

	private void submit() {
		// Read before validation. The total is emptied whenever quantity or deal price is empty,
		// so this one check covers both fields.
		String total_price_str = "" + totalEd.getText();
		if (null == productRelateBean) {
			Toast.makeText(getActivity(), "请填相关参数", Toast.LENGTH_SHORT).show();
			return;
		}
		if (product_id == null || product_id.equals("")) {
			Toast.makeText(getActivity(), "请选择产品", Toast.LENGTH_SHORT).show();
			return;
		}
		if (total_price_str == null || total_price_str.equals("")) {
			Toast.makeText(getActivity(), "总价为空，请选填相关参数", Toast.LENGTH_SHORT).show();
			return;
		}
		ProgressDialogUtils.showProgress("提交中...", false, this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", "" + productRelateBean.id);
		// The key for the owning record comes from the bean, so the caller decides which record
		// the product is linked to.
		params.put("" + productRelateBean.idName, "" + productRelateBean.otherId);
		params.put("product_id", "" + product_id);
		params.put("num", "" + numEd.getText());
		params.put("intro", "" + remarksEd.getText());
		// Both price and deal_price carry the entered deal price. The list price in productPriceEd
		// is not sent.
		params.put("price", "" + stricalPriceEd.getText());
		params.put("total_price", "" + totalEd.getText());
		params.put("deal_price", "" + stricalPriceEd.getText());

		HttpHelperBean<Object> httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		// One request both creates and updates; which happens depends on the caller's URL and the
		// id sent above.
		httpHelperBean.url = productRelateBean.addOrModifyUrl;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String object_str, AjaxStatus status) {
				ProgressDialogUtils.hideProgress();
				// A null body is treated as a connection failure.
				if (null == object_str) {
					Toast.makeText(getApplicationContext(), R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
				} else {
					try {
						JSONObject object;
						try {
							object = new JSONObject(object_str);
						} catch (JSONException e) {
							// Retries without the first character for replies that carry one
							// leading character before the JSON object. A second failure falls to
							// the outer catch and is reported to the user.
							object = new JSONObject(object_str.substring(1));
						}
						// Code 0 means success. Any other code is passed as text to
						// ShowServiceMessage, and the screen stays open for another attempt.
						if (object.getInt("code") != 0) {
							ShowServiceMessage.Show(getActivity(), "" + object.getInt("code"));
						} else {
							Toast.makeText(getApplicationContext(), getString(R.string.notice_sure_succese), Toast.LENGTH_SHORT).show();
							// The result is set before finish so the calling screen receives it.
							setResult(RESULT_OK);
							finish();
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT).show();
					}

				}
			}
		});
	}

	private void delRelateProduct() {
		if (null == productRelateBean) {
			Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
			return;
		}
		ProgressDialogUtils.showProgress("删除中...", false, this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Sends only the owner key and the link id; deletion needs no field values.
		params.put("" + productRelateBean.idName, "" + productRelateBean.otherId);
		params.put("id", "" + productRelateBean.id);

		HttpHelperBean<Object> httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = productRelateBean.delUrl;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String object_str, AjaxStatus status) {
				ProgressDialogUtils.hideProgress();
				if (null == object_str) {
					Toast.makeText(getApplicationContext(), R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
				} else {
					try {
						JSONObject object;
						try {
							object = new JSONObject(object_str);
						} catch (JSONException e) {
							// The same one-character retry as in submit.
							object = new JSONObject(object_str.substring(1));
						}
						if (object.getInt("code") != 0) {
							ShowServiceMessage.Show(getActivity(), "" + object.getInt("code"));
						} else {
							Toast.makeText(getApplicationContext(), getString(R.string.notice_sure_succese), Toast.LENGTH_SHORT).show();
							setResult(RESULT_OK);
							finish();
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
					}

				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so any reply that carries data for this request code is
		// applied.
		if (null != data && requestCode == CHOSE_PRODUCT_CODE) {
			// Quantity, deal price and total are cleared so no total from the previous product
			// survives. Clearing numEd fires its watcher with empty text, which clears the
			// total.
			numEd.setText("");
			totalEd.setText("");
			stricalPriceEd.setText("");
			productbean = (ProductBean) data.getExtras().getSerializable("productbean");
			if (null != productbean) {
				// product_id changes only when the extra holds a product. A reply without one
				// leaves the fields cleared but keeps the previous id.
				product_id = productbean.product_id;
				productRelateBean.productbean = productbean;
				mHandler.sendEmptyMessage(1);
			}
		}
	}
}
