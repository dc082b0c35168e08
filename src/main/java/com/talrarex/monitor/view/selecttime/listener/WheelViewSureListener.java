/*
 * Callback with a single onSure method that takes no arguments.
 */
package com.talrarex.monitor.view.selecttime.listener;

public interface WheelViewSureListener {
	public void onSure();
}
