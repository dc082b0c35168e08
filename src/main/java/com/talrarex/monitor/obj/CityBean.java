package com.talrarex.monitor.obj;

/**
 * A city; its code is sent as the area id of an enterprise certification.
 */
public class CityBean {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
