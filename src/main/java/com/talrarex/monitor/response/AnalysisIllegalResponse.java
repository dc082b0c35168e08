/*
 * Parses the "data" object of the violation dashboard reply into an AnalysisIllegal using the
 * shared Gson instance.
 */
package com.talrarex.monitor.response;

import com.talrarex.monitor.obj.AnalysisIllegal;
import com.google.gson.Gson;
import com.meldero.basecode.httptools.GsonHelper;
import com.meldero.basecode.httptools.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

// 驾访违规看板

public class AnalysisIllegalResponse extends BaseResponse {

    /**
     * Starts as an empty instance, so getResult is non-null even when the reply has no data key.
     */
    private AnalysisIllegal result = new AnalysisIllegal();

    @Override
    protected void paraseJsonData(JSONObject data) throws JSONException {
        if (data.has("data")) {
            // 获取拼装的json
            JSONObject jsonObject = data.getJSONObject("data");
            // 获取到gson
            Gson gson = GsonHelper.getInstance().getGson();

            // The parsed object replaces the default instance rather than merging into it.
            result = gson.fromJson(jsonObject.toString(), AnalysisIllegal.class);
        }
    }

    public AnalysisIllegal getResult() {
        return result;
    }
}
