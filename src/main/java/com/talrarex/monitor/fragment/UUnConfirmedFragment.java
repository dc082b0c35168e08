/*
 * Lists violation records of status 1 in a pull-to-refresh list that loads page by page. A refresh
 * or load-more sets page and calls getViolationList. The answer comes back on a
 * BusinessEventListener that init registers and onDestroy removes. The listener posts it to
 * mHandler, which merges it into illegalList and updates the adapter. A tap opens the detail
 * screen with that record's id, and a successful confirmation reloads the list.
 */
package com.talrarex.monitor.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.activity.UIllegalAlarmDetialsActivity;
import com.talrarex.monitor.adapter.IllegalAlarmAdapter;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.obj.IllegalAlarmBean;
import com.talrarex.monitor.obj.IllegalDetial;
import com.talrarex.monitor.result.ConfirmViolationResult;
import com.talrarex.monitor.result.GetViolationListResult;
import com.talrarex.monitor.result.MessageListResult;
import com.talrarex.monitor.view.RefreshableView;
import com.meldero.basecode.App;

import java.util.ArrayList;
import java.util.List;

public class UUnConfirmedFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private View netErrorView;
    private RefreshableView rfUnConfirmed;
    private ListView lvUnConfirmed;
    private IllegalAlarmAdapter adapter;
    /**
     * Set when the list could not load, either because the device was offline at start or a
     * request failed. setOnNetBtnRefresh refreshes only while it is set and then clears it, so one
     * tap gives one refresh.
     */
    private boolean isFrash;

    /**
     * Accumulates across pages; a page-1 response replaces its contents.
     */
    private List<IllegalDetial> illegalList = new ArrayList<>();

    @Override
    public void init(View view) {
        // Registered before the first refresh so that refresh's response is received.
        EventManager.getInstance().addListener(listener);
        rfUnConfirmed = fragmentView.findViewById(R.id.refreshable_view);
        lvUnConfirmed = fragmentView.findViewById(R.id.listview);

        rfUnConfirmed.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes the handler replace the list instead of appending.
                page = 1;
                requestData();
            }
        }, R.layout.fragment_un_confirmed);

        rfUnConfirmed.setLoadMoreListener(new RefreshableView.LoadMoreListener() {
            @Override
            public void loadMoreData(View footView) {
                // Load-more stops once page equals pageLast. Otherwise it requests the next page.
                if (page == pageLast) {
                    rfUnConfirmed.loadMoreNoneData();
                } else {
                    page ++;
                    requestData();
                }
            }
        });

        lvUnConfirmed.setOnItemClickListener(this);
        // When online, the list refreshes at once. When offline, a placeholder is set and isFrash
        // allows a later retry.
        if (App.getInstance().isNetConnect()) {
            rfUnConfirmed.setOnStartRefresh();
        } else {
            netErrorView = setNullAdapter(2, lvUnConfirmed);
            isFrash = true;
        }
    }

    private void requestData() {
        // The third argument 1 matches the status check in getViolationList below.
        JLHttpManager.getInstance().getViolationList(page, pageCount, 1);
    }

    @Override
    public int setResourceLayout() {
        return R.layout.fragment_un_confirmed;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.getInstance().removeListener(listener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IllegalDetial illegalDetial = (IllegalDetial) parent.getAdapter().getItem(position);
        if (illegalDetial != null) {
            // The tapped item from the adapter is only checked for null. The id sent to the
            // details activity comes from illegalList at the same position.
            IllegalDetial illegalDetial2 = illegalList.get(position);
            Intent intent = new Intent(getContext(), UIllegalAlarmDetialsActivity.class);
            intent.putExtra("illegalId", illegalDetial2.getId());
            startActivity(intent);
        }
    }

    private Handler mHandler = new Handler() {
        private IllegalAlarmAdapter adapter;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    if (!(msg.obj instanceof IllegalAlarmBean)) {
                        return;
                    }
                    IllegalAlarmBean illegalAlarmBean = (IllegalAlarmBean) msg.obj;
                    // Stores the last page number reported by the server, which load-more compares
                    // against.
                    pageLast = illegalAlarmBean.getLast();
                    List<IllegalDetial> list = illegalAlarmBean.getList();
                    // Later pages append and page 1 replaces. For example, 10 items on page 1 plus
                    // 10 from page 2 give 20.
                    if (page != 1) {
                        if (list != null) {
                            illegalList.addAll(list);
                        }
                    } else {
                        illegalList.clear();
                        if (list != null) {
                            illegalList.addAll(list);
                        }
                    }
                    netErrorView = setSuccessView(netErrorView, lvUnConfirmed, illegalList, getFragmentTag());
                    if (page == 1) {
                        // 适配器使用累积的列表，加载更多时才能显示新数据
                        adapter = new IllegalAlarmAdapter(getContext(), illegalList);
                        lvUnConfirmed.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case ERROR:
                    isFrash = true;
                    // Steps page back after a failed load-more so the next try asks for the same
                    // page. For example, a failed page 3 sets page back to 2, and the next
                    // load-more requests 3 again.
                    if (page > 1) {
                        page--;
                    }
                    netErrorView = setErrorView(netErrorView, lvUnConfirmed, illegalList, (String) msg.obj, getFragmentTag());
                    // When rows are already showing, the error header is removed so the existing
                    // list stays usable.
                    if (illegalList != null && illegalList.size() > 0) {
                        if (netErrorView != null) {
                            lvUnConfirmed.removeHeaderView(netErrorView);
                        }
                    }
                    break;
                default:
                    break;
            }
            // Runs for every message, so both the refresh and the load-more indicators stop even
            // after an error.
            if (rfUnConfirmed != null) {
                rfUnConfirmed.finishRefreshing();
                rfUnConfirmed.loadMoreCompelete();
            }
        }
    };

    BusinessEventListener listener = new BusinessEventListener() {
        @Override
        public void confirmViolation(ConfirmViolationResult result) {
            super.confirmViolation(result);
            if (result.isRequestSuccess()) {
                rfUnConfirmed.setOnStartRefresh();
            }
        }

        @Override
        public void messageList(MessageListResult result) {
            super.messageList(result);
            if (result.isRequestSuccess()) {
                // Results from messageList go to the same handler, which ignores them unless the
                // object is an IllegalAlarmBean.
                mHandler.obtainMessage(SUCCESS, result.getMessageListBean()).sendToTarget();
            } else {
                mHandler.obtainMessage(ERROR, result.getErrorString()).sendToTarget();
            }
        }

        @Override
        public void getViolationList(GetViolationListResult result) {
            super.getViolationList(result);
            // Only results tagged status 1 are handled, which matches the request sent in
            // requestData.
            if (1 == result.getStatus()) {
                if (result.isRequestSuccess()) {
                    mHandler.obtainMessage(SUCCESS, result.getIllegalAlarmBean()).sendToTarget();
                } else {
                    mHandler.obtainMessage(ERROR, result.getErrorString()).sendToTarget();
                }
            }
        }

        @Override
        public void setOnNetBtnRefresh() {
            if (isFrash) {
                isFrash = false;
                rfUnConfirmed.setOnStartRefresh();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        Log.d("qjd", "onResume: ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("qjd", "onStop: ");
    }
}
