/*
 * Holds one trip expense entry as plain text fields: start and end places, start time, transport,
 * ticket handling, receipt count, a total, a reason text and an sn value. Four static nested
 * classes, each Serializable on its own, carry the detail entries for short rides, lodging,
 * summarized other costs and other period costs. Each nested class keeps its own travel_content,
 * and no code here links it to the outer entry's field, so a caller must set each one. No field is
 * validated or parsed in this class.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.io.Serializable;

/**
 * 出差主界面添加的费用实体类
 *
 */
public class MainFeeEntity implements Serializable{

	
	/**
	 * Kept as a plain string that this class never generates or checks, so whoever builds the
	 * entry must set it.
	 */
	private String sn; // 随机数
	
	private String traffic_tool;
    
	private String travel_end_place; //返回地
    
	/**
	 * The total is stored as text and is not computed from the nested entries. A caller that sums
	 * amounts must parse them, and null or empty values pass through unchanged.
	 */
	private String travel_expense_total; // 总费用
    
	private String travel_piece_count; //票据张数
	private String travel_start_place; // 出发地
    
	/**
	 * Free text; no date or time format is checked here.
	 */
	private String travel_start_time; //出发时间
    
	private String travel_ticket_way; //票据方式
    
	/**
	 * The nested entries hold their own travel_content, which has to be set separately when it
	 * should match this one.
	 */
	private String travel_content;  //事由
	
	/**
	 * 短途出行费用
	 *
	 */

	public static class DownTownEntity implements Serializable{

		/**
		 * Every field of this nested class is a string that starts null, so amounts, counts and
		 * times are neither parsed nor range-checked.
		 */
		private String downtown_tv_travel_expense_money; //费用金额 
		private String downtown_tv_travel_destination_place; //目的地
		private String downtown_tv_travel_end_time; //结束时间
		private String downtown_tv_travel_piece_count; // 票据张数
		private String downtown_tv_travel_reason; // 事由
		private String downtown_tv_travel_start_place; //出发地
		private String downtown_tv_travel_start_time; //开始时间
		private String downtown_tv_travel_traffic_way; //交通工具
		
		/**
		 * Separate from the outer travel_content. As a static nested class this object holds no
		 * reference to an outer instance, so the value has to be passed in through
		 * setTravel_content.
		 */
		private String travel_content; // 传过来的travel_content
		public String getTravel_content() {
			return travel_content;
		}
		public void setTravel_content(String travel_content) {
			this.travel_content = travel_content;
		}
		public String getDowntown_tv_travel_destination_place() {
			return downtown_tv_travel_destination_place;
		}
		public void setDowntown_tv_travel_destination_place(
				String downtown_tv_travel_destination_place) {
			this.downtown_tv_travel_destination_place = downtown_tv_travel_destination_place;
		}
		public String getDowntown_tv_travel_end_time() {
			return downtown_tv_travel_end_time;
		}
		public void setDowntown_tv_travel_end_time(String downtown_tv_travel_end_time) {
			this.downtown_tv_travel_end_time = downtown_tv_travel_end_time;
		}
		public String getDowntown_tv_travel_expense_money() {
			return downtown_tv_travel_expense_money;
		}
		public void setDowntown_tv_travel_expense_money(
				String downtown_tv_travel_expense_money) {
			this.downtown_tv_travel_expense_money = downtown_tv_travel_expense_money;
		}
		public String getDowntown_tv_travel_piece_count() {
			return downtown_tv_travel_piece_count;
		}
		public void setDowntown_tv_travel_piece_count(
				String downtown_tv_travel_piece_count) {
			this.downtown_tv_travel_piece_count = downtown_tv_travel_piece_count;
		}
		public String getDowntown_tv_travel_reason() {
			return downtown_tv_travel_reason;
		}
		public void setDowntown_tv_travel_reason(String downtown_tv_travel_reason) {
			this.downtown_tv_travel_reason = downtown_tv_travel_reason;
		}
		public String getDowntown_tv_travel_start_place() {
			return downtown_tv_travel_start_place;
		}
		public void setDowntown_tv_travel_start_place(
				String downtown_tv_travel_start_place) {
			this.downtown_tv_travel_start_place = downtown_tv_travel_start_place;
		}
		public String getDowntown_tv_travel_start_time() {
			return downtown_tv_travel_start_time;
		}
		public void setDowntown_tv_travel_start_time(
				String downtown_tv_travel_start_time) {
			this.downtown_tv_travel_start_time = downtown_tv_travel_start_time;
		}
		public String getDowntown_tv_travel_traffic_way() {
			return downtown_tv_travel_traffic_way;
		}
		public void setDowntown_tv_travel_traffic_way(
				String downtown_tv_travel_traffic_way) {
			this.downtown_tv_travel_traffic_way = downtown_tv_travel_traffic_way;
		}
		
		
	}
	
	
	/**
	 * 住宿费用
	 *
	 */
	public static class AccFeeEntity implements Serializable{
		
		 /**
		  * The lodging figures are independent strings, and nothing checks that the expense money
		  * equals average fee times days. For example, avg "200" and days "3" do not produce "600"
		  * here.
		  */
		 private String acc_tv_travel_acc_avg_fee; //平均住宿费

	    private String acc_tv_travel_acc_days; //住宿天数

	    /**
	     * The start and leave times are free text, and no ordering between them is enforced.
	     */
	    private String acc_tv_travel_acc_start_time; //（住宿费）开始时间

	    private String acc_tv_travel_expense_money; //费 用

	    private String acc_tv_travel_fee_happen_place; //费用发生地

	    private String acc_tv_travel_leave_time; //结束时间

	    private String acc_tv_travel_piece_count; //票据张数
	    
	    /**
	     * This entry's own copy of the reason text, set separately from the outer entry's
	     * travel_content.
	     */
	    private String travel_content; //事由
	    
	    public String getAcc_tv_travel_acc_avg_fee() {
	        return acc_tv_travel_acc_avg_fee;
	    }

	    public void setAcc_tv_travel_acc_avg_fee(String acc_tv_travel_acc_avg_fee) {
	        this.acc_tv_travel_acc_avg_fee = acc_tv_travel_acc_avg_fee;
	    }

	    public String getAcc_tv_travel_acc_days() {
	        return acc_tv_travel_acc_days;
	    }

	    public void setAcc_tv_travel_acc_days(String acc_tv_travel_acc_days) {
	        this.acc_tv_travel_acc_days = acc_tv_travel_acc_days;
	    }

	    public String getAcc_tv_travel_acc_start_time() {
	        return acc_tv_travel_acc_start_time;
	    }

	    public void setAcc_tv_travel_acc_start_time(String acc_tv_travel_acc_start_time) {
	        this.acc_tv_travel_acc_start_time = acc_tv_travel_acc_start_time;
	    }

	    public String getAcc_tv_travel_expense_money() {
	        return acc_tv_travel_expense_money;
	    }

	    public void setAcc_tv_travel_expense_money(String acc_tv_travel_expense_money) {
	        this.acc_tv_travel_expense_money = acc_tv_travel_expense_money;
	    }

	    public String getAcc_tv_travel_fee_happen_place() {
	        return acc_tv_travel_fee_happen_place;
	    }

	    public void setAcc_tv_travel_fee_happen_place(String acc_tv_travel_fee_happen_place) {
	        this.acc_tv_travel_fee_happen_place = acc_tv_travel_fee_happen_place;
	    }

	    public String getAcc_tv_travel_leave_time() {
	        return acc_tv_travel_leave_time;
	    }

	    public void setAcc_tv_travel_leave_time(String acc_tv_travel_leave_time) {
	        this.acc_tv_travel_leave_time = acc_tv_travel_leave_time;
	    }

	    public String getAcc_tv_travel_piece_count() {
	        return acc_tv_travel_piece_count;
	    }

	    public void setAcc_tv_travel_piece_count(String acc_tv_travel_piece_count) {
	        this.acc_tv_travel_piece_count = acc_tv_travel_piece_count;
	    }
	    
	    

	    public String getTravel_content() {
			return travel_content;
		}

		public void setTravel_content(String travel_content) {
			this.travel_content = travel_content;
		}
	    
	}
	
	
	/**
	 * 其他出行费用的实体类
	 */
	public static class OtherFeeEntity implements Serializable{
		/**
		 * For summarized other costs, travel_content holds the activity, while the summ_ fields
		 * carry a summary, a date, money and a receipt count as text.
		 */
		private String travel_content; // 活动
		private String summ_tv_travel_content_summary;
		private String summ_tv_travel_happen_date;
		/**
		 * Money and receipt count are strings with no numeric check, so a bad value only fails
		 * where a caller converts it.
		 */
		private String summ_tv_travel_money;
		private String summ_tv_travel_piece_count;
		public String getTravel_content() {
			return travel_content;
		}
		public void setTravel_content(String travel_content) {
			this.travel_content = travel_content;
		}
		public String getSumm_tv_travel_content_summary() {
			return summ_tv_travel_content_summary;
		}
		public void setSumm_tv_travel_content_summary(
				String summ_tv_travel_content_summary) {
			this.summ_tv_travel_content_summary = summ_tv_travel_content_summary;
		}
		public String getSumm_tv_travel_happen_date() {
			return summ_tv_travel_happen_date;
		}
		public void setSumm_tv_travel_happen_date(String summ_tv_travel_happen_date) {
			this.summ_tv_travel_happen_date = summ_tv_travel_happen_date;
		}
		public String getSumm_tv_travel_money() {
			return summ_tv_travel_money;
		}
		public void setSumm_tv_travel_money(String summ_tv_travel_money) {
			this.summ_tv_travel_money = summ_tv_travel_money;
		}
		public String getSumm_tv_travel_piece_count() {
			return summ_tv_travel_piece_count;
		}
		public void setSumm_tv_travel_piece_count(String summ_tv_travel_piece_count) {
			this.summ_tv_travel_piece_count = summ_tv_travel_piece_count;
		}
		
		
	}

	
	
	
	/**
	 * The outer entry's getters and setters each read or replace one field, without copying or
	 * validating anything.
	 */
	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public String getTraffic_tool() {
		return traffic_tool;
	}
	public void setTraffic_tool(String traffic_tool) {
		this.traffic_tool = traffic_tool;
	}
	public String getTravel_end_place() {
		return travel_end_place;
	}
	public void setTravel_end_place(String travel_end_place) {
		this.travel_end_place = travel_end_place;
	}
	public String getTravel_expense_total() {
		return travel_expense_total;
	}
	public void setTravel_expense_total(String travel_expense_total) {
		this.travel_expense_total = travel_expense_total;
	}
	public String getTravel_piece_count() {
		return travel_piece_count;
	}
	public void setTravel_piece_count(String travel_piece_count) {
		this.travel_piece_count = travel_piece_count;
	}
	public String getTravel_start_place() {
		return travel_start_place;
	}
	public void setTravel_start_place(String travel_start_place) {
		this.travel_start_place = travel_start_place;
	}
	public String getTravel_start_time() {
		return travel_start_time;
	}
	public void setTravel_start_time(String travel_start_time) {
		this.travel_start_time = travel_start_time;
	}
	public String getTravel_ticket_way() {
		return travel_ticket_way;
	}
	public void setTravel_ticket_way(String travel_ticket_way) {
		this.travel_ticket_way = travel_ticket_way;
	}
	public String getTravel_content() {
		return travel_content;
	}
	public void setTravel_content(String travel_content) {
		this.travel_content = travel_content;
	}
	
	
	/**
	 * Entry for other costs that span a period: place, start and end times, a days value and
	 * money, all as text.
	 */
	public static class OtherEntity implements Serializable{
		private String travel_content; // 传过来的travel_content
		/**
		 * Stored as given; it is not computed from the start and end times.
		 */
		private String other_tv_travel_days; //时间段
		private String other_tv_travel_end_time; //结束时间
		private String other_tv_travel_money; // 费用
		private String other_tv_travel_place; // 地点
		private String other_tv_travel_start_time; //开始时间
		public String getTravel_content() {
			return travel_content;
		}
		public void setTravel_content(String travel_content) {
			this.travel_content = travel_content;
		}
		public String getOther_tv_travel_days() {
			return other_tv_travel_days;
		}
		public void setOther_tv_travel_days(String other_tv_travel_days) {
			this.other_tv_travel_days = other_tv_travel_days;
		}
		public String getOther_tv_travel_end_time() {
			return other_tv_travel_end_time;
		}
		public void setOther_tv_travel_end_time(String other_tv_travel_end_time) {
			this.other_tv_travel_end_time = other_tv_travel_end_time;
		}
		public String getOther_tv_travel_money() {
			return other_tv_travel_money;
		}
		public void setOther_tv_travel_money(String other_tv_travel_money) {
			this.other_tv_travel_money = other_tv_travel_money;
		}
		public String getOther_tv_travel_place() {
			return other_tv_travel_place;
		}
		public void setOther_tv_travel_place(String other_tv_travel_place) {
			this.other_tv_travel_place = other_tv_travel_place;
		}
		public String getOther_tv_travel_start_time() {
			return other_tv_travel_start_time;
		}
		public void setOther_tv_travel_start_time(String other_tv_travel_start_time) {
			this.other_tv_travel_start_time = other_tv_travel_start_time;
		}
		
		
	}
}
