/*
 * Carries one to-do item as plain strings, including the two flags WaitToDoAdapter reads: status
 * and is_important, which it treats as set only when equal to "1".
 */
package cn.com.pelrovio.projectk.act.wait_to_do.entity;

import java.io.Serializable;

/**
 * Serializable, so an item can be written with Java serialization, for example into an Intent
 * extra.
 */
public class WaitToDoListItemEntity implements Serializable{
	private String todolist_id;
	private String content;
	private String is_important;
	private String status;
	private String create_time;

	public String getTodolist_id() {
		return todolist_id;
	}

	public void setTodolist_id(String todolist_id) {
		this.todolist_id = todolist_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIs_important() {
		return is_important;
	}

	public void setIs_important(String is_important) {
		this.is_important = is_important;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

}
