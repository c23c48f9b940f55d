/*
 * Broadcast receiver that forwards each received intent to the screen it was built for, a
 * ContactsActivity or a Contacts_main_fragment, by calling its onRefresh. The no-argument
 * instance, kept as a lazy shared singleton, is used only to send broadcasts through
 * BroadcastUtils.
 */
package cn.com.pelrovio.projectk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.pelrovio.projectk.act.contactHome.ContactsActivity;
import cn.com.pelrovio.projectk.act.home.Contacts_main_fragment;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;

public class OverrideBroadCastReceiver extends BroadcastReceiver{
	/**
	 * Broadcast type string that senders and receivers share for refreshing contacts.
	 */
	public static final String CONTACTS_TOP_REFRESH="CONTACTS_TOP_REFRESH";
	/**
	 * The screen to notify; it stays null for instances made with the no-argument constructor.
	 */
	Object target;
	
	public static OverrideBroadCastReceiver overrideBroadCastReceiver;
	
	// 广播接收方员工目录和联系人页面
	public OverrideBroadCastReceiver(Object object) {
		target = object;
	}

	// 广播发送者 
	public OverrideBroadCastReceiver() {
	}

	/**
	 * Lazily created without synchronization and without a target, so this shared instance ignores
	 * anything it receives.
	 */
	public static OverrideBroadCastReceiver getInStance(){
		if (overrideBroadCastReceiver == null) {
			overrideBroadCastReceiver = new OverrideBroadCastReceiver();
		}
		return overrideBroadCastReceiver;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Targets of any other type are ignored.
		if (target != null) { 
			if(target instanceof ContactsActivity){
				 ((ContactsActivity) target).onRefresh(intent);   
			}else if (target instanceof Contacts_main_fragment){
				((Contacts_main_fragment) target).onRefresh(intent); 
			}
		}
	}

	/**
	 * 
	 * @param mContext 上下文
	 * @param broadcastType 广播的类型（值一样）可以设置多个
	 * @param content 需要传递的参数
	 */
	public void setBroadCastReceiver(Context mContext,String broadcastType,String content) {
		// Only delegates the send; it has no link to the target of this instance.
		BroadcastUtils.sendBrodcast(mContext, broadcastType, content);
	}

}
