package com.talrarex.monitor.response;

import com.meldero.basecode.httptools.response.BaseResponse;

/**
 *删除无人机
 */
public class UavDeleteResponse extends BaseResponse {

}
