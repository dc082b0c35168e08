/*
 * Response for deleting a driver, adding nothing to BaseResponse.
 */
package com.talrarex.monitor.response;

import com.meldero.basecode.httptools.response.BaseResponse;

// 删除驾驶员

public class DriverDeleteResponse extends BaseResponse {

    public DriverDeleteResponse() {
    }

}
