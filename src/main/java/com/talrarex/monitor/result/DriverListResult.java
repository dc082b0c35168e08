/*
 * Pairs DriverListRequest with DriverListResponse and exposes the response's list of DriverBean
 * entries.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.DriverBean;
import com.talrarex.monitor.request.DriverListRequest;
import com.talrarex.monitor.response.DriverListResponse;
import com.meldero.basecode.httptools.result.BaseResult;

import java.util.List;

/**
 * 所有飞行驾驶员
 */
public class DriverListResult extends BaseResult<DriverListRequest, DriverListResponse> {
    /**
     * Returns the response's list as given; a null inherited response throws NullPointerException.
     */
    public List<DriverBean> getResultList() {
        return response.getResultList();
    }
}
