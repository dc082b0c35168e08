package com.talrarex.monitor.response;

import com.meldero.basecode.httptools.response.BaseResponse;

/**
 * 保存接口
 */
public class UavSaveResponse extends BaseResponse {

}
