/*
 * Holds a list of WorkFlowEntity items together with a separate int count.
 */
package cn.com.pelrovio.projectk.act.work_flow.Entity;

import java.util.ArrayList;

public class WorkFlowDataEntity {
	private ArrayList<WorkFlowEntity> array_suit2me;
	/**
	 * Stored independently rather than derived from array_suit2me.size(), so it reads 0 until set
	 * even when the list has items.
	 */
	private int array_suit2me_num;
	public ArrayList<WorkFlowEntity> getArray_suit2me() {
		return array_suit2me;
	}
	public void setArray_suit2me(ArrayList<WorkFlowEntity> array_suit2me) {
		this.array_suit2me = array_suit2me;
	}
	public int getArray_suit2me_num() {
		return array_suit2me_num;
	}
	public void setArray_suit2me_num(int array_suit2me_num) {
		this.array_suit2me_num = array_suit2me_num;
	}
}
