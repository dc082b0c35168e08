/*
 * Exposes the response's IllegalAlarmBean and carries an extra status int that is not taken from
 * the request or the response.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.IllegalAlarmBean;
import com.talrarex.monitor.request.GetViolationListRequest;
import com.talrarex.monitor.response.GetViolationListResponse;
import com.meldero.basecode.httptools.result.BaseResult;

public class GetViolationListResult extends BaseResult<GetViolationListRequest, GetViolationListResponse> {
    public IllegalAlarmBean getIllegalAlarmBean() {
        return response.getIllegalAlarmBean();
    }

    /**
     * Stays 0 until a caller invokes setStatus.
     */
    private int status;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
