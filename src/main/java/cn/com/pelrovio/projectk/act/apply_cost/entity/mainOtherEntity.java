/*
 * Holds main other cost details as four String lists (comment, date, money, piece) plus type, col,
 * total money and total piece strings. Getters and setters pass references straight through, and
 * every field starts null.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class mainOtherEntity  implements Serializable{
	
	/**
	 * Like the other lists, this one is not tied to the others by length or index within this
	 * class.
	 */
	private ArrayList<String> detail_main_other_commnent;
	private ArrayList<String>	detail_main_other_date;
	private ArrayList<String>	detail_main_other_money;
	private ArrayList<String>	detail_main_other_piece;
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
	public String getTotalMoney() {
		return totalMoney;
	}
	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}
	/**
	 * Reads totalPiece even though the field is declared further down; Java allows a method to use
	 * a field declared later in the class body.
	 */
	public String getTotalPiece() {
		return totalPiece;
	}
	public ArrayList<String> getDetail_main_other_commnent() {
		return detail_main_other_commnent;
	}
	public void setDetail_main_other_commnent(ArrayList<String> detail_main_other_commnent) {
		this.detail_main_other_commnent = detail_main_other_commnent;
	}
	public ArrayList<String> getDetail_main_other_date() {
		return detail_main_other_date;
	}
	public void setDetail_main_other_date(ArrayList<String> detail_main_other_date) {
		this.detail_main_other_date = detail_main_other_date;
	}
	public ArrayList<String> getDetail_main_other_money() {
		return detail_main_other_money;
	}
	public void setDetail_main_other_money(ArrayList<String> detail_main_other_money) {
		this.detail_main_other_money = detail_main_other_money;
	}
	public ArrayList<String> getDetail_main_other_piece() {
		return detail_main_other_piece;
	}
	public void setDetail_main_other_piece(ArrayList<String> detail_main_other_piece) {
		this.detail_main_other_piece = detail_main_other_piece;
	}
	/**
	 * totalPiece is independent of detail_main_other_piece, so setting one never updates the
	 * other.
	 */
	private String totalPiece;
	public void setTotalPiece(String totalPiece) {
		this.totalPiece = totalPiece;
	}
}
