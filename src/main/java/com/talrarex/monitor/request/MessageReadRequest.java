/*
 * Marks a message as read by sending the given id under the key ids.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

import java.util.Vector;

public class MessageReadRequest extends BaseRequest {

    private String id;
    /**
     * getMethod and setMethod read and write this field rather than the base class value, so the
     * method code starts at 0.
     */
    private transient int Method = 0;
    public MessageReadRequest(String id){
        Vector<String> params = new Vector<>();
        params.addElement("ids="+id);
        mUrl = createUrl("/api/message/read", params);
    }

    @Override
    public int getMethod() {
        return Method;
    }

    @Override
    public void setMethod(int method) {
        Method = method;
    }
}
