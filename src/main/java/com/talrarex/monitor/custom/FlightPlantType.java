/*
 * Flight plan list filters, each holding a status code string read through getType. REFUSE joins
 * two codes with a comma.
 */
package com.talrarex.monitor.custom;

public enum  FlightPlantType {
    ALL(""),
    AUTHSTR("0"),
    APPROVALING("1"),
    APPROVALED("3"),
    REFUSE("2,4"),
    HISTORY("5");
    String type;
    FlightPlantType(String type) {
        this.type=type;
    }

    public String getType() {
        return type;
    }
}
