/*
 * Holds one inbox message. The server fills the id, title, type, read flag, related id and date.
 * day and second are derived by the client from date, and the read flag can be changed locally
 * after a message is opened.
 */
package com.talrarex.monitor.obj;

/**
 * A message of the inbox; date is epoch milliseconds, day and second are set on the client.
 */
public class MessageBean {
    private String id;
    private String title;
    private String type;
    /**
     * Kept as text. The setter updates only this local copy, so the list can show a message as
     * read without reloading.
     */
    private String isRead;
    private String servceId;
    /**
     * Epoch milliseconds, unlike the second-based dates of the violation beans, so no scaling is
     * needed for java.util.Date.
     */
    private long date;
    /**
     * Stays null until the client sets it, so display code must fill day and second before showing
     * a row.
     */
    private String day;
    private String second;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getServceId() {
        return servceId;
    }

    public long getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
