/*
 * Shows flight plans in five tabs: all, authstr, approval pending, approvaled and refused. Each
 * tab has its own fragment, placed into R.id.frame. A tab click swaps in that tab's fragment
 * through a lazy getter and highlights the tab with setLineShow, with currentPosition keeping the
 * two in step. The flightPlan callback runs when plan data for one status arrives. It nulls that
 * status's cached fragment when the list comes back empty, or when a request fails after an empty
 * reply, so the next getter call builds a new one. The listener is added in onCreate and removed
 * in onDestroy.
 */
package com.talrarex.monitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrarex.monitor.R;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.custom.FlightPlantType;
import com.talrarex.monitor.fragment.BaseFragment;
import com.talrarex.monitor.fragment.UFlightPlanAllFragment;
import com.talrarex.monitor.fragment.UFlightPlanApprovalPendingFragment;
import com.talrarex.monitor.fragment.UFlightPlanApprovaledPendingFragment;
import com.talrarex.monitor.fragment.UFlightPlanAuthstrFragment;
import com.talrarex.monitor.fragment.UFlightPlanHistoryFragment;
import com.talrarex.monitor.fragment.UFlightPlanRefuseFragment;
import com.talrarex.monitor.result.FlightPlanResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UFlightPlainActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlAllPlanTab;
    private RelativeLayout rlAuthstrTab;
    private RelativeLayout rlApprovalPendingTab;
    private RelativeLayout rlApprovaledPendingTab;
    private RelativeLayout rlRefuseTab;
    /**
     * Holds the tab views in index order 0 to 4, matching the currentPosition values used in
     * onClick, so setLineShow can select a tab by index.
     */
    private List<RelativeLayout> listRela = new ArrayList<>();

    /**
     * One cached fragment per tab. The listener may null any of these, and the matching getter
     * then creates a new instance on demand.
     */
    private UFlightPlanAllFragment allFragment;
    private UFlightPlanAuthstrFragment authstrFragment;
    private UFlightPlanApprovalPendingFragment approvalFragment;
    private UFlightPlanApprovaledPendingFragment approvaledFragment;
    private UFlightPlanRefuseFragment refuseFragment;

    /**
     * Maps tab index 0 to 4 to the fragments created in initFragment. The getters never update it,
     * so it keeps those first instances even after a field is nulled and replaced.
     */
    private HashMap<Integer, BaseFragment> fragmentHashMap;
    private UFlightPlanHistoryFragment historyFragment;
    /**
     * Index of the visible tab, 0 to 4. Its default of 0 matches the All tab that initView shows
     * first.
     */
    private int currentPosition;

    /**
     * Per-status flags. Each is set true when the last successful reply for that status had a null
     * or empty list, and false when it had items. A later failed request reads them to decide
     * whether to null the fragment again.
     */
    private boolean allFrash;
    private boolean authstrFrash;
    private boolean approvalIngFrash;
    private boolean approvaledFrash;
    private boolean refushFrash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up the tab views with
        // findViewById. The listener field is already set at this point, since field initializers
        // run before onCreate.
        setContentView(R.layout.activity_flight_plan);
        //添加事件监听器
        EventManager.getInstance().addListener(listener);

        initView();

    }

    /**
     * 业务事件通知回调
     */
    BusinessEventListener listener = new BusinessEventListener() {

    /*重写其中的 flightPlan方法，其中包含从server获取到的回调信息
       其中包含所有五个计划状态信息
    */
        @Override
        public void flightPlan(FlightPlanResult result, FlightPlantType type) {
            super.flightPlan(result, type);

            //判断数据是否请求成功，是否为空
            if (result.isRequestSuccess()) {
                // Empty case: a null or zero-size list nulls the cached fragment for that status
                // and sets its flag. For example, an APPROVALING reply with an empty list sets
                // approvalFragment to null and approvalIngFrash to true, so the next getApproval
                // call builds a new fragment. getMoreFlightPlan is only read after a successful
                // request.
                if (result.getMoreFlightPlan().getList() == null || result.getMoreFlightPlan().getList().size() == 0) {
                    switch (type) {
                        case ALL:
                            allFragment = null;
                            allFrash = true;
                            break;
                        case AUTHSTR:
                            authstrFragment = null;
                            authstrFrash = true;
                            break;
                        case APPROVALING:
                            approvalFragment = null;
                            approvalIngFrash = true;
                            break;
                        case APPROVALED:
                            approvaledFragment = null;
                            approvaledFrash = true;
                            break;
                        case REFUSE:
                            refuseFragment = null;
                            refushFrash = true;

                            break;
                    }

                } else {
                    // Non-empty list: only the flag is cleared, and the cached fragment is kept as
                    // it is.
                    switch (type) {
                        case ALL:
                            allFrash = false;
                            break;
                        case AUTHSTR:
                            authstrFrash = false;
                            break;
                        case APPROVALING:
                            approvalIngFrash = false;
                            break;
                        case APPROVALED:
                            approvaledFrash = false;
                            break;
                        case REFUSE:
                            refushFrash = false;
                            break;
                    }
                }
            } else {
                // Failed request: the fragment is nulled only if the last successful reply for
                // that status was empty. While the flag is false, the cached fragment stays.
                switch (type) {
                    case ALL:
                        if (allFrash) allFragment = null;
                        break;
                    case AUTHSTR:
                        if (authstrFrash) authstrFragment = null;
                        break;
                    case APPROVALING:
                        if (approvalIngFrash) approvalFragment = null;
                        break;
                    case APPROVALED:
                        if (approvaledFrash) approvaledFragment = null;

                        break;
                    case REFUSE:
                        if (refushFrash) refuseFragment = null;
                        break;
                }
            }
        }
    };

    private void initView() {
        loadTitleBar("飞行计划", R.drawable.back_btn, R.drawable.flight_plan_history_selector);
        rlAllPlanTab = (RelativeLayout) findViewById(R.id.all_plan_group);
        rlAuthstrTab = (RelativeLayout) findViewById(R.id.authstr_group);
        rlApprovalPendingTab = (RelativeLayout) findViewById(R.id.approval_pending_group);
        rlApprovaledPendingTab = (RelativeLayout) findViewById(R.id.approvaled_pending_group);
        rlRefuseTab = (RelativeLayout) findViewById(R.id.refused_group);

        rlAllPlanTab.setOnClickListener(this);
        rlAuthstrTab.setOnClickListener(this);
        rlApprovalPendingTab.setOnClickListener(this);
        rlApprovaledPendingTab.setOnClickListener(this);
        rlRefuseTab.setOnClickListener(this);

        // The order of adding must match indices 0 to 4 in onClick and fragmentHashMap, or the
        // highlighted tab would differ from the fragment shown.
        listRela.add(rlAllPlanTab);
        listRela.add(rlAuthstrTab);
        listRela.add(rlApprovalPendingTab);
        listRela.add(rlApprovaledPendingTab);
        listRela.add(rlRefuseTab);

        // currentPosition is still 0 here, so the All tab starts selected.
        setLineShow(currentPosition);

        initFragment();
        // Shows the All fragment first, consistent with currentPosition 0.
        switchFragmentContent(getUFlightPlanAllFragment(), R.id.frame);
    }

    private void initFragment() {
        // Creates all five fragments up front. The getters only create one again after the
        // listener has nulled it.
        allFragment = new UFlightPlanAllFragment();
        authstrFragment = new UFlightPlanAuthstrFragment();
        approvalFragment = new UFlightPlanApprovalPendingFragment();
        approvaledFragment = new UFlightPlanApprovaledPendingFragment();
        refuseFragment = new UFlightPlanRefuseFragment();

        //将不同的FlightPlanFragment放在hashmap中，方便管理
        fragmentHashMap = new HashMap<>();
        fragmentHashMap.put(0, allFragment);
        fragmentHashMap.put(1, authstrFragment);
        fragmentHashMap.put(2, approvalFragment);
        fragmentHashMap.put(3, approvaledFragment);
        fragmentHashMap.put(4, refuseFragment);
    }

    /**
     * 以下方法为根据不同状态获取不同Fragment实例
     */
    private BaseFragment getUFlightPlanAllFragment() {
        // Lazy getter: returns the cached fragment, or creates a new one when the field is null.
        // The four getters below follow the same pattern.
        if (allFragment == null) allFragment = new UFlightPlanAllFragment();
        return allFragment;
    }

    private BaseFragment getUFlightPlanAuthstrFragment() {
        if (authstrFragment == null) authstrFragment = new UFlightPlanAuthstrFragment();
        return authstrFragment;
    }

    private BaseFragment getUFlightPlanApprovalPendingFragment() {
        if (approvalFragment == null)
            approvalFragment = new UFlightPlanApprovalPendingFragment();
        return approvalFragment;
    }

    private BaseFragment getUFlightPlanApprovaledPendingFragment() {
        if (approvaledFragment == null)
            approvaledFragment = new UFlightPlanApprovaledPendingFragment();
        return approvaledFragment;
    }

    private BaseFragment getUFlightPlanRefuseFragment() {
        if (refuseFragment == null) refuseFragment = new UFlightPlanRefuseFragment();
        return refuseFragment;
    }

    /**
     * 左按钮点击事件
     */
    @Override
    protected void onClickLeftBtn(View view) {
        // The back button closes this screen.
        finish();
    }

    @Override
    public void onClick(View view) {
        // The inherited page value is reset to 1 on every tab click, including a click on the tab
        // already shown.
        page = 1;
        // Each case swaps the fragment only when a different tab is clicked, then records the
        // index. Clicking the current tab leaves its fragment in place. For example, from position
        // 0, clicking refused_group shows the refuse fragment and sets currentPosition to 4.
        switch (view.getId()) {
            case R.id.all_plan_group:
                //判断是否已经切换过了
                if (currentPosition != 0) {
                    switchFragmentContent(getUFlightPlanAllFragment(), R.id.frame);
                }
                currentPosition = 0;
                break;

            case R.id.authstr_group:
                if (currentPosition != 1) {
                    switchFragmentContent(getUFlightPlanAuthstrFragment(), R.id.frame);
                }
                currentPosition = 1;
                break;

            case R.id.approval_pending_group:
                if (currentPosition != 2) {
                    switchFragmentContent(getUFlightPlanApprovalPendingFragment(), R.id.frame);
                }
                currentPosition = 2;
                break;

            case R.id.approvaled_pending_group:
                if (currentPosition != 3) {
                    switchFragmentContent(getUFlightPlanApprovaledPendingFragment(), R.id.frame);
                }
                currentPosition = 3;
                break;

            case R.id.refused_group:
                if (currentPosition != 4) {
                    switchFragmentContent(getUFlightPlanRefuseFragment(), R.id.frame);
                }
                currentPosition = 4;
                break;
        }

        // Runs after every click, so the highlight always follows currentPosition.
        setLineShow(currentPosition);
    }

    /**
     * 右按钮 进入历史页面
     */
    @Override
    protected void onClickRightBtn(View view) {
        super.onClickRightBtn(view);
        // Opens the history screen without finishing this one.
        Intent intent = new Intent(this, UFlightPlanHistoryActivity.class);
        startActivity(intent);
    }

    /**
     * 将当前选中的状态position对应的对象置为选中，其余皆为未选中，从而改变背景色
     */
    private void setLineShow(int position) {
        // Sets the tab at position as selected and clears all the others. A position outside 0 to
        // 4 clears every tab.
        for (int i = 0; i < listRela.size(); i++) {
            if (i == position) listRela.get(i).setSelected(true);
            else listRela.get(i).setSelected(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so EventManager stops calling back into this
        // destroyed activity. This pairs with addListener in onCreate.
        EventManager.getInstance().removeListener(listener);
        super.onDestroy();
    }
}
