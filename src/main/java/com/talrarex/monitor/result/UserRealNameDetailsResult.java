/*
 * Wraps the real-name details request and response, returning the response's UserDetial object
 * through a getter that reads the inherited response field directly.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.UserDetial;
import com.talrarex.monitor.request.UserRealNameDetailsRequest;
import com.talrarex.monitor.response.UserRealNameDetailsResponse;
import com.meldero.basecode.httptools.result.BaseResult;

//返回用户实名认证详细信息
public class UserRealNameDetailsResult extends BaseResult<UserRealNameDetailsRequest, UserRealNameDetailsResponse> {
    public UserDetial getUserDetial() {
        return response.getUserDetial();
    }
}
