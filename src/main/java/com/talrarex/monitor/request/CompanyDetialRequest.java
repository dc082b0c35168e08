/*
 * Builds the company detail URL, with the given id sent as the id query parameter.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

import java.util.Vector;

public class CompanyDetialRequest extends BaseRequest {

    public CompanyDetialRequest(String id){
        Vector<String> params = new Vector<>();
        params.addElement("id="+id);
        mUrl = createUrl("/api/companymassage/detail",params);
    }
}
