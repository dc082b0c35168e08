/*
 * Plain holder for one UAV record, with getters for all eleven fields and setters for only six of
 * them: id, uavName, uavStyle, autopilotCode, serialNumber and reg. The model's display name,
 * manufacturer, contact person, phone number and position have no setters, so nothing in this
 * class changes them.
 */
package com.talrarex.monitor.obj;

/**
 * A UAV. uavStyle holds the model id when saved.
 */
public class UavBean {
    private String id;
    private String uavName;
    /**
     * Paired with uavStyleName: setUavStyle writes only this id, and the matching name can only be
     * read here, so the two can disagree until the record is loaded again.
     */
    private String uavStyle;
    private String uavStyleName;
    private String manufactureName;
    private String autopilotCode;
    private String serialNumber;
    private String reg;
    private String linkman;
    private String mobile;
    private String position;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUavName() {
        return uavName;
    }

    public void setUavName(String uavName) {
        this.uavName = uavName;
    }

    public String getUavStyle() {
        return uavStyle;
    }

    public void setUavStyle(String uavStyle) {
        this.uavStyle = uavStyle;
    }

    public String getUavStyleName() {
        return uavStyleName;
    }

    public String getManufactureName() {
        return manufactureName;
    }

    public String getAutopilotCode() {
        return autopilotCode;
    }

    public void setAutopilotCode(String autopilotCode) {
        this.autopilotCode = autopilotCode;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getReg() {
        return reg;
    }

    public void setReg(String reg) {
        this.reg = reg;
    }

    public String getLinkman() {
        return linkman;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPosition() {
        return position;
    }
}
