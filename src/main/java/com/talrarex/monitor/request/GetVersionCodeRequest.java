/*
 * Asks for the latest app package, always sending the fixed parameter appType=1.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

import java.util.Vector;

/*
查询app的最新版本号接口
 */
public class GetVersionCodeRequest extends BaseRequest {

    /**
     * Held only so getRequestCode can return it; it is never added to the URL.
     */
    int requestCode = 0;
    public GetVersionCodeRequest(int requestCode){
        Vector<String> params = new Vector<>();
        params.addElement("appType=1");
        mUrl = createUrl("/api/apppackage/getLastPackage",params);

        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
