/*
 * Builds the weather URL for an area.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

import java.util.Vector;

public class GetWeatherRequest extends BaseRequest {
    public GetWeatherRequest(String areaid){
        Vector<String> params = new Vector<>();
        // The area id is sent under the key id.
        params.addElement("id="+areaid);
        mUrl = createUrl("/api/base/weather",params);
    }
}
