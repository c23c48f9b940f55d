package cn.com.pelrovio.projectk.act.home.message;

import java.io.Serializable;

/**
 * One banner of the message tab, from the server's company banner list: the image, and what a tap
 * opens (app_id 0 or -1: the web page banner_url; a notice or news app id: that item, content_id).
 */
public class BannerBean implements Serializable {
	public String banner_img;
	public String banner_url;
	public int app_id;
	public int content_id;
}
