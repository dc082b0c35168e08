/*
 * getInstance creates the shared instance on first call and returns that same object afterwards.
 * The instance field is public, so it can also be replaced directly.
 */
package com.talrarex.monitor.obj;

public class UserInfoManager {



    public static UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager();
        }
        return instance;
    }

    private UserInfoFrom userInfoFrom;
    public static UserInfoManager instance = null;

    public UserInfoFrom getUserInfoFrom() {
        return userInfoFrom;
    }

    public void setUserInfoFrom(UserInfoFrom userInfoFrom) {
        this.userInfoFrom = userInfoFrom;
    }
}
