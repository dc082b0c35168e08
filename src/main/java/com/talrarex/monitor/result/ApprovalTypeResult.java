/*
 * Joins ApprovalTypeRequest and ApprovalTypeResponse through BaseResult and exposes the response's
 * PlanProperty list.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.PlanProperty;
import com.talrarex.monitor.request.ApprovalTypeRequest;
import com.talrarex.monitor.response.ApprovalTypeResponse;
import com.meldero.basecode.httptools.result.BaseResult;

import java.util.List;

/**
 * 审批业务
 */
public class ApprovalTypeResult extends BaseResult<ApprovalTypeRequest, ApprovalTypeResponse> {

    /**
     * Forwards to the inherited response field, which must already be set, or the call throws
     * NullPointerException.
     */
    public List<PlanProperty> getResultList() {
        return response.getResultList();
    }
}
