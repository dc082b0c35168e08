package com.talrarex.monitor.result;

import com.talrarex.monitor.request.LogoutRequest;
import com.talrarex.monitor.response.LogoutResponse;
import com.meldero.basecode.httptools.result.BaseResult;

//退出登录
public class LogoutResult extends BaseResult<LogoutRequest, LogoutResponse> {
}
