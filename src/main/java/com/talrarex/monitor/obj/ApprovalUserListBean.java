package com.talrarex.monitor.obj;

import java.util.List;

/**
 * One page of certified users; last is the number of the last page.
 */
public class ApprovalUserListBean {
    private int last;
    private List<CompanyList> list;

    public int getLast() {
        return last;
    }

    public List<CompanyList> getList() {
        return list;
    }
}
