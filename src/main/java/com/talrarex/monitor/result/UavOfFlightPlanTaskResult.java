/*
 * Wraps the flight-plan-task UAV request and response, returning the response's UavBean list as a
 * whole, with no paging getters, unlike the UAV list result.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.UavBean;
import com.talrarex.monitor.request.UavOfFlightPlanTaskRequest;
import com.talrarex.monitor.response.UavOfFlightPlanTaskResponse;
import com.meldero.basecode.httptools.result.BaseResult;

import java.util.List;

public class UavOfFlightPlanTaskResult extends BaseResult<UavOfFlightPlanTaskRequest, UavOfFlightPlanTaskResponse> {
    public List<UavBean> getResultList() {
        return response.getResultList();
    }
}
