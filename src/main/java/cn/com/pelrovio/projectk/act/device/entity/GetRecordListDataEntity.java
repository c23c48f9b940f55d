/*
 * Wraps flow_list, a list of GetRecordListDataItemEntity rows; because it implements Serializable,
 * Java serialization of it succeeds only when those rows are serializable too.
 */
package cn.com.pelrovio.projectk.act.device.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class GetRecordListDataEntity implements Serializable {
	private ArrayList<GetRecordListDataItemEntity> flow_list;

	public ArrayList<GetRecordListDataItemEntity> getFlow_list() {
		return flow_list;
	}

	public void setFlow_list(ArrayList<GetRecordListDataItemEntity> flow_list) {
		this.flow_list = flow_list;
	}
	
}
