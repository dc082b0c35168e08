/*
 * Binds AnalysisUserRequest to AnalysisUserResponse and surfaces the response's AnalysisUser
 * object.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.AnalysisUser;
import com.talrarex.monitor.request.AnalysisUserRequest;
import com.talrarex.monitor.response.AnalysisUserResponse;
import com.meldero.basecode.httptools.result.BaseResult;

/**
 *用户量统计数据
 */
public class AnalysisUserResult extends BaseResult<AnalysisUserRequest, AnalysisUserResponse> {

    /**
     * Returns what the inherited response holds; a null response field throws
     * NullPointerException.
     */
    public AnalysisUser getResult() {
        return response.getResult();
    }
}
