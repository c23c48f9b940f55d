package cn.com.pelrovio.projectk.act.work_flow.Entity;

/**
 * A workflow template the user may start (one row of WorkFlowFragment).
 */
public class WorkFlowEntity {
    private String workflow_tpl_id;
    private String title;

    public String getWorkflow_tpl_id() {
        return workflow_tpl_id;
    }

    public String getTitle() {
        return title;
    }
}
