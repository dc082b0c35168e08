package com.talrarex.monitor.obj;

import com.talrarex.monitor.custom.ChartItem;

/**
 * A month of the supervisor's new-user statistics: the month's name and how many users it added.
 */
public class MonthBean extends ChartItem {
}
