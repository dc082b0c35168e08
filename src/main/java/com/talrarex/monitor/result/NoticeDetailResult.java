/*
 * Wraps a notice-detail request and its response, returning the single PoliciesBean held by the
 * response through the inherited response field.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.PoliciesBean;
import com.talrarex.monitor.request.NoticeDetailRequest;
import com.talrarex.monitor.response.NoticeDetailResponse;
import com.meldero.basecode.httptools.result.BaseResult;

public class NoticeDetailResult extends BaseResult<NoticeDetailRequest, NoticeDetailResponse> {
    public PoliciesBean getResult() {
        return response.getResult();
    }
}
