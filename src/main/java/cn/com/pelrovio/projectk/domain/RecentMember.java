package cn.com.pelrovio.projectk.domain;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A member recently chatted with: id is the member_id, updateTime the last time in milliseconds.
 */
@Table(name = "recent_member")
public class RecentMember {

	@Id
	@NoAutoIncrement
	private int id;
	private long updateTime;

	public void setId(int id) {
		this.id = id;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
