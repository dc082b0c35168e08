package com.talrarex.monitor.response;

import com.meldero.basecode.httptools.response.BaseResponse;

/**
 * 修改密码接口
 */
public class UpdatePasswordResponse extends BaseResponse {

}
