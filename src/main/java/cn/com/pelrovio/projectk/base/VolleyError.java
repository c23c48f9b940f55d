/*
 * Carries an error message and a numeric code; the message-only constructor leaves the code at -1.
 */
package cn.com.pelrovio.projectk.base;

public class VolleyError {
	public VolleyError(int errorCode, String errorMsg) {
		this.errorMsg = errorMsg;
		this.errorCode = errorCode;
	}

	public VolleyError(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public int errorCode = -1;
	public String errorMsg = "";
	
}
