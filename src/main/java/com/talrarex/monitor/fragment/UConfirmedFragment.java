/*
 * Shows a pull-to-refresh, paged list of violation entries requested with status 2, and opens a
 * detail screen when a row is tapped. init wires the refresh and load-more callbacks, which set
 * page and call requestData. The reply comes back through the EventManager listener, which keeps
 * only status-2 results and posts SUCCESS or ERROR to mHandler, where the list and views are
 * updated. The page, pageLast and pageCount values are shared by these callbacks. The listener is
 * registered in init and removed in onDestroy.
 */
package com.talrarex.monitor.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.talrarex.monitor.result.GetViolationListResult;
import com.talrarex.monitor.view.RefreshableView;
import com.meldero.basecode.App;

import java.util.ArrayList;
import java.util.List;

/**
 * 已确认违法
 */
public class UConfirmedFragment extends BaseFragment implements AdapterView.OnItemClickListener{

	private List<IllegalDetial> illegalList = new ArrayList<>();
	private RefreshableView rfConfirmed;
	private ListView lvConfirmed;
	private IllegalAlarmAdapter adapter;
	private View netErrorView;
	/**
	 * Raised after a failed load or when started offline; setOnNetBtnRefresh only starts a refresh
	 * while it is true and clears it first, so repeated retry taps start a single refresh until
	 * the next failure.
	 */
	private boolean isFrash;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ERROR:
				isFrash = true;
				// The page advanced by load-more is rolled back so the next load-more asks for the
				// same page again; page 1 is never decremented.
				if (page > 1) {
					page--;
				}
				netErrorView = setErrorView(netErrorView, lvConfirmed, illegalList, (String) msg.obj, getFragmentTag());
				// When rows are already shown, the view returned by setErrorView is removed as a
				// list header so the existing rows stay on screen.
				if (illegalList != null && illegalList.size() > 0 && null != netErrorView) {
					lvConfirmed.removeHeaderView(netErrorView);
				}
				break;
			case SUCCESS:
				IllegalAlarmBean illegalAlarmBean = (IllegalAlarmBean) msg.obj;
				// Stored so loadMoreData can stop requesting once page reaches it.
				pageLast = illegalAlarmBean.getLast();
				List<IllegalDetial> list = illegalAlarmBean.getList();
				// Page 1 replaces the list and any later page appends to it; e.g. page 1 with 10
				// rows then page 2 with 10 rows leaves 20.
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
				// A page-1 result builds a new adapter over illegalList; later pages only notify
				// the adapter from an earlier page-1 load, which holds this same list object.
				if (page == 1) {
					adapter = new IllegalAlarmAdapter(getContext(), illegalList);
					lvConfirmed.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				netErrorView = setSuccessView(netErrorView, lvConfirmed, illegalList, getFragmentTag());
				break;
			default:
				break;
			}
			// Both the refresh and the load-more indicators are ended on every message, whichever
			// action started the request.
			if (rfConfirmed != null) {
				rfConfirmed.finishRefreshing();
				rfConfirmed.loadMoreCompelete();
			}

		}
	};

	@Override
	public void init(View view) {
		EventManager.getInstance().addListener(listener); // 注册事件监听
		rfConfirmed = (RefreshableView) fragmentView.findViewById(R.id.refreshable_view);
		lvConfirmed = (ListView) fragmentView.findViewById(R.id.listview);
		rfConfirmed.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh always restarts from the first page.
				page = 1;
				requestData();
			}
		}, R.layout.fragment_un_confirmed);

		rfConfirmed.setLoadMoreListener(new RefreshableView.LoadMoreListener() {
			@Override
			public void loadMoreData(View footView) {
				// When the current page equals the last page from the server, no request is sent
				// and the footer shows no more data; otherwise page advances before the request,
				// and the ERROR case rolls it back on failure.
				if (page == pageLast) {

					rfConfirmed.loadMoreNoneData();
				} else {
					page++;
					requestData();
				}
			}
		});

		lvConfirmed.setOnItemClickListener(this);
		// With a connection the first load is left to setOnStartRefresh; offline, a placeholder is
		// set and isFrash is raised so the network-retry button can start a refresh later.
		if (App.getInstance().isNetConnect()) {
			rfConfirmed.setOnStartRefresh();
		} else {
			netErrorView = setNullAdapter(2, lvConfirmed);
			isFrash = true;
		}
	}

	private void requestData() {
		// The status argument 2 matches the value the listener checks, so only replies for this
		// list are handled here.
		JLHttpManager.getInstance().getViolationList(page, pageCount, 2);
	}

	@Override
	public int setResourceLayout() {
		return R.layout.fragment_confirmed;
	}

	BusinessEventListener listener = new BusinessEventListener() {
		// 点击网络异常页面后的重新加载事件
		@Override
		public void setOnNetBtnRefresh() {
			if (isFrash) {
				isFrash = false;
				rfConfirmed.setOnStartRefresh();
			}
		}

		@Override
		public void getViolationList(GetViolationListResult result) {
			super.getViolationList(result);
			// getViolationList events may carry other statuses; only status 2 is handled, and
			// results go to mHandler instead of touching views here.
			if (2 == result.getStatus()) {
				if (result.isRequestSuccess()) {
					mHandler.obtainMessage(SUCCESS, result.getIllegalAlarmBean()).sendToTarget();
				} else {
					mHandler.obtainMessage(ERROR, result.getErrorString()).sendToTarget();
				}
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The adapter item serves only as a null check; the id passed to the detail screen is read
		// from illegalList at the same position.
		IllegalDetial Info = (IllegalDetial) adapterView.getAdapter().getItem(position);
		if (Info != null) {
			IllegalDetial illegalDetial = illegalList.get(position);
			Bundle bundle = new Bundle();
			Intent intent = new Intent(getContext(), UIllegalAlarmDetialsActivity.class);
			intent.putExtra("illegalId", illegalDetial.getId());
			startActivity(intent);

		}
	}

	@Override
	public void onDestroy() {
		// Removed before super so no further events reach this fragment after it is destroyed.
		EventManager.getInstance().removeListener(listener);
		super.onDestroy();
	}
}
