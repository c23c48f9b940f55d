/*
 * Serializable string holder for one payment period: title, index, pay date and amount.
 */
package cn.com.pelrovio.projectk.act.crm.pact;

import java.io.Serializable;

public class PayMentIndex implements Serializable{
	public String title;
	public String index;
	public String pay_date;
	public String money;
}
