package com.talrarex.monitor.obj;

/**
 * An online UAV as the live feed lists it.
 */
public class MonitorUavBean {
    private String uavId;
    private String uavName;
    private String cpn;
    private String operaterId;

    public String getUavId() {
        return uavId;
    }

    public String getUavName() {
        return uavName;
    }

    public String getCpn() {
        return cpn;
    }

    public String getOperaterId() {
        return operaterId;
    }
}
