package com.talrarex.monitor.obj;

/**
 * A company or a certified user in the supervisor's directory.
 */
public class CompanyList {
    private String id;
    private String name;
    private String companyname;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCompanyname() {
        return companyname;
    }
}
