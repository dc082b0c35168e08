/*
 * Returns the response's MessageListBean, read through the response's getBean, and holds a
 * separate type int set by callers.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.obj.MessageListBean;
import com.talrarex.monitor.request.MessageListRequest;
import com.talrarex.monitor.response.MessageListResponse;
import com.meldero.basecode.httptools.result.BaseResult;

//返回消息数据
public class MessageListResult extends BaseResult<MessageListRequest, MessageListResponse> {
    //返回消息信息
    public MessageListBean getMessageListBean() {
        return response.getBean();
    }

    /**
     * Not filled from the request or response; it remains 0 until setType runs.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
