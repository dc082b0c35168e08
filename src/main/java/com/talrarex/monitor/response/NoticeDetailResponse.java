/*
 * Binds the "data" object of a JSON reply to a PoliciesBean, returned by getResult.
 */
package com.talrarex.monitor.response;

import com.talrarex.monitor.obj.PoliciesBean;
import com.google.gson.Gson;
import com.meldero.basecode.httptools.GsonHelper;
import com.meldero.basecode.httptools.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDetailResponse extends BaseResponse {
    private PoliciesBean result;
    @Override
    protected void paraseJsonData(JSONObject data) throws JSONException {
        // A missing key leaves result null, and a value that is not an object throws JSONException
        // out of this method.
        if(data.has("data")){
            JSONObject jsonObject = data.getJSONObject("data");
            Gson gson = GsonHelper.getInstance().getGson();
            // Gson parses the object's text into a PoliciesBean, the same type
            // PoliciesDetailResponse produces.
            result = gson.fromJson(jsonObject.toString(), PoliciesBean.class);
        }
    }
    public PoliciesBean getResult(){
        return result;
    }
}
