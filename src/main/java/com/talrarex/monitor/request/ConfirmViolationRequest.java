/*
 * Builds the confirm-violation URL for one violation.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

import java.util.Vector;

public class ConfirmViolationRequest extends BaseRequest {
    public ConfirmViolationRequest(String id){
        Vector<String> params = new Vector<>();
        // The id is sent under the key violationId, not id.
        params.addElement("violationId="+id);
        mUrl = createUrl("/api/violation/confirmViolation",params);
    }
}
