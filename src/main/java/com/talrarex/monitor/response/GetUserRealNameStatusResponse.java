/*
 * Reads the integer under "data" in a JSON reply and exposes it through getData.
 */
package com.talrarex.monitor.response;

import com.meldero.basecode.httptools.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserRealNameStatusResponse extends BaseResponse {

    private  int data;

    @Override
    protected void paraseJsonData(JSONObject jsonObject) {
        try {
            // There is no has check: a missing or non-numeric value is caught and printed, leaving
            // data at 0, which looks the same as a real 0.
            this.data=jsonObject.getInt("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public int getData() {
        return data;
    }

}
