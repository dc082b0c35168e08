package com.talrarex.monitor.response;

import com.meldero.basecode.httptools.response.BaseResponse;

/**
 * 注册接口
 */
public class RegisterResponse extends BaseResponse {

}
