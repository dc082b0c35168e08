/*
 * Collects the outcome of one HTTP call as a request/response pair, plus any exception or
 * NetroidError recorded during the exchange, and reduces it to a single integer result code. Other
 * results can be attached with addOtherResult. Their responses are checked only after the main
 * response reports success, so one failing child turns the whole result into an error.
 * getResultCode feeds both isRequestSuccess and getErrorString, which turns the code into display
 * text.
 */
package com.meldero.basecode.httptools.result;

import com.meldero.basecode.httptools.NetroidError;
import com.meldero.basecode.httptools.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseResult<T, V> {

    private Exception exception;
    private NetroidError netroidError;

    protected T request;
    protected V response;
    /**
     * Child results whose response codes are checked after the main response succeeds; each one is
     * kept at most once.
     */
    protected List<BaseResult<?, ?>> resultList = new ArrayList<BaseResult<?, ?>>();

    public void addSelfResult(T request, V response) {
        this.request = request;
        this.response = response;
    }

    public void addOtherResult(BaseResult<?, ?> result) {
        // contains compares with equals, so adding the same result twice leaves a single entry.
        if (!resultList.contains(result))
            resultList.add(result);
    }

    public boolean isRequestSuccess() {
        return getResultCode() == RESULT_CODE.SUCCESS.ordinal();
    }

    public String getErrorString() {
        // A message supplied by the server response takes priority over the generic text for the
        // result code.
        if (response != null && response instanceof BaseResponse) {
            BaseResponse theResponse = (BaseResponse) response;
            if (theResponse.getErrorString() != null)
                return theResponse.getErrorString();
        }

        int resultcode = getResultCode();
        return RESULT_CODE.valueOfString(resultcode);
    }

    protected int getServerErrorCode() {
        int result = RESULT_CODE.UNKNOWN_ERR.getCode();

        if (response != null && response instanceof BaseResponse) {
            BaseResponse theResponse = (BaseResponse) response;

            result = theResponse.getErrorCode();

            // Children are scanned in insertion order and the first nonzero code is returned.
            // Children with a null response are skipped, so if every child succeeds the result
            // stays 0.
            if (result == RESULT_CODE.SUCCESS.getCode()) {
                // 如果主response返回成功，再遍历其他结果集
                for (BaseResult<?, ?> sonResult : resultList) {
                    BaseResponse otherResponse = (BaseResponse) sonResult.getResponse();
                    if (otherResponse != null) {
                        result = otherResponse.getErrorCode();
                        if (result != RESULT_CODE.SUCCESS.getCode())
                            return result;
                    }
                }
            }

        }
        return result;
    }

    public int getResultCode() {
        // Order of priority: a set exception gives APP_EXCEPTION (5001) even when a NetroidError
        // is also set, then the NetroidError's code, then the server codes.
        int result;
        if (exception == null) {
            if (netroidError != null)
                result = netroidError.getErrCode().getCode();
            else {
                result = getServerErrorCode();
            }
        } else
            result = RESULT_CODE.APP_EXCEPTION.getCode();

        return result;
    }

    public void setException(Exception e) {
        exception = e;
    }

    public Exception getException() {
        return exception;
    }

    public T getRequest() {
        return request;
    }

    public void setRequest(T request) {
        this.request = request;
    }

    public V getResponse() {
        return response;
    }

    public void setResponse(V response) {
        this.response = response;
    }

    public void setNetroidError(NetroidError netroidError) {
        this.netroidError = netroidError;
    }

    public NetroidError getNetroidError() {
        return netroidError;
    }

}
