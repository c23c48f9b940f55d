/*
 * Screen that edits one field of a contact and posts the whole contact back to the server.
 * onCreate reads an integer type and a ContactsDetailsEntity from the starting intent. initView
 * uses type to pick the title and which of two input boxes is shown. submitRequst uses the same
 * type to decide which request field takes the typed text, and copies every other field from the
 * entity. On a server code of "0" the typed text goes back to the caller with RESULT_OK and the
 * screen closes; other codes, parse errors and network failures only show a message.
 */
package cn.com.pelrovio.projectk.act.crm.contacts;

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

/**
 * Implements OnClickListener so both title-bar buttons share one onClick that dispatches by view
 * id.
 */
public class AlterContactsBasicInfoActivity extends Activity implements View.OnClickListener {
	private ImageButton ib_cancel, ib_submit;
	/**
	 * et_content takes free text and et_content_number takes number-style fields; for each type
	 * only one is visible, and submitRequst reads from the same box that initView shows.
	 */
	private EditText et_content,et_content_number;
	private TextView tv_title;

	/**
	 * Which field is edited, read once in onCreate and fixed for the life of the screen; initView
	 * and submitRequst must branch on it the same way. A value outside 0 to 12 keeps the layout's
	 * default title and adds no member fields to the request.
	 */
	private int type = 0;
	/**
	 * Holds the text taken from the visible input on submit. It is a field because the
	 * asynchronous onSuccess callback returns it to the caller; it stays empty until the first
	 * submit.
	 */
	private String content = "";
	/**
	 * Snapshot of the contact passed in. submitRequst reads it without a null check, so the
	 * starting intent must carry it under "detailsEntity".
	 */
	private ContactsDetailsEntity detailsEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alter_business_basic_info);
		// A missing extra falls back to 0, which edits the contact's name.
		type = getIntent().getIntExtra("type", 0);
		detailsEntity = (ContactsDetailsEntity) getIntent().getSerializableExtra("detailsEntity");
		// setContentView must run before initView, and initView before registerListener, because
		// the buttons are only found in initView.
		initView();
		registerListener();
	}

	private void registerListener() {
		ib_cancel.setOnClickListener(this);
		ib_submit.setOnClickListener(this);
	}

	private void initView() {
		ib_cancel = (ImageButton) findViewById(R.id.ib_cancel);
		ib_submit = (ImageButton) findViewById(R.id.ib_submit);
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_content = (EditText) findViewById(R.id.et_content);
		et_content_number = (EditText) findViewById(R.id.et_content_number);
		// Types 1, 2, 9, 10 and 11 switch to et_content_number and hide et_content. All other
		// types keep the layout's default visibility and use et_content.
		if (type == 0) {
			tv_title.setText("修改联系人姓名");
		} else if (1 == type) {
			et_content_number.setVisibility(View.VISIBLE);
			et_content.setVisibility(View.GONE);
			tv_title.setText("修改手机号码");
		} else if (2 == type) {
			et_content_number.setVisibility(View.VISIBLE);
			et_content.setVisibility(View.GONE);
			tv_title.setText("修改电话号码");
		} else if (3 == type) {
			tv_title.setText("修改岗位");
		} else if (4 == type) {
			tv_title.setText("修改职位");
		} else if (5 == type) {
			tv_title.setText("修改部门");
		} else if (6 == type) {
			tv_title.setText("修改公司");
		} else if (7 == type) {
			tv_title.setText("修改地址");
		} else if (8 == type) {
			tv_title.setText("修改邮箱");
		} else if (9 == type) {
			et_content_number.setVisibility(View.VISIBLE);
			et_content.setVisibility(View.GONE);
			tv_title.setText("修改传真");
		} else if (10 == type) {
			et_content_number.setVisibility(View.VISIBLE);
			et_content.setVisibility(View.GONE);
			tv_title.setText("修改QQ");
		} else if (11 == type) {
			et_content_number.setVisibility(View.VISIBLE);
			et_content.setVisibility(View.GONE);
			tv_title.setText("修改邮编");
		} else if (12 == type) {
			tv_title.setText("修改描述");
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_submit:
			submitRequst();
			break;
		case R.id.ib_cancel:
			// Cancel closes without setting a result, so the caller receives RESULT_CANCELED.
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the form for the contacts edit endpoint, and the request always carries the full
	 * contact. The fields before the branch are copied unchanged for every type. Each branch
	 * copies the remaining fields from detailsEntity and puts the typed text in the one field that
	 * type edits. For example, type 10 with "12345" typed in sends qq=12345 and every other value
	 * from the entity; on success it returns "12345" to the caller.
	 */
	private void submitRequst() {
		HashMap<String, String> map = new HashMap<String, String>();
		// The session token from the login helper authenticates the request.
		map.put("token", Login_util.getInstance().getToken(this));
		map.put("friendly", detailsEntity.friendly);
		map.put("influence", detailsEntity.influence);
		map.put("sex", detailsEntity.sex);
		map.put("purchase", detailsEntity.purchase);
		map.put("salescrm_contacts_id", detailsEntity.salescrm_contacts_id);
		// The server's birthday parameter is filled from birthday_date, not from the birthday
		// field.
		map.put("birthday", detailsEntity.birthday_date);
		map.put("posts", detailsEntity.posts);

		// Type 0 reads et_content and sends the text as member_name.
		if (type == 0) {
			content = et_content.getEditableText().toString();
			map.put("member_name", content);
			map.put("member_num", detailsEntity.member_num);
			map.put("company_name", detailsEntity.company_name);
			map.put("company_address", detailsEntity.company_address);
			map.put("phone", detailsEntity.phone);
			map.put("position_name", detailsEntity.position_name);
			map.put("department_name", detailsEntity.department_name);
			map.put("info", detailsEntity.info);
			map.put("mobile", detailsEntity.mobile);
			map.put("email", detailsEntity.email);
			map.put("address", detailsEntity.address);
			map.put("fax", detailsEntity.fax);
			map.put("qq", detailsEntity.qq);
			map.put("zip", detailsEntity.zip);
			map.put("info", detailsEntity.info);
		} else if (1 == type) {
			content = et_content_number.getEditableText().toString();
			map.put("member_name", detailsEntity.member_name);
			map.put("member_num", detailsEntity.member_num);
			map.put("company_name", detailsEntity.company_name);
			map.put("company_address", detailsEntity.company_address);
			map.put("phone", detailsEntity.phone);
			map.put("position_name", detailsEntity.position_name);
			map.put("department_name", detailsEntity.department_name);
			map.put("info", detailsEntity.info);
			map.put("mobile", content);
			map.put("email", detailsEntity.email);
			map.put("address", detailsEntity.address);
			map.put("fax", detailsEntity.fax);
			map.put("qq", detailsEntity.qq);
			map.put("zip", detailsEntity.zip);
			map.put("info", detailsEntity.info);
		} else if (2 == type) {
			content = et_content_number.getEditableText().toString();
			map.put("member_name", detailsEntity.member_name);
			map.put("member_num", detailsEntity.member_num);
			map.put("company_name", detailsEntity.company_name);
			map.put("company_address", detailsEntity.company_address);
			map.put("phone", content);
			map.put("position_name", detailsEntity.position_name);
			map.put("department_name", detailsEntity.department_name);
			map.put("info", detailsEntity.info);
			map.put("mobile", detailsEntity.mobile);
			map.put("email", detailsEntity.email);
			map.put("address", detailsEntity.address);
			map.put("fax", detailsEntity.fax);
			map.put("qq", detailsEntity.qq);
			map.put("zip", detailsEntity.zip);
			map.put("info", detailsEntity.info);
		} else if (3 == type) {
			content = et_content.getEditableText().toString();
			map.put("member_name", detailsEntity.member_name);
			map.put("member_num", detailsEntity.member_num);
			map.put("company_name", detailsEntity.company_name);
			map.put("company_address", detailsEntity.company_address);
			map.put("phone", detailsEntity.phone);
			map.put("position_name", detailsEntity.position_name);
			map.put("department_name", detailsEntity.department_name);
			map.put("info", detailsEntity.info);
			map.put("mobile", detailsEntity.mobile);
			map.put("email", detailsEntity.email);
			map.put("address", detailsEntity.address);
			map.put("fax", detailsEntity.fax);
			map.put("qq", detailsEntity.qq);
			map.put("zip", detailsEntity.zip);
			map.put("info", detailsEntity.info);
		} else if (4 == type) {
			// Types 4 to 8 read et_content and replace, in order, position_name, department_name,
			// company_name, address and email.
			content = et_content.getEditableText().toString();
			map.put("member_name", detailsEntity.member_name);
			map.put("member_num", detailsEntity.member_num);
			map.put("company_name", detailsEntity.company_name);
			map.put("company_address", detailsEntity.company_address);
			map.put("phone", detailsEntity.phone);
			map.put("position_name", content);
			map.put("department_name", detailsEntity.department_name);
			map.put("info", detailsEntity.info);
			map.put("mobile", detailsEntity.mobile);
			map.put("email", detailsEntity.email);
			map.put("address", detailsEntity.address);
			map.put("fax", detailsEntity.fax);
			map.put("qq", detailsEntity.qq);
			map.put("zip", detailsEntity.zip);
			map.put("info", detailsEntity.info);
		} else if (5 == type) {
			content = et_content.getEditableText().toString();
			map.put("member_name", detailsEntity.member_name);
			map.put("member_num", detailsEntity.member_num);
			map.put("company_name", detailsEntity.company_name);
			map.put("company_address", detailsEntity.company_address);
			map.put("phone", detailsEntity.phone);
			map.put("position_name", detailsEntity.position_name);
			map.put("department_name", content);
			map.put("info", detailsEntity.info);
			map.put("mobile", detailsEntity.mobile);
			map.put("email", detailsEntity.email);
			map.put("address", detailsEntity.address);
			map.put("fax", detailsEntity.fax);
			map.put("qq", detailsEntity.qq);
			map.put("zip", detailsEntity.zip);
			map.put("info", detailsEntity.info);
		} else if (6 == type) {
			content = et_content.getEditableText().toString();
			map.put("member_name", detailsEntity.member_name);
			map.put("member_num", detailsEntity.member_num);
			map.put("company_name", content);
			map.put("company_address", detailsEntity.company_address);
			map.put("address", detailsEntity.address);
			map.put("phone", detailsEntity.phone);
			map.put("position_name", detailsEntity.position_name);
			map.put("department_name", detailsEntity.department_name);
			map.put("info", detailsEntity.info);
			map.put("mobile", detailsEntity.mobile);
			map.put("email", detailsEntity.email);
			map.put("fax", detailsEntity.fax);
			map.put("qq", detailsEntity.qq);
			map.put("zip", detailsEntity.zip);
			map.put("info", detailsEntity.info);
		} else if (7 == type) {
			content = et_content.getEditableText().toString();
			map.put("member_name", detailsEntity.member_name);
			map.put("member_num", detailsEntity.member_num);
			map.put("company_name", detailsEntity.company_name);
			map.put("company_address", detailsEntity.company_address);
			map.put("address", content);
			map.put("phone", detailsEntity.phone);
			map.put("position_name", detailsEntity.position_name);
			map.put("department_name", detailsEntity.department_name);
			map.put("info", detailsEntity.info);
			map.put("mobile", detailsEntity.mobile);
			map.put("email", detailsEntity.email);
			map.put("fax", detailsEntity.fax);
			map.put("qq", detailsEntity.qq);
			map.put("zip", detailsEntity.zip);
			map.put("info", detailsEntity.info);
		} else if (8 == type) {
			content = et_content.getEditableText().toString();
			map.put("member_name", detailsEntity.member_name);
			map.put("member_num", detailsEntity.member_num);
			map.put("company_name", detailsEntity.company_name);
			map.put("company_address", detailsEntity.company_address);
			map.put("address", detailsEntity.address);
			map.put("phone", detailsEntity.phone);
			map.put("position_name", detailsEntity.position_name);
			map.put("department_name", detailsEntity.department_name);
			map.put("info", detailsEntity.info);
			map.put("mobile", detailsEntity.mobile);
			map.put("email", content);
			map.put("fax", detailsEntity.fax);
			map.put("qq", detailsEntity.qq);
			map.put("zip", detailsEntity.zip);
			map.put("info", detailsEntity.info);
		} else if (9 == type) {
			// Types 9 to 11 read et_content_number and replace fax, qq and zip.
			content = et_content_number.getEditableText().toString();
			map.put("member_name", detailsEntity.member_name);
			map.put("member_num", detailsEntity.member_num);
			map.put("company_name", detailsEntity.company_name);
			map.put("company_address", detailsEntity.company_address);
			map.put("address", detailsEntity.address);
			map.put("phone", detailsEntity.phone);
			map.put("position_name", detailsEntity.position_name);
			map.put("department_name", detailsEntity.department_name);
			map.put("info", detailsEntity.info);
			map.put("mobile", detailsEntity.mobile);
			map.put("email", detailsEntity.email);
			map.put("fax", content);
			map.put("qq", detailsEntity.qq);
			map.put("zip", detailsEntity.zip);
			map.put("info", detailsEntity.info);
		} else if (10 == type) {
			content = et_content_number.getEditableText().toString();
			map.put("member_name", detailsEntity.member_name);
			map.put("member_num", detailsEntity.member_num);
			map.put("company_name", detailsEntity.company_name);
			map.put("company_address", detailsEntity.company_address);
			map.put("address", detailsEntity.address);
			map.put("phone", detailsEntity.phone);
			map.put("position_name", detailsEntity.position_name);
			map.put("department_name", detailsEntity.department_name);
			map.put("info", detailsEntity.info);
			map.put("mobile", detailsEntity.mobile);
			map.put("email", detailsEntity.email);
			map.put("fax", detailsEntity.fax);
			map.put("qq", content);
			map.put("zip", detailsEntity.zip);
			map.put("info", detailsEntity.info);
		} else if (11 == type) {
			content = et_content_number.getEditableText().toString();
			map.put("member_name", detailsEntity.member_name);
			map.put("member_num", detailsEntity.member_num);
			map.put("company_name", detailsEntity.company_name);
			map.put("company_address", detailsEntity.company_address);
			map.put("address", detailsEntity.address);
			map.put("phone", detailsEntity.phone);
			map.put("position_name", detailsEntity.position_name);
			map.put("department_name", detailsEntity.department_name);
			map.put("info", detailsEntity.info);
			map.put("mobile", detailsEntity.mobile);
			map.put("email", detailsEntity.email);
			map.put("fax", detailsEntity.fax);
			map.put("qq", detailsEntity.qq);
			map.put("zip", content);
			map.put("info", detailsEntity.info);
		} else if (12 == type) {
			// Type 12 sends the text as info. The earlier put of info from the entity is
			// overwritten because the later put on the same HashMap key wins.
			content = et_content.getEditableText().toString();
			map.put("member_name", detailsEntity.member_name);
			map.put("member_num", detailsEntity.member_num);
			map.put("company_name", detailsEntity.company_name);
			map.put("company_address", detailsEntity.company_address);
			map.put("address", detailsEntity.address);
			map.put("phone", detailsEntity.phone);
			map.put("position_name", detailsEntity.position_name);
			map.put("department_name", detailsEntity.department_name);
			map.put("info", detailsEntity.info);
			map.put("mobile", detailsEntity.mobile);
			map.put("email", detailsEntity.email);
			map.put("fax", detailsEntity.fax);
			map.put("qq", detailsEntity.qq);
			map.put("zip", detailsEntity.zip);
			map.put("info", content);
		}
		// The helper bean bundles the form with the endpoint address, and
		// HttpHelpers.xutilsPostRequest reports back through the xUtils callback below.
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.CRM_CONTACTS_EDIT;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The body must be a JSON object with a string "code"; anything else throws and
				// falls through to the catch.
				try {
					String result = responseInfo.result;
					JSONObject job = new JSONObject(result);
					String code = job.getString("code");
					// Success is the string "0", compared as text rather than as a number.
					if ("0".equals(code)) {
						Toast.makeText(AlterContactsBasicInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// Returns the new value under "content" so the caller can update its
						// display. The result is set before finish so that it reaches the caller.
						bundle.putString("content", content);
						intent.putExtras(bundle);
						AlterContactsBasicInfoActivity.this.setResult(RESULT_OK, intent);
						finish();
					} else {
						// Any other code goes to ShowServiceMessage.Show with this activity. The
						// screen stays open and no result is set.
						ShowServiceMessage.Show(AlterContactsBasicInfoActivity.this, code);
					}

				} catch (Exception e) {
					// Malformed JSON or a missing code shows the same servers-busy toast as a
					// network failure.
					Toast.makeText(AlterContactsBasicInfoActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();

				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On a network or HTTP failure only a toast appears; the screen stays open with
				// the typed text kept, so the user can submit again.
				Toast.makeText(AlterContactsBasicInfoActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
			}
		});
	}

}
