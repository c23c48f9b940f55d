/*
 * Holds marketing activity types and statuses as two public lists, both of which start empty
 * rather than null.
 */
package cn.com.pelrovio.projectk.act.crm.marketing_activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityConfigEntity {
    public List<ActivityType> type; // 营销活动类型
    public List<ActivityStatus> status; // 营销活动状态
    public ActivityConfigEntity() {
        type = new ArrayList<>();
        status = new ArrayList<>();
    }
}
