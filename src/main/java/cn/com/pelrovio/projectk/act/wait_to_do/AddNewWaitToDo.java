/*
 * Screen for creating a to-do item, or for editing one when a WaitToDoListItemEntity arrives in
 * the intent extras. initData reads the optional item, and setViews fills the title, text and
 * check box from it. A click on the title icon copies the text and importance flag into a
 * SubmitWaitToDoParamsEntity and posts it. Whether an item was passed decides between the add and
 * update addresses. A response code of "0" sets RESULT_OK and closes the screen.
 */
package cn.com.pelrovio.projectk.act.wait_to_do;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.BaseCostActivity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.CommonResult;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.wait_to_do.entity.SubmitWaitToDoParamsEntity;
import cn.com.pelrovio.projectk.act.wait_to_do.entity.WaitToDoListItemEntity;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 新建待办
 * 
 */
public class AddNewWaitToDo extends BaseCostActivity
{
	@Bind(R.id.et_content)
	EditText et_content;
	@Bind(R.id.select_people)
	View select_people;
	@Bind(R.id.select_important)
	CheckBox select_important;
	SubmitWaitToDoParamsEntity paramsEntity;
	/**
	 * Null for a new item. When set, it switches the title, the prefilled form and the request
	 * address to edit mode.
	 */
	WaitToDoListItemEntity entity;

	@Override
	public void setMyContentView()
	{
		setContentView(R.layout.wait_to_do_add_new);
	}

	@Override
	public void initData()
	{
		paramsEntity = new SubmitWaitToDoParamsEntity(context);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			// The key must match the one the sending screen used; with no extras, entity stays
			// null.
			entity = (WaitToDoListItemEntity) bundle
					.getSerializable("WaitToDoListItemEntity");
		}

	}

	@Override
	public void setMyListener()
	{

		title_right_icon.setOnClickListener(this);
		// Both views use the activity as their listener; their ids are handled in viewOnClick.
		select_people.setOnClickListener(this);
	}

	@Override
	public void setViews()
	{
		if (entity != null)
		{
			setTitle("编辑待办");
			et_content.setText(entity.getContent());
			// Any value other than "0" or "1" leaves the check box as the layout set it.
			if ("0".equals(entity.getIs_important()))
			{
				select_important.setChecked(false);
			} else if ("1".equals(entity.getIs_important()))
			{
				select_important.setChecked(true);
			}
		} else
		{
			setTitle("新建待办");
		}

	}

	@Override
	public void viewOnClick(View v)
	{
		switch (v.getId())
		{
		// Tapping the select_people view toggles the importance check box.
		case R.id.select_people:
			if (select_important.isChecked())
			{
				select_important.setChecked(false);
			} else
			{
				select_important.setChecked(true);
			}
			break;
		case R.id.title_right_icon:
			// Empty text shows a hint and moves focus to the field; validate later checks the same
			// condition again.
			if (TextUtils.isEmpty(et_content.getText()))
			{
				Toast.makeText(context, "请输入待办内容", Toast.LENGTH_SHORT).show();
				et_content.requestFocus();
			} else
			{
				paramsEntity.setContent(et_content.getText().toString());
				if (select_important.isChecked())
				{
					// Importance is sent as "1" or "0", the same codes setViews reads back.
					paramsEntity.setIs_important("1");
				} else
				{
					paramsEntity.setIs_important("0");
				}
				submit();
			}
			break;

		default:
			break;
		}
	}

	private void submit()
	{
		if (validate())
		{

			postData();
		}
	}

	private boolean validate()
	{
		// Starts false and becomes true only for non-empty text, so an empty field blocks
		// postData.
		boolean valid = false;
		if (TextUtils.isEmpty(et_content.getText()))
		{
			Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT).show();
		} else
		{
			valid = true;
		}
		return valid;
	}

	private void postData()
	{
		String url;
		if (entity == null)
			url = HttpAddress.ADD_NEW_WAIT_TO_DO;
		else {
			url = HttpAddress.WAIT_TO_DO_UPDATE;
			// Update requests also carry the existing item's id.
			paramsEntity.setTodolist_id(entity.getTodolist_id());
		}
		ProgressBar_util.startProgressDialog(context);
		HttpHelperBean helperBean = new HttpHelperBean();
		// The params entity is converted into request parameters by paresCostPremote.
		helperBean.params = HttpHelpers.paresCostPremote(paramsEntity);
		helperBean.url = url;
		HttpHelpers.xutilsPostRequest(this, helperBean,
				new RequestCallBack<String>()
				{

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						String result = responseInfo.result;
						// The progress dialog is closed before parsing, whatever the result turns
						// out to be.
						ProgressBar_util.stopProgressDialog();
						// A null body leaves the screen open and shows no message.
						if (result != null)
						{
							System.out.println(result);
							CommonResult resultEntity = CostUtil.prase(result,
									CommonResult.class);
							// Only code "0" counts as success; any other code is passed to
							// ShowServiceMessage for display.
							if ("0".equals(resultEntity.getCode()))
							{
								Toast.makeText(context, "操作成功",
										Toast.LENGTH_SHORT).show();
								// The result is set before finishing, so a caller that started
								// this screen for a result sees RESULT_OK.
								setResult(RESULT_OK);
								context.finish();
							} else
							{
								ShowServiceMessage.Show(context,
										resultEntity.getCode());
							}
						}
					}

					@Override
					public void onFailure(HttpException e, String msg)
					{
						// On a network failure the progress dialog is closed, a toast is shown and
						// the form stays filled so the user can retry.
						ProgressBar_util.stopProgressDialog();
						Toast.makeText(context, "网络连接失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

}
