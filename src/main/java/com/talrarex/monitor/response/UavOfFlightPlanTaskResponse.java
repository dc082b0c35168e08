/*
 * Parses a "data" array of drones into a UavBean list that getResultList returns. It has the same
 * shape as the model-list reply but with UavBean elements.
 */
package com.talrarex.monitor.response;

import com.talrarex.monitor.obj.UavBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meldero.basecode.httptools.GsonHelper;
import com.meldero.basecode.httptools.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UavOfFlightPlanTaskResponse extends BaseResponse{
    /**
     * Remains null when "data" is absent, so check it before iterating.
     */
    private List<UavBean> resultList;

    @Override
    protected void paraseJsonData(JSONObject object) throws JSONException {
        if (object.has("data")) {
            JSONArray jsonDataArr = object.getJSONArray("data");
            Gson gson = GsonHelper.getInstance().getGson();
            // A "data" array of three objects yields a list of three UavBean in the same order.
            resultList = gson.fromJson(jsonDataArr.toString(), new TypeToken<ArrayList<UavBean>>() {
            }.getType());
        }
    }

    public List<UavBean> getResultList() {
        return resultList;
    }
}
