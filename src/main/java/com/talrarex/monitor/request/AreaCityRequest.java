/*
 * Requests the whole area tree from a fixed path.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

public class AreaCityRequest extends BaseRequest {
    private transient int Method = 0;

    public AreaCityRequest(){
        super("/api/base/area/getAllTree");
    }

    /**
     * Both overrides only defer to BaseRequest, so the method code is the one the base class
     * holds.
     */
    @Override
    public int getMethod() {
        return super.getMethod();
    }

    @Override
    public void setMethod(int method) {
        super.setMethod(method);
    }
}
