/*
 * Gson target for the product list reply: a status code and its product lines.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

import java.util.ArrayList;
import java.util.List;

public class ProductJson {
	public String code;
	public List<ProductEntity> data = new ArrayList<ProductEntity>();
}
