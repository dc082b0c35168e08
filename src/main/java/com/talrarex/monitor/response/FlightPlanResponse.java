/*
 * Binds the "data" object of a JSON reply to a MoreFlightPlanBean, which getMoreFlightPlan
 * returns.
 */
package com.talrarex.monitor.response;

import com.talrarex.monitor.obj.MoreFlightPlanBean;
import com.google.gson.Gson;
import com.meldero.basecode.httptools.GsonHelper;
import com.meldero.basecode.httptools.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightPlanResponse extends BaseResponse{

    private MoreFlightPlanBean moreFlightPlanBean;


    @Override
    protected void paraseJsonData(JSONObject data) {
        if(data.has("data")){
            // JSON errors are caught and printed here, not thrown, so a non-object "data" leaves
            // moreFlightPlanBean null and the caller sees no exception.
            try {
                JSONObject jsonObject = data.getJSONObject("data");
                Gson gson = GsonHelper.getInstance().getGson();
                this.moreFlightPlanBean=gson.fromJson(jsonObject.toString(),MoreFlightPlanBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns null when there was no "data" key or reading it failed.
     */
    public MoreFlightPlanBean getMoreFlightPlan() {
        return moreFlightPlanBean;
    }
}
