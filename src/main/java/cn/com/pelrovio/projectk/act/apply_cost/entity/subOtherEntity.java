/*
 * Holds sub other cost details as five String lists (day, end time, money, place, start time) plus
 * col, total money, total piece and type strings. Each accessor reads or replaces one field by
 * reference, without copying or validation, and all fields start null.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class subOtherEntity implements Serializable {

	/**
	 * The lists are independent fields, and nothing here keeps their lengths equal or their
	 * entries aligned.
	 */
	private ArrayList<String> detail_sub_other_day;
	private ArrayList<String> detail_sub_other_end_time;
	private ArrayList<String> detail_sub_other_money;
	private ArrayList<String> detail_sub_other_place;
	private ArrayList<String> detail_sub_other_start_time;
	private String totalMoney;

	/**
	 * Reads and writes col, which is declared after these two methods; Java lets methods use
	 * fields declared later in the class.
	 */
	public String getCol() {
		return col;
	}
	public void setCol(String col) {
		this.col = col;
	}
	private String col;
	private String totalPiece;
	private String type;
	
	public ArrayList<String> getDetail_sub_other_day() {
		return detail_sub_other_day;
	}
	public void setDetail_sub_other_day(ArrayList<String> detail_sub_other_day) {
		this.detail_sub_other_day = detail_sub_other_day;
	}
	public ArrayList<String> getDetail_sub_other_end_time() {
		return detail_sub_other_end_time;
	}
	public void setDetail_sub_other_end_time(ArrayList<String> detail_sub_other_end_time) {
		this.detail_sub_other_end_time = detail_sub_other_end_time;
	}
	public ArrayList<String> getDetail_sub_other_money() {
		return detail_sub_other_money;
	}
	public void setDetail_sub_other_money(ArrayList<String> detail_sub_other_money) {
		this.detail_sub_other_money = detail_sub_other_money;
	}
	public ArrayList<String> getDetail_sub_other_place() {
		return detail_sub_other_place;
	}
	public void setDetail_sub_other_place(ArrayList<String> detail_sub_other_place) {
		this.detail_sub_other_place = detail_sub_other_place;
	}
	public ArrayList<String> getDetail_sub_other_start_time() {
		return detail_sub_other_start_time;
	}
	public void setDetail_sub_other_start_time(ArrayList<String> detail_sub_other_start_time) {
		this.detail_sub_other_start_time = detail_sub_other_start_time;
	}
	/**
	 * The total is stored text, not computed from detail_sub_other_money, so the two can disagree
	 * unless the caller keeps them in step.
	 */
	public String getTotalMoney() {
		return totalMoney;
	}
	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}
	public String getTotalPiece() {
		return totalPiece;
	}
	public void setTotalPiece(String totalPiece) {
		this.totalPiece = totalPiece;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
