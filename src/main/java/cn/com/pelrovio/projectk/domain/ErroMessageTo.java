/*
 * Holds two public strings, a response code and its request data.
 */
package cn.com.pelrovio.projectk.domain;

import java.io.Serializable;

public class ErroMessageTo implements Serializable {
	public String response_code;
	public String request_data;	
}
