/*
 * Rebuilds its children from the adapter whenever the adapter, its data, the visible count or the
 * current item changes, giving each row an equal share of the height. onInterceptTouchEvent takes
 * a gesture once it moves past the touch slop. onTouchEvent then turns the drag into whole-item
 * steps for setCurrentItem, which clamps, rebuilds and notifies.
 */
package com.talrarex.monitor.view.wheelview.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.talrarex.monitor.view.wheelview.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: shows the visible items around the current one, which sits in the middle.
 * Dragging up or down by an item's height moves the current item by one, and tapping an item makes
 * it current; each change is told to the changing listeners.
 */
public class WheelView extends LinearLayout {

    private WheelViewAdapter adapter;
    private int visibleItems = 5;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final int touchSlop;
    private float lastY;
    private boolean dragging;

    /**
     * Registered with whichever adapter is set, so data changes rebuild the rows.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // Moves the observer from the old adapter to the new one; currentItem is kept as it was.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = viewAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Makes the item current, kept within the items; tells the listeners when it changed. */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // Example: with 10 items, 12 becomes 9 and -1 becomes 0.
        index = Math.max(0, Math.min(count - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuild();
            // Iterates a copy, so a listener that adds listeners does not disturb the loop.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemsCount();
        // Covers visibleItems / 2 rows on each side, so an even count such as 4 still builds 5
        // rows. With current 0 and 5 rows, i runs from -2 to 2 and the first two rows are empty
        // items.
        for (int i = currentItem - visibleItems / 2; i <= currentItem + visibleItems / 2; i++) {
            View item = i >= 0 && i < count ? adapter.getItem(i, null, this) : adapter.getEmptyItem(null, this);
            // Falls back to a plain View when the adapter gives none.
            if (item == null) {
                item = new View(getContext());
            }
            item.setSelected(i == currentItem);
            if (i >= 0 && i < count) {
                final int index = i;
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCurrentItem(index);
                    }
                });
            }
            // Height 0 with weight 1 splits the wheel's height evenly among the rows.
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - lastY) > touchSlop) {
            // Once past the slop, the gesture stays with the wheel until the next down.
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = (float) getHeight() / Math.max(1, visibleItems);
        if (event.getAction() == MotionEvent.ACTION_MOVE && itemHeight > 0) {
            // Dragging up (y falling) gives positive steps toward later items, and the cast
            // truncates toward zero. Example: 250 pixels and 5 rows make 50 per item, so a
            // 120-pixel drag up gives 2 steps.
            int steps = (int) ((lastY - event.getY()) / itemHeight);
            if (steps != 0) {
                // Only the consumed distance is taken off, so the leftover 20 pixels carry into
                // the next move.
                lastY -= steps * itemHeight;
                setCurrentItem(currentItem + steps);
            }
        }
        return true;
    }
}
