/*
 * Wraps a history-info request and its response, exposing only the HistoryInfo object that the
 * response carries, read from the inherited response field.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.HistoryInfo;
import com.talrarex.monitor.request.HistoryInfoRequest;
import com.talrarex.monitor.response.HistoryInfoResponse;
import com.meldero.basecode.httptools.result.BaseResult;

public class HistoryInfoResult extends BaseResult<HistoryInfoRequest, HistoryInfoResponse> {
    public HistoryInfo getHistoryInfo() {
        return response.getHistoryInfo();
    }
}
