/*
 * Holds accommodation cost details as seven String lists plus four single String values for type,
 * col, total money and total piece. Each getter returns the stored list or string itself and each
 * setter replaces it, with no copying, validation or defaults, so everything starts null.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 住宿 用类
 */
public class hotelEntity implements Serializable{
	
	/**
	 * The detail lists are independent fields, and nothing here requires them to be the same
	 * length or to line up by index.
	 */
	private ArrayList<String>	detail_hotel_day;
	private ArrayList<String>	detail_hotel_end_time;
	private ArrayList<String>	detail_hotel_money;
	private ArrayList<String>	detail_hotel_per_day;
	private ArrayList<String>	detail_hotel_piece;
	private ArrayList<String>	detail_hotel_place;
	private ArrayList<String>	detail_hotel_start_time;
	private String				type;
	private String				col;
	/**
	 * The totals are text and are not derived from the detail lists here, so setting a list leaves
	 * totalMoney and totalPiece unchanged.
	 */
	private String 				totalMoney;
	private String 				totalPiece;
	
	/**
	 * Returns the live list, so adding to it changes this object's state directly.
	 */
	public ArrayList<String> getDetail_hotel_day() {
		return detail_hotel_day;
	}
	/**
	 * Stores the given reference, so passing null removes the day list.
	 */
	public void setDetail_hotel_day(ArrayList<String> detail_hotel_day) {
		this.detail_hotel_day = detail_hotel_day;
	}
	public ArrayList<String> getDetail_hotel_end_time() {
		return detail_hotel_end_time;
	}
	public void setDetail_hotel_end_time(ArrayList<String> detail_hotel_end_time) {
		this.detail_hotel_end_time = detail_hotel_end_time;
	}
	public ArrayList<String> getDetail_hotel_money() {
		return detail_hotel_money;
	}
	public void setDetail_hotel_money(ArrayList<String> detail_hotel_money) {
		this.detail_hotel_money = detail_hotel_money;
	}
	public ArrayList<String> getDetail_hotel_per_day() {
		return detail_hotel_per_day;
	}
	public void setDetail_hotel_per_day(ArrayList<String> detail_hotel_per_day) {
		this.detail_hotel_per_day = detail_hotel_per_day;
	}
	public ArrayList<String> getDetail_hotel_piece() {
		return detail_hotel_piece;
	}
	public void setDetail_hotel_piece(ArrayList<String> detail_hotel_piece) {
		this.detail_hotel_piece = detail_hotel_piece;
	}
	public ArrayList<String> getDetail_hotel_place() {
		return detail_hotel_place;
	}
	public void setDetail_hotel_place(ArrayList<String> detail_hotel_place) {
		this.detail_hotel_place = detail_hotel_place;
	}
	public ArrayList<String> getDetail_hotel_start_time() {
		return detail_hotel_start_time;
	}
	public void setDetail_hotel_start_time(ArrayList<String> detail_hotel_start_time) {
		this.detail_hotel_start_time = detail_hotel_start_time;
	}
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
}
