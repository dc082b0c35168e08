/*
 * Requests the aircraft count by passing a fixed path straight to the base constructor.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

public class UavCountRequest extends BaseRequest {

    /**
     * 飞行器数量
     */
    public UavCountRequest() {
        super("/api/uav/count");
    }

}
