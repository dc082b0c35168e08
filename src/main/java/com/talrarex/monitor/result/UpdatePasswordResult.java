package com.talrarex.monitor.result;

import com.talrarex.monitor.request.UpdatePasswordRequest;
import com.talrarex.monitor.response.UpdatePasswordResponse;
import com.meldero.basecode.httptools.result.BaseResult;

//更改密码返回
public class UpdatePasswordResult extends BaseResult<UpdatePasswordRequest, UpdatePasswordResponse> {
}
