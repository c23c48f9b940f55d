package cn.com.pelrovio.projectk.domain;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A recent choice in the member pickers: the id of a member (type 0), department (type 1) or
 * group (type 2), and when it was chosen, in milliseconds.
 */
@Table(name = "recent_select")
public class RecentSelect {

	@Id
	@NoAutoIncrement
	private int id;
	private int type;
	private long updateTime;

	public RecentSelect() {
	}

	public RecentSelect(int id, int type, long updateTime) {
		this.id = id;
		this.type = type;
		this.updateTime = updateTime;
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}
}
