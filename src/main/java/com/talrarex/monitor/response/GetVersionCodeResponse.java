/*
 * Binds the "data" object of a JSON reply to a VersionCodeBean, returned by getVersionCodeBean.
 */
package com.talrarex.monitor.response;

import com.talrarex.monitor.obj.VersionCodeBean;
import com.google.gson.Gson;
import com.meldero.basecode.httptools.GsonHelper;
import com.meldero.basecode.httptools.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVersionCodeResponse extends BaseResponse{

    private VersionCodeBean versionCodeBean;

    @Override
    protected void paraseJsonData(JSONObject data) throws JSONException {

        // Absent "data" leaves versionCodeBean null, and a value that is not an object throws
        // JSONException to the caller.
        if(data.has("data")){
            JSONObject jsonObject = data.getJSONObject("data");
            Gson gson = GsonHelper.getInstance().getGson();
            // Gson parses the re-serialized object text into a VersionCodeBean.
            versionCodeBean = gson.fromJson(jsonObject.toString(), VersionCodeBean.class);
        }
    }

    public VersionCodeBean getVersionCodeBean() {
        return versionCodeBean;
    }
}
