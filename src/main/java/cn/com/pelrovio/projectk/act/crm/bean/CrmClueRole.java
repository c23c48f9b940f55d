/*
 * Holds two int role flags, is_clue_manage and is_super_manage, with plain getters and setters;
 * both read 0 until set, and Serializable lets the object travel in Intent extras.
 */
package cn.com.pelrovio.projectk.act.crm.bean;

import java.io.Serializable;

public class CrmClueRole implements Serializable{
    private int is_clue_manage;
    private int is_super_manage;

    public int getIs_clue_manage() {
        return is_clue_manage;
    }

    public void setIs_clue_manage(int is_clue_manage) {
        this.is_clue_manage = is_clue_manage;
    }

    public int getIs_super_manage() {
        return is_super_manage;
    }

    public void setIs_super_manage(int is_super_manage) {
        this.is_super_manage = is_super_manage;
    }
}
