/*
 * Builds the notice detail URL, with the given id sent as the id query parameter.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

import java.util.Vector;

public class NoticeDetailRequest extends BaseRequest {


    public NoticeDetailRequest(String id){
        Vector<String> params = new Vector<>();
        params.addElement("id="+id);
        mUrl = createUrl("/api/notice/detail",params);
    }

}
