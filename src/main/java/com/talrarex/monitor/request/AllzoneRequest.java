/*
 * Targets the all-zone endpoint with a fixed path and no parameters.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

public class AllzoneRequest extends BaseRequest {

    public AllzoneRequest(){
        super("/api/realtime/allzone");
    }

}
