/*
 * Pairs AnalysisUavRequest with AnalysisUavResponse and exposes the response's AnalysisUav object.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.AnalysisUav;
import com.talrarex.monitor.request.AnalysisUavRequest;
import com.talrarex.monitor.response.AnalysisUavResponse;
import com.meldero.basecode.httptools.result.BaseResult;

/**
 * 无人机生产量 销售量
 */
public class AnalysisUavResult extends BaseResult<AnalysisUavRequest, AnalysisUavResponse> {

    /**
     * Delegates to the inherited response; a null response throws NullPointerException.
     */
    public AnalysisUav getResult() {
        return response.getResult();
    }
}
