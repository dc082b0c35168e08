/*
 * Pairs GetAdvertRequest with GetAdvertResponse and exposes the response's list of AdvertBean
 * entries.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.AdvertBean;
import com.talrarex.monitor.request.GetAdvertRequest;
import com.talrarex.monitor.response.GetAdvertResponse;
import com.meldero.basecode.httptools.result.BaseResult;

import java.util.List;

/**
 * 获取广告
 */
public class GetAdvertResult extends BaseResult<GetAdvertRequest, GetAdvertResponse> {

    /**
     * Returns the response's list as it stands; a null inherited response throws
     * NullPointerException.
     */
    public List<AdvertBean> getAdvertBeanList() {
        return response.getAdvertBeanList();
    }

}
