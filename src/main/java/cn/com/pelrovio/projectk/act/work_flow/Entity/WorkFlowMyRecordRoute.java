package cn.com.pelrovio.projectk.act.work_flow.Entity;

import java.io.Serializable;

/**
 * One step of a route setting (WorkFlowMyRecordCurrentRoute.route). Nothing reads its fields; it
 * is Serializable because the route setting is passed between screens.
 */
public class WorkFlowMyRecordRoute implements Serializable {
}
