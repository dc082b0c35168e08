/*
 * Joins two sources: the track result string comes from the response, and the request time is read
 * back from the original request.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.request.HistoryTrackRequest;
import com.talrarex.monitor.response.HistoryTrackResponse;
import com.meldero.basecode.httptools.result.BaseResult;

public class HistoryTrackResult extends BaseResult<HistoryTrackRequest, HistoryTrackResponse> {
    public String getResult() {
        return response.getResult();
    }

    public long getRequestTime() {
        return request.getRequestTime();
    }
}
