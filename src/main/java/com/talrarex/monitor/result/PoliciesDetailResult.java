/*
 * Wraps a policies-detail request and its response, returning the PoliciesBean the response
 * carries, the same type the notice detail result returns.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.PoliciesBean;
import com.talrarex.monitor.request.PoliciesDetailRequest;
import com.talrarex.monitor.response.PoliciesDetailResponse;
import com.meldero.basecode.httptools.result.BaseResult;

public class PoliciesDetailResult extends BaseResult<PoliciesDetailRequest, PoliciesDetailResponse> {
    public PoliciesBean getResult() {
        return response.getResult();
    }
}
