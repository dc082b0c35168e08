/*
 * Shows the drone list as a paged normal list inside a pull-to-refresh view, plus a separate
 * search list. Both lists are filled from uavList responses that reach one listener, which is
 * registered with EventManager from onCreate until onDestroy. Each request pushes its mode onto
 * pendingNormal before it is sent, and the listener polls that queue so each reply lands in the
 * list it was asked for, provided replies come back in send order. Tapping the search bar switches
 * to search mode, and cancel or the mask switches back and clears the hits. A row tap either
 * returns the chosen drone to a flight-approval caller or opens the edit screen.
 */
package com.talrarex.monitor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.adapter.UavAdapter;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.obj.UavBean;
import com.talrarex.monitor.result.UavListResult;
import com.talrarex.monitor.utils.CustomToast;
import com.talrarex.monitor.view.RefreshableView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 无人机管理列表
 */
public class UFlightUavActivity extends BaseActivity implements AdapterView
        .OnItemClickListener, View.OnClickListener {
    private EditText et_search;
    private TextView tv_cancel;
    private RefreshableView rf_content;
    private ListView lv_data_normal;
    private ListView lv_data_search;
    private LinearLayout ll_mask;
    private InputMethodManager imm = null;
    private List<UavBean> listDataNormal;
    private List<UavBean> listDataSearch;
    /**
     * True while the paged list is shown and false from the search-bar tap until cancel. The
     * listener uses it as the fallback mode when the queue is empty, and to drop search replies
     * that arrive after search mode has ended.
     */
    private boolean isNormal = true;//默认为普通搜索
    /**
     * Set by a load-more pull so the next normal reply is appended instead of replacing the rows.
     * Pull refresh and the added-drone reload set it back to false.
     */
    private boolean isLoadMore = false;// 默认不是加载更多
    private UavAdapter mAdapterNormal;
    private UavAdapter mAdapterSearch;
    /**
     * Decides in toDetail whether a row tap hands the drone back to the caller or opens the edit
     * screen.
     */
    private boolean isFromApproval; //从飞行审批跳转过来的
    /**
     * Holds one entry per uavList request, true for the normal list and false for search; each
     * entry is added just before its request and removed by the listener. Example: a refresh
     * followed by a search queues true, false, so the first reply fills the normal list and the
     * second fills the search list.
     */
    private final ConcurrentLinkedQueue<Boolean> pendingNormal = new ConcurrentLinkedQueue<>();

    /**
     * A single listener receives every uavList response: first load, refresh, load more,
     * added-drone reload and search. Which list gets the data is decided by the mode recorded
     * when the request was sent, in send order.
     */
    private BusinessEventListener listener = new BusinessEventListener() {
        /**
         * 获取无人机列表
         * @param result
         */
        @Override
        public void uavList(UavListResult result) {
            super.uavList(result);
            closeCircleProgress();
            // Takes the mode of the oldest outstanding request, or the current screen mode if
            // nothing is queued.
            Boolean sentNormal = pendingNormal.poll();
            boolean responseNormal = sentNormal != null ? sentNormal : isNormal;
            if (result.isRequestSuccess()) {
                // The result's last page number and its rows go to setData, which ignores a null
                // row list. Search hits arriving after search was cancelled are dropped.
                if (responseNormal || !isNormal) {
                    setData(responseNormal, result.getLast(), result.getResultList());
                }
            } else {
                // On failure neither list nor pageLast changes; only the error text is shown.
                CustomToast.INSTANCE.showToast(UFlightUavActivity.this, result.getErrorString());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 监听EventManager
        EventManager.getInstance().addListener(listener);
        setContentView(R.layout.activity_flight_uav);
        initData();
        initView();
    }

    /**
     * 初始化集合和对象
     */
    private void initData() {
        // Without a "from" extra, isFromApproval keeps its default of false.
        if (getIntent().hasExtra("from")) {
            if (UFlightPlanApprovalActivity.class.getSimpleName().equals(getIntent()
                    .getStringExtra("from"))) {
                /** 从飞行审批跳转过来的 **/
                isFromApproval = true;
            } else {
                isFromApproval = false;
            }
        }

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        listDataNormal = new ArrayList<>();
        listDataSearch = new ArrayList<>();
        mAdapterNormal = new UavAdapter(this, listDataNormal);
        mAdapterSearch = new UavAdapter(this, listDataSearch);
    }

    /**
     * 初始化控件并获取第一页列表数据
     */
    private void initView() {
        loadTitleBar("无人机管理", R.drawable.back_btn, R.mipmap.add_land_icon);
        et_search = (EditText) findViewById(R.id.uav_et_search);
        tv_cancel = (TextView) findViewById(R.id.uav_tv_cancel);
        rf_content = (RefreshableView) findViewById(R.id.uav_refresh);
        lv_data_normal = (ListView) findViewById(R.id.uav_lv_data_normal);
        lv_data_search = (ListView) findViewById(R.id.uav_lv_data_search);
        ll_mask = (LinearLayout) findViewById(R.id.uav_ll_mask);
        lv_data_normal.setAdapter(mAdapterNormal);
        lv_data_search.setAdapter(mAdapterSearch);
        rf_content.setVisibility(View.VISIBLE);
        lv_data_search.setVisibility(View.GONE);
        tv_cancel.setVisibility(View.GONE);
        // Starts out not focusable, so the first tap reaches onClick, which enters search mode
        // before the keyboard opens.
        et_search.setFocusable(false);
        // item点击监听
        setItemClickListener();
        // 刷新控件监听
        refreshView();

        ll_mask.setOnClickListener(this);
        et_search.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean flag = false;
                // Any of these actions runs a search with the trimmed text, including IME_NULL,
                // which a hardware Enter key produces. Returning true consumes the event; other
                // actions fall through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_NULL
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEND) {
                    flag = true;
                    InputMethodManager imm = (InputMethodManager) getSystemService
                            (Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    String search = et_search.getText().toString().trim();
                    searchData(search);
                }
                return flag;
            }
        });

        showCircleProgress();
        // The mode is queued before the request is made, so it is already in place whenever the
        // reply reaches the listener.
        pendingNormal.add(true);
        JLHttpManager.getInstance().uavList(1, pageCount, ""); //第一次进来不需要传入关键字
    }

    /**
     * 根据关键字搜索无人机
     *
     * @param search
     */
    private void searchData(String search) {
        showCircleProgress();
        // A search always asks for page 1 only, and its reply replaces the search list without
        // touching pageLast.
        pendingNormal.add(false);
        JLHttpManager.getInstance().uavList(1, pageCount, search);
        ll_mask.setVisibility(View.GONE); //搜索之后隐藏遮罩层
    }

    /**
     * 加载数据到列表中
     *
     * @param list
     */
    private void setData(boolean responseNormal, int last, List<UavBean> list) {
        // A null row list leaves both lists and pageLast unchanged.
        if (list == null) {
            return;
        }
        if (responseNormal) {
            // pageLast bounds load more: once page equals it, the footer reports that there is no
            // more data.
            pageLast = last;//普通搜索得到最大页数
            // A first load or refresh replaces the rows, while a load-more page is appended after
            // the existing ones.
            if (!isLoadMore) {
                listDataNormal.removeAll(listDataNormal);
            }
            listDataNormal.addAll(list);
            mAdapterNormal.notifyDataSetChanged();
        } else {
            // Each search reply replaces the previous hits.
            listDataSearch.removeAll(listDataSearch);
            listDataSearch.addAll(list);
            mAdapterSearch.notifyDataSetChanged();
        }
    }

    /**
     * 刷新和加载监听
     */
    private void refreshView() {
        rf_content
                .setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
                    public void onRefresh() {
                        try {
                            // Refresh restarts at page 1 and turns append mode off, so its reply
                            // replaces the list.
                            isLoadMore = false;
                            page = 1;
                            pendingNormal.add(true);
                            JLHttpManager.getInstance().uavList(page, pageCount, ""); //页码传page
                            // Waits 500 ms before finishRefreshing closes the pull indicator; the
                            // data itself arrives separately through the listener.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        rf_content.finishRefreshing();
                    }
                }, R.layout.activity_uav);

        rf_content.setLoadMoreListener(new RefreshableView.LoadMoreListener() {
            @Override
            public void loadMoreData(View footView) {
                isLoadMore = true; //加载更多
                // Example: with pageLast 3 and page 3 the last page is already shown, so no
                // request is made. Otherwise page is advanced before sending, so page 2 becomes 3
                // and page 3 is requested.
                if (page == pageLast) {
                    rf_content.loadMoreNoneData();
                } else {
                    page++;
                    pendingNormal.add(true);
                    JLHttpManager.getInstance().uavList(page, pageCount, "");
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    rf_content.loadMoreCompelete();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.getInstance().removeListener(listener);
    }

    /**
     * 点击添加无人机
     *
     * @param view
     */
    @Override
    protected void onClickRightBtn(View view) {
        super.onClickRightBtn(view);
        Intent intent = new Intent();
        intent.setClass(UFlightUavActivity.this, UAddUavActivity.class);
        // This request code is the one matched in onActivityResult to reload the list after a
        // drone is added.
        startActivityForResult(intent, 4353);
    }

    /**
     * 页面点击监听。
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击搜索栏
            case R.id.uav_et_search:
                // Entering search mode makes the listener accept search replies, and it hides the
                // paged list behind the search list and the mask.
                isNormal = false;
                et_search.setFocusable(true);
                et_search.setFocusableInTouchMode(true);
                et_search.requestFocus();
                et_search.findFocus();
                imm.showSoftInput(et_search, InputMethodManager.SHOW_FORCED);
                rf_content.setVisibility(View.GONE);
                lv_data_search.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.VISIBLE);
                ll_mask.setVisibility(View.VISIBLE);
                break;
            // 点击空白取消键
            case R.id.uav_ll_mask:
            case R.id.uav_tv_cancel:
                // Back in normal mode, any search reply still on its way is dropped by the
                // listener, and the hits are cleared here.
                isNormal = true;
                et_search.setFocusable(false);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                            0);
                }
                et_search.setText("");
                listDataSearch.removeAll(listDataSearch);
                mAdapterSearch.notifyDataSetChanged();
                rf_content.setVisibility(View.VISIBLE);
                lv_data_search.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.GONE);
                ll_mask.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 添加无人机成功后，刷新列表
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 4353://添加无人机成功,刷新列表
                    // Reloads page 1 in replace mode, as a pull refresh does.
                    isLoadMore = false;
                    page = 1;
                    pendingNormal.add(true);
                    JLHttpManager.getInstance().uavList(page, pageCount, "");
                    break;
            }
        }
    }


    /**
     * 普通列表和搜索列表的点击事件
     */
    private void setItemClickListener() {
        lv_data_normal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap position indexes the list that backs the tapped ListView's adapter.
                String uavId = listDataNormal.get(position).getId();
                String uavName = listDataNormal.get(position).getUavName();
                toDetail(uavId, uavName);
            }
        });

        lv_data_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String uavId = listDataSearch.get(position).getId();
                String uavName = listDataSearch.get(position).getUavName();
                toDetail(uavId, uavName);
            }
        });
    }

    /**
     * 跳转到详情，从飞行审批进入时返回所选无人机
     */
    private void toDetail(String id, String uavName) {
        Intent intent = new Intent();
        // From flight approval, the drone's id and name go back with RESULT_OK and this screen
        // closes; otherwise the edit screen opens with only the id.
        if (isFromApproval) {
            intent.putExtra("uav_id", id);
            intent.putExtra("uav_name", uavName);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            intent.setClass(UFlightUavActivity.this, UModifyUavActivity.class);
            intent.putExtra("uav_id", id);
            startActivity(intent);
        }

    }

}
