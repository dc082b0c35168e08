package com.talrarex.monitor.obj;

/**
 * A live position fix of a UAV; lat and lon in degrees, alt in millimetres.
 */
public class MonitorUavInfoBean {
    private String uavId;
    private String uavType;
    private String status;
    private double lat;
    private double lon;
    private int alt;
    private int speed;
    private int direction;

    public String getUavId() {
        return uavId;
    }

    public String getUavType() {
        return uavType;
    }

    public String getStatus() {
        return status;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public int getAlt() {
        return alt;
    }

    public int getSpeed() {
        return speed;
    }

    public int getDirection() {
        return direction;
    }
}
