/*
 * Binds the "data" object of a JSON reply to an IllegalDetailBean, returned by getDetailBean.
 */
package com.talrarex.monitor.response;

import com.talrarex.monitor.obj.IllegalDetailBean;
import com.google.gson.Gson;
import com.meldero.basecode.httptools.GsonHelper;
import com.meldero.basecode.httptools.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class IllegalDetailResponse extends BaseResponse {

    private  IllegalDetailBean detailBean;

    @Override
    protected void paraseJsonData(JSONObject data) throws JSONException {

        // A missing key leaves detailBean null, and a value that is not an object throws
        // JSONException out of this method.
        if(data.has("data")){
            JSONObject jsonObject = data.getJSONObject("data");
            Gson gson = GsonHelper.getInstance().getGson();
            // Gson binds the re-serialized object text to IllegalDetailBean.
            detailBean = gson.fromJson(jsonObject.toString(), IllegalDetailBean.class);
        }

    }

    public IllegalDetailBean getDetailBean() {
        return detailBean;
    }
}
