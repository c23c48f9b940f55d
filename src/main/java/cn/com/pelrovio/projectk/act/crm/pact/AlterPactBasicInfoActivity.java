/*
 * Edits one field of a contract and posts the whole contract record back to the server. The int
 * extra "type" picks the field: 0 is the title, 1 is the total amount (typed into the number
 * field, with the text field hidden), and 2 is the customer-side signer a_qianyueren. submitRequst
 * copies every other field from the PactDetailEntity passed in, swaps in the typed text, and POSTs
 * the result to PACT_ADD with the static status of PactListDetailsActivity. On code "0" it
 * finishes with RESULT_OK.
 */
package cn.com.pelrovio.projectk.act.crm.pact;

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

import org.json.JSONObject;

public class AlterPactBasicInfoActivity extends Activity implements View.OnClickListener{

	private ImageButton ib_cancel,ib_submit;
	private TextView tv_title;
	private EditText et_content,et_content_number;
	
	/**
	 * Any value other than 0, 1 or 2 leaves the title unset, and submitRequst then sends only the
	 * token, the three ids and status.
	 */
	private int type=0;
	private PactDetailEntity detailEntity;
	/**
	 * Set in submitRequst before the request is sent, so the success callback returns the same
	 * text that was posted.
	 */
	private String content="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alter_business_basic_info);
		type=getIntent().getIntExtra("type", 0);
		// Read after type and before initView, which uses type to choose the title and the visible
		// input; submitRequst dereferences detailEntity, so the caller must pass it.
		detailEntity=(PactDetailEntity) getIntent().getSerializableExtra("detailEntity");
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
		// Types 0 and 2 leave both fields' visibility as the layout sets it; only type 1 swaps
		// them.
		if (type==0) {
			tv_title.setText("修改合同标题");
		}else if (1==type) {
			et_content_number.setVisibility(View.VISIBLE);
			et_content.setVisibility(View.GONE);
			tv_title.setText("修改合同总金额");
		}else if (2==type) {
			tv_title.setText("修改客户方签约人");
		}
	}
	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.ib_submit:
			submitRequst();
			break;
		case R.id.ib_cancel:
			finish();
			break;

		default:
			break;
		}
	}
	
	private void submitRequst() {
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(this));
		map.put("contract_id", detailEntity.contract_id);
		map.put("business_id", detailEntity.business_id);
		map.put("client_id", detailEntity.client_id);
		// Taken from a static field of PactListDetailsActivity, so it carries whatever value that
		// field holds at submit time.
		map.put("status",String.valueOf(PactListDetailsActivity.status) );
		// Each branch sends the same eleven contract fields and differs only in which one comes
		// from the input; for example, type 1 sends the typed amount as total_money and the stored
		// title unchanged.
		if (type==0) {
			// The text is sent as typed, with no validation, so an empty field posts an empty
			// value.
			content=et_content.getEditableText().toString();
			map.put("title", content);
			map.put("contract_date", detailEntity.contract_date);
			map.put("service_date_start", detailEntity.service_date_start);
			map.put("service_date_end", detailEntity.service_date_end);
			map.put("total_money", detailEntity.total_money);
			map.put("introduction", detailEntity.introduction);
			map.put("crm_contract_type", detailEntity.crm_contract_type);
			map.put("contract_pay_way", detailEntity.contract_pay_way);
			map.put("a_qianyueren", detailEntity.a_qianyueren);
			map.put("b_qianyueren", detailEntity.b_qianyueren);
			map.put("b_jingbanren", detailEntity.b_jingbanren);
		}else if (1==type) {
			content=et_content_number.getEditableText().toString();
			map.put("title", detailEntity.title);
			map.put("contract_date", detailEntity.contract_date);
			map.put("service_date_start", detailEntity.service_date_start);
			map.put("service_date_end", detailEntity.service_date_end);
			map.put("total_money", content);
			map.put("introduction", detailEntity.introduction);
			map.put("crm_contract_type", detailEntity.crm_contract_type);
			map.put("contract_pay_way", detailEntity.contract_pay_way);
			map.put("a_qianyueren", detailEntity.a_qianyueren);
			map.put("b_qianyueren", detailEntity.b_qianyueren);
			map.put("b_jingbanren", detailEntity.b_jingbanren);
		}else if (2==type) {
			content=et_content.getEditableText().toString();
			map.put("title", detailEntity.title);
			map.put("contract_date", detailEntity.contract_date);
			map.put("service_date_start", detailEntity.service_date_start);
			map.put("service_date_end", detailEntity.service_date_end);
			map.put("total_money", detailEntity.total_money);
			map.put("introduction", detailEntity.introduction);
			map.put("crm_contract_type", detailEntity.crm_contract_type);
			map.put("contract_pay_way", detailEntity.contract_pay_way);
			map.put("a_qianyueren", content);
			map.put("b_qianyueren", detailEntity.b_qianyueren);
			map.put("b_jingbanren", detailEntity.b_jingbanren);
		}
		
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.PACT_ADD;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
			// On a network failure the screen stays open and shows the busy-server toast.
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(AlterPactBasicInfoActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				try {
					String result = responseInfo.result;
					// JSONObject.getString throws if the body is not JSON or has no "code" key,
					// and the catch reports that as a busy server.
					String code = new JSONObject(result).getString("code");
					if ("0".equals(code)) {
						Toast.makeText(AlterPactBasicInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
						Intent intent=new Intent();
						Bundle bundle=new Bundle();
						bundle.putString("content", content);
						intent.putExtras(bundle);
						// The new text is returned under "content".
						AlterPactBasicInfoActivity.this.setResult(RESULT_OK,intent);
						finish();
					}else{
						// On a non-"0" code the screen stays open, so the user can edit and submit
						// again.
						ShowServiceMessage.Show(AlterPactBasicInfoActivity.this, code);
					}
				} catch (Exception e) {
					Toast.makeText(AlterPactBasicInfoActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
