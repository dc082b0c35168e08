/*
 * Holds the data sent when a driver is added: phone number, real name, ID card number, a driving
 * qualification type, and references to four images, the front and back of both the ID card and
 * the driving licence. Every field is a String with no default, so any field that is never set
 * stays null. The getter/setter pairs store and return values as given, with no validation,
 * trimming or format checks.
 */
package com.talrarex.monitor.obj;

public class AddDriverBean {
    private String phone;//手机号
    private String realName;//真实姓名
    private String cardNo;//身份证号
    private String picPositive;//身份证正面图
    private String picNegative;//身份证反面图
    /**
     * Free String, so this class puts no limit on which qualification types are accepted.
     */
    private String drivingQualificationType;//驾驶证类型
    private String drivingPicPositive;//驾驶证正面图
    /**
     * The Pic part found in drivingPicPositive is missing from this name, and its accessors use
     * the same spelling.
     */
    private String drivingNegative;//驾驶证反面图

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getPicPositive() {
        return picPositive;
    }

    public void setPicPositive(String picPositive) {
        this.picPositive = picPositive;
    }

    public String getPicNegative() {
        return picNegative;
    }

    public void setPicNegative(String picNegative) {
        this.picNegative = picNegative;
    }

    public String getDrivingQualificationType() {
        return drivingQualificationType;
    }

    public void setDrivingQualificationType(String drivingQualificationType) {
        this.drivingQualificationType = drivingQualificationType;
    }

    public String getDrivingPicPositive() {
        return drivingPicPositive;
    }

    public void setDrivingPicPositive(String drivingPicPositive) {
        this.drivingPicPositive = drivingPicPositive;
    }

    public String getDrivingNegative() {
        return drivingNegative;
    }

    public void setDrivingNegative(String drivingNegative) {
        this.drivingNegative = drivingNegative;
    }
}
