/*
 * Read-only holder for the logged-in user's real-name record: name, ID card number, driver type
 * name and company. It has getters only, so nothing in this class changes the values.
 */
package com.talrarex.monitor.obj;

/**
 * The real-name details of the logged-in user.
 */
public class UserDetial {
    private String userName;
    private String cardNo;
    private String driverTypeName;
    private String companyName;

    public String getUserName() {
        return userName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getDriverTypeName() {
        return driverTypeName;
    }

    public String getCompanyName() {
        return companyName;
    }
}
