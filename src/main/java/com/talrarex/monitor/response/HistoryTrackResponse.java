/*
 * Keeps the raw string under "data" of a JSON reply, returned by getResult.
 */
package com.talrarex.monitor.response;

import com.meldero.basecode.httptools.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryTrackResponse extends BaseResponse {

    /**
     * Starts as an empty string, so getResult returns "" and not null when "data" is absent.
     */
    private String result="";

    @Override
    protected void paraseJsonData(JSONObject data) throws JSONException {

        if(data.has("data")){
            result=data.getString("data");
        }
    }

    public String getResult() {
        return result;
    }
}
