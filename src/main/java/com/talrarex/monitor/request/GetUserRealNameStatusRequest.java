/*
 * Fetches the user's real-name status from a fixed path with no parameters.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

public class GetUserRealNameStatusRequest extends BaseRequest {

    public GetUserRealNameStatusRequest(){
        super("/api/user/userInfo/getUserRealNameStatus");
    }
}
