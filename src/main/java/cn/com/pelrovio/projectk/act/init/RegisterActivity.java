/*
 * Registration screen where the user either creates a company or team, or joins an existing one. A
 * RadioGroup flips isCreate and shows or hides the identification-code field and the notices. On a
 * create, the name is posted to CHECK_COMPANY_CREATE; a "0" reply opens
 * RegisterFillInformatinActivity with that name and an empty company_pass. On a join, the name and
 * code are posted to JUDGE_IS_EXIST_COMPANY; a "0" reply forwards the company_pass the server
 * returns instead. A progress dialog is shown before each request and hidden in every branch of
 * its callback.
 */
package cn.com.pelrovio.projectk.act.init;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 填写创建公司或加入公司时的识别码的activity
 */
public class RegisterActivity extends BaseAboutRegisterActivity implements View.OnClickListener{
	  
	private Button btn_create_or_join;
	private ImageButton ib_back;
	private EditText et_company_name;//公司
	private EditText et_cdkey;//识别码
	private TextView tv_notice1;
	private TextView tv_notice2;
	private View view_line;
	/**
	 * Defaults to true, so the button takes the create path until rb_join is checked.
	 */
	private boolean isCreate=true;
	
	private RadioGroup radioGroup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
		registerListener();
	}
 
	private void registerListener() {
		btn_create_or_join.setOnClickListener(this);
		ib_back.setOnClickListener(this);
		// The listener is a field initialiser, so it already exists when onCreate calls this.
		radioGroup.setOnCheckedChangeListener(onCheckedChangeListener  );
	}

	private void initView() {
		btn_create_or_join = (Button) findViewById(R.id.btn_create_or_join);
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		et_company_name=(EditText)findViewById(R.id.et_company_name);
		et_cdkey=(EditText)findViewById(R.id.et_cdkey);
		view_line=(View)findViewById(R.id.view_line);
		tv_notice1=(TextView)findViewById(R.id.tv_notice1);
		tv_notice2=(TextView)findViewById(R.id.tv_notice2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.btn_create_or_join:
			judgeIsCreate();
			break;
		default:
			break;
		}
	}
	/**
	 * 根据创建公司和加入公司选择的不同做出相应的判断
	 */
	private void judgeIsCreate() {
		// isCreate is the only thing that chooses between the create check here and the join check
		// in isExistThisCompany.
		if (isCreate) {//创建
			        final String companyName = et_company_name.getEditableText().toString();
			        // Only emptiness is rejected, so a name of spaces alone is still sent.
			        if (TextUtils.isEmpty(companyName)) {
			        	Toast.makeText(RegisterActivity.this, "请输入公司或团队名称", Toast.LENGTH_SHORT).show();
					}else {
						//判断公司或团队名是否已经存在
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("company_name", companyName);
						//正在加载...
						ProgressDialogUtils.showProgress(
								getResources().getString(
										com.chad.library.R.string.loading), RegisterActivity.this);
						HttpHelperBean httpHelperBean = new HttpHelperBean();
						httpHelperBean.params = map;
						httpHelperBean.url = HttpAddress.CHECK_COMPANY_CREATE;
						HttpHelpers.xutilsPostRequest(RegisterActivity.this, httpHelperBean, new RequestCallBack<String>() {
 
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									String result = responseInfo.result;
									JSONObject jsonObject = new JSONObject(result);
									String code = jsonObject.getString("code");
									// The next screen is opened only for code "0"; any other code
									// is shown through ShowServiceMessage and the user stays here.
									if ("0".equals(code)) {
										Intent intent = new Intent(
												RegisterActivity.this,
												RegisterFillInformatinActivity.class);
										intent.putExtra("company_name", companyName);
										// An empty string here, whereas the join path forwards the
										// value the server returns.
										intent.putExtra("company_pass", "");
										startActivity(intent);
										ProgressDialogUtils.hideProgress();
									}  else {
										ShowServiceMessage.Show(RegisterActivity.this,
												code);
										ProgressDialogUtils.hideProgress();
									}
									
								} catch (Exception e) {
									// This covers a non-JSON reply or a missing "code".
									Toast.makeText(RegisterActivity.this,
											R.string.toast_servers_busy,
											Toast.LENGTH_SHORT).show();
									ProgressDialogUtils.hideProgress();
								}
							}

							@Override
							public void onFailure(HttpException exception,String msg) {
								ProgressDialogUtils.hideProgress();
								Toast.makeText(RegisterActivity.this,
										R.string.toast_public_connecterror,
										Toast.LENGTH_SHORT).show();
								 
							}
						});  
						
					}
		}else {
			isExistThisCompany();
		}
		
		
	}
 
	/**
	 * 判断是否存在这个公司或团队
	 */
	private void isExistThisCompany() {
		final String companyName = et_company_name.getEditableText().toString();
		// The typed identification code; inside onSuccess a local of the same name holds the reply
		// code instead.
		final String code = et_cdkey.getEditableText().toString();
		
        // The name is checked before the code, so only the first missing field is reported.
        if (TextUtils.isEmpty(companyName)) {
        	Toast.makeText(RegisterActivity.this, "请输入公司或团队名称", Toast.LENGTH_SHORT).show();
		}  else if (TextUtils.isEmpty(code)) {
        	Toast.makeText(RegisterActivity.this, "请输入公司或团队名称识别码", Toast.LENGTH_SHORT).show();
		}else {
			//判断公司或团队名是否已经存在
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("company_name", companyName);
			map.put("code", code);
			//正在加载...
			ProgressDialogUtils.showProgress(
					getResources().getString(
							com.chad.library.R.string.loading), RegisterActivity.this);
			HttpHelperBean httpHelperBean = new HttpHelperBean();
			httpHelperBean.params = map;
			httpHelperBean.url = HttpAddress.JUDGE_IS_EXIST_COMPANY;
				HttpHelpers.xutilsPostRequest(RegisterActivity.this, httpHelperBean, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							JSONObject jsonObject = new JSONObject(result);
							String code = jsonObject.getString("code"); 
							if ("0".equals(code)) {
								// If "data" or its company_pass is missing,
								// getJSONObject/getString throws and the catch shows the busy
								// toast.
								JSONObject jsonObject2 = jsonObject.getJSONObject("data");
								
								Intent intent = new Intent(RegisterActivity.this, RegisterFillInformatinActivity.class);
								intent.putExtra("company_name", companyName);
								intent.putExtra("company_pass", jsonObject2.getString("company_pass"));
								RegisterActivity.this.startActivity(intent);
								ProgressDialogUtils.hideProgress();
							}  else {
								ShowServiceMessage.Show(RegisterActivity.this,
										code);
								ProgressDialogUtils.hideProgress();
							}
							
						} catch (Exception e) {
							ProgressDialogUtils.hideProgress();
							Toast.makeText(RegisterActivity.this,
									R.string.toast_servers_busy,
									Toast.LENGTH_SHORT).show(); 
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogUtils.hideProgress();
						Toast.makeText(RegisterActivity.this,
								R.string.toast_public_connecterror,
								Toast.LENGTH_SHORT).show();
					}
				});  
		}
}
	
	/**
	 * Each selection sets isCreate, the button label and the visibility of the code field, the
	 * divider and both notices together.
	 */
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener=new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.rb_create:
				isCreate=true;
				btn_create_or_join.setText("创建");
				// Create needs only a name, so the code field and its hints are hidden.
				et_cdkey.setVisibility(View.GONE);
				view_line.setVisibility(View.GONE);
				tv_notice1.setVisibility(View.GONE);
				tv_notice2.setVisibility(View.GONE);
				break;
			case R.id.rb_join:
				btn_create_or_join.setText("加入");
				isCreate=false;  
				et_cdkey.setVisibility(View.VISIBLE);
				view_line.setVisibility(View.VISIBLE);
				tv_notice1.setVisibility(View.VISIBLE);
				tv_notice2.setVisibility(View.VISIBLE);
				// The hotline text is set first and may be hidden just below.
				tv_notice2.setText("或拨打热线咨询："+HttpAddress.hotline_phone);
				// When this flag is set, the first notice points to the team admin and the hotline
				// notice is hidden again.
				if(HttpAddress.isYouyiyunxiao){
					tv_notice1.setText("如果没有标识码，请联系您所在公司或团队管理员。");
					tv_notice2.setVisibility(View.GONE);
				}
				
				
				break;

			default:
				break;
			}
		}
	};  
}
