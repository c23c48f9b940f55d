package cn.com.pelrovio.projectk.act.work_flow.Entity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Form values filled in on WorkFlowDetailPassActivity, carried between screens as an extra.
 */
public class ParamsEntity implements Serializable {
    private HashMap<String, Object> params;

    public HashMap<String, Object> getParams() {
        return params;
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }
}
