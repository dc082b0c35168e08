/*
 * Detail record for driver certification: the driver's id, name and mobile number, ID card number
 * and type name, four image URLs for the ID card and driving licence, and a review status. All
 * fields are Strings that stay null until set, and the accessors pass values in and out without
 * checks.
 */
package com.talrarex.monitor.obj;

//飞手认证
public class DriverDetailBean {
    private String driverId;
    private String driverName;
    private String driverMobile;
    private String driverIdCardNo;//身份证号
    private String driverIdCardTypeName;//证件类型
    /**
     * This field and driverIdCardPicPostiveUrl use the spelling Postive, and so do their
     * accessors. The bean property names taken from those accessors therefore carry the same
     * spelling, and renaming the fields would change them.
     */
    private String  idCardPicPostiveUrl;//证件正面图
    private String  idCardPicNegativeUrl;//证件反面图
    private String  driverIdCardPicPostiveUrl;//驾驶证正面图
    /**
     * The Pic part found in its front-side counterpart is missing from this name, and the
     * accessors match it.
     */
    private String  driverIdCardNegativeUrl;//驾驶证反面图
    /**
     * Held as text, so checks must compare against the strings "0", "1" and "2". Any other value,
     * or null, is stored unchanged.
     */
    private String  status;//0待审核 1审核通过 2审核拒绝

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public void setDriverMobile(String driverMobile) {
        this.driverMobile = driverMobile;
    }

    public String getDriverIdCardNo() {
        return driverIdCardNo;
    }

    public void setDriverIdCardNo(String driverIdCardNo) {
        this.driverIdCardNo = driverIdCardNo;
    }

    public String getDriverIdCardTypeName() {
        return driverIdCardTypeName;
    }

    public void setDriverIdCardTypeName(String driverIdCardTypeName) {
        this.driverIdCardTypeName = driverIdCardTypeName;
    }

    public String getIdCardPicPostiveUrl() {
        return idCardPicPostiveUrl;
    }

    public void setIdCardPicPostiveUrl(String idCardPicPostiveUrl) {
        this.idCardPicPostiveUrl = idCardPicPostiveUrl;
    }

    public String getIdCardPicNegativeUrl() {
        return idCardPicNegativeUrl;
    }

    public void setIdCardPicNegativeUrl(String idCardPicNegativeUrl) {
        this.idCardPicNegativeUrl = idCardPicNegativeUrl;
    }

    public String getDriverIdCardPicPostiveUrl() {
        return driverIdCardPicPostiveUrl;
    }

    public void setDriverIdCardPicPostiveUrl(String driverIdCardPicPostiveUrl) {
        this.driverIdCardPicPostiveUrl = driverIdCardPicPostiveUrl;
    }

    public String getDriverIdCardNegativeUrl() {
        return driverIdCardNegativeUrl;
    }

    public void setDriverIdCardNegativeUrl(String driverIdCardNegativeUrl) {
        this.driverIdCardNegativeUrl = driverIdCardNegativeUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
