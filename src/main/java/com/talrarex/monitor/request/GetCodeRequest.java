/*
 * Requests a text verification code for a phone number.
 */
package com.talrarex.monitor.request;

import com.meldero.basecode.httptools.request.BaseRequest;

import java.util.Vector;

/*
获取验证码接口
 */
public class GetCodeRequest extends BaseRequest {

        public GetCodeRequest(String phone){
            Vector<String> params = new Vector<>();
            // The phone number is sent as given, without any format check.
            params.addElement("phone="+phone);
            mUrl = createUrl("/api/base/textCode",params);
        }

}
