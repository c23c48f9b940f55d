/*
 * A generic envelope: T is the type of data, so one class serves every endpoint. Both fields stay
 * null until set.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.io.Serializable;

/**
 * 服务器返回结果的公共部分：code（"0" 为成功）和 data（各接口自己的内容）
 */
public class BaseResultEntity<T> implements Serializable {

	private String code;
	private T data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
