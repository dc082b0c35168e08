/*
 * Read-only holder for the logged-in user's id, account type and phone number.
 */
package com.talrarex.monitor.obj;

/**
 * The logged-in user: userType "0" personal, "1" enterprise, "3" supervisor.
 */
public class UserInfoFrom {
    private String userId;
    /**
     * A String code, so compare it with equals against "0", "1" or "3", not with ==.
     */
    private String userType;
    private String phone;

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public String getPhone() {
        return phone;
    }
}
