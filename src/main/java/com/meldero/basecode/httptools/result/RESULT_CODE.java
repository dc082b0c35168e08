/*
 * Maps numeric result codes to string resources that describe them, using 0 for success and
 * 4995–5001 for local HTTP and app failures.
 */
package com.meldero.basecode.httptools.result;

import com.talrarex.monitor.R;
import com.meldero.basecode.App;

public enum RESULT_CODE {

    SUCCESS(0, R.string.http_success),    //请求成功

    HTTP_JSONEXCEPTION(4995, R.string.http_json_exception),  //json format错误，无法解析变成json对象
    HTTP_IOEXCEPTION(4996,R.string.http_io_exception),  //IO错误
    HTTP_NOBODY(4997, R.string.http_no_body),  //response body为空
    HTTP_ERR(4998, R.string.http_err),    //请求错误
    HTTP_EXCEPTION(4999, R.string.http_exception),//连接错误
    UNKNOWN_ERR(5000, R.string.unknown_err),   //请求错误

    APP_EXCEPTION(5001, R.string.app_exception);      //app错误,包含try catch exception 和 app 逻辑上的异常

    private final int code;
    private int causeResId;

    private RESULT_CODE(int code, int causeResId) {
        this.code = code;
        this.causeResId = causeResId;
    }

    /**
     * Overloads the enum's own valueOf(String) to look up a constant by number. A code with no
     * match, such as 404, falls back to UNKNOWN_ERR (5000).
     */
    public static RESULT_CODE valueOf(int statusCode) {
        RESULT_CODE result = UNKNOWN_ERR;

        for (RESULT_CODE theCode : RESULT_CODE.values()) {
            if (statusCode == theCode.getCode()) {
                result = theCode;
                break;
            }
        }
        return result;
    }

    public static String valueOfString(int resultcode){
        if(resultcode == HTTP_ERR.getCode()){
            return App.getInstance().getString(R.string.http_err)+HTTP_ERR.getCauseResId();
        }
        // Resolves the text through the application's resources, so App.getInstance() must already
        // be available when this is called.
        return App.getInstance().getString(valueOf(resultcode).getCauseResId());
    }

    public int getCode() {
        return code;
    }

    public int getCauseResId() {
        return causeResId;
    }

    /**
     * Each constant is shared, so changing its resource id here changes the text that every later
     * caller gets for that code.
     */
    public void setCauseResId(int statusId) {
        this.causeResId = statusId;
    }
}
