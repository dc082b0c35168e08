package com.talrarex.monitor.response;

import com.meldero.basecode.httptools.response.BaseResponse;

/**
 * 获取验证码
 */

public class GetCodeResponse extends BaseResponse{
}
