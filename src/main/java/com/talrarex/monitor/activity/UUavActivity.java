/*
 * Lists UAVs in two modes that share one request API: a normal paged list inside a pull-to-refresh
 * view, and a keyword search list shown over it. Every request is sent through JLHttpManager, and
 * the mode it belongs to is pushed onto pendingNormal at send time. The listener registered with
 * EventManager polls that queue when each result arrives, then hands the rows to setData or shows
 * an error view for the matching list. Tapping a row either returns the UAV to the flight plan
 * approval screen or opens the edit screen, and a successful edit or add reloads page 1.
 */
package com.talrarex.monitor.activity;

import android.app.Activity;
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
import com.meldero.basecode.App;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**无人机管理页面
 */
public class UUavActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_search;
    private TextView tv_cancel;
    private RefreshableView rf_content;
    private ListView lv_data_normal, lv_data_search;
    private LinearLayout ll_mask;
    private InputMethodManager imm = null;
    /**
     * isNormal is the mode currently on screen, switched by onClick; isLoadMore tells setData
     * whether to append rows or replace them.
     */
    private boolean isNormal = true, isLoadMore = false;
    private View netErrorViewNormal,netErrorViewSearch;
    private List<UavBean> listDataNormal,listDataSearch;
    private UavAdapter mAdapterNormal,mAdapterSearch;
    /**
     * Chosen once in initData from the "from" extra; it decides in toDetail whether a tapped row
     * is returned as a result or opened for editing.
     */
    private boolean isFromApproval;//从飞行计划提交页面进入
    /**
     * One entry per request sent, true for the normal list and false for search, so that a reply
     * can be matched to the mode it was sent in even after the user has switched modes.
     */
    private final ConcurrentLinkedQueue<Boolean> pendingNormal = new ConcurrentLinkedQueue<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is added before any request can be sent, and it is removed again in
        // onDestroy.
        EventManager.getInstance().addListener(listener);
        setContentView(R.layout.activity_uav);
        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Without the extra, isFromApproval keeps its default of false.
        if (getIntent().hasExtra("from")) {
            if (UFlightPlanApprovalActivity.class.getSimpleName().equals(getIntent().getStringExtra("from"))) {
                isFromApproval = true;
            } else {
                isFromApproval = false;
            }
        }
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); // 输入法管理
        listDataNormal = new ArrayList<>();
        listDataSearch = new ArrayList<>();
        mAdapterNormal = new UavAdapter(UUavActivity.this,listDataNormal);
        mAdapterSearch = new UavAdapter(UUavActivity.this,listDataSearch);
    }

    /**
     * 初始化布局
     */
    private void initView() {
        loadTitleBar("无人机",R.drawable.back_btn,R.mipmap.add_land_icon);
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
        // The search box stays disabled until the first response arrives or the network is found
        // to be missing, so a search cannot start before the first load.
        et_search.setFocusable(false);
        et_search.setEnabled(false);
        // refreshView runs before the initial refresh below, so the pull-to-refresh listener is
        // already in place when that refresh starts.
        setItemClickListener();
        refreshView();

        ll_mask.setOnClickListener(this);
        et_search.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isEanble = false;
                // Only these six editor actions start a search; any other action returns false so
                // it is handled as usual.
                if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_NULL && actionId != EditorInfo.IME_ACTION_GO && actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_NEXT && actionId != EditorInfo.IME_ACTION_SEND) {
                    return false;
                } else {
                    isEanble = true;
                }
                if (isEanble) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); // 隐藏键盘
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    String keyWord = et_search.getText().toString().trim();
                    searchData(keyWord);
                }
                // Returning true consumes the action so that the keyboard does not move focus
                // elsewhere.
                return true;
            }
        });

        // With no network, no request is sent and the normal list shows the offline view instead.
        if (App.getInstance().isNetConnect()){ // 第一次加载，发现有网络
            rf_content.setOnStartRefresh();
        }else{ // 第一次加载，发现无网络显示无网络提醒框
            et_search.setEnabled(true);
            netErrorViewNormal = setNewNullAdapter(2, lv_data_normal);
        }
    }

    /**
     * 由搜索框按条件搜索
     */
    private void searchData(String uavName) {
        showCircleProgress();
        // The false entry is queued before the request is sent, so the reply is routed to the
        // search list whatever the mode is when it arrives.
        pendingNormal.add(false);
        JLHttpManager.getInstance().uavList(1,pageCount,uavName);
        // Hiding the mask lets the search results below it receive taps.
        ll_mask.setVisibility(View.GONE);
    }

    /**
     * Mode is the one recorded when the request was sent, in send order. In normal mode the
     * response's last value becomes pageLast. A null list counts as empty, so a refresh with no
     * rows still clears the list.
     */
    private void setData(boolean responseNormal,int page,List<UavBean> list) {
        if (list == null) {
            list = new ArrayList<UavBean>(); // 如果返回结果为空，则置空
        }
        if (responseNormal) { // 非搜索模式
            pageLast = page;
            if (!isLoadMore) {
                rf_content.finishRefreshing();
                // Removing the list from itself empties it, so a refresh replaces the old rows
                // instead of adding to them.
                listDataNormal.removeAll(listDataNormal);
            } else {
                rf_content.loadMoreCompelete();
            }
            listDataNormal.addAll(list);
            mAdapterNormal.notifyDataSetChanged();
            // The returned view is kept so that the next success or error call can replace or
            // remove it.
            netErrorViewNormal = setSuccessView(netErrorViewNormal,lv_data_normal,listDataNormal);
        }else{ // 搜索模式
            listDataSearch.removeAll(listDataSearch);
            listDataSearch.addAll(list);
            mAdapterSearch.notifyDataSetChanged();
            netErrorViewSearch = setSuccessView(netErrorViewSearch,lv_data_search,listDataSearch);
        }
    }

    /**
     * 刷新内容
     */
    private void refreshView(){
        rf_content.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() { // 刷新按钮事件
                // A pull-to-refresh always restarts from page 1 with an empty keyword.
                isLoadMore = false;
                page = 1;
                pendingNormal.add(true);
                JLHttpManager.getInstance().uavList(page,pageCount,"");
            }
        }, R.layout.activity_uav); // 传一个刚加载完成的界面过去
        rf_content.setLoadMoreListener(new RefreshableView.LoadMoreListener() {
            @Override
            public void loadMoreData(View footView) {
                isLoadMore = true;
                // When page already equals the last page from the previous reply, nothing is sent;
                // for example, with pageLast 3 and page 3 the footer reports no more data, while
                // with page 2 it moves to 3 and requests page 3.
                if (page == pageLast) {
                    rf_content.loadMoreNoneData();
                } else {
                    page++;
                    pendingNormal.add(true);
                    JLHttpManager.getInstance().uavList(page,pageCount,"");
                }
            }
        });
    }

    private void setItemClickListener(){
        lv_data_normal.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes straight into the list that backs the adapter of the
                // list view that was tapped.
                String uavId = listDataNormal.get(position).getId();
                String uavName = listDataNormal.get(position).getUavName();
                toDetail(uavId,uavName);
            }
        });
        lv_data_search.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String uavId = listDataSearch.get(position).getId();
                String uavName = listDataSearch.get(position).getUavName();
                toDetail(uavId,uavName);
            }
        });
    }

    private void toDetail(String uavId,String uavName) {
        Intent intent = new Intent();
        // When coming from approval, the id and name go back to the caller and this screen closes;
        // otherwise the edit screen is opened with request code 4353, which onActivityResult
        // checks before reloading.
        if (isFromApproval){
            intent.putExtra("uav_id",uavId);
            intent.putExtra("uav_name",uavName);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }else {
            intent.setClass(this,UModifyUavActivity.class);
            intent.putExtra("uav_id",uavId);
            startActivityForResult(intent, 4353);
        }
    }

    private BusinessEventListener listener = new BusinessEventListener(){
        @Override
        public void uavList(UavListResult result) {
            super.uavList(result);
            closeCircleProgress();
            et_search.setEnabled(true);
            // The oldest pending entry belongs to this reply when replies arrive in the order they
            // were sent; if the queue is empty, the mode currently shown is used instead.
            Boolean sentNormal = pendingNormal.poll();
            boolean responseNormal = sentNormal != null ? sentNormal : isNormal;
            if (result.isRequestSuccess()){ // 获取数据成功
                // Search hits arriving after search was cancelled are dropped.
                if (responseNormal || !isNormal) {
                    setData(responseNormal,result.getLast(),result.getResultList());
                }
            }else{ // 获取数据失败
                // Both the refresh and the load-more indicators are stopped, because a failure can
                // come from either action.
                rf_content.finishRefreshing();
                rf_content.loadMoreCompelete();
                if(responseNormal){
                    // Example: if loading page 2 fails, page goes back to 1, so the next load-more
                    // asks for page 2 again.
                    if (isLoadMore && page > 1) {
                        page--; // 加载更多失败，下次重新请求该页
                    }
                    netErrorViewNormal = setNewErrorView(netErrorViewNormal,lv_data_normal, listDataNormal,result.getErrorString());
                }else{
                    netErrorViewSearch = setNewErrorView(netErrorViewSearch,lv_data_search, listDataSearch,result.getErrorString());
                }
                CustomToast.INSTANCE.showToast(UUavActivity.this, result.getErrorString());
            }
        }

        @Override
        public void setOnNetBtnRefresh() {
            super.setOnNetBtnRefresh();
            // The listener is registered globally, so only a resumed screen reacts to the retry
            // button by reloading page 1.
            if (activityLive) { // 当前页面处于前台
                showCircleProgress();
                isLoadMore = false;
                page = 1;
                pendingNormal.add(true);
                JLHttpManager.getInstance().uavList(page,pageCount,"");
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.getInstance().removeListener(listener);
    }

    /**
     * 点击顶部右键后执行
     * @param v
     */
    protected void onClickRightBtn(View v){
        super.onClickRightBtn(v);
        Intent intent = new Intent();
        intent.setClass(this,UAddUavActivity.class);
        // Using the same request code as the edit screen means a successful add also reloads the
        // list.
        startActivityForResult(intent, 4353);
    }
    @Override
    public void onClick(View v) {
        // Tapping the mask or cancel leaves search mode and clears the search text, rows and error
        // header; tapping the box enters search mode and shows the keyboard.
        switch (v.getId()){
            case R.id.uav_ll_mask:
            case R.id.uav_tv_cancel:
                isNormal = true;
                et_search.setFocusable(false);
                if(imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                et_search.setText("");
                listDataSearch.removeAll(listDataSearch);
                mAdapterSearch.notifyDataSetChanged();
                rf_content.setVisibility(View.VISIBLE);
                lv_data_search.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.GONE);
                ll_mask.setVisibility(View.GONE);
                // The search error header is dropped so that it does not show up the next time
                // search mode is entered.
                lv_data_search.removeHeaderView(netErrorViewSearch);
                break;
            case R.id.uav_et_search:
                isNormal = false;
                et_search.setFocusable(true);
                et_search.setFocusableInTouchMode(true);
                et_search.requestFocus();
                et_search.findFocus();
                imm.showSoftInput(et_search,  InputMethodManager.SHOW_FORCED);

                rf_content.setVisibility(View.GONE);
                lv_data_search.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.VISIBLE);
                ll_mask.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload is tagged with the mode on screen and reuses the keyword in the box, so
        // whichever list is visible restarts from page 1.
        if(resultCode == Activity.RESULT_OK && requestCode == 4353){
            isLoadMore = false;
            page = 1;
            pendingNormal.add(isNormal);
            JLHttpManager.getInstance().uavList(page,pageCount,et_search.getText().toString().trim());
        }
    }

    /**
     * True only between onResume and onPause; it gates the retry handler in the listener.
     */
    private boolean activityLive = false;
    @Override
    protected void onResume() {
        super.onResume();
        activityLive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityLive = false;
    }
}
