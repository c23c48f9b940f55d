package cn.com.pelrovio.projectk.act.crm.bean;

import java.io.Serializable;

/**
 * One entry of the CRM home grid or list: id tells the click handlers which screen it opens (a
 * small number in the grid, a view id in the list), res is its icon and title its label.
 */
public class MainItem implements Serializable {
    public int id;
    public int res;
    public String title;

    public MainItem(int id, int res, String title) {
        this.id = id;
        this.res = res;
        this.title = title;
    }
}
