package com.talrarex.monitor.obj;

import java.util.List;

/**
 * One page of violations; last is the number of the last page.
 */
public class IllegalAlarmBean {
    private int last;
    private List<IllegalDetial> list;

    public int getLast() {
        return last;
    }

    public List<IllegalDetial> getList() {
        return list;
    }
}
