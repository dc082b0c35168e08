/*
 * Requests live aircraft information, with an optional plan id and a cpn value as query
 * parameters.
 */
package com.talrarex.monitor.request;

import android.text.TextUtils;

import com.meldero.basecode.httptools.request.BaseRequest;

import java.util.Vector;

public class UavInfoRequest extends BaseRequest {

    /**
     * 飞行器实时信息
     *
     * @param planId 计划id，为空时不传
     */
    public UavInfoRequest(String planId, String cpn) {
        Vector<String> param = new Vector<String>();
        // TextUtils.isEmpty skips both a null and an empty plan id, while cpn is always added.
        if (!TextUtils.isEmpty(planId))
            param.addElement("planId=" + planId);
        param.addElement("cpn=" + cpn);
        mUrl = createUrl("/api/realtime/uavInfo", param);
    }
}
