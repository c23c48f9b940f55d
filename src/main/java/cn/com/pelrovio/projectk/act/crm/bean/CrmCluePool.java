package cn.com.pelrovio.projectk.act.crm.bean;

import java.io.Serializable;

/**
 * The clue pool answer of SALESCRM_CLUE_POOL: the id of the public clue pool.
 */
public class CrmCluePool implements Serializable {
    private int pool_id;

    public int getPool_id() {
        return pool_id;
    }

    public void setPool_id(int pool_id) {
        this.pool_id = pool_id;
    }
}
