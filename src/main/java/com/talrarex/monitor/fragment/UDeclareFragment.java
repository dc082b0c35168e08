/*
 * Fetches declaration statistics for a date range and renders them as three totals, a region bar
 * chart, a type pie chart and a monthly bar chart. init registers the listener, finds and sets up
 * the views, then requests the year-to-date range. Later ranges come from setStatisticsDate
 * events, and becoming visible again reloads the year-to-date range. The listener stores the reply
 * in analysisDeclare and posts message 0, so showData runs on mHandler and reads that shared
 * field.
 */
package com.talrarex.monitor.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.custom.ChartItem;
import com.talrarex.monitor.obj.AnalysisDeclare;
import com.talrarex.monitor.result.AnalysisDeclareResult;
import com.talrarex.monitor.utils.ChartUtils;
import com.talrarex.monitor.utils.CustomToast;
import com.talrarex.monitor.utils.DateUtils;
import com.talrarex.monitor.utils.StringUtil;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;

import java.util.ArrayList;
import java.util.List;

public class UDeclareFragment extends BaseFragment{



    /**
     * Set by the listener just before message 0 is sent; showData reads it, so rendering depends
     * on an earlier successful reply.
     */
    private AnalysisDeclare analysisDeclare;

    HorizontalBarChart reginChart;
    PieChart typePieChart;
    HorizontalBarChart trendChart;
    TextView declareCountTv;
    TextView passCountTv;
    TextView refuseCountTv;

    @Override
    public int setResourceLayout() {
        return R.layout.statistics_declare;
    }

    private BusinessEventListener listener;

    /**
     * The progress indicator shown here is closed in the listener's analysisDeclare callback, on
     * success and on failure.
     */
    void requestData(String start,String end){
        showCircleProgress();
        JLHttpManager.getInstance().analysisDeclare(start,end);
    }

    @Override
    public void init(View view) {
        EventManager.getInstance().addListener(listener); // 注册事件监听
        reginChart = (HorizontalBarChart) fragmentView.findViewById(R.id.region_chart);
        typePieChart = (PieChart) fragmentView.findViewById(R.id.type_pie_chart);
        trendChart = (HorizontalBarChart) fragmentView.findViewById(R.id.trend_chart);
        declareCountTv = (TextView) fragmentView.findViewById(R.id.declare_count_tv);
        passCountTv = (TextView) fragmentView.findViewById(R.id.pass_count_tv);
        refuseCountTv = (TextView) fragmentView.findViewById(R.id.refuse_count_tv);
        ChartUtils.initHorizontalBarChart(reginChart);
        ChartUtils.initPieChart(typePieChart);
        ChartUtils.initHorizontalBarChart(trendChart);
        // The start date is the first four characters of getCurYMD followed by -01-01, which gives
        // the start of the current year when that string begins with a four-digit year.
        requestData(DateUtils.getCurYMD().substring(0,4)+"-01-01",DateUtils.getCurYMD());
    }

    void showData(){
        declareCountTv.setText(StringUtil.numberFormat(analysisDeclare.getTotal()));
        passCountTv.setText(StringUtil.numberFormat(analysisDeclare.getPassNumber()));
        refuseCountTv.setText(StringUtil.numberFormat(analysisDeclare.getRejectNumber()));

        List<Float> yList = new ArrayList<>();
        List<String> xList = new ArrayList<>();
        // Areas are read from last to first, so the first item ends up last in the lists given to
        // the horizontal bar chart; e.g. areas A, B, C give x labels C, B, A.
        for (int i = analysisDeclare.getAreas().size()-1; i >= 0 ; i--) {
            // Each area is cast to ChartItem and its value converted with Float.valueOf.
            yList.add(Float.valueOf(((ChartItem) analysisDeclare.getAreas().get(i)).getValue()));
            xList.add(((ChartItem) analysisDeclare.getAreas().get(i)).getName());
        }
        // An empty series hides the chart and shows its blank placeholder; otherwise the chart is
        // shown and the placeholder hidden.
        if(yList.size()>0){
            ChartUtils.setBarChartData(reginChart,yList,xList,yList.size(), ContextCompat.getColor(getContext(), R.color.pie_color_1));
            setVisibilityView(R.id.region_blank_view,View.GONE,reginChart,View.VISIBLE);
        }else {
            setVisibilityView(R.id.region_blank_view,View.VISIBLE,reginChart,View.GONE);
        }
        // Types go to the pie chart in their received order, with no reversal.
        if(analysisDeclare.getTypes().size()>0){
            ChartUtils.setPieChartData(typePieChart,analysisDeclare.getTypes());
            setVisibilityView(R.id.type_blank_view,View.GONE,typePieChart,View.VISIBLE);
        }else {
            setVisibilityView(R.id.type_blank_view,View.VISIBLE,typePieChart,View.GONE);
        }

        List<Float> yList1 = new ArrayList<>();
        List<String> xList1 = new ArrayList<>();
        // Monthly points are reversed in the same way as the areas, so the first month is placed
        // last in the bar chart lists.
        for (int i = analysisDeclare.getMonth().size()-1; i >= 0 ; i--) {
            yList1.add(Float.valueOf(((ChartItem) analysisDeclare.getMonth().get(i)).getValue()));
            xList1.add(((ChartItem) analysisDeclare.getMonth().get(i)).getName());
        }
        if(yList1.size()>0){
            ChartUtils.setBarChartData(trendChart,yList1,xList1,yList1.size(),ContextCompat.getColor(getContext(), R.color.pie_color_2));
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
    void setVisibilityView(int textResId,int textViewState,View view,int chartState){
        fragmentView.findViewById(textResId).setVisibility(textViewState);
        view.setVisibility(chartState);
    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 0 is the only case handled; any exception from showData is logged
                // instead of propagating out of handleMessage.
                case 0:
                    try {
                        showData();
                    }catch (Exception e){
                        Log.e("UDeclareFragment", "showData failed", e);
                    }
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
            public void analysisDeclare(AnalysisDeclareResult result) {
                super.analysisDeclare(result);
                // The progress indicator is closed before the result is checked, so it goes away
                // on both outcomes.
                closeCircleProgress();
                if (result.isRequestSuccess()) {
                    analysisDeclare = result.getResult();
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
