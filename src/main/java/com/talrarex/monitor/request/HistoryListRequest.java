/*
 * Builds a paged history list URL with an optional UAV name filter.
 */
package com.talrarex.monitor.request;

import android.text.TextUtils;

import com.meldero.basecode.httptools.request.BaseRequest;

import java.util.Vector;

public class HistoryListRequest extends BaseRequest {

    public HistoryListRequest(int pageNumber, int pageSize, String name) {
        Vector<String> params = new Vector<>();
        params.addElement("pageNo=" + pageNumber);
        params.addElement("pageSize=" + pageSize);
        // TextUtils.isEmpty is true for both null and "", so uavName is sent only for a non-empty
        // name.
        if (!TextUtils.isEmpty(name)) {
            params.addElement("uavName=" + name);
        }
        mUrl = createUrl("/api/history/list", params);
    }

}
