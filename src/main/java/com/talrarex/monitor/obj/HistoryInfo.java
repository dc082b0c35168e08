/*
 * Holds one history record as plain fields: a long date, driver name and mobile number, plan
 * feature name, position, structure and three uav strings. Every getter returns its field
 * unchanged and every setter overwrites it without checks, so null values pass straight through.
 */
package com.talrarex.monitor.obj;

public class HistoryInfo {

    /**
     * No unit or time base is fixed here; callers decide what the long value means.
     */
    private long date;
    private String driverMoblieNum;
    private String driverName;
    private String planFeatureName;
    private String position;
    private String structure;

    public String getUavType() {
        return uavType;
    }

    public void setUavType(String uavType) {
        this.uavType = uavType;
    }

    public String getUavM() {
        return uavM;
    }

    public void setUavM(String uavM) {
        this.uavM = uavM;
    }

    /**
     * These fields sit between accessors but are ordinary instance fields, so their position has
     * no effect on the getters above.
     */
    private String uavType;
    private String uavM;
    private String uavName;


    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getDriverMoblieNum() {
        return driverMoblieNum;
    }

    public void setDriverMoblieNum(String driverMoblieNum) {
        this.driverMoblieNum = driverMoblieNum;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getPlanFeatureName() {
        return planFeatureName;
    }

    public void setPlanFeatureName(String planFeatureName) {
        this.planFeatureName = planFeatureName;
    }

    public String getStructure() {
        return structure;
    }

    public void setStructure(String structure) {
        this.structure = structure;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }


    public String getUavName() {
        return uavName;
    }

    public void setUavName(String uavName) {
        this.uavName = uavName;
    }
}
