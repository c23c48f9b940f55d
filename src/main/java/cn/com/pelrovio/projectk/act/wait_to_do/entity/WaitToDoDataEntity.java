/*
 * Wraps a list of the same item type that WaitToDoAdapter renders, and is the payload carried by
 * WaitToDoResult.
 */
package cn.com.pelrovio.projectk.act.wait_to_do.entity;

import java.util.ArrayList;

public class WaitToDoDataEntity {
	private ArrayList<WaitToDoListItemEntity> todolist;

	public ArrayList<WaitToDoListItemEntity> getTodolist() {
		return todolist;
	}

	public void setTodolist(ArrayList<WaitToDoListItemEntity> todolist) {
		this.todolist = todolist;
	}

}
