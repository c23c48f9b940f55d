package com.lanlalia.date.pickerview;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
	MessageHandler(LoopView paramLoopView) {
		this.loopView = paramLoopView;
	}

	/**
	 * 1000 redraws, 2000 means scrolling has stopped, and 3000 reports the selection. 1000 is
	 * checked separately from the other two.
	 */
	public final void handleMessage(Message paramMessage) {
		if (paramMessage.what == 1000) {
			this.loopView.invalidate();
		}
		if (paramMessage.what == 2000) {
			LoopView.onScrollStopped(this.loopView);
		} else if(paramMessage.what == 3000){
			loopView.onItemSelected();
		}

		super.handleMessage(paramMessage);
	}

	final LoopView loopView;
}
