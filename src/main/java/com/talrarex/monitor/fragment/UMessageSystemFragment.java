/*
 * Shows the system-message tab with the same pull-to-refresh and load-more layout as the business
 * tab, but its handler holds pages of FlightPlanBean. init registers listener with EventManager,
 * wires the refresh callbacks and shows a placeholder of kind 1. onDestroy unregisters listener.
 * mHandler appends pages of MoreFlightPlanBean to flightPlanBeansList, or replaces the list on
 * page 1, and swaps the success or error views.
 */
package com.talrarex.monitor.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.adapter.MessageAdapter;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.obj.FlightPlanBean;
import com.talrarex.monitor.obj.MoreFlightPlanBean;
import com.talrarex.monitor.view.RefreshableView;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息
 */
public class UMessageSystemFragment extends BaseFragment {
    private ListView lvMessageSystem;
    private RefreshableView rfMessageSystem;
    private View netErrorView;
    private MessageAdapter adapter;
    private final int SUCCESS = 0;
    private final int ERROR = 1;
    /**
     * When true, the next setOnNetBtnRefresh starts one refresh and clears the flag. init and each
     * error set it true again.
     */
    private boolean isFrash = false;
    private List<FlightPlanBean> flightPlanBeansList = new ArrayList<>();

    BusinessEventListener listener = new BusinessEventListener() {

        @Override
        public void setOnNetBtnRefresh() {
            if (isFrash) {
                isFrash = false;
                rfMessageSystem.setOnStartRefresh();
            }
        }
    };

    @Override
    public void init(View view) {
        isFrash = true;
        EventManager.getInstance().addListener(listener);
        rfMessageSystem = (RefreshableView) fragmentView.findViewById(R.id.refreshable_view);
        lvMessageSystem = (ListView) fragmentView.findViewById(R.id.listview);

        rfMessageSystem.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // Unlike the business tab, this callback finishes the refresh indicator itself
                // after a 500 ms pause. If the sleep is interrupted, the stack trace is printed
                // and finishRefreshing still runs.
                try {
                    page = 1;
                    requestData();
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                rfMessageSystem.finishRefreshing();
            }

        }, R.layout.fragment_un_confirmed);
        rfMessageSystem.setLoadMoreListener(new RefreshableView.LoadMoreListener() {
            @Override
            public void loadMoreData(View footView) {
                // Load-more stops when page equals pageCount. Otherwise, for example at page 1
                // with pageCount 10, it advances to page 2 and calls requestData.
                if (page == pageCount) {
                    rfMessageSystem.loadMoreNoneData();
                } else {
                    page++;
                    requestData();
                }
            }
        });

        // The placeholder of kind 1 is installed at every start without checking the connection,
        // and it is kept so that later success or error views can replace it.
        netErrorView = setNullAdapter(1, lvMessageSystem);
    }

    private void requestData() {

    }

    @Override
    public int setResourceLayout() {
        return R.layout.fragment_message;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.getInstance().removeListener(listener);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    MoreFlightPlanBean moreFlightPlanBean = (MoreFlightPlanBean) msg.obj;
                    // Keeps the reply's last value in pageLast for paging.
                    pageLast = moreFlightPlanBean.getLast();
                    List<FlightPlanBean> list = moreFlightPlanBean.getList();
                    if (page != 1) {//不是第一页处理加载更多数据
                        if (list != null)
                            flightPlanBeansList.addAll(list);
                    } else {
                        flightPlanBeansList.clear();
                        if (list != null)
                            flightPlanBeansList.addAll(list);
                    }

                    netErrorView = setSuccessView(netErrorView, lvMessageSystem, flightPlanBeansList, UFlightPlanAllFragment.class.getSimpleName());
                    // Page 1 installs a fresh MessageAdapter, and later pages notify the existing
                    // one, so a page-1 success must come first.
                    if (page == 1) {
                        adapter = new MessageAdapter(getContext(), null, 0);
                        lvMessageSystem.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case ERROR:
                    isFrash = true;
                    netErrorView = setErrorView(netErrorView, lvMessageSystem, flightPlanBeansList, (String) msg.obj, UFlightPlanAllFragment.class.getSimpleName());
                    // When entries are already listed, the error header is removed so that those
                    // entries stay in view.
                    if (flightPlanBeansList != null && flightPlanBeansList.size() > 0 && netErrorView != null) {
                        lvMessageSystem.removeHeaderView(netErrorView);
                    }
                    break;
            }
        }
    };
}
