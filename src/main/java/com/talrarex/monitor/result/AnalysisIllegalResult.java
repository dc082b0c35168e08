/*
 * Links AnalysisIllegalRequest with AnalysisIllegalResponse and exposes the response's
 * AnalysisIllegal object.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.AnalysisIllegal;
import com.talrarex.monitor.request.AnalysisIllegalRequest;
import com.talrarex.monitor.response.AnalysisIllegalResponse;
import com.meldero.basecode.httptools.result.BaseResult;

/**
 * 违规量发现量
 */
public class AnalysisIllegalResult extends BaseResult<AnalysisIllegalRequest,AnalysisIllegalResponse> {
    /**
     * Reads through the inherited response field, so it throws NullPointerException while that
     * field is null.
     */
    public AnalysisIllegal getResult() {
        return response.getResult();
    }
}
