/*
 * Points at the approval-type endpoint of the flight plan task API, with no parameters.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

public class ApprovalTypeRequest extends BaseRequest {


    public ApprovalTypeRequest() {
        super("/api/flightplantask/approvalType");
    }



}
