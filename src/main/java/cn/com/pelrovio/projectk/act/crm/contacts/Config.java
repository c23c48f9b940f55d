/*
 * Holds the option lists for posts, purchase authority and sex, each starting empty rather than
 * null.
 */
package cn.com.pelrovio.projectk.act.crm.contacts;

import java.util.ArrayList;
import java.util.List;

public class Config { 
	
	public List<postsEntity> posts = new ArrayList<postsEntity>();
	public List<PurchaseEntity> purchase = new ArrayList<PurchaseEntity>();
	public List<SexEntity> sex = new ArrayList<SexEntity>();
}
