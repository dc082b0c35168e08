/*
 * Builds the UAV statistics URL from a date range.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

import java.util.Vector;

public class AnalysisUavRequest extends BaseRequest {

    public AnalysisUavRequest(String startTime,String endTime){
        Vector<String> params = new Vector<>();
        // Both dates are copied into startDate and endDate as given, without any parsing or format
        // check.
        params.addElement("startDate="+startTime);
        params.addElement("endDate="+endTime);
        mUrl = createUrl("/api/uavstatistics/index",params);
    }
}
