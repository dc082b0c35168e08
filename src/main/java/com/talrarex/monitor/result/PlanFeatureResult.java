/*
 * Wraps the plan-feature request and response, returning the response's PlanProperty list, the
 * same element type that the driving-type result returns.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.PlanProperty;
import com.talrarex.monitor.request.PlanFeatureRequest;
import com.talrarex.monitor.response.PlanFeatureResponse;
import com.meldero.basecode.httptools.result.BaseResult;

import java.util.List;

public class PlanFeatureResult extends BaseResult<PlanFeatureRequest, PlanFeatureResponse> {
    public List<PlanProperty> getResultList() {
        return response.getResultList();
    }
}
