/*
 * Response wrapper pairing a result code with the list of comments.
 */
package cn.com.pelrovio.projectk.act.work_statement.entity;

import java.util.List;

/**
 * 评论Json
 * 
 */
public class CommentJson {

	public String code;// 返回码
	public List<CommentEntity> data; // 评论实体
}
