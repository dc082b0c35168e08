/*
 * Holds just a manufacturer's name, which can be read but is never set in this class.
 */
package com.talrarex.monitor.obj;

/**
 * A UAV manufacturer.
 */
public class UavManufacture {
    private String name;

    public String getName() {
        return name;
    }
}
