package com.talrarex.monitor.view.wheelview.views;

/**
 * Started and finished are reported as a separate pair of calls.
 */
public interface OnWheelScrollListener {
	/**
	 * 开始滑动的时候
	 * 
	 * @param wheel
	 *            the wheel view
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * 结束滑动的时候
	 * 
	 * @param wheel
	 *            the wheel view
	 */
	void onScrollingFinished(WheelView wheel);
}
