/*
 * Holds sub traffic cost details as eight String lists (comment, end place, end time, money,
 * piece, start place, start time, traffic) plus type, col, total money and total piece strings.
 * Each getter hands back the stored reference and each setter replaces it, with no copying, checks
 * or derived values. Every field starts null and stays null until set.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class subTrafficEntity  implements Serializable{

	/**
	 * The eight lists are set one by one, and the class places no rule on their sizes or on
	 * matching entries by index.
	 */
	private ArrayList<String> detail_sub_traffic_comment;
	private ArrayList<String>	detail_sub_traffic_end_place;
	private ArrayList<String>	detail_sub_traffic_end_time;
	private ArrayList<String>	detail_sub_traffic_money;
	private ArrayList<String>	detail_sub_traffic_piece;
	private ArrayList<String>	detail_sub_traffic_start_place;
	private ArrayList<String>	detail_sub_traffic_start_time;
	private ArrayList<String>	detail_sub_traffic_traffic;
	private String				type;
	private String				col;
	private String 				totalMoney;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCol() {
		return col;
	}
	public void setCol(String col) {
		this.col = col;
	}
	
	
	/**
	 * Returns the live list, so a caller that modifies it modifies this object.
	 */
	public ArrayList<String> getDetail_sub_traffic_comment() {
		return detail_sub_traffic_comment;
	}
	public void setDetail_sub_traffic_comment(ArrayList<String> detail_sub_traffic_comment) {
		this.detail_sub_traffic_comment = detail_sub_traffic_comment;
	}
	public ArrayList<String> getDetail_sub_traffic_end_place() {
		return detail_sub_traffic_end_place;
	}
	public void setDetail_sub_traffic_end_place(ArrayList<String> detail_sub_traffic_end_place) {
		this.detail_sub_traffic_end_place = detail_sub_traffic_end_place;
	}
	public ArrayList<String> getDetail_sub_traffic_end_time() {
		return detail_sub_traffic_end_time;
	}
	public void setDetail_sub_traffic_end_time(ArrayList<String> detail_sub_traffic_end_time) {
		this.detail_sub_traffic_end_time = detail_sub_traffic_end_time;
	}
	public ArrayList<String> getDetail_sub_traffic_money() {
		return detail_sub_traffic_money;
	}
	/**
	 * Stores the caller's list as is, so a later change to that list, or passing null, shows up
	 * directly in this object.
	 */
	public void setDetail_sub_traffic_money(ArrayList<String> detail_sub_traffic_money) {
		this.detail_sub_traffic_money = detail_sub_traffic_money;
	}
	public ArrayList<String> getDetail_sub_traffic_piece() {
		return detail_sub_traffic_piece;
	}
	public void setDetail_sub_traffic_piece(ArrayList<String> detail_sub_traffic_piece) {
		this.detail_sub_traffic_piece = detail_sub_traffic_piece;
	}
	public ArrayList<String> getDetail_sub_traffic_start_place() {
		return detail_sub_traffic_start_place;
	}
	public void setDetail_sub_traffic_start_place(ArrayList<String> detail_sub_traffic_start_place) {
		this.detail_sub_traffic_start_place = detail_sub_traffic_start_place;
	}
	public ArrayList<String> getDetail_sub_traffic_start_time() {
		return detail_sub_traffic_start_time;
	}
	public void setDetail_sub_traffic_start_time(ArrayList<String> detail_sub_traffic_start_time) {
		this.detail_sub_traffic_start_time = detail_sub_traffic_start_time;
	}
	public ArrayList<String> getDetail_sub_traffic_traffic() {
		return detail_sub_traffic_traffic;
	}
	public void setDetail_sub_traffic_traffic(ArrayList<String> detail_sub_traffic_traffic) {
		this.detail_sub_traffic_traffic = detail_sub_traffic_traffic;
	}
	/**
	 * Returns the stored total text unchanged; it is not recomputed from the money list.
	 */
	public String getTotalMoney() {
		return totalMoney;
	}
	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}
	/**
	 * Reads totalPiece, which is declared at the end of the class; Java allows methods to use
	 * fields declared after them.
	 */
	public String getTotalPiece() {
		return totalPiece;
	}
	public void setTotalPiece(String totalPiece) {
		this.totalPiece = totalPiece;
	}
	private String totalPiece;
}
