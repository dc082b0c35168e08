/*
 * Parses the "data" object of the flight plan analysis reply into an AnalysisFly using the shared
 * Gson instance.
 */
package com.talrarex.monitor.response;

import com.talrarex.monitor.obj.AnalysisFly;
import com.google.gson.Gson;
import com.meldero.basecode.httptools.GsonHelper;
import com.meldero.basecode.httptools.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

// 飞行计划分析

public class AnalysisFlightResponse extends BaseResponse {

    /**
     * Starts as an empty instance, so getResult is non-null even when the reply has no data key.
     */
    private AnalysisFly result = new AnalysisFly();

    @Override
    protected void paraseJsonData(JSONObject data) throws JSONException {
        if (data.has("data")) {
            // 获取拼装的json
            JSONObject jsonObject = data.getJSONObject("data");
            // 获取到gson
            Gson gson = GsonHelper.getInstance().getGson();

            // The parsed object replaces the default instance rather than merging into it.
            result = gson.fromJson(jsonObject.toString(), AnalysisFly.class);
        }
    }

    public AnalysisFly getResult() {
        return result;
    }
}
