/*
 * Pairs a driving-type request with its response, exposing the response's PlanProperty list
 * through a single getter that reads the inherited response field directly.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.PlanProperty;
import com.talrarex.monitor.request.GetDrivingTypeRequest;
import com.talrarex.monitor.response.GetDrivingTypeResponse;
import com.meldero.basecode.httptools.result.BaseResult;

import java.util.List;

public class GetDrivingTypeResult extends BaseResult<GetDrivingTypeRequest, GetDrivingTypeResponse> {
    public List<PlanProperty> getResultList() {
        return response.getResultList();
    }
}
