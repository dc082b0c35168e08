/*
 * Shows flight statistics: three counts, a horizontal bar chart of per-area values and a pie chart
 * of types. A fetch starts in init, when the fragment becomes visible, or on a date-range event
 * while visible. requestData picks an endpoint by user type. Results come back through the
 * EventManager listener, are stored in analysisUav, and reach showData through mHandler message 0.
 * The listener is registered in init and removed in onDestroyView.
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
import com.talrarex.monitor.obj.AnalysisUav;
import com.talrarex.monitor.obj.UserInfoManager;
import com.talrarex.monitor.result.AnalysisUavResult;
import com.talrarex.monitor.result.UavstatisticsSupservisorResult;
import com.talrarex.monitor.utils.ChartUtils;
import com.talrarex.monitor.utils.CustomToast;
import com.talrarex.monitor.utils.DateUtils;
import com.talrarex.monitor.utils.DoubleUtils;
import com.talrarex.monitor.utils.StringUtil;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;

import java.util.ArrayList;
import java.util.List;

public class UPlaneFragment extends BaseFragment {

    HorizontalBarChart reginChart;
    PieChart typePieChart;

    TextView declareCountTv, passCountTv, refuseCountTv;
    private AnalysisUav analysisUav;

    /**
     * Both result callbacks write the same analysisUav field and post message 0, so showData runs
     * through mHandler rather than inside the callback.
     */
    private BusinessEventListener listener = new BusinessEventListener() {
        @Override
        public void setStatisticsDate(int flag, String startDate, String endDate) {
            super.setStatisticsDate(flag, startDate, endDate);
            // Date ranges are ignored while hidden; onHiddenChanged refetches the current year
            // when the fragment is shown again.
            if (!isHidden()) {
                requestData(startDate, endDate);
            }
        }

        @Override
        public void analysisUav(AnalysisUavResult result) {
            super.analysisUav(result);
            // The progress indicator is closed on success and on failure alike; a failure only
            // shows a toast and keeps the previous data.
            closeCircleProgress();
            if (result.isRequestSuccess()) {
                analysisUav = result.getResult();
                mHandler.sendEmptyMessage(0);
            } else {
                CustomToast.INSTANCE.showToast(getActivity(), result.getErrorString());
            }
        }

        @Override
        public void uavstatisticsSupservisor(UavstatisticsSupservisorResult result) { //三方分析中无人机统计结果
            super.uavstatisticsSupservisor(result);
            closeCircleProgress();
            if (result.isRequestSuccess()) {
                analysisUav = result.getResult();
                mHandler.sendEmptyMessage(0);
            } else {
                CustomToast.INSTANCE.showToast(getActivity(), result.getErrorString());
            }

        }
    };

    /**
     * User type "3" uses the supervisor statistics call, and every other type uses analysisUav;
     * both results end in showData.
     */
    void requestData(String startDate, String endDate) {
        showCircleProgress();
        if (UserInfoManager.getInstance().getUserInfoFrom().getUserType().equals("3")) {
            JLHttpManager.getInstance().uavstatisticsSupservisor(startDate, endDate); //三方无人机飞行统计
        } else {
            JLHttpManager.getInstance().analysisUav(startDate, endDate);//无人机飞行量统计
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    showData();
                    break;
            }
        }
    };

    @Override
    public int setResourceLayout() {
        return R.layout.statistics_plane;
    }

    @Override
    public void init(View view) {
        EventManager.getInstance().addListener(listener);

        reginChart = (HorizontalBarChart) fragmentView.findViewById(R.id.region_chart);
        typePieChart = (PieChart) fragmentView.findViewById(R.id.type_pie_chart);


        declareCountTv = (TextView) fragmentView.findViewById(R.id.declare_count_tv);
        passCountTv = (TextView) fragmentView.findViewById(R.id.pass_count_tv);
        refuseCountTv = (TextView) fragmentView.findViewById(R.id.refuse_count_tv);
        TextView top10Tv = (TextView) fragmentView.findViewById(R.id.top10_tv);
        // Label and type panel depend on user type: "3" shows the panel with a model-based TOP10
        // label, "0" hides the panel, and any other type shows it.
        if (UserInfoManager.getInstance().getUserInfoFrom().getUserType().equals("3")) {
            top10Tv.setText("无人机型号飞行里程TOP10");
            fragmentView.findViewById(R.id.plane_type_ll).setVisibility(View.VISIBLE);
        } else {
            top10Tv.setText("无人机飞行里程TOP10");
            if (UserInfoManager.getInstance().getUserInfoFrom().getUserType().equals("0")) {
                fragmentView.findViewById(R.id.plane_type_ll).setVisibility(View.GONE);
            } else {
                fragmentView.findViewById(R.id.plane_type_ll).setVisibility(View.VISIBLE);
            }
        }
        ChartUtils.initPieChart(typePieChart);
        // 条形图表初始化
        ChartUtils.initHorizontalBarChart(reginChart);
        // The default range runs from January 1 of the current year to today; the first four
        // characters of getCurYMD are taken as the year.
        requestData(DateUtils.getCurYMD().substring(0, 4) + "-01-01", DateUtils.getCurYMD());
    }

    void showData() {
        declareCountTv.setText(StringUtil.numberFormat(analysisUav.getTotal()));
        passCountTv.setText(StringUtil.numberFormat(analysisUav.getCpu()));
        refuseCountTv.setText(StringUtil.numberFormat(analysisUav.getAgent()));
        //区域数据
        List<Float> list = new ArrayList<Float>();
        List<String> listStr = new ArrayList<>();
        // Areas are read last to first, so the bar list holds them in reverse order; each value is
        // divided by 1000 through DoubleUtils.div.
        for (int i = analysisUav.getAreas().size() - 1; i >= 0; i--) {
            list.add((float) DoubleUtils.div(((ChartItem) analysisUav.getAreas().get(i)).getValue(), 1000d, 0));
            listStr.add(((ChartItem) analysisUav.getAreas().get(i)).getName());
        }
        // With no areas, the blank placeholder replaces the chart.
        if (list.size() > 0) {
            ChartUtils.setBarChartData(reginChart, list, listStr, list.size(),
                    ContextCompat.getColor(getContext(), R.color.pie_color_2));
            setVisibilityView(R.id.region_blank_view, View.GONE, reginChart, View.VISIBLE);
        } else {
            setVisibilityView(R.id.region_blank_view, View.VISIBLE, reginChart, View.GONE);
        }

        // Type "0" skips the pie chart entirely, matching the panel hidden in init.
        if (!UserInfoManager.getInstance().getUserInfoFrom().getUserType().equals("0")) {//用户类型为0时不显示机型占比
            if (analysisUav.getTypes().size() > 0) {
                ChartUtils.setPieChartData(typePieChart, analysisUav.getTypes());
                setVisibilityView(R.id.type_blank_view, View.GONE, typePieChart, View.VISIBLE);
            } else {
                setVisibilityView(R.id.type_blank_view, View.VISIBLE, typePieChart, View.GONE);
            }
        }
    }

    /**
     * Sets the placeholder found by id and the chart to their given visibilities, normally
     * opposite ones.
     */
    void setVisibilityView(int id, int blankVisibility, View view, int chartVisibility) {
        fragmentView.findViewById(id).setVisibility(blankVisibility);
        view.setVisibility(chartVisibility);
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super ends means results that arrive after the view is gone no
        // longer reach these views.
        EventManager.getInstance().removeListener(listener);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //fragment从隐藏到显示的时候进行网络请求
        if (!hidden) {
            requestData(DateUtils.getCurYMD().substring(0, 4) + "-01-01", DateUtils.getCurYMD());
        }
    }
}
