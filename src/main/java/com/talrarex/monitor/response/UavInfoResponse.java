/*
 * Maps the "data" object of a reply onto a UavBean through its JSON text, using the Gson from
 * GsonHelper.
 */
package com.talrarex.monitor.response;

import com.talrarex.monitor.obj.UavBean;
import com.google.gson.Gson;
import com.meldero.basecode.httptools.GsonHelper;
import com.meldero.basecode.httptools.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UavInfoResponse extends BaseResponse {

    /**
     * Null until a reply that contains "data" has been parsed.
     */
    private UavBean uavBean;

    @Override
    protected void paraseJsonData(JSONObject object) throws JSONException {
        if (object.has("data")) {
            JSONObject jsonObject = object.getJSONObject("data");
            Gson gson = GsonHelper.getInstance().getGson();
            // toString() rebuilds the JSON text because Gson takes a string here, not an org.json
            // object.
            uavBean = gson.fromJson(jsonObject.toString(), UavBean.class);
        }
    }

    public UavBean getUavBean() {
        return uavBean;
    }
}
