package cn.com.pelrovio.projectk.act.work_flow.Entity;

/**
 * The template a new workflow form is made from; its title heads WorkFlowAddNew.
 */
public class WorkFlowFormTplEntity {
    private String title;

    public String getTitle() {
        return title;
    }
}
