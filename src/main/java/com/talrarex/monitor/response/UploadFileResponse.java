/*
 * Takes the string in a reply's "data" field and exposes it through getImgSubUrl.
 */
package com.talrarex.monitor.response;

import com.meldero.basecode.httptools.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件上传
 */
public class UploadFileResponse extends BaseResponse{

    /**
     * Null until a reply with "data" is parsed. It holds the raw value with nothing added to it.
     */
    private String imgSubUrl;

    @Override
    protected void paraseJsonData(JSONObject object) throws JSONException {
        if (object.has("data")){
            imgSubUrl = object.getString("data");
        }
    }

    public String getImgSubUrl() {
        return imgSubUrl;
    }
}
