/*
 * Named entry in the monthly flight series: a name String paired with one AnalysisFight value,
 * both null until set.
 */
package com.talrarex.monitor.obj;

public class AnalysisFly1 {
    private String name;
    private AnalysisFight value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AnalysisFight getValue() {
        return value;
    }

    public void setValue(AnalysisFight value) {
        this.value = value;
    }
}
