/*
 * Requests the model and manufacturer list from a fixed path, with no parameters.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

public class UavModelRequest extends BaseRequest {

    /**
     * 获取型号/厂商列表
     */
    public UavModelRequest() {
        super("/api/superviseuav/mAus");
    }
}
