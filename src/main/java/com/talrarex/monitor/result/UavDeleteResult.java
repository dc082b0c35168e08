/*
 * Binds the UAV delete request to its response type, adding nothing beyond BaseResult.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.request.UavDeleteRequest;
import com.talrarex.monitor.response.UavDeleteResponse;
import com.meldero.basecode.httptools.result.BaseResult;

public class UavDeleteResult extends BaseResult<UavDeleteRequest, UavDeleteResponse> {
}
