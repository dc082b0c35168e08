/*
 * Requests the aircraft list for flight plan tasks from a fixed path, with no parameters.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

public class UavOfFlightPlanTaskRequest extends BaseRequest {

    /**
     * 飞行器列表
     */
    public UavOfFlightPlanTaskRequest() {
        super("/api/flightplantask/uav");
    }

}
