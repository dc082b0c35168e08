/*
 * Exposes a page of PoliciesBean notices with the response's paging figures: page number, page
 * size, total count, first result, max results and last. Each getter forwards to the matching
 * response method, so nothing is computed, checked or cached in this class.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.PoliciesBean;
import com.talrarex.monitor.request.NoticeListRequest;
import com.talrarex.monitor.response.NoticeListResponse;
import com.meldero.basecode.httptools.result.BaseResult;

import java.util.List;

public class NoticeListResult extends BaseResult<NoticeListRequest, NoticeListResponse> {
    public List<PoliciesBean> getResultList() {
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
