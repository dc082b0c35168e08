/*
 * Binds AllPlanZoneRequest to AllPlanZoneResponse through BaseResult and hands out the response's
 * AllPlanZoneBean.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.AllPlanZoneBean;
import com.talrarex.monitor.request.AllPlanZoneRequest;
import com.talrarex.monitor.response.AllPlanZoneResponse;
import com.meldero.basecode.httptools.result.BaseResult;

/**
 * 所有飞行区域
 */
public class AllPlanZoneResult extends BaseResult<AllPlanZoneRequest, AllPlanZoneResponse> {

    /**
     * Reads straight from the inherited response field; a null response throws
     * NullPointerException.
     */
    public AllPlanZoneBean getResultList() {
        return response.getResultList();
    }
}
