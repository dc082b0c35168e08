/*
 * Parses a JSON reply whose "data" key holds an array into DriverBean objects, kept for
 * getResultList.
 */
package com.talrarex.monitor.response;

import com.talrarex.monitor.obj.DriverBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meldero.basecode.httptools.GsonHelper;
import com.meldero.basecode.httptools.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriversOfFlightPlanTaskResponse extends BaseResponse {
    private List<DriverBean> resultList;
    @Override
    protected void paraseJsonData(JSONObject data) throws JSONException {
        if(data.has("data")){
            // A "data" value that is not an array makes getJSONArray throw, and the JSONException
            // leaves this method with resultList still null.
            JSONArray jsonArray = data.getJSONArray("data");
            Gson gson = GsonHelper.getInstance().getGson();
            // The array is written back to text so Gson can bind it, with TypeToken giving the
            // generic list type.
            resultList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<DriverBean>>(){}.getType());
        }
    }
    public List<DriverBean> getResultList(){
        return resultList;
    }
}
