package com.talrarex.monitor.result;

import com.talrarex.monitor.request.ConfirmViolationRequest;
import com.talrarex.monitor.response.ConfirmViolationResponse;
import com.meldero.basecode.httptools.result.BaseResult;

/**
 * 确认违规
 */
public class ConfirmViolationResult extends BaseResult<ConfirmViolationRequest, ConfirmViolationResponse> {

}
