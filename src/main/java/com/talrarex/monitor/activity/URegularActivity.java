/*
 * Shows two server-paged lists, policies and notices, under two tabs, plus a keyword search over
 * whichever tab is selected. Requests go out through JLHttpManager and come back asynchronously
 * through the BusinessEventListener registered in onCreate. Every send pushes a flag onto that
 * tab's pending queue, and each response polls one flag to decide whether it feeds the tab's list
 * or the search list. Pull-to-refresh and load-more keep a page counter per tab and stop at the
 * last page the server reported. Tapping an item opens URegularDetailActivity with the item's id,
 * its url and the tab index.
 */
package com.talrarex.monitor.activity;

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
import com.talrarex.monitor.adapter.RegularAdapter;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.obj.PoliciesBean;
import com.talrarex.monitor.result.NoticeListResult;
import com.talrarex.monitor.result.PoliciesListResult;
import com.talrarex.monitor.utils.CustomToast;
import com.talrarex.monitor.view.RefreshableView;
import com.meldero.basecode.App;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class URegularActivity extends BaseActivity implements View.OnClickListener {

	private RefreshableView rf_policy, rf_notice;
	private ListView lv_data_policy, lv_data_notice, lv_data_search;

	private View netErrorViewNotice, netErrorViewPolicy, netErrorViewSearch;
	private TextView tv_notice, tv_policy, tv_cancel;
	private View view_notice, view_policy;
	private EditText et_search;
	private LinearLayout ll_mask;

	/**
	 * 0 for policy, 1 for notice; the same value goes into the detail screen's "type" extra.
	 */
	private int curTabIsPolicy = 0; // 当前标签？政策：消息（消息为1）
	private boolean isShowSearch = false;

	private RegularAdapter mAdapterPolicy, mAdapterNotice, mAdapterSearch;
	private List<PoliciesBean> listPolicy, listNotice, listSearch;

	/**
	 * pagePolice and pageNotice are the pages last requested. pagePoliceLast and pageNoticeLast
	 * come from result.getLast() and start at 0, so the first load-more after page 1 always asks
	 * for page 2.
	 */
	private int pagePolice = 1, pageNotice = 1, pagePoliceLast = 0,
			pageNoticeLast = 0;
	/**
	 * One flag for both tabs: the latest refresh or load-more on either tab decides whether the
	 * next normal response appends or replaces.
	 */
	private boolean isLoadMore = false;
	private boolean isFirstIn = true;
	private boolean activityLive = false;
	/**
	 * Whether each policy and each notice request was sent in normal mode (true) or as a search
	 * (false), in send order.
	 */
	private final ConcurrentLinkedQueue<Boolean> pendingPolicyNormal = new ConcurrentLinkedQueue<>();
	/**
	 * A response polls one flag from its tab's queue. Pairing is by position, so the Nth response
	 * is matched with the Nth request sent. If the queue is empty, the current isShowSearch is
	 * used instead.
	 */
	private final ConcurrentLinkedQueue<Boolean> pendingNoticeNormal = new ConcurrentLinkedQueue<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run before initView, because initView attaches the adapters that initData
		// creates.
		setContentView(R.layout.activity_regular);
		EventManager.getInstance().addListener(listener);
		initData();
		initView();
	
	}

	private void initView() {
		loadTitleBar("信息服务", R.drawable.back_btn, 0);
		lv_data_search = (ListView) findViewById(R.id.regular_lv_data_search);
		lv_data_policy = (ListView) findViewById(R.id.regular_lv_data_policy);
		lv_data_notice = (ListView) findViewById(R.id.regular_lv_data_notice);
		rf_policy = (RefreshableView) findViewById(R.id.regular_refresh_policy);
		rf_notice = (RefreshableView) findViewById(R.id.regular_refresh_notice);
		et_search = (EditText) findViewById(R.id.regular_et_search);
		tv_cancel = (TextView) findViewById(R.id.regular_tv_cancel);
		tv_policy = (TextView) findViewById(R.id.regular_tv_policy);
		tv_notice = (TextView) findViewById(R.id.regular_tv_msg);
		view_policy = (View) findViewById(R.id.regular_view_policy);
		view_notice = (View) findViewById(R.id.regular_view_msg);
		ll_mask = (LinearLayout) findViewById(R.id.regular_ll_mask);

		lv_data_search.setAdapter(mAdapterSearch);
		lv_data_policy.setAdapter(mAdapterPolicy);
		lv_data_notice.setAdapter(mAdapterNotice);

		// refreshView registers the refresh and load-more listeners before the initial refresh
		// below starts.
		setTabView();
		setListener();
		refreshView();

		// Offline there will be no policy response to enable the search box, so this branch
		// enables it here and shows the placeholder view in the policy list.
		if (App.getInstance().isNetConnect()) {
			rf_policy.setOnStartRefresh();
		} else {
			et_search.setEnabled(true);
			netErrorViewPolicy = setNewNullAdapter(2, lv_data_policy);
		}
	}

	private void searchData(String keyword) {
		showCircleProgress();
		// The search goes to the endpoint of the current tab. Queuing false routes its response to
		// the search list rather than to the tab's list.
		if (curTabIsPolicy == 0) {
			pendingPolicyNormal.add(false);
			JLHttpManager.getInstance().policiesList(page, pageCount, keyword);
		} else if (curTabIsPolicy == 1) {
			pendingNoticeNormal.add(false);
			JLHttpManager.getInstance().noticeList(page, pageCount, keyword);
		}

		// Hiding the mask uncovers the search list so the results can be seen.
		ll_mask.setVisibility(View.GONE);
	}

	private void initData() {
		listSearch = new ArrayList<PoliciesBean>();
		listPolicy = new ArrayList<PoliciesBean>();
		listNotice = new ArrayList<PoliciesBean>();
		mAdapterSearch = new RegularAdapter(this, listSearch);
		mAdapterPolicy = new RegularAdapter(this, listPolicy);
		mAdapterNotice = new RegularAdapter(this, listNotice);
	}

	private void setTabView() {
		rf_policy.setVisibility(View.VISIBLE);
		rf_notice.setVisibility(View.GONE);
		lv_data_search.setVisibility(View.GONE);
		ll_mask.setVisibility(View.GONE);

		tv_cancel.setVisibility(View.GONE);
		// The box stays disabled until the first policy response arrives, whether it succeeds or
		// fails.
		et_search.setFocusable(false); // 一开始无法响应搜索事件
		et_search.setEnabled(false);
	}

	private void setListener() {
		lv_data_search.setOnItemClickListener(onItemClickListener);
		lv_data_policy.setOnItemClickListener(onItemClickListener);
		lv_data_notice.setOnItemClickListener(onItemClickListener);

		tv_policy.setOnClickListener(this);
		tv_notice.setOnClickListener(this);
		ll_mask.setOnClickListener(this);
		et_search.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Any of these IME actions, including "next" and "done", starts a search with the
				// trimmed text, which may be empty.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_UNSPECIFIED
						|| actionId == EditorInfo.IME_ACTION_GO
						|| actionId == EditorInfo.IME_ACTION_NEXT // 软键盘“下一项”
						|| actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_SEND) { // 软键盘“发送”
					// 关闭软键盘
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(URegularActivity.INPUT_METHOD_SERVICE);
					if (inputMethodManager.isActive()) {
						inputMethodManager.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
					}

					String keyword = et_search.getText().toString().trim();
					searchData(keyword);
					return true;
				}

				return false;
			}
		});
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String content_id = "";
			String url = "";
			// position indexes the list behind the adapter that is visible now: the search list
			// while search mode is on, otherwise the current tab's list.
			if (curTabIsPolicy == 0) {
				// 政策
				if (isShowSearch) {
					content_id = listSearch.get(position).getId();
					url = listSearch.get(position).getUrl();
				} else {
					content_id = listPolicy.get(position).getId();
					url = listPolicy.get(position).getUrl();
				}

			} else if (curTabIsPolicy == 1) {
				// 通知
				if (isShowSearch) {
					content_id = listSearch.get(position).getId();
					url = listSearch.get(position).getUrl();
				} else {
					content_id = listNotice.get(position).getId();
					url = listNotice.get(position).getUrl();
				}

			}
			Intent intent = new Intent();
			intent.setClass(URegularActivity.this,
					URegularDetailActivity.class);
			intent.putExtra("content_id", content_id);
			intent.putExtra("type", curTabIsPolicy);
			intent.putExtra("content_url", url);
			startActivity(intent);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventManager.getInstance().removeListener(listener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regular_et_search:// 搜索输入框
			showSearchMode();
			break;
		case R.id.regular_ll_mask:
		case R.id.regular_tv_cancel: // 恢复正常显示模式
			showNormalMode();
			break;
		case R.id.regular_tv_msg: // 通知
			curTabIsPolicy = 1;
			tv_policy.setTextColor(getResources().getColor(R.color.gray_50));
			tv_notice.setTextColor(getResources().getColor(R.color.blue_09));
			view_policy.setVisibility(View.GONE);
			view_notice.setVisibility(View.VISIBLE);

			showNormalMode();
			// The notice list is loaded only on the first switch to this tab. Later switches keep
			// what is already shown and rely on pull-to-refresh.
			if (isFirstIn) {
				isFirstIn = false;
				rf_notice.setOnStartRefresh();
			}
			break;
		case R.id.regular_tv_policy: // 政策
			curTabIsPolicy = 0;
			tv_policy.setTextColor(getResources().getColor(R.color.blue_09));
			tv_notice.setTextColor(getResources().getColor(R.color.gray_50));
			view_policy.setVisibility(View.VISIBLE);
			view_notice.setVisibility(View.GONE);
			// Switching to the policy tab never reloads, because that list was loaded when the
			// screen opened.
			showNormalMode();
			break;
		default:
			break;
		}
	}

	private void refreshView() {
		rf_policy.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {

			@Override
			public void onRefresh() {
				// Resetting to page 1 with isLoadMore false makes showPoliceData replace the list
				// instead of appending to it.
				isLoadMore = false;
				pagePolice = 1;
				pendingPolicyNormal.add(true);
				JLHttpManager.getInstance().policiesList(pagePolice,
						pageCount, "");
			}
		}, R.layout.activity_uav);

		rf_policy.setLoadMoreListener(new RefreshableView.LoadMoreListener() {

			@Override
			public void loadMoreData(View footView) {
				isLoadMore = true;
				// This stops at the last page reported by the server. For example, with
				// pagePoliceLast = 3 and pagePolice = 3, no request is sent; with pagePolice = 2,
				// page 3 is requested.
				if (pagePolice == pagePoliceLast) {
					rf_policy.loadMoreNoneData();
				} else {
					// The page is incremented before sending; if the request fails, the response
					// handler undoes the increment.
					pagePolice++;
					pendingPolicyNormal.add(true);
					JLHttpManager.getInstance().policiesList(pagePolice,
							pageCount, "");
				}
			}
		});

		rf_notice.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {

			@Override
			public void onRefresh() {
				isLoadMore = false;
				pageNotice = 1;
				pendingNoticeNormal.add(true);
				JLHttpManager.getInstance().noticeList(pageNotice, pageCount,
						"");
			}
		}, R.layout.activity_uav);

		rf_notice.setLoadMoreListener(new RefreshableView.LoadMoreListener() {

			@Override
			public void loadMoreData(View footView) {
				isLoadMore = true;
				if (pageNotice == pageNoticeLast) {
					rf_notice.loadMoreNoneData();
				} else {
					pageNotice++;
					pendingNoticeNormal.add(true);
					JLHttpManager.getInstance().noticeList(pageNotice,
							pageCount, "");
				}
			}
		});
	}

	/**
	 * Leaving search mode clears the keyword and the search results, and removes the search error
	 * header. It then shows the refresh view of the current tab.
	 */
	private void showNormalMode() {
		isShowSearch = false;
		et_search.setFocusable(false);
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(URegularActivity.INPUT_METHOD_SERVICE);
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(
					et_search.getApplicationWindowToken(), 0);
		}
		et_search.setText("");
		listSearch.removeAll(listSearch);
		mAdapterSearch.notifyDataSetChanged();
		if (curTabIsPolicy == 0) {
			rf_policy.setVisibility(View.VISIBLE);
			rf_notice.setVisibility(View.GONE);
		} else if (curTabIsPolicy == 1) {
			rf_policy.setVisibility(View.GONE);
			rf_notice.setVisibility(View.VISIBLE);
		}
		lv_data_search.setVisibility(View.GONE);
		tv_cancel.setVisibility(View.GONE);
		ll_mask.setVisibility(View.GONE);
		lv_data_search.removeHeaderView(netErrorViewSearch);
	}

	private void showSearchMode() {
		isShowSearch = true;
		et_search.setFocusable(true);
		et_search.setFocusableInTouchMode(true);
		et_search.requestFocus();
		et_search.findFocus();
		InputMethodManager inputManager = (InputMethodManager) getSystemService(URegularActivity.INPUT_METHOD_SERVICE);
		// Search mode hides both tab lists and shows the search list, the cancel button and the
		// mask. Tapping the mask or cancel returns to normal mode.
		inputManager.showSoftInput(et_search, 2);
		rf_policy.setVisibility(View.GONE);
		rf_notice.setVisibility(View.GONE);
		lv_data_search.setVisibility(View.VISIBLE);
		tv_cancel.setVisibility(View.VISIBLE);
		ll_mask.setVisibility(View.VISIBLE);
	}

	/**
	 * A null list counts as empty. Load-more appends the page; a refresh replaces the whole list.
	 * setSuccessView then updates the list's placeholder view and returns the one to keep.
	 */
	private void showPoliceData(List<PoliciesBean> list) {
		if (list == null) {
			list = new ArrayList<PoliciesBean>();
		}
		if (isLoadMore) {
			rf_policy.loadMoreCompelete();
			listPolicy.addAll(list);
		} else {
			rf_policy.finishRefreshing();
			listPolicy.removeAll(listPolicy);
			listPolicy.addAll(list);
		}
		mAdapterPolicy.notifyDataSetChanged();

		netErrorViewPolicy = setSuccessView(netErrorViewPolicy,
				lv_data_policy, listPolicy);
	}

	private void showNoticeData(List<PoliciesBean> list) {
		if (list == null) {
			list = new ArrayList<PoliciesBean>();
		}
		if (isLoadMore) {
			rf_notice.loadMoreCompelete();
			listNotice.addAll(list);
		} else {
			rf_notice.finishRefreshing();
			listNotice.removeAll(listNotice);
			listNotice.addAll(list);
		}
		mAdapterNotice.notifyDataSetChanged();

		netErrorViewNotice = setSuccessView(netErrorViewNotice,
				lv_data_notice, listNotice);
	}

	/**
	 * Search results always replace the previous results, because search is not paged here.
	 */
	private void showSearchData(List<PoliciesBean> list) {
		if (list == null) {
			list = new ArrayList<PoliciesBean>();
		}
		listSearch.removeAll(listSearch);
		listSearch.addAll(list);
		mAdapterSearch.notifyDataSetChanged();

		netErrorViewSearch = setSuccessView(netErrorViewSearch,
				lv_data_search, listSearch);
	}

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

	// 请求网络返回监听事件
	private BusinessEventListener listener = new BusinessEventListener() {
		@Override
		public void policiesList(PoliciesListResult result) {
			super.policiesList(result);
			closeCircleProgress();
			et_search.setEnabled(true);
			// The flag is polled on failure as well as on success, so the queue stays aligned with
			// later responses.
			Boolean sentNormal = pendingPolicyNormal.poll();
			boolean responseNormal = sentNormal != null ? sentNormal : !isShowSearch;
			if (result.isRequestSuccess()) {
				// A response goes to the list its request was sent for; search hits arriving after
				// search was cancelled are dropped. Only non-search responses update the last page
				// number.
				if (!responseNormal) {
					// If the user cancelled search before this response came back, the results are
					// dropped.
					if (isShowSearch) {
						showSearchData(result.getResultList());
					}
				} else {
					pagePoliceLast = result.getLast();
					showPoliceData(result.getResultList());
				}
			} else {
				rf_policy.finishRefreshing();
				rf_policy.loadMoreCompelete();
				if (!responseNormal) {
					netErrorViewSearch = setNewErrorView(netErrorViewSearch,
							lv_data_search, listSearch, result.getErrorString());
				} else {
					// This undoes the increment from load-more so the same page is asked for
					// again. For example, if a request for page 3 fails, pagePolice goes back to 2
					// and the next load-more requests 3.
					if (isLoadMore && pagePolice > 1) {
						pagePolice--;
					}
					netErrorViewPolicy = setNewErrorView(netErrorViewPolicy,
							lv_data_policy, listPolicy, result.getErrorString());
				}

				CustomToast.INSTANCE.showToast(URegularActivity.this, result.getErrorString());
			}
		}

		@Override
		public void noticeList(NoticeListResult result) {
			super.noticeList(result);
			closeCircleProgress();
			// Same routing as policiesList, applied to the notice queue and the notice list.
			Boolean sentNormal = pendingNoticeNormal.poll();
			boolean responseNormal = sentNormal != null ? sentNormal : !isShowSearch;
			if (result.isRequestSuccess()) {
				if (!responseNormal) {
					if (isShowSearch) {
						showSearchData(result.getResultList());
					}
				} else {
					pageNoticeLast = result.getLast();
					showNoticeData(result.getResultList());
				}
			} else {
				rf_notice.finishRefreshing();
				rf_notice.loadMoreCompelete();
				if (!responseNormal) {
					netErrorViewSearch = setNewErrorView(netErrorViewSearch,
							lv_data_search, listSearch, result.getErrorString());
				} else {
					if (isLoadMore && pageNotice > 1) {
						pageNotice--;
					}
					netErrorViewNotice = setNewErrorView(netErrorViewNotice,
							lv_data_notice, listNotice, result.getErrorString());
				}

				CustomToast.INSTANCE.showToast(URegularActivity.this, result.getErrorString());
			}
		}

		@Override
		public void setOnNetBtnRefresh() {
			super.setOnNetBtnRefresh();
			// activityLive is true only between onResume and onPause, so a paused instance does
			// not resend. The mode flag and the keyword are taken from the current screen state.
			if (activityLive) {
				showCircleProgress();
				if (curTabIsPolicy == 0) {
					pendingPolicyNormal.add(!isShowSearch);
					JLHttpManager.getInstance().policiesList(page, pageCount,
							et_search.getText().toString().trim());
				} else if (curTabIsPolicy == 1) {
					pendingNoticeNormal.add(!isShowSearch);
					JLHttpManager.getInstance().noticeList(page, pageCount,
							et_search.getText().toString().trim());
				}
			}
		}
	};
}
