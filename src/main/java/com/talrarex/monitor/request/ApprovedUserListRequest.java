/*
 * Builds a paged approved-user list URL from a page number, a page size and a name filter.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

import java.util.Vector;

public class ApprovedUserListRequest extends BaseRequest {

    public ApprovedUserListRequest( int pageNo,
                           int pageSize,
                           String name)
    {
        Vector<String> params = new Vector<>();
        params.addElement("pageNo="+pageNo);
        params.addElement("pageSize="+pageSize);
        // The name is always added, so a null name is sent as the text null and an empty one as an
        // empty value.
        params.addElement("name="+name);
        mUrl = createUrl("/api/aproveduser/aproveduserlist",params);
    }

}
