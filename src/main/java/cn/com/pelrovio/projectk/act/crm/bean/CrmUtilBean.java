/*
 * Pairs an int request type with an untyped payload so one Serializable object can ride in Intent
 * extras; CRMGridAdapter sends type 97 without a payload.
 */
package cn.com.pelrovio.projectk.act.crm.bean;

import java.io.Serializable;

public class CrmUtilBean implements Serializable{

    private int request_type;

    private Object o;

    public Object getO() {
        return o;
    }

    public void setO(Object o) {
        this.o = o;
    }

    public int getRequest_type() {
        return request_type;
    }

    public void setRequest_type(int request_type) {
        this.request_type = request_type;
    }
}
