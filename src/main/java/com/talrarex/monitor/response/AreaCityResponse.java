/*
 * Parses the "data" array of an area reply into AreaBean items and also keeps the whole reply as
 * text. Both getters return null until a reply with a data key is parsed.
 */
package com.talrarex.monitor.response;

import com.talrarex.monitor.obj.AreaBean;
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

public class AreaCityResponse extends BaseResponse {

    private List<AreaBean> areasList;

    private String resultJsonString;

    @Override
    protected void paraseJsonData(JSONObject data) throws JSONException {
        if (data.has("data")) {
            // 获取区域列表内容
            JSONArray jsonDataArr = data.getJSONArray("data");
            // 获取到gson
            Gson gson = GsonHelper.getInstance().getGson();
            // 转化
            Type type = new TypeToken<ArrayList<AreaBean>>() {
            }.getType();
            // The TypeToken keeps AreaBean as the element type, so items are not read back as
            // generic maps.
            areasList = gson.fromJson(jsonDataArr.toString(), type);

            // Holds the whole reply object, envelope included, not only the data array.
            resultJsonString = data.toString();
        }
    }

    public List<AreaBean> getAreasList() {
        return areasList;
    }

    public String getResultJsonString() {
        return resultJsonString;
    }
}
