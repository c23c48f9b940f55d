/*
 * Wraps the action_info object of an approval detail response; it stays null until setAction_info
 * is called.
 */
package cn.com.pelrovio.projectk.act.approve.entity;

public class ApproveDetailDataEntity {
	private ApproveDetailActionInfoEntity action_info;

	public ApproveDetailActionInfoEntity getAction_info() {
		return action_info;
	}

	public void setAction_info(ApproveDetailActionInfoEntity action_info) {
		this.action_info = action_info;
	}
}
