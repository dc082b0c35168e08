/*
 * Binds the "data" object of a JSON reply to a UserInfoFrom, exposed through getUserInfoFrom.
 */
package com.talrarex.monitor.response;

import com.talrarex.monitor.obj.UserInfoFrom;
import com.google.gson.Gson;
import com.meldero.basecode.httptools.GsonHelper;
import com.meldero.basecode.httptools.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户信息
 */

public class GetUserInfoResponse extends BaseResponse{

    private UserInfoFrom userInfoFrom;

    @Override
    protected void paraseJsonData(JSONObject data) throws JSONException {

        // A missing key leaves userInfoFrom null, and a value that is not an object throws
        // JSONException out of this method.
        if(data.has("data")){
            JSONObject jsonObject = data.getJSONObject("data");
            Gson gson = GsonHelper.getInstance().getGson();
            userInfoFrom = gson.fromJson(jsonObject.toString(), UserInfoFrom.class);
        }
    }

    /**
     * Null until a reply that holds a "data" object has been parsed.
     */
    public UserInfoFrom getUserInfoFrom() {
        return userInfoFrom;
    }
}
