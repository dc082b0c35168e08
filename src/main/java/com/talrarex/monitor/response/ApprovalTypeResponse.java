/*
 * Parses the "data" array of the approval type reply into a list of PlanProperty using the shared
 * Gson. The list stays null when the reply has no data key.
 */
package com.talrarex.monitor.response;

import com.talrarex.monitor.obj.PlanProperty;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meldero.basecode.httptools.GsonHelper;
import com.meldero.basecode.httptools.response.BaseResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalTypeResponse extends BaseResponse {
    private List<PlanProperty> resultList;

    @Override
    protected void paraseJsonData(JSONObject data) throws JSONException {
        if (data.has("data")) {
            // getJSONArray throws JSONException if "data" holds an object or any other value that
            // is not an array.
            JSONArray jsonDataArr = data.getJSONArray("data");
            // 获取到gson
            Gson gson = GsonHelper.getInstance().getGson();

            // The TypeToken keeps PlanProperty as the element type, so items are not parsed as
            // generic maps.
            Type TeamsType = new TypeToken<ArrayList<PlanProperty>>() {
            }.getType();

            resultList = gson.fromJson(jsonDataArr.toString(), TeamsType);
        }

    }
    public List<PlanProperty> getResultList() {
        return resultList;
    }
}
