/*
 * Runs a fling of the picker wheel. Each timer run shifts the wheel's totalScrollY by part of the
 * velocity, slows the velocity and posts 1000 to redraw; once the speed is spent, it cancels the
 * timer and posts 2000.
 */
package com.lanlalia.date.pickerview;

import java.util.Timer;
import java.util.TimerTask;

final class LoopTimerTask extends TimerTask {
	float velocity;
	final LoopView loopView;
	final float initialVelocity;
	final Timer timer;
	
	LoopTimerTask(LoopView loopView, float initialVelocity, Timer timer) {
		this.loopView = loopView;
		this.initialVelocity = initialVelocity;
		this.timer = timer;
		// 2.147484E+09F 作为尚未初始化的标记
		this.velocity = 2.147484E+09F;
	}

	public final void run() {

		if (this.velocity == 2.147484E+09F) {
			// The first run caps the starting speed at 2000 in either direction.
			if (Math.abs(this.initialVelocity) > 2000.0F) {
				if (this.initialVelocity > 0.0F)
					this.velocity = 2000.0F;
				else
					this.velocity = -2000.0F;
			}else {
				this.velocity = this.initialVelocity;
			}
		}
		if (!(Math.abs(this.velocity) >= 0.0F && Math.abs(this.velocity) <= 20.0F)) {
			// 仍在滚动
			int i = (int) (this.velocity * 10.0F / 1000.0F);
			this.loopView.totalScrollY = (this.loopView.totalScrollY - i);
			// In non-loop mode the scroll stays between -positon and size-1-positon item heights,
			// where an item height is lineSpacingMultiplier times maxTextHeight. At an edge the
			// scroll is clamped and velocity is set to 40 or -40; this run's decay cuts that to
			// 20, so the next run stops.
			if (!this.loopView.isLoop) {
				int j = (int) (-this.loopView.positon
						* (this.loopView.lineSpacingMultiplier * this.loopView.maxTextHeight));
				if (this.loopView.totalScrollY <= j) {
					this.velocity = 40.0F;
					this.loopView.totalScrollY = ((int) (-this.loopView.positon * (this.loopView.lineSpacingMultiplier * this.loopView.maxTextHeight)));
				} else {
					int k = (int) ((-1 + this.loopView.arrayList.size()
							- this.loopView.positon) * (this.loopView.lineSpacingMultiplier * this.loopView.maxTextHeight));
					if (this.loopView.totalScrollY >= k) {
						this.loopView.totalScrollY = ((int) ((-1 + this.loopView.arrayList
								.size() - this.loopView.positon) * (this.loopView.lineSpacingMultiplier * this.loopView.maxTextHeight)));
						this.velocity = -40.0F;
					}
				}
			}
			if (this.velocity < 0.0F) {
				this.velocity = (20.0F + this.velocity);
			} else {
				this.velocity = (-20.0F + this.velocity);
			}
			this.loopView.handler.sendEmptyMessage(1000);
		} else {
			this.timer.cancel();
			this.loopView.handler.sendEmptyMessage(2000);
		}
	}
}
