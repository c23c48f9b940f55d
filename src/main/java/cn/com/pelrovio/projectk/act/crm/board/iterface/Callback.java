/*
 * Declares loadMemberCallback, a no-argument hook for implementing classes.
 */
package cn.com.pelrovio.projectk.act.crm.board.iterface;

public interface Callback {
	public void loadMemberCallback();
}
