package com.talrarex.monitor.view.selecttime.bean;

/**
 * A picked date, as a wheel picker hands it on.
 */
public class DateBean {
}
