/*
 * Binds the "data" object of a JSON reply to a HistoryInfo, exposed through getHistoryInfo.
 */
package com.talrarex.monitor.response;

import com.talrarex.monitor.obj.HistoryInfo;
import com.google.gson.Gson;
import com.meldero.basecode.httptools.GsonHelper;
import com.meldero.basecode.httptools.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryInfoResponse extends BaseResponse{

    private HistoryInfo historyInfo;

    @Override
    protected void paraseJsonData(JSONObject data) throws JSONException {

        // Without "data" historyInfo stays null, and a value that is not an object throws
        // JSONException to the caller.
        if(data.has("data")){
            JSONObject jsonObject = data.getJSONObject("data");
            Gson gson = GsonHelper.getInstance().getGson();
            // The object is turned back into text so Gson can bind it.
            historyInfo = gson.fromJson(jsonObject.toString(), HistoryInfo.class);
        }
    }

    public HistoryInfo getHistoryInfo() {
        return historyInfo;
    }
}
