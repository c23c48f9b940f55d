/*
 * Edits one field of a business opportunity, chosen by the type extra, and saves it by posting the
 * whole record back. The record arrives as a serialized BasicInfoEntitiy; initView sets the title
 * and, for the amount, swaps in the numeric editor. submitRequst copies every other field from
 * that record, puts the typed text only into the field selected by type, and posts to
 * BUSINESS_OPPORTUNITY_ADD with the existing business_id. On code "0" it returns the new text to
 * the caller with RESULT_OK and finishes.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改商机信息界面
 *
 * 类型：0--修改商机名称，1--修改预计销售金额，2--修改商机描述
 * @类型从上个界面传过来
 * @项目关键信息：项目实体从上个界面传过来
 */
public class AlterBusinessBasicInfoActivity extends Activity implements View.OnClickListener {
	/**
	 * Defaults to 0, the name edit, when the intent has no type; any value other than 0, 1 or 2
	 * leaves the title unset and sends no edited field.
	 */
	private int type =0;
	private BasicInfoEntitiy infoEntitiy;
	
	private ImageButton ib_cancel;
	private ImageButton ib_submit;
	private TextView tv_title;
	
	private EditText et_content;//编辑区域
	private EditText et_content_number;//编辑金额
	
	/**
	 * Holds the text read at submit time so the success callback returns exactly what was sent.
	 */
	private String content = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alter_business_basic_info);
		type = getIntent().getIntExtra("type", 0);
		// The caller must supply this record; submitRequst reads its ids and current values from
		// it.
		infoEntitiy = (BasicInfoEntitiy) getIntent().getSerializableExtra("infoEntitiy");
		initView();
		registerListener();
	}

	private void registerListener() {
		ib_cancel.setOnClickListener(this);
		ib_submit.setOnClickListener(this);	
	}

	private void initView() {
		ib_cancel=(ImageButton) findViewById(R.id.ib_cancel);
		ib_submit=(ImageButton) findViewById(R.id.ib_submit);
		tv_title=(TextView) findViewById(R.id.tv_title);
		et_content=(EditText) findViewById(R.id.et_content);
		et_content_number=(EditText) findViewById(R.id.et_content_number);
		
		if(type==0){//商机名称
			tv_title.setText("修改商机名称");	
		}else if(1==type){
			// The amount uses its own EditText and hides the shared one; submitRequst reads from
			// whichever editor matches type.
			et_content_number.setVisibility(View.VISIBLE);
			et_content.setVisibility(View.GONE);
			tv_title.setText("修改预计销售金额");	
		}else if(2==type){
			tv_title.setText("修改商机描述");
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_submit:
			submitRequst();
			break;
		case R.id.ib_cancel:
			finish();
			break;
		}
		
	}
	
	/**
	 * 点击提交按钮提交数据
	 * 提交成功后由回调主界面来修改
	 */
	@SuppressWarnings({ "deprecation", "unchecked", "unused" })
	private void submitRequst() {
		HashMap<String, String> map = new HashMap<String, String>();
		// business_id, client_id and stage identify the record and are sent for every type.
		map.put("token", Login_util.getInstance().getToken(this));
		map.put("business_id", infoEntitiy.business_id);
		map.put("client_id",infoEntitiy.client_id);
		map.put("stage",infoEntitiy.stage);
		//从上传个界面传过来的商机的信息参数
		if(type==0){//商机名称
			content=et_content.getEditableText().toString();
			map.put("from",infoEntitiy.source);
			map.put("star",infoEntitiy.star);
			map.put("status",infoEntitiy.status);
			map.put("get_time",infoEntitiy.get_time);
			map.put("estimate_done_time",infoEntitiy.estimate_done_time);
			map.put("estimate_money",infoEntitiy.estimate_money);
			map.put("introduction",infoEntitiy.introduction);
			map.put("project_name",content);
		}else if(1==type){//预计销售金额
			content=et_content_number.getEditableText().toString();
			map.put("from",infoEntitiy.source);
			map.put("star",infoEntitiy.star);
			map.put("status",infoEntitiy.status);
			map.put("get_time",infoEntitiy.get_time);
			map.put("estimate_done_time",infoEntitiy.estimate_done_time);
			map.put("estimate_money",content);
			map.put("introduction",infoEntitiy.introduction);
			map.put("project_name",infoEntitiy.project_name);
		}else if(2==type){//商机描述
			content=et_content.getEditableText().toString();
			map.put("from",infoEntitiy.source);
			map.put("star",infoEntitiy.star);
			map.put("status",infoEntitiy.status);
			map.put("get_time",infoEntitiy.get_time);
			map.put("estimate_done_time",infoEntitiy.estimate_done_time);
			map.put("estimate_money",infoEntitiy.estimate_money);
			map.put("introduction",content);
			map.put("project_name",infoEntitiy.project_name);
		}
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.BUSINESS_OPPORTUNITY_ADD;
		HttpHelpers.xutilsPostRequest(this,httpHelperBean, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					// Only code is read; a body that is not JSON or lacks code throws
					// JSONException, which is just logged and leaves the screen open.
					String code = new JSONObject(result).getString("code");
					if("0".equals(code)){
						Toast.makeText(AlterBusinessBasicInfoActivity.this, "修改成功",Toast.LENGTH_SHORT).show();
						//回调主界面，通知修改内容数据
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// The caller reads the new text under "content" and updates its own
						// display, as this screen does not change infoEntitiy.
						bundle.putString("content",content);
						intent.putExtras(bundle);
						AlterBusinessBasicInfoActivity.this.setResult(RESULT_OK, intent);
						finish();
					}else{
						ShowServiceMessage.Show(AlterBusinessBasicInfoActivity.this, code);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// On a network failure the screen stays open with the typed text, so the user can
				// submit again.
				Toast.makeText(AlterBusinessBasicInfoActivity.this, "请检查网络重试", Toast.LENGTH_SHORT).show();
			}
		});
	}

}
