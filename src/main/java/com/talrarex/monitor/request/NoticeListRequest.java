/*
 * Builds a paged notice list URL from a page number, a page size and a title filter.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

import java.util.Vector;

public class NoticeListRequest extends BaseRequest {

    public NoticeListRequest(  int pageNo,
                               int pageSize,
                               String title)
    {
        Vector<String> params = new Vector<>();
        params.addElement("pageNo="+pageNo);
        params.addElement("pageSize="+pageSize);
        // The title is always added, so a null title is sent as the text null.
        params.addElement("title="+title);
        mUrl = createUrl("/api/notice/list",params);
    }

}
