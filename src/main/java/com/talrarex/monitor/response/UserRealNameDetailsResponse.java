/*
 * Builds a UserDetial from a reply. Its "data" value is read as a string, and Gson then parses
 * that string as JSON.
 */
package com.talrarex.monitor.response;

import com.talrarex.monitor.obj.UserDetial;
import com.google.gson.Gson;
import com.meldero.basecode.httptools.GsonHelper;
import com.meldero.basecode.httptools.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户认证明细接口
 */
public class UserRealNameDetailsResponse extends BaseResponse {

    /**
     * Null when the reply has no "data" key.
     */
    private UserDetial userDetial;

    @Override
    protected void paraseJsonData(JSONObject object) throws JSONException {
        if (object.has("data")) {
            Gson gson = GsonHelper.getInstance().getGson();
            // "data" is read with getString, and that text goes straight to Gson, so it must be
            // JSON text that maps onto UserDetial. Malformed text makes Gson throw its unchecked
            // JsonSyntaxException.
            String json = object.getString("data");
            userDetial = gson.fromJson(json, UserDetial.class);
        }
    }

    public UserDetial getUserDetial() {
        return userDetial;
    }
}
