/*
 * Reads the "data" array of a JSON reply into a list of AdvertBean objects for getAdvertBeanList.
 */
package com.talrarex.monitor.response;

import com.talrarex.monitor.obj.AdvertBean;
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
 * 获取广告tag
 */

public class GetAdvertResponse extends BaseResponse{

    private List<AdvertBean> advertBeanList;

    @Override
    protected void paraseJsonData(JSONObject data) throws JSONException {

        // With no "data" key the list stays null; a value that is not an array throws
        // JSONException out of this method.
        if(data.has("data")){
            JSONArray jsonDataArr = data.getJSONArray("data");
            Gson gson = GsonHelper.getInstance().getGson();
            // TypeToken carries the ArrayList<AdvertBean> type to Gson, which would otherwise lose
            // the element type to erasure.
            advertBeanList = gson.fromJson(jsonDataArr.toString(), new TypeToken<ArrayList<AdvertBean>>(){}.getType());
        }
    }

    public List<AdvertBean> getAdvertBeanList() {
        return advertBeanList;
    }
}
