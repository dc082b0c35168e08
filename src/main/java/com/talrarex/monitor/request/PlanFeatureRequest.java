/*
 * Fetches plan features from a fixed path with no parameters.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

public class PlanFeatureRequest extends BaseRequest {


    public PlanFeatureRequest() {
        super("/api/flightplantask/planfeature");
    }


}
