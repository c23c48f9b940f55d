/*
 * Declares one refresh callback taking an untyped object.
 */
package cn.com.pelrovio.projectk.act.crm.clue;

public interface CrmClueInterface {

    void refresh(Object object);
}
