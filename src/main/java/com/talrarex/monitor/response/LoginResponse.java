/*
 * Binds the "data" object of a JSON reply to a LoginUserInfo, exposed by getLoginUserInfo.
 */
package com.talrarex.monitor.response;

import com.talrarex.monitor.obj.LoginUserInfo;
import com.google.gson.Gson;
import com.meldero.basecode.httptools.GsonHelper;
import com.meldero.basecode.httptools.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends BaseResponse {

    private LoginUserInfo loginUserInfo;

    @Override
    protected void paraseJsonData(JSONObject data) throws JSONException {
        // Without "data" loginUserInfo stays null, and a value that is not an object throws
        // JSONException to the caller.
        if (data.has("data")) {
            JSONObject jsonObject = data.getJSONObject("data");
            Gson gson = GsonHelper.getInstance().getGson();
            // The object is written back to text so Gson can map it onto LoginUserInfo.
            loginUserInfo = gson.fromJson(jsonObject.toString(),
                    LoginUserInfo.class);
        }

    }

    public LoginUserInfo getLoginUserInfo() {
        return loginUserInfo;
    }
}
