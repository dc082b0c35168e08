package com.talrarex.monitor.result;

import com.talrarex.monitor.request.DriverDeleteRequest;
import com.talrarex.monitor.response.DriverDeleteResponse;
import com.meldero.basecode.httptools.result.BaseResult;

/**
 * 删除无人驾驶员
 */
public class DriverDeleteResult extends BaseResult<DriverDeleteRequest, DriverDeleteResponse> {

}
