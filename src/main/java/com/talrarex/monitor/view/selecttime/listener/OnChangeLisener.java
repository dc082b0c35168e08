/*
 * Single-method callback that receives a Date through onChanged.
 */
package com.talrarex.monitor.view.selecttime.listener;

import java.util.Date;

public interface OnChangeLisener {
	public void onChanged(Date dateTime);
}
