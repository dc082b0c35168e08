package com.talrarex.monitor.obj;

/**
 * One page of certified users, in the same shape as a page of companies.
 */
public class ApprovalUserListBean extends CompanyListBean {
}
