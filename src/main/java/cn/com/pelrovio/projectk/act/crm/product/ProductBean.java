package cn.com.pelrovio.projectk.act.crm.product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One product of the product list and detail replies (read by Gson). Serializable, since a
 * picked product travels as the "productbean" extra. num and total_price are the quantity and
 * amount of the product when it is added to an opportunity or a contract.
 */
public class ProductBean implements Serializable {
	public String product_id;
	public String name;
	public String no;
	public String model;
	public String brand;
	public String unit;
	public String price;
	public String stock;
	public String introduction;
	public String category_id;
	public String category_name;
	public String category_id1;
	public String category_name1;
	public String num;
	public String total_price;
	/** The product's data files. */
	public List<ProductDataBean> files = new ArrayList<ProductDataBean>();

	public String getProduct_id() {
		return product_id;
	}

	public String getName() {
		return name;
	}

	public String getNo() {
		return no;
	}

	public String getModel() {
		return model;
	}

	public String getBrand() {
		return brand;
	}

	public String getUnit() {
		return unit;
	}

	public String getPrice() {
		return price;
	}

	public String getStock() {
		return stock;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getCategory_id() {
		return category_id;
	}

	public String getCategory_name() {
		return category_name;
	}

	public String getCategory_id1() {
		return category_id1;
	}

	public String getCategory_name1() {
		return category_name1;
	}

	public List<ProductDataBean> getFiles() {
		return files;
	}
}
