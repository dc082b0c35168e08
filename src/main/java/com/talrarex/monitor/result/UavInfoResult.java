/*
 * Wraps the UAV info request and response; its getter forwards to the response for a single
 * UavBean without any checks.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.UavBean;
import com.talrarex.monitor.request.UavInfoRequest;
import com.talrarex.monitor.response.UavInfoResponse;
import com.meldero.basecode.httptools.result.BaseResult;

public class UavInfoResult extends BaseResult<UavInfoRequest, UavInfoResponse> {
    //返回无人机信息
    public UavBean getUavBean() {
        return response.getUavBean();
    }
}
