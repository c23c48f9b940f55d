/*
 * Scrolls the picker wheel smoothly to targetIndex. Each timer run moves it 10 px toward the
 * target and posts 1000 to redraw; once less than one pixel remains, it cancels the timer and
 * posts 2000.
 */
package com.lanlalia.date.pickerview;

import java.util.Timer;
import java.util.TimerTask;

final class MyTimerTask extends TimerTask {
	float remainingOffset;
	final LoopView loopView;
	final int targetIndex;
	final Timer timer;

	MyTimerTask(LoopView loopView, int targetIndex, Timer timer) {
		this.loopView = loopView;
		this.targetIndex = targetIndex;
		this.timer = timer;
		// 2.147484E+09F 作为尚未初始化的标记
		this.remainingOffset = 2.147484E+09F;
		this.distance = 0.0F;
	}

	float distance;
	public final void run() {

		if (this.remainingOffset == 2.147484E+09F) {
			// The offset is the item distance in pixels. For example, target 3 from selected 1
			// with 50 px items gives 100, covered in ten steps; an equal index gives 0 and stops
			// on the first run.
			this.remainingOffset = (this.targetIndex - LoopView.getSelectItem(this.loopView)) * this.loopView.lineSpacingMultiplier * this.loopView.maxTextHeight;
			if (this.targetIndex > LoopView.getSelectItem(this.loopView)) {
				this.distance = -1000.0F;
			}else {
				this.distance = 1000.0F;
			}


		}
		if (Math.abs(this.remainingOffset) < 1.0F) {
			this.timer.cancel();
			this.loopView.handler.sendEmptyMessage(2000);
		} else{
			int i = (int) (this.distance * 10.0F / 1000.0F);// 每一步的步长
			int step = i;
			// The last step is cut to what remains, truncated to int. For example, 5.5 remaining
			// gives a 5 px step and leaves 0.5, which ends the scroll.
			if (Math.abs(this.remainingOffset) < Math.abs(i)) {
				step = (int) -this.remainingOffset;
			}
			this.loopView.totalScrollY = (this.loopView.totalScrollY - step);
			this.remainingOffset = (step + this.remainingOffset);// 剩余的移动距离
			this.loopView.handler.sendEmptyMessage(1000);
		}

	}
}
