/*
 * Wraps the real-name status request and response.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.request.GetUserRealNameStatusRequest;
import com.talrarex.monitor.response.GetUserRealNameStatusResponse;
import com.meldero.basecode.httptools.result.BaseResult;

//获取个人实名认证状态
public class GetUserRealNameStatusResult extends BaseResult<GetUserRealNameStatusRequest, GetUserRealNameStatusResponse> {
    /**
     * Returns the response's getData int unchanged; this class maps no status values.
     */
    public int getUserRelaNameStatus() {
        return response.getData();
    }
}
