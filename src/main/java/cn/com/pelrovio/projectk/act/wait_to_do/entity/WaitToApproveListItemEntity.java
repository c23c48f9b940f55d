/*
 * A plain data holder for one row of the list of items waiting for my approval, with one getter
 * and setter pair per field and a nested Message that carries the ids for opening the item's
 * detail. No method does more than read or write its own field. Nothing checks or converts the
 * values, so every id and add_time stays exactly the text it was set to.
 */
package cn.com.pelrovio.projectk.act.wait_to_do.entity;

/**
 * One item waiting for my approval: app_id (an AppId id) and type_id say what it is, message holds
 * the ids that open its detail screen. add_time is in seconds.
 */
public class WaitToApproveListItemEntity {
	/**
	 * A primitive int, so it reads 0 until something is set. The String fields read null instead.
	 */
	private int app_id;
	private String type_id;
	private String title;
	private String add_time;
	/**
	 * Null until setMessage is called. Callers should check it before reading any of the ids
	 * inside.
	 */
	private Message message;

	public int getApp_id() {
		return app_id;
	}

	public void setApp_id(int app_id) {
		this.app_id = app_id;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public Message getMessage() {
		return message;
	}

	public void setMessage(Message message) {
		this.message = message;
	}

	/**
	 * The ids that point at the item's target. Every one is kept as text, with no parsing and no
	 * checks.
	 */
	public static class Message {
		private String type_id;
		private String member_id;
		private String action_id;
		private String action_type_id;
		private String action_child_type_id;
		private String flow_type_id;
		private String flow_action_id;
		private String flow_audit_id;
		/**
		 * These two fields are public and have no getters or setters, unlike the private fields
		 * above. Code reaches them by name, so renaming one breaks its users without touching any
		 * accessor.
		 */
		public String workflow_action_id;
		public String workflow_action_route_id;

		public String getType_id() {
			return type_id;
		}

		public void setType_id(String type_id) {
			this.type_id = type_id;
		}

		public String getMember_id() {
			return member_id;
		}

		public void setMember_id(String member_id) {
			this.member_id = member_id;
		}

		public String getAction_id() {
			return action_id;
		}

		public void setAction_id(String action_id) {
			this.action_id = action_id;
		}

		public String getAction_type_id() {
			return action_type_id;
		}

		public void setAction_type_id(String action_type_id) {
			this.action_type_id = action_type_id;
		}

		public String getAction_child_type_id() {
			return action_child_type_id;
		}

		public void setAction_child_type_id(String action_child_type_id) {
			this.action_child_type_id = action_child_type_id;
		}

		public String getFlow_type_id() {
			return flow_type_id;
		}

		public void setFlow_type_id(String flow_type_id) {
			this.flow_type_id = flow_type_id;
		}

		public String getFlow_action_id() {
			return flow_action_id;
		}

		public void setFlow_action_id(String flow_action_id) {
			this.flow_action_id = flow_action_id;
		}

		public String getFlow_audit_id() {
			return flow_audit_id;
		}

		public void setFlow_audit_id(String flow_audit_id) {
			this.flow_audit_id = flow_audit_id;
		}
	}
}
