package com.talrarex.monitor.result;

import com.talrarex.monitor.request.GetCodeRequest;
import com.talrarex.monitor.response.GetCodeResponse;
import com.meldero.basecode.httptools.result.BaseResult;

//获取验证码
public class GetCodeResult extends BaseResult<GetCodeRequest, GetCodeResponse> {

}
