/*
 * Ties FlightPlanTaskDetailRequest to FlightPlanTaskDetailResponse and surfaces the response's
 * FlightPlanTaskDetail object.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.FlightPlanTaskDetail;
import com.talrarex.monitor.request.FlightPlanTaskDetailRequest;
import com.talrarex.monitor.response.FlightPlanTaskDetailResponse;
import com.meldero.basecode.httptools.result.BaseResult;

/**
 * 获取飞行计划任务明细
 */
public class FlightPlanTaskDetailResult extends BaseResult<FlightPlanTaskDetailRequest, FlightPlanTaskDetailResponse> {

    /**
     * Delegates to the inherited response field; it throws NullPointerException while that field
     * is null.
     */
    public FlightPlanTaskDetail getResult() {
        return response.getResult();
    }
}
