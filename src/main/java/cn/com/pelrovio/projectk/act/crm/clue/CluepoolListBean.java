/*
 * Holds one clue pool from the pool list response, with a getter and setter for each field.
 * fastjson fills the object through the setters, whose names after "set" match the JSON keys; for
 * example, setPool_id receives pool_id. The list screen reads is_view to filter pools and passes
 * pool_id and is_manage on when a pool is opened. The adapter reads pool_name, the two clue counts
 * and leader. Serializable lets instances be written with Java serialization.
 */
package cn.com.pelrovio.projectk.act.crm.clue;

import java.io.Serializable;

public class CluepoolListBean implements Serializable
{
    private String company_id;
    private String member_id;
    /**
     * Passed as the pool_id extra when the pool is opened. A missing key leaves it at 0.
     */
    private int pool_id;
    private String pool_name;
    // comma-separated member ids of the pool's admins
    private String leader;
    private String role_ids;
    private String get_max_nums;
    private int type;
    private String assign_to_member;
    private String is_default;
    /**
     * Both counts are kept as strings and shown as received after their labels, so a missing value
     * appears as "null".
     */
    private String clue_num_total;
    private String clue_num_no_leader;
    private String overtime_return;
    private String time_add;
    private String time_add_date;
    private String time_update;
    private String time_update_date;
    /**
     * Only pools with value 1 are kept in the list. A missing key leaves it at 0, which hides the
     * pool.
     */
    private int is_view;
    /**
     * Passed on unchanged as the is_manage extra. A missing key sends 0.
     */
    private int is_manage;

    public String getCompany_id()
    {
        return company_id;
    }

    public void setCompany_id(String company_id)
    {
        this.company_id = company_id;
    }

    public String getMember_id()
    {
        return member_id;
    }

    public void setMember_id(String member_id)
    {
        this.member_id = member_id;
    }

    public int getPool_id()
    {
        return pool_id;
    }

    public void setPool_id(int pool_id)
    {
        this.pool_id = pool_id;
    }

    public String getPool_name()
    {
        return pool_name;
    }

    public void setPool_name(String pool_name)
    {
        this.pool_name = pool_name;
    }

    public String getLeader()
    {
        return leader;
    }

    public void setLeader(String leader)
    {
        this.leader = leader;
    }

    public String getRole_ids()
    {
        return role_ids;
    }

    public void setRole_ids(String role_ids)
    {
        this.role_ids = role_ids;
    }

    public String getGet_max_nums()
    {
        return get_max_nums;
    }

    public void setGet_max_nums(String get_max_nums)
    {
        this.get_max_nums = get_max_nums;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getAssign_to_member()
    {
        return assign_to_member;
    }

    public void setAssign_to_member(String assign_to_member)
    {
        this.assign_to_member = assign_to_member;
    }

    public String getIs_default()
    {
        return is_default;
    }

    public void setIs_default(String is_default)
    {
        this.is_default = is_default;
    }

    public String getClue_num_total()
    {
        return clue_num_total;
    }

    public void setClue_num_total(String clue_num_total)
    {
        this.clue_num_total = clue_num_total;
    }

    public String getClue_num_no_leader()
    {
        return clue_num_no_leader;
    }

    public void setClue_num_no_leader(String clue_num_no_leader)
    {
        this.clue_num_no_leader = clue_num_no_leader;
    }

    public String getOvertime_return()
    {
        return overtime_return;
    }

    public void setOvertime_return(String overtime_return)
    {
        this.overtime_return = overtime_return;
    }

    public String getTime_add()
    {
        return time_add;
    }

    public void setTime_add(String time_add)
    {
        this.time_add = time_add;
    }

    public String getTime_add_date()
    {
        return time_add_date;
    }

    public void setTime_add_date(String time_add_date)
    {
        this.time_add_date = time_add_date;
    }

    public String getTime_update()
    {
        return time_update;
    }

    public void setTime_update(String time_update)
    {
        this.time_update = time_update;
    }

    public String getTime_update_date()
    {
        return time_update_date;
    }

    public void setTime_update_date(String time_update_date)
    {
        this.time_update_date = time_update_date;
    }

    public int getIs_view()
    {
        return is_view;
    }

    public void setIs_view(int is_view)
    {
        this.is_view = is_view;
    }

    public int getIs_manage()
    {
        return is_manage;
    }

    public void setIs_manage(int is_manage)
    {
        this.is_manage = is_manage;
    }
}
