/*
 * Lists every flight plan requested with type ALL in a pull-to-refresh, paged list, and opens the
 * approval detail screen for a tapped row. Pull-to-refresh and load-more call requestData, which
 * asks JLHttpManager for one page. The reply comes back through the listener registered with
 * EventManager, which stops the refresh indicators and, for ALL results, posts a SUCCESS or ERROR
 * message to mHandler. The handler then replaces or extends flightPlanBeansList, which the adapter
 * shares, and passes netErrorView to the base class's success or error view helpers. isFrash
 * allows one retry from the network error view per error.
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
 * 描述: 飞行计划-全部
 */

public class UFlightPlanAllFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private RefreshableView rfFlightPlan;
    private ListView lvFlightPlan;
    private int pageSize;
    /**
     * Shared with the adapter built on page 1, so later pages are appended in place and shown by
     * notifyDataSetChanged rather than by a new adapter; a page-1 result clears it first.
     */
    private List<FlightPlanBean> flightPlanBeansList = new ArrayList<>();
    /**
     * Holds the view last returned by setNullAdapter, setSuccessView or setErrorView and is passed
     * back into the next of those calls, so each helper works on the view the previous one left.
     */
    private View netErrorView;

    @Override
    public void init(View view) {
        // Set before any request so a retry from the error view works from the start; after that,
        // only an ERROR message sets it again.
        isFrash = true;
        // Registered here and removed in onDestroy; results reach this fragment only while it is
        // registered.
        EventManager.getInstance().addListener(listener);
        rfFlightPlan = (RefreshableView) fragmentView.findViewById(R.id.refreshable_view);
        lvFlightPlan = (ListView) fragmentView.findViewById(R.id.listview);
        rfFlightPlan.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            //刷新
            @Override
            public void onRefresh() {
                // A pull always restarts at page 1, which tells the handler to clear the list and
                // build a fresh adapter.
                page = 1;
                requestData();
            }
        }, R.layout.fragment_un_confirmed);
        rfFlightPlan.setLoadMoreListener(new RefreshableView.LoadMoreListener() {
            //加载更多
            @Override
            public void loadMoreData(final View footView) {
                // pageLast comes from the last successful response; with pageLast 3 and page 3,
                // the footer shows that there is no more data and no request is sent.
                if (page == pageLast) {
                    rfFlightPlan.loadMoreNoneData();
                } else {
                    // The page is advanced before the request; if the request fails, the handler
                    // steps it back so the next load-more asks for the same page again.
                    page++;
                    requestData();
                }

            }
        });
        // Online, setOnStartRefresh starts a refresh that leads to the first request; offline, no
        // request is made and only the view from setNullAdapter is shown until the user retries.
        if (App.getInstance().isNetConnect()) {
            rfFlightPlan.setOnStartRefresh();
        } else {
            netErrorView = setNullAdapter(2, lvFlightPlan);
        }
        lvFlightPlan.setOnItemClickListener(this);
    }


    /**
     * 获取数据
     */
    private void requestData() {
        // Only sends the request; the reply arrives later through listener.flightPlan with type
        // ALL, for the page that was current at the time of this call.
        JLHttpManager.getInstance().flightPlanTaskList(FlightPlantType.ALL, page, pageCount);
    }


    @Override
    public int setResourceLayout() {
        return R.layout.fragment_flight_plan;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the manager would keep calling this fragment's listener, and through it
        // mHandler and the list views, after the fragment is gone.
        EventManager.getInstance().removeListener(listener);
    }

    /**
     * Built with the no-argument constructor while the fields are initialized, so messages run on
     * the looper of the thread that created the fragment, and the list and adapter are changed
     * there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Created anew on each page-1 success; later pages only notify it, since it already holds
        // flightPlanBeansList.
        private FlightPlanAdapter adapter;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The listener below sets these codes: SUCCESS carries a MoreFlightPlanBean and ERROR
            // carries an error string.
            switch (msg.what) {
                case SUCCESS:
                    MoreFlightPlanBean moreFlightPlanBean = (MoreFlightPlanBean)msg.obj;
                    // Recorded on every success so the load-more check knows when the current page
                    // is the last one.
                    pageLast = moreFlightPlanBean.getLast();
                    List<FlightPlanBean> list =  moreFlightPlanBean.getList();
                    // A page after the first is appended to the rows already shown; page 1
                    // replaces the whole list. A null list adds nothing in either case, so a null
                    // first page leaves the list empty.
                    if (page!=1) {
                        if (list != null) {
                            flightPlanBeansList.addAll(list);
                        }
                    } else {
                        flightPlanBeansList.clear();
                        if (list != null){
                            flightPlanBeansList.addAll(list);
                        }
                    }
                    // Runs with the list already updated, so the helper sees the new row count
                    // before the adapter is set or notified.
                    netErrorView = setSuccessView(netErrorView, lvFlightPlan, flightPlanBeansList, UFlightPlanAllFragment.class.getSimpleName());
                    if (page == 1){
                        adapter = new FlightPlanAdapter(getActivity(), flightPlanBeansList);
                        lvFlightPlan.setAdapter(adapter);
                    }else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
               case ERROR:
                    isFrash = true;
                    // Undoes the increment made by load-more: if loading page 3 fails, page goes
                    // back to 2 and the next load-more requests page 3 again. Page 1 is never
                    // lowered.
                    if (page > 1) {
                        page--;
                    }
                    netErrorView = setErrorView(netErrorView, lvFlightPlan, flightPlanBeansList, (String) msg.obj, UFlightPlanAllFragment.class.getSimpleName());
                    // When rows are already loaded, the error view is removed from the list
                    // headers so those rows stay on screen without it.
                    if (flightPlanBeansList != null && flightPlanBeansList.size() > 0) {
                        if (netErrorView != null) lvFlightPlan.removeHeaderView(netErrorView);
                    }
                    break;
            }
        }
    };

    BusinessEventListener listener = new BusinessEventListener() {
        @Override
        public void flightPlan(FlightPlanResult result,FlightPlantType type) {
                // Both indicators stop for every result this listener receives, whatever its type,
                // before the type check below.
                if (rfFlightPlan != null) {
                    rfFlightPlan.finishRefreshing();
                    rfFlightPlan.loadMoreCompelete();
                }

               // Results for other plan types are ignored here, so this list changes only for ALL.
               if (type == FlightPlantType.ALL) {
                   if (result.isRequestSuccess()) {
                       // Posting through mHandler moves the list changes onto the handler's thread
                       // instead of the thread that calls this listener.
                       mHandler.obtainMessage(SUCCESS, result.getMoreFlightPlan()).sendToTarget();
                   } else {
                       mHandler.obtainMessage(ERROR, result.getErrorString()).sendToTarget();
                   }
               }
        }

        @Override
        public void setOnNetBtnRefresh() {
            //网络断开点击错误视图的 点击重试时 调用。
            if (isFrash) {
                // Cleared first so further retry clicks do nothing until the next ERROR message
                // sets it again; two quick taps start only one refresh.
                isFrash = false;
                rfFlightPlan.setOnStartRefresh();
                Log.d("qjd","UFlightPlanAllFragment setOnNetBtnRefresh: ");

            }

        }
    };


    /**
     * init overwrites this with true before any click can reach it, so the false value here does
     * not block the first retry.
     */
    private boolean isFrash = false;//为 true 时允许点击重试重新刷新

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item from the list's own adapter is used only to skip rows whose item is null; the
        // id passed under the key "id" is read from flightPlanBeansList at the same position.
        FlightPlanBean infos = (FlightPlanBean) parent.getAdapter().getItem(position);
        if (infos != null) {
            Intent intent = new Intent(getContext(), UFlightPlanApprovalDetialActivity.class);
            intent.putExtra("id", flightPlanBeansList.get(position).getId());
            startActivity(intent);
        }
    }


}
