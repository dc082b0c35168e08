/*
 * Wraps the UAV model request and response, returning the response's list of
 * UavManufacturerAndMode entries through one getter on the inherited response field.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.UavManufacturerAndMode;
import com.talrarex.monitor.request.UavModelRequest;
import com.talrarex.monitor.response.UavModelResponse;
import com.meldero.basecode.httptools.result.BaseResult;

import java.util.List;

public class UavModelResult extends BaseResult<UavModelRequest, UavModelResponse> {
    public List<UavManufacturerAndMode> getResultList() {
        return response.getResultList();
    }
}
