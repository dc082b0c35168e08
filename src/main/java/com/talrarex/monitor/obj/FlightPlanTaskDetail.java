/*
 * Read-side record of a flight task as shown in its detail view: approval data, contacts, the
 * assigned driver and drone, route endpoints and coordinates, schedule dates, plan feature and
 * bookkeeping fields. Unlike FlightPlanTaskSaveBean, its dates are Strings. Several codes have a
 * matching Name field, so the display text travels with the record. Every field starts null, or
 * false for isNewRecord, and each accessor reads or writes a single field with no checks.
 */
package com.talrarex.monitor.obj;

public class FlightPlanTaskDetail//飞行任务Bean(详情)
{
    private String appendixUrl;
    private String area;
    private String approvalOrganization;
    /**
     * Readable name that sits beside the approvalOrganization id; the two are set independently
     * and this class never derives one from the other.
     */
    private String approvalOrganizationName;
    /**
     * Stored as a String code. approvalType and planFeature use the same style, and their readable
     * forms are kept separately in approvalTypeName and planFeatureName.
     */
    private String approvalStatus;//0待审核 1审核通过 2审核拒绝
    private String approvalType;//0州地联合审批 1无需审批 2无需审批(手动输入) 3州内审批 4州际审批
    /**
     * Display text for approvalType. Setting either field leaves the other untouched, so the two
     * can drift apart.
     */
    private String approvalTypeName;
    private String contactorIdcard;
    private String contactorMobileNum;
    /**
     * Held as a String in whatever format the source supplies; no date conversion happens in this
     * class, unlike the long dates of FlightPlanTaskSaveBean.
     */
    private String createDate;//创建时间
    private String driverId;
    /**
     * Spelt Moblie, and the accessors keep this spelling, so the bean property is driverMoblieNum.
     */
    private String driverMoblieNum;
    private String driverName;
    /**
     * Also a String, so nothing here checks that it falls after startDate.
     */
    private String endDate;//任务结束时间（截止日期）
    private String endPoint;//终点
    /**
     * The three fir-prefixed fields hold a name, a mobile number and an ID card number for one
     * contact, while secContactor holds only a name.
     */
    private String firContactor;
    private String firIdcard;
    private String firMobileNum;
    /**
     * Kept as one String; no point structure or parsing is applied here.
     */
    private String flightAreaPoints;//航线坐标
    private String flightMissionNum;
    private String id;//飞行任务id
    /**
     * Exposed twice: isNewRecord/setNewRecord and isIsNewRecord/setIsNewRecord all read and write
     * this one field, so bean tools see both a newRecord and an isNewRecord property.
     */
    private boolean isNewRecord;
    /**
     * Stored as a String, so no unit or numeric range is checked here.
     */
    private String maximumHeight;
    private String planDescription;
    private String planFeature;//飞行特征 0常规飞行 1超视距飞行 2模拟训练 3无人机实操训练
    private String planFeatureName;
    private String remarks;
    private String secContactor;
    private String startDate;//任务开始日期
    private String startPoint;//起点
    /**
     * uavId and uavName are set separately; the name is not looked up from the id in this class.
     */
    private String uavId;
    private String uavName;
    private String updateDate;

    /**
     * Accessor for the bean property newRecord; it shares its field with isIsNewRecord further
     * down.
     */
    public boolean isNewRecord() {
        return isNewRecord;
    }

    public void setNewRecord(boolean newRecord) {
        isNewRecord = newRecord;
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

    public String getApprovalTypeName() {
        return approvalTypeName;
    }

    public void setApprovalTypeName(String approvalTypeName) {
        this.approvalTypeName = approvalTypeName;
    }

    public String getApprovalOrganizationName() {
        return approvalOrganizationName;
    }

    public void setApprovalOrganizationName(String approvalOrganizationName) {
        this.approvalOrganizationName = approvalOrganizationName;
    }

    public String getDriverMoblieNum() {
        return driverMoblieNum;
    }

    public void setDriverMoblieNum(String driverMoblieNum) {
        this.driverMoblieNum = driverMoblieNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Reads the same field as isNewRecord(), but this pair exposes it under the property name
     * isNewRecord.
     */
    public boolean isIsNewRecord() {
        return isNewRecord;
    }

    public void setIsNewRecord(boolean isNewRecord) {
        this.isNewRecord = isNewRecord;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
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

    public String getContactorIdcard() {
        return contactorIdcard;
    }

    public void setContactorIdcard(String contactorIdcard) {
        this.contactorIdcard = contactorIdcard;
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

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPlanDescription() {
        return planDescription;
    }

    public void setPlanDescription(String planDescription) {
        this.planDescription = planDescription;
    }

    public String getUavId() {
        return uavId;
    }

    public void setUavId(String uavId) {
        this.uavId = uavId;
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

    public String getFirContactor() {
        return firContactor;
    }

    public void setFirContactor(String firContactor) {
        this.firContactor = firContactor;
    }

    public String getFirMobileNum() {
        return firMobileNum;
    }

    public void setFirMobileNum(String firMobileNum) {
        this.firMobileNum = firMobileNum;
    }

    public String getFirIdcard() {
        return firIdcard;
    }

    public void setFirIdcard(String firIdcard) {
        this.firIdcard = firIdcard;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public String getAppendixUrl() {
        return appendixUrl;
    }

    public void setAppendixUrl(String appendixUrl) {
        this.appendixUrl = appendixUrl;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getUavName() {
        return uavName;
    }

    public void setUavName(String uavName) {
        this.uavName = uavName;
    }
}
