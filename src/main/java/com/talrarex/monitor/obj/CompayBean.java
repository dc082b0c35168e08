/*
 * One company entry: its name and a person count held as an int, which reads 0 rather than null
 * when it was never set.
 */
package com.talrarex.monitor.obj;

public class CompayBean {
    private String companyName;
    private int companyPersonNo;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getCompanyPersonNo() {
        return companyPersonNo;
    }

    public void setCompanyPersonNo(int companyPersonNo) {
        this.companyPersonNo = companyPersonNo;
    }
}
