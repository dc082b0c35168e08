/*
 * Logs out through a fixed path with no parameters.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

public class LogoutRequest extends BaseRequest {

    public LogoutRequest(){
        super("/a/logout");
    }

}
