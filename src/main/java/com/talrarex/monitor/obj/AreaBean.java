/*
 * Pairs a province name, shown on the province wheel, with its cities.
 */
package com.talrarex.monitor.obj;

import java.util.List;

/**
 * A province with its cities.
 */
public class AreaBean {
    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public List<CityBean> getCity() {
        return city;
    }
}
