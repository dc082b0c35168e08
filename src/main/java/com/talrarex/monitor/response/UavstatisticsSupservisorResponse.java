/*
 * Maps the "data" object of a statistics reply onto an AnalysisUav through Gson. A default
 * instance is kept when no data arrives.
 */
package com.talrarex.monitor.response;

import com.talrarex.monitor.obj.AnalysisUav;
import com.google.gson.Gson;
import com.meldero.basecode.httptools.GsonHelper;
import com.meldero.basecode.httptools.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UavstatisticsSupservisorResponse extends BaseResponse {

    /**
     * Pre-filled with a new AnalysisUav, so getResult returns that default rather than null when
     * the reply lacks "data".
     */
    private AnalysisUav result = new AnalysisUav();

    @Override
    protected void paraseJsonData(JSONObject object) throws JSONException {
        if (object.has("data")) {
            JSONObject jsonObject = object.getJSONObject("data");
            Gson gson = GsonHelper.getInstance().getGson();
            // Replaces the default instance entirely instead of merging into it.
            result = gson.fromJson(jsonObject.toString(), AnalysisUav.class);
        }
    }

    public AnalysisUav getResult() {
        return result;
    }
}
