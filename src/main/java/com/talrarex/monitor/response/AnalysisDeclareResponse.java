/*
 * Parses the "data" object of the declaration dashboard reply into an AnalysisDeclare using the
 * shared Gson instance.
 */
package com.talrarex.monitor.response;

import com.talrarex.monitor.obj.AnalysisDeclare;
import com.google.gson.Gson;
import com.meldero.basecode.httptools.GsonHelper;
import com.meldero.basecode.httptools.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

// 申报驾访看板

public class AnalysisDeclareResponse extends BaseResponse {

    /**
     * Starts as an empty instance, so getResult returns a non-null object even when the reply has
     * no data key.
     */
    private AnalysisDeclare result = new AnalysisDeclare();

    @Override
    protected void paraseJsonData(JSONObject data) throws JSONException {
        if (data.has("data")) {
            // 获取拼装的json
            JSONObject jsonObject = data.getJSONObject("data");
            // 获取到gson
            Gson gson = GsonHelper.getInstance().getGson();

            // The parsed object replaces the default instance rather than merging into it.
            result = gson.fromJson(jsonObject.toString(), AnalysisDeclare.class);
        }
    }

    public AnalysisDeclare getResult() {
        return result;
    }
}
