/*
 * Parses the "data" object of the driver detail reply into a DriverDetailBean using the shared
 * Gson instance.
 */
package com.talrarex.monitor.response;

import com.talrarex.monitor.obj.DriverDetailBean;
import com.google.gson.Gson;
import com.meldero.basecode.httptools.GsonHelper;
import com.meldero.basecode.httptools.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

// 获取驾驶员详情

public class DriverDetailResponse extends BaseResponse {

    /**
     * Stays null until a reply with a data key is parsed, so getDriverBean can return null.
     */
    private DriverDetailBean driverBean;

    @Override
    protected void paraseJsonData(JSONObject data) throws JSONException {
        // A "data" value that is not a JSON object makes getJSONObject throw JSONException out of
        // this method.
        if (data.has("data")) {
            // 获取拼装的json
            JSONObject jsonObject = data.getJSONObject("data");
            // 获取到gson
            Gson gson = GsonHelper.getInstance().getGson();

            driverBean = gson.fromJson(jsonObject.toString(), DriverDetailBean.class);
        }
    }

    public DriverDetailBean getDriverBean() {
        return driverBean;
    }
}
