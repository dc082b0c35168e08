/*
 * Builds a paged violation list URL filtered by status.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

import java.util.Vector;

public class GetViolationListRequest extends BaseRequest {

    /**
     * Kept next to the URL so getStatus can report which status this request asked for. Both the
     * field and the status parameter come from the same constructor argument.
     */
    private int status;
    public GetViolationListRequest(
            int pageNo,
            int pageSize,int status
    ){
        this.status = status;
        Vector<String> params = new Vector<>();
        params.addElement("pageNo="+pageNo);
        params.addElement("pageSize="+pageSize);
        params.addElement("status="+status);
        mUrl = createUrl("/api/violation/getViolationList",params);
    }

    public int getStatus() {
        return status;
    }
}
