/*
 * Requests a user's real-name verification details from a fixed path, sending no parameters.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

public class UserRealNameDetailsRequest extends BaseRequest {

    /**
     * 获取用户实名信息
     */
    public UserRealNameDetailsRequest() {
        super("/api/user/userInfo/getUserRealNameDetails");
    }
}
