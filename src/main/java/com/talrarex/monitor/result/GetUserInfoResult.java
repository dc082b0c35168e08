/*
 * Ties a user-info request to its response and returns the response's UserInfoFrom object, read
 * straight from the inherited response field.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.UserInfoFrom;
import com.talrarex.monitor.request.GetUserInfoRequest;
import com.talrarex.monitor.response.GetUserInfoResponse;
import com.meldero.basecode.httptools.result.BaseResult;

//获取个人信息
public class GetUserInfoResult extends BaseResult<GetUserInfoRequest, GetUserInfoResponse> {

    public UserInfoFrom getUserInfoFrom() {
        return response.getUserInfoFrom();
    }
}
