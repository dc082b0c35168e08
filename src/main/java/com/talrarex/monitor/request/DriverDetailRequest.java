/*
 * Builds the driver detail URL, with the given id sent as the driverId query parameter.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

import java.util.Vector;

public class DriverDetailRequest extends BaseRequest {


    public DriverDetailRequest(String driverId){
        Vector<String> params = new Vector<>();
        params.addElement("driverId="+driverId);
        mUrl = createUrl("/api/user/userInfo/getDriverDetails",params);
    }

}
