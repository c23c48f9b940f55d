/*
 * Holds one request parameter as public fields: its name, its value and an isCheck flag, all set
 * together by the constructor.
 */
package cn.com.pelrovio.projectk.base;

/** 
 * @ClassName: ParamsKey 
 * @Description: 请求参数的键名实体类
 */
public class ParamsKey {
	public ParamsKey(boolean isCheck, String paramsName, String paramsValue) {
		this.isCheck = isCheck;
		this.paramsName = paramsName;
		this.paramsValue = paramsValue;
	}

	public boolean isCheck = false;
	public String paramsName;
	public String paramsValue;
	
}
