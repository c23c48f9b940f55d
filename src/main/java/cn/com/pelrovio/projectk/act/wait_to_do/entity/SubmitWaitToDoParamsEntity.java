package cn.com.pelrovio.projectk.act.wait_to_do.entity;

import android.content.Context;

import cn.com.pelrovio.projectk.act.init.Login_util;

/**
 * 新建/编辑待办的请求参数; todolist_id is set only when an existing item is edited.
 * HttpHelpers.paresCostPremote sends the public fields.
 */
public class SubmitWaitToDoParamsEntity {
	public String token;
	public String content;
	public String is_important;
	public String todolist_id;

	public SubmitWaitToDoParamsEntity(Context context) {
		token = Login_util.getInstance().getToken(context);
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setIs_important(String is_important) {
		this.is_important = is_important;
	}

	public void setTodolist_id(String todolist_id) {
		this.todolist_id = todolist_id;
	}
}
