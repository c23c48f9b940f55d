/*
 * One synced action with numeric ids and an active flag; add_time is kept as text.
 */
package cn.com.pelrovio.projectk.act.clock.bean;

public class OutworkCheckinSyncActionList {

    public int action_child_type_id;
    public String action_child_type_intro;
    public int action_id;
    public String add_time;
    public int active;
}
