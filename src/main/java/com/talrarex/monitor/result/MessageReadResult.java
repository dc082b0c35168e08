package com.talrarex.monitor.result;

import com.talrarex.monitor.request.MessageReadRequest;
import com.talrarex.monitor.response.MessageReadResponse;
import com.meldero.basecode.httptools.result.BaseResult;

//设置已读
public class MessageReadResult extends BaseResult<MessageReadRequest, MessageReadResponse> {
}
