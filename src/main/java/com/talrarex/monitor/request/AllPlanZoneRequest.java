/*
 * Builds the all-plan-zone URL with one query parameter, uavId, taken from the constructor
 * argument.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

import java.util.Vector;

public class AllPlanZoneRequest extends BaseRequest {

    public AllPlanZoneRequest(String flightPlanTastUavId){
        Vector<String> params = new Vector<>();
        // The id is concatenated as given, so a null id becomes the text null.
        params.addElement("uavId="+flightPlanTastUavId);
        mUrl = createUrl("/api/realtime/allplanzone",params);
    }
}
