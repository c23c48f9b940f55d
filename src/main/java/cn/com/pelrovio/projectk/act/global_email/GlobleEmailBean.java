package cn.com.pelrovio.projectk.act.global_email;

/**
 * The enterprise mailbox the server has on record for the user (the "data" of the
 * GLOBAL_EMAIL_CHECK answer): its account and password.
 */
public class GlobleEmailBean {
	private String account;
	private String password;

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}
}
