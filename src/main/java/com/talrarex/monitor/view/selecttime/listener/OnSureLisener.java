/*
 * Single-method callback that receives a Date through onSure.
 */
package com.talrarex.monitor.view.selecttime.listener;

import java.util.Date;

public interface OnSureLisener {
	public void onSure(Date date);
}
