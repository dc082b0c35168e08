/*
 * Requests the unread message count from a fixed path, with no parameters.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

public class UnreadNumberRequest extends BaseRequest {

    /**
     * 未读消息数
     */
    public UnreadNumberRequest() {
        super("/api/message/unreadNum");
    }
}
