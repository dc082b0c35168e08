/*
 * Shows violation statistics for a date range: three counts, a bar chart by region, a pie chart by
 * type and a monthly bar chart. init registers the listener with EventManager, binds and sets up
 * the views, then requests data from the start of the current year to today. The analysisIllegal
 * callback stores the result in analysisIllegal and posts message 0 to mHandler, which calls
 * showData to fill the views. Date changes from setStatisticsDate are used only while the fragment
 * is visible. onDestroyView removes the listener.
 */
package com.talrarex.monitor.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.custom.ChartItem;
import com.talrarex.monitor.obj.AnalysisIllegal;
import com.talrarex.monitor.result.AnalysisIllegalResult;
import com.talrarex.monitor.utils.ChartUtils;
import com.talrarex.monitor.utils.CustomToast;
import com.talrarex.monitor.utils.DateUtils;
import com.talrarex.monitor.utils.StringUtil;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;

import java.util.ArrayList;
import java.util.List;

/**
 * 违规统计
 */
public class UIllegalFragment extends BaseFragment {

    //地区柱状图
    HorizontalBarChart reginChart;
    //类型饼图
    PieChart typePieChart;
    //趋势柱形图
    HorizontalBarChart trendChart;
    //违规数量
    TextView declareCountTv;
    //已处理数量
    TextView passCountTv;
    //未处理数量
    TextView refuseCountTv;

    //统计对象
    private AnalysisIllegal analysisIllegal;

    //事件监听
    private BusinessEventListener listener = new BusinessEventListener() {
        @Override
        public void setStatisticsDate(int type, String startDate, String endDate) {
            super.setStatisticsDate(type, startDate, endDate);
            // A hidden fragment ignores the shared date change; on being shown it reloads the
            // current-year range instead.
            if (!isHidden()) {
                requestData(startDate, endDate);
            }
        }

        @Override
        public void analysisIllegal(AnalysisIllegalResult result) {
            super.analysisIllegal(result);
            // The progress opened in requestData is closed on both outcomes, and a failure shows
            // the server error as a toast.
            closeCircleProgress();
            if (result.isRequestSuccess()) {
                analysisIllegal = result.getResult();
                // showData runs through mHandler, on the Looper of the thread that built the
                // handler, not inside the callback.
                mHandler.sendEmptyMessage(0);
            } else {
                CustomToast.INSTANCE.showToast(getActivity(), result.getErrorString());
            }
        }
    };

    //更新界面消息
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    showData();
                }
                break;
            }
        }
    };

    /**
     * 请求数据
     *
     * @param startDate
     * @param endDate
     */
    void requestData(String startDate, String endDate) {
        showCircleProgress();
        JLHttpManager.getInstance().analysisIllegal(startDate, endDate);
    }

    @Override
    public int setResourceLayout() {
        return R.layout.statistics_illegal;
    }

    @Override
    public void init(View view) {
        EventManager.getInstance().addListener(listener);

        reginChart = (HorizontalBarChart) fragmentView.findViewById(R.id.region_chart);
        typePieChart = (PieChart) fragmentView.findViewById(R.id.type_pie_chart);
        trendChart = (HorizontalBarChart) fragmentView.findViewById(R.id.trend_chart);
        declareCountTv = (TextView) fragmentView.findViewById(R.id.declare_count_tv);
        passCountTv = (TextView) fragmentView.findViewById(R.id.pass_count_tv);
        refuseCountTv = (TextView) fragmentView.findViewById(R.id.refuse_count_tv);

        ChartUtils.initHorizontalBarChart(reginChart);
        ChartUtils.initPieChart(typePieChart);
        ChartUtils.initHorizontalBarChart(trendChart);

        // The range is January 1 of the year taken from the first four characters of getCurYMD, up
        // to the full getCurYMD string.
        requestData(DateUtils.getCurYMD().substring(0, 4) + "-01-01", DateUtils.getCurYMD());
    }

    /**
     * 数据展示
     */
    void showData() {
        //报表赋值
        declareCountTv.setText(StringUtil.numberFormat(analysisIllegal.getTotal()));
        // The three counts are formatted as received, with no unit conversion as in the flight
        // screen.
        passCountTv.setText(StringUtil.numberFormat(analysisIllegal.getTreatedNumber()));
        refuseCountTv.setText(StringUtil.numberFormat(analysisIllegal.getUntreatedNumber()));

        //地区柱状图赋值
        List<Float> list = new ArrayList<>();
        List<String> listStr = new ArrayList<>();
        // Hots is checked for null as well as empty; either case shows the region blank view.
        if (analysisIllegal.getHots() != null && analysisIllegal.getHots().size() > 0) {
            // Items are read from last to first, and value and name are added in the same pass, so
            // list and listStr stay index-aligned.
            for (int i = analysisIllegal.getHots().size() - 1; i >= 0; i--) {
                // Float.valueOf throws NumberFormatException if an item value is not numeric.
                list.add(Float.valueOf(((ChartItem) analysisIllegal.getHots().get(i)).getValue()));
                listStr.add(((ChartItem) analysisIllegal.getHots().get(i)).getName());
            }
            // The bar count passed is the number of items; region bars use pie_color_1 and monthly
            // bars pie_color_2.
            ChartUtils.setBarChartData(reginChart, list, listStr, list.size(), ContextCompat.getColor(getContext(), R.color.pie_color_1));
            setVisibilityView(R.id.region_blank_view, View.GONE, reginChart, View.VISIBLE);
        } else {
            setVisibilityView(R.id.region_blank_view, View.VISIBLE, reginChart, View.GONE);
        }

        //饼图赋值
        if (analysisIllegal.getTypes().size() > 0) {
            ChartUtils.setPieChartData(typePieChart, analysisIllegal.getTypes());
            setVisibilityView(R.id.type_blank_view, View.GONE, typePieChart, View.VISIBLE);
        } else {
            setVisibilityView(R.id.type_blank_view, View.VISIBLE, typePieChart, View.GONE);
        }

        //单柱形图赋值
        list = new ArrayList<>();
        listStr = new ArrayList<>();
        for (int i = analysisIllegal.getMonth().size() - 1; i >= 0; i--) {
            list.add(Float.valueOf(((ChartItem) analysisIllegal.getMonth().get(i)).getValue()));
            listStr.add(((ChartItem) analysisIllegal.getMonth().get(i)).getName());
        }
        // No months gives the blank view in place of the trend chart.
        if (list.size() > 0) {
            ChartUtils.setBarChartData(trendChart, list, listStr, list.size(), ContextCompat.getColor(getContext(), R.color.pie_color_2));
            setVisibilityView(R.id.trend_blank_view, View.GONE, trendChart, View.VISIBLE);
        } else {
            setVisibilityView(R.id.trend_blank_view, View.VISIBLE, trendChart, View.GONE);
        }
    }

    /**
     * 设置数据不可用时空白页面和图表的切换
     *
     * @param blankId
     * @param blankVisibility
     * @param view
     * @param chartVisibility
     */
    void setVisibilityView(int blankId, int blankVisibility, View view, int chartVisibility) {
        fragmentView.findViewById(blankId).setVisibility(blankVisibility);
        view.setVisibility(chartVisibility);
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super stops later results from reaching a destroyed view.
        EventManager.getInstance().removeListener(listener);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Showing the fragment again always reloads the current-year range.
            requestData(DateUtils.getCurYMD().substring(0, 4) + "-01-01", DateUtils.getCurYMD());
        }
    }
}
