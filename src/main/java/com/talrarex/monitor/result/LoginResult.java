/*
 * Wraps the login request and response; its single getter forwards to the response for the
 * LoginUserInfo, adding no checks of its own.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.LoginUserInfo;
import com.talrarex.monitor.request.LoginRequest;
import com.talrarex.monitor.response.LoginResponse;
import com.meldero.basecode.httptools.result.BaseResult;

//登录返回
public class LoginResult extends BaseResult<LoginRequest, LoginResponse> {
    //返回登录信息
    public LoginUserInfo getLoginUserInfo() {
        return response.getLoginUserInfo();
    }
}
