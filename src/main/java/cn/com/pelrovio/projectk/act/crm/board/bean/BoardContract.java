/*
 * Carries contract money for a board chart: a list of per-month entries, each with a title and
 * amount, plus a float total, filled from JSON by Gson through json2List.
 */
package cn.com.pelrovio.projectk.act.crm.board.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class BoardContract {
	public List<MonthData> data = new ArrayList<BoardContract.MonthData>();
	public float total;

	public static BoardContract json2List(String json) {
		Gson gson = new Gson();
		BoardContract objCustor = gson.fromJson(json,
				new TypeToken<BoardContract>() {
				}.getType());
		return objCustor;
	}

	public static class MonthData {
		public float money;
		public String title;

	}
}
