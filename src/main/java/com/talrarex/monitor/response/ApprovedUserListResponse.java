/*
 * Parses the "data" value of the approved user list reply into one ApprovalUserListBean using the
 * shared Gson instance.
 */
package com.talrarex.monitor.response;

import com.talrarex.monitor.obj.ApprovalUserListBean;
import com.google.gson.Gson;
import com.meldero.basecode.httptools.GsonHelper;
import com.meldero.basecode.httptools.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovedUserListResponse extends BaseResponse {

    private ApprovalUserListBean bean;

    @Override
    protected void paraseJsonData(JSONObject data) throws JSONException {
        if (data.has("data")) {
            // 获取json
            String json = data.getString("data");
            // 获取到gson
            Gson gson = GsonHelper.getInstance().getGson();

            // The text from getString goes straight to Gson. Without a data key, bean stays null
            // and getBean returns null.
            bean = gson.fromJson(json, ApprovalUserListBean.class);
        }
    }

    public ApprovalUserListBean getBean() {
        return bean;
    }
}
