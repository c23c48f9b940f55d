/*
 * Event object carrying one message string, which is set at construction and read through getMsg.
 */
package cn.com.pelrovio.projectk.act.learn_online;

public class CourseEvent {
	private String mMsg;

	public CourseEvent(String msg) {
		mMsg = msg;
	}

	public String getMsg() {
		return mMsg;
	}
}
