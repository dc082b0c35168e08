/*
 * Pairs one UavManufacture with a list of UavMode entries. The setters store the given references
 * directly and the getters return them, so a caller sees the same list object that was set.
 */
package com.talrarex.monitor.obj;

import java.util.List;

public class UavManufacturerAndMode {

    private UavManufacture manufacture;
    private List<UavMode> uavtype;

    public UavManufacture getManufacture() {
        return manufacture;
    }

    public void setManufacture(UavManufacture manufacture) {
        this.manufacture = manufacture;
    }

    public List<UavMode> getUavtype() {
        return uavtype;
    }

    public void setUavtype(List<UavMode> uavtype) {
        this.uavtype = uavtype;
    }
}
