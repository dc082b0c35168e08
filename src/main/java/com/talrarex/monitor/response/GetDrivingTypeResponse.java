/*
 * Parses the "data" array of a JSON reply into PlanProperty objects, returned by getResultList;
 * PlanFeatureResponse parses the same shape the same way.
 */
package com.talrarex.monitor.response;

import com.talrarex.monitor.obj.PlanProperty;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meldero.basecode.httptools.GsonHelper;
import com.meldero.basecode.httptools.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDrivingTypeResponse extends BaseResponse {
    private List<PlanProperty> resultList;
    @Override
    protected void paraseJsonData(JSONObject data) throws JSONException {

        // A missing "data" key leaves resultList null, and a value that is not an array throws
        // JSONException to the caller.
        if(data.has("data")){
            JSONArray jsonDataArr = data.getJSONArray("data");
            Gson gson = GsonHelper.getInstance().getGson();

            // The array goes back to text for Gson, and TypeToken supplies ArrayList<PlanProperty>
            // so elements come out as PlanProperty.
            resultList = gson.fromJson(jsonDataArr.toString(),
                    new TypeToken<ArrayList<PlanProperty>>(){}.getType());

        }
    }

    public List<PlanProperty> getResultList() {
        return resultList;
    }
}
