/*
 * Converts a reply whose "data" is a JSON array into a list of UavManufacturerAndMode objects for
 * getResultList.
 */
package com.talrarex.monitor.response;

import com.talrarex.monitor.obj.UavManufacturerAndMode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meldero.basecode.httptools.GsonHelper;
import com.meldero.basecode.httptools.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 无人机类型
 */
public class UavModelResponse extends BaseResponse {
    /**
     * Null when the reply lacks "data". Otherwise it holds one element per array entry, in array
     * order.
     */
    private List<UavManufacturerAndMode> resultList;

    @Override
    protected void paraseJsonData(JSONObject object) throws JSONException {
        if (object.has("data")) {
            // Here "data" must be an array; an object or a plain value makes getJSONArray throw
            // JSONException.
            JSONArray jsonDataArr = object.getJSONArray("data");
            Gson gson = GsonHelper.getInstance().getGson();
            // The TypeToken subclass carries the element type, so Gson builds
            // UavManufacturerAndMode objects rather than generic maps.
            resultList = gson.fromJson(jsonDataArr.toString(), new TypeToken<ArrayList<UavManufacturerAndMode>>() {
            }.getType());
        }
    }

    public List<UavManufacturerAndMode> getResultList() {
        return resultList;
    }
}
