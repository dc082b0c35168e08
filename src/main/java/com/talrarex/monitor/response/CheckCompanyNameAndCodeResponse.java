/*
 * Response for the company name and code check, adding nothing to BaseResponse.
 */
package com.talrarex.monitor.response;

import com.meldero.basecode.httptools.response.BaseResponse;

public class CheckCompanyNameAndCodeResponse extends BaseResponse {

    public CheckCompanyNameAndCodeResponse() {
    }
}
