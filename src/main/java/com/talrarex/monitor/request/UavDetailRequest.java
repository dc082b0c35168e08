/*
 * Fetches one aircraft's details, with the id as the single query parameter of the URL built by
 * createUrl.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

import java.util.Vector;

public class UavDetailRequest extends BaseRequest {

    /**
     * 飞行器详情
     *
     * @param id 飞行器id
     */
    public UavDetailRequest(String id) {
        Vector<String> param = new Vector<String>();
        param.addElement("id=" + id);

        mUrl = createUrl("/api/superviseuav/detail", param);
    }
}
