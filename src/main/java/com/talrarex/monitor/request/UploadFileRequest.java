/*
 * Describes one file upload. It holds the local path, the method value (which starts at 1), and a
 * position and tag that getPosition and getPositionTag return unchanged.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

// 上传文件

public class UploadFileRequest extends BaseRequest {
    // file path
    public final transient String path;
    // POST method
    protected transient int method = 1;

    /**
     * Unlike path, position and tag are not transient.
     */
    public int position;

    private int tag;

    /**
     * 上传文件
     *
     * @param filePath 文件路径
     */
    public UploadFileRequest(String filePath, int position, int tag) {
        super("/api/base/file/upload");
        this.path = filePath;
        this.position = position;
        this.tag = tag;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Returns the tag given to the constructor, not the position.
     */
    public int getPositionTag() {
        return tag;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public void setMethod(int method) {
        this.method = method;
    }
}
