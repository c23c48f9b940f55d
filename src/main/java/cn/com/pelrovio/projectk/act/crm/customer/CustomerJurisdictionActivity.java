/*
 * Shows and edits one customer's permission values for staff type 1 or 2. There are five sections,
 * each stored as 1 or 2. On create, the list first shows five placeholder rows at 2, then requests
 * the server records. The record matching `type` becomes `beans` and rebuilds the rows. Tapping a
 * row flips its value in both the row and `beans`, and the right button posts the five `beans`
 * values. `mList` is shared by the adapter and every fill and toggle. `mHandler` carries message 0
 * (refresh the list) and message 1 (show the error layout).
 */
package cn.com.pelrovio.projectk.act.crm.customer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerJurisdictionActivity extends BaseActivity {
	@Bind(R.id.juridiction_title_tv)
	TextView juridictionTitleTv;
	@Bind(R.id.juridiction_listview)
	ListView juridictionListview;
	@Bind(R.id.erro_view)
	View erro_view;
	@Bind(R.id.erro_layout)
	LinearLayout erroLayout;
	@Bind(R.id.pub_progress)
	RelativeLayout pub_progress;
	private int client_id, type;
	/**
	 * The adapter keeps this list instance, so it is only cleared and refilled in place, never
	 * reassigned.
	 */
	private List<CustomerJurisdictionBean> mList = new ArrayList<CustomerJurisdictionBean>();
	private CustomerJurisdictionAdapter mAdapter;
	/**
	 * Starts as a fresh bean whose five section fields are 0. It is replaced only when a server
	 * record matches `type`.
	 */
	private CustomerJurisdictionBean beans = new CustomerJurisdictionBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.customer_jurisdiction_layout);
		super.onCreate(savedInstanceState);
		// Binding must come before `initView`, which writes to the title and list views.
		ButterKnife.bind(this);
		initView();
		// Placeholder rows fill the list while the request is in flight.
		setListValueFail(mList);
		getJurisdictionData();
	}

	private void initView() {
		setTitle("权限设置");
		// A missing extra yields -1. In that case the error layout is shown and no adapter, button
		// or item listener is installed.
		client_id = getIntent().getIntExtra("client_id", -1);
		if (client_id == -1) {
			mHandler.sendEmptyMessage(1);
		} else {
			// `type` defaults to 1. Only 1 and 2 set a title text, and other values leave the
			// title unchanged.
			type = getIntent().getIntExtra("type", 1);
			if (type == 1) {
				juridictionTitleTv.setText("商务人员权限");
			} else if (type == 2) {
				juridictionTitleTv.setText("支撑人员权限");
			}
			mAdapter = new CustomerJurisdictionAdapter(mList, this);
			juridictionListview.setAdapter(mAdapter);
			/** 右部功能按钮 **/
			setRightButtonListener(
					R.drawable.icon_btn_confrim_btn_selector,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							setBussinesAndSuportData();
						}
					});
			juridictionListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The row position selects the section, in the fixed row order used by
					// `setListValue`.
					setTopSwitchValue(mAdapter.getItem(position), position);
				}
			});
		}
	}

	//获取人员权限
	private void getJurisdictionData() {
		ProgressDialogUtils.showProgress("提交中...", false, this);
		HashMap<String, Object> params = new HashMap<>();
		params.put("client_id", client_id);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.CRM_CUSTOMER_RELATE_AUTH;
		HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String jsonStr, AjaxStatus status) {
				ProgressDialogUtils.hideProgress();
				// Parsing runs only for HTTP 200 with a non-null body. Anything else shows the
				// error layout plus a connection toast.
				if (status.getCode() == 200 && jsonStr != null) {
					try {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(jsonStr);
						} catch (JSONException ex) {
							// If the body does not parse, parsing is retried without its first
							// character. If that also fails, the outer catch shows the error
							// layout.
							jsonObject = new JSONObject(jsonStr.substring(1));
						}
						// A `code` of 0 means success. A missing `code` throws and lands in the
						// catch below.
						if (jsonObject.getInt("code") == 0) {
							Gson gson = new Gson();
							// Gson reads the `data` string as a JSON array of beans.
							List<CustomerJurisdictionBean> lists = gson.fromJson(
									jsonObject.getString("data"),
									new TypeToken<List<CustomerJurisdictionBean>>() {
									}.getType());
							// A null or empty array is treated like a failure and shows the error
							// layout.
							if (lists != null && lists.size() > 0) {
								setListValue(lists);
							} else {
								mHandler.sendEmptyMessage(1);
							}
						} else {
							mHandler.sendEmptyMessage(1);
							ShowServiceMessage.Show(getActivity(), jsonObject.getString("code"));
						}
					} catch (Exception e) {
						mHandler.sendEmptyMessage(1);
						e.printStackTrace();
					}
				} else {
					mHandler.sendEmptyMessage(1);
					Toast.makeText(getActivity(), getResources().getString(R.string.toast_public_connecterror), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	//提交商务人员或支撑人员的权限设置
	private void setBussinesAndSuportData() {
		ProgressDialogUtils.showProgress("提交中...", false, this);
		HashMap<String, Object> params = new HashMap<>();
		params.put("client_id", client_id);
		params.put("type", type);
		// Sends whatever `beans` holds now. If no server record matched, untouched sections are
		// still sent as 0.
		params.put("client_info", beans.client_info);
		params.put("contacts", beans.contacts);
		params.put("business", beans.business);
		params.put("contract", beans.contract);
		params.put("attachments", beans.attachments);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.CRM_CUSTOMER_SET_CLIENT_AUTHDO;
		HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String jsonStr, AjaxStatus status) {
				ProgressDialogUtils.hideProgress();
				if (status.getCode() == 200 && jsonStr != null) {
					try {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(jsonStr);
						} catch (JSONException ex) {
							jsonObject = new JSONObject(jsonStr.substring(1));
						}
						// On success the screen closes. Only JSONException is caught in this
						// callback.
						if (jsonObject.getInt("code") == 0) {
							Toast.makeText(CustomerJurisdictionActivity.this, "设置成功!", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							ShowServiceMessage.Show(getActivity(), jsonObject.getString("code"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getActivity(), getResources().getString(R.string.toast_public_connecterror), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/** 出错填充数据 **/
	private void setListValueFail(List<CustomerJurisdictionBean> lists) {
		// Rebuilds all five rows at value 2 and ignores `lists`. Row order must match
		// `setListValue` and `setTopSwitchValue`.
		mList.clear();
		for (int i = 0; i < 5; i++) {
			CustomerJurisdictionBean customerJurisdictionBean = new CustomerJurisdictionBean();
			switch (i) {
				case 0:
					customerJurisdictionBean.jurisdiction = 2;
					customerJurisdictionBean.name = "基本信息";
					break;
				case 1:
					customerJurisdictionBean.jurisdiction = 2;
					customerJurisdictionBean.name = "联系人";
					break;
				case 2:
					customerJurisdictionBean.jurisdiction = 2;
					customerJurisdictionBean.name = "商机";
					break;
				case 3:
					customerJurisdictionBean.jurisdiction = 2;
					customerJurisdictionBean.name = "合同";
					break;
				case 4:
					customerJurisdictionBean.jurisdiction = 2;
					customerJurisdictionBean.name = "附件";
					break;
				default:
					break;
			}
			mList.add(customerJurisdictionBean);
		}
		// Message 0 makes the adapter redraw the refilled `mList`.
		mHandler.sendEmptyMessage(0);
	}

	/** 设置数据 **/
	private void setListValue(List<CustomerJurisdictionBean> lists) {
		// Keeps the last record whose `type` matches. For example, with records of types [1, 2]
		// and `type` 2, the second record is kept. With no match, `beans` keeps its previous
		// instance.
		for (CustomerJurisdictionBean beaner : lists) {
			if (beaner.type == type) {
				beans = beaner;
			}
		}
		if (beans == null) {
			mHandler.sendEmptyMessage(1);
		} else {
			mList.clear();
			// Each row copies one section field of `beans`, in the same order as the placeholder
			// rows.
			for (int i = 0; i < 5; i++) {
				CustomerJurisdictionBean customerJurisdictionBean = new CustomerJurisdictionBean();
				switch (i) {
					case 0:
						customerJurisdictionBean.jurisdiction = beans.client_info;
						customerJurisdictionBean.name = "基本信息";
						break;
					case 1:
						customerJurisdictionBean.jurisdiction = beans.contacts;
						customerJurisdictionBean.name = "联系人";
						break;
					case 2:
						customerJurisdictionBean.jurisdiction = beans.business;
						customerJurisdictionBean.name = "商机";
						break;
					case 3:
						customerJurisdictionBean.jurisdiction = beans.contract;
						customerJurisdictionBean.name = "合同";
						break;
					case 4:
						customerJurisdictionBean.jurisdiction = beans.attachments;
						customerJurisdictionBean.name = "附件";
						break;
					default:
						break;
				}
				mList.add(customerJurisdictionBean);
			}
			mHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Built during construction on the main thread, so its messages run there and may touch views.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					erro_view.setVisibility(View.GONE);
					// no adapter exists when the intent carries no client_id
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					break;
				case 1:
					// The error state hides both `erro_view` and the progress view before
					// revealing `erroLayout`.
					erro_view.setVisibility(View.GONE);
					pub_progress.setVisibility(View.GONE);
					erroLayout.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
		}
	};

	/** 设置点击对应的项数据值 **/
	private void setTopSwitchValue(CustomerJurisdictionBean beanes, int position) {
		// A row at 2 becomes 1, and any other value becomes 2. The matching `beans` field gets the
		// same value, so a later submit sends it. For example, tapping row 1 while it is at 2 sets
		// the row and `beans.contacts` to 1, and tapping again returns both to 2.
		switch (position) {
			case 0:
				if (beanes.jurisdiction == 2) {
					beanes.jurisdiction = 1;
					beans.client_info = 1;
				} else {
					beanes.jurisdiction = 2;
					beans.client_info = 2;
				}
				break;
			case 1:
				if (beanes.jurisdiction == 2) {
					beanes.jurisdiction = 1;
					beans.contacts = 1;
				} else {
					beanes.jurisdiction = 2;
					beans.contacts = 2;
				}
				break;
			case 2:
				if (beanes.jurisdiction == 2) {
					beanes.jurisdiction = 1;
					beans.business = 1;
				} else {
					beanes.jurisdiction = 2;
					beans.business = 2;
				}
				break;
			case 3:
				if (beanes.jurisdiction == 2) {
					beanes.jurisdiction = 1;
					beans.contract = 1;
				} else {
					beanes.jurisdiction = 2;
					beans.contract = 2;
				}
				break;
			case 4:
				if (beanes.jurisdiction == 2) {
					beanes.jurisdiction = 1;
					beans.attachments = 1;
				} else {
					beanes.jurisdiction = 2;
					beans.attachments = 2;
				}
				break;
			default:
				break;
		}
		// `mAdapter` is non-null here, because this method is only reached from the item listener
		// installed together with the adapter.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the view fields assigned by the binder.
		ButterKnife.unbind(this);
	}
}
