/*
 * Wraps an illegal-detail request and its response, returning the IllegalDetailBean that the
 * response holds via a getter on the inherited response field.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.IllegalDetailBean;
import com.talrarex.monitor.request.IllegalDetailRequest;
import com.talrarex.monitor.response.IllegalDetailResponse;
import com.meldero.basecode.httptools.result.BaseResult;

public class IllegalDetailResult extends BaseResult<IllegalDetailRequest, IllegalDetailResponse> {
    public IllegalDetailBean getDetailBean() {
        return response.getDetailBean();
    }
}
