/*
 * Shows one device's details from an entity passed in the launching Intent, and offers return,
 * change and scrap actions that each open DeviceChangeActivity. setupViews reads the entity and
 * either fills the views through showInfoView or shows the empty placeholder. getNetValue can
 * refresh the same entity from the server and redraw it. The deviceEntity field is shared:
 * showInfoView renders it, startNewActivity forwards it, and a successful result from
 * DeviceChangeActivity hides the action buttons.
 */
package cn.com.pelrovio.projectk.act.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.device.entity.DeviceEntity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.BaseActivity;
import cn.com.pelrovio.projectk.base.CallBack;
import cn.com.pelrovio.projectk.base.VolleyError;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.DateTools;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.xinnetapp.projectk.act.R;

import java.util.HashMap;

import org.json.JSONObject;

public class DeviceDetailActivity extends BaseActivity{

	@Bind(R.id.iv_device)
	ImageView iv_device ;

	@Bind(R.id.tv_device_number)
	TextView tv_device_number;

	@Bind(R.id.tv_device_pinpai)
	TextView tv_device_pinpai;

	@Bind(R.id.tv_device_type)
	TextView tv_device_type;

	@Bind(R.id.tv_device_use_time)
	TextView tv_device_use_time;

	@Bind(R.id.tv_device_get_time)
	TextView tv_device_get_time;

	@Bind(R.id.btn_change)
	Button btn_change;

	@Bind(R.id.btn_reback)
	Button btn_reback;

	@Bind(R.id.btn_scrap)
	Button btn_scrap;

	@Bind(R.id.buttonLayout)
	LinearLayout buttonLayout;
	
	@Bind(R.id.error_view)
	LinearLayout error_view;
	
	@Bind(R.id.fauseload_img)
	ImageView fauseload_img;
	
	@Bind(R.id.fauseload_txt)
	TextView fauseload_txt;
	
	DeviceEntity deviceEntity;

	/**
	 * Request code matched in onActivityResult, so only results from the DeviceChangeActivity
	 * started here hide the buttons.
	 */
	private final int REQUSETCODE = 12;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_detail_layout);
	}

	@Override
	public void setupViews() {
		setTitleContent(R.drawable.ic_back, 0, "设备详情", false);
		btn_change.setOnClickListener(this);
		btn_reback.setOnClickListener(this);
		btn_scrap.setOnClickListener(this);

		// Without this extra nothing is rendered, and the error_view placeholder with its icon and
		// empty-content text is shown instead.
		deviceEntity = (DeviceEntity) getIntent().getSerializableExtra("DeviceEntity");
		if (deviceEntity != null){
			error_view.setVisibility(View.GONE);
			showInfoView(deviceEntity);
		}else{
			error_view.setVisibility(View.VISIBLE);
			fauseload_img.setImageResource(R.drawable.pub_fauseload_icon);
			fauseload_txt.setText("暂无内容");
			
		}

	}

	/**
	 * Posts the login token and the entity's goods_id to the detail endpoint. On success it parses
	 * data.good_info into a new DeviceEntity, replaces the field and redraws. A parse failure is
	 * only printed, so the previous entity and views stay as they were.
	 */
	private void getNetValue(DeviceEntity entity){
		showProgressDialog();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(mContext));
		params.put("goods_id", entity.getGoods_id());
		getData(new CallBack<JSONObject>() {

			@Override
			public void onComplete(boolean isSuccess, JSONObject jsonObject) {
				if (isSuccess){
					try{
						deviceEntity = CostUtil.prase(jsonObject.getJSONObject("data").getString("good_info"),DeviceEntity.class);
						if (deviceEntity != null)
							showInfoView(deviceEntity);
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(VolleyError error) {

			}
		}, HttpAddress.DEVICES_GET_GOODS_DETAIL, params);

	}
	private void showInfoView(DeviceEntity entity){
		// An empty file_url loads no image. A value starting with "http:" is used as is, and
		// anything else is prefixed with GL_ADDRESS.
		if (!TextUtils.isEmpty(entity.getFile_url())){
			if (entity.getFile_url().startsWith("http:")){
				BaseApplication.getImageLoader().displayImage(entity.getFile_url(), iv_device);
			}else{
				BaseApplication.getImageLoader().displayImage(HttpAddress.GL_ADDRESS + entity.getFile_url(), iv_device);
			}
		}
		tv_device_number.setText(entity.getAssets_number());
		tv_device_pinpai.setText(entity.getBrand());
		// With type "A" and subtype "B" this shows "A-B", while an empty subtype shows just "A".
		tv_device_type.setText(TextUtils.isEmpty(entity.getSubtype()) ? entity.getType() : entity.getType() + "-" + entity.getSubtype());
		// is_long "0" shows the long-term label and "1" the temporary-borrow label. Any other
		// value leaves the text as it was.
		if ("0".equals(entity.getIs_long())){
			tv_device_use_time.setText("长期使用");
		}else if ("1".equals(entity.getIs_long())){
			tv_device_use_time.setText("暂时借用");
		}
		// last use time is in seconds
		tv_device_get_time.setText(DateTools.getFormatTime(entity.getLast_use_time() * 1000L,"yyyy-MM-dd"));
		if (entity.getStatus().equals("3")){
			buttonLayout.setVisibility(View.VISIBLE);
		}else{
			buttonLayout.setVisibility(View.GONE);
		}
		// This switch runs after the status check and sets visibility again, so in_flow alone
		// decides the final state: 0 shows the buttons and any other value hides them.
		switch (entity.getIn_flow()){
			case 0:
				buttonLayout.setVisibility(View.VISIBLE);
				break;
			default:
				buttonLayout.setVisibility(View.GONE);
				break;
		}


	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each action button opens DeviceChangeActivity with its own code: reback 0, change 1,
		// scrap 2. The back area finishes the screen.
		switch (v.getId()){
			case R.id.btn_reback:
				startNewActivity(0);
				break;
			case R.id.btn_change:
				startNewActivity(1);
				break;
			case R.id.btn_scrap:
				startNewActivity(2);
				break;
			case R.id.leftlayout:
				finish();
				break;
			default:
				break;
		}

	}
	private void startNewActivity(int action){
		Intent intent = new Intent();
		intent.setClass(mContext, DeviceChangeActivity.class);
		intent.putExtra("info",deviceEntity);
		intent.putExtra("action",action);
		startActivityForResult(intent,REQUSETCODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hiding the buttons after a completed action means the same device cannot be acted on
		// again from this screen.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUSETCODE){
			buttonLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Stretches the image to screen width with wrap-content height, capping the height at 16:9. On
	 * a 1080 px screen the max height is 1080*9/16 = 607 px after integer division.
	 */
	private void autoFillImageView(){
		int sceenWidth = DisplayUtil.getScreenWidth(this);
		ViewGroup.LayoutParams lp = iv_device.getLayoutParams();
		lp.width = sceenWidth;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		iv_device.setLayoutParams(lp);
		iv_device.setMaxWidth(sceenWidth);
		iv_device.setMaxHeight(sceenWidth * 9 / 16);
	}
}
