/*
 * Draws a two-slice donut chart of this month's completion and opens CRMBoardActivity whenever the
 * chart's selection changes. initChart styles the chart, puts "0%" in its centre and registers the
 * fragment as the selection listener. setChartData then loads the not-done and done values and
 * redraws. generateCenterSpannableText builds the centre label, and onDestroyView releases the
 * views bound to mImgBack and mTxtTitle.
 */
package cn.com.pelrovio.projectk.act.crm.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.crm.board.CRMBoardActivity;
import cn.com.xinnetapp.projectk.act.R;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;

public class CRMMainFragment extends Fragment implements
		OnChartValueSelectedListener {

	@Bind(R.id.img_back)
	ImageView mImgBack;
	@Bind(R.id.txt_primary)
	TextView mTxtTitle;

	/**
	 * The prefix "本月完成\n" is five characters. Span 0–4 keeps the four-character label at normal
	 * size, while 4 to the end, covering the line break and str, is blue and twice as large. For
	 * "45%" the string has length 8, so the large blue part is characters 4 to 7.
	 */
	SpannableString generateCenterSpannableText(String str) {
		SpannableString s = new SpannableString("本月完成\n" + str);
		s.setSpan(new RelativeSizeSpan(1f), 0, 4, 0);
		s.setSpan(new ForegroundColorSpan(0xff58afed), 4, s.length(), 0);
		s.setSpan(new RelativeSizeSpan(2.0f), 4, s.length(), 0);
		s.setSpan(new StyleSpan(Typeface.BOLD), s.length(), s.length(), 0);
		return s;
	}

	void initChart(PieChart mChart) {
		// With percent values each slice is drawn as its share of f1 + f2, so 30 and 90 give a
		// quarter and three quarters.
		mChart.setUsePercentValues(true);
		mChart.setDescription("");
		mChart.setExtraOffsets(0, 10, 15, 10);
		mChart.setDragDecelerationFrictionCoef(0.95f);
		mChart.setCenterText(generateCenterSpannableText("0%"));
		mChart.setDrawHoleEnabled(true);
		mChart.setHoleColorTransparent(true);
		mChart.setTransparentCircleColor(Color.WHITE);
		mChart.setTransparentCircleAlpha(110);// 设置空心半径透明度
		// The hole takes 58% of the radius and the translucent white ring reaches 64%, leaving a
		// thin ring around the hole.
		mChart.setHoleRadius(58f);
		mChart.setTransparentCircleRadius(64f);
		mChart.setCenterTextColor(0xff676869);
		mChart.setCenterTextSize(14);
		mChart.setDrawCenterText(true);

		mChart.setRotationAngle(0);
		mChart.setRotationEnabled(true);
		mChart.setHighlightPerTapEnabled(true);
		mChart.setDrawSliceText(false);
		mChart.setOnChartValueSelectedListener(this);
		mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
		// The legend stays hidden; the placement set below applies only if it is enabled again.
		mChart.getLegend().setEnabled(false);

		Legend l = mChart.getLegend();
		l.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
		l.setXEntrySpace(10f);
		l.setYEntrySpace(10f);
		l.setYOffset(10f);
	}

	/**
	 * f1 becomes the grey first slice and f2 the blue second one, in the colour order below. f2 of
	 * 100 or more blanks the first label, and f2 of 0 blanks the second; f1 30 with f2 70 keeps
	 * both labels. Slice text is turned off in initChart, so these labels show only if that is
	 * changed.
	 */
	public void setChartData(PieChart chart, float f1, float f2) {
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		Entry entry1 = new Entry(f1, 0);
		Entry entry2 = new Entry(f2, 1);
		yVals1.add(entry1);
		yVals1.add(entry2);

		ArrayList<String> xVals = new ArrayList<String>();
		if (f2 >= 100) {
			xVals.add("");
			xVals.add("完成");
		} else if (f2 == 0) {
			xVals.add("未完成");
			xVals.add("");
		} else {
			xVals.add("未完成");
			xVals.add("完成");
		}

		PieDataSet dataSet = new PieDataSet(yVals1, "");
		dataSet.setSliceSpace(2f);
		dataSet.setSelectionShift(4f);
		// Values are not drawn, so the percent formatter and text settings below take effect only
		// if drawing is turned back on.
		dataSet.setDrawValues(false);

		ArrayList<Integer> colors = new ArrayList<Integer>();
		colors.add(Color.parseColor("#FFDADBDC"));
		colors.add(Color.parseColor("#FF58AFED"));

		dataSet.setColors(colors);
		PieData data = new PieData(xVals, dataSet);
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(8f);
		data.setValueTextColor(Color.WHITE);
		chart.setData(data);

		// undo all highlights
		chart.highlightValues(null);
		chart.invalidate();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	/**
	 * Any slice tap opens the board screen, and so does a tap that clears the selection through
	 * onNothingSelected.
	 */
	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
		Intent intent = new Intent(this.getActivity(), CRMBoardActivity.class);
		startActivity(intent);
	}

	@Override
	public void onNothingSelected() {
		Intent intent = new Intent(this.getActivity(), CRMBoardActivity.class);
		startActivity(intent);
	}

}
