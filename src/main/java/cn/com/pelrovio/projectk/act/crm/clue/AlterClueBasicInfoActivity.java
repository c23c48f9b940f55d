/*
 * Lets the user edit one contact field of a clue record and saves the whole record to the server.
 * The integer "type" extra picks the field, and the serialized "detailEntities" extra supplies the
 * current values. initView fills the title and one edit box from those values, and onClick routes
 * the two buttons. submitRequst sends every contact field, taking the edited one from the view and
 * the rest unchanged from detailEntities. On a "0" response code it returns the typed text to the
 * caller through the shared content field.
 */
package cn.com.pelrovio.projectk.act.crm.clue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 修改线索基本资料
 * 
 */
public class AlterClueBasicInfoActivity extends Activity implements
		View.OnClickListener {
	private TextView tv_title;
	private EditText et_content;
	private EditText et_content_number;
	private ImageButton ib_cancel, ib_submit;
	/**
	 * Field selector: 0 and 2 both edit contacts_name under different titles, 1 company, 3 phone,
	 * 4 email, 5 QQ, 6 address, 7 info, 8 department, 9 post; any other value leaves the layout
	 * defaults and sends no contact fields.
	 */
	private int type = 0;
	/**
	 * Both initView and submitRequst dereference this record without a null check, so the caller
	 * must always pass it under "detailEntities".
	 */
	private ClueDetailsEntity detailEntities;
	/**
	 * Set in submitRequst and read later by the success callback, which returns it to the caller;
	 * it stays "" if type matches no branch.
	 */
	private String content = "";

	/**
	 * type and detailEntities must be read before initView, which branches on both, and
	 * registerListener must follow initView because the buttons are assigned there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alter_business_basic_info);
		type = getIntent().getIntExtra("type", 0);
		detailEntities = (ClueDetailsEntity) getIntent().getSerializableExtra(
				"detailEntities");
		initView();
		registerListener();
	}

	/**
	 * Both buttons share this activity as listener; onClick tells them apart by view id.
	 */
	private void registerListener() {
		ib_cancel.setOnClickListener(this);
		ib_submit.setOnClickListener(this);
	}

	/**
	 * Looks up every view, then shows the title and current value for the selected field.
	 */
	private void initView() {
		ib_cancel = (ImageButton) findViewById(R.id.ib_cancel);
		ib_submit = (ImageButton) findViewById(R.id.ib_submit);
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_content = (EditText) findViewById(R.id.et_content);
		et_content_number = (EditText) findViewById(R.id.et_content_number);

		// Each field is passed to setText as is, so a null field shows as empty text. Types
		// 3 and 5 use et_content_number, and submitRequst must read from the same view.
		if (type == 0) {
			tv_title.setText("姓名");
			et_content.setText(detailEntities.contacts_name);
		} else if (1 == type) {
			tv_title.setText("公司");
			et_content.setText(detailEntities.contacts_company_name);
		} else if (2 == type) {
			tv_title.setText("修改联系人姓名");
			et_content.setText(detailEntities.contacts_name);
		} else if (3 == type) {
			et_content.setVisibility(View.GONE);
			et_content_number.setVisibility(View.VISIBLE);
			tv_title.setText("电话");
			et_content_number.setText(detailEntities.contacts_phone);
		} else if (4 == type) {
			tv_title.setText("邮件");
			et_content.setText(detailEntities.contacts_email);
		} else if (5 == type) {
			et_content.setVisibility(View.GONE);
			et_content_number.setVisibility(View.VISIBLE);
			tv_title.setText("QQ");
			et_content_number.setText(detailEntities.contacts_qq);
		} else if (6 == type) {
			tv_title.setText("地址");
			et_content.setText(detailEntities.contacts_address);
		} else if (7 == type) {
			tv_title.setText("线索详情");
			et_content.setText(detailEntities.info);
		} else if (8 == type) {
			tv_title.setText("部门");
			et_content.setText(detailEntities.contacts_department);
		} else if (9 == type) {
			tv_title.setText("职务");
			et_content.setText(detailEntities.contacts_post);
		}
	}

	/**
	 * Submit sends the request and leaves the screen open until the response arrives; cancel
	 * closes the keyboard and finishes without setting a result.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_submit:
			submitRequst();
			break;
		case R.id.ib_cancel:
			InputMethodUtils.closeInputMethod(this);
			// finish is posted 300 ms later on a Handler rather than called at once, so the
			// keyboard closes while the activity is still shown.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					finish();
				}

			}, 300L);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the request from the current record plus the one edited value; the same map goes out
	 * whatever the type.
	 */
	private void submitRequst() {
		InputMethodUtils.closeInputMethod(this);
		final HashMap<String, String> map = new HashMap<String, String>();
		// These five keys go out for every type; note that the key clue_source carries the
		// record's source field.
		map.put("leader", "" + detailEntities.leader);
		map.put("clue_id", detailEntities.clue_id);
		map.put("market_activity_id", detailEntities.market_activity_id);
		map.put("clue_source", detailEntities.source);
		// status comes from the static ClueDetailsActivity.status, not from detailEntities.status,
		// so that field must be set before this screen submits.
		map.put("status", String.valueOf(ClueDetailsActivity.status));

		// Each branch puts the same nine contact keys, and only one takes the typed text. Example:
		// type 4 sends contacts_email as typed and the other eight from detailEntities, so no
		// field is blanked.
		if (type == 0) {
			content = et_content.getEditableText().toString();
			map.put("contacts_name", content);
			map.put("contacts_company_name",
					detailEntities.contacts_company_name);
			map.put("contacts_phone", detailEntities.contacts_phone);
			map.put("contacts_email", detailEntities.contacts_email);
			map.put("contacts_qq", detailEntities.contacts_qq);
			map.put("contacts_address", detailEntities.contacts_address);
			map.put("info", detailEntities.info);
			map.put("contacts_department", detailEntities.contacts_department);
			map.put("contacts_post", detailEntities.contacts_post);

		} else if (1 == type) {
			content = et_content.getEditableText().toString();
			map.put("contacts_company_name", content);

			map.put("contacts_name", detailEntities.contacts_name);
			map.put("contacts_phone", detailEntities.contacts_phone);
			map.put("contacts_email", detailEntities.contacts_email);
			map.put("contacts_qq", detailEntities.contacts_qq);
			map.put("contacts_address", detailEntities.contacts_address);
			map.put("info", detailEntities.info);
			map.put("contacts_department", detailEntities.contacts_department);
			map.put("contacts_post", detailEntities.contacts_post);
		} else if (2 == type) {
			content = et_content.getEditableText().toString();
			map.put("contacts_company_name",
					detailEntities.contacts_company_name);

			map.put("contacts_name", content);
			map.put("contacts_phone", detailEntities.contacts_phone);
			map.put("contacts_email", detailEntities.contacts_email);
			map.put("contacts_qq", detailEntities.contacts_qq);
			map.put("contacts_address", detailEntities.contacts_address);
			map.put("info", detailEntities.info);
			map.put("contacts_department", detailEntities.contacts_department);
			map.put("contacts_post", detailEntities.contacts_post);
		} else if (3 == type) {
			// Phone and QQ are read from et_content_number, the view initView made visible for
			// types 3 and 5.
			content = et_content_number.getEditableText().toString();
			map.put("contacts_company_name",
					detailEntities.contacts_company_name);

			map.put("contacts_name", detailEntities.contacts_name);
			map.put("contacts_phone", content);
			map.put("contacts_email", detailEntities.contacts_email);
			map.put("contacts_qq", detailEntities.contacts_qq);
			map.put("contacts_address", detailEntities.contacts_address);
			map.put("info", detailEntities.info);
			map.put("contacts_department", detailEntities.contacts_department);
			map.put("contacts_post", detailEntities.contacts_post);
		} else if (4 == type) {
			content = et_content.getEditableText().toString();
			map.put("contacts_company_name",
					detailEntities.contacts_company_name);

			map.put("contacts_name", detailEntities.contacts_name);
			map.put("contacts_phone", detailEntities.contacts_phone);
			map.put("contacts_email", content);
			map.put("contacts_qq", detailEntities.contacts_qq);
			map.put("contacts_address", detailEntities.contacts_address);
			map.put("info", detailEntities.info);
			map.put("contacts_department", detailEntities.contacts_department);
			map.put("contacts_post", detailEntities.contacts_post);
		} else if (5 == type) {
			content = et_content_number.getEditableText().toString();
			map.put("contacts_company_name",
					detailEntities.contacts_company_name);

			map.put("contacts_name", detailEntities.contacts_name);
			map.put("contacts_phone", detailEntities.contacts_phone);
			map.put("contacts_email", detailEntities.contacts_email);
			map.put("contacts_qq", content);
			map.put("contacts_address", detailEntities.contacts_address);
			map.put("info", detailEntities.info);
			map.put("contacts_department", detailEntities.contacts_department);
			map.put("contacts_post", detailEntities.contacts_post);
		} else if (6 == type) {
			content = et_content.getEditableText().toString();
			map.put("contacts_company_name",
					detailEntities.contacts_company_name);

			map.put("contacts_name", detailEntities.contacts_name);
			map.put("contacts_phone", detailEntities.contacts_phone);
			map.put("contacts_email", detailEntities.contacts_email);
			map.put("contacts_qq", detailEntities.contacts_qq);
			map.put("contacts_address", content);
			map.put("info", detailEntities.info);
			map.put("contacts_department", detailEntities.contacts_department);
			map.put("contacts_post", detailEntities.contacts_post);
		} else if (7 == type) {
			content = et_content.getEditableText().toString();
			map.put("contacts_company_name",
					detailEntities.contacts_company_name);

			map.put("contacts_name", detailEntities.contacts_name);
			map.put("contacts_phone", detailEntities.contacts_phone);
			map.put("contacts_email", detailEntities.contacts_email);
			map.put("contacts_qq", detailEntities.contacts_qq);
			map.put("contacts_address", detailEntities.contacts_address);
			map.put("info", content);
			map.put("contacts_department", detailEntities.contacts_department);
			map.put("contacts_post", detailEntities.contacts_post);
		} else if (8 == type) {
			content = et_content.getEditableText().toString();
			map.put("contacts_company_name",
					detailEntities.contacts_company_name);

			map.put("contacts_name", detailEntities.contacts_name);
			map.put("contacts_phone", detailEntities.contacts_phone);
			map.put("contacts_email", detailEntities.contacts_email);
			map.put("contacts_qq", detailEntities.contacts_qq);
			map.put("contacts_address", detailEntities.contacts_address);
			// In branches 8 and 9, info is put last; key order has no effect on a HashMap.
			map.put("contacts_department", content);
			map.put("contacts_post", detailEntities.contacts_post);
			map.put("info", detailEntities.info);
		} else if (9 == type) {
			content = et_content.getEditableText().toString();
			map.put("contacts_company_name",
					detailEntities.contacts_company_name);

			map.put("contacts_name", detailEntities.contacts_name);
			map.put("contacts_phone", detailEntities.contacts_phone);
			map.put("contacts_email", detailEntities.contacts_email);
			map.put("contacts_qq", detailEntities.contacts_qq);
			map.put("contacts_address", detailEntities.contacts_address);
			map.put("contacts_department", detailEntities.contacts_department);
			map.put("contacts_post", content);
			map.put("info", detailEntities.info);
		}

		// The POST goes to HttpAddress.CLUE_LIST_DELETE_EDIT with the map above as its parameters.
		HttpHelperBean<HashMap<String, String>> httpHelperBean = new HttpHelperBean<HashMap<String, String>>();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.CLUE_LIST_DELETE_EDIT;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							// The body must be JSON with a "code" key; a non-JSON body or missing
							// key throws JSONException, which the catch below turns into the busy
							// toast.
							String code = new JSONObject(result)
									.getString("code");
							// Code "0" is success: the typed text goes back under "content" with
							// RESULT_OK. Any other code is passed to ShowServiceMessage.Show and
							// the screen stays open.
							if ("0".equals(code)) {
								Toast.makeText(AlterClueBasicInfoActivity.this,
										"修改成功", Toast.LENGTH_SHORT).show();
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("content", content);
								intent.putExtras(bundle);
								setResult(RESULT_OK, intent);
								finish();
							} else {
								ShowServiceMessage.Show(
										AlterClueBasicInfoActivity.this, code);
							}

						} catch (Exception e) {
							Toast.makeText(AlterClueBasicInfoActivity.this,
									R.string.toast_servers_busy,
									Toast.LENGTH_SHORT).show();
						}
					}

					// On a transport or HTTP failure the screen stays open with the edit intact,
					// so the user can submit again.
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(AlterClueBasicInfoActivity.this,
								R.string.toast_servers_busy,
								Toast.LENGTH_SHORT).show();
					}
				});
	}
}
