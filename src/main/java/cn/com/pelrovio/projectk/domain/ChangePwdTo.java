/*
 * Serializable holder of four strings and a save flag, with no behaviour of its own.
 */
package cn.com.pelrovio.projectk.domain;

import java.io.Serializable;

public class ChangePwdTo implements Serializable{
	public String un;
	public String pw;
	public String companyID;
	public String str;
	public boolean isSave;
}
