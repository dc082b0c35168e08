package com.talrarex.monitor.obj;

/**
 * A company as the supervisor sees it, with its licence image URL.
 */
public class CompanyDetialBean {
    private String name;
    private String code;
    private String areaName;
    private String adressName;
    private String imgUrl;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAdressName() {
        return adressName;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
