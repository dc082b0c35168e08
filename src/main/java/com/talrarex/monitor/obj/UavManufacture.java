package com.talrarex.monitor.obj;

/**
 * A UAV manufacturer.
 */
public class UavManufacture {
}
