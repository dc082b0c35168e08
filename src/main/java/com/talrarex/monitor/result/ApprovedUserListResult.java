/*
 * Binds ApprovedUserListRequest to ApprovedUserListResponse and exposes the response's bean under
 * the ApprovalUserListBean type.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.ApprovalUserListBean;
import com.talrarex.monitor.request.ApprovedUserListRequest;
import com.talrarex.monitor.response.ApprovedUserListResponse;
import com.meldero.basecode.httptools.result.BaseResult;

/**
 * 批准接口
 */
public class ApprovedUserListResult extends BaseResult<ApprovedUserListRequest, ApprovedUserListResponse> {

    /**
     * Renames the response's getBean for callers; it throws NullPointerException while the
     * inherited response is null.
     */
    public ApprovalUserListBean getApprovalUserListBean() {
        return response.getBean();
    }
}
