/*
 * Converts the "data" object of a JSON reply into a FlightPlanTaskDetail, held in result.
 */
package com.talrarex.monitor.response;

import com.talrarex.monitor.obj.FlightPlanTaskDetail;
import com.google.gson.Gson;
import com.meldero.basecode.httptools.GsonHelper;
import com.meldero.basecode.httptools.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightPlanTaskDetailResponse extends BaseResponse {
    /**
     * Package-private, so code in this package can read or replace it without going through
     * getResult.
     */
    FlightPlanTaskDetail result;

    @Override
    protected void paraseJsonData(JSONObject data) throws JSONException {
        if(data.has("data")){
            JSONObject jsonObject = data.getJSONObject("data");
            Gson gson = GsonHelper.getInstance().getGson();
            // The object is re-serialized to text for Gson; a missing "data" key leaves result
            // null.
            result = gson.fromJson(jsonObject.toString(), FlightPlanTaskDetail.class);
        }
    }
    public FlightPlanTaskDetail getResult(){
        return result;
    }
}
