/*
 * Shows flight statistics for a date range as three totals, two pie charts and a monthly
 * horizontal bar chart. init registers the listener with EventManager, binds and sets up the
 * views, then asks JLHttpManager for data from the start of the current year to today. The reply
 * reaches the listener's analysisFlight, which stores it in analysisFly and posts message 0 to
 * mHandler, whose handleMessage calls showData to fill the views. Date changes arrive through
 * setStatisticsDate and are only acted on while the fragment is visible. onDestroyView unregisters
 * the listener.
 */
package com.talrarex.monitor.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.obj.AnalysisFight;
import com.talrarex.monitor.obj.AnalysisFly;
import com.talrarex.monitor.obj.AnalysisFly1;
import com.talrarex.monitor.result.AnalysisFlightResult;
import com.talrarex.monitor.utils.ChartUtils;
import com.talrarex.monitor.utils.CustomToast;
import com.talrarex.monitor.utils.DateUtils;
import com.talrarex.monitor.utils.DoubleUtils;
import com.talrarex.monitor.utils.StringUtil;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;

import java.util.ArrayList;
import java.util.List;

/**
 * 飞行统计
 */
public class UFlyFragment extends BaseFragment {

    //里程饼图
    PieChart mileagePieChart;
    //时长饼图
    PieChart typePieChart;
    //趋势柱形图
    HorizontalBarChart trendChart;
    //里程
    TextView declareCountTv;
    //时长
    TextView passCountTv;
    //架次
    TextView refuseCountTv;

    //统计对象
    private AnalysisFly analysisFly;

    //事件监听
    private BusinessEventListener listener = new BusinessEventListener() {
        @Override
        public void setStatisticsDate(int type, String startDate, String endDate) {
            super.setStatisticsDate(type, startDate, endDate);
            // The date event goes to every registered listener, so a hidden fragment skips it;
            // when shown again it reloads the current-year range in onHiddenChanged, not the range
            // chosen here.
            if (!isHidden()) {
                requestData(startDate, endDate);
            }
        }

        @Override
        public void analysisFlight(AnalysisFlightResult result) {
            super.analysisFlight(result);
            // The progress shown in requestData is closed on both success and failure, so a failed
            // request does not leave it spinning.
            closeCircleProgress();
            if (result.isRequestSuccess()) {
                analysisFly = result.getResult();
                // Views are filled through mHandler, so showData runs on the Looper of the thread
                // that built the handler rather than inside the callback.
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
            // Only what == 0 is handled; any other message is ignored.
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
        JLHttpManager.getInstance().analysisFlight(startDate, endDate);
    }

    @Override
    public int setResourceLayout() {
        return R.layout.statistics_fly;
    }

    @Override
    public void init(View view) {
        EventManager.getInstance().addListener(listener);

        mileagePieChart = (PieChart) fragmentView.findViewById(R.id.mileage_pie_chart);
        typePieChart = (PieChart) fragmentView.findViewById(R.id.type_pie_chart);
        trendChart = (HorizontalBarChart) fragmentView.findViewById(R.id.trend_chart);
        declareCountTv = (TextView) fragmentView.findViewById(R.id.declare_count_tv);
        passCountTv = (TextView) fragmentView.findViewById(R.id.pass_count_tv);
        refuseCountTv = (TextView) fragmentView.findViewById(R.id.refuse_count_tv);

        ChartUtils.initPieChart(mileagePieChart);
        ChartUtils.initPieChart(typePieChart);
        ChartUtils.initHorizontalBarChart(trendChart);

        // The range runs from January 1 of the year in the first four characters of getCurYMD to
        // the full getCurYMD string, so getCurYMD must start with the year.
        requestData(DateUtils.getCurYMD().substring(0, 4) + "-01-01", DateUtils.getCurYMD());
    }

    /**
     * 数据展示
     */
    void showData() {
        //报表赋值
        declareCountTv.setText(StringUtil.numberFormat("" + Math.abs((int) DoubleUtils.div(Double.parseDouble(analysisFly.getMileage()), 1000, 0))));
        // Duration is divided by 3600 at scale 0, cast to int and made positive, so "7200" shows
        // 2; the mileage line above does the same with 1000, so "12000" shows 12.
        // Double.parseDouble throws on a non-numeric string.
        passCountTv.setText(StringUtil.numberFormat("" + Math.abs((int) DoubleUtils.div(Double.parseDouble(analysisFly.getDuration()), 3600, 0))));
        // Sortie is passed to numberFormat as received, with no unit conversion.
        refuseCountTv.setText(StringUtil.numberFormat(analysisFly.getSortie()));

        //饼图赋值
        if (analysisFly.getDistanceDistribution().size() > 0) {
            ChartUtils.setPieChartData(mileagePieChart, analysisFly.getDistanceDistribution());
            setVisibilityView(R.id.mileage_blank_view, View.GONE, mileagePieChart, View.VISIBLE);
        } else {
            setVisibilityView(R.id.mileage_blank_view, View.VISIBLE, mileagePieChart, View.GONE);
        }

        if (analysisFly.getDurationDistribution().size() > 0) {
            ChartUtils.setPieChartData(typePieChart, analysisFly.getDurationDistribution());
            setVisibilityView(R.id.type_blank_view, View.GONE, typePieChart, View.VISIBLE);
        } else {
            setVisibilityView(R.id.type_blank_view, View.VISIBLE, typePieChart, View.GONE);
        }

        List<String> textList = new ArrayList<>();
        List<AnalysisFight> analysisFightList = new ArrayList<>();
        // Months are read from last to first; names and values are added in the same pass, so
        // index i of textList labels index i of analysisFightList.
        for (int i = analysisFly.getMonth().size() - 1; i >= 0; i--) {
            textList.add(((AnalysisFly1) analysisFly.getMonth().get(i)).getName());
            analysisFightList.add(((AnalysisFly1) analysisFly.getMonth().get(i)).getValue());
        }
        //多柱形图赋值
        if (textList.size() > 0) {
            ViewGroup.LayoutParams lp = trendChart.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Height is 58 dp per month plus 4 dp, converted to pixels by density: 12 months give
            // 700 dp, 1400 px at density 2.0. The chart thus grows with the number of months.
            lp.height = (int) ((textList.size() * 58 + 4) * getResources().getDisplayMetrics().density);
            ChartUtils.initBarChartMulti(trendChart, textList, analysisFightList);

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
        // The blank view is looked up from fragmentView on each call, so this needs the view
        // created in init.
        fragmentView.findViewById(blankId).setVisibility(blankVisibility);
        view.setVisibility(chartVisibility);
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before the view is torn down, so no later result can reach
        // showData with detached views.
        EventManager.getInstance().removeListener(listener);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Becoming visible always reloads the current-year range, whatever range was last
            // chosen.
            requestData(DateUtils.getCurYMD().substring(0, 4) + "-01-01", DateUtils.getCurYMD());
        }
    }
}
