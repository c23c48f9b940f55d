/*
 * Serializable record of company, chat and member ids, image flag, images and content.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import java.io.Serializable;

public class SmalltalkCommentPraiseBean implements Serializable {
	
	public int company_id,ichat_id,member_id;
	public int is_image;
	public String images,content;
}
