/*
 * Parses the "data" object of the user account analysis reply into an AnalysisUser using the
 * shared Gson instance.
 */
package com.talrarex.monitor.response;

import com.talrarex.monitor.obj.AnalysisUser;
import com.google.gson.Gson;
import com.meldero.basecode.httptools.GsonHelper;
import com.meldero.basecode.httptools.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

// 用户账号分析

public class AnalysisUserResponse extends BaseResponse {

    /**
     * Stays null until a reply with a data key is parsed, so callers of getResult must handle
     * null.
     */
    private AnalysisUser result;

    @Override
    protected void paraseJsonData(JSONObject data) throws JSONException {
        if (data.has("data")) {
            // 获取拼装的json
            JSONObject jsonObject = data.getJSONObject("data");
            // 获取到gson
            Gson gson = GsonHelper.getInstance().getGson();

            result = gson.fromJson(jsonObject.toString(), AnalysisUser.class);
        }
    }

    public AnalysisUser getResult() {
        return result;
    }
}
