/*
 * Builds the history info URL, with the given id sent as the id query parameter.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

import java.util.Vector;

public class HistoryInfoRequest extends BaseRequest {
    public HistoryInfoRequest(String id){
        Vector<String> params = new Vector<>();
        params.addElement("id="+id);
        mUrl = createUrl("/api/history/info",params);
    }
}
