/*
 * Fetches driver statistics for a date range and shows a driver count plus three horizontal bar
 * charts of top drivers by distance, by duration and by exception count. init registers the
 * listener, finds and sets up the views, then requests the year-to-date range. Later ranges come
 * from setStatisticsDate events, and becoming visible again reloads the year-to-date range. The
 * listener stores the reply in analysisDriver and posts message 0, so showData runs on mHandler
 * and reads that shared field.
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
import com.talrarex.monitor.obj.AnalysisDriver;
import com.talrarex.monitor.obj.AnalysisDriverItem;
import com.talrarex.monitor.result.AnalysisDriverResult;
import com.talrarex.monitor.utils.ChartUtils;
import com.talrarex.monitor.utils.CustomToast;
import com.talrarex.monitor.utils.DateUtils;
import com.talrarex.monitor.utils.DoubleUtils;
import com.talrarex.monitor.utils.StringUtil;
import com.github.mikephil.charting.charts.HorizontalBarChart;

import java.util.ArrayList;
import java.util.List;

public class UDriverFragment extends BaseFragment{



    HorizontalBarChart reginChart;
    HorizontalBarChart durationChart;
    HorizontalBarChart trendChart;
    TextView declareCountTv;
    /**
     * Set by the listener just before message 0 is sent; showData reads it, so rendering depends
     * on an earlier successful reply.
     */
    private AnalysisDriver analysisDriver;

    @Override
    public int setResourceLayout() {
        return R.layout.statistics_driver;
    }

    private BusinessEventListener listener;

    /**
     * The progress indicator shown here is closed in the listener's analysisDriver callback, on
     * success and on failure.
     */
    void requestData(String start,String end){
        showCircleProgress();
        JLHttpManager.getInstance().analysisDriver(start,end);
    }

    @Override
    public void init(View view) {
        EventManager.getInstance().addListener(listener); // 注册事件监听
        reginChart = (HorizontalBarChart) fragmentView.findViewById(R.id.region_chart);
        durationChart = (HorizontalBarChart) fragmentView.findViewById(R.id.duration_chart);
        trendChart = (HorizontalBarChart) fragmentView.findViewById(R.id.trend_chart);
        declareCountTv = (TextView) fragmentView.findViewById(R.id.declare_count_tv);
        ChartUtils.initHorizontalBarChart(reginChart);
        ChartUtils.initHorizontalBarChart(durationChart);
        ChartUtils.initHorizontalBarChart(trendChart);
        // The start date is the first four characters of getCurYMD followed by -01-01, which gives
        // the start of the current year when that string begins with a four-digit year.
        requestData(DateUtils.getCurYMD().substring(0,4)+"-01-01",DateUtils.getCurYMD());
    }

    void showData(){
        declareCountTv.setText(StringUtil.numberFormat(analysisDriver.getDriverCount()));

        List<Float> yList = new ArrayList<>();
        List<String> xList = new ArrayList<>();
        // Entries are read from last to first, so the first driver in the list is placed last in
        // the bar chart lists; e.g. drivers A, B, C give labels C, B, A.
        for (int i = analysisDriver.getDistanceTop10().size()-1; i >= 0 ; i--) {
            // Distance is divided by 1000 with DoubleUtils.div at scale 2 and cast to float; e.g.
            // 12340 becomes 12.34.
            yList.add((float) DoubleUtils.div(((AnalysisDriverItem) analysisDriver.getDistanceTop10().get(i)).getDistance(),1000.0,2));
            xList.add(((AnalysisDriverItem) analysisDriver.getDistanceTop10().get(i)).getDriverName());
        }
        // An empty series hides the chart and shows its blank placeholder; otherwise the chart is
        // shown and the placeholder hidden.
        if(yList.size()>0){
            ChartUtils.setBarChartData(reginChart,yList,xList,yList.size(), ContextCompat.getColor(getContext(), R.color.pie_color_1));
            setVisibilityView(R.id.region_blank_view,View.GONE,reginChart,View.VISIBLE);
        }else {
            setVisibilityView(R.id.region_blank_view,View.VISIBLE,reginChart,View.GONE);
        }

        List<Float> yList1 = new ArrayList<>();
        List<String> xList1 = new ArrayList<>();
        // Duration entries are reversed in the same way as distance entries.
        for (int i = analysisDriver.getDurationTop10().size()-1; i >= 0 ; i--) {
            // Duration is divided by 3600 at scale 2; e.g. 5400 becomes 1.5.
            yList1.add((float) DoubleUtils.div(((AnalysisDriverItem) analysisDriver.getDurationTop10().get(i)).getDuration(),3600.0,2));
            xList1.add(((AnalysisDriverItem) analysisDriver.getDurationTop10().get(i)).getDriverName());
        }
        if(yList1.size()>0){
            ChartUtils.setBarChartData(durationChart,yList1,xList1,yList1.size(), ContextCompat.getColor(getContext(), R.color.pie_color_2));
            setVisibilityView(R.id.duration_blank_view,View.GONE,durationChart,View.VISIBLE);
        }else {
            setVisibilityView(R.id.duration_blank_view,View.VISIBLE,durationChart,View.GONE);
        }

        List<Float> yList2 = new ArrayList<>();
        List<String> xList2 = new ArrayList<>();
        for (int i = analysisDriver.getExceptionTop10().size()-1; i >= 0 ; i--) {
            // Exception counts are charted as raw numbers, with no scaling.
            yList2.add((float) ((AnalysisDriverItem) analysisDriver.getExceptionTop10().get(i)).getCount());
            xList2.add(((AnalysisDriverItem) analysisDriver.getExceptionTop10().get(i)).getDriverName());
        }
        if(yList2.size()>0){
            ChartUtils.setBarChartData(trendChart,yList2,xList2,yList2.size(), ContextCompat.getColor(getContext(), R.color.pie_color_3));
            setVisibilityView(R.id.trend_blank_view,View.GONE,trendChart,View.VISIBLE);
        }else {
            setVisibilityView(R.id.trend_blank_view,View.VISIBLE,trendChart,View.GONE);
        }
    }

    /**
     * Sets the visibility of a placeholder looked up by id in fragmentView and of the matching
     * chart; every call in this class passes opposite states, so exactly one of the two is
     * visible.
     */
    void setVisibilityView(int textResId, int textViewState, View view, int chartState){
        fragmentView.findViewById(textResId).setVisibility(textViewState);
        view.setVisibility(chartState);
    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 0 is the only case handled; it renders the analysisDriver stored by the
                // listener.
                case 0:
                    showData();
                    break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Pairs with the registration in init, so events stop once the view is gone.
        EventManager.getInstance().removeListener(listener); // 注销事件监听
        super.onDestroyView();
    }

    {
        // Built in an instance initializer, which runs at construction before init, so the
        // listener already exists when init registers it.
        listener = new BusinessEventListener() {
            @Override
            public void setStatisticsDate(int day, String start, String end) {
                super.setStatisticsDate(day, start, end);
                // Range events are ignored while hidden; onHiddenChanged requests data again when
                // the fragment is shown.
                if(!isHidden()){
                    requestData(start,end);
                }
            }

            @Override
            public void analysisDriver(AnalysisDriverResult result) {
                super.analysisDriver(result);
                // The progress indicator is closed before the result is checked, so it goes away
                // on both outcomes.
                closeCircleProgress();
                if (result.isRequestSuccess()) {
                    analysisDriver = result.getResult();
                    // Rendering is posted to mHandler instead of being done inside this callback.
                    mHandler.sendEmptyMessage(0);
                } else {
                    CustomToast.INSTANCE.showToast(getActivity(),result.getErrorString());
                }
            }
        };
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // Becoming visible always reloads the year-to-date range, not the range from the last
            // setStatisticsDate event.
            requestData(DateUtils.getCurYMD().substring(0,4)+"-01-01",DateUtils.getCurYMD());
        }
    }
}
