/*
 * Exception carrying an HTTP status code and a RESULT_CODE category for failed requests. Only the
 * int constructor sets a non-zero statusCode.
 */
package com.meldero.basecode.httptools;

import com.meldero.basecode.httptools.result.RESULT_CODE;

/**
 * 中间错误的抽象
 */

public class NetroidError extends Exception {

    public final int statusCode;
    private RESULT_CODE errCode = RESULT_CODE.UNKNOWN_ERR;
    /**
     * Marks the error as HTTP_ERR and stores the status on it through setCauseResId.
     */
    public NetroidError(int code) {
        this.statusCode = code;
        errCode = RESULT_CODE.HTTP_ERR;
        errCode.setCauseResId(statusCode);
    }

    public NetroidError(RESULT_CODE code) {
        this.statusCode = 0;
        errCode = code;
    }

    /**
     * The message-only constructors leave errCode at UNKNOWN_ERR and statusCode at 0.
     */
    public NetroidError(String exceptionMessage) {
        super(exceptionMessage);
        this.statusCode = 0;
    }

    public NetroidError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
        this.statusCode = 0;
    }

    public NetroidError(Throwable reason, RESULT_CODE code) {
        super(reason);
        this.statusCode = 0;
        errCode = code;
    }

    public RESULT_CODE getErrCode() {
        return errCode;
    }

    public void setErrCode(RESULT_CODE errCode) {
        this.errCode = errCode;
    }


}
