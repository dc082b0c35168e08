/*
 * Requests aircraft statistics for a date range. The start and end strings are passed unchanged as
 * query parameters, and no format or order check is made here.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

import java.util.Vector;

public class UavstatisticsSupservisorRequest extends BaseRequest {

    /**
     * 飞行器日期统计
     *
     * @param startDate 开始时间
     * @param endDate   结束时间
     */
    public UavstatisticsSupservisorRequest(String startDate, String endDate) {
        Vector<String> param = new Vector<String>();
        param.addElement("startDate=" + startDate);
        param.addElement("endDate=" + endDate);
        mUrl = createUrl("/api/uavstatistics/supservisor", param);
    }

}
