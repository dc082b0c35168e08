/*
 * Sends a FlightPlanTaskSaveBean to the save endpoint as a JSON body made by the shared Gson
 * instance. The method code starts at 1, and setMethod can change it.
 */
package com.talrarex.monitor.request;

import com.talrarex.monitor.obj.FlightPlanTaskSaveBean;
import com.meldero.basecode.httptools.GsonHelper;
import com.meldero.basecode.httptools.request.BaseRequest;

public class FlightPlanTaskSaveRequest extends BaseRequest {


    /**
     * Transient, so Java serialization and Gson's default settings skip it and it never lands in a
     * serialized request.
     */
    private transient int method = 1;

    private final transient FlightPlanTaskSaveBean info;

    public FlightPlanTaskSaveRequest(FlightPlanTaskSaveBean info) {
        super("/api/flightplantask/save");
        this.info = info;
    }





    @Override
    public String getJsonString() {

        // The body is serialized on each call, so it reflects the bean's state when the request is
        // sent.
        return GsonHelper.getInstance().getGson().toJson(info);
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public void setMethod(int method) {
        this.method = method;
    }
}
