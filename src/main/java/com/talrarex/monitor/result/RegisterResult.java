package com.talrarex.monitor.result;

import com.talrarex.monitor.request.RegisterRequest;
import com.talrarex.monitor.response.RegisterResponse;
import com.meldero.basecode.httptools.result.BaseResult;

//注册返回
public class RegisterResult extends BaseResult<RegisterRequest, RegisterResponse> {
}
