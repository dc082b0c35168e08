/*
 * Builds a URL that sends a company name and company code to the name-and-code check endpoint.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

import java.util.Vector;

public class CheckCompanyNameAndCodeRequest extends BaseRequest {
    public CheckCompanyNameAndCodeRequest(String companyName,String companyCode){

        Vector<String> params = new Vector<>();
        // Both values are concatenated as given, so null becomes the text null.
        params.addElement("companyName="+companyName);
        params.addElement("companyCode="+companyCode);
        mUrl = createUrl("/api/user/userInfo/checkCompanyNameAndCode",params);

    }
}
