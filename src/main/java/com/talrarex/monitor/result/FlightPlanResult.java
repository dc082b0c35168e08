/*
 * Links FlightPlanRequest with FlightPlanResponse and exposes the response's MoreFlightPlanBean.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.MoreFlightPlanBean;
import com.talrarex.monitor.request.FlightPlanRequest;
import com.talrarex.monitor.response.FlightPlanResponse;
import com.meldero.basecode.httptools.result.BaseResult;

/**
 * 批量保存飞行计划
 */
public class FlightPlanResult extends BaseResult<FlightPlanRequest, FlightPlanResponse> {

    /**
     * Forwards to the inherited response; a null response throws NullPointerException.
     */
    public MoreFlightPlanBean getMoreFlightPlan() {
        return response.getMoreFlightPlan();
    }
}
