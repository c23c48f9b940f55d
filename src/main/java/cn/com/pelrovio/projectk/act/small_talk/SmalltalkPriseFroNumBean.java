/*
 * Carries the counters viewnum, transnum, mreply, mfav and mdig for one item identified by
 * ichat_id. SmalltalkListBean also holds these fields under the same names, so values can be
 * matched one for one.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import java.io.Serializable;

public class SmalltalkPriseFroNumBean implements Serializable{
	private int ichat_id;
	private int mfav;
	private int mdig;
	private int mreply;
	private int transnum;
	private int viewnum;
	public int getIchat_id() {
		return ichat_id;
	}
	public void setIchat_id(int ichat_id) {
		this.ichat_id = ichat_id;
	}
	public int getMfav() {
		return mfav;
	}
	public void setMfav(int mfav) {
		this.mfav = mfav;
	}
	public int getMdig() {
		return mdig;
	}
	public void setMdig(int mdig) {
		this.mdig = mdig;
	}
	public int getMreply() {
		return mreply;
	}
	public void setMreply(int mreply) {
		this.mreply = mreply;
	}
	public int getTransnum() {
		return transnum;
	}
	public void setTransnum(int transnum) {
		this.transnum = transnum;
	}
	public int getViewnum() {
		return viewnum;
	}
	public void setViewnum(int viewnum) {
		this.viewnum = viewnum;
	}
	
	
}
