/*
 * Submits an edited product record. The bean given to the constructor becomes the whole request
 * body through the shared Gson instance. The method value starts at 1 and setMethod can change it.
 */
package com.talrarex.monitor.request;

import com.talrarex.monitor.obj.UavBean;
import com.meldero.basecode.httptools.GsonHelper;
import com.meldero.basecode.httptools.request.BaseRequest;

// 编辑产品

public class UavSaveRequest extends BaseRequest {

    private transient final UavBean uavBean;
    // POST method
    private transient int method = 1;

    /**
     * 编辑产品
     *
     * @param uavBean 产品信息
     */
    public UavSaveRequest(UavBean uavBean) {
        super("/api/superviseuav/save");
        this.uavBean = uavBean;
    }

    @Override
    public String getJsonString() {
        // The bean is read when this is called, so changes made to it after construction are
        // included in the body.
        return GsonHelper.getInstance().getGson().toJson(uavBean);
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public void setMethod(int method) {
        this.method = method;
    }
}
