/*
 * Reads the integer "data" value of a reply and exposes it through getNumber.
 */
package com.talrarex.monitor.response;

import com.meldero.basecode.httptools.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UnreadNumberResponse extends BaseResponse {

    /**
     * Defaults to 0 when "data" is absent; a non-numeric value throws JSONException instead.
     */
    private int number;

    @Override
    protected void paraseJsonData(JSONObject object) throws JSONException {
        if (object.has("data")){
            number = object.getInt("data");
        }
    }

    public int getNumber() {
        return number;
    }
}
