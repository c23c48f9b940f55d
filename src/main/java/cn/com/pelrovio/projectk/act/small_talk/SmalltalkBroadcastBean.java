/*
 * Serializable payload of the "smalltalk" broadcast: refresh kind and the chat id.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import java.io.Serializable;

public class SmalltalkBroadcastBean implements Serializable{
	
	public String refreshType;
	public int ichat_id;
	
	public SmalltalkBroadcastBean() {
	}

}
