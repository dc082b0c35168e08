/*
 * Turns the "data" array of a JSON reply into PlanProperty objects, returned by getResultList.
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

public class PlanFeatureResponse extends BaseResponse{
    private List<PlanProperty> resultList;
    @Override
    protected void paraseJsonData(JSONObject data) throws JSONException {
        // Without "data" resultList stays null, and a value that is not an array throws
        // JSONException out of this method.
        if(data.has("data")){
            JSONArray jsonDataArr = data.getJSONArray("data");
            Gson gson = GsonHelper.getInstance().getGson();
            // Gson reads the array text, and TypeToken supplies the generic list type it would
            // otherwise lose.
            resultList = gson.fromJson(jsonDataArr.toString(),new TypeToken<ArrayList<PlanProperty>>(){}.getType());
        }
    }

    public List<PlanProperty> getResultList() {
        return resultList;
    }
}
