/*
 * Ties CompanyDetialRequest to CompanyDetialResponse and exposes the response's CompanyDetialBean.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.CompanyDetialBean;
import com.talrarex.monitor.request.CompanyDetialRequest;
import com.talrarex.monitor.response.CompanyDetialResponse;
import com.meldero.basecode.httptools.result.BaseResult;

/**
 * 企业/政府信息明细
 */
public class CompanyDetialResult extends BaseResult<CompanyDetialRequest, CompanyDetialResponse> {

    /**
     * Renames the response's getBean; a null inherited response throws NullPointerException.
     */
    public CompanyDetialBean getCompanyDetialBean() {
        return response.getBean();
    }
}
