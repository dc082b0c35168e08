/*
 * Static helpers that set up and fill MPAndroidChart views: a single-series horizontal bar chart,
 * a pie chart and a three-series grouped horizontal bar chart. Each chart has an init method that
 * turns off the description, touch and axis lines, and a data method that builds entries and then
 * either updates the chart's existing data sets or creates new ones. The single bar chart expects
 * initHorizontalBarChart to run before setBarChartData, because the bar spacing of 10 there
 * matches the x-axis granularity set in init. The grouped chart does both steps inside
 * initBarChartMulti. Value labels come from formatters built from integer lists, so the text shown
 * can differ from the bar length drawn.
 */
package com.talrarex.monitor.utils;

import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

import com.talrarex.monitor.R;
import com.talrarex.monitor.custom.ChartItem;
import com.talrarex.monitor.custom.CusValueFormatter;
import com.talrarex.monitor.custom.FlyValueFormatter;
import com.talrarex.monitor.custom.MyIAxisValueFormatter;
import com.talrarex.monitor.obj.AnalysisFight;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ChartUtils {
    /**
     * 初始化BarChart图表
     */
    public static void initHorizontalBarChart(HorizontalBarChart mChart) {
        // Interaction is fully disabled, so the chart is display-only; any later data only needs
        // invalidate, not gesture handling.
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.getDescription().setEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setDragEnabled(false);
        mChart.setTouchEnabled(false);
        mChart.setDrawGridBackground(false);
        XAxis xl = mChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawAxisLine(false);
        xl.setDrawGridLines(false);
        // Granularity 10 matches spaceForBar in setBarChartData, which places bar i at x = i*10,
        // so each label step falls on exactly one bar.
        xl.setGranularity(10f);
        xl.setAxisLineWidth(0f);
        xl.setTextSize(13);
        xl.setTextColor(ContextCompat.getColor(mChart.getContext(), R.color.gray_50));
        xl.setXOffset(8f);

        YAxis yl = mChart.getAxisLeft();
        yl.setDrawAxisLine(false);
        yl.setDrawGridLines(false);
        // Both y axes start at 0 and hide their labels, so bar length is measured from zero and
        // only the value text above each bar shows a number.
        yl.setAxisMinimum(0f);
        yl.setDrawLabels(false);

        YAxis yr = mChart.getAxisRight();
        yr.setDrawAxisLine(false);
        yr.setDrawGridLines(false);
        yr.setAxisMinimum(0f);
        yr.setDrawLabels(false);

        mChart.setFitBars(true);
        Legend legend = mChart.getLegend();
        legend.setEnabled(false);
    }

    /**
     * Sizes the chart to its bar count and draws count bars from list with labels from listStr;
     * list must hold at least count values and must not be empty, since Collections.max throws on
     * an empty list; barColor 0 means use pie_color_1.
     */
    public static void setBarChartData(HorizontalBarChart mChart,List<Float> list,List<String> listStr,int count,int barColor){

        ViewGroup.LayoutParams layoutParams = mChart.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is 31 dp per bar plus 20 dp, converted to pixels by screen density; for example 5
        // bars on a density-2 screen gives (5*31+20)*2 = 350 px.
        layoutParams.height = (int)((list.size()*31+20)* mChart.getResources().getDisplayMetrics().density);
        mChart.setLayoutParams(layoutParams);

        IAxisValueFormatter xAxisFormatter = new MyIAxisValueFormatter(listStr);


        // One label per value, with force off, so the library may place labels at fewer positions
        // if they do not fit.
        mChart.getXAxis().setLabelCount(list.size(),false);
        mChart.getXAxis().setValueFormatter(xAxisFormatter);

        float max = Collections.max(list);
        String maxstr = (int)max+"";
        // Only when the integer part of the largest value has five or more characters is the left
        // axis widened, by the power of ten one digit shorter; for example a max of 12345.6 gives
        // "12345", length 5, so the axis maximum becomes 10^4 + 12345.6 = 22345.6.
        if(maxstr.length()>=5) {
            YAxis yl = mChart.getAxisLeft();
            yl.setAxisMaximum((float)Math.pow(10,maxstr.length()-1)+max);
        }

        if(barColor==0) {
            barColor = ContextCompat.getColor(mChart.getContext(), R.color.pie_color_1);
        }

        float spaceForBar = 10f;
        ArrayList<BarEntry> yVals1 = new ArrayList<>();

        // X positions step by 10 while the bar width is 5, so bars take half of each slot and
        // leave a gap of the same size between them.
        for (int i = 0; i < count; i++) {
            yVals1.add(new BarEntry(i * spaceForBar, list.get(i), i));
        }

        // Every value in list, not only the first count, goes through DoubleUtils.round with scale
        // 0 and is cast to int; the resulting list feeds the value formatter for the bar labels.
        List<Integer> showList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            showList.add((int) DoubleUtils.round(list.get(i), 0));
        }
        CusValueFormatter cusValueFormatter = new CusValueFormatter(showList);

        BarDataSet set1;

        // When the chart already holds data, only the values and formatter of set 0 are replaced;
        // barColor, text size and bar width stay as they were at first creation.
        if (mChart.getData() != null &&
                ((BarData) mChart.getData()).getDataSetCount() > 0) {
            set1 = (BarDataSet) ((BarData) mChart.getData()).getDataSetByIndex(0);
            set1.setValues(yVals1);
            set1.setValueFormatter(cusValueFormatter);
            ((BarData) mChart.getData()).notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            set1 = new BarDataSet(yVals1, "DataSet 1");
            set1.setValueFormatter(cusValueFormatter);
            set1.setDrawIcons(false);

            List<Integer> colors = new ArrayList<>();
            colors.add(barColor);
            set1.setColors(colors);

            List<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(11f);
            // Bar width 5 is in x-axis units and is half of spaceForBar.
            data.setBarWidth(5f);
            data.setValueTextColor(barColor);

            mChart.setData(data);
        }
        // invalidate runs in both branches so the chart redraws with the new entries.
        mChart.invalidate();
    }

    public static void initPieChart(PieChart mChart) {

        // Percent mode makes the chart convert each slice to its share of the total before the
        // PercentFormatter in setPieChartData adds the percent sign.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(20, 5, 20, 5);
        mChart.setDrawHoleEnabled(false);
        mChart.setTouchEnabled(true);
        mChart.setDrawEntryLabels(false);


        Legend l = mChart.getLegend();
        l.setEnabled(true);
        l.setTextColor(ContextCompat.getColor(mChart.getContext(), R.color.gray_50));
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setWordWrapEnabled(true);
    }

    /**
     * Builds one pie slice per ChartItem, using its value and name; the names appear only in the
     * legend because entry labels are turned off in initPieChart.
     */
    public static void setPieChartData(PieChart mChart, List<ChartItem> chartItemList) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        for (int i = 0; i < chartItemList.size(); i++) {
            entries.add(new PieEntry(chartItemList.get(i).getValue(), chartItemList.get(i).getName()));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSelectionShift(5f);

        // Twelve colors are given; the library picks colors by index modulo the list size, so a
        // thirteenth slice reuses the first color.
        List<Integer> colors = new ArrayList<>();
        colors.add(ContextCompat.getColor(mChart.getContext(), R.color.pie_color_1));
        colors.add(ContextCompat.getColor(mChart.getContext(), R.color.pie_color_2));
        colors.add(ContextCompat.getColor(mChart.getContext(), R.color.pie_color_3));
        colors.add(ContextCompat.getColor(mChart.getContext(), R.color.pie_color_4));
        colors.add(ContextCompat.getColor(mChart.getContext(), R.color.pie_color_5));
        colors.add(ContextCompat.getColor(mChart.getContext(), R.color.pie_color_6));
        colors.add(ContextCompat.getColor(mChart.getContext(), R.color.pie_color_7));
        colors.add(ContextCompat.getColor(mChart.getContext(), R.color.pie_color_8));
        colors.add(ContextCompat.getColor(mChart.getContext(), R.color.pie_color_9));
        colors.add(ContextCompat.getColor(mChart.getContext(), R.color.pie_color_10));
        colors.add(ContextCompat.getColor(mChart.getContext(), R.color.pie_color_11));
        colors.add(ContextCompat.getColor(mChart.getContext(), R.color.pie_color_12));

        dataSet.setColors(colors);
        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLinePart1Length(0.8f);
        dataSet.setValueLinePart2Length(0.5f);
        // Values sit outside their slices at the end of a two-part line whose lengths the three
        // lines above set.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(ContextCompat.getColor(mChart.getContext(), R.color.gray_50));
        mChart.setData(data);
        // Passing null clears any slice highlighted by an earlier touch, since touch stays enabled
        // on this chart.
        mChart.highlightValues(null);
        mChart.invalidate();
    }

    /**
     * Draws one group of three bars per label in textList; the data is set before the x axis is
     * configured, and count is textList.size(), so numberList must have at least that many items.
     */
    public static void initBarChartMulti(HorizontalBarChart mChart, List<String> textList, List<AnalysisFight> numberList) {
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.getDescription().setEnabled(false);

        mChart.setScaleEnabled(false);
        mChart.setDragEnabled(false);
        mChart.setTouchEnabled(false);
        mChart.setDrawGridBackground(false);

        // The axis range set inside this call comes from group width times count; the axis
        // settings below do not change it.
        setBarChartMultiData(mChart, numberList, textList.size());

        IAxisValueFormatter xAxisFormatter = new FlyValueFormatter(textList);

        XAxis xl = mChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawAxisLine(false);
        xl.setDrawGridLines(false);
        xl.setAxisLineWidth(0f);
        xl.setGranularity(1f);
        // Centered labels put each text in the middle of its group rather than at the group's
        // start, which is needed once groupBars shifts the bars.
        xl.setCenterAxisLabels(true);
        xl.setLabelCount(numberList.size(),false);
        xl.setValueFormatter(xAxisFormatter);
        xl.setTextSize(13);
        xl.setTextColor(ContextCompat.getColor(mChart.getContext(), R.color.gray_50));
        xl.setXOffset(10f);

        YAxis yl = mChart.getAxisLeft();
        yl.setDrawAxisLine(false);
        yl.setDrawGridLines(false);
        yl.setAxisMinimum(0f);
        yl.setDrawLabels(false);

        YAxis yr = mChart.getAxisRight();
        yr.setDrawAxisLine(false);
        yr.setDrawGridLines(false);
        yr.setAxisMinimum(0f);
        yr.setDrawLabels(false);

        mChart.setFitBars(true);
        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setWordWrapEnabled(false);
        l.setEnabled(true);
    }

    /**
     * Converts each AnalysisFight into three integer series, rescales them to a common length, and
     * fills or updates three data sets that are drawn side by side in groups.
     */
    private static void setBarChartMultiData(HorizontalBarChart mChart, List<AnalysisFight> list, int count) {

        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        ArrayList<BarEntry> yVals2 = new ArrayList<>();
        ArrayList<BarEntry> yVals3 = new ArrayList<>();

        List<Integer> dataList1 = new ArrayList<>();
        List<Integer> dataList2 = new ArrayList<>();
        List<Integer> dataList3 = new ArrayList<>();
        // Each field is parsed from a string, so a non-numeric value throws here; getSc is divided
        // by 3600 and getLc by 1000 via DoubleUtils.div with scale 0, getJc is parsed as an int,
        // and all three take the absolute value.
        for (int i = 0; i < list.size(); i++) {
            dataList1.add((int) DoubleUtils.div(Math.abs(Double.parseDouble(list.get(i).getSc())), 3600d, 0));
            dataList2.add((int) DoubleUtils.div(Math.abs(Double.parseDouble(list.get(i).getLc())), 1000d, 0));
            dataList3.add(Math.abs(Integer.parseInt(list.get(i).getJc())));
        }
        List<Integer> progressList1 = new ArrayList<>();
        List<Integer> progressList2 = new ArrayList<>();
        List<Integer> progressList3 = new ArrayList<>();
        List<Integer> maxList = new ArrayList<>();
        maxList.add(Collections.max(dataList1));
        maxList.add(Collections.max(dataList2));
        maxList.add(Collections.max(dataList3));

        // max is the largest value across all three series and sets the common scale, so the
        // longest bar of each series has the same length.
        int max = Collections.max(maxList);
        for (int i = 0; i < list.size(); i++) {
            // The US locale makes the format use a dot as decimal separator, which
            // Float.parseFloat needs; under a comma locale the parse would throw.
            DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            // Each value becomes its share of its own series maximum, rounded to two decimals and
            // multiplied by max; for example, with dataList1 = [2, 4], maxList = [4, 100, 6] and
            // max = 100, the results are 0.50*100 = 50 and 1.00*100 = 100. A zero maximum means
            // the whole series is zero, so raw values are kept and division by zero is avoided.
            if (maxList.get(0) != 0) {
                progressList1.add((int) (Float.parseFloat(df.format((float) dataList1.get(i) / maxList.get(0))) * max));
            } else {
                progressList1.add(dataList1.get(i));
            }
            if (maxList.get(1) != 0) {
                progressList2.add((int) (Float.parseFloat(df.format((float) dataList2.get(i) / maxList.get(1))) * max));
            } else {
                progressList2.add(dataList2.get(i));
            }
            if (maxList.get(2) != 0) {
                progressList3.add((int) (Float.parseFloat(df.format((float) dataList3.get(i) / maxList.get(2))) * max));
            } else {
                progressList3.add(dataList3.get(i));
            }
        }

        // The x positions i are overwritten by groupBars below; the bar lengths are the rescaled
        // values, and the labels come from the raw dataList formatters.
        for (int i = 0; i < count; i++) {
            yVals1.add(new BarEntry(i, progressList1.get(i), i));
            yVals2.add(new BarEntry(i, progressList2.get(i), i));
            yVals3.add(new BarEntry(i, progressList3.get(i), i));
        }

        // This branch assumes the existing data holds exactly three sets in the order the else
        // branch adds them; any other layout would break getDataSetByIndex(1) or (2).
        if (mChart.getData() != null &&
                ((BarData) mChart.getData()).getDataSetCount() > 0) {


            BarDataSet set1 = (BarDataSet) ((BarData) mChart.getData()).getDataSetByIndex(0);
            BarDataSet set2 = (BarDataSet) ((BarData) mChart.getData()).getDataSetByIndex(1);
            BarDataSet set3 = (BarDataSet) ((BarData) mChart.getData()).getDataSetByIndex(2);
            // The sets were added as sorties, mileage, duration, so index 0 takes the sorties.
            set1.setValues(yVals3);
            set2.setValues(yVals2);
            set3.setValues(yVals1);

            CusValueFormatter cusValueFormatter = new CusValueFormatter(dataList3);
            set1.setValueFormatter(cusValueFormatter);

            CusValueFormatter cusValueFormatter1 = new CusValueFormatter(dataList2);
            set2.setValueFormatter(cusValueFormatter1);

            CusValueFormatter cusValueFormatter2 = new CusValueFormatter(dataList1);
            set3.setValueFormatter(cusValueFormatter2);


            ((BarData) mChart.getData()).notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {


            // The local set names run opposite to the order they are added below, so set3 becomes
            // index 0 and set1 becomes index 2 in the chart data.
            BarDataSet set1, set2, set3;
            set1 = new BarDataSet(yVals1, "时长");
            set1.setColor(ContextCompat.getColor(mChart.getContext(), R.color.pie_color_1));

            set2 = new BarDataSet(yVals2, "里程");
            set2.setColor(ContextCompat.getColor(mChart.getContext(), R.color.pie_color_11));

            set3 = new BarDataSet(yVals3, "架次");
            set3.setColor(ContextCompat.getColor(mChart.getContext(), R.color.pie_color_8));

            CusValueFormatter cusValueFormatter = new CusValueFormatter(dataList1);
            set1.setValueFormatter(cusValueFormatter);

            CusValueFormatter cusValueFormatter1 = new CusValueFormatter(dataList2);
            set2.setValueFormatter(cusValueFormatter1);

            CusValueFormatter cusValueFormatter2 = new CusValueFormatter(dataList3);
            set3.setValueFormatter(cusValueFormatter2);

            List<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set3);
            dataSets.add(set2);
            dataSets.add(set1);


            BarData data = new BarData(dataSets);
            data.setValueTextSize(11f);
            data.setValueTextColor(ContextCompat.getColor(mChart.getContext(), R.color.gray_50));

            mChart.setData(data);
        }

        // specify the width each bar should have
        float groupSpace = 2.5f;
        float barSpace = 0f;
        // Bar width 10/4 = 2.5; with three sets, zero bar space and group space 2.5, each group is
        // 3*2.5 + 2.5 = 10 wide, so the axis maximum becomes 10*count.
        float barWidth = (10f)/ 4f;

        mChart.getBarData().setBarWidth(barWidth);

        // restrict the x-axis range
        mChart.getXAxis().setAxisMinimum(0);

        // barData.getGroupWith(...) is a helper that calculates the width each group needs based on the provided parameters
        mChart.getXAxis().setAxisMaximum(0 + mChart.getBarData().getGroupWidth(groupSpace, barSpace) * count);
        // groupBars moves the bars of group i to start at x = i*10, so the axis range set above
        // covers all groups exactly.
        mChart.groupBars(0, groupSpace, barSpace);

        mChart.invalidate();
    }
}
