/*
 * Wraps the statistics request and response named here, returning the single AnalysisUav object
 * the response holds through the inherited response field.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.AnalysisUav;
import com.talrarex.monitor.request.UavstatisticsSupservisorRequest;
import com.talrarex.monitor.response.UavstatisticsSupservisorResponse;
import com.meldero.basecode.httptools.result.BaseResult;

public class UavstatisticsSupservisorResult extends BaseResult<UavstatisticsSupservisorRequest, UavstatisticsSupservisorResponse> {
    public AnalysisUav getResult() {
        return response.getResult();
    }
}
