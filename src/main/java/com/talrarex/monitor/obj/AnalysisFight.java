package com.talrarex.monitor.obj;

/**
 * Flight totals of one period as text: duration (sc), mileage (lc) and sorties (jc).
 */
public class AnalysisFight {
    private String sc;
    private String lc;
    private String jc;

    public String getSc() {
        return sc;
    }

    public String getLc() {
        return lc;
    }

    public String getJc() {
        return jc;
    }
}
