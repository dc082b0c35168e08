package com.talrarex.monitor.obj;

import java.io.Serializable;

/**
 * The newest app package: appCode "x.y.z", isEnforcement "1" for a forced update.
 */
public class VersionCodeBean implements Serializable {
    private String appCode;
    private String appPath;
    private String isEnforcement;
    private String remark;

    public String getAppCode() {
        return appCode;
    }

    public String getAppPath() {
        return appPath;
    }

    public String getIsEnforcement() {
        return isEnforcement;
    }

    public String getRemark() {
        return remark;
    }
}
