/*
 * Mirrors the nesting of the response: code, then data, then evection_list, then one bean per
 * application. Every field is a private field with a paired getter and setter. The nested classes
 * are static, so they can be created without an outer instance, and each is Serializable, so the
 * whole tree can be serialized.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 已通过的出差申请列表：data.evection_list
 */
public class PassedTravelBean implements Serializable {
	private String code;
	private DataBean data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	/**
	 * It is static and Serializable, like the outer class, so instances exist on their own and
	 * serialize with their parent.
	 */
	public static class DataBean implements Serializable {
		private List<EvectionListBean> evection_list;

		public List<EvectionListBean> getEvection_list() {
			return evection_list;
		}

		public void setEvection_list(List<EvectionListBean> evection_list) {
			this.evection_list = evection_list;
		}

		/**
		 * 一条出差申请；时间为秒。checked 是列表里的选中状态
		 */
		public static class EvectionListBean implements Serializable {
			private String action_id;
			/**
			 * A number of seconds held as text. Pass it through CostUtil.praseTime before showing
			 * it.
			 */
			private String add_time;
			private String action_start_time;
			private String action_end_time;
			/**
			 * Not filled from the response; it records the list selection and is false until set.
			 */
			private boolean checked;

			public String getAction_id() {
				return action_id;
			}

			public void setAction_id(String action_id) {
				this.action_id = action_id;
			}

			public String getAdd_time() {
				return add_time;
			}

			public void setAdd_time(String add_time) {
				this.add_time = add_time;
			}

			public String getAction_start_time() {
				return action_start_time;
			}

			public void setAction_start_time(String action_start_time) {
				this.action_start_time = action_start_time;
			}

			public String getAction_end_time() {
				return action_end_time;
			}

			public void setAction_end_time(String action_end_time) {
				this.action_end_time = action_end_time;
			}

			public boolean isChecked() {
				return checked;
			}

			public void setChecked(boolean checked) {
				this.checked = checked;
			}
		}
	}
}
