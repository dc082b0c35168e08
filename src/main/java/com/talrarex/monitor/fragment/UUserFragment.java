/*
 * Loads one user-statistics result for the current year and draws it. requestData starts the call
 * and shows a progress indicator. The listener, registered in init and removed in onDestroyView,
 * receives the answer: on success it stores it and posts message 0 to mHandler, which calls
 * showData to fill three counters and two horizontal bar charts. On failure it shows a toast. Each
 * time the fragment is shown again it requests the same range anew.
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
import com.talrarex.monitor.obj.AnalysisUser;
import com.talrarex.monitor.obj.CompayBean;
import com.talrarex.monitor.obj.MonthBean;
import com.talrarex.monitor.result.AnalysisUserResult;
import com.talrarex.monitor.utils.ChartUtils;
import com.talrarex.monitor.utils.CustomToast;
import com.talrarex.monitor.utils.DateUtils;
import com.talrarex.monitor.utils.StringUtil;
import com.github.mikephil.charting.charts.HorizontalBarChart;

import java.util.ArrayList;
import java.util.List;

/**
 * The supervisor's user statistics: companies, company and personal pilots, the companies with the
 * most pilots and the new users of each month, from January 1 to today.
 */
public class UUserFragment extends BaseFragment {

    HorizontalBarChart companyChart;
    HorizontalBarChart trendChart;
    TextView companyCountTv;
    TextView companyDriverCountTv;
    TextView personDriverCountTv;
    private AnalysisUser analysisUser;

    @Override
    public int setResourceLayout() {
        return R.layout.statistics_user;
    }

    private BusinessEventListener listener;

    /**
     * The answer does not come back from this call. It arrives later in the listener's
     * analysisUser callback, which also closes the progress indicator.
     */
    void requestData(String start, String end) {
        showCircleProgress();
        JLHttpManager.getInstance().analysisUser(start, end);
    }

    @Override
    public void init(View view) {
        // listener is already set here, because the instance initializer below runs before any
        // lifecycle method.
        EventManager.getInstance().addListener(listener); // 注册事件监听
        companyChart = (HorizontalBarChart) fragmentView.findViewById(R.id.region_chart);
        trendChart = (HorizontalBarChart) fragmentView.findViewById(R.id.trend_chart);
        companyCountTv = (TextView) fragmentView.findViewById(R.id.declare_count_tv);
        companyDriverCountTv = (TextView) fragmentView.findViewById(R.id.pass_count_tv);
        personDriverCountTv = (TextView) fragmentView.findViewById(R.id.refuse_count_tv);
        ChartUtils.initHorizontalBarChart(companyChart);
        ChartUtils.initHorizontalBarChart(trendChart);
        // The start is the first four characters of the current date followed by -01-01, which
        // reads as January 1 when those characters are the year.
        requestData(DateUtils.getCurYMD().substring(0, 4) + "-01-01", DateUtils.getCurYMD());
    }

    /**
     * Needs analysisUser and both of its lists to be set; it is only reached through mHandler
     * after a successful answer.
     */
    void showData() {
        companyCountTv.setText(StringUtil.numberFormat(analysisUser.getCompanyNo()));
        companyDriverCountTv.setText(StringUtil.numberFormat(analysisUser.getCompanyDriverNo()));
        personDriverCountTv.setText(StringUtil.numberFormat(analysisUser.getPersonDriverNo()));

        List<Float> yList = new ArrayList<>();
        List<String> xList = new ArrayList<>();
        // Walks the list from its end, so the list's last company becomes the first chart entry
        // and the first company the last; the counts are cast to float for the chart.
        for (int i = analysisUser.getCompanyTop10List().size() - 1; i >= 0; i--) {
            CompayBean company = analysisUser.getCompanyTop10List().get(i);
            yList.add((float) company.getCompanyPersonNo());
            xList.add(company.getCompanyName());
        }
        // With no companies the placeholder view is shown and the chart hidden, and the opposite
        // when there is at least one entry.
        if (yList.size() > 0) {
            ChartUtils.setBarChartData(companyChart, yList, xList, yList.size(), ContextCompat.getColor(getContext(), R.color.pie_color_1));
            setVisibilityView(R.id.region_blank_view, View.GONE, companyChart, View.VISIBLE);
        } else {
            setVisibilityView(R.id.region_blank_view, View.VISIBLE, companyChart, View.GONE);
        }

        List<Float> yList1 = new ArrayList<>();
        List<String> xList1 = new ArrayList<>();
        // Same reversal for the monthly new users. With three months listed as A, B and C, the
        // chart receives C, B, A.
        for (int i = analysisUser.getNewUserList().size() - 1; i >= 0; i--) {
            MonthBean month = analysisUser.getNewUserList().get(i);
            yList1.add(month.getValue());
            xList1.add(month.getName());
        }
        if (yList1.size() > 0) {
            ChartUtils.setBarChartData(trendChart, yList1, xList1, yList1.size(), ContextCompat.getColor(getContext(), R.color.pie_color_2));
            setVisibilityView(R.id.trend_blank_view, View.GONE, trendChart, View.VISIBLE);
        } else {
            setVisibilityView(R.id.trend_blank_view, View.VISIBLE, trendChart, View.GONE);
        }
    }

    /**
     * Switches a placeholder found by id and a chart view together, so exactly one of the pair is
     * visible after each draw.
     */
    void setVisibilityView(int textResId, int textViewState, View view, int chartState) {
        fragmentView.findViewById(textResId).setVisibility(textViewState);
        view.setVisibility(chartState);
    }

    /**
     * Handler() binds to the looper of the thread that builds the fragment, so showData runs there
     * rather than inside the listener callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 0 is the only message sent, and only after a successful answer.
            if (msg.what == 0) {
                showData();
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the registration in init, so a fragment whose view is gone
        // gets no further answers.
        EventManager.getInstance().removeListener(listener); // 注销事件监听
        super.onDestroyView();
    }

    {
        // Instance initializer: it assigns listener before any lifecycle method runs.
        listener = new BusinessEventListener() {
            @Override
            public void analysisUser(AnalysisUserResult result) {
                super.analysisUser(result);
                closeCircleProgress();
                // On failure analysisUser keeps its previous value and nothing is redrawn.
                if (result.isRequestSuccess()) {
                    analysisUser = result.getResult();
                    mHandler.sendEmptyMessage(0);
                } else {
                    CustomToast.INSTANCE.showToast(getActivity(), result.getErrorString());
                }
            }
        };
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible refetches; hiding does nothing. The date range is recomputed, so
        // it follows the current day.
        if (!hidden) {
            requestData(DateUtils.getCurYMD().substring(0, 4) + "-01-01", DateUtils.getCurYMD());
        }
    }
}
