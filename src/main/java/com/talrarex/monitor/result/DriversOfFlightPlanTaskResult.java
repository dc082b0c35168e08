/*
 * Binds DriverOfFlightPlanTaskRequest to DriversOfFlightPlanTaskResponse through BaseResult and
 * exposes the response's DriverBean list.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.DriverBean;
import com.talrarex.monitor.request.DriverOfFlightPlanTaskRequest;
import com.talrarex.monitor.response.DriversOfFlightPlanTaskResponse;
import com.meldero.basecode.httptools.result.BaseResult;

import java.util.List;

/**
 * （执行审批）申请中的驾驶员
 */
public class DriversOfFlightPlanTaskResult extends BaseResult<DriverOfFlightPlanTaskRequest, DriversOfFlightPlanTaskResponse> {
    /**
     * Delegates to the inherited response field, which must be set before this call, or it throws
     * NullPointerException.
     */
    public List<DriverBean> getResultList() {
        return response.getResultList();
    }
}
