/*
 * Joins DriverDetailRequest and DriverDetailResponse through BaseResult and exposes the response's
 * DriverDetailBean.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.DriverDetailBean;
import com.talrarex.monitor.request.DriverDetailRequest;
import com.talrarex.monitor.response.DriverDetailResponse;
import com.meldero.basecode.httptools.result.BaseResult;

/**
 * 根据id获取驾驶员信息
 */
public class DriverDetailResult extends BaseResult<DriverDetailRequest, DriverDetailResponse> {
    /**
     * Delegates to the inherited response field; a null response throws NullPointerException.
     */
    public DriverDetailBean getDriverBean() {
        return response.getDriverBean();
    }
}
