/*
 * Holds main traffic cost details as seven String lists (buy way, end place, money, piece, start
 * place, start time, traffic) plus type, col, total money and total piece strings. Every accessor
 * stores or returns the exact reference it was given, with no copying, checks or computed values,
 * and every field starts null.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class mainTrafficEntity  implements Serializable{

	/**
	 * Each detail list is set separately, so the class does not keep the lists the same length or
	 * aligned by index.
	 */
	private ArrayList<String> detail_main_traffic_buy_way;
	private ArrayList<String>	detail_main_traffic_end_place;
	private ArrayList<String>	detail_main_traffic_money;
	private ArrayList<String>	detail_main_traffic_piece;
	private ArrayList<String>	detail_main_traffic_start_place;
	private ArrayList<String>	detail_main_traffic_start_time;
	private ArrayList<String>	detail_main_traffic_traffic;
	private String				type;
	private String				col;
	/**
	 * Held as text and not summed from detail_main_traffic_money here, so the total can differ
	 * from the list contents.
	 */
	private String 				totalMoney;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	
	/**
	 * Uses totalPiece, which is declared just below; field order in the class body does not matter
	 * to methods.
	 */
	public String getTotalPiece() {
		return totalPiece;
	}
	public void setTotalPiece(String totalPiece) {
		this.totalPiece = totalPiece;
	}
	private String totalPiece;
	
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
	/**
	 * Returns the live list, so edits made through it change this object.
	 */
	public ArrayList<String> getDetail_main_traffic_buy_way() {
		return detail_main_traffic_buy_way;
	}
	public void setDetail_main_traffic_buy_way(ArrayList<String> detail_main_traffic_buy_way) {
		this.detail_main_traffic_buy_way = detail_main_traffic_buy_way;
	}
	public ArrayList<String> getDetail_main_traffic_end_place() {
		return detail_main_traffic_end_place;
	}
	public void setDetail_main_traffic_end_place(ArrayList<String> detail_main_traffic_end_place) {
		this.detail_main_traffic_end_place = detail_main_traffic_end_place;
	}
	public ArrayList<String> getDetail_main_traffic_money() {
		return detail_main_traffic_money;
	}
	/**
	 * Keeps the caller's list reference, so later changes by the caller are visible here, and null
	 * clears the money list.
	 */
	public void setDetail_main_traffic_money(ArrayList<String> detail_main_traffic_money) {
		this.detail_main_traffic_money = detail_main_traffic_money;
	}
	public ArrayList<String> getDetail_main_traffic_piece() {
		return detail_main_traffic_piece;
	}
	public void setDetail_main_traffic_piece(ArrayList<String> detail_main_traffic_piece) {
		this.detail_main_traffic_piece = detail_main_traffic_piece;
	}
	public ArrayList<String> getDetail_main_traffic_start_place() {
		return detail_main_traffic_start_place;
	}
	public void setDetail_main_traffic_start_place(ArrayList<String> detail_main_traffic_start_place) {
		this.detail_main_traffic_start_place = detail_main_traffic_start_place;
	}
	public ArrayList<String> getDetail_main_traffic_start_time() {
		return detail_main_traffic_start_time;
	}
	public void setDetail_main_traffic_start_time(ArrayList<String> detail_main_traffic_start_time) {
		this.detail_main_traffic_start_time = detail_main_traffic_start_time;
	}
	public ArrayList<String> getDetail_main_traffic_traffic() {
		return detail_main_traffic_traffic;
	}
	public void setDetail_main_traffic_traffic(ArrayList<String> detail_main_traffic_traffic) {
		this.detail_main_traffic_traffic = detail_main_traffic_traffic;
	}
}
