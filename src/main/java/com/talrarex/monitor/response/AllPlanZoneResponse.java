/*
 * Parses the "data" object of a plan-zone reply into a single AllPlanZoneBean using the shared
 * Gson, and getResultList exposes that bean.
 */
package com.talrarex.monitor.response;

import com.talrarex.monitor.obj.AllPlanZoneBean;
import com.google.gson.Gson;
import com.meldero.basecode.httptools.GsonHelper;
import com.meldero.basecode.httptools.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AllPlanZoneResponse extends BaseResponse {

    AllPlanZoneBean resultList;

    @Override
    protected void paraseJsonData(JSONObject data) throws JSONException {
        // Without a "data" key the field stays null, and a value that is not an object makes
        // getJSONObject throw JSONException.
        if (data.has("data")) {
            // 获取拼装的json
            JSONObject jsonDataArr = data.getJSONObject("data");
            // 获取到gson
            Gson gson = GsonHelper.getInstance().getGson();

            // The org.json object is turned back into text because Gson parses strings, not
            // org.json trees.
            resultList = gson.fromJson(jsonDataArr.toString(), AllPlanZoneBean.class);
        }

    }

    public AllPlanZoneBean getResultList() {
        return resultList;
    }
}
