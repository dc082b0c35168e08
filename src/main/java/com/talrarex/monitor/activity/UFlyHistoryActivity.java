/*
 * Shows flight history as a paged normal list in a pull-to-refresh view, plus a keyword search
 * list. Both are fed by historyList responses to one listener, which is registered with
 * EventManager from onCreate until onDestroy. Each request queues its mode in pendingNormal before
 * it is sent, and the listener polls that queue so each reply goes to the list it was asked for,
 * in send order. The page counter advances only when a load-more reply succeeds, so a failed page
 * can be requested again through the network-retry callback, which acts only while this screen is
 * resumed. Failures put an error header on the list the request was for, and setSuccessView
 * updates that header after a success.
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
import com.talrarex.monitor.adapter.FlyHistoryAdapter;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.obj.HistoryBean;
import com.talrarex.monitor.result.HistoryListResult;
import com.talrarex.monitor.utils.CustomToast;
import com.talrarex.monitor.view.RefreshableView;
import com.meldero.basecode.App;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 飞行历史
 */
public class UFlyHistoryActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_search;
    private TextView tv_cancel;
    private RefreshableView rf_content;
    private ListView lv_data_normal;
    private ListView lv_data_search;
    private LinearLayout ll_mask;
    private InputMethodManager imm = null;
    /**
     * These are the header views currently tied to each list for the error or empty state. They
     * are kept so the helper methods can replace them and cancel can remove the search one.
     */
    private View netErrorViewNormal;
    private View netErrorViewSearch;
    private List<HistoryBean> listNormal;
    private List<HistoryBean> listSearch;
    private FlyHistoryAdapter mNormalAdapter;
    private FlyHistoryAdapter mSearchAdapter;
    /**
     * Stays true after a load-more until the next pull refresh. It decides whether a normal reply
     * appends rows and advances page, and which page a retry asks for.
     */
    private boolean isLoadMore = false;//默认不是加载更多
    /**
     * True from the search-bar tap until cancel or a mask tap. It is the fallback mode when the
     * queue is empty and the filter that drops late search replies.
     */
    private boolean isShowSearch = false;//默认显示普通列表
    /**
     * Follows onResume and onPause, so only the visible screen answers a retry tap.
     */
    private boolean activityLive = false;
    private final ConcurrentLinkedQueue<Boolean> pendingNormal = new ConcurrentLinkedQueue<>();

    /**
     * One listener handles refresh, load more, search and retry responses. Which list is filled
     * follows the mode recorded when the request was sent, in send order.
     */
    private BusinessEventListener listener = new BusinessEventListener() {
        @Override
        public void historyList(HistoryListResult result) {
            super.historyList(result);
            closeCircleProgress();
            // The search bar stays disabled until the first reply, then any reply enables it,
            // whether it succeeded or failed.
            et_search.setEnabled(true);
            Boolean sentNormal = pendingNormal.poll();
            // Takes the mode of the oldest outstanding request, or the screen's current mode when
            // nothing is queued.
            boolean responseNormal = sentNormal != null ? sentNormal : !isShowSearch;
            if (result.isRequestSuccess()) {
                // pageLast is taken only from normal-list responses, so a search result does not
                // change the load-more bound.
                if (responseNormal) {
                    pageLast = result.getLast();
                }
                // Search hits arriving after search was cancelled are dropped.
                if (responseNormal || isShowSearch) {
                    showData(responseNormal, result.getResultList());
                }
            } else {
                // Stops both the pull indicator and the load-more indicator, since either one
                // could have started the failed request.
                rf_content.finishRefreshing();
                rf_content.loadMoreCompelete();
                // The error view goes on the list the request was sent for.
                if (!responseNormal) {
                    netErrorViewSearch = setNewErrorView(netErrorViewSearch, lv_data_search, listSearch, result.getErrorString());
                } else {
                    netErrorViewNormal = setNewErrorView(netErrorViewNormal, lv_data_normal, listNormal, result.getErrorString());
                }
                CustomToast.INSTANCE.showToast(UFlyHistoryActivity.this, result.getErrorString());
            }
        }

        @Override
        public void setOnNetBtnRefresh() {
            super.setOnNetBtnRefresh();
            // Only the resumed screen retries, since a retry tap can also reach other registered
            // listeners. A search retry asks for page 1 with the keyword, the normal list retries the page it asked for.
            if (activityLive) {
                showCircleProgress();
                pendingNormal.add(!isShowSearch);
                // Example: after page 2 is shown and loading page 3 fails, isLoadMore is true and
                // page is still 2, so the retry asks for page 3. After a failed refresh,
                // isLoadMore is false and the retry asks for page 1.
                JLHttpManager.getInstance().historyList(isShowSearch ? 1 : (isLoadMore ? page + 1 : page), pageCount, et_search.getText().toString().trim());
            }
        }
    };

    /**
     * 数据填充，上拉，下拉
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fly_history);
        // 监听EventManager
        EventManager.getInstance().addListener(listener);
        initData();
        initView();
    }

    /**
     * 初始化控件和监听事件
     */
    private void initView() {
        loadTitleBar("飞行历史", R.drawable.back_btn, 0);
        rf_content = (RefreshableView) this.findViewById(R.id.fly_history_refresh);
        lv_data_normal = (ListView) this.findViewById(R.id.lv_data_normal);
        lv_data_search = (ListView) this.findViewById(R.id.lv_data_search);
        et_search = (EditText) this.findViewById(R.id.fly_history_et_search);
        tv_cancel = (TextView) this.findViewById(R.id.fly_history_tv_cancel);
        ll_mask = (LinearLayout) this.findViewById(R.id.fly_history_ll_mask);
        lv_data_normal.setAdapter(mNormalAdapter);
        lv_data_search.setAdapter(mSearchAdapter);
        lv_data_normal.setOnItemClickListener(normalClick);
        lv_data_search.setOnItemClickListener(searchClick);
        rf_content.setVisibility(View.VISIBLE);
        lv_data_search.setVisibility(View.GONE);
        tv_cancel.setVisibility(View.GONE);
        // Starts out not focusable, so the first tap runs onClick and enters search mode.
        et_search.setFocusable(false);
        // 首次加载返回前禁用搜索栏
        et_search.setEnabled(false);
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
                // Any of these actions, including IME_NULL from a hardware Enter key, searches
                // with the trimmed text and consumes the event.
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

        // 有网络时自动刷新，否则显示无网络视图
        if (App.getInstance().isNetConnect()) {
            // With a connection, the first page is loaded by starting the refresh view's refresh.
            // Offline, the search bar is enabled at once and an empty-state header is put on the
            // normal list.
            rf_content.setOnStartRefresh();
        } else {
            et_search.setEnabled(true);
            netErrorViewNormal = setNewNullAdapter(2, lv_data_normal);
        }
    }

    /**
     * 普通列表的点击事件
     */
    private AdapterView.OnItemClickListener normalClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // With no rows, a tap is ignored instead of indexing an empty list.
            if (listNormal.size() == 0) {
                return;
            }
            String hisToryId = listNormal.get(position).getId();
            String uavId = listNormal.get(position).getUavId();
            String status = listNormal.get(position).getIsIllegal();
            toDetail(hisToryId, uavId, status);
        }
    };

    /**
     * 搜索列表的点击事件
     */
    private AdapterView.OnItemClickListener searchClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (listSearch.size() == 0) {
                return;
            }
            String hisToryId = listSearch.get(position).getId();
            String uavId = listSearch.get(position).getUavId();
            String status = listSearch.get(position).getIsIllegal();
            toDetail(hisToryId, uavId, status);
        }
    };

    /**
     * 刷新和加载监听
     */
    private void refreshView() {
        rf_content
                .setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
                    public void onRefresh() {
                        // A pull refresh always reloads the normal list from page 1 without a
                        // keyword, even after load more.
                        isLoadMore = false;
                        page = 1;
                        pendingNormal.add(true);
                        JLHttpManager.getInstance().historyList(page, pageCount, "");//页码传page
                    }
                }, R.layout.activity_fly_history);

        rf_content.setLoadMoreListener(new RefreshableView.LoadMoreListener() {
            @Override
            public void loadMoreData(View footView) {
                isLoadMore = true; //加载更多
                // Example: with pageLast 4 and page 4, paging has ended. Otherwise page+1 is
                // requested, and page itself stays unchanged until showData handles a successful
                // reply.
                if (page == pageLast) {
                    rf_content.loadMoreNoneData();
                } else {
                    pendingNormal.add(true);
                    JLHttpManager.getInstance().historyList(page + 1, pageCount, "");
                }
            }
        });
    }

    /**
     * 根据关键字搜索飞行历史
     *
     * @param search
     */
    private void searchData(String search) {
        showCircleProgress();
        // A search asks for page 1 only and never changes page or pageLast.
        pendingNormal.add(false);
        JLHttpManager.getInstance().historyList(1, pageCount, search);
        ll_mask.setVisibility(View.GONE); //搜索之后隐藏遮罩层
    }

    /**
     * 初始化数据
     */
    private void initData() {
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        listNormal = new ArrayList<>();
        listSearch = new ArrayList<>();
        mNormalAdapter = new FlyHistoryAdapter(UFlyHistoryActivity.this, listNormal);
        mSearchAdapter = new FlyHistoryAdapter(UFlyHistoryActivity.this, listSearch);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.getInstance().removeListener(listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击搜索栏
            case R.id.fly_history_et_search:
                isShowSearch = true;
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
            case R.id.fly_history_ll_mask:
            case R.id.fly_history_tv_cancel:
                // Leaving search mode makes the listener ignore search replies still on the way;
                // the hits and the search error header are removed below.
                isShowSearch = false;
                et_search.setFocusable(false);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                et_search.setText("");
                listSearch.removeAll(listSearch);
                mSearchAdapter.notifyDataSetChanged();
                rf_content.setVisibility(View.VISIBLE);
                lv_data_search.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.GONE);
                ll_mask.setVisibility(View.GONE);
                lv_data_search.removeHeaderView(netErrorViewSearch);
                break;
        }
    }

    /**
     * 跳转到详情
     */
    private void toDetail(String hisToryId, String uavId, String status) {

        Intent intent = new Intent();
        intent.setClass(UFlyHistoryActivity.this, UFlyHistoryDetailActivity.class);
        intent.putExtra("hisToryId", hisToryId);
        intent.putExtra("uavId", uavId);
        intent.putExtra("status", status);
        // status carries the row's isIllegal value to the detail screen.
        startActivity(intent);
    }

    /**
     * @param datas 显示界面的数据，增加数据
     */
    private void showData(boolean responseNormal, List<HistoryBean> datas) {
        // A null row list is treated as empty, so a search with no rows still clears old hits, and
        // the header state is still updated.
        if (datas == null) {
            datas = new ArrayList<HistoryBean>();
        }
        if (!responseNormal) {
            listSearch.removeAll(listSearch);
            listSearch.addAll(datas);
            mSearchAdapter.notifyDataSetChanged();
            netErrorViewSearch = setSuccessView(netErrorViewSearch, lv_data_search, listSearch);
        } else {
            // Replace mode ends the pull indicator and clears the rows. Append mode ends the
            // load-more footer and advances page, so page counts only pages that were actually
            // loaded.
            if (!isLoadMore) {
                rf_content.finishRefreshing();
                listNormal.removeAll(listNormal);
            } else {
                rf_content.loadMoreCompelete();
                page++;
            }
            listNormal.addAll(datas);
            mNormalAdapter.notifyDataSetChanged();
            // The returned header view is stored back so that later errors or a cancel act on the
            // current one.
            netErrorViewNormal = setSuccessView(netErrorViewNormal, lv_data_normal, listNormal);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // From here until onPause, retry taps are handled by this screen.
        activityLive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityLive = false;
    }
}
