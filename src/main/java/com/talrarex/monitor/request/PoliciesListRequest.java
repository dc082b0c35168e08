/*
 * Builds a paged request for the policies and regulations list, filtered by title, passing page
 * number, page size and title as query parameters to createUrl.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

import java.util.Vector;

public class PoliciesListRequest extends BaseRequest {

    /**
     * 政策法规列表
     *
     * @param pageNo   当前页码
     * @param pageSize 每页显示个数
     * @param title    标题
     */
    public PoliciesListRequest(int pageNo, int pageSize, String title) {
        Vector<String> param = new Vector<String>();
        param.addElement("pageNo=" + pageNo);
        param.addElement("pageSize=" + pageSize);
        // A null title is concatenated as the text "null", not left out.
        param.addElement("title=" + title);

        mUrl = createUrl("/api/policies/list", param);
    }
}
