/*
 * Combines values from both sides of the exchange: the VersionCodeBean comes from the response,
 * while the request code is read back from the original request.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.VersionCodeBean;
import com.talrarex.monitor.request.GetVersionCodeRequest;
import com.talrarex.monitor.response.GetVersionCodeResponse;
import com.meldero.basecode.httptools.result.BaseResult;

//获取最新apk文件
public class GetVersionCodeResult extends BaseResult<GetVersionCodeRequest, GetVersionCodeResponse> {
    public VersionCodeBean getVersionCodeBean() {
        return response.getVersionCodeBean();
    }

    public int getRequestCode() {
        return request.getRequestCode();
    }
}
