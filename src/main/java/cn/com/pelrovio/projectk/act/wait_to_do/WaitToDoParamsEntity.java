package cn.com.pelrovio.projectk.act.wait_to_do;

import android.content.Context;

import cn.com.pelrovio.projectk.act.init.Login_util;

/**
 * 待办列表的请求参数: a page of per_page items starting at offset. HttpHelpers.paresCostPremote
 * sends the public fields.
 */
public class WaitToDoParamsEntity {
	public String token;
	public String per_page;
	public String offset;

	public WaitToDoParamsEntity(Context context) {
		token = Login_util.getInstance().getToken(context);
	}

	public void setPer_page(String per_page) {
		this.per_page = per_page;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}
}
