/*
 * Parses the numeric "data" field of a server reply into a drone count that getUavCount returns.
 */
package com.talrarex.monitor.response;

import com.meldero.basecode.httptools.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 无人机数量
 */
public class UavCountResponse extends BaseResponse {

    /**
     * Starts at 0, so a reply without a "data" key reports zero.
     */
    private int uavCount = 0;

    @Override
    protected void paraseJsonData(JSONObject object) throws JSONException {
        if (object.has("data")){
            // getInt throws JSONException when "data" holds a value that is not a number.
            uavCount = object.getInt("data");
        }
    }

    public int getUavCount() {
        return uavCount;
    }
}
