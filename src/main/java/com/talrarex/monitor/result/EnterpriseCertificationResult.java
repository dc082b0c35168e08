package com.talrarex.monitor.result;

import com.talrarex.monitor.request.EnterpriseCertificationRequest;
import com.talrarex.monitor.response.EnterpriseCertificationResponse;
import com.meldero.basecode.httptools.result.BaseResult;

/**
 * 用户认证信息保存
 */
public class EnterpriseCertificationResult extends BaseResult<EnterpriseCertificationRequest, EnterpriseCertificationResponse> {
}
