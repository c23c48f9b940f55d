package cn.com.pelrovio.projectk.domain;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * Whether the user has deleted (isDel) or been removed from (isKick) a group, keyed by the
 * group's IM id. 1 means yes.
 */
@Table(name = "group_status")
public class GroupStatus {

	@Id
	@NoAutoIncrement
	private String group_id;
	private int isDel;
	private int isKick;

	public GroupStatus() {
	}

	public GroupStatus(String group_id, int isDel, int isKick) {
		this.group_id = group_id;
		this.isDel = isDel;
		this.isKick = isKick;
	}

	public int getIsDel() {
		return isDel;
	}

	public void setIsDel(int isDel) {
		this.isDel = isDel;
	}

	public int getIsKick() {
		return isKick;
	}

	public void setIsKick(int isKick) {
		this.isKick = isKick;
	}
}
