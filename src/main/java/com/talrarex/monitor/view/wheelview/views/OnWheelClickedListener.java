package com.talrarex.monitor.view.wheelview.views;

/**
 * itemIndex is the index of the tapped item.
 */
public interface OnWheelClickedListener {
    /**
     * 当点击条目时
     * @param wheel
     *            the wheel view
     * @param itemIndex
     *            the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
