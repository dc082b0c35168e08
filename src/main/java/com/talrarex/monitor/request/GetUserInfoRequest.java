/*
 * Fetches the current user's info from a fixed path with no parameters.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

public class GetUserInfoRequest extends BaseRequest {

    public GetUserInfoRequest(){
        super("/api/user/userInfo/get");
    }
}
