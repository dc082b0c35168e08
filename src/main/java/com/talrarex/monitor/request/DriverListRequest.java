/*
 * Fetches the driver list from a fixed path with no parameters.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

public class DriverListRequest extends BaseRequest {


    public DriverListRequest() {
        super("/api/user/userInfo/getDriverList");
    }


}
