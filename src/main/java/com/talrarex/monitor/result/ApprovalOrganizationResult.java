/*
 * Pairs ApprovalOrganizationRequest with ApprovalOrganizationResponse and exposes the response's
 * list of PlanProperty entries.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.PlanProperty;
import com.talrarex.monitor.request.ApprovalOrganizationRequest;
import com.talrarex.monitor.response.ApprovalOrganizationResponse;
import com.meldero.basecode.httptools.result.BaseResult;

import java.util.List;

/**
 * 审批机关
 */
public class ApprovalOrganizationResult extends BaseResult<ApprovalOrganizationRequest, ApprovalOrganizationResponse> {
    /**
     * Delegates to the inherited response field and returns its list as the response gives it; a
     * null response throws NullPointerException.
     */
    public List<PlanProperty> getResultList() {
        return response.getResultList();
    }
}
