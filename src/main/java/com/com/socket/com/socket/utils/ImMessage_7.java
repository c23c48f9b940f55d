package com.com.socket.com.socket.utils;

public class ImMessage_7 {

	public String message_id;
	public String send_time;
	public int status;
	public String type_id;
	public int app_id;

	public Message message;

	/**
	 * This is a non-static inner class, so an instance needs an enclosing ImMessage_7. Its counts
	 * are stored as strings.
	 */
	class Message {
		public String add_date;
		public String todo_count;// 待办条数
		public String todo_finish_count; // 待办完成条数
		public String auditing_count;// 需要审核条数

	}

}
