/*
 * Hosts the history plan list: onCreate sets the layout and title bar, creates a
 * UFlightPlanHistoryFragment and places it in R.id.frame through switchFragmentContent.
 */
package com.talrarex.monitor.activity;

import android.os.Bundle;
import android.view.View;

import com.talrarex.monitor.R;
import com.talrarex.monitor.fragment.UFlightPlanHistoryFragment;

/**
 * 历史计划
 */
public class UFlightPlanHistoryActivity extends BaseActivity {
    private UFlightPlanHistoryFragment historyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_plan_history);

        loadTitleBar("历史计划", R.drawable.back_btn, 0);

        initFragment();
        // initFragment must run first, or a null fragment would be switched in.
        switchFragmentContent(historyFragment, R.id.frame);
    }

    private void initFragment() {
        historyFragment = new UFlightPlanHistoryFragment();

    }

    @Override
    protected void onClickLeftBtn(View v) {
        super.onClickLeftBtn(v);
    }
}
