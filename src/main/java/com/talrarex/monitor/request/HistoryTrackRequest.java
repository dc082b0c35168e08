/*
 * Builds the history track URL for one id and also keeps a caller-supplied time.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

import java.util.Vector;

public class HistoryTrackRequest extends BaseRequest {

    /**
     * Only returned by getRequestTime; it is not sent as part of the URL.
     */
    private long requestTime = 0;
    public HistoryTrackRequest(String id,long requestTime){
        this.requestTime = requestTime;
        Vector<String> params = new Vector<>();
        params.addElement("id="+id);
        mUrl = createUrl("/api/history/track",params);
    }

    public long getRequestTime() {
        return requestTime;
    }
}
