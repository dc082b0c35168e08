/*
 * Couples CompanylistRequest with CompanylistResponse and exposes the response's CompanyListBean.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.CompanyListBean;
import com.talrarex.monitor.request.CompanylistRequest;
import com.talrarex.monitor.response.CompanylistResponse;
import com.meldero.basecode.httptools.result.BaseResult;

/**
 * 企业/政府信息列表
 */
public class CompanylistResult extends BaseResult<CompanylistRequest, CompanylistResponse> {

    /**
     * Forwards to the response's getBean; a null inherited response throws NullPointerException.
     */
    public CompanyListBean getCompanyListBean() {
        return response.getBean();
    }
}
