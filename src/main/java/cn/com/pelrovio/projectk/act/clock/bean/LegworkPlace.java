/*
 * Holds one AddressEntitiy in its action_child_type_intro field.
 */
package cn.com.pelrovio.projectk.act.clock.bean;

/**
 * 外勤地址
 */

public class LegworkPlace {
    public AddressEntitiy action_child_type_intro;//地址

}
