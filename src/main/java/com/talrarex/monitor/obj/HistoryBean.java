/*
 * One row of flight history: an id, start and end times as long values, the drone's name and id, a
 * plan feature name, a cpn value, an illegal flag, a position and the flyer's name. The times
 * default to 0 and the Strings to null until set, and each accessor simply stores or returns its
 * field.
 */
package com.talrarex.monitor.obj;

public class HistoryBean {
    private String id;
    /**
     * Bound to two getter/setter pairs, isIsNewRecord/setIsNewRecord and isNewRecord/setNewRecord,
     * both reading and writing this one field.
     */
    private boolean isNewRecord;
    /**
     * Primitive long, so a missing time reads as 0. Nothing checks endTime against it.
     */
    private long startTime;
    private long endTime;
    private String uavName;//无人机名称
    private String planFeatureName;//飞行类型
    private String cpn;
    /**
     * A String flag rather than a boolean, so checks compare with "0" or "1"; any other value
     * passes through unchanged.
     */
    private String isIllegal;//是否违法 0非 1是
    private String position;//飞行位置
    private String uavId;//无人机/鹰眼id
    /**
     * Spelt fleyerName, and getFleyerName and setFleyerName keep that spelling.
     */
    private String fleyerName;//飞手名字

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isIsNewRecord() {
        return isNewRecord;
    }

    public void setIsNewRecord(boolean isNewRecord) {
        this.isNewRecord = isNewRecord;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getUavName() {
        return uavName;
    }

    public void setUavName(String uavName) {
        this.uavName = uavName;
    }

    public String getCpn() {
        return cpn;
    }

    public void setCpn(String cpn) {
        this.cpn = cpn;
    }

    public String getIsIllegal() {
        return isIllegal;
    }

    public void setIsIllegal(String isIllegal) {
        this.isIllegal = isIllegal;
    }

    /**
     * A second accessor pair for isNewRecord. It gives bean tools the property name newRecord
     * alongside isNewRecord.
     */
    public boolean isNewRecord() {
        return isNewRecord;
    }

    public void setNewRecord(boolean newRecord) {
        isNewRecord = newRecord;
    }

    public String getFleyerName() {
        return fleyerName;
    }

    public void setFleyerName(String fleyerName) {
        this.fleyerName = fleyerName;
    }

    public String getPlanFeatureName() {
        return planFeatureName;
    }

    public void setPlanFeatureName(String planFeatureName) {
        this.planFeatureName = planFeatureName;
    }

    public String getUavId() {
        return uavId;
    }

    public void setUavId(String uavId) {
        this.uavId = uavId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
