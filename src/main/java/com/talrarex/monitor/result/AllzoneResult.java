/*
 * Pairs AllzoneRequest with AllzoneResponse and exposes the response's list of ZoneBean entries.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.ZoneBean;
import com.talrarex.monitor.request.AllzoneRequest;
import com.talrarex.monitor.response.AllzoneResponse;
import com.meldero.basecode.httptools.result.BaseResult;

import java.util.List;

/**
 * 所有飞行区域
 */
public class AllzoneResult extends BaseResult<AllzoneRequest, AllzoneResponse> {
    /**
     * Delegates to the inherited response, so call it only once that field is set, or it throws
     * NullPointerException.
     */
    public List<ZoneBean> getResultList() {
        return response.getResultList();
    }
}
