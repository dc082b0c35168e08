/*
 * Response for adding or editing a driver, adding nothing to BaseResponse.
 */
package com.talrarex.monitor.response;

import com.meldero.basecode.httptools.response.BaseResponse;

// 添加或编辑驾驶员

public class AddDriverResponse extends BaseResponse {

    public AddDriverResponse() {
    }

}
