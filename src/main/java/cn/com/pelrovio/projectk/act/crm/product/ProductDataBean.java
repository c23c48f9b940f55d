package cn.com.pelrovio.projectk.act.crm.product;

import java.io.Serializable;

/**
 * One data file of a product (ProductBean.files): its name, size text and download URL.
 * Serializable, since the viewers receive it as the "productDataBean" extra.
 */
public class ProductDataBean implements Serializable {
	public String company_file_id;
	public String product_id;
	public String file_name;
	public String file_size;
	public String file_url;

	public String getCompany_file_id() {
		return company_file_id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public String getFile_name() {
		return file_name;
	}

	public String getFile_size() {
		return file_size;
	}

	public String getFile_url() {
		return file_url;
	}
}
