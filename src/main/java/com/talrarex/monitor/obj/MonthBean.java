package com.talrarex.monitor.obj;

/**
 * A month of the supervisor's new-user statistics.
 */
public class MonthBean {
}
