/*
 * Builds a delete request for one aircraft. The id goes into the query string, and the method
 * value is 3 unless setMethod changes it.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

import java.util.Vector;

public class UavDeleteRequest extends BaseRequest {
    // DELETE method
    protected transient int method = 3;

    /**
     * 删除飞行器
     *
     * @param id 飞行器id
     */
    public UavDeleteRequest(String id) {
        Vector<String> param = new Vector<String>();
        // A null id becomes "id=null".
        param.addElement("id=" + id);

        mUrl = createUrl("/api/superviseuav/delete", param);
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
