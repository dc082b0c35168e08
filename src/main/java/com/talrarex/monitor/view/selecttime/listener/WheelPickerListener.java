/*
 * Callback receiving a DateType together with a DateBean through onSelect.
 */
package com.talrarex.monitor.view.selecttime.listener;

import com.talrarex.monitor.view.selecttime.bean.DateBean;
import com.talrarex.monitor.view.selecttime.bean.DateType;

public interface WheelPickerListener {
	public void onSelect(DateType dateType, DateBean dateBean);
}
