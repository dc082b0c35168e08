/*
 * Builds a paged aircraft list request filtered by name, passing page number, page size and name
 * as query parameters.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

import java.util.Vector;

// 监管产品列表

public class UavListRequest extends BaseRequest {

    /**
     * 飞行器列表
     *
     * @param pageNo   当前页数
     * @param pageSize 每页显示数
     * @param uavName  飞行器名称
     */
    public UavListRequest(int pageNo, int pageSize, String uavName) {
        Vector<String> param = new Vector<String>();
        param.addElement("pageNo=" + pageNo);
        param.addElement("pageSize=" + pageSize);
        // A null uavName is sent as the text "null" rather than left out.
        param.addElement("uavName=" + uavName);

        mUrl = createUrl("/api/superviseuav/list", param);
    }
}
