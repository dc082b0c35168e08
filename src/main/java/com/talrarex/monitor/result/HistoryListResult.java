/*
 * Exposes one page of HistoryBean entries plus the paging figures the response reports: page
 * number, page size, total count, first result, max results and last. Each getter forwards to the
 * matching response method, so no paging value is computed or checked here.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.HistoryBean;
import com.talrarex.monitor.request.HistoryListRequest;
import com.talrarex.monitor.response.HistoryListResponse;
import com.meldero.basecode.httptools.result.BaseResult;

import java.util.List;

public class HistoryListResult extends BaseResult<HistoryListRequest, HistoryListResponse> {
    public List<HistoryBean> getResultList() {
        return response.getResultList();
    }

    public int getPageNo() {
        return response.getPageNo();
    }

    public int getPageSize() {
        return response.getPageSize();
    }

    public int getCount() {
        return response.getCount();
    }

    public int getFirstResult() {
        return response.getFirstResult();
    }

    public int getMaxResults() {
        return response.getMaxResults();
    }

    public int getLast() {
        return response.getLast();
    }
}
