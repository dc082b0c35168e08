package com.talrarex.monitor.obj;

/**
 * A policy or a notice; url is the page on the backend.
 */
public class PoliciesBean {
    private String id;
    private String title;
    private String url;
    private String updateDate;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getUpdateDate() {
        return updateDate;
    }
}
