/*
 * Joins AnalysisFlightRequest and AnalysisFlightResponse through BaseResult and exposes the
 * response's AnalysisFly object.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.AnalysisFly;
import com.talrarex.monitor.request.AnalysisFlightRequest;
import com.talrarex.monitor.response.AnalysisFlightResponse;
import com.meldero.basecode.httptools.result.BaseResult;

/**
 * 根据条件时间 统计里程
 */
public class AnalysisFlightResult extends BaseResult<AnalysisFlightRequest, AnalysisFlightResponse> {
    /**
     * Forwards to the inherited response; if that field is null the call throws
     * NullPointerException.
     */
    public AnalysisFly getResult() {
        return response.getResult();
    }
}
