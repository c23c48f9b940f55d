/*
 * Describes one form section of a workflow template: the section's own id, the template id, a
 * title, an intro and a body list of WorkFlowFormBodyEntity entries. Instances fill the form_input
 * and form_view lists of the form and detail data classes, and getBody returns the stored list
 * itself.
 */
package cn.com.pelrovio.projectk.act.work_flow.Entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so a section whose body holds entries can only be serialized if
 * WorkFlowFormBodyEntity is serializable too.
 */
public class WorkFlowFormImputEntity implements Serializable
{
    private String workflow_tpl_form_id;
    private String workflow_tpl_id;
    private String title;
    private String intro;
    private ArrayList<WorkFlowFormBodyEntity> body;

    public String getWorkflow_tpl_form_id() {
        return workflow_tpl_form_id;
    }

    public void setWorkflow_tpl_form_id(String workflow_tpl_form_id) {
        this.workflow_tpl_form_id = workflow_tpl_form_id;
    }

    public String getWorkflow_tpl_id() {
        return workflow_tpl_id;
    }

    public void setWorkflow_tpl_id(String workflow_tpl_id) {
        this.workflow_tpl_id = workflow_tpl_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public ArrayList<WorkFlowFormBodyEntity> getBody() {
        return body;
    }

    public void setBody(ArrayList<WorkFlowFormBodyEntity> body) {
        this.body = body;
    }
}
