/*
 * Read-write record of one replay step: position, altitude, speed, heading, status, type and
 * timestamp. Every field is a primitive, a String or a WayPoint, and WayPoint is Serializable too,
 * so a whole step can be serialized.
 */
package com.talrarex.monitor.obj;

import com.talrarex.monitor.tilesmap.WayPoint;

import java.io.Serializable;

/**
 * One step of a flight replay.
 */
public class UavReplayBean implements Serializable {
    /**
     * The point's own type field records whether it is in WGS-84 or GCJ-02.
     */
    private WayPoint point;
    private int alt;
    private int speed;
    /**
     * Unlike the whole-number alt and speed, the heading is a float, so it keeps fractions.
     */
    private float direction;
    private String status;
    private String type;
    /**
     * Can be set but not read here, since the class has no getter for it.
     */
    private long time;

    public WayPoint getPoint() {
        return point;
    }

    public void setPoint(WayPoint point) {
        this.point = point;
    }

    public int getAlt() {
        return alt;
    }

    public void setAlt(int alt) {
        this.alt = alt;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
