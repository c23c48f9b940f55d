/*
 * Maps string keys to OutworkCheckinSyncActionList entries, and the LinkedHashMap keeps them in
 * insertion order.
 */
package cn.com.pelrovio.projectk.act.clock.bean;

import java.util.LinkedHashMap;

/**
 * 同步数据
 */
public class SyncActionJson {
    public LinkedHashMap<String, OutworkCheckinSyncActionList> outwork_checkin_sync_action_list = new LinkedHashMap<String, OutworkCheckinSyncActionList>();
}
