/*
 * Shows a pull-to-refresh, paged list of AUTHSTR flight plans and opens a detail screen for a
 * tapped plan. Pulling down resets page to 1 and loading more advances it, and both call
 * requestData. The reply comes back through listener, which is registered with EventManager in
 * init and removed in onDestroy. listener forwards only AUTHSTR results to mHandler, which
 * rebuilds or extends flightPlanBeansList on success, or rolls back the page and shows an error
 * view on failure. isFrash records a failure or an offline start, so a network-button refresh can
 * retry once.
 */
package com.talrarex.monitor.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.activity.UFlightPlanApprovalDetialActivity;
import com.talrarex.monitor.adapter.FlightPlanAdapter;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.custom.FlightPlantType;
import com.talrarex.monitor.obj.FlightPlanBean;
import com.talrarex.monitor.obj.MoreFlightPlanBean;
import com.talrarex.monitor.result.FlightPlanResult;
import com.talrarex.monitor.view.RefreshableView;
import com.meldero.basecode.App;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 飞行计划列表（AUTHSTR 类型）
 */

public class UFlightPlanAuthstrFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * The adapter built on page 1 holds this same list, so it is changed in place with clear and
     * addAll; notifyDataSetChanged then shows appended pages.
     */
    private List<FlightPlanBean> flightPlanBeansList = new ArrayList<>();
    private int pageSize;
    private ListView lvFlightPlan;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        private FlightPlanAdapter adapter;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    final MoreFlightPlanBean moreFlightPlanBean = (MoreFlightPlanBean) msg.obj;
                    // pageLast bounds load-more: with pageLast 3, a pull while page is 3 shows the
                    // no-more footer instead of sending a request.
                    pageLast = moreFlightPlanBean.getLast();
                    List<FlightPlanBean> list = moreFlightPlanBean.getList();
                    // Page 1 replaces all rows and later pages append. A null list on page 1 still
                    // empties the list.
                    if (page != 1) {
                        if (list != null) {
                            flightPlanBeansList.addAll(list);
                        }
                    } else {
                        flightPlanBeansList.clear();
                        if (list != null) {
                            flightPlanBeansList.addAll(list);
                        }
                    }
                    if (page == 1) {
                        adapter = new FlightPlanAdapter(getContext(), flightPlanBeansList);
                        lvFlightPlan.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // The returned view is stored back, so the next success or error call receives
                    // the current one.
                    netErrorView = setSuccessView(netErrorView, lvFlightPlan, flightPlanBeansList
                            , UFlightPlanAuthstrFragment.class.getSimpleName());
                    break;
                case ERROR:
                    // A failed later page is requested again on the next load-more.
                    if (page > 1) {
                        page--;
                    }
                    isFrash = true;
                    netErrorView = setErrorView(netErrorView, lvFlightPlan, flightPlanBeansList, (String) msg.obj
                            , UFlightPlanAuthstrFragment.class.getSimpleName());
                    // When rows are already shown, the error header is taken off so earlier pages
                    // stay visible.
                    if (flightPlanBeansList != null && flightPlanBeansList.size() > 0) {
                        if (netErrorView != null) {
                            lvFlightPlan.removeHeaderView(netErrorView);
                        }
                    }
                    break;
            }
        }
    };
    private RefreshableView rfFlightPlan;
    BusinessEventListener listener = new BusinessEventListener() {


        @Override
        public void flightPlan(FlightPlanResult result, FlightPlantType type) {
            // The indicators stop for every result, including other plan types, before the type
            // check.
            if (rfFlightPlan != null) {
                rfFlightPlan.finishRefreshing();
                rfFlightPlan.loadMoreCompelete();
            }
            if (type == FlightPlantType.AUTHSTR) {
                if (result.isRequestSuccess()) {
                    mHandler.obtainMessage(SUCCESS, result.getMoreFlightPlan()).sendToTarget();
                } else {
                    mHandler.obtainMessage(ERROR, result.getErrorString()).sendToTarget();
                }
            }
        }

        @Override
        public void setOnNetBtnRefresh() {
            // Clearing isFrash first means repeated taps start only one refresh until the next
            // failure sets it again.
            if (isFrash) {
                isFrash = false;
                rfFlightPlan.setOnStartRefresh();
                Log.d("qjd", "UFlightPlanAuthstrFragment setOnNetBtnRefresh: ");
            }
        }
    };
    private View netErrorView;

    @Override
    public void init(View view) {
        // Results arrive only while registered, and this call pairs with removeListener in
        // onDestroy.
        EventManager.getInstance().addListener(listener);
        rfFlightPlan = (RefreshableView) fragmentView.findViewById(R.id.refreshable_view);
        lvFlightPlan = (ListView) fragmentView.findViewById(R.id.listview);
        rfFlightPlan.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestData();
            }
        }, R.layout.fragment_un_confirmed);
        rfFlightPlan.setLoadMoreListener(new RefreshableView.LoadMoreListener() {

            @Override
            public void loadMoreData(View footView) {
                // Example: with pageLast 2 and page 1, page becomes 2 and is requested. The next
                // pull finds page equal to pageLast and stops.
                if (page == pageLast) {
                    rfFlightPlan.loadMoreNoneData();
                } else {
                    page++;
                    requestData();
                }
            }
        });
        // An offline start skips the request, shows a placeholder and arms isFrash, so the network
        // button can trigger the first load.
        if (App.getInstance().isNetConnect()) {
            rfFlightPlan.setOnStartRefresh();
        } else {
            netErrorView = setNullAdapter(2, lvFlightPlan);
            isFrash = true;
        }
        lvFlightPlan.setOnItemClickListener(this);
    }

    private boolean isFrash;

    private void requestData() {
        // The reply arrives asynchronously through listener.flightPlan, not as a return value.
        JLHttpManager.getInstance().flightPlanTaskList(FlightPlantType.AUTHSTR, page, pageCount);
    }


    @Override
    public int setResourceLayout() {
        return R.layout.fragment_flight_plan;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.getInstance().removeListener(listener);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The detail screen opens only when the adapter yields an item, and the id is read from
        // flightPlanBeansList at the same position.
        FlightPlanBean info = (FlightPlanBean) adapterView.getAdapter().getItem(i);
        if (info != null) {
            Intent intent = new Intent(getContext(), UFlightPlanApprovalDetialActivity.class);
            intent.putExtra("id", flightPlanBeansList.get(i).getId());
            startActivity(intent);
        }
    }
}
