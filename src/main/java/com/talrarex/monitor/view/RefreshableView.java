/*
 * Wraps the first ListView among its inflated children, with a header text above it for the pull
 * state and a footer row inside it for load-more. onInterceptTouchEvent takes over a downward drag
 * that starts with the list at its top. onTouchEvent then updates the header and, on release past
 * pullDistance, calls setOnStartRefresh. The refreshing, loadingMore and noMoreData flags block
 * loadMore; the caller clears them through finishRefreshing, loadMoreCompelete or
 * loadMoreNoneData.
 */
package com.talrarex.monitor.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Pull-to-refresh and load-more around the ListView it holds. Pulling the list down past a
 * threshold, or setOnStartRefresh, starts a refresh; reaching the end of the list, or scrolling on
 * at its end, asks the load-more listener for the next page until loadMoreNoneData says there is
 * none.
 */
public class RefreshableView extends LinearLayout implements AbsListView.OnScrollListener {

    public interface PullToRefreshListener {
        void onRefresh();
    }

    public interface LoadMoreListener {
        void loadMoreData(View footView);
    }

    /** Last refresh time per screen, keyed by the id given with the refresh listener. */
    private static final Map<Integer, Long> lastRefresh = new HashMap<>();

    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    /**
     * Five times the 12 dp padding, so 60 dp; at density 2 that is 120 pixels.
     */
    private final int pullDistance;
    private ListView listView;
    private PullToRefreshListener refreshListener;
    private LoadMoreListener loadMoreListener;
    private int refreshKey;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMoreData;
    /**
     * Whether the last onScroll saw the end of the list, so a load starts only on arriving there.
     */
    private boolean atEnd;
    private float downY;

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, padding, 0, padding);
        header.setVisibility(GONE);
        // Added in the constructor, before any inflated children, so it sits above the list.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, padding, 0, padding);
        footer.setVisibility(GONE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = padding * 5;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                listView = (ListView) getChildAt(i);
                // Added as a non-selectable footer, so it counts among the footer views that
                // onScroll subtracts.
                listView.addFooterView(footer, null, false);
                listView.setOnScrollListener(this);
                break;
            }
        }
    }

    public void setOnRefreshListener(PullToRefreshListener listener, int id) {
        this.refreshListener = listener;
        this.refreshKey = id;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Shows the refreshing header and asks the refresh listener for fresh data.
     */
    public void setOnStartRefresh() {
        refreshing = true;
        // A refresh clears the no-more-data state, letting load-more run again afterwards.
        noMoreData = false;
        header.setText("正在刷新...");
        header.setVisibility(VISIBLE);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void finishRefreshing() {
        refreshing = false;
        header.setVisibility(GONE);
        // Stored in the static map shared by every instance, so views given the same id share one
        // time.
        lastRefresh.put(refreshKey, System.currentTimeMillis());
    }

    public void loadMoreCompelete() {
        loadingMore = false;
        footer.setVisibility(GONE);
    }

    public void loadMoreNoneData() {
        loadingMore = false;
        noMoreData = true;
        footer.setText("没有更多数据了");
        // The footer stays visible with its final text, and loadMore returns early until the next
        // refresh.
        footer.setVisibility(VISIBLE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scrolling on at the end: each time the list comes to rest there, another load is tried.
        if (scrollState == SCROLL_STATE_IDLE && atEnd) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int dataCount = totalItemCount - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
        // Example: 20 data rows plus the footer give totalItemCount 21; with first 15 and 6
        // visible, 21 >= 21 marks the end. A list holding only the footer is never at the end.
        boolean end = dataCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        // True only on the change from not-at-end to at-end, so repeated onScroll calls at the end
        // start one load.
        boolean reached = end && !atEnd;
        atEnd = end;
        if (reached) {
            loadMore();
        }
    }

    private void loadMore() {
        if (loadMoreListener == null || refreshing || loadingMore || noMoreData) {
            return;
        }
        loadingMore = true;
        footer.setText("正在加载...");
        footer.setVisibility(VISIBLE);
        // Posted so the listener runs after the current scroll callback returns, with the footer
        // already showing.
        post(new Runnable() {
            @Override
            public void run() {
                loadMoreListener.loadMoreData(footer);
            }
        });
    }

    private boolean listAtTop() {
        // An absent or empty list counts as at the top; otherwise the first row must be shown with
        // its top not above the list's top padding.
        return listView == null || listView.getChildCount() == 0
                || (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Takes the gesture only for a downward drag past the touch slop, while not
            // refreshing, with a refresh listener set and the list at its top; later moves then go
            // to onTouchEvent.
            return !refreshing && refreshListener != null && listAtTop() && ev.getY() - downY > touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float pulled = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                Long last = lastRefresh.get(refreshKey);
                header.setText((pulled > pullDistance ? "松开刷新" : "下拉刷新")
                        + (last == null ? "" : "  上次更新 " + DateFormat.format("HH:mm", last)));
                header.setVisibility(pulled > 0 ? VISIBLE : GONE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never refreshes, however far it was pulled.
                if (pulled > pullDistance && ev.getAction() == MotionEvent.ACTION_UP) {
                    setOnStartRefresh();
                } else {
                    header.setVisibility(GONE);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
