package com.talrarex.monitor.view.selecttime.bean;

/**
 * What a date picker asks for: a day, or a day with hour and minute.
 */
public enum DateType {
    TYPE_YMD,
    TYPE_YMDHM
}
