/*
 * Shows the business-message tab as a paged list that refreshes by pulling down and grows by
 * loading more. init registers listener with EventManager, and onDestroy removes it. A pull or the
 * first automatic refresh sets page to 1 and asks JLHttpManager for that page. The server reply
 * arrives in listener.messageList, which posts it to mHandler. The handler merges the page into
 * messageList and then rebuilds or refreshes the adapter. Tapping a row opens a detail screen
 * chosen by the message type, marks the row read locally and reports the read to the server.
 */
package com.talrarex.monitor.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.activity.MyActivityManager;
import com.talrarex.monitor.activity.UDriverDetailActivity;
import com.talrarex.monitor.activity.UFlightPlanApprovalDetialActivity;
import com.talrarex.monitor.activity.UIllegalAlarmDetialsActivity;
import com.talrarex.monitor.activity.UShowCircleActivity;
import com.talrarex.monitor.adapter.MessageAdapter;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.obj.MessageBean;
import com.talrarex.monitor.obj.MessageListBean;
import com.talrarex.monitor.result.MessageListResult;
import com.talrarex.monitor.result.MessageReadResult;
import com.talrarex.monitor.utils.DateUtils;
import com.talrarex.monitor.utils.StringUtil;
import com.talrarex.monitor.view.RefreshableView;
import com.meldero.basecode.App;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务消息
 */
public class UMessageBusinessFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView lvMessageBusiness;
    private RefreshableView rfMessageBusiness;
    private View netErrorView;
    private MessageAdapter adapter;
    private final int SUCCESS = 0;
    private final int ERROR = 1;
    /**
     * Acts as a one-shot gate for setOnNetBtnRefresh: init and every load error set it true, and
     * the first network-button event clears it and starts one refresh, so further events do
     * nothing until the next error.
     */
    private boolean isFrash = false;
    private List<MessageBean> messageList = new ArrayList<>();
    private int position;

    /**
     * Receives server results and global refresh requests from EventManager for as long as the
     * fragment is registered.
     */
    BusinessEventListener listener = new BusinessEventListener() {

        @Override
        public void setOnNetBtnRefresh() {
            if (isFrash) {
                isFrash = false;
                rfMessageBusiness.setOnStartRefresh();
            }
        }

        @Override
        public void messageRead(MessageReadResult result) {
            super.messageRead(result);
            if (result.isRequestSuccess()) {
            }
        }

        @Override
        public void messageList(MessageListResult result) {
            // Only posts the result to mHandler, so that messageList, the adapter and the list
            // view are changed in handleMessage and not here.
            super.messageList(result);
            if (result.isRequestSuccess()) {
                mHandler.obtainMessage(SUCCESS, result.getMessageListBean()).sendToTarget();
            } else {
                mHandler.obtainMessage(ERROR, result.getErrorString()).sendToTarget();
            }
        }
    };

    @Override
    public void init(View view) {
        // Arms the network-button refresh so that the first setOnNetBtnRefresh after opening can
        // start a load.
        isFrash = true;
        EventManager.getInstance().addListener(listener);
        rfMessageBusiness = (RefreshableView) fragmentView.findViewById(R.id.refreshable_view);
        lvMessageBusiness = (ListView) fragmentView.findViewById(R.id.listview);

        rfMessageBusiness.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always restarts at the first page, and the handler then replaces the
                // whole list instead of appending.
                page = 1;
                requestData();
            }

        }, R.layout.fragment_un_confirmed);
        rfMessageBusiness.setLoadMoreListener(new RefreshableView.LoadMoreListener() {
            @Override
            public void loadMoreData(View footView) {
                // pageLast holds the server's total count. For example, with pageCount 10 and
                // pageLast 25, page 2 gives 20 < 25 and page 3 is requested, while page 3 gives 30
                // >= 25 and the footer shows that there is no more data.
                if (page * pageCount >= pageLast) {
                    rfMessageBusiness.loadMoreNoneData();
                } else {
                    page++;
                    requestData();
                }
            }
        });

        lvMessageBusiness.setOnItemClickListener(this);

        // With a connection, setOnStartRefresh runs the pull listener, which requests page 1.
        // Without one, a placeholder of kind 2 is installed and kept in netErrorView so that later
        // success or error views can replace it.
        if (App.getInstance().isNetConnect()) {
            rfMessageBusiness.setOnStartRefresh();
        } else {
            netErrorView = setNullAdapter(2, lvMessageBusiness);
        }
    }

    private void requestData() {
        // The reply for this page returns through listener.messageList, not as a return value.
        JLHttpManager.getInstance().messageList(page, pageCount, 0);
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

    /**
     * Fills the day and time text of each bean from its date in place and returns the same list. A
     * null list is returned as null.
     */
    private List<MessageBean> formatMessageList(List<MessageBean> messageBeans) {
        if (messageBeans != null) {
            for (MessageBean messageBean : messageBeans) {
                String dateDay = DateUtils.longToStringDate(messageBean.getDate());
                String dateSec = DateUtils.longToHourSecond(messageBean.getDate());
                messageBean.setDay(dateDay);
                messageBean.setSecond(dateSec);
            }
        }
        return messageBeans;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    MessageListBean moreFlightPlanBean = (MessageListBean) msg.obj;
                    // Stores the total count that the load-more listener compares against page *
                    // pageCount.
                    pageLast = moreFlightPlanBean.getTotal();
                    List<MessageBean> list = moreFlightPlanBean.getMessage();
                    list = formatMessageList(list);
                    if (page != 1) {//不是第一页处理加载更多数据
                        if (list != null)
                            messageList.addAll(list);
                    } else {
                        messageList.clear();
                        if (list != null)
                            messageList.addAll(list);
                    }

                    netErrorView = setSuccessView(netErrorView, lvMessageBusiness, messageList, UFlightPlanAllFragment.class.getSimpleName());
                    // Page 1 wraps messageList in a new adapter. Later pages only notify, because
                    // the existing adapter already holds the same list object, so a page-1 success
                    // must come before any later page.
                    if (page == 1) {
                        adapter = new MessageAdapter(getContext(), messageList, 0);
                        lvMessageBusiness.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case ERROR:
                    isFrash = true;
                    // A failed load-more page is requested again on the next load-more.
                    if (page > 1) {
                        page--;
                    }
                    netErrorView = setErrorView(netErrorView, lvMessageBusiness, messageList, (String) msg.obj, UFlightPlanAllFragment.class.getSimpleName());
                    // When earlier pages are already shown, the error header is removed again so
                    // that the loaded messages stay visible.
                    if (messageList != null && messageList.size() > 0 && netErrorView != null) {
                        lvMessageBusiness.removeHeaderView(netErrorView);
                    }
                    break;
            }
            // Runs after both success and error so that neither the pull header nor the load-more
            // footer stays spinning.
            if (rfMessageBusiness != null) {
                rfMessageBusiness.finishRefreshing();
                rfMessageBusiness.loadMoreCompelete();
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        MessageBean info = (MessageBean) adapterView.getAdapter().getItem(i);
        Intent intent = new Intent();
        if (info != null) {//type 0飞行员 1驾驶证 2机动车 3车牌 4行车证 5保险单 6 航空管制 7 禁飞区域 8 飞行申请 9通知
            position = i;
            // The type and ids are read from messageList at the tapped index, so this relies on
            // the adapter's items being in messageList's order.
            String what = messageList.get(i).getType();
            // A type for which StringUtil.isNull holds is handled as "0" and opens the driver
            // detail screen.
            if (StringUtil.isNull(messageList.get(i).getType())){
                what = "0";
            }

            // Types 1 to 5 open the alarm detail with the service id. Types 6 and 7 open the
            // circle screen with no extra. Types 8 and 9 open flight-plan approval. Any other
            // value opens nothing but is still marked read below.
            switch (what) {
                case "0":
                    intent.setClass(getContext(), UDriverDetailActivity.class);
                    intent.putExtra("driverId", messageList.get(i).getServceId());
                    MyActivityManager.getInstance().getCurrentActivity().startActivity(intent);
                    break;
                case "1":
                case "2":
                case "3":
                case "4":
                case "5":
                    intent.setClass(getContext(), UIllegalAlarmDetialsActivity.class);
                    intent.putExtra("illegalId", messageList.get(i).getServceId());
                    startActivity(intent);
                    break;
                case "6":
                case "7":
                    intent.setClass(getContext(), UShowCircleActivity.class);
                    startActivity(intent);
                    break;
                case "8":
                case "9":
                    intent.setClass(getContext(), UFlightPlanApprovalDetialActivity.class);
                    intent.putExtra("id", messageList.get(i).getServceId());
                    startActivity(intent);
                    break;
            }
            // The row is marked read and redrawn before the server call, so the read state changes
            // at once. The server reply arrives in listener.messageRead.
            messageList.get(i).setIsRead("1");
            adapter.notifyDataSetChanged();
            JLHttpManager.getInstance().messageRead(messageList.get(i).getId());
        }
    }
}
