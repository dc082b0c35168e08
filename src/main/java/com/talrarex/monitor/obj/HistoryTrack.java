package com.talrarex.monitor.obj;

/**
 * One point of a recorded track: lat and lon in degrees times 10^7, time in epoch milliseconds.
 */
public class HistoryTrack {
    private long lat;
    private long lon;
    private int alt;
    private int speed;
    private float direction;
    private String status;
    private long timestamp;

    public long getLat() {
        return lat;
    }

    public long getLon() {
        return lon;
    }

    public int getAlt() {
        return alt;
    }

    public int getSpeed() {
        return speed;
    }

    public float getDirection() {
        return direction;
    }

    public String getStatus() {
        return status;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
