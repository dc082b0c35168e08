/*
 * Fetches the driving qualification types from a fixed path with no parameters.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

/*
驾照类型接口
 */
public class GetDrivingTypeRequest extends BaseRequest {

    public GetDrivingTypeRequest(){
        super("/api/user/userInfo/getDrivingQualificationType");
    }
}
