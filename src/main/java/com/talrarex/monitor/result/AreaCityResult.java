/*
 * Pairs AreaCityRequest with AreaCityResponse and offers two views of the reply: a list of
 * AreaBean and a JSON string.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.AreaBean;
import com.talrarex.monitor.request.AreaCityRequest;
import com.talrarex.monitor.response.AreaCityResponse;
import com.meldero.basecode.httptools.result.BaseResult;

import java.util.List;

/**
 * 获取城市 区域
 */
public class AreaCityResult extends BaseResult<AreaCityRequest, AreaCityResponse> {

    /**
     * Delegates to the inherited response; a null response throws NullPointerException.
     */
    public List<AreaBean> getAreasList() {
        return response.getAreasList();
    }

    /**
     * Returns the string from the response's getResultJsonString, which is separate from
     * getAreasList.
     */
    public String getResultJsonString() {
        return response.getResultJsonString();
    }
}
