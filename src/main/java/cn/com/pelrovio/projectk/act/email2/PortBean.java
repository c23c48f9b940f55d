/*
 * Holds one mail server entry, with a host, a plain port and an SSL port kept as strings, and a
 * flag saying whether SSL is used. It is Serializable so it can travel in an Intent or a Bundle.
 */
package cn.com.pelrovio.projectk.act.email2;

import java.io.Serializable;

public class PortBean implements Serializable {
	String host;
	String ssl_port;
	String port;
	/**
	 * A primitive, so it reads false until it is set.
	 */
	boolean is_ssl;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getSsl_port() {
		return ssl_port;
	}

	public void setSsl_port(String ssl_port) {
		this.ssl_port = ssl_port;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public boolean isIs_ssl() {
		return is_ssl;
	}

	public void setIs_ssl(boolean is_ssl) {
		this.is_ssl = is_ssl;
	}
}
