/*
 * Shows the detail of one device application and lets the user act on it with one of two buttons.
 * It builds on the hooks of BaseDeviceDetailActivity. It reads the flow action id from the
 * launching intent as a search parameter and points the detail request at the apply-detail
 * address. Unless the caller hides it, it also appends a two-button bar to the content view. Each
 * button posts the login token and the loaded detail's flow_audit_id to a device endpoint, so
 * detailEntity must be set before either button is tapped.
 */
package cn.com.pelrovio.projectk.act.device;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseResultEntity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

public class DeviceApplyDetailActivity extends BaseDeviceDetailActivity {

	Button leftButton;
	Button rightButton;
	boolean is_hidden_buttom;
	@Override
	public void fillSearchParams() {
		String flow_action_id=getIntent().getStringExtra("flow_action_id");
		// The flag defaults to false when the extra is missing, so the button bar is shown unless
		// the caller asks to hide it; setButtomView reads this field.
		is_hidden_buttom=getIntent().getBooleanExtra("is_hidden_buttom", false);
		params.put("flow_action_id", flow_action_id);
	}

	@Override
	public void setDetailInfoUrl() {
		setDetailInfoUrl(HttpAddress.GET_APPLY_DETAIL);
	}

	@Override
	public void setButtomView() {
		if(!is_hidden_buttom){
		// The view is inflated with a null root, so the layout params of its XML root are not
		// applied. It is then appended as the last child of the content view, which must be a
		// ViewGroup for the cast to succeed.
		View view = getLayoutInflater().inflate(R.layout.approve_detail_buttom_layout_premote, null);
        ((ViewGroup) getContentView()).addView(view);
         // When the bar is hidden, both button fields stay null and no click listener is
         // registered for them.
         leftButton = (Button)view.findViewById(R.id.btn_cancel);
         rightButton = (Button)view.findViewById(R.id.btn_confirm);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
		}
	}

	@Override
	public void setMyListener() {

	}

	@Override
	public void setViews() {
		setTitle("申领设备表");
	}

	@Override
	public void viewOnClick(View v) {
		// btn_confirm maps to premote and btn_cancel maps to reback; clicks from any other id do
		// nothing.
		switch (v.getId()) {
		case R.id.btn_confirm:
			premote();
			break;
		case R.id.btn_cancel:
			reback();
			break;
		}
		
	}

	/**
	 * 撤回
	 */
	private void reback() {
		// Posts to DEVICE_REBACK. A server code of "0" shows a success toast; any other code is
		// passed to ShowServiceMessage, and a transport failure shows a failure toast.
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("token", Login_util.getInstance().getToken(context));
		paramsMap.put("flow_audit_id", detailEntity.getFlow_audit_id());
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = paramsMap;
		httpHelperBean.url = HttpAddress.DEVICE_REBACK;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Both callbacks stop the shared progress dialog before doing anything
						// else, so it cannot stay on screen after the request ends.
						ProgressBar_util.stopProgressDialog();
						BaseResultEntity<?> entity = CostUtil.prase(
								responseInfo.result, BaseResultEntity.class);
						if ("0".equals(entity.getCode())) {
							Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT)
									.show();
						} else {
							ShowServiceMessage.Show(context, entity.getCode());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressBar_util.stopProgressDialog();
						Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT)
								.show();
					}
				});

	}

	/**
	 * Mirrors reback but posts to DEVICE_PREMOTE. After either action succeeds, the screen is
	 * neither reloaded nor closed.
	 */
	private void premote() {
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("token", Login_util.getInstance().getToken(context));
		paramsMap.put("flow_audit_id", detailEntity.getFlow_audit_id());
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params=paramsMap;
		httpHelperBean.url=HttpAddress.DEVICE_PREMOTE;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressBar_util.stopProgressDialog();
				BaseResultEntity<?> entity=CostUtil.prase(responseInfo.result, BaseResultEntity.class);
				if ("0".equals(entity.getCode())) {
					Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
				}
				else{
					ShowServiceMessage.Show(context, entity.getCode());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressBar_util.stopProgressDialog();
				Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
			}
		});

	}

}
