package com.talrarex.monitor.result;

import com.talrarex.monitor.request.CheckCompanyNameAndCodeRequest;
import com.talrarex.monitor.response.CheckCompanyNameAndCodeResponse;
import com.meldero.basecode.httptools.result.BaseResult;

/**
 *  名字或社会代码是否存在
 */
public class CheckCompanyNameAndCodeResult extends BaseResult<CheckCompanyNameAndCodeRequest, CheckCompanyNameAndCodeResponse> {
}
