/*
 * Holds one mail account entry as sent by the server and as shown in the account lists. Gson fills
 * it from the data array by matching JSON keys to field names, and Serializable lets it be placed
 * in intents or bundles. Ports, SSL flags and other numeric or yes/no values arrive as strings.
 * Besides real accounts, the screens use an entry with account id "-1" for internal messages and a
 * bean with every field unset as the add-account placeholder.
 */
package cn.com.pelrovio.projectk.act.email2;

import java.io.Serializable;

public class EmailHomeBean implements Serializable {
	/**
	 * The list screens compare this with "-1" to tell the internal-message entry from real mail
	 * accounts. It is null on the placeholder, so the placeholder never matches an id in the click
	 * handler or in the EventBus pruning.
	 */
	String account_id;
	String acount_email;
	String company_id;
	/**
	 * Used as the entry's label: the default-sender screen stores it as the sender, the choose
	 * screen passes it as the email extra, and the internal-message entry puts 站内信 here.
	 */
	String email;
	String from_name;
	/**
	 * Selection flag for the default-sender screen, which sets it on the starting row and saves
	 * the entry whose flag is set when leaving.
	 */
	boolean isChecked;
	String is_auto;
	String is_default;
	String limit_time;
	String mail_type;
	String member_id;
	String password;
	String pop_is_ssl;
	String pop_port;
	String pop_server;
	String signature;
	String signature_open;
	String smtp_is_ssl;
	String smtp_port;
	String smtp_server;
	String tab;
	String total;
	String type;
	String update_time;
	String username;

	public String getIs_auto() {
		return is_auto;
	}

	public void setIs_auto(String is_auto) {
		this.is_auto = is_auto;
	}

	public String getMail_type() {
		return mail_type;
	}

	public void setMail_type(String mail_type) {
		this.mail_type = mail_type;
	}

	public String getTab() {
		return tab;
	}

	public void setTab(String tab) {
		this.tab = tab;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getFrom_name() {
		return from_name;
	}

	public void setFrom_name(String from_name) {
		this.from_name = from_name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSignature_open() {
		return signature_open;
	}

	public void setSignature_open(String signature_open) {
		this.signature_open = signature_open;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSmtp_server() {
		return smtp_server;
	}

	public void setSmtp_server(String smtp_server) {
		this.smtp_server = smtp_server;
	}

	public String getPop_server() {
		return pop_server;
	}

	public void setPop_server(String pop_server) {
		this.pop_server = pop_server;
	}

	public String getSmtp_port() {
		return smtp_port;
	}

	public void setSmtp_port(String smtp_port) {
		this.smtp_port = smtp_port;
	}

	public String getPop_port() {
		return pop_port;
	}

	public void setPop_port(String pop_port) {
		this.pop_port = pop_port;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPop_is_ssl() {
		return pop_is_ssl;
	}

	public void setPop_is_ssl(String pop_is_ssl) {
		this.pop_is_ssl = pop_is_ssl;
	}

	public String getSmtp_is_ssl() {
		return smtp_is_ssl;
	}

	public void setSmtp_is_ssl(String smtp_is_ssl) {
		this.smtp_is_ssl = smtp_is_ssl;
	}

	public String getLimit_time() {
		return limit_time;
	}

	public void setLimit_time(String limit_time) {
		this.limit_time = limit_time;
	}

	public String getIs_default() {
		return is_default;
	}

	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}

	/**
	 * The default-sender screen reads the field directly instead of calling this getter.
	 */
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getAccount_id() {
		return account_id;
	}

	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}

	public String getAcount_email() {
		return acount_email;
	}

	public void setAcount_email(String acount_email) {
		this.acount_email = acount_email;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
