/*
 * Carries per-month contract and target amounts with titles, plus overall contract and target
 * totals, filled from JSON by Gson; json2List returns one BoardTarget object, not a list.
 */
package cn.com.pelrovio.projectk.act.crm.board.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class BoardTarget {
	public double contract_total;
	public double target_total;
	public List<MonthData> list = new ArrayList<BoardTarget.MonthData>();

	public static BoardTarget json2List(String json) {
		Gson gson = new Gson();
		BoardTarget objCustor = gson.fromJson(json,
				new TypeToken<BoardTarget>() {
				}.getType());
		return objCustor;
	}

	public static class MonthData {
		public double contract;
		public double target;
		public String title;

	}
}
