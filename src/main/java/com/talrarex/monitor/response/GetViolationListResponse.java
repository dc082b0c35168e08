/*
 * Parses the value under "data" of a JSON reply into an IllegalAlarmBean, returned by
 * getIllegalAlarmBean.
 */
package com.talrarex.monitor.response;

import com.talrarex.monitor.obj.IllegalAlarmBean;
import com.google.gson.Gson;
import com.meldero.basecode.httptools.GsonHelper;
import com.meldero.basecode.httptools.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取违规列表
 */

public class GetViolationListResponse extends BaseResponse {

    private IllegalAlarmBean illegalAlarmBean;

    @Override
    protected void paraseJsonData(JSONObject data) {
        if (data.has("data")) {
            Gson gson = GsonHelper.getInstance().getGson();
            try {
                // Reads the value with getString rather than getJSONObject, so Gson parses
                // whatever text that returns. A JSONException here is caught and printed, leaving
                // illegalAlarmBean null.
                String json=data.getString("data");
                illegalAlarmBean = gson.fromJson(json, IllegalAlarmBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null when "data" was absent or could not be read.
     */
    public IllegalAlarmBean getIllegalAlarmBean() {

        return illegalAlarmBean;
    }
}
