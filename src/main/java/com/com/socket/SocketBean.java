/*
 * Carries socket request data as one public map of string keys to string values.
 */
package com.com.socket;

import java.util.HashMap;

/**
 * Socket请求数据格式
 * 
 */
public class SocketBean {

	public HashMap<String, String> map;

}
