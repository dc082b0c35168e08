package com.talrarex.monitor.obj;

import java.util.List;

/**
 * One page of messages and the total count.
 */
public class MessageListBean {
    private int total;
    private List<MessageBean> message;

    public int getTotal() {
        return total;
    }

    public List<MessageBean> getMessage() {
        return message;
    }
}
