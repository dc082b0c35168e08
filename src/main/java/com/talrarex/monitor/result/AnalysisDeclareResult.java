/*
 * Ties AnalysisDeclareRequest to AnalysisDeclareResponse and surfaces the response's
 * AnalysisDeclare object.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.AnalysisDeclare;
import com.talrarex.monitor.request.AnalysisDeclareRequest;
import com.talrarex.monitor.response.AnalysisDeclareResponse;
import com.meldero.basecode.httptools.result.BaseResult;

/**
 * 申报量
 */
public class AnalysisDeclareResult extends BaseResult<AnalysisDeclareRequest, AnalysisDeclareResponse> {

    /**
     * Returns the response's object as is; a null inherited response throws NullPointerException.
     */
    public AnalysisDeclare getResult() {
        return response.getResult();
    }
}
