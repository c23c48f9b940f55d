/*
 * Pairs a response code string with a BasicInfoEntitiy payload.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

public class BasicJson {

    public String code;
    public BasicInfoEntitiy   data;

}
