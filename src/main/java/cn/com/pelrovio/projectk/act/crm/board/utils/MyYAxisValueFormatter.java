/*
 * Formats chart Y-axis labels with grouping commas and one decimal place followed by " ￥"; for
 * example, 1234567.89 becomes "1,234,567.9 ￥" and 0 becomes "0.0 ￥".
 */
package cn.com.pelrovio.projectk.act.crm.board.utils;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class MyYAxisValueFormatter implements YAxisValueFormatter {

	private DecimalFormat mFormat;

	public MyYAxisValueFormatter() {
		mFormat = new DecimalFormat("###,###,###,##0.0");
	}

	@Override
	public String getFormattedValue(float value, YAxis yAxis) {
		return mFormat.format(value)+" ￥"; 
	}
}
