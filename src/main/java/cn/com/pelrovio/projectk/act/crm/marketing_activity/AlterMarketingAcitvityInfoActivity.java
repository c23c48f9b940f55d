/*
 * Lets the user edit one field of a marketing activity and save it to the server. onCreate reads
 * the field selector type and the activity snapshot detailEntity from the launching Intent, and
 * initView uses type to set the title and pick which input box is visible. On submit, submitRequst
 * builds a request that carries every activity field, copying all of them from detailEntity except
 * the one chosen by type, which comes from the visible box. When the server replies with code "0",
 * the entered text goes back to the caller with RESULT_OK and the screen closes.
 */
package cn.com.pelrovio.projectk.act.crm.marketing_activity;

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
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 修改市场活动基本信息界面
 */
public class AlterMarketingAcitvityInfoActivity extends Activity implements
		View.OnClickListener
{
	/**
	 * Both buttons are wired to this activity's onClick, which tells them apart by view id.
	 */
	private ImageButton ib_cancel, ib_submit;
	private TextView tv_title;
	/**
	 * et_content_number replaces et_content for types 2 to 5, the cost and income fields; every
	 * other type edits through et_content.
	 */
	private EditText et_content, et_content_number;
	/**
	 * type:0:--市场活动主题 1:-- 活动地点 2:-- 预计成本 3:-- 预计收入 4:--实际成本 5:-- 实际收入 6:--活动描述
	 * 7：--活动计划 8：--活动总结
	 */
	private int type = 0;
	/**
	 * Holds the activity's current values, which the request sends back unchanged for every field
	 * not being edited; it must be present in the Intent because submitRequst reads it without a
	 * check.
	 */
	private ActivityDetailEntity detailEntity;
	/**
	 * Keeps the submitted text so the success callback, which runs after the request returns, can
	 * hand it back to the caller. It stays "" if type matches no branch.
	 */
	private String content = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alter_business_basic_info);
		// With no "type" extra this falls back to 0, so the screen edits the activity name.
		type = getIntent().getIntExtra("type", 0);
		detailEntity = (ActivityDetailEntity) getIntent()
				.getSerializableExtra("detailEntity");
		// initView must run before registerListener, because registerListener sets listeners on
		// the buttons that initView looks up.
		initView();
		registerListener();
	}

	private void registerListener()
	{
		ib_cancel.setOnClickListener(this);
		ib_submit.setOnClickListener(this);
	}

	private void initView()
	{
		ib_cancel = (ImageButton) findViewById(R.id.ib_cancel);
		ib_submit = (ImageButton) findViewById(R.id.ib_submit);
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_content = (EditText) findViewById(R.id.et_content);
		et_content_number = (EditText) findViewById(R.id.et_content_number);
		// A type outside 0 to 8 matches no branch, which leaves the layout's default title and
		// et_content visible.
		if (type == 0)
		{
			tv_title.setText("修改市场活动名称");
		}
		else if (1 == type)
		{
			tv_title.setText("修改市场活动地点");
		}
		else if (2 == type)
		{
			// Hiding et_content matters because submitRequst reads et_content_number for this
			// type, so the visible box is the one whose text is sent.
			et_content_number.setVisibility(View.VISIBLE);
			et_content.setVisibility(View.GONE);
			tv_title.setText("修改市场活动预计成本");
		}
		else if (3 == type)
		{
			et_content_number.setVisibility(View.VISIBLE);
			et_content.setVisibility(View.GONE);
			tv_title.setText("修改市场活动预计收入");
		}
		else if (4 == type)
		{
			et_content_number.setVisibility(View.VISIBLE);
			et_content.setVisibility(View.GONE);
			tv_title.setText("修改市场活动实际成本");
		}
		else if (5 == type)
		{
			et_content_number.setVisibility(View.VISIBLE);
			et_content.setVisibility(View.GONE);
			tv_title.setText("修改市场活动实际收入");
		}
		else if (6 == type)
		{
			tv_title.setText("修改市场活动描述");
		}
		else if (7 == type)
		{
			tv_title.setText("修改市场活动计划");
		}
		else if (8 == type)
		{
			tv_title.setText("修改市场活动总结");
		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ib_submit:
			submitRequst();
			break;
		case R.id.ib_cancel:
			// Closes without calling setResult, so the caller gets Android's default
			// RESULT_CANCELED and no content.
			finish();
			break;

		default:
			break;
		}

	}

	private void submitRequst()
	{
		// Every request carries the full set of activity fields, not just the edited one, so each
		// unchanged value is copied from detailEntity.
		HashMap<String, String> map = new HashMap<String, String>();
		// These six keys are sent the same way for every type, whatever field is being edited.
		map.put("token", Login_util.getInstance().getToken(this));
		map.put("market_activity_id", detailEntity.market_activity_id);
		map.put("time_start", detailEntity.time_start_date);
		map.put("time_end", detailEntity.time_end_date);
		map.put("type", detailEntity.type);
		map.put("status", detailEntity.status);
		// Only the key chosen by type takes content. For example, type 3 reads et_content_number,
		// say "5000", into income_projected, while cost_projected, cost_actual, income_actual and
		// the rest keep detailEntity's values.
		if (type == 0)
		{
			content = et_content.getEditableText().toString();
			map.put("market_activity_name", content);
			map.put("place", detailEntity.place);
			map.put("cost_projected", detailEntity.cost_projected);
			map.put("cost_actual", detailEntity.cost_actual);
			map.put("income_projected", detailEntity.income_projected);
			map.put("income_actual", detailEntity.income_actual);
			map.put("plan", detailEntity.plan);
			map.put("plan_info", detailEntity.plan_info);
			map.put("summary", detailEntity.summary);
		}
		else if (1 == type)
		{
			content = et_content.getEditableText().toString();
			map.put("market_activity_name",
					detailEntity.market_activity_name);
			map.put("place", content);
			map.put("cost_projected", detailEntity.cost_projected);
			map.put("cost_actual", detailEntity.cost_actual);
			map.put("income_projected", detailEntity.income_projected);
			map.put("income_actual", detailEntity.income_actual);
			map.put("plan", detailEntity.plan);
			map.put("plan_info", detailEntity.plan_info);
			map.put("summary", detailEntity.summary);
		}
		else if (2 == type)
		{
			content = et_content_number.getEditableText().toString();
			map.put("market_activity_name",
					detailEntity.market_activity_name);
			map.put("place", detailEntity.place);
			map.put("cost_projected", content);
			map.put("cost_actual", detailEntity.cost_actual);
			map.put("income_projected", detailEntity.income_projected);
			map.put("income_actual", detailEntity.income_actual);
			map.put("plan", detailEntity.plan);
			map.put("plan_info", detailEntity.plan_info);
			map.put("summary", detailEntity.summary);
		}
		else if (3 == type)
		{
			content = et_content_number.getEditableText().toString();
			map.put("market_activity_name",
					detailEntity.market_activity_name);
			map.put("place", detailEntity.place);
			map.put("cost_projected", detailEntity.cost_projected);
			map.put("cost_actual", detailEntity.cost_actual);
			map.put("income_projected", content);
			map.put("income_actual", detailEntity.income_actual);
			map.put("plan", detailEntity.plan);
			map.put("plan_info", detailEntity.plan_info);
			map.put("summary", detailEntity.summary);
		}
		else if (4 == type)
		{
			content = et_content_number.getEditableText().toString();
			map.put("market_activity_name",
					detailEntity.market_activity_name);
			map.put("place", detailEntity.place);
			map.put("cost_projected", detailEntity.cost_projected);
			map.put("cost_actual", content);
			map.put("income_projected", detailEntity.income_projected);
			map.put("income_actual", detailEntity.income_actual);
			map.put("plan", detailEntity.plan);
			map.put("plan_info", detailEntity.plan_info);
			map.put("summary", detailEntity.summary);
		}
		else if (5 == type)
		{
			content = et_content_number.getEditableText().toString();
			map.put("market_activity_name",
					detailEntity.market_activity_name);
			map.put("place", detailEntity.place);
			map.put("cost_projected", detailEntity.cost_projected);
			map.put("cost_actual", detailEntity.cost_actual);
			map.put("income_projected", detailEntity.income_projected);
			map.put("income_actual", content);
			map.put("plan", detailEntity.plan);
			map.put("plan_info", detailEntity.plan_info);
			map.put("summary", detailEntity.summary);
		}
		else if (6 == type)
		{
			// Type 6 writes the entered text into plan_info, type 7 into plan and type 8 into
			// summary.
			content = et_content.getEditableText().toString();
			map.put("market_activity_name",
					detailEntity.market_activity_name);
			map.put("place", detailEntity.place);
			map.put("cost_projected", detailEntity.cost_projected);
			map.put("cost_actual", detailEntity.cost_actual);
			map.put("income_projected", detailEntity.income_projected);
			map.put("income_actual", detailEntity.income_actual);
			map.put("plan", detailEntity.plan);
			map.put("plan_info", content);
			map.put("summary", detailEntity.summary);
		}
		else if (7 == type)
		{
			content = et_content.getEditableText().toString();
			map.put("market_activity_name",
					detailEntity.market_activity_name);
			map.put("place", detailEntity.place);
			map.put("cost_projected", detailEntity.cost_projected);
			map.put("cost_actual", detailEntity.cost_actual);
			map.put("income_projected", detailEntity.income_projected);
			map.put("income_actual", detailEntity.income_actual);
			map.put("plan", content);
			map.put("plan_info", detailEntity.plan_info);
			map.put("summary", detailEntity.summary);
		}
		else if (8 == type)
		{
			content = et_content.getEditableText().toString();
			map.put("market_activity_name",
					detailEntity.market_activity_name);
			map.put("place", detailEntity.place);
			map.put("cost_projected", detailEntity.cost_projected);
			map.put("cost_actual", detailEntity.cost_actual);
			map.put("income_projected", detailEntity.income_projected);
			map.put("income_actual", detailEntity.income_actual);
			map.put("plan", detailEntity.plan);
			map.put("plan_info", detailEntity.plan_info);
			map.put("summary", content);
		}

		// The shared request holder is filled with the parameter map and the target URL and then
		// passed to the POST helper.
		HttpHelperBean httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.ACTIVITY_DELETE_EDIT;
		// The progress dialog stays up until a callback hides it; onSuccess and onFailure both
		// call hideProgress first.
		ProgressDialogUtils.showProgress("正在提交请求...", false, this);
		HttpHelpers.xutilsPostRequest(this, httpHelperBean,
				new RequestCallBack<String>()
				{
					@Override
					public void onSuccess(ResponseInfo<String> response)
					{
						ProgressDialogUtils.hideProgress();
						try
						{
							String result = response.result;
							// Only the "code" member of the JSON reply is read; the string "0"
							// means the save succeeded.
							String code = new JSONObject(result)
									.getString("code");
							if ("0".equals(code))
							{
								Toast.makeText(
										AlterMarketingAcitvityInfoActivity.this,
										"修改成功", Toast.LENGTH_SHORT).show();
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								// The caller receives the new value under the key "content" and
								// can update its display without fetching the activity again.
								bundle.putString("content", content);
								intent.putExtras(bundle);
								setResult(RESULT_OK, intent);
								AlterMarketingAcitvityInfoActivity.this
										.finish();
							}
							else
							{
								// Any non-zero code is passed to ShowServiceMessage, and the
								// screen stays open with the user's input.
								ShowServiceMessage.Show(
										AlterMarketingAcitvityInfoActivity.this,
										code);
							}
						}
						catch (Exception e)
						{
							// A reply that is not JSON, or that has no "code" member, lands here
							// and shows the server-busy toast; the screen stays open.
							Toast.makeText(
									AlterMarketingAcitvityInfoActivity.this,
									R.string.toast_servers_busy,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg)
					{
						// A transport failure only hides the dialog, with no message, so the user
						// can press submit again.
						ProgressDialogUtils.hideProgress();
					}
				});

	}

}
