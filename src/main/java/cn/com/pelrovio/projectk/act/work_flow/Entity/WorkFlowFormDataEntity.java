/*
 * Carries the form of a workflow template: the template info, the input and view sections as
 * WorkFlowFormImputEntity lists, and an int auditor flag, all behind plain accessors.
 */
package cn.com.pelrovio.projectk.act.work_flow.Entity;

import java.util.ArrayList;

public class WorkFlowFormDataEntity
{
    private WorkFlowFormTplEntity tpl_info;


    public WorkFlowFormTplEntity getTpl_info() {
        return tpl_info;
    }

    public void setTpl_info(WorkFlowFormTplEntity tpl_info) {
        this.tpl_info = tpl_info;
    }

    public ArrayList<WorkFlowFormImputEntity> getForm_input() {
        return form_input;
    }

    public void setForm_input(ArrayList<WorkFlowFormImputEntity> form_input) {
        this.form_input = form_input;
    }

    public ArrayList<WorkFlowFormImputEntity> getForm_view() {
        return form_view;
    }

    public void setForm_view(ArrayList<WorkFlowFormImputEntity> form_view) {
        this.form_view = form_view;
    }

    /**
     * form_input and form_view share an element type but are separate lists, so editing one does
     * not change the other.
     */
    private ArrayList<WorkFlowFormImputEntity> form_input;
    private ArrayList<WorkFlowFormImputEntity> form_view;


    public int getIs_set_auditor() {
        return is_set_auditor;
    }

    public void setIs_set_auditor(int is_set_auditor) {
        this.is_set_auditor = is_set_auditor;
    }

    /**
     * Defaults to 0 when never set.
     */
    private int is_set_auditor;

}
