package com.talrarex.monitor.obj;

/**
 * A pilot. The company list fills userId and phone, the flight plan list id and mobile;
 * nameSpell and firstLetter are worked out on the client for sorting.
 */
public class DriverBean {
    private String id;
    private String userId;
    private String name;
    private String phone;
    private String mobile;
    private String nameSpell;
    private String firstLetter;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNameSpell() {
        return nameSpell;
    }

    public void setNameSpell(String nameSpell) {
        this.nameSpell = nameSpell;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
