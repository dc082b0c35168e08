/*
 * Builds a paged message list URL from a page number and a page size.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

import java.util.Vector;

public class MessageListRequest extends BaseRequest {

    public MessageListRequest(int pageNumber, int pageSize) {
        Vector<String> params = new Vector<>();
        params.addElement("pageNo=" + pageNumber);
        params.addElement("pageSize=" + pageSize);
        mUrl = createUrl("/api/message/list", params);
    }
}
