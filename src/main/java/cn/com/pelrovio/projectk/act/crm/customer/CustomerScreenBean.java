/*
 * Holds a named, keyed entry with an index and a checked flag. Because it is Serializable, it can
 * be passed as an Intent extra.
 */
package cn.com.pelrovio.projectk.act.crm.customer;

import java.io.Serializable;

public class CustomerScreenBean implements Serializable{
	public String name;
	public String key;
	public String subsectors_id;
	public int index;
	public boolean isCheck;
	
}
