/*
 * Holds one request's settings (params, url, encryption, parsing and error-display flags) plus a
 * sample value t whose runtime class drives Gson parsing. json2Obj parses one object of t's class
 * and lsitjson2Obj a list of them through ListOfJson, so both need t set, for example by the
 * one-argument constructor; with t null, getClass throws NullPointerException.
 */
package cn.com.pelrovio.projectk.base;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpHelperBean<T> {
	 /**上传参数*/
	 public Map<?, ?> params;
	 /**上传地址*/
	 public String url;
	 /**true 为加密，false为不加密*/
	 public boolean encrypt = true;
	 /**true 为解密默认为true，false为不解密*/
	 public boolean decrypt = true;
	 /**是否解析返回数据，默认为true*/
	 public boolean isParse = true;
     
	 public boolean isShowErrorCode = false;
	 /**默认为 true,网络请求错误处理显示*/
	 public boolean isRequestError = true;
	 /**解析集合时使用*/
	 public int isArray = -1;
	 /**错误代码*/
	 public int errorCode = -1;
	 /**解析时使用*/
	 public String jsonObjectDate;
	 public  T t;
	 private Class<T> classT;
	 public List<T> listT;
	   
	  
	 public HttpHelperBean() {
		 
	  }
	 public HttpHelperBean(T t){
		 this.t = t;
	 }
	 public Object json2Obj(String json){
		 return new Gson().fromJson(json, t.getClass());
	 }
	 public  List<Object> lsitjson2Obj(String json){
		 return new Gson().fromJson(json, new ListOfJson(t.getClass()));
	 }
	  /**
	   * Describes List of wrapped to Gson, since a Class object alone cannot carry the element
	   * type.
	   */
	  class ListOfJson<T> implements ParameterizedType{
		  
		  private Class<?> wrapped;
		  
		  public ListOfJson(Class<?> wrapped) {
			  this.wrapped = wrapped;
		  }
		  
		  public Type[] getActualTypeArguments() {
			  return new Type[] {wrapped};
		  }
		  
		  public Type getOwnerType() {
			  return null;
		  }
		  
		  public Type getRawType() {
			  return List.class;
		  }
	  }
	  
	  
	  
}
