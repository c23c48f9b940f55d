/*
 * Shows a monthly sales board. Two text views give the target and completed amounts in units of
 * ten thousand, and a two-slice pie chart's centre text gives the share of the target collected.
 * onCreateView binds the views and styles the chart with a 0% placeholder. setBoardData must come
 * later, since it writes into those views; it stores the start year, formats the amounts and picks
 * the slice sizes. setChartData replaces the chart data each time, so each call overwrites the
 * last.
 */
package cn.com.pelrovio.projectk.act.crm.homepage;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.util.PreferencesUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CRMOnePagerFragment extends Fragment {

    @Bind(R.id.chart)
    PieChart mChart;

    @Bind(R.id.bymb_tv)
    TextView bymb_tv;

    @Bind(R.id.ywc_tv)
    TextView ywc_tv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.crm_one_pager, null);
        ButterKnife.bind(this, view);
        initListener();
        initChart(mChart);
        return view;
    }

    private void initListener() {

    }

    /**
     * Percent mode shows each slice as a share of the total, and setChartData always passes two
     * values summing to 100. The hole and ring radii are percentages of the chart radius, leaving
     * a band for the slices around the centre text.
     */
    private void initChart(PieChart chart) {
        chart.setUsePercentValues(true);
        chart.setDescription("");
        chart.setExtraOffsets(0, 10, 15, 10);
        chart.setDragDecelerationFrictionCoef(0.95f);
        chart.setCenterText(generateCenterSpannableText("0%"));
        chart.setDrawHoleEnabled(true);
        chart.setHoleColorTransparent(true);
        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);
        chart.setHoleRadius(58f);
        chart.setTransparentCircleRadius(64f);
        chart.setCenterTextColor(0xFF676869);
        chart.setCenterTextSize(10f);
        chart.setDrawCenterText(true);
        chart.setRotationAngle(-90);
        // enable rotation of the chart by touch
        chart.setRotationEnabled(true);
        chart.setHighlightPerTapEnabled(true);
        chart.setDrawSliceText(false);
        chart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        chart.getLegend().setEnabled(false);
        Legend l = chart.getLegend();
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_CENTER);
        l.setXEntrySpace(10);  // 水平相邻图例实体间的间距
        l.setYEntrySpace(10);   // 垂直相邻图例实体间的间距
        l.setYOffset(10);
    }

    /**
     * 传入看板数据
     *
     * @param boardJsonObject 使用的字段
     *                        start_year  起始年份
     *                        deal_money  完成额
     *                        target      目标金额
     *                        collection_money   回款金额
     */
    public void setBoardData(JSONObject boardJsonObject) {
        // start_year is stored under crm_start_year only when present; a read failure is printed
        // and the method carries on.
        try {
            // 把服务器传来的年份数据存入缓存中
            if (boardJsonObject.has("start_year"))
                PreferencesUtils.putString(getActivity(), "crm_start_year", boardJsonObject.getString("start_year"));

        } catch (JSONException e) {e.printStackTrace();}

        String target = boardJsonObject.optString("target");// 目标
        String contract_money = boardJsonObject.optString("deal_money");// 已完成
        // Each amount is divided by 10000 and shown with exactly two decimals. For example, 123456
        // becomes "¥ 12.35万". A missing or empty value shows "¥ 0.00".
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        if (target == null || "".equals(target))
            bymb_tv.setText("¥ " + "0.00");
        else {
            double targetValue = Double.parseDouble(target);
            bymb_tv.setText("¥ " + nf.format(targetValue / (double) 10000) + "万");
        }

        if (contract_money == null || "".equals(contract_money))
            ywc_tv.setText("¥ " + "0.00");
        else {
            double dealMoney = Double.parseDouble(contract_money);
            ywc_tv.setText("¥ " + nf.format(dealMoney / (double) 10000) + "万");
        }

        // optDouble returns 0 for a missing target, which selects the zero-target branch below.
        double targetData = boardJsonObject.optDouble("target", 0);// 目标
        double partake = boardJsonObject.optDouble("deal_money");// 完成额
        String collection_money = boardJsonObject.optString("collection_money");// 回款金额


        // 计算完成率
        if (targetData == 0) {
            if (boardJsonObject.optDouble("collection_money", 0) > targetData) {
                mChart.setCenterText(generateCenterSpannableText("100%"));
                setChartData(mChart, 0, 100);
            } else {
                mChart.setCenterText(generateCenterSpannableText("0%"));
                setChartData(mChart, 100, 0);
            }
        } else {
            try {
                // The ratio is collection over target; for example, 15000 over 10000 gives 1.5.
                // Above target the text shows the rounded 150%, while the ring is simply full. An
                // unparsable collection_money is printed and the chart is left unchanged.
                float percentValue = (float) ((Double.parseDouble(collection_money) / targetData));
                if (Double.parseDouble(collection_money) > targetData) {
                    mChart.setCenterText(generateCenterSpannableText(Math.round(100 * percentValue) + "%"));
                    setChartData(mChart, 0, 100);
                } else {
                    // 控制百分比文本的长度
                    String value = 100 * percentValue + "%";
                    if (value.length() > 6)
                        value = value.substring(0, 5) + "%";
                    mChart.setCenterText(generateCenterSpannableText(value + ""));
                    setChartData(mChart, (1 - percentValue) * 100, 100 * percentValue);
                }
            } catch (NumberFormatException e) {e.printStackTrace();}
        }
    }

    /**
     * The first four characters are the fixed label. The colour and 1.5x size spans start at index
     * 4, so they cover the newline and the value line.
     */
    private SpannableString generateCenterSpannableText(String value) {
        SpannableString s = new SpannableString("本月完成\n" + value);
        s.setSpan(new RelativeSizeSpan(1f), 0, 4, 0);
        s.setSpan(new ForegroundColorSpan(0xFF58AFED), 4, s.length(), 0);
        s.setSpan(new RelativeSizeSpan(1.5f), 4, s.length(), 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), s.length(), s.length(), 0);
        return s;
    }

    /**
     * 创建和设置图表的数据
     */

    private void setChartData(PieChart chart, float unFinishPercent, float finishPercent) {

        // Index 0 ties the unfinished value to the first label and the grey colour, and index 1
        // ties the finished value to the second label and the blue colour. The three lists must
        // keep this order.
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        Entry entry1 = new Entry(unFinishPercent, 0);
        Entry entry2 = new Entry(finishPercent, 1);
        yVals1.add(entry1);

        yVals1.add(entry2);

        ArrayList<String> xVals = new ArrayList<String>();
        // An empty slice gets a blank label: full completion blanks the unfinished label, and zero
        // completion blanks the finished one.
        if (finishPercent >= 100) {
            xVals.add("");
            xVals.add("完成");
        } else if (finishPercent == 0) {
            xVals.add("未完成");
            xVals.add("");
        } else {
            xVals.add("未完成");
            xVals.add("完成");

        }
        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(2f);
        dataSet.setSelectionShift(4f);
        dataSet.setDrawValues(false);
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.parseColor("#FFDADBDC"));
        colors.add(Color.parseColor("#FF58AFED"));
        dataSet.setColors(colors);

        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(6f);
        data.setValueTextColor(Color.WHITE);
        chart.setData(data);

        // Clears any tapped highlight left from the old data before invalidate redraws the new
        // slices.
        chart.highlightValues(null);

        chart.invalidate();

    }
}
