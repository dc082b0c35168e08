package com.talrarex.monitor.result;

import com.talrarex.monitor.request.FlightPlanTaskSaveRequest;
import com.talrarex.monitor.response.FlightPlanTaskSaveResponse;
import com.meldero.basecode.httptools.result.BaseResult;

/**
 * 保存飞行计划任务
 */
public class FlightPlanTaskSaveResult extends BaseResult<FlightPlanTaskSaveRequest, FlightPlanTaskSaveResponse> {
}
