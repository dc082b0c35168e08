package com.talrarex.monitor.result;

import com.talrarex.monitor.request.AddDriverRequest;
import com.talrarex.monitor.response.AddDriverResponse;
import com.meldero.basecode.httptools.result.BaseResult;

/**
 * 添加驾驶员接口
 */
public class AddDriverResult extends BaseResult<AddDriverRequest, AddDriverResponse> {

}
