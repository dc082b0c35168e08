package com.talrarex.monitor.obj;

/**
 * A label and its value from one of the pick lists.
 */
public class PlanProperty {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
