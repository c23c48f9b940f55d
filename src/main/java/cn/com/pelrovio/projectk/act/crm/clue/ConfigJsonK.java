/*
 * Pairs a code string with a Config holding the status and source options.
 */
package cn.com.pelrovio.projectk.act.crm.clue;

public class ConfigJsonK
{
    public String code;
    public Config data;

}
