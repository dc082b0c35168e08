package com.talrarex.monitor.view.wheelview.views;

/**
 * Both values are ints and are passed as old, then new.
 */
public interface OnWheelChangedListener {
	/**
	 * 滚轮的值发生改变通知外部
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 * @param oldValue
	 *            the old value of current item
	 * @param newValue
	 *            the new value of current item
	 */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
