/*
 * Parses the value under "data" of a JSON reply into a MessageListBean, returned by getBean.
 */
package com.talrarex.monitor.response;

import com.talrarex.monitor.obj.MessageListBean;
import com.google.gson.Gson;
import com.meldero.basecode.httptools.GsonHelper;
import com.meldero.basecode.httptools.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListResponse extends BaseResponse {
    private MessageListBean bean;

    @Override
    protected void paraseJsonData(JSONObject data) throws JSONException {
        if (data.has("data")) {
            // Reads "data" through getString and hands that text to Gson. Read errors are not
            // caught here, so they reach the caller and bean stays null.
            String jsonData = data.getString("data");
            Gson gson = GsonHelper.getInstance().getGson();
            bean = gson.fromJson(jsonData, MessageListBean.class);
        }
    }

    public MessageListBean getBean() {
        return bean;
    }
}
