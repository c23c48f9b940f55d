/*
 * Receives an HTTP request's outcome: the result string on success, an HttpException on failure.
 */
package cn.com.pelrovio.projectk.http;

import com.lidroid.xutils.exception.HttpException;

/**
 * http请求回调接口
 */
public interface OnRequestCallBack {
	public abstract void onRequestSuccess(String result);
	
	public abstract void onRequestFail(HttpException error);
}
