/*
 * Shows a two-tab screen of companies and approved users, each fetched page by page, plus a search
 * mode that lays a separate result list over the tabs. Pull refresh and load-more on each
 * RefreshableView send requests through JLHttpManager, and results come back later through the
 * BusinessEventListener that is registered in onCreate and removed in onDestroy. Each request adds
 * a normal-or-search flag to its kind's FIFO queue, and each response polls one flag, so the Nth
 * response is paired with the Nth recorded flag. Shared fields (current tab, search flag,
 * load-more flag, page counters) are set by the UI callbacks and read by the response handlers.
 * Tapping a row opens a detail screen for the id of that row in the list being shown.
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
import com.talrarex.monitor.adapter.UserAdapter;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.obj.ApprovalUserListBean;
import com.talrarex.monitor.obj.CompanyList;
import com.talrarex.monitor.obj.CompanyListBean;
import com.talrarex.monitor.result.ApprovedUserListResult;
import com.talrarex.monitor.result.CompanylistResult;
import com.talrarex.monitor.utils.CustomToast;
import com.talrarex.monitor.view.RefreshableView;
import com.meldero.basecode.App;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Relies on members inherited from BaseActivity: pageCount, loadTitleBar, the circle progress
 * calls, and the setNewNullAdapter, setSuccessView and setNewErrorView helpers, whose returned
 * view is kept in the netErrorView fields.
 */
public class UUserActivity extends BaseActivity implements View.OnClickListener {

    private RefreshableView rf_company, rf_user;
    private LinearLayout ll_mask;
    private ListView lv_data_search, lv_data_company, lv_data_user;
    private UserAdapter mAdapterSearch, mAdapterCompany, mAdapterUser;
    private EditText et_search;
    private TextView tv_cancel, tv_company, tv_user;
    private View view_company, view_user;
    /**
     * Each list is the backing list of its adapter and is only changed in place (removeAll and
     * addAll), so the adapter keeps seeing it; assigning a new list to a field would leave its
     * adapter showing the old one.
     */
    private List<CompanyList> listSearch, listCompany, listUser;
    // 网络错误页
    private View netErrorViewSearch, netErrorViewCompany, netErrorViewUser;

    /**
     * Only 0 and 1 are ever set; it decides which request a search sends, which handler fills the
     * search list and which detail screen a row opens.
     */
    private int curTabIsCompany = 0; // 当前显示的是企业（0）还是用户（1）
    /**
     * True from showSearchMode until showNormalMode; it drops search results that arrive after
     * cancel and picks listSearch for row clicks.
     */
    private boolean isShowSearch = false;
    /**
     * Page numbers start at 1. They are reset to 1 by pull refresh, and increased by
     * load-more, then decreased again if that load-more fails.
     */
    private int pageCompany = 1, pageUser = 1;
    /**
     * Set from bean.getLast() on normal-mode responses only; load-more stops when the page equals
     * it. Example: with last 3, page 2 requests page 3, and page 3 shows no more data. Before any
     * response it is 0, so a load-more from page 1 still asks for page 2.
     */
    private int pageCompanyLast = 0, pageUserLast = 0;
    /**
     * One flag for both tabs, set by the latest refresh or load-more gesture and read when a
     * response arrives, to append (true) or replace (false).
     */
    private boolean isLoadMore = false;
    /**
     * Makes the user tab fetch only on its first visit; later visits show the list that is already
     * there.
     */
    private boolean isFirstIn = true;
    /**
     * True between onResume and onPause, so the network retry button only sends a request while
     * this screen is in front.
     */
    private boolean activityLive = false;
    /**
     * Whether each company and each user request was sent in normal mode (true) or as a search
     * (false), in send order.
     */
    private final ConcurrentLinkedQueue<Boolean> pendingCompanyNormal = new ConcurrentLinkedQueue<>();
    /**
     * If a queue is empty when a response arrives, the handler falls back to the current
     * isShowSearch to choose the target list.
     */
    private final ConcurrentLinkedQueue<Boolean> pendingUserNormal = new ConcurrentLinkedQueue<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        // Registered before initView, so the response to the refresh that initView may start
        // reaches this listener.
        EventManager.getInstance().addListener(listener);
        // Must run before initView, because setAdapter there needs the adapters built here.
        initData();
        initView();
    }

    private void initView() {
        loadTitleBar("用户", R.drawable.back_btn, 0);
        lv_data_search = (ListView) findViewById(R.id.user_lv_data_search);
        lv_data_company = (ListView) findViewById(R.id.user_lv_data_company);
        lv_data_user = (ListView) findViewById(R.id.user_lv_data_user);
        rf_company = (RefreshableView) findViewById(R.id.user_refresh_company);
        rf_user = (RefreshableView) findViewById(R.id.user_refresh_user);
        et_search = (EditText) findViewById(R.id.user_et_search);
        tv_cancel = (TextView) findViewById(R.id.user_tv_cancel);
        tv_company = (TextView) findViewById(R.id.user_tv_company);
        tv_user = (TextView) findViewById(R.id.user_tv_user);
        view_company = findViewById(R.id.user_view_company);
        view_user = findViewById(R.id.user_view_user);
        ll_mask = (LinearLayout) findViewById(R.id.user_ll_mask);

        lv_data_search.setAdapter(mAdapterSearch);
        lv_data_company.setAdapter(mAdapterCompany);
        lv_data_user.setAdapter(mAdapterUser);
        // Starts on the company tab with the search box disabled; it is enabled by the first
        // company response or by the offline branch below.
        setTabView();
        setListener();
        refreshView();

        // setOnStartRefresh triggers the onRefresh listener, so refreshView must have run first.
        // Offline, no request is sent, search is enabled at once and the company list gets the
        // empty-state view.
        if (App.getInstance().isNetConnect()) {
            rf_company.setOnStartRefresh();
        } else {
            et_search.setEnabled(true);
            netErrorViewCompany = setNewNullAdapter(2, lv_data_company);
        }

    }

    /* 数据搜索 */
    private void searchData(String title) {
        showCircleProgress();
        // A search always requests the first page; the page of the current tab is left as it is.
        // Results reach the search list because the request is recorded as a search.
        if (curTabIsCompany == 0) {
            pendingCompanyNormal.add(false);
            JLHttpManager.getInstance().companylist(1, pageCount, title);
        } else if (curTabIsCompany == 1) {
            pendingUserNormal.add(false);
            JLHttpManager.getInstance().approvedUserList(1, pageCount, title);
        }
        // Only the mask is hidden; isShowSearch stays true, so the search list stays on screen and
        // receives the results.
        ll_mask.setVisibility(View.GONE);
    }

    private void initData() {
        listSearch = new ArrayList<>();
        listCompany = new ArrayList<>();
        listUser = new ArrayList<>();
        mAdapterSearch = new UserAdapter(UUserActivity.this, listSearch, true);
        mAdapterCompany = new UserAdapter(UUserActivity.this, listCompany, true);
        mAdapterUser = new UserAdapter(UUserActivity.this, listUser, false);
    }

    private void setTabView() {
        rf_company.setVisibility(View.VISIBLE);
        rf_user.setVisibility(View.GONE);
        lv_data_search.setVisibility(View.GONE);
        ll_mask.setVisibility(View.GONE);
        tv_cancel.setVisibility(View.GONE);
        // The box cannot take focus until it is tapped; that tap reaches onClick and switches to
        // search mode.
        et_search.setFocusable(false);
        et_search.setEnabled(false);
    }

    private void setListener() {
        lv_data_search.setOnItemClickListener(onItemClickListener);
        lv_data_company.setOnItemClickListener(onItemClickListener);
        lv_data_user.setOnItemClickListener(onItemClickListener);
        tv_company.setOnClickListener(this);
        tv_user.setOnClickListener(this);
        ll_mask.setOnClickListener(this);
        et_search.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL also covers a hardware Enter key. An empty box sends "" as the title,
                // the same title normal listing requests use.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_NULL) || (actionId == EditorInfo.IME_ACTION_SEND) || (actionId == EditorInfo.IME_ACTION_NEXT) || (actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_GO)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    String title = et_search.getText().toString().trim();
                    searchData(title);
                    // Returning true consumes the action, so the editor does not also run its
                    // default handling.
                    return true;
                }
                return false;

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, EventManager no longer calls this destroyed screen; requests still in flight
        // leave their flags in the queues.
        EventManager.getInstance().removeListener(listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_tv_company:
                // Switching tabs always goes through showNormalMode, which also closes any open
                // search and clears its text and results.
                curTabIsCompany = 0;
                tv_company.setTextColor(getResources().getColor(R.color.blue_09));
                tv_user.setTextColor(getResources().getColor(R.color.gray_50));
                view_company.setVisibility(View.VISIBLE);
                view_user.setVisibility(View.GONE);
                showNormalMode();
                break;
            case R.id.user_tv_user:
                curTabIsCompany = 1;
                tv_company.setTextColor(getResources().getColor(R.color.gray_50));
                tv_user.setTextColor(getResources().getColor(R.color.blue_09));
                view_company.setVisibility(View.GONE);
                view_user.setVisibility(View.VISIBLE);
                showNormalMode();
                if (isFirstIn) {
                    isFirstIn = false;
                    rf_user.setOnStartRefresh();
                }
                break;
            case R.id.user_et_search:
                showSearchMode();
                break;
            // Tapping the mask and tapping cancel both leave search mode the same way.
            case R.id.user_ll_mask:
            case R.id.user_tv_cancel:
                showNormalMode();
                break;
            default:
                break;
        }
    }

    private void refreshView() {
        rf_company.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // Clearing isLoadMore makes the response replace the list instead of
                    // appending, and page 1 restarts paging.
                    isLoadMore = false;
                    pageCompany = 1;
                    pendingCompanyNormal.add(true);
                    JLHttpManager.getInstance().companylist(pageCompany, pageCount, "");
                    // The request does not wait for its response, so the spinner ends after the
                    // 500 ms pause; showCompanyData also calls finishRefreshing when data arrives.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                rf_company.finishRefreshing();
            }
        }, R.layout.activity_user);

        rf_company.setLoadMoreListener(new RefreshableView.LoadMoreListener() {
            @Override
            public void loadMoreData(View footView) {
                isLoadMore = true;
                // Example: pageCompanyLast 3 and pageCompany 3 shows no more data; pageCompany 2
                // is raised to 3 and page 3 is requested.
                if (pageCompany == pageCompanyLast) {
                    rf_company.loadMoreNoneData();
                } else {
                    // The page is raised before the request; the failure branch of the listener
                    // lowers it again, so the same page is asked for next time.
                    pageCompany += 1;
                    pendingCompanyNormal.add(true);
                    JLHttpManager.getInstance().companylist(pageCompany, pageCount, "");
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    rf_company.loadMoreCompelete();
                }
            }
        });

        // Same flow as the company tab, using the user counters, queue and refresh view.
        rf_user.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    isLoadMore = false;
                    pageUser = 1;
                    pendingUserNormal.add(true);
                    JLHttpManager.getInstance().approvedUserList(pageUser, pageCount, "");
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                rf_user.finishRefreshing();
            }
        }, R.layout.activity_user);

        rf_user.setLoadMoreListener(new RefreshableView.LoadMoreListener() {
            @Override
            public void loadMoreData(View footView) {
                isLoadMore = true;
                if (pageUser == pageUserLast) {
                    rf_user.loadMoreNoneData();
                } else {
                    pageUser += 1;
                    pendingUserNormal.add(true);
                    JLHttpManager.getInstance().approvedUserList(pageUser, pageCount, "");
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    rf_user.loadMoreCompelete();
                }
            }
        });
    }

    private void showNormalMode() {
        isShowSearch = false;
        et_search.setFocusable(false);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(et_search.getApplicationWindowToken(), 0);
        }
        et_search.setText("");
        // Empties the list in place so mAdapterSearch keeps the same list object.
        listSearch.removeAll(listSearch);
        mAdapterSearch.notifyDataSetChanged();
        if (curTabIsCompany == 0) {
            rf_company.setVisibility(View.VISIBLE);
            rf_user.setVisibility(View.GONE);
        } else if (curTabIsCompany == 1) {
            rf_company.setVisibility(View.GONE);
            rf_user.setVisibility(View.VISIBLE);
        }
        lv_data_search.setVisibility(View.GONE);
        tv_cancel.setVisibility(View.GONE);
        ll_mask.setVisibility(View.GONE);
        // Drops any error header left on the search list, so the next search does not open with an
        // old error.
        lv_data_search.removeHeaderView(netErrorViewSearch);
    }

    private void showSearchMode() {
        isShowSearch = true;
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
        et_search.findFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard at once; showNormalMode hides it again.
        imm.showSoftInput(et_search, InputMethodManager.SHOW_FORCED);
        rf_company.setVisibility(View.GONE);
        rf_user.setVisibility(View.GONE);
        lv_data_search.setVisibility(View.VISIBLE);
        tv_cancel.setVisibility(View.VISIBLE);
        ll_mask.setVisibility(View.VISIBLE);
    }

    /**
     * A null list is treated as empty. Example: 20 rows shown and a load-more returning 20 gives
     * 40; a refresh returning 20 leaves exactly those 20.
     */
    private void showCompanyData(List<CompanyList> resultList) {
        if (resultList == null) {
            resultList = new ArrayList<CompanyList>();
        }
        if (isLoadMore) {
            rf_company.loadMoreCompelete();
            listCompany.addAll(resultList);
        } else {
            rf_company.finishRefreshing();
            listCompany.removeAll(listCompany);
            listCompany.addAll(resultList);
        }
        mAdapterCompany.notifyDataSetChanged();
        // The view that comes back is stored again, so the next error or success call works on the
        // view that is shown now.
        netErrorViewCompany = setSuccessView(netErrorViewCompany, lv_data_company, listCompany);
    }

    private void showUserData(List<CompanyList> resultList) {
        if (resultList == null) {
            resultList = new ArrayList<CompanyList>();
        }
        if (isLoadMore) {
            rf_user.loadMoreCompelete();
            listUser.addAll(resultList);
        } else {
            rf_user.finishRefreshing();
            listUser.removeAll(listUser);
            listUser.addAll(resultList);
        }
        mAdapterUser.notifyDataSetChanged();
        netErrorViewUser = setSuccessView(netErrorViewUser, lv_data_user, listUser);
    }

    /**
     * Search has no paging; every result replaces the whole list.
     */
    private void showSearchData(List<CompanyList> resultList) {
        if (resultList == null) {
            resultList = new ArrayList<CompanyList>();
        }
        listSearch.removeAll(listSearch);
        listSearch.addAll(resultList);
        // The row layout is chosen by the tab at the time the response arrives, not when the
        // search was sent.
        if (curTabIsCompany == 0) {
            mAdapterSearch.setCompany(true);
        } else if (curTabIsCompany == 1) {
            mAdapterSearch.setCompany(false);
        }
        mAdapterSearch.notifyDataSetChanged();
        netErrorViewSearch = setSuccessView(netErrorViewSearch, lv_data_search, listSearch);
    }

    /**
     * position indexes the list being shown, which isShowSearch chooses. Both routes pass the id
     * under "driverId"; the user route adds justLook true.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            String id2;
            if (curTabIsCompany == 0) {
                if (isShowSearch) {
                    id2 = listSearch.get(position).getId();
                } else {
                    id2 = listCompany.get(position).getId();
                }
                intent.setClass(UUserActivity.this, UCompanyDetailActivity.class);
                intent.putExtra("driverId", id2);
            } else if (curTabIsCompany == 1) {
                if (isShowSearch) {
                    id2 = listSearch.get(position).getId();
                } else {
                    id2 = listUser.get(position).getId();
                }
                intent.setClass(UUserActivity.this, UDriverDetailActivity.class);
                intent.putExtra("driverId", id2);
                intent.putExtra("justLook", true);
            }
            startActivity(intent);
        }
    };

    /**
     * One listener serves both tabs and search mode. Each response goes to the list of its request
     * kind, in the mode recorded when it was sent.
     */
    private BusinessEventListener listener = new BusinessEventListener() {

        @Override
        public void setOnNetBtnRefresh() {
            // Sends the request again for the current tab. In search mode it asks for page 1 with
            // the typed text; in normal mode it asks for the current page with the box text, which
            // showNormalMode has cleared to "".
            super.setOnNetBtnRefresh();
            if (activityLive) {
                showCircleProgress();
                if (curTabIsCompany == 0) {
                    pendingCompanyNormal.add(!isShowSearch);
                    JLHttpManager.getInstance().companylist(isShowSearch ? 1 : pageCompany, pageCount, et_search.getText().toString().trim());
                } else if (curTabIsCompany == 1) {
                    pendingUserNormal.add(!isShowSearch);
                    JLHttpManager.getInstance().approvedUserList(isShowSearch ? 1 : pageUser, pageCount, et_search.getText().toString().trim());
                }
            }
        }

        @Override
        public void companylist(CompanylistResult result) {
            super.companylist(result);
            closeCircleProgress();
            // Enabled on every company response, success or failure; the user handler does not do
            // this.
            et_search.setEnabled(true);
            Boolean sentNormal = pendingCompanyNormal.poll();
            // The polled flag, not the current mode, decides routing, so a normal refresh answered
            // during a search still goes to the company list.
            boolean responseNormal = sentNormal != null ? sentNormal : !isShowSearch;
            if (result.isRequestSuccess()) {
                CompanyListBean bean = result.getCompanyListBean();
                // Search results go only to the search list, and are dropped once search was
                // cancelled. pageCompanyLast is updated only from normal-mode responses, so a
                // search never changes the paging bound of the company tab.
                if (!responseNormal) {
                    if (isShowSearch) {
                        showSearchData(bean.getList());
                    }
                } else {
                    pageCompanyLast = bean.getLast();
                    showCompanyData(bean.getList());
                }
            } else {
                // The handler does not know whether a refresh or a load-more failed, so it stops
                // both spinners.
                rf_company.finishRefreshing();
                rf_company.loadMoreCompelete();
                if (!responseNormal) {
                    netErrorViewSearch = setNewErrorView(netErrorViewSearch, lv_data_search, listSearch, result.getErrorString());
                } else {
                    // Example: a load-more raised page 2 to 3 and failed, so the page goes back to
                    // 2 and the next load-more asks for 3 again. The guard keeps the page at 1 or
                    // more.
                    if (isLoadMore && pageCompany > 1) {
                        pageCompany--; // 加载更多失败，下次重新请求该页
                    }
                    netErrorViewCompany = setNewErrorView(netErrorViewCompany, lv_data_company, listCompany, result.getErrorString());
                }
                // Every failure shows the error text as a toast, whichever list gets the error
                // view.
                CustomToast.INSTANCE.showToast(UUserActivity.this, result.getErrorString());
            }
        }

        @Override
        public void approvedUserList(ApprovedUserListResult result) {
            super.approvedUserList(result);
            closeCircleProgress();
            // Polls the user queue only; company and user responses keep separate pairing.
            Boolean sentNormal = pendingUserNormal.poll();
            boolean responseNormal = sentNormal != null ? sentNormal : !isShowSearch;
            if (result.isRequestSuccess()) {
                ApprovalUserListBean bean = result.getApprovalUserListBean();
                if (!responseNormal) {
                    if (isShowSearch) {
                        showSearchData(bean.getList());
                    }
                } else {
                    // Updated only from normal-mode responses, so a user search never moves the
                    // paging bound of the user tab.
                    pageUserLast = bean.getLast();
                    showUserData(bean.getList());
                }
            } else {
                rf_user.finishRefreshing();
                rf_user.loadMoreCompelete();
                if (!responseNormal) {
                    netErrorViewSearch = setNewErrorView(netErrorViewSearch, lv_data_search, listSearch, result.getErrorString());
                } else {
                    // Same rollback as the company tab: a failed load-more makes the next
                    // load-more ask for the same page again.
                    if (isLoadMore && pageUser > 1) {
                        pageUser--;
                    }
                    netErrorViewUser = setNewErrorView(netErrorViewUser, lv_data_user, listUser, result.getErrorString());
                }
                CustomToast.INSTANCE.showToast(UUserActivity.this, result.getErrorString());
            }
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // Allows the network retry button to send requests while the screen is in front.
        activityLive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From here until the next onResume, retry taps are ignored; responses to earlier requests
        // are still handled.
        activityLive = false;
    }

}
