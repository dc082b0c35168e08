/*
 * Read-only UAV model with an id, a name and its maker's name.
 */
package com.talrarex.monitor.obj;

/**
 * A UAV model of a manufacturer.
 */
public class UavMode {
    private String id;
    private String name;
    /**
     * UavManufacture carries no id, so a model can be matched to its maker only by this name.
     */
    private String manufactureName;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getManufactureName() {
        return manufactureName;
    }
}
