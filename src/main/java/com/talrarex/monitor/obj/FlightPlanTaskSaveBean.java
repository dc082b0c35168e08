/*
 * Write-side payload for saving a flight task. It carries ids for the driver, drone and approval
 * organisation rather than their names, plus route, schedule, plan feature, approval type and
 * contact fields. Start and end dates are long values, so an unset date reads as 0 rather than
 * null, while every String field stays null until set. The accessors only store and return values;
 * nothing checks that endDate follows startDate or that codes fall in the documented ranges.
 */
package com.talrarex.monitor.obj;

public class FlightPlanTaskSaveBean {
    private String appendixUrl;//附件地址
    private String approvalOrganization;//审批组织(审批机构id）
    private String approvalType;//审批类型(0州地联合审批 1无需审批 2无需审批(手动输入) 3州内审批 4州际审批)
    private String contactorMobileNum;//紧急联系人手机号
    private String driverId;//飞手id
    /**
     * Primitive long, so it reads 0 when never set, and that cannot be told apart from a zero that
     * was set on purpose.
     */
    private long endDate;//任务结束日期
    private String endPoint;
    private String flightAreaPoints;//航线坐标
    /**
     * Kept as a String even though it holds a count, so no numeric check happens here.
     */
    private String flightMissionNum;//飞行数量
    /**
     * A String, so no unit or range is enforced.
     */
    private String maximumHeight;
    private String planFeature;//飞行特征 0常规飞行 1超视距飞行 2模拟训练 3无人机实操训练
    private String remarks;
    /**
     * Only this name and contactorMobileNum describe a contact here; the fir-prefixed contact
     * fields of FlightPlanTaskDetail have no counterpart.
     */
    private String secContactor;
    /**
     * Same type and 0 default as endDate, and nothing here checks that it is not after endDate.
     */
    private long startDate;
    private String startPoint;
    private String uavId;//无人机id

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getSecContactor() {
        return secContactor;
    }

    public void setSecContactor(String secContactor) {
        this.secContactor = secContactor;
    }

    public String getContactorMobileNum() {
        return contactorMobileNum;
    }

    public void setContactorMobileNum(String contactorMobileNum) {
        this.contactorMobileNum = contactorMobileNum;
    }

    public String getPlanFeature() {
        return planFeature;
    }

    public void setPlanFeature(String planFeature) {
        this.planFeature = planFeature;
    }

    public String getApprovalType() {
        return approvalType;
    }

    public void setApprovalType(String approvalType) {
        this.approvalType = approvalType;
    }

    public String getApprovalOrganization() {
        return approvalOrganization;
    }

    public void setApprovalOrganization(String approvalOrganization) {
        this.approvalOrganization = approvalOrganization;
    }

    public String getMaximumHeight() {
        return maximumHeight;
    }

    public void setMaximumHeight(String maximumHeight) {
        this.maximumHeight = maximumHeight;
    }

    public String getFlightMissionNum() {
        return flightMissionNum;
    }

    public void setFlightMissionNum(String flightMissionNum) {
        this.flightMissionNum = flightMissionNum;
    }

    public String getUavId() {
        return uavId;
    }

    public void setUavId(String uavId) {
        this.uavId = uavId;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getFlightAreaPoints() {
        return flightAreaPoints;
    }

    public void setFlightAreaPoints(String flightAreaPoints) {
        this.flightAreaPoints = flightAreaPoints;
    }

    public String getAppendixUrl() {
        return appendixUrl;
    }

    public void setAppendixUrl(String appendixUrl) {
        this.appendixUrl = appendixUrl;
    }
}
