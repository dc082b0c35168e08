/*
 * Couples AnalysisDriverRequest with AnalysisDriverResponse and passes the response's
 * AnalysisDriver object through to callers.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.AnalysisDriver;
import com.talrarex.monitor.request.AnalysisDriverRequest;
import com.talrarex.monitor.response.AnalysisDriverResponse;
import com.meldero.basecode.httptools.result.BaseResult;

/**
 * 飞手数量统计
 */
public class AnalysisDriverResult extends BaseResult<AnalysisDriverRequest, AnalysisDriverResponse> {

    /**
     * Delegates to the inherited response field, which must be non-null to avoid
     * NullPointerException.
     */
    public AnalysisDriver getResult() {
        return response.getResult();
    }
}
