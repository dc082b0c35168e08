/*
 * Wraps the UAV count request and response, returning the count int exactly as the response
 * reports it.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.request.UavCountRequest;
import com.talrarex.monitor.response.UavCountResponse;
import com.meldero.basecode.httptools.result.BaseResult;

public class UavCountResult extends BaseResult<UavCountRequest, UavCountResponse> {
    public int getUavCount() {
        return response.getUavCount();
    }
}
