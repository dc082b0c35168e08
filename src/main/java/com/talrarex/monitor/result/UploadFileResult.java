/*
 * Returns the image sub-URL from the upload response and carries two caller-set ints, positionTag
 * and picPosition, that neither the request nor the response fills.
 */
package com.talrarex.monitor.result;

import com.talrarex.monitor.request.UploadFileRequest;
import com.talrarex.monitor.response.UploadFileResponse;
import com.meldero.basecode.httptools.result.BaseResult;

public class UploadFileResult extends BaseResult<UploadFileRequest, UploadFileResponse> {
    public String getImgSubUrl() {
        return response.getImgSubUrl();
    }

    /**
     * Both position fields stay 0 until their setters run.
     */
    private int positionTag;

    public void setPositionTag(int positionTag) {
        this.positionTag = positionTag;
    }

    public int getPositionTag() {
        return positionTag;
    }

    private int picPosition;

    public void setPicPosition(int picPosition) {
        this.picPosition = picPosition;
    }

    public int getPicPosition() {
        return picPosition;
    }

}
