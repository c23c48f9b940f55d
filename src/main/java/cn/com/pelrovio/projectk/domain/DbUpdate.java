/*
 * Row type for the db_update table under the xUtils ORM, holding one long timestamp for each kind
 * of synced data. The fields are package-private, so code outside this package reads and writes
 * them through the getters and setters.
 */
package cn.com.pelrovio.projectk.domain;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "db_update")
public class DbUpdate {

    int id;

    /**
     * Each timestamp defaults to 0 until it is set.
     */
    long member_last_update_time;
    long department_last_update_time;
    long group_last_update_time;
    long friend_last_update_time;
    long im_last_update_time;
    public long getIm_last_update_time() {
        return im_last_update_time;
    }

    public void setIm_last_update_time(long im_last_update_time) {
        this.im_last_update_time = im_last_update_time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getMember_last_update_time() {
        return member_last_update_time;
    }

    public void setMember_last_update_time(long member_last_update_time) {
        this.member_last_update_time = member_last_update_time;
    }

    public long getDepartment_last_update_time() {
        return department_last_update_time;
    }

    public void setDepartment_last_update_time(long department_last_update_time) {
        this.department_last_update_time = department_last_update_time;
    }

    public long getGroup_last_update_time() {
        return group_last_update_time;
    }

    public void setGroup_last_update_time(long group_last_update_time) {
        this.group_last_update_time = group_last_update_time;
    }

    public long getFriend_last_update_time() {
        return friend_last_update_time;
    }

    public void setFriend_last_update_time(long friend_last_update_time) {
        this.friend_last_update_time = friend_last_update_time;
    }
}
