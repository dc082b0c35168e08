/*
 * Wraps the UAV detail request and response, returning the response's UavBean, the same type the
 * UAV info and list results use.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.UavBean;
import com.talrarex.monitor.request.UavDetailRequest;
import com.talrarex.monitor.response.UavDetailResponse;
import com.meldero.basecode.httptools.result.BaseResult;

//返回当前无人机的详细信息
public class UavDetailResult extends BaseResult<UavDetailRequest, UavDetailResponse> {
    public UavBean getUavBean() {
        return response.getUavBean();
    }
}
