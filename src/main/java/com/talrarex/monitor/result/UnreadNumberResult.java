/*
 * Wraps the unread-number request and response, exposing one count.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.request.UnreadNumberRequest;
import com.talrarex.monitor.response.UnreadNumberResponse;
import com.meldero.basecode.httptools.result.BaseResult;

public class UnreadNumberResult extends BaseResult<UnreadNumberRequest,UnreadNumberResponse> {

    /**
     * Reads the response's getNumber value and passes it through unchanged.
     */
    public int getUnreadNumberCount() {
        return response.getNumber();
    }
}
