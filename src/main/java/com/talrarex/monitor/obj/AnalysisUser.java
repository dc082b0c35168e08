/*
 * Holds the result of a user analysis: company, company-driver and personal-driver counts as
 * Strings that default to "0", a list of CompayBean entries for the top companies, and a list of
 * MonthBean entries for monthly new users. Both lists start empty, and nothing here enforces a
 * size of ten or any ordering.
 */
package com.talrarex.monitor.obj;

import java.util.ArrayList;
import java.util.List;

public class AnalysisUser {

    private String companyNo = "0";//企业用户数量
    private String companyDriverNo= "0";//企业飞手数量
    private String personDriverNo= "0";//个人飞手数量
    /**
     * Its element type, CompayBean, stores its per-company count as an int, unlike the String
     * counters above.
     */
    private List<CompayBean> companyTop10List = new ArrayList<>();//企业数量Top10
    private List<MonthBean> newUserList = new ArrayList<>();//月度新增用户数量



    public String getCompanyNo() {
        return companyNo;
    }

    public void setCompanyNo(String companyNo) {
        this.companyNo = companyNo;
    }

    public String getCompanyDriverNo() {
        return companyDriverNo;
    }

    public void setCompanyDriverNo(String companyDriverNo) {
        this.companyDriverNo = companyDriverNo;
    }

    public String getPersonDriverNo() {
        return personDriverNo;
    }

    public void setPersonDriverNo(String personDriverNo) {
        this.personDriverNo = personDriverNo;
    }

    public List<CompayBean> getCompanyTop10List() {
        return companyTop10List;
    }

    public void setCompanyTop10List(List<CompayBean> companyTop10List) {
        this.companyTop10List = companyTop10List;
    }

    public List<MonthBean> getNewUserList() {
        return newUserList;
    }

    public void setNewUserList(List<MonthBean> newUserList) {
        this.newUserList = newUserList;
    }


}
