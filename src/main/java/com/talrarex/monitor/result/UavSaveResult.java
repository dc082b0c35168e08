package com.talrarex.monitor.result;

import com.talrarex.monitor.request.UavSaveRequest;
import com.talrarex.monitor.response.UavSaveResponse;
import com.meldero.basecode.httptools.result.BaseResult;

/**
 * Adds no accessors; callers see only what BaseResult exposes.
 */
public class UavSaveResult extends BaseResult<UavSaveRequest, UavSaveResponse> {
}
