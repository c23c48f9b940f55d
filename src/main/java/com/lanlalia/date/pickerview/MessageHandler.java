/*
 * Routes the picker's timer messages to its LoopView on the Handler's thread: 1000 redraws, 2000
 * reports that scrolling stopped, and 3000 triggers item selection.
 */
package com.lanlalia.date.pickerview;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
	MessageHandler(LoopView loopView) {
		this.loopView = loopView;
	}

	public final void handleMessage(Message msg) {
		if (msg.what == 1000) {
			this.loopView.invalidate();
		}
		if (msg.what == 2000) {
			LoopView.onScrollStopped(this.loopView);
		} else if(msg.what == 3000){
			loopView.onItemSelected();
		}

		super.handleMessage(msg);
	}

	final LoopView loopView;
}
